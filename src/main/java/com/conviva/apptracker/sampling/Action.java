/*
 * Serializable holder for one string value, read and written through a getter and setter.
 */
package com.conviva.apptracker.sampling;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class Action implements Serializable {

    private String sl;

    public String getSl() {
        // A null or empty value comes back as an empty string, so callers never get null.
        return TextUtils.isEmpty(sl) ? "" : sl;
    }

    public void setSl(final String sl) {
        this.sl = sl;
    }

}
