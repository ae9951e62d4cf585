/*
 * Starts playback for the current item of a StartPlaybackSessionItem, then records the whole item
 * list, the HUD metadata and an analytics breadcrumb. invoke first settles whether the start
 * counts as a resume, with forceAutoPlay forcing it to false. startSession then maps the current
 * CoreSessionItem to a SessionItemBase by subtype, builds SessionOptions through the factory and
 * the bookmark use case, maps session metadata with location and A/B profile id, and hands all of
 * it to the PlaybackController with a prefetch id. Repository updates and the breadcrumb run only
 * after startSession returns, so a thrown PlayerError skips them.
 */
package com.dortano.player.legacy.usecase

import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
import com.dortano.player.legacy.GetLocationForPlayback
import com.dortano.player.legacy.factory.PlaybackSessionStarter
import com.dortano.player.legacy.mapper.CoreSessionItemMapper
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.repository.HudMetadataRepository
import com.dortano.player.repository.MuteStore
import provider.Provider
import playback.error.DownloadErrorCode
import playback.session3.SessionItemAbMapper
import playback.session3.SessionItemRefresher
import app.player3.SessionItemBase
import app.player3.SessionOptions
import playback.mode.PlaybackMode
import app.playererror.PlayerError
import app.playererror.PlayerErrorType
import prefetch.PrefetchSession
import playback.session.ResumePlaybackUseCase
import player.legacysession.StartPlaybackSessionItem

