package app.ui;

/**
 * Holds integer identifiers grouped by kind in nested classes. Only ViewIds is declared here.
 * Every value shown lies between 2131230723 (ring) and 2131232191
 * (rl_id_welfare_choice_view_bottom).
 */
public final class AppResources {

	/**
	 * Each field is a static final int with a constant initializer, so the Java compiler copies
	 * the number into every class that reads it. After a value changes, every class that uses it
	 * must be recompiled, or it keeps the old number. Because these are compile-time constants,
	 * they can also serve as switch case labels. Removing final, or computing a value at run time,
	 * breaks any switch that uses one.
	 */
	public static final class ViewIds {

		/**
		 * Entries are ordered by name, not by value, so neighbouring lines can be numerically far
		 * apart. For example, layout1 is 2131231754, txt1 is 2131231755 and layout2 is 2131231758.
		 * New entries go in name order, and nothing may assume value order from position.
		 */
		public static final int recru_cv_in_layout1 = 2131231754;

		public static final int recru_cv_in_layout2 = 2131231758;

		public static final int recru_cv_in_layout3 = 2131231762;

		public static final int recru_cv_in_txt1 = 2131231755;

		public static final int recru_cv_in_txt2 = 2131231759;

		public static final int recru_cv_in_txt3 = 2131231763;

		public static final int recru_cv_in_txt4 = 2131231766;

		public static final int recru_cv_invitation_titlebar = 2131231753;

		public static final int recru_cv_item_icon = 2131231770;

		public static final int recru_cv_right_layout = 2131231771;

		public static final int recru_cv_txt1 = 2131231772;

		public static final int recru_cv_txt2 = 2131231773;

		public static final int recru_cv_txt3 = 2131231774;

		public static final int recru_cv_txt4 = 2131231775;

		public static final int recru_cv_txt5 = 2131231776;

		public static final int recru_interview_mgr_vp = 2131231788;

		public static final int recruitment_certification_image = 2131231679;

		public static final int recruitment_certification_image2 = 2131231684;

		public static final int recruitment_certification_image2_layout = 2131231683;

		public static final int recruitment_certification_image3 = 2131231686;

		public static final int recruitment_certification_image3_layout = 2131231685;

		public static final int recruitment_certification_submit = 2131231687;

		public static final int recruitment_company_info_bumit = 2131231704;

		/**
		 * item_1 to item_10 hold the consecutive values 2131231694 to 2131231703. item_10 appears
		 * right after item_1 only because the list is sorted by name. Nothing here keeps the run
		 * consecutive, so look each one up by name rather than adding an offset to item_1.
		 */
		public static final int recruitment_company_info_item_1 = 2131231694;

		public static final int recruitment_company_info_item_10 = 2131231703;

		public static final int recruitment_company_info_item_2 = 2131231695;

		public static final int recruitment_company_info_item_3 = 2131231696;

		public static final int recruitment_company_info_item_4 = 2131231697;

		public static final int recruitment_company_info_item_5 = 2131231698;

		public static final int recruitment_company_info_item_6 = 2131231699;

		public static final int recruitment_company_info_item_7 = 2131231700;

		public static final int recruitment_company_info_item_8 = 2131231701;

		public static final int recruitment_company_info_item_9 = 2131231702;

		public static final int recruitment_company_scrollview = 2131231693;

		public static final int recruitment_company_titlebar = 2131231692;

		public static final int recruitment_cv_info_titlebar = 2131231750;

		public static final int recruitment_cv_refresh = 2131231718;

		public static final int recruitment_cv_titlebar = 2131231709;

		public static final int recruitment_hint_txt = 2131231826;

		public static final int recruitment_info_company_right_flag = 2131231707;

		public static final int recruitment_info_edit = 2131231708;

		public static final int recruitment_info_flag = 2131231706;

		public static final int recruitment_info_name = 2131231705;

		public static final int recruitment_item2_flag = 2131231815;

		public static final int recruitment_item2_newmessage_flag = 2131231816;

