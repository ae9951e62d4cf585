/*
 * Uses a content provider only as a startup hook, since Android creates providers while the
 * process starts. attachInfo stores the launch timestamp taken at class load and registers the
 * activity lifecycle and process observers. Every data operation is an empty stub that stores and
 * returns nothing.
 */
package com.conviva.apptracker.internal.tracker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.appstartup.AppStartup;
import com.conviva.apptracker.internal.session.ProcessObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LaunchProvider extends ContentProvider {
    /**
     * Set once when the class loads, which happens as the provider is created at process start, so
     * it serves as the app launch time.
     */
    private static final long appLaunchTimeStamp = System.currentTimeMillis();

    private final static String TAG = LaunchProvider.class.getSimpleName();

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        super.attachInfo(context, info);
        // Any exception during registration is logged and swallowed, so a setup failure here does
        // not stop the app from starting.
        try {
            AppStartup.setAppLaunchTimestamp(appLaunchTimeStamp);
            ActivityLifecycleHandler.register(context);
            ProcessObserver.register(context);
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in attachInfo :: " + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onCreate() {
        // All setup happens in attachInfo, so there is nothing further to initialize here.
        return false;
    }

    /**
     * Insert, delete, update, query and getType below are inert: they return null or 0 and touch
     * no data.
     */
    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
