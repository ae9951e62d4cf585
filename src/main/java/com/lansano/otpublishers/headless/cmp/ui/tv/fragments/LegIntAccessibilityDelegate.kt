/*
 * Presents the host view to accessibility services as a checkable checkbox whose state mirrors the
 * fragment's legIntCheckbox, and turns an accessibility click into a flip of that checkbox.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

/** property override by legitimate Interest header checkbox for Accessibility */
@Instrumented
class LegIntAccessibilityDelegate(val fragment: LegIntFragment) : View.AccessibilityDelegate() {
    /**
     * The checked state is read from legIntCheckbox each time the node is built, so the announced
     * value follows the current checkbox state.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"
        info.isChecked = fragment.legIntCheckbox.isChecked
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Without a fragment context, the action goes to default handling and nothing is toggled.
        val ctx = fragment.fragmentContext ?: return super.performAccessibilityAction(host, action, args)
        // A click is consumed only while the helper reports accessibility enabled; otherwise every
        // action, clicks included, goes to default handling.
        if (AccessibilityHelper.logAccessibilityEnabled(ctx)) {
            if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                // The flag is set before the flip, so it is already true when the checkbox state
                // changes.
                fragment.toggledByAccessibility = true
                fragment.legIntCheckbox.isChecked = !fragment.legIntCheckbox.isChecked
                return true
            }
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
