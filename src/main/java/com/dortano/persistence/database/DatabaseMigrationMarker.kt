/*
 * Declares an empty, member-less interface carrying the @Instrumented annotation.
 */
package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface DatabaseMigrationMarker
