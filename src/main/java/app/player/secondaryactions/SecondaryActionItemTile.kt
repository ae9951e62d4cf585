/*
 * Chooses the tile composable for a secondary action item by its subtype, and holds the height
 * that the tiles share.
 */
package app.player.secondaryactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItem

internal object SecondaryActionItemTile {
    /**
     * ProgrammeTile reads this value for its box height.
     */
    val tileHeight = 108.dp

    @Composable
    fun secondaryActionItemTile(
        item: SecondaryActionItem,
        modifier: Modifier = Modifier
    ) = when(item) {
        is SecondaryActionItem.Episode -> EpisodeTile.episodeTile(item, modifier)
        is SecondaryActionItem.Movie -> ProgrammeTile.programmeTile(item, modifier)
    }
}
