// Stand-in for the telemetry library's UUID metric.
package mozilla.telemetry.glean.private_

import java.util.UUID

/**
 * A UUID that keeps the last value set.
 */
class UuidMetricType(
    disabled: Boolean,
    category: String,
    lifetime: Lifetime,
    name: String,
    sendInPings: List<String>,
) {
    private val meta = MetricMeta(disabled, category, name, sendInPings)

    /**
     * Makes a random UUID, stores it and returns it.
     */
    fun generateAndSet(): UUID = UUID.randomUUID().also { uuid ->
        PingStorage.record(meta, "uuid") { uuid.toString() }
    }
}
