/*
 * Describes the two JSON bodies of token requests: Post carries an auth object and a device
 * object, while Patch carries only an auth object with a persona ID. Each class is marked for a
 * generated Moshi adapter, and every @Json name equals its Kotlin property name, so the wire keys
 * match the properties.
 */
package com.dortano.backend.ovp.auth.tokens

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data classes for OVP token request objects.
 */
internal sealed interface OvpTokenRequest {

    @JsonClass(generateAdapter = true)
    data class Post(
        @Json(name = "auth") val auth: Auth,
        @Json(name = "device") val device: Device,
    ) : OvpTokenRequest {
        @JsonClass(generateAdapter = true)
        data class Auth(
            @Json(name = "authScheme") val authScheme: String,
            @Json(name = "authToken") val authToken: String,
            @Json(name = "provider") val provider: String,
            @Json(name = "providerTerritory") val providerTerritory: String,
            @Json(name = "proposition") val proposition: String,
            @Json(name = "personaId") val personaId: String?,
        )

        @JsonClass(generateAdapter = true)
        data class Device(
            @Json(name = "type") val type: String,
            @Json(name = "platform") val platform: String,
            @Json(name = "id") val id: String,
            @Json(name = "drmDeviceId") val drmDeviceId: String,
        )
    }

    @JsonClass(generateAdapter = true)
    data class Patch(
        @Json(name = "auth") val auth: Auth,
    ) : OvpTokenRequest {
        /**
         * Unlike Post.Auth, whose personaId may be null, this Auth requires a non-null personaId
         * and has no other fields.
         */
        @JsonClass(generateAdapter = true)
        data class Auth(
            @Json(name = "personaId") val personaId: String,
        )
    }
}
