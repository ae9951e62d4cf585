/*
 * Describes a first-party data response: an optional profile holding optional personal fields and
 * an app-experience flag. Each nested type is marked for its own generated Moshi adapter.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFirstPartyDataResponse(
    @Json(name = "profile") val profile: ProfileDto?,
) {
    @JsonClass(generateAdapter = true)
    data class ProfileDto(
        @Json(name = "firstpartydata") val firstPartyData: FirstPartyDataDto?,
        @Json(name = "appexperience") val appExperience: AppExperienceDto?,
    )

    /**
     * Every field is a nullable String, birth year and zipcode included, so no numeric parsing
     * happens at this level.
     */
    @JsonClass(generateAdapter = true)
    data class FirstPartyDataDto(
        @Json(name = "firstname") val firstName: String?,
        @Json(name = "lastname") val lastName: String?,
        @Json(name = "birthyear") val birthYear: String?,
        @Json(name = "zipcode") val zipcode: String?,
        @Json(name = "gender") val gender: String?,
    )

    @JsonClass(generateAdapter = true)
    data class AppExperienceDto(
        @Json(name = "initialdatacapturecomplete") val initialDataCaptureComplete: Boolean?,
    )
}
