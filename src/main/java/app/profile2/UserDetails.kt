/*
 * Holds a user's segmentation lists, provider and home territories, and entitlements; among the
 * lists, only discovery may be null.
 */
package app.profile2

data class UserDetails(
    val segmentation: Segmentation,
    val providerTerritory: String,
    val homeTerritory: String,
    val entitlements: List<Entitlement>
) {
    data class Segmentation(
        val account: List<Account>,
        val notifications: List<String>,
        val content: List<Content>,
        val discovery: List<Discovery>?
    ) {
        data class Account(
            val name: String
        )

        data class Content(
            val name: String
        )

        data class Discovery(
            val name: String
        )
    }

    /**
     * state is a plain string, not checked against any fixed set.
     */
    data class Entitlement(
        val name: String,
        val state: String
    )
}
