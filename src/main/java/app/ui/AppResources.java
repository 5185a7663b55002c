package app.ui;

/**
 * Holder for resource id constants. It has no state and no methods, so it is read only through the
 * nested class.
 */
public final class AppResources {

    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it. After changing a value, recompile all callers, or they keep the old number. The fields
     * can also serve as switch case labels. Every value in this listing is distinct, so any mix of
     * them can share one switch without a duplicate-label error.
     */
    public static final class StringRes {


        /**
         * Logs and debuggers often print these ids in decimal. For example, 0x7f0c0005 is
         * 2131492869, because 0x7f0c0000 is 32524 × 65536 = 2131492864, and 5 is added to that.
         */
        public static final int network_error = 0x7f0c0005;

        public static final int not_have_edit_data = 0x7f0c0085;
        /**
         * This group runs backwards against declaration order: look_evaluation is 0x88,
         * published_evaluation is 0x87 and look_info is 0x86. A neighbour's value is no guide to
         * the next free id.
         */
        public static final int look_evaluation=0x7f0c0088;
        public static final int published_evaluation=0x7f0c0087;
        public static final int look_info=0x7f0c0086;

        public static final int hot_search = 0x7f0c0016;

        public static final int search_good_job = 0x7f0c001a;


        /**
         * register_title is 0x7f0c0161, which is 2131492864 + 353 = 2131493217 in decimal.
         * reset_password_title, below, is one less at 0x160, even though it is declared after the
         * register block.
         */
        public static final int register_title = 0x7f0c0161;

        public static final int register_agree = 0x7f0c0162;

        public static final int register_agreement = 0x7f0c0163;

        public static final int register_and_reset_password_first_btn = 0x7f0c0164;
        public static final int register_and_reset_password_last_btn = 0x7f0c0165;
        public static final int register_and_reset_password_last_send = 0x7f0c0166;

        public static final int reset_password_title = 0x7f0c0160;

        public static final int login_btn = 0x7f0c0158;

        public static final int login_the_third = 0x7f0c0159;

        public static final int login_title_right = 0x7f0c015a;

        public static final int login_edittext_phone_number_hint = 0x7f0c015b;

        public static final int login_edittext_phone_invitaion_code = 0x7f0c015c;

        public static final int login_edittext_password_hint = 0x7f0c015d;

        public static final int login_edittext_confirm_password_hint = 0x7f0c015e;

        public static final int login_forget_password = 0x7f0c015f;


        public static final int job_preferred_title = 0x7f0c006d;

        public static final int position_list_title_eat = 0x7f0c006e;

        public static final int position_list_title_nearby = 0x7f0c006f;

        public static final int position_list_title = 0x7f0c0070;

        public static final int job_make_title = 0x7f0c0071;

        public static final int job_make_subscription = 0x7f0c0073;

        public static final int job_make_add = 0x7f0c0074;

        /**
         * job_make_edit_title is 0x72, which sits between job_make_title at 0x71 and
         * job_make_subscription at 0x73. It is declared after job_make_add at 0x74, so the fields
         * in this block are not sorted by value.
         */
        public static final int job_make_edit_title = 0x7f0c0072;

        public static final int job_make_edit_job = 0x7f0c0075;

        public static final int job_make_edit_city = 0x7f0c0076;

        public static final int job_make_edit_salary = 0x7f0c0077;

        public static final int job_make_edit_welfare = 0x7f0c0078;


        public static final int information_message_title = 0x7f0c006b;


        public static final int job_Choice_title = 0x7f0c0066;

        public static final int job_Choice_btn_1 = 0x7f0c0067;

        public static final int job_Choice_btn_2 = 0x7f0c0068;


        public static final int job_wanted_hot_title = 0x7f0c007d;


        public static final int job_wanted_info_title = 0x7f0c007e;

        public static final int job_wanted_info_job = 0x7f0c00b3;

        public static final int job_wanted_info_share = 0x7f0c00b4;

        public static final int job_wanted_info_company = 0x7f0c00b5;

        public static final int jobwanted_carefully_main_title = 0x7f0c00be;

