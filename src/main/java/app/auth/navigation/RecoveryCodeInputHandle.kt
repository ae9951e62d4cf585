/*
 * Reads the recovery-code screen's arguments from a SavedStateHandle and presents them through
 * RecoveryCodeInputNavArgs, forwarding each property to the decoded route.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputNavArgs

@Instrumented
internal class RecoveryCodeInputHandle(
    savedStateHandle: SavedStateHandle,
) : RecoveryCodeInputNavArgs {

    /**
     * Decoded once at construction, so later property reads don't touch the handle again.
     */
    private val args: RecoveryCodeInputArgs =
        savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = args.deeplinkNavigation
    override val token: String
        get() = args.token
}
