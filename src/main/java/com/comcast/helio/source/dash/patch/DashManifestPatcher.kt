package com.comcast.helio.source.dash.patch

import android.net.Uri
import androidx.media3.exoplayer.dash.manifest.DashManifest
import java.io.InputStream

/**
 * Rewrites DASH manifest requests and their parsed manifests before the player sees them.
 * Implementations are chained by delegation (ad-break and ElteRo patchers wrap another patcher).
 */
interface DashManifestPatcher {
    /**
     * Switches the patcher into (or out of) fallback mode, in which requests are left as they are.
     */
    fun d(fallback: Boolean)

    /**
     * The URI to request in place of [uri].
     */
    fun e(uri: Uri): Uri

    /**
     * Builds the manifest for [uri] from [data]; [def] parses a URI the default way.
     */
    fun f(uri: Uri, data: InputStream, def: (Uri) -> DashManifest): DashManifest

    /**
     * Milliseconds the manifest loader gives to patching; a patcher that does not patch needs none.
     */
    fun g(): Long = 0L
}
