/*
 * Function object that returns its fixed constructor value on every call, including null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

class ConstantSupplierTwo(private val value: Any?) : () -> Any? {
    override fun invoke(): Any? = value
}
