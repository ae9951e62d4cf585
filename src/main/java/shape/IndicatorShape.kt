package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/**
 * The shape a tab indicator is clipped to (in no file; written from its caller, the PDP content
 * area's tab row): a pill, its ends rounded by half the indicator's height.
 */
val IndicatorShape: Shape = RoundedCornerShape(percent = 50)
