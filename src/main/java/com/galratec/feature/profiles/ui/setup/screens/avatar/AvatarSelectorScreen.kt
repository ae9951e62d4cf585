/*
 * Shows the avatar-picking step of profile setup. A destination wrapper collects view-model state
 * and turns retry and focus into view-model events, while the stateless screen draws a title, a
 * body chosen by the load state and an optional call-to-action button. On wide layouts the
 * background gradient is set from the initial avatar's ambient color and again on click; on
 * compact layouts the grid's color callback drives it instead. Avatar items use shared-bounds
 * transitions keyed by avatar id, so the loading placeholder and the grid item share one key, and
 * the whole layout must run inside a non-null shared transition scope.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package com.galratec.feature.profiles.ui.setup.screens.avatar

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.error.ErrorScreen as LoadingError
import melvovex.AnimatedVisibilityScopeHolder as SharedElementScope
import melvovex.requireAnimatedScope
import melvovex.SharedElementTransitionScope
import com.galratec.feature.profiles.ui.components.AvatarList as AvatarGrid
import com.galratec.feature.profiles.ui.components.AvatarItem
import com.galratec.feature.profiles.ui.setup.screens.avatar.AvatarSelectorUiState.CallToActionType
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.collectState
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as ResponsiveBreakpoints
import app.animation2.slideAndFadeEnterExit
import responsive.responsiveValue as responsive
import androidx.compose.ui.unit.Dp
import avatar.AvatarUiModel
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import windowsize.currentWindowSize as currentBreakpoint

/**
 * Connects the view model to the stateless screen; the five navigation callbacks pass straight
 * through, and only retry and focus changes become view-model events.
 */
@Composable
internal fun AvatarSelectorDestination(
    onAvatarSelect: (AvatarUiModel) -> Unit,
    onGradientColorChange: (Color) -> Unit,
    onBack: () -> Unit,
    onFinishProfileLater: () -> Unit,
    onDeleteProfile: () -> Unit,
    viewModel: AvatarSelectorViewModel = hiltViewModel(),
) {
    // The delegated state is read on each recomposition, so every new value the view model emits
    // redraws the screen below.
    val state by viewModel.collectState()

    AvatarSelectorScreen(
        state = state,
        onAvatarSelect = onAvatarSelect,
        onGradientColorChange = onGradientColorChange,
        onBack = onBack,
        onFinishProfileLater = onFinishProfileLater,
        onDeleteProfile = onDeleteProfile,
        onRetryClick = { viewModel.sendEvent(RetryClick) },
        onAvatarFocused = { index -> viewModel.sendEvent(AvatarFocused(index)) },
    )
}

/**
 * Takes all data as a plain state object and reports user actions through callbacks, so it keeps
 * no state of its own beyond effects and animations.
 */
