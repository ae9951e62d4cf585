/*
 * Lets screen readers treat a TV consent toggle as one checkbox and switch it with a click action.
 * The state is read live from the TvToggleFragment passed in, using either its single consent box
 * or its on/off box pair as that fragment's useConsentCheckBox decides.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

@Instrumented
class ConsentCheckBoxAccessibilityDelegate(val consentFragment: TvToggleFragment) :
    View.AccessibilityDelegate() {

    /**
     * Reports the host as a checkable CheckBox that mirrors consentCheckBox, or onCheckBox when
     * the on/off pair is used, so screen readers announce its state.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        info.className = CheckBox::class.java.name
        info.isChecked = if (consentFragment.useConsentCheckBox) {
            consentFragment.consentCheckBox.isChecked
        } else {
            consentFragment.onCheckBox.isChecked
        }
    }

    /**
     * Handles only ACTION_CLICK, and only when logAccessibilityEnabled is true for the fragment's
     * context; any other action, or a null context, goes to the default delegate.
     */
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        val context = consentFragment.fragmentContext ?: return super.performAccessibilityAction(
            host,
            action,
            args
        )
        if (AccessibilityHelper.logAccessibilityEnabled(context) &&
            action == AccessibilityNodeInfo.ACTION_CLICK
        ) {
            // In single-box mode a click flips the box, so a checked box becomes unchecked, and
            // passes the new value to updateConsent.
            if (consentFragment.useConsentCheckBox) {
                val checked = consentFragment.consentCheckBox.isChecked.not()
                consentFragment.consentCheckBox.isChecked = checked
                consentFragment.updateConsent(checked)
            } else if (!consentFragment.onCheckBox.isChecked) {
                consentFragment.updateConsent(true)
                consentFragment.onCheckBox.isChecked = true
                consentFragment.offCheckBox.isChecked = false
            }
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
