/*
 * Exposes the global context operations by forwarding each add, tag listing and removal to the
 * tracker that the service provider supplies, and keeps no state of its own.
 */
package com.conviva.apptracker.internal.globalcontexts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.controller.GlobalContextsController;
import com.conviva.apptracker.globalcontexts.GlobalContext;
import com.conviva.apptracker.internal.Controller;
import com.conviva.apptracker.internal.tracker.ServiceProviderInterface;
import com.conviva.apptracker.internal.tracker.Tracker;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public class GlobalContextsControllerImpl extends Controller implements GlobalContextsController {

    public GlobalContextsControllerImpl(@NonNull ServiceProviderInterface serviceProvider) {
        super(serviceProvider);
    }

    /**
     * Looks the tracker up on every call instead of caching it, so each operation acts on
     * whichever tracker the service provider returns at that moment.
     */
    private Tracker getTracker() {
        return serviceProvider.getTracker();
    }

    /**
     * Implementation of {@link GlobalContextsController#add}
     */
    @Override
    public boolean add(@NonNull String tag, @NonNull GlobalContext globalContext) {
        // The tracker method takes the context first and the tag second, the reverse of this
        // method's parameter order, and its boolean result is returned unchanged.
        return getTracker().addGlobalContext(globalContext, tag);
    }

    /**
     * Implementation of {@link GlobalContextsController#getTags}
     */
    @Override
    public @NonNull Set<String> getTags() {
        return getTracker().getGlobalContextTags();
    }

    /**
     * Implementation of {@link GlobalContextsController#remove}
     */
    @Nullable
    @Override
    public GlobalContext remove(@NonNull String tag) {
        return getTracker().removeGlobalContext(tag);
    }
}
