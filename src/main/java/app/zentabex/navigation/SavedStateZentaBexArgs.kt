/*
 * Reads the VerticalPlaylistRoute from the SavedStateHandle once at construction and exposes it as
 * a PlaylistItem, each property delegating to the route's own mapping.
 */
package app.zentabex.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.verticalvideo.ui.shared.PlaylistItem

class SavedStateZentaBexArgs(savedStateHandle: SavedStateHandle) : PlaylistItem {

    private val args = savedStateHandle.toRoute<VerticalPlaylistRoute>()

    override val previousIndex: Int?
        get() = args.previousIndex
    override val nextIndex: Int?
        get() = args.nextIndex
    override val title: String
        get() = args.title
    override val position: Int
        get() = args.position
}
