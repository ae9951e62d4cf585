/*
 * Error body with JSON keys error_code and error, serializable and throwable as an exception.
 */
package app.hba.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HbaIdentityErrorDto(
    @SerialName("error_code")
    val errorCode: String? = null,
    val error: String? = null,
) : Throwable() {
}
