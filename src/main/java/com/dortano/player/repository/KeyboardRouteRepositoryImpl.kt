/*
 * Turns intercepted key events into keyboard actions and emits them on a shared flow. Seek keys
 * act on key down and playback keys on key up. Each mapped action is emitted from a coroutine
 * launched on the main dispatcher, so the caller learns at once whether the key was handled.
 */
package com.dortano.player.repository

import accessibility.AccessibilityStateProvider
import android.view.KeyEvent
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class KeyboardRouteRepositoryImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val accessibilityManager: AccessibilityStateProvider,
) : KeyboardRouteRepository {

    private val mutableKeyboardActions = MutableSharedFlow<KeyboardRouteRepository.KeyboardAction>()
    override val keyboardActions: Flow<KeyboardRouteRepository.KeyboardAction> = mutableKeyboardActions

    private fun mapSeekKey(keyCode: Int): KeyboardRouteRepository.KeyboardAction? =
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> KeyboardRouteRepository.KeyboardAction.FASTFORWARD
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> KeyboardRouteRepository.KeyboardAction.FASTFORWARD
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> KeyboardRouteRepository.KeyboardAction.REWIND
            KeyEvent.KEYCODE_MEDIA_REWIND -> KeyboardRouteRepository.KeyboardAction.REWIND
            else -> null
        }

    private fun mapPlaybackKey(keyCode: Int): KeyboardRouteRepository.KeyboardAction? =
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> KeyboardRouteRepository.KeyboardAction.PLAYPAUSE
            // Space and Enter toggle playback only while accessibility is off; otherwise they map
            // to nothing, so onKeyIntercepted returns false and the event is not claimed.
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> {
                if (!accessibilityManager.isAccessibilityEnabled()) {
                    KeyboardRouteRepository.KeyboardAction.PLAYPAUSE
                } else {
                    null
                }
            }
            KeyEvent.KEYCODE_ESCAPE -> KeyboardRouteRepository.KeyboardAction.ESCAPE
            else -> null
        }

    override fun onKeyIntercepted(event: KeyEvent): Boolean {
        val keyboardAction =
            when (event.action) {
                KeyEvent.ACTION_DOWN -> mapSeekKey(event.keyCode)
                KeyEvent.ACTION_UP -> mapPlaybackKey(event.keyCode)
                else -> null
            }
        // The shared flow has no replay, so an action emitted while nothing collects is lost.
        keyboardAction?.apply {
            scope.launch(dispatcherProvider.main()) {
                mutableKeyboardActions.emit(this@apply)
            }
        }

        // A key that only has a mapping for the other action, such as play/pause on key down, also
        // returns false.
        return keyboardAction != null
    }
}
