package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.PlaybackType

/** The part of a session item that addons see. */
interface ISessionItem {
    val assetType: PlaybackType
}
