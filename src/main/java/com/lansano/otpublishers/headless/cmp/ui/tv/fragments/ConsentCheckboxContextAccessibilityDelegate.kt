package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

/**
 * Accessibility delegate for the consent checkbox in context.
 * Handles accessibility actions specific to the consent checkbox functionality in context.
 *
 * @property fragment The [LegIntFragment] this delegate is associated with
 */
internal class ConsentCheckboxContextAccessibilityDelegate(
    private val fragment: LegIntFragment,
) : View.AccessibilityDelegate() {
    
    /**
     * When logging is disabled or the host context is null, every action, including a click, falls
     * through to the default delegate and the checkbox is not toggled here.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: android.os.Bundle?
    ): Boolean {
        // Check if log accessibility is enabled
        fragment.hostContext?.let { context ->
            if (!AccessibilityHelper.logAccessibilityEnabled(context)) {
                return super.performAccessibilityAction(host, action, args)
            }
            
            // This point is reached only with a context present and logging enabled.
            return when (action) {
                AccessibilityNodeInfo.ACTION_CLICK -> {
                    // Set this to true to track that interaction happened
                    fragment.checkboxInteracted = true
                    // Toggle the checkbox state
                    fragment.consentCheckbox.isChecked = !fragment.consentCheckbox.isChecked
                    // The interaction flag is set before the toggle, matching the order used for
                    // the plain consent checkbox.
                    true
                }
                else -> super.performAccessibilityAction(host, action, args)
            }
        }
        
        // If context is null, just pass through
        return super.performAccessibilityAction(host, action, args)
    }
    
    /**
     * The node is always described as a clickable checkbox, even when the logging check above
     * makes a click fall through to the default handling.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Add the click action that's needed for TalkBack to activate the checkbox
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        // Set additional attributes to help TalkBack identify this as a checkbox
        info.isCheckable = true
        info.className = android.widget.CheckBox::class.java.name
        // Read fresh each time, so the announced state matches the current checkbox.
        info.isChecked = fragment.consentCheckbox.isChecked
    }
}
