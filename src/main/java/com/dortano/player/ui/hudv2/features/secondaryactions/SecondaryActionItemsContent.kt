/*
 * Renders the secondary-actions panel from a SecondaryActionsState: a header row above a
 * horizontally scrolling row of tiles. The header has a title, and for episodes it also has a
 * count and a season button. The state picks every variant. Movies and Episodes supply the tile
 * list, and anything else (Empty) yields an empty list, so only an untitled header remains. Each
 * tile is drawn by SecondaryActionItemTile. The season button only forwards clicks to
 * onButtonClick, so switching seasons is left to the caller.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.player.secondaryactions.SecondaryActionItemTile
import hud.AppBarHeight
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState.Episodes
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState.Movies

@Composable
internal fun SecondaryActionItemsContent(
    state: SecondaryActionsState,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed once and reused for the header padding, the episode count and the season button, so
    // all three appear or vanish together.
    val isEpisodes = state is Episodes
    // Flattens both list types into one list of SecondaryActionItem for the LazyRow; Empty maps to
    // an empty list, which hides the tile row below.
    val items = when (state) {
        is Movies -> state.items
        is Episodes -> state.items
        else -> emptyList()
    }

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The header spans the full width with 54dp side insets, and SpaceBetween pushes the
            // title group left and the season button right; episodes get 24dp below the header
            // against 16dp for movies.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 54.dp,
                        top = 0.dp,
                        end = 54.dp,
                        bottom = if (isEpisodes) 24.dp else 16.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title depends on the variant; for Empty it is an empty string, so the
                    // header still takes up space but shows no text.
                    Text(
                        text = when (state) {
                            is Episodes -> "More Episodes"
                            is Movies -> "More Like This"
                            else -> ""
                        },
                        style = Theme.typography.title,
                        color = Theme.colorScheme.text.primary,
                    )
                    if (isEpisodes) {
                        Spacer(modifier = Modifier.width(8.dp))
                        // The count comes from the list size, so a state holding 8 items shows "8
                        // episodes"; it reflects only the items in the state.
                        Text(
                            text = "${state.items.size} episodes",
                            style = Theme.typography.caption,
                            color = Theme.colorScheme.text.secondary,
                        )
                    }
                }

                if (isEpisodes) {
                    // The label is built from the state, so seasonNumber 2 gives "Season 2";
                    // tapping only calls onButtonClick.
                    ButtonSecondaryDarkBadge(
                        onClick = onButtonClick,
                        text = "Season ${state.seasonNumber}",
                        null,
                    )
                }
            }

            // Leaving out the LazyRow when the list is empty also drops its 24dp bottom padding,
            // so an empty state leaves just the header.
            if (items.isNotEmpty()) {
                // The side content padding uses AppBarHeight rather than the header's 54dp, so
                // tiles and title need not line up; contentPadding scrolls with the items.
                LazyRow(
                    modifier = Modifier,
                    contentPadding = PaddingValues(
                        start = AppBarHeight,
                        end = AppBarHeight,
                        bottom = 24.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // No key is given, so items are tracked by position; each one goes to the
                    // shared tile renderer whether it is an Episode or a Movie.
                    items(items) { item ->
                        SecondaryActionItemTile.secondaryActionItemTile(
                            item = item,
                        )
                    }
                }
            }
        }
    }
}
