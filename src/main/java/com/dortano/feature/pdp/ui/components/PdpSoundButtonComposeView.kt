/*
 * Android view that draws a round mute/unmute control in Compose: a circular themed Box sized for
 * phone or tablet, with a SoundButton icon inside. The click callback and the muted flag are held
 * in Compose state, so the setters can be called from view code and Render picks up the new values
 * on recomposition. The muted flag starts true, so the icon shows sound off until
 * setIsMuted(false) is called.
 */
package com.dortano.feature.pdp.ui.components

import adaptive.adaptiveSize
import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.CoreComposeIds
import com.dortano.ui.design.Theme
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import pdp.PdpSoundButtonBase

@Instrumented
class PdpSoundButtonComposeView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PdpSoundButtonBase(context, attrs, defStyleAttr) {
    private val onClickState = mutableStateOf<() -> Unit>({ })
    private val isMutedState = mutableStateOf(true)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Composable
    override fun Render() {
        // 40.dp on mobile and 48.dp on tablet, while the icon stays 24.dp in both cases.
        val size = adaptiveSize(mobile = 40.dp, tablet = 48.dp)

        // Both the Box and the inner SoundButton call the same listener, so a tap on the ring or
        // on the icon has the same effect.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(Theme.colorScheme.surface.buttonBackground)
                .clickable { onClickState.value.invoke() },
            contentAlignment = Alignment.Center,
        ) {
            SoundButton(
                modifier = Modifier.size(24.dp),
                isSoundOn = !isMutedState.value,
                tint = Color.White,
                onClick = onClickState.value,
            )
        }
    }

    fun setOnClickListener(onClick: () -> Unit) {
        onClickState.value = onClick
    }

    fun setIsMuted(isMuted: Boolean) {
        isMutedState.value = isMuted
    }

    companion object {
        @JvmField
        val COMPOSE_VIEW_ID: Int = CoreComposeIds.composeViewId
    }
}
