/*
 * Declares one suspending call that takes a confirmation message and returns a DorriLor.
 */
package app.confirm

import com.newrelic.agent.android.instrumentation.Instrumented
import app.navigation.route.DorriLor

@Instrumented
public interface ConfirmationPresenter {
    public suspend fun awaitConfirmation(
        confirmationMessage: String,
    ): DorriLor
}
