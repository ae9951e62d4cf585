/*
 * Turns an accessibility click on its host view into handleVendorAction on the vendor list
 * fragment, with code 33 and a confirm label, and consumes it; all other actions use the default
 * delegate behaviour.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ConfirmAccessibilityDelegate(private val fragment: VendorListTVFragment) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (AccessibilityNodeInfo.ACTION_CLICK == action) {
            fragment.handleVendorAction(33,"VendorList - Confirm")
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }

}
