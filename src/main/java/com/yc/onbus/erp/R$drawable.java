/*
 * Maps each drawable name to a fixed int through one public static final int field per name, with
 * no methods, no mutable state and no required call order, so other code simply reads a field by
 * name. Each value is exactly one more than the value of the field above it, so the 612 values run
 * without a gap from 2131230726 to 2131231337. The names climb in plain character order, and no
 * two names share a number, so any value in that range leads back to exactly one name.
 */
package com.yc.onbus.erp;

/**
 * Marking the class final blocks subclassing. Every field is a static final int set from a
 * literal, so each is a compile-time constant: the compiler copies the number into any class that
 * reads it, and a class built against an older copy of this table keeps the old numbers until it
 * is rebuilt. The same property lets these names serve as case labels in a switch over an int,
 * which non-constant fields could not.
 */
public final class R$drawable {
	/**
	 * Lowest value in the table. Subtracting 2131230726 from any constant below gives its
	 * zero-based position in the list, so this field is position 0 and the last field, at
	 * 2131231337, is position 611, which makes 612 entries.
	 */
	public final static int __picker_bg_dialog = 2131230726;
	public final static int __picker_bg_material_item = 2131230727;
	public final static int __picker_camera = 2131230728;
	public final static int __picker_checkbox_bg = 2131230729;
	/**
	 * Within the __picker_ names, ordering is by character at the first difference:
	 * __picker_checkbox_bg (2131230729) precedes __picker_checkbox_marked (2131230730), which
	 * precedes __picker_checkbox_n (2131230731), because b, m and n come in that order.
	 */
	public final static int __picker_checkbox_marked = 2131230730;
	public final static int __picker_checkbox_n = 2131230731;
	public final static int __picker_delete = 2131230732;
	public final static int __picker_ic_broken_image_black_48dp = 2131230733;
	public final static int __picker_ic_camera_n = 2131230734;
	public final static int __picker_ic_camera_p = 2131230735;
	public final static int __picker_ic_delete_black_24dp = 2131230736;
	public final static int __picker_ic_delete_n = 2131230737;
	public final static int __picker_ic_delete_p = 2131230738;
	public final static int __picker_ic_gf_triangle_arrow = 2131230739;
	public final static int __picker_ic_photo_black_48dp = 2131230740;
	/**
	 * A name that is a prefix of another sorts first, so __picker_item_dialog_selector takes
	 * 2131230741 ahead of its _bottom variant at 2131230742 and its _top variant at 2131230743.
	 */
	public final static int __picker_item_dialog_selector = 2131230741;
	public final static int __picker_item_dialog_selector_bottom = 2131230742;
	public final static int __picker_item_dialog_selector_top = 2131230743;
	public final static int __picker_photo_bg = 2131230744;
	/**
	 * The abc_ names come after every __picker_ name because the underscore (character code 95)
	 * sorts below the lowercase letters (97 and up). Worked offset: abc_ab_share_pack_mtrl_alpha
	 * is 2131230745, and 2131230745 − 2131230726 = 19, so it is position 19.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2131230745;
	public final static int abc_action_bar_item_background_material = 2131230746;
	public final static int abc_btn_borderless_material = 2131230747;
	/**
	 * abc_btn_check_material (2131230748) comes before abc_btn_check_material_anim (2131230749)
	 * because it is a prefix of that name. Both come before abc_btn_check_to_on_mtrl_000
	 * (2131230750) because m sorts below t after the shared abc_btn_check_ stem.
	 */
	public final static int abc_btn_check_material = 2131230748;
	public final static int abc_btn_check_material_anim = 2131230749;
	public final static int abc_btn_check_to_on_mtrl_000 = 2131230750;
	public final static int abc_btn_check_to_on_mtrl_015 = 2131230751;
	public final static int abc_btn_colored_material = 2131230752;
	public final static int abc_btn_default_mtrl_shape = 2131230753;
	public final static int abc_btn_radio_material = 2131230754;
	public final static int abc_btn_radio_material_anim = 2131230755;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2131230756;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2131230757;
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230758;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230759;
	public final static int abc_cab_background_internal_bg = 2131230760;
	public final static int abc_cab_background_top_material = 2131230761;
	public final static int abc_cab_background_top_mtrl_alpha = 2131230762;
	public final static int abc_control_background_material = 2131230763;
	public final static int abc_dialog_material_background = 2131230764;
	public final static int abc_edit_text_material = 2131230765;
	/**
	 * The abc_ic_ run starts here at 2131230766 and ends with abc_ic_voice_search_api_material at
	 * 2131230784, 19 entries in all. abc_item_background_holo_dark follows at 2131230785 because
	 * after abc_i the letter c sorts below t.
	 */
	public final static int abc_ic_ab_back_material = 2131230766;
	public final static int abc_ic_arrow_drop_right_black_24dp = 2131230767;
	public final static int abc_ic_clear_material = 2131230768;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230769;
	public final static int abc_ic_go_search_api_material = 2131230770;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230771;
	public final static int abc_ic_menu_cut_mtrl_alpha = 2131230772;
	public final static int abc_ic_menu_overflow_material = 2131230773;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230774;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230775;
	public final static int abc_ic_menu_share_mtrl_alpha = 2131230776;
	public final static int abc_ic_search_api_material = 2131230777;
	public final static int abc_ic_star_black_16dp = 2131230778;
	public final static int abc_ic_star_black_36dp = 2131230779;
	public final static int abc_ic_star_black_48dp = 2131230780;
	public final static int abc_ic_star_half_black_16dp = 2131230781;
	public final static int abc_ic_star_half_black_36dp = 2131230782;
	public final static int abc_ic_star_half_black_48dp = 2131230783;
	public final static int abc_ic_voice_search_api_material = 2131230784;
	public final static int abc_item_background_holo_dark = 2131230785;
	public final static int abc_item_background_holo_light = 2131230786;
	/**
	 * abc_list_divider_material (2131230787) sorts ahead of abc_list_divider_mtrl_alpha
	 * (2131230788) because, after the shared m, a comes before t.
	 */
	public final static int abc_list_divider_material = 2131230787;
	public final static int abc_list_divider_mtrl_alpha = 2131230788;
	public final static int abc_list_focused_holo = 2131230789;
	public final static int abc_list_longpressed_holo = 2131230790;
	public final static int abc_list_pressed_holo_dark = 2131230791;
	public final static int abc_list_pressed_holo_light = 2131230792;
	/**
	 * The three abc_list_selector_ pairs sort by the word after selector_, giving background (b)
	 * at 2131230793–2131230794, then disabled (d) at 2131230795–2131230796, then holo (h) at
	 * 2131230797–2131230798, with _dark before _light in each pair.
	 */
	public final static int abc_list_selector_background_transition_holo_dark = 2131230793;
	public final static int abc_list_selector_background_transition_holo_light = 2131230794;
	public final static int abc_list_selector_disabled_holo_dark = 2131230795;
	public final static int abc_list_selector_disabled_holo_light = 2131230796;
	public final static int abc_list_selector_holo_dark = 2131230797;
	public final static int abc_list_selector_holo_light = 2131230798;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230799;
	public final static int abc_popup_background_mtrl_mult = 2131230800;
	public final static int abc_ratingbar_indicator_material = 2131230801;
	public final static int abc_ratingbar_material = 2131230802;
	public final static int abc_ratingbar_small_material = 2131230803;
	public final static int abc_scrubber_control_off_mtrl_alpha = 2131230804;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230805;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230806;
	public final static int abc_scrubber_primary_mtrl_alpha = 2131230807;
	public final static int abc_scrubber_track_mtrl_alpha = 2131230808;
	public final static int abc_seekbar_thumb_material = 2131230809;
	public final static int abc_seekbar_tick_mark_material = 2131230810;
	public final static int abc_seekbar_track_material = 2131230811;
	public final static int abc_spinner_mtrl_am_alpha = 2131230812;
	public final static int abc_spinner_textfield_background_material = 2131230813;
	public final static int abc_switch_thumb_material = 2131230814;
	public final static int abc_switch_track_mtrl_alpha = 2131230815;
	public final static int abc_tab_indicator_material = 2131230816;
	public final static int abc_tab_indicator_mtrl_alpha = 2131230817;
	public final static int abc_text_cursor_material = 2131230818;
	public final static int abc_text_select_handle_left_mtrl_dark = 2131230819;
	public final static int abc_text_select_handle_left_mtrl_light = 2131230820;
	public final static int abc_text_select_handle_middle_mtrl_dark = 2131230821;
	public final static int abc_text_select_handle_middle_mtrl_light = 2131230822;
	public final static int abc_text_select_handle_right_mtrl_dark = 2131230823;
	public final static int abc_text_select_handle_right_mtrl_light = 2131230824;
	public final static int abc_textfield_activated_mtrl_alpha = 2131230825;
	public final static int abc_textfield_default_mtrl_alpha = 2131230826;
	public final static int abc_textfield_search_activated_mtrl_alpha = 2131230827;
	public final static int abc_textfield_search_default_mtrl_alpha = 2131230828;
	public final static int abc_textfield_search_material = 2131230829;
	public final static int abc_vector_test = 2131230830;
	/**
	 * add_photo is the first name after the abc_ run, at 2131230831, which is position 105.
	 * Because neighbouring values differ by exactly one, no unused integer lies between any two
	 * existing entries.
	 */
	public final static int add_photo = 2131230831;
	public final static int already_read = 2131230832;
	public final static int already_read_pressed = 2131230833;
	public final static int app_logo = 2131230834;
	public final static int app_theme_bg_round_corner = 2131230835;
	public final static int arrow_down_black = 2131230836;
	public final static int arrow_down_gray = 2131230837;
	public final static int arrow_down_light_blue = 2131230838;
	public final static int arrow_down_narrow = 2131230839;
	public final static int arrow_down_triangle = 2131230840;
	public final static int arrow_left = 2131230841;
	public final static int arrow_left_white = 2131230842;
	public final static int arrow_right = 2131230843;
	public final static int arrow_right_black = 2131230844;
	public final static int arrow_up = 2131230845;
	public final static int arrow_up_light_blue = 2131230846;
	public final static int arrow_up_narrow = 2131230847;
	public final static int avd_hide_password = 2131230848;
	public final static int avd_show_password = 2131230849;
	/**
	 * back (2131230850) precedes background_selector (2131230851) because it is a prefix of that
	 * name. bg_light_blue_gray_border follows at 2131230852 because after b the letter a sorts
	 * below g.
	 */
	public final static int back = 2131230850;
	public final static int background_selector = 2131230851;
	public final static int bg_light_blue_gray_border = 2131230852;
	public final static int bg_red_btn = 2131230853;
	public final static int bg_white_gray_border = 2131230854;
	public final static int black_bg_corner = 2131230855;
	public final static int black_bg_white_border = 2131230856;
	public final static int blue_bg_corner = 2131230857;
	public final static int blue_bg_small_corner = 2131230858;
	public final static int blue_circle = 2131230859;
	public final static int blue_circle_100 = 2131230860;
	public final static int bottom_line = 2131230861;
	/**
	 * The btn_ names follow bottom_line because o sorts below t after the shared b. They hold
	 * 2131230862 to 2131230869, and button_clock_in_selector then takes 2131230870 because t sorts
	 * below u.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131230862;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230863;
	public final static int btn_checkbox_unchecked_mtrl = 2131230864;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230865;
	public final static int btn_radio_off_mtrl = 2131230866;
	public final static int btn_radio_off_to_on_mtrl_animation = 2131230867;
	public final static int btn_radio_on_mtrl = 2131230868;
	public final static int btn_radio_on_to_off_mtrl_animation = 2131230869;
	public final static int button_clock_in_selector = 2131230870;
	public final static int button_corner_rectangle_normal = 2131230871;
	public final static int button_corner_rectangle_pressed = 2131230872;
	public final static int button_corner_rectangle_selector = 2131230873;
	public final static int button_login = 2131230874;
	public final static int button_schedule_edit_selector = 2131230875;
	public final static int button_selector = 2131230876;
	public final static int button_selector_app_theme = 2131230877;
	public final static int calc_ic_backspace = 2131230878;
	public final static int circle_black = 2131230879;
	public final static int circle_lighter_gray = 2131230880;
	public final static int circle_white = 2131230881;
	public final static int cv_bg_material = 2131230882;
	/**
	 * daka_button_shape, dark_gray_bg_round_corner and dash_line take 2131230883, 2131230884 and
	 * 2131230885, ordered by their third letters k, r and s.
	 */
	public final static int daka_button_shape = 2131230883;
	public final static int dark_gray_bg_round_corner = 2131230884;
	public final static int dash_line = 2131230885;
	public final static int dash_line_gray = 2131230886;
	public final static int dash_line_vertical = 2131230887;
	public final static int dash_line_vertical_gray = 2131230888;
	public final static int design_bottom_navigation_item_background = 2131230889;
	public final static int design_fab_background = 2131230890;
	public final static int design_ic_visibility = 2131230891;
	public final static int design_ic_visibility_off = 2131230892;
	public final static int design_password_eye = 2131230893;
	public final static int design_snackbar_background = 2131230894;
	public final static int dot_background = 2131230895;
	public final static int error_pic = 2131230896;
	public final static int error_png = 2131230897;
	public final static int file_choice = 2131230898;
	public final static int file_no_selection = 2131230899;
	public final static int file_picker_def = 2131230900;
	public final static int file_picker_delete = 2131230901;
	public final static int file_picker_excle = 2131230902;
	public final static int file_picker_folder = 2131230903;
	public final static int file_picker_pdf = 2131230904;
	public final static int file_picker_ppt = 2131230905;
	public final static int file_picker_txt = 2131230906;
	public final static int file_picker_word = 2131230907;
	public final static int fingerprint_icon = 2131230908;
	public final static int flash_off = 2131230909;
	public final static int flash_on = 2131230910;
	public final static int gallery_album_overlay = 2131230911;
	public final static int gray_bg_corner = 2131230912;
	public final static int gray_bg_round_corner = 2131230913;
	public final static int gray_border_bg_corner = 2131230914;
	/**
	 * The ic_0003 to ic_0105 names are compared as text, not as numbers. Their four-digit
	 * zero-padded suffixes make the text order match the numeric order of the digits. These 46
	 * entries take 2131230915 through 2131230960, a span of 45 as the one-step rule requires.
	 */
	public final static int ic_0003 = 2131230915;
	public final static int ic_0005 = 2131230916;
	public final static int ic_0007 = 2131230917;
	public final static int ic_0008 = 2131230918;
	public final static int ic_0010 = 2131230919;
	public final static int ic_0012 = 2131230920;
	public final static int ic_0014 = 2131230921;
	public final static int ic_0017 = 2131230922;
	public final static int ic_0018 = 2131230923;
	public final static int ic_0020 = 2131230924;
	public final static int ic_0026 = 2131230925;
	public final static int ic_0027 = 2131230926;
	public final static int ic_0028 = 2131230927;
	public final static int ic_0029 = 2131230928;
	public final static int ic_0030 = 2131230929;
	public final static int ic_0033 = 2131230930;
	public final static int ic_0034 = 2131230931;
	public final static int ic_0038 = 2131230932;
	public final static int ic_0041 = 2131230933;
	public final static int ic_0045 = 2131230934;
	public final static int ic_0046 = 2131230935;
	public final static int ic_0047 = 2131230936;
	public final static int ic_0048 = 2131230937;
	public final static int ic_0050 = 2131230938;
	public final static int ic_0052 = 2131230939;
	public final static int ic_0053 = 2131230940;
	public final static int ic_0055 = 2131230941;
	public final static int ic_0056 = 2131230942;
	public final static int ic_0060 = 2131230943;
	public final static int ic_0061 = 2131230944;
	public final static int ic_0064 = 2131230945;
	public final static int ic_0066 = 2131230946;
	public final static int ic_0067 = 2131230947;
	public final static int ic_0068 = 2131230948;
	public final static int ic_0070 = 2131230949;
	public final static int ic_0071 = 2131230950;
	public final static int ic_0072 = 2131230951;
	public final static int ic_0073 = 2131230952;
	public final static int ic_0076 = 2131230953;
	public final static int ic_0077 = 2131230954;
	public final static int ic_0078 = 2131230955;
	public final static int ic_0087 = 2131230956;
	public final static int ic_0096 = 2131230957;
	public final static int ic_0098 = 2131230958;
	public final static int ic_0101 = 2131230959;
	public final static int ic_0105 = 2131230960;
	/**
	 * ic_add follows the digit-suffixed names because digits (codes 48–57) sort below letters.
	 * Worked offset: 2131230961 − 2131230726 = 235, so it is position 235.
	 */
	public final static int ic_add = 2131230961;
	public final static int ic_add_black = 2131230962;
	public final static int ic_add_blue = 2131230963;
	public final static int ic_add_detail = 2131230964;
	public final static int ic_add_item = 2131230965;
	public final static int ic_add_rectangle = 2131230966;
	public final static int ic_add_round = 2131230967;
	public final static int ic_add_small_gray = 2131230968;
	public final static int ic_add_white = 2131230969;
	public final static int ic_already_pay = 2131230970;
	public final static int ic_arrow_down_round = 2131230971;
	public final static int ic_arrow_left = 2131230972;
	public final static int ic_arrow_right = 2131230973;
	public final static int ic_arrow_up = 2131230974;
	public final static int ic_arrow_up_round = 2131230975;
	public final static int ic_attributed_text = 2131230976;
	public final static int ic_calculator = 2131230977;
	public final static int ic_calendar = 2131230978;
	public final static int ic_calendar_black_24dp = 2131230979;
	public final static int ic_camera = 2131230980;
	public final static int ic_cancel_round = 2131230981;
	public final static int ic_chat_green = 2131230982;
	public final static int ic_check_blue = 2131230983;
	public final static int ic_check_blue_one = 2131230984;
	public final static int ic_check_gray = 2131230985;
	public final static int ic_check_pay = 2131230986;
	public final static int ic_circle_border_gray = 2131230987;
	public final static int ic_circle_not_select = 2131230988;
	public final static int ic_circle_select = 2131230989;
	public final static int ic_clear = 2131230990;
	public final static int ic_clear_black_24dp = 2131230991;
	public final static int ic_clear_hollow = 2131230992;
	public final static int ic_clear_pic = 2131230993;
	/**
	 * The eleven ic_clock_in names run from 2131230994 to 2131231004. ic_clock_in_no_rule
	 * (2131230997) precedes ic_clock_in_not_select (2131230998) because the underscore after no
	 * sorts below t.
	 */
	public final static int ic_clock_in = 2131230994;
	public final static int ic_clock_in_early_alert = 2131230995;
	public final static int ic_clock_in_finish = 2131230996;
	public final static int ic_clock_in_no_rule = 2131230997;
	public final static int ic_clock_in_not_select = 2131230998;
	public final static int ic_clock_in_out_success = 2131230999;
	public final static int ic_clock_in_record = 2131231000;
	public final static int ic_clock_in_refresh = 2131231001;
	public final static int ic_clock_in_rule_not_select = 2131231002;
	public final static int ic_clock_in_setting = 2131231003;
	public final static int ic_clock_in_statistic_not_select = 2131231004;
	/**
	 * ic_close comes after all the ic_clock_in names because, after the shared ic_clo, c sorts
	 * below s. It takes 2131231005, the next value after 2131231004.
	 */
	public final static int ic_close = 2131231005;
	public final static int ic_close_red = 2131231006;
	public final static int ic_close_round = 2131231007;
	public final static int ic_close_white = 2131231008;
	public final static int ic_close_white_hollow = 2131231009;
	public final static int ic_company = 2131231010;
	public final static int ic_company_location = 2131231011;
	public final static int ic_confirm = 2131231012;
	public final static int ic_copy = 2131231013;
	public final static int ic_copy_inventory = 2131231014;
	public final static int ic_delete = 2131231015;
	public final static int ic_delete_inventory = 2131231016;
	public final static int ic_deselect_all = 2131231017;
	public final static int ic_detail = 2131231018;
	public final static int ic_doc_code = 2131231019;
	public final static int ic_down = 2131231020;
	public final static int ic_down_1 = 2131231021;
	public final static int ic_edit = 2131231022;
	public final static int ic_edit_black_24dp = 2131231023;
	public final static int ic_equal_black = 2131231024;
	public final static int ic_equal_white = 2131231025;
	public final static int ic_file = 2131231026;
	public final static int ic_filter = 2131231027;
	public final static int ic_first_inventory = 2131231028;
	public final static int ic_folder_close = 2131231029;
	public final static int ic_folder_open = 2131231030;
	public final static int ic_form_id = 2131231031;
	public final static int ic_form_type = 2131231032;
	/**
	 * The ic_grater_ names keep their spelling as it stands. ic_grater_or_equal_white (2131231035)
	 * precedes ic_grater_white (2131231036) because o sorts below w.
	 */
	public final static int ic_grater_black = 2131231033;
	public final static int ic_grater_or_equal_black = 2131231034;
	public final static int ic_grater_or_equal_white = 2131231035;
	public final static int ic_grater_white = 2131231036;
	public final static int ic_info = 2131231037;
	public final static int ic_keyboard_arrow_left_black_24dp = 2131231038;
	public final static int ic_keyboard_arrow_right_black_24dp = 2131231039;
	public final static int ic_last_inventory = 2131231040;
	public final static int ic_less_black = 2131231041;
	public final static int ic_less_or_equal_black = 2131231042;
	public final static int ic_less_or_equal_white = 2131231043;
	public final static int ic_less_white = 2131231044;
	public final static int ic_link = 2131231045;
	public final static int ic_link_left = 2131231046;
	public final static int ic_list = 2131231047;
	public final static int ic_location = 2131231048;
	public final static int ic_login_logo = 2131231049;
	public final static int ic_logistics = 2131231050;
	public final static int ic_logistics_dot = 2131231051;
	public final static int ic_logistics_dot_line = 2131231052;
	public final static int ic_logistics_dot_top = 2131231053;
	public final static int ic_map_location = 2131231054;
	public final static int ic_matching = 2131231055;
	public final static int ic_menu_arrow_down_black_24dp = 2131231056;
	public final static int ic_menu_arrow_up_black_24dp = 2131231057;
	public final static int ic_menu_none = 2131231058;
	public final static int ic_minus = 2131231059;
	public final static int ic_more = 2131231060;
	public final static int ic_more_black = 2131231061;
	public final static int ic_more_round = 2131231062;
	public final static int ic_more_white = 2131231063;
	public final static int ic_mtrl_checked_circle = 2131231064;
	public final static int ic_mtrl_chip_checked_black = 2131231065;
	public final static int ic_mtrl_chip_checked_circle = 2131231066;
	public final static int ic_mtrl_chip_close_circle = 2131231067;
	public final static int ic_new = 2131231068;
	public final static int ic_next_inventory = 2131231069;
	public final static int ic_not_pay = 2131231070;
	public final static int ic_not_pay_new = 2131231071;
	public final static int ic_not_select_white = 2131231072;
	public final static int ic_open = 2131231073;
	public final static int ic_open_inventory = 2131231074;
	public final static int ic_order_select = 2131231075;
	public final static int ic_out_of_range_location = 2131231076;
	public final static int ic_password = 2131231077;
	public final static int ic_pay_failed = 2131231078;
	public final static int ic_pay_success = 2131231079;
	/**
	 * ic_pay_type_abc (2131231080) sorts ahead of ic_payment_code (2131231081) because the
	 * underscore after ic_pay is below m. For the same reason ic_pay_failed and ic_pay_success
	 * (2131231078, 2131231079) come just before it.
	 */
	public final static int ic_pay_type_abc = 2131231080;
	public final static int ic_payment_code = 2131231081;
	public final static int ic_pin = 2131231082;
	public final static int ic_place_order = 2131231083;
	public final static int ic_play = 2131231084;
	public final static int ic_play_icon = 2131231085;
	public final static int ic_plus = 2131231086;
	public final static int ic_previous_inventory = 2131231087;
	public final static int ic_print = 2131231088;
	public final static int ic_print_black = 2131231089;
	public final static int ic_qr_code = 2131231090;
	public final static int ic_reduce = 2131231091;
	public final static int ic_relation = 2131231092;
	public final static int ic_remind_normal = 2131231093;
	public final static int ic_remind_pressed = 2131231094;
	public final static int ic_remove = 2131231095;
	public final static int ic_resume = 2131231096;
	public final static int ic_revoke = 2131231097;
	public final static int ic_scan = 2131231098;
	public final static int ic_scan_tip = 2131231099;
	public final static int ic_scan_type_one = 2131231100;
	public final static int ic_scan_type_two = 2131231101;
	public final static int ic_search = 2131231102;
	public final static int ic_search_black = 2131231103;
	public final static int ic_search_white = 2131231104;
	public final static int ic_select = 2131231105;
	public final static int ic_select_all = 2131231106;
	public final static int ic_select_round = 2131231107;
	public final static int ic_select_white = 2131231108;
	/**
	 * ic_serial_number (2131231109) and ic_serial_number_1 (2131231110) differ only by a trailing
	 * suffix. The shorter name sorts first as a prefix of the longer.
	 */
	public final static int ic_serial_number = 2131231109;
	public final static int ic_serial_number_1 = 2131231110;
	public final static int ic_setting_white = 2131231111;
	public final static int ic_share = 2131231112;
	public final static int ic_shopping_cart = 2131231113;
	public final static int ic_shopping_cart_black = 2131231114;
	public final static int ic_shopping_cart_color = 2131231115;
	public final static int ic_subtract_round = 2131231116;
	public final static int ic_switch = 2131231117;
	public final static int ic_tick_white = 2131231118;
	public final static int ic_tips = 2131231119;
	public final static int ic_top_bubble = 2131231120;
	public final static int ic_up = 2131231121;
	public final static int ic_up_1 = 2131231122;
	public final static int ic_user = 2131231123;
	public final static int ic_user_location = 2131231124;
	/**
	 * The three ic_user names show underscore ordering: ic_user (2131231123), then
	 * ic_user_location (2131231124), then ic_username (2131231125), because an underscore sorts
	 * below n.
	 */
	public final static int ic_username = 2131231125;
	public final static int ic_verify_already = 2131231126;
	public final static int ic_verify_chat = 2131231127;
	public final static int ic_verify_notice = 2131231128;
	public final static int ic_verify_waiting = 2131231129;
	public final static int ic_wechat = 2131231130;
	public final static int ic_wechat_green = 2131231131;
	public final static int ic_wifi = 2131231132;
	/**
	 * icon_file_doc (2131231133) comes after every ic_ name, the last being ic_wifi at 2131231132,
	 * because the underscore in ic_ sorts below the o in icon.
	 */
	public final static int icon_file_doc = 2131231133;
	public final static int icon_file_pdf = 2131231134;
	public final static int icon_file_ppt = 2131231135;
	public final static int icon_file_unknown = 2131231136;
	public final static int icon_file_xls = 2131231137;
	public final static int image_placeholder = 2131231138;
	public final static int index_normal = 2131231139;
	public final static int index_pressed = 2131231140;
	public final static int item_schedule_edit_selector_can_not_select = 2131231141;
	public final static int item_schedule_edit_selector_not_select = 2131231142;
	public final static int item_schedule_edit_selector_select = 2131231143;
	/**
	 * The seven names that share this prefix take 2131231144 through 2131231150. The ones with ic
	 * after the prefix come before the richpush one because i sorts below r.
	 */
	public final static int jpush_ic_action_cancle = 2131231144;
	public final static int jpush_ic_action_close = 2131231145;
	public final static int jpush_ic_action_close2 = 2131231146;
	public final static int jpush_ic_richpush_actionbar_back = 2131231147;
	public final static int jpush_ic_richpush_actionbar_divider = 2131231148;
	public final static int jpush_richpush_btn_selector = 2131231149;
	public final static int jpush_richpush_progressbar = 2131231150;
	public final static int light_blue_bg_corner = 2131231151;
	public final static int light_gray_bg_big_corner = 2131231152;
	public final static int light_gray_bg_round_corner = 2131231153;
	/**
	 * me_normal and me_pressed (2131231154, 2131231155) precede message_normal (2131231156)
	 * because the underscore after me sorts below s.
	 */
	public final static int me_normal = 2131231154;
	public final static int me_pressed = 2131231155;
	public final static int message_normal = 2131231156;
	public final static int message_pressed = 2131231157;
	public final static int mtrl_dialog_background = 2131231158;
	public final static int mtrl_dropdown_arrow = 2131231159;
	public final static int mtrl_ic_arrow_drop_down = 2131231160;
	public final static int mtrl_ic_arrow_drop_up = 2131231161;
	public final static int mtrl_ic_cancel = 2131231162;
	public final static int mtrl_ic_error = 2131231163;
	public final static int mtrl_popupmenu_background = 2131231164;
	public final static int mtrl_popupmenu_background_dark = 2131231165;
	public final static int mtrl_tabs_default_indicator = 2131231166;
	public final static int navigation_empty_icon = 2131231167;
	public final static int no_read = 2131231168;
	public final static int no_read_pressed = 2131231169;
	/**
	 * The eleven notification_ names take 2131231170 through 2131231180.
	 * notify_panel_notification_icon_bg follows at 2131231181 because, after the shared notif, i
	 * sorts below y.
	 */
	public final static int notification_action_background = 2131231170;
	public final static int notification_bg = 2131231171;
	public final static int notification_bg_low = 2131231172;
	public final static int notification_bg_low_normal = 2131231173;
	public final static int notification_bg_low_pressed = 2131231174;
	public final static int notification_bg_normal = 2131231175;
	public final static int notification_bg_normal_pressed = 2131231176;
	public final static int notification_icon_background = 2131231177;
	public final static int notification_template_icon_bg = 2131231178;
	public final static int notification_template_icon_low_bg = 2131231179;
	public final static int notification_tile_bg = 2131231180;
	public final static int notify_panel_notification_icon_bg = 2131231181;
	public final static int pay_button_selector = 2131231182;
	public final static int pay_red_bg_round_corner = 2131231183;
	/**
	 * The picture_ prefix covers 74 entries, the largest single prefix group here, from 2131231184
	 * to 2131231257; 2131231257 − 2131231184 = 73 matches 74 consecutive values.
	 */
	public final static int picture_album_bg = 2131231184;
	public final static int picture_anim_progress = 2131231185;
	public final static int picture_audio_placeholder = 2131231186;
	public final static int picture_btn_bottom_selector = 2131231187;
	public final static int picture_btn_left_bottom_selector = 2131231188;
	public final static int picture_btn_left_false = 2131231189;
	public final static int picture_btn_left_true = 2131231190;
	public final static int picture_btn_music_shape = 2131231191;
	public final static int picture_btn_right_bottom_selector = 2131231192;
	public final static int picture_btn_right_false = 2131231193;
	public final static int picture_btn_right_true = 2131231194;
	public final static int picture_check_green = 2131231195;
	public final static int picture_checkbox_selector = 2131231196;
	public final static int picture_dialog_custom_bg = 2131231197;
	public final static int picture_dialog_shadow = 2131231198;
	public final static int picture_gif_tag = 2131231199;
	/**
	 * The picture_ic_ names (2131231200–2131231203) sort before every picture_icon_ name (from
	 * 2131231204) because the underscore after ic is below o.
	 */
	public final static int picture_ic_camera = 2131231200;
	public final static int picture_ic_flash_auto = 2131231201;
	public final static int picture_ic_flash_off = 2131231202;
	public final static int picture_ic_flash_on = 2131231203;
	public final static int picture_icon_arrow_down = 2131231204;
	public final static int picture_icon_arrow_up = 2131231205;
	public final static int picture_icon_audio = 2131231206;
	public final static int picture_icon_audio_bg = 2131231207;
	public final static int picture_icon_back = 2131231208;
	public final static int picture_icon_black_delete = 2131231209;
	public final static int picture_icon_blue_org_normal = 2131231210;
	public final static int picture_icon_camera = 2131231211;
	public final static int picture_icon_check = 2131231212;
	public final static int picture_icon_checked = 2131231213;
	public final static int picture_icon_close = 2131231214;
	public final static int picture_icon_data_error = 2131231215;
	public final static int picture_icon_def = 2131231216;
	public final static int picture_icon_def_qq = 2131231217;
	public final static int picture_icon_delete = 2131231218;
	public final static int picture_icon_delete_photo = 2131231219;
	public final static int picture_icon_grey_org_normal = 2131231220;
	public final static int picture_icon_more = 2131231221;
	public final static int picture_icon_no_data = 2131231222;
	public final static int picture_icon_org_normal = 2131231223;
	public final static int picture_icon_org_selected = 2131231224;
	public final static int picture_icon_placeholder = 2131231225;
	public final static int picture_icon_progress = 2131231226;
	/**
	 * picture_icon_sel (2131231227) and picture_icon_sel_qq (2131231228) come before
	 * picture_icon_shadow_bg (2131231229) because e sorts below h after the shared s.
	 */
	public final static int picture_icon_sel = 2131231227;
	public final static int picture_icon_sel_qq = 2131231228;
	public final static int picture_icon_shadow_bg = 2131231229;
	public final static int picture_icon_video = 2131231230;
	public final static int picture_icon_video_play = 2131231231;
	public final static int picture_icon_warning = 2131231232;
	public final static int picture_icon_wechat_check = 2131231233;
	public final static int picture_icon_wechat_down = 2131231234;
	public final static int picture_icon_wechat_up = 2131231235;
	public final static int picture_image_placeholder = 2131231236;
	public final static int picture_item_select_bg = 2131231237;
	public final static int picture_layer_progress = 2131231238;
	public final static int picture_num_oval = 2131231239;
	public final static int picture_orange_oval = 2131231240;
	public final static int picture_original_blue_checkbox = 2131231241;
	public final static int picture_original_checkbox = 2131231242;
	public final static int picture_original_wechat_checkbox = 2131231243;
	public final static int picture_original_wechat_normal = 2131231244;
	public final static int picture_original_wechat_selected = 2131231245;
	public final static int picture_preview_gallery_border_bg = 2131231246;
	public final static int picture_sb_thumb = 2131231247;
	public final static int picture_seek_bar_thumb_normal = 2131231248;
	public final static int picture_seek_bar_thumb_pressed = 2131231249;
	public final static int picture_send_button_bg = 2131231250;
	public final static int picture_send_button_default_bg = 2131231251;
	public final static int picture_view_normal = 2131231252;
	public final static int picture_view_press = 2131231253;
	public final static int picture_wechat_num_oval_normal = 2131231254;
	public final static int picture_wechat_num_oval_selected = 2131231255;
	public final static int picture_wechat_num_selector = 2131231256;
	public final static int picture_wechat_select_cb = 2131231257;
	public final static int pink_bg_red_corner = 2131231258;
	public final static int pink_circle = 2131231259;
	public final static int pink_red_bg_corner = 2131231260;
	public final static int pop_edit_background = 2131231261;
	/**
	 * pop_edit_background (2131231261) precedes the popup_ names because the underscore after pop
	 * sorts below u.
	 */
	public final static int popup_background_rectangle7 = 2131231262;
	public final static int popup_window_bg_big_corner = 2131231263;
	public final static int popup_window_bg_corner = 2131231264;
	public final static int popup_window_bg_corner_bottom = 2131231265;
	public final static int popup_window_bg_corner_top = 2131231266;
	/**
	 * popupwindow_shape (2131231267) follows the five popup_window_ names (2131231262–2131231266),
	 * since the underscore in popup_ sorts below the w in popupw.
	 */
	public final static int popupwindow_shape = 2131231267;
	public final static int portrait = 2131231268;
	public final static int red_bg_round_right_corner = 2131231269;
	public final static int red_circle = 2131231270;
	public final static int red_circle_half_transparent_bg = 2131231271;
	public final static int scan_warehousing_blue_bg_corner = 2131231272;
	public final static int section_header_detail = 2131231273;
	public final static int section_header_process = 2131231274;
	public final static int section_header_sec_form = 2131231275;
	public final static int selector_bg_button_transparent = 2131231276;
	public final static int selector_pickerview_btn = 2131231277;
	public final static int setting_hole = 2131231278;
	public final static int shape_bg_white = 2131231279;
	public final static int sku_selector = 2131231280;
	public final static int spring_dot_background = 2131231281;
	public final static int spring_dot_stroke_background = 2131231282;
	public final static int stat_sys_third_app_notify = 2131231283;
	public final static int switch_close_icon = 2131231284;
	public final static int switch_open_icon = 2131231285;
	public final static int tab_gray = 2131231286;
	public final static int tab_white = 2131231287;
	public final static int test_custom_background = 2131231288;
	public final static int tooltip_frame_dark = 2131231289;
	public final static int tooltip_frame_light = 2131231290;
	public final static int transparent_bg_red_border = 2131231291;
	public final static int transparent_bg_white_border = 2131231292;
	/**
	 * These twelve names share one prefix and take 2131231293 through 2131231304. ucrop_ic_crop
	 * (2131231294) precedes ucrop_ic_cross (2131231295) because p sorts below s.
	 */
	public final static int ucrop_ic_angle = 2131231293;
	public final static int ucrop_ic_crop = 2131231294;
	public final static int ucrop_ic_cross = 2131231295;
	public final static int ucrop_ic_done = 2131231296;
	public final static int ucrop_ic_next = 2131231297;
	public final static int ucrop_ic_reset = 2131231298;
	public final static int ucrop_ic_rotate = 2131231299;
	public final static int ucrop_ic_scale = 2131231300;
	public final static int ucrop_shadow_upside = 2131231301;
	public final static int ucrop_vector_ic_crop = 2131231302;
	public final static int ucrop_vector_loader = 2131231303;
	public final static int ucrop_vector_loader_animated = 2131231304;
	/**
	 * The six names with this prefix run from 2131231305 to 2131231310. Their order follows the
	 * word after the prefix: btn, cancel, third, update.
	 */
	public final static int upsdk_btn_emphasis_normal_layer = 2131231305;
	public final static int upsdk_cancel_bg = 2131231306;
	public final static int upsdk_cancel_normal = 2131231307;
	public final static int upsdk_cancel_pressed_bg = 2131231308;
	public final static int upsdk_third_download_bg = 2131231309;
	public final static int upsdk_update_all_button = 2131231310;
	/**
	 * white (2131231311) sorts ahead of all 22 white_bg_ names (2131231312–2131231333) as their
	 * shared prefix. white_circle_80 and white_circle_gray_border follow because b sorts below c.
	 */
	public final static int white = 2131231311;
	public final static int white_bg_big_corner = 2131231312;
	public final static int white_bg_black_border_corner = 2131231313;
	public final static int white_bg_black_border_round_corner = 2131231314;
	public final static int white_bg_black_border_small_corner = 2131231315;
	public final static int white_bg_blue_border = 2131231316;
	public final static int white_bg_blue_corner = 2131231317;
	public final static int white_bg_blue_wide_border = 2131231318;
	public final static int white_bg_dark_gray_corner = 2131231319;
	public final static int white_bg_large_corner = 2131231320;
	public final static int white_bg_light_blue_corner = 2131231321;
	public final static int white_bg_light_gray_corner = 2131231322;
	public final static int white_bg_orange_border = 2131231323;
	public final static int white_bg_orange_corner = 2131231324;
	public final static int white_bg_red_border = 2131231325;
	public final static int white_bg_red_border_corner = 2131231326;
	/**
	 * white_bg_red_border_round_corner (2131231327) precedes white_bg_round_corner (2131231328)
	 * because, after the shared r, e sorts below o.
	 */
	public final static int white_bg_red_border_round_corner = 2131231327;
	public final static int white_bg_round_corner = 2131231328;
	public final static int white_bg_round_left_gray_corner = 2131231329;
	public final static int white_bg_scan_warehousing_blue_corner = 2131231330;
	public final static int white_bg_small_corner = 2131231331;
	public final static int white_bg_top_round_corner = 2131231332;
	public final static int white_circle_80 = 2131231333;
	public final static int white_circle_gray_border = 2131231334;
	public final static int worm_dot_background = 2131231335;
	public final static int worm_dot_stroke_background = 2131231336;
	/**
	 * Highest value in the table, at position 611. It stays well inside int range: 2147483647 −
	 * 2131231337 = 16252310, so every constant here is a positive int.
	 */
	public final static int yellow_bg_corner = 2131231337;
}
