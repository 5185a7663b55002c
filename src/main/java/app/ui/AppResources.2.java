package app.ui;

/**
 * Generated resource identifiers.
 */
public final class AppResources {

    /**
     * Drawable identifiers, listed in name order. The values run without a gap from 2130903040 to
     * 2130903315, one per entry. That gives 2130903315 - 2130903040 + 1 = 276 entries, each with a
     * distinct value.
     */
    public static final class DrawableRes {
        /**
         * Every value here is a static final int compile-time constant, so Java copies it into the
         * code that reads it when that code is compiled. A changed value reaches only callers that
         * are recompiled. Being constants, these values can also serve as switch case labels.
         */
        public static final int add = 2130903040;
        /**
         * Because the block is contiguous, an entry's offset from add (2130903040) equals its
         * position in the list. For example, add_job is 2130903041 - 2130903040 = 1 and wrong is
         * 2130903315 - 2130903040 = 275.
         */
        public static final int add_job = 2130903041;
        public static final int addgroup = 2130903042;
        public static final int audio_playview_bg = 2130903043;
        public static final int back_nomal = 2130903044;
        public static final int back_pressed = 2130903045;
        public static final int banner = 2130903046;
        public static final int banner_blue_round = 2130903047;
        public static final int banner_new_temp = 2130903048;
        public static final int banner_round = 2130903049;
        public static final int banner_temp = 2130903050;
        public static final int bluebee = 2130903051;
        public static final int btn_hongbao = 2130903052;
        public static final int call = 2130903053;
        public static final int call_default_face = 2130903054;
        public static final int call_hangup = 2130903055;
        public static final int call_records = 2130903056;
        public static final int call_voip = 2130903057;
        public static final int callback_edit = 2130903058;
        public static final int callback_noedit = 2130903059;
        public static final int callbackphone_favorite_del = 2130903060;
        public static final int callbackphone_savemoney_dlg_bg = 2130903061;
        public static final int camera = 2130903062;
        public static final int camera_account = 2130903063;
        public static final int camera_resume = 2130903064;
        public static final int camera_user = 2130903065;
        public static final int checked = 2130903066;
        public static final int choice_button_def = 2130903067;
        public static final int choice_button_selected = 2130903068;
        public static final int city_choice = 2130903069;
        public static final int click_hide_password = 2130903070;
        public static final int click_show_password = 2130903071;
        public static final int clock = 2130903072;
        public static final int clock_blue = 2130903073;
        public static final int close = 2130903074;
        public static final int close_ico = 2130903075;
        public static final int close_webview = 2130903076;
        public static final int collection = 2130903077;
        public static final int comment_publish = 2130903078;
        public static final int default_userface = 2130903079;
        public static final int del_voip = 2130903080;
        public static final int del_voip_pessed = 2130903081;
        public static final int delivery = 2130903082;
        public static final int each_other_fans = 2130903083;
        public static final int edittext_close = 2130903084;
        public static final int error_ico1 = 2130903085;
        public static final int error_ico2 = 2130903086;
        public static final int evaluation = 2130903087;
        public static final int expandablegriditem_cursor = 2130903088;
        public static final int forward_nomal = 2130903089;
        public static final int forward_pressed = 2130903090;
        public static final int freephone_shortcut = 2130903091;
        public static final int go_back = 2130903092;
        public static final int gold = 2130903093;
        public static final int gold_ico = 2130903094;
        public static final int gold_ico_transparent = 2130903095;
        public static final int gridviewpager_grey_round = 2130903096;
        public static final int gridviewpager_round = 2130903097;
        public static final int guidepage1 = 2130903098;
        public static final int guidepage2 = 2130903099;
        public static final int guidepage3 = 2130903100;
        public static final int head = 2130903101;
        public static final int help = 2130903102;
        public static final int help1 = 2130903103;
        public static final int hiring = 2130903104;
        public static final int home_item_1 = 2130903105;
        public static final int home_item_2 = 2130903106;
        public static final int home_item_3 = 2130903107;
        public static final int home_item_4 = 2130903108;
        public static final int home_item_sub_1 = 2130903109;
        public static final int home_item_sub_2 = 2130903110;
        public static final int home_item_sub_3 = 2130903111;
        public static final int home_item_sub_4 = 2130903112;
        public static final int home_my_bg = 2130903113;
        public static final int home_my_bg_temp = 2130903114;
        public static final int home_my_def_head = 2130903115;
        public static final int home_tag_1 = 2130903116;
        public static final int home_tag_2 = 2130903117;
        public static final int home_tag_3 = 2130903118;
        public static final int home_tag_4 = 2130903119;
        public static final int home_tag_5 = 2130903120;
        public static final int home_tag_pressed_1 = 2130903121;
        public static final int home_tag_pressed_2 = 2130903122;
        public static final int home_tag_pressed_3 = 2130903123;
        public static final int home_tag_pressed_4 = 2130903124;
        public static final int home_tag_pressed_5 = 2130903125;
        public static final int hongbao = 2130903126;
        public static final int ic_launcher = 2130903127;
        public static final int ico_call = 2130903128;
        public static final int ico_call_head = 2130903129;
        public static final int ico_called = 2130903130;
        public static final int ico_cash = 2130903131;
        public static final int ico_collection = 2130903132;
        public static final int ico_collectioned = 2130903133;
        public static final int ico_discovery = 2130903134;
        public static final int ico_discovery_1 = 2130903135;
        public static final int ico_discovery_2 = 2130903136;
        public static final int ico_discovery_3 = 2130903137;
        public static final int ico_discovery_4 = 2130903138;
        public static final int ico_discovery_campaign = 2130903139;
        public static final int ico_home_lnk1 = 2130903140;
        public static final int ico_home_lnk2 = 2130903141;
        public static final int ico_home_lnk3 = 2130903142;
        public static final int ico_home_lnk4 = 2130903143;
        public static final int ico_home_lnk5 = 2130903144;
        public static final int ico_home_text_lnk = 2130903145;
        public static final int ico_home_text_lnk_tag = 2130903146;
        public static final int ico_location_gray = 2130903147;
        public static final int ico_login_text = 2130903148;
        public static final int ico_map_location = 2130903149;
        public static final int ico_prompt = 2130903150;
        public static final int ico_resume = 2130903151;
        public static final int ico_resumeed = 2130903152;
        public static final int ico_share = 2130903153;
        public static final int ico_sys = 2130903154;
        public static final int ico_sys_msg = 2130903155;
        public static final int ico_time = 2130903156;
        public static final int ico_user = 2130903157;
        public static final int ico_welfare_delicious = 2130903158;
        public static final int ico_welfare_five_day = 2130903159;
        public static final int ico_welfare_home = 2130903160;
        public static final int ico_welfare_money = 2130903161;
        public static final int ico_welfare_subsidy = 2130903162;
        public static final int ico_welfare_umbrella = 2130903163;
        public static final int icon_en = 2130903164;
        public static final int icon_location = 2130903165;
        public static final int icon_st = 2130903166;
        public static final int information = 2130903167;
        public static final int interview_management = 2130903168;
        public static final int invite_code_ico = 2130903169;
        public static final int ioc_sign = 2130903170;
        public static final int jobclassify_ico1 = 2130903171;
        public static final int jobclassify_ico2 = 2130903172;
        public static final int jobclassify_ico3 = 2130903173;
        public static final int label_close = 2130903174;
        public static final int like_off = 2130903175;
        public static final int like_on = 2130903176;
        public static final int loading_dialog_bg = 2130903177;
        public static final int loading_gray = 2130903178;
        public static final int loadingflash = 2130903179;
        public static final int location = 2130903180;
        public static final int location_address = 2130903181;
        public static final int location_address_bg = 2130903182;
        public static final int login_close = 2130903183;
        public static final int login_phone = 2130903184;
        public static final int mall_gift = 2130903185;
        public static final int mall_money = 2130903186;
        public static final int man = 2130903187;
        public static final int mission_nofinish = 2130903188;
        public static final int mission_receive = 2130903189;
        public static final int money = 2130903190;
        public static final int mongolia_pic1 = 2130903191;
        public static final int mongolia_pic2 = 2130903192;
        public static final int my_share = 2130903193;
        public static final int network_prompt = 2130903194;
        public static final int next = 2130903195;
        public static final int no_select_agreement = 2130903196;
        public static final int parise_pressed = 2130903197;
        public static final int photo = 2130903198;
        public static final int play_momal = 2130903199;
        public static final int play_pause = 2130903200;
        public static final int position = 2130903201;
        public static final int positioned = 2130903202;
        public static final int praise_nomal = 2130903203;
        public static final int pressed = 2130903204;
        public static final int qq_icon = 2130903205;
        public static final int recru_call = 2130903206;
        public static final int recru_delet = 2130903207;
        public static final int recru_invi = 2130903208;
        public static final int recru_iv_time = 2130903209;
        public static final int recru_job_attention = 2130903210;
        public static final int recru_job_menu = 2130903211;
        public static final int recru_refuse = 2130903212;
        public static final int recruit_photo = 2130903213;
        public static final int recruit_title_right = 2130903214;
        public static final int recruitment_photo_choice = 2130903215;
        public static final int recruitment_photo_nochoice = 2130903216;
        public static final int red_bg_1 = 2130903217;
        public static final int red_bg_2 = 2130903218;
        public static final int red_info_top_bg = 2130903219;
        public static final int red_menu_bg = 2130903220;
        public static final int red_money_ico = 2130903221;
        public static final int red_news = 2130903222;
        public static final int red_open = 2130903223;
        public static final int red_packet = 2130903224;
        public static final int red_packet_bg = 2130903225;
        public static final int red_packet_lv_1 = 2130903226;
        public static final int red_packet_lv_2 = 2130903227;
        public static final int red_packet_lv_3 = 2130903228;
        public static final int red_packet_lv_4 = 2130903229;
        public static final int red_packet_lv_5 = 2130903230;
        public static final int red_packet_lv_6 = 2130903231;
        public static final int red_packet_lv_7 = 2130903232;
        public static final int red_packet_main_top = 2130903233;
        public static final int red_packet_rob = 2130903234;
        public static final int red_packet_send = 2130903235;
        public static final int red_rob = 2130903236;
        public static final int red_rob2 = 2130903237;
        public static final int remind = 2130903238;
        public static final int resume = 2130903239;
        public static final int ring1 = 2130903240;
        public static final int search = 2130903241;
        public static final int search_white = 2130903242;
        public static final int see_evaluation = 2130903243;
        public static final int select_agreement = 2130903244;
        public static final int set_up = 2130903245;
        public static final int share_close = 2130903246;
        public static final int share_msg = 2130903247;
        public static final int share_next = 2130903248;
        public static final int share_qq_contacts = 2130903249;
        public static final int share_qq_moments = 2130903250;
        public static final int share_short_message = 2130903251;
        public static final int share_wecaht_contacts = 2130903252;
        public static final int share_wecaht_moments = 2130903253;
        public static final int share_weibo = 2130903254;
        public static final int shop_top_bg = 2130903255;
        public static final int sigin_close = 2130903256;
        public static final int sign = 2130903257;
        public static final int signin_banner_default = 2130903258;
        public static final int signin_btnleft = 2130903259;
        public static final int signin_btnleft_disable = 2130903260;
        public static final int signin_btnright = 2130903261;
        public static final int signin_btnright_disable = 2130903262;
        public static final int signin_god1 = 2130903263;
        public static final int signin_god2 = 2130903264;
        public static final int signin_god3 = 2130903265;
        public static final int signin_god4 = 2130903266;
        public static final int signin_god5 = 2130903267;
        public static final int signin_god6 = 2130903268;
        public static final int signin_god7 = 2130903269;
        public static final int signin_hand = 2130903270;
        public static final int signin_icon_offday = 2130903271;
        public static final int signin_icon_onday = 2130903272;
        public static final int signin_luckbag_popwindow_top = 2130903273;
        public static final int signin_luckbag_warring_popwindow_top = 2130903274;
        public static final int signin_luckybag_off = 2130903275;
        public static final int signin_luckybag_on = 2130903276;
        public static final int signin_mall = 2130903277;
        public static final int signin_mission = 2130903278;
        public static final int signin_more = 2130903279;
        public static final int signin_sign1 = 2130903280;
        public static final int signin_sign2 = 2130903281;
        public static final int signin_sign3 = 2130903282;
        public static final int signin_sign4 = 2130903283;
        public static final int signin_sign5 = 2130903284;
        public static final int signin_sign6 = 2130903285;
        public static final int signin_sign7 = 2130903286;
        public static final int signin_sign_popwindow_bg_top = 2130903287;
        public static final int signin_staroff = 2130903288;
        public static final int signin_staron = 2130903289;
        public static final int splash_bottom = 2130903290;
        public static final int square_image_default = 2130903291;
        public static final int square_image_small_default = 2130903292;
        public static final int star_black = 2130903293;
        public static final int star_red = 2130903294;
        public static final int submitok = 2130903295;
        public static final int sys_msg = 2130903296;
        public static final int tag_close = 2130903297;
        public static final int tag_open = 2130903298;
        public static final int title_right = 2130903299;
        public static final int titlebar_share = 2130903300;
        public static final int update_dialog_bottom = 2130903301;
        public static final int update_dialog_cancle = 2130903302;
        public static final int update_dialog_top = 2130903303;
        public static final int user_lv_1 = 2130903304;
        public static final int user_lv_2 = 2130903305;
        public static final int user_lv_3 = 2130903306;
        public static final int user_lv_4 = 2130903307;
        public static final int user_lv_5 = 2130903308;
        public static final int user_lv_6 = 2130903309;
        public static final int user_lv_diamonds_4 = 2130903310;
        public static final int user_lv_diamonds_5 = 2130903311;
        public static final int user_lv_diamonds_6 = 2130903312;
        public static final int weixin_icon = 2130903313;
        public static final int woman = 2130903314;
        /**
         * This is the highest drawable value. Every drawable stays below the lowest string value,
         * 2131492868, so no drawable and string share an identifier.
         */
        public static final int wrong = 2130903315;
    }

