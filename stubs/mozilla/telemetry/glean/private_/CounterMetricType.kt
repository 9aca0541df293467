// Stand-in for the telemetry library's counter metric.
package mozilla.telemetry.glean.private_

/**
 * A count that each call adds to.
 */
class CounterMetricType internal constructor(meta: MetricMeta) : LabelableMetricType(meta, "counter") {
    constructor(
        disabled: Boolean,
        category: String,
        lifetime: Lifetime,
        name: String,
        sendInPings: List<String>,
    ) : this(MetricMeta(disabled, category, name, sendInPings))

    /**
     * Glean rejects amounts below one; this doesn't.
     */
    fun add(amount: Int = 1) = store { (it as Int? ?: 0) + amount }

    override fun withMeta(meta: MetricMeta) = CounterMetricType(meta)
}
