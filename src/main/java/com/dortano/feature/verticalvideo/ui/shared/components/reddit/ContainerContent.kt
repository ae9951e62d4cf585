/*
 * Pairs a title with a subtitle; RedditBottomSheet takes one as its content.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

data class ContainerContent(
    val title: String,
    val subtitle: String
)
