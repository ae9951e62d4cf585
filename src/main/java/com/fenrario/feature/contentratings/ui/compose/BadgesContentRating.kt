/*
 * Shows a rating's badges as a horizontal row of network images that cross-fade whenever the badge
 * list changes. AnimatedContent keys the transition on the list, and LazyRow lays out one image
 * per badge. A feature flag picks which image loader draws each badge, and both paths get the same
 * height and semantics.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coilimage.CoilNetworkImage
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.NetworkImage
import imageloader.ImageLoaderExperiment
import imageloader.ImageLoaderVariant

@Composable
fun BadgesContentRating(
    badgeData: PlayerContentRatingState.ContentRatingContent.BadgeData,
    badgeHeight: Dp,
    modifier: Modifier = Modifier
) {
    val badges = badgeData.badgeList

    // A new list fades in over 1500 ms while the old one fades out over 1000 ms, so for the last
    // 500 ms only the incoming badges are still animating. Inside the lambda, targetBadges rather
    // than badges is used, so each side of the transition draws its own list.
    AnimatedContent(
        targetState = badges,
        modifier = modifier,
        transitionSpec = {
            fadeIn(animationSpec = tween(1500)) togetherWith
                fadeOut(animationSpec = tween(1000))
        }
    ) { targetBadges ->
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy((-1.5).dp)
        ) {
            items(targetBadges) { item ->
                if (isEnabled(ImageLoaderExperiment, ImageLoaderVariant.Coil).value) {
                    // The flag is read for each item. When the Coil variant is enabled,
                    // CoilNetworkImage loads the badge; otherwise NetworkImage below does, with
                    // identical arguments.
                    CoilNetworkImage(
                        item.imageUrl,
                        item.contentDescription,
                        Modifier
                            .height(badgeHeight)
                            .semantics {
                                role = Role.Image
                                // The node is marked as an image but hidden from accessibility
                                // services, so the contentDescription passed in is not announced.
                                this.hideFromAccessibility()
                            }
                    )
                } else {
                    NetworkImage(
                        item.imageUrl,
                        item.contentDescription,
                        Modifier
                            .height(badgeHeight)
                            .semantics {
                                role = Role.Image
                                this.hideFromAccessibility()
                            }
                    )
                }
            }
        }
    }
}
