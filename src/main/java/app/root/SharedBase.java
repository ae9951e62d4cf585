/*
 * Joins Hilt's activity-retained component with the entry points for building activity components
 * and for the retained lifecycle. GeneratedComponent marks it like the other bases in this
 * package.
 */
package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

@Instrumented
public abstract class SharedBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

}
