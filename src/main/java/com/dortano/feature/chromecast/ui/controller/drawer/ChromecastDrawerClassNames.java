/*
 * Stores the same class name string as ChromecastDrawerClassNameHolder.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

public final class ChromecastDrawerClassNames {
    public static String chromecastDrawerClassName = "com.dortano.feature.chromecast.ui.controller.drawer.r";
}
