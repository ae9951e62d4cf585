/*
 * Wraps another DashManifestPatcher so that ad URLs recognised by ElteRoAdBreakManager bypass it.
 * Their manifests are parsed by the supplied default and their URIs are not resolved, while every
 * other URI and all other members go to the delegate.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.patch

import android.net.Uri
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.ElteRoAdBreakManager
import java.io.InputStream

class ElteRoDashManifestPatcher(
    private val elteRoAdBreakManager: ElteRoAdBreakManager,
    private val delegate: DashManifestPatcher
) : DashManifestPatcher by delegate {

    private fun isPrerollUri(uri: Uri): Boolean {
        return elteRoAdBreakManager.isElteRoAdUrl(uri.toString())
    }

    override fun patch(uri: Uri, data: InputStream, def: (Uri) -> DashManifest): DashManifest {
        return if (isPrerollUri(uri)) {
            // Preroll manifests are parsed without patching.
            def(uri)
        } else {
            delegate.patch(uri, data, def)
        }
    }

    override fun resolve(uri: Uri): Uri {
        // Ad URIs are returned unchanged, which keeps them out of the delegate's rewriting.
        return if (isPrerollUri(uri)) uri else delegate.resolve(uri)
    }
}
