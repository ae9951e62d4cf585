package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.globalcontexts.GlobalContext;
import com.conviva.apptracker.internal.globalcontexts.GlobalContextsConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This stores the {@link GlobalContext}s in an instance
 * and helps manage the various {@link GlobalContext}s in the EventTracker.
 * @see GlobalContext
 */
@Instrumented
public class GlobalContextsConfiguration implements Configuration, GlobalContextsConfigurationInterface{

    @NonNull
    public final Map<String, GlobalContext> contextGenerators;


    /**
     * Constructor to initialize the GlobalContextsConfiguration object
     * with an existing {@link GlobalContext}s map object.
     * @param map A map of {@link GlobalContext}s with unique identifying tags
     */
    public GlobalContextsConfiguration(@Nullable Map<String, GlobalContext> map) {
        // A null map gets a new empty HashMap; a non-null map is kept as the same instance, not
        // copied, so later add and remove calls change the caller's map as well.
        if (map == null) {
            contextGenerators = new HashMap<>();
        } else {
            contextGenerators = map;
        }
    }


    /**
     * Adds a {@link GlobalContext} to the GlobalContexts
     * @param tag A unique identifying string
     * @param globalContext An instance of {@link GlobalContext}
     * @return true, if context was added successfully or false, if failed to add context
     */
    @Override
    public boolean add(@NonNull String tag, @NonNull GlobalContext globalContext) {
        GlobalContext oldGlobalContext = contextGenerators.get(tag);
        // An existing tag is never replaced; the first context under a tag stays until it is
        // removed.
        if (oldGlobalContext != null) {
            return false;
        }
        contextGenerators.put(tag, globalContext);
        return true;
    }


    /**
     * Returns the current set of global entities tags
     * @return A set of all context tags
     */
    @Override
    public @NonNull
    Set<String> getTags() {
        // This is the live key view of the map, so removing a tag through the returned set also
        // removes its context.
        return contextGenerators.keySet();
    }


    /**
     * Removes a {@link GlobalContext} from an instance
     * @param tag Identifying tag of a {@link GlobalContext}
     * @return An instance of {@link GlobalContext} that was removed, or null if there was no
     * {@link GlobalContext} with that identifying tag
     */
    @Override
    @Nullable
    public GlobalContext remove(@NonNull String tag) {
        return contextGenerators.remove(tag);
    }


    /**
     * Returns copy an instance of {@link GlobalContextsConfiguration}
     * @return A new instance of {@link GlobalContextsConfiguration}
     */
    @Override
    public @NonNull
    GlobalContextsConfiguration copy() {
        // The new instance wraps this same map, so each configuration sees the other's changes.
        return new GlobalContextsConfiguration(contextGenerators);
    }
}
