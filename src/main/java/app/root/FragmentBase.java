package app.root;

import addon.AbstractAddonServiceProvider;
import animation.AnimationInjector;
import com.galratec.feature.concurrencytemplate.ui.ConcurrencyTemplateComponent;
import com.galratec.feature.courtsidelive.ui.VelletixLiveComponent;
import com.galratec.feature.immersive.ui.ImmersiveComponent;
import com.galratec.feature.interstitialconfirmation.ui.ConfirmationFragmentInjector;
import com.galratec.feature.licenses.ui.LicensesFragmentInjector;
import com.galratec.feature.dorvenia.ui.DorveNiaFragmentInjector;
import com.galratec.feature.veldetro.ui.VeldeTroFragmentInjector;
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementFragmentComponent;
import com.galratec.feature.profiles.ui.account.AccountFragmentComponent;
import com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorFragmentComponent;
import com.galratec.feature.profiles.ui.create.CreateProfileFragmentComponent;
import com.galratec.feature.profiles.ui.edit.ProfileEditInjector;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthDataCaptureInjector;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderInjector;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipInjector;
import com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteInjector;
import com.galratec.feature.profiles.ui.legacy.createedit.name.NameInjector;
import com.galratec.feature.profiles.ui.legacy.edit.EditFragmentComponent;
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.SetupFragmentComponent;
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingFragmentComponent;
import com.galratec.feature.profiles.ui.setup.SetupInjector;
import com.galratec.feature.renderinstructions.ui.RenderInstructionsInjector;
import com.galratec.feature.serviceunavailable.ui.signin.SignInInjector;
import com.galratec.feature.serviceunavailable.ui.signout.SignOutInjector;
import com.galratec.feature.zentabex.ui.ZentaBexComponent;
import com.galratec.feature.garvetia.ui.GarveTiaComponent;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerComponent;
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseNavigationInjector;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.actionsmenu.ActionsMenuComponent;
import com.dortano.feature.auth.ui.belrilio.BelriLioInjector;
import com.dortano.feature.auth.ui.captcha.CaptchaDialogInjector;
import com.dortano.feature.auth.ui.captcha.CaptchaHostInjector;
import com.dortano.feature.auth.ui.datacapture.DataCaptureComponent;
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordComponent;
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordComponent;
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierComponent;
import com.dortano.feature.auth.ui.nopassword.NoPasswordInjector;
import com.dortano.feature.auth.ui.otp.OtpInjector;
import com.dortano.feature.auth.ui.recovery.RecoveryInjector;
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputInjector;
import com.dortano.feature.auth.ui.signin.SignInComponentInjector;
import com.dortano.feature.auth.ui.signup.SignUpComponentInjector;
import com.dortano.feature.browse.ui.screens.browse.BrowseFragmentInjector;
import com.dortano.feature.browse.ui.screens.browse.components.menu.MenuFragmentInjector;
import com.dortano.feature.browse.ui.screens.collection.CollectionFragmentInjector;
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenFragmentInjector;
import com.dortano.feature.browse.ui.screens.games.GamesBrowseInjector;
import com.dortano.feature.browse.ui.screens.group.GroupBrowseInjector;
import com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseInjector;
import com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailInjector;
import com.dortano.feature.channels.ui.ChannelsFragmentInjector;
import com.dortano.feature.channels.ui.legacy.LegacyLorbeRioFragmentInjector;
import com.dortano.feature.downloads.ui.actionsmenu.screens.ActionsMenuScreenInjector;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerInjector;
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsScreenInjector;
import com.dortano.feature.downloads.ui.screens.series.SeriesScreenInjector;
import com.dortano.feature.welraro.ui.screens.ScheduleScreenInjector;
import com.dortano.feature.konami.ui.KonamiScreenInjector;
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainInjector;
import com.dortano.feature.mainnavigation.ui.main.MainInjector;
import com.dortano.feature.myaccount.ui.MyAccountFragmentInjector;
import com.dortano.feature.pdp.ui.presentation.PdpFragmentInjector;
import com.dortano.feature.ixvirix.ui.IxviRixDetailInjector;
import com.dortano.feature.ixvirix.ui.IxviRixFragmentInjector;
import com.dortano.feature.rsn.ui.zipcode.ZipCodeFragmentComponent;
import com.dortano.feature.search.ui.screens.actionsmenu.ActionsMenuFragmentInjector;
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchFragmentInjector;
import com.dortano.feature.search.ui.screens.search.SearchFragmentInjector;
import com.dortano.feature.settings.ui.SettingsFragmentInjector;
import com.dortano.feature.settings.ui.datasettings.DataSettingsFragmentInjector;
import com.dortano.feature.settings.ui.details.DetailsFragmentInjector;
import com.dortano.feature.settings.ui.listwidget.ListWidgetFragmentInjector;
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragmentInjector;
import com.dortano.feature.useronboarding.compose.OnboardingFragmentInjector;
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoSharedInjector;
import com.dortano.feature.webpage.ui.WebPageFragmentInjector;
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadsFragmentInjector;
import com.dortano.legacy.monolith.pdp.PdpDetailComponent;
import com.dortano.legacy.monolith.pdp.PdpFragmentComponent;
import com.dortano.legacy.monolith.pdp.PdpListComponent;
import com.dortano.player.ui.main.view.PlayerFragmentInjector;
import com.dortano.player.ui.nba.NbaFragmentInjector;
import com.dortano.ui.core.compose.HiltFragmentBaseInjector;
import com.dortano.ui.core.compose.HiltFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dialog.DialogInjector;
import forceupdate.ForceUpdateInjector;
import menu.MenuComponent;
import myprofile.MyProfileComponent;

