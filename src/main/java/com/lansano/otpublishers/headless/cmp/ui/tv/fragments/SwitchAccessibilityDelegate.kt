/*
 * Makes a view report itself to accessibility services as a checkable CheckBox whose checked state
 * follows the fragment's switch button.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SwitchAccessibilityDelegate(val fragment: TvPreferenceFragment) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info.setCheckable(true)
        // A missing switchButton reads as unchecked instead of throwing.
        info.setChecked(fragment.switchButton?.isChecked == true)
        info.setClassName("android.widget.CheckBox")
    }
}
