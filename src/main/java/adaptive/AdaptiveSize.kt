package adaptive

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** [mobile] on a phone, [tablet] on a tablet: the size form of [phoneOrTablet]. */
@Composable
fun adaptiveSize(mobile: Dp, tablet: Dp): Dp = phoneOrTablet(mobile, tablet)
