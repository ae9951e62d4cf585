/*
 * Draws an optional notification icon at a fixed 24 dp size, and draws nothing when no icon is
 * given.
 */
package com.dortano.feature.inappnotifications.ui.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel

@Composable
internal fun Icon(icon: InAppNotificationUiModel.Icon?, modifier: Modifier = Modifier) {
    // A null icon returns early, so nothing is composed and no space is taken.
    val iconStyle = icon ?: return
    // The empty semantics block hides the icon from accessibility services, and a null tint falls
    // back to Color.Unspecified, which keeps the painter's own colours.
    Icon(
        painter = painterResource(iconStyle.resId),
        contentDescription = "Notification icon",
        modifier = modifier
            .size(24.dp)
            .clearAndSetSemantics { },
        tint = iconStyle.tint ?: Color.Unspecified,
    )
}
