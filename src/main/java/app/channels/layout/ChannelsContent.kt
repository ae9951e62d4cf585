/*
 * Shows the channels screen for the current ChannelsUiState, choosing what to draw from
 * channelsData. A marker or failure state draws only the themed primary background. A success
 * state shows the LorbeRio guide when it has sections, and fades between the guide and a plain
 * background as sections appear or disappear. Guide events are passed on to onEvent wrapped in
 * LorbeRioEventContract.
 */
package app.channels.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.feature.channels.ui.LorbeRioEventContract
import com.dortano.feature.channels.ui.ChannelsUiState
import com.dortano.feature.channels.ui.components.lorberio.LorbeRio
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.DataState
import com.dortano.ui.design.Theme

@Composable
internal fun ChannelsContent(
    state: ChannelsUiState,
    onEvent: (LorbeRioEventContract) -> Unit,
    modifier: Modifier = Modifier
) {
    // The branches are checked in order, so a value that is an ArchMarker takes the background
    // branch even if it is also a DataState.
    when (state.channelsData) {
        is ArchMarker -> {
            Box(modifier = modifier.background(color = Theme.colorScheme.background.primary))
        }

        is DataState.Success -> {
            // isEmpty is read once so both AnimatedVisibility blocks use the same value. At rest,
            // exactly one of them is visible. During a change, one fades out while the other fades
            // in.
            val isEmpty = state.lorbeRioState.channelSectionsState.items.isEmpty()
            AnimatedVisibility(
                visible = !isEmpty,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Guide events are wrapped in LorbeRioEventContract.LorbeRioEvent so the
                // caller receives a single event type.
                LorbeRio(
                    state = state.lorbeRioState,
                    onEvent = { lorbeRioEvent ->
                        onEvent(LorbeRioEventContract.LorbeRioEvent(lorbeRioEvent))
                    }
                )
            }

            AnimatedVisibility(
                visible = isEmpty,
                enter = fadeIn(),
                exit = fadeOut()) {
                // no sections: show only the themed background
                Box(modifier = modifier.background(color = Theme.colorScheme.background.primary))
            }
        }

        is DataState.Failure -> {
            // On failure, only the background is drawn, with empty content, so no error text
            // appears here.
            Box(modifier = modifier.background(color = Theme.colorScheme.background.primary)) {}
        }
    }
}
