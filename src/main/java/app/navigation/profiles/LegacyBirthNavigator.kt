/*
 * Routes the birth step's navigation calls. Moves within the graph (back, gender, zip) go through
 * the host fragment's NavController, while the two flow exits are handed to the flowEnd listener
 * given at construction. The class keeps no state of its own, and every call reads the
 * NavController afresh from the fragment.
 */
package app.navigation.profiles

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthNavigator
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigationListener
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * The legacy create/edit graph's birth year step: back, the gender or zip step, and the flow's
 * ends (onboarding, Who's Watching), which it leaves as the zip step does.
 */
internal class LegacyBirthNavigator(
    private val fragment: Fragment,
    private val flowEnd: ZipNavigationListener,
) : BirthNavigator {

    /**
     * findNavController throws if the fragment is not inside a NavHostFragment. This call pops one
     * entry, returning to the previous destination.
     */
    override fun onDismiss() {
        fragment.findNavController().popBackStack()
    }

    override fun navigateToGender(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    ) {
        // The four flow arguments go into the route unchanged, so the gender step sees the same
        // kids, failover, deeplink and PIN context.
        fragment.findNavController().navigateTo(
            LegacyProfilesDataCaptureGenderRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }

    override fun navigateToZipCode(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    ) {
        // Same arguments as the gender route, but placed in the zip route instead.
        fragment.findNavController().navigateTo(
            LegacyProfilesDataCaptureZipRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }

    override fun navigateToUserOnboarding(
        ambientColor: String,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        // Forwards the four arguments to flowEnd unchanged and in the same order.
        flowEnd.navigateToUserOnboarding(ambientColor, isKidsPlayableContent, abortIfFailover, deeplinkNavigation)
    }

    override fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        sharedElements: List<Pair<View, String>>,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        // The listener takes sharedElements second, ahead of the kids and failover flags, unlike
        // this method's own parameter order. The arguments are reordered here so each value lands
        // in its matching slot.
        flowEnd.navigateToWhosWatching(
            focusOnPersona, sharedElements, isKidsPlayableContent, abortIfFailover, deeplinkNavigation,
        )
    }
}
