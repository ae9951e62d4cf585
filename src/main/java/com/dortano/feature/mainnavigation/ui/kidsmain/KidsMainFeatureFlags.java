package com.dortano.feature.mainnavigation.ui.kidsmain;

public final class KidsMainFeatureFlags {

    public static boolean isEnabled() {
        // Constant result: no input, setting or state can turn it off.
        return true;
    }
}
