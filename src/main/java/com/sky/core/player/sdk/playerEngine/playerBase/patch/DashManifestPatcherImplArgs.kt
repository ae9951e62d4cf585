/*
 * Holds the options a DASH manifest patcher is built with.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.patch

import android.net.Uri

data class DashManifestPatcherImplArgs(val trimToTimeShiftBufferDepth: Boolean = true, val uriResolver: (Uri) -> Uri)
