/*
 * Returns the argument given at construction, unchanged, each time it is invoked.
 */
package com.sky.core.player.sdk.sessionController

class InstanceArgProvider6(private val arg: Any) : Function0<Any> {
    override fun invoke(): Any = arg
}
