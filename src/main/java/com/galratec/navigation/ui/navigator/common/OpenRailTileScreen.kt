/*
 * Navigates through the fragment's nav controller to the vertical playlist route for a rail tile.
 * It passes the rail atom id, page id and tile index, while the playlist and clip indices stay
 * null unless the caller supplies them.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import app.bootstrap.navigateTo
import app.zentabex.navigation.VerticalPlaylistRoute

@Instrumented
class OpenRailTileScreen(
    private val fragment: Fragment,
) {
    fun openRailTile(
        railAtomId: String,
        pageId: String?,
        tileIndex: Int,
        playlistIndex: Int? = null,
        clipIndex: Int? = null,
    ) {
        fragment.findNavController().navigateTo(
            VerticalPlaylistRoute(
                browseRailAtomId = railAtomId,
                pageId = pageId,
                clipIndex = clipIndex,
                playlistIndex = playlistIndex,
                tileIndex = tileIndex,
            ),
        )
    }
}
