/*
 * Adds an in-app notification view to each resumed activity that is a notification state source,
 * feeds it the controller's notification states, and takes it down again on pause. onResume starts
 * a job in the activity's lifecycle scope. That job attaches the view to the content layout, then
 * collects either the controller's debounced states or nothing, depending on the activity's
 * enabled flag. onPause cancels that job and removes the view, which it finds by tag, so each
 * resume needs a matching pause.
 */
package com.dortano.feature.inappnotifications.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import activitylifecycle.LifecycleAwareObserver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import inappnotifications2.InAppNotificationMapper
import inappnotifications.NotificationController
import inappnotifications.NotificationState
import inappnotifications.NotificationStateSource
import provider.Provider2

@Instrumented
internal class InAppNotificationsObserver(
    private val notificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val inAppNotificationMapper: Provider2<InAppNotificationMapper>
) : LifecycleAwareObserver {

    /**
     * The collection started by the latest onResume, kept so onPause can cancel it.
     */
    private var job: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Owners that are not a NotificationStateSource get no view and no job.
        if (owner !is NotificationStateSource) return

        job = owner.lifecycleScope.launch(dispatcherProvider.main()) {
            // The owner must also be an AppCompatActivity, or the launched job ends without adding
            // a view.
            if (owner !is AppCompatActivity) return@launch

            val inAppNotificationView = withContext(dispatcherProvider.main()) {
                val inAppNotificationView = InAppNotificationView(owner).apply {
                    setViewTreeLifecycleOwner(owner)
                    setViewTreeViewModelStoreOwner(owner)
                    setViewTreeSavedStateRegistryOwner(owner)
                    // Adding the view to android.R.id.content lays it over the activity's own
                    // layout, and the !! throws if that container is absent.
                    owner.window
                        .decorView
                        .findViewById<ViewGroup>(android.R.id.content)!!
                        .addView(this)

                    // onPause looks the view up by this exact tag, so the two strings must stay
                    // equal or the view is never removed.
                    tag = "InAppNotificationView"
                    modifier = InAppNotificationView.GlobalInAppNotificationModifier
                }
                inAppNotificationView
            }

            // flatMapLatest cancels the inner state collection whenever the enabled flag changes,
            // and distinctUntilChanged keeps repeated flags from restarting it.
            owner.observeEnabled()
                .distinctUntilChanged()
                .flatMapLatest { isEnabled ->
                    if (isEnabled) {
                        notificationEvents.observeStates()
                            .debounce { notificationState ->
                                when (notificationState) {
                                    is NotificationState.Show -> {
                                        // A Show waits 500 ms and is dropped if any newer state
                                        // arrives first. For example, a Show followed 200 ms later
                                        // by HideInstant emits only the HideInstant.
                                        500.toDuration(DurationUnit.MILLISECONDS)
                                    }

                                    else -> {
                                        // hide without delay
                                        Duration.ZERO
                                    }
                                }
                            }
                    } else {
                        // While disabled the view is hidden and no states reach it until the flag
                        // turns true again.
                        inAppNotificationView.canBeVisible = false
                        emptyFlow()
                    }
                }.onEach { notificationState ->
                    when (notificationState) {
                        is NotificationState.Show -> {
                            // Visibility is turned back on before enqueueing because a disable or
                            // a HideInstant may have switched it off.
                            inAppNotificationView.canBeVisible = true
                            // The mapper is fetched from the provider anew for each Show.
                            val notification = with(inAppNotificationMapper.get()) { notificationState.inAppNotification.toUi(owner) }
                            inAppNotificationView.enqueueNotification(notification)
                        }

                        is NotificationState.HideAnimated -> {
                            // Only the queue is cleared here. canBeVisible keeps its value, unlike
                            // HideInstant below.
                            inAppNotificationView.clearQueue()
                        }

                        is NotificationState.HideInstant -> {
                            inAppNotificationView.clearQueue()
                            inAppNotificationView.canBeVisible = false
                        }
                    }
                }
                .flowOn(dispatcherProvider.main())
                .launchIn(this)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Cancelling first stops further states from reaching the view before it is detached.
        job?.cancel()

        if (owner !is AppCompatActivity) return
        owner
            .window
            .decorView
            .findViewWithTag<View>("InAppNotificationView")
            ?.let { inAppNotificationView ->
                (inAppNotificationView.parent as? ViewGroup)?.removeView(inAppNotificationView)
            }
    }
}
