package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import navigationext.navigateTo
import railroutes.RailTileRoute

@Instrumented
class OpenRailTileScreen(
    private val fragment: Fragment,
) {
    /**
     * Indices are passed through unchanged; playlist and clip indices stay null when the tile is
     * not part of a playlist or clip.
     */
    fun openRailTile(
        railAtomId: String,
        pageId: String?,
        tileIndex: Int,
        playlistIndex: Int? = null,
        clipIndex: Int? = null,
    ) {
        fragment.findNavController().navigateTo(
            RailTileRoute(
                railAtomId = railAtomId,
                pageId = pageId,
                clipIndex = clipIndex,
                playlistIndex = playlistIndex,
                railTileIndex = tileIndex,
            ),
        )
    }
}
