/*
 * Adapts a ConfirmationPresenter to StringSource: each confirmation request passes its string
 * parameter straight to awaitConfirmation and returns that DorriLor result.
 */
package app.interstitial2

import app.confirm.ConfirmationPresenter
import app.navigation.route.DorriLor
import result.StringSource

internal class ConfirmationSourceImpl(private val interstitialConfirmationRepository: ConfirmationPresenter) :
    StringSource {

    override suspend fun getConfirmation(params: String): DorriLor {
        return interstitialConfirmationRepository.awaitConfirmation(params)
    }
}
