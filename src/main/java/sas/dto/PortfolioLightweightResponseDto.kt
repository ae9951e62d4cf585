/*
 * Models a nested response read as data.user.portfolioLightweight, a list of entries each holding
 * id, partner, state and staticId strings; every level can be null, so callers must check each
 * step.
 */
package sas.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sas.dto.PortfolioLightweightResponseDto")
data class PortfolioLightweightResponseDto(
    val data: Data?
) {
    @Serializable
    @SerialName("com.dortano.backend.sas.dto.PortfolioLightweightResponseDto.Data")
    data class Data(
        val user: User?
    )

    @Serializable
    @SerialName("com.dortano.backend.sas.dto.PortfolioLightweightResponseDto.User")
    data class User(
        val portfolioLightweight: List<PortfolioLightweight>?
    )

    /**
     * The JSON key _id decodes into id.
     */
    @Serializable
    @SerialName("com.dortano.backend.sas.dto.PortfolioLightweightResponseDto.PortfolioLightweight")
    data class PortfolioLightweight(
        @SerialName("_id") val id: String?,
        val partner: String?,
        val state: String?,
        val staticId: String?
    )
}
