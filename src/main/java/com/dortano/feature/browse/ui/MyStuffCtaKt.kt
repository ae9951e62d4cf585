/*
 * Rewrites the My Stuff CTA on tiles inside a group's rails without mutating anything, since every
 * change goes through data class copy. updateMyStuffOnCtaSet sets isEnabled on the My Stuff CTA of
 * one tile and returns only the rail list. withMyStuffCtas applies per-tile state from a
 * MyStuffCtaUiState to all tiles and returns a whole group. Only WelraRo, Showcase and
 * ShowcaseCarousel rails hold tiles that are touched, and within the two showcase families only
 * the nine listed tile types of each; other CTAs and tiles pass through as they are.
 */
package com.dortano.feature.browse.ui

import com.dortano.core.lazyload.mapValues
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaUiState
import cta.CallToActionPackage
import collections.cta.CollectionsCtaSetUiModel
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionUiModel
import app.collections.ui.GamesCollectionUiModel
import app.collections.ui.GenreCollectionUiModel
import app.collections.ui.WelraRoCollectionUiModel
import app.collections.ui.LiveImagesCollectionUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.collections.ui.ShowcaseCarouselCollection
import app.collections.ui.ShowcaseCollection
import app.collections.ui.VerticalCollectionUiModel
import app.tiles3.WelraRoTileUiModel
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselClipTileUiModel
import app.tiles3.ShowcaseCarouselCollectionHubTileUiModel
import app.tiles3.ShowcaseCarouselEpgLinearTileUiModel
import app.tiles3.ShowcaseCarouselEpgVodTileUiModel
import app.tiles3.ShowcaseCarouselLinearChannelTileUiModel
import app.tiles3.ShowcaseCarouselPlaylistTileUiModel
import app.tiles3.ShowcaseCarouselSingleLiveEventTileUiModel
import app.tiles3.ShowcaseCarouselVodChannelTileUiModel
import app.tiles3.ShowcaseCarouselVodTileUiModel
import app.tiles3.ShowcaseClipTileUiModel
import app.tiles3.ShowcaseCollectionHubTileUiModel
import app.tiles3.ShowcaseEpgLinearTileUiModel
import app.tiles3.ShowcaseEpgVodTileUiModel
import app.tiles3.ShowcaseLinearChannelTileUiModel
import app.tiles3.ShowcasePlaylistTileUiModel
import app.tiles3.ShowcaseSingleLiveEventTileUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseVodChannelTileUiModel
import app.tiles3.ShowcaseVodTileUiModel
import app.tiles3.TrackableItem

/**
 * Returns the rails rather than the group, so the caller has to put the list back into a
 * GroupUiModel itself.
 */
internal fun GroupUiModel.updateMyStuffOnCtaSet(
    tileId: TrackableItem.Id,
    isEnabled: Boolean,
): List<CollectionItemUiModel> {
    return rails.map {
        // There is no else branch: as the lambda's result this when must cover every rail type, so
        // a new rail type fails to compile until it is placed here. By contrast, the else in
        // withMyStuffCtas lets a new type pass untouched.
        when (it) {
            is LiveImagesCollectionUiModel,
            is NumberedCollectionUiModel,
            is CollectionUiModel,
            is VerticalCollectionUiModel,
            is GamesCollectionUiModel,
            is GenreCollectionUiModel,
            -> it // Nothing to update for these

            is WelraRoCollectionUiModel -> it.copy(
                tiles = it.tiles.mapValues { tile -> tile.applyCtaToTile(tileId, isEnabled) },
            )

            is ShowcaseCollection -> it.copy(
                tiles = it.tiles.mapValues { tile -> tile.applyCtaToRailTile(tileId, isEnabled) },
            )

            is ShowcaseCarouselCollection -> it.copy(
                tiles = it.tiles.mapValues { tile -> tile.applyCtaToCollectionTile(tileId, isEnabled) },
            )
        }
    }
}

private fun WelraRoTileUiModel.applyCtaToTile(
    tileId: TrackableItem.Id,
    isEnabled: Boolean,
) = when {
    // Equality on TrackableItem.Id picks the tile; if several tiles share the id, each of them is
    // updated. Every CTA on the matching tile is passed through, but only My Stuff CTAs change.
    this.id == tileId -> this.copy(ctaSet = this.ctaSet.map { it.handleMyStuffUpdate(isEnabled) })
    else -> this
}

private fun ShowcaseTileUiModel.applyCtaToRailTile(
    tileId: TrackableItem.Id,
    isEnabled: Boolean,
) = when {
    // Each tile type needs its own branch because copy belongs to each data class; a matching tile
    // of an unlisted type comes back unchanged, and a null cta stays null.
    this.id == tileId -> when (this) {
        is ShowcaseClipTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCollectionHubTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseLinearChannelTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcasePlaylistTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseSingleLiveEventTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseVodChannelTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseVodTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseEpgVodTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseEpgLinearTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        else -> this
    }

    else -> this
}

