// Stand-in for the telemetry library's class of the same name: holds the build information that
// the generated GleanBuildInfo object hands over.
package mozilla.telemetry.glean

/**
 * The version code and version name of the build that records telemetry.
 */
data class BuildInfo(val versionCode: String, val versionName: String)
