/*
 * Draws a product-page hero toolbar whose black backdrop fades in as a caller-supplied alpha rises
 * from 0 to 1, while the back button's circular backing fades out in step and the title appears
 * only once alpha reaches 1. HeroToolbar lays these pieces out through SubNav: a back button on
 * the leading side, an optional title, and on the trailing side an optional mute button, a
 * Chromecast button and an optional share button. Back and mute clicks leave as PdpEvent values
 * through onEvent. All the buttons size their icons from the shared pdpButtonIconSize getter.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.PeacockColors
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.content.ui.PdpEvent
import chromecast.ChromecastButtonStyle
import chromecast.ChromecastComposeButton
import chromecast.ConnectionState
import drawableres.DrawableResourceIds
import navigation.components.SubNav
import pdp.PdpSocialShareButtonStyle
import pdp.SocialShareButton
import responsive.responsiveValue

/**
 * Alpha is passed as a lambda so it can be read late, at draw time or inside derived state. For
 * example, at 0.4 the backdrop is 40% black, the back circle is 60% opaque and the title is
 * hidden; at 1.0 the title animates in.
 */
@Composable
public fun HeroToolbar(
    title: String?,
    muted: Boolean,
    showMuteButton: Boolean,
    showShareButton: Boolean,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
    connectionState: ConnectionState = ConnectionState.Unavailable,
    alpha: () -> Float = { 0f },
) {
    // Wrapping the lambda keeps the remembered derived state and the draw lambdas reading the
    // newest alpha after recomposition, instead of the one captured on first composition.
    val alphaSource = rememberUpdatedState(alpha)
    // The derived boolean only notifies readers when it flips, so the title slot does not
    // recompose on every alpha change.
    val scrollAnimationFinished = remember {
        derivedStateOf {
            alphaSource.value() >= 1.0f
        }
    }

    SubNav(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .drawBehind {
                // Reading alpha inside drawBehind confines its changes to the draw phase. If the
                // lambda reads Compose state, new values redraw the backdrop without recomposing.
                drawRect(
                    color = Color.Black,
                    alpha = alphaSource.value(),
                )
            },
        leading = {
            PdpBackButton(
                onClick = {
                    onEvent(PdpEvent.OnPdpClose)
                },
                alpha = { 1f - alphaSource.value() },
            )
        },
        title = {
            if (title.isNotNullOrEmpty()) {
                // The title becomes visible only when alpha is at least 1. Any value above 1
                // counts as finished too.
                AnimatedVisibility(
                    visible = scrollAnimationFinished.value,
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically(),
                ) {
                    Text(
                        title,
                        modifier = Modifier.padding(end = 10.dp),
                        style = Theme.typography.title(),
                        color = Theme.colorScheme.content.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        },
        trailing = {
            if (showMuteButton) {
                // The icon and its description follow muted; a tap only sends the toggle event,
                // and muted comes back as a parameter.
                FullPdpMuteButton(
                    muted = muted,
                    onClick = {
                        onEvent(PdpEvent.PlayerEvent.OnMuteToggle)
                    },
                )
            }

            ChromecastComposeButton(
                style = ChromecastButtonStyle(
                    iconSize = pdpButtonIconSize,
                    iconColor = Theme.colorScheme.content.primary,
                    backgroundColor = Theme.colorScheme.surface.overlay,
                ),
                connectionState = connectionState,
                onClick = {},
            )

            if (showShareButton) {
                // Uses the same icon size and overlay colour as the other trailing buttons, so the
                // row stays uniform.
                SocialShareButton(
                    style = PdpSocialShareButtonStyle(
                        iconSize = pdpButtonIconSize,
                        isCircularIcon = true,
                    ),
                    enabled = true,
                    backgroundColor = Theme.colorScheme.surface.overlay,
                    onClick = {},
                )
            }
        },
    )
}

@Composable
private fun PdpBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    alpha: () -> Float = { 1f },
) {
    // The colour is read here, in composition, because the drawBehind lambda cannot read Theme.
    val backgroundColor = Theme.colorScheme.surface.overlay
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        val painter = painterResource(DrawableResourceIds.iconBack)
        val iconColor = Theme.colorScheme.content.primary
        val buttonDescription = formattedLabelComposable(LabelStringIds.backButtonDescription)
        Icon(
            modifier = Modifier
                .size(pdpButtonIconSize)
                .drawBehind {
                    // The radius is the icon's full width, so the circle is twice the icon's size,
                    // centred on it. At 40dp the circle is 80dp across and spills past the icon
                    // bounds.
                    drawCircle(
                        color = backgroundColor,
                        radius = size.width,
                        alpha = alpha(),
                    )
                }
                .padding(12.dp),
            painter = painter,
            contentDescription = buttonDescription,
            tint = iconColor,
        )
    }
}

@Composable
public fun PdpIconButton(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
) {
    // RoundedCornerShape(100) rounds the corners at 100 percent, giving a circle on the square
    // icon. A disabled button draws no backdrop.
    val backgroundModifier = when (enabled) {
        true -> Modifier.background(
            color = Theme.colorScheme.surface.overlay,
            shape = RoundedCornerShape(100),
        )
        false -> Modifier
    }

    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        val painter = painterResource(iconRes)
        // The background comes before size, so it fills the whole sized box. The 10dp padding then
        // shrinks only the glyph inside it.
        Icon(
            modifier = backgroundModifier
                .size(pdpButtonIconSize)
                .padding(10.dp),
            painter = painter,
            contentDescription = contentDescription,
            tint = PeacockColors.Tone8,
        )
    }
}

/**
 * responsiveValue picks 40dp or 48dp. The getter is composable because that choice depends on the
 * composition it is read in.
 */
private val pdpButtonIconSize: Dp
    @Composable get() = responsiveValue(40.dp, 48.dp)

@Composable
private fun FullPdpMuteButton(
    muted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both the drawable and the accessibility label switch on the same muted flag, so they always
    // agree.
    val iconRes = when (muted) {
        true -> DrawableResourceIds.iconMuted
        false -> DrawableResourceIds.iconUnmuted
    }
    val contentDescription = if (muted) {
        formattedLabelComposable(LabelStringIds.mutedDescription)
    } else {
        formattedLabelComposable(LabelStringIds.unmutedDescription)
    }

    // The button is always passed enabled = true, so the mute button always gets the overlay
    // backdrop.
    PdpIconButton(
        iconRes = iconRes,
        onClick = onClick,
        modifier = modifier,
        enabled = true,
        contentDescription = contentDescription,
    )
}
