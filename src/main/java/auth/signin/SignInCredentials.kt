/*
 * Models the ways a sign-in can be started, each as a subclass carrying a settable device id plus
 * the values its method needs. The captcha, password and mobile variants turn their values into
 * string form fields through toFormFields, and the device id is left out of those fields.
 */
package auth.signin

import auth.model.CredentialPartner

sealed class SignInCredentials {
    /**
     * Declared var so callers can fill in or replace the device id after the credentials are
     * built; the variants with a default start it as null.
     */
    abstract var deviceId: String?

    data class PartnerSignIn(override var deviceId: String?, val token: String, val partner: CredentialPartner) :
        SignInCredentials()

    data class CaptchaAnswer(
        override var deviceId: String? = null,
        val captcha: String,
        val captchaId: String? = null,
        val captchaSessionId: String? = null,
    ) : SignInCredentials() {
        fun toFormFields(): Map<String, String> {
            return buildMap {
                put("captcha", captcha)
                // orEmpty turns a missing id into an empty string, so the map always holds all
                // three keys; buildMap keeps them in insertion order.
                put("captchaId", captchaId.orEmpty())
                put("captchaSessionId", captchaSessionId.orEmpty())
            }
        }
    }

    data class PasswordCredentials(
        override var deviceId: String? = null,
        val userIdentifier: String,
        val password: String,
    ) : SignInCredentials() {
        fun toFormFields(): Map<String, String> {
            return buildMap {
                put("userIdentifier", userIdentifier)
                put("password", password)
            }
        }

        /**
         * This string masks the password, so printing these credentials does not show it.
         */
        override fun toString(): String {
            return "Credentials(deviceId=$deviceId, userIdentifier=$userIdentifier, password=***)"
        }
    }

    /**
     * Overrides the generated toString so that printing these credentials does not show the password.
     */
    data class MobileCredentials(override var deviceId: String? = null, val mobile: String, val password: String) :
        SignInCredentials() {
        fun toFormFields(): Map<String, String> {
            return buildMap {
                put("mobile", mobile)
                put("password", password)
            }
        }

        override fun toString(): String {
            return "MobileCredentials(deviceId=$deviceId, mobile=$mobile, password=***)"
        }
    }

    data class OtpSignIn(override var deviceId: String?, val redirectUrl: String) : SignInCredentials()

    data class FinalizedPartialAccountSignIn(
        override var deviceId: String? = null,
        val isMobilePartialAccount: Boolean = false,
    ) : SignInCredentials()
}
