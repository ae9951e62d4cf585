package navigation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The authentication screens' top bar: [navContent] (back button and logo) at the start and
 * [navAction] (the top-right links, side by side) at the end.
 */
@Composable
fun AuthSubNavScaffold(
    navContent: @Composable () -> Unit,
    navAction: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navContent()
        Row(verticalAlignment = Alignment.CenterVertically) {
            navAction()
        }
    }
}
