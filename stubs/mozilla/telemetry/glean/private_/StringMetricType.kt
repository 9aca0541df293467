// Stand-in for the telemetry library's string metric.
package mozilla.telemetry.glean.private_

/**
 * A string that keeps the last value set.
 */
class StringMetricType internal constructor(meta: MetricMeta) : LabelableMetricType(meta, "string") {
    constructor(
        disabled: Boolean,
        category: String,
        lifetime: Lifetime,
        name: String,
        sendInPings: List<String>,
    ) : this(MetricMeta(disabled, category, name, sendInPings))

    /**
     * Glean truncates long strings; this doesn't.
     */
    fun set(value: String) = store { value }

    override fun withMeta(meta: MetricMeta) = StringMetricType(meta)
}
