package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dortano.feature.webpage.ui.WebPageViewModel
import com.dortano.ui.arch.NavigationHandler

/**
 * The info web page's navigation. Back pops the page off its navigation graph; a page shown
 * outside a graph (WebPageActivity hosts it directly), or the last one, closes its activity. Links
 * open in the app that handles them.
 */
class InfoWebPageNavigator(
    private val fragment: Fragment,
) : NavigationHandler<WebPageViewModel> {

    override suspend fun handleNavigation(navigationIntent: WebPageViewModel) {
        when (navigationIntent) {
            WebPageViewModel.DefaultPlaybackEndRule -> navigateBackOrFinish()
            is WebPageViewModel.OpenPage -> openUrl(navigationIntent.url)
        }
    }

    private fun navigateBackOrFinish() {
        val navController = runCatching { NavHostFragment.findNavController(fragment) }.getOrNull()
        if (navController == null || !navController.popBackStack()) {
            fragment.activity?.finish()
        }
    }

    private fun openUrl(url: String) {
        // Without a matching activity startActivity would throw, so unresolvable URLs are ignored.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.startActivity(intent)
        }
    }
}
