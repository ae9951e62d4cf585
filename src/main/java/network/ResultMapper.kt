package network

import app.apiresult.Result
import app.apiresult.tag
import okhttp3.Response

/**
 * Reads parts of the HTTP exchange a network [Result] came from.
 */
object ResultMapper {

    /**
     * The value of the named response header, or null when the result carries no response (as
     * with a network failure) or the response lacks the header.
     */
    @JvmStatic
    fun getHeader(result: Result<*, *>, header: String): String? =
        result.tag(Response::class)?.header(header)
}