        public static final int jobwanted_carefully_header = 0x7f0c00c0;


        public static final int record_phone_title = 0x7f0c007a;


        public static final int resume_delivery_title = 0x7f0c007b;

        public static final int resume_delivery_tab_1 = 0x7f0c0081;

        public static final int resume_delivery_tab_2 = 0x7f0c0082;

        public static final int resume_delivery_tab_3 = 0x7f0c0083;

        public static final int resume_delivery_tab_4 = 0x7f0c0084;


        public static final int map_location_view_title1 = 0x7f0c00c1;

        public static final int map_location_view_title2 = 0x7f0c00c2;

        public static final int map_nearby_noshow = 0x7f0c00c6;




        public static final int home_main_tea_text1 = 0x7f0c002a;

        public static final int home_main_tea_text2 = 0x7f0c002b;

        public static final int home_main_say = 0x7f0c002c;

        public static final int home_main_news = 0x7f0c002d;

        public static final int home_my = 0x7f0c0021;

        public static final int home_my_login = 0x7f0c003b;

        public static final int home_my_resume = 0x7f0c003c;

        public static final int home_my_resume_not_perfect = 0x7f0c003d;

        public static final int home_my_shop = 0x7f0c003e;

        public static final int home_my_shop_info = 0x7f0c003f;

        public static final int home_my_position_collection = 0x7f0c0040;

        public static final int home_my_resume_delivery = 0x7f0c0041;

        public static final int home_my_interview = 0x7f0c0042;

        public static final int home_my_call = 0x7f0c0043;

        public static final int home_my_share = 0x7f0c0044;

        public static final int home_my_hire = 0x7f0c0045;

        public static final int home_my_info_msg = 0x7f0c0046;

        public static final int home_my_set = 0x7f0c0047;

        public static final int home_my_user_msg = 0x7f0c0048;

        public static final int home_my_cash = 0x7f0c0049;

        public static final int home_my_phone_time = 0x7f0c004a;

        public static final int home_my_sys = 0x7f0c004b;

        public static final int home_my_time = 0x7f0c004c;

        public static final int home_sign_in = 0x7f0c0054;

        public static final int home_mongolia_layer_info1 = 0x7f0c005d;

        public static final int home_mongolia_layer_info2 = 0x7f0c005e;

        public static final int home_mongolia_layer_info3 = 0x7f0c005f;


        public static final int recruitment_title_mid_text = 0x7f0c000c;

        public static final int recruitment_company_info_text = 0x7f0c000d;

        public static final int recruitment_job_info_text = 0x7f0c000e;

        public static final int recruitment_cv_info_text = 0x7f0c000f;

        public static final int recruitment_interview_mgr_text = 0x7f0c0010;

        public static final int recruitment_btn_next_txt = 0x7f0c00c8;

        public static final int recruitment_mgr_tab_1 = 0x7f0c00c9;

        public static final int recruitment_mgr_tab_2 = 0x7f0c00ca;

        public static final int recruitment_mgr_tab_3 = 0x7f0c00cb;

        public static final int recruitment_mgr_tab_4 = 0x7f0c00cc;

        public static final int recruitment_mgr_tab_5 = 0x7f0c00cd;

        public static final int recruitment_mgr_tab_6 = 0x7f0c00ce;


        public static final int recruitment_certification = 0x7f0c00db;

        public static final int recruitment_certification_no = 0x7f0c0011;

        public static final int recruitment_certification_yes = 0x7f0c0012;

        public static final int recruitment_company_certification = 0x7f0c0013;

        public static final int recruitment_personal_certification = 0x7f0c0014;

        public static final int recruitment_certification_submit = 0x7f0c0015;


        /**
         * Each cer item and its hint of the same number are 10 apart in the listing: item_1 is
         * 0x00de and hint_1 is 0x00e8, and item_10 is 0x00e7 and hint_10 is 0x00f1. This holds
         * only for the values as written, so don't compute one id from the other.
         */
        public static final int recruitment_cer_item_1 = 0x7f0c00de;

        public static final int recruitment_cer_item_2 = 0x7f0c00df;

