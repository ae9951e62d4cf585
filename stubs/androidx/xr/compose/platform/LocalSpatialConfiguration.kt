// Stand-in for Jetpack XR Compose's spatial configuration (androidx.xr.compose:compose, not served):
// only what the XR spaces toggle reads and calls. Without the XR runtime the device has no spatial
// feature, so the toggle hides itself and no space-mode request is ever made.
package androidx.xr.compose.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The XR session's space modes: whether the device has the spatial feature, and the mode requests. */
interface SpatialConfiguration {
    val hasXrSpatialFeature: Boolean

    fun requestFullSpaceMode()

    fun requestHomeSpaceMode()
}

private object NoSpatialConfiguration : SpatialConfiguration {
    override val hasXrSpatialFeature: Boolean = false

    override fun requestFullSpaceMode() {
    }

    override fun requestHomeSpaceMode() {
    }
}

val LocalSpatialConfiguration: ProvidableCompositionLocal<SpatialConfiguration> =
    staticCompositionLocalOf { NoSpatialConfiguration }
