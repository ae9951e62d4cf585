/*
 * Callback that receives a deeplink URI to navigate to.
 */
package com.dortano.framework.brazekit

import android.net.Uri

fun interface DeeplinkNavigator {
    fun navigateToDeeplink(deeplinkUri: Uri)
}
