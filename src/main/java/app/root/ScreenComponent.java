package app.root;

import com.dortano.feature.pictureinpicture.PictureInPictureActivityModule;
import com.dortano.legacy.monolith.deeplink.DeeplinkActivityMembersInjector;
import com.dortano.legacy.monolith.deeplink.DeeplinkActivityModule;
import com.dortano.legacy.monolith.loading.LoadingActivityComponent;
import com.dortano.legacy.monolith.main.MainActivityComponent;
import com.dortano.legacy.monolith.main.MainActivityModule;
import app.navigation4.MainNavigationModule;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activities' component (Hilt's activity component), built for each activity by its component
 * manager from the retained component. It takes ScreenBase's place while only the launcher's screen
 * is in: ScreenBase joins every screen's injector (loading, deeplink, details, player, startup),
 * and Dagger would have to satisfy all of them. This one injects the loading, launcher and deeplink
 * activities and carries Hilt's own activity contracts: the view-model factory's entry points and
 * the fragment and view components' builders.
 */
@Instrumented
@ActivityScoped
@Subcomponent(modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        DeeplinkActivityModule.class,
        MainActivityModule.class,
        MainNavigationModule.class,
        PictureInPictureActivityModule.class,
        ViewsComponent.BuilderModule.class,
        FragmentsComponent.BuilderModule.class,
        com.dortano.feature.chromecast.ui.drawermenu.DrawerMenuModule.class,
        app.player.PlayerScreenModule.Activity.class,
        app.pdp.PdpContainerModule.class,
})
public abstract class ScreenComponent implements DeeplinkActivityMembersInjector, LoadingActivityComponent, MainActivityComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
        com.dortano.feature.webpage.ui.WebPageActivityInjector,
        com.dortano.legacy.monolith.player.PlayerActivityInjector,
        com.dortano.legacy.monolith.pdp.PdpActivityComponent {

    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }

    /** Gives the retained component the builder that Hilt's activity manager asks for. */
    @Module(subcomponents = ScreenComponent.class)
    public interface BuilderModule {
        @Binds
        ActivityComponentBuilder bind(Builder builder);
    }
}
