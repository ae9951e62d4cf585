/*
 * Lets the user pick an avatar while creating a profile, in a screen driven by the avatar load
 * state from the view model. AvatarSelectorDestination collects that state and passes it to
 * AvatarSelectorScreen, and a retry from the error view calls reobserveAvatars to load the avatars
 * again. The screen branches on the DataState: Success shows a title and an infinite avatar list,
 * Failure shows an error view, and any other state shows a spinner. On compact widths, a first tap
 * moves focus and a second tap on the focused avatar selects it, while the gradient colour follows
 * the list's onColor. On wider layouts, one tap reports the avatar's colour and selects it at
 * once.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package com.galratec.feature.profiles.ui.create.screens.avatar

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.AvatarList
import com.galratec.feature.profiles.ui.components.AvatarItem
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.collectState
import com.dortano.ui.core.compose.loading.LoadingSpinner
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.ui.error.ErrorScreen
import melvovex.SharedElementTransitionScope
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

/** A stateful wrapper associated with [AvatarSelectorScreen]. */
@Composable
fun AvatarSelectorDestination(
    selectedAvatar: AvatarUiModel?,
    onAvatarSelect: (avatar: AvatarUiModel) -> Unit,
    onGradientColorChange: (Color) -> Unit,
    onBack: () -> Unit,
    viewModel: AvatarSelectorViewModel = hiltViewModel(),
) {
    // The state is read through a property delegate, so each new value from collectState
    // recomposes the screen with it.
    val state by viewModel.collectState()
    AvatarSelectorScreen(
        state = state,
        selectedAvatar = selectedAvatar,
        onAvatarSelect = { onAvatarSelect(it) },
        onBack = onBack,
        onRetryClick = viewModel::reobserveAvatars,
        onGradientColorChange = onGradientColorChange,
    )
}

// ----- Private -----

/**
 * Resolves the gradient colour for a tapped avatar from the avatar colours of the state.
 */
private fun gradientColorFor(
    avatar: AvatarUiModel,
    state: AvatarSelectorUiState,
): Color {
    // indexOf finds the tapped avatar's position, and that position picks its colour, e.g. the
    // third avatar gives index 2 and the colour stored at 2. If avatars are not loaded yet, index
    // 0 is used, and a null lookup falls back to Color.Unspecified.
    val defaultAvatarColorIndex = state.avatars.current?.indexOf(avatar) ?: 0
    return state.avatarColors[defaultAvatarColorIndex] ?: Color.Unspecified
}

/**
 * Provides a way for the user to select an avatar from a list of options.
 *
 * @param state                   [AvatarSelectorUiState]
 * @param selectedAvatar          The avatar selected initially, if any.
 * @param onAvatarSelect          Called when an avatar is selected. Provides [AvatarUiModel].
 * @param onBack                  Called when the back button of the sub navigation is clicked.
 * @param onRetryClick            Called when the retry button is clicked.
 * @param onGradientColorChange   Called on change of focused [Color] state.
 */
