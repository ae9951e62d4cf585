package com.dortano.framework.brazekit

import android.content.Context
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import logging.Log2

/**
 * A deeplink handler to process push notification deeplinks.
 *
 * Links containing [DEEPLINK] are passed to the [DeeplinkNavigator]; all other links get the default Braze handling.
 */
internal open class PushDeeplinkHandler(
    private val pushDeeplinkNavigator: DeeplinkNavigator,
) : BrazeDeeplinkHandler() {
    /**
     * Routes by substring match on the whole URI text rather than by host.
     */
    override fun gotoUri(context: Context, uriAction: UriAction) {
        Log2.warn { "Branch deeplinks are disabled, gotoUri: gotoUri" }
        val uri = uriAction.uri
        // Any URI containing "app.link" anywhere, including in its path or query, goes to the
        // navigator.
        if (uri.toString().contains(DEEPLINK)) {
            pushDeeplinkNavigator.navigateToDeeplink(uri)
        } else {
            Log2.warn { "Branch deeplinks are disabled, ignoring deeplink: $uri" }
            // Other links fall back to the default Braze handling with the same context and
            // action.
            super.gotoUri(context = context, uriAction = uriAction)
        }
    }

    companion object {
        private const val DEEPLINK = "app.link"
    }
}
