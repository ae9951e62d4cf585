/*
 * Contract for reading an ad identifier and limit-ad-tracking flag, and for resetting held values.
 */
package app.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AdIdentity
{


    @Nullable
    public String getIdentifier();
    public boolean isLimitAdTrackingEnabled(@NonNull final Context appContext);




    public void reset();
}
