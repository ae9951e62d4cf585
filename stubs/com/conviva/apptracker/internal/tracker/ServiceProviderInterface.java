// Stand-in for the Conviva app tracker SDK's ServiceProviderInterface (SDK not served): what the
// tracker's controllers ask of their service provider (the tracker and the configurations as updated
// at run time).
package com.conviva.apptracker.internal.tracker;

import com.conviva.apptracker.internal.customevent.CustomEventConfigurationUpdate;
import com.conviva.apptracker.internal.traceparent.TraceparentGenerationConfigurationUpdate;

public interface ServiceProviderInterface {
    Tracker getTracker();

    CustomEventConfigurationUpdate getCustomEventConfigurationUpdate();

    TraceparentGenerationConfigurationUpdate getTraceparentGenerationConfigurationUpdate();
}
