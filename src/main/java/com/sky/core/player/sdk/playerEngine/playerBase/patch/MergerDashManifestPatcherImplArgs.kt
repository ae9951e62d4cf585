/*
 * Bundles DASH manifest patcher settings: a trimming flag, on by default, and a URI-mapping
 * function.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.patch

import android.net.Uri

data class MergerDashManifestPatcherImplArgs(
    val trimToTimeShiftBufferDepth: Boolean = true,
    val uriResolver: (assetKey: Uri, isInitialization: Boolean) -> Uri
)
