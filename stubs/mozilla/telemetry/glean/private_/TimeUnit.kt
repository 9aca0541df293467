// Stand-in for the telemetry library's time units.
package mozilla.telemetry.glean.private_

/**
 * The precision a datetime is kept at, as the pattern it is written with.
 */
enum class TimeUnit(internal val pattern: String) {
    Millisecond("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
}
