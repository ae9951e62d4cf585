package com.dortano.feature.chromecast.ui.drawermenu;

import android.app.Activity;
import android.content.Context;
import androidx.activity.ComponentActivity;
import app.playback.actions.CastableDevicesSourceImpl;
import app.playback.actions.ExpandActionImpl;
import app.predicates.ActivityFalseGate;
import cast.ObserveCastStateUseCase;
import chromecast.IsChromecastPlayingMediaUseCase;
import com.dortano.core.coroutines.DispatcherProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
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

    /**
     * The menu view's helper (its injector is on the views' component): the drawer's expanded
     * state, kept for the activity, over the media router's cast state and routes.
     */
    @Provides
    @ActivityScoped
    static ChromecastDrawerMenuViewHelper provideChromecastDrawerMenuViewHelper(@ApplicationContext Context context,
            DispatcherProvider dispatcherProvider, ObserveCastStateUseCase observeCastStateUseCase,
            IsChromecastPlayingMediaUseCase isChromecastPlayingMediaUseCase) {
        return new ChromecastDrawerMenuViewHelper(new ExpandActionImpl(), observeCastStateUseCase,
                new CastableDevicesSourceImpl(context, dispatcherProvider), isChromecastPlayingMediaUseCase);
    }
}
