package com.dortano.feature.verticalvideo.ui.shared

/**
 * previousIndex and nextIndex are null at the ends of the playlist, so callers must handle a
 * missing neighbour.
 */
interface PlaylistItem {
    /**
     * The position of the item within its playlist or collection.
     */
    val position: Int

    /**
     * The index of the previous item in the playlist/collection.
     *
     * If there is no previous item, this value can be `null`.
     */
    val previousIndex: Int?

    /**
     * The index of the next item in the playlist/collection.
     *
     * If there is no next item, this value can be `null`.
     */
    val nextIndex: Int?

    /**
     * The title of the playlist item.
     */
    val title: String
}
