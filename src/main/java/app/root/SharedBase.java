package app.root;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Abstract base with no members of its own. Subclasses must implement every method of the listed
 * interfaces.
 */
@Instrumented
public abstract class SharedBase implements qm0.b_2, vm0.a_2.a_3, vm0.b_2.d_2, ym0.a_2 {

}
