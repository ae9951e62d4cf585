/*
 * Adapts the sign-up data capture screen's saved navigation state to DataCaptureArguments,
 * exposing it through getter methods rather than properties. SignUpDataCaptureRoute is decoded
 * once at construction, and each method forwards to the same-named method on it.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.datacapture.DataCaptureArguments
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.ixvirix.ui.IxviRixPageName

class SignUpDataCaptureArgs(
    savedStateHandle: SavedStateHandle
) : DataCaptureArguments {

    /**
     * Decoded eagerly in the initializer. Every method answers from this one instance, and a
     * decoding failure shows up at construction.
     */
    private val delegate = savedStateHandle.toRoute<SignUpDataCaptureRoute>()

    private val savedStateHandle = savedStateHandle

    override fun getDeeplinkNavigation(): DeeplinkNavigation {
        return delegate.getDeeplinkNavigation()
    }

    override fun getNotification(): SignUpDataCaptureNotification {
        return delegate.getNotification()
    }

    override fun getIxviRixPage(): IxviRixPageName {
        return delegate.getIxviRixPage()
    }

    override fun getPageName(): String {
        return delegate.getPageName()
    }

}
