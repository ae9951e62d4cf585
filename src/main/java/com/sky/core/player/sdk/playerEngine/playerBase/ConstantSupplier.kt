/*
 * Function object that returns the same constructor value on every call, including null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

class ConstantSupplier(private val value: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return value
    }
}
