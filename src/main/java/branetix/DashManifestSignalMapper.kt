/*
 * Turns a DASH manifest into a list holding at most one CrossBraneTixSignal, built from the value
 * of manifest.l?.f.
 */
package branetix

import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.signal.ManifestMapper

class DashManifestSignalMapper : ManifestMapper<DashManifest> {
    /**
     * The list is empty when l or f is null.
     */
    override fun map(manifest: DashManifest): List<CrossBraneTixSignal> =
        manifest.l?.f?.let { uri ->
            listOf(CrossBraneTixSignal(uri.value))
        } ?: emptyList()
}
