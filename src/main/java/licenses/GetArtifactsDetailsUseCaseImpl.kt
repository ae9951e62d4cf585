package licenses

import common.result.Result as LoaderResult
import result.Result
import java.io.IOException

/**
 * Reads the artifacts from [artifactLoader] (in its order) and turns each into a screen row: the
 * artifact's name, or its coordinates when it has none; its SPDX licences, then the others that
 * carry a name.
 */
class GetArtifactsDetailsUseCaseImpl(
    private val artifactLoader: ArtifactLoader,
) : GetArtifactsDetailsUseCase {

    override suspend fun invoke(): Result<List<Artifact>, IOException> =
        when (val loaded = artifactLoader.loadArtifacts()) {
            is LoaderResult.Success -> Result.Success(loaded.value.map { it.toArtifact() })
            is LoaderResult.Failure -> Result.Failure(loaded.error)
        }

    private fun ArtifactDetail.toArtifact() = Artifact(
        id = "${coordinates()}:$version",
        name = name ?: coordinates(),
        version = version,
        repositoryUrl = scm?.url,
        licenses = spdxLicenses.map { Artifact.License(it.name, it.url) } +
            unknownLicenses.mapNotNull { license -> license.name?.let { Artifact.License(it, license.url) } },
    )
}
