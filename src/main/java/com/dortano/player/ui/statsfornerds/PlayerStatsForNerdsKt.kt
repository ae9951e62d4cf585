/*
 * Renders the stats-for-nerds overlay as a translucent black panel capped at 350.dp that slides up
 * when state.isVisible is true and slides down when it is false. Its scrolling list opens with a
 * close icon that calls onClose. Three sections follow: session info with no title, then metadata
 * and OVP. Each section starts with a 12.dp spacer and an optional title, then shows one
 * selectable text row per property string.
 */
package com.dortano.player.ui.statsfornerds

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.mediumStyle
import drawableres.DrawableResourceIds

@Composable
fun PlayerStatsForNerds(
    state: PlayerStatsForNerdsState,
    onClose: () -> Unit,
) {
    AnimatedVisibility(
        visible = state.isVisible,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
    ) {
        Surface(
            modifier = Modifier
                .alpha(0.7f)
                .padding(4.dp)
                .heightIn(max = 350.dp),
            color = Color.Black,
        ) {
            LazyColumn {
                item {
                    CloseButton(
                        onClose = onClose,
                        modifier = Modifier
                            .padding(start = 8.dp, top = 12.dp),
                    )
                }

                // With a null title, this section shows only its spacer and property rows.
                section(null, state.playbackSessionInfo)
                section("Metadata:", state.metadataInfo)
                section("Ovp:", state.ovpInfo)
            }
        }
    }
}

@Composable
private fun CloseButton(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(
            id = DrawableResourceIds.cancelIcon,
        ),
        contentDescription = "Close",
        modifier = modifier
            .clickable {
                onClose()
            }
            .size(32.dp),
    )
}

/**
 * Extension function to add a section to the LazyListScope.
 *
 * @param title The title of the section. If null, no title will be displayed.
 * @param properties The list of properties in the section.
 */
private fun LazyListScope.section(title: String?, properties: List<String>) {
    item(content = PlayerStatsForNerdsComposables.playerStatsComposable)

    // The title item is added even when the title is null, so every section has the same leading
    // items.
    item {
        if (title != null) {
            TitleRow(title)
        }
    }

    // Each property is its own lazy item, so a long section composes only the rows that are
    // visible.
    items(properties) { property ->
        PropertyRow(key = property)
    }
}

@Composable
private fun TitleRow(
    title: String,
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 8.dp),
        color = Color.White,
        fontSize = 16.sp,
        style = boldStyle(),
    )
}

@Composable
private fun PropertyRow(
    key: String?,
) {
    // A null key renders nothing, not even an empty selection container.
    if (key == null) return
    // SelectionContainer lets the user select and copy the property text.
    SelectionContainer {
        Text(
            modifier = Modifier
                .padding(start = 12.dp),
            text = key,
            color = Color.White,
            fontSize = 13.sp,
            style = mediumStyle(),
        )
    }
}
