/*
 * Declares the click handlers: one for sections, optionally carrying a plan change type, and one
 * for cards.
 */
package plans.payments

import app.billing4.PlanChangeType
import app.notice.mapper.PlansAndPaymentsUiModel

interface PlansAndPaymentsActions {
    fun sectionCtaClicked(action: PlanChangeType? = null)
    fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel)
}
