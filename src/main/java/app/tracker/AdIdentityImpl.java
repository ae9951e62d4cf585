/*
 * Holds an optional cached ad identifier and limit flag. All three methods are synchronized on the
 * instance, so reads and reset do not interleave.
 */
package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtils;

@SuppressWarnings("all")
public final class AdIdentityImpl implements AdIdentity
{
    @Nullable
    private Boolean cachedLimit = null;
    @Nullable
    private String cachedIdentifier = null;

    @NonNull
    public static AdIdentity create()
    {
        return new AdIdentityImpl();
    }

    private AdIdentityImpl()
    {
    }

    @Override
    @Nullable
    public synchronized String getIdentifier()
    {
        return cachedIdentifier;
    }

    @Override
    public synchronized boolean isLimitAdTrackingEnabled(@NonNull final Context appContext)
    {
        // A cached flag wins. When it is null, the answer comes from AppUtils.isInstantApp2 on the
        // given context, evaluated on each call because the result is not stored.
        Boolean limit = this.cachedLimit;
        if (limit != null) {
            return limit;
        }
        return AppUtils.isInstantApp2(appContext);
    }

    /**
     * Resets all cached values.
     */
    @Override
    public synchronized void reset()
    {
        this.cachedLimit = null;
        this.cachedIdentifier = null;
    }

}
