/*
 * Wraps one value in a function that returns it on each call.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

internal class ArgSupplier9(private val arg: Any?) : () -> Any? {
    override fun invoke(): Any? = arg
}
