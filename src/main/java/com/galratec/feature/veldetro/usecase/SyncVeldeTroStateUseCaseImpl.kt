/*
 * Starts an asynchronous sync of the user's flagged state when the VeldeTroControl flag is on. It
 * launches on the main dispatcher in the injected scope, reads the advertising id, and passes it
 * to the flagged repository as the device id. invoke returns without waiting for the sync, and
 * nothing happens when the flag is off.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
internal class SyncVeldeTroStateUseCaseImpl(
    private val scope: CoroutineScope,
    private val userVeldeTroFlaggedRepository: UserVeldeTroFlaggedRepository,
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val featureFlags: FeatureFlags,
    private val dispatcherProvider: DispatcherProvider,
) : VeldeTroRoadblockUseCase {

    override fun invoke() {
        // The flag is checked on every call, so a change affects only later invocations.
        if (featureFlags.isEnabled(FeatureFlag.VeldeTroControl)) {
            // Every call with the flag on launches a new coroutine, so repeated calls can run
            // several syncs concurrently.
            scope.launch(dispatcherProvider.main()) {
                // Nothing to sync without a non-empty advertising id.
                getAdvertisingIdUseCase.execute()?.takeIf { it.isNotEmpty() }?.let { adId ->
                    userVeldeTroFlaggedRepository.syncUserVeldeTroFlaggedResponse(
                        deviceMaid = adId,
                    )
                }
            }
        }
    }
}
