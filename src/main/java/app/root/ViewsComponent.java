/*
 * Declares a view-scoped Dagger subcomponent that injects the listed custom views, player HUDs and
 * compose elements, with the player view and VOD HUD modules supplying their bindings. Hilt's view
 * component manager asks the activity's component for a ViewComponentBuilder. BuilderModule binds
 * that to this subcomponent's Builder, so any activity component that should inject views has to
 * list BuilderModule among its modules, as ScreenComponent does. Bindings marked ViewScoped are
 * shared only within one built instance.
 */
package app.root;

import com.dortano.ui.core.components.loading.LoadingViewInjector;
import com.dortano.ui.core.components.loading.LoadingWormInjector;
import com.dortano.ui.core.components.topbar.NavigationTopBarInjector;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The views' component (Hilt's view component), built for each injected view from its activity's
 * component. It takes ViewBase's place while only the loading views and the top bar are in: ViewBase
 * joins the injectors of every custom view, player HUD and compose element.
 */
@Instrumented
@ViewScoped
@Subcomponent(modules = {app.player.PlayerViewModule.class, com.dortano.player.ui.hudv2.vod.VodHudModule.class})
public abstract class ViewsComponent implements LoadingViewInjector, LoadingWormInjector, NavigationTopBarInjector, ViewComponent, GeneratedComponent,
        com.dortano.feature.applogo.ui.AppLogoInjector, com.dortano.ui.core.components.GradientViewInjector,
        com.galratec.feature.profiles.ui.legacy.ProfileAvatarViewInjector,
        com.galratec.feature.profiles.ui.legacy.carousel.CarouselInjector,
        com.dortano.feature.inappnotifications.ui.InAppNotificationsInjector,
        com.dortano.player.ui.main.view.PlayerViewInjector, com.dortano.player.ui.hudv2.vod.VodHudInjector,
        com.dortano.player.ui.hud.linearmini.LinearMiniHudInjector,
        com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniInjector,
        com.dortano.player.ui.hud.previewmini.PreviewMiniInjector,
        com.dortano.player.ui.gestures.doubletap.DoubleTapViewInjector,
        com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapInjector,
        com.dortano.player.ui.gestures.doubletap.RewindDoubleTapInjector,
        com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSwipeControlsInjector,
        com.dortano.player.ui.statsfornerds.StatsForNerdsInjector,
        com.dortano.ui.core.compose.elements.DownloadSeasonButtonInjector,
        com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyLayoutInjector, com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyModelInjector, com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyViewInjector,
        com.dortano.ui.core.compose.elements.ComposeViewInjector, com.dortano.ui.core.compose.elements.WatchListButtonInjector,
        com.dortano.ui.core.compose.elements.WatchNowButtonInjector,
        com.dortano.ui.itempicker.ItemPickerInjector,
        com.dortano.player.ui.soundbutton.SoundButtonInjector,
        com.dortano.ui.core.compose.HiltComposeViewInjector,
        com.dortano.feature.chromecast.ui.drawermenu.DrawerMenuBinder {

    // Builder declares nothing of its own: Dagger implements the methods it inherits from
    // ViewComponentBuilder, which take the view and build the component. Extending that type is
    // what lets the Binds method below hand this builder out as a ViewComponentBuilder.
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }

    /** Gives the activity's component the builder that Hilt's view manager asks for. */
    @Module(subcomponents = ViewsComponent.class)
    public interface BuilderModule {
        /**
         * Maps the abstract builder type to this Builder without writing any code. Without it, no
         * ViewComponentBuilder binding exists in the activity's graph, and Dagger fails at build
         * time wherever Hilt's view injection asks for one.
         */
        @Binds
        ViewComponentBuilder bind(Builder builder);
    }
}
