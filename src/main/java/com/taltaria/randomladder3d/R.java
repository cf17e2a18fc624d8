package com.taltaria.randomladder3d;

public final class R {
  private R() {
  }

  public static final class color {
    public static int background = 2131034141;
    public static int base = 2131034146;
    public static int black = 2131034147;
    public static int blue = 2131034148;
    public static int button_color = 2131034159;
    public static int car_red = 2131034164;
    public static int dark_gray = 2131034180;
    public static int dark_yellow = 2131034181;
    public static int gray = 2131034228;
    public static int green = 2131034229;
    public static int highlight = 2131034230;
    public static int holo_blue_light = 2131034233;
    public static int icon_bg_color = 2131034234;
    public static int icon_color = 2131034235;
    public static int inner_color = 2131034236;
    public static int level1_color = 2131034237;
    public static int light_blue = 2131034238;
    public static int main_background = 2131034674;
    public static int member_bg_color = 2131034839;
    public static int menu_background = 2131034840;
    public static int outer_color1 = 2131034898;
    public static int outer_color2 = 2131034899;
    public static int progress = 2131034908;
    public static int progress_back = 2131034909;
    public static int progress_fore = 2131034910;
    public static int purple_200 = 2131034911;
    public static int purple_500 = 2131034912;
    public static int purple_700 = 2131034913;
    public static int red = 2131034914;
    public static int ripple = 2131034915;
    public static int ripple_background = 2131034916;
    public static int seekbar_line = 2131034923;
    public static int seekbar_progress = 2131034924;
    public static int shadow_color = 2131034925;
    public static int teal_200 = 2131034932;
    public static int teal_700 = 2131034933;
    public static int text_color = 2131034934;
    public static int transparent = 2131034937;
    public static int white = 2131034938;
    public static int yellow = 2131034939;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_underline = 2131165308;
    public static int border_gray = 2131165309;
    public static int border_gray_round = 2131165310;
    public static int circle_base = 2131165319;
    public static int circle_base_black = 2131165320;
    public static int color_picker = 2131165321;
    public static int ic_circle = 2131165355;
    public static int ic_edit = 2131165358;
    public static int ic_icon = 2131165359;
    public static int ic_ladder = 2131165361;
    public static int ic_launcher_background = 2131165362;
    public static int ic_launcher_foreground = 2131165363;
    public static int ic_list = 2131165364;
    public static int ic_list_pressed = 2131165365;
    public static int ic_one_touch = 2131165373;
    public static int ic_play = 2131165374;
    public static int ic_remove = 2131165375;
    public static int ic_reset = 2131165376;
    public static int ic_set = 2131165378;
    public static int ic_share = 2131165379;
    public static int ic_two_touch = 2131165380;
    public static int ic_updown = 2131165381;
    public static int ic_updown_pressed = 2131165382;
    public static int icon_shj = 2131165383;
    public static int ladder = 2131165385;
    public static int ladder_icon = 2131165386;
    public static int ripple_button = 2131165459;
    public static int seekbar = 2131165460;
    public static int seekbar_thumb1 = 2131165461;
    public static int selector_list = 2131165462;
    public static int selector_updown = 2131165463;
    public static int switch_thumb = 2131165464;
    public static int switch_track_off = 2131165465;
    public static int switch_track_on = 2131165466;
    public static int switch_track_selector = 2131165467;

    private drawable() {
    }
  }

  public static final class id {
    public static int adView = 2131230790;
    public static int autoTrackButton = 2131230810;
    public static int blackView = 2131230816;
    public static int cancelButton = 2131230831;
    public static int clearLadderButton = 2131230846;
    public static int clearPlayerButton = 2131230847;
    public static int clearWinnerButton = 2131230848;
    public static int colorPickerView = 2131230855;
    public static int colorSeekBar = 2131230856;
    public static int colorView = 2131230857;
    public static int confettiButton = 2131230859;
    public static int curtainOnButton = 2131230872;
    public static int editButton = 2131230911;
    public static int edit_handle = 2131230912;
    public static int highSpeed = 2131230953;
    public static int iconView = 2131230959;
    public static int imageView = 2131230966;
    public static int konfettiView = 2131230977;
    public static int layout = 2131230979;
    public static int lowSpeed = 2131230993;
    public static int main = 2131230995;
    public static int maxLadderView = 2131231021;
    public static int midSpeed = 2131231023;
    public static int movingSpeedGroup = 2131231033;
    public static int nameView = 2131231058;
    public static int newButton = 2131231069;
    public static int okButton = 2131231080;
    public static int openSourceView = 2131231083;
    public static int playAllButton = 2131231113;
    public static int playSingleButton = 2131231114;
    public static int playerView = 2131231115;
    public static int plusFiveLadderButton = 2131231116;
    public static int plusFivePlayerButton = 2131231117;
    public static int plusFiveWinnerButton = 2131231118;
    public static int plusOneLadderButton = 2131231119;
    public static int plusOnePlayerButton = 2131231120;
    public static int plusOneWinnerButton = 2131231121;
    public static int questionView = 2131231127;
    public static int radiusSeekBar = 2131231129;
    public static int recyclerView = 2131231132;
    public static int remove_handle = 2131231133;
    public static int resetButton = 2131231135;
    public static int resultButton = 2131231136;
    public static int saveButton = 2131231144;
    public static int setItem = 2131231168;
    public static int shareItem = 2131231169;
    public static int sizeLayout = 2131231177;
    public static int sizeView = 2131231178;
    public static int soundButton = 2131231186;
    public static int textView = 2131231232;
    public static int traceView = 2131231250;
    public static int upDownButton = 2131231266;
    public static int widthSeekBar = 2131231279;
    public static int winnerView = 2131231280;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_edit_winner = 2131427356;
    public static int activity_main = 2131427357;
    public static int activity_new_ladder = 2131427358;
    public static int activity_question = 2131427359;
    public static int activity_result = 2131427360;
    public static int activity_set_ladder = 2131427361;
    public static int activity_splash = 2131427362;
    public static int view_result = 2131427450;
    public static int view_single = 2131427451;
    public static int view_winner_list = 2131427452;