		public static final int recruitment_item3_flag = 2131231818;

		public static final int recruitment_item3_newmessage_flag = 2131231819;

		public static final int recruitment_item4_flag = 2131231821;

		public static final int recruitment_item4_newmessage_flag = 2131231822;

		/**
		 * recruitment_item_1 to _4 step by 3 (2131231811, 814, 817, 820) because each is followed
		 * by its own flag entries. For example, item2_flag is 815 and item2_newmessage_flag is
		 * 816. That spacing is not enforced here.
		 */
		public static final int recruitment_item_1 = 2131231811;

		public static final int recruitment_item_2 = 2131231814;

		public static final int recruitment_item_3 = 2131231817;

		public static final int recruitment_item_4 = 2131231820;

		public static final int recruitment_item_flag = 2131231812;

		public static final int recruitment_item_txt1 = 2131231813;

		public static final int recruitment_layout = 2131231810;

		public static final int recruitment_main_titlebar = 2131231777;

		public static final int recruitment_manage_titlebar = 2131231823;

		public static final int recruitment_manager_delete = 2131231719;

		public static final int recruitment_mgr_list = 2131231828;

		public static final int recruitment_mgr_refresh = 2131231827;

		public static final int recruitment_notpass = 2131231688;

		public static final int recruitment_notpass_btn = 2131231691;

		public static final int recruitment_notpass_msg = 2131231690;

		public static final int recruitment_notpass_title = 2131231689;

		public static final int recruitment_photo_company_flag = 2131231677;

		public static final int recruitment_photo_personal_flag = 2131231681;

		public static final int recruitment_titlebar = 2131231676;

		public static final int recruitment_viewpager_indicator = 2131231824;

		public static final int recruitment_viewpager_vp = 2131231825;

		public static final int recur_cer_personal_layout = 2131231680;

		public static final int register_agreement = 2131230763;

		public static final int register_agreement_img = 2131230762;

		public static final int register_check_phone_number = 2131230764;

		public static final int register_last_code = 2131230767;

		public static final int register_last_confirm_password = 2131230769;

		public static final int register_last_finish_btn = 2131230770;

		public static final int register_last_identifying_code = 2131230766;

		public static final int register_last_password = 2131230768;

		public static final int regiter_obtain_phone_number = 2131230765;

		public static final int reset_password_check_phone_number = 2131230772;

		public static final int reset_password_last_code = 2131230775;

		public static final int reset_password_last_confirm_password3 = 2131230777;

		public static final int reset_password_last_finish_btn = 2131230778;

		public static final int reset_password_last_identifying_code = 2131230774;

		public static final int reset_password_last_password2 = 2131230776;

		public static final int reset_password_obtain_phone_number = 2131230773;

		public static final int ri_id_select = 2131230982;

		public static final int ri_select = 2131231593;

		public static final int right_btn = 2131231794;

		public static final int right_layout = 2131231790;

		public static final int ring = 2131230723;

		public static final int riv_face = 2131232015;

		public static final int rl_actionbar = 2131231591;

		public static final int rl_deletebar = 2131230989;

		public static final int rl_id_campaign_fragment_main = 2131230999;

		public static final int rl_id_choice_delete_bar_main = 2131231026;

		public static final int rl_id_choice_view_main_layout = 2131232052;

		public static final int rl_id_clean_edit_view_clean = 2131231030;

		public static final int rl_id_clean_edit_view_eye = 2131231032;

		public static final int rl_id_comment_info_widget_view_bg = 2131231034;

		public static final int rl_id_comment_list_layout_error = 2131231050;

		public static final int rl_id_community_main_fragment_main = 2131231051;

		public static final int rl_id_community_sub_fragment_main = 2131231073;

		public static final int rl_id_contacts = 2131230970;

		public static final int rl_id_dial = 2131230974;

		public static final int rl_id_edit_dialog_view_clean_ico = 2131231089;

		public static final int rl_id_expandable_grid_item_view_dataview = 2131231105;

