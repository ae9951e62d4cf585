/*
 * Collects reusable composable lambdas for the Reddit sheet UI: an untinted icon, a small fixed
 * spacer and a private sample of RedditBottomSheet. The sample nests AnimatedContent inside
 * SharedElementTransitionLayout and passes the AnimatedContent scope to
 * ProvideAnimatedTransitionScope, so the sheet is composed within both. The sheet gets fixed text
 * and empty callbacks.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galratec.ui.designsystem.Icon
import drawableres.DrawableResourceIds
import melvovex.ProvideAnimatedTransitionScope
import melvovex.SharedElementTransitionLayout

/**
 * Each lambda is stored as a property of a singleton object, so it is created once and every
 * caller reuses the same instance.
 */
internal object RedditBottomSheetComposables {

    /**
     * Sheet icon, drawn without a tint.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResourceIds.sheetIcon),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    /**
     * Fixed-size spacer (52 x 4 dp).
     */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(modifier = Modifier.size(52.dp, 4.dp))
    }

    /**
     * Sample RedditBottomSheet shown inside a shared-element transition layout and an
     * [AnimatedContent] that cross-fades over 2 seconds; the other state is an empty spacer.
     */
    private val sheetLambda: @Composable () -> Unit = {
        SharedElementTransitionLayout {
            // targetState is the constant true, so the content block receives true and composes
            // the sheet branch.
            AnimatedContent(
                targetState = true,
                transitionSpec = {
                    fadeIn(animationSpec = tween(durationMillis = 2000)) togetherWith
                        fadeOut(
                            animationSpec = tween(durationMillis = 2000)
                        )
                },
                label = "RedditSheetTransition"
            ) { isShowingSheet ->
                ProvideAnimatedTransitionScope(this) {
                    if (isShowingSheet) {
                        // ContainerContent supplies a fixed title and subtitle, and onDismiss and
                        // onAction do nothing.
                        RedditBottomSheet(
                            content = ContainerContent(
                                title = "Featured Content",
                                subtitle = "Watch now"
                            ),
                            onDismiss = { },
                            onAction = { }
                        )
                    } else {
                        // No size is given, so this placeholder sets no fixed dimensions.
                        Spacer(
                            modifier = Modifier
                        )
                    }
                }
            }
        }
    }
}
