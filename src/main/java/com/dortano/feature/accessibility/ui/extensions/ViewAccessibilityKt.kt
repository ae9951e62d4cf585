/*
 * Extension functions on View that shape what accessibility services report: focus events, moving
 * accessibility focus, importance, traversal order, a listener for focus changes among a
 * ViewGroup's children, and a role chosen through applyViewType. The Hidden and Button roles and
 * setAccessibilityEventListener each install an accessibility delegate, so on one view the last
 * such call replaces the delegate set by an earlier one.
 */
package com.dortano.feature.accessibility.ui.extensions

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Sends a plain focus event and does not move accessibility focus; requestAccessibilityFocus is
 * the call that moves the screen reader's focus.
 */
public fun View.sendFocusEvent() {
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

/**
 * Removes the click action and the clickable state reported to accessibility services.
 */
private fun View.setHiddenForAccessibility() {
    // Only the click action and the clickable flag are removed, so the node stays in the
    // accessibility tree; setAccessibilityImportant(false) is what takes it out.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // The defaults are filled in first so that the removal below overrides them.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                )
                info.isClickable = false
            }
        }
    )
}

public fun View.requestAccessibilityFocus() {
    // Moves the accessibility focus to this view
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}

/**
 * Sets whether this view is important for accessibility.
 */
public fun View.setAccessibilityImportant(enabled: Boolean) {
    importantForAccessibility = if (enabled) {
        View.IMPORTANT_FOR_ACCESSIBILITY_YES
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}

public fun View.setTraversalAfter(view: View) {
    // Only the other view's id is stored, so that view needs an id for the order to apply.
    accessibilityTraversalAfter = view.id
}

/**
 * This delegate hook runs when children send events, so it only takes effect when this view is a
 * ViewGroup.
 */
public fun View.setAccessibilityEventListener(action: () -> Unit) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        private var lastEvent: AccessibilityEvent? = null

        override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            // Fires action when a child gains accessibility focus right after a focus-cleared
            // event that the accessibility-focus action did not cause; for example, CLEARED
            // (action 0) followed by FOCUSED calls action once.
            return if (
                lastEvent?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED &&
                lastEvent?.action != AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS &&
                event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            ) {
                action()
                lastEvent = event
                super.onRequestSendAccessibilityEvent(host, child, event)
            } else {
                // A focus-cleared event that carries the accessibility-focus action fires action
                // at once; the FOCUSED event that follows then fails the first check, so action
                // does not fire a second time.
                if (
                    event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED &&
                    event.action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS
                ) {
                    action()
                }
                lastEvent = event
                // Both branches return the default result, so the listener only observes events.
                super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }
}

public fun View.applyViewType(
    viewType: AccessibilityViewType
) {
    when (viewType) {
        AccessibilityViewType.Hidden -> setHiddenForAccessibility()
        AccessibilityViewType.Header -> applyHeadingRole()
        AccessibilityViewType.Button -> applyButtonRole()
    }
}

private fun View.applyButtonRole() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                )
                info.isClickable = true
                // Reporting Button as the class name makes services announce the view as a button.
                info.className = Button::class.java.name
            }
        }
    )
}

private fun View.applyHeadingRole() {
    ViewCompat.setAccessibilityHeading(this, true)
}
