/*
 * Renders a profile avatar tile. The tile is a container sized by aspectScale that holds, in
 * order, a circular gradient background, an optional crossfading image and an optional badge or
 * franchise logo chosen by badgeState. ProfileAvatar passes the caller's interactionSource,
 * highlight and scale lambdas down, so the background can react to focus and the franchise logo
 * fades with the same scale value. Image loading is chosen on each composition by the Coil feature
 * flag. When the flag is on, Coil loads both URLs and resource ids; when it is off, the preload
 * loader handles URLs and painterResource handles resource ids.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import avatar.AvatarUiModel
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import app.features.FeatureFlag
import app.features.FeatureFlags
import coil3.compose.AsyncImage
import com.dortano.ui.image.compose.AsyncImage as PreloadImage

@Composable
internal fun ProfileAvatar(
    avatar: AvatarUiModel,
    aspectScale: Dp,
    onAvatarClick: (AvatarUiModel) -> Unit,
    interactionSource: InteractionSource?,
    modifier: Modifier = Modifier,
    shouldHighlightProfiles: () -> Boolean = { false },
    scale: () -> Float = { 1.0f },
    badgeState: PersonaBadge = PersonaBadge.None,
) {
    // The click lambda captures this avatar, so onAvatarClick always receives the model being
    // rendered. Height follows from the fixed width through the three-by-four ratio.
    ProfileAvatarContainer(
        interactionSource,
        { onAvatarClick(avatar) },
        modifier
            .width(aspectScale)
            .aspectRatio(AspectRatio.ThreeByFour.ratio),
    ) {
        // Emitted first, so the image and badge come after it in the container's content.
        ProfileBackground(
            dominantColor = avatar.dominantColor,
            secondaryColor = avatar.secondaryColor,
            interactionSource = interactionSource,
            shouldHighlightProfiles = shouldHighlightProfiles,
            scale = scale,
        )
        // When avatar.image is null, no image is composed and only the background and any badge
        // remain.
        avatar.image?.let { ProfileImage(it) }
        // Show badges based on the state
        when (badgeState) {
            is PersonaBadge.Badge -> {
                Badge(
                    badgeState,
                    Modifier.padding(bottom = 8.dp),
                )
            }

            PersonaBadge.Franchise -> {
                // The scale lambda doubles as the logo's alpha. If avatar.franchiseImageUrl is
                // null or empty, Franchise composes nothing.
                Franchise(
                    avatar.character,
                    avatar.franchiseImageUrl,
                    aspectScale,
                    alpha = scale,
                )
            }

            PersonaBadge.None -> Unit
        }
    }
}

@Composable
private fun ProfileBackground(
    dominantColor: String,
    secondaryColor: String,
    interactionSource: InteractionSource?,
    shouldHighlightProfiles: () -> Boolean,
    scale: () -> Float = { 1.0f },
) {
    val baseColor = Color(0xFF161616)
    // A null interactionSource counts as unfocused. Collecting the focus state recomposes this
    // background whenever focus changes.
    val isFocused = interactionSource?.collectIsFocusedAsState()?.value ?: false
    val isTouchMode = LocalInputModeManager.current.inputMode == InputMode.Touch

    Box(
        Modifier
            .aspectRatio(1.0f)
            .clip(CircleShape)
            .drawWithCache {
                // scale() and shouldHighlightProfiles() are called inside the draw block, so they
                // are read in the draw phase rather than during composition.
                onDrawBehind {
                    // Unless focused or highlighted (always in touch mode), the gradient is blended towards the base colour by scale()
                    val alpha = if ((!isFocused && !shouldHighlightProfiles()) || isTouchMode) scale() else 1f
                    // parseColor throws on strings it cannot parse. With alpha 0 both stops
                    // collapse to the flat base colour. With alpha 0.5 each stop lies halfway
                    // between 0xFF161616 and its parsed colour.
                    val colors = listOf(
                        Color(android.graphics.Color.parseColor(secondaryColor)),
                        Color(android.graphics.Color.parseColor(dominantColor)),
                    ).map { lerp(baseColor, it, alpha) }

                    // The gradient runs from the bottom-left corner (secondary colour) to the
                    // top-right corner (dominant colour).
                    drawRect(
                        Brush.linearGradient(
                            colors = colors,
                            start = Offset(0f, size.height),
                            end = Offset(size.width, 0f),
                        ),
                    )
                }
            },
    )
}

@Composable
private fun ProfileImage(imageSource: AvatarUiModel.ImageSource) {
    // The 500 ms crossfade runs only when targetState changes, so recompositions with an equal
    // imageSource keep the current image.
    Crossfade(
        targetState = imageSource,
        animationSpec = tween(durationMillis = 500),
        label = "profile_image_crossfade",
    ) { imageSource ->
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            // Coil accepts either a URL string or a resource id as its model, so both cases feed
            // one AsyncImage.
            val imageModel = when (imageSource) {
                is AvatarUiModel.ImageSource.Url -> imageSource.url
                is AvatarUiModel.ImageSource.Resource -> imageSource.resId
            }
            AsyncImage(
                model = imageModel,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f),
                contentScale = ContentScale.FillWidth,
            )
        } else {
            // Without the flag, URLs go through the preload loader, while resource ids are painted
            // synchronously through painterResource.
            when (imageSource) {
                is AvatarUiModel.ImageSource.Url -> {
                    PreloadImage(
                        model = imageSource.url,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(1f),
                        contentScale = ContentScale.FillWidth,
                    )
                }

                is AvatarUiModel.ImageSource.Resource -> {
                    Image(
                        painter = painterResource(id = imageSource.resId),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(1f),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
        }
    }
}

@Composable
private fun Franchise(
    char: String?,
    url: String?,
    scale: Dp,
    modifier: Modifier = Modifier,
    alpha: () -> Float = { 1f },
) {
    // A null or empty URL leaves the franchise slot empty.
    if (!url.isNullOrEmpty()) {
        // The logo width is 80% of the avatar width; for example, a 100.dp avatar gives an 80.dp
        // logo. The height stays at 38.dp.
        val logoSize = 0.8f * scale

        val composedModifier = modifier
            .height(38.dp)
            .width(logoSize)
            .graphicsLayer {
                this.alpha = alpha()
                // The shadow elevation is half the layer's height in pixels, and it is recomputed
                // whenever the layer size changes.
                this.shadowElevation = size.height / 2
            }

        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            // The character name serves as the logo's content description and may be null.
            AsyncImage(
                model = url,
                contentDescription = char,
                modifier = composedModifier,
                contentScale = ContentScale.Crop,
            )
        } else {
            PreloadImage(
                model = url,
                contentDescription = char,
                modifier = composedModifier,
                contentScale = ContentScale.Crop,
            )
        }
    }
}
