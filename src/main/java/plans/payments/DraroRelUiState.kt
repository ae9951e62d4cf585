/*
 * Holds the plans-and-payments screen state. By default there is no error or content, sections are
 * loading, and no payment is in progress.
 */
package plans.payments

import app.billing4.PlansAndPayments
import app.billing4.ProductsCards
import app.notice.mapper.PlansAndPaymentsUiModel
import com.dortano.ui.arch.UiState

data class DraroRelUiState(
    val error: DraroRelError? = null,
    val content: PlansAndPaymentsUiModel? = null,
    val plansAndPayments: PlansAndPayments? = null,
    val productsCards: ProductsCards? = null,
    val loadingSections: Boolean = true,
    val isPaymentInProgress: Boolean = false,
) : UiState
