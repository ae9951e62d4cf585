/*
 * Loads artifact details, returning I/O errors as a Failure result.
 */
package licenses

import common.result.Result
import java.io.IOException

interface ArtifactLoader {
    suspend fun loadArtifacts(): Result<List<ArtifactDetail>, IOException>
}
