package com.dortano.feature.chromecast.ui.drawermenu;

import android.app.Activity;
import androidx.activity.ComponentActivity;
import app.predicates.ActivityFalseGate;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.scopes.ActivityScoped;
import drawermenuapi.ChromecastDrawerMenuHandler;

/**
 * The cast drawer menu's handler, one for each activity (its overlay is laid over the activity's
 * content). It opens only where Google Play services are available, which the app's check
 * (ActivityFalseGate) never finds here.
 */
@Module
public final class DrawerMenuModule {
    private DrawerMenuModule() {
    }

    @Provides
    @ActivityScoped
    static ChromecastDrawerMenuHandler provideChromecastDrawerMenuHandler(Activity activity) {
        return new DrawerMenuController(new ActivityFalseGate(), (ComponentActivity) activity);
    }
}
