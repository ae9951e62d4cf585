package com.sky.core.player.sdk.downloads

/**
 * Intent constants for offline playback; the extra key pairs with the playback action.
 */
object DownloadManagerIntents {

    /**
     * Intent extra under which the offline license for an offline asset is passed.
     */
    const val OFFLINE_LICENSE_EXTRA = "offline_license"

    /**
     * Intent action that starts playback of an offline asset.
     */
    const val OFFLINE_PLAYBACK_ACTION = "com.sky.core.player.sdk.downloads.actions.OFFLINE_PLAYBACK"
}
