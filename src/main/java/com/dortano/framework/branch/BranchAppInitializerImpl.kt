/*
 * Sets the Branch SDK's consumer-protection attribution level from settings and consent.
 * initialize exits unless a key is set and the BranchTracker flag is on. It then applies the
 * Facebook app id, reads consent once and takes one of three paths. The initialized flag in
 * BranchInitializerStorage is written by the two non-restricted paths, and it gates the consented
 * path when the prompt is unanswered.
 */
package com.dortano.framework.branch

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase

import features.FeatureFlag
import app.features.FeatureFlags

import io.branch.referral.Branch
import io.branch.referral.Defines

@Instrumented
class BranchAppInitializerImpl(
    private val branchInfo: BranchInfo,
    private val targetedAdvertisingConsentLimitedUseCase: IsTrackingConsentUseCase,
    private val branchInstanceWrapper: BranchProvider,
    private val featureFlags: FeatureFlags,
    private val branchInitializerStorage: BranchInitializerStorage,
) : BranchAppInitializer {

    /**
     * Both conditions must hold, so an empty key skips all setup even when the flag is on.
     */
    private fun shouldInitializeBranch() =
        branchInfo.key.isNotEmpty() && featureFlags.isEnabled(FeatureFlag.BranchTracker)

    /**
     * Returns true when the user answered the consent prompt; otherwise it proceeds only if an
     * earlier call stored the initialized flag.
     */
    private suspend fun requestTargetedAdvertisingConsent(isCMPAnsweredByUser: Boolean): Boolean{
        if (!isCMPAnsweredByUser){
            return branchInitializerStorage.isBranchInitialized()
        } else{
            return true
        }
    }

    override suspend fun initialize(
        isCMPAnsweredByUser: Boolean
    ) {
        // If Branch is not configured, we should completely ignore its initialization.
        if (!shouldInitializeBranch()) {
            return
        }

        // An empty id leaves the SDK's Facebook app id untouched.
        if (branchInfo.facebookAppId.isNotEmpty()) {
            Branch.setFBAppID(branchInfo.facebookAppId)
        }

        // Read once, so every path below uses the same consent answer.
        val hasTargetedAdvertisingConsent = targetedAdvertisingConsentLimitedUseCase.execute()

        // The restricted path never writes the initialized flag, so
        // requestTargetedAdvertisingConsent only sees flags stored by the other two paths.
        if (branchInfo.isTrackingRestricted) {
            // Where tracking is restricted, the attribution level is set to full and
            // the Ad Network callouts are disabled according to the consent result.
            branchInstanceWrapper.branch.run {
                setConsumerProtectionAttributionLevel(Defines.BranchAttributionLevel.FULL)
                disableAdNetworkCallouts(hasTargetedAdvertisingConsent)
            }
        } else if (!hasTargetedAdvertisingConsent) {
            // Without targeted advertising consent, the attribution level is set to full.
            branchInstanceWrapper.branch.setConsumerProtectionAttributionLevel(Defines.BranchAttributionLevel.FULL)
            // Stored even without consent, so a later call with consent but no prompt answer can
            // still reach the NONE path.
            branchInitializerStorage.setBranchInitialized(true)
        } else if (requestTargetedAdvertisingConsent(isCMPAnsweredByUser)) {
            // Reached only with consent granted and either an answered prompt or a stored flag;
            // for example, consent granted, prompt unanswered and flag never stored leaves the
            // level unset and stores nothing.
            branchInstanceWrapper.branch.setConsumerProtectionAttributionLevel(Defines.BranchAttributionLevel.NONE)
            branchInitializerStorage.setBranchInitialized(true)
        }
    }
}
