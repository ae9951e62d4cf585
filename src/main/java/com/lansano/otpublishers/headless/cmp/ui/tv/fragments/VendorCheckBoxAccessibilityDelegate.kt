package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.CompoundButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Makes the vendor row read as a checkbox. vendorCheckBox must be non-null whenever node info is
 * built, or the !! throws.
 */
@Instrumented
class VendorCheckBoxAccessibilityDelegate(
    private val fragment: PreferenceCenterFragment2
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isCheckable = true
        val checkBox: CompoundButton = fragment.vendorCheckBox!!
        // The reported state matches the widget state, so the value read out is the
        // box's current state.
        info.isChecked = checkBox.isChecked
        info.className = "android.widget.CheckBox"
    }

}
