/*
 * Builds the account password screen: a radial gradient background whose centre takes the avatar's
 * background colour when one is given, a top bar with a back button, a header, and a password
 * container. State flows down from AccountPasswordUiState into Header, which shows text only on
 * compact widths and text plus a legacy avatar view on other widths. User actions flow back up as
 * AccountPasswordEvent values through onEvent. rememberFadeTranslateTransition is the shared
 * entrance animation: each call keeps its own flag, so the top bar, title, subtitle and container
 * each fade and slide in with the same duration and width-dependent delay.
 */
package com.galratec.feature.profiles.ui.account

import android.graphics.Color as AndroidColor
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.galratec.feature.profiles.ui.components.AccountPasswordContainer
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.Theme
import avatar.AvatarUiModel
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import navigation.SubNavButtonStyle
import responsive.currentWidthClass
import responsive.responsiveValue
import windowsize.WidthClass

/**
 * Passes every argument on, but the avatar, franchise, persona type and load callback are only
 * used by the non-compact layout, so on compact widths no avatar is shown and onAvatarLoad is
 * never called from here.
 */
@Composable
fun Header(
    title: String?,
    subTitle: String?,
    avatar: AvatarUiModel?,
    franchise: String?,
    personaType: PersonaType?,
    onAvatarLoad: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the Compact width class gets the text-only header; every other class gets HeaderMedium.
    val isCompact = currentWidthClass() == WidthClass.Compact

    if (isCompact) {
        HeaderCompact(title, subTitle, modifier)
    } else {
        HeaderMedium(title, subTitle, avatar, franchise, personaType, onAvatarLoad, modifier)
    }
}

/**
 * A null title or subtitle is shown as an empty Text, so the column keeps its 4dp spacing. The
 * title starts 200dp below its place and the subtitle 100dp below, and both finish in the same
 * time, so the title moves faster and the two land together.
 */
@Composable
fun HeaderCompact(title: String?, subTitle: String?, modifier: Modifier = Modifier) {
    val (animationAlpha, translationY) = rememberFadeTranslateTransition(
        distance = 200.dp,
    )

    val (scaleAnimationAlpha, scaleTranslationY) = rememberFadeTranslateTransition(
        distance = 100.dp
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The offset and alpha are applied in graphicsLayer, so the text is drawn shifted and
        // faded while its layout size and position stay unchanged.
        Text(
            text = title ?: "",
            modifier = Modifier.graphicsLayer {
                this.translationY = translationY
                alpha = animationAlpha
            },
            style = responsiveValue(
                Theme.typography.headlineMedium.copy(lineHeight = 48.sp),
                Theme.typography.headlineLarge.copy(lineHeight = 54.sp)
            ),
            color = Theme.colorScheme.text.primary,
        )

        Text(
            text = subTitle ?: "",
            modifier = Modifier
                .graphicsLayer {
                    this.translationY = scaleTranslationY
                    alpha = scaleAnimationAlpha
                },
            style = Theme.typography.bodyLarge.copy(lineHeight = 28.sp),
            color = Theme.colorScheme.text.secondary,
        )
    }
}

/**
 * The text takes 75% of the row width, and the Box after it fills the space that is left, with the
 * avatar pinned to its end edge.
 */
@Composable
fun HeaderMedium(
    title: String?,
    subTitle: String?,
    avatar: AvatarUiModel?,
    franchise: String?,
    personaType: PersonaType?,
    onAvatarLoad: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left side: text
        HeaderCompact(
            title,
            subTitle,
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.75f)
        )

        // Right side: profile avatar (legacy view)
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Read during composition so the factory lambda, which runs outside composition, can
            // build the view with it.
            val context = LocalContext.current
            // The factory builds the view once. The update block runs again on recomposition, so a
            // later non-null avatar sets the transition name and avatar then. While avatar is null
            // it returns early, and whatever the view last showed stays in place.
            AndroidView(
                factory = {
                    ProfileAvatarView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        applyBackgroundTint(true)
                    }
                },
                modifier = Modifier.size(responsiveValue(0.dp, 114.dp, 124.dp)),
                update = { profileView ->
                    if (avatar == null) return@AndroidView
                    profileView.transitionName =
                        FragmentTransitionHelper.buildTransitionName(
                            franchise = franchise,
                            avatarId = avatar.id
                        )
                    profileView.setAvatar(
                        focusColor = avatar.ambientColor,
                        unfocusedColor = avatar.dominantColor,
                        fillColor = avatar.secondaryColor,
                        avatarImageUrl = avatar.image,
                        personaType = personaType?.name,
                        onImageLoaded = onAvatarLoad
                    )
                    profileView.setProgress(1.0f)
                }
            )
        }
    }
}

/**
 * Returns the current (alpha, translationY) pair. The flag starts false, giving alpha 0 and an
 * offset of distance in pixels. Once the effect sets it to true, both values tween over durationMs
 * after delayMillis to alpha 1 and offset 0. The default delay is picked by width class when the
 * caller composes.
 */
