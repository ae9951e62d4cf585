package com.mparticle.kits.kochava;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {

    private R() {
    }

    @Instrumented
    public static final class drawable {
        public static int ic_call_answer = 2131231257;
        public static int ic_call_answer_low = 2131231258;
        public static int ic_call_answer_video = 2131231259;
        public static int ic_call_answer_video_low = 2131231260;
        public static int ic_call_decline = 2131231261;
        public static int ic_call_decline_low = 2131231262;
        public static int notification_action_background = 2131231661;
        public static int notification_bg = 2131231662;
        public static int notification_bg_low = 2131231663;
        public static int notification_bg_low_normal = 2131231664;
        public static int notification_bg_low_pressed = 2131231665;
        public static int notification_bg_normal = 2131231666;
        public static int notification_bg_normal_pressed = 2131231667;
        public static int notification_icon_background = 2131231668;
        public static int notification_oversize_large_icon_bg = 2131231669;
        public static int notification_template_icon_bg = 2131231670;
        public static int notification_template_icon_low_bg = 2131231671;
        public static int notification_tile_bg = 2131231672;
        public static int notify_panel_notification_icon_bg = 2131231673;

        private drawable() {
        }
    }

    @Instrumented
    public static final class integer {
        public static int cancel_button_image_alpha = 2131492870;
        public static int status_bar_notification_info_maxnum = 2131492990;

        private integer() {
        }
    }

    @Instrumented
    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165435;
        public static int compat_button_inset_vertical_material = 2131165436;
        public static int compat_button_padding_horizontal_material = 2131165437;
        public static int compat_button_padding_vertical_material = 2131165438;
        public static int compat_control_corner_material = 2131165439;
        public static int compat_notification_large_icon_max_height = 2131165440;
        public static int compat_notification_large_icon_max_width = 2131165441;
        public static int notification_action_icon_size = 2131166693;
        public static int notification_action_text_size = 2131166694;
        public static int notification_big_circle_margin = 2131166695;
        public static int notification_content_margin_start = 2131166696;
        public static int notification_large_icon_height = 2131166697;
        public static int notification_large_icon_width = 2131166698;
        public static int notification_main_column_padding_top = 2131166699;
        public static int notification_media_narrow_margin = 2131166700;
        public static int notification_right_icon_size = 2131166701;
        public static int notification_right_side_padding_top = 2131166702;
        public static int notification_small_icon_background_padding = 2131166703;
        public static int notification_small_icon_size_as_large = 2131166704;
        public static int notification_subtext_size = 2131166705;
        public static int notification_top_pad = 2131166706;
        public static int notification_top_pad_large_text = 2131166707;

        private dimen() {
        }
    }

    @Instrumented
    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099676;
        public static int androidx_core_secondary_text_default_material_light = 2131099677;
        public static int call_notification_answer_color = 2131099719;
        public static int call_notification_decline_color = 2131099720;
        public static int notification_action_color_filter = 2131100720;
        public static int notification_icon_bg_color = 2131100721;
        public static int notification_material_background_media_default_color = 2131100722;
        public static int primary_text_default_material_dark = 2131100757;
        public static int ripple_material_light = 2131100785;
        public static int secondary_text_default_material_dark = 2131100786;
        public static int secondary_text_default_material_light = 2131100787;

        private color() {
        }
    }

    @Instrumented
    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    @Instrumented
    public static final class attr {
        public static int alpha = 2130968634;
        public static int coordinatorLayoutStyle = 2130968973;
        public static int nestedScrollViewStyle = 2130969721;
        public static int queryPatterns = 2130969826;
        public static int shortcutMatchRequired = 2130969911;
        public static int ttcIndex = 2130970255;
        public static int keylines = 2130969386;
        public static int statusBarBackground = 2130970000;
        public static int layout_anchor = 2130969403;
        public static int layout_anchorGravity = 2130969404;
        public static int layout_behavior = 2130969405;
        public static int layout_dodgeInsetEdges = 2130969454;
        public static int layout_insetEdge = 2130969467;
        public static int layout_keyline = 2130969468;
        public static int font = 2130969216;
        public static int fontProviderAuthority = 2130969218;
        public static int fontProviderCerts = 2130969219;
        public static int fontProviderFetchStrategy = 2130969221;
        public static int fontProviderFetchTimeout = 2130969222;
        public static int fontProviderPackage = 2130969223;
        public static int fontProviderQuery = 2130969224;
        public static int fontProviderSystemFontFamily = 2130969225;
        public static int fontStyle = 2130969226;
        public static int fontVariationSettings = 2130969227;
        public static int fontWeight = 2130969228;
        public static int lStar = 2130969387;

        private attr() {
        }
    }

    @Instrumented
    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132018118;
        public static int TextAppearance_Compat_Notification_Info = 2132018119;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132018120;
        public static int TextAppearance_Compat_Notification_Line2 = 2132018121;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132018122;
        public static int TextAppearance_Compat_Notification_Media = 2132018123;
        public static int TextAppearance_Compat_Notification_Time = 2132018124;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132018125;
        public static int TextAppearance_Compat_Notification_Title = 2132018126;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132018127;
        public static int Widget_Compat_NotificationActionContainer = 2132018548;
        public static int Widget_Compat_NotificationActionText = 2132018549;
        public static int Widget_Support_CoordinatorLayout = 2132018889;

        private style() {
        }
    }

    @Instrumented
    public static final class layout {
        public static int custom_dialog = 2131624046;
        public static int ime_base_split_test_activity = 2131624104;
        public static int ime_secondary_split_test_activity = 2131624105;
        public static int notification_action = 2131624196;
        public static int notification_action_tombstone = 2131624197;
        public static int notification_media_action = 2131624198;
        public static int notification_media_cancel_action = 2131624199;
        public static int notification_template_big_media = 2131624200;
        public static int notification_template_big_media_custom = 2131624201;
        public static int notification_template_big_media_narrow = 2131624202;
        public static int notification_template_big_media_narrow_custom = 2131624203;
        public static int notification_template_custom_big = 2131624204;
        public static int notification_template_icon_group = 2131624205;
        public static int notification_template_lines_media = 2131624206;
        public static int notification_template_media = 2131624207;
        public static int notification_template_media_custom = 2131624208;
        public static int notification_template_part_chronometer = 2131624209;
        public static int notification_template_part_time = 2131624210;

        private layout() {
        }
    }

    @Instrumented
    public static final class ViewId {
        public static int accessibility_action_clickable_span = 2131427368;
        public static int accessibility_custom_action_0 = 2131427370;
        public static int accessibility_custom_action_1 = 2131427371;
        public static int accessibility_custom_action_10 = 2131427372;
        public static int accessibility_custom_action_11 = 2131427373;
        public static int accessibility_custom_action_12 = 2131427374;
        public static int accessibility_custom_action_13 = 2131427375;
        public static int accessibility_custom_action_14 = 2131427376;
        public static int accessibility_custom_action_15 = 2131427377;
        public static int accessibility_custom_action_16 = 2131427378;
        public static int accessibility_custom_action_17 = 2131427379;
        public static int accessibility_custom_action_18 = 2131427380;
        public static int accessibility_custom_action_19 = 2131427381;
        public static int accessibility_custom_action_2 = 2131427382;
        public static int accessibility_custom_action_20 = 2131427383;
        public static int accessibility_custom_action_21 = 2131427384;
        public static int accessibility_custom_action_22 = 2131427385;
        public static int accessibility_custom_action_23 = 2131427386;
        public static int accessibility_custom_action_24 = 2131427387;
        public static int accessibility_custom_action_25 = 2131427388;
        public static int accessibility_custom_action_26 = 2131427389;
        public static int accessibility_custom_action_27 = 2131427390;
        public static int accessibility_custom_action_28 = 2131427391;
        public static int accessibility_custom_action_29 = 2131427392;
        public static int accessibility_custom_action_3 = 2131427393;
        public static int accessibility_custom_action_30 = 2131427394;
        public static int accessibility_custom_action_31 = 2131427395;
        public static int accessibility_custom_action_4 = 2131427396;
        public static int accessibility_custom_action_5 = 2131427397;
        public static int accessibility_custom_action_6 = 2131427398;
        public static int accessibility_custom_action_7 = 2131427399;
        public static int accessibility_custom_action_8 = 2131427400;
        public static int accessibility_custom_action_9 = 2131427401;
        public static int action0 = 2131427405;
        public static int action_container = 2131427416;
        public static int action_divider = 2131427418;
        public static int action_image = 2131427419;
        public static int action_text = 2131427425;
        public static int actions = 2131427426;
        public static int async = 2131427493;
        public static int auto = 2131427496;
        public static int blocking = 2131427549;
        public static int bottom = 2131427550;
        public static int cancel_action = 2131427661;
        public static int chronometer = 2131427690;
        public static int dialog_button = 2131427921;
        public static int edit_text_id = 2131427996;
        public static int end = 2131428004;
        public static int end_padder = 2131428006;
        public static int forever = 2131428111;
        public static int hide_ime_id = 2131428201;
        public static int icon = 2131428220;
        public static int icon_group = 2131428224;
        public static int info = 2131428250;
        public static int italic = 2131428257;
        public static int left = 2131428309;
        public static int line1 = 2131428319;
        public static int line3 = 2131428320;
        public static int media_actions = 2131428394;
        public static int none = 2131428522;
        public static int normal = 2131428523;
        public static int notification_background = 2131428525;
        public static int notification_main_column = 2131428526;
        public static int notification_main_column_container = 2131428527;
        public static int right = 2131428777;
        public static int right_icon = 2131428780;
        public static int right_side = 2131428781;
        public static int standard = 2131428919;
        public static int start = 2131428920;
        public static int status_bar_latest_event_content = 2131428928;
        public static int tag_accessibility_actions = 2131428956;
        public static int tag_accessibility_clickable_spans = 2131428957;
        public static int tag_accessibility_heading = 2131428958;
        public static int tag_accessibility_pane_title = 2131428959;
        public static int tag_on_apply_window_listener = 2131428961;
        public static int tag_on_receive_content_listener = 2131428962;
        public static int tag_on_receive_content_mime_types = 2131428963;
        public static int tag_screen_reader_focusable = 2131428964;
        public static int tag_state_description = 2131428965;
        public static int tag_transition_group = 2131428967;
        public static int tag_unhandled_key_event_manager = 2131428968;
        public static int tag_unhandled_key_listeners = 2131428969;
        public static int tag_window_insets_animation_callback = 2131428970;
        public static int text = 2131428980;
        public static int text2 = 2131428981;
        public static int time = 2131429022;
        public static int title = 2131429025;
        public static int top = 2131429032;
        public static int view_tree_lifecycle_owner = 2131429237;
        public static int view_tree_view_model_store_owner = 2131429241;

        private ViewId() {
        }
    }

    @Instrumented
    public static final class string {
        public static int call_notification_answer_action = 2131952344;
        public static int call_notification_answer_video_action = 2131952345;
        public static int call_notification_decline_action = 2131952346;
        public static int call_notification_hang_up_action = 2131952347;
        public static int call_notification_incoming_text = 2131952348;
        public static int call_notification_ongoing_text = 2131952349;
        public static int call_notification_screening_text = 2131952350;
        public static int status_bar_notification_info_overflow = 2131956416;

        private string() {
        }
    }

    @Instrumented
    public static final class styleable {
        public static int[] CoordinatorLayout = {2130969386, 2130970000};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout = {16842931, 2130969403, 2130969404, 2130969405, 2130969454, 2130969467, 2130969468};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int[] Capability = {2130969826, 2130969911};
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968634, 2130969387};
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969216, 2130969226, 2130969227, 2130969228, 2130970255};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        private styleable() {
        }
    }
}
