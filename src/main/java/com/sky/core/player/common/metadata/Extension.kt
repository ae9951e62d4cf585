/*
 * Sealed hierarchy of ad extension kinds, so a when over Extension can be exhaustive.
 */
package com.sky.core.player.common.metadata

import java.util.ArrayList

sealed class Extension {
    /**
     * Carries no data, unlike the other two subclasses.
     */
    class UnSupportedExtension : Extension()
    data class AdVerificationExtension(
        val verificationList: ArrayList<AdVerification?>
    ) : Extension()

    /**
     * The parameter list defaults to empty; the unified ad id parameter can be set after
     * construction.
     */
    data class FreewheelExtension(
        val creativeParameterList: List<CreativeParameter?> = arrayListOf(),
        var marketUnifiedAdIdParameter: MarketUnifiedAdIdParameter? = null,
    ) : Extension()

    companion object
}
