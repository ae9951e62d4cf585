/*
 * Adapts a player event emitter into the coroutine flows and accessors of RegisteredBridgeApi. A
 * listener added at construction translates emitter callbacks: a "position" double becomes a
 * millisecond position, integer states become BridgePlayerState values, and ad break updates
 * become AdEvent emissions. The other methods hand out injected objects and flows, or delegate to
 * the player and the analytics reporter. Until release is called, the emitter's listener list
 * keeps this object reachable.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.addon.ralneTix.analytics.AnalyticsReporter
import com.sky.core.player.sdk.bridge.api.container.GenericPlayerWebInterface
import com.sky.core.player.sdk.bridge.api.container.RegisteredBridgeApi
import com.sky.core.player.sdk.bridge.api.container.data.AdEvent
import com.sky.core.player.sdk.bridge.api.container.data.BridgePlayerState
import com.sky.core.player.sdk.bridge.api.container.data.SeekDirection
import com.sky.core.player.sdk.bridge.api.js.PlayerWebInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RegisteredBridgeApiImpl(
    private val playerWebInterface: PlayerWebInterfaceImpl,
    private val genericPlayerWebInterface: GenericPlayerWebInterfaceImpl,
    private val player: CoreVideoPlayer,
    private val playerStateFlow: StateFlow<PlayerState>,
    private val urlHandler: AnalyticsReporter,
    private val emitter: EventEmitter,
    context: CoroutineContext,
) : RegisteredBridgeApi {
    /**
     * The state starts as Stopped and changes only when the emitter reports an integer state.
     */
    private val mutableBridgeState = MutableStateFlow<BridgePlayerState>(BridgePlayerState.Stopped)
    private val bridgeState = mutableBridgeState.asStateFlow()

    /**
     * The position is null until the first position callback, so collectors must handle a missing
     * value.
     */
    private val mutablePosition = MutableStateFlow<Long?>(null)
    private val position = mutablePosition.asStateFlow()

    /**
     * With the default settings there is no replay and no buffer. An ad event emitted while
     * nothing collects is dropped, and a slow collector suspends the emitting coroutine.
     */
    private val mutableAdEvents = MutableSharedFlow<AdEvent>()
    private val adEvents = mutableAdEvents.asSharedFlow()

    /**
     * The SupervisorJob keeps one failed emission from cancelling the others.
     */
    private val scope = CoroutineScope(context + SupervisorJob())

    private val registeredListener: EventListener

    init {
        val listener = object : EventListener {
            override fun onDoubleValue(key: String, value: Double) {
                if (key == "position") {
                    // Converts seconds to milliseconds by truncation: 12.3456 becomes 12345.6,
                    // then 12345. Other double keys are ignored.
                    mutablePosition.value = (value * 1000).toLong()
                }
            }

            override fun onLongValue(key: String, value: Long) = Unit

            // Any integer outside the seven known states throws IllegalStateException inside the
            // emitter's callback.
            override fun onIntValue(value: Int) {
                val newState = when (value) {
                    PlayerStates.Stopped -> BridgePlayerState.Stopped
                    PlayerStates.Playing -> BridgePlayerState.Playing
                    PlayerStates.Paused -> BridgePlayerState.Paused
                    PlayerStates.Rebuffering -> BridgePlayerState.Rebuffering
                    PlayerStates.Finished -> BridgePlayerState.Finished
                    PlayerStates.Seeking -> BridgePlayerState.Seeking
                    PlayerStates.Loading -> BridgePlayerState.Loading
                    else -> error("Unexpected player state: $value")
                }
                mutableBridgeState.update { newState }
            }

            override fun onUpdate(key: String, value: String) {
                when (key) {
                    "adBreakStarted" -> scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        mutableAdEvents.emit(AdEvent.AdBreakStarted)
                    }

                    "adBreakEnded" -> scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        mutableAdEvents.emit(AdEvent.AdBreakEnded)
                    }
                }
            }
        }
        // The listener is removed on release, which also cancels the scope, after which ad events are
        // no longer emitted.
        emitter.listeners.add(listener)
        registeredListener = listener
    }
    override fun getPlayerStateFlow(): StateFlow<PlayerState> {
        return playerStateFlow
    }

    /**
     * This returns the bridge state flow fed by the integer callbacks, not a separate error
     * stream.
     */
    override fun getErrorFlow(): StateFlow<BridgePlayerState> {
        return bridgeState
    }

    override fun getPlayerWebInterface(): PlayerWebInterface {
        return playerWebInterface
    }

    override fun dispatchEvent(eventJson : String) {
        urlHandler.invoke(eventJson)
    }

    override fun getGenericPlayerWebInterface(): GenericPlayerWebInterface {
        return genericPlayerWebInterface
    }

    /**
     * The direction comes from player.seek, which is called with the given position.
     */
    override fun getSeekDirection(position: Long): SeekDirection {
        return   player.seek(position)
    }

    override fun getProgressFlow(): StateFlow<Long?> {
        return  position
    }

    override fun initialize() {
        player.stop()
    }

    override fun getEventFlow(): SharedFlow<AdEvent> {
        return adEvents
    }

    /**
     * The state and position flows are not reset, so collectors still see their last values after
     * release.
     */
    override fun release() {
        emitter.listeners.remove(registeredListener)
        scope.cancel("core web SDK released")
    }
}
