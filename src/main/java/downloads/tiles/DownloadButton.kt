package downloads.tiles

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.download.DownloadState
import com.dortano.ui.core.compose.elements.DownloadButtonIcon
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDarkContent
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

/**
 * Maps each DownloadState to an icon; only NoEntitlement and Expired render the button disabled.
 */
@Composable
fun DownloadButtonIconSwitcher(state: DownloadState, modifier: Modifier = Modifier) {
    when (state) {
        DownloadState.NoEntitlement,
        DownloadState.Expired,
        -> {
            DownloadButtonIcon(
                iconRes = DrawableResourceIds.downloadUnavailable,
                modifier = modifier,
                isEnabled = false,
            )
        }

        is DownloadState.Downloading -> {
            // Downloading and Queued share the in-progress icon; Queued differs only by passing a
            // null percentage.
            DownloadButtonIcon(
                iconRes = DrawableResourceIds.downloadInProgress,
                modifier = modifier,
                percentage = state.progress,
                isEnabled = true,
            )
        }

        is DownloadState.Downloaded -> {
            // Downloaded and Failed use a plain Icon tinted onSurface, with no progress and no
            // content description.
            Icon(
                painterResource(DrawableResourceIds.downloadComplete),
                modifier = modifier,
                contentDescription = null,
                tint = Theme.colorScheme.palette.onSurface,
            )
        }

        is DownloadState.Paused -> {
            DownloadButtonIcon(
                iconRes = DrawableResourceIds.downloadPaused,
                modifier = modifier,
                percentage = state.progress,
                isEnabled = true,
            )
        }

        DownloadState.Failed -> {
            Icon(
                painter = painterResource(DrawableResourceIds.downloadFailed),
                contentDescription = null,
                modifier = modifier,
                tint = Theme.colorScheme.palette.onSurface,
            )
        }

        DownloadState.Queued -> {
            DownloadButtonIcon(
                iconRes = DrawableResourceIds.downloadInProgress,
                modifier = modifier,
                percentage = null,
                isEnabled = true,
            )
        }
    }
}

@Composable
fun LargeDownloadButton(
    state: DownloadState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The icon gets no modifier, so the caller's modifier applies only to the button;
    // focusRequester is always null here.
    ButtonSecondaryDarkContent(
        text = formattedLabelComposable(state.label),
        focusRequester = null,
        modifier = modifier,
        onClick = onClick,
        content = {
            DownloadButtonIconSwitcher(state = state)
        },
    )
}
