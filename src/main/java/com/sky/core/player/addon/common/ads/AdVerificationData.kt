package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.internal.util.isValidUrl

/**
 * Data class containing metadata about verification.
 *
 * @property vendor vendor key
 * @property javaScriptResourceUrl URL with JavaScript code for verification
 * @property verificationParams instream verification parameters
 */
public data class AdVerificationData(
    var vendor: String? = null,
    var javaScriptResourceUrl: String? = null,
    var verificationParams: String? = null
) {
    /**
     * Requires a non-empty vendor and a script URL that passes isValidUrl; verificationParams may
     * be null.
     */
    public fun isValid(): Boolean {
        return !vendor.isNullOrEmpty() && isValidUrl(javaScriptResourceUrl)
    }
}
