/*
 * Asks for the post-notification permission on eligible activities, at most once for each
 * onCreate. In onCreate it registers a permission launcher, then waits on the main dispatcher for
 * the first true value from the failover-cache use case before deciding whether to prompt. When a
 * prompt is due, it records the request through PermissionStateHandler and shows either the primer
 * or the system dialog. The system dialog's result comes back through the launcher callback, which
 * sends an allow or deny analytics event and logs the outcome.
 */
package com.dortano.feature.cloudmessaging.permission

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import com.dortano.feature.cloudmessaging.PushMessagingComponent
import com.dortano.feature.cloudmessaging.analytics.PushNotificationAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import activitylifecycle.LifecycleAwareObserver
import logging.Log2

@Instrumented
internal class PermissionLifecycleObserver(
    private val scope: CoroutineScope,
    private val isAtLeastTiramisu: Boolean,
    private val dispatcherProvider: DispatcherProvider,
    private val shouldShowPermissionDialog: ShouldShowPermissionDialog,
    private val pushPrimerHandler: PushPermissionPrimer,
    private val observeBootstrapFinishedUseCase: ObserveFailoverCacheOnlyUseCase,
    private val permissionStateHandler: PermissionStateHandler,
    private val analytics: AnalyticsListener,
) : LifecycleAwareObserver {
    /**
     * Set only in onCreate for eligible owners; showPermissionDialog reads it, so reaching that
     * path without registration would throw UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Runs from the launcher callback and switches to the main dispatcher before sending the
     * analytics event and log line that match the result.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        scope.launch(dispatcherProvider.main()) {
            if (isGranted) analytics.onEvent(PushNotificationAnalyticsEvent.AllowPushNotifications)
            else analytics.onEvent(PushNotificationAnalyticsEvent.DenyPushNotifications)

            if (isGranted) {
                Log2.debug(
                    tag = "CloudMessaging",
                    message = { "Post Notification permission granted" },
                )
            } else {
                Log2.info(
                    tag = "CloudMessaging",
                    message = { "Post Notification permission denied" },
                )
            }
        }
    }

    /**
     * All four conditions must hold; the casts to ActivityResultCaller and Activity in onCreate
     * rely on this check.
     */
    private fun LifecycleOwner.isEligibleOwner(): Boolean =
        this is ActivityResultCaller && this is Activity && this is PushMessagingComponent && isAtLeastTiramisu

    private fun showPermissionDialog() {
        Log2.debug(
            tag = "CloudMessaging",
            message = { "Launching post notification permission dialog" },
        )
        analytics.onEvent(PushNotificationAnalyticsEvent.ShowPermissionPrompt)
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (!owner.isEligibleOwner()) return

        // Registration happens in onCreate because AndroidX requires launchers to be registered
        // before the owner reaches STARTED.
        @Suppress("DEPRECATION")
        permissionLauncher = (owner as ActivityResultCaller).registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted -> handlePermissionResult(isGranted) }

        // False values are dropped, and the flow stops after the first true one, so the checks
        // below run at most once.
        scope.launch(dispatcherProvider.main()) {
            observeBootstrapFinishedUseCase()
                .filter { isFailover -> isFailover }
                .take(1)
                .collect {
                    // The prompt is skipped unless the dialog check passes, this coroutine is
                    // still active and the activity is at least STARTED.
                    if (shouldShowPermissionDialog.invoke(owner as Activity) &&
                        isActive &&
                        owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    ) {
                        // The request is recorded before either prompt, so it is recorded even
                        // when only the primer is shown.
                        permissionStateHandler.markPermissionRequested()
                        if (pushPrimerHandler.isEligible()) {
                            pushPrimerHandler.showPrimer()
                        } else {
                            showPermissionDialog()
                        }
                    }
                }
        }
    }
}
