package com.dorsania.wxj.fresco;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int actualImageScaleType = 2130968612;
        public static final int backgroundImage = 2130968630;
        public static final int fadeDuration = 2130968744;
        public static final int failureImage = 2130968745;
        public static final int failureImageScaleType = 2130968746;
        public static final int font = 2130968753;
        public static final int fontProviderAuthority = 2130968755;
        public static final int fontProviderCerts = 2130968756;
        public static final int fontProviderFetchStrategy = 2130968757;
        public static final int fontProviderFetchTimeout = 2130968758;
        public static final int fontProviderPackage = 2130968759;
        public static final int fontProviderQuery = 2130968760;
        public static final int fontStyle = 2130968761;
        public static final int fontWeight = 2130968762;
        public static final int overlayImage = 2130968921;
        public static final int placeholderImage = 2130968935;
        public static final int placeholderImageScaleType = 2130968936;
        public static final int pressedStateOverlayImage = 2130968942;
        public static final int progressBarAutoRotateInterval = 2130968947;
        public static final int progressBarImage = 2130968948;
        public static final int progressBarImageScaleType = 2130968949;
        public static final int retryImage = 2130968990;
        public static final int retryImageScaleType = 2130968991;
        public static final int roundAsCircle = 2130968997;
        public static final int roundBottomLeft = 2130968998;
        public static final int roundBottomRight = 2130968999;
        public static final int roundTopLeft = 2130969001;
        public static final int roundTopRight = 2130969002;
        public static final int roundWithOverlayColor = 2130969003;
        public static final int roundedCornerRadius = 2130969004;
        public static final int roundingBorderColor = 2130969005;
        public static final int roundingBorderPadding = 2130969006;
        public static final int roundingBorderWidth = 2130969007;
        public static final int viewAspectRatio = 2130969152;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099809;
        public static final int notification_icon_bg_color = 2131099810;
        public static final int notification_material_background_media_default_color = 2131099811;
        public static final int primary_text_default_material_dark = 2131099821;
        public static final int ripple_material_light = 2131099830;
        public static final int secondary_text_default_material_dark = 2131099832;
        public static final int secondary_text_default_material_light = 2131099833;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165398;
        public static final int notification_action_text_size = 2131165399;
        public static final int notification_big_circle_margin = 2131165400;
        public static final int notification_content_margin_start = 2131165401;
        public static final int notification_large_icon_height = 2131165402;
        public static final int notification_large_icon_width = 2131165403;
        public static final int notification_main_column_padding_top = 2131165404;
        public static final int notification_media_narrow_margin = 2131165405;
        public static final int notification_right_icon_size = 2131165406;
        public static final int notification_right_side_padding_top = 2131165407;
        public static final int notification_small_icon_background_padding = 2131165408;
        public static final int notification_small_icon_size_as_large = 2131165409;
        public static final int notification_subtext_size = 2131165410;
        public static final int notification_top_pad = 2131165411;
        public static final int notification_top_pad_large_text = 2131165412;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131231192;
        public static final int notification_bg = 2131231193;
        public static final int notification_bg_low = 2131231194;
        public static final int notification_bg_low_normal = 2131231195;
        public static final int notification_bg_low_pressed = 2131231196;
        public static final int notification_bg_normal = 2131231197;
        public static final int notification_bg_normal_pressed = 2131231198;
        public static final int notification_icon_background = 2131231199;
        public static final int notification_template_icon_bg = 2131231200;
        public static final int notification_template_icon_low_bg = 2131231201;
        public static final int notification_tile_bg = 2131231202;
        public static final int notify_panel_notification_icon_bg = 2131231204;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131296267;
        public static final int action_container = 2131296275;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        public static final int async = 2131296313;
        public static final int blocking = 2131296336;
        public static final int cancel_action = 2131296428;
        public static final int center = 2131296438;
        public static final int centerCrop = 2131296439;
        public static final int centerInside = 2131296440;
        public static final int chronometer = 2131296465;
        public static final int end_padder = 2131296534;
        public static final int fitCenter = 2131296683;
        public static final int fitEnd = 2131296684;
        public static final int fitStart = 2131296685;
        public static final int fitXY = 2131296686;
        public static final int focusCrop = 2131296710;
        public static final int forever = 2131296711;
        public static final int icon = 2131296791;
        public static final int icon_group = 2131296792;
        public static final int info = 2131296804;
        public static final int italic = 2131296812;
        public static final int line1 = 2131297045;
        public static final int line3 = 2131297048;
        public static final int media_actions = 2131297356;
        public static final int none = 2131297548;
        public static final int normal = 2131297549;
        public static final int notification_background = 2131297550;
        public static final int notification_main_column = 2131297551;
        public static final int notification_main_column_container = 2131297552;
        public static final int right_icon = 2131297735;
        public static final int right_side = 2131297737;
        public static final int status_bar_latest_event_content = 2131297880;
        public static final int text = 2131297956;
        public static final int text2 = 2131297957;
        public static final int time = 2131297967;
        public static final int title = 2131297968;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131427899;
        public static final int notification_action_tombstone = 2131427900;
        public static final int notification_media_action = 2131427901;
        public static final int notification_media_cancel_action = 2131427902;
        public static final int notification_template_big_media = 2131427903;
        public static final int notification_template_big_media_custom = 2131427904;
        public static final int notification_template_big_media_narrow = 2131427905;
        public static final int notification_template_big_media_narrow_custom = 2131427906;
        public static final int notification_template_custom_big = 2131427907;
        public static final int notification_template_icon_group = 2131427908;
        public static final int notification_template_lines_media = 2131427909;
        public static final int notification_template_media = 2131427910;
        public static final int notification_template_media_custom = 2131427911;
        public static final int notification_template_part_chronometer = 2131427912;
        public static final int notification_template_part_time = 2131427913;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131558442;
        public static final int status_bar_notification_info_overflow = 2131558742;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131624240;
        public static final int TextAppearance_Compat_Notification_Info = 2131624241;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624242;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624243;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624244;
        public static final int TextAppearance_Compat_Notification_Media = 2131624245;
        public static final int TextAppearance_Compat_Notification_Time = 2131624246;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624247;
        public static final int TextAppearance_Compat_Notification_Title = 2131624248;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624249;
        public static final int Widget_Compat_NotificationActionContainer = 2131624373;
        public static final int Widget_Compat_NotificationActionText = 2131624374;
    }

    public static final class styleable {
        private styleable() {}

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int GenericDraweeView_actualImageScaleType = 0;
        public static final int GenericDraweeView_backgroundImage = 1;
        public static final int GenericDraweeView_fadeDuration = 2;
        public static final int GenericDraweeView_failureImage = 3;
        public static final int GenericDraweeView_failureImageScaleType = 4;
        public static final int GenericDraweeView_overlayImage = 5;
        public static final int GenericDraweeView_placeholderImage = 6;
        public static final int GenericDraweeView_placeholderImageScaleType = 7;
        public static final int GenericDraweeView_pressedStateOverlayImage = 8;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 9;
        public static final int GenericDraweeView_progressBarImage = 10;
        public static final int GenericDraweeView_progressBarImageScaleType = 11;
        public static final int GenericDraweeView_retryImage = 12;
        public static final int GenericDraweeView_retryImageScaleType = 13;
        public static final int GenericDraweeView_roundAsCircle = 14;
        public static final int GenericDraweeView_roundBottomLeft = 15;
        public static final int GenericDraweeView_roundBottomRight = 16;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 19;
        public static final int GenericDraweeView_roundedCornerRadius = 20;
        public static final int GenericDraweeView_roundingBorderColor = 21;
        public static final int GenericDraweeView_roundingBorderPadding = 22;
        public static final int GenericDraweeView_roundingBorderWidth = 23;
        public static final int GenericDraweeView_viewAspectRatio = 24;
        public static final int[] FontFamily = new int[]{
                2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760
        };
        public static final int[] FontFamilyFont = new int[]{
                2130968753, 2130968761, 2130968762
        };
        public static final int[] GenericDraweeView = new int[]{
                2130968612, 2130968630, 2130968744, 2130968745, 2130968746, 2130968921, 2130968935, 2130968936, 2130968942, 2130968947, 2130968948, 2130968949, 2130968990, 2130968991, 2130968997, 2130968998, 2130968999, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969152
        };
    }
}
