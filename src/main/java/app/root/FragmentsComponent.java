/*
 * Declares a Dagger subcomponent in Hilt's fragment scope. The module list supplies the navigator
 * and screen bindings. The long interface list gives this one component every injection and
 * accessor method those interfaces declare, so a request for any of them is served here. Bindings
 * marked @FragmentScoped yield one instance per built component. Every binding the listed
 * injectors need must come from these modules or from an ancestor. Two modules binding the same
 * key fail the Dagger build, and module order has no effect. Builder and BuilderModule connect the
 * component to its parent.
 */
package app.root;

import com.dortano.ui.core.compose.HiltFragmentBaseInjector;
import com.dortano.ui.core.compose.HiltFragmentInjector;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragments' component (Hilt's fragment component), built for each injected fragment from its
 * activity's component. It takes FragmentBase's place while the screens are not in: FragmentBase
 * joins the injector of every fragment and dialog. This one injects the compose fragment bases and
 * gives their default view-model factory; a screen's own injector joins it when the screen comes in.
 */
@Instrumented
@FragmentScoped
@Subcomponent(modules = {com.galratec.navigation.ui.navigator.StartupNavigatorModule.class,
        com.galratec.navigation.ui.navigator.AuthJourneyNavigatorModule.class,
        com.galratec.navigation.ui.navigator.ProfilesNavigatorModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.CreateEditStepsModule.class,
        com.dortano.feature.mainnavigation.ui.main.MainScreenModule.Navigator.class,
        com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.PageNavigator.class,
        com.dortano.feature.browse.ui.screens.collection.CollectionScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.group.GroupScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.games.GamesScreenModule.Navigator.class,
        com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailScreenModule.Navigator.class,
        com.dortano.feature.welraro.ui.screens.WelraRoScreenModule.Navigator.class,
        com.galratec.feature.licenses.ui.LicensesModule.Navigator.class,
        com.dortano.feature.settings.ui.SettingsModule.Navigator.class,
        com.dortano.feature.ixvirix.ui.IxviRixModule.Navigator.class,
        com.dortano.feature.webpage.ui.WebPageModule.Navigator.class,
        com.dortano.feature.downloads.ui.screens.DownloadsScreensModule.Navigators.class,
        app.player.PlayerScreenModule.Navigator.class,
        com.galratec.navigation.ui.navigator.ChromecastNavigationModule.class,
        com.dortano.feature.myaccount.ui.MyAccountModule.Navigator.class,
        com.dortano.feature.search.ui.screens.search.SearchScreenModule.Navigator.class,
        com.dortano.feature.channels.ui.legacy.LegacyChannelsModule.Fragments.class,
        com.dortano.legacy.monolith.pdp.PdpListModule.class,
        com.dortano.feature.template.ui.legacy.LegacyTemplateModule.Navigator.class,
        com.galratec.feature.veldetro.ui.VeldeTroScreenModule.Navigator.class,
        com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationModule.Navigator.class,
})
public abstract class FragmentsComponent implements HiltFragmentInjector,
        app.pdp.FragmentInjector,
        com.dortano.legacy.monolith.pdp.PdpFragmentComponent,
        com.dortano.legacy.monolith.pdp.PdpListComponent,
        com.dortano.legacy.monolith.drawermenu.downloads.DownloadsFragmentInjector,
        HiltFragmentBaseInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent,
        com.dortano.legacy.monolith.startup.StartupInjector,
        com.galratec.feature.immersive.ui.ImmersiveComponent,
        com.dortano.feature.auth.ui.signin.SignInComponentInjector,
        com.dortano.feature.auth.ui.otp.OtpInjector,
        com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordComponent,
        com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordComponent,
        com.dortano.feature.auth.ui.signup.SignUpComponentInjector,
        com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierComponent,
        com.dortano.feature.auth.ui.captcha.CaptchaDialogInjector,
        com.dortano.feature.auth.ui.datacapture.DataCaptureComponent,
        com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingFragmentComponent,
        com.galratec.feature.profiles.ui.whoswatching.WhosWatchingInjector,
        com.galratec.feature.profiles.ui.create.CreateProfileFragmentComponent,
        com.dortano.feature.useronboarding.compose.OnboardingFragmentInjector,
        com.galratec.feature.profiles.ui.setup.SetupInjector,
        com.galratec.feature.profiles.ui.edit.ProfileEditInjector,
        com.galratec.feature.profiles.ui.legacy.account.ProfileAccountInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.name.NameInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthDataCaptureInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderInjector,
        com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipInjector,
        com.galratec.feature.profiles.ui.pin.verify.VerifyFragmentInjector,
        com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorFragmentComponent,
        com.galratec.navigation.ui.navigation.browse.container.BrowseContainerComponent,
        com.dortano.feature.browse.ui.screens.browse.components.menu.MenuFragmentInjector,
        com.dortano.feature.browse.ui.screens.bralafen.BralaFenFragmentInjector,
        com.galratec.feature.licenses.ui.LicensesFragmentInjector,
        com.dortano.feature.settings.ui.SettingsFragmentInjector,
        com.dortano.feature.settings.ui.datasettings.DataSettingsFragmentInjector,
        com.dortano.feature.settings.ui.listwidget.ListWidgetFragmentInjector,
        com.dortano.feature.settings.ui.details.DetailsFragmentInjector,
        com.dortano.feature.webpage.ui.WebPageFragmentInjector,
        com.dortano.feature.ixvirix.ui.IxviRixDetailInjector,
        com.dortano.feature.webpage.ui.compose.InfoWebPageComposeFragmentInjector,
        com.dortano.feature.downloads.ui.screens.downloads.DownloadsScreenInjector,
        com.dortano.feature.downloads.ui.screens.series.SeriesScreenInjector,
        com.dortano.feature.downloads.ui.actionsmenu.screens.ActionsMenuScreenInjector,
        com.dortano.feature.downloads.ui.qualitypicker.QualityPickerInjector,
        com.galratec.player.ui.mainv2.MainV2Injector,
        com.dortano.feature.mainnavigation.ui.main.MainInjector,
        com.dortano.feature.browse.ui.screens.browse.BrowseFragmentInjector,
        com.dortano.feature.browse.ui.screens.collection.CollectionFragmentInjector,
        com.dortano.feature.actionsmenu.ActionsMenuComponent,
        com.dortano.feature.welraro.ui.screens.ScheduleScreenInjector,
        com.dortano.feature.myaccount.ui.MyAccountFragmentInjector,
        com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainInjector,
        com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseNavigationInjector,
        com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseInjector,
        com.dortano.feature.browse.ui.screens.group.GroupBrowseInjector,
        com.dortano.feature.browse.ui.screens.games.GamesBrowseInjector,
        com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailInjector,
        com.dortano.player.ui.main.view.PlayerFragmentInjector,
        com.dortano.feature.search.ui.screens.search.SearchFragmentInjector,
        com.dortano.feature.search.ui.screens.kidssearch.KidsSearchFragmentInjector,
        com.dortano.feature.channels.ui.legacy.LegacyLorbeRioFragmentInjector,
        com.dortano.feature.template.ui.legacy.LegacyTemplateFragmentInjector,
        com.galratec.feature.veldetro.ui.VeldeTroFragmentInjector,
        com.galratec.feature.interstitialconfirmation.ui.ConfirmationFragmentInjector,
        com.galratec.feature.template.roadblockoffers.RoadblockOffersComponent,
        com.galratec.feature.garvetia.ui.GarveTiaComponent,
        com.dortano.feature.channels.ui.ChannelsFragmentInjector {

    // Declares no methods of its own. Its setters and build method come from
    // FragmentComponentBuilder, and Dagger implements the builder from them. A caller that holds
    // only that Hilt type still receives a builder that produces a FragmentsComponent.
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
