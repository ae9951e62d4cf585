/*
 * Models a first-party data response for kotlinx.serialization: an optional profile that nests
 * personal details and an app-experience flag, with lowercase JSON keys mapped onto camel-case
 * properties. Every level is nullable, so callers must handle null at each step.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.GetFirstPartyDataResponse")
internal data class GetFirstPartyDataResponse(
    val profile: ProfileDto?,
) {
    @Serializable
    @SerialName("com.dortano.backend.account.dto.GetFirstPartyDataResponse.ProfileDto")
    data class ProfileDto(
        @SerialName("firstpartydata")
        val firstPartyData: FirstPartyDataDto?,
        @SerialName("appexperience")
        val appExperience: AppExperienceDto?,
    )

    @Serializable
    @SerialName("com.dortano.backend.account.dto.GetFirstPartyDataResponse.FirstPartyDataDto")
    data class FirstPartyDataDto(
        @SerialName("firstname")
        val firstName: String?,
        @SerialName("lastname")
        val lastName: String?,
        @SerialName("birthyear")
        val birthYear: String?,
        val zipcode: String?,
        val gender: String?,
    )

    @Serializable
    @SerialName("com.dortano.backend.account.dto.GetFirstPartyDataResponse.AppExperienceDto")
    data class AppExperienceDto(
        @SerialName("initialdatacapturecomplete")
        val initialDataCaptureComplete: Boolean?,
    )
}