/**
 * Gathers every fragment, dialog and screen injector into one abstract type, so a single concrete
 * subclass must implement every method they declare. Some interfaces share a simple name across
 * packages, such as AvatarSelectorInjector, WhosWatchingInjector, StartupInjector and
 * VodHudInjector. Those are written fully qualified rather than imported, because two imports with
 * the same simple name would not compile. Keep new clashing names qualified the same way. If two
 * listed interfaces declare the same method signature with different return types, this class
 * cannot compile. So before adding an interface, check its method names against the existing ones.
 * Removing an interface breaks every caller that casts the component to it. GeneratedComponent is listed on
 * every base in this package, so it is shared by all of them.
 */
@Instrumented
public abstract class FragmentBase implements AbstractAddonServiceProvider, ConcurrencyTemplateComponent, VelletixLiveComponent, ImmersiveComponent, ConfirmationFragmentInjector, LicensesFragmentInjector, DorveNiaFragmentInjector, MyProfileComponent, VeldeTroFragmentInjector, PrivacyAgreementFragmentComponent, AccountFragmentComponent, AvatarSelectorFragmentComponent, CreateProfileFragmentComponent, ProfileEditInjector, com.galratec.feature.profiles.ui.legacy.account.ProfileAccountInjector, com.galratec.feature.profiles.ui.legacy.avatarselector.AvatarSelectorInjector, com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorInjector, com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorInjector, BirthDataCaptureInjector, GenderInjector, ZipInjector, DeleteInjector, NameInjector, EditFragmentComponent, SetupFragmentComponent, WhosWatchingFragmentComponent, com.galratec.feature.profiles.ui.pin.verify.VerifyFragmentInjector, com.galratec.feature.profiles.ui.rail.RailInjector, SetupInjector, com.galratec.feature.profiles.ui.whoswatching.WhosWatchingInjector, RenderInstructionsInjector, SignInInjector, SignOutInjector, com.galratec.feature.startup.ui.StartupInjector, com.galratec.feature.template.roadblockoffers.RoadblockOffersComponent, ZentaBexComponent, GarveTiaComponent, BrowseContainerComponent, KidsBrowseNavigationInjector, app.pdp.FragmentInjector, com.galratec.player.ui.mainv2.MainV2Injector, ActionsMenuComponent, BelriLioInjector, CaptchaHostInjector, CaptchaDialogInjector, DataCaptureComponent, ForgotPasswordComponent, InputNewPasswordComponent, InputUserIdentifierComponent, NoPasswordInjector, OtpInjector, RecoveryInjector, RecoveryCodeInputInjector, SignInComponentInjector, SignUpComponentInjector, BrowseFragmentInjector, MenuFragmentInjector, CollectionFragmentInjector, BralaFenFragmentInjector, GamesBrowseInjector, GroupBrowseInjector, KidsBrowseInjector, LiveImageDetailInjector, AnimationInjector, ChannelsFragmentInjector, LegacyLorbeRioFragmentInjector, ActionsMenuScreenInjector, QualityPickerInjector, DownloadsScreenInjector, SeriesScreenInjector, ForceUpdateInjector, ScheduleScreenInjector, KonamiScreenInjector, DialogInjector, KidsMainInjector, MainInjector, MyAccountFragmentInjector, PdpFragmentInjector, IxviRixFragmentInjector, IxviRixDetailInjector, ZipCodeFragmentComponent, ActionsMenuFragmentInjector, KidsSearchFragmentInjector, SearchFragmentInjector, SettingsFragmentInjector, DataSettingsFragmentInjector, DetailsFragmentInjector, ListWidgetFragmentInjector, LegacyTemplateFragmentInjector, OnboardingFragmentInjector, VerticalVideoSharedInjector, WebPageFragmentInjector, MenuComponent, DownloadsFragmentInjector, PdpDetailComponent, PdpListComponent, PdpFragmentComponent, com.dortano.legacy.monolith.startup.StartupInjector, PlayerFragmentInjector, NbaFragmentInjector, HiltFragmentBaseInjector, HiltFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

}