@Composable
fun rememberFadeTranslateTransition(
    distance: Dp,
    durationMs: Int = 400,
    delayMillis: Int = responsiveValue(0, 500)
): Pair<Float, Float> {
    // The flag is remembered, so recompositions do not replay the animation. Leaving composition
    // and coming back resets it, and the entrance plays again.
    var targetState by remember { mutableStateOf(false) }
    // Flip the target once so the content animates in on first composition
    LaunchedEffect(Unit) {
        targetState = true
    }

    val fadeTranslateTransition = updateTransition(
        targetState = targetState,
        label = "fadeTranslateTransition"
    )

    // For example, 100dp at density 2.0 rounds to 200px, so the slide starts 200px down.
    val distancePx = with(LocalDensity.current) { distance.roundToPx() }
    val alpha by fadeTranslateTransition.animateFloat(
        transitionSpec = { tween(durationMs, delayMillis) },
        label = "fadeAlpha"
    ) { enabled ->
        if (enabled) 1f else 0f
    }

    // With a distance of 0dp both target states are 0, so the element only fades.
    val translationY by fadeTranslateTransition.animateFloat(
        transitionSpec = { tween(durationMs, delayMillis) },
        label = "fadeTranslationY"
    ) { enabled ->
        if (enabled) 0f else distancePx.toFloat()
    }

    return Pair(alpha, translationY)
}

/**
 * Maps each container and top-bar action to one AccountPasswordEvent. Both back buttons send
 * BackClick, and a password change is sent as ConfirmClick with the password.
 */
@Composable
fun AccountPasswordScreen(
    state: AccountPasswordUiState,
    onEvent: (AccountPasswordEvent) -> Unit,
    onAvatarLoad: () -> Unit
) {
    val defaultCenterColor = Theme.colorScheme.gradient.center
    val edgeColor = Theme.colorScheme.gradient.edge
    val avatarColor = state.uiModel?.avatar?.backgroundColor
    // The avatar's own colour, when present, replaces the default gradient centre
    val centerColor = remember(avatarColor, defaultCenterColor) {
        state.uiModel?.avatar?.backgroundColor
            ?.let { Color(AndroidColor.parseColor(it)) }
            ?: defaultCenterColor
    }
    // Colours are passed as lambdas, and the centre is anchored at GradientOffsets.centerOffset.
    RadialGradientBackground(
        { centerColor },
        { edgeColor },
        Modifier.fillMaxSize(),
        center = GradientOffsets.centerOffset
    ) {
        // Only alpha is taken. With a 0dp distance the top bar fades in without moving.
        val (animationAlpha) = rememberFadeTranslateTransition(
            distance = 0.dp,
        )
        Scaffold(
            topBar = {
                SubNav(
                    Modifier
                        .graphicsLayer { alpha = animationAlpha }
                        .statusBarsPadding()
                        .background(Color.Transparent)
                        .padding(horizontal = responsiveValue(6.dp, 14.dp)),
                    {
                        // The back button is drawn at 0.65 alpha on the first width class and
                        // fully opaque on the other.
                        SubNavBackButton(
                            modifier = Modifier.alpha(responsiveValue(0.65f, 1.0f)),
                            style = SubNavButtonStyle.Filled,
                            onClick = { onEvent(AccountPasswordEvent.BackClick) }
                        )
                    }
                )
            },
            containerColor = Color.Transparent
        ) { rootPadding ->
            Box(
                modifier = Modifier
                    .padding(top = rootPadding.calculateTopPadding())
                    .fillMaxSize()
                    .testTag("account-password-screen"),
                contentAlignment = Alignment.TopCenter
            ) {
                // Handle spacing and positioning of contents
                Column(
                    modifier = Modifier
                        .fillMaxWidth(responsiveValue(0.88f, 0.8f))
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(42.dp, Alignment.Top),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The persona id from the UI model is passed as the franchise, which feeds the
                    // avatar view's transition name.
                    Header(
                        modifier = Modifier.padding(horizontal = responsiveValue(12.dp, 0.dp)),
                        title = state.title,
                        subTitle = state.subTitle,
                        avatar = state.uiModel?.avatar,
                        franchise = state.uiModel?.personaId,
                        personaType = state.uiModel?.personaType,
                        onAvatarLoad = onAvatarLoad
                    )

                    // Created inside the column, so it starts with the others on first composition
                    // and slides the container up from 100dp below.
                    val (containerAlpha, containerTranslationY) = rememberFadeTranslateTransition(
                        distance = 100.dp
                    )

                    // The translation lives in graphicsLayer, so the column's 42dp spacing and
                    // scroll extent are worked out from the container's resting position.
                    AccountPasswordContainer(
                        modifier = Modifier.graphicsLayer {
                            translationY = containerTranslationY
                            alpha = containerAlpha
                        },
                        onBackClick = {
                            onEvent(AccountPasswordEvent.BackClick)
                        },
                        onPasswordChanged = { password ->
                            onEvent(
                                AccountPasswordEvent.ConfirmClick(password)
                            )
                        },
                        onForgotPasswordClick = {
                            onEvent(AccountPasswordEvent.ForgotPasswordClick)
                        }
                    )
                }
            }
        }
    }
}
