/*
 * An AddonError whose code defaults to COULD_NOT_INITIALISE_SESSION unless the caller passes
 * another code.
 */
package com.sky.core.player.addon.common.error

data class AddonInitialisationError(override val code: String = "COULD_NOT_INITIALISE_SESSION") :
    AddonError(
        code = code
    )
