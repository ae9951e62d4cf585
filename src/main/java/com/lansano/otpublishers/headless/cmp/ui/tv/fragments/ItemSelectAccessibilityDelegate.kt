package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the item select button.
 * Handles accessibility actions specific to the item select functionality.
 *
 * @property fragment The [PreferenceCenterFragment] this delegate is associated with
 */
internal class ItemSelectAccessibilityDelegate(
    private val fragment: PreferenceCenterFragment,
) : View.AccessibilityDelegate() {
    
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            // Takes over only the click; other actions use the default behaviour.
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the item select button
                fragment.tvConsentFragment?.handleAction(11)
                // True is returned even when the consent fragment is null and nothing ran.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
