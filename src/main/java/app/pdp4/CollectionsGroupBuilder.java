/*
 * Chainable setters for the collections model group, added on top of Epoxy's ModelCollector; each
 * setter returns the builder.
 */
package app.pdp4;

import com.airbnb.epoxy.ModelCollector;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CollectionsGroupBuilder extends ModelCollector {
    CollectionsGroupBuilder isPortrait(boolean portrait);

    CollectionsGroupBuilder currentAreaId(long id);

}
