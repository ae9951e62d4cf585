package ads.model3

import app.util.url.isValidUrl

/**
 * Ad verification data: the vendor, its JavaScript resource URL
 * and the verification parameters.
 */
data class AdVerificationData(
    var vendor: String? = null,
    var javaScriptResourceUrl: String? = null,
    var verificationParams: String? = null
) {

    /**
     * Valid only when a vendor is set and the JavaScript resource URL passes isValidUrl;
     * verificationParams is not checked.
     */
    fun isValid(): Boolean {
        return !vendor.isNullOrEmpty() && isValidUrl(javaScriptResourceUrl)
    }
}
