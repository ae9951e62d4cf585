/*
 * Immutable holder for the values passed to create, which forwards them unchanged to the private
 * constructor. Getters return the stored fields, and only hasCustomId and getEffectiveId compute
 * anything. A custom id counts as present whenever it is non-null. getEffectiveId picks it over
 * the stored effective id only when the instant-app flag is also set.
 */
package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManagerApi;

import sdkidentity.SdkIdentity;

@SuppressWarnings("all")
public final class TrackerParamsImpl implements TrackerParams
{
    /**
     * Start time that TrackerImpl reads when it builds its state object.
     */
    private final long startTime;
    private final long bootTime;
    @NonNull
    private final Context appContext;
    @NonNull
    private final String appGuid;
    @NonNull
    private final String installId;
    @NonNull
    private final String signature;
    @Nullable
    private final String referrer;
    @NonNull
    private final TaskManagerApi taskManager;
    @Nullable
    private final String defaultId;
    /**
     * Optional custom id. Its nullness alone decides hasCustomId, which TrackerImpl checks before
     * touching the device's instant-app state.
     */
    @Nullable
    private final String customId;
    /**
     * Stored effective id, returned by getEffectiveId unless the custom-id and instant-app
     * conditions both hold.
     */
    @NonNull
    private final String effectiveId;
    /**
     * Instant-app flag. TrackerImpl writes it to the device only when a custom id exists, and it
     * also gates getEffectiveId.
     */
    private final boolean instantApp;
    /**
     * Optional identity link. When it is non-null, TrackerImpl sets it on the module manager
     * before modules register.
     */
    @Nullable
    private final SdkIdentity identityLink;

    private TrackerParamsImpl(
        final long startTime,
        final long bootTime,
        @NonNull final Context appContext,
        @Nullable final String defaultId,
        @Nullable final String customId,
        @Nullable final String referrer,
        @NonNull final TaskManagerApi taskManager,
        @NonNull final String installId,
        @NonNull final String effectiveId,
        @NonNull final String signature,
        final boolean isInstantApp,
        @NonNull final String appGuid,
        @Nullable final SdkIdentity identityLink)
    {
        this.startTime = startTime;
        this.bootTime = bootTime;
        this.appContext = appContext;
        this.defaultId = defaultId;
        this.customId = customId;
        this.referrer = referrer;
        this.taskManager = taskManager;
        this.installId = installId;
        this.effectiveId = effectiveId;
        this.signature = signature;
        this.instantApp = isInstantApp;
        this.appGuid = appGuid;
        this.identityLink = identityLink;
    }

    /**
     * Static factory over the private constructor. Its argument order must match the
     * constructor's, since both take several adjacent Strings and a swapped pair would still
     * compile.
     */
    @NonNull
    public static TrackerParams create(
        final long startTime,
        final long bootTime,
        @NonNull final Context appContext,
        @Nullable final String defaultId,
        @Nullable final String customId,
        @Nullable final String referrer,
        @NonNull final TaskManagerApi taskManager,
        @NonNull final String installId,
        @NonNull final String effectiveId,
        @NonNull final String signature,
        final boolean isInstantApp,
        @NonNull final String appGuid,
        @Nullable final SdkIdentity identityLink)
    {
        return new TrackerParamsImpl(startTime, bootTime, appContext, defaultId, customId, referrer, taskManager,installId,effectiveId,signature, isInstantApp, appGuid, identityLink);
    }


    @Override
    @NonNull
    public String getAppGuid()
    {
        return appGuid;
    }

    @Override
    public long getStartTime()
    {
        return startTime;
    }

    @Override
    @Nullable
    public SdkIdentity getIdentityLink()
    {
        return this.identityLink;
    }

    @Override
    @NonNull
    public String getInstallId()
    {
        return this.installId;
    }

    @Override
    @Nullable
    public String getReferrer()
    {
        return this.referrer;
    }

    @Override
    @NonNull
    public TaskManagerApi getTaskManager()
    {
        return this.taskManager;
    }

    @Override
    @NonNull
    public Context getContext()
    {
        return appContext;
    }

    @Override
    public boolean hasCustomId()
    {
        // An empty string still counts as a custom id here, because only null is checked.
        return customId != null;
    }

    @Override
    @Nullable
    public String getEffectiveId()
    {
        // The custom id is used directly for an instant app that has one; otherwise the stored
        // effective id.
        if(hasCustomId() && instantApp) {
            return customId;
        }
        // Reached when either condition fails; for example, custom id "c" with the instant-app
        // flag false still returns the stored effective id.
        return effectiveId;
    }
    @Override
    public boolean isInstantApp()
    {
        return instantApp;
    }
    @Override
    @NonNull
    public String getSignature()
    {
        return signature;
    }
}
