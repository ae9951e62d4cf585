package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the item deselect button.
 * Handles accessibility actions specific to the item deselect functionality.
 *
 * @property fragment The [PreferenceCenterFragment] this delegate is associated with
 */
internal class ItemDeselectAccessibilityDelegate(
    private val fragment: PreferenceCenterFragment,
) : View.AccessibilityDelegate() {
    
    /**
     * Only a click is taken over; other actions use the default delegate.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the item deselect button
                fragment.tvConsentFragment?.handleAction(12)
                // True is returned even when the consent fragment is null and no action ran.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
