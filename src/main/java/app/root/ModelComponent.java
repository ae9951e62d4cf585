/*
 * Declares a Dagger subcomponent in Hilt's view-model scope. A @ViewModelScoped binding is shared
 * within one view model's component and not between two view models. The list opens with Hilt's
 * HiltViewModelFactory wrapper module, followed by one module per feature. Every feature module
 * here has a key module of the same enclosing module in RetainedComponent's list (Page pairs with
 * PageKey, ComposeViewModels with ComposeKeyModule). A view model added to one list but not the
 * other leaves the two lists out of step.
 */
package app.root;

import com.dortano.legacy.monolith.loading.LoadingViewModelModule;
import com.dortano.legacy.monolith.main.MainViewModelModule;
import com.dortano.legacy.monolith.startup.LegacyStartupViewModelModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;

/**
 * The view models' component (Hilt's view-model component), built by Hilt's view-model factory for
 * each view model it makes, from the retained component. Its map holds the providers of the view
 * models that the factory's key set names.
 */
@ViewModelScoped
@Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, MainViewModelModule.class,
        LoadingViewModelModule.class, LegacyStartupViewModelModule.class,
        com.galratec.feature.immersive.ui.ImmersiveViewModelModule.class,
        com.dortano.feature.auth.ui.signin.SignInViewModelModule.class,
        com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierViewModelModule.class,
        com.dortano.feature.auth.ui.otp.OtpFormModule.class,
        com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordViewModelModule.class,
        com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordViewModelModule.class,
        com.dortano.feature.auth.ui.signup.SignUpViewModelModule.class,
        com.dortano.feature.auth.ui.captcha.SignUpCaptchaViewModelModule.class,
        com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureViewModelModule.class,
        com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.whoswatching.LegacyWhosWatchingViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModelModule.class,
        com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinViewModelModule.class,
        com.dortano.feature.mainnavigation.ui.main.MainScreenModule.ViewModels.class,
        com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.Page.class,
        com.dortano.feature.browse.ui.screens.collection.CollectionScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.group.GroupScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.games.GamesScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailScreenModule.ViewModels.class,
        com.dortano.feature.welraro.ui.screens.WelraRoScreenModule.ViewModels.class,
        com.galratec.feature.licenses.ui.LicensesModule.ViewModels.class,
        com.dortano.feature.settings.ui.SettingsModule.ViewModels.class,
        com.dortano.feature.ixvirix.ui.IxviRixModule.ViewModels.class,
        com.dortano.feature.webpage.ui.WebPageModule.ViewModels.class,
        com.dortano.feature.chromecast.ui.drawermenu.devicelist.DeviceListModule.ViewModels.class,
        com.dortano.feature.chromecast.ui.drawermenu.disconnect.DisconnectModule.ViewModels.class,
        com.galratec.feature.profiles.ui.create.CreateProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.setup.SetupProfilesViewModelModule.class,
        com.galratec.feature.profiles.ui.edit.EditProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.account.AccountPasswordViewModelModule.class,
        com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorViewModelModule.class,
        com.dortano.feature.downloads.ui.screens.DownloadsScreensModule.ViewModels.class,
        app.player.PlayerScreenModule.ComposeViewModels.class,
        app.player.PlayerScreenModule.ViewModels.class,
        com.dortano.legacy.monolith.deeplink.DeeplinkViewModelModule.class,
        com.dortano.feature.myaccount.ui.MyAccountModule.ViewModels.class,
        com.dortano.feature.search.ui.screens.search.SearchScreenModule.ViewModels.class,
        com.dortano.feature.channels.ui.legacy.LegacyChannelsModule.ViewModels.class,
        com.dortano.feature.template.ui.legacy.LegacyTemplateModule.ViewModels.class,
        com.galratec.feature.veldetro.ui.VeldeTroScreenModule.ViewModels.class,
        com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationModule.ViewModels.class,
        com.dortano.legacy.monolith.pdp.PdpScreenModule.ViewModels.class,
})
public abstract class ModelComponent extends ModelBase {

    // Inherits its setters and build method from ViewModelComponentBuilder, the type that Hilt's
    // view-model factory is handed. The instances that factory passes in for each view model
    // therefore become bindings inside this component. The factory never needs to know this class.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }

    /** Gives the retained component the builder that Hilt's view-model factory asks for. */
    @Module(subcomponents = ModelComponent.class)
    public interface BuilderModule {
        /**
         * Maps ViewModelComponentBuilder to this Builder in the retained component, which lists
         * this module among its own. The module names ModelComponent as a subcomponent, so the
         * retained component's bindings, including its retained-scoped ones, are visible to every
         * view model built through this builder.
         */
        @Binds
        ViewModelComponentBuilder bind(Builder builder);
    }
}
