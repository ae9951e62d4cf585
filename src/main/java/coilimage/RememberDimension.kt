package coilimage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil3.size.Dimension

/**
 * The pixel dimension of [size] at the current density, for sizing a Coil image request.
 */
@Composable
fun rememberDimension(size: Dp): Dimension {
    val density = LocalDensity.current
    return remember(size, density) { Dimension(with(density) { size.roundToPx() }) }
}
