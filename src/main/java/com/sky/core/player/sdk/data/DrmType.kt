/*
 * DownloadSessionItem.drmType matches entry names as strings, so renaming an entry changes which
 * stored values are found.
 */
package com.sky.core.player.sdk.data

enum class DrmType {
    PlayReady,
    Widevine,
    VGC,
    None;
}
