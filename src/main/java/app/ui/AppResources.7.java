package app.ui;

/**
 * 资源 id 常量
 */
public final class AppResources {

    /**
     * Id资源
     */
    public static final class ViewIds {
        /**
         * Every value in AppResources is a compile-time constant, so Java copies the number into
         * each class that reads it when that class is compiled. A changed value here reaches other
         * classes only after they are rebuilt as well. All view ids here lie between 2131230722
         * and 2131232215. That is above every value in Drawables, so a view id and a drawable id
         * never share a number.
         */
        public static final int tv_id_sys_message_adapter_item_ico = 2131232132;
        public static final int tv_id_sys_message_adapter_item_name = 2131232134;
        /**
         * The four system message item ids do not follow field order: ico is 2131232132, date
         * 2131232133, name 2131232134 and info 2131232135. So none of them can be found by
         * counting from ico in declaration order.
         */
        public static final int tv_id_sys_message_adapter_item_date = 2131232133;
        public static final int tv_id_sys_message_adapter_item_info = 2131232135;

        public static final int tv_idsocial_user_info_fragment_follow = 2131231981;


        /**
         * These five ids form one unbroken run from 2131231334 to 2131231338. upload_status holds
         * the lowest number although it is listed last.
         */
        public static final int update = 2131231335;
        public static final int update_msg = 2131231336;
        public static final int update_msg1 = 2131231337;
        public static final int update_msg2 = 2131231338;
        public static final int upload_status = 2131231334;

        /**
         * The six update dialog ids run without gaps and in field order, from 2131232143 for top
         * to 2131232148 for cancel.
         */
        public static final int update_dialog_top = 2131232143;
        public static final int update_dialog_middle = 2131232144;
        public static final int update_dialog_title = 2131232145;
        public static final int update_dialog_content = 2131232146;
        public static final int update_dialog_confirm = 2131232147;
        public static final int update_dialog_cancel = 2131232148;

        /**
         * The info text ids step by 2, not by 1: info1 is 2131231993, info2 2131231995, info3
         * 2131231997 and info4 2131231999.
         */
        public static final int tv_id_social_user_info_fragment_info1_text = 2131231993;
        public static final int tv_id_social_user_info_fragment_info2_text = 2131231995;
        public static final int tv_id_social_user_info_fragment_info3_text = 2131231997;
        public static final int tv_id_social_user_info_fragment_info4_text = 2131231999;

        public static final int ulw_id_social_user_info_fragment_userlv = 2131231985;
        /**
         * The link number ids also step by 2: link1 is 2131231987, link2 2131231989 and link3
         * 2131231991.
         */
        public static final int tv_id_social_user_info_fragment_link1_num = 2131231987;
        public static final int tv_id_social_user_info_fragment_link2_num = 2131231989;
        public static final int tv_id_social_user_info_fragment_link3_num = 2131231991;
        public static final int tv_id_social_user_info_fragment_name = 2131231984;

        public static final int vp_id_society_main_fragment_viewpager = 2131232028;

        public static final int tvp_id_job_promulgator_info_company_view_look_all = 2131231453;
        public static final int tv_id_user_info_view_def_follow = 2131232153;
        public static final int tv_id_user_info_view_def_fans = 2131232154;
        public static final int tv_id_user_info_view_def_name = 2131232151;

        public static final int ulw_id_user_info_view_def_userlv = 2131232152;