@Suppress("CyclomaticComplexMethod", "LongParameterList")
internal class StartSessionUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val hudMetadataRepository: HudMetadataRepository,
    private val coreSessionItemToSessionMetadataMapper: SessionItemAbMapper,
    private val coreSessionItemToDownloadSessionItemMapper: SessionItemRefresher,
    private val userTracking: AnalyticsTracker,
    private val getLocationForPlayback: GetLocationForPlayback,
    private val getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    private val addBookmarkToCoreSessionItemStartPositionUseCase: AddBookmarkToCoreSessionItemStartPositionUseCase,
    private val configs: Provider,
    private val sessionOptionsForCoreSessionFactory: PlaybackSessionStarter,
    private val mutedStatusRepository: MuteStore,
    private val getCurrentPersonaSelectedTalviTiaUseCase: GetCurrentPersonaSelectedTalviTiaUseCase,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase
) : ResumePlaybackUseCase {
    /**
     * Gives the flag that the session factory receives. Non-resumed starts are always allowed. For
     * example, a resumed Linear item gives true, but the same item gives false while
     * picture-in-picture is active, because that check runs before the type checks.
     */
    private fun isSessionStartAllowed(
        isResumingPlayback: Boolean,
        coreSessionItem: CoreSessionItem
    ): Boolean {
        if (!isResumingPlayback) {
            return true
        }
        // Reads the picture-in-picture state once, at call time. A later change does not revisit
        // this decision.
        if (observeIsDeviceInPictureInPictureModeUseCase().value) {
            return false
        }
        // Any one condition is enough. A resumed item that is not Linear or Sle, has another HUD
        // mode, is not from a Playlist and is not raw gets false.
        return coreSessionItem.playbackType == CorePlaybackType.Linear ||
            coreSessionItem.playbackType == CorePlaybackType.Sle ||
            coreSessionItem.hudType == PlaybackMode.VodChannel ||
            coreSessionItem.hudType == PlaybackMode.VodChannelMini ||
            coreSessionItem.playbackOrigin == PlaybackOrigin.Playlist ||
            coreSessionItem is CoreSessionItem.CoreRawSessionItem
    }

    /**
     * The factory builds the options first. The bookmark use case then takes those options and
     * isResumingPlayback and returns the options that are actually used, so the two steps must
     * keep this order.
     */
    private suspend fun createSessionOptionsWithBookmarkAddedAtStartPosition(
        isResumingPlayback: Boolean,
        startPlaybackSessionItem: StartPlaybackSessionItem
    ): SessionOptions {
        val isSessionStartAllowed = isSessionStartAllowed(
            isResumingPlayback = isResumingPlayback,
            coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem
        )
        // A null coreSessionOptions and a null stopSessionUponEmbargo both give false.
        val isPeraflAudienceRequestRequired: Boolean =
            startPlaybackSessionItem.coreSessionOptions?.stopSessionUponEmbargo ?: false

        val sessionOptions = sessionOptionsForCoreSessionFactory.startPlayback(
            isSessionStartAllowed,
            startPlaybackSessionItem,
            isPeraflAudienceRequestRequired
        )

        return addBookmarkToCoreSessionItemStartPositionUseCase(
            params = AddBookmarkToCoreSessionItemStartPositionUseCase.Params(
                startPlaybackSessionItem,
                sessionOptions,
                isResumingPlayback
            )
        )
    }

    /**
     * The content id feeds only the analytics breadcrumb. OVP items use assetId or
     * providerVariantId according to coreOVPType, with null turned into an empty string. Raw items
     * give an empty string, and download items give contentId.
     */
    private fun getSessionContentId(
        sessionItem: CoreSessionItem
    ): String = when (sessionItem) {
        is CoreSessionItem.CoreOvpSessionItem -> when (sessionItem.coreOVPType) {
            CoreOvpContentIdType.ASSET_ID -> sessionItem.assetId
            CoreOvpContentIdType.PROVIDER_VARIANT_ID -> sessionItem.providerVariantId
        }.orEmpty()

        is CoreSessionItem.CoreRawSessionItem -> ""

        is CoreSessionItem.CoreDownloadSessionItem -> sessionItem.contentId
    }

    @Suppress("ThrowsCount", "CyclomaticComplexMethod")
    private suspend fun startSession(startPlaybackSessionItem: StartPlaybackSessionItem, isResumingPlayback: Boolean) {
        val sessionOptions: SessionOptions?
        val sessionItem: SessionItemBase = when (val coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                // The persona value and the territory are read only for OVP items. A null locale
                // passes a null territory to the mapper.
                val talviTia = getCurrentPersonaSelectedTalviTiaUseCase()

                val locale = getLocalisationUseCase()

                CoreSessionItemMapper.mapOvp(
                    coreSessionItem,
                    talviTia,
                    locale?.activeTerritory
                )
            }

            is CoreSessionItem.CoreDownloadSessionItem -> {
                // A null refresh result aborts the start with an AssetNotDownloaded PlayerError.
                // The error propagates out of invoke, so the item list, the HUD metadata and the
                // breadcrumb are not updated.
                coreSessionItemToDownloadSessionItemMapper.refresh(coreSessionItem)
                    ?: throw PlayerError(
                        errorCode = DownloadErrorCode.AssetNotDownloaded.code(),
                        errorType = PlayerErrorType.AssetIsNotDownloaded,
                        null,
                        null
                    )
            }

            is CoreSessionItem.CoreRawSessionItem -> {
                CoreSessionItemMapper.mapRaw(coreSessionItem)
            }
        }

        // Only an explicit true mutes. False or null leaves the stored mute state as it is, and
        // this code never unmutes.
        if (startPlaybackSessionItem.coreSessionOptions?.startMutedOverride == true) {
            mutedStatusRepository.setMuted(isMuted = true)
        }

        sessionOptions = createSessionOptionsWithBookmarkAddedAtStartPosition(isResumingPlayback, startPlaybackSessionItem)

        val location = getLocationForPlayback()
        val abProfileId = getBelnoVanAbProfileIdUseCase()

        // Metadata is mapped from the core item, not from the mapped sessionItem. A null subBrand
        // becomes an empty string.
        val sessionMetadata =
            coreSessionItemToSessionMetadataMapper.mapWithProfile(
                value = startPlaybackSessionItem.currentCoreSessionItem,
                locationEntity = location,
                abProfileId = abProfileId,
                affiliateSubBrandName = configs.get().brandConfig.subBrand.orEmpty()
            )

        // The prefetch id comes from the same current core item, so the controller can match this
        // start to a prefetched session for that item.
        val prefetchSessionId: PrefetchSession.PrefetchSessionId =
            PrefetchSession.PrefetchSessionId.fromSessionItem(
                coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem
            )

        // The mapped item, the options, the metadata and the prefetch id are handed over together
        // in one call.
        sessionControllerRepository.startSessionWithPrefetch(
            sessionItem = sessionItem,
            options = sessionOptions,
            sessionMetadata = sessionMetadata,
            prefetchSessionId = prefetchSessionId
        )
    }

    override suspend operator fun invoke(params: ResumePlaybackUseCase.Params) {
        val startPlaybackSessionItem = params.sessionItem
        val coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem
        // The id is computed before the session starts but is used only in the breadcrumb below.
        val sessionContentId = getSessionContentId(coreSessionItem)
        // forceAutoPlay wins over the caller's flag. For example, params.isResumingPlayback true
        // with forceAutoPlay true gives false, which makes isSessionStartAllowed return true
        // without any PiP or type checks.
        val isResumingPlayback = if (startPlaybackSessionItem.coreSessionOptions?.forceAutoPlay == true) {
            false
        } else {
            params.isResumingPlayback
        }
        startSession(startPlaybackSessionItem, isResumingPlayback)

        // The full list and the current index are stored only after the session start has
        // succeeded.
        coreSessionItemRepository.setSessionItems(
            coreSessionItemList = startPlaybackSessionItem.coreSessionItems,
            currentCoreSessionItemIndex = startPlaybackSessionItem.currentCoreSessionItemIndex
        )

        // The HUD metadata comes from the current item, which was captured before startSession
        // ran.
        hudMetadataRepository.setHudMetadata(coreSessionItem.hudMetadata)

        // The title comes from the current item, but the origin is taken from the first item in
        // the list, which can differ when the current index is not zero.
        userTracking.leaveBreadcrumb(
            breadcrumb = AnalyticsEvent.Playback(
                title = coreSessionItem.hudMetadata.title.orEmpty(),
                providerVariantId = sessionContentId,
                origin = startPlaybackSessionItem.coreSessionItems.first().playbackOrigin.toString()
            )
        )
    }
}
