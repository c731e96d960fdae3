package com.didi.sdk.logging.api;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 2130969007;

    public static final int fontProviderAuthority = 2130969009;

    public static final int fontProviderCerts = 2130969010;

    public static final int fontProviderFetchStrategy = 2130969011;

    public static final int fontProviderFetchTimeout = 2130969012;

    public static final int fontProviderPackage = 2130969013;

    public static final int fontProviderQuery = 2130969014;

    public static final int fontStyle = 2130969015;

    public static final int fontWeight = 2130969017;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131100618;

    public static final int notification_icon_bg_color = 2131100619;

    public static final int ripple_material_light = 2131100712;

    public static final int secondary_text_default_material_light = 2131100751;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131166674;

    public static final int compat_button_inset_vertical_material = 2131166675;

    public static final int compat_button_padding_horizontal_material = 2131166676;

    public static final int compat_button_padding_vertical_material = 2131166677;

    public static final int compat_control_corner_material = 2131166678;

    public static final int notification_action_icon_size = 2131167530;

    public static final int notification_action_text_size = 2131167531;

    public static final int notification_big_circle_margin = 2131167532;

    public static final int notification_content_margin_start = 2131167533;

    public static final int notification_large_icon_height = 2131167534;

    public static final int notification_large_icon_width = 2131167535;

    public static final int notification_main_column_padding_top = 2131167536;

    public static final int notification_media_narrow_margin = 2131167537;

    public static final int notification_right_icon_size = 2131167538;

    public static final int notification_right_side_padding_top = 2131167539;

    public static final int notification_small_icon_background_padding = 2131167540;

    public static final int notification_small_icon_size_as_large = 2131167541;

    public static final int notification_subtext_size = 2131167542;

    public static final int notification_top_pad = 2131167543;

    public static final int notification_top_pad_large_text = 2131167544;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131232197;

    public static final int notification_bg = 2131232198;

    public static final int notification_bg_low = 2131232199;

    public static final int notification_bg_low_normal = 2131232200;

    public static final int notification_bg_low_pressed = 2131232201;

    public static final int notification_bg_normal = 2131232202;

    public static final int notification_bg_normal_pressed = 2131232203;

    public static final int notification_icon_background = 2131232204;

    public static final int notification_template_icon_bg = 2131232205;

    public static final int notification_template_icon_low_bg = 2131232206;

    public static final int notification_tile_bg = 2131232207;

    public static final int notify_panel_notification_icon_bg = 2131232209;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 2131296339;

    public static final int action_divider = 2131296341;

    public static final int action_image = 2131296342;

    public static final int action_text = 2131296349;

    public static final int actions = 2131296351;

    public static final int async = 2131296413;

    public static final int blocking = 2131296455;

    public static final int chronometer = 2131296633;

    public static final int forever = 2131297120;

    public static final int icon = 2131297234;

    public static final int icon_group = 2131297238;

    public static final int info = 2131297404;

    public static final int italic = 2131297415;

    public static final int line1 = 2131297559;

    public static final int line3 = 2131297560;

    public static final int normal = 2131297993;

    public static final int notification_background = 2131298001;

    public static final int notification_main_column = 2131298002;

    public static final int notification_main_column_container = 2131298003;

    public static final int right_icon = 2131298270;

    public static final int right_side = 2131298273;

    public static final int text = 2131298631;

    public static final int text2 = 2131298632;

    public static final int time = 2131298673;

    public static final int title = 2131298692;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361820;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131493436;

    public static final int notification_action_tombstone = 2131493437;

    public static final int notification_template_custom_big = 2131493444;

    public static final int notification_template_icon_group = 2131493445;

    public static final int notification_template_part_chronometer = 2131493449;

    public static final int notification_template_part_time = 2131493450;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131757074;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131821011;

    public static final int TextAppearance_Compat_Notification_Info = 2131821012;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131821014;

    public static final int TextAppearance_Compat_Notification_Time = 2131821017;

    public static final int TextAppearance_Compat_Notification_Title = 2131821019;

    public static final int Widget_Compat_NotificationActionContainer = 2131821203;

    public static final int Widget_Compat_NotificationActionText = 2131821204;

    private style() {}
  }

  public static final class styleable {
    public static final int[] FontFamily = {
      2130969009,
      2130969010,
      2130969011,
      2130969012,
      2130969013,
      2130969014
    };

    public static final int[] FontFamilyFont = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969007,
      2130969015,
      2130969016,
      2130969017,
      2130969775
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    private styleable() {}
  }
}
