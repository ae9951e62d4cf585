package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility delegate for the consent checkbox.
 * Handles accessibility actions specific to the consent checkbox functionality.
 *
 * @property fragment The [AgreementFragment] this delegate is associated with
 */
internal class ConsentCheckboxAccessibilityDelegate(
    private val fragment: AgreementFragment,
) : View.AccessibilityDelegate() {
    
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        return when (action) {
            // The flag is set before the checkbox flips, so any change listener on the checkbox
            // already sees the interaction recorded.
            AccessibilityNodeInfo.ACTION_CLICK -> {
                // Record the interaction before toggling the checkbox
                fragment.checkboxInteracted = true
                // Then toggle the checkbox state
                fragment.consentCheckbox.isChecked = !fragment.consentCheckbox.isChecked
                // True is returned without calling the checkbox's click handling; only the checked
                // state is flipped here.
                true
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
    }
    
    /**
     * The default node info is filled in first, so the additions below extend it rather than
     * replace it.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
    
        // Add the click action that's needed for TalkBack to activate the checkbox
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
    
        // Set additional attributes to help TalkBack identify this as a checkbox
        info.isCheckable = true
        // Reporting the checkbox class name makes the service announce the node as a checkbox,
        // whatever the host view is.
        info.className = android.widget.CheckBox::class.java.name
        // The checked state is read fresh each time the node is built, so it reflects the most
        // recent toggle.
        info.isChecked = fragment.consentCheckbox.isChecked
    }
}
