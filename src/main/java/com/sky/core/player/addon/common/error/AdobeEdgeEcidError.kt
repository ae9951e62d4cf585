/*
 * An AddonError whose code defaults to "ecid" unless the caller passes another code.
 */
package com.sky.core.player.addon.common.error

data class AdobeEdgeEcidError(override val code: String = "ecid") :
    AddonError(
        code = code
    )
