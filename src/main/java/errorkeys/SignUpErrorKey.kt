package errorkeys

import app.signup.SignUpError
import java.io.IOException

/**
 * The label key of a failed sign-up, derived as for sign-in: network failures (IOException) use
 * the generic request key, else the service's error code, and a missing or empty code
 * "unexpected.error".
 */
val SignUpError.signUpErrorKey: String
    get() = when (exception) {
        is IOException -> "generic.request.error"
        else -> errorCode
    }.orEmpty().ifEmpty {
        "unexpected.error"
    }
