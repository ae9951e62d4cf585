package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.dortano.ui.design.Theme

/**
 * A settings group's label. [lines] is shared by the labels of one list: each label takes at
 * least as many lines as the longest one so far, so the groups' cells line up.
 */
@Composable
internal fun SettingLabel(
    text: String,
    lines: MutableIntState,
) {
    Text(
        text = text,
        color = Theme.colorScheme.content.primary,
        style = Theme.typography.bodyMedium,
        minLines = maxOf(lines.intValue, 1),
        onTextLayout = { layout ->
            if (layout.lineCount > lines.intValue) {
                lines.intValue = layout.lineCount
            }
        },
    )
}
