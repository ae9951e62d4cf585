/*
 * Reserves empty vertical space as tall as NavDimens.height() plus the system navigation bar
 * inset, so scrolling content can end above a bottom navigation bar.
 */
package browse.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import navigation.components.NavDimens

@Composable
fun BottomNavSpacer() {
    Spacer(
        modifier = Modifier
            .navigationBarsPadding()
            .height(NavDimens.height()),
    )
}
