// Stand-in for the telemetry library's ping upload: no ingestion server can be reached, so every
// submitted payload is kept in memory, in the order submitted, instead of being sent.
package mozilla.telemetry.glean.net

import org.json.JSONObject

/**
 * Receives the payload of each submitted ping.
 */
object PingUploader {
    private val payloads = mutableListOf<JSONObject>()

    /**
     * Every payload submitted so far, oldest first.
     */
    val uploaded: List<JSONObject>
        get() = synchronized(payloads) { payloads.toList() }

    internal fun upload(payload: JSONObject) {
        synchronized(payloads) { payloads += payload }
    }
}
