// Stand-in for Jetpack XR Compose's orbiter (androidx.xr.compose:compose, not served): only what
// the bottom navigation bar calls. Off an XR headset no spatial panel exists, so the orbiter lays
// its content out in place, as the library does when shouldRenderInNonSpatial is true (its default).
package androidx.xr.compose.spatial

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The edge of the spatial panel an orbiter sits on. */
sealed interface OrbiterEdge {
    /** Top or bottom edge. */
    class Horizontal internal constructor(private val name: String) : OrbiterEdge {
        override fun toString(): String = name
    }

    companion object {
        val Top: Horizontal = Horizontal("Top")
        val Bottom: Horizontal = Horizontal("Bottom")
    }
}

/** Whether the orbiter's offset is measured from the panel's outer or inner edge. */
@JvmInline
value class OrbiterOffsetType private constructor(private val value: Int) {
    companion object {
        val OuterEdge: OrbiterOffsetType = OrbiterOffsetType(0)
        val InnerEdge: OrbiterOffsetType = OrbiterOffsetType(1)
    }
}

@Composable
fun Orbiter(
    position: OrbiterEdge.Horizontal,
    offset: Dp = 0.dp,
    offsetType: OrbiterOffsetType = OrbiterOffsetType.OuterEdge,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    shouldRenderInNonSpatial: Boolean = true,
    content: @Composable () -> Unit,
) {
    if (shouldRenderInNonSpatial) {
        content()
    }
}
