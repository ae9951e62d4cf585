/*
 * Starts the reset flow's activities from a Context and resolves each target class through the
 * destination provider. Every launch goes through createIntent, which clears the existing task and
 * starts a fresh one, so the destination becomes the only screen on the stack.
 */
package com.dortano.feature.localisation

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

private const val CompleteServiceResetExtra = "completeServiceResetExtra"

internal class ResetUiNavigatorImpl(
    private val context: Context,
    private val resetUiDestinationProvider: ResetDestinationProvider,
) : ResetUiNavigator {
    private fun createIntent(destination: KClass<*>): Intent =
        Intent(context, destination.java).apply {
            // CLEAR_TASK takes effect only together with NEW_TASK, and NEW_TASK also allows
            // starting from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    override fun openServiceReset() {
        context.startActivity(createIntent(resetUiDestinationProvider.serviceResetDestination))
    }

    override fun openHome() {
        context.startActivity(createIntent(resetUiDestinationProvider.homeDestination))
    }

    override fun openResetComplete() {
        context.startActivity(
            createIntent(resetUiDestinationProvider.resetCompleteDestination).apply {
                // Only the reset-complete launch carries this extra.
                putExtra(CompleteServiceResetExtra, true)
            },
        )
    }

    private companion object
}
