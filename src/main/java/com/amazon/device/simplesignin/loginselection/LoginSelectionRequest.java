/*
 * Builds a sign-in request from an id and attaches a LoginSelectionResponseHandler bound to it, so
 * the reply is turned into a ShowLoginSelectionResponse.
 */
package com.amazon.device.simplesignin.loginselection;

import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.amazon.device.simplesignin.model.RequestId;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A request object for the ShowLoginSelection call.
 */
@Instrumented
public class LoginSelectionRequest extends SimpleSignInRequest {

	public LoginSelectionRequest(RequestId id) {
		super(id);
		super.setResponseHandler(new LoginSelectionResponseHandler(this));
	}
}
