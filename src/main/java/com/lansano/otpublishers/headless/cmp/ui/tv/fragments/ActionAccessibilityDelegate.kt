/*
 * Forwards accessibility click actions on the host view to the fragment's list fragment; every
 * other action goes to the default delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ActionAccessibilityDelegate(val fragment: TvPreferenceFragment) :
    View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {

        return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // This throws if listFragment is null, so it must be set before any click arrives.
            fragment.listFragment!!.performAction(17)
            true
        } else {
            super.performAccessibilityAction(host, action, args)
        }
    }
}
