/*
 * Turns an accessibility click on its host view into closePreferenceCenter on the fragment and
 * consumes the action; all other actions fall through to the default delegate behaviour.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CloseAccessibilityDelegate(private val fragment: TvPreferenceFragment) : View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (AccessibilityNodeInfo.ACTION_CLICK == action) {
            fragment.closePreferenceCenter()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }

}
