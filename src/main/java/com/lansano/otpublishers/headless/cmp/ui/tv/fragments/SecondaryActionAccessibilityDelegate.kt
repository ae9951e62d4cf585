package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Accessibility delegate for a Preference Center TV button.
 * Forwards ACTION_CLICK to the fragment's action listener.
 */
@Instrumented
class SecondaryActionAccessibilityDelegate(
    val fragment: PreferenceCenterFragment
) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // Consumes the click even when actionListener is null; other actions keep the default
            // behavior.
            fragment.actionListener?.handleAction(16)
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
