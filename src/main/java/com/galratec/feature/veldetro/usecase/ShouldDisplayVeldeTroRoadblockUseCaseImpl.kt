/*
 * Decides whether the VeldeTro roadblock should appear, returning revalidated metadata to show or
 * NoUserVeldeTroState to hide it. Cheap local checks run first, and only when they all pass is the
 * state revalidated; the result is then filtered by type and, for the OTP slug, by a second
 * feature flag.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import features.FeatureFlag
import app.features.FeatureFlags
import app.braze.gate.DisplayStateHolder
import app.sharing.UserVeldeTroState

@Instrumented
internal class ShouldDisplayVeldeTroRoadblockUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val revalidateVeldeTroStateUseCase: RevalidateVeldeTroStateUseCase,
    private val wasVeldeTroShownUseCase: WasVeldeTroShownUseCase,
    private val doNotShowVeldeTroUseCase: DoNotShowVeldeTroUseCase,
    private val roadblockDisplayCoordinator: DisplayStateHolder
) : ShouldDisplayVeldeTroRoadblockUseCase {

    override suspend operator fun invoke(params: ShouldDisplayVeldeTroRoadblockUseCase.Params): UserVeldeTroState {
        // Early return for non-adults - they should never see the roadblock
        if (!params.isAdult) {
            // Suppression is recorded through DoNotShowVeldeTroUseCase before returning.
            doNotShowVeldeTroUseCase()
            return UserVeldeTroState.NoUserVeldeTroState
        }

        // The && chain short-circuits, so with the control flag off the shown and displayed checks
        // never run; an adult arriving through a deeplink still gets NoUserVeldeTroState even when
        // every other check passes.
        val shouldShowRoadblock = with(featureFlags) {
            isEnabled(FeatureFlag.VeldeTroControl) &&
                !wasVeldeTroShownUseCase() &&
                !roadblockDisplayCoordinator.isDisplayed() &&
                !params.isDeeplink
        }

        if (!shouldShowRoadblock) {
            return UserVeldeTroState.NoUserVeldeTroState
        }

        val veldeTroState = revalidateVeldeTroStateUseCase.execute()

        // Only metadata whose type is VELDETRO may be shown; any other state or type hides the
        // roadblock.
        if (veldeTroState !is UserVeldeTroState.UserVeldeTroMetadata ||
            veldeTroState.type != VELDETRO
        ) {
            return UserVeldeTroState.NoUserVeldeTroState
        }

        // Slug ROADBLOCK-OTP is shown only when VeldeTroControlOtp is also enabled, while other
        // VELDETRO slugs need just the control flag.
        if (veldeTroState.slug == VELDETRO_OTP &&
            !featureFlags.isEnabled(FeatureFlag.VeldeTroControlOtp)
        ) {
            return UserVeldeTroState.NoUserVeldeTroState
        }

        return veldeTroState
    }

    companion object {
        private const val VELDETRO = "VELDETRO"
        private const val VELDETRO_OTP = "ROADBLOCK-OTP"
    }
}