        public static final int tv_id_text0 = 2131230937;
        public static final int tv_id_text1 = 2131230938;
        public static final int tv_id_text2 = 2131230939;
        public static final int tv_id_temp = 2131231179;
        public static final int v_line = 2131231592;
        public static final int tv_tip = 2131231964;
        public static final int tv_tipnull_lv = 2131230956;
        public static final int tv_tipnull_favorite = 2131230949;
        public static final int tv_name = 2131230946;
        public static final int tv_phonenumber = 2131230947;
        public static final int tv_id_time = 2131230985;
        public static final int tv_money = 2131231025;
        public static final int tv_man = 2131231023;
        /**
         * The five bottom tag ids are unevenly spaced: 2131231144, 2131231147, 2131231148,
         * 2131231151 and 2131231154. Tag n therefore cannot be reached by adding an offset to
         * tag1, and each one is read through its own constant.
         */
        public static final int tvp_id_home_bottom_tag1 = 2131231144;
        public static final int tvp_id_home_bottom_tag2 = 2131231147;
        public static final int tvp_id_home_bottom_tag3 = 2131231148;
        public static final int tvp_id_home_bottom_tag4 = 2131231151;
        public static final int tvp_id_home_bottom_tag5 = 2131231154;
        public static final int tv_id_text = 2131231502;
        public static final int vp_id_main = 2131230980;
        public static final int tv_text = 2131230993;
        public static final int water_drop = 2131230722;
        public static final int visible = 2131230726;
        public static final int update_notification_progresstext = 2131230875;
        public static final int update_notification_progressblock = 2131230876;
        public static final int update_notification_progressbar = 2131230877;
        public static final int tv_time = 2131232016;
        public static final int tv_reply = 2131232019;
        public static final int tv_like = 2131232012;
        public static final int tv_viewers = 2131232011;
        public static final int wifi_download = 2131231342;
        public static final int v_space = 2131231066;
        public static final int v_group = 2131231063;
        public static final int tv_label = 2131231065;
        public static final int v_position = 2131231064;
        public static final int tv_position = 2131231060;
        public static final int v_picture = 2131231062;
        public static final int tv_item_title = 2131231604;
        public static final int v_id_line = 2131230944;
        public static final int tv_id_savemoney = 2131230986;
        public static final int tv_id_right = 2131230978;

        public static final int vote_item_right = 2131230915;
        public static final int vote_item_votenum = 2131230917;
        public static final int vote_item_title_flag = 2131230912;
        public static final int tv_pn = 2131231595;
        public static final int vote_item_voter = 2131230916;
        public static final int vote_item_progressbar = 2131230919;
        public static final int vote_item_voterate = 2131230918;
        public static final int vote_item__top = 2131230913;
        public static final int vote_item_title = 2131230914;
        public static final int vp_gods = 2131231961;

        public static final int tv_text_title = 2131231943;
        public static final int tv_signinedcount = 2131231960;
        public static final int tv_text1_name = 2131231944;
        public static final int tv_text1_value = 2131231945;
        public static final int tv_text2_name = 2131231946;
        public static final int tv_text2_value = 2131231947;
        public static final int tv_text3_name = 2131231948;
        public static final int tv_text3_value = 2131231949;
        public static final int tv_title = 2131231942;
        public static final int tv_id_sign_in_view_name = 2131231934;
        public static final int tv_id_sign_in_view_num = 2131231936;
        public static final int wwv_id_search_job_view_hotlist = 2131231851;
        public static final int tv_id_search_job_view_hottext = 2131231849;
        public static final int v_div = 2131231941;
        public static final int tv_id_search_job_view_line = 2131231852;
        public static final int tv_id_search_job_view_hittext = 2131231853;
        public static final int tv_id_search_job_view_cleanhit = 2131231854;
        public static final int tv_id_search_job_view_cancel = 2131231848;
        public static final int tv_id_search_hit_adapter_item_data = 2131231845;
        public static final int tv_id_search_edit_widget_view_cancel = 2131231843;
        public static final int tv_id_search_adapter_item_data = 2131231838;
        public static final int tv_id_salary_choice_view_name = 2131231834;
        public static final int tv_id_salary_choice_view_cancel = 2131231833;
        public static final int tv_id_search_list_widget_view_cleanhit = 2131231862;
        public static final int tv_id_search_list_widget_view_hittext = 2131231861;
        public static final int wwv_id_search_list_widget_view_hotlist = 2131231859;
        public static final int tv_id_search_list_widget_view_line = 2131231860;
        public static final int tv_id_search_list_widget_view_hottext = 2131231857;
        public static final int tv_id_red_thanks_view_name = 2131232058;
        public static final int ulw_id_red_packet_info_top_userlv = 2131232062;
        public static final int wheel_data_space2 = 2131232215;
        public static final int tv_navigation_float = 2131231590;
        public static final int ulw_id_home_my_view_userlv = 2131231315;
        public static final int tvp_id_job_wanted_info_view_resume = 2131231515;
        public static final int tvp_id_job_wanted_info_view_share = 2131231518;
        public static final int tvp_id_job_wanted_info_view_collection = 2131231517;
        public static final int wwv_id_job_choice_view_tag = 2131231386;
        public static final int tvp_id_job_wanted_info_view_call = 2131231516;

