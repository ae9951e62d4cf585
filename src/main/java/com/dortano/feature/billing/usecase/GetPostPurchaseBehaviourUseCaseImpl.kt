package com.dortano.feature.billing.usecase

import app.billing4.PanelState
import app.billing4.ProductsCards.Cta.Behaviour.BehaviourAction
import app.billing4.ProductsCards.Cta.Behaviour.BehaviourOnSuccess
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.billing.BillingSessionStore

internal class GetPostPurchaseBehaviourUseCaseImpl(
    private val postPurchaseBehaviourManager: BillingSessionStore,
    private val featureFlags: FeatureFlags,
) : GetPostPurchaseBehaviourUseCase {
    /**
     * Each call consumes behaviours from the session store, so calling twice advances the
     * sequence.
     */
    override fun invoke(): PanelState {
        // The order id is read once before the queue is drained, so every skip decision uses that
        // same value.
        val orderId = postPurchaseBehaviourManager.state.orderId
        // Get the next available behaviour
        var sequence = postPurchaseBehaviourManager.takeNextBehaviour()

        // This loop will prevent the execution of CONSENT_MANAGEMENT behaviour if the orderId is not present.
        while (sequence?.type == "CONSENT_MANAGEMENT" && orderId == null) {
            sequence = postPurchaseBehaviourManager.takeNextBehaviour()
        }

        // If we detect a RENDER behaviour with a type, the current panel state should be RenderInstructions.
        if (isRenderBehaviour(sequence)) {
            // isRenderBehaviour has already ensured type is non-empty, so orEmpty never
            // substitutes here.
            return PanelState.RenderInstructions(ctaType = sequence?.type.orEmpty())
        }

        // If we detect a UPSELL behaviour with type VIEWING_EXPERIENCE, the current panel state should be AddonPanel.
        if (isUpsellAddOnBehaviour(sequence)) {
            // The behaviour was already taken from the store, so a non-matching entry is dropped
            // rather than kept for later.
            return PanelState.AddonPanel
        }

        // None of the above behaviours are present, the current panel state should be None.
        return PanelState.None
    }

    /**
     * A Render action with a null or empty type is treated as no render.
     */
    private fun isRenderBehaviour(behaviourOnSuccess: BehaviourOnSuccess?): Boolean {
        return behaviourOnSuccess?.action == BehaviourAction.Render &&
            !behaviourOnSuccess.type.isNullOrEmpty()
    }

    /**
     * Returns false when the queue is empty.
     */
    private fun isUpsellAddOnBehaviour(nextSequence: BehaviourOnSuccess?): Boolean {
        if (nextSequence == null) return false

        // Only handled if the feature flag is enabled, the action is Upsell and the type is VIEWING_EXPERIENCE
        return featureFlags.isEnabled(FeatureFlag.UpsellAddOnsDuringPurchase) &&
            nextSequence.action == BehaviourAction.Upsell &&
            nextSequence.type == "VIEWING_EXPERIENCE"
    }

    private companion object
}
