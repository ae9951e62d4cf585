/*
 * Formats a method call's details, prefixed with the tag, and hands them to the injected invoker
 * together with the call's throwable and log level.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
@Suppress("MagicNumber")
internal class CallLogger(
    private val invoker: CallLogInvoker,
    private val tag: String,
) {
    fun log(
        level: Int,
        details: MethodCallDetails,
    ) {
        invoker.invoke(details.throwable, level) { "$tag: $details" }
    }
}
