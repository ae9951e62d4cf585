/*
 * Stores a VodBingeWidgetActions presenter directly in a VodBingeWidgetView's field; a null is
 * stored as given.
 */
package com.dortano.player.ui.binge.presentation.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodBingeWidgetFieldInjector {

    public static void injectPresenter(VodBingeWidgetView injectee, VodBingeWidgetActions presenter) {
        injectee.presenter = presenter;
    }

}
