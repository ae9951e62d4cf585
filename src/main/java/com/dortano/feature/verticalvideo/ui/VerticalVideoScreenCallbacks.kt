/*
 * Bundles the handlers the vertical video screen invokes. Volume keys and swipe starts use plain
 * callbacks. Seeking, player surface attachment, in-focus item reports and error dialog actions
 * each receive their own VerticalVideoEvent subtype.
 */
package com.dortano.feature.verticalvideo.ui

import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent

internal data class VerticalVideoScreenCallbacks(
    val onVolumeUp: () -> Unit,
    val onVolumeDown: () -> Unit,
    val onHorizontalSwipeStart: () -> Unit,
    val onVerticalSwipeStart: () -> Unit,
    val onScreenInteraction: (VerticalVideoEvent.PlaybackSeekEvent) -> Unit,
    val onPlayerSurfaceInfo: (VerticalVideoEvent.PlayerAttachEvent) -> Unit,
    val onInFocusItemReport: (VerticalVideoEvent.InFocusItemReportEvent) -> Unit,
    val onErrorDialogInteraction: (VerticalVideoEvent.DialogEvent) -> Unit,
)
