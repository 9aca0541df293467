/*
 * Declares metrics shared across the sync pings: a UUID sent in the generic ping and in every
 * per-engine ping, and a labeled failure reason sent only in the "sync" ping. Both have ping
 * lifetime and are created lazily on first access.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.Lifetime
import mozilla.telemetry.glean.private_.StringMetricType
import mozilla.telemetry.glean.private_.UuidMetricType

public object Sync {
    /**
     * Listed in all seven pings defined in Pings, so one value recorded here can tie a run's
     * engine pings together.
     */
    @get:JvmName("syncUuid")
    public val syncUuid: UuidMetricType by lazy {
        UuidMetricType(
            disabled = false,
            category = "sync",
            lifetime = Lifetime.Ping,
            name = "sync_uuid",
            sendInPings = listOf(
                "addresses-sync", "bookmarks-sync", "creditcards-sync", "history-sync", "logins-sync", "sync",
                "tabs-sync"
            )
        )
    }

    // Sub-metric template used for every label of `failureReason`.
    private val failureReasonLabel: StringMetricType = StringMetricType(
        disabled = false,
        category = "sync",
        lifetime = Lifetime.Ping,
        name = "failure_reason",
        sendInPings = listOf("sync")
    )

    /**
     * Uses the same labels as LoginsSync.failureReason but is sent only in the generic "sync"
     * ping.
     */
    public val failureReason: LabeledMetricType<StringMetricType> by lazy {
        LabeledMetricType(
            disabled = false,
            category = "sync",
            lifetime = Lifetime.Ping,
            name = "failure_reason",
            labels = setOf("auth", "other", "unexpected"),
            sendInPings = listOf("sync"),
            subMetric = failureReasonLabel
        )
    }
}
