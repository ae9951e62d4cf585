package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the toggle all button.
 * Handles accessibility actions specific to the toggle all functionality.
 *
 * @property fragment The [PreferenceCenterFragment] this delegate is associated with
 */
internal class ToggleAllAccessibilityDelegate(
    private val fragment: PreferenceCenterFragment,
) : View.AccessibilityDelegate() {
    
    /**
     * Only a click is taken over; all other actions fall through to the default delegate.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the toggle all button
                fragment.tvConsentFragment?.toggleAll(true)
                // True is returned even when nothing ran, so the service still reports success.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
