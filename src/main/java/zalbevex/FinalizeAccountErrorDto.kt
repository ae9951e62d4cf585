/*
 * Models a finalize-account error payload as a serializable value that can also be thrown; field
 * errors sit under properties, then errors, then fieldErrors.
 */
package zalbevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.belrilio.dto.FinalizeAccountErrorDto")
public data class FinalizeAccountErrorDto(
    public val properties: PropertiesDto,
) : Throwable() {
    @Serializable
    @SerialName("com.dortano.backend.auth.belrilio.dto.FinalizeAccountErrorDto.PropertiesDto")
    public data class PropertiesDto(
        public val errors: ErrorsDto?,
    )

    @Serializable
    @SerialName("com.dortano.backend.auth.belrilio.dto.FinalizeAccountErrorDto.ErrorsDto")
    public data class ErrorsDto(
        public val fieldErrors: List<FieldErrorDto>?,
    )

    @Serializable
    @SerialName("com.dortano.backend.auth.belrilio.dto.FinalizeAccountErrorDto.FieldErrorDto")
    public data class FieldErrorDto(
        public val code: String?,
        public val message: String?,
    )
}
