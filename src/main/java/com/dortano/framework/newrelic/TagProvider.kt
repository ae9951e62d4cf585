/*
 * Declares one contract: implementations return a tag String.
 */
package com.dortano.framework.newrelic

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface TagProvider {

    public fun getTag(): String
}
