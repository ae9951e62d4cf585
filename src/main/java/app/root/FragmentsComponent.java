package app.root;

import com.dortano.ui.core.compose.HiltFragmentBaseInjector;
import com.dortano.ui.core.compose.HiltFragmentInjector;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.scopes.FragmentScoped;

/**
 * The fragments' component (Hilt's fragment component), built for each injected fragment from its
 * activity's component. It takes FragmentBase's place while the screens are not in: FragmentBase
 * joins the injector of every fragment and dialog. This one injects the compose fragment bases and
 * gives their default view-model factory; a screen's own injector joins it when the screen comes in.
 */
@Instrumented
@FragmentScoped
@Subcomponent(modules = {com.galratec.navigation.ui.navigator.StartupNavigatorModule.class,
        com.dortano.feature.mainnavigation.ui.main.MainScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.Navigator.class,
})
public abstract class FragmentsComponent implements HiltFragmentInjector, HiltFragmentBaseInjector, qm0.c_2, um0.a_2.b_2, ym0.a_2, com.dortano.legacy.monolith.startup.StartupInjector,
        com.galratec.navigation.ui.navigation.browse.container.BrowseContainerComponent,
        com.dortano.feature.browse.ui.screens.browse.components.menu.MenuFragmentInjector {

    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }

    /** Gives the activity's component the builder that Hilt's fragment manager asks for. */
    @Module(subcomponents = FragmentsComponent.class)
    public interface BuilderModule {
        @Binds
        FragmentComponentBuilder bind(Builder builder);
    }
}
