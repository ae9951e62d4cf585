/*
 * Handles callbacks from Amazon's Simple Sign-In SDK and turns the account-link and user-and-links
 * results into JSON, emitted through AmazonAuthInterface.amazonEventEmitter under an empty event
 * name. The metrics and login-selection callbacks do nothing. On a failed request the status
 * string is still sent, with empty values in place of the result data.
 */
package com.fenrario.dortano.auth

import com.amazon.device.simplesignin.ISimpleSignInResponseHandler
import com.amazon.device.simplesignin.model.Link
import com.amazon.device.simplesignin.model.RequestStatus
import com.amazon.device.simplesignin.model.response.GetUserAndLinksResponse
import com.amazon.device.simplesignin.model.response.LinkUserAccountResponse
import com.amazon.device.simplesignin.model.response.RecordMetricsEventResponse
import com.amazon.device.simplesignin.model.response.ShowLoginSelectionResponse
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import qg.u45a
import qg.u4e49

@Instrumented
class AmazonAuthResponseHandler : ISimpleSignInResponseHandler {

    /**
     * Both this and the next callback are deliberately empty, so their responses are dropped.
     */
    override fun onRecordMetricsEventResponse(response: RecordMetricsEventResponse?) {}
    override fun onShowLoginSelectionResponse(response: ShowLoginSelectionResponse?) {}

    override fun onLinkUserAccountResponse(response: LinkUserAccountResponse) {
        val isSuccess = response.requestStatus == RequestStatus.SUCCESSFUL
        // The success code is read only when the request succeeded; otherwise an empty string is
        // sent.
        val successCode: String = if (isSuccess) response.successCode.toString() else ""
        val object_response = AmazonLinkAccountResponseObject(response.requestStatus.toString(), successCode)
        // Gson serializes the object through the New Relic instrumentation wrapper.
        AmazonAuthInterface.amazonEventEmitter.emitEvent("", GsonInstrumentation.toJson(Gson(), object_response))
    }

    override fun onGetUserAndLinksResponse(response: GetUserAndLinksResponse) {
        val isSuccess = response.requestStatus == RequestStatus.SUCCESSFUL
        val amazonUserId: String = if (isSuccess) response.amazonUserId.toString() else ""
        val ssiTokens: MutableList<String> = mutableListOf<String>()
        if (isSuccess) {
            val links: List<Link> = response.links

            // Only the first link's token is forwarded; any later links are ignored.
            if (links.isNotEmpty()) {
                val ssi_token: String = response.links[0].ssiToken.token
                // Every occurrence of a string built at runtime is removed from the token before
                // it is added.
                ssiTokens.add(ssi_token.replace(u4e49.___15("\t", (u45a.Ũ() xor 0xffff884f.toInt()).toShort()), ""))
            }
        }
        // On failure this carries an empty user id and an empty token list.
        val object_response =
            AmazonGetLinksResponseObject(response.requestStatus.toString(), amazonUserId, ssiTokens)
        AmazonAuthInterface.amazonEventEmitter.emitEvent("", GsonInstrumentation.toJson(Gson(), object_response))
    }
}