        public static final int recruitment_cer_item_3 = 0x7f0c00e0;

        public static final int recruitment_cer_item_4 = 0x7f0c00e1;

        public static final int recruitment_cer_item_5 = 0x7f0c00e2;

        public static final int recruitment_cer_item_6 = 0x7f0c00e3;

        public static final int recruitment_cer_item_7 = 0x7f0c00e4;

        public static final int recruitment_cer_item_8 = 0x7f0c00e5;

        public static final int recruitment_cer_item_9 = 0x7f0c00e6;

        public static final int recruitment_cer_item_10 = 0x7f0c00e7;

        public static final int recruitment_cer_hint_1 = 0x7f0c00e8;

        public static final int recruitment_cer_hint_2 = 0x7f0c00e9;

        public static final int recruitment_cer_hint_3 = 0x7f0c00ea;

        public static final int recruitment_cer_hint_4 = 0x7f0c00eb;

        public static final int recruitment_cer_hint_5 = 0x7f0c00ec;

        public static final int recruitment_cer_hint_6 = 0x7f0c00ed;

        public static final int recruitment_cer_hint_7 = 0x7f0c00ee;

        public static final int recruitment_cer_hint_8 = 0x7f0c00ef;

        public static final int recruitment_cer_hint_9 = 0x7f0c00f0;

        public static final int recruitment_cer_hint_10 = 0x7f0c00f1;


        /**
         * The issue items run 0x0109 to 0x0115 (13 entries) and the hints run 0x0116 to 0x0122, so
         * item n and hint n are 13 apart. For example, item_1 is 0x0109 and hint_1 is 0x0116. As
         * with the cer ids, read each field rather than adding an offset.
         */
        public static final int recruitment_issue_item_1 = 0x7f0c0109;

        public static final int recruitment_issue_item_2 = 0x7f0c010a;

        public static final int recruitment_issue_item_3 = 0x7f0c010b;

        public static final int recruitment_issue_item_4 = 0x7f0c010c;

        public static final int recruitment_issue_item_5 = 0x7f0c010d;

        public static final int recruitment_issue_item_6 = 0x7f0c010e;

        public static final int recruitment_issue_item_7 = 0x7f0c010f;

        public static final int recruitment_issue_item_8 = 0x7f0c0110;

        public static final int recruitment_issue_item_9 = 0x7f0c0111;

        public static final int recruitment_issue_item_10 = 0x7f0c0112;

        public static final int recruitment_issue_item_11 = 0x7f0c0113;

        public static final int recruitment_issue_item_12 = 0x7f0c0114;

        public static final int recruitment_issue_item_13 = 0x7f0c0115;

        public static final int recruitment_issue_hint_1 = 0x7f0c0116;

        public static final int recruitment_issue_hint_2 = 0x7f0c0117;

        public static final int recruitment_issue_hint_3 = 0x7f0c0118;

        public static final int recruitment_issue_hint_4 = 0x7f0c0119;

        public static final int recruitment_issue_hint_5 = 0x7f0c011a;

        public static final int recruitment_issue_hint_6 = 0x7f0c011b;

        public static final int recruitment_issue_hint_7 = 0x7f0c011c;

        public static final int recruitment_issue_hint_8 = 0x7f0c011d;

        public static final int recruitment_issue_hint_9 = 0x7f0c011e;

        public static final int recruitment_issue_hint_10 = 0x7f0c011f;

        public static final int recruitment_issue_hint_11 = 0x7f0c0120;

        public static final int recruitment_issue_hint_12 = 0x7f0c0121;

        public static final int recruitment_issue_hint_13 = 0x7f0c0122;

        /**
         * The submit id 0x0123 comes right after hint_13 at 0x0122. recru_cv_invitation_txt1 then
         * continues at 0x0124, before recru_notpassed at 0x012b.
         */
        public static final int recruitment_issue_submit = 0x7f0c0123;


        public static final int recru_notpassed = 0x7f0c012b;


        public static final int recru_cv_invitation_txt1 = 0x7f0c0124;

        public static final int recru_cv_invitation_txt2 = 0x7f0c0125;

