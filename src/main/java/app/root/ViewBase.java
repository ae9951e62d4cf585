package app.root;

import chromecast.ChromecastInjector;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarViewInjector;
import com.galratec.feature.profiles.ui.legacy.carousel.CarouselInjector;
import com.galratec.feature.profiles.ui.pin.ProfilePinInjector;
import com.galratec.feature.profiles.ui.pin.ProfilePinOverlayInjector;
import com.galratec.feature.profiles.ui.pin.pinView.ProfilePinViewInjector;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.CollectionInjector;
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellInjector;
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.IsDeeplinkInternal;
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpRailCellInjector;
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpRailCellViewInjector;
import com.selnelix.corecomponents.view.collections.rail.cell.sle.SleCellInjector;
import com.selnelix.corecomponents.view.widget.NowTvImageViewInjector;
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonInjector;
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesViewComponent;
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingComposeViewComponent;
import com.dortano.feature.applogo.ui.AppLogoInjector;
import com.dortano.feature.channels.ui.legacy.LegacyLorbeRioSectionsListener;
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerInjector;
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerListener;
import com.dortano.feature.chromecast.ui.drawermenu.DrawerMenuBinder;
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuInjector;
import com.dortano.feature.inappnotifications.ui.InAppNotificationsInjector;
import com.dortano.feature.mediatracks.ui.MediaTracksInjector;
import com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyLayoutInjector;
import com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyModelInjector;
import com.dortano.legacy.monolith.pdp.epoxy.view.EpoxyViewInjector;
import com.dortano.player.ui.binge.presentation.torvivik.PlayerTorviVikInjector;
import com.dortano.player.ui.binge.presentation.vod.VodBingeWidgetInjector;
import com.dortano.player.ui.veldador.VeldaDorViewInjector;
import com.dortano.player.ui.fastforwardbutton.LegacyFastForwardButtonInjector;
import com.dortano.player.ui.gestures.doubletap.DoubleTapViewInjector;
import com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapInjector;
import com.dortano.player.ui.gestures.doubletap.RewindDoubleTapInjector;
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSwipeControlsInjector;
import com.dortano.player.ui.hud.linear.LinearHudInjector;
import com.dortano.player.ui.hud.linearmini.LinearMiniHudInjector;
import com.dortano.player.ui.hud.pictureinpicture.PictureInPictureHudInjector;
import com.dortano.player.ui.hud.playlist.PlaylistHudInjector;
import com.dortano.player.ui.hud.preview.PreviewHudInjector;
import com.dortano.player.ui.hud.previewmini.PreviewMiniInjector;
import com.dortano.player.ui.hud.sle.LiveBadgeInjector;
import com.dortano.player.ui.hud.sle.LiveHudInjector;
import com.dortano.player.ui.main.view.PlayerViewInjector;
import com.dortano.player.ui.peltetor.PelteTorInjector;
import com.dortano.player.ui.resumepausebutton.ResumePauseButtonInjector;
import com.dortano.player.ui.rewindbutton.RewindButtonInjector;
import com.dortano.player.ui.soundbutton.SoundButtonInjector;
import com.dortano.player.ui.statsfornerds.StatsForNerdsInjector;
import com.dortano.player.ui.weldetor.WeldeTorInjector;
import com.dortano.player.ui.textprogressduration.TextProgressDurationInjector;
import com.dortano.ui.core.components.GradientViewInjector;
import com.dortano.ui.core.components.error.GenericErrorViewInjector;
import com.dortano.ui.core.components.loading.LoadingSpinnerInjector;
import com.dortano.ui.core.components.loading.LoadingViewInjector;
import com.dortano.ui.core.components.loading.LoadingWormInjector;
import com.dortano.ui.core.components.topbar.NavigationTopBarInjector;
import com.dortano.ui.core.compose.HiltComposeViewInjector;
import com.dortano.ui.core.compose.elements.ComposeViewInjector;
import com.dortano.ui.core.compose.elements.DownloadSeasonButtonInjector;
import com.dortano.ui.core.compose.elements.WatchListButtonInjector;
import com.dortano.ui.core.compose.elements.WatchNowButtonInjector;
import com.dortano.ui.itempicker.EdgeToEdgeDialogInjector;
import com.dortano.ui.itempicker.ItemPickerInjector;
import com.dortano.ui.playbackcomponents.addisclaimer.AdDisclaimerInjector;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;
import display.DisplayInjector;
import pdpepoxy.PdpEpoxyInjector;
import pdpepoxy.PdpEpoxyModelInjector;
import playbackui.PlaybackUiInjector;
import promo.PromoComponent;
import skipintro.SkipIntroInjector;
import views.ViewInjector;

/**
 * Collects every custom view, player HUD and compose element injector into one abstract type. A
 * concrete subclass must implement all their methods. VodHudInjector exists in two packages,
 * hud.vod and hudv2.vod. Both are written fully qualified so the names do not clash. Any further
 * duplicate simple name must be treated the same way. Methods with the same signature in two
 * interfaces must agree on return type, or this class fails to compile.
 * LegacyLorbeRioSectionsListener, ChromecastDrawerListener, DrawerMenuBinder and
 * IsDeeplinkInternal are listed alongside the injectors. This means their methods must also be
 * implemented by the same subclass.
 */
@Instrumented
public abstract class ViewBase implements ProfileAvatarViewInjector, CarouselInjector, ProfilePinInjector, ProfilePinOverlayInjector, ProfilePinViewInjector, CollectionInjector, RailCellInjector, PdpRailCellInjector, PdpRailCellViewInjector, IsDeeplinkInternal, SleCellInjector, PromoComponent, NowTvImageViewInjector, ManhattanDownloadButtonInjector, ContentRatingBadgesViewComponent, PlayerContentRatingComposeViewComponent, AppLogoInjector, LegacyLorbeRioSectionsListener, ChromecastInjector, ChromecastDrawerListener, ChromecastDrawerInjector, DrawerMenuBinder, ActionsMenuInjector, InAppNotificationsInjector, MediaTracksInjector, PdpEpoxyInjector, PdpEpoxyModelInjector, ViewInjector, EpoxyViewInjector, EpoxyLayoutInjector, EpoxyModelInjector, PlayerTorviVikInjector, VodBingeWidgetInjector, VeldaDorViewInjector, LegacyFastForwardButtonInjector, DoubleTapViewInjector, FastForwardDoubleTapInjector, RewindDoubleTapInjector, BrightnessSoundSwipeControlsInjector, LinearHudInjector, LinearMiniHudInjector, PictureInPictureHudInjector, PlaylistHudInjector, PreviewHudInjector, PreviewMiniInjector, LiveBadgeInjector, LiveHudInjector, com.dortano.player.ui.hud.vod.VodHudInjector, com.dortano.player.ui.hud.vodchannel.VodChannelInjector, com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniInjector, com.dortano.player.ui.hudv2.vod.VodHudInjector, PlayerViewInjector, PelteTorInjector, ResumePauseButtonInjector, RewindButtonInjector, SoundButtonInjector, StatsForNerdsInjector, WeldeTorInjector, TextProgressDurationInjector, GradientViewInjector, GenericErrorViewInjector, LoadingSpinnerInjector, LoadingViewInjector, LoadingWormInjector, NavigationTopBarInjector, HiltComposeViewInjector, ComposeViewInjector, DownloadSeasonButtonInjector, WatchListButtonInjector, WatchNowButtonInjector, EdgeToEdgeDialogInjector, ItemPickerInjector, AdDisclaimerInjector, DisplayInjector, PlaybackUiInjector, SkipIntroInjector, ViewComponent, GeneratedComponent {

}
