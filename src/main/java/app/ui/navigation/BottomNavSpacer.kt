/*
 * Reserves blank space at the bottom of the screen. Inset padding is applied before height, so the
 * total is the navigation bar inset plus NavDimens.height.
 */
package app.ui.navigation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.navigationBarsPadding
import navigation.components.NavDimens

@Composable
internal fun BottomNavSpacer() {
    Spacer(
        modifier =
            Modifier
                .navigationBarsPadding()
                .height(NavDimens.height),
    )
}
