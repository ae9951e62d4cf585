/*
 * Reports whether a screen reader seems active and keeps that answer current while the host
 * lifecycle is started. A remembered state is seeded once from the manager. Two manager listeners
 * then refresh it: they are registered on ON_START and removed on ON_STOP, and a dispose step
 * removes them again when the composable leaves composition. The Boolean it returns is what
 * UiFramework provides through LocalAccessibilityState.
 */
package com.dortano.ui.core.compose

import android.accessibilityservice.AccessibilityServiceInfo
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.dortano.ui.lifecycle.rememberLifecycleEvents

/**
 * Static local, so a change in the provided value recomposes everything below the provider; reads
 * default to false when nothing provides it.
 */
public val LocalAccessibilityState: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

/**
 * True if touch exploration is on, or if accessibility is enabled and at least one enabled
 * spoken-feedback service reports nonzero capabilities.
 */
private fun AccessibilityManager.isScreenReaderActive(): Boolean {
    val touchExplorationEnabled = isTouchExplorationEnabled
    val spokenFeedbackEnabled = isEnabled && getEnabledAccessibilityServiceList(
        AccessibilityServiceInfo.FEEDBACK_SPOKEN,
    ).any { it.capabilities != 0 }
    return touchExplorationEnabled || spokenFeedbackEnabled
}

@Composable
public fun rememberAccessibilityState(): Boolean {
    val context = LocalContext.current
    val accessibilityManager = remember(context) {
        ContextCompat.getSystemService(context, AccessibilityManager::class.java)
    } ?: return false
    // Unkeyed, so the initial check runs only on first composition; later values come from the
    // listeners and the ON_START refresh.
    val isScreenReaderEnabled = remember { mutableStateOf(accessibilityManager.isScreenReaderActive()) }

    val lifecycleEvents = rememberLifecycleEvents()
    val touchExplorationListener: TouchExplorationStateChangeListener = remember(accessibilityManager) {
        TouchExplorationStateChangeListener {
            isScreenReaderEnabled.value = accessibilityManager.isScreenReaderActive()
        }
    }

    val accessibilityStateChangeListener: AccessibilityStateChangeListener = remember(accessibilityManager) {
        AccessibilityStateChangeListener {
            isScreenReaderEnabled.value = accessibilityManager.isScreenReaderActive()
        }
    }

    // Unregisters the listeners when the composable leaves composition, a case the ON_STOP branch
    // alone does not cover if composition ends while the lifecycle is still started.
    DisposableEffect(accessibilityManager) {
        onDispose {
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener)
            accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
        }
    }

    LaunchedEffect(accessibilityManager, lifecycleEvents) {
        lifecycleEvents.collect { event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener)
                    accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateChangeListener)
                    // Re-reads the state because changes made while stopped were not seen by any
                    // listener.
                    isScreenReaderEnabled.value = accessibilityManager.isScreenReaderActive()
                }
                Lifecycle.Event.ON_STOP -> {
                    accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener)
                    accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
                }
                else -> Unit
            }
        }
    }

    return isScreenReaderEnabled.value
}
