package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureFragment

/**
 * Binds SignUpDataCaptureRoute to SignUpDataCaptureFragment as a fragment destination, with no custom
 * nav types for its arguments.
 */
fun NavGraphBuilder.addSignUpDataCaptureDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            SignUpDataCaptureRoute::class,
            mapOf(),
            SignUpDataCaptureFragment::class
        )
    )
}
