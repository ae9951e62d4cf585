/*
 * Models the content sections a screen can show, each titled by a string resource: an episode list
 * with seasons and a dropdown label, tile groups keyed by text or a two-number placeholder key, or
 * a flat recommendation list.
 */
package app.content.ui

import androidx.annotation.StringRes
import app.catalog2.Season
import app.tiles3.TileUiModel

sealed class ContentArea {
    abstract val titleLabel: Int

    data class Episodes(
        @StringRes override val titleLabel: Int,
        val dropdownLabel: String = "",
        val seasons: List<Season> = emptyList(),
        val episodes: List<TileUiModel> = emptyList()
    ) : ContentArea()

    data class Collections(
        @StringRes override val titleLabel: Int,
        val items: Map<CollectionKey, List<TileUiModel>>
    ) : ContentArea() {

        sealed class CollectionKey {
            data class Text(val value: String) : CollectionKey()
            data class Placeholder(val firstValue: Int, val secondValue: Int) : CollectionKey()
        }
    }

    data class Recommendations(
        @StringRes override val titleLabel: Int,
        val items: List<TileUiModel>
    ) : ContentArea()
}
