package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Abstract base with no members. Subclasses implement the listed interfaces.
 */
@Instrumented
public abstract class ModelBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, ym0.a_2 {

}
