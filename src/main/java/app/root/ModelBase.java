package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * Abstract base with no members. Subclasses implement the listed interfaces.
 */
@Instrumented
public abstract class ModelBase implements ViewModelComponent, um0.c_2.d_2, ym0.a_2 {

}
