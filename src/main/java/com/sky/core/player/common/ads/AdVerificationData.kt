package com.sky.core.player.common.ads

/**
 * Represents the verification data for Ad Verification.
 *
 * @property vendor Optional unique ID field required by some verification vendors.
 * @property javaScriptResourceUrl [String] containing the URL of the JavaScript object that the client should load.
 * @property verificationParams Optional [String] that is typically used to pass data to a verification vendor.
 */
public data class AdVerificationData(
    var vendor: String?,
    var javaScriptResourceUrl: String?,
    var verificationParams: String?,
)
