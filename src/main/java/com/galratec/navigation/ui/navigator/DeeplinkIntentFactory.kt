package com.galratec.navigation.ui.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.legacy.monolith.main.MainActivity
import navigation3.RouteUrlBuilder
import navigation.template.TemplateRoute

/**
 * A factory responsible for creating [android.content.Intent] instances that
 * are capable of handling deeplinks targeted at the [MainActivity].
 */
class DeeplinkIntentFactory {

    /**
     * Create an [Intent] for deeplink navigation.
     *
     * This method constructs an [Intent] that handles deeplink navigation for a given [DeeplinkNavigation].
     * It generates a URI for the provided [DeeplinkNavigation] and configures an intent to view that URI.
     * The [Intent] is targeted at the [MainActivity], allowing it to handle the deeplink navigation.
     *
     * @param context The context used to create the [Intent].
     * @param deeplinkNavigation The deeplink navigation to be passed into the intent.
     * @return An [Intent] configured for deeplink navigation.
     */
    fun createDeeplinkIntent(context: Context, deeplinkNavigation: DeeplinkNavigation): Intent {
        val route = TemplateRoute(deeplinkNavigation)
        // The URL is built from the route's serializer under a base whose last path segment is the
        // TemplateRoute class name, so MainActivity's deeplink matching depends on that name.
        val deepLinkUri = RouteUrlBuilder().buildUrl(route, TemplateRoute.serializer(), "http://www.navigation.example/${TemplateRoute::class.simpleName}")
        // An explicit ACTION_VIEW intent aimed at MainActivity, so no other app can resolve it.
        return Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUri.toString()), context, MainActivity::class.java)
    }
}
