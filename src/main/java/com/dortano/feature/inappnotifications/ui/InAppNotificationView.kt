/*
 * Shows queued in-app notifications one at a time in a Compose dropdown, ordered by priority and
 * then by insertion index. Callers add models with enqueueNotification; Render collects the
 * queue's head flow, copies each new head into a local state and starts a removal timer that polls
 * the queue, which lets the next head appear. Dismiss gestures, Intent and Dismiss buttons, and
 * timeouts all poll the head and report a dismiss reason to the model. Nothing renders unless
 * canBeVisible is true, and a lifecycle pause or stop empties the queue and cancels the scope.
 * While a screen reader is on, timed removal is suspended and each new notification is announced.
 */
package com.dortano.feature.inappnotifications.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.dortano.core.common.PriorityFlowQueue
import com.dortano.feature.inappnotifications.ui.view.NotificationDropdown
import com.dortano.feature.inappnotifications.ui.view.NotificationStyle
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.lifecycle.LifecycleEffect
import app.features.FeatureFlag2
import app.features.FeatureFlags
import responsive.grid.getWindowWidthSizeClass
import responsive.grid.rememberGridConfiguration
import responsive.grid.whenWindowHeightSizeClass as responsiveHeightValue
import responsive.responsiveValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@SuppressLint("ViewConstructor")
internal class InAppNotificationView(context: Context) : InAppNotificationsBase(context) {

    private val context: Context = context

    /**
     * Entries compare by the model's priority order first and insertionIndex second, so
     * notifications of equal priority are ordered by insertionIndex.
     */
    private val notificationQueue = PriorityFlowQueue<InAppNotificationUiModel>(
        compareBy(
            { priorityKey ->
                priorityKey
                    .item
                    .priority
                    .order
            },
            { it.insertionIndex },
        ),
    )

    /**
     * Holds at most one pending auto-removal, because scheduleQueueRemoval cancels the previous
     * job before launching a new one.
     */
    private var removalJob: Job? = null

    /**
     * Backed by Compose state, so toggling canBeVisible recomposes Render.
     */
    private val canBeVisibleState = mutableStateOf(false)

    var canBeVisible: Boolean
        get() = canBeVisibleState.value
        set(value) {
            canBeVisibleState.value = value
        }

    /**
     * Kept as a composable lambda because it is only evaluated inside Render, where responsive
     * values and remember calls are allowed.
     */
    private val modifierState = mutableStateOf<@Composable () -> Modifier>({ Modifier })

    var modifier: @Composable () -> Modifier
        get() = modifierState.value
        set(value) {
            modifierState.value = value
        }

    companion object {
        /**
         * With the redesign flag on, padding comes from fixed responsive dp values; otherwise
         * there is no vertical padding and the horizontal padding is either zero or the grid
         * configuration's horizontalMargin for the current window width.
         */
        val GlobalInAppNotificationModifier: @Composable () -> Modifier
            get() = {
                if (FeatureFlags.isEnabled(FeatureFlag2.InAppNotificationsRedesign).value) {
                    Modifier.padding(
                        vertical = responsiveValue(32.dp, 42.dp, 42.dp),
                        horizontal = responsiveValue(8.dp, responsiveHeightValue(8.dp, 8.dp, 110.dp), 110.dp),
                    )
                } else {
                    Modifier.padding(
                        vertical = 0.dp,
                        horizontal = responsiveValue(
                            0.dp,
                            rememberGridConfiguration(getWindowWidthSizeClass()).horizontalMargin,
                            rememberGridConfiguration(getWindowWidthSizeClass()).horizontalMargin,
                        ),
                    )
                }
            }
    }

    /**
     * notification.value is read after poll and still holds the dismissed model, because that
     * state is only reassigned in the head-flow collector in Render.
     */
    private fun dismissCurrent(notification: MutableState<InAppNotificationUiModel?>) {
        notificationQueue.poll()

        notification.value?.onDismiss?.action?.invoke(InAppNotificationUiModel.OnDismiss.DismissReason.UserAction)
    }

    /**
     * The removal job is a child of scope, so cancelling the scope also stops it and both
     * collectors; setting canBeVisible to false makes the next Render return early.
     */
    private fun cancelAndHide(scope: CoroutineScope) {
        removalJob = null
        notificationQueue.clear()
        canBeVisible = false
        scope.cancel()
    }

    /**
     * A Callback button neither polls nor dismisses, so the notification stays shown and any
     * running timer keeps counting.
     */
    private fun handleButtonClick(notification: MutableState<InAppNotificationUiModel?>, button: InAppNotificationUiModel.Button) {
        when (button) {
            is InAppNotificationUiModel.Button.Intent -> {
                button.intent?.let { sendPendingIntent(it) }
                dismissCurrent(notification)
            }

            is InAppNotificationUiModel.Button.Callback -> {
                button.onClick()
            }

            is InAppNotificationUiModel.Button.Dismiss -> {
                button.onClick()
                dismissCurrent(notification)
            }
        }
    }

