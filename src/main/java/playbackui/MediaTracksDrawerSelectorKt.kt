/*
 * Draws a pill-shaped text button for picking a media track. When disabled, the whole button fades
 * to 60% opacity and loses both its border and its leading check icon. An optional
 * audio-description badge can follow the label. Accessibility text is set once on the button, and
 * the inner label's semantics are cleared so it is not announced twice.
 */
package playbackui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetText
import drawableres.DrawableResourceIds
import playbackhud.PlaybackHudIcons

@Composable
fun MediaTracksDrawerSelector(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    audioDescription: Boolean? = false
) {
    val shape = remember { CircleShape }
    val labelLarge =
        Theme.typography.labelLarge

    // Animates between 1 and 0.6 whenever enabled changes, so the fade is gradual rather than
    // instant.
    val animatedAlpha = animateFloatAsState(
        if (enabled) {
            1f
        } else {
            0.6f
        }, label ="MediaTracksDrawer Alpha Animation" )

    val contentPadding = PaddingValues(horizontal = 16.dp)
    // Shadows the parameter and appends to the caller's modifier; the graphics layer applies the
    // animated alpha to the background, border and content alike.
    val modifier =
        modifier
            .graphicsLayer { alpha = animatedAlpha.value }
            .background(Color.Transparent)
            .clip(CircleShape)
            .border(
                width = 2.dp,
                brush = if (enabled) {
                    SolidColor(Theme.colorScheme.border.primary)
                } else {
                    SolidColor(Color.Transparent)
                },
                shape = CircleShape
            )
    // Height is fixed at 40dp; clearAndSetText receives the visible text, the click action and the
    // optional description for the whole button.
    TextButton(
        onClick = onClick,
        modifier =
            modifier
                .height(40.dp)
                .clearAndSetText(text, onClick, contentDescription),
        shape = shape,
        contentPadding = contentPadding,
        content = {
            if (enabled) {
                // Shown only when enabled, so disabled selectors carry no check mark.
                MediaTracksDrawerEnabledIcon()
            }
            val textColour =
                Theme.colorScheme.text.primary
            Text(
                text = text,
                color = textColour,
                modifier = Modifier.clearAndSetSemantics {},
                style = labelLarge
            )
            if (audioDescription == true) {
                // Only an explicit true shows the badge; null and false both hide it, and the
                // spacer puts 4dp between it and the label.
                Spacer(modifier = Modifier.width(4.dp))
                MediaTracksDrawerAudioDescriptionIcon()
            }
        }
    )
}

@Composable
private fun MediaTracksDrawerEnabledIcon() {
    // Decorative, so it has no content description; the end padding spaces it 4dp from the label.
    Icon(
        painter = painterResource(DrawableResourceIds.ic_circle_check),
        contentDescription = null,
        tint = Theme.colorScheme.text.primary,
        modifier =
            Modifier
                .padding(end = 4.dp)
                .size(16.dp)
    )
}

@Composable
private fun MediaTracksDrawerAudioDescriptionIcon() {
    // Sized 44 by 20dp, wider than tall, and tinted like the label text.
    Icon(
        painter = painterResource(PlaybackHudIcons.player_hud_audio_description),
        contentDescription = "",
        tint = Theme.colorScheme.text.primary,
        modifier =
            Modifier
                .width(44.dp)
                .height(20.dp)
    )
}
