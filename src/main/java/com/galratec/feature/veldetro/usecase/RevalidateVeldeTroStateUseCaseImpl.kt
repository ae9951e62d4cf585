/*
 * Recomputes the user's VeldeTro state from the control feature flag, the stored flagged marker
 * and the advertising id, and asks the repository for metadata only when all three allow it. The
 * feature flag is checked first, so with it off neither the id nor the repository is read.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import app.sharing.UserVeldeTroState

@Instrumented
internal class RevalidateVeldeTroStateUseCaseImpl(
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val userVeldeTroFlaggedRepository: UserVeldeTroFlaggedRepository,
    private val featureFlags: FeatureFlags
) : RevalidateVeldeTroStateUseCase {

    /**
     * Returns NoUserVeldeTroState unless the control flag is on, the user is flagged and a
     * non-empty advertising id exists.
     */
    override suspend operator fun invoke(): UserVeldeTroState {
        if (!featureFlags.isEnabled(FeatureFlag.VeldeTroControl)) {
            return UserVeldeTroState.NoUserVeldeTroState
        }
        val ifa = getAdvertisingIdUseCase.execute()
        val isFlagged = userVeldeTroFlaggedRepository.isUserFlagged()
        // Both lookups above run before either result is checked, so the id is fetched even for
        // users who are not flagged.
        return if (!isFlagged || ifa == null || ifa.isEmpty()) {
            UserVeldeTroState.NoUserVeldeTroState
        } else {
            userVeldeTroFlaggedRepository.getUserVeldeTroFlaggedResponse(ifa)
        }
    }
}
