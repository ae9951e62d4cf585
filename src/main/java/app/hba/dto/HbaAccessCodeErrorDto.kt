/*
 * Optional-field error body, both serializable and throwable as an exception.
 */
package app.hba.dto

import kotlinx.serialization.Serializable

@Serializable
data class HbaAccessCodeErrorDto(
    val error: String? = null,
    val errorDescription: String? = null,
) : Throwable() {
}
