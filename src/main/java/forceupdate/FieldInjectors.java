/*
 * Writes dependencies straight into a ForceUpdateDialog's fields, one setter per field, so an
 * injector can fill them from outside. Nothing is checked, so a null argument is stored as is.
 */
package forceupdate;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

import api.callbacks.StringCallback;
import tracking.FragmentState;

@Instrumented
public final class FieldInjectors {

    public static void setState(ForceUpdateDialog owner, FragmentState injectable) {
        owner.forceUpdateTracker = injectable;
    }

    public static void setOwner(ForceUpdateDialog owner, StringCallback vmFactory) {
        owner.partnerUpdateUrl = vmFactory;
    }

    public static void setViewModel(ForceUpdateDialog owner, Labels vmFactory) {
        owner.labels = vmFactory;
    }
}
