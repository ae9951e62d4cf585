package app.ui.dialog

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

/**
 * Base of the app's view-based fragments; a layout given here is inflated as the fragment's view.
 */
@Instrumented
public abstract class BaseFragment : Fragment, TraceFieldInterface {

    public constructor() : super()

    public constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Swallows any exception from storing the trace so instrumentation can never break the fragment.
     */
    public override fun _nr_setTrace(trace: Trace?) {
        try {
            this.trace = trace
        } catch (_: Exception) {
        }
    }

    @JvmField
    public var trace: Trace? = null
}
