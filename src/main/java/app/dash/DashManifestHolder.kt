/*
 * Exposes a held DASH manifest as a PositionSource value, labelled with its manifest URL; either
 * may be null.
 */
package app.dash

import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.position.PositionSource

class DashManifestHolder : PositionSource {

    private var manifestUrl: String? = null
    private var manifest: DashManifest? = null

    override fun getLabel(): String? = manifestUrl

    override fun getValue(): DashManifest? = manifest

}
