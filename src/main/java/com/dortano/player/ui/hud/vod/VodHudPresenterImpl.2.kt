/*
 * Builds coroutine flows that decide when the VOD heads-up display may move past the current item,
 * and that detect when playback reaches a credits point or a saved bookmark. It also sends
 * play/pause click analytics on the injected scope. Each observer re-subscribes through
 * flatMapLatest, so a new trigger, bookmark or session item cancels tracking of the previous one.
 * Player action state comes from observePlayerAction, positions come from the position use cases,
 * and side effects leave through dispatchHudEvent.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import hud.HudEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import playeraction.PlayerAction
import core.usecase.SuspendUseCaseWithParams

@OptIn(ExperimentalCoroutinesApi::class)
internal class VodHudPresenterImpl(
    private val scope: CoroutineScope,
    private val observePlayerAction: ObservePlayerActionUseCase,
    private val dispatchHudEvent: DispatchHudEventUseCase,
    private val observeCreditsPosition: ObserveCreditsPositionUseCase,
    private val observePlaybackPosition: ObservePlaybackPositionUseCase,
    private val pauseControlClickedEventUseCase: SuspendUseCaseWithParams<Unit, PauseControlClickedEventUseCase.Params>,
    private val playControlClickedEventUseCase: SuspendUseCaseWithParams<Unit, PlayControlClickedEventUseCase.Params>,
) {

    /**
     * Emits once the current player action allows continuing; when the feature is off it passes straight through.
     */
    private fun observeBingeAllowed(isBingeEnabled: Boolean): Flow<Boolean> =
        observePlayerAction.invoke()
            .map { action ->
                !isBingeEnabled || action is PlayerAction.Dismissed || action is PlayerAction.Completed
            }
            .filter { it }

    /**
     * For each trigger, maps every position to whether playback has passed the trigger without a
     * dismissal; e.g. trigger 5000 and position 6000 while not dismissed gives true. The player
     * action is read with first() for each position, so that mapping suspends until an action is
     * emitted.
     */
    private fun observeBingeTrigger(bingeTriggers: Flow<Long?>, positions: Flow<Long?>): Flow<Boolean> =
        bingeTriggers.flatMapLatest { bingeTrigger ->
            positions.map { position ->
                if (position == null || bingeTrigger == null) {
                    false
                } else {
                    // Any null position or trigger has already yielded false above, so the
                    // comparisons here are on real values.
                    val isDismissed = observePlayerAction.invoke().first() == PlayerAction.Dismissed
                    // Seeking back before the trigger resets a dismissed binge.
                    if (isDismissed && position < bingeTrigger) {
                        dispatchHudEvent.invoke(HudEvent.Reset(null))
                    }
                    !isDismissed && position > bingeTrigger
                }
            }
        }

    /**
     * Pairs every credits position with the latest session item; a new item drops the previous
     * credits subscription.
     */
    private fun observeOnAssetCredits(sessionItems: Flow<CoreSessionItem>): Flow<Pair<CoreSessionItem, Long>> =
        sessionItems.flatMapLatest { item ->
            observeCreditsPosition.invoke().map { position -> item to position }
        }

    /**
     * A null bookmark emits nothing. Otherwise the first position at or past the bookmark is
     * emitted once with BookmarkReached; e.g. bookmark 30000 with positions 29000 then 30500 emits
     * 30500 only.
     */
    private fun observeBookmarkTrigger(bookmarks: Flow<Long?>): Flow<Long> =
        bookmarks.flatMapLatest { bookmark ->
            when (bookmark) {
                null -> emptyFlow()

                else -> observePlaybackPosition.invoke()
                    .distinctUntilChanged()
                    .filter { position -> position >= bookmark }
                    .take(1)
                    .onEach { dispatchHudEvent.invoke(HudEvent.BookmarkReached) }
            }
        }

    /**
     * Only logs analytics: a click while playing counts as pause, otherwise as play, each in its
     * own fire-and-forget coroutine.
     */
    fun onToggleResumePauseClick(isHudVisible: Boolean, isPlaying: Boolean) {
        if (isPlaying) {
            scope.launch {
                pauseControlClickedEventUseCase.invoke(PauseControlClickedEventUseCase.Params(isHudVisible))
            }
        } else {
            scope.launch {
                playControlClickedEventUseCase.invoke(PlayControlClickedEventUseCase.Params(isHudVisible))
            }
        }
    }
}
