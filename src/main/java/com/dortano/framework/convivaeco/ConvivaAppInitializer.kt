/*
 * When a feature flag is on, builds a tracker from the configured customer key and info, binds its
 * user id to the cached public profile, and only then makes it the default tracker. The user id is
 * applied once synchronously and then kept current by a coroutine collecting profile changes;
 * every write passes through one equality check.
 */
package com.dortano.framework.convivaeco

import android.content.Context
import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.controller.TrackerController
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObservePublicProfileUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Log2 as Log
import app.startup.Initializer
import conviva.ConvivaInfo

class ConvivaAppInitializer(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val convivaInfo: ConvivaInfo,
    private val featureFlags: Provider<FeatureFlags>,
    private val observeCachedPublicProfile: Provider<ObservePublicProfileUseCase>
) : Initializer {

    // Applies the cached profile id right away, then keeps it in sync with later profile changes.
    private fun setUserId(tracker: TrackerController) {
        setUserId(
            tracker,
            runBlocking {
                observeCachedPublicProfile.get().invoke()
                    .map { it?.conviva?.profileId }
                    .first()
            }
        )
        // Collects until the scope is cancelled; a repeat of the id already applied is dropped by
        // the check in the companion setUserId.
        scope.launch(dispatcherProvider.main()) {
            observeCachedPublicProfile.get().invoke()
                .map { it?.conviva?.profileId }
                .distinctUntilChanged()
                .collect { setUserId(tracker, it) }
        }
    }

    override fun initialize() {
        // The flag is read once here, so a later change has no effect until initialize runs again.
        if (featureFlags.get().isEnabled(FeatureFlag.ConvivaEcoAddon)) {
            Log.debug(tag = "Conviva") { initializingMessage() }
            val convivaTracker =
                ConvivaAppAnalytics.createTracker(context, convivaInfo.customerKey, convivaInfo.info)
            setUserId(convivaTracker)
            ConvivaAppAnalytics.setTrackerAsDefault(convivaTracker)
            Log.debug(tag = "Conviva") { initializedMessage() }
        } else {
            Log.debug(tag = "Conviva") { disabledMessage() }
        }
    }

    private fun initializedMessage() = "Conviva initialized with appName: ${convivaInfo.info}"

    private companion object {
        fun setUserId(tracker: TrackerController, value: String?) {
            // Skips the write and the log when the id is unchanged; for example, if "a" is set and
            // "a" arrives again, nothing happens.
            if (tracker.subject.userId != value) {
                Log.debug(tag = "Conviva") { userIdMessage(value) }
                tracker.subject.userId = value
            }
        }

        fun disabledMessage() = "Conviva is disabled"

        fun initializingMessage() = "Initializing Conviva"

        fun userIdMessage(value: String?) = "Setting Conviva userId: $value"
    }
}