        public static final int tv_id_social_user_info_fragment_error = 2131232000;
        public static final int tv_id_temp2 = 2131231181;
        public static final int tv_id_user_info_view_def_head = 2131232150;
        public static final int tv_id_wait_view_info = 2131232164;
        public static final int tv_id_wait_view_title = 2131232163;
        public static final int tv_id_welfare_choice_list_adapter_item_name = 2131232181;
        public static final int tv_id_welfare_choice_view_cancel = 2131232186;
        public static final int tv_id_welfare_choice_view_name = 2131232187;
        public static final int tv_id_welfare_choice_view_ok = 2131232190;
        public static final int tv_id_welfare_choice_view_top_ok = 2131232188;
        public static final int tvp_id_job_info_widget_view_look_all = 2131231416;
        public static final int ulw_id_red_packet_info_adapter_item_userlv = 2131232045;
        public static final int vp_id_grid_view_pager_view_viewpager = 2131231132;
        public static final int vp_id_home_main_view_banner = 2131231186;
        public static final int vp_id_job_wanted_audition_main_view_viewpager = 2131231498;
        public static final int vp_id_job_wanted_hotlist_view_viewpager = 2131231512;
        public static final int vp_id_job_wanted_info_view_viewpager = 2131231514;
        public static final int vp_id_job_wanted_resume_deliveryt_view_viewpager = 2131231541;
        public static final int vpw_video = 2131232122;
        /**
         * The wait and waiting ids together fill the unbroken run 2131232165 to 2131232177,
         * thirteen numbers for thirteen fields. The fields are listed by name, so their numbers
         * are out of sequence here; waiting_layout holds the lowest and wait_center_btn the
         * highest.
         */
        public static final int wait_btn_layout = 2131232173;
        public static final int wait_btn_layout2 = 2131232176;
        public static final int wait_center_btn = 2131232177;
        public static final int wait_image = 2131232167;
        public static final int wait_image_layout = 2131232166;
        public static final int wait_image_text = 2131232168;
        public static final int wait_left_btn = 2131232174;
        public static final int wait_numberbar = 2131232172;
        public static final int wait_right_btn = 2131232175;
        public static final int wait_text = 2131232170;
        public static final int wait_text2 = 2131232171;
        public static final int wait_text_layout = 2131232169;
        public static final int waiting_layout = 2131232165;
        public static final int wcv_id_jobwanted_list_view_welfare = 2131231552;
        public static final int wcv_id_jobwanted_search_list_view_welfare = 2131231565;
        public static final int wv_id_add_shop_sub_webview = 2131230870;
        public static final int wv_id_add_webview = 2131230871;
        public static final int wv_id_advert_dialog_view_webview = 2131230872;
        public static final int wv_id_content = 2131232178;
        public static final int wv_id_download_getflow_view_webview = 2131232179;
        public static final int wv_id_shop_main_webview = 2131230868;
        public static final int wv_id_web_view_not_title_fragment_webview = 2131231128;
        public static final int wv_id_webview_default_view_webview = 2131231085;
        public static final int wwv_id_job_info_widget_view_welfare = 2131231407;
        /**
         * year and wheel_data_space2, 2131232214 and 2131232215, are the two highest view ids in
         * this class.
         */
        public static final int year = 2131232214;
    }

    /**
     * Drawable资源
     */
    public static final class Drawables {
        /**
         * Drawable ids run from 2130837504 for acccount_invitation_code up to 2130837655, all
         * below every view id. Apart from the two color_ entries at the end, the numbers rise with
         * the string order of the names, not with the order of declaration. For example, account_*
         * starts at 2130837504, button_circular at 2130837532, and word_wrap_view_textview_third
         * ends the run at 2130837653.
         */
        public static final int button_circular5 = 2130837536;
        public static final int btn_report_bg = 2130837527;
        public static final int authentication_share_bg = 2130837521;
        public static final int authentication_business_bg = 2130837519;
        public static final int authentication_will_bg = 2130837522;
        public static final int authentication_personal_bg = 2130837520;
        public static final int blue_line_bg2 = 2130837526;
        public static final int acccount_invitation_code = 2130837504;

        public static final int gray_line_bg = 2130837570;
        public static final int white_line_bg = 2130837649;
        public static final int vpi_tab_indicator = 2130837631;
        public static final int account_login_register_finish = 2130837507;
        public static final int account_city_sort_listview_itme = 2130837505;
        public static final int account_resume_manage_cancel = 2130837508;
        public static final int account_resume_manage_cancel_circular = 2130837509;
        public static final int account_resume_manage_cancel_circular2 = 2130837510;
        public static final int account_login_register_code = 2130837506;
        public static final int account_resume_preview = 2130837511;
        public static final int button_circular3 = 2130837534;
        public static final int dialog_circular_prompt = 2130837562;
        public static final int btn_yellow_bg = 2130837531;

