package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.net.PingUploader
import mozilla.telemetry.glean.private_.PingType
import org.json.JSONObject
import java.time.OffsetDateTime

/**
 * Must list every ping, or clearPings leaves that ping's values for the next test.
 */
val allPings = listOf(
    Pings.sync, Pings.historySync, Pings.bookmarksSync, Pings.loginsSync,
    Pings.creditcardsSync, Pings.addressesSync, Pings.tabsSync,
)

/** Submits every ping, so that a test starts with nothing stored. */
fun clearPings() = allPings.forEach { it.submit() }

/** Submits [ping] and returns the payload it sent, or null when it sent nothing. */
fun submitted(ping: PingType<*>): JSONObject? {
    val before = PingUploader.uploaded.size
    ping.submit()
    // Only payloads added by this submit count; none, or more than one, gives null.
    return PingUploader.uploaded.drop(before).singleOrNull()
}

fun JSONObject.metrics(type: String): JSONObject = getJSONObject("metrics").getJSONObject(type)

fun JSONObject.epochMillis(id: String) =
    OffsetDateTime.parse(metrics("datetime").getString(id)).toInstant().toEpochMilli()
