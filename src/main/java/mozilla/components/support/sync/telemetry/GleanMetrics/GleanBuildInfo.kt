package mozilla.components.support.sync.telemetry.GleanMetrics

import mozilla.telemetry.glean.BuildInfo

/**
 * Build information for Glean
 */
@Suppress("ClassNaming", "MaxLineLength")
internal object GleanBuildInfo {

    /**
     * Object holding all the build information gathered at time of build.
     */
    val buildInfo: BuildInfo by lazy {
        // The version code here is -1 as a string and the version name is empty, so neither says
        // which build this is.
        BuildInfo(
                "-1",
                ""
        )
    }
}
