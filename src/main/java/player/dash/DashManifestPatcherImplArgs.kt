/*
 * Bundles a time-shift trimming flag with a Uri-to-Uri resolver.
 */
package player.dash

import android.net.Uri

data class DashManifestPatcherImplArgs(
    val trimToTimeShiftBufferDepth: Boolean,
    val uriResolver: (Uri) -> Uri
)
