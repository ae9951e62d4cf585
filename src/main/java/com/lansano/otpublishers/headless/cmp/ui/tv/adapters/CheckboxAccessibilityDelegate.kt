/*
 * Presents a TV checkbox row to accessibility services as a checkable CheckBox that reports the
 * holder's checkbox state, and turns an accessibility click into a toggle of that checkbox when
 * AccessibilityHelper.logAccessibilityEnabled returns true.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper

@Instrumented
internal class CheckboxAccessibilityDelegate(
    private val holder: TvCheckboxAdapters.CheckboxViewHolder
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isCheckable = true
        // The state is read from the holder's checkbox each time the node is built, so it follows
        // the checkbox rather than the host view.
        info.isChecked = holder.checkbox.isChecked
        info.className = "android.widget.CheckBox"
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Only ACTION_CLICK is handled here; any other action, or a click while the helper returns
        // false, goes to the default delegate.
        if (AccessibilityHelper.logAccessibilityEnabled(holder.itemView.context) &&
            action == AccessibilityNodeInfo.ACTION_CLICK) {
            holder.checkbox.isChecked = !holder.checkbox.isChecked
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
