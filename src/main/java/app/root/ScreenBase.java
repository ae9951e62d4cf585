/*
 * Gathers the activity-level injectors and components, together with Hilt's activity component and
 * its entry points, into one abstract type that a concrete subclass must implement in full.
 */
package app.root;

import com.galratec.feature.startup.ui.screen.StartupScreenComponent;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.legacy.monolith.deeplink.DeeplinkActivityMembersInjector;
import com.dortano.legacy.monolith.loading.LoadingActivityComponent;
import com.dortano.legacy.monolith.main.MainActivityComponent;
import com.dortano.legacy.monolith.pdp.PdpActivityComponent;
import com.dortano.legacy.monolith.player.PlayerActivityInjector;
import com.dortano.legacy.monolith.ui.Injector;
import com.dortano.player.ui.ErrorDialogHost;
import com.dortano.ui.core.activity.ActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * ErrorDialogHost is listed with the injectors, so its methods go on the same subclass. Removing
 * an interface breaks every caller that casts the component to it. Two listed interfaces that
 * declare the same method signature with different return types would stop this class from
 * compiling.
 */
@Instrumented
public abstract class ScreenBase implements StartupScreenComponent, DeeplinkActivityMembersInjector, LoadingActivityComponent, MainActivityComponent, PdpActivityComponent, PlayerActivityInjector, Injector, ErrorDialogHost, ActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

}
