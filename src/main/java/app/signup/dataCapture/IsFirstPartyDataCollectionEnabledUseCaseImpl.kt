/*
 * Reports true only when the SignUp1PDCollection flag is on and at least one non-empty field row
 * is configured; && skips building the rows when the flag is off.
 */
package app.signup.dataCapture

import app.features.FeatureFlag
import app.features.FeatureFlags

class IsFirstPartyDataCollectionEnabledUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getFirstPartyDataConfigurationUseCase: GetFirstPartyDataConfigurationUseCase
) : IsFirstPartyDataCollectionEnabledUseCase {

    override suspend operator fun invoke() =
        featureFlags.isEnabled(FeatureFlag.SignUp1PDCollection) &&
            getFirstPartyDataConfigurationUseCase().isNotEmpty()
}
