/*
 * Renders CollectionDetailScreen with fixed sample state so no view model is needed. Three of the
 * functions build a CollectionDetailUiState whose collection is already a DataState.Success list
 * from SponsoredCollectionsSource, with Chromecast connected and portrait tile ratio off. Each of
 * those three ignores every event, and only its top bar differs. The fourth draws just the bottom
 * navigation spacer.
 */
package com.dortano.feature.browse.ui.screens.collection

import androidx.compose.runtime.Composable
import app.collections.ui.CuratedSponsorUiModel
import app.collections.ui.SponsoredCollectionsSource
import app.tiles3.OnPlatformPromotionAdUiModel
import browse.ui.components.bottomNavSpacer
import chromecast.ConnectionState
import com.dortano.ui.arch.DataState

/**
 * The top bar has a null sponsor, and this is the only function that asks the source for
 * non-portrait items explicitly.
 */
@Composable
private fun collectionPreview() = CollectionDetailScreen(
    uiState = CollectionDetailUiState(
        collection = DataState.Success(SponsoredCollectionsSource(isPortrait = false).items().toList()),
        topBar = TopBar("Collection", null),
        chromecastButtonConnectionState = ConnectionState.Connected,
        isPortraitTileRatioEnabled = false,
    ),
    onEvent = {},
)

/**
 * Uses a curated sponsor top bar, filled with placeholder name, logo and id strings.
 */
@Composable
private fun curatedCollectionPreview() = CollectionDetailScreen(
    uiState = CollectionDetailUiState(
        collection = DataState.Success(SponsoredCollectionsSource().items().toList()),
        topBar = TopBar(
            title = "Curated Collection",
            sponsor = TopBar.Sponsor.CuratedSponsor(
                sponsoredCollection = CuratedSponsorUiModel(
                    name = "Sponsor",
                    logoPath = "url",
                    logoUrl = "url",
                    id = "id",
                ),
            ),
        ),
        chromecastButtonConnectionState = ConnectionState.Connected,
        isPortraitTileRatioEnabled = false,
    ),
    onEvent = {},
)

/**
 * Uses a platform promotion sponsor, which also needs a collection id. The ad model's last three
 * arguments are null.
 */
@Composable
private fun oppCollectionPreview() = CollectionDetailScreen(
    uiState = CollectionDetailUiState(
        collection = DataState.Success(SponsoredCollectionsSource().items().toList()),
        topBar = TopBar(
            title = "OPP Collection",
            sponsor = TopBar.Sponsor.PlatformPromotionSponsor(
                collectionId = "collectionId",
                sponsoredCollection = OnPlatformPromotionAdUiModel("Sponsor", "url", "id", null, null, null),
            ),
        ),
        chromecastButtonConnectionState = ConnectionState.Connected,
        isPortraitTileRatioEnabled = false,
    ),
    onEvent = {},
)

/**
 * Draws only the bottom navigation spacer, with no screen or top bar around it.
 */
@Composable
private fun topBarPreview() {
    bottomNavSpacer()
}
