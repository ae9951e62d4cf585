/*
 * On app creation, reads the AsyncNotifications flag and, only when it is on, starts the MQTT
 * pieces in a fixed order: broker connection setup, then the message handler's collector, then a
 * refresh of every bound topics handler. The work runs in a coroutine on the main dispatcher,
 * using the scope and dispatchers inherited from SafeAppLifecycleObserver.
 */
package com.dortano.feature.asyncnotifications

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.asyncnotifications.broker.BrokerConnectionHandler
import com.dortano.feature.asyncnotifications.topics.TopicsHandler
import app.features.FeatureFlag
import app.features.FeatureFlags
import inject.Provider
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Log

/**
 * Observer for connecting to MQTT broker and for subscribing expected topics.
 */
internal class AsyncNotificationsAppLifecycleObserver @Inject public constructor(
    private val featureFlags: FeatureFlags,
    private val brokerConnectionHandler: Provider<BrokerConnectionHandler>,
    private val asyncMessagesHandler: Provider<AsyncMessagesHandler>,
    private val topicsHandlers: Provider<Set<@JvmSuppressWildcards TopicsHandler>>,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies) {
    /**
     * Runs once per process creation, and only when runIfAllowed permits.
     */
    override fun onCreate(owner: LifecycleOwner) {
        runIfAllowed {
            scope.launch(dispatchers.main()) {
                val enabled = featureFlags.isEnabled(FeatureFlag.AsyncNotifications)
                Log.debug(tag = "MQTT") { "Async Notifications via MQTT enabled=$enabled" }
                if (enabled) {
                    // The providers are resolved only here, after the flag check, so a disabled
                    // flag never calls get() on any of them.
                    brokerConnectionHandler.get().init()
                    asyncMessagesHandler.get().init()
                    // The set may be empty, in which case no topics are refreshed.
                    for (handler in topicsHandlers.get()) {
                        handler.refresh()
                    }
                }
            }
        }
    }
}
