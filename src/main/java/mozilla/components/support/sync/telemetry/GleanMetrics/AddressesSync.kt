/*
 * Declares the Glean telemetry metrics for an address sync, all in category "addresses_sync" with
 * Ping lifetime and sent only in the "addresses-sync" ping, so values collect until that ping is
 * submitted and then reset. Most metrics are built lazily on first access. The three labeled
 * metrics wrap an eagerly built sub-metric of the same name and restrict it to a fixed label set.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

object AddressesSync {

    /**
     * Identifier to associate events together.
     */
    @get:JvmName("uid")
    val uid: StringMetricType by lazy {
        // Kotlin's default `lazy` is synchronized, so concurrent first accesses still create only
        // one instance.
        StringMetricType(
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "uid",
            disabled = false,
            sendInPings = listOf("addresses-sync")
        )
    }

    /**
     * The date and time that the sync operation started.
     */
    @get:JvmName("startedAt")
    val startedAt: DatetimeMetricType by lazy {
        // Millisecond precision means values recorded within the same millisecond look equal.
        DatetimeMetricType(
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "started_at",
            disabled = false,
            sendInPings = listOf("addresses-sync"),
            timeUnit =  TimeUnit.Millisecond
        )
    }

    /**
     * The date and time that the sync operation finished.
     */
    @get:JvmName("finishedAt")
    val finishedAt: DatetimeMetricType by lazy {
        // Uses the same precision as `startedAt`, so the two timestamps can be compared directly.
        DatetimeMetricType(
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "finished_at",
            disabled = false,
            sendInPings = listOf("addresses-sync"),
            timeUnit =  TimeUnit.Millisecond
        )
    }

    /**
     * Incoming records counts.
     */
    private val incomingLabel: CounterMetricType = CounterMetricType(
        category = "addresses_sync",
        lifetime =  Lifetime.Ping,
        name = "incoming",
        disabled = false,
        sendInPings = listOf("addresses-sync")
    )

    /**
     * The private `incomingLabel` is created when the object initializes and acts as the template
     * for each label, so `incoming["applied"].add(3)` raises only the applied count by 3.
     */
    val incoming: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "incoming",
            sendInPings = listOf("addresses-sync"),
            subMetric = incomingLabel,
            labels = setOf(
            "applied",
            "failed_to_apply",
            "reconciled"
            )
        )
    }

    /**
     * Outgoing records counts.
     */
    private val outgoingLabel: CounterMetricType = CounterMetricType(
        category = "addresses_sync",
        lifetime =  Lifetime.Ping,
        name = "outgoing",
        disabled = false,
        sendInPings = listOf("addresses-sync")
    )

    /**
     * Only "uploaded" and "failed_to_upload" are declared labels, so any other label is not kept
     * under its own name.
     */
    val outgoing: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "outgoing",
            sendInPings = listOf("addresses-sync"),
            subMetric = outgoingLabel,
            labels = setOf(
            "failed_to_upload",
            "uploaded"
            )
        )
    }

    /**
     * The number of outgoing batches.
     */
    @get:JvmName("outgoingBatches")
    val outgoingBatches: CounterMetricType by lazy {
        // A plain counter, so each batch sent should add one.
        CounterMetricType(
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "outgoing_batches",
            disabled = false,
            sendInPings = listOf("addresses-sync")
        )
    }

    /**
     * Reasons for a sync failure.
     */
    private val failureReasonLabel: StringMetricType = StringMetricType(
        category = "addresses_sync",
        lifetime =  Lifetime.Ping,
        name = "failure_reason",
        disabled = false,
        sendInPings = listOf("addresses-sync")
    )

    /**
     * Each label holds a string instead of a count, and setting the same label again replaces its
     * earlier value.
     */
    val failureReason: LabeledMetricType<StringMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "addresses_sync",
            lifetime =  Lifetime.Ping,
            name = "failure_reason",
            sendInPings = listOf("addresses-sync"),
            subMetric = failureReasonLabel,
            labels = setOf(
                "auth",
                "other",
                "unexpected"
            )
        )
    }
}
