/*
 * An AddonError whose code defaults to COULD_NOT_CREATE_SESSION unless the caller passes another
 * code.
 */
package com.sky.core.player.addon.common.error

data class AddonSessionCreationError(override val code: String = "COULD_NOT_CREATE_SESSION") :
    AddonError(
        code = code
    )
