/*
 * Drives the metric objects the way a sync engine would: each engine's values are set between its
 * start and finish timestamps and its ping is submitted, which empties what was stored for that
 * ping. The uploader's in-memory list is read only at the end, after all three submits.
 */
package mozilla.components.support.sync.telemetry.example

import mozilla.components.support.sync.telemetry.GleanMetrics.BookmarksSync
import mozilla.components.support.sync.telemetry.GleanMetrics.HistorySync
import mozilla.components.support.sync.telemetry.GleanMetrics.Pings
import mozilla.components.support.sync.telemetry.GleanMetrics.Sync
import mozilla.telemetry.glean.net.PingUploader

/**
 * Records one bookmarks sync and one history sync, submits their pings and the sync ping, and
 * prints each payload.
 */
fun main() {
    Sync.syncUuid.generateAndSet()

    BookmarksSync.uid.set("device-1")
    BookmarksSync.startedAt.set()
    BookmarksSync.incoming["applied"].add(12)
    BookmarksSync.outgoing["uploaded"].add(3)
    BookmarksSync.outgoingBatches.add()
    BookmarksSync.remoteTreeProblems["orphans"].add(2)
    BookmarksSync.finishedAt.set()
    Pings.bookmarksSync.submit()

    HistorySync.uid.set("device-1")
    HistorySync.startedAt.set()
    HistorySync.incoming["reconciled"].add(5)
    HistorySync.outgoing["failed_to_upload"].add()
    HistorySync.failureReason["other"].set("upload rejected")
    HistorySync.finishedAt.set()
    Pings.historySync.submit()

    Pings.sync.submit()

    // uploaded returns a copy of the list, oldest first, so payloads print in submit order;
    // toString(2) indents the JSON by two spaces.
    PingUploader.uploaded.forEach { println(it.toString(2)) }
}
