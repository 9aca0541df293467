// Stand-in for the telemetry library's metric lifetimes.
package mozilla.telemetry.glean.private_

/**
 * How long a recorded value is kept.
 */
enum class Lifetime {
    /**
     * Kept until the ping that carries it is submitted.
     */
    Ping,
}