        public static final int recru_cv_invitation_txt3 = 0x7f0c0126;

        public static final int recru_cv_invitation_txt4 = 0x7f0c0127;

        public static final int recru_cv_invitation_txt5 = 0x7f0c0128;

        public static final int recru_cv_invitation_txt6 = 0x7f0c0129;

        public static final int recru_cv_invitation_txt7 = 0x7f0c012a;


        public static final int recruitment_dialog_msg_1 = 0x7f0c01ef;

        public static final int recruitment_dialog_msg_2 = 0x7f0c01f0;

        public static final int recruitment_dialog_msg_3 = 0x7f0c01f1;

        public static final int recruitment_dialog_msg_4 = 0x7f0c01f2;

        public static final int recruitment_dialog_msg_5 = 0x7f0c01f3;

        public static final int recruitment_dialog_msg_6 = 0x7f0c01f4;


        public static final int recruitment_dialog_menu_1 = 0x7f0c01f5;

        public static final int recruitment_dialog_menu_2 = 0x7f0c01f6;

        public static final int recruitment_dialog_menu_3 = 0x7f0c01f7;

        public static final int recruitment_dialog_menu_4 = 0x7f0c01f8;

        public static final int recruitment_dialog_menu_5 = 0x7f0c01f9;

        public static final int recruitment_dialog_menu_6 = 0x7f0c01fa;

        public static final int recruitment_dialog_menu_7 = 0x7f0c01fb;


        public static final int share_dialog_1 = 0x7f0c01fc;

        public static final int share_dialog_2 = 0x7f0c01fd;

        public static final int share_dialog_3 = 0x7f0c01fe;

        public static final int share_dialog_4 = 0x7f0c01ff;

        public static final int share_dialog_5 = 0x7f0c0200;

        public static final int share_dialog_6 = 0x7f0c0201;

        public static final int share_dialog_title = 0x7f0c0202;


        public static final int login_dialog_1 = 0x7f0c0203;

        public static final int login_dialog_2 = 0x7f0c0204;

        public static final int login_dialog_3 = 0x7f0c0205;


        /**
         * The title is declared first but has the highest value of the three: the title is 0x0208,
         * code1 is 0x0206 and code2 is 0x0207.
         */
        public static final int register_invitation_code_title = 0x7f0c0208;

        public static final int register_invitation_code1 = 0x7f0c0206;

        public static final int register_invitation_code2 = 0x7f0c0207;


        /**
         * Only hint1 (0x014c), hint10 (0x0155) and hint11 (0x0156) appear here. The ids between
         * 0x014c and 0x0155 are not declared in this class.
         */
        public static final int share_job_edwin_hint1 = 0x7f0c014c;

        public static final int share_job_edwin_hint10 = 0x7f0c0155;

        public static final int share_job_edwin_hint11 = 0x7f0c0156;

        public static final int report_error_string = 0x7f0c0134;

        public static final int network_error_string = 0x7f0c01bf;

        public static final int server_error_string = 0x7f0c01c2;

        public static final int request_timeout_error_string = 0x7f0c01c3;


        public static final int list_def_wait_title = 0x7f0c01bc;

        public static final int list_def_wait_info = 0x7f0c01bd;

        public static final int network_connection_error_string = 0x7f0c01c1;


        /**
         * mall_main_txt_login (0x01c7) is declared before mall_main_txt2 (0x01c6) and
         * mall_main_expenses_detai (0x01c5), which is the reverse of their values.
         */
        public static final int mall_main_txt_login = 0x7f0c01c7;

        public static final int mall_main_txt2 = 0x7f0c01c6;

        public static final int mall_main_expenses_detai = 0x7f0c01c5;

        /**
         * mall_main_title_txt through txt23 are consecutive. The unnumbered field counts as number
         * 1, so title_txtN is 0x7f0c01c7 + N. For example, txt23 is 0x01c7 + 0x17 = 0x01de.
         */
        public static final int mall_main_title_txt = 0x7f0c01c8;

        public static final int mall_main_title_txt2 = 0x7f0c01c9;

