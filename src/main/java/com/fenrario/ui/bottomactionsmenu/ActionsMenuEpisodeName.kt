/*
 * Shows an episode name as one line of secondary-colored body text, ending in an ellipsis when it
 * is too long.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme

@Composable
internal fun ActionsMenuEpisodeName(
    episodeName: String,
    modifier: Modifier = Modifier,
) {
    val color = Theme.colorScheme.text.secondary
    // The top padding is chained after the caller's modifier, so anything the caller passes
    // applies outside that padding.
    Text(
        text = episodeName,
        modifier = modifier.padding(top = ActionsMenuDimens.padding),
        style = Theme.typography.body,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
