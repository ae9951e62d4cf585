/*
 * Navigates from the given fragment to the paywall billing route, carrying the content segments
 * the caller needs and the paywall page slug, which is read from app config on every call.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.bootstrap.navigateTo
import app.provider.Provider2
import appconfig.AppConfig
import com.galratec.navigation.ui.navigator.findNavController
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.template.ui.models.Template
import kotlinx.coroutines.withContext
import navigation.template.PaywallFixBillingRoute

class OpenTemplatePaywallScreen(
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val configs: Provider2<AppConfig>,
) {
    suspend operator fun invoke(requiredContentSegments: List<String>): Unit =
        withContext(dispatcherProvider.main()) {
            fragment.findNavController().navigateTo(
                PaywallFixBillingRoute(
                    template = Template.Paywall,
                    requiredContentSegments = requiredContentSegments,
                    slug = configs
                        .get()
                        .paywall
                        .run { page.slug },
                ),
            )
        }
}
