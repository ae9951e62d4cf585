/*
 * Handles the reply to a link-account request by passing the message's data map to the inherited
 * account-response check and returning that check's result. The response name and protocol version
 * are handed to the superclass constructor.
 */
package com.amazon.device.simplesignin.linkaccount;

import com.amazon.messaging.model.AssetType;
import com.amazon.device.simplesignin.internal.request.account.AccountResponseHandler;
import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
class LinkUserAccountResponseHandler extends AccountResponseHandler{

	/**
	 * The response name and protocol version are passed to the superclass constructor together
	 * with the request.
	 */
	private static final String responseName = "SSI_LinkUserAccountResponse";
	private static final String protocolVersion = "1.0";

	LinkUserAccountResponseHandler(SimpleSignInRequest request){
		super(request, responseName, protocolVersion);
	}

	@Override
	protected boolean handleResponse(AssetType message) throws Exception {
		Map<String,String> data = message.getData();
		return super.isValidResponse(data);
	}	
}
