package com.dortano.feature.mainnavigation.ui.kidsmain;

public final class KidsMainTargetHolder {
    // Fully qualified class name, resolved by name at runtime
    public static String targetClassName = "com.dortano.feature.mainnavigation.ui.kidsmain.u";
}
