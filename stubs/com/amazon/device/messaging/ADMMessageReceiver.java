// Stand-in for the Amazon Device Messaging SDK's message receiver (the SDK is not served). No
// messaging service is here, so nothing is delivered on its own: a broadcast that reaches the
// receiver is handed to the job service class registered with it, as a job under the registered
// id, carrying the broadcast's text extras.
package com.amazon.device.messaging;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public abstract class ADMMessageReceiver extends BroadcastReceiver {

    private Class<? extends ADMMessageHandlerJobBase> jobServiceClass;
    private int jobId;

    /** The job service that handles the messages this receiver gets, and the id of its jobs. */
    public void registerJobServiceClass(Class<? extends ADMMessageHandlerJobBase> jobServiceClass, int jobId) {
        this.jobServiceClass = jobServiceClass;
        this.jobId = jobId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (jobServiceClass == null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    extras.putString(key, (String) value);
                }
            }
        }
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, jobServiceClass))
                .setExtras(extras)
                .setOverrideDeadline(0)
                .build();
        context.getSystemService(JobScheduler.class).schedule(job);
    }
}
