/*
 * Channel guide screen that reads the legacy channels view model's state. It cross-fades between
 * the guide, whose events go back through emitEvent, and the content shown while there are no
 * channel sections.
 */
package com.dortano.feature.channels.ui.components.lorberio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.legacy.LegacyChannelsViewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.collectViewState

@Composable
internal fun LorbeRioScreen(
    navigation: NavigationHandler<ChannelsNavEvent>,
    viewModel: LegacyChannelsViewModel = viewModel<LegacyChannelsViewModel>(),
) {
    val state by viewModel.collectViewState(navigation)
    AnimatedVisibility(
        visible = state.channelSectionsState.items.isNotNullOrEmpty(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        LorbeRio(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
    // The two visibility conditions are complementary, so exactly one block is targeted at a time;
    // during a change both fade together.
    AnimatedVisibility(
        visible = state.channelSectionsState.items.isEmpty(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        LorbeRioComposableSingletons.lorbeRioLambda(this)
    }
}
