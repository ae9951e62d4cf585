package licenses

import result.Result
import java.io.IOException

/**
 * The artifacts the licenses screen lists; a failure to read them is returned, not thrown.
 */
interface GetArtifactsDetailsUseCase {
    suspend operator fun invoke(): Result<List<Artifact>, IOException>
}
