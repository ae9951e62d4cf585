package drawableres;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableResourceIds {
    /**
     * Mutable static copies of generated drawable ids; each field mirrors the resource with the
     * same number.
     */
    public static int drawableRes01 = R.drawable.drawable_res_01;
    public static int drawableRes02 = R.drawable.drawable_res_02;
    public static int drawableRes03 = R.drawable.drawable_res_03;
    public static int drawableRes04 = R.drawable.drawable_res_04;
    public static int drawableRes05 = R.drawable.drawable_res_05;
    public static int drawableRes06 = R.drawable.drawable_res_06;
    public static int drawableRes07 = R.drawable.drawable_res_07;
    public static int drawableRes08 = R.drawable.drawable_res_08;
    public static int drawableRes09 = R.drawable.drawable_res_09;
    public static int drawableRes10 = R.drawable.drawable_res_10;
    public static int drawableRes11 = R.drawable.drawable_res_11;
    public static int drawableRes12 = R.drawable.drawable_res_12;
    public static int drawableRes13 = R.drawable.drawable_res_13;
    public static int drawableRes14 = R.drawable.drawable_res_14;
    public static int drawableRes15 = R.drawable.drawable_res_15;
    public static int drawableRes16 = R.drawable.drawable_res_16;
    public static int drawableRes17 = R.drawable.drawable_res_17;
    public static int drawableRes18 = R.drawable.drawable_res_18;
    public static int drawableRes19 = R.drawable.drawable_res_19;
    public static int drawableRes20 = R.drawable.drawable_res_20;
    public static int drawableRes21 = R.drawable.drawable_res_21;
    public static int drawableRes22 = R.drawable.drawable_res_22;
    public static int drawableRes23 = R.drawable.drawable_res_23;
    public static int drawableRes24 = R.drawable.drawable_res_24;
    public static int drawableRes25 = R.drawable.drawable_res_25;
    public static int drawableRes26 = R.drawable.drawable_res_26;
    public static int drawableRes27 = R.drawable.drawable_res_27;
	/**
	 * Fields 53 to 58 are interleaved with 28 to 33 in source order. Order does not matter because
	 * each field is initialised independently from its own resource id.
	 */
	public static int drawableRes53 = R.drawable.drawable_res_53;
    public static int drawableRes28 = R.drawable.drawable_res_28;
	public static int drawableRes54 = R.drawable.drawable_res_54;
    public static int drawableRes29 = R.drawable.drawable_res_29;
	public static int drawableRes55 = R.drawable.drawable_res_55;
    public static int drawableRes30 = R.drawable.drawable_res_30;
	public static int drawableRes56 = R.drawable.drawable_res_56;
    public static int drawableRes31 = R.drawable.drawable_res_31;
	public static int drawableRes57 = R.drawable.drawable_res_57;
    public static int drawableRes32 = R.drawable.drawable_res_32;
	public static int drawableRes58 = R.drawable.drawable_res_58;
    public static int drawableRes33 = R.drawable.drawable_res_33;
    public static int drawableRes34 = R.drawable.drawable_res_34;
    public static int drawableRes35 = R.drawable.drawable_res_35;
    public static int drawableRes36 = R.drawable.drawable_res_36;
    public static int drawableRes37 = R.drawable.drawable_res_37;
    public static int drawableRes38 = R.drawable.drawable_res_38;
    public static int drawableRes39 = R.drawable.drawable_res_39;
    public static int drawableRes40 = R.drawable.drawable_res_40;
    public static int drawableRes41 = R.drawable.drawable_res_41;
    public static int drawableRes42 = R.drawable.drawable_res_42;
    public static int drawableRes43 = R.drawable.drawable_res_43;
    public static int drawableRes44 = R.drawable.drawable_res_44;
    public static int drawableRes45 = R.drawable.drawable_res_45;
    public static int drawableRes46 = R.drawable.drawable_res_46;
    public static int drawableRes47 = R.drawable.drawable_res_47;
    public static int drawableRes48 = R.drawable.drawable_res_48;
    public static int drawableRes49 = R.drawable.drawable_res_49;
    public static int drawableRes50 = R.drawable.drawable_res_50;
    public static int drawableRes51 = R.drawable.drawable_res_51;
    /**
     * The highest numbered entry is 58, not this one; add new ids by number, not by position.
     */
    public static int drawableRes52 = R.drawable.drawable_res_52;
    /**
     * The in-app notification's icons, taken from the platform's drawables.
     */
    public static int defaultIcon = android.R.drawable.ic_dialog_info;
    public static int informationIcon = android.R.drawable.ic_dialog_info;
    public static int informationFilledIcon = android.R.drawable.ic_dialog_info;
    public static int errorFilledIcon = android.R.drawable.ic_dialog_alert;
    public static int pauseIcon = android.R.drawable.ic_media_pause;
    /** The downloads actions menu's call-to-action icons (pause is the one above), taken from the platform's drawables. */
    public static int deleteIcon = android.R.drawable.ic_menu_delete;
    public static int downloadIcon = android.R.drawable.ic_menu_save;
    public static int playIcon = android.R.drawable.ic_media_play;
    public static int resumeIcon = android.R.drawable.ic_media_play;
    public static int cancelIcon = android.R.drawable.ic_menu_close_clear_cancel;
    public static int retryIcon = android.R.drawable.ic_menu_rotate;
    public static int successIcon = android.R.drawable.checkbox_on_background;
    public static int successFilledIcon = android.R.drawable.checkbox_on_background;
    /** The pick mark on a user onboarding tile, taken from the platform's drawables. */
    public static int assetSelectionIcon = android.R.drawable.checkbox_on_background;
    /** The locked button's padlock, taken from the platform's drawables. */
    public static int actionLockLock = android.R.drawable.ic_lock_idle_lock;
    /** The My Stuff button's icons (added, not added), taken from the platform's drawables. */
    public static int myStuffAddedIcon = android.R.drawable.checkbox_on_background;
    public static int myStuffAddIcon = android.R.drawable.ic_input_add;
    /** The stand-in for the app logo in Compose previews, taken from the platform's drawables. */
    public static int previewIcon = android.R.drawable.ic_menu_gallery;
    /** The back arrow of the sub navigation's back button: AppCompat's action-bar back arrow. */
    public static int backIcon = R.drawable.abc_ic_ab_back_material;
    /** The account recovery card's icon, taken from the platform's drawables. */
    public static int accountRecoveryIcon = android.R.drawable.ic_secure;
    /** The plans page's change-plan button arrow: the settings list's disclosure chevron. */
    public static int changePlanCtaIcon = R.drawable.disclosure_indicator;
    /** The player controls' icons, taken from the platform's media drawables. */
    public static int Rewind = android.R.drawable.ic_media_rew;
    public static int fastForward = android.R.drawable.ic_media_ff;
    /** The media tracks list's audio description mark (no audio description art in res: the platform's speaker glyph). */
    public static int audioDescription = android.R.drawable.ic_lock_silent_mode_off;
    public static int previousIcon = android.R.drawable.ic_media_previous;
    public static int caret_right_game = android.R.drawable.ic_media_next;
    public static int ico_play_icon = android.R.drawable.ic_media_play;
    public static int ico_pause_icon = android.R.drawable.ic_media_pause;
    /** The VOD HUD's more-info and track settings icons, taken from the platform's drawables. */
    public static int player_hudv2_ic_info = android.R.drawable.ic_dialog_info;
    public static int player_hudv2_ic_settings = android.R.drawable.ic_menu_preferences;
    /** The HUD metadata overflow's more button. */
    public static int moreIcon = android.R.drawable.ic_menu_more;
    /** The sound button's icons (sound on, sound off), taken from the platform's drawables. */
    public static int soundOn42 = android.R.drawable.ic_lock_silent_mode_off;
    public static int soundOff54 = android.R.drawable.ic_lock_silent_mode;
    /** The bottom bar's tab icons (placeholder art in res/drawable; home, channels and the vertical feed have a selected variant). */
    public static int homeIcon = R.drawable.ic_tab_home;
    public static int homeSelectedIcon = R.drawable.ic_tab_home_selected;
    public static int channelsIcon = R.drawable.ic_tab_channels;
    public static int channelsSelectedIcon = R.drawable.ic_tab_channels_selected;
    public static int searchIcon = R.drawable.ic_tab_search;
    public static int lets_icons_download = R.drawable.lets_icons_download;
    public static int verticalFeedIcon = R.drawable.ic_tab_vertical_feed;
    public static int verticalFeedSelectedIcon = R.drawable.ic_tab_vertical_feed_selected;
    /** The country code picker's open/close arrow, taken from the platform's drawables. */
    public static int arrowDownIcon = android.R.drawable.arrow_down_float;
    /** The password field's show/hide toggle (shown: the platform's view eye; hidden: its lock). */
    public static int passwordShownIcon = android.R.drawable.ic_menu_view;
    public static int passwordHiddenIcon = android.R.drawable.ic_secure;
    /** The premium badge's mark on tile corners (no premium art in res: the platform's star). */
    public static int premium = android.R.drawable.star_big_on;
    /** The expiry badge's clock (no expiry art in res: the platform's recent-history clock). */
    public static int expirationIcon = android.R.drawable.ic_menu_recent_history;
    /** The captcha's new-captcha and listen buttons (the platform's sync arrows and speaker). */
    public static int captchaRefreshIcon = android.R.drawable.ic_menu_rotate;
    public static int captchaAudioIcon = android.R.drawable.ic_lock_silent_mode_off;
    /** The profile edit button's pencil, taken from the platform's drawables. */
    public static int editIcon = android.R.drawable.ic_menu_edit;
    /** The create-profile button's plus, taken from the platform's drawables. */
    public static int plusIcon = android.R.drawable.ic_input_add;
    /** The profile settings rows' chevron: AppCompat's right-pointing arrow. */
    public static int img_icon_chevron = R.drawable.abc_ic_arrow_drop_right_black_24dp;
    /** The profiles top bar's data settings and account icons, taken from the platform's drawables. */
    public static int topBarPrimaryIcon = android.R.drawable.ic_menu_manage;
    public static int topBarSecondaryIcon = android.R.drawable.ic_menu_myplaces;
    /** The playlist tile's centred mark (no playlist art in res: the platform's slideshow icon). */
    public static int playlistIcon = android.R.drawable.ic_menu_slideshow;
    /** The series marker on a downloaded series tile (no series art in res: the platform's agenda list). */
    public static int seriesTileIcon = android.R.drawable.ic_menu_agenda;
    /** The empty downloads screen's illustration (the download art in res). */
    /** The empty downloads screen's illustration (no illustration art in res: the downloads tab's arrow). */
    public static int downloads_illustration = R.drawable.lets_icons_download;
    /** The legacy who's-watching account and secondary buttons' icons (no art in res: the platform's). */
    public static int accountIcon = android.R.drawable.ic_menu_myplaces;
    public static int secondaryIcon = android.R.drawable.ic_menu_add;
    /** The subtitles (ObdaNix) icon (no subtitles art in res: the platform's alphabetical-sort glyph). */
    public static int obdaNix = android.R.drawable.ic_menu_sort_alphabetically;
    /** The channels player's fullscreen button (no fullscreen art in res: the platform's zoom glyph). */
    public static int FULLSCREEN_ON = android.R.drawable.ic_menu_zoom;
    /** The detail top bar's view-all button (no view-all art in res: the platform's view glyph). */
    public static int viewAllIcon = android.R.drawable.ic_menu_view;
    /** The add-on panel's close icon (no close art in res: the platform's close glyph). */
    public static int close = android.R.drawable.ic_menu_close_clear_cancel;
    /** The velletix live pip handle's arrows (no arrow art in res: AppCompat's back arrow and right-pointing arrow). */
    public static int left = R.drawable.abc_ic_ab_back_material;
    public static int right = R.drawable.abc_ic_arrow_drop_right_black_24dp;
    /** The carousel EPG tile's eyebrow mark before an upcoming or ended event's time (no eyebrow art in res: the platform's recent-history clock). */
    public static int eyebrowIcon = android.R.drawable.ic_menu_recent_history;
    /** The mark beside a showcase carousel playlist tile's eyebrow (no live art in res: the platform's play glyph). */
    public static int ic_collections_live = android.R.drawable.ic_media_play;

    /** The PDP download-season button's state icons (DownloadSeasonButton): the tile download button's in-progress circle and tick, and the alert circle for a network that does not allow downloads. */
    public static int downloadingIcon = R.drawable.in_progress_circle_icon;
    public static int downloadedIcon = R.drawable.downloaded_icon;
    public static int downloadWarningIcon = R.drawable.icon_alert_circle_solid;
    /** The season dropdown's chevron (ButtonDropdown): Material's expand-more arrow. */
    public static int viewChevronDown = R.drawable.ic_expand_more_22px;
    /** The cast drawer menu's device icon (no cast art in res: the served MediaRouter's grey cast button). */
    public static int SHARED_V_ICON_GOOGLE_CAST = R.drawable.ic_mr_button_grey;
}