    /**
     * String identifiers, listed by name. Their values are not in name order and leave gaps, so a
     * name's place here says nothing about its value. No value can be worked out from its
     * neighbours. The range runs from 2131492868 (string_date_of_birth) up to 2131493534
     * (update_dailog_sure).
     */
    public static final class StringRes {
        /**
         * share_job_edwin_hint2 through hint9 take 2131493197 to 2131493204. That is above every
         * share_job_edwin_txt value, even though the hints are declared first.
         */
        public static final int share_job_edwin_hint2 = 2131493197;
        public static final int share_job_edwin_hint3 = 2131493198;
        public static final int share_job_edwin_hint4 = 2131493199;
        public static final int share_job_edwin_hint5 = 2131493200;
        public static final int share_job_edwin_hint6 = 2131493201;
        public static final int share_job_edwin_hint7 = 2131493202;
        public static final int share_job_edwin_hint8 = 2131493203;
        public static final int share_job_edwin_hint9 = 2131493204;
        /**
         * txt1 through txt9 run from 2131493181 to 2131493189, and txt10 and txt11 continue at
         * 2131493190 and 2131493191. In the list, txt10 and txt11 come before txt2 only because
         * the names sort as text.
         */
        public static final int share_job_edwin_txt1 = 2131493181;
        public static final int share_job_edwin_txt10 = 2131493190;
        public static final int share_job_edwin_txt11 = 2131493191;
        public static final int share_job_edwin_txt2 = 2131493182;
        public static final int share_job_edwin_txt3 = 2131493183;
        public static final int share_job_edwin_txt4 = 2131493184;
        public static final int share_job_edwin_txt5 = 2131493185;
        public static final int share_job_edwin_txt6 = 2131493186;
        public static final int share_job_edwin_txt7 = 2131493187;
        public static final int share_job_edwin_txt8 = 2131493188;
        public static final int share_job_edwin_txt9 = 2131493189;
        /**
         * share_job_tab_1 to share_job_tab_4 take 2131493177 to 2131493180. They sit just after
         * share_job_txt1 to txt4 (2131493173 to 2131493176) and just before share_job_edwin_txt1.
         */
        public static final int share_job_tab_1 = 2131493177;
        public static final int share_job_tab_2 = 2131493178;
        public static final int share_job_tab_3 = 2131493179;
        public static final int share_job_tab_4 = 2131493180;
        public static final int share_job_txt1 = 2131493173;
        public static final int share_job_txt2 = 2131493174;
        public static final int share_job_txt3 = 2131493175;
        public static final int share_job_txt4 = 2131493176;
        /**
         * share_mgr_tab_1 to share_mgr_tab_4 take 2131493192 to 2131493195, between
         * share_job_edwin_txt11 (2131493191) and share_job_edwin_hint2 (2131493197).
         */
        public static final int share_mgr_tab_1 = 2131493192;
        public static final int share_mgr_tab_2 = 2131493193;
        public static final int share_mgr_tab_3 = 2131493194;
        public static final int share_mgr_tab_4 = 2131493195;
        /**
         * The shop values cover 2131493353 to 2131493358, but not in the listed order.
         * shop_make_money (2131493355) sits below shop_main_title_txt (2131493356), and shop_time
         * (2131493357) sits below shop_minute (2131493358).
         */
        public static final int shop_bill = 2131493353;
        public static final int shop_login = 2131493354;
        public static final int shop_main_title_txt = 2131493356;
        public static final int shop_make_money = 2131493355;
        public static final int shop_minute = 2131493358;
        public static final int shop_time = 2131493357;
        /**
         * The sign_in entries are spread over 2131492946 to 2131492955, with todate_sign_in and
         * tomorrow_sign_in at 2131492951 and 2131492952 in between. sign_in_success is the lowest
         * of them even though it is listed later.
         */
        public static final int sign_in = 2131492949;
        public static final int sign_in_complete = 2131492954;
        public static final int sign_in_ed = 2131492950;
        public static final int sign_in_name = 2131492955;
        public static final int sign_in_success = 2131492946;
        public static final int sign_in_success_info = 2131492947;
        public static final int sign_in_title = 2131492953;
        /**
         * sign_out_prompt (2131492871), string_cancel (2131492872), string_ok (2131492873),
         * string_delete (2131492874) and string_edit (2131492875) hold consecutive values under
         * names that are far apart in this list.
         */
        public static final int sign_out_prompt = 2131492871;
        public static final int signin_text_1 = 2131493464;
        public static final int signin_text_2 = 2131493465;
        public static final int signin_text_3 = 2131493466;
        public static final int signin_text_helptitle = 2131493458;
        public static final int signin_text_tip1 = 2131493459;
        public static final int signin_text_tip2 = 2131493460;
        public static final int signin_text_tip3_text = 2131493462;
        public static final int signin_text_tip3_title = 2131493461;
        public static final int signin_text_tip4 = 2131493463;
        /**
         * signin_text_title (2131493457) is the lowest of this group. It is followed by helptitle
         * 2131493458, tip1 2131493459, tip2 2131493460, tip3_title 2131493461, tip3_text
         * 2131493462 and tip4 2131493463. After those, signin_text_1 to signin_text_3 take
         * 2131493464 to 2131493466.
         */
        public static final int signin_text_title = 2131493457;
        /**
         * By value, the smsshare entries run smscontent 2131493448, smsfinished 2131493449, title
         * 2131493450, then nosim 2131493451. That order is the reverse of how they are listed here
         * for nosim and title.
         */
        public static final int smsshare_text_nosim = 2131493451;
        public static final int smsshare_text_smscontent = 2131493448;
        public static final int smsshare_text_smsfinished = 2131493449;
        public static final int smsshare_text_title = 2131493450;
        /**
         * By value, the social_user_info entries run title1 and title2 (2131493467 to 2131493468),
         * then link1 to link3 (2131493469 to 2131493471), then item1 to item4 (2131493472 to
         * 2131493475). Next come info_error 2131493476, my_error 2131493477 and follow_error
         * 2131493478. society_item_title_1 to society_item_title_3 continue at 2131493479 to
         * 2131493481.
         */
        public static final int social_user_follow_error = 2131493478;
        public static final int social_user_info_error = 2131493476;
        public static final int social_user_info_item1 = 2131493472;
        public static final int social_user_info_item2 = 2131493473;
        public static final int social_user_info_item3 = 2131493474;
        public static final int social_user_info_item4 = 2131493475;
        public static final int social_user_info_link1 = 2131493469;
        public static final int social_user_info_link2 = 2131493470;
        public static final int social_user_info_link3 = 2131493471;
        public static final int social_user_info_my_error = 2131493477;
        public static final int social_user_info_title1 = 2131493467;
        public static final int social_user_info_title2 = 2131493468;
        public static final int society_item_title_1 = 2131493479;
        public static final int society_item_title_2 = 2131493480;
        public static final int society_item_title_3 = 2131493481;
        /**
         * The society_video entries take 2131493520 to 2131493522, well apart from
         * society_item_title_3 (2131493481) just above.
         */
        public static final int society_videodetail_title = 2131493520;
        public static final int society_videolist_my_title = 2131493521;
        public static final int society_videolist_other_title = 2131493522;
        /**
         * Most string_ entries fall between 2131493005 (string_comment) and 2131493061
         * (string_map_address_hint). string_date_of_birth, string_cancel, string_ok, string_delete
         * and string_edit lie far below that band.
         */
        public static final int string_address = 2131493010;
        public static final int string_address_space = 2131493011;
        public static final int string_bluebee_prompt_info = 2131493037;
        public static final int string_call = 2131493022;
        public static final int string_call_business = 2131493013;
        public static final int string_called = 2131493023;
        public static final int string_cancel = 2131492872;
        public static final int string_collection = 2131493026;
        public static final int string_collectioned = 2131493027;
        public static final int string_comment = 2131493005;
        public static final int string_comment_hint_text = 2131493021;
        public static final int string_company = 2131493030;
        public static final int string_company_description = 2131493032;
        public static final int string_company_other_job_info = 2131493042;
        public static final int string_comprehensive_score = 2131493034;
        public static final int string_contact_person = 2131493009;
        public static final int string_correlation_job = 2131493035;
        public static final int string_date_of_birth = 2131492868;
        public static final int string_delete = 2131492874;
        public static final int string_edit = 2131492875;
        public static final int string_error_not_call = 2131493014;
        public static final int string_industry = 2131493039;
        public static final int string_information_is_not_real = 2131493019;
        public static final int string_interview_invitation = 2131493012;
        public static final int string_is_through = 2131493015;
        public static final int string_job_description = 2131493031;
        /**
         * The job status values cover 2131493046 to 2131493051 in a different order from the
         * names. delete is 2131493046, other 2131493047, not_by 2131493048, pending_frozen
         * 2131493049, pending_audit 2131493050 and undercarriage 2131493051.
         */
        public static final int string_job_status_delete = 2131493046;
        public static final int string_job_status_not_by = 2131493048;
        public static final int string_job_status_other = 2131493047;
        public static final int string_job_status_pending_audit = 2131493050;
        public static final int string_job_status_pending_frozen = 2131493049;
        public static final int string_job_status_undercarriage = 2131493051;
        public static final int string_look_all_space = 2131493033;
        public static final int string_map_address_hint = 2131493061;
        /**
         * string_map_location_prompt_1 and prompt_2 (2131493059, 2131493060) come directly before
         * string_map_address_hint (2131493061), although the hint is listed first.
         */
        public static final int string_map_location_prompt_1 = 2131493059;
        public static final int string_map_location_prompt_2 = 2131493060;
        public static final int string_nature = 2131493040;
        public static final int string_noy_through = 2131493008;
        public static final int string_noy_through2 = 2131493017;
        public static final int string_ok = 2131492873;
        public static final int string_report = 2131493020;
        public static final int string_requirement = 2131493029;
        public static final int string_resume = 2131493024;
        public static final int string_resumeed = 2131493025;
        public static final int string_satisfaction = 2131493018;
        public static final int string_scale = 2131493041;
        public static final int string_score = 2131493006;
        public static final int string_share = 2131493028;
        public static final int string_share_other_job_info = 2131493038;
        public static final int string_space_bluebee_prompt = 2131493036;
        public static final int string_spirit = 2131493055;
        public static final int string_through = 2131493007;
        public static final int string_through2 = 2131493016;
        public static final int sys_message_title = 2131492969;
        public static final int telephone_recruitment = 2131493053;
        public static final int todate_sign_in = 2131492951;
        public static final int tomorrow_sign_in = 2131492952;
        public static final int update_dailog_sure = 2131493534;
        public static final int user_message_title = 2131492970;
        public static final int user_sex = 2131493076;
        /**
         * By value, the web_error entries run title 2131493414, info 2131493415, load 2131493416,
         * then wait 2131493417.
         */
        public static final int web_error_info = 2131493415;
        public static final int web_error_load = 2131493416;
        public static final int web_error_title = 2131493414;
        public static final int web_error_wait = 2131493417;
    }
}
