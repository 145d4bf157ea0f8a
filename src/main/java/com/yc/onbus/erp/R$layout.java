/*
 * Maps layout names to distinct int ids held as public static final constants, so other code can
 * name a layout through a checked Java identifier instead of a raw number. The class has no
 * methods and no instance state, and callers only read its fields statically. Values start at
 * 0x7f0c0000 and rise by exactly one per field in the listed order, which is the character order
 * of the names, and end at 0x7f0c023c, so all 573 ids differ. Every field is a compile-time
 * constant, so Java copies its value into each class that reads it, and those classes see a
 * changed value only after they are recompiled themselves.
 */
package com.yc.onbus.erp;

/**
 * The class is final and every member is a static constant, so there is nothing to subclass or
 * instantiate for. Since each field is a compile-time constant, it can serve as a case label in a
 * switch, and two labels in one switch can never clash, because no two fields here share a value.
 */
public final class R$layout {
    /**
     * The __picker_ names come first because '_' (0x5F) sorts before every lowercase letter, so
     * this group takes the ten lowest values, 0x7f0c0000 through 0x7f0c0009. A field's offset from
     * 0x7f0c0000 equals the number of fields listed before it, which is zero here.
     */
    public static final int __picker_activity_photo_pager = 0x7f0c0000;
    public static final int __picker_activity_photo_picker = 0x7f0c0001;
    /**
     * __picker_dialog_photo_pager (0x7f0c0002) and __picker_activity_photo_pager (0x7f0c0000)
     * share a suffix but sit two apart. The values encode order only, so no id can be worked out
     * from a related name by arithmetic.
     */
    public static final int __picker_dialog_photo_pager = 0x7f0c0002;
    public static final int __picker_fragment_photo_picker = 0x7f0c0003;
    public static final int __picker_item_dialog = 0x7f0c0004;
    public static final int __picker_item_directory = 0x7f0c0005;
    public static final int __picker_item_photo = 0x7f0c0006;
    public static final int __picker_picker_fragment_image_pager = 0x7f0c0007;
    public static final int __picker_picker_item_pager = 0x7f0c0008;
    public static final int __picker_toolbar = 0x7f0c0009;
    /**
     * The abc_ group holds 28 fields, 0x7f0c000a to 0x7f0c0025, because 0x25 minus 0x0a is 27 and
     * the inclusive end adds one. It sits between __picker_ and activity_ because its second
     * letter 'b' sorts before the 'c' of activity_.
     */
    public static final int abc_action_bar_title_item = 0x7f0c000a;
    public static final int abc_action_bar_up_container = 0x7f0c000b;
    public static final int abc_action_menu_item_layout = 0x7f0c000c;
    public static final int abc_action_menu_layout = 0x7f0c000d;
    public static final int abc_action_mode_bar = 0x7f0c000e;
    public static final int abc_action_mode_close_item_material = 0x7f0c000f;
    public static final int abc_activity_chooser_view = 0x7f0c0010;
    /**
     * abc_activity_chooser_view_list_item directly follows abc_activity_chooser_view because a
     * name that is a prefix of a longer one sorts first, which gives 0x7f0c0010 and then
     * 0x7f0c0011.
     */
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0011;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0012;
    public static final int abc_alert_dialog_material = 0x7f0c0013;
    public static final int abc_alert_dialog_title_material = 0x7f0c0014;
    public static final int abc_cascading_menu_item_layout = 0x7f0c0015;
    public static final int abc_dialog_title_material = 0x7f0c0016;
    public static final int abc_expanded_menu_layout = 0x7f0c0017;
    public static final int abc_list_menu_item_checkbox = 0x7f0c0018;
    public static final int abc_list_menu_item_icon = 0x7f0c0019;
    public static final int abc_list_menu_item_layout = 0x7f0c001a;
    public static final int abc_list_menu_item_radio = 0x7f0c001b;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c001c;
    public static final int abc_popup_menu_item_layout = 0x7f0c001d;
    public static final int abc_screen_content_include = 0x7f0c001e;
    public static final int abc_screen_simple = 0x7f0c001f;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0020;
    public static final int abc_screen_toolbar = 0x7f0c0021;
    /**
     * The digit in abc_search_dropdown_item_icons_2line has no effect on its place against
     * abc_search_view. The two names already part at 'd' versus 'v', so the dropdown field takes
     * 0x22 and the view field 0x23.
     */
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0022;
    public static final int abc_search_view = 0x7f0c0023;
    public static final int abc_select_dialog_material = 0x7f0c0024;
    public static final int abc_tooltip = 0x7f0c0025;
    /**
     * With 143 fields, from 0x7f0c0026 to 0x7f0c00b4, activity_ is the second largest group: 0xb4
     * minus 0x26 is 0x8e, or 142, plus one. activity_about receives 0x26, which is 38, because the
     * 10 __picker_ fields and 28 abc_ fields come before it.
     */
    public static final int activity_about = 0x7f0c0026;
    public static final int activity_account_management = 0x7f0c0027;
    public static final int activity_ai_chart = 0x7f0c0028;
    public static final int activity_ai_chart_add_up_list = 0x7f0c0029;
    public static final int activity_apply_system_linking = 0x7f0c002a;
    public static final int activity_binding_enterprise = 0x7f0c002b;
    public static final int activity_card_daily = 0x7f0c002c;
    public static final int activity_card_detail = 0x7f0c002d;
    public static final int activity_chat_online = 0x7f0c002e;
    /**
     * activity_client_detail_clock_in (0x2f) sits among the client names and away from the
     * clock_in block that starts at 0x33, because "cli" sorts before "clo" ('i' before 'o').
     * Grouping by shared words in the middle of a name does not affect position.
     */
    public static final int activity_client_detail_clock_in = 0x7f0c002f;
    public static final int activity_client_detail_order = 0x7f0c0030;
    public static final int activity_client_detail_radar = 0x7f0c0031;
    public static final int activity_client_search = 0x7f0c0032;
    /**
     * The 30 activity_clock_in_ fields run without a gap from 0x7f0c0033 to 0x7f0c0050 (0x50 minus
     * 0x33 is 29, plus one). Inside the block, the remaining suffix decides order, for example
     * _class_detail at 0x36, _class_list at 0x37 and _class_select at 0x38, following d, l, s.
     */
    public static final int activity_clock_in_advanced_setting = 0x7f0c0033;
    public static final int activity_clock_in_assist_manage = 0x7f0c0034;
    public static final int activity_clock_in_break_deduction = 0x7f0c0035;
    public static final int activity_clock_in_class_detail = 0x7f0c0036;
    public static final int activity_clock_in_class_list = 0x7f0c0037;
    public static final int activity_clock_in_class_select = 0x7f0c0038;
    public static final int activity_clock_in_commute_detil = 0x7f0c0039;
    public static final int activity_clock_in_date = 0x7f0c003a;
    public static final int activity_clock_in_detail = 0x7f0c003b;
    public static final int activity_clock_in_location_detail = 0x7f0c003c;
    public static final int activity_clock_in_location_list = 0x7f0c003d;
    /**
     * activity_clock_in_main (0x3e) is a different field from fragment_clock_in_main (0x7f0c00ed),
     * 175 apart. The compiler accepts either name wherever an int is expected, so only the chosen
     * name decides which layout id a caller passes.
     */
    public static final int activity_clock_in_main = 0x7f0c003e;
    public static final int activity_clock_in_out_info = 0x7f0c003f;
    public static final int activity_clock_in_out_record = 0x7f0c0040;
    public static final int activity_clock_in_person_list = 0x7f0c0041;
    public static final int activity_clock_in_person_select = 0x7f0c0042;
    public static final int activity_clock_in_record = 0x7f0c0043;
    public static final int activity_clock_in_remark = 0x7f0c0044;
    public static final int activity_clock_in_remind = 0x7f0c0045;
    public static final int activity_clock_in_report_person_list = 0x7f0c0046;
    public static final int activity_clock_in_rule_edit = 0x7f0c0047;
    public static final int activity_clock_in_rule_more = 0x7f0c0048;
    public static final int activity_clock_in_rule_name = 0x7f0c0049;
    public static final int activity_clock_in_setting = 0x7f0c004a;
    public static final int activity_clock_in_statistic_month = 0x7f0c004b;
    public static final int activity_clock_in_time_detail = 0x7f0c004c;
    public static final int activity_clock_in_time_list = 0x7f0c004d;
    public static final int activity_clock_in_usual_device = 0x7f0c004e;
    public static final int activity_clock_in_wifi_detail = 0x7f0c004f;
    public static final int activity_clock_in_wifi_list = 0x7f0c0050;
    public static final int activity_company_list = 0x7f0c0051;
    public static final int activity_doc = 0x7f0c0052;
    /**
     * The eight activity_empower_ fields occupy 0x53 to 0x5a. activity_empower_access comes before
     * _changed, _client_list and the others by plain character order ('a' < 'c'), not by any
     * feature grouping.
     */
    public static final int activity_empower_access = 0x7f0c0053;
    public static final int activity_empower_changed = 0x7f0c0054;
    public static final int activity_empower_client_list = 0x7f0c0055;
    public static final int activity_empower_client_relate = 0x7f0c0056;
    public static final int activity_empower_supplier_list = 0x7f0c0057;
    public static final int activity_empower_supplier_relate = 0x7f0c0058;
    public static final int activity_empower_system_list = 0x7f0c0059;
    public static final int activity_empower_unbind = 0x7f0c005a;
    public static final int activity_endisable_service = 0x7f0c005b;
    public static final int activity_fast_open = 0x7f0c005c;
    public static final int activity_feedback = 0x7f0c005d;
    public static final int activity_file_picker = 0x7f0c005e;
    public static final int activity_finger_login = 0x7f0c005f;
    public static final int activity_fingerprint_setting = 0x7f0c0060;
    public static final int activity_flexible_attendance = 0x7f0c0061;
    public static final int activity_form_list = 0x7f0c0062;
    public static final int activity_form_tree = 0x7f0c0063;
    /**
     * The activity_formtype_ names are ordered by character, not by number. _497_detail (0x75)
     * follows _38_chart (0x74) because '4' sorts after '3', and _detail (0x78) falls after
     * _497_list (0x77) because letters sort after digits. Counting from 0x64 to 0x78 gives 21 such
     * fields.
     */
    public static final int activity_formtype_01 = 0x7f0c0064;
    public static final int activity_formtype_02 = 0x7f0c0065;
    public static final int activity_formtype_05 = 0x7f0c0066;
    public static final int activity_formtype_07 = 0x7f0c0067;
    public static final int activity_formtype_09 = 0x7f0c0068;
    public static final int activity_formtype_10 = 0x7f0c0069;
    public static final int activity_formtype_15_detail = 0x7f0c006a;
    public static final int activity_formtype_15_list = 0x7f0c006b;
    public static final int activity_formtype_15_subsidiary = 0x7f0c006c;
    public static final int activity_formtype_17 = 0x7f0c006d;
    /**
     * activity_formtype_18 (0x6e) comes before _18_chart (0x6f), which comes before _18_chart_new
     * (0x70), because each name is a prefix of the next one. Shorter names that prefix others
     * always take the lower value in this list.
     */
    public static final int activity_formtype_18 = 0x7f0c006e;
    public static final int activity_formtype_18_chart = 0x7f0c006f;
    public static final int activity_formtype_18_chart_new = 0x7f0c0070;
    public static final int activity_formtype_20 = 0x7f0c0071;
    public static final int activity_formtype_30 = 0x7f0c0072;
    public static final int activity_formtype_38 = 0x7f0c0073;
    public static final int activity_formtype_38_chart = 0x7f0c0074;
    /**
     * _497_detail_new (0x76) directly follows _497_detail (0x75). That placement comes only from
     * sorting, and no field records that the two are related.
     */
    public static final int activity_formtype_497_detail = 0x7f0c0075;
    public static final int activity_formtype_497_detail_new = 0x7f0c0076;
    public static final int activity_formtype_497_list = 0x7f0c0077;
    public static final int activity_formtype_detail = 0x7f0c0078;
    public static final int activity_goods_detail = 0x7f0c0079;
    public static final int activity_goods_search = 0x7f0c007a;
    public static final int activity_goods_sort = 0x7f0c007b;
    public static final int activity_help_doc = 0x7f0c007c;
    public static final int activity_help_doc_detail = 0x7f0c007d;
    public static final int activity_history_detail = 0x7f0c007e;
    public static final int activity_history_list = 0x7f0c007f;
    public static final int activity_holiday_or_special_day = 0x7f0c0080;
    public static final int activity_leave_late_and_come_late = 0x7f0c0081;
    public static final int activity_location_search = 0x7f0c0082;
    /**
     * activity_login_new (0x83) falls between activity_location_search (0x82) and
     * activity_logistics_info (0x84): "loc" sorts before "log", and "login" before "logis" at 'n'
     * versus 's'.
     */
    public static final int activity_login_new = 0x7f0c0083;
    public static final int activity_logistics_info = 0x7f0c0084;
    public static final int activity_main = 0x7f0c0085;
    public static final int activity_manage_authority = 0x7f0c0086;
    public static final int activity_media_details = 0x7f0c0087;
    public static final int activity_message_reminding = 0x7f0c0088;
    public static final int activity_on_or_off_duty_time_limit_select = 0x7f0c0089;
    public static final int activity_overtime_duration_edit = 0x7f0c008a;
    public static final int activity_overtime_rule = 0x7f0c008b;
    /**
     * The four activity_pay names run 0x8c to 0x8f. The bare activity_pay comes first because it
     * is a prefix of _bill, _home and _result, which then follow in b, h, r order.
     */
    public static final int activity_pay = 0x7f0c008c;
    public static final int activity_pay_bill = 0x7f0c008d;
    public static final int activity_pay_home = 0x7f0c008e;
    public static final int activity_pay_result = 0x7f0c008f;
    /**
     * activity_photo (0x90) and activity_photo_pager (0x91) are separate from
     * __picker_activity_photo_pager (0x00) and from fragment_photo_picker (0x104). Similar names
     * say nothing about how close their values are.
     */
    public static final int activity_photo = 0x7f0c0090;
    public static final int activity_photo_pager = 0x7f0c0091;
    public static final int activity_place_order = 0x7f0c0092;
    public static final int activity_place_order_goods_detail = 0x7f0c0093;
    public static final int activity_place_order_search = 0x7f0c0094;
    public static final int activity_privacy_agreement = 0x7f0c0095;
    public static final int activity_radar_main = 0x7f0c0096;
    public static final int activity_reason_edit = 0x7f0c0097;
    public static final int activity_register = 0x7f0c0098;
    public static final int activity_remind_home = 0x7f0c0099;
    public static final int activity_remind_setting = 0x7f0c009a;
    /**
     * activity_scan_ex_warehousing (0x9b) and activity_scan_warehousing (0x9c) both come before
     * activity_scanner (0x9d), because at the fifth character of that word '_' sorts before 'n'.
     * That puts the scan_ and scanner_ warehousing pairs three apart.
     */
    public static final int activity_scan_ex_warehousing = 0x7f0c009b;
    public static final int activity_scan_warehousing = 0x7f0c009c;
    public static final int activity_scanner = 0x7f0c009d;
    public static final int activity_scanner_ex_warehousing = 0x7f0c009e;
    public static final int activity_scanner_payment_code = 0x7f0c009f;
    public static final int activity_scanner_place_order = 0x7f0c00a0;
    public static final int activity_scanner_scan = 0x7f0c00a1;
    public static final int activity_scanner_warehousing = 0x7f0c00a2;
    /**
     * The four activity_schedule_ fields (0xa3 to 0xa6) read cycle_detail, cycle_list, edit,
     * setting, which is pure character order. Nothing about how the screens relate to one another
     * is encoded.
     */
    public static final int activity_schedule_cycle_detail = 0x7f0c00a3;
    public static final int activity_schedule_cycle_list = 0x7f0c00a4;
    public static final int activity_schedule_edit = 0x7f0c00a5;
    public static final int activity_schedule_setting = 0x7f0c00a6;
    public static final int activity_search = 0x7f0c00a7;
    public static final int activity_second_menu = 0x7f0c00a8;
    public static final int activity_shopping_cart = 0x7f0c00a9;
    public static final int activity_simple_input = 0x7f0c00aa;
    public static final int activity_start_page = 0x7f0c00ab;
    public static final int activity_start_up = 0x7f0c00ac;
    public static final int activity_switch_document = 0x7f0c00ad;
    public static final int activity_system_setting = 0x7f0c00ae;
    public static final int activity_take_photo_and_face_recognition = 0x7f0c00af;
    public static final int activity_update_clock_in_info = 0x7f0c00b0;
    /**
     * activity_verify (0xb1), _verify_list (0xb2) and _verify_search (0xb3) form a prefix chain
     * like the formtype one. activity_working_days_select ends the activity_ group at 0xb4.
     */
    public static final int activity_verify = 0x7f0c00b1;
    public static final int activity_verify_list = 0x7f0c00b2;
    public static final int activity_verify_search = 0x7f0c00b3;
    public static final int activity_working_days_select = 0x7f0c00b4;
    /**
     * Five single names sit between the activity_ and design_ groups: center_marker_info through
     * cv_week_bar, at 0x7f0c00b5 to 0x7f0c00b9. cv_ follows custom_ because the second letter 'v'
     * sorts after 'u'.
     */
    public static final int center_marker_info = 0x7f0c00b5;
    public static final int common_tip_dialog = 0x7f0c00b6;
    public static final int custom_dialog = 0x7f0c00b7;
    public static final int cv_layout_calendar_view = 0x7f0c00b8;
    public static final int cv_week_bar = 0x7f0c00b9;
    /**
     * The 15 design_ fields span 0x7f0c00ba to 0x7f0c00c8, since 0xc8 minus 0xba is 14, plus one.
     * design_navigation_item (0xc1) precedes its _header, _separator and _subheader forms because
     * it is their shared prefix.
     */
    public static final int design_bottom_navigation_item = 0x7f0c00ba;
    public static final int design_bottom_sheet_dialog = 0x7f0c00bb;
    public static final int design_layout_snackbar = 0x7f0c00bc;
    public static final int design_layout_snackbar_include = 0x7f0c00bd;
    public static final int design_layout_tab_icon = 0x7f0c00be;
    public static final int design_layout_tab_text = 0x7f0c00bf;
    public static final int design_menu_item_action_area = 0x7f0c00c0;
    public static final int design_navigation_item = 0x7f0c00c1;
    public static final int design_navigation_item_header = 0x7f0c00c2;
    public static final int design_navigation_item_separator = 0x7f0c00c3;
    public static final int design_navigation_item_subheader = 0x7f0c00c4;
    public static final int design_navigation_menu = 0x7f0c00c5;
    public static final int design_navigation_menu_item = 0x7f0c00c6;
    public static final int design_text_input_end_icon = 0x7f0c00c7;
    public static final int design_text_input_start_icon = 0x7f0c00c8;
    /**
     * The 27 dialog_ fields fill 0x7f0c00c9 to 0x7f0c00e3. The four dialog_bottom_select_ names
     * come first and run empower, file, map, photo, by the letter after the shared stem.
     */
    public static final int dialog_bottom_select_empower_layout = 0x7f0c00c9;
    public static final int dialog_bottom_select_file_layout = 0x7f0c00ca;
    public static final int dialog_bottom_select_map_layout = 0x7f0c00cb;
    public static final int dialog_bottom_select_photo_layout = 0x7f0c00cc;
    public static final int dialog_calc = 0x7f0c00cd;
    public static final int dialog_city_select = 0x7f0c00ce;
    public static final int dialog_clock_in_location_search = 0x7f0c00cf;
    public static final int dialog_clock_in_out_of_range = 0x7f0c00d0;
    public static final int dialog_clock_out_early = 0x7f0c00d1;
    public static final int dialog_common = 0x7f0c00d2;
    public static final int dialog_create_inventory = 0x7f0c00d3;
    public static final int dialog_document_qr_code = 0x7f0c00d4;
    /**
     * Here each _new variant lands one above its base: the bottom_window pair is at 0xd5 and 0xd6,
     * and the top_window pair at 0xd7 and 0xd8. That is sorting alone, and nothing else in the
     * class ties a pair together.
     */
    public static final int dialog_fragment_bottom_window_more_layout = 0x7f0c00d5;
    public static final int dialog_fragment_bottom_window_more_layout_new = 0x7f0c00d6;
    public static final int dialog_fragment_top_window_more_layout = 0x7f0c00d7;
    public static final int dialog_fragment_top_window_more_layout_new = 0x7f0c00d8;
    public static final int dialog_goods_resume_type_one = 0x7f0c00d9;
    public static final int dialog_goods_resume_type_two = 0x7f0c00da;
    public static final int dialog_list_select = 0x7f0c00db;
    public static final int dialog_no_title_full_screen_text = 0x7f0c00dc;
    public static final int dialog_normal_select = 0x7f0c00dd;
    public static final int dialog_privacy_agreement = 0x7f0c00de;
    public static final int dialog_progress = 0x7f0c00df;
    public static final int dialog_ref_product_list = 0x7f0c00e0;
    public static final int dialog_scan_tip = 0x7f0c00e1;
    public static final int dialog_set_goods_count = 0x7f0c00e2;
    public static final int dialog_verify = 0x7f0c00e3;
    /**
     * dot_layout (0xe4) is one of three names ending in dot_layout. spring_dot_layout (0x21e) and
     * worm_dot_layout (0x23c) sit far away because sorting starts from the first character.
     */
    public static final int dot_layout = 0x7f0c00e4;
    public static final int edit_list_dialog = 0x7f0c00e5;
    public static final int enhance_tab_layout = 0x7f0c00e6;
    public static final int fingerprint_verify_dialog = 0x7f0c00e7;
    /**
     * The 37 fragment_ fields take 0x7f0c00e8 to 0x7f0c010c. fragment_mine lands on 0x7f0c0100,
     * offset 256, meaning exactly 256 fields precede it. Crossing that boundary changes nothing
     * about how the values are assigned.
     */
    public static final int fragment_client_detail_ai_analysis_radar = 0x7f0c00e8;
    public static final int fragment_client_detail_data_radar = 0x7f0c00e9;
    public static final int fragment_client_detail_interact_radar = 0x7f0c00ea;
    public static final int fragment_client_detail_relevant_radar = 0x7f0c00eb;
    /**
     * fragment_clock_in_duty through fragment_clock_in_statistic hold 0xec to 0xf2.
     * fragment_clock_in_rule (0xef) comes before _rule_main and _rule_out because it prefixes
     * both.
     */
    public static final int fragment_clock_in_duty = 0x7f0c00ec;
    public static final int fragment_clock_in_main = 0x7f0c00ed;
    public static final int fragment_clock_in_out = 0x7f0c00ee;
    public static final int fragment_clock_in_rule = 0x7f0c00ef;
    public static final int fragment_clock_in_rule_main = 0x7f0c00f0;
    public static final int fragment_clock_in_rule_out = 0x7f0c00f1;
    public static final int fragment_clock_in_statistic = 0x7f0c00f2;
    public static final int fragment_doc_picker = 0x7f0c00f3;
    public static final int fragment_empower_system_client = 0x7f0c00f4;
    public static final int fragment_empower_system_supplier = 0x7f0c00f5;
    public static final int fragment_file_all = 0x7f0c00f6;
    public static final int fragment_file_normal = 0x7f0c00f7;
    public static final int fragment_form_type_497_item_form = 0x7f0c00f8;
    public static final int fragment_form_type_497_item_panel = 0x7f0c00f9;
    public static final int fragment_help_doc_common = 0x7f0c00fa;
    public static final int fragment_help_doc_home = 0x7f0c00fb;
    public static final int fragment_index = 0x7f0c00fc;
    public static final int fragment_media_folder_picker = 0x7f0c00fd;
    public static final int fragment_media_picker = 0x7f0c00fe;
    public static final int fragment_message = 0x7f0c00ff;
    public static final int fragment_mine = 0x7f0c0100;
    public static final int fragment_more = 0x7f0c0101;
    public static final int fragment_pay_bill_already_pay = 0x7f0c0102;
    public static final int fragment_pay_bill_not_pay = 0x7f0c0103;
    public static final int fragment_photo_picker = 0x7f0c0104;
    public static final int fragment_radar_console = 0x7f0c0105;
    public static final int fragment_radar_message = 0x7f0c0106;
    public static final int fragment_radar_mine = 0x7f0c0107;
    public static final int fragment_radar_popularize = 0x7f0c0108;
    public static final int fragment_radar_radar = 0x7f0c0109;
    public static final int fragment_remind = 0x7f0c010a;
    public static final int fragment_senior_search = 0x7f0c010b;
    public static final int fragment_simple_search = 0x7f0c010c;
    /**
     * hms_download_progress (0x10d) and include_pickerview_topbar (0x10e) separate the fragment_
     * and item_ groups: 'f' < 'h' < 'i', and "inc" sorts before "ite" at 'n' versus 't'.
     */
    public static final int hms_download_progress = 0x7f0c010d;
    public static final int include_pickerview_topbar = 0x7f0c010e;
    /**
     * With 158 fields, from 0x7f0c010f to 0x7f0c01ac, item_ is the largest group: 0x1ac minus
     * 0x10f is 0x9d, or 157, plus one. Names whose first character after item_ is a digit, such as
     * item_18_chart_linear_layout, come first because digits sort before letters.
     */
    public static final int item_18_chart_linear_layout = 0x7f0c010f;
    public static final int item_18_chart_select = 0x7f0c0110;
    public static final int item_add_clock_in_times_list = 0x7f0c0111;
    public static final int item_add_picture_list = 0x7f0c0112;
    public static final int item_ai_chart_add_up_list = 0x7f0c0113;
    public static final int item_assist_manage = 0x7f0c0114;
    public static final int item_capture_ex_warehousing = 0x7f0c0115;
    public static final int item_capture_warehousing = 0x7f0c0116;
    public static final int item_chat_online_left = 0x7f0c0117;
    public static final int item_chat_online_right = 0x7f0c0118;
    public static final int item_chat_online_target_list = 0x7f0c0119;
    public static final int item_client_detail_interact = 0x7f0c011a;
    public static final int item_client_order_list = 0x7f0c011b;
    public static final int item_client_search_list = 0x7f0c011c;
    /**
     * The 18 item_clock_in_ fields run 0x11d to 0x12e. item_clock_in_record_list (0x127) and
     * _record_list_new (0x128) sit next to each other because one is the other's prefix.
     */
    public static final int item_clock_in_break_deduction_list = 0x7f0c011d;
    public static final int item_clock_in_class_list = 0x7f0c011e;
    public static final int item_clock_in_class_select = 0x7f0c011f;
    public static final int item_clock_in_commute_detail = 0x7f0c0120;
    public static final int item_clock_in_location_list = 0x7f0c0121;
    public static final int item_clock_in_out_record_list = 0x7f0c0122;
    public static final int item_clock_in_out_remark_picture_list = 0x7f0c0123;
    public static final int item_clock_in_out_rule_list = 0x7f0c0124;
    public static final int item_clock_in_person_list = 0x7f0c0125;
    public static final int item_clock_in_person_select = 0x7f0c0126;
    public static final int item_clock_in_record_list = 0x7f0c0127;
    public static final int item_clock_in_record_list_new = 0x7f0c0128;
    public static final int item_clock_in_rule_list = 0x7f0c0129;
    public static final int item_clock_in_statistic_out_list = 0x7f0c012a;
    public static final int item_clock_in_statistic_rest_list = 0x7f0c012b;
    public static final int item_clock_in_time_list = 0x7f0c012c;
    public static final int item_clock_in_wifi_detail_list = 0x7f0c012d;
    public static final int item_clock_in_wifi_list_list = 0x7f0c012e;
    public static final int item_company_list = 0x7f0c012f;
    /**
     * The 30 item_content_ fields take 0x130 to 0x14d, since 0x14d minus 0x130 is 29, plus one.
     * Many names here differ only by a trailing _chart, _dialog or _list, so each variant has its
     * own id.
     */
    public static final int item_content_checkbox = 0x7f0c0130;
    public static final int item_content_checkbox_chart = 0x7f0c0131;
    public static final int item_content_choose_pic = 0x7f0c0132;
    public static final int item_content_date_picker = 0x7f0c0133;
    public static final int item_content_divider = 0x7f0c0134;
    public static final int item_content_edit_list = 0x7f0c0135;
    public static final int item_content_edit_single_select_pop_list = 0x7f0c0136;
    /**
     * item_content_edittext (0x137) is followed by _chart (0x138), _chart_multi (0x139) and
     * _chart_new (0x13a). _multi comes before _new because 'm' sorts before 'n', so here the _new
     * variant is two above its base, not one.
     */
    public static final int item_content_edittext = 0x7f0c0137;
    public static final int item_content_edittext_chart = 0x7f0c0138;
    public static final int item_content_edittext_chart_multi = 0x7f0c0139;
    public static final int item_content_edittext_chart_new = 0x7f0c013a;
    public static final int item_content_empty_text = 0x7f0c013b;
    public static final int item_content_html = 0x7f0c013c;
    public static final int item_content_labeltext = 0x7f0c013d;
    public static final int item_content_multi_select_list = 0x7f0c013e;
    public static final int item_content_photo_chart = 0x7f0c013f;
    public static final int item_content_pic_choose_dialog = 0x7f0c0140;
    public static final int item_content_pop_choose = 0x7f0c0141;
    public static final int item_content_pop_choose_dialog = 0x7f0c0142;
    public static final int item_content_pop_edittext = 0x7f0c0143;
    public static final int item_content_rich_edit = 0x7f0c0144;
    public static final int item_content_scan_warehousing = 0x7f0c0145;
    /**
     * item_content_single_select_check_box_list (0x146) and its _chart form (0x147) come before
     * item_content_single_select_pop_list (0x148) and its _chart form (0x149), because at the word
     * after select_, 'c' sorts before 'p'.
     */
    public static final int item_content_single_select_check_box_list = 0x7f0c0146;
    public static final int item_content_single_select_check_box_list_chart = 0x7f0c0147;
    public static final int item_content_single_select_pop_list = 0x7f0c0148;
    public static final int item_content_single_select_pop_list_chart = 0x7f0c0149;
    public static final int item_content_title = 0x7f0c014a;
    public static final int item_content_upload_multi_photo = 0x7f0c014b;
    public static final int item_content_upload_single_photo = 0x7f0c014c;
    public static final int item_content_widget_group = 0x7f0c014d;
    public static final int item_create_inventory = 0x7f0c014e;
    public static final int item_data_summary = 0x7f0c014f;
    public static final int item_dialog_city_select = 0x7f0c0150;
    public static final int item_dialog_goods_resume_type_two = 0x7f0c0151;
    public static final int item_doc_layout = 0x7f0c0152;
    public static final int item_edit_list_dialog = 0x7f0c0153;
    public static final int item_empower_person_list = 0x7f0c0154;
    public static final int item_empower_select_list = 0x7f0c0155;
    public static final int item_empower_system_list = 0x7f0c0156;
    /**
     * item_fast_open_history_list (0x157) precedes item_fast_open_list (0x158) because 'h' < 'l'.
     * item_fast_open_list_item (0x159) then follows the list field it prefixes.
     */
    public static final int item_fast_open_history_list = 0x7f0c0157;
    public static final int item_fast_open_list = 0x7f0c0158;
    public static final int item_fast_open_list_item = 0x7f0c0159;
    public static final int item_file_picker = 0x7f0c015a;
    public static final int item_file_picker_show = 0x7f0c015b;
    public static final int item_flexible_attendance_list = 0x7f0c015c;
    public static final int item_folder_layout = 0x7f0c015d;
    public static final int item_goods_search_list = 0x7f0c015e;
    public static final int item_goods_search_tab = 0x7f0c015f;
    public static final int item_help_common_question = 0x7f0c0160;
    public static final int item_help_doc = 0x7f0c0161;
    public static final int item_history_detail = 0x7f0c0162;
    public static final int item_history_list = 0x7f0c0163;
    public static final int item_list_select = 0x7f0c0164;
    public static final int item_location_list = 0x7f0c0165;
    public static final int item_logistics_info = 0x7f0c0166;
    public static final int item_menu_list = 0x7f0c0167;
    public static final int item_more_link_list = 0x7f0c0168;
    public static final int item_more_resume_list = 0x7f0c0169;
    public static final int item_multi_list_select_value = 0x7f0c016a;
    public static final int item_multi_select_list_dialog = 0x7f0c016b;
    public static final int item_must_clock_in_date = 0x7f0c016c;
    public static final int item_name_list = 0x7f0c016d;
    public static final int item_normal_select_list = 0x7f0c016e;
    public static final int item_oa_button_list = 0x7f0c016f;
    public static final int item_pay_bill = 0x7f0c0170;
    public static final int item_photo_layout = 0x7f0c0171;
    public static final int item_pic_choose_list = 0x7f0c0172;
    /**
     * item_place_order (0x173) leads _shopping_cart (0x174), _shopping_cart_simple (0x175) and
     * _sku (0x176). "sh" sorts before "sk", so the sku field comes last.
     */
    public static final int item_place_order = 0x7f0c0173;
    public static final int item_place_order_shopping_cart = 0x7f0c0174;
    public static final int item_place_order_shopping_cart_simple = 0x7f0c0175;
    public static final int item_place_order_sku = 0x7f0c0176;
    public static final int item_pop_choose_search_dialog = 0x7f0c0177;
    public static final int item_popup_window_clock_in_rule_type_list = 0x7f0c0178;
    public static final int item_popup_window_list = 0x7f0c0179;
    public static final int item_popup_window_overtime_type_list = 0x7f0c017a;
    public static final int item_popup_window_simple_select_list = 0x7f0c017b;
    public static final int item_popup_window_summary_list = 0x7f0c017c;
    public static final int item_process = 0x7f0c017d;
    public static final int item_radar_banner_first = 0x7f0c017e;
    public static final int item_radar_banner_second = 0x7f0c017f;
    public static final int item_radar_list_card = 0x7f0c0180;
    public static final int item_radar_list_ranking = 0x7f0c0181;
    public static final int item_radar_list_system_notice = 0x7f0c0182;
    public static final int item_ref_product_list = 0x7f0c0183;
    /**
     * item_remind_home (0x184) precedes its chart variants. _home_line_chart (0x186) comes before
     * _home_line_echart (0x187) because 'c' sorts before 'e'.
     */
    public static final int item_remind_home = 0x7f0c0184;
    public static final int item_remind_home_bar_echart = 0x7f0c0185;
    public static final int item_remind_home_line_chart = 0x7f0c0186;
    public static final int item_remind_home_line_echart = 0x7f0c0187;
    public static final int item_remind_home_pie_echart = 0x7f0c0188;
    public static final int item_remind_item = 0x7f0c0189;
    public static final int item_remind_setting = 0x7f0c018a;
    /**
     * item_sacn_doc_info (0x18b) sorts before item_scan_ex_warehousing_error_code (0x18c) because,
     * in the word after item_s, 'a' comes before 'c'. Code that refers to it must use the name
     * exactly as declared.
     */
    public static final int item_sacn_doc_info = 0x7f0c018b;
    public static final int item_scan_ex_warehousing_error_code = 0x7f0c018c;
    public static final int item_scan_ex_warehousing_home = 0x7f0c018d;
    public static final int item_scan_ex_warehousing_item = 0x7f0c018e;
    public static final int item_scan_warehousing_home = 0x7f0c018f;
    public static final int item_schedule_cycle_detail_list = 0x7f0c0190;
    public static final int item_schedule_cycle_list_list = 0x7f0c0191;
    public static final int item_schedule_edit_list = 0x7f0c0192;
    public static final int item_search_control = 0x7f0c0193;
    public static final int item_search_date_picker = 0x7f0c0194;
    public static final int item_shopping_cart = 0x7f0c0195;
    public static final int item_single_check_box_value = 0x7f0c0196;
    public static final int item_sku = 0x7f0c0197;
    public static final int item_small_picture_list = 0x7f0c0198;
    public static final int item_statistic_rule_list = 0x7f0c0199;
    public static final int item_switch_document = 0x7f0c019a;
    public static final int item_switch_document_blank = 0x7f0c019b;
    public static final int item_switch_document_no_edit = 0x7f0c019c;
    /**
     * Numbers in item_type_ names also sort as characters. item_type_496_form_list (0x1a2) follows
     * item_type_18_list (0x1a1) because '4' > '1', item_type_one_list (0x1a3) follows because
     * letters sort after digits, and _thirty_eight_list (0x1a5) comes after _one_list_private
     * because 't' > 'o'.
     */
    public static final int item_type_02_tree_list = 0x7f0c019d;
    public static final int item_type_05_list = 0x7f0c019e;
    public static final int item_type_15_detail_list = 0x7f0c019f;
    public static final int item_type_15_list = 0x7f0c01a0;
    public static final int item_type_18_list = 0x7f0c01a1;
    public static final int item_type_496_form_list = 0x7f0c01a2;
    public static final int item_type_one_list = 0x7f0c01a3;
    public static final int item_type_one_list_private = 0x7f0c01a4;
    public static final int item_type_thirty_eight_list = 0x7f0c01a5;
    /**
     * item_verify (0x1a6) precedes four item_verify_ variants. _filter_time (0x1a7) comes before
     * _list (0x1a8), which comes before the two _parent_ names, by f, l, p order.
     */
    public static final int item_verify = 0x7f0c01a6;
    public static final int item_verify_filter_time = 0x7f0c01a7;
    public static final int item_verify_list = 0x7f0c01a8;
    public static final int item_verify_parent_filter_time = 0x7f0c01a9;
    public static final int item_verify_parent_filter_type = 0x7f0c01aa;
    public static final int item_work_time_limit_list = 0x7f0c01ab;
    public static final int item_working_days_select = 0x7f0c01ac;
    /**
     * The three jpush_ fields (0x1ad to 0x1af) are followed by layout_basepickerview, main_item
     * and marker_clock_in_location at 0x1b0 to 0x1b2. "mai" sorts before "mar" because 'i' < 'r'.
     */
    public static final int jpush_inapp_banner = 0x7f0c01ad;
    public static final int jpush_popwin_layout = 0x7f0c01ae;
    public static final int jpush_webview_layout = 0x7f0c01af;
    public static final int layout_basepickerview = 0x7f0c01b0;
    public static final int main_item = 0x7f0c01b1;
    public static final int marker_clock_in_location = 0x7f0c01b2;
    /**
     * The mtrl_ group has 28 fields, 0x1b3 to 0x1ce, the same count as abc_. It contains ten
     * mtrl_calendar_ names (0x1b9 to 0x1c2) and ten mtrl_picker_ names (0x1c5 to 0x1ce).
     */
    public static final int mtrl_alert_dialog = 0x7f0c01b3;
    public static final int mtrl_alert_dialog_actions = 0x7f0c01b4;
    public static final int mtrl_alert_dialog_title = 0x7f0c01b5;
    public static final int mtrl_alert_select_dialog_item = 0x7f0c01b6;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c01b7;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c01b8;
    public static final int mtrl_calendar_day = 0x7f0c01b9;
    public static final int mtrl_calendar_day_of_week = 0x7f0c01ba;
    public static final int mtrl_calendar_days_of_week = 0x7f0c01bb;
    public static final int mtrl_calendar_horizontal = 0x7f0c01bc;
    public static final int mtrl_calendar_month = 0x7f0c01bd;
    public static final int mtrl_calendar_month_labeled = 0x7f0c01be;
    public static final int mtrl_calendar_month_navigation = 0x7f0c01bf;
    public static final int mtrl_calendar_months = 0x7f0c01c0;
    public static final int mtrl_calendar_vertical = 0x7f0c01c1;
    public static final int mtrl_calendar_year = 0x7f0c01c2;
    /**
     * mtrl_layout_snackbar (0x1c3) and its _include (0x1c4) have the same suffixes as
     * design_layout_snackbar (0xbc) and its _include (0xbd), but the values are 263 apart.
     * Choosing the prefix chooses the id.
     */
    public static final int mtrl_layout_snackbar = 0x7f0c01c3;
    public static final int mtrl_layout_snackbar_include = 0x7f0c01c4;
    public static final int mtrl_picker_actions = 0x7f0c01c5;
    public static final int mtrl_picker_dialog = 0x7f0c01c6;
    public static final int mtrl_picker_fullscreen = 0x7f0c01c7;
    public static final int mtrl_picker_header_dialog = 0x7f0c01c8;
    public static final int mtrl_picker_header_fullscreen = 0x7f0c01c9;
    public static final int mtrl_picker_header_selection_text = 0x7f0c01ca;
    public static final int mtrl_picker_header_title_text = 0x7f0c01cb;
    public static final int mtrl_picker_header_toggle = 0x7f0c01cc;
    public static final int mtrl_picker_text_input_date = 0x7f0c01cd;
    public static final int mtrl_picker_text_input_date_range = 0x7f0c01ce;
    /**
     * The 15 notification_ fields take 0x1cf to 0x1dd. The last eleven share
     * notification_template_ and start at 0x1d3, after the four action names.
     */
    public static final int notification_action = 0x7f0c01cf;
    public static final int notification_action_tombstone = 0x7f0c01d0;
    public static final int notification_media_action = 0x7f0c01d1;
    public static final int notification_media_cancel_action = 0x7f0c01d2;
    public static final int notification_template_big_media = 0x7f0c01d3;
    public static final int notification_template_big_media_custom = 0x7f0c01d4;
    public static final int notification_template_big_media_narrow = 0x7f0c01d5;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c01d6;
    public static final int notification_template_custom_big = 0x7f0c01d7;
    public static final int notification_template_icon_group = 0x7f0c01d8;
    public static final int notification_template_lines_media = 0x7f0c01d9;
    public static final int notification_template_media = 0x7f0c01da;
    public static final int notification_template_media_custom = 0x7f0c01db;
    public static final int notification_template_part_chronometer = 0x7f0c01dc;
    public static final int notification_template_part_time = 0x7f0c01dd;
    /**
     * pickerview_options (0x1de) and pickerview_time (0x1df) are far from
     * include_pickerview_topbar (0x10e) and layout_basepickerview (0x1b0), because a shared word
     * inside a name does not group ids.
     */
    public static final int pickerview_options = 0x7f0c01de;
    public static final int pickerview_time = 0x7f0c01df;
    /**
     * The 24 picture_ fields fill 0x1e0 to 0x1f7, since 0x1f7 minus 0x1e0 is 23, plus one.
     * picture_preview (0x1ec) comes before picture_preview_title_bar (0x1ed), which it prefixes.
     */
    public static final int picture_activity_external_preview = 0x7f0c01e0;
    public static final int picture_activity_video_play = 0x7f0c01e1;
    public static final int picture_album_folder_item = 0x7f0c01e2;
    public static final int picture_alert_dialog = 0x7f0c01e3;
    public static final int picture_audio_dialog = 0x7f0c01e4;
    public static final int picture_camera_view = 0x7f0c01e5;
    public static final int picture_dialog_camera_selected = 0x7f0c01e6;
    public static final int picture_empty = 0x7f0c01e7;
    public static final int picture_image_grid_item = 0x7f0c01e8;
    public static final int picture_image_preview = 0x7f0c01e9;
    public static final int picture_item_camera = 0x7f0c01ea;
    public static final int picture_play_audio = 0x7f0c01eb;
    public static final int picture_preview = 0x7f0c01ec;
    public static final int picture_preview_title_bar = 0x7f0c01ed;
    public static final int picture_prompt_dialog = 0x7f0c01ee;
    public static final int picture_selector = 0x7f0c01ef;
    public static final int picture_title_bar = 0x7f0c01f0;
    public static final int picture_wechat_preview_gallery = 0x7f0c01f1;
    public static final int picture_wechat_style_preview = 0x7f0c01f2;
    public static final int picture_wechat_style_preview_title_bar = 0x7f0c01f3;
    public static final int picture_wechat_style_selector = 0x7f0c01f4;
    public static final int picture_wechat_style_title_bar = 0x7f0c01f5;
    public static final int picture_wind_base_dialog = 0x7f0c01f6;
    public static final int picture_window_folder = 0x7f0c01f7;
    /**
     * popup_ names come before popupwindow_ names because '_' sorts before 'w'.
     * popup_window_chat_online_target_layout (0x1f9) and popupwindow_chat_online_target_layout
     * (0x1fd) differ by one underscore yet are distinct fields four apart, and both compile
     * wherever an int is expected.
     */
    public static final int popup_confirm_cancel = 0x7f0c01f8;
    public static final int popup_window_chat_online_target_layout = 0x7f0c01f9;
    /**
     * The 25 popupwindow_ fields occupy 0x1fa to 0x212. Prefix pairs such as popupwindow_menu
     * (0x207) and _menu_layout (0x208), or _tree_list (0x210) and _tree_list_menu (0x211), sit
     * next to each other.
     */
    public static final int popupwindow_bottom_more_layout = 0x7f0c01fa;
    public static final int popupwindow_bottom_verify_layout = 0x7f0c01fb;
    public static final int popupwindow_chat_online_layout = 0x7f0c01fc;
    public static final int popupwindow_chat_online_target_layout = 0x7f0c01fd;
    public static final int popupwindow_choose_layout = 0x7f0c01fe;
    public static final int popupwindow_clock_in_more_layout = 0x7f0c01ff;
    public static final int popupwindow_clock_in_out_remark_layout = 0x7f0c0200;
    public static final int popupwindow_clock_in_rule_type_layout = 0x7f0c0201;
    public static final int popupwindow_copy_layout = 0x7f0c0202;
    public static final int popupwindow_department_select_layout = 0x7f0c0203;
    public static final int popupwindow_edit_layout = 0x7f0c0204;
    public static final int popupwindow_equal_or_not = 0x7f0c0205;
    public static final int popupwindow_info_layout = 0x7f0c0206;
    public static final int popupwindow_menu = 0x7f0c0207;
    public static final int popupwindow_menu_layout = 0x7f0c0208;
    public static final int popupwindow_more_layout = 0x7f0c0209;
    public static final int popupwindow_overtime_type_layout = 0x7f0c020a;
    public static final int popupwindow_photo_layout = 0x7f0c020b;
    public static final int popupwindow_remind_more_layout = 0x7f0c020c;
    public static final int popupwindow_schedule_select_layout = 0x7f0c020d;
    public static final int popupwindow_simple_select_layout = 0x7f0c020e;
    public static final int popupwindow_summary_layout = 0x7f0c020f;
    public static final int popupwindow_tree_list = 0x7f0c0210;
    public static final int popupwindow_tree_list_menu = 0x7f0c0211;
    public static final int popupwindow_verify_select_type_layout = 0x7f0c0212;
    /**
     * The six push_ fields take 0x213 to 0x218. push_notification (0x215) comes before _large,
     * _middle and push_pure_pic_notification, since "not" sorts before "pur".
     */
    public static final int push_expandable_big_image_notification = 0x7f0c0213;
    public static final int push_expandable_big_text_notification = 0x7f0c0214;
    public static final int push_notification = 0x7f0c0215;
    public static final int push_notification_large = 0x7f0c0216;
    public static final int push_notification_middle = 0x7f0c0217;
    public static final int push_pure_pic_notification = 0x7f0c0218;
    /**
     * The three select_dialog_ fields (0x219 to 0x21b) come before senior_search_list (0x21c) and
     * simple_search_list (0x21d): "sel" < "sen" < "sim".
     */
    public static final int select_dialog_item_material = 0x7f0c0219;
    public static final int select_dialog_multichoice_material = 0x7f0c021a;
    public static final int select_dialog_singlechoice_material = 0x7f0c021b;
    public static final int senior_search_list = 0x7f0c021c;
    public static final int simple_search_list = 0x7f0c021d;
    public static final int spring_dot_layout = 0x7f0c021e;
    /**
     * support_simple_spinner_dropdown_item (0x21f) precedes switch_document_inner_item (0x220)
     * because "su" sorts before "sw". switch_document_inner_item is separate from the
     * item_switch_document fields near 0x19a.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0c021f;
    public static final int switch_document_inner_item = 0x7f0c0220;
    /**
     * tab_item_layout (0x221) comes before tab_layout (0x222) because 'i' sorts before 'l'.
     * enhance_tab_layout at 0xe6 is far away because its first letter is 'e'.
     */
    public static final int tab_item_layout = 0x7f0c0221;
    public static final int tab_layout = 0x7f0c0222;
    /**
     * The seven test_ fields run 0x223 to 0x229, with test_toolbar (0x226) before its three
     * suffixed forms. They precede the text_view_ group because 's' sorts before 'x'.
     */
    public static final int test_action_chip = 0x7f0c0223;
    public static final int test_design_checkbox = 0x7f0c0224;
    public static final int test_reflow_chipgroup = 0x7f0c0225;
    public static final int test_toolbar = 0x7f0c0226;
    public static final int test_toolbar_custom_background = 0x7f0c0227;
    public static final int test_toolbar_elevation = 0x7f0c0228;
    public static final int test_toolbar_surface = 0x7f0c0229;
    /**
     * The five text_view_ fields take 0x22a to 0x22e. _with_line_height_from_appearance,
     * _from_layout and _from_style come before _with_theme_line_height, because "l" sorts before
     * "t" after with_.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0c022a;
    public static final int text_view_with_line_height_from_layout = 0x7f0c022b;
    public static final int text_view_with_line_height_from_style = 0x7f0c022c;
    public static final int text_view_with_theme_line_height = 0x7f0c022d;
    public static final int text_view_without_line_height = 0x7f0c022e;
    /**
     * toolbar_scanner (0x22f) and its _new form (0x230) come before top_bar (0x231) and
     * top_bar_radar (0x232), because at the third letter 'o' sorts before 'p'.
     */
    public static final int toolbar_scanner = 0x7f0c022f;
    public static final int toolbar_scanner_new = 0x7f0c0230;
    public static final int top_bar = 0x7f0c0231;
    public static final int top_bar_radar = 0x7f0c0232;
    /**
     * The seven ucrop_ fields occupy 0x233 to 0x239. The two upsdk_ fields at 0x23a and 0x23b
     * follow them because "uc" sorts before "up".
     */
    public static final int ucrop_activity_photobox = 0x7f0c0233;
    public static final int ucrop_aspect_ratio = 0x7f0c0234;
    public static final int ucrop_controls = 0x7f0c0235;
    public static final int ucrop_fragment_photobox = 0x7f0c0236;
    public static final int ucrop_layout_rotate_wheel = 0x7f0c0237;
    public static final int ucrop_layout_scale_wheel = 0x7f0c0238;
    public static final int ucrop_view = 0x7f0c0239;
    public static final int upsdk_app_dl_progress_dialog = 0x7f0c023a;
    public static final int upsdk_ota_update_view = 0x7f0c023b;
    /**
     * worm_dot_layout closes the list at 0x7f0c023c. 0x23c is 572, so 572 fields precede it and
     * the class holds 573 in all. In this scheme, a new field sorting after it would take
     * 0x7f0c023d.
     */
    public static final int worm_dot_layout = 0x7f0c023c;
}
