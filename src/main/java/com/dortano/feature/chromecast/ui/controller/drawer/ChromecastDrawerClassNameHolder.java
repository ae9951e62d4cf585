/*
 * Holds a fully qualified class name as a non-final static string.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

public final class ChromecastDrawerClassNameHolder {
    public static String drawerClassName = "com.dortano.feature.chromecast.ui.controller.drawer.r";
}
