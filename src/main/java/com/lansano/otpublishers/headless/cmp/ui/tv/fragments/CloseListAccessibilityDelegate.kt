/*
 * Makes a view act as a close control for assistive services. It advertises a click action, and an
 * accessibility click sends the "VENDOR_LIST_CLOSE" event through OTEventHelper with the
 * fragment's activity, sdk, event listener and tvDataUtils.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.UI.Helper.OTEventHelper

@Instrumented
class CloseListAccessibilityDelegate(
    private val fragment: VendorListTVFragment
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Adding ACTION_CLICK lets services offer a click on this view even if the view does not
        // report itself as clickable.
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            OTEventHelper.sendEvent(
                fragment.activity, fragment.sdk, fragment.eventListener,
                "VENDOR_LIST_CLOSE", fragment.tvDataUtils
            )
            // Returning true marks the click as handled, so super never runs the view's own click
            // handling for it.
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
