/*
 * Fills an mParticle identity request builder with identities taken from the current public
 * profile. setUserIdentity fetches the profile and picks one of two identity layouts by the
 * alternate-identity flag. It then always adds email and phone. The customer-id migration flag
 * decides whether the tracking id goes in as customer id or as the Other2 identity. Flags are read
 * afresh on each call.
 */
package com.dortano.framework.mparticle.provider

import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import app.profile2.PublicProfile

class UserIdentityProvider(
    private val feature: FeatureFlags,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
) {

    suspend fun IdentityApiRequest.Builder.setUserIdentity(): IdentityApiRequest.Builder {
        // With no profile the builder is returned untouched, so no identities are added here.
        val publicProfile = getPublicProfileUseCase.execute() ?: return this

        // Example: alternate and migration both on gives Other2 = trackingId, Other7 = braze
        // profile id and customer id = mParticle profile id. Both off gives customer id =
        // trackingId only.
        if (isAlternateIdentityEnabled()) {
            setProfileIdentities(this, publicProfile)
        } else {
            setCustomerIdentity(this, publicProfile)
        }

        setEmailAndPhone(this, publicProfile)

        return this
    }

    private fun setProfileIdentities(identityBuilder: IdentityApiRequest.Builder, publicProfile: PublicProfile) {
        identityBuilder.userIdentity(MParticle.IdentityType.Other2, resolveIdentity(publicProfile))
        identityBuilder.userIdentity(MParticle.IdentityType.Other7, publicProfile.braze?.profileId)
        identityBuilder.customerId(publicProfile.mParticle?.profileId)
    }

    private fun setCustomerIdentity(identityBuilder: IdentityApiRequest.Builder, publicProfile: PublicProfile) {
        if (isCustomerIdMigrationEnabled()) {
            identityBuilder.userIdentity(MParticle.IdentityType.Other2, publicProfile.trackingId)
        } else {
            identityBuilder.customerId(publicProfile.trackingId)
        }
    }

    private fun setEmailAndPhone(identityBuilder: IdentityApiRequest.Builder, publicProfile: PublicProfile) {
        // The same email alias is written to both Other6 and Email.
        val userEmail = publicProfile.emailInfo?.alias
        identityBuilder.userIdentity(MParticle.IdentityType.Other6, userEmail)
        identityBuilder.userIdentity(MParticle.IdentityType.Email, userEmail)
        // The mobile number is set only when mobileInfo exists, while the email identities are set
        // even when the alias is null.
        publicProfile.mobileInfo?.let {
            identityBuilder.userIdentity(MParticle.IdentityType.MobileNumber, it.alias)
        }
    }

    /**
     * With migration on this picks the tracking id; with it off it picks the adobeAnalytics
     * profile id, which is null when that block is absent.
     */
    private fun resolveIdentity(publicProfile: PublicProfile): String? = if (isCustomerIdMigrationEnabled()) {
        publicProfile.trackingId
    } else {
        publicProfile.adobeAnalytics?.profileId
    }

    private fun isAlternateIdentityEnabled(): Boolean = feature.isEnabled(FeatureFlag.MparticleAlternateIdentityType)

    private fun isCustomerIdMigrationEnabled(): Boolean = feature.isEnabled(FeatureFlag.CustomerIdMigration)
}
