/*
 * Borrows the activity's in-app notification view, found by tag in the window's decor view, and
 * hosts it inside this composable through AndroidView. The view lives in remembered state: it is
 * taken on first composition, taken again half a second after each lifecycle start, and handed
 * back to the activity's content view by NotificationViewDisposable when the composable leaves.
 * When a view is already held, the state is cleared before the new view is set.
 */
package com.galratec.feature.courtsidelive.ui.components.inappnotification

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.feature.inappnotifications.ui.InAppNotificationView
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.lifecycle.LifecycleEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun VelletixLiveInAppNotification() {
    val activity = LocalActivity.current
    // remember limits this lookup to the first composition; a null LocalActivity.current leaves
    // the state null, so nothing is shown.
    val inAppNotificationView: MutableState<InAppNotificationView?> = remember {
        mutableStateOf(getNotificationViewForActivity(activity))
    }

    val coroutineScope = rememberCoroutineScope()
    LifecycleEffect {
        setOnStart {
            // Runs on every start; the view lookup and detaching switch to Main because views are
            // touched on the UI thread.
            coroutineScope.launch(Dispatchers.Default) {
                // wait briefly before moving the notification view over
                delay(500.milliseconds)

                val newNotificationView = withContext(Dispatchers.Main) {
                    getNotificationViewForActivity(activity = activity)
                } ?: return@launch

                val currentNotificationView = getNotificationView(inAppNotificationViewState = inAppNotificationView)
                // A view may already be held here, so detach it from its parent
                // before replacing it
                if (currentNotificationView != null) {
                    withContext(Dispatchers.Main) {
                        (currentNotificationView.parent as? ViewGroup)?.removeView(currentNotificationView)
                    }
                    // Clearing the state first makes the AndroidView below leave composition, and
                    // the 50 ms delay gives it a chance to do so, so the new view gets a fresh
                    // AndroidView whose factory runs again.
                    setNotificationView(inAppNotificationViewState = inAppNotificationView, newNotificationView = null)
                }

                delay(50.milliseconds)
                setNotificationView(inAppNotificationViewState = inAppNotificationView, newNotificationView = newNotificationView)
            }
        }
    }

    // Reading the state here subscribes this composable, so setting it to null removes the
    // AndroidView and setting a view adds one.
    getNotificationView(
        inAppNotificationViewState = inAppNotificationView,
    )?.let { notificationView ->
        AndroidView(
            factory = {
                keepNotificationView(
                    notificationView = notificationView,
                    context = it,
                )
            },
            modifier = Modifier.semantics(
                mergeDescendants = false,
                properties = {
                    applyNotificationSemantics()
                },
            ),
        )
    }

    // Keyed on Unit, so the disposer is created once and runs only when this composable leaves
    // composition.
    DisposableEffect(Unit) {
        createNotificationDisposer(
            inAppNotificationViewState = inAppNotificationView,
            activity = activity,
        )
    }
}

/**
 * Detaches the tagged view from its current parent, calls clearQueue on it and swaps its modifier
 * for a composable lambda; returns null when there is no activity, window or tagged view.
 */
private fun getNotificationViewForActivity(activity: Activity?): InAppNotificationView? = activity
    ?.window
    ?.decorView
    ?.findViewWithTag<InAppNotificationView>("InAppNotificationView")
    ?.apply {
        (parent as? ViewGroup)?.removeView(this)
        clearQueue()
        modifier = {
            inAppNotificationModifier()
        }
    }

@Composable
private fun inAppNotificationModifier(): Modifier {
    // With the redesign flag on, the view gets 8 dp padding on every side, otherwise 0 dp.
    val redesignFeatureFlagEnabled by FeatureFlags.Default.isEnabled(FeatureFlag2.InAppNotificationsRedesign)
    return Modifier.padding(if (redesignFeatureFlagEnabled) 8.dp else 0.dp)
}

internal fun getNotificationView(
    inAppNotificationViewState: MutableState<InAppNotificationView?>,
): InAppNotificationView? = inAppNotificationViewState.value

internal fun setNotificationView(
    inAppNotificationViewState: MutableState<InAppNotificationView?>,
    newNotificationView: InAppNotificationView?,
) {
    inAppNotificationViewState.value = newNotificationView
}

/**
 * Ignores the context and returns the existing view, so AndroidView hosts the borrowed view
 * instead of building one.
 */
private fun keepNotificationView(
    notificationView: InAppNotificationView,
    context: Context,
): InAppNotificationView = notificationView

private fun SemanticsPropertyReceiver.applyNotificationSemantics() {
    // keep the notification view out of the accessibility tree
    hideFromAccessibility()
}

private fun createNotificationDisposer(
    inAppNotificationViewState: MutableState<InAppNotificationView?>,
    activity: Activity?,
): NotificationViewDisposable = NotificationViewDisposable(
    state = inAppNotificationViewState,
    activity = activity,
)
