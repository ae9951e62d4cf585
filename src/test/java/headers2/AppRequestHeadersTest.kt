package headers2

import app.feature.Feature
import com.dortano.ui.glide.PeacockGlideModule
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Requests through the app's shared HTTP client carry the app and device headers; a header that the
// request already has is kept as it is.
@RunWith(RobolectricTestRunner::class)
class AppRequestHeadersTest {

    @Test
    fun theSharedClientAddsTheAppAndDeviceHeadersOnce() {
        var sent: Request? = null
        val client = pm0.b_2.b(RuntimeEnvironment.getApplication(), PeacockGlideModule.HttpClientProvider::class.java)
            .getHttpClient()
            .buildClient(Feature.ImageLoading) {
                addInterceptor { chain ->
                    sent = chain.request()
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body("".toResponseBody()).build()
                }
            }

        client.newCall(
            Request.Builder().url("http://localhost/image").header("X-SkyOTT-Device", "TABLET").build()
        ).execute().close()

        val request = sent!!
        listOf("X-SkyOTT-Provider", "X-SkyOTT-Proposition", "X-SkyOTT-Platform", "X-SkyOTT-Client-Version")
            .forEach { assertNotNull(it, request.header(it)) }
        assertEquals(listOf("TABLET"), request.headers("X-SkyOTT-Device"))
    }
}
