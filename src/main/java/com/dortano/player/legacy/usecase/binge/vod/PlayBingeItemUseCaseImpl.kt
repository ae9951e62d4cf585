/*
 * Plays a queued binge item: either the single queued next item, or one picked by index from the
 * queued list. Each path reads the current value from its flow once and returns without changes
 * when nothing is found. Otherwise it clears the queued state and the widget action, then hands
 * the item to playItem. playItem either starts a player session with the origin set to Binge, or
 * opens the detail page when the item can't be played directly or is a series.
 */
package com.dortano.player.legacy.usecase.binge.vod

import ads.api.AdMapper
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.nextup.NextUp
import nextup.toContentItem
import nextup.toContentItemFromDownload
import app.pdp.navigation.PdpDestination
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.BingedSessionItemListener
import com.dortano.player.model.session.PlaybackOrigin
import kotlinx.coroutines.flow.firstOrNull
import playback.session.PlaySessionUseCase
import playeractions.SetActionUseCase

internal class PlayBingeItemUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val trackBingeUseCase: BingedSessionItemListener,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val dispatchNavigationFromPlayerUseCase: AdMapper,
    private val getVodBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
    private val getVodBingeQueuedItemsUseCase: GetVodBingeQueuedItemsUseCase,
    private val setVodBingeQueuedItemsUseCase: SetVodBingeQueuedItemsUseCase,
    private val setVodBingeWidgetActionUseCase: SetActionUseCase,
) : PlayBingeItemUseCase {
    /**
     * Marks the item as started by binge; each subtype needs its own branch because copy is
     * declared on each subtype.
     */
    private fun CoreSessionItem.withBingeOrigin(): CoreSessionItem = when (this) {
        is CoreSessionItem.CoreOvpSessionItem -> copy(origin = PlaybackOrigin.Binge)
        is CoreSessionItem.CoreDownloadSessionItem -> copy(origin = PlaybackOrigin.Binge)
        is CoreSessionItem.CoreRawSessionItem -> copy(origin = PlaybackOrigin.Binge)
    }

    private suspend fun playNextItem() {
        // Takes only the current emission; an empty flow or a null item ends here and leaves the
        // queued state untouched.
        val queuedItemCoreSessionItem = getVodBingeQueuedCoreSessionItemUseCase()
            .firstOrNull() ?: return

        // Clearing happens before playItem, so the queued item and widget action are reset even
        // when playItem returns early.
        setVodBingeQueuedCoreSessionItemUseCase(null)
        setVodBingeWidgetActionUseCase(SetActionUseCase.SetActionParams(null))
        playItem(queuedItemCoreSessionItem)
    }

    private suspend fun playNextItemAtIndex(index: Int) {
        // getOrNull turns an out-of-range index into a no-op: with three queued items, index 3 or
        // -1 yields null and returns.
        val queuedItemCoreSessionItem = getVodBingeQueuedItemsUseCase()
            .firstOrNull()?.getOrNull(index) ?: return

        // Unlike the next-item path, this one also empties the queued list.
        setVodBingeQueuedItemsUseCase(emptyList())
        setVodBingeQueuedCoreSessionItemUseCase(null)
        setVodBingeWidgetActionUseCase(SetActionUseCase.SetActionParams(null))
        playItem(queuedItemCoreSessionItem)
    }

    private suspend fun playItem(queuedItem: NextUp) {
        when (queuedItem) {
            is NextUp.Item -> {
                val coreSessionItem = queuedItem.coreSessionItem
                if (queuedItem.userCanPlayNextItem) {
                    // Binge tracking fires here only when PrefetchVodBinge is disabled.
                    if (!featureFlags.isEnabled(FeatureFlag.PrefetchVodBinge)) {
                        trackBingeUseCase.onBinged(coreSessionItem)
                    }
                    offerToStartPlayerSessionUseCase(
                        PlaySessionUseCase.PlaySessionParams(
                            coreSessionItem.withBingeOrigin(),
                        ),
                    )
                } else {
                    // Item can't be played directly, open its detail page instead
                    val contentItem = coreSessionItem.toContentItem() ?: return
                    dispatchNavigationFromPlayerUseCase.execute(PdpDestination.Pdp(contentItem))
                }
            }

            is NextUp.Series -> {
                // Series entries never start playback; they always open the detail page.
                val contentItem = queuedItem.toContentItemFromDownload()
                dispatchNavigationFromPlayerUseCase.execute(PdpDestination.Pdp(contentItem))
            }
        }
    }

    override suspend fun execute(params: PlayBingeItemUseCase.Params) {
        when (params) {
            PlayBingeItemUseCase.Params.NextItem -> playNextItem()
            is PlayBingeItemUseCase.Params.AtIndex -> playNextItemAtIndex(params.index)
        }
    }
}
