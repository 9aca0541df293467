/*
 * Defines the seven sync pings that Glean metrics are routed into by name. A metric is included in
 * a ping when its sendInPings list holds that ping's name string. Every ping here leaves out the
 * client id, declares no reason codes and is not sent when empty, so a sync that recorded nothing
 * sends nothing. Unlike the metric objects, these pings are built eagerly when the object
 * initialises.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.private_.NoReasonCodes
import mozilla.telemetry.glean.private_.PingType

public object Pings {
    /**
     * Generic ping that receives Sync.failureReason and Sync.syncUuid.
     */
    @get:JvmName("sync")
    public val sync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    @get:JvmName("historySync")
    public val historySync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "history-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    @get:JvmName("bookmarksSync")
    public val bookmarksSync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "bookmarks-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    /**
     * This name must match the string that the LoginsSync metrics list in sendInPings; if the two
     * differ, those metrics are never sent in this ping.
     */
    @get:JvmName("loginsSync")
    public val loginsSync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "logins-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    @get:JvmName("creditcardsSync")
    public val creditcardsSync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "creditcards-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    @get:JvmName("addressesSync")
    public val addressesSync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "addresses-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
    @get:JvmName("tabsSync")
    public val tabsSync: PingType<NoReasonCodes> =
        PingType<NoReasonCodes>(
            name = "tabs-sync",
            includeClientId = false,
            sendIfEmpty = false,
            reasonCodes = listOf<String>()
        )
}
