/*
 * Holds one string identifier, either a mobile number or a user identifier; the user identifier
 * variant prints under the label FlexCredentials.
 */
package auth.signin

sealed class FlexCredentials {
    data class MobileFlexCredentials(val mobile: String) : FlexCredentials()

    data class UserIdentifierCredentials(val userIdentifier: String) : FlexCredentials() {
        override fun toString(): String {
            return "FlexCredentials(userIdentifier=$userIdentifier)"
        }
    }
}
