/*
 * Wraps a fixed set of handler arguments as a no-argument function returning that same instance on
 * every call.
 */
package com.sky.core.player.sdk.userExperience

internal class OvpRequestHandlerArgsProvider(private val args: OvpRequestHandlerArgs) :
    () -> OvpRequestHandlerArgs {
    override fun invoke(): OvpRequestHandlerArgs {
        return args
    }
}