        public static final int mall_main_title_txt3 = 0x7f0c01ca;

        public static final int mall_main_title_txt4 = 0x7f0c01cb;

        public static final int mall_main_title_txt5 = 0x7f0c01cc;

        public static final int mall_main_title_txt6 = 0x7f0c01cd;

        public static final int mall_main_title_txt7 = 0x7f0c01ce;

        public static final int mall_main_title_txt8 = 0x7f0c01cf;

        public static final int mall_main_title_txt9 = 0x7f0c01d0;

        public static final int mall_main_title_txt10 = 0x7f0c01d1;

        public static final int mall_main_title_txt11 = 0x7f0c01d2;

        public static final int mall_main_title_txt12 = 0x7f0c01d3;

        public static final int mall_main_title_txt13 = 0x7f0c01d4;

        public static final int mall_main_title_txt14 = 0x7f0c01d5;

        public static final int mall_main_title_txt15 = 0x7f0c01d6;

        public static final int mall_main_title_txt16 = 0x7f0c01d7;

        public static final int mall_main_title_txt17 = 0x7f0c01d8;

        public static final int mall_main_title_txt18 = 0x7f0c01d9;

        public static final int mall_main_title_txt19 = 0x7f0c01da;

        public static final int mall_main_title_txt20 = 0x7f0c01db;

        public static final int mall_main_title_txt21 = 0x7f0c01dc;

        public static final int mall_main_title_txt22 = 0x7f0c01dd;

        public static final int mall_main_title_txt23 = 0x7f0c01de;


        public static final int mall_order_title_txt1 = 0x7f0c01e3;

        public static final int mall_order_title_txt2 = 0x7f0c01e4;

        public static final int mall_order_title_txt3 = 0x7f0c01e5;


        public static final int mall_details_title_txt1 = 0x7f0c01df;

        public static final int mall_details_title_txt2 = 0x7f0c01e0;

        public static final int mall_details_title_txt3 = 0x7f0c01e1;

        public static final int mall_details_title_txt4 = 0x7f0c01e2;


        public static final int mission_center_title = 0x7f0c01e6;


        /**
         * After the title (0x020d), each lanmeimei field label is followed by its hint at the next
         * id. For example, nickname is 0x020e and nickname_hint is 0x020f, and introduction is
         * 0x0224 and introduction_hint is 0x0225.
         */
        public static final int lanmeimei_submit_title = 0x7f0c020d;

        public static final int lanmeimei_submit_text_nickname = 0x7f0c020e;

        public static final int lanmeimei_submit_text_nickname_hint = 0x7f0c020f;

        public static final int lanmeimei_submit_text_realname = 0x7f0c0210;

        public static final int lanmeimei_submit_text_realname_hint = 0x7f0c0211;

        public static final int lanmeimei_submit_text_mobile = 0x7f0c0212;

        public static final int lanmeimei_submit_text_mobile_hint = 0x7f0c0213;

        public static final int lanmeimei_submit_text_age = 0x7f0c0214;

        public static final int lanmeimei_submit_text_age_hint = 0x7f0c0215;

        public static final int lanmeimei_submit_text_job = 0x7f0c0216;

        public static final int lanmeimei_submit_text_job_hint = 0x7f0c0217;

        public static final int lanmeimei_submit_text_city = 0x7f0c0218;

        public static final int lanmeimei_submit_text_city_hint = 0x7f0c0219;

        public static final int lanmeimei_submit_text_constellation = 0x7f0c021a;

        public static final int lanmeimei_submit_text_constellation_hint = 0x7f0c021b;

        public static final int lanmeimei_submit_text_blood = 0x7f0c021c;

        public static final int lanmeimei_submit_text_blood_hint = 0x7f0c021d;

        public static final int lanmeimei_submit_text_height = 0x7f0c021e;

        public static final int lanmeimei_submit_text_height_hint = 0x7f0c021f;

        public static final int lanmeimei_submit_text_weight = 0x7f0c0220;

        public static final int lanmeimei_submit_text_weight_hint = 0x7f0c0221;

        public static final int lanmeimei_submit_text_declaration = 0x7f0c0222;

