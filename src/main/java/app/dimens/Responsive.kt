package app.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** The small size on phones, the large one on tablets (as [dimen]). */
@Composable
fun responsive(smallDp: Dp, largeDp: Dp): Dp = dimen(smallDp, largeDp)
