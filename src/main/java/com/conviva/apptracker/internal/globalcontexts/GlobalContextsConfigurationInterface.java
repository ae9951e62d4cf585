package com.conviva.apptracker.internal.globalcontexts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.globalcontexts.GlobalContext;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

/**
 * Interface for internal configuration related to Global Contexts
 *
 * @hide
 */
@Instrumented
public interface GlobalContextsConfigurationInterface {

    /**
     * Get all tracker's global context tags.
     *
     * @return set of all global context tags used by this tracker
     */
    @NonNull Set<String> getTags();

    /**
     * Adds a global context
     *
     * @param tag a tag for the global context
     * @param globalContext a global context
     * @return true if the global context has been added successfully, false otherwise
     */
    boolean add(@NonNull String tag, @NonNull GlobalContext globalContext);

    /**
     * Remove currently tracked global context
     *
     * @param tag tag of global context which should be removed
     * @return the removed global context, or null if none was registered with the tag
     */
    @Nullable GlobalContext remove(@NonNull String tag);

}