@Composable
internal fun AvatarSelectorScreen(
    state: AvatarSelectorUiState,
    onAvatarSelect: (AvatarUiModel) -> Unit,
    onGradientColorChange: (Color) -> Unit,
    onBack: () -> Unit,
    onFinishProfileLater: () -> Unit,
    onDeleteProfile: () -> Unit,
    onRetryClick: () -> Unit,
    onAvatarFocused: (Int) -> Unit,
) {
    // The transparent container keeps whatever is drawn behind the scaffold, such as a gradient,
    // visible through the screen.
    Scaffold(
        topBar = {
            SubNav(Modifier.statusBarsPadding(), startAction = {
                SubNavBackButton(onBack)
            })
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        val isCompact = currentBreakpoint() == ResponsiveBreakpoints.Compact
        // The effect below is keyed only on layout and initial avatar, so this keeps it calling
        // the newest callback without restarting when the lambda instance changes.
        val latestOnGradientColorChange by rememberUpdatedState(onGradientColorChange)

        // Reruns when the layout switches between compact and wide or when the initial avatar
        // changes.
        LaunchedEffect(isCompact, state.initialAvatar) {
            // Compact layouts skip this because there the grid's onColor callback sets the
            // gradient.
            if (!isCompact) {
                // A null avatar, a null or empty ambientColor or an unparsable one all end in the
                // fallback color; a valid value such as "#FF336699" becomes that ARGB color.
                val gradientColor =
                    state.initialAvatar
                        ?.ambientColor
                        ?.let { colorHex ->
                            try {
                                // toColorInt throws on an empty string, so empty is mapped to null
                                // first and reaches the fallback.
                                colorHex.takeIf(String::isNotEmpty)?.toColorInt()
                            } catch (e: IllegalArgumentException) {
                                // An unknown color string becomes null here, so the elvis operator
                                // below supplies the fallback.
                                null
                            }
                        }?.let { Color(it) }
                        ?: state.fallbackGradientColor
                latestOnGradientColorChange(gradientColor)
            }
        }

        // checkNotNull throws if no shared transition scope is provided, so this screen must be
        // hosted inside one; sharedBounds and rememberSharedContentState below resolve against it.
        SharedElementTransitionScope { with(checkNotNull(this)) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .padding(top = responsive(Dp(24f), Dp(70f), Dp(0f))),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = formattedLabelComposable(LabelStringIds.avatarSelectorTitle),
                    style = responsive(Theme.typography.titleS, Theme.typography.titleM),
                    modifier =
                        Modifier
                            .padding(horizontal = responsive(Dp(16f), Dp(64f)))
                            .slideAndFadeEnterExit(this@with::requireAnimatedScope),
                )
                // Free height is split by weight with the 1f spacer under the body; with weight
                // 0.5 this spacer gets one third and the lower one two thirds.
                Spacer(modifier = Modifier.weight(responsive(0.5f, 0.75f, 0.5f)))

                // Loading shows the placeholder only on compact layouts with a known initial
                // avatar; any other Loading case falls through to the loading indicator.
                when (state.avatars) {
                    is DataState.Loading if state.initialAvatar != null && isCompact -> {
                        // Uses the same avatar.id key as the grid item, so when the list loads the
                        // placeholder's bounds can be matched by the real item.
                        PlaceholderAvatar(
                            avatar = state.initialAvatar,
                            fallbackGradientColor = state.fallbackGradientColor,
                        )
                    }

                    is DataState.Success -> {
                        // The grid addresses this list only by position, for keys and for the item
                        // content.
                        val avatars = (state.avatars as DataState.Success<List<AvatarUiModel>>).value
                        AvatarGrid(
                            itemsCount = avatars.size,
                            itemKey = { position ->
                                avatars[position].id
                            },
                            focusedItem = state.focusedIndex,
                            avatarColors = state.avatarColors,
                            initialColor = state.fallbackGradientColor,
                            onFocusedItem = onAvatarFocused,
                            onColor = { color ->
                                if (isCompact) {
                                    // Only compact layouts follow the grid's color, so wide
                                    // layouts keep the color set by the effect or by the last
                                    // click.
                                    onGradientColorChange(color)
                                }
                            },
                            isInfiniteList = true,
                        ) { item ->
                            val avatar = avatars[item.index]

                            // Three cases: the focused item, or every item on wide layouts, joins
                            // the shared-bounds transition; the other items animate in while the
                            // scope's transition runs; otherwise no animation modifier is added.
                            AvatarItem(
                                modifier =
                                    if (item.isInFocus?.value == true || !isCompact) {
                                        // The zero-length fadeOut removes the item at once on
                                        // exit, leaving the shared-bounds match to carry the
                                        // visual.
                                        Modifier.sharedBounds(
                                            sharedContentState = rememberSharedContentState(avatar.id),
                                            animatedVisibilityScope = requireAnimatedScope(),
                                            enter = EnterTransition.None,
                                            exit = fadeOut(tween(durationMillis = 0)),
                                        )
                                    } else if (requireAnimatedScope().transition.isRunning) {
                                        with(requireAnimatedScope()) {
                                            Modifier.animateEnterExit(
                                                enter =
                                                    fadeIn(tween(durationMillis = 400, easing = FastOutSlowInEasing)) +
                                                        slideInHorizontally(
                                                            tween(durationMillis = 400, easing = FastOutSlowInEasing),
                                                        ) { fullWidth ->
                                                            // Slide in from the side of the focused avatar, wrapping around at the ends
                                                            when {
                                                                // With 10 avatars and focus on 9, item 0 enters from
                                                                // +fullWidth/2 because in the wrapping list it
                                                                // follows the last; focus on 0 makes item 9 enter
                                                                // from -fullWidth/2; focus on 3 sends item 5 in from
                                                                // the right and item 1 from the left.
                                                                state.focusedIndex == avatars.lastIndex && item.index == 0 -> fullWidth / 2
                                                                state.focusedIndex == 0 && item.index == avatars.lastIndex -> -fullWidth / 2
                                                                item.index > state.focusedIndex -> fullWidth / 2
                                                                else -> -fullWidth / 2
                                                            }
                                                        },
                                                exit = fadeOut(tween(durationMillis = 400, easing = FastOutSlowInEasing)),
                                            )
                                        }
                                    } else {
                                        Modifier
                                    },
                                avatar = avatar,
                                width = item.width,
                                isInFocus = item.isInFocus,
                                scaleAnimation = item.scaleAnimation,
                                onClick = {
                                    if (isCompact && item.isInFocus?.value == true) {
                                        onAvatarSelect(avatar)
                                    } else if (isCompact) {
                                        onAvatarFocused(item.index)
                                    } else {
                                        // Sets the gradient before selecting, so it already
                                        // matches the chosen avatar when onAvatarSelect runs.
                                        onGradientColorChange(parseAmbientColor(avatar.ambientColor, state.fallbackGradientColor))
                                        onAvatarSelect(avatar)
                                    }
                                },
                            )
                        }
                    }

                    is DataState.Failure -> {
                        // The retry callback becomes a RetryClick event in the destination
                        // wrapper.
                        LoadingError(Modifier.padding(Dp(16f)), onRetryClick)
                    }

                    else -> {
                        // Also covers Loading on wide layouts or without an initial avatar, plus
                        // any other DataState.
                        LoadingWorm(modifier = Modifier.fillMaxWidth(), showLoading = true)
                    }
                }

                Spacer(modifier = Modifier.weight(1f))
                // Draws nothing for CallToActionType.None, leaving only the spacers.
                CallToActionButton(
                    callToAction = state.callToActionType,
                    onFinishProfileLater = onFinishProfileLater,
                    onDeleteProfile = onDeleteProfile,
                )
                Spacer(modifier = Modifier.height(responsive(Dp(34f), Dp(53f))))
            }
        } }
    }
}

