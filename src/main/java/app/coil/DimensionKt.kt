/*
 * Converts Dimension to pixels, giving null for non-pixel kinds. Also turns a dp Float into
 * Dimension.Pixels, rounded at the current density; for example, 10f at density 2.0 gives 20 px.
 */
package app.coil

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ui.sizing.Dimension

internal fun Dimension.toPxOrNull(): Int? {
    return if (this is Dimension.Pixels) this.px else null
}

/**
 * Converts given dp value to [Dimension]
 */
@Composable
fun Float.toDimension(): Dimension {
    val density = LocalDensity.current

    val dimension = remember(this, density) {
        Dimension.Pixels(with(density) { this@toDimension.dp.roundToPx() })
    }

    return dimension
}