    private layout() {
    }
  }

  public static final class menu {
    public static int main_menu = 2131558400;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int third_party_license_metadata = 2131755009;
    public static int third_party_licenses = 2131755010;
    public static int tick = 2131755011;
    public static int win = 2131755012;
    public static int yes = 2131755013;

    private raw() {
    }
  }

  public static final class string {
    public static int app_full_name = 2131820572;
    public static int app_name = 2131820573;
    public static int auto_tracking_effect = 2131820575;
    public static int ball_speed = 2131820576;
    public static int banner_ad_unit_id = 2131820577;
    public static int banner_ad_unit_id_for_test = 2131820578;
    public static int cancel = 2131820592;
    public static int cl = 2131820596;
    public static int color = 2131820598;
    public static int confetti_effect = 2131820617;
    public static int date = 2131820618;
    public static int delete = 2131820619;
    public static int do_you_want_exit = 2131820620;
    public static int do_you_want_restart = 2131820621;
    public static int edit = 2131820622;
    public static int edit_winner_name = 2131820623;
    public static int fast = 2131820629;
    public static int ladder_color = 2131820633;
    public static int ladder_size = 2131820634;
    public static int max_ladder = 2131820676;
    public static int medium = 2131820677;
    public static int name = 2131820740;
    public static int new_ladder = 2131820741;
    public static int new_random_ladder = 2131820742;
    public static int no = 2131820743;
    public static int normal = 2131820745;
    public static int num_ladder_should_be_greater_than_three = 2131820746;
    public static int num_ladder_should_be_less_than_sixteen = 2131820747;
    public static int num_player_should_be_greater_than_two = 2131820748;
    public static int num_player_should_be_less_than_101 = 2131820749;
    public static int num_winner_should_be_greater_than_zero = 2131820750;
    public static int num_winner_should_be_less_than_player_num = 2131820751;
    public static int number_bad = 2131820752;
    public static int number_player = 2131820753;
    public static int ok = 2131820761;
    public static int one_to_100 = 2131820762;
    public static int one_to_99 = 2131820763;
    public static int open_source_license = 2131820764;
    public static int play_all = 2131820771;
    public static int play_single = 2131820772;
    public static int player = 2131820773;
    public static int please_enter_the_name = 2131820774;
    public static int plus_five = 2131820775;
    public static int plus_one = 2131820776;
    public static int popup_ad_appear_once_a_day = 2131820777;
    public static int popup_ad_unit_id = 2131820778;
    public static int popup_ad_unit_id_for_test = 2131820779;
    public static int question = 2131820781;
    public static int radius = 2131820782;
    public static int reset = 2131820783;
    public static int rotation = 2131820784;
    public static int save = 2131820792;
    public static int select_the_app = 2131820797;
    public static int set = 2131820798;
    public static int share = 2131820799;
    public static int slow = 2131820802;
    public static int sound_effect = 2131820803;
    public static int three_to_100 = 2131820805;
    public static int three_to_15 = 2131820806;
    public static int todo = 2131820807;
    public static int use_curtain = 2131820808;
    public static int width = 2131820809;
    public static int winner = 2131820810;
    public static int winner_color = 2131820811;
    public static int winners = 2131820812;
    public static int yes = 2131820813;
    public static int zoom_in_out = 2131820814;

    private string() {
    }
  }

  public static final class style {
    public static int ActionMenuTextAppearance = 2131886080;
    public static int CalenderViewCustom = 2131886368;
    public static int CalenderViewDateCustomText = 2131886369;
    public static int CalenderViewWeekCustomText = 2131886370;
    public static int MyCustomDialogStyle = 2131886394;
    public static int Style1 = 2131886488;
    public static int Theme_RandomLadder3D = 2131886715;
    public static int menu_text_style = 2131887214;
    public static int mySpinnerItemStyle = 2131887215;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;

    private xml() {
    }
  }
}
