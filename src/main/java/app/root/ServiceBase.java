/*
 * Gathers the application-wide injectors, providers and Hilt entry points into one abstract type
 * that a concrete subclass must implement in full. It implements AppInjector, and
 * PeacockApplication.injectOnce casts the component from x() to AppInjector and calls inject on
 * the app once, before super.onCreate.
 */
package app.root;

import appentry.AppEntryPoint;
import com.galratec.lib.onetrust.ui.OneTrustManagerProvider;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.lifecycle.app.AppLifecycleDependencies;
import com.dortano.core.time.DateTimeReceiverComponent;
import com.dortano.core.work.WorkManagerInitializer;
import com.dortano.feature.browse.ui.screens.games.AdTrackingUtil;
import com.dortano.feature.downloads.ui.notification.DownloadsConfigurationHandler;
import com.dortano.feature.offlinenotification.OfflineNotificationComponent;
import com.dortano.feature.verticalvideo.ui.ShareTargetReceiverInjector;
import com.dortano.player.ui.hud.pictureinpicture.PictureInPictureReceiverInjector;
import com.dortano.store.amazon.deeplink.AmazonDeeplinkInjector;
import com.dortano.ui.core.activity.LocaleContextWrapper;
import com.dortano.ui.core.compose.UiFrameworkProvider;
import com.dortano.ui.glide.PeacockGlideModule;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import image.loading.ImageLoaderProvider;

/**
 * receiver.BaseBroadcastReceiver.Injector is written fully qualified because Injector is a common
 * simple name that ScreenBase also imports. Providers and handlers sit beside the injectors, so
 * one subclass supplies all of them, and matching signatures must agree on return type.
 */
@Instrumented
public abstract class ServiceBase implements AppInjector, OneTrustManagerProvider, AppEntryPoint, AppLifecycleDependencies, DateTimeReceiverComponent, WorkManagerInitializer.WorkManagerEntryPoint, AdTrackingUtil, DownloadsConfigurationHandler.HiltEntryPoint, OfflineNotificationComponent, ShareTargetReceiverInjector, PictureInPictureReceiverInjector, AmazonDeeplinkInjector, LocaleContextWrapper.LocaleUseCaseProvider, UiFrameworkProvider, PeacockGlideModule.HttpClientProvider, ImageLoaderProvider, receiver.BaseBroadcastReceiver.Injector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}
