/*
 * Presents the off option to accessibility services as a clickable CheckBox and handles its
 * clicks. When the helper reports accessibility enabled, a click either flips the off box or, when
 * toggling is disabled, selects off and clears on.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

class OffCheckBoxAccessibilityDelegate(val fragment: TvToggleFragment) :
    View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)

        info.className = "android.widget.CheckBox"
        info.isCheckable = true
        info.isChecked = fragment.offCheckBox.isChecked
    }
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Both conditions must hold. A null context makes the check false, so the default handling
        // runs.
        return if (fragment.context?.let { AccessibilityHelper.logAccessibilityEnabled(it) } == true && action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (fragment.isToggleEnabled) {
                // With toggling enabled the box simply inverts, for example checked becomes
                // unchecked.
                fragment.offCheckBox.isChecked = !fragment.offCheckBox.isChecked
            } else if (!fragment.offCheckBox.isChecked) {
                fragment.updateSelection(false)
                fragment.onCheckBox.isChecked = false
                fragment.offCheckBox.isChecked = true
            }
            true
        } else {
            super.performAccessibilityAction(host, action, args)
        }
    }
}
