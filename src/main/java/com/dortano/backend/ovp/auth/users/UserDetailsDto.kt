/*
 * Describes the user details JSON as Kotlin data classes: a segmentation block of account,
 * notification, content and discovery lists, two territory strings, and a list of entitlements
 * that each have a name and a state. Every @Json name matches its property name, and discovery is
 * the only nullable property.
 */
package com.dortano.backend.ovp.auth.users

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDetailsDto(
    @Json(name = "segmentation") val segmentation: Segmentation,
    @Json(name = "providerTerritory") val providerTerritory: String,
    @Json(name = "homeTerritory") val homeTerritory: String,
    @Json(name = "entitlements") val entitlements: List<Entitlement>
) {

    @JsonClass(generateAdapter = true)
    data class Segmentation(
        @Json(name = "account") val account: List<Account>,
        @Json(name = "notifications") val notifications: List<String>,
        @Json(name = "content") val content: List<Content>,
        @Json(name = "discovery") val discovery: List<Discovery>?
    ) {

        @JsonClass(generateAdapter = true)
        data class Account(
            @Json(name = "name") val name: String
        )

        @JsonClass(generateAdapter = true)
        data class Content(
            @Json(name = "name") val name: String
        )

        @JsonClass(generateAdapter = true)
        data class Discovery(
            @Json(name = "name") val name: String
        )
    }

    /**
     * Name and state are both kept as raw strings, and no set of allowed states is enforced here.
     */
    @JsonClass(generateAdapter = true)
    data class Entitlement(
        @Json(name = "name") val name: String,
        @Json(name = "state") val state: String
    )
}
