/*
 * Checks that each sync engine's metrics land in that engine's own ping with exactly the values
 * recorded. recordSync writes one fixed set of values through whichever engine's metric objects it
 * is handed. assertSync submits the ping and compares its whole metrics map against those values,
 * adding the UUID and the bookmark tree problems only when a test passes them. Each test starts
 * from empty storage because setUp submits every ping first.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.CounterMetricType
import mozilla.telemetry.glean.private_.DatetimeMetricType
import mozilla.telemetry.glean.private_.LabeledMetricType
import mozilla.telemetry.glean.private_.PingType
import mozilla.telemetry.glean.private_.StringMetricType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.Date
import java.util.UUID

/**
 * Fixed epoch milliseconds with a nonzero millisecond part, so the round trip through the
 * millisecond datetime pattern is checked down to the millisecond.
 */
private const val STARTED = 1_700_000_000_123L
private const val FINISHED = 1_700_000_009_876L

class EngineSyncTest {
    /**
     * Submits every ping, so values left behind by an earlier test are cleared before this one
     * records.
     */
    @BeforeEach
    fun setUp() = clearPings()

    @Suppress("LongParameterList")
    private fun recordSync(
        uid: StringMetricType,
        startedAt: DatetimeMetricType,
        finishedAt: DatetimeMetricType,
        incoming: LabeledMetricType<CounterMetricType>,
        outgoing: LabeledMetricType<CounterMetricType>,
        outgoingBatches: CounterMetricType,
        failureReason: LabeledMetricType<StringMetricType>,
    ) {
        uid.set("device-1")
        startedAt.set(Date(STARTED))
        finishedAt.set(Date(FINISHED))
        incoming["applied"].add(4)
        // add() with no amount counts 1, which is why assertSync expects reconciled as 1.
        incoming["reconciled"].add()
        outgoing["uploaded"].add(7)
        outgoingBatches.add(2)
        failureReason["other"].set("timeout")
    }

    /** Submits [ping] and checks that it carries exactly what [recordSync] recorded under [category]. */
    private fun assertSync(
        ping: PingType<*>,
        category: String,
        uuid: UUID? = null,
        remoteTreeProblems: Map<String, Int>? = null,
    ) {
        // The !! fails the test when the ping sent nothing.
        val payload = submitted(ping)!!
        assertEquals(STARTED, payload.epochMillis("$category.started_at"))
        assertEquals(FINISHED, payload.epochMillis("$category.finished_at"))
        val labeledCounters = mutableMapOf<String, Any>(
            "$category.incoming" to mapOf("applied" to 4, "reconciled" to 1),
            "$category.outgoing" to mapOf("uploaded" to 7),
        )
        remoteTreeProblems?.let { labeledCounters["$category.remote_tree_problems"] = it }
        val expected = mutableMapOf(
            "string" to mapOf("$category.uid" to "device-1"),
            "counter" to mapOf("$category.outgoing_batches" to 2),
            "labeled_counter" to labeledCounters,
            "labeled_string" to mapOf("$category.failure_reason" to mapOf("other" to "timeout")),
        )
        // Only tests that generated a UUID expect it; because the whole map is compared, the other
        // tests also prove the payload has no uuid type at all.
        uuid?.let { expected["uuid"] = mapOf("sync.sync_uuid" to it.toString()) }
        // Datetimes are removed before comparing because their formatted string carries the local
        // offset; they are checked as epoch millis above and counted below.
        assertEquals(expected, payload.getJSONObject("metrics").toMap() - "datetime")
        // Two datetimes, started_at and finished_at, so no other datetime slipped into the ping.
        assertEquals(2, payload.metrics("datetime").length())
    }

    @Test
    fun `a bookmarks sync reaches the bookmarks-sync ping`() {
        val uuid = Sync.syncUuid.generateAndSet()
        with(BookmarksSync) {
            recordSync(uid, startedAt, finishedAt, incoming, outgoing, outgoingBatches, failureReason)
            remoteTreeProblems["orphans"].add(2)
            remoteTreeProblems["missing_children"].add()
        }
        assertSync(Pings.bookmarksSync, "bookmarks_sync", uuid, mapOf("orphans" to 2, "missing_children" to 1))
    }

    @Test
    fun `a logins sync reaches the logins-sync ping`() {
        val uuid = Sync.syncUuid.generateAndSet()
        with(LoginsSync) { recordSync(uid, startedAt, finishedAt, incoming, outgoing, outgoingBatches, failureReason) }
        assertSync(Pings.loginsSync, "logins_sync", uuid)
    }

    @Test
    fun `a credit cards sync reaches the creditcards-sync ping`() {
        with(CreditcardsSync) { recordSync(uid, startedAt, finishedAt, incoming, outgoing, outgoingBatches, failureReason) }
        assertSync(Pings.creditcardsSync, "creditcards_sync")
    }

    @Test
    fun `an addresses sync reaches the addresses-sync ping`() {
        with(AddressesSync) { recordSync(uid, startedAt, finishedAt, incoming, outgoing, outgoingBatches, failureReason) }
        assertSync(Pings.addressesSync, "addresses_sync")
    }

    @Test
    fun `a tabs sync reaches the tabs-sync ping`() {
        with(TabsSync) { recordSync(uid, startedAt, finishedAt, incoming, outgoing, outgoingBatches, failureReason) }
        assertSync(Pings.tabsSync, "tabs_sync")
    }

    @Test
    fun `a label outside the declared set is recorded under __other__`() {
        BookmarksSync.remoteTreeProblems["orphans"].add()
        // The test expects cycles to be stored under __other__ with its 3, while orphans keeps its
        // own label with 1.
        BookmarksSync.remoteTreeProblems["cycles"].add(3)

        val payload = submitted(Pings.bookmarksSync)!!

        assertEquals(
            mapOf("orphans" to 1, "__other__" to 3),
            payload.metrics("labeled_counter").getJSONObject("bookmarks_sync.remote_tree_problems").toMap(),
        )
    }

    @Test
    fun `submitting clears the ping, and an empty ping sends nothing`() {
        AddressesSync.outgoingBatches.add()

        assertEquals(1, submitted(Pings.addressesSync)!!.metrics("counter").getInt("addresses_sync.outgoing_batches"))
        // The first submit removed the stored counter, so the test expects the second to send
        // nothing; submitted returns null because the uploader list did not grow.
        assertNull(submitted(Pings.addressesSync))
    }

    @Test
    fun `submitting one engine's ping leaves another engine's values`() {
        LoginsSync.uid.set("logins-device")
        CreditcardsSync.uid.set("cards-device")

        assertEquals(
            mapOf("creditcards_sync.uid" to "cards-device"),
            submitted(Pings.creditcardsSync)!!.metrics("string").toMap(),
        )
        // The credit cards submit took only its own ping's storage, so the logins value is still
        // there.
        assertEquals(mapOf("logins_sync.uid" to "logins-device"), submitted(Pings.loginsSync)!!.metrics("string").toMap())
    }
}
