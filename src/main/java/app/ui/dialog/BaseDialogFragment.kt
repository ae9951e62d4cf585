package app.ui.dialog

import androidx.fragment.app.DialogFragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.dortano.ui.core.activity.EventDispatchActivity

/**
 * Adds the ability to register to get all key and touch events that have been handled by views in a dialog fragment.
 */
@Instrumented
public abstract class BaseDialogFragment(contentLayoutId: Int = 0) : DialogFragment(contentLayoutId), TraceFieldInterface {
    /**
     * Swallows any exception from storing the trace so instrumentation can never break the dialog.
     */
    public override fun _nr_setTrace(trace: Trace?) {
        try {
            this.trace = trace
        } catch (_: Exception) {
        }
    }

    @JvmField
    public var trace: Trace? = null

    /**
     * Runs on every start, wrapping the window callback only if it is not already wrapped; only
     * activities implementing EventDispatchActivity get events forwarded.
     */
    override fun onStart() {
        super.onStart()

        (requireActivity() as? EventDispatchActivity)?.let { activity ->
            // The dialog and its window may be null here.
            val dialogWindow = dialog?.window
            // The current callback must already be set, because ActivityWindowCallback captures it
            // as its delegate at construction.
            if (dialogWindow != null && dialogWindow.callback !is ActivityWindowCallback) {
                dialogWindow.callback = ActivityWindowCallback(dialogWindow, activity)
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }
}
