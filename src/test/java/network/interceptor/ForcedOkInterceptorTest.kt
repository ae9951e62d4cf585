/*
 * Runs a marked and an unmarked Retrofit method over an OkHttp client. The client's second
 * interceptor answers every request with a 302 without calling proceed, so no request leaves the
 * process. ForcedOkInterceptor, added first, sees each of these redirects on its way back to the
 * caller.
 */
package network.interceptor

import annotations.ForcedOk
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/** A redirect answer reads as 200 only for the Retrofit methods marked ForcedOk. */
class ForcedOkInterceptorTest {

    private interface Api {
        @ForcedOk
        @GET("signin")
        fun marked(): Call<ResponseBody>

        @GET("profile")
        fun unmarked(): Call<ResponseBody>
    }

    private val api = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(
            OkHttpClient.Builder()
                .addInterceptor(ForcedOkInterceptor())
                .addInterceptor { chain ->
                    Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(302)
                        .message("Found")
                        .header("Location", "http://localhost/elsewhere")
                        .body("".toResponseBody())
                        .build()
                }
                .build(),
        )
        .build()
        .create(Api::class.java)

    @Test
    fun onlyMarkedMethodsTurnRedirectsIntoOk() {
        val marked = api.marked().execute()
        assertEquals(200, marked.code())
        // Only the status changes: the redirect's Location header reaches the caller as it was.
        assertEquals("http://localhost/elsewhere", marked.headers()["Location"])
        // Without the annotation, the same 302 reaches the caller unchanged.
        assertEquals(302, api.unmarked().execute().code())
    }
}
