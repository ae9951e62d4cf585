/*
 * Makes its host view behave like a checkbox for accessibility services, and hands accessibility
 * clicks to the preference center fragment's toggleCheckbox. The checked state is reported, and
 * clicks are intercepted, only when AccessibilityHelper.logAccessibilityEnabled returns true for
 * the fragment's tvContext. Both tvContext and checkboxButton must be non-null by then, or the !!
 * operators throw.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

@Instrumented
class CheckboxAccessibilityDelegate(
    private val fragment: PreferenceCenterFragment2
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The click action and the CheckBox class name are always set, so services treat the host
        // as a checkbox even when the checked state is not reported.
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        info.className = "android.widget.CheckBox"

        if (AccessibilityHelper.logAccessibilityEnabled(fragment.tvContext!!)) {
            info.isChecked = fragment.checkboxButton!!.isChecked
        }

    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (
            AccessibilityHelper.logAccessibilityEnabled(fragment.tvContext!!)
            && action == AccessibilityNodeInfo.ACTION_CLICK
        ) {
            fragment.toggleCheckbox()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
