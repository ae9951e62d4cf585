/*
 * Base class for player engine items. It holds injected coroutine scopes and a playhead trigger
 * controller, and records playback states in order, so the current state is always the last one.
 * It relays events to registered player and playlist listeners. The full-screen handler is built
 * on the first enterFullScreen or exitFullScreen call, and it reports every change back to all
 * player listeners.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import android.app.Activity
import com.comcast.helio.subscription.PlaybackSuppressionReason
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.playerEngine.view.FullScreenHandler
import com.sky.core.player.sdk.playlist.SessionItemListener
import com.sky.core.player.sdk.sessionController.PlaybackStateList
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import app.fullscreen2.FullScreenHandlerArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

internal abstract class BasePlayerEngineItem(kodein: DI) : PlayerEngineItemInternal {
    protected var suppressionReason: PlaybackSuppressionReason =
        PlaybackSuppressionReason.PLAYBACK_SUPPRESSION_REASON_NONE
    /**
     * Kodein resolves these tagged bindings on first access, not when the object is constructed.
     */
    protected val asyncCoroutineScope: CoroutineScope by kodein.instance("ASYNC_COROUTINE_SCOPE")
    protected val mainThreadCoroutineScope: CoroutineScope by kodein.instance("MAIN_THREAD_COROUTINE_SCOPE")
    protected val mainThreadImmediateCoroutineScope: CoroutineScope by kodein.instance("MAIN_THREAD_IMMEDIATE_COROUTINE_SCOPE")
    protected val playheadTriggerController: PlayheadTriggerController<PlayheadTrigger> by kodein.instance()
    /**
     * The lazy block waits until first use to call getPlayerView. Building the handler during base
     * construction would run that call before subclass properties are initialised.
     */
    private val fullScreenHandler: FullScreenHandler by lazy {
        createFullScreenHandler(kodein, this)
    }
    protected abstract val playheadPosition: Long?

    protected val stateMutex = Mutex()
    protected val playerStates = PlaybackStateList()
    /**
     * Null until the first state is added.
     */
    protected val currentPlayerState: PlaybackState? get() = playerStates.lastOrNull()
    /**
     * The private setter stops callers from swapping the list, but its contents can still change.
     */
    internal var playerItems: MutableList<PlayerEventListener> = mutableListOf()
        private set
    protected var playlistItems: MutableList<SessionItemListener> = mutableListOf()
        private set

    protected abstract fun seekToPosition(position: Long?)

    /**
     * This is passed to the handler as its change callback.
     */
    private fun onFullScreenChanged(isFullScreen: Boolean) {
        forEachPlayerItem {
            onFullScreenChanged(isFullScreen)
        }
    }

    private fun createFullScreenHandler(
        di: DI,
        engineItem: BasePlayerEngineItem
    ): FullScreenHandler {
        val direct = di.direct
        val playerView = engineItem.getPlayerView()
        val args = FullScreenHandlerArgs(
            view = playerView,
            parentActivity = di.direct.instanceOrNull<Activity>(),
            onFullScreenChanged = engineItem::onFullScreenChanged
        )
        // Resolves a FullScreenHandler binding that takes the args as its argument.
        return direct.instance(arg = args)
    }

    protected fun enterFullScreen() {
        fullScreenHandler.attachLayoutListener()
    }

    protected fun exitFullScreen() {
        fullScreenHandler.detachLayoutListener()
    }

    protected fun addPlayerState(playerState: PlaybackState) {
        playerStates.add(playerState)
    }

    protected fun forEachPlayerItem(action: PlayerEventListener.() -> Unit) {
        // This walks the live list, so adding or removing listeners inside the action risks a
        // ConcurrentModificationException.
        for (element in playerItems) element.action()
    }

    protected fun forEachPlaylistItem(action: (SessionItemListener) -> Unit) {
        for (element in playlistItems) action(element)
    }
}
