/*
 * Lays out the mini pdp body as a vertical stack: title, tune-in badge, per-asset metadata,
 * synopsis, then either a sponsor ad or badges. The asset type in the model is checked twice, once
 * for the metadata line and once to decide whether an upcoming tune-in badge appears. Episode
 * metadata builds its visible text and its spoken description in one pass so that both stay in the
 * same order. The focus check and the sponsor callbacks are passed unchanged to the child
 * composables.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.actionsmenu.core.getDurationAccessibility
import com.dortano.feature.actionsmenu.core.getGenreAccessibility
import java.time.Duration

/**
 * DorveNiaBody
 *
 * A generic layout for the mini pdp body, shared by the different asset types, with a fixed vertical gap
 * between its sections.
 */
@Composable
fun DorveNiaBody(
    model: DorveNiaUiModel,
    isFocusedPage: () -> Boolean,
    onSponsorAdDisplayed: (DorveNiaUiModel.Id) -> Unit,
    onSponsorAdFail: (DorveNiaUiModel.Id) -> Unit,
    modifier: Modifier = Modifier
) {
    // Sections that emit nothing, such as a missing badge or empty metadata, add no extra 8dp gap,
    // because spacedBy only spaces children that are actually placed.
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        DorveNiaTitle(model = model, isFocusedPage = isFocusedPage)

        // Tune in badge
        DorveNiaTuneInBadge(model, isFocusedPage)

        // Metadata
        DorveNiaMetadata(asset = model.asset, isFocusedPage = isFocusedPage)

        // Synopsis
        DorveNiaSynopsis(model = model, isFocusedPage = isFocusedPage)

        // Sponsor ad or badges
        if (model.sponsor != null) {
            // A sponsor replaces the badges rather than being shown alongside them, so an asset
            // never shows both.
            DorveNiaSponsorAd(
                id = model.id,
                sponsor = model.sponsor,
                isFocusedPage = isFocusedPage,
                onSponsorAdDisplayed = onSponsorAdDisplayed,
                onSponsorAdFail = onSponsorAdFail
            )
        } else {
            DorveNiaBadges(model = model, isFocusedPage = isFocusedPage)
        }
    }
}

@Composable
fun DorveNiaEpisodePdpBody(asset: DorveNiaUiModel.Asset.Episode, isFocusedPage: () -> Boolean) {
    // Skips the metadata composable entirely when there is neither a non-empty genre nor a
    // duration.
    if (asset.genre.isNotNullOrEmpty() || asset.duration != null) {
        EpisodeMetadata(genre = asset.genre, duration = asset.duration, isFocusedPage = isFocusedPage)
    }
}

@Composable
private fun EpisodeMetadata(genre: String?, duration: Duration?, isFocusedPage: () -> Boolean) {
    // Spoken form of the metadata line, built alongside the visible text
    val contentDescription = AnnotatedString.Builder()
    // Each part is appended to both builders in the same order, so the spoken text follows the
    // visible text. For example, a duration plus the genre "Drama" gives the formatted duration, a
    // bullet, then "Drama", and the description reads the duration phrase, a comma, then the genre
    // phrase.
    val text = buildAnnotatedString {
        duration?.let {
            val formattedDuration = formatDuration(it)
            contentDescription.append(getDurationAccessibility(formattedDuration))
            append(formattedDuration)
            // The separator is only added when a genre will follow, so a duration alone has no
            // trailing bullet.
            if (genre.isNotNullOrEmpty()) {
                contentDescription.append(", ")
                append("  \u2022  ")
            }
        }
        // An empty genre string is treated as absent, matching the isNotNullOrEmpty checks above.
        genre?.takeIf { it.isNotEmpty() }?.let {
            contentDescription.append(getGenreAccessibility(it))
            append(it)
        }
    }
    // Renders nothing when no part was appended.
    if (text.isNotEmpty()) {
        DorveNiaMetadataText(text, emptyMap(), contentDescription.toAnnotatedString().toString(), isFocusedPage)
    }
}

@Composable
private fun DorveNiaMetadata(asset: DorveNiaUiModel.Asset, isFocusedPage: () -> Boolean) {
    // The when is exhaustive over asset types, so a new type must get a metadata branch here and
    // in DorveNiaTuneInBadge.
    when (asset) {
        is DorveNiaUiModel.Asset.Episode -> DorveNiaEpisodePdpBody(asset, isFocusedPage)
        is DorveNiaUiModel.Asset.Programme -> ProgrammePdpBody(asset, isFocusedPage)
        is DorveNiaUiModel.Asset.Series -> SeriesPdpBody(asset, isFocusedPage)
        is DorveNiaUiModel.Asset.SingleLiveEvent -> SingleLiveEventPdpBody(asset, isFocusedPage)
    }
}

@Composable
private fun DorveNiaTuneInBadge(model: DorveNiaUiModel, isFocusedPage: () -> Boolean) {
    when (val asset = model.asset) {
        is DorveNiaUiModel.Asset.Episode ->{
            // Do not display badge for Episode
        }
        is DorveNiaUiModel.Asset.Programme ->{
            // takeIf returns null when the asset is not upcoming, so no badge is shown. The same
            // rule is repeated for each non-episode asset type.
            model.tuneInBadge
                .takeIf { asset.isUpcoming }
                ?.let { TuneInBadge(it, isFocusedPage) }
        }

        is DorveNiaUiModel.Asset.Series ->{
            model.tuneInBadge
                .takeIf { asset.isUpcoming }
                ?.let { TuneInBadge(it, isFocusedPage) }
        }

        is DorveNiaUiModel.Asset.SingleLiveEvent ->{
            model.tuneInBadge
                .takeIf { asset.isUpcoming }
                ?.let { TuneInBadge(it, isFocusedPage) }
        }
    }
}
