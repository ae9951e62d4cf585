/*
 * A zero-argument function that returns its constructor argument unchanged on every call.
 */
package com.sky.core.player.sdk.sessionController

class ConstantValueFunction(private val arg: Any?) : () -> Any? {

    override fun invoke() = arg
}
