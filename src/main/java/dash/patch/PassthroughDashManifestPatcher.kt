/*
 * Implements the same patcher interface without merging or URI rewriting: each load is parsed by
 * def from the unchanged URI, and the fallback flag is ignored.
 */
package dash.patch

import android.net.Uri
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import java.io.InputStream

internal class PassthroughDashManifestPatcher: DashManifestPatcher {
    override fun d(fallback: Boolean) = Unit

    override fun e(uri: Uri): Uri = uri

    override fun f(uri: Uri, data: InputStream, def: (Uri) -> DashManifest): DashManifest = def(e(uri))
}
