/*
 * Combines qm0.f_2 with GeneratedComponent into one abstract type for a subclass.
 */
package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;
import dagger.hilt.internal.GeneratedComponent;

@Instrumented
public abstract class HolderBase implements qm0.f_2, GeneratedComponent {

}
