/*
 * Defines the telemetry metrics for a bookmarks sync, all in category "bookmarks_sync" with ping
 * lifetime and sent only in the "bookmarks-sync" ping. The public metrics are built lazily on
 * first read, while each labeled metric wraps a private sub-metric that is built as soon as the
 * object initializes and is passed in as `subMetric`. Callers record an id and start and finish
 * times, add counts per label, and set a reason string under one of the failure labels.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.TimeUnit

public object BookmarksSync {
    @get:JvmName("uid")
    public val uid by lazy {
        StringMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "uid",
            sendInPings = listOf("bookmarks-sync")
        )
    }
    /**
     * Start time is kept to millisecond precision, the same unit as `finishedAt`, so the two are
     * recorded at matching precision.
     */
    @get:JvmName("startedAt")
    public val startedAt by lazy {
        DatetimeMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "started_at",
            sendInPings = listOf("bookmarks-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }
    @get:JvmName("finishedAt")
    public val finishedAt by lazy {
        DatetimeMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "finished_at",
            sendInPings = listOf("bookmarks-sync"),
            timeUnit = TimeUnit.Millisecond
        )
    }
    /**
     * This counter is not read directly; it serves as the `subMetric` for `incoming` and shares
     * that metric's name, category, lifetime and ping.
     */
    private val incomingLabel = CounterMetricType(
        disabled = false,
        category = "bookmarks_sync",
        lifetime = Lifetime.Ping,
        name = "incoming",
        sendInPings = listOf("bookmarks-sync")
    )
    /**
     * Counts incoming records by outcome, and only three labels are declared: "applied",
     * "failed_to_apply" and "reconciled".
     */
    public val incoming: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "incoming",
            labels = setOf(
                "applied",
                "failed_to_apply",
                "reconciled"
            ),
            sendInPings = listOf("bookmarks-sync"),
            subMetric = incomingLabel
        )
    }
    /**
     * This counter is the `subMetric` for `outgoing` and shares its name and ping.
     */
    private val outgoingLabel = CounterMetricType(
        disabled = false,
        category = "bookmarks_sync",
        lifetime = Lifetime.Ping,
        name = "outgoing",
        sendInPings = listOf("bookmarks-sync")
    )
    /**
     * Counts outgoing records under two labels, so one sync that uploads 5 records and fails on 1
     * adds 5 to "uploaded" and 1 to "failed_to_upload".
     */
    public val outgoing: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing",
            labels = setOf(
                "failed_to_upload",
                "uploaded"
            ),
            sendInPings = listOf("bookmarks-sync"),
            subMetric = outgoingLabel
        )
    }
    /**
     * A plain counter with no labels, which is separate from the per-record counts in `outgoing`.
     */
    @get:JvmName("outgoingBatches")
    public val outgoingBatches by lazy {
        CounterMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "outgoing_batches",
            sendInPings = listOf("bookmarks-sync")
        )
    }
    /**
     * This string metric is the `subMetric` for `failureReason`, so each label holds its own
     * string value.
     */
    private val failureReasonLabel = StringMetricType(
        disabled = false,
        category = "bookmarks_sync",
        lifetime = Lifetime.Ping,
        name = "failure_reason",
        sendInPings = listOf("bookmarks-sync")
    )
    /**
     * A reason string can be stored separately under each of the labels "auth", "other" and
     * "unexpected".
     */
    public val failureReason: LabeledMetricType<StringMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "failure_reason",
            labels = setOf(
                "auth",
                "other",
                "unexpected"
            ),
            sendInPings = listOf("bookmarks-sync"),
            subMetric = failureReasonLabel
        )
    }
    private val remoteTreeProblemsLabel = CounterMetricType(
        disabled = false,
        category = "bookmarks_sync",
        lifetime = Lifetime.Ping,
        name = "remote_tree_problems",
        sendInPings = listOf("bookmarks-sync")
    )
    /**
     * Counts problems found in the remote bookmark tree, using seven declared labels such as
     * "orphans" and "missing_children".
     */
    public val remoteTreeProblems: LabeledMetricType<CounterMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "bookmarks_sync",
            lifetime = Lifetime.Ping,
            name = "remote_tree_problems",
            labels = setOf(
                "misparented_roots",
                "missing_children",
                "missing_parent_guids",
                "multiple_parents_by_children",
                "non_folder_parent_guids",
                "orphans",
                "parent_child_disagreements"
            ),
            sendInPings = listOf("bookmarks-sync"),
            subMetric = remoteTreeProblemsLabel
        )
    }
}
