/*
 * Lets the request proceed first, then changes only the status code of the response, and only when
 * the Retrofit method behind it carries ForcedOk.
 */
package network.interceptor

import annotations.ForcedOk
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

// Rewrites the listed response codes to 200 for Retrofit methods annotated with ForcedOk.
public class ForcedOkInterceptor : Interceptor {

    private val overrideCodes = arrayOf(302)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Requests with no Retrofit Invocation tag, or whose method lacks ForcedOk, come back
        // unchanged.
        val method = request.tag(Invocation::class.java)?.method()
        val declaredAnnotation = method?.getAnnotation(ForcedOk::class.java)
        // For example, a 302 from an annotated method is rebuilt as 200 with the same headers and
        // body, while a 404 passes through.
        return if (declaredAnnotation != null && overrideCodes.contains(response.code))
            response.newBuilder().code(200).build()
        else response
    }
}
