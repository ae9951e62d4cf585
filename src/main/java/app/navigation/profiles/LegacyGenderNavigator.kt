package app.navigation.profiles

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import app.bootstrap.navigateTo
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderNavigator
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigationListener
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * The legacy create/edit graph's gender step: back, the zip step, and the flow's ends
 * (onboarding, Who's Watching), which it leaves as the zip step does. Onboarding is given only the
 * ambient colour, so the kids, failover and deep link values come from the step's own route.
 */
internal class LegacyGenderNavigator(
    private val fragment: Fragment,
    private val flowEnd: ZipNavigationListener,
) : GenderNavigator {

    override fun dismiss() {
        fragment.findNavController().popBackStack()
    }

    override fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        flowEnd.navigateToWhosWatching(
            focusOnPersona, sharedElements, isKidsPlayableContent, abortIfFailover, deeplinkNavigation,
        )
    }

    override fun navigateToZip(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    ) {
        fragment.findNavController().navigateTo(
            LegacyProfilesDataCaptureZipRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }

    override fun navigateToUserOnboarding(ambientColor: String) {
        val route = fragment.findNavController()
            .getBackStackEntry<LegacyProfilesDataCaptureGenderRoute>()
            .toRoute<LegacyProfilesDataCaptureGenderRoute>()
        flowEnd.navigateToUserOnboarding(
            ambientColor, route.isKidsPlayableContent, route.abortIfFailover, route.deeplinkNavigation,
        )
    }
}
