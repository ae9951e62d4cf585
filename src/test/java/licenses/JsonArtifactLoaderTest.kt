/*
 * Checks how JsonArtifactLoader turns the licences JSON read from a LicensesJsonProvider into a
 * Result: duplicate entries, ordering, a JSON null and a read that throws.
 */
package licenses

import common.result.Result
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.io.InputStream

class JsonArtifactLoaderTest {

    /**
     * Builds a loader over a provider whose stream comes from the given function, so each test
     * picks the JSON or makes the read throw.
     */
    private fun loaderOf(read: () -> InputStream) =
        JsonArtifactLoader(object : LicensesJsonProvider {
            override fun read(): InputStream = read()
        }, Json)

    @Test
    fun `artifacts with one name, group and version are listed once, sorted by name ignoring case`() {
        val json = """
            [
              {"groupId": "org.b", "artifactId": "core", "version": "1", "name": "beta"},
              {"groupId": "org.b", "artifactId": "extra", "version": "1", "name": "beta"},
              {"groupId": "org.g", "artifactId": "gamma", "version": "2", "name": "Gamma"},
              {"groupId": "org.a", "artifactId": "alpha", "version": "3"}
            ]
        """.trimIndent()

        val result = runBlocking { loaderOf { json.byteInputStream() }.loadArtifacts() }

        val artifacts = (result as Result.Success).value
        // The two beta entries share a name, group and version, so only the first, core, stays.
        // Gamma sorts after beta because case is ignored, and alpha, which has no name, comes
        // last.
        assertEquals(listOf("org.b:core", "org.g:gamma", "org.a:alpha"), artifacts.map { it.coordinates() })
    }

    @Test
    fun `a json null is an empty list and a read failure is a failure`() {
        val empty = runBlocking { loaderOf { "null".byteInputStream() }.loadArtifacts() }
        assertEquals(Result.Success<List<ArtifactDetail>, IOException>(emptyList()), empty)

        // The IOException from the read comes back as a Failure rather than being thrown out of
        // loadArtifacts.
        val failed = runBlocking { loaderOf { throw IOException("no asset") }.loadArtifacts() }
        assertTrue(failed is Result.Failure)
    }
}
