/*
 * Serializable navigation route for the vertical playlist whose fixed SerialName sets its route
 * identity apart from this package; as PlaylistItem, clipIndex serves as previousIndex,
 * playlistIndex as nextIndex, browseRailAtomId as title and tileIndex as position.
 */
package app.zentabex.navigation

import com.dortano.feature.verticalvideo.ui.shared.PlaylistItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.verticalvideo.VerticalPlaylistRoute")
data class VerticalPlaylistRoute(
    val browseRailAtomId: String,
    val pageId: String?,
    val clipIndex: Int?,
    val playlistIndex: Int?,
    val tileIndex: Int,
) : PlaylistItem {

    override val previousIndex: Int?
        get() = clipIndex
    override val nextIndex: Int?
        get() = playlistIndex
    override val title: String
        get() = browseRailAtomId
    override val position: Int
        get() = tileIndex
}
