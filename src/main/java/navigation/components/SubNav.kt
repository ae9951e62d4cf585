package navigation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A sub-screen's top bar, as high as the top navigation: [startAction] (the back button) at the
 * start, [title] in the space between, [endAction] at the end. Slots left out render nothing.
 */
@Composable
fun SubNav(
    modifier: Modifier = Modifier,
    startAction: @Composable RowScope.() -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    endAction: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(getTopNavHeight()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startAction()
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = title,
        )
        endAction()
    }
}
