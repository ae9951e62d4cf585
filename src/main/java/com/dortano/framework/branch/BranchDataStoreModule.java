package com.dortano.framework.branch;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

@Instrumented
public final class BranchDataStoreModule implements zm0.c_2<androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2>> {
    /**
     * Hands out the data store that BranchSharingPreferences keeps for the given context, passed
     * through Preconditions.checkNotNullFromProvides.
     */
    public static androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2> provideBranchDataStore(Context context) {
        return Preconditions.checkNotNullFromProvides(BranchSharingPreferences.INSTANCE.getDataStore(context));
    }
}
