// Stand-in for the telemetry library's datetime metric.
package mozilla.telemetry.glean.private_

import java.text.SimpleDateFormat
import java.util.Date

/**
 * A date and time, kept at the precision of its [TimeUnit].
 */
class DatetimeMetricType(
    disabled: Boolean,
    category: String,
    lifetime: Lifetime,
    name: String,
    sendInPings: List<String>,
    private val timeUnit: TimeUnit,
) {
    private val meta = MetricMeta(disabled, category, name, sendInPings)

    fun set(value: Date = Date()) {
        val formatted = SimpleDateFormat(timeUnit.pattern).format(value)
        PingStorage.record(meta, "datetime") { formatted }
    }
}
