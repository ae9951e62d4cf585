/*
 * Seven plain player states; unlike PlayerStateCode, they have no numeric codes and no Null entry.
 */
package com.sky.core.player.sdk.common

enum class PlayerState {
    STOPPED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING,
}
