/*
 * Gives AnimatedVisibility one fixed vertical expand-and-fade transition, so callers pass only the
 * visibility flag, an optional modifier and the content lambda.
 */
package app.profiles.edit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AnimatedVisibilityExpand(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(initialAlpha = 0f) + expandVertically(),
        exit = shrinkVertically() + fadeOut(targetAlpha = 0f),
        content = content,
    )
}
