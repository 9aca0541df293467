/*
 * Records one history sync through every history metric type and checks each value in the
 * submitted history-sync ping, one field at a time. Some calls are repeated to show how each
 * metric type combines them.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.Date

class HistorySyncTest {
    @BeforeEach
    fun setUp() = clearPings()

    @Test
    fun `a history sync reaches the history-sync ping`() {
        val uuid = Sync.syncUuid.generateAndSet()
        HistorySync.uid.set("first")
        // A string keeps the last value set, so "first" is replaced and the ping expects device-1.
        HistorySync.uid.set("device-1")
        HistorySync.startedAt.set(Date(1_700_000_000_123))
        HistorySync.finishedAt.set(Date(1_700_000_004_567))
        HistorySync.incoming["applied"].add(2)
        // Counters add up: 2 plus 3 gives the expected applied count of 5.
        HistorySync.incoming["applied"].add(3)
        HistorySync.incoming["failed_to_apply"].add()
        HistorySync.outgoing["uploaded"].add(250)
        HistorySync.outgoingBatches.add(3)
        HistorySync.failureReason["auth"].set("no keys")

        val payload = submitted(Pings.historySync)!!

        assertEquals("history-sync", payload.getString("ping_name"))
        // The UUID belongs to the sync category, yet the test expects it in this ping too.
        assertEquals(uuid.toString(), payload.metrics("uuid").getString("sync.sync_uuid"))
        assertEquals("device-1", payload.metrics("string").getString("history_sync.uid"))
        assertEquals(1_700_000_000_123, payload.epochMillis("history_sync.started_at"))
        assertEquals(1_700_000_004_567, payload.epochMillis("history_sync.finished_at"))
        val counters = payload.metrics("labeled_counter")
        assertEquals(mapOf("applied" to 5, "failed_to_apply" to 1), counters.getJSONObject("history_sync.incoming").toMap())
        assertEquals(mapOf("uploaded" to 250), counters.getJSONObject("history_sync.outgoing").toMap())
        assertEquals(3, payload.metrics("counter").getInt("history_sync.outgoing_batches"))
        assertEquals(
            mapOf("auth" to "no keys"),
            payload.metrics("labeled_string").getJSONObject("history_sync.failure_reason").toMap(),
        )
    }
}
