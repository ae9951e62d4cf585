/*
 * Carries the content and account segment lists, optional channel section and optional per-channel
 * asset cap.
 */
package com.dortano.feature.channels

data class ChannelsInput(
    val contentSegments: List<String>,
    val discoveryContentSegments: List<String>?,
    val playOutContentSegments: List<String>?,
    val accountSegments: List<String>?,
    val channelSection: String?,
    val assetsPerChannelCapLimit: Int?
)
