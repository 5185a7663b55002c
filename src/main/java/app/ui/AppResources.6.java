package app.ui;

// Resource identifier constants for the app's user interface.
// The nested ViewIds class holds view identifier constants.
public final class AppResources {

    /**
     * Every field here is a public static final int set from a literal, so it is a compile-time
     * constant. Java copies the value into each class that reads it. If a value changes, those
     * classes keep the old number until they are recompiled too.
     */
    public static final class ViewIds {
        /**
         * Because the fields are constants, they can be case labels in a switch over a view id.
         * Giving two fields the same value would stop both from labelling cases in the same
         * switch.
         */
        public static final int society_main_view_sub_videomainview = 2131232039;

        /**
         * Values do not step by one along a numbered series. status1 to status4 go up by 6
         * (2131231358 - 2131231352 = 6), so status1 + 1 is not status2. status itself, at
         * 2131231625, is far above all four.
         */
        public static final int status = 2131231625;
        public static final int status1 = 2131231352;
        public static final int status2 = 2131231358;
        public static final int status3 = 2131231364;
        public static final int status4 = 2131231370;
        public static final int status_img = 2131231626;
        public static final int status_txt = 2131231627;
        public static final int statusbar = 2131232123;
        public static final int statusbar_iv = 2131232124;

        /**
         * Fields are listed by name, not by value. statusbar_tv_title (2131232125) is one below
         * statusbar_tv_content (2131232126), though it is listed after it.
         */
        public static final int statusbar_tv_content = 2131232126;
        public static final int statusbar_tv_time = 2131232127;
        public static final int statusbar_tv_title = 2131232125;
        
        public static final int sv_id_comment_info_widget_view_scrollview = 2131231036;
        public static final int sv_id_home_job_view_job_scrollview = 2131231170;
        public static final int sv_id_job_info_widget_view_scroll = 2131231393;
        public static final int sv_id_search_job_view_hot = 2131231850;
        public static final int sv_id_search_list_widget_view_hot = 2131231858;

