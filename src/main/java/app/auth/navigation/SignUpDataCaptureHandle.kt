/*
 * Adapts the sign-up screen's saved navigation state to SignUpRouting. The SignUpRoute is decoded
 * from the SavedStateHandle once, and every getter reads its matching field.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.signup.SignUpRouting
import com.dortano.feature.ixvirix.ui.IxviRixPageName

@Instrumented
internal class SignUpDataCaptureHandle(
    private val savedStateHandle: SavedStateHandle,
) : SignUpRouting {

    /**
     * Decoded eagerly during construction, and the getters below only read this cached copy.
     */
    private val args: SignUpRoute =
        savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation?
        get() = args.deeplinkNavigation
    override val targetUrl: String
        get() = args.targetUrl

    override val ixviRixPageName: IxviRixPageName
        get() = args.ixviRixPageName

    override val pageTitle: String?
        get() = args.pageTitle
}
