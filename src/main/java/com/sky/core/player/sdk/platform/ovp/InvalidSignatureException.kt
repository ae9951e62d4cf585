/*
 * Signals a failed signature check as an IOException with fixed text.
 */
package com.sky.core.player.sdk.platform.ovp

import java.io.IOException

class InvalidSignatureException : IOException() {
    /**
     * Non-null override, so message never returns null.
     */
    override val message: String
        get() = "Invalid signature exception"
}
