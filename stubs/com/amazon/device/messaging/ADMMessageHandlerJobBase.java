// Stand-in for the Amazon Device Messaging SDK's message handler job (the SDK is not served): the
// job service that its receiver schedules. The app's handler adds no message callbacks, so a job
// has nothing to hand on and finishes as it starts.
package com.amazon.device.messaging;

import android.app.job.JobParameters;
import android.app.job.JobService;

public abstract class ADMMessageHandlerJobBase extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
