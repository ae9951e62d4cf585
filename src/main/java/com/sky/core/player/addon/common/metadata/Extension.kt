/*
 * Represents ad extensions as a sealed hierarchy in which each subclass passes a fixed type string
 * to the base; the two supported kinds use the companion constants.
 */
package com.sky.core.player.addon.common.metadata

sealed class Extension(
    val type: String,
) {

    /**
     * Carries an empty type string, so it matches neither companion constant.
     */
    class UnSupportedExtension : Extension("")

    data class AdVerificationExtension(
        val verificationList: MutableList<AdVerification> = ArrayList(),
    ) : Extension(AD_VERIFICATIONS_EXTENSION_TYPE)

    data class FreewheelExtension(
        val creativeParameterList: MutableList<CreativeParameter> = ArrayList(),
        var marketUnifiedAdIdParameter: MarketUnifiedAdIdParameter? = null,
    ) : Extension(FREEWHEEL_EXTENSION_TYPE)


    companion object {

        const val AD_VERIFICATIONS_EXTENSION_TYPE = "AdVerifications"
        const val FREEWHEEL_EXTENSION_TYPE = "FreeWheel"
    }
}
