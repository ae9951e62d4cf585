/*
 * Static setters that each copy one dependency into a field of a DownloadsFragment as given, with
 * no null check.
 */
package com.dortano.legacy.monolith.drawermenu.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerHandler;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DownloadsFragmentMembersInjector {

    /**
     * Writes the navigation handler into navigationHandler.
     */
    public static void injectStateProvider(DownloadsFragment instance, NavigationHandler<DownloadsNavigation> navigator) {
        instance.navigationHandler = navigator;
    }

    /**
     * Writes the presenter factory into presenterFactory.
     */
    public static void injectNavigator(DownloadsFragment instance, DownloadDrawerMenuPresenter.Factory presenterFactory) {
        instance.presenterFactory = presenterFactory;
    }

    public static void injectQualityPicker(DownloadsFragment instance, QualityPickerHandler qualityPickerHandler) {
        instance.qualityPickerHandler = qualityPickerHandler;
    }
}
