/*
 * Builds log text for a failed ad break request, including its status code.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.error.AdBreakRequestError

private class VamErrorMessage(val error: AdBreakRequestError) : () -> String {
    override fun invoke(): String = "onVamError statusCode ${error.statusCode}"
}
