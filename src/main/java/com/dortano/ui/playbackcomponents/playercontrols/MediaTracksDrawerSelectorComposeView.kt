/*
 * Wraps the media-tracks drawer selector composable in an Android view so that non-Compose callers
 * can drive it through plain setters. Each setter writes one Compose mutable state, and Render
 * reads all five, so a change to any of them recomposes the selector with the new value, in any
 * order.
 */
package com.dortano.ui.playbackcomponents.playercontrols

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.BaseAbstractComposeView
import playbackui.PlaybackComposeView
import playbackui.mediaTracksDrawerSelector

@Instrumented
class MediaTracksDrawerSelectorComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PlaybackComposeView(context, attributes, defStyleAttr) {

    private val onClickListener = mutableStateOf({ })
    /**
     * Starts enabled, with no badge, empty text and description, and a click handler that does
     * nothing.
     */
    private val state = mutableStateOf(true)
    private val audioDescriptionBadgeState = mutableStateOf(false)
    private val text = mutableStateOf("")
    private val contentDescription = mutableStateOf("")

    @Composable
    override fun Render() {
        mediaTracksDrawerSelector(
            onClick = onClickListener.value,
            text = text.value,
            state = state.value,
            contentDescription = contentDescription.value,
            audioDescriptionBadgeEnabled = audioDescriptionBadgeState.value
        )
    }

    fun setAudioDescriptionBadgeState(isEnabled: Boolean) {
        audioDescriptionBadgeState.value = isEnabled
    }

    fun setText(newText: String) {
        text.value = newText
    }

    fun setState(isEnabled: Boolean) {
        this.state.value = isEnabled
    }

    /**
     * Takes a Kotlin lambda, so it sits beside View's listener-based setter rather than replacing
     * it.
     */
    fun setOnClickListener(onClick: () -> Unit) {
        this.onClickListener.value = onClick
    }

    fun setContentDescription(description: String) {
        contentDescription.value = description
    }

    companion object {
        /**
         * Exposes the base theme resource as a static field for Java callers.
         */
        @JvmField
        @StyleRes
        val defaultTheme = BaseAbstractComposeView.defaultThemeRes
    }
}
