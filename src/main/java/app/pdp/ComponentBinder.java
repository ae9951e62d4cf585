/*
 * Copies the given feature flags into the fragment's featureFlags field.
 */
package app.pdp;

import app.features.FeatureFlags;

public final class ComponentBinder {
    public static void bindComponent(PdpFragment pdpFragment, FeatureFlags featureFlags) {
        pdpFragment.featureFlags = featureFlags;
    }
}
