package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the filter alphabet button.
 * Handles accessibility actions specific to the filter alphabet functionality.
 *
 * @property fragment The [TvSdkListFragment] this delegate is associated with
 */
internal class FilterAlphabetAccessibilityDelegate(
    private val fragment: TvSdkListFragment,
) : View.AccessibilityDelegate() {
    
    /**
     * Only a click is taken over; every other action goes to the default delegate, so focus and
     * scroll behaviour stay the same as without this delegate.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Handle click on the filter alphabet button
                fragment.handleFilterAlphabetAction("M_R", fragment.filterAlphabetMR)
                // Returning true tells the accessibility service the click was handled, even
                // though the button's own click listener is never invoked here.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
