/*
 * Maps a CTA behaviour action to a ChangePlanUseCase action.
 */
package app.billing4

import com.dortano.feature.billing.usecase.ChangePlanUseCase

fun ProductsCards.Cta.Behaviour.BehaviourAction.toPurchaseType(isUpgrade: Boolean): ChangePlanUseCase.Params.Action {
    return when (this) {
        // Upgrade becomes Upgrade only when isUpgrade is true, and a plain Purchase otherwise.
        ProductsCards.Cta.Behaviour.BehaviourAction.Upgrade -> when {
            isUpgrade -> ChangePlanUseCase.Params.Action.Upgrade
            else -> ChangePlanUseCase.Params.Action.Purchase
        }

        // Downgrade and Cancel both map to Downgrade, and any other action gives Unknown.
        ProductsCards.Cta.Behaviour.BehaviourAction.Downgrade,
        ProductsCards.Cta.Behaviour.BehaviourAction.Cancel -> ChangePlanUseCase.Params.Action.Downgrade

        else -> ChangePlanUseCase.Params.Action.Unknown
    }
}
