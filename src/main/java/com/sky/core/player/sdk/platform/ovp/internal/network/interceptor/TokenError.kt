/*
 * Marks the two OVP error codes that signal a token problem.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import app.ovp.error.OvpServerError

internal fun OvpServerError.isTokenError(): Boolean {
    return code == "OVP_00007" || code == "OVP_00006"
}
