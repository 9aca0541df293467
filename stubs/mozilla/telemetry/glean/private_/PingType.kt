// Stand-in for the telemetry library's ping type: submitting builds the ping's payload from what is
// stored for it and hands it to the in-memory uploader.
package mozilla.telemetry.glean.private_

import mozilla.telemetry.glean.net.PingUploader

/**
 * The reason codes of a ping that declares none.
 */
enum class NoReasonCodes

/**
 * A ping, sent by name; the metrics that name it in their sendInPings go in it.
 */
class PingType<ReasonCodesEnum>(
    val name: String,
    includeClientId: Boolean,
    val sendIfEmpty: Boolean,
    reasonCodes: List<String>,
) {
    /**
     * Sends what is stored for this ping and clears it; with nothing stored, sends only when
     * [sendIfEmpty] is set.
     */
    fun submit() {
        // Synchronous here; Glean submits and uploads asynchronously.
        val payload = PingStorage.take(name, sendIfEmpty) ?: return
        PingUploader.upload(payload.put("ping_name", name))
    }
}
