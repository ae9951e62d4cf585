/*
 * Holds the element and attribute names used when reading VAST ad XML: the AdVerifications and
 * Verification block with its vendor, JavaScriptResource and VerificationParameters, the Extension
 * containers, and the CreativeParameter tags.
 */
package com.sky.core.player.sdk.addon.velnodex

object VastAttributes {
    const val AD_VERIFICATIONS: String = "AdVerifications"
    const val VERIFICATION: String = "Verification"
    const val VENDOR: String = "vendor"
    const val ATTR_TYPE: String = "type"
    const val ATTR_NAME: String = "name"
    const val JAVASCRIPT_RESOURCE: String = "JavaScriptResource"
    const val VERIFICATION_PARAMETERS: String = "VerificationParameters"
    const val TAG_EXTENSION: String = "Extension"
    const val TAG_EXTENSIONS: String = "Extensions"

    const val FREEWHEEL: String = "FreeWheel"
    const val TAG_CREATIVE_PARAMETER = "CreativeParameter"
    const val TAG_CREATIVE_PARAMETERS = "CreativeParameters"
}
