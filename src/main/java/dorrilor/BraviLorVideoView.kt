/*
 * Wraps a PlayerView in Compose through AndroidView. The view is built in a themed context and
 * sized to fill its parent, and releaseResources runs on it when Compose releases the view.
 */
package dorrilor

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import com.dortano.player.ui.main.view.PlayerView
import androidx.appcompat.R

@Composable
fun BraviLorVideo(modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context -> createPlayerView(context) },
        modifier = modifier
            .testTag("background-video")
            .fillMaxSize(),
        onRelease = { view -> configurePlayerView(view) }
    )
}

private fun createPlayerView(context: Context): PlayerView {
    // The wrapper gives the player an AppCompat no-action-bar theme whatever the host context's
    // theme is.
    val wrappedContext = ContextThemeWrapper(context, R.style.Theme_AppCompat_NoActionBar)
    return PlayerView(wrappedContext).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}

/**
 * Runs from onRelease, after the view has left composition; it only releases the player's
 * resources.
 */
private fun configurePlayerView(view: PlayerView) {
    view.releaseResources()
}
