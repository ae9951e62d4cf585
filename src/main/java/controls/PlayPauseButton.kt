package controls

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * The PDP trailer overlay's play/pause button (PdpTrailer). In no file: written from its caller; it
 * shows pause while the trailer plays and play otherwise, and a tap asks to toggle.
 */
@Composable
fun PlayPauseButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            painter = painterResource(if (isPlaying) resources.R.drawable.ic_pdp_pause else resources.R.drawable.ic_pdp_play),
            contentDescription = null,
            tint = Color.White,
        )
    }
}
