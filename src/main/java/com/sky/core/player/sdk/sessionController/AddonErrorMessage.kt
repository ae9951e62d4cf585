/*
 * Builds the log text "addonName - message" from an AddonError when invoked.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.error.AddonError

private class AddonErrorMessage(val error: AddonError) : () -> String {
    override fun invoke(): String = "${error.addonName} - ${error.message}"
}
