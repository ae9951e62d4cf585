package com.dortano.legacy.monolith.pdp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import episodes.EpisodesState.EpisodesData
import app.features.FeatureFlag
import javax.inject.Inject
import kotlinx.coroutines.launch
import pdp.series.Episode

/**
 * Episode-list state for a product detail page, built from the page's arguments, merged privacy
 * restrictions and label strings.
 */
class PdpEpisodesViewModel @Inject constructor(
    private val pdpArgs: PdpArguments,
    private val privacyRestrictionProvider: SeriesPrivacyMerger,
    private val labels: Labels,
) : ViewModel() {

    fun onDownloadSeasonButtonClick(openQualityPicker: () -> Unit) {
        viewModelScope.launch {
            openQualityPicker.invoke()
        }
    }

    /**
     * Returns a copy of the clicked item's metadata with the page's campaign and privacy data; the
     * original metadata is left unchanged.
     */
    private suspend fun pdpPlaybackMetadata(playback: ClickAction.Playback): VideoMetaData {
        return playback.videoMetadata.copy(
            campaign = if (pdpArgs.campaign?.shouldShowCampaign == true) {
                pdpArgs.campaign
            } else {
                pdpArgs.fallbackCampaign
            },
            privacyRestrictions = privacyRestrictionProvider.mergePrivacyRestrictions(
                playlistPrivacyRestrictions = pdpArgs.privacyRestrictions?.let { ArrayList(it) },
                videoMetaPrivacyRestrictions = playback.videoMetadata.privacyRestrictions,
            ),
            linkedUserState = pdpArgs.privacyRestrictions?.let { ArrayList(it) },
        )
    }

    /**
     * A null bitrate is passed through to the downloader unchanged.
     */
    private fun startDownloadSeason(selectedBitrate: Int?) {
        viewModelScope.launch {
            seasonDownloader.get().downloadSeason(selectedBitrate)
        }
    }

    private suspend fun setData(
        episodesModel: EpisodesData,
        selectedEpisode: Episode?,
        isDownloadAllowed: Boolean,
        showSeasonLoading: Boolean = false,
    ) {
        // Premium upsell is shown when the user can't download but at least one episode is downloadable.
        val disableDownload = !isDownloadAllowed &&
            episodesModel.freeEpisodesList.any { it.asset.isDownloadable() } &&
            featureFlags.isEnabled(FeatureFlag.DownloadWithPremiumCTA)

        // The season button and the premium upsell each need their own feature flag, and both
        // require at least one downloadable free episode; they differ only in isDownloadAllowed,
        // so at most one can be true.
        val enableDownloadSeason = featureFlags.isEnabled(FeatureFlag.DownloadSeasonCTA) &&
            isDownloadAllowed &&
            episodesModel.freeEpisodesList.any { it.asset.isDownloadable() }

        // Does nothing while the current view state is null, because the copy is only made from an
        // existing value.
        viewStateLiveDataFor.value = viewStateLiveDataFor.value?.copy(
            episodesModel = episodesModel,
            seasonSelected = (episodesModel.selectedSeason?.title ?: "").takeUnless { episodesModel.isSample }
                ?: labels.getFormattedString(LabelStringIds.defaultSeasonTitle),
            seasonSelectorList = episodesModel.seasonSelectorList,
            selectedEpisode = selectedEpisode ?: viewStateLiveDataFor.value?.selectedEpisode,
            freeEpisodesList = episodesModel.freeEpisodesList,
            isEmpty = hasMultipleSeasonsOf(episodesModel.seasonSelectorList)
                .takeIf { !episodesModel.isSample } == true,
            selectedSeason = episodesModel.selectedSeason,
            disableDownload = disableDownload,
            showSeasonLoading = showSeasonLoading,
            showDownloadSeasonButton = enableDownloadSeason,
        )
    }
}
