/*
 * Names the four kinds of track a download can hold.
 */
package com.sky.core.player.sdk.common.downloads

public enum class TrackType {
    VIDEO,
    AUDIO,
    SUBTITLE,
    IMAGE
}
