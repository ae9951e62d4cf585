/*
 * Builds a sign-in request from an id and attaches a LinkUserAccountResponseHandler bound to it,
 * so the reply to this request is handled as a link-account response.
 */
package com.amazon.device.simplesignin.linkaccount;

import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.amazon.device.simplesignin.model.RequestId;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A request object for linking a user account.
 */
@Instrumented
public class LinkUserAccountRequest extends SimpleSignInRequest{
	
	public LinkUserAccountRequest(RequestId id) {
		super(id);
		super.setResponseHandler(new LinkUserAccountResponseHandler(this));
	}

}
