package com.dortano.feature.mainnavigation.ui.main;

public final class MainTargetHolder {
    // Fully qualified class name, resolved by name at runtime
    public static String targetClassName = "com.dortano.feature.mainnavigation.ui.main.w";
}
