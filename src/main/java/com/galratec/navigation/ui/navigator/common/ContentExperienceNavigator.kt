/*
 * Opens the content experience screen. The hosting fragment's nav controller navigates to a route
 * built from the given name, URL, page, tile and feature list.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.bootstrap.navigateTo
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import app.browse.routes.GamesRoute as ContentExperienceArgs

@Instrumented
internal class ContentExperienceNavigator(private val fragment: Fragment) {

    fun openContentExperience(name: String, url: String, pageId: String?, tileId: String?, contentExperienceFeatures: List<String>?) {
        with(fragment.findNavController()) {
            // A null feature list becomes an empty list. The URL is passed before the name, the
            // reverse of the method's parameter order.
            navigateTo(
                ContentExperienceArgs(url, name, pageId, tileId, contentExperienceFeatures ?: listOf()),
            )
        }
    }

}
