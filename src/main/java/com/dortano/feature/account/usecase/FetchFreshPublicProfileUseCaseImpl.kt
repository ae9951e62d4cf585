/*
 * When the user is authenticated, fetches the public profile fresh from the store instead of the
 * cache. It then syncs the profile's tracking ID to Adobe and adds its profile ID to the analytics
 * tracker. When the cross-device consent flag is on, it also syncs consent to OneTrust.
 */
package com.dortano.feature.account.usecase

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.account.repository.PublicProfileRepository
import com.dortano.framework.adobe.AdobeProvider
import com.dortano.lib.onetrust.OneTrustManager
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

class FetchFreshPublicProfileUseCaseImpl(
    private val publicProfileRepository: PublicProfileRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val adobeProvider: AdobeProvider,
    private val userTracking: AnalyticsTracker,
    private val featureFlags: FeatureFlags,
    private val oneTrustManager: OneTrustManager,
) : PublicProfileResultUseCase {
    override suspend fun invoke(): Result<Unit, Throwable> {
        // Unauthenticated users count as success, with no fetch and no syncing.
        if (!isUserAuthenticatedUseCase.execute()) return Result.Success(Unit)

        // Only the first emission of the fresh read is used, and a null profile returns a Failure
        // before any syncing.
        val publicProfile = publicProfileRepository.streamProfile(StoreReadRequest.fresh(Unit)).first()

        if (publicProfile == null) {
            return Result.Failure(Throwable("Error fetching public profile"))
        }

        publicProfile.trackingId.let { adobeProvider.syncIdentifier(it) }
        // A missing profileId is sent as an empty string.
        userTracking.addAttributes(Pair("profileId", publicProfile.profileId ?: ""))
        publicProfile.consentManagement?.takeIf { featureFlags.isEnabled(FeatureFlag.UseCrossDeviceConsent) }
            ?.run {
                oneTrustManager.syncConsent(
                    accessToken,
                    consentManagementId,
                )
            }
        return Result.Success(Unit)
    }
}
