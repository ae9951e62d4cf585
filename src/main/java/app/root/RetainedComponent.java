/*
 * Declares a Dagger subcomponent in Hilt's activity-retained scope. Its list opens with Hilt's
 * lifecycle and saved-state wrapper modules. The BuilderModules of ScreenComponent and
 * ModelComponent follow, which make both of them children of this component. After them comes one
 * key module for each view-model module in ModelComponent's list, in a different order. Anything
 * bound here with @ActivityRetainedScoped is a single instance, shared by all the activity and
 * view-model components built beneath it for as long as this component is kept.
 */
package app.root;

import com.dortano.legacy.monolith.loading.LoadingViewModelModule;
import com.dortano.legacy.monolith.main.MainViewModelModule;
import com.dortano.legacy.monolith.startup.LegacyStartupViewModelModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

/**
 * The component that outlives an activity's configuration changes (Hilt's activity-retained
 * component): a child of the application's component, kept in the activity's view-model store by
 * Hilt's manager. It builds the activity components and the view-model components.
 */
@ActivityRetainedScoped
@Subcomponent(modules = {
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HiltWrapper_ActivitySavedStateHandleModule.class,
        ScreenComponent.BuilderModule.class,
        ModelComponent.BuilderModule.class,
        MainViewModelModule.KeyModule.class,
        LoadingViewModelModule.KeyModule.class,
        LegacyStartupViewModelModule.KeyModule.class,
        com.galratec.feature.immersive.ui.ImmersiveViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.signin.SignInViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.otp.OtpFormModule.KeyModule.class,
        com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.signup.SignUpViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.captcha.SignUpCaptchaViewModelModule.KeyModule.class,
        com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.legacy.whoswatching.LegacyWhosWatchingViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinViewModelModule.KeyModule.class,
        com.dortano.feature.mainnavigation.ui.main.MainScreenModule.KeyModule.class,
        com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.PageKey.class,
        com.dortano.feature.browse.ui.screens.collection.CollectionScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.group.GroupScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.games.GamesScreenModule.KeyModule.class,
        com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailScreenModule.KeyModule.class,
        com.dortano.feature.welraro.ui.screens.WelraRoScreenModule.KeyModule.class,
        com.galratec.feature.licenses.ui.LicensesModule.KeyModule.class,
        com.dortano.feature.template.ui.legacy.LegacyTemplateModule.KeyModule.class,
        com.galratec.feature.veldetro.ui.VeldeTroScreenModule.KeyModule.class,
        com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationModule.KeyModule.class,
        com.dortano.feature.settings.ui.SettingsModule.KeyModule.class,
        com.dortano.feature.webpage.ui.WebPageModule.KeyModule.class,
        com.dortano.feature.chromecast.ui.drawermenu.devicelist.DeviceListModule.KeyModule.class,
        com.dortano.feature.chromecast.ui.drawermenu.disconnect.DisconnectModule.KeyModule.class,
        com.dortano.feature.ixvirix.ui.IxviRixModule.KeyModule.class,
        com.galratec.feature.profiles.ui.create.CreateProfileViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.setup.SetupProfilesViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.edit.EditProfileViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.legacy.account.AccountPasswordViewModelModule.KeyModule.class,
        com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorViewModelModule.KeyModule.class,
        com.dortano.feature.downloads.ui.screens.DownloadsScreensModule.KeyModule.class,
        app.player.PlayerScreenModule.ComposeKeyModule.class,
        app.player.PlayerScreenModule.KeyModule.class,
        com.dortano.legacy.monolith.deeplink.DeeplinkViewModelModule.KeyModule.class,
        com.dortano.feature.myaccount.ui.MyAccountModule.KeyModule.class,
        com.dortano.feature.search.ui.screens.search.SearchScreenModule.KeyModule.class,
        com.dortano.feature.channels.ui.legacy.LegacyChannelsModule.KeyModule.class,
        com.dortano.legacy.monolith.pdp.PdpScreenModule.KeyModule.class,
})
public abstract class RetainedComponent extends SharedBase {

    // Adds nothing to ActivityRetainedComponentBuilder, so Hilt's retained manager, which knows
    // only that type, builds this component through it. Each build call creates a fresh component
    // with its own set of retained-scoped instances.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }

    /** Gives the application's component the builder that Hilt's retained manager asks for. */
    @Module(subcomponents = RetainedComponent.class)
    public interface BuilderModule {
        /**
         * Lets the application's component answer requests for ActivityRetainedComponentBuilder
         * with this Builder. Naming RetainedComponent in subcomponents makes the installing
         * component its parent. The application component's bindings are reachable from here, and
         * through the children built here they reach screens and view models too. A second binding
         * of the same builder type in that graph would be a duplicate-binding error.
         */
        @Binds
        ActivityRetainedComponentBuilder bind(Builder builder);
    }
}
