package extensions

import app.account.password.ForgotPasswordResult
import java.io.IOException

/**
 * The label key of a failed reset request, as the forgot password screen derives it: network
 * failures (IOException) use the generic request key, anything else the server's error code, and
 * a missing or empty code falls back to "unexpected.error".
 */
fun ForgotPasswordResult.Error.forgotPasswordErrorKey(): String = when (exception) {
    is IOException -> "generic.request.error"
    else -> errorCode
}.orEmpty().ifEmpty {
    "unexpected.error"
}
