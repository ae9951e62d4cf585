/*
 * Decoded error payload that extends Throwable, so an instance can be thrown directly; both fields
 * accept null.
 */
package localisation.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.localisation.dto.LocalisationErrorDto")
data class LocalisationErrorDto(
    val errorCode: String?,
    val description: String?
) : Throwable()