    /**
     * Does nothing when no notification is shown, a screen reader is on, or the timeout is
     * Persistent.
     */
    private fun scheduleQueueRemoval(
        scope: CoroutineScope,
        notification: MutableState<InAppNotificationUiModel?>,
        isScreenReaderEnabled: Boolean,
    ) {
        removalJob?.cancel()
        removalJob = scope.launch(Dispatchers.Default) {
            val current = notification.value ?: return@launch
            if (isScreenReaderEnabled) {
                return@launch
            }
            // A Timed timeout of 5 seconds waits the full 5 seconds from this call, so
            // rescheduling after a drag restarts the countdown instead of resuming it.
            when (val timeout = current.timeout) {
                is InAppNotificationUiModel.Timeout.Timed -> delay(timeout.duration)
                InAppNotificationUiModel.Timeout.Persistent -> return@launch
            }

            // The dismiss callback and poll run on the main thread, and the callback sees the
            // model before the queue advances.
            withContext(Dispatchers.Main) {
                current.onDismiss?.action?.invoke(InAppNotificationUiModel.OnDismiss.DismissReason.Timeout)
                notificationQueue.poll()
            }
        }
    }

    private fun stopScheduledQueueRemoval() {
        removalJob?.cancel()
        removalJob = null
    }

    private fun sendPendingIntent(pendingIntent: PendingIntent) {
        val intent = Intent()
        // Exceptions from send, such as a cancelled PendingIntent, are swallowed, and the caller
        // still dismisses the notification.
        runCatching { pendingIntent.send(context, 0, intent) }
    }

    fun enqueueNotification(notification: InAppNotificationUiModel) {
        notificationQueue.add(notification)
    }

    fun clearQueue() {
        notificationQueue.clear()
    }

    @Composable
    override fun Render() {
        // Returns before any remember or effect, so hiding drops this composition's state and
        // coroutine scope.
        if (!canBeVisible) {
            return
        }

        val notification = remember { mutableStateOf<InAppNotificationUiModel?>(null) }
        val isScreenReaderEnabled = LocalAccessibilityState.current
        // Lets the long-lived collectors below read the latest accessibility value instead of the
        // one captured at launch.
        val screenReaderState = rememberUpdatedState(isScreenReaderEnabled)
        val scope = rememberCoroutineScope()

        LifecycleEffect {
            setOnPause { cancelAndHide(scope) }
            setOnStop { cancelAndHide(scope) }
        }

        val view = LocalView.current

        // Keyed on Unit, so it runs once per entry into composition; the flows are launched into
        // scope rather than into the effect, which lets cancelAndHide stop them.
        LaunchedEffect(Unit) {
            notificationQueue
                .headFlow()
                .distinctUntilChanged { old, new ->
                    if (old == new) {
                        // The comparator also removes duplicates: if the same model is enqueued
                        // twice and the first is polled, the equal head is polled at once, its
                        // emission is suppressed and the next entry becomes head.
                        notificationQueue.poll()
                    }
                    old == new
                }
                .onEach { newNotification ->
                    notification.value = newNotification

                    // A null head means the queue is empty, so any pending removal is stopped.
                    if (newNotification == null) {
                        stopScheduledQueueRemoval()
                    } else {
                        withContext(Dispatchers.Main) { bringToFront() }
                        scheduleQueueRemoval(scope, notification, screenReaderState.value)
                    }
                }
                .launchIn(scope)

            // drop(1) skips the initial value, which the head collector already used; turning the
            // screen reader off restarts the full timeout.
            snapshotFlow { screenReaderState.value }
                .drop(1)
                .onEach { visible ->
                    if (visible) {
                        stopScheduledQueueRemoval()
                    } else {
                        scheduleQueueRemoval(scope, notification, visible)
                    }
                }
                .launchIn(scope)
        }

        // Announce the new notification if it changes while a screen reader is enabled
        val currentNotification = notification.value
        // Keyed on the shown model, so each new notification is announced once as its title, a
        // period, and its subtitle.
        LaunchedEffect(currentNotification) {
            val announced = notification.value
            if (isScreenReaderEnabled && announced != null) {
                val text = buildString {
                    announced.title?.let { append(it).append(". ") }
                    append(announced.subtitle)
                }
                view.announceForAccessibility(text)
            }
        }

        val style = if (FeatureFlags.isEnabled(FeatureFlag2.InAppNotificationsRedesign).value) {
            NotificationStyle.TopDark
        } else {
            NotificationStyle.TopLight
        }

        // Dragging pauses auto-removal, and releasing without dismissal restarts it using the
        // screen-reader value from this composition.
        NotificationDropdown(
            model = notification.value,
            style = style,
            onButtonClick = { button ->
                handleButtonClick(notification, button)
            },
            onDismiss = {
                dismissCurrent(notification)
            },
            onDragStart = {
                stopScheduledQueueRemoval()
            },
            onDragEndWithoutDismissal = {
                scheduleQueueRemoval(scope, notification, isScreenReaderEnabled)
            },
            modifier = modifier(),
        )
    }
}
