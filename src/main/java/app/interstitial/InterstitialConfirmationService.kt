/*
 * Wraps a confirmation message in a TransactionRequest and posts it through
 * InterstitialConfirmationApi with the given config slug. The API's Result is returned unchanged.
 */
package app.interstitial

import app.partner.transactions.TransactionMessage
import app.partner.transactions.TransactionRequest
import app.apiresult.Result
import app.widget.template.DorriLorDto

class InterstitialConfirmationService(
    private val interstitialConfirmationApi: InterstitialConfirmationApi
) {

    suspend fun confirm(
        confirmationMessage: String,
        configSlug: String
    ): Result<DorriLorDto, Throwable> {
        // No try/catch or mapping here: whatever the API call returns or throws reaches the caller
        // as is.
        return interstitialConfirmationApi.postInterstitialConfirmation(
            configSlug,
            TransactionRequest(
                transaction = TransactionMessage(
                    message = confirmationMessage
                )
            )
        )
    }
}