		public static final int rl_id_expandable_grid_item_view_tag = 2131231103;

		public static final int rl_id_face = 2131231002;

		/**
		 * The cb_layout and data_layout pair for an adapter item differ by 2 here, 2131231110 and
		 * 2131231112. The same gap appears for the information, job_wanted, mall and sys message
		 * pairs. Any entry between them is not in this class, and the gap is a pattern, not a
		 * rule.
		 */
		public static final int rl_id_feedback_message_adapter_item_cb_layout = 2131231110;

		public static final int rl_id_feedback_message_adapter_item_data_layout = 2131231112;

		public static final int rl_id_feedback_message_view_error = 2131231119;

		/**
		 * The digit in the name does not follow the value. line1 is 2131231123, line2 is
		 * 2131231121 and line3 is 2131231125, so sorting by value gives line2, line1, line3.
		 */
		public static final int rl_id_filter_view_line1 = 2131231123;

		public static final int rl_id_filter_view_line2 = 2131231121;

		public static final int rl_id_filter_view_line3 = 2131231125;

		public static final int rl_id_filter_view_occlusion = 2131231127;

		public static final int rl_id_goodjob_adapter_item_layout = 2131231129;

		public static final int rl_id_home_bottom_tag1_temp = 2131231145;

		public static final int rl_id_home_bottom_tag3_temp = 2131231149;

		public static final int rl_id_home_bottom_tag4_temp = 2131231152;

		public static final int rl_id_home_bottom_tag5_temp = 2131231155;

		public static final int rl_id_home_bottom_tag_homepage = 2131231137;

		public static final int rl_id_home_bottom_tag_job = 2131231139;

		public static final int rl_id_home_bottom_tag_my = 2131231141;

		public static final int rl_id_home_discovery_information = 2131231158;

		public static final int rl_id_home_discovery_list_error = 2131231166;

		public static final int rl_id_home_job_view_grid1_line = 2131231172;

		public static final int rl_id_home_job_view_grid2_line = 2131231174;

		public static final int rl_id_home_job_view_grid3_line = 2131231176;

		public static final int rl_id_home_job_view_search = 2131231168;

		public static final int rl_id_home_job_view_top = 2131231167;

		public static final int rl_id_home_main_lnk1_2 = 2131231197;

		public static final int rl_id_home_main_lnk1_4 = 2131231201;

		public static final int rl_id_home_main_view_banner_layout = 2131231185;

		public static final int rl_id_home_main_view_goodjob_layout = 2131231189;

		/**
		 * The numbered items run backwards in value. item1 is 2131231211, item2 is 2131231214,
		 * item3 is 2131231208 and item4 is 2131231205. Code that orders these views must use the
		 * names, not the numeric values.
		 */
		public static final int rl_id_home_main_view_item1 = 2131231211;

		public static final int rl_id_home_main_view_item2 = 2131231214;

		public static final int rl_id_home_main_view_item3 = 2131231208;

		public static final int rl_id_home_main_view_item4 = 2131231205;

		public static final int rl_id_home_main_view_news_layout = 2131231225;

		public static final int rl_id_home_main_view_say_layout = 2131231178;

		public static final int rl_id_home_main_view_search = 2131231232;

		public static final int rl_id_home_main_view_tea_layout = 2131231228;

		public static final int rl_id_home_main_view_text_list_layout = 2131231220;

		public static final int rl_id_home_main_view_title_bg = 2131231235;

		public static final int rl_id_home_main_view_top = 2131231231;

		public static final int rl_id_home_my_view_head_layout = 2131231311;

		public static final int rl_id_home_my_view_item_call = 2131231286;

		public static final int rl_id_home_my_view_item_cash = 2131231249;

		public static final int rl_id_home_my_view_item_hire = 2131231301;

		public static final int rl_id_home_my_view_item_info_msg = 2131231306;

		public static final int rl_id_home_my_view_item_interview = 2131231291;

