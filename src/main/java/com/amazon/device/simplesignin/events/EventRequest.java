/*
 * Builds a sign-in request from an id and an event, and attaches an EventRequestHandler made from
 * this request and that event, so the handler can refer back to the request.
 */
package com.amazon.device.simplesignin.events;

import com.amazon.device.simplesignin.internal.request.SimpleSignInRequest;
import com.amazon.device.simplesignin.model.RequestId;
import com.amazon.device.simplesignin.model.request.SSIEventRequest;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A request object that sends an {@link SSIEventRequest}.
 */
@Instrumented
public class EventRequest extends SimpleSignInRequest {
	public EventRequest(RequestId id, SSIEventRequest eventType) {
		super(id);
		super.setResponseHandler(new EventRequestHandler(this, eventType));
	}
}
