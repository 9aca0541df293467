// Stand-in for the telemetry library's labeled metric.
package mozilla.telemetry.glean.private_

/**
 * One sub-metric a label; a label outside [labels] is recorded under "__other__".
 */
class LabeledMetricType<T : LabelableMetricType>(
    private val disabled: Boolean,
    private val category: String,
    lifetime: Lifetime,
    private val name: String,
    private val labels: Set<String>,
    private val sendInPings: List<String>,
    private val subMetric: T,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun get(label: String): T {
        val stored = if (label in labels) label else "__other__"
        return subMetric.withMeta(MetricMeta(disabled, category, name, sendInPings, stored)) as T
    }
}
