/*
 * Builds the Database from the Context, the set of DatabaseMigrationMarker entries and a
 * DispatcherProvider via DatabaseModule.Companion.provideDatabase; the DAO providers alongside
 * take that Database as input, and null throws NullPointerException.
 */
package com.dortano.persistence.database;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.coroutines.DispatcherProvider;

import dagger.internal.Preconditions;

import java.util.Set;

@Instrumented
public final class DatabaseProvider implements zm0.c_2<Database> {
    public static Database provideDatabase(Context context, Set<DatabaseMigrationMarker> set, DispatcherProvider dispatcherProvider) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideDatabase(context, set, dispatcherProvider));
    }
}
