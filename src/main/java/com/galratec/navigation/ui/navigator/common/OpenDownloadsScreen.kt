/*
 * Sends the app to the Downloads destination of the main navigation. It serializes a startup route
 * into a URL, wraps that URL in an explicit view intent for MainActivity and fires the intent as a
 * pending intent. A feature flag chooses between StartupRoute and LegacyStartupRoute, and the two
 * branches differ only in the route class and its serializer. All of the work runs on the IO
 * dispatcher from DispatcherProvider, and the fragment must be attached when the operator is
 * invoked.
 */
package com.galratec.navigation.ui.navigator.common

import android.content.Intent
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.main.MainActivity
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.withContext
import navigation3.RouteUrlBuilder
import navigation3.PendingIntentFactory.createPendingIntent
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

@Instrumented
class OpenDownloadsScreen(
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
) {
    /**
     * Suspends until the pending intent has been sent. requireContext throws IllegalStateException
     * if the fragment is detached at that moment.
     */
    @Suppress("InjectDispatcher")
    suspend operator fun invoke() {
        withContext(dispatcherProvider.io()) {
            val pendingIntent =
                if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
                    val context = fragment.requireContext()
                    // The URL is the route serialized onto a base path made of a fixed prefix plus
                    // the route class's simple name, so in this branch the path ends in
                    // /StartupRoute.
                    val url =
                        RouteUrlBuilder().buildUrl(
                            route =
                                StartupRoute(
                                    destination = MainNavigationDestination.Downloads,
                                ),
                            serializer = StartupRoute.serializer(),
                            basePath = "http://www.gst.navigation/" + StartupRoute::class.simpleName,
                        )
                    val uri = url.toString().toUri()
                    val intent =
                        Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
                    // Together, CLEAR_TOP and SINGLE_TOP reuse an existing MainActivity in the
                    // task. They clear the activities above it and deliver the intent to it rather
                    // than starting a second instance.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    createPendingIntent(
                        intent = intent,
                        context = context,
                    )
                } else {
                    val context = fragment.requireContext()
                    val url =
                        RouteUrlBuilder().buildUrl(
                            route =
                                LegacyStartupRoute(
                                    destination = MainNavigationDestination.Downloads,
                                ),
                            serializer = LegacyStartupRoute.serializer(),
                            basePath = "http://www.gst.navigation/" + LegacyStartupRoute::class.simpleName,
                        )
                    val uri = url.toString().toUri()
                    val intent =
                        Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    createPendingIntent(
                        intent = intent,
                        context = context,
                    )
                }
            // Called inside withContext, so the send happens on the IO dispatcher whichever branch
            // built the intent.
            pendingIntent.send()
        }
    }
}
