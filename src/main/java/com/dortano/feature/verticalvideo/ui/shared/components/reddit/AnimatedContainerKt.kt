/*
 * Draws a card whose look is driven entirely by float values that the caller animates: alphas for
 * the background, glow and text, a SquareAnimationState for the icon, and a dismiss progress.
 * AnimatedContainer turns dismissProgress into a bottom corner radius and stacks MainContainerBox
 * above DismissButton in a column. The main box layers a clipped, glowing background under a row
 * holding the icon and two texts, and tags these with shared-bounds keys so a shared element
 * transition can pair them with matching elements. A tap on the body reports DismissMode.Default,
 * and a tap on the button reports DismissMode.Dismiss.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galratec.ui.designsystem.Text
import com.dortano.ui.design.Theme
import kotlin.math.sqrt
import melvovex.SharedElementTransitionScope

/**
 * Full height of the dismiss button, reached only when dismissProgress is 1.
 */
private val DismissOffsetDp = 40.dp
/**
 * Fixed height of the main clickable container.
 */
private val ContainerPaddingDp = 58.dp

@Composable
private fun MainContainerBox(
    contentAlpha: Float,
    glowAlpha: Float,
    textAlpha: Float,
    paddingDp: Dp,
    config: MultiStageAnimationConfig,
    content: ContainerContent,
    squareState: SquareAnimationState,
    onClick: (DismissMode) -> Unit
) = SharedElementTransitionScope {
    // The outer box is the click target for the whole body, so the tap still works while the
    // background fades through contentAlpha.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(ContainerPaddingDp)
            .clickable(role = Role.Button) { onClick(DismissMode.Default) }
    ) {
        // The background box sits under the Row as a sibling, so contentAlpha fades only the
        // background and glow, not the icon or the texts.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = contentAlpha }
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = paddingDp,
                        bottomStart = paddingDp
                    )
                )
                .background(config.containerBackgroundColor)
                .drawWithContent {
                    // The glow is drawn after the content, so it covers the background. Because
                    // clip comes earlier in the chain, the glow is also cut to the rounded shape.
                    drawContent()
                    // At a glowAlpha of 0 nothing extra is drawn. At 1 the radius equals the
                    // diagonal, so the circle covers the whole box; a 300 by 58 box has a diagonal
                    // of about 305.6, giving a radius of about 152.8 at 0.5.
                    if (glowAlpha > 0f) {
                        // Glow circle centred on the bottom-left corner, its radius a fraction of the diagonal
                        val maxRadius = sqrt(size.width * size.width + size.height * size.height) * glowAlpha
                        val glowPath = Path()
                        glowPath.addOval(Rect(center = Offset(0f, size.height), radius = maxRadius))
                        clipPath(glowPath) {
                            drawRect(color = config.glowColor, size = size)
                        }
                    }
                }
                .sharedBounds(
                    sharedContentState = rememberSharedContentState("reddit-container-shared"),
                    animatedVisibilityScope = animatedVisibilityScope,
                    boundsTransform = { _, _ -> spring(dampingRatio = 0.8f, stiffness = 380f) },
                    resizeMode = SharedTransitionScope.ResizeMode.RemeasureToBounds
                )
        )
        // The Row is declared after the background box, so it draws on top of it.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon takes every transform from squareState. Its shared key lets the logo move
            // on its own during the transition.
            RedditIcon(
                scale = squareState.scale,
                alpha = squareState.alpha,
                translationX = squareState.translationX,
                translationY = squareState.offsetY,
                rotation = squareState.rotation,
                containerColor = config.containerColor,
                modifier = Modifier.sharedBounds(
                    sharedContentState = rememberSharedContentState("reddit-logo-shared"),
                    animatedVisibilityScope = animatedVisibilityScope
                )
            )
            // The weight lets the text column fill whatever width the icon and spacing leave.
            // textAlpha fades both lines together.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { alpha = textAlpha },
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically)
            ) {
                // With renderInOverlayDuringTransition set to false, the title is drawn in its own
                // layer during the transition, so it keeps the column's alpha and stacking instead
                // of rising above it.
                Text(
                    text = "The latest on ${content.subtitle}",
                    modifier = Modifier.sharedBounds(
                        sharedContentState = rememberSharedContentState("reddit-title-shared"),
                        animatedVisibilityScope = animatedVisibilityScope,
                        renderInOverlayDuringTransition = false
                    ),
                    color = Theme.colorScheme.text.onSurface,
                    style = Theme.typography.title
                )
                Text(
                    text = content.title,
                    color = Theme.colorScheme.text.onSurfaceVariant,
                    style = Theme.typography.body
                )
            }
        }
    }
}

/**
 * Stateless: every animated value comes in as a parameter, so the caller decides timing and order.
 */
@Composable
internal fun AnimatedContainer(
    squareState: SquareAnimationState,
    contentAlpha: Float,
    glowAlpha: Float,
    textAlpha: Float,
    dismissProgress: Float,
    config: MultiStageAnimationConfig,
    content: ContainerContent,
    onClick: (DismissMode) -> Unit,
    modifier: Modifier = Modifier
) {
    // Calculate container transformations
    val paddingDp = (config.containerCornerRadius * (1f - dismissProgress)).dp

    // The bottom corners shrink as the button grows. For example, a radius of 16 at
    // dismissProgress 0.25 gives 12dp, and at 1 the corners are square where they meet the button.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Arguments are passed in order, so they must match MainContainerBox's parameter order.
        MainContainerBox(
            contentAlpha,
            glowAlpha,
            textAlpha,
            paddingDp,
            config,
            content,
            squareState,
            onClick)
        // The button uses the same dismissProgress, so its growth keeps pace with the corner
        // change above it.
        DismissButton(
            dismissProgress = dismissProgress,
            config = config,
            onClick = { onClick(DismissMode.Dismiss) }
        )
    }
}

/**
 * Dismiss button that appears during dismissal animation
 */
@Composable
private fun DismissButton(
    dismissProgress: Float,
    config: MultiStageAnimationConfig,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    // Height and alpha both scale with progress, so at 0 the button takes no space. Clicks are
    // enabled only past 0.5, which blocks taps while it is still small.
    Box(
        modifier = modifier
            .graphicsLayer { alpha = dismissProgress }
            .fillMaxWidth()
            .height(DismissOffsetDp * dismissProgress)
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 16.dp,
                    bottomStart = 16.dp
                )
            )
            .background(config.dismissButtonBackgroundColor)
            .clickable(
                enabled = dismissProgress > 0.5f,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The label stays hidden until progress reaches 0.3, then ramps to full over the rest of
        // the range: (0.65 − 0.3) / 0.7 = 0.5, and 1 gives 1.
        Text(
            text = "DISMISS",
            modifier = Modifier.graphicsLayer { alpha = ((dismissProgress - 0.3f) / 0.7f).coerceIn(0f, 1f) },
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.label
        )
    }
}
