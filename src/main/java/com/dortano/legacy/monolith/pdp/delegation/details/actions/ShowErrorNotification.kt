/*
 * Declares a suspend call that shows an action error with a retry callback.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import app.channel.events.ActionError

interface ShowErrorNotification {
    suspend fun show(error: ActionError, retryAction: () -> Unit)
}
