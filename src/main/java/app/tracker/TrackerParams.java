/*
 * Read-only bundle of tracker startup inputs: context, task manager, start time, ids, referrer,
 * signature, instant-app flag and optional identity link. In TrackerParamsImpl, hasCustomId and
 * isInstantApp together decide what getEffectiveId returns.
 */
package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManagerApi;

import sdkidentity.SdkIdentity;

public interface TrackerParams
{


    @NonNull
    String getAppGuid();

    long getStartTime();

    @Nullable
    SdkIdentity getIdentityLink();

    @NonNull
    String getInstallId();

    @Nullable
    String getReferrer();

    @NonNull
    TaskManagerApi getTaskManager();

    @NonNull
    Context getContext();

    boolean hasCustomId();

    @Nullable
    String getEffectiveId();

    boolean isInstantApp();

    @NonNull
    String getSignature();

}
