/*
 * Draws a clickable cast button whose Lottie icon plays the segment for the current connection
 * state, and shows nothing when casting is Unavailable. One composition from
 * ConnectionAnimations.placeholderRes is clipped to the state's segment and tinted with the
 * style's icon colour. The style sets circle clipping, click indication, background and icon size.
 */
package chromecast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.dortano.ui.design.DesignIndication
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun ChromecastComposeButton(style: ChromecastButtonStyle, state: ConnectionState, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Returning before any composition state is remembered leaves nothing on screen for
    // Unavailable.
    if (state == ConnectionState.Unavailable) {
        return
    }

    // Map lookups are nullable, so a state without an entry passes null on as the clip spec.
    val animationSpec =
        when (state) {
            ConnectionState.Disconnected ->
                ConnectionAnimations.animations[ConnectionAnimations.ConnectionState.Disconnected]
            ConnectionState.Connecting ->
                ConnectionAnimations.animations[ConnectionAnimations.ConnectionState.Connecting]
            ConnectionState.Connected ->
                ConnectionAnimations.animations[ConnectionAnimations.ConnectionState.Connected]
            // Unreachable after the early return, but needed to make the when exhaustive.
            ConnectionState.Unavailable -> return
        }

    // Every state shares this one composition; only the clip segment and the iteration count
    // differ between them.
    val preloaderLottieComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(ConnectionAnimations.placeholderRes),
    )

    // Loop the animation while connecting
    val animatable by animateLottieCompositionAsState(
        preloaderLottieComposition,
        isPlaying = true,
        clipSpec = animationSpec,
        iterations = if (state == ConnectionState.Connecting) Int.MAX_VALUE else 1,
    )

    // The wildcard key path matches every layer, so all animation colours become the style's icon
    // colour.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR,
            value = style.iconColor.toArgb(),
            keyPath = arrayOf("**"),
        ),
    )

    // A quarter of the icon size, such as 10dp for a 40dp button; it insets circular icons and
    // guards the inner-size check below.
    val padding: Dp = style.iconSize * 0.25f
    val countdownAccessibilityLabel = formattedLabelComposable(LabelStringIds.accessibilityCountdown)
    // Modifiers chained after this clipping graphicsLayer, including the click indication, are
    // drawn inside the circle when isCircularIcon is true.
    val countdownModifier: Modifier = modifier.semantics {
        contentDescription = countdownAccessibilityLabel
        role = Role.Button
    }.graphicsLayer(shape = CircleShape, clip = style.isCircularIcon)
        .size(style.iconSize)

    // Button
    Box(
        contentAlignment = Alignment.Center,
        modifier = countdownModifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = if (style.isCircularIcon) {
                    ripple(bounded = true, color = Color.Gray.copy(alpha = 0.26f))
                } else {
                    DesignIndication()
                },
                onClick = {
                    if (state != ConnectionState.Connecting) {
                        // Taps are swallowed while connecting, though the indication still shows.
                        onClick()
                    }
                },
            ),
    ) {
        // Background layer: circular buttons fill with backgroundColor or transparent, while
        // non-circular ones always stay transparent.
        Box(
            if (style.isCircularIcon) {
                Modifier.matchParentSize().background(style.backgroundColor ?: Color.Transparent)
            } else {
                Modifier
                    .graphicsLayer(shape = CircleShape, clip = false)
                    .size(style.iconSize + padding)
                    .background(Color.Transparent)
            },
        )

        var modifier = Modifier.align(Alignment.Center)

        // With a 40dp button and 10dp padding, an innerIconSize of 24dp is used since 34dp < 40dp,
        // but 32dp gives 42dp and falls back.
        if (style.innerIconSize != null && style.innerIconSize + padding < style.iconSize) {
            modifier = modifier.size(style.innerIconSize)
        } else {
            modifier = modifier.matchParentSize()
            // Circular icons are inset by the padding on every side, so a 40dp button draws a 20dp
            // icon; others fill edge to edge.
            modifier = if (style.isCircularIcon) modifier.padding(padding) else modifier.padding(0.dp)
        }

        LottieAnimation(
            preloaderLottieComposition,
            progress = { animatable },
            modifier = modifier,
            dynamicProperties = dynamicProperties,
        )
    }
}
