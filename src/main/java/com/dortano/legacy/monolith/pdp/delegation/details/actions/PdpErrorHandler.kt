/*
 * Declares a suspend error handler that is given page state and a retry callback.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import app.pdp2.PdpStateDelegation

interface PdpErrorHandler {
    suspend fun handle(state: PdpStateDelegation, retryAction: () -> Unit)
}