        public static final int lanmeimei_submit_text_declaration_hint = 0x7f0c0223;

        public static final int lanmeimei_submit_text_introduction = 0x7f0c0224;

        public static final int lanmeimei_submit_text_introduction_hint = 0x7f0c0225;


        /**
         * red_packet_bill (0x0276) and red_packet_cash (0x0277) are declared beside the rule at
         * 0x026a. Their values sit after rob_bill at 0x0275, not after rule.
         */
        public static final int red_packet_rule = 0x7f0c026a;

        public static final int red_packet_bill = 0x7f0c0276;

        public static final int red_packet_cash = 0x7f0c0277;

        public static final int red_packet_main_cumulative = 0x7f0c026b;

        public static final int red_packet_main_cumulative_send = 0x7f0c026c;

        public static final int red_packet_main_todate = 0x7f0c026d;

        public static final int red_packet_main_rob = 0x7f0c026e;

        public static final int red_packet_main_send = 0x7f0c026f;

        public static final int red_packet_main_recommend = 0x7f0c0270;

        public static final int red_packet_user_follow = 0x7f0c0271;

        public static final int red_packet_user_fans = 0x7f0c0272;

        public static final int red_packet_add_follow = 0x7f0c0273;

        public static final int red_packet_followed = 0x7f0c0274;

        public static final int red_packet_rob_bill = 0x7f0c0275;

        public static final int red_packet_rob_title = 0x7f0c0278;

        public static final int red_packet_rob_look = 0x7f0c0279;


        public static final int red_packet_send_title = 0x7f0c027a;

        public static final int red_packet_send_info = 0x7f0c027b;

        public static final int red_packet_send_num = 0x7f0c027c;

        public static final int red_packet_send_num_info = 0x7f0c027d;

        public static final int red_packet_send_cash1 = 0x7f0c027e;

        public static final int red_packet_send_cash2 = 0x7f0c027f;

        public static final int red_packet_send_cash_info1 = 0x7f0c0280;

        public static final int red_packet_send_cash_info2 = 0x7f0c0281;

        public static final int red_packet_send_cash_type1 = 0x7f0c0282;

        public static final int red_packet_send_cash_type2 = 0x7f0c0283;

        public static final int red_packet_send_smg = 0x7f0c0284;

        public static final int red_packet_send_smg_info = 0x7f0c0285;

        /**
         * smg_def_info is 0x0287 and is declared before send_send at 0x0286. The edit hints then
         * resume at 0x0288.
         */
        public static final int red_packet_send_smg_def_info = 0x7f0c0287;

        public static final int red_packet_send_send = 0x7f0c0286;

        public static final int red_packet_send_edit_hint1 = 0x7f0c0288;

        public static final int red_packet_send_edit_hint2 = 0x7f0c0289;

        public static final int red_packet_send_edit_hint3 = 0x7f0c028a;


        public static final int red_packet_info_title = 0x7f0c028b;

        public static final int red_packet_info_fail = 0x7f0c028c;

        public static final int red_packet_info_lucky = 0x7f0c028d;

        public static final int red_packet_info_thanks = 0x7f0c028e;

        public static final int red_packet_info_share = 0x7f0c028f;


        /**
         * txt6_0 (0x0107) and txt6_1 (0x0108) follow txt14 (0x0106) in value, not txt6 (0x00fe).
         */
        public static final int recu_cv_details_txt1 = 0x7f0c00f9;

        public static final int recu_cv_details_txt2 = 0x7f0c00fa;

        public static final int recu_cv_details_txt3 = 0x7f0c00fb;

        public static final int recu_cv_details_txt4 = 0x7f0c00fc;

        public static final int recu_cv_details_txt5 = 0x7f0c00fd;

        public static final int recu_cv_details_txt6 = 0x7f0c00fe;

        public static final int recu_cv_details_txt7 = 0x7f0c00ff;

        public static final int recu_cv_details_txt8 = 0x7f0c0100;

        public static final int recu_cv_details_txt9 = 0x7f0c0101;

        public static final int recu_cv_details_txt10 = 0x7f0c0102;

