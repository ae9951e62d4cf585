/*
 * Renders one live-event tile of the showcase carousel inside ShowcaseCarouselTileScaffold,
 * stacking an optional channel logo, the title, channel and airing label, age rating, animated
 * additional metadata, an optional sponsor ad and the button row. The content column and metadata
 * row read one player-visibility flag, derived from hasActivePlayback for the model id. The
 * additional metadata component reports a DrareLiaPosition into a remembered state. That state is
 * attached to every tile click and CTA click, so the caller learns which position was last
 * reported.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ChannelAgeRating
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselAdditionalMetadata
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileSponsorAd
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.defaultSpacing
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.shouldShowContextualMetadata
import com.dortano.ui.collections.tilecomponents.showcasecarousel.shouldShowDrareLiaMetadata
import collections.cta.CollectionsCtaSetUiModel
import live.details.DrareLiaPosition
import app.tiles3.LiveEventTileUiModel.AdditionalMetadata
import app.tiles3.TrackableItem
import app.tiles3.ShowcaseCarouselSingleLiveEventTileUiModel

/**
 * isSelected is handed on as a lambda rather than a Boolean, so each child reads it itself; player
 * and hasActivePlayback go to the scaffold unchanged, and hasActivePlayback is also queried here
 * for the model id.
 */
@Composable
internal fun ShowcaseCarouselSingleLiveEventTile(
    model: ShowcaseCarouselSingleLiveEventTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: (DrareLiaPosition?) -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type, DrareLiaPosition?) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor?) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Keyed on model.id, so when the tile is rebound to another event the state is recreated and
    // the position reported for the previous event drops back to null.
    val selectedItem = remember(model.id) { mutableStateOf<DrareLiaPosition?>(null) }
    // The lambda reads selectedItem.value when the click happens, not when it is composed, so the
    // latest reported position is sent. Remembering it on the callback and state keeps the same
    // lambda instance across recompositions.
    val onTileClickWrapped: () -> Unit =
        remember(onTileClick, selectedItem) { { onTileClick(selectedItem.value) } }
    // Same approach for CTA clicks: the CTA type comes from the scaffold and the position is read
    // at click time.
    val onTileCtaClickWrapped: (CollectionsCtaSetUiModel.Type) -> Unit =
        remember(onCtaClick, selectedItem) { { onCtaClick(it, selectedItem.value) } }

    ShowcaseCarouselTileScaffold(
        model = model,
        onTileClick = onTileClickWrapped,
        onCtaClick = onTileCtaClickWrapped,
        onMoreOptionsClick = onMoreOptionsClick,
        onPaletteReady = onPaletteReady,
        isSelected = isSelected,
        modifier = modifier,
        player = player,
        hasActivePlayback = hasActivePlayback,
    ) {
        // Computed once per composition of the scaffold content, so the content column and the
        // metadata row always receive the same value.
        val showPlayer =
            isPlayerVisible(hasActivePlayback(model.id))

        // The logo is drawn only when the channelLogoUrl value, after takeUnlessNoLogo, is neither
        // null nor blank; otherwise no logo slot is composed at all.
        if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
            // The elvis fallback only turns the nullable property into the non-null String this
            // parameter takes.
            ShowcaseCarouselTileChannelLogo(
                logoUrl = model.channelLogoUrl ?: "",
                contentDescription = model.channelName,
                isSelected = isSelected,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            )
        }

        ShowcaseCarouselContentColumn(
            isPlayerVisible = showPlayer,
        ) {
            // Hero title/logo
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(1f, fill = false),
            )

            // Metadata
            ShowcaseCarouselMetadataColumn(
                verticalArrangement = Arrangement.Top,
            ) {
                // Channel name and live/airing label
                ChannelAgeRating(
                    channelName = model.channelName,
                    isAiring = model.isLiveAiring,
                    isSelected = isSelected,
                )

                // Metadata items
                ShowcaseCarouselMetadataRow(
                    items = emptyList(),
                    isSelected = isSelected,
                    modifier =
                    Modifier.padding(top = defaultSpacing),
                    isPlayerVisible = showPlayer,
                    certificate = model.ageRating?.display,
                    certificateDescription = model.ageRating?.pictogram,
                )

                // The live details check only runs when the contextual metadata is not shown
                val showLiveInfoAdditionalMetadata =
                    model.additionalMetadata?.contextualMetadata?.shouldShowContextualMetadata() == true ||
                        model.additionalMetadata?.drareLiaMetadata?.shouldShowDrareLiaMetadata() == true

                // Enter and exit each combine three 500 ms animations that run together. The slide
                // offset is half the content height, so an 80 px block starts or ends 40 px away
                // while it also expands or shrinks and fades.
                AnimatedVisibility(
                    visible = showLiveInfoAdditionalMetadata,
                    enter = slideInVertically(tween(500)) { it / 2 } +
                        expandVertically(tween(500)) +
                        fadeIn(tween(500)),
                    exit = slideOutVertically(tween(500)) { it / 2 } +
                        shrinkVertically(tween(500)) +
                        fadeOut(tween(500)),
                ) {
                    // Holds the last additional metadata, so that the component keeps its content while AnimatedVisibility hides it
                    var selectedItemSaved: AdditionalMetadata? by remember { mutableStateOf(model.additionalMetadata) }
                    // During the exit animation the flag is already false but the content is still
                    // composed, so the saved value is left untouched and the old metadata stays on
                    // screen until it fades out. Once the exit finishes the content leaves
                    // composition and the remembered value is discarded. On the next entry it
                    // starts again from model.additionalMetadata.
                    if (showLiveInfoAdditionalMetadata) {
                        // Save the value of additionalMetadata if visible
                        selectedItemSaved = model.additionalMetadata
                    }
                    // Pass our saved value to keep the last component on the screen when the visibility is off
                    ShowcaseCarouselAdditionalMetadata(
                        metadata = selectedItemSaved,
                        isSelected = isSelected,
                        modifier = Modifier
                            .padding(top = defaultSpacing),
                        onDrareLiaPosition = { selectedItem.value = it },
                    )
                }

                // The sponsor ad is shown only when the model has one and its imageUrl is neither
                // null nor blank; otherwise nothing is composed and neither ad callback can fire
                // from here.
                model.sponsorAd?.takeIf {
                    it.imageUrl.isNotNullOrBlank()
                }?.let { sponsorAd ->
                    ShowcaseCarouselTileSponsorAd(
                        onPlatformPromotionAdUiModel = sponsorAd,
                        isSelected = isSelected,
                        onSponsorAdDisplay = onSponsorAdDisplay,
                        onSponsorAdFail = onSponsorAdFail,
                    )
                }
            }

            // The button row gets its own lambda instead of onTileCtaClickWrapped, but it likewise
            // reads selectedItem.value at click time, so its CTAs carry the same position.
            ButtonRow(
                model = model,
                onCtaClick = { onCtaClick(it, selectedItem.value) },
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding),
            )
        }
    }
}
