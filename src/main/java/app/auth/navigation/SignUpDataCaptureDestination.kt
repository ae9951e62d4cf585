package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.datacapture.DataCapturePresenter

/**
 * Binds SignUpDataCaptureRoute to DataCapturePresenter as a fragment destination, with no custom
 * nav types for its arguments.
 */
fun NavGraphBuilder.registerSignUpDataCaptureDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            SignUpDataCaptureRoute::class,
            mapOf(),
            DataCapturePresenter::class
        )
    )
}
