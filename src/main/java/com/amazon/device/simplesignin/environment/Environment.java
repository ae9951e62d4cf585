package com.amazon.device.simplesignin.environment;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The environment the sign-in service runs in.
 */
@Instrumented
public enum Environment {
	
	/**
	 * UNKNOWN covers any environment that is neither sandbox nor production.
	 */
	SANDBOX, 
	
	PRODUCTION, 
	
	UNKNOWN

}
