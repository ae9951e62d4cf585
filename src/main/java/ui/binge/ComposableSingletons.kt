package ui.binge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.m2_2
import androidx.compose.ui.unit.Dp

/** Shared composable lambdas of the binge card. */
object BingeCardV2Singletons {
    /** Content slot that draws nothing. */
    val emptyContent: @Composable (m2_2<Dp>) -> Unit = { }
}
