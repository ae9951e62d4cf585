/*
 * DRM systems a playout can name, with None meaning no DRM.
 */
package com.sky.core.player.addon.common.playout

enum class CommonDrmType {
    PlayReady,
    Widevine,
    FairPlay,
    VGC,
    None
}
