package com.dortano.feature.offlinenotification

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.network.usecase.NetworkDisconnectedDebounceUseCase
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manager responsible for showing/hiding offline in-app notifications based on the network state.
 *
 * @property isNetworkConnectedUseCase Use case to get the network connection.
 * @property getNetworkDisconnectedDebounceUseCase Use case to get the network debounce when disconnected.
 * @property getNetworkReconnectedDebounceUseCase Use case to get the network debounce when reconnected.
 * @property inAppNotificationEvents Handles in-app notification events.
 * @property offlineNotificationBuilder A builder to create offline in-app notifications.
 * @property dispatcherProvider Provider for different coroutine dispatchers.
 * @property userTracking [AnalyticsTracker] for tracking user actions.
 * @property lifecycleOwner [LifecycleOwner] in whose lifecycle this manager is running.
 * @property allowRetryConnection Indicates whether retrying the connection is allowed.
 * @property navigateToDownloads Optional action passed to the offline notification.
 */
public class OfflineNotificationManager constructor(
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val getNetworkDisconnectedDebounceUseCase: NetworkDisconnectedDebounceUseCase,
    private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val offlineNotificationBuilder: OfflineNotificationProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val userTracking: AnalyticsTracker,
    private val lifecycleOwner: LifecycleOwner,
    private val allowRetryConnection: Boolean,
    private val navigateToDownloads: (() -> Unit)?
) : DefaultLifecycleObserver {

    /**
     * Assigned in onCreate; any call that reaches the scope before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope

    private var notificationShown: Boolean = false

    init {
        // Registering in init means onCreate is delivered once the owner reaches CREATED, and
        // onCreate is what builds the scope; no other method may run before it.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun getOfflineNotification(): InAppNotification {
        return offlineNotificationBuilder(
            showTryAgain = allowRetryConnection,
            navigateToDownloadsAction = navigateToDownloads,
            retryAction = ::scheduleNotificationCheck
        )
    }

    private fun scheduleNotificationCheck() {
        // Launched in the lifecycle scope, so a retry requested after onPause is never run.
        scope.launch {
            // Waits 250 ms before reading the connection state, then takes just the first value
            // from the flow rather than observing it.
            delay(250L)
            val isNetworkConnected = isNetworkConnectedUseCase().first()
            // Compared with true because the flow's value may be nullable; a null reading counts
            // as not connected and falls through to the offline branch.
            if (isNetworkConnected == true) {
                inAppNotificationEvents.hideNotification()
            } else if (!notificationShown) {
                showOfflineNotification()
            }
        }
    }

    private fun observeNetworkConnection() {
        scope.launch(dispatcherProvider.main()) {
            getNetworkDisconnectedDebounceUseCase().collect {
                userTracking.leaveBreadcrumb(AnalyticsEvent.ReachabilityEvent.NetworkNotAvailableEvent)
                // Each debounced disconnect leaves a breadcrumb, but the notification is only
                // shown if it is not already up.
                if (!notificationShown) {
                    showOfflineNotification()
                }
            }
        }
        scope.launch(dispatcherProvider.main()) {
            getNetworkReconnectedDebounceUseCase().collect {
                userTracking.leaveBreadcrumb(AnalyticsEvent.ReachabilityEvent.NetworkAvailableEvent)
                inAppNotificationEvents.hideNotification()
                // Reset here so the next disconnect event can show the notification again.
                notificationShown = false
            }
        }
    }

    private fun showOfflineNotification() {
        scope.launch(dispatcherProvider.main()) {
            // The notification is built and posted on the io dispatcher, while the outer launch
            // stays on main.
            withContext(context = dispatcherProvider.io()) {
                inAppNotificationEvents.showNotification(getOfflineNotification())
                // Set only after showNotification returns; the two collectors and the retry check
                // read this flag to avoid showing the same notification twice, while only the
                // reconnect collector resets it.
                notificationShown = true
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        scope = CoroutineScope(dispatcherProvider.main())
        observeNetworkConnection()
    }

    override fun onPause(owner: LifecycleOwner) {
        // The scope is cancelled on pause and rebuilt in onResume, where the collectors are
        // started again.
        scope.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!scope.isActive) {
            scope = CoroutineScope(dispatcherProvider.main())
            observeNetworkConnection()
        }
    }

    /**
     * Factory interface for creating instances of OfflineNotificationManager.
     */
    public interface OfflineNotificationManagerFactory {
        /**
         * Creates an instance of OfflineNotificationManager.
         *
         * @param lifecycleOwner [LifecycleOwner] in whose lifecycle the offline notification manager is running.
         * @param allowRetryConnection Indicates whether retrying the connection is allowed.
         * @param navigateToDownloads Optional action passed to the offline notification.
         */
        fun create(
            lifecycleOwner: LifecycleOwner,
            allowRetryConnection: Boolean,
            navigateToDownloads: (() -> Unit)? = null
        ): OfflineNotificationManager
    }

    /** The factory under the name its users inject. */
    public interface Factory : OfflineNotificationManagerFactory

    public companion object
}
