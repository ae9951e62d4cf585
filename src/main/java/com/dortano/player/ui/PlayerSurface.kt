package com.dortano.player.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import dagger.hilt.EntryPoints
import app.playback.FitMode
import app.playback.ViewIdProvider

/**
 * The composable to be embedded by the UI to display a player.
 *
 * A no-op surface is rendered in @Preview mode.
 */
@Composable
fun PlayerSurface(
    id: ViewId,
    onController: (ViewIdProvider) -> Unit,
    onDestroy: () -> Unit,
    modifier: Modifier = Modifier,
    videoSizeMode: FitMode = FitMode.FitWidth,
) {
    // Previews have no Activity or Hilt graph, so the lookup below would fail.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier) // Render nothing during @Preview.
        return
    }

    val context = LocalContext.current

    // Resolved once per composition; a null activity or entry point leaves model null and nothing
    // is drawn.
    val model = remember {
        val activity = findActivity(context)
        activity?.let { EntryPoints.get(it, ErrorDialogHost::class.java) }?.model
    }

    model?.InternalPlayerSurface(
        viewId = id,
        onController = onController,
        onDestroy = onDestroy,
        videoSizeMode = videoSizeMode,
        modifier = modifier,
    )
}

// Walks the ContextWrapper chain to find the hosting Activity
private fun findActivity(context: Context): Activity? {
    // Hilt entry points need the Activity itself, so wrapped contexts are unwrapped recursively
    // until an Activity or a non-wrapper is reached.
    return when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
