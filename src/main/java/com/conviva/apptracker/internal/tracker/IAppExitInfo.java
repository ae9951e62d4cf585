/*
 * Describes one application exit record: a description, reason and status codes, a timestamp, and
 * a trace stream whose opening may throw IOException.
 */
package com.conviva.apptracker.internal.tracker;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;

@Instrumented
public interface IAppExitInfo {

    String getDescription();

    int getReason();

    int getStatus();

    long getTimestamp();

    InputStream getTraceInputStream() throws IOException;
}
