/*
 * A zero-argument function that returns the value given at construction, even null, on each call.
 */
package com.sky.core.player.sdk.sessionController

class ConstantSupplier(private val arg: Any?) : () -> Any? {

    override fun invoke() = arg
}
