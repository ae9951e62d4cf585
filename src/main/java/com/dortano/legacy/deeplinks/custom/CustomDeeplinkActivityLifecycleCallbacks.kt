/*
 * Opens deferred deeplinks when a listed activity is created. onActivityCreated waits until the
 * bootstrap and authentication flows both report true. It then asks each deferred-deeplink source
 * in turn, and the first URI found is processed once a current persona exists. An asset payload is
 * turned into directions and a URI stack, which are attached to the app's own launch intent before
 * that intent is started. Every source failure is turned into a log entry and a null result, so a
 * failing source never stops the next one.
 */
package com.dortano.legacy.deeplinks.custom

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.deeplink3.BranchDeeplinkNavigation
import app.deeplink3.BranchDeeplinkResolver
import app.deeplink3.DeeplinkConsumeResult
import app.deeplink3.DeeplinkHandler
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.navigation5.DeeplinkPayload
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.legacy.deeplinks.usecase.DeeplinkDirectionsMapper
import com.dortano.legacy.deeplinks.usecase.DeeplinkUriUseCase
import com.dortano.legacy.deeplinks.usecase.DeeplinkUseCase
import dagger.Lazy
import intents.markComingFromDeeplink
import intents.putDeeplinkDestinations
import javax.inject.Provider
import lifecycle.DefaultActivityLifecycleCallbacks
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog

/**
 * When one of the listed activities is created, waits for bootstrap and authentication,
 * then checks Kochava and Branch for a deferred deeplink and opens it.
 */
