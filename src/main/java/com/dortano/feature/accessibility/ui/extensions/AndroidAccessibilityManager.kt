package com.dortano.feature.accessibility.ui.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import accessibility.AccessibilityStateProvider

/**
 * Android implementation of [AccessibilityStateProvider] backed by the system [AccessibilityManager].
 */
internal class AndroidAccessibilityManager(context: Context) : AccessibilityStateProvider {
    /**
     * Null when the service is unavailable; every member below then reports false or does nothing.
     */
    private val manager = ContextCompat.getSystemService(context, AccessibilityManager::class.java)

    /**
     * Returns true if accessibility is enabled and there's an enabled spoken-feedback
     * AccessibilityService with at least one capability.
     */
    val isSynced: Boolean
        get() {
            // Without a manager there is no screen reader to detect, so the state counts as not
            // synced.
            manager ?: return false
            if (!manager.isEnabled) return false
            val accessibilityServices = manager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_SPOKEN
            )
            // Only spoken-feedback services are queried, so services that only use other feedback
            // types never count.
            return if (accessibilityServices.isEmpty()) {
                // If the list is empty, no spoken-feedback service is enabled.
                false
            } else {
                // Accessibility is enabled, so we check for any service with capabilities.
                accessibilityServices.any { it.capabilities != 0 }
            }
        }

    override fun isAccessibilityEnabled(): Boolean = isSynced

    /**
     * Emits the current state first and then again on each accessibility state change, so
     * collectors never wait for a change to get a value.
     */
    fun observeScreenReaderEnabled(): Flow<Boolean> = callbackFlow {
        val accessibilityStateChangeListener = AccessibilityManager.AccessibilityStateChangeListener {
            // trySend is used because the listener is not a suspend context; if the buffer is
            // full, this update is dropped.
            trySend(isSynced)
        }
        // The listener is registered before the first send so that a change between the two is not
        // missed.
        manager?.addAccessibilityStateChangeListener(accessibilityStateChangeListener)
        // Initial emission of the state
        send(isSynced)

        // Cleanup when the flow is cancelled
        awaitClose {
            manager?.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
        }
    }

    fun clearSync() {
        // Only interrupts current accessibility feedback and leaves the enabled state untouched.
        manager?.interrupt()
    }
}
