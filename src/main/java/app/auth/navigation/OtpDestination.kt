/*
 * Registers the OTP form in a navigation graph as a fragment destination identified by
 * OtpFormRoute.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.otp.OtpFormFragment

/**
 * The empty map passes no custom nav types for OtpFormRoute's fields.
 */
fun NavGraphBuilder.addOtpDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            OtpFormRoute::class,
            mapOf(),
            OtpFormFragment::class
        )
    )
}
