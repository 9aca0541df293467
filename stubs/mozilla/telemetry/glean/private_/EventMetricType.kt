// Stand-in for the telemetry library's event metric.
package mozilla.telemetry.glean.private_

/**
 * Events kept in the order recorded, each with a timestamp and its extras.
 */
class EventMetricType<ExtraKeys : Enum<ExtraKeys>>(
    disabled: Boolean,
    category: String,
    lifetime: Lifetime,
    name: String,
    sendInPings: List<String>,
    private val allowedExtraKeys: List<String>,
) {
    private val meta = MetricMeta(disabled, category, name, sendInPings)

    /**
     * Records one event; each extra is written under the allowed key at its enum's position.
     */
    fun record(extra: Map<ExtraKeys, String>? = null) {
        val event = mutableMapOf<String, Any>(
            "timestamp" to System.currentTimeMillis(),
            "category" to meta.category,
            "name" to meta.name,
        )
        if (extra != null) event["extra"] = extra.entries.associate { allowedExtraKeys[it.key.ordinal] to it.value }
        PingStorage.recordEvent(meta, event)
    }
}
