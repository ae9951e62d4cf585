/*
 * Checks the localisation handler on each run and, combined with the constructor flag, either
 * returns a ServiceUnavailable destination whose slug comes from startup template configs, or
 * returns null.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.localisation.LocalisationHandler
import provider.ConfigsProvider
import deeplink.destination.DeeplinkDestination

@Instrumented
internal class LocalisationUnavailableTaskImpl(
    private val localisationHandler: LocalisationHandler,
    private val configs: ConfigsProvider,
    private val isComingFromServiceUnavailable: Boolean,
) : LocalisationUnavailableTask {

    override suspend fun run(): DeeplinkDestination? {
        if (isLocalisationUnavailable(isComingFromServiceUnavailable)) return createUnavailableResult()
        return null
    }

    /**
     * The slug is read from configs at call time, and no follow-on navigation is attached.
     */
    private fun createUnavailableResult(): DeeplinkDestination {
        return DeeplinkDestination.ServiceUnavailable(
            slug = configs.get().startup().templates().localisationUnavailable(),
            deeplinkNavigation = DeeplinkNavigation.None,
        )
    }

    private suspend fun isLocalisationUnavailable(isComingFromServiceUnavailable: Boolean): Boolean {
        val isLocalisationUnavailable = localisationHandler.isLocalisationAvailable()
        // The constructor flag vetoes the result: when isComingFromServiceUnavailable is true this
        // is always false, so run() returns null whatever the handler reports.
        return isLocalisationUnavailable && !isComingFromServiceUnavailable
    }
}
