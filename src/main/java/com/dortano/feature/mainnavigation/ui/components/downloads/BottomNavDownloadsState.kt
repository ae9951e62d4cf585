package com.dortano.feature.mainnavigation.ui.components.downloads

/**
 * State model for the downloads tab of the bottom navigation.
 *
 * @property progress Progress value for downloads download progress ring
 * @property progressVisible Flag to indicate if downloads download progress ring should be shown
 * @property finishedIndicatorVisible Flag to indicate if downloads download completed indicator is visible
 */
data class BottomNavDownloadsState(
    val progress: Float,
    val progressVisible: Boolean,
    val finishedIndicatorVisible: Boolean,
)