        public static final int recu_cv_details_txt11 = 0x7f0c0103;

        public static final int recu_cv_details_txt12 = 0x7f0c0104;

        public static final int recu_cv_details_txt13 = 0x7f0c0105;

        public static final int recu_cv_details_txt14 = 0x7f0c0106;

        public static final int recu_cv_details_txt6_0 = 0x7f0c0107;

        public static final int recu_cv_details_txt6_1 = 0x7f0c0108;

        public static final int recu_interview_mgr_title_1 = 0x7f0c00f5;

        public static final int recu_interview_mgr_title_2 = 0x7f0c00f6;

        public static final int recu_interview_mgr_title_3 = 0x7f0c00f7;

        public static final int recu_job_mgr_title_hint = 0x7f0c00f8;

        public static final int recuritment_certification_id = 0x7f0c00f2;

        public static final int recuritment_identification_id = 0x7f0c00f3;

        public static final int recuritment_submitcer_hint = 0x7f0c00f4;


        /**
         * In this block, values decrease as you read down, from 0x00d9 to 0x00d0, and then jump to
         * 0x00dc for the edit ids.
         */
        public static final int recruitment_jobs_mgr_title_txt = 0x7f0c00d9;

        public static final int recruitment_jobs_issue_title_txt = 0x7f0c00da;

        public static final int recruitment_manger = 0x7f0c00d8;

        public static final int recruitment_intention = 0x7f0c00d5;

        public static final int recruitment_intent_job = 0x7f0c00d6;

        public static final int recruitment_intent_salary = 0x7f0c00d7;

        public static final int recruitment_cv_title = 0x7f0c00d2;

        public static final int recruitment_cv_title2 = 0x7f0c00d3;

        public static final int recruitment_cv_job = 0x7f0c00d0;

        public static final int recruitment_cv_status = 0x7f0c00d1;

        public static final int recruitment_edit = 0x7f0c00dc;

        public static final int recruitment_edit2 = 0x7f0c00dd;



        public static final int setting_business = 0x7f0c01b3;


        public static final int setting_phone_cell = 0x7f0c01b2;


        public static final int qq_not_exist_support = 0x7f0c01b4;



        public static final int setting_feedback_sucess = 0x7f0c0234;



        public static final int setting_bindphone_sucess = 0x7f0c023a;



        public static final int login_tip1 = 0x7f0c023b;


        public static final int login_tip2 = 0x7f0c023c;


        public static final int identifying_code = 0x7f0c0157;

        public static final int list_def_error_title = 0x7f0c01b8;

        public static final int list_def_error_info = 0x7f0c01b9;

        public static final int list_job_make_main_error_title = 0x7f0c01ba;


        public static final int list_job_make_main_error_info = 0x7f0c01bb;


        public static final int mission_text_earngold = 0x7f0c024c;

        public static final int mission_text_help = 0x7f0c024d;

        public static final int mission_text_helptitle = 0x7f0c024e;

        public static final int mission_text_novicemission = 0x7f0c024f;

        public static final int mission_text_everydaymission = 0x7f0c0250;


        public static final int hwpush_ability_value = 0x7f0c0247;


        /**
         * These job_wanted ids fill the 0x007c to 0x008c range alongside the fields near the top
         * of the class. For example, audition_title is 0x007c and sits next to
         * job_wanted_hot_title at 0x007d. Check both places before reusing a value.
         */
        public static final int job_wanted_audition_title = 0x7f0c007c;

        public static final int job_wanted_audition_info_title = 0x7f0c007f;

        public static final int job_wanted_audition_comment_title = 0x7f0c0080;

        public static final int job_wanted_hotlist_item_1 = 0x7f0c008b;

        public static final int job_wanted_hotlist_item_2 = 0x7f0c008c;

        public static final int job_wanted_audition_schedule = 0x7f0c0089;

        public static final int job_wanted_audition_evaluation = 0x7f0c008a;

        public static final int record_collection_title = 0x7f0c0079;

        public static final int job_status_error = 0x7f0c00bc;
        public static final int invite_success = 0x7f0c01e7;
    }

}
