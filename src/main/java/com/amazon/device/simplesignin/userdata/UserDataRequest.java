/*
 * Builds a sign-in request from an id and a parameter map, attaching a UserDataRequestHandler that
 * receives both this request and those parameters.
 */
package com.amazon.device.simplesignin.userdata;

import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.amazon.device.simplesignin.model.RequestId;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;

/**
 * A request object carrying a map of parameters.
 */
@Instrumented
public class UserDataRequest extends SimpleSignInRequest {
	public UserDataRequest(RequestId id, Map<String,String> parameters) {
		super(id);
		super.setResponseHandler(new UserDataRequestHandler(this, parameters));
	}
}
