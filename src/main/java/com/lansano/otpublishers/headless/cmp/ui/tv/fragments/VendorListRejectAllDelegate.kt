/*
 * Turns an accessibility click on the host view into the vendor list's reject-all handling by
 * calling handleVendorAction on the given fragment with code 32 and a label; every other action
 * goes to the default delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class VendorListRejectAllDelegate(val fragment: VendorListTVFragment) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> {
                fragment.handleVendorAction(
                    32,
                    "VendorList - Reject All"
                )
                // Returning without calling super means this path never triggers the host's own
                // click.
                return true
            }
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
