/*
 * Sign-up form values with per-key consent flags; toString prints only consentChecked, so email
 * and passwords never reach string output.
 */
package captcha2

data class SignUpCredentials(
    val email: String? = null,
    val password: String? = null,
    val reenterPassword: String? = null,
    val consentChecked: Boolean? = null,
    val consents: Map<String, Boolean> = emptyMap()
) {
    override fun toString(): String = "consentChecked=$consentChecked"
}
