/*
 * Models a user's territories, entitlements and segmentation as nested serializable data classes
 * that decode together as one tree.
 */
package app.userdetails3

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so default Json decoding fails on any missing key; SerialName sets
 * the type's serial name, not JSON keys.
 */
@Serializable
@SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto")
@Instrumented
data class UserDetailsDto(
    val segmentation: Segmentation,
    val providerTerritory: String,
    val homeTerritory: String,
    val entitlements: List<Entitlement>
) {
    /**
     * State is a free string, and no allowed values are checked here.
     */
    @Serializable
    @SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto.Entitlement")
    @Instrumented
    data class Entitlement(
        val name: String,
        val state: String
    )

    /**
     * Only discovery may be null, though without a default its key must still be present under
     * default Json settings.
     */
    @Serializable
    @SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto.Segmentation")
    @Instrumented
    data class Segmentation(
        val account: List<Account>,
        val notifications: List<String>,
        val content: List<Content>,
        val discovery: List<Discovery>?
    ) {
        /**
         * Each segment is an object holding one name, unlike notifications, which are bare
         * strings.
         */
        @Serializable
        @SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto.Segmentation.Account")
        @Instrumented
        data class Account(
            val name: String
        )

        @Serializable
        @SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto.Segmentation.Content")
        @Instrumented
        data class Content(
            val name: String
        )

        @Serializable
        @SerialName("com.dortano.backend.ovp.auth.users.UserDetailsDto.Segmentation.Discovery")
        @Instrumented
        data class Discovery(
            val name: String
        )
    }
}