@Composable
private fun CallToActionButton(
    callToAction: CallToActionType,
    onFinishProfileLater: () -> Unit,
    onDeleteProfile: () -> Unit,
) {
    // Picks the label for the type; for None the early return skips the whole row, spacer
    // included.
    val text =
        when (callToAction) {
            CallToActionType.FinishLater -> formattedLabelComposable(LabelStringIds.finishProfileLater)
            CallToActionType.Delete -> formattedLabelComposable(LabelStringIds.deleteProfile)
            CallToActionType.None -> return
        }

    Row {
        // Uses the same widths as the title's horizontal padding, so the button lines up with the
        // title's start edge.
        Spacer(modifier = Modifier.width(responsive(Dp(16f), Dp(64f))))
        ButtonSecondaryDark(
            onClick = {
                when (callToAction) {
                    CallToActionType.FinishLater -> onFinishProfileLater()
                    CallToActionType.Delete -> onDeleteProfile()
                    CallToActionType.None -> Unit
                }
            },
            text = text,
            null,
            null,
        )
    }
}

/**
 * Shows the initial avatar as a single, non-wrapping, focused grid item with no click action while
 * the list loads; the caller invokes it inside the shared transition scope that supplies
 * sharedBounds.
 */
@Composable
private fun SharedElementScope.PlaceholderAvatar(
    avatar: AvatarUiModel,
    fallbackGradientColor: Color,
) {
    AvatarGrid(
        itemsCount = 1,
        itemKey = { position ->
            avatar.id
        },
        focusedItem = 0,
        avatarColors = mapOf(0 to parseAmbientColor(avatar.ambientColor, fallbackGradientColor)),
        initialColor = fallbackGradientColor,
        isInfiniteList = false,
    ) { item ->
        AvatarItem(
            modifier =
                Modifier.sharedBounds(
                    sharedContentState = rememberSharedContentState(avatar.id),
                    animatedVisibilityScope = requireAnimatedScope(),
                    enter = EnterTransition.None,
                    exit = fadeOut(tween(durationMillis = 0)),
                ),
            avatar = avatar,
            width = item.width,
            isInFocus = item.isInFocus,
            scaleAnimation = item.scaleAnimation,
            onClick = {},
        )
    }
}

/**
 * Converts an ambient color string to a Color: an empty string skips parsing and a string
 * toColorInt rejects is caught, and both cases return fallback; "#FF336699" returns that ARGB
 * color.
 */
internal fun parseAmbientColor(colorHex: String, fallback: Color): Color =
    try {
        colorHex.takeIf(String::isNotEmpty)?.toColorInt()?.let { Color(it) } ?: fallback
    } catch (e: IllegalArgumentException) {
        fallback
    }
