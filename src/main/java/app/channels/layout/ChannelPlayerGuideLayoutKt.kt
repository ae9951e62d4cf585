package app.channels.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.feature.channels.ui.LorbeRioEventContract
import com.dortano.feature.channels.ui.ChannelsUiState
import com.dortano.ui.design.Theme

/**
 * The overall Channels screen layout.
 * Displays a player and a channel guide.
 *
 * @param state The channels state.
 * @param onEvent The callback to handle events.
 * @param playerContent The player content.
 */
@Composable
internal fun ChannelPlayerGuideLayout(
    state: ChannelsUiState,
    onEvent: (LorbeRioEventContract) -> Unit,
    playerContent: @Composable () -> Unit
) {
    // The Scaffold padding is passed down so the layout avoids the insets the Scaffold reserves.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Theme.colorScheme.background.primary
    ) { paddingValues ->
        AdaptiveChannelsLayout(
            state = state,
            playerContent = playerContent,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            onEvent = onEvent
        )
    }
}
