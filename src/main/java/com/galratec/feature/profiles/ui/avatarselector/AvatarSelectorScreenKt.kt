/*
 * Renders the avatar selector as one full-screen composable that switches between loading, error
 * and avatar carousel views by the data state of state.avatars, cross-fading on each switch. All
 * user requests leave through the onEvent callback: the system back gesture and the top bar back
 * button both send Close, and tapping an avatar sends OnAvatarSelected with that avatar. Colors
 * that AvatarList reports through onColor are kept in local state and drawn as the radial gradient
 * behind the page. Selection position, per-avatar colors and the fallback gradient color come from
 * the passed-in state.
 */
package com.galratec.feature.profiles.ui.avatarselector

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.error.ErrorScreen
import com.galratec.feature.profiles.ui.components.AvatarList
import com.galratec.feature.profiles.ui.components.AvatarItem
import com.dortano.ui.arch.DataState
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import navigation.components.BackButtonStyle
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import responsive.responsiveValue

@Composable
fun AvatarSelectorScreen(state: AvatarSelectorUiState, onEvent: (AvatarSelectorAction) -> Unit) {
    // System back is intercepted so that it sends the same Close event as the top bar button
    // rather than leaving the screen by itself.
    BackHandler { onEvent(AvatarSelectorAction.Close) }

    AnimatedContent(
        targetState = state.avatars,
        modifier = Modifier
            .fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() using null },
        contentKey = { asyncAvatars ->
            when (asyncAvatars) {
                is DataState.Failure -> -1
                is DataState.Loading, DataState.Uninitialized -> 0
                is DataState.Success -> asyncAvatars.current
            }
        },
    ) { asyncAvatars ->
        when (asyncAvatars) {
            is DataState.Success -> {
                // Starts black and is overwritten by each color from onColor. Because it is
                // remembered inside this keyed content, it starts over at black whenever a new
                // success key brings new content.
                val backgroundColor = remember { mutableStateOf<Color>(Color.Black) }

                RadialGradientBackground(
                    fromColor = { backgroundColor.value },
                    toColor = { Color.Black },
                    modifier = Modifier.fillMaxSize(),
                    centerOffset = GradientOffsets.centerOffset,
                ) {
                    Scaffold(
                        modifier = Modifier
                            .fillMaxSize()
                            .systemBarsPadding(),
                        topBar = {
                            AvatarSelectorTopBar(onEvent)
                        },
                        containerColor = Color.Transparent,
                        contentWindowInsets = WindowInsets.systemBars,
                    ) { paddingValues ->
                        Column(
                            modifier = Modifier
                                .padding(vertical = paddingValues.calculateTopPadding())
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            val avatars = asyncAvatars.current
                            Text(
                                text = formattedLabelComposable(LabelStringIds.avatarSelectorTitle),
                                modifier = Modifier.padding(32.dp),
                                style = Theme.typography.title,
                            )
                            // Together with the 1f spacer below, leftover height splits 0.3 to 1.
                            // With 130 dp spare, the list sits 30 dp under the title and 100 dp
                            // above the bottom.
                            Spacer(Modifier.weight(0.3f))
                            AvatarList(
                                itemsCount = avatars.size,
                                itemKey = { avatars[it].id },
                                focusedItem = state.selectedAvatarPosition,
                                avatarColors = state.avatarColors,
                                modifier = Modifier,
                                initialColor = state.fallbackGradientColor,
                                onColor = { colorRetrieved -> backgroundColor.value = colorRetrieved },
                                isInfiniteList = true,
                            ) { item ->
                                val avatar = avatars[item.index]

                                AvatarItem(
                                    avatar = avatar,
                                    width = item.width,
                                    isInFocus = item.isInFocus,
                                    scaleAnimation = item.scaleAnimation,
                                    onClick = { onEvent(AvatarSelectorAction.OnAvatarSelected(avatar)) },
                                )
                            }
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }

            is DataState.Failure -> {
                // Failure replaces the whole page, top bar included, so here only the BackHandler
                // above can send Close.
                ErrorScreen(
                    modifier = Modifier
                        .padding(16.dp),
                    onRetry = {},
                )
            }

            else -> LoadingWorm(
                modifier = Modifier
                    .fillMaxSize(),
                showLoading = true,
            )
        }
    }
}

/**
 * Top bar holding only a filled back button that sends Close. Its transparent background lets the
 * gradient show through, and responsiveValue gets two candidates for both the padding and the
 * button alpha.
 */
@Composable
private fun AvatarSelectorTopBar(onEvent: (AvatarSelectorAction) -> Unit) {
    SubNav(
        modifier = Modifier
            .background(Color.Transparent)
            .padding(horizontal = responsiveValue(6.dp, 14.dp)),
        startAction = {
            SubNavBackButton(
                onClick = { onEvent(AvatarSelectorAction.Close) },
                modifier = Modifier.alpha(responsiveValue(0.65f, 1f)),
                style = BackButtonStyle.Filled,
            )
        },
    )
}