        public static final int button_circular = 2130837532;
        public static final int button_circular2 = 2130837533;
        public static final int button_circular4 = 2130837535;
        public static final int button_circular_white = 2130837540;
        public static final int button_circular_obtain_identifying_code = 2130837537;
        public static final int button_circular_obtain_identifying_code2 = 2130837538;
        public static final int button_circular_obtain_identifying_code3 = 2130837539;

        public static final int callbackphone_confirmdlg_bg = 2130837543;
        public static final int callbackphone_confirmdlg_btn_addcontact = 2130837544;
        public static final int callbackphone_savemoneydlg_btn_border1 = 2130837549;
        public static final int callbackphone_confirmdlg_btn_cancel = 2130837545;
        public static final int callbackphone_confirmdlg_btn_dial = 2130837546;
        public static final int callbackphone_btn_grayround = 2130837542;
        public static final int callbackphone_confirmdlg_line = 2130837547;
        public static final int callbackphone_savemoneydlg_btn_border = 2130837548;
        public static final int callbackphone_btn_blueround = 2130837541;

        public static final int mission_item_boder = 2130837593;
        public static final int spirit_bg = 2130837616;

        public static final int banner_def_round = 2130837524;
        public static final int banner_cur_round = 2130837523;


        public static final int custom_tab_indicator_selected = 2130837556;
        public static final int custom_tab_indicator_unselected_focused = 2130837559;
        public static final int custom_tab_indicator_selected_focused = 2130837557;
        public static final int custom_tab_indicator_divider = 2130837555;
        public static final int custom_tab_indicator = 2130837554;
        public static final int custom_tab_indicator_unselected_pressed = 2130837560;
        public static final int custom_tab_indicator_unselected = 2130837558;

        public static final int wheel_button_bg_normal = 2130837646;
        public static final int wheel_button_bg_selector = 2130837648;
        public static final int wheel_button_bg_select = 2130837647;

        public static final int title_controller_left_pressed_bg = 2130837618;
        public static final int title_controller_left_normal_bg = 2130837617;
        public static final int title_controller_left_selector = 2130837619;
        public static final int title_controller_right_pressed_bg = 2130837621;
        public static final int title_controller_right_normal_bg = 2130837620;
        public static final int title_controller_right_selector = 2130837622;

        public static final int vpi__tab_selected_focused_holo = 2130837625;

        public static final int vpi__tab_unselected_focused_holo = 2130837628;
        public static final int vpi__tab_selected_pressed_holo = 2130837627;
        public static final int vpi__tab_selected_holo = 2130837626;
        public static final int vpi__tab_unselected_pressed_holo = 2130837630;
        public static final int vpi__tab_unselected_holo = 2130837629;

        /**
         * The frame ids follow the string order of their names, not the number in the suffix.
         * wating_1 is 2130837633, wating_10 to wating_12 are 2130837634 to 2130837636, and
         * wating_2 to wating_9 are 2130837637 to 2130837644. Adding n to wating_1 therefore lands
         * on the wrong frame: wating_1 plus 1 gives wating_10, not wating_2.
         */
        public static final int wating_5 = 2130837640;
        public static final int wating_1 = 2130837633;
        public static final int wating_6 = 2130837641;
        public static final int wating_2 = 2130837637;

        public static final int wating_8 = 2130837643;
        public static final int wating_3 = 2130837638;
        public static final int wating_9 = 2130837644;
        public static final int wating_7 = 2130837642;

        public static final int wating_11 = 2130837635;
        public static final int wating_10 = 2130837634;

        public static final int waitdialog_bg = 2130837632;
        public static final int wating_4 = 2130837639;
        public static final int wating_12 = 2130837636;

        /**
         * The three white bottom-radius ids are 2130837528, 2130837529 and 2130837530, in string
         * order: bottomleftradius, then bottomradius, then bottomrightradius.
         */
        public static final int btn_white_bg_bottomleftradius = 2130837528;
        public static final int btn_white_bg_bottomradius = 2130837529;
        public static final int btn_white_bg_bottomrightradius = 2130837530;

        /**
         * Here too the numbers follow string order of the names: default 2130837650, first
         * 2130837651, second 2130837652 and third 2130837653.
         */
        public static final int word_wrap_view_textview_second = 2130837652;
        public static final int word_wrap_view_textview_first = 2130837651;


        public static final int word_wrap_view_textview_default = 2130837650;
        public static final int word_wrap_view_textview_third = 2130837653;


