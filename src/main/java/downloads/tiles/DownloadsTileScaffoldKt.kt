/*
 * Makes a download tile clickable by wrapping DownloadContentTile with a click handler announced
 * as a button. The background image, the optional top overlay and the inner content pass straight
 * through.
 */
package downloads.tiles

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.download.DownloadTileUiModel
import app.format.DefaultTileColors

@Composable
fun DownloadsTileScaffold(
    backgroundImageUrl: DownloadTileUiModel.BackgroundImageUrl,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    topContent: (@Composable BoxScope.() -> Unit)? = null,
    innerContent: @Composable BoxScope.() -> Unit,
) {
    // DefaultTileColors is provided as the ripple configuration for the content composed inside,
    // so the tile's press feedback uses it.
    CompositionLocalProvider(LocalRippleConfiguration provides DefaultTileColors) {
        // The clickable modifier is added after the caller's modifier, so any size or padding the
        // caller sets also applies to the tap area.
        DownloadContentTile(
            backgroundImageUrl = backgroundImageUrl,
            modifier = modifier
                .clickable(
                    onClick = onClick,
                    role = Role.Button,
                ),
            overlay = topContent,
            innerContent = innerContent,
        )
    }
}
