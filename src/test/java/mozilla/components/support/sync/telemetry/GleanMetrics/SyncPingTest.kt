/*
 * Checks the sync ping itself: it carries the sync UUID, its own labeled failure reason and the
 * send-tab events. A second test checks that the UUID appears in every ping of allPings. Events
 * are kept in recording order, each with a millisecond timestamp.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class SyncPingTest {
    @BeforeEach
    fun setUp() = clearPings()

    @Test
    fun `the sync ping carries the sync UUID, the failure reason and the send-tab events`() {
        val uuid = Sync.syncUuid.generateAndSet()
        Sync.failureReason["auth"].set("no keys")
        // Extras are passed by enum key and written under the allowed key name, so the payload
        // shows flow_id and stream_id.
        FxaTab.sent.record(mapOf(FxaTab.sentKeys.flowId to "flow-1", FxaTab.sentKeys.streamId to "stream-1"))
        FxaTab.received.record(
            mapOf(
                FxaTab.receivedKeys.streamId to "stream-1",
                FxaTab.receivedKeys.reason to "push",
                FxaTab.receivedKeys.flowId to "flow-1",
            ),
        )

        val payload = submitted(Pings.sync)!!

        assertEquals("sync", payload.getString("ping_name"))
        assertEquals(uuid.toString(), payload.metrics("uuid").getString("sync.sync_uuid"))
        assertEquals(
            mapOf("auth" to "no keys"),
            payload.metrics("labeled_string").getJSONObject("sync.failure_reason").toMap(),
        )
        val events = payload.getJSONArray("events")
        assertEquals(2, events.length())
        // Events come out in the order recorded, so index 0 is the sent event and index 1 the
        // received one.
        val sent = events.getJSONObject(0)
        val received = events.getJSONObject(1)
        assertEquals(listOf("fxa_tab", "sent"), listOf(sent.getString("category"), sent.getString("name")))
        assertEquals(mapOf("flow_id" to "flow-1", "stream_id" to "stream-1"), sent.getJSONObject("extra").toMap())
        assertEquals(listOf("fxa_tab", "received"), listOf(received.getString("category"), received.getString("name")))
        assertEquals(
            mapOf("flow_id" to "flow-1", "reason" to "push", "stream_id" to "stream-1"),
            received.getJSONObject("extra").toMap(),
        )
        // Both timestamps come from the millisecond clock and are equal when recorded in the same
        // millisecond, hence <= rather than <.
        assertTrue(sent.getLong("timestamp") <= received.getLong("timestamp"))
    }

    @Test
    fun `the sync UUID reaches every engine's ping and the sync ping`() {
        // One generated UUID is checked against all seven pings; each submit removes only its own
        // ping's copy.
        val uuid = Sync.syncUuid.generateAndSet().toString()

        for (ping in allPings) {
            assertEquals(uuid, submitted(ping)!!.metrics("uuid").getString("sync.sync_uuid"))
        }
    }
}
