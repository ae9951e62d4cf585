package com.dortano.feature.verticalvideo.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import com.dortano.feature.inappnotifications.ui.InAppNotificationView
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Looks up the in app notification view of [activity] and hoists it into [inAppNotificationViewState],
 * removing any previously hoisted view from its parent first.
 *
 * See [findInAppNotification] for more information on how the in app notification view is found.
 * @param activity The hosting activity.
 * @param inAppNotificationViewState Source of truth for the in app notification view.
 */
internal suspend fun InAppNotificationEffect(
    activity: Activity?,
    inAppNotificationViewState: MutableState<InAppNotificationView?>,
) {
    // Initial delay before looking up the in app notification view
    delay(500.milliseconds)

    // The view lookup runs on the main thread; a null activity gives null here.
    val existingOrRecreatedView = withContext(Dispatchers.Main) {
        activity?.let { hostingActivity -> findInAppNotification(hostingActivity) }
    }

    // If we couldn't find an in app notification view, no-op
    if (existingOrRecreatedView == null) return

    // Remove any previously hoisted view from its parent and clear the reference
    (getInAppNotificationState(inAppNotificationViewState))?.let {
        // Views are detached on the main thread, while the state write after it is not.
        withContext(Dispatchers.Main) {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        // Clearing the state before the delay lets observers drop the old view before the new one
        // is hoisted.
        writeInAppNotificationState(inAppNotificationViewState, null)
    }

    // Short delay before hoisting the found view
    delay(50.milliseconds)
    // Stores the found view, which may be the same instance that was just detached.
    writeInAppNotificationState(inAppNotificationViewState, existingOrRecreatedView)
}
