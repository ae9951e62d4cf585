/*
 * Handles the product page's share action. It reads item details from the page arguments and the
 * current asset content from the shared page state, then sends a share analytics event. It then
 * asks the deeplink builder for a share URL and publishes that URL to the navigation state so the
 * share sheet opens. The private extension helpers turn domain values (access right, badging,
 * content type, title) into the share analytics types. Instances come from the assisted factory,
 * which supplies the page state, arguments and coroutine scope; the work runs in that scope on the
 * main dispatcher.
 */
package com.dortano.legacy.monolith.pdp.delegation.socialshare

import badging.BadgingInfo
import badging.BadgingType
import badging.ContentType as ShareContentType
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.ui.core.asEvent
import app.content.ContentIdType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import social.share.ShareAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.pdp2.PdpStateDelegation
import pdp.series.Episode
import app.share.ShareDeeplinkBuilder

/**
 * [SocialShareAction] delegator implementation
 */
class SocialShareDelegatorImpl @AssistedInject constructor(
    private val getSocialShareText: ShareDeeplinkBuilder,
    private val analytics: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    @Assisted
    private val state: PdpStateDelegation,
    @Assisted
    private val pdpArgs: PdpContent,
    @Assisted
    private val viewModelScope: CoroutineScope
) : SocialShareAction {

    override fun share() {
        viewModelScope.launch(dispatcherProvider.main()) {
            val details = pdpArgs.itemBasicDetails
            // Content may be null, and then each analytics field drawn from it falls back to null,
            // or to an empty string for the joined genres.
            val content = state.pdpState.value.asset?.peekContent()
            // If any of the three checks below fails, the coroutine ends quietly: no analytics
            // event is sent and no share sheet is requested.
            val itemAssetType: ContentIdType = pdpArgs.pdpType
                .toContentType() ?: return@launch
            if (details == null) return@launch
            val targetId: String = details.providerIdFor(pdpArgs.pdpType) ?: return@launch

            // The event is sent before the URL is built, so it is logged even when the builder
            // later returns null.
            analytics.onEvent(
                ShareAnalytics.PdpSocialShare(
                    title = details.itemTitle.orEmpty(),
                    boundId = content?.boundId,
                    unboundId = content?.unboundId,
                    itemAccessRight = content?.itemAccessRight.mapAccessRight(),
                    contentType = details.mapContentType(),
                    genresAndSubGenres = (content?.itemGenreList.orEmpty() +
                        content?.itemSubGenreList.orEmpty())
                        .distinct()
                        .filterNotNull()
                        .joinToString(","),
                    channel = content?.itemChannelName,
                    genre = content?.itemGenreList?.firstOrNull(),
                    badging = content?.itemBadging?.mapBadging(),
                    videoTitle = content.resolveTitle()
                )
            )

            val title = details.itemTitle

            // A null URL means navigation state is left untouched; a non-null one is wrapped as an
            // event and set on the share-sheet field.
            getSocialShareText.buildShareUrl(
                title = title,
                deeplinkType = itemAssetType,
                sharableId = targetId
            )?.let { url ->
                state.navigationState.update { it.copy(openShareSheet = url.asEvent()) }
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope,
        ): SocialShareDelegatorImpl
    }

    /**
     * For an episode the video title is the series name rather than the item's own title; a null
     * receiver yields null.
     */
    private fun ItemBasicDetails?.resolveTitle(): String? = when (this) {
        is Episode -> this.seriesName
        else -> this?.itemTitle
    }

    /**
     * Maps one to one, and a missing access right stays null instead of becoming Unknown.
     */
    private fun AssetAccessRight?.mapAccessRight(): BadgingType? =
        when (this) {
            null -> null
            AssetAccessRight.FULL -> BadgingType.Full
            AssetAccessRight.NONE -> BadgingType.None
            AssetAccessRight.MIXED -> BadgingType.Mixed
            AssetAccessRight.Unknown -> BadgingType.Unknown
        }

    /**
     * Copies the badging into the share analytics shape. The tune-in value becomes its label, and
     * the audio tracks are passed through unchanged.
     */
    private fun Badging.mapBadging(): BadgingInfo {
        val mappedVideoFormats = this.videoFormats.map { vf ->
            BadgingInfo.VideoFormat(
                videoFormat = vf.videoFormat,
                colourSpaces = vf.colourSpaces
            )
        }

        val mappedTuneInBadging = this.tuneInBadging?.let { tib ->
            BadgingInfo.TuneInBadging(
                message = tib.message,
                formattedMessage = tib.formattedMessage,
                label = tib.value
            )
        }

        return BadgingInfo(
            videoFormats = mappedVideoFormats,
            audioTracks = this.audioTracks,
            tuneInBadging = mappedTuneInBadging
        )
    }

    /**
     * Only the catalogue series and season types are recognised; any other result of parsing the
     * asset type string gives Unknown.
     */
    private fun ItemBasicDetails?.mapContentType(): ShareContentType =
        when (ContentType.fromString(this?.itemAssetType)) {
            ContentType.TYPE_CATALOGUE_SERIES -> ShareContentType.Series
            ContentType.TYPE_CATALOGUE_SEASON -> ShareContentType.CatalogueSeason
            else -> ShareContentType.Unknown
        }
}