        /**
         * The ranking backgrounds rise with their suffix, from 2130837598 for 1 to 2130837600 for
         * 3, even though they are declared from 3 down to 1.
         */
        public static final int redpacket_ranking_bg_3 = 2130837600;
        public static final int redpacket_ranking_bg_2 = 2130837599;
        public static final int redpacket_ranking_bg_1 = 2130837598;
        public static final int redpacket_follow_bg_2 = 2130837597;

        public static final int red_circle = 2130837595;

        public static final int redpacket_follow_bg_1 = 2130837596;
        public static final int send_red_packet_edit_bg = 2130837606;
        public static final int send_red_packet_btn_bg2 = 2130837605;
        public static final int send_red_packet_btn_bg = 2130837604;


        public static final int softkb_button = 2130837614;
        public static final int softbk_tv_input = 2130837612;
        public static final int softbk_tv_number = 2130837613;
        public static final int softbk_button_call = 2130837609;
        public static final int softbk_button_del = 2130837610;
        public static final int softbk_button_del_iv = 2130837611;
        public static final int softkb_button_text = 2130837615;


        public static final int signin_sign_popbottom_bg = 2130837608;
        public static final int custom_dialog_bg = 2130837553;

        public static final int community_groupitem_bg = 2130837552;
        public static final int list_divider_gray = 2130837588;
        public static final int list_divider_white = 2130837589;


        public static final int home_bottom_btn_bg_yellow = 2130837571;


        public static final int home_bottom_tag_bg = 2130837572;
        /**
         * The five tag icons run from 2130837573 to 2130837577 with a step of 1. This differs from
         * the bottom tag view ids, which are unevenly spaced.
         */
        public static final int home_bottom_tag_ico1 = 2130837573;
        public static final int home_bottom_tag_ico2 = 2130837574;
        public static final int home_bottom_tag_ico3 = 2130837575;
        public static final int home_bottom_tag_ico4 = 2130837576;
        public static final int home_bottom_tag_ico5 = 2130837577;

        public static final int home_main_block_bg = 2130837578;
        public static final int home_main_my_head_bg = 2130837579;
        public static final int home_my_head_bg = 2130837580;
        public static final int home_my_not_perfect_bg = 2130837583;
        public static final int home_my_head_bg_white = 2130837581;
        public static final int home_my_head_def_bg = 2130837582;
        public static final int job_choice_bg = 2130837584;
        public static final int job_make_add_text_bg = 2130837585;
        public static final int job_state_bg = 2130837586;
        public static final int mall_head_bg = 2130837590;
        public static final int mall_main_bg_white = 2130837591;
        public static final int map_address_edit_bg = 2130837592;

        public static final int blue_line_bg = 2130837525;


        public static final int edit_dialog_edit_bg = 2130837565;
        public static final int edittext_circular = 2130837566;
        public static final int edittext_round = 2130837567;


        public static final int check_box_ico = 2130837550;

        public static final int job_welfares_bg = 2130837587;
        public static final int delete_text_bg = 2130837561;
        public static final int edit_bg_white = 2130837563;

        public static final int search_edit_bg = 2130837601;

        public static final int edit_dialog_bg = 2130837564;


        public static final int city_sort_letter_bg = 2130837551;

        public static final int push = 2130837594;

        public static final int seekbar_thumb = 2130837603;
        public static final int video_gvitem_border = 2130837623;

        public static final int search_edit_second_bg = 2130837602;
        public static final int filter_view_radiobutton_text_bg = 2130837569;
        public static final int filter_view_radiobutton_ico_bg = 2130837568;
        public static final int audio_vote_btn_selector = 2130837517;

        public static final int audio_progressbar_bg = 2130837515;
        public static final int audio_seekbar_bg = 2130837516;
        public static final int audio_vote_lin_bg = 2130837518;

        public static final int video_progressbar = 2130837624;
        public static final int webview_progressbar_color = 2130837645;


        public static final int share_cancle_circular = 2130837607;

        public static final int audio_detail_back_selector = 2130837512;
        public static final int audio_detail_forward_selector = 2130837513;
        public static final int audio_detail_praise_selector = 2130837514;

        /**
         * The two color_ entries hold the highest drawable ids, 2130837654 and 2130837655, and are
         * the only ones outside the name order. By name they would fall between
         * city_sort_letter_bg at 2130837551 and community_groupitem_bg at 2130837552.
         */
        public static final int color_account_city_listview_itme = 2130837654;
        public static final int color_account_city_listview_itme_pressed = 2130837655;
    }
}
