/*
 * Wraps a DashManifestPatcher so that URIs the ad manager knows skip it: e returns them unchanged
 * and f builds their manifest with def. All other URIs, and every d and g call, go to the
 * delegate.
 */
package player.dash

import android.net.Uri
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import java.io.InputStream
import eltero.ElteRoAdManager

class DashManifestPatcherWithAdBreaks(
    private val elteRoAdBreakManager: ElteRoAdManager,
    private val delegate: DashManifestPatcher
) : DashManifestPatcher {

    /**
     * A URI is an ad break when the ad manager holds its string form.
     */
    private fun isAdBreakUri(uri: Uri): Boolean {
        return elteRoAdBreakManager.hasUrl(uri.toString())
    }

    override fun d(fallback: Boolean) {
        delegate.d(fallback)
    }

    override fun e(uri: Uri): Uri {
        return if (isAdBreakUri(uri)) uri else delegate.e(uri)
    }

    override fun f(
        uri: Uri,
        data: InputStream,
        def: (Uri) -> DashManifest
    ): DashManifest {
        return when (isAdBreakUri(uri)) {
            false -> delegate.f(uri, data, def)
            true -> def(uri)
        }
    }

    override fun g(): Long {
        return delegate.g()
    }
}