@Composable
fun AvatarSelectorScreen(
    state: AvatarSelectorUiState,
    selectedAvatar: AvatarUiModel?,
    onAvatarSelect: (avatar: AvatarUiModel) -> Unit,
    onBack: () -> Unit,
    onRetryClick: () -> Unit,
    onGradientColorChange: (Color) -> Unit,
) {
    // The window width class controls both how taps behave and which path reports gradient
    // colours: onColor on compact, the fallback effect and per-tap colours otherwise.
    val isCompact = getWindowWidthSizeClass() == WindowWidthSizeClass.Compact
    var selectedIndex by remember(state.avatars.current) {
        // Recomputed when the loaded avatars change, since remember is keyed on them; later changes
        // to selectedAvatar alone do not move it. indexOf gives -1 for a null or absent avatar,
        // which is coerced to 0; if avatars are not loaded yet, it also starts at 0.
        mutableIntStateOf(state.avatars.current?.indexOf(selectedAvatar)?.coerceAtLeast(0) ?: 0)
    }
    // The LaunchedEffect below is keyed only on isCompact, so it reads the callback through this
    // updated state instead of capturing a stale lambda. A new callback therefore does not restart
    // the effect.
    val latestOnGradientColorChange by rememberUpdatedState(onGradientColorChange)

    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = {
            SubNav(Modifier.statusBarsPadding(), {
                SubNavBackButton(onBack)
            })
        },
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets.systemBars,
    ) { paddingValues ->
        when (val avatars = state.avatars) {
            is DataState.Success -> {
                // Notify for initial Fallback when on tablet/desktop
                LaunchedEffect(isCompact) {
                    // Runs when the Success branch enters composition and again whenever isCompact
                    // flips. Only non-compact layouts get the fallback colour (or Unspecified when
                    // it is null), because on compact the list's onColor supplies colours.
                    if (isCompact.not()) latestOnGradientColorChange(state.fallbackGradientColor ?: Color.Unspecified)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .padding(
                            top = responsiveValue(24.dp, 70.dp, 0.dp),
                        ).testTag("create-profile-avatar-selector-screen"),
                ) {
                    Text(
                        text = formattedLabelComposable(LabelStringIds.avatarSelectorTitle),
                        modifier = Modifier.padding(horizontal = responsiveValue(16.dp, 64.dp)),
                        style = responsiveValue(Theme.typography.headlineMedium, Theme.typography.headlineLarge),
                    )

                    // This weight and the weight of 1 on the bottom spacer split the leftover
                    // height 0.3 to 1, so the list sits above centre. For example, 260dp of free
                    // space gives 60dp above and 200dp below.
                    Spacer(modifier = Modifier.weight(0.3f))

                    // avatars
                    val avatarsList = avatars.value
                    // Items are keyed by avatar id, so they keep their identity across
                    // recompositions. focusedItem is driven by selectedIndex, so changing that
                    // index moves the list's focus.
                    AvatarList(
                        itemsCount = avatarsList.size,
                        itemKey = { index -> avatarsList[index].id },
                        focusedItem = selectedIndex,
                        avatarColors = state.avatarColors,
                        initialColor = state.fallbackGradientColor,
                        // passes through the avatar colour only if compact (e.g.: mobile portrait)
                        onColor = { gradientColor -> if (isCompact) onGradientColorChange(gradientColor) },
                        isInfiniteList = true,
                    ) { item ->
                        val avatar = avatarsList[item.index]
                        // The scope receiver may be null, and in that case the item gets a plain
                        // Modifier with no shared-bounds animation.
                        SharedElementTransitionScope {
                            AvatarItem(
                                avatar = avatar,
                                modifier = this?.run {
                                    // Bounds are shared under the avatar id, so they pair with an
                                    // element that uses the same key. There is no enter
                                    // transition, and the exit fade lasts 0ms, so the item
                                    // vanishes at once.
                                    Modifier.sharedBounds(
                                        sharedContentState = rememberSharedContentState(key = avatar.id),
                                        animatedVisibilityScope = requireAnimatedVisibilityScope(),
                                        enter = EnterTransition.None,
                                        exit = fadeOut(tween(durationMillis = 0)),
                                    )
                                } ?: Modifier,
                                width = item.width,
                                isInFocus = item.isInFocus,
                                scaleAnimation = item.scaleAnimation,
                                onClick = {
                                    when {
                                        // On compact, tapping the avatar that is already in focus
                                        // confirms it. A null isInFocus counts as not focused.
                                        isCompact && item.isInFocus?.value == true -> {
                                            onAvatarSelect(avatar)
                                        }
                                        isCompact -> {
                                            // On compact, tapping an avatar that is not in focus
                                            // only moves focus to it and does not select it. The
                                            // colour then arrives through onColor.
                                            selectedIndex = item.index
                                        }
                                        else -> {
                                            // On wider layouts every tap selects, and the colour
                                            // is sent before onAvatarSelect, so the caller already
                                            // has the new gradient when the selection arrives.
                                            onGradientColorChange(gradientColorFor(avatar, state))
                                            onAvatarSelect(avatar)
                                        }
                                    }
                                },
                            )
                        }
                    }

                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            is DataState.Failure -> {
                // onRetryClick is the destination's reobserveAvatars, so retrying loads the
                // avatars again through the view model.
                ErrorScreen(
                    modifier = Modifier
                        .padding(paddingValues)
                        .padding(16.dp),
                    onRetry = onRetryClick,
                )
            }

            else -> {
                // Any DataState other than Success or Failure, such as before the first result
                // arrives, shows this spinner.
                LoadingSpinner(
                    Modifier
                        .padding(paddingValues)
                        .fillMaxWidth(),
                    true,
                )
            }
        }
    }
}
