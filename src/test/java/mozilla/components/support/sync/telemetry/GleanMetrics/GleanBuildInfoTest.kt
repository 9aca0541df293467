/*
 * Checks that the generated build information reports version code "-1" and an empty version name,
 * both as strings.
 */
package mozilla.components.support.sync.telemetry.GleanMetrics

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GleanBuildInfoTest {
    @Test
    fun `the build information has version code -1 and an empty version name`() {
        assertEquals(listOf("-1", ""), GleanBuildInfo.buildInfo.let { listOf(it.versionCode, it.versionName) })
    }
}
