/*
 * Turns licenses-screen events into either a back-stack pop on the fragment's NavController or
 * opening the repository or license URL in an external viewer.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.feature.licenses.ui.LicensesNavigationEvent
import com.dortano.ui.arch.NavigationHandler

class FragmentNavigator(private val fragment: Fragment) : NavigationHandler<LicensesNavigationEvent> {

    override suspend fun handleNavigation(navigationIntent: LicensesNavigationEvent) {
        when (navigationIntent) {
            LicensesNavigationEvent.NavigateBack -> fragment.findNavController().popBackStack()
            is LicensesNavigationEvent.NavigateRepository -> openUrl(navigationIntent.url)
            is LicensesNavigationEvent.NavigateLicense -> openUrl(navigationIntent.url)
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The intent is started only if some installed activity resolves it. If none does, the
        // event does nothing and avoids an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.startActivity(intent)
        }
    }
}
