package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Accessibility delegate for the vendor list TV screen.
 * Handles TalkBack click-action delivery by forwarding to the fragment's allow-all handler.
 */
@Instrumented
class AllowAllAccessibilityDelegate2(val fragment: VendorListTVFragment) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // The click is consumed here and routed to the allow-all handler instead of the view's
            // own click handling; other actions keep the default behavior.
            fragment.handleVendorAction(
                31,
                "VendorList - Allow All"
            )
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