		public static final int rl_id_home_my_view_item_phone_time = 2131231255;

		public static final int rl_id_home_my_view_item_position_collection = 2131231276;

		public static final int rl_id_home_my_view_item_resume = 2131231271;

		public static final int rl_id_home_my_view_item_resume_delivery = 2131231281;

		public static final int rl_id_home_my_view_item_share = 2131231296;

		public static final int rl_id_home_my_view_item_shop = 2131231245;

		public static final int rl_id_home_my_view_item_sys = 2131231261;

		public static final int rl_id_home_my_view_item_user_msg = 2131231266;

		public static final int rl_id_information_message_adapter_item_cb_layout = 2131231374;

		public static final int rl_id_information_message_adapter_item_data_layout = 2131231376;

		public static final int rl_id_information_message_new_fragment_main = 2131231382;

		public static final int rl_id_information_message_view_error = 2131231385;

		public static final int rl_id_item1 = 2131232030;

		public static final int rl_id_item2 = 2131232033;

		public static final int rl_id_item3 = 2131232036;

		public static final int rl_id_item_age = 2131231006;

		public static final int rl_id_item_blood = 2131231009;

		public static final int rl_id_item_city = 2131231008;

		public static final int rl_id_item_declaration = 2131231012;

		public static final int rl_id_item_height = 2131231010;

		public static final int rl_id_item_introduction = 2131231013;

		public static final int rl_id_item_jobtype = 2131231007;

		public static final int rl_id_item_name = 2131231004;

		public static final int rl_id_item_nickname = 2131231003;

		public static final int rl_id_item_phonenumber = 2131231005;

		public static final int rl_id_item_weight = 2131231011;

		public static final int rl_id_job_info_widget_view_address_line = 2131231413;

		public static final int rl_id_job_info_widget_view_job_description_line = 2131231417;

		public static final int rl_id_job_info_widget_view_score_line = 2131231423;

		public static final int rl_id_job_info_widget_view_welfare_line = 2131231406;

		public static final int rl_id_job_preferred_list_fragment_view_error = 2131231436;

		public static final int rl_id_job_promulgator_info_company_view_job_description_line = 2131231454;

		public static final int rl_id_job_promulgator_info_company_view_list_title = 2131231461;

		public static final int rl_id_job_promulgator_info_company_view_score_line = 2131231460;

		public static final int rl_id_job_promulgator_info_company_view_welfare_line = 2131231445;

		public static final int rl_id_job_promulgator_info_share_view_list_title = 2131231465;

		public static final int rl_id_job_wanted_audition_info_view_call = 2131231482;

		public static final int rl_id_job_wanted_audition_info_view_call_ico = 2131231483;

		public static final int rl_id_job_wanted_audition_list_adapter_item_cb_layout = 2131231485;

		public static final int rl_id_job_wanted_audition_list_adapter_item_data_layout = 2131231487;

		public static final int rl_id_job_wanted_def_list_view_error = 2131231506;

		public static final int rl_id_job_wanted_list_adapter_item_cb_layout = 2131231520;

		public static final int rl_id_job_wanted_list_adapter_item_data_layout = 2131231522;

		public static final int rl_id_job_wanted_record_list_view_error = 2131231539;

		public static final int rl_id_jobwanted_search_list_view_left_ico = 2131231554;

		public static final int rl_id_jobwanted_search_list_view_search_clean = 2131231557;

		public static final int rl_id_mall_adapter_lvdetails_item_cb_layout = 2131231578;

		public static final int rl_id_mall_adapter_lvdetails_item_data_layout = 2131231580;

		public static final int rl_id_pic_choice_adapter_item_bg = 2131231654;

		public static final int rl_id_position_left_menu_list_view_bg = 2131231663;

		public static final int rl_id_position_left_menu_list_view_bottom = 2131231669;

		public static final int rl_id_position_left_menu_list_view_data_bg = 2131231664;

		public static final int rl_id_position_left_menu_list_view_top = 2131231665;

		public static final int rl_id_records = 2131230966;