/**
 * Carousel rails hold LiveEventTileUiModel tiles, so this mirrors applyCtaToRailTile for the
 * carousel tile types.
 */
private fun LiveEventTileUiModel.applyCtaToCollectionTile(
    tileId: TrackableItem.Id,
    isEnabled: Boolean,
) = when {
    this.id == tileId -> when (this) {
        is ShowcaseCarouselClipTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselCollectionHubTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselLinearChannelTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselPlaylistTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselSingleLiveEventTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselVodChannelTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselVodTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselEpgVodTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        is ShowcaseCarouselEpgLinearTileUiModel -> this.copy(
            cta = this.cta?.handleMyStuffUpdate(isEnabled),
        )

        else -> this
    }

    else -> this
}

/**
 * Only isEnabled changes; the My Stuff type and its other fields stay as they were.
 */
private fun CollectionsCtaSetUiModel.handleMyStuffUpdate(isEnabled: Boolean): CollectionsCtaSetUiModel {
    return if (this.type is CollectionsCtaSetUiModel.Type.MyStuff) {
        this.copy(isEnabled = isEnabled)
    } else {
        this
    }
}

/**
 * The group as the screen shows it: each tile's My Stuff CTA reads the tile's state in [myStuff]
 * (in My Stuff or not, and whether it can be pressed now); tiles with no state keep their CTA.
 */
internal fun GroupUiModel.withMyStuffCtas(myStuff: MyStuffCtaUiState): GroupUiModel = copy(
    rails = rails.map {
        when (it) {
            is WelraRoCollectionUiModel -> it.copy(
                tiles = it.tiles.mapValues { tile -> tile.copy(ctaSet = tile.ctaSet.map { cta -> cta.withMyStuff(myStuff[tile.id]) }) },
            )

            is ShowcaseCollection -> it.copy(
                tiles = it.tiles.mapValues { tile -> myStuff[tile.id]?.let { state -> tile.withCta(tile.cta?.withMyStuff(state)) } ?: tile },
            )

            is ShowcaseCarouselCollection -> it.copy(
                tiles = it.tiles.mapValues { tile -> myStuff[tile.id]?.let { state -> tile.withCta(tile.cta?.withMyStuff(state)) } ?: tile },
            )

            else -> it
        }
    },
)

private fun CollectionsCtaSetUiModel.withMyStuff(state: CallToActionPackage?): CollectionsCtaSetUiModel {
    val myStuff = type as? CollectionsCtaSetUiModel.Type.MyStuff ?: return this
    if (state == null) return this
    // state.value becomes isInWatchlist, and isEnabled is ANDed. A CTA with isEnabled true and
    // state.isEnabled false ends up false, while one already false stays false whatever the state
    // says.
    return copy(type = myStuff.copy(isInWatchlist = state.value), isEnabled = isEnabled && state.isEnabled)
}

/**
 * Sets the cta on any of the nine showcase tile types; any other type is returned unchanged, and
 * the new cta is dropped.
 */
private fun ShowcaseTileUiModel.withCta(cta: CollectionsCtaSetUiModel?): ShowcaseTileUiModel = when (this) {
    is ShowcaseClipTileUiModel -> copy(cta = cta)
    is ShowcaseCollectionHubTileUiModel -> copy(cta = cta)
    is ShowcaseLinearChannelTileUiModel -> copy(cta = cta)
    is ShowcasePlaylistTileUiModel -> copy(cta = cta)
    is ShowcaseSingleLiveEventTileUiModel -> copy(cta = cta)
    is ShowcaseVodChannelTileUiModel -> copy(cta = cta)
    is ShowcaseVodTileUiModel -> copy(cta = cta)
    is ShowcaseEpgVodTileUiModel -> copy(cta = cta)
    is ShowcaseEpgLinearTileUiModel -> copy(cta = cta)
    else -> this
}

/**
 * This is the carousel counterpart of the showcase withCta; any type not listed keeps its old cta.
 */
private fun LiveEventTileUiModel.withCta(cta: CollectionsCtaSetUiModel?): LiveEventTileUiModel = when (this) {
    is ShowcaseCarouselClipTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselCollectionHubTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselLinearChannelTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselPlaylistTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselSingleLiveEventTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselVodChannelTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselVodTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselEpgVodTileUiModel -> copy(cta = cta)
    is ShowcaseCarouselEpgLinearTileUiModel -> copy(cta = cta)
    else -> this
}
