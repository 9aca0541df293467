package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.EventMetricType
import mozilla.telemetry.glean.private_.Lifetime

/**
 *  fxa tab events.
 */
@Suppress("ClassNaming", "MaxLineLength")
internal object FxaTab {
    /**
     * The order here matches allowedExtraKeys below (flow_id, stream_id); keep the two lists in
     * step when adding a key.
     */
    enum class sentKeys {
        flowId,
        streamId,
    }

    /**
     * Same order as allowedExtraKeys in received: flow_id, reason, stream_id.
     */
    enum class receivedKeys {
        flowId,
        reason,
        streamId,
    }

    /**
     * Record a fxa tab sent event
     *
     * Extra keys:
     * - flow_id: An id to link the action with the following received
     * - stream_id: An id to link the action with the following received
     *
     * Lifetime: ping
     */
    @get:JvmName("sent")
    val sent: EventMetricType<sentKeys> by lazy {
        // Goes in the shared sync ping, not creditcards-sync, so it is cleared only when that ping
        // is sent.
        EventMetricType(
            disabled = false,
            category = "fxa_tab",
            lifetime = Lifetime.Ping,
            name = "sent",
            sendInPings = listOf("sync"),
            allowedExtraKeys = listOf("flow_id", "stream_id"),
        )
    }

    /**
     * Record a fxa tab received event
     *
     * Extra keys:
     * - flow_id: An id to link the action with the following received
     * - reason: Why the device was selected to send to
     * - stream_id: An id to link the action with the following received
     *
     * Lifetime: ping
     */
    @get:JvmName("received")
    val received: EventMetricType<receivedKeys> by lazy {
        // The flow_id and stream_id extras let a received event be matched to the earlier sent
        // event.
        EventMetricType(
            disabled = false,
            category = "fxa_tab",
            lifetime = Lifetime.Ping,
            name = "received",
            sendInPings = listOf("sync"),
            allowedExtraKeys = listOf("flow_id", "reason", "stream_id"),
        )
    }
}
