/*
 * Joins Hilt's view-model component and factories entry point with GeneratedComponent, so one
 * subclass implements all their methods.
 */
package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

@Instrumented
public abstract class ModelBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

}
