/*
 * Starts the mParticle SDK during app startup, but only when the Mparticle feature flag is
 * enabled. initialize launches a coroutine on the main dispatcher and reads the flags, mParticle
 * info and build label there. It then builds network options, an identity task and the SDK
 * options, and calls MParticle.start on the io dispatcher. The identity task's success listener
 * sets the shared MParticleQueue to ReadyToLogEvents, and its failure listener only logs.
 */
package com.dortano.framework.mparticle.initializer

import android.annotation.SuppressLint
import android.content.Context
import app.appinfo.FlaggedLabel
import features.FeatureFlag
import app.features.FeatureFlags
import app.startup.Initializer
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.networking.NetworkOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.framework.mparticle.MParticleQueue
import com.dortano.framework.mparticle.MParticleUserState
import logging.Log2 as Log
import nm0.a_2
import mparticleinfo.MParticleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
internal class MParticleAppInitializer(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val mParticleQueue: a_2<MParticleQueue>,
    private val mParticleInfo: a_2<MParticleInfo>,
    private val featureFlags: a_2<FeatureFlags>,
    private val buildInfo: a_2<FlaggedLabel>,
) : Initializer {

    @SuppressLint("MParticleInitialization")
    override fun initialize() {
        // initialize returns as soon as this coroutine is launched, so the SDK may not have
        // started yet when it returns.
        scope.launch(dispatcherProvider.main()) {
            // With the flag off, nothing is built or started, and the queue is never set to
            // ReadyToLogEvents.
            if (!featureFlags.get().isEnabled(FeatureFlag.Mparticle)) return@launch
            val info = mParticleInfo.get()
            val labelInfo = buildInfo.get()

            // Certificate pinning in development is disabled only when the build label's isEnabled
            // is true.
            val networkConfig = NetworkOptions.builder()
                .setPinningDisabledInDevelopment(labelInfo.isEnabled)
                .build()

            val task = BaseIdentityTask()
                .addFailureListener { response ->
                    Log.error(tag = "mParticle") { "Failed while identifying user: ${response?.errors}" }
                }
                .addSuccessListener { result ->
                    scope.launch(dispatcherProvider.main()) {
                        Log.info(tag = "mParticle") {
                            "mParticle successfully initialized with userId: ${result.user.id} in prod=${info.isProduction()}"
                        }
                        mParticleQueue.get().setState(MParticleUserState.ReadyToLogEvents)
                    }
                }

            val options = MParticleOptions
                .builder(context)
                .credentials(info.key, info.secret())
                .dataplan(info.dataplanId(), info.dataplanVersion())
                .apply {
                    // Upload interval in seconds.
                    uploadInterval(600)

                    // Don't collect the Android ID.
                    androidIdEnabled(false)

                    networkOptions(networkConfig)

                    identifyTask(task)

                    // isProduction picks both values: true gives INFO logging and the Production
                    // environment, false gives VERBOSE and Development.
                    logLevel(if (info.isProduction()) MParticle.LogLevel.INFO else MParticle.LogLevel.VERBOSE)

                    environment(
                        if (info.isProduction()) {
                            MParticle.Environment.Production
                        } else {
                            MParticle.Environment.Development
                        },
                    )
                }
                .build()

            // Only the start call runs on the io dispatcher, after the options are fully built.
            withContext(dispatcherProvider.io()) {
                MParticle.start(options)
            }
        }
    }
}
