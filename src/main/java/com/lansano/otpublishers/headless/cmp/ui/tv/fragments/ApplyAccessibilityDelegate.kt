package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the apply button.
 * Handles accessibility actions specific to the apply button functionality.
 *
 * @property fragment The [VendorListTVFragment] this delegate is associated with
 */
internal class ApplyAccessibilityDelegate(
    private val fragment: VendorListTVFragment,
) : View.AccessibilityDelegate() {
    
    /**
     * Only a click is taken over; all other actions use the default delegate.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the apply button
                // A click runs the button's own click handler, which applies the selection.
                host.performClick()
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