		public static final int rl_id_red_packet_info_adapter_item_head_btn = 2131232042;

		public static final int rl_id_red_packet_rob_bill_fragment_error = 2131232097;

		public static final int rl_id_red_packet_rob_fragment_error = 2131232104;

		public static final int rl_id_salary_choice_view_bg = 2131231830;

		public static final int rl_id_salary_choice_view_bottom = 2131231836;

		public static final int rl_id_salary_choice_view_top = 2131231832;

		public static final int rl_id_search_edit_widget_view_left_ico = 2131231841;

		public static final int rl_id_search_job_view_search_clean = 2131231847;

		public static final int rl_id_social_follow_fans_list_fragment_error = 2131231979;

		public static final int rl_id_softkb = 2131230963;

		public static final int rl_id_sys_message_adapter_item_cb_layout = 2131232129;

		public static final int rl_id_sys_message_adapter_item_data_layout = 2131232131;

		public static final int rl_id_sys_message_view_error = 2131232138;

		public static final int rl_id_thanks_view_main_layout = 2131232057;

		public static final int rl_id_titlebar = 2131230964;

		public static final int rl_id_user_info_view_def_head_btn = 2131232149;

		public static final int rl_id_welfare_choice_list_adapter_item_main_layout = 2131232180;

		public static final int rl_id_welfare_choice_view_bg = 2131232183;

		public static final int rl_id_welfare_choice_view_bottom = 2131232191;

		public static final int rl_id_welfare_choice_view_top = 2131232185;

		public static final int rl_main = 2131231020;

		public static final int rl_position = 2131231055;

		public static final int rl_shop_sub_fragment_main = 2131231932;

		public static final int rl_titlebar = 2131231587;

		public static final int rl_titlebar_root = 2131230994;

		public static final int rl_viewcontainer = 2131231061;

		public static final int rniv_id_comment_list_item_head = 2131231043;

		public static final int rniv_id_home_my_view_head = 2131231312;

		public static final int rniv_id_icon = 2131231501;

		public static final int rniv_id_job_promulgator_info_share_view_head = 2131231462;

		public static final int rniv_id_red_packet_head = 2131232106;

		public static final int rniv_id_red_packet_info_top_head = 2131232061;

		public static final int rniv_id_social_user_info_fragment_head = 2131231982;

		public static final int salary_name = 2131231791;

		public static final int scrollview = 2131230728;

		public static final int scv_id_creamjobwanted_list_view_job = 2131231081;

		public static final int scv_id_creamjobwanted_list_view_salary = 2131231083;

		public static final int scv_id_jobwanted_list_view_salary = 2131231551;

		public static final int scv_id_jobwanted_search_list_view_salary = 2131231564;

		public static final int selw_id_jobwanted_list_view_searchedit = 2131231553;

		public static final int setting_bindphone_first_btn = 2131231871;

		public static final int setting_bindphone_first_cev = 2131231870;

		public static final int setting_bindphone_last_isbind = 2131231876;

		public static final int setting_change_password_btn = 2131231880;

		public static final int setting_change_password_confirm = 2131231879;

		public static final int setting_change_password_new = 2131231878;

		public static final int setting_change_password_original = 2131231877;

		public static final int setting_feedback_detail_creatertime = 2131231881;

		public static final int setting_feedback_detail_feedcontent = 2131231882;

		public static final int setting_feedback_detail_replaycontent = 2131231884;

		public static final int setting_feedback_detail_replaytime = 2131231883;

		public static final int setting_feedback_title_right_re = 2131232140;

		public static final int setting_feedback_title_right_redimg = 2131232142;

		public static final int setting_feedback_title_right_tv = 2131232141;

		public static final int setting_itme_img = 2131231898;

		public static final int setting_itme_tv_start = 2131231897;

		public static final int setting_logo = 2131231865;

		/**
		 * The reminder entries are sorted by name, and their values run in a different order: 889,
		 * 891, 892, 890, 894, 896, 895 (all 21312318xx).
		 */
		public static final int setting_meesage_reminder_information = 2131231889;

