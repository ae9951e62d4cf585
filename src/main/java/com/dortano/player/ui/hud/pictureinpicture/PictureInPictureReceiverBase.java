package com.dortano.player.ui.hud.pictureinpicture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the receiver on the first broadcast it receives, using double-checked locking.
 */
@Instrumented
public abstract class PictureInPictureReceiverBase extends BroadcastReceiver {
    private volatile boolean registered = false;

    private final Object lock = new Object();

    /**
     * Every broadcast attempts registration; after the first, the volatile check makes this a
     * no-op.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        registerWithInjector(context);
    }

    protected void registerWithInjector(Context context) {
        // The first check avoids taking the lock; the second, inside the lock, stops two threads
        // from both injecting.
        if (!registered) {
            synchronized (lock) {
                if (!registered) {
                    ((PictureInPictureReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                        .injectReceiver((PictureInPictureActionClickBroadcastReceiver) UnsafeCasts.unsafeCast(this));
                    // The order here MUST be 1) cast this, 2) set registered = true
                    // Having a volatile write after the cast guarantees that we can't read
                    // registered == true without also seeing the assignment in the injected
                    // receiver above.
                    registered = true;
                }
            }
        }
    }
}
