package com.dortano.app.labels

import app.account.password.UpdatePasswordException
import java.io.IOException

/**
 * The label key of a failed password update, as the input-new-password screen logs it: a network
 * failure (a wrapped IOException) uses the generic request key, anything else the server's error
 * code, and an empty code falls back to "unexpected.error".
 */
fun UpdatePasswordException.updatePasswordErrorKey(): String = when (cause) {
    is IOException -> "generic.request.error"
    else -> errorCode
}.ifEmpty {
    "unexpected.error"
}