        public static final int tab_space_line = 2131231717;
        public static final int table_left_icon = 2131231713;
        public static final int table_left_layout = 2131231711;
        public static final int table_left_txt = 2131231712;
        public static final int table_right_icon = 2131231716;
        public static final int table_right_layout = 2131231714;
        public static final int table_right_txt = 2131231715;
        public static final int take = 2131230731;
        public static final int temp = 2131231160;
        public static final int temp1 = 2131231198;
        public static final int temp2 = 2131231202;
        public static final int temp3 = 2131231203;
        /**
         * The suffix on temp names does not follow the values. temp5 (2131231193) and temp6
         * (2131231194) are lower than temp1 (2131231198).
         */
        public static final int temp5 = 2131231193;
        public static final int temp6 = 2131231194;
        public static final int textureview_surface = 2131232158;
        public static final int timePicker1 = 2131232213;
        public static final int timePickerLayout = 2131232206;
        public static final int title = 2131230779;
        public static final int titlebar_bg = 2131231019;
        public static final int titlebar_left_btn = 2131230748;
        public static final int titlebar_left_img = 2131230749;
        public static final int titlebar_main = 2131232139;
        public static final int titlebar_right_btn = 2131230751;
        public static final int titlebar_right_img = 2131230752;
        public static final int titlebar_right_textview = 2131230753;
        public static final int titlebar_title = 2131230750;
        public static final int top_line = 2131231224;
        public static final int tpi_id_job_wanted_audition_main_view_pageindicator = 2131231497;
        public static final int tpi_id_job_wanted_hotlist_view_pageindicator = 2131231511;
        public static final int tpi_id_job_wanted_info_view_pageindicator = 2131231513;
        /**
         * Callers compile against these exact names, including spellings such as deliveryt, itme,
         * mane and bille. Renaming a field breaks every reference to it.
         */
        public static final int tpi_id_job_wanted_resume_deliveryt_view_pageindicator = 2131231540;
        public static final int tv_action = 2131231022;
        public static final int tv_addgroup = 2131231057;
        public static final int tv_address = 2131231056;
        public static final int tv_allgold = 2131231024;
        public static final int tv_allsavemoney = 2131230987;
        public static final int tv_btn_addfavorites = 2131230953;
        public static final int tv_btn_cancel = 2131230960;
        public static final int tv_btn_gomission = 2131230991;
        public static final int tv_btn_goredpacket = 2131231953;
        public static final int tv_btn_goshare = 2131231954;
        public static final int tv_btn_ok = 2131230959;
        public static final int tv_btn_reply = 2131232022;
        public static final int tv_btn_share = 2131230992;
        public static final int tv_btnok = 2131231939;
        public static final int tv_btnshare = 2131231940;
        public static final int tv_camera = 2131231058;
        public static final int tv_commenttitle = 2131232014;
        public static final int tv_content = 2131232017;
        public static final int tv_currgold = 2131231972;
        public static final int tv_gallery = 2131231059;
        public static final int tv_gold = 2131231606;
        /**
         * tv_id_1 to tv_id_9 are consecutive, since tv_id_1 + 8 = 2131231646 = tv_id_9. tv_id_0 is
         * not part of that run: tv_id_1 - 1 is 2131231637, which is tv_id_input, and tv_id_0 is
         * 2131231648. Code that builds a digit's id as tv_id_1 + digit - 1 gets tv_id_input for
         * the digit 0.
         */
        public static final int tv_id_0 = 2131231648;
        public static final int tv_id_1 = 2131231638;
        public static final int tv_id_2 = 2131231639;
        public static final int tv_id_3 = 2131231640;
        public static final int tv_id_4 = 2131231641;
        public static final int tv_id_5 = 2131231642;
        public static final int tv_id_6 = 2131231643;
        public static final int tv_id_7 = 2131231644;
        public static final int tv_id_8 = 2131231645;
        public static final int tv_id_9 = 2131231646;
        public static final int tv_id_auto_scroll_listview_click = 2131230923;
        public static final int tv_id_auto_scroll_listview_item_name = 2131230924;
        /**
         * tv_id_btn1 to tv_id_btn3 are consecutive, 2131230941 to 2131230943.
         */
        public static final int tv_id_btn1 = 2131230941;
        public static final int tv_id_btn2 = 2131230942;
        public static final int tv_id_btn3 = 2131230943;
        /**
         * The three item fields run 2131230929 to 2131230931, and the num field sits just below
         * them at 2131230928.
         */
        public static final int tv_id_call_prompt_dialog_view_itme1 = 2131230929;
        public static final int tv_id_call_prompt_dialog_view_itme2 = 2131230930;
        public static final int tv_id_call_prompt_dialog_view_itme3 = 2131230931;
        public static final int tv_id_call_prompt_dialog_view_num = 2131230928;
        public static final int tv_id_choice_delete_bar_delete = 2131231028;
        public static final int tv_id_choice_view_cash = 2131232053;
        public static final int tv_id_choice_view_info = 2131232054;
        public static final int tv_id_choice_view_thanks_btn = 2131232056;
        public static final int tv_id_comment_info_widget_view_comment_info = 2131231041;
        public static final int tv_id_comment_info_widget_view_comment_text = 2131231040;
        public static final int tv_id_comment_info_widget_view_title = 2131231037;
        public static final int tv_id_comment_list_item_date = 2131231046;
        public static final int tv_id_comment_list_item_info = 2131231047;
        public static final int tv_id_comment_list_item_name = 2131231044;
        /**
         * In each of the records, contacts and dial groups, the values run name, space, selected.
         * For contacts these are 2131230971, 2131230972 and 2131230973. The field order puts
         * selected before space, so the listing does not show the value order.
         */
        public static final int tv_id_contacts = 2131230971;
        public static final int tv_id_contactsselected = 2131230973;
        public static final int tv_id_contactsspace = 2131230972;
        public static final int tv_id_correlation_job_adapter_item_name = 2131231075;
        public static final int tv_id_correlation_job_adapter_item_salary = 2131231074;
        public static final int tv_id_dial = 2131230975;
        public static final int tv_id_dialselected = 2131230977;
        public static final int tv_id_dialspace = 2131230976;
        public static final int tv_id_duration = 2131230984;
        public static final int tv_id_edit = 2131230979;
        public static final int tv_id_edit_dialog_view_tag_ico = 2131231087;
        public static final int tv_id_edit_dialog_view_title = 2131231086;
        public static final int tv_id_error_view_info = 2131231095;
        public static final int tv_id_error_view_title = 2131231094;
        public static final int tv_id_expandable_grid_item_view_line = 2131231102;
        public static final int tv_id_expandable_grid_item_view_line2 = 2131231100;
        public static final int tv_id_expandable_grid_item_view_text1 = 2131231098;
        public static final int tv_id_expandable_grid_item_view_text2 = 2131231099;
        public static final int tv_id_expandable_grid_item_view_text3 = 2131231101;
        public static final int tv_id_expandable_grid_view_name = 2131231107;
        public static final int tv_id_feedback_message_adapter_item_date = 2131231114;
        public static final int tv_id_feedback_message_adapter_item_ico = 2131231113;
        public static final int tv_id_feedback_message_adapter_item_info = 2131231116;
        public static final int tv_id_feedback_message_adapter_item_name = 2131231115;
        public static final int tv_id_goodjob_adapter_item_info = 2131231130;
        public static final int tv_id_goodjob_adapter_item_name = 2131231131;
        public static final int tv_id_home_main_view_audio_more = 2131231180;
        public static final int tv_id_home_main_view_audio_pic1 = 2131231182;
        public static final int tv_id_home_main_view_audio_pic2 = 2131231183;
        public static final int tv_id_home_main_view_audio_pic3 = 2131231184;
        public static final int tv_id_home_main_view_goodjob_more = 2131231190;
        /**
         * The item number in these names does not order the values. item1 to item4 are 2131231212,
         * 2131231215, 2131231209 and 2131231206.
         */
        public static final int tv_id_home_main_view_item1_name = 2131231212;
        public static final int tv_id_home_main_view_item2_name = 2131231215;
        public static final int tv_id_home_main_view_item3_name = 2131231209;
        public static final int tv_id_home_main_view_item4_name = 2131231206;
        public static final int tv_id_home_main_view_news_more = 2131231226;
        public static final int tv_id_home_main_view_search_bg = 2131231233;
        public static final int tv_id_home_main_view_search_text = 2131231234;
        public static final int tv_id_home_main_view_tea_more = 2131231229;
        public static final int tv_id_home_my_view_item_cash = 2131231254;
        /**
         * The numbered item_name fields skip some suffixes and are not in value order. name1 is
         * 2131231273, while name2 is 2131231247 and name15 is 2131231251.
         */
        public static final int tv_id_home_my_view_item_name1 = 2131231273;
        public static final int tv_id_home_my_view_item_name11 = 2131231268;
        public static final int tv_id_home_my_view_item_name13 = 2131231257;
        public static final int tv_id_home_my_view_item_name14 = 2131231263;
        public static final int tv_id_home_my_view_item_name15 = 2131231251;
        public static final int tv_id_home_my_view_item_name2 = 2131231247;
        public static final int tv_id_home_my_view_item_name3 = 2131231278;
        public static final int tv_id_home_my_view_item_name4 = 2131231283;
        public static final int tv_id_home_my_view_item_name5 = 2131231293;
        public static final int tv_id_home_my_view_item_name6 = 2131231288;
        public static final int tv_id_home_my_view_item_name7 = 2131231298;
        public static final int tv_id_home_my_view_item_name8 = 2131231303;
        public static final int tv_id_home_my_view_item_name9 = 2131231308;
        public static final int tv_id_home_my_view_item_resume_not_perfect = 2131231275;
        public static final int tv_id_home_my_view_item_time = 2131231260;
        public static final int tv_id_home_my_view_name = 2131231313;
        public static final int tv_id_ico_left_toast_view_text = 2131231321;
        public static final int tv_id_ico_updata_reward_toast_view_text = 2131231323;
        public static final int tv_id_information_message_adapter_item_date = 2131231377;
        public static final int tv_id_information_message_adapter_item_info = 2131231381;
        public static final int tv_id_information_message_adapter_item_line = 2131231379;
        public static final int tv_id_information_message_adapter_item_name = 2131231378;
        public static final int tv_id_information_message_adapter_item_pic = 2131231380;
        public static final int tv_id_input = 2131231637;
        /**
         * For N from 1 to 3, tv_id_itemN values step by 3 (2131232031, 2131232034, 2131232037).
         * Each tv_id_item_selectedN is the matching tv_id_itemN + 1. For example, 2131232031 + 1 =
         * 2131232032.
         */
        public static final int tv_id_item1 = 2131232031;
        public static final int tv_id_item2 = 2131232034;
        public static final int tv_id_item3 = 2131232037;
        public static final int tv_id_item_selected1 = 2131232032;
        public static final int tv_id_item_selected2 = 2131232035;
        public static final int tv_id_item_selected3 = 2131232038;
        public static final int tv_id_job_choice_view_ok = 2131231389;
        public static final int tv_id_job_info_widget_view_address_info = 2131231410;
        public static final int tv_id_job_info_widget_view_address_text = 2131231409;
        public static final int tv_id_job_info_widget_view_company_info = 2131231403;
        public static final int tv_id_job_info_widget_view_company_text = 2131231400;
        public static final int tv_id_job_info_widget_view_contact_person_info = 2131231402;
        public static final int tv_id_job_info_widget_view_contact_person_text = 2131231401;
        public static final int tv_id_job_info_widget_view_date = 2131231397;
        public static final int tv_id_job_info_widget_view_job_description = 2131231415;
        public static final int tv_id_job_info_widget_view_job_info = 2131231405;
        public static final int tv_id_job_info_widget_view_job_text = 2131231398;
        public static final int tv_id_job_info_widget_view_look_num = 2131231396;
        public static final int tv_id_job_info_widget_view_report = 2131231427;
        public static final int tv_id_job_info_widget_view_requirement_info = 2131231404;
        public static final int tv_id_job_info_widget_view_requirement_text = 2131231399;
        public static final int tv_id_job_info_widget_view_salary = 2131231395;
        public static final int tv_id_job_info_widget_view_score = 2131231422;
        public static final int tv_id_job_info_widget_view_score_info = 2131231420;
        public static final int tv_id_job_info_widget_view_title = 2131231394;
        public static final int tv_id_job_item_adapter_item_name = 2131231429;
        public static final int tv_id_job_menu_adapter_item_ico = 2131231431;
        public static final int tv_id_job_menu_adapter_item_name = 2131231432;
        /**
         * Company_name begins with a capital C, unlike the other names here. References must use
         * it exactly as written.
         */
        public static final int tv_id_job_promulgator_info_company_view_Company_name = 2131231438;
        public static final int tv_id_job_promulgator_info_company_view_address_info = 2131231448;
        public static final int tv_id_job_promulgator_info_company_view_address_text = 2131231447;
        public static final int tv_id_job_promulgator_info_company_view_authentication = 2131231437;
        public static final int tv_id_job_promulgator_info_company_view_industry_info = 2131231442;
        public static final int tv_id_job_promulgator_info_company_view_industry_text = 2131231441;
        public static final int tv_id_job_promulgator_info_company_view_job_description = 2131231452;
        public static final int tv_id_job_promulgator_info_company_view_nature_info = 2131231443;
        public static final int tv_id_job_promulgator_info_company_view_nature_text = 2131231440;
        public static final int tv_id_job_promulgator_info_company_view_scale_info = 2131231444;
        public static final int tv_id_job_promulgator_info_company_view_scale_text = 2131231439;
        public static final int tv_id_job_promulgator_info_company_view_score = 2131231459;
        public static final int tv_id_job_promulgator_info_company_view_score_info = 2131231457;
        public static final int tv_id_job_promulgator_info_share_view_info = 2131231464;
        public static final int tv_id_job_promulgator_info_share_view_name = 2131231463;
        /**
         * The job_wanted_audition_info_view fields have values 2131231473 to 2131231481 in an
         * order unrelated to their names. report is the lowest and remarks the highest.
         */
        public static final int tv_id_job_wanted_audition_info_view_address = 2131231480;
        public static final int tv_id_job_wanted_audition_info_view_contact_person = 2131231478;
        public static final int tv_id_job_wanted_audition_info_view_date = 2131231474;
        public static final int tv_id_job_wanted_audition_info_view_job_mane = 2131231475;
        public static final int tv_id_job_wanted_audition_info_view_remarks = 2131231481;
        public static final int tv_id_job_wanted_audition_info_view_report = 2131231473;
        public static final int tv_id_job_wanted_audition_info_view_salary = 2131231476;
        public static final int tv_id_job_wanted_audition_info_view_text1 = 2131231477;
        public static final int tv_id_job_wanted_audition_info_view_text2 = 2131231479;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_authentication = 2131231489;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_job_company = 2131231496;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_job_date = 2131231494;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_job_name = 2131231495;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_look_evaluation = 2131231493;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_lookinfo = 2131231491;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_published_evaluation = 2131231492;
        public static final int tv_id_job_wanted_audition_list_adapter_item_data_salary = 2131231490;
        public static final int tv_id_job_wanted_hot_adapter_item_name = 2131231508;
        public static final int tv_id_job_wanted_hot_adapter_item_num = 2131231509;
        public static final int tv_id_job_wanted_hot_adapter_item_times = 2131231510;
        /**
         * The list_adapter_item_data fields for job_wanted have values spread from 2131231524 to
         * 2131231536. The order of names in this block does not give an order of ids.
         */
        public static final int tv_id_job_wanted_list_adapter_item_data_authentication = 2131231524;
        public static final int tv_id_job_wanted_list_adapter_item_data_cz = 2131231528;
        public static final int tv_id_job_wanted_list_adapter_item_data_distance = 2131231527;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_area = 2131231532;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_browse = 2131231535;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_company = 2131231536;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_date = 2131231534;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_date_layout = 2131231533;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_name = 2131231531;
        public static final int tv_id_job_wanted_list_adapter_item_data_job_spirit = 2131231530;
        public static final int tv_id_job_wanted_list_adapter_item_data_salary = 2131231525;
        public static final int tv_id_job_wanted_list_adapter_item_data_state = 2131231526;
        public static final int tv_id_jobwanted_list_view_job = 2131231544;
        public static final int tv_id_left_menu_list_menu_adapter_item_name = 2131231566;
        public static final int tv_id_location_city_view_city = 2131231572;
        public static final int tv_id_mall_adapter_lvdetails_item_date = 2131231583;
        public static final int tv_id_mall_adapter_lvdetails_item_info = 2131231581;
        public static final int tv_id_mall_adapter_lvdetails_item_name = 2131231582;
        public static final int tv_id_map_address_view_temp = 2131231599;
        public static final int tv_id_name = 2131230935;
        public static final int tv_id_navigation = 2131230951;
        public static final int tv_id_navigation_float = 2131230958;
        public static final int tv_id_news_adapter_item_name = 2131231609;
        public static final int tv_id_phone_float_view_company = 2131231652;
        public static final int tv_id_phone_float_view_phone = 2131231653;
        public static final int tv_id_phonenumber = 2131230952;
        public static final int tv_id_pn = 2131230936;
        public static final int tv_id_position_left_menu_list_view_cancel = 2131231666;
        public static final int tv_id_position_left_menu_list_view_name = 2131231667;
        public static final int tv_id_records = 2131230967;
        public static final int tv_id_recordsselected = 2131230969;
        public static final int tv_id_recordsspace = 2131230968;
        public static final int tv_id_red_choice_view_share_btn = 2131232055;
        /**
         * The red_packet fields are spread over several value ranges, from 2131232043 up to
         * 2131232118. A field's value cannot be inferred from its prefix or from its neighbours in
         * the listing.
         */
        public static final int tv_id_red_packet_info = 2131232108;
        public static final int tv_id_red_packet_info_adapter_item_awards = 2131232049;
        public static final int tv_id_red_packet_info_adapter_item_cash = 2131232048;
        public static final int tv_id_red_packet_info_adapter_item_date = 2131232046;
        public static final int tv_id_red_packet_info_adapter_item_head = 2131232043;
        public static final int tv_id_red_packet_info_adapter_item_lucky = 2131232047;
        public static final int tv_id_red_packet_info_adapter_item_name = 2131232044;
        public static final int tv_id_red_packet_info_top_cash = 2131232066;
        public static final int tv_id_red_packet_info_top_fail = 2131232067;
        public static final int tv_id_red_packet_info_top_info = 2131232064;
        public static final int tv_id_red_packet_info_top_name = 2131232063;
        public static final int tv_id_red_packet_info_top_rob_info = 2131232068;
        public static final int tv_id_red_packet_look = 2131232110;
        public static final int tv_id_red_packet_main_user_adapter_item_cash = 2131232071;
        public static final int tv_id_red_packet_main_user_adapter_item_follow_btn = 2131232073;
        public static final int tv_id_red_packet_main_user_adapter_item_ranking = 2131232070;
        public static final int tv_id_red_packet_main_view_cumulative = 2131232077;
        public static final int tv_id_red_packet_main_view_cumulative_send = 2131232080;
        public static final int tv_id_red_packet_main_view_item_recommend = 2131232085;
        public static final int tv_id_red_packet_main_view_item_rob = 2131232083;
        public static final int tv_id_red_packet_main_view_item_send = 2131232084;
        public static final int tv_id_red_packet_main_view_todate = 2131232078;
        public static final int tv_id_red_packet_name = 2131232107;
        public static final int tv_id_red_packet_open = 2131232109;
        public static final int tv_id_red_packet_rob_adapter_item_data = 2131232091;
        public static final int tv_id_red_packet_rob_adapter_item_name = 2131232090;
        public static final int tv_id_red_packet_rob_adapter_item_pic = 2131232092;
        public static final int tv_id_red_packet_rob_adapter_item_pic_tag = 2131232093;
        public static final int tv_id_red_packet_rob_bill_fragment_info = 2131232094;
        public static final int tv_id_red_packet_rob_bille_adapter_item_date = 2131232099;
        public static final int tv_id_red_packet_rob_bille_adapter_item_info = 2131232100;
        public static final int tv_id_red_packet_rob_bille_adapter_item_name = 2131232098;
        public static final int tv_id_red_packet_send_fragment_cash = 2131232117;
        public static final int tv_id_red_packet_send_fragment_cash_info = 2131232114;
        public static final int tv_id_red_packet_send_fragment_cash_title = 2131232112;
        public static final int tv_id_red_packet_send_fragment_cash_type = 2131232115;
        public static final int tv_id_red_packet_send_fragment_send_btn = 2131232118;
        public static final int tv_id_red_thanks_view_btn = 2131232060;

    }
}