class CustomDeeplinkActivityLifecycleCallbacks(
    private val context: Context,
    private val scope: CoroutineScope,
    private val customKochavaDeeplinkConsumer: Provider<DeeplinkHandler>,
    private val processDeeplinkReceivedUseCase: Lazy<DeeplinkUseCase>,
    private val buildDeeplinkDirectionsUseCase: Lazy<DeeplinkDirectionsMapper>,
    private val buildDeeplinkUriStackUseCase: Lazy<DeeplinkUriUseCase>,
    private val observeCurrentPersonaUseCase: Lazy<CurrentPersonaSource>,
    private val observeIsUserAuthenticatedUseCase: Lazy<ObserveIsUserAuthenticatedUseCase>,
    private val bootstrapFinishedUseCase: Lazy<ObserveFailoverCacheOnlyUseCase>,
    private val dispatcherProvider: DispatcherProvider,
    private val customBranchDeeplinkConsumer: Provider<BranchDeeplinkResolver>,
    private val featureFlags: FeatureFlags,
    private val customDeeplinkListeners: Set<@JvmSuppressWildcards KClass<*>>,
) : DefaultActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The coroutine runs in the injected scope, not the activity's, so onActivityCreated
        // returns at once and the wait can outlast the activity.
        scope.launch(dispatcherProvider.main()) {
            // Work goes ahead only when shouldIgnoreActivity is true, meaning the activity's exact
            // runtime class is in customDeeplinkListeners; a subclass of a listed class does not
            // match.
            if (shouldIgnoreActivity(activity)) {
                // combine emits only after both flows have emitted at least once. take(1) ends the
                // collection after the first moment both are true, so each matching activity
                // creation checks for deferred deeplinks at most once.
                bootstrapFinishedUseCase.get()
                    .invoke()
                    .combine(observeIsUserAuthenticatedUseCase.get().invoke())
                    { flagValue, authenticated -> flagValue && authenticated }
                    .filter { it }
                    .distinctUntilChanged()
                    .take(1)
                    .collect {
                        // The sources are tried in order. If the Kochava check returns null, for
                        // example because it is disabled, and Branch then returns a URI, the
                        // Branch URI is used. If both return null, nothing happens.
                        val uri = checkDeferredDeepLinks(
                            ::checkKochavaDeferredDeeplink,
                            ::checkBranchDeferredDeeplink
                        ) ?: return@collect

                        handleDeferredDeeplink(uri)
                    }
            }
        }
    }

    /**
     * Calls customKochavaDeeplinkConsumer with null and returns the URI on success. Each failure
     * kind becomes null, so checkDeferredDeepLinks moves on to the Branch check.
     */
    private suspend fun checkKochavaDeferredDeeplink(): Uri? {
        val kochavaDeeplinkConsumer = customKochavaDeeplinkConsumer.get()
        val result = kochavaDeeplinkConsumer.handle(null)
        return when (result) {
            is Result.Success -> result.value
            is Result.Failure -> when (val error = result.error) {
                is DeeplinkConsumeResult.DeeplinkConsumerDisabled -> {
                    AppLog.debug { kochavaDisabledMessage() }
                    null
                }
                is DeeplinkConsumeResult.DeferredDeeplinkConsumed -> {
                    AppLog.debug { kochavaDeferredIgnoredMessage() }
                    null
                }
                is DeeplinkConsumeResult.DeeplinkErrorResult -> {
                    // Only this failure kind carries a throwable; it is logged as an error rather
                    // than a debug message.
                    AppLog.error(error.throwable)
                    null
                }
            }
        }
    }

    private fun kochavaDisabledMessage(): String = "Custom Kochava deeplinks disabled"
    /**
     * Uses the same text as branchDeferredIgnoredMessage, so this log line does not say which
     * source produced it.
     */
    private fun kochavaDeferredIgnoredMessage(): String = "Deferred deeplinks Ignored"

    private suspend fun checkBranchDeferredDeeplink(): Uri? {
        // The feature flag is checked before customBranchDeeplinkConsumer.get(), so no resolver is
        // obtained while the flag is off.
        val useBranchDeepLinks = featureFlags.isEnabled(FeatureFlag.BranchDeepLinks)
        if (!useBranchDeepLinks) {
            return null
        }

        // Asks for a deferred navigation with a null first argument. The failure kinds are mapped
        // to null the same way as in the Kochava check.
        val result = customBranchDeeplinkConsumer.get()
            .resolve(null, BranchDeeplinkNavigation.Deferred)
        return when (result) {
            is Result.Success -> result.value
            is Result.Failure -> when (val error = result.error) {
                is DeeplinkConsumeResult.DeferredDeeplinkConsumed -> {
                    AppLog.debug { branchDeferredIgnoredMessage() }
                    null
                }
                is DeeplinkConsumeResult.DeeplinkConsumerDisabled -> {
                    AppLog.debug { branchDisabledMessage() }
                    null
                }
                is DeeplinkConsumeResult.DeeplinkErrorResult -> {
                    AppLog.error(error.throwable)
                    null
                }
            }
        }
    }

    private fun branchDeferredIgnoredMessage(): String = "Deferred deeplinks Ignored"

    private fun branchDisabledMessage(): String = "Custom Branch deeplinks disabled"

    private suspend fun handleDeferredDeeplink(uri: Uri) {
        // Waits until a current persona is available
        observeCurrentPersonaUseCase.get().invoke().first { it != null }
        // The URI is passed on in its string form. Processing starts only after the wait on the
        // line above has seen a non-null persona.
        when (val result = processDeeplinkReceivedUseCase.get().execute(uri.toString())) {
            is Result.Failure -> {
                // A processing failure is only logged; no navigation follows.
                reportError(result.error)
                return
            }

            is Result.Success -> {
                // Only asset payloads lead to navigation; every other successful payload type is
                // dropped without a log entry.
                when (val deeplink = result.value) {
                    is DeeplinkPayload.AssetPayload -> onDeeplinkSuccess(deeplink)
                    else -> Unit
                }
            }
        }
    }

    // Returns the first non-null deeplink, trying the sources in order
    private suspend fun checkDeferredDeepLinks(
        vararg deferredDeepLinks: suspend () -> Uri?,
    ): Uri? {
        // Sources run one after another, each suspending until it finishes. Sources after the
        // first hit are never invoked.
        for (deferredDeepLink in deferredDeepLinks) {
            val uri = deferredDeepLink()
            if (uri != null) {
                return uri
            }
        }
        return null
    }

    private fun reportError(throwable: Throwable) {
        // Shared by deeplink-processing failures and by a missing launch intent, so both produce
        // the same message.
        AppLog.errorWithMessage(throwable) { errorMessage() }
    }

    private fun errorMessage(): String = "Error handling custom deeplink"

    // True when the activity is one of the listed activity classes
    private fun shouldIgnoreActivity(activity: Activity) =
        customDeeplinkListeners.any { activity::class == it }

    private suspend fun onDeeplinkSuccess(
        deeplinkAssetPayload: DeeplinkPayload.AssetPayload,
    ) {
        // The directions built from the payload and the payload's data together form the URI stack
        // that is handed to the launched activity.
        val directions = buildDeeplinkDirectionsUseCase.get()
            .toDirections(deeplinkAssetPayload)
        val directionsUris = buildDeeplinkUriStackUseCase.get().execute(
            DeeplinkUriUseCase.DeeplinkParams(
                origin = deeplinkAssetPayload.data,
                deeplinkDirections = directions
            )
        )

        // Relaunches the app's own entry activity to carry the destinations. This lookup can
        // return null, which is handled below.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launchIntent == null) {
            reportError(Throwable("Could not find launcher intent"))
            return
        }

        // The intent is marked as coming from a deeplink and given its destinations before
        // startActivity. Anything added after that call would not reach the started activity. The
        // launch intent is documented to carry FLAG_ACTIVITY_NEW_TASK, which starting it from a
        // non-activity context needs.
        withContext(dispatcherProvider.io()) {
            launchIntent.markComingFromDeeplink()
            launchIntent.putDeeplinkDestinations(directionsUris)
            context.startActivity(launchIntent)
        }
    }
}
