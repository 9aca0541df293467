/*
 * Declares the Glean metrics for one logins sync run, all sent in the ping named "logins-sync",
 * which is the name given to Pings.loginsSync. Each public metric is built lazily on first access.
 * The private label templates are built when the object itself initialises, so they already exist
 * when a labeled metric is first used. Every metric has ping lifetime: values recorded during a
 * sync are kept until that ping is submitted and are then cleared. Counters and datetimes describe
 * the whole run, while the labeled metrics split counts or failure text over a fixed set of
 * labels.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

public object LoginsSync {
    /**
     * Identifies the sync run within the logins ping; as a string metric it holds one value per
     * ping.
     */
    @get:JvmName("uid")
    public val uid: StringMetricType by lazy {
        StringMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "uid",
            sendInPings = listOf("logins-sync")
        )
    }
    /**
     * Recorded at millisecond resolution; paired with finishedAt it brackets the run, so both
     * belong in the same ping.
     */
    @get:JvmName("startedAt")
    public val startedAt: DatetimeMetricType by lazy {
        DatetimeMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "started_at",
            sendInPings = listOf("logins-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }
    /**
     * Same resolution as startedAt, so the two can be subtracted directly to get the run's
     * duration in milliseconds.
     */
    @get:JvmName("finishedAt")
    public val finishedAt: DatetimeMetricType by lazy {
        DatetimeMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "finished_at",
            sendInPings = listOf("logins-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }

    // Sub-metric template used for every label of `incoming`.
    private val incomingLabel: CounterMetricType = CounterMetricType(
        disabled = false,
        category = "logins_sync",
        lifetime = Lifetime.Ping,
        name = "incoming",
        sendInPings = listOf("logins-sync")
    )

    /**
     * Counts incoming records under three labels: applied, failed_to_apply and reconciled. Each
     * label acts as its own counter built from the incomingLabel template, so adding to one label
     * leaves the others unchanged.
     */
    public val incoming: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "incoming",
            labels = setOf("applied", "failed_to_apply", "reconciled"),
            sendInPings = listOf("logins-sync"),
            subMetric = incomingLabel
        )
    }

    // Sub-metric template used for every label of `outgoing`.
    private val outgoingLabel: CounterMetricType = CounterMetricType(
        disabled = false,
        category = "logins_sync",
        lifetime = Lifetime.Ping,
        name = "outgoing",
        sendInPings = listOf("logins-sync")
    )

    /**
     * Counts outgoing records as either uploaded or failed_to_upload, each label backed by a
     * counter from the outgoingLabel template.
     */
    public val outgoing: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing",
            labels = setOf("failed_to_upload", "uploaded"),
            sendInPings = listOf("logins-sync"),
            subMetric = outgoingLabel
        )
    }
    /**
     * Counts upload batches rather than records, so it moves independently of the outgoing counts.
     */
    @get:JvmName("outgoingBatches")
    public val outgoingBatches: CounterMetricType by lazy {
        CounterMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing_batches",
            sendInPings = listOf("logins-sync")
        )
    }

    // Sub-metric template used for every label of `failureReason`.
    private val failureReasonLabel: StringMetricType = StringMetricType(
        disabled = false,
        category = "logins_sync",
        lifetime = Lifetime.Ping,
        name = "failure_reason",
        sendInPings = listOf("logins-sync")
    )

    /**
     * Stores failure text under auth, other or unexpected. These are strings, not counts, so each
     * label keeps a single value per ping.
     */
    public val failureReason: LabeledMetricType<StringMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "logins_sync",
            lifetime = Lifetime.Ping,
            name = "failure_reason",
            labels = setOf("auth", "other", "unexpected"),
            sendInPings = listOf("logins-sync"),
            subMetric = failureReasonLabel
        )
    }
}