		public static final int setting_meesage_reminder_interview_invitation = 2131231891;

		public static final int setting_meesage_reminder_interview_schedule = 2131231892;

		public static final int setting_meesage_reminder_position = 2131231890;

		public static final int setting_meesage_reminder_resume = 2131231894;

		public static final int setting_meesage_reminder_vibration = 2131231896;

		public static final int setting_meesage_reminder_voice = 2131231895;

		/**
		 * This entry sorts after the setting_meesage_ entries because its name differs in
		 * spelling. Its value, 2131231893, falls between interview_schedule (892) and resume
		 * (894).
		 */
		public static final int setting_message_reminder_system = 2131231893;

		public static final int setting_no_login_ly = 2131231886;

		public static final int setting_no_login_view = 2131231888;

		public static final int setting_no_phone_ly = 2131231887;

		public static final int setting_thirdbind_login = 2131231874;

		public static final int setting_thirdbind_nologin = 2131231873;

		public static final int setting_thirdbind_notice = 2131231875;

		public static final int setting_thirdbind_tologin = 2131231872;

		public static final int setup_app_name = 2131231632;

		public static final int setup_app_version = 2131231633;

		public static final int setup_icon = 2131231635;

		public static final int setup_layout = 2131231631;

		public static final int setup_message = 2131231634;

		public static final int setup_text = 2131231636;

		public static final int sew_id_search_edit_list_widget_view_edit = 2131231839;

		public static final int share_cancle = 2131231576;

		public static final int share_hint_txt = 2131231930;

		public static final int share_job_create_info_bumit = 2131231922;

		/**
		 * share_job_create_info_item_1 to _11 hold the consecutive values 2131231911 to
		 * 2131231921. items 10 and 11 are listed after item_1 only by name order, and the run is
		 * not guaranteed to stay consecutive.
		 */
		public static final int share_job_create_info_item_1 = 2131231911;

		public static final int share_job_create_info_item_10 = 2131231920;

		public static final int share_job_create_info_item_11 = 2131231921;

		public static final int share_job_create_info_item_2 = 2131231912;

		public static final int share_job_create_info_item_3 = 2131231913;

		public static final int share_job_create_info_item_4 = 2131231914;

		public static final int share_job_create_info_item_5 = 2131231915;

		public static final int share_job_create_info_item_6 = 2131231916;

		public static final int share_job_create_info_item_7 = 2131231917;

		public static final int share_job_create_info_item_8 = 2131231918;

		public static final int share_job_create_info_item_9 = 2131231919;

		public static final int share_job_create_scrollview = 2131231910;

		public static final int share_job_create_titlebar = 2131231909;

		public static final int share_job_hint_layout = 2131231926;

		public static final int share_job_titlebar = 2131231923;

		public static final int share_job_titlebar_hint = 2131231924;

		public static final int share_job_titlebar_hint_close = 2131231925;

		public static final int share_job_viewpager_indicator = 2131231928;

		public static final int share_job_viewpager_vp = 2131231929;

		/**
		 * The share targets in this block are not in value order. wechate_contacts is 2131231902,
		 * moments 903, weibo 904, qq_contacts 905, qq_moments 906, short_message_layout 907 and
		 * short_message 908.
		 */
		public static final int share_qq_contacts = 2131231905;

		public static final int share_qq_moments = 2131231906;

		public static final int share_rule_txt = 2131231927;

		public static final int share_short_message = 2131231908;

		public static final int share_short_message_layout = 2131231907;

		public static final int share_wechate_contacts = 2131231902;

		public static final int share_wechate_moments = 2131231903;

		public static final int share_weibo = 2131231904;

		public static final int slw_id_search_edit_list_widget_view_list = 2131231840;

		public static final int society_main_view_sub_audiomainview = 2131232040;

		public static final int society_main_view_sub_redpacketmainview = 2131232041;

	}

}
