// Stand-in for the telemetry library's storage: keeps what the metrics record, for each ping, in
// memory until that ping is submitted.
package mozilla.telemetry.glean.private_

import org.json.JSONObject

/**
 * What a metric is stored under: "category.name" and, for a labeled metric's sub-metric, the label.
 */
internal class MetricMeta(
    val disabled: Boolean,
    val category: String,
    val name: String,
    val sendInPings: List<String>,
    val label: String? = null,
) {
    val identifier = "$category.$name"
}

/**
 * A metric type that can serve as the sub-metric of a [LabeledMetricType].
 */
abstract class LabelableMetricType internal constructor(
    internal val meta: MetricMeta,
    private val type: String,
) {
    internal abstract fun withMeta(meta: MetricMeta): LabelableMetricType

    internal fun store(update: (Any?) -> Any) = PingStorage.record(meta, type, update)
}

internal object PingStorage {
    private class Stored {
        val metrics = sortedMapOf<String, MutableMap<String, Any>>()
        val events = mutableListOf<Map<String, Any>>()
    }

    private val pings = mutableMapOf<String, Stored>()

    @Synchronized
    fun record(meta: MetricMeta, type: String, update: (Any?) -> Any) {
        if (meta.disabled) return
        for (ping in meta.sendInPings) {
            val metrics = pings.getOrPut(ping, ::Stored).metrics
            if (meta.label == null) {
                metrics.getOrPut(type) { sortedMapOf() }.compute(meta.identifier) { _, old -> update(old) }
            } else {
                @Suppress("UNCHECKED_CAST")
                val labels = metrics.getOrPut("labeled_$type") { sortedMapOf() }
                    .getOrPut(meta.identifier) { sortedMapOf<String, Any>() } as MutableMap<String, Any>
                labels.compute(meta.label) { _, old -> update(old) }
            }
        }
    }

    @Synchronized
    fun recordEvent(meta: MetricMeta, event: Map<String, Any>) {
        if (meta.disabled) return
        for (ping in meta.sendInPings) {
            pings.getOrPut(ping, ::Stored).events += event
        }
    }

    /**
     * Removes what is stored for [ping] and returns it as "metrics" and "events"; with nothing
     * stored, returns an empty payload when [orEmpty] is set, else null.
     */
    @Synchronized
    fun take(ping: String, orEmpty: Boolean): JSONObject? = (pings.remove(ping) ?: if (orEmpty) Stored() else null)?.let {
        // Glean's payloads also carry ping_info and client_info; these hold only metrics, events
        // and ping_name.
        JSONObject().put("metrics", it.metrics).put("events", it.events)
    }
}
