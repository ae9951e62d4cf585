/*
 * Reads the licenses JSON from a provider, decodes it into artifact details, removes duplicates
 * and sorts them by display name.
 */
package licenses

import common.result.Result
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import java.io.IOException

class JsonArtifactLoader(
    private val licensesJsonProvider: LicensesJsonProvider,
    private val json: Json
) : ArtifactLoader {
    /**
     * A JSON null decodes to an empty list; only IOException becomes Failure.
     */
    override suspend fun loadArtifacts(): Result<List<ArtifactDetail>, IOException> =
        try {
            // distinctBy keeps the first artifact of each duplicate key, so JSON order decides
            // which one survives.
            json.decodeFromStream(
                ListSerializer(ArtifactDetail.serializer()).nullable,
                licensesJsonProvider.read()
            )
                // Artifacts sharing name, group and version are listed only once
                ?.distinctBy { MinimalArtifact(name = it.name, groupId = it.groupId, version = it.version) }
                .orEmpty()
                .sortedWith(ArtifactNameComparator())
                .let { Result.Success(it) }
        } catch (e: IOException) {
            Result.Failure(e)
        }

    /**
     * Deduplication key; artifactId is not part of it.
     */
    private data class MinimalArtifact(val name: String?, val groupId: String, val version: String)

    private class ArtifactNameComparator : Comparator<ArtifactDetail> {
        override fun compare(o1: ArtifactDetail, o2: ArtifactDetail): Int {
            // A missing name falls back to coordinates, e.g. "org.a:lib"; lowercasing makes the
            // order case-insensitive.
            val s1 = (o1.name ?: o1.coordinates()).lowercase()
            val s2 = (o2.name ?: o2.coordinates()).lowercase()
            return compareValues(s1, s2)
        }
    }
}
