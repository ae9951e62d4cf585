/*
 * Supplies the Braze in-app message manager singleton through its deprecated accessor.
 */
package com.dortano.framework.brazekit

import com.braze.ui.inappmessage.BrazeInAppMessageManager

internal object BrazeInAppMessageManagerProvider {
    @Suppress("DEPRECATION")
    fun provideManager() = BrazeInAppMessageManager.getInstance()
}
