package com.dortano.framework.mparticle.initializer

import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import com.dortano.framework.mparticle.provider.UserIdentityProvider
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase

@Instrumented
internal class MParticleStartupInitializerImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val isTargetedAdvertisingConsentLimitedUseCase: IsTrackingConsentUseCase,
    private val userIdentityProvider: UserIdentityProvider,
) : MParticleStartupInitializer {

    override suspend fun initialize() {
        // A null MParticle reference means the SDK has not been started.
        val mParticle = MParticle.getInstance() ?: return
        // Limited consent both blocks the identity login and opts the SDK out.
        val isTargetedAdvertisingConsentLimited = isTargetedAdvertisingConsentLimitedUseCase.execute()
        identityLogin(mParticle, isTargetedAdvertisingConsentLimited)
        // Opt-out is applied after the login attempt, and on every run whether or not a login was
        // made.
        mParticle.setOptOut(isTargetedAdvertisingConsentLimited)
    }

    /**
     * Logs the current profile in to mParticle identity, but only when there is a public profile,
     * the mParticle user is not logged in yet and targeted advertising consent is not limited.
     */
    private suspend fun identityLogin(
        mParticle: MParticle,
        isTargetedAdvertisingConsentLimited: Boolean
    ) {
        val shouldSetIdentity = shouldSetIdentity(mParticle, isTargetedAdvertisingConsentLimited)

        // Skipping here leaves the current mParticle user, logged out or not, unchanged.
        if (shouldSetIdentity) {
            val identityRequest =
                with(userIdentityProvider) { IdentityApiRequest.withEmptyUser().setUserIdentity() }.build()
            val identityApi = mParticle.Identity()

            identityApi.login(identityRequest)
        }
    }

    private suspend fun shouldSetIdentity(
        mParticle: MParticle,
        isTargetedAdvertisingConsentLimited: Boolean
    ): Boolean = with (getPublicProfileUseCase.execute()) {
        // The current user is only looked up when a public profile exists; with no profile the
        // result is false.
        val mParticleUser = if (this != null) mParticle.Identity().currentUser else null
        // An already logged-in user is never logged in again, so repeated runs do not issue
        // duplicate login requests.
        this != null && mParticleUser != null && !mParticleUser.isLoggedIn && !isTargetedAdvertisingConsentLimited
    }
}
