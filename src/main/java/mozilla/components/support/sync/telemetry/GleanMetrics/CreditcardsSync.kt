package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

/**
 * records data about sync of credit cards among a user's devices.
 */
@Suppress("ClassNaming", "MaxLineLength")
internal object CreditcardsSync {

    /**
     * User identifier, used in per-ping metadata.
     *
     * Lifetime: ping
     */
    @get:JvmName("uid")
    val uid: StringMetricType by lazy {
        // With Ping lifetime the value is cleared once the creditcards-sync ping is sent, so it
        // must be set again for each sync.
        StringMetricType(
            disabled = false,
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "uid",
            sendInPings = listOf("creditcards-sync"),
        )
    }

    /**
     * Timestamp when the sync was started,
     *
     * Lifetime: ping
     */
    @get:JvmName("startedAt")
    val startedAt: DatetimeMetricType by lazy {
        // Millisecond resolution lets startedAt and finishedAt from the same ping be subtracted to
        // get the sync duration.
        DatetimeMetricType(
            disabled = false,
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "started_at",
            sendInPings = listOf("creditcards-sync"),
            timeUnit = TimeUnit.Millisecond,
        )
    }

    /**
     * Timestamp when the sync was finished,
     *
     * Lifetime: ping
     */
    @get:JvmName("finishedAt")
    val finishedAt: DatetimeMetricType by lazy {
        DatetimeMetricType(
            disabled = false,
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "finished_at",
            sendInPings = listOf("creditcards-sync"),
            timeUnit = TimeUnit.Millisecond,
        )
    }

    /**
     * Not lazy, unlike the public metrics, because it is only the template passed as subMetric to
     * the labeled metric below and is never recorded directly.
     */
    private val incomingLabel = CounterMetricType(
        disabled = false,
        category = "creditcards_sync",
        lifetime = Lifetime.Ping,
        name = "incoming",
        sendInPings = listOf("creditcards-sync"),
    )

    /**
     * Counts for incoming credit card record.
     *
     * The following labels are valid:
     * - applied: The record has been applied
     * - failed_to_apply: The record has failed to apply
     * - reconciled: The record has been reconciled
     */
    val incoming: LabeledMetricType<CounterMetricType> by lazy {
        // Labels outside this set are not counted under their own name, so a new outcome must be
        // added here before it is recorded.
        LabeledMetricType(
            disabled = false,
            sendInPings = listOf("creditcards-sync"),
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "incoming",
            labels = setOf("applied", "failed_to_apply", "reconciled"),
            subMetric = incomingLabel,
        )
    }

    /**
     * Template counter for the outgoing labels, with the same name and ping as the labeled metric
     * that wraps it.
     */
    private val outgoingLabel = CounterMetricType(
        disabled = false,
        category = "creditcards_sync",
        lifetime = Lifetime.Ping,
        name = "outgoing",
        sendInPings = listOf("creditcards-sync"),
    )

    /**
     * Counts for outgoing credit card record.
     *
     * The following labels are valid:
     * - failed_to_upload: The record has failed to upload
     * - uploaded: The record has been uploaded
     */
    val outgoing: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            sendInPings = listOf("creditcards-sync"),
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing",
            labels = setOf("failed_to_upload", "uploaded"),
            subMetric = outgoingLabel,
        )
    }

    /**
     * Count for number of outgoing batches uploaded.
     *
     * Lifetime: ping
     */
    @get:JvmName("outgoingBatches")
    val outgoingBatches: CounterMetricType by lazy {
        // Counts batches rather than records, so one upload of many records adds only one.
        CounterMetricType(
            disabled = false,
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing_batches",
            sendInPings = listOf("creditcards-sync"),
        )
    }

    /**
     * The template for each failure_reason label, so its name, lifetime and ping must match the
     * labeled metric below.
     */
    private val failureReasonLabel = StringMetricType(
        disabled = false,
        category = "creditcards_sync",
        lifetime = Lifetime.Ping,
        name = "failure_reason",
        sendInPings = listOf("creditcards-sync"),
    )

    /**
     * What type of failure, if any, occurred. Possible labels: 'other', 'unexpected', 'auth'
     *
     * The following labels are valid:
     * - auth: No keys, cannot sync.
     * - other: A sync error occurred
     * - unexpected: An unexpected error occurred.
     */
    val failureReason: LabeledMetricType<StringMetricType> by lazy {
        // Each label holds one string value, so recording a second failure under the same label
        // within one ping replaces the first.
        LabeledMetricType(
            disabled = false,
            sendInPings = listOf("creditcards-sync"),
            category = "creditcards_sync",
            lifetime = Lifetime.Ping,
            name = "failure_reason",
            labels = setOf("auth", "other", "unexpected"),
            subMetric = failureReasonLabel,
        )
    }
}
