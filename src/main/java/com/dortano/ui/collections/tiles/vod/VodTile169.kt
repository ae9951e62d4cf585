/*
 * Renders a clickable tile from a VodTile169UiModel by filling the slots of TileScaffold169.
 * Whether titleArtUrl is non-blank decides the layout. With title art, that URL becomes the
 * background, the tune-in badge may appear and the title is set as the tile's content description.
 * Without it, the model's background URL is used and a title plus metadata row are drawn in the
 * content slot. Override image errors are passed to the caller from a LaunchedEffect, and the
 * channel logo carries its own accessibility label.
 */
package com.dortano.ui.collections.tiles.vod

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import app.format.formattedAsAccessibilityLabel

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.ChannelLogo169
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.TuneInBadge169

import app.tiles3.TileUiModel as TileImage
import app.ui.size.MaxAvailableDimension
import app.tiles3.VodTile169UiModel

import ui.common.OverrideImageError

@Composable
fun VodTile169(
    model: VodTile169UiModel,
    onClick: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (model.overrideImageErrors.isNotEmpty()) {
        // Keying the effect on the error set means the callback runs again only when the set
        // changes, not on every recomposition; an empty set never starts the effect.
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }

    val accessibilityLabel = "".formattedAsAccessibilityLabel(channelName = model.channelName)
    val hasTitleArt = model.titleArtUrl.isNotNullOrBlank()

    // The fallback URLs always come from backgroundImageUrl, even when the primary URL is the
    // title art.
    TileImage.BackgroundImageUrl(
        url = if (hasTitleArt) model.titleArtUrl else model.backgroundImageUrl.url,
        fallbackUrls = model.backgroundImageUrl.fallbackUrls,
    ).let { backgroundImageUrl ->
        val displayMetadata = !hasTitleArt
        // With title art the tile announces the title instead of showing metadata
        val modifier3 = if (hasTitleArt) modifier.semantics { titleSemantics(model) } else modifier

        // isPlaceholder receives displayMetadata, so it is true exactly when there is no title
        // art.
        TileScaffold169(
            id = model.id,
            backgroundImageUrl = backgroundImageUrl,
            modifier = modifier3,
            isPlaceholder = displayMetadata,
            onClick = onClick,
            startTop = { loadingSlot(model) },
            startBottom = { badgeSlot(model, hasTitleArt) },
            endBottom = { tileLabelSlot(model, accessibilityLabel) },
            content = { bottomContentSlot(hasTitleArt, model)
            }
        )
    }
}

@Composable
private fun BoxScope.loadingSlot(model: VodTile169UiModel) {
    // The top-start slot holds only the premium badge, and stays empty when showPremiumBadge is
    // false.
    if (model.showPremiumBadge) {
        PremiumBadge169()
    }
}

@Composable
private fun BoxScope.badgeSlot(
    model: VodTile169UiModel,
    hasTitleArt: Boolean
) {
    // The badge needs both a non-null tuneInBadge and title art; tiles without title art never
    // show it.
    if (model.tuneInBadge != null && hasTitleArt) {
        TuneInBadge169(
            badge = model.tuneInBadge,
        )
    }
}

@Composable
private fun BoxScope.tileLabelSlot(
    model: VodTile169UiModel,
    accessibilityLabel: String
) {
    // The logo's content description is the label computed once in VodTile169.
    ChannelLogo169(
        imageName = model.channelLogoUrl,
        imageWidth = MaxAvailableDimension,
        modifier = Modifier.semantics { labelSemantics(accessibilityLabel) }
    )
}

private fun SemanticsPropertyReceiver.labelSemantics(accessibilityLabel: String) {
    contentDescription = accessibilityLabel
}

@Composable
private fun BoxScope.bottomContentSlot(
    hasTitleArt: Boolean,
    model: VodTile169UiModel
) {
    // With title art this slot renders nothing, because the title is announced through semantics
    // instead.
    if (!hasTitleArt) {
        Column {
            model.title?.let {
                TileSubtitle169(
                    title = it
                )
            }
            MetadataRow(
                metadata = model.metadata,
            )
        }
    }
}


private fun SemanticsPropertyReceiver.titleSemantics(model: VodTile169UiModel) {
    // A null title yields an empty description rather than leaving the property unset.
    this.contentDescription = model.title ?: ""
}

@Composable
private fun MetadataRow(
    metadata: VodTile169UiModel.Metadata,
    modifier: Modifier = Modifier
) {

    TileMetadataRow169(
        modifier = modifier,
        rating = metadata.ratingIconUrl,
        score = metadata.rating,
        labels = buildList {
            // Labels keep this order: category first, then year. For example, movie metadata with
            // category "Drama" and year 2019 gives ["Drama", "2019"], while other metadata types
            // contribute only the category.
            metadata.category?.let { this += it }
            if (metadata is VodTile169UiModel.MovieMetadata) {
                metadata.year?.let { this += it.toString() }
            }
        },
    )
}
