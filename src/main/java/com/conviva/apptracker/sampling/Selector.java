/*
 * Serializable holder for one int value, read and written through a getter and setter.
 */
package com.conviva.apptracker.sampling;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class Selector implements Serializable {

    /**
     * Stays -1 until setPct is called; setPct checks no range.
     */
    private int pct = -1;

    public int getPct() {
        return this.pct;
    }

    public void setPct(final int pct) {
        this.pct = pct;
    }

}
