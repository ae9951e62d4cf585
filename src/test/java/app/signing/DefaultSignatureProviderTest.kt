/*
 * Checks one signing of a POST request end to end. A fake signer records each payload and answers
 * with a name built from how many payloads it had seen before, and a fixed clock pins the
 * timestamp. Both the returned header and the exact signed string can then be compared as
 * literals.
 */
package app.signing

import appconfig.AppConfig
import configs.Configs
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** The request signature: what the signed string holds, and the header built around the signature. */
class DefaultSignatureProviderTest {

    @Test
    fun signsTheCanonicalRequestAndNamesClientTimestampAndVersion() {
        val signed = mutableListOf<String>()
        val provider = DefaultSignatureProvider(
            secureSigner = object : PayloadSigner {
                // The name is built before the payload is appended, so the first call answers
                // sig0, which the header assertion expects.
                override fun sign(payload: String): String = "sig${signed.size}".also { signed += payload }
            },
            configs = object : Configs {
                override fun get() = AppConfig(appId = "client-a", version = "1.0")
            },
            clock = Clock.fixed(Instant.ofEpochSecond(1_700_000_000), ZoneOffset.UTC),
        )
        val request = Request.Builder()
            .url("http://localhost/api/items?b=2&a=1")
            .header("X-SkyOTT-Territory", "GB")
            .header("x-skyott-device", "TV")
            .header("Accept", "application/json")
            .post("{}".toRequestBody())
            .build()

        val header = provider.signRequest(request)

        assertEquals("SkyOTT client=\"client-a\",signature=\"sig0\",timestamp=\"1700000000\",version=\"1.0\"", header)
        // Only the X-SkyOTT headers are hashed, lowercased and sorted; the path keeps its raw query.
        val headerHash = Md5Hasher.md5Hex("x-skyott-device: TV\nx-skyott-territory: GB\n")
        // The signed string is newline-terminated fields in this order: method, path with query,
        // an empty field, client id, version, header hash, epoch-second timestamp, and the body's
        // MD5.
        assertEquals(
            "POST\n/api/items?b=2&a=1\n\nclient-a\n1.0\n$headerHash\n1700000000\n${Md5Hasher.md5Hex("{}")}\n",
            signed.single(),
        )
    }
}
