/*
 * Makes a view report itself to accessibility services as a checkable CheckBox whose checked state
 * mirrors the fragment's checkBox.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class CheckBoxAccessibilityDelegate(val fragment: PreferenceCenterFragment2) :
    AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setCheckable(true)
        // This throws if checkBox is null when the node info is built.
        info.setChecked(fragment.checkBox!!.isChecked)
        info.setClassName("android.widget.CheckBox")
    }
}
