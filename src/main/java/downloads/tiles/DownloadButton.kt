/*
 * Picks an icon for a download's current state and puts it, with the state's label, into a
 * secondary button. DownloadButtonIconSwitcher maps each DownloadState case to one of two things.
 * Most cases get a DownloadButtonIcon, given an icon id, an inProgress flag and, for Downloading
 * and Paused, the state's progress. Downloaded and Failed get a plain Icon tinted onSurface.
 * LargeDownloadButton puts the switcher in its content slot, so the button's text and icon always
 * come from the same state.
 */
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

@Composable
fun DownloadButtonIconSwitcher(state: DownloadState, modifier: Modifier = Modifier) {
    when (state) {
        // NoEntitlement and Expired share one branch: the download icon with inProgress false and
        // no progress argument.
        DownloadState.NoEntitlement,
        DownloadState.Expired,
        -> {
            DownloadButtonIcon(
                iconId = DrawableResourceIds.downloadIcon,
                modifier = modifier,
                inProgress = false,
            )
        }

        is DownloadState.Downloading -> {
            DownloadButtonIcon(
                iconId = DrawableResourceIds.downloadIcon,
                modifier = modifier,
                progress = state.progress,
                inProgress = true,
            )
        }

        is DownloadState.Downloaded -> {
            // Downloaded and Failed skip DownloadButtonIcon and show a fixed icon with no content
            // description of its own.
            Icon(
                painterResource(DrawableResourceIds.successIcon),
                modifier = modifier,
                contentDescription = null,
                tint = Theme.colorScheme.content.onSurface,
            )
        }

        is DownloadState.Paused -> {
            // Paused passes the same fields as Downloading, including the stored progress, but
            // swaps in the pause icon.
            DownloadButtonIcon(
                iconId = DrawableResourceIds.pauseIcon,
                modifier = modifier,
                progress = state.progress,
                inProgress = true,
            )
        }

        DownloadState.Failed -> {
            Icon(
                painter = painterResource(DrawableResourceIds.errorFilledIcon),
                contentDescription = null,
                modifier = modifier,
                tint = Theme.colorScheme.content.onSurface,
            )
        }

        // Queued is marked inProgress but passes progress as null, so it differs from Downloading
        // only in the missing progress value.
        DownloadState.Queued -> {
            DownloadButtonIcon(
                iconId = DrawableResourceIds.downloadIcon,
                modifier = modifier,
                progress = null,
                inProgress = true,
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
    // The switcher is called without the modifier, so the modifier given here applies to the whole
    // button and not to the icon.
    ButtonSecondaryDarkContent(
        text = formattedLabelComposable(state.label),
        contentDescription = null,
        modifier = modifier,
        onClick = onClick,
        content = {
            DownloadButtonIconSwitcher(state = state)
        },
    )
}
