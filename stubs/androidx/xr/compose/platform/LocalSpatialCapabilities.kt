// Stand-in for Jetpack XR Compose's spatial capabilities (androidx.xr.compose:compose, not
// served): only what the bottom navigation bar reads. Without the XR runtime no spatial UI is
// available, so the capabilities report it off.
package androidx.xr.compose.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** What the current XR session can do; here only whether spatial UI is on. */
interface SpatialCapabilities {
    val isSpatialUiEnabled: Boolean
}

private object NoSpatialCapabilities : SpatialCapabilities {
    override val isSpatialUiEnabled: Boolean = false
}

val LocalSpatialCapabilities: ProvidableCompositionLocal<SpatialCapabilities> =
    staticCompositionLocalOf { NoSpatialCapabilities }
