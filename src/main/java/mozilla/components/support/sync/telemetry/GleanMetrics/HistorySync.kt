/*
 * Defines the Glean metrics recorded for one history sync and sent only in the "history-sync"
 * ping, all in category "history_sync" with Ping lifetime. The public metrics are built lazily on
 * first access. The three private label templates are built eagerly when the object initializes,
 * so each already exists when the lazy block of its labeled metric runs. Callers set timestamps,
 * bump counters per label and store failure strings, and the ping carries these values.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

internal object HistorySync {
    /**
     * An ID for the device that uploaded this ping.
     */
    @get:JvmName("uid")
    val uid: StringMetricType by lazy {
        // Ping lifetime means the stored value belongs to the current "history-sync" ping and is
        // cleared once that ping is sent, so each ping reports one sync's device ID.
        StringMetricType(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "uid",
            sendInPings = listOf("history-sync"),
        )
    }

    /**
     * Indicates when the engine first started to sync.
     */
    @get:JvmName("startedAt")
    val startedAt: DatetimeMetricType by lazy {
        // Millisecond is the precision at which the start time is recorded, so any finer part of
        // the time is not kept.
        DatetimeMetricType(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "started_at",
            sendInPings = listOf("history-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }

    /**
     * Indicates when the engine tried to finish.
     */
    @get:JvmName("finishedAt")
    val finishedAt: DatetimeMetricType by lazy {
        // Uses the same category, ping and time unit as startedAt, so the two timestamps can be
        // compared to get how long the engine took.
        DatetimeMetricType(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "finished_at",
            sendInPings = listOf("history-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }

    /**
     * Sub-metric used for each label of [incoming].
     */
    private val incomingLabel = CounterMetricType(
        disabled = false,
        category = "history_sync",
        lifetime = Lifetime.Ping,
        name = "incoming",
        sendInPings = listOf("history-sync")
    )

    /**
     * Statistics for incoming records.
     */
    val incoming: LabeledMetricType<CounterMetricType> by lazy {
        // Each of the three declared labels gets its own counter made from incomingLabel, which
        // shares the name "incoming".
        LabeledMetricType<CounterMetricType>(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "incoming",
            sendInPings = listOf("history-sync"),
            subMetric = incomingLabel,
            labels = setOf(
                "applied",
                "failed_to_apply",
                "reconciled"
            )
        )
    }

    /**
     * Sub-metric used for each label of [outgoing].
     */
    private val outgoingLabel = CounterMetricType(
        disabled = false,
        category = "history_sync",
        lifetime = Lifetime.Ping,
        name = "outgoing",
        sendInPings = listOf("history-sync")
    )

    /**
     * Stats for outgoing records.
     */
    val outgoing: LabeledMetricType<CounterMetricType> by lazy {
        // Only "failed_to_upload" and "uploaded" are declared labels, and each counts records
        // through a counter made from outgoingLabel.
        LabeledMetricType<CounterMetricType>(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing",
            sendInPings = listOf("history-sync"),
            subMetric = outgoingLabel,
            labels = setOf(
                "failed_to_upload",
                "uploaded"
            )
        )
    }

    /**
     * The number of outgoing batches we uploaded.
     */
    @get:JvmName("outgoingBatches")
    val outgoingBatches: CounterMetricType by lazy {
        // Unlike incoming and outgoing, this is a single unlabeled counter for all uploaded
        // batches.
        CounterMetricType(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing_batches",
            sendInPings = listOf("history-sync")
        )
    }

    /**
     * Sub-metric used for each label of [failureReason].
     */
    private val failureReasonLabel = StringMetricType(
        disabled = false,
        category = "history_sync",
        lifetime = Lifetime.Ping,
        name = "failure_reason",
        sendInPings = listOf("history-sync")
    )

    /**
     * If a sync failure occurred, this is set to an error value.
     *  Possible labels are:
     *  - "unexpected"
     *  - "auth"
     *  - "other"
     */
    val failureReason: LabeledMetricType<StringMetricType> by lazy {
        // Each label holds a string rather than a count, so a failure stores an error value under
        // "auth", "other" or "unexpected".
        LabeledMetricType<StringMetricType>(
            disabled = false,
            category = "history_sync",
            lifetime = Lifetime.Ping,
            name = "failure_reason",
            sendInPings = listOf("history-sync"),
            subMetric = failureReasonLabel,
            labels = setOf(
                "auth",
                "other",
                "unexpected"
            )
        )
    }
}
