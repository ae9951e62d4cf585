/*
 * Bound one-argument function reference that forwards each OvpException to ovpErrorOccurred on its
 * receiver. The receiver is cast to SessionPrecursorImpl on every call, so any other receiver
 * fails with ClassCastException when invoked.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OvpErrorHandler(receiver: Any?) : FunctionReferenceImpl(1, receiver, SessionPrecursorImpl::class.java, "ovpErrorOccurred", "ovpErrorOccurred(Lcom/sky/core/player/sdk/exception/OvpException;)V", 0), Function1<OvpException, Unit> {
    override fun invoke(p1: OvpException) = reportOvpError(p1)

    private fun reportOvpError(p0: OvpException) {
        (receiver as SessionPrecursorImpl).ovpErrorOccurred(p0)
    }
}
