package app.ui;

/**
 * Holds only static integer constants and no state. Being final, it cannot be subclassed, so every
 * reference goes through these exact names.
 */
public final class AppResources {

 	/**
 	 * Each field is a view ID that must equal the ID the matching layout was built with. A lookup
 	 * with a value that matches no view in the inflated layout finds nothing. Every field is a
 	 * static final int with a literal initializer, so it is a compile-time constant. That lets it
 	 * serve as a switch case label, and Java copies the value into every class that reads it. A
 	 * changed number therefore takes effect only in classes recompiled against this one. Two
 	 * fields with the same value cannot be told apart, and putting both in one switch is a compile
 	 * error for duplicate case labels. Names are used exactly as spelled, so renaming one means
 	 * changing every reference.
 	 */
 	public static final class ViewIds {


		 /**
		  * Resume screen IDs. The values do not follow source order; for example, work_state is
		  * 2131230791 while the next field, itme_img, is 2131230810. Nothing here may rely on
		  * neighbouring fields having neighbouring values.
		  */
		 public final static int account_resunme_work_state=2131230791;
		 public final static int account_resunme_itme_img=2131230810;
		 public final static int account_resunme_itme_edit_tv_start=2131230807;

		 /**
		  * The three preview item IDs run consecutively, 2131230828 to 2131230830. Any offset
		  * taken from account_resunme_itme_preview_tv_start (0, 1, 2) holds only while all three
		  * keep these values.
		  */
		 public final static int account_resunme_itme_preview_tv_start=2131230828;
		 public final static int account_resunme_preview_itme_line=2131230829;
		 public final static int account_resunme_preview_itme_tv_end=2131230830;
		 public final static int account_resunme_preview_personalintroduction_line=2131230826;
		 public final static int account_resunme_preview_personalintroduction_tv_end=2131230827;
		 public final static int account_resunme_preview_personalintroduction_tv_start=2131230798;

		 public final static  int account_resunme_edit_workyear=2131230789;

		 /**
		  * The settings IDs are spread over two ranges, 2131230832 to 2131230840 and 2131231866 to
		  * 2131231869. Both ranges belong to this group, and sorting by value would split it.
		  */
		 public final static int account_setting_bind_phone = 2131230832;
		 public final static int account_setting_clear_cache =2131230834;
		 public final static int account_setting_about_follow=2131231866;
		 public final static int account_setting_share_friends = 2131230837;
		 public final static int account_setting_use_help = 2131230838;
		 public final static int account_setting_about_us = 2131230839;
		 public final static int account_setting_sign_out = 2131230840;
		 public final static int account_setting_message_reminder = 2131230833;
		 public final static int account_setting_version_update = 2131230835;
		 public final static int account_setting_about_us_user_agreement=2131231867;
		 public final static int account_setting_about_us_customer_service_phone=2131231868;
		 public final static int account_setting_about_us_business=2131231869;

		 public final static int account_userinfo_choice_photo = 2131230732;
		 public final static int account_userinfo_take_photo = 2131230730;
		 public final static int account_userinfo_camera_cancle = 2131230734;
		 public final static int account_userinfo_photo_rl = 2131230841;
		 public final static int account_userinfo_photo_iv = 2131230782;
		 public final static int account_userinfo_nickname = 2131230842;
		 public final static int account_userinfo_gender = 2131230843;
		 public final static int account_userinfo_birthday = 2131230844;
		 public final static int account_userinfo_address = 2131230845;
		 public final static int account_userinfo_signature = 2131230846;
		 public final static int account_userinfo_edit_genderlist = 2131230847;


		 /**
		  * tv_start, img and tv_end are consecutive (2131230848 to 2131230850). itme_img_end sits
		  * far away at 2131231885, so it cannot be reached by offset from this run.
		  */
		 public final static int account_userinfo_itme_tv_start = 2131230848;
		 public final static int account_userinfo_itme_img = 2131230849;
		 public final static int account_userinfo_itme_tv_end = 2131230850;
		 public final static int account_userinfo_nickname_edt = 2131230851;
		 public final static int account_userinfo_signature_edt = 2131230852;
		 public final static int account_userinfo_itme_img_end = 2131231885;

		 public final static int account_setting_reset_password = 2131230831;
		 public final static  int account_setting_user_feedback = 2131230836;
		 public final static int account_setting_user_feedback_edt=2131231899;
		 public final static  int account_setting_user_feedback_phone=2131231900;
		 public final static int account_setting_user_feedback_submit=2131231901;


		/**
		 * Accusation screen inputs and its submit button, 2131230858 to 2131230860. The title bar
		 * and the four choice items come just below them, 2131230853 to 2131230857.
		 */
		public final static int accusation_edwin1=2131230858;
		public final static int accusation_edwin2=2131230859;
		public final static int accusation_submit_btn=2131230860;

		public final static int accusation_titlebar =2131230853;

		/**
		 * The four choice items are consecutive: item1 is 2131230854 and item4 is 2131230857. That
		 * gives item index n the value 2131230853 + n, for n from 1 to 4, but only while none of
		 * them is renumbered.
		 */
		public final static int cbp_id_accusation_item1 =2131230854;
		public final static int cbp_id_accusation_item2 =2131230855;
		public final static int cbp_id_accusation_item3 =2131230856;
		public final static int cbp_id_accusation_item4 =2131230857;

		/**
		 * The download item fields from app_logo to click_upload run consecutively from 2131231326
		 * to 2131231333. app_name_title, 2131231325, directly precedes them.
		 */
		public final static int app_logo = 2131231326; 
		public final static int app_logo_province = 2131231327; 
		public final static int app_name = 2131231328; 
		public final static int app_version = 2131231329; 
		public final static int app_size = 2131231330; 
		 
		public final static int app_need_size = 2131231331; 
		public final static int app_progress = 2131231332; 
		public final static int click_upload = 2131231333;  

        public final static int app_name_title=2131231325;

		public final static int aslv_id_home_main_view_text_list=2131231223;
		
		public final static int attention_name = 2131231793;
		public final static int data_name = 2131231792;
		public final static int id_ico = 2131231844;
		
		/**
		 * Listed by name, not by value. In value order the fields run photo 2131230878, likeimg
		 * 879, likenum 880, reply 881, name 882, time 883, content 884, replycontent 885.
		 */
		public final static int audio_comment_item_content=2131230884;
		public final static int audio_comment_item_likeimg=2131230879;
		public final static int audio_comment_item_likenum=2131230880;
		public final static int audio_comment_item_name=2131230882;
		public final static int audio_comment_item_photo=2131230878;
		public final static int audio_comment_item_reply=2131230881;
		public final static int audio_comment_item_replycontent=2131230885;    
		public final static int audio_comment_item_time=2131230883;  
		/**
		 * The detail comment bar, list and title bar fields use the 2131232001 to 2131232006
		 * range, apart from the header and comment item fields above.
		 */
		public final static int audio_detail_comment_button=2131232003;   
		public final static int audio_detail_comment_edit=2131232004; 
		public final static int audio_detail_comment_intput=2131232002;   
		public final static int audio_detail_header_playview=2131230886;   
		public final static int audio_detail_header_praise=2131230887; 
		public final static int audio_detail_header_praise_num=2131230888;   
		public final static int audio_detail_header_voteLayout=2131230889;  
		public final static int audio_detail_notice=2131230890; 
		public final static int audio_detail_listvew=2131232006; 
		public final static int audio_detail_pullrefresh=2131232005; 
		public final static int audio_detail_titlebar=2131232001;  
		 
		public final static int audio_list_comment=2131230895;  
		public final static int audio_list_img=2131230891;   
		public final static int audio_list_length=2131230896;   
		public final static int audio_list_listen=2131230894; 
		public final static int audio_list_listvew=2131232009; 
		public final static int audio_list_pullrefresh=2131232008; 
		public final static int audio_list_time=2131230893;   
		public final static int audio_list_title=2131230892;   
		public final static int audio_list_titlebar=2131232007;   
		public final static int audio_list_error_view=2131232010;   
		     
		public final static int audio_main_gird_img=2131230897;  
		public final static int audio_main_gird_tv=2131230898;  
		public final static int audio_main_listvew=2131230900;    
		public final static int audio_main_pullrefresh=2131230899;   
		public final static int audio_main_topview_banner=2131230901;   
		public final static int audio_main_topview_gird=2131230902;   
		     
		public final static int audio_media_name_tv=2131230910;
		public final static int audio_play_back=2131230905;  
		public final static int audio_play_pause=2131230904;
		public final static int audio_play_bottom=2131230903;
		public final static int audio_play_bottom_left=2131230907; 
		public final static int audio_play_bottom_right=2131230908; 
		public final static int audio_play_forward=2131230906;  
		public final static int audio_play_imgv=2131230911;  
		public final static int audio_play_seekbar=2131230909;    
		  
		public final static int audio_vote_choice=2131230921; 
		public final static int audio_vote_title=2131230920;   
		  
		public final static int base_listview_footer_content=2131230925;    
		public final static int base_listview_footer_hint_textview=2131230927;  
		public final static int base_listview_footer_progressbar=2131230926;   
		  
		/**
		 * The dialog buttons take unrelated values. btn_id_edit_dialog_view_cancel is 2131231090
		 * and ok is 2131231091, while button_canel is 2131232192 and button_sure is 2131232193.
		 * Swapping a cancel and an ok value reverses which handler runs.
		 */
		public final static int btn_id_comment_info_widget_view_ok=2131231042;    
		public final static int btn_id_edit_dialog_view_cancel=2131231090;    
		public final static int btn_id_edit_dialog_view_ok=2131231091;   
		public final static int btn_id_job_wanted_audition_info_view_submit=2131231472;   
		public final static int btn_id_submit=2131231014;  
		public final static int button_canel=2131232192;  
		public final static int button_sure=2131232193;  
		 
		public final static int cb_id_feedback_message_adapter_item_checkbox=2131231111;    
		public final static int cb_id_information_message_adapter_item_checkbox=2131231375;    
		public final static int cb_id_job_wanted_audition_list_adapter_item_checkbox=2131231486;  
		public final static int cb_id_job_wanted_list_adapter_item_checkbox=2131231521;  
		public final static int cb_id_mall_adapter_lvdetails_item_checkbox=2131231579;   
		public final static int cb_id_sys_message_adapter_item_checkbox=2131232130;   
		 
		public final static int cbp_choice=2131231021;   
		public final static int cbp_id_choice_delete_bar_choice=2131231027;    
		public final static int cbp_id_filter_view_city=2131231122;    
		public final static int cbp_id_filter_view_position=2131231120;   
		public final static int cbp_id_filter_view_salary=2131231124;   
		public final static int cbp_id_filter_view_welfare=2131231126;   
		public final static int cbp_id_map_location_view_choice=2131231597;   
		public final static int cbp_id_select=2131230983; 
		public final static int cbp_select=2131231594; 

		public final static int cev_id_job_wanted_audition_info_view_edit=2131231471;   
		public final static int cev_id_search_edit_widget_view_cleaneditview=2131231842;   
		 
		public final static int circles=2131230721;   
		public final static int ciw_id_job_wanted_audition_main_view_commentinfowidget=2131231499;   
		 
		public final static int click_down=2131231344;  
		public final static int click_down_img=2131231345;   
		 
		 
		public final static int close=2131231372;   
		 
		public final static int crb_id_comment_info_widget_view_ratingbar=2131231039;    
		public final static int crb_id_comment_list_item_ratingbar=2131231045;    
		public final static int crb_id_job_info_widget_view_ratingbar=2131231421;   
		public final static int crb_id_job_promulgator_info_company_view_ratingbar=2131231458;  
		public final static int crb_id_job_wanted_audition_info_view_ratingbar=2131231470;  
		 
		 
		public final static int cv_pop_mgr_list=2131231721;   
		public final static int cw_comment=2131232121;    
		 
		 
		/**
		 * The date picker buttons and time fields sit near the dialog menu IDs: cancel 2131232204,
		 * ok 2131232205, day 2131232208, hour 2131232209.
		 */
		public final static int datepicker_cancel_btn=2131232204;   
		public final static int datepicker_ok_btn=2131232205;    
		public final static int dialog_line=2131232203;   
		public final static int day=2131232208;   

		public final static int dialog_menu_Top_Layout_Container=2131232199;   
		public final static int dialog_menu_bottom_item=2131232201;   
		public final static int dialog_menu_bottom_layout=2131232200;   
		public final static int dialog_menu_title=2131232195;   
		public final static int dialog_menu_title_left_text=2131232196;   
		public final static int dialog_menu_title_mid_text=2131232197;   
		public final static int dialog_menu_title_right_text=2131232198;   
		public final static int dialog_menu_top_item=2131232202;   
		public final static int dialog_menu_whole_layout=2131232194;   
		  
		public final static int down_click_linearLayout=2131231339;   
		public final static int downlaod_progress_horizontal=2131231630;    
		public final static int download_app_name=2131231628;    
		public final static int download_app_version=2131231629;    
		public final static int download_icon=2131230873;    
		public final static int download_layout=2131231624;    
		public final static int download_name=2131230874;  
		  
		/**
		 * The three grid IDs step by 2, not 1: 2131231171, 2131231173, 2131231175. Index n from 1
		 * to 3 maps to 2131231169 + 2n.
		 */
		public final static int eg_id_home_job_view_grid1=2131231171;   
		public final static int eg_id_home_job_view_grid2=2131231173;    
		public final static int eg_id_home_job_view_grid3=2131231175;    
		public final static int egi_id_expandable_grid_adapter_view_expandablegriditem=2131231096;   
		public final static int esv_id_view=2131231000;  
		 
		 
		public final static int et_id_clean_edit_view_edit=2131231029;  
		public final static int et_id_edit_dialog_view_edit=2131231088;    
		public final static int et_id_jobwanted_search_list_view_search=2131231556;    
		public final static int et_id_map_location_view_address=2131231596;    
		public final static int et_id_red_packet_send_fragment_cash=2131232113;   
		public final static int et_id_red_packet_send_fragment_msg=2131232116;    
		public final static int et_id_red_packet_send_fragment_num=2131232111;    
		public final static int et_id_red_thanks_view_edit=2131232059;    
		public final static int et_id_search_job_view_search=2131231846;    
		public final static int et_id_value=2131231018;    
		public final static int et_input=2131231054;    
		 
		public final static int fv_id_creamjobwanted_list_view_tag=2131231077;    
		public final static int fv_id_jobwanted_list_view_tag=2131231545;   
		public final static int fv_id_jobwanted_list_view_tag_layout=2131231543;    
		public final static int fv_id_jobwanted_search_list_view_tag=2131231558;    
		 
		   
		public final static int guide_page_btn=2131231136;    
		public final static int guide_page_parent=2131231135;    
		public final static int guidepage_viewpage=2131231134;  
		public final static int gv_container=2131231070;  
		public final static int gv_id_pic_choice_view_gridview=2131231658;  
		 public final static int gv_id_pictures=2131231001;
		 public final static int gv_videos=2131232119;
		 
		 
		public final static int hbtv_id_community_main_fragment_bottom_tag=2131231052;   
		public final static int hbtv_id_home_job_view_bottom_tag=2131231169;   
		public final static int hbtv_id_home_main_view_bottom_tag=2131231217;    
		public final static int hbtv_id_home_my_view_bottom_tag=2131231236;    
		public final static int hbtv_id_main_view_bottom_tag=2131230863;    
		public final static int hbtv_id_society_main_fragment_bottom_tag=2131232029;    
		public final static int hbtv_id_view_bottom_tag=2131230981;    
		public final static int homepage_bander_pic=2131231319;    
		public final static int hour=2131232209;    
		public final static int hsv_gv=2131231069;    

	 /**
	  * These iv_ fields belong to the same nested class as the rest, despite their indentation.
	  * Their values come from several separate ranges, from 2131230945 up to 2131231937.
	  */
	 public final static int iv_bg_bottom=2131231937;
	 public final static int iv_bg_top=2131230990;	 
	 public final static int iv_btn_delete=2131230948;
	 public final static int iv_btn_like=2131232013;
	 public final static int iv_btn_publish=2131232025;
	 public final static int iv_face=2131230945;
	 public final static int iv_icon=2131231605;
	 public final static int iv_button=2131231607;
			 
		 
		 public final static int id_creamjobwanted_list_view_error=2131231080;    
		public final static int id_creamjobwanted_list_view_titlebar=2131231076;    
		public final static int id_gridview=2131230867;    
		public final static int id_gridviewpager=2131231097;    
		public final static int id_job_preferred_list_fragment_view_titlebar=2131231433;    
		public final static int id_jobwanted_list_view_error=2131231548;    
		public final static int id_jobwanted_list_view_titlebar=2131231542;   
		public final static int id_jobwanted_search_list_view_error=2131231561;   
		public final static int id_main_layout=2131230861;    
		public final static int id_splash_bottom=2131230865;   
		public final static int invisible=2131230727;   
		public final static int iv_banner=2131231975;   
		public final static int iv_bg=2131232159;   
		public final static int iv_btn_close=2131231955;   
		public final static int iv_btn_left=2131231962;   
		public final static int iv_btn_right=2131231963;   
		public final static int iv_close=2131231067;   
		/**
		 * iv_day0 to iv_day6 are seven consecutive values, 2131231965 through 2131231971. Day
		 * index d from 0 to 6 maps to 2131231965 + d, and that holds only while all seven stay
		 * consecutive.
		 */
		public final static int iv_day0=2131231965;   
		public final static int iv_day1=2131231966;   
		public final static int iv_day2=2131231967;   
		public final static int iv_day3=2131231968;   
		public final static int iv_day4=2131231969;   
		public final static int iv_day5=2131231970;   
		public final static int iv_day6=2131231971;   
		public final static int iv_god=2131231957;   
		public final static int iv_god_mark=2131231956;   
		public final static int iv_hand=2131231959;    
		public final static int iv_id_auto_scroll_listview_ico=2131231221;    
		public final static int iv_id_auto_scroll_listview_ico_tag=2131231222;    
		public final static int iv_id_calloff=2131230940;    
		public final static int iv_id_clean_edit_view_clean=2131231031;    
		public final static int iv_id_clean_edit_view_eye=2131231033;    
		public final static int iv_id_del=2131231650;    
		public final static int iv_id_discovery_adapter_item_pic=2131231084;    
		public final static int iv_id_error_view_ico=2131231093;    
		public final static int iv_id_error_view_layout=2131231092;    
		public final static int iv_id_expandable_grid_item_view_tag=2131231104;    
		public final static int iv_id_expandable_grid_view_ico=2131231106;   
		public final static int iv_id_face=2131230934;    
		/**
		 * The bottom tag badge IDs skip tag2, and their values are not evenly spaced: 2131231146,
		 * 2131231150, 2131231153, 2131231156. They cannot be reached by a fixed step from tag1.
		 */
		public final static int iv_id_home_bottom_tag1_msg_ico=2131231146;    
		public final static int iv_id_home_bottom_tag3_msg_ico=2131231150;    
		public final static int iv_id_home_bottom_tag4_msg_ico=2131231153;    
		public final static int iv_id_home_bottom_tag5_msg_ico=2131231156;   
		public final static int iv_id_home_bottom_tag_my_msg_ico=2131231143;   
		public final static int iv_id_home_discovery_information_ico=2131231159;   
		public final static int iv_id_home_discovery_information_tag=2131231161;   
		/**
		 * The link tags cover 1_1, 1_2 and 1_4 only, with values 2131231195, 2131231199 and
		 * 2131231204.
		 */
		public final static int iv_id_home_main_lnk1_1_tag=2131231195;   
		public final static int iv_id_home_main_lnk1_2_tag=2131231199;   
		public final static int iv_id_home_main_lnk1_4_tag=2131231204;   
		public final static int iv_id_home_main_view_banner_temp_bg=2131231188;   
		/**
		 * The item icon values fall as the item number rises: item1 2131231213, item2 2131231216,
		 * item3 2131231210, item4 2131231207. Order by name does not match order by value.
		 */
		public final static int iv_id_home_main_view_item1_ico=2131231213;   
		public final static int iv_id_home_main_view_item2_ico=2131231216;   
		public final static int iv_id_home_main_view_item3_ico=2131231210;   
		public final static int iv_id_home_main_view_item4_ico=2131231207;   
		public final static int iv_id_home_my_profile_zoom_view_pic=2131231318;    
		public final static int iv_id_home_my_view_item_call_msg_tag=2131231290;    
		/**
		 * The go and ico pairs are numbered 1 to 9, 11 and 13 to 15. Each ico value is 2 below its
		 * go value; for example, ico1 is 2131231272 and go1 is 2131231274.
		 */
		public final static int iv_id_home_my_view_item_go1=2131231274;    
		public final static int iv_id_home_my_view_item_go11=2131231269;    
		public final static int iv_id_home_my_view_item_go13=2131231258;    
		public final static int iv_id_home_my_view_item_go14=2131231264;    
		public final static int iv_id_home_my_view_item_go15=2131231252;    
		public final static int iv_id_home_my_view_item_go2=2131231248;    
		public final static int iv_id_home_my_view_item_go3=2131231279;    
		public final static int iv_id_home_my_view_item_go4=2131231284;    
		public final static int iv_id_home_my_view_item_go5=2131231294;    
		public final static int iv_id_home_my_view_item_go6=2131231289;    
		public final static int iv_id_home_my_view_item_go7=2131231299;    
		public final static int iv_id_home_my_view_item_go8=2131231304;    
		public final static int iv_id_home_my_view_item_go9=2131231309;    
		public final static int iv_id_home_my_view_item_hire_msg_tag=2131231305;    
		public final static int iv_id_home_my_view_item_ico1=2131231272;     
		public final static int iv_id_home_my_view_item_ico11=2131231267;    
		public final static int iv_id_home_my_view_item_ico13=2131231256;    
		public final static int iv_id_home_my_view_item_ico14=2131231262;    
		public final static int iv_id_home_my_view_item_ico15=2131231250;    
		public final static int iv_id_home_my_view_item_ico2=2131231246;     
		public final static int iv_id_home_my_view_item_ico3=2131231277;     
		public final static int iv_id_home_my_view_item_ico4=2131231282;     
		public final static int iv_id_home_my_view_item_ico5=2131231292;     
		public final static int iv_id_home_my_view_item_ico6=2131231287;     
		public final static int iv_id_home_my_view_item_ico7=2131231297;     
		public final static int iv_id_home_my_view_item_ico8=2131231302;     
		public final static int iv_id_home_my_view_item_ico9=2131231307;     
		public final static int iv_id_home_my_view_item_info_msg_tag=2131231310;     
		public final static int iv_id_home_my_view_item_info_set_tag=2131231317;     
		public final static int iv_id_home_my_view_item_info_user_tag=2131231270;     
		public final static int iv_id_home_my_view_item_interview_msg_tag=2131231295;     
		public final static int iv_id_home_my_view_item_position_collection_msg_tag=2131231280;     
		public final static int iv_id_home_my_view_item_resume_delivery_msg_tag=2131231285;     
		public final static int iv_id_home_my_view_item_share_msg_tag=2131231300;     
		public final static int iv_id_home_my_view_set=2131231316;     
		public final static int iv_id_home_my_view_sex=2131231314;     
		public final static int iv_id_home_my_view_sys_msg_tag=2131231265;     
		public final static int iv_id_homepage=2131231138;     
		public final static int iv_id_ico_left_toast_view_ico=2131231320;     
		public final static int iv_id_ico_updata_reward_toast_view_ico=2131231322;     
		public final static int iv_id_job=2131231140;     
		public final static int iv_id_job_info_widget_view_address_ico=2131231411;     
		public final static int iv_id_job_info_widget_view_address_next=2131231412;     
		public final static int iv_id_job_item_adapter_item_ico=2131231428;     
		public final static int iv_id_job_promulgator_info_company_view_address_ico=2131231449;   
		public final static int iv_id_job_promulgator_info_company_view_address_next=2131231450;    
		public final static int iv_id_job_wanted_hot_adapter_item_go=2131231507;    
		public final static int iv_id_left=2131230996;     
		public final static int iv_id_map_address_view_ico=2131231600;     
		public final static int iv_id_my=2131231142;   
		public final static int iv_id_phone_float_view_close=2131231651;     
		/**
		 * pic1 to pic3 are consecutive, 2131232155 to 2131232157. Picture index n from 1 to 3 maps
		 * to 2131232154 + n.
		 */
		public final static int iv_id_pic1=2131232155;    
		public final static int iv_id_pic2=2131232156;     
		public final static int iv_id_pic3=2131232157;     
		public final static int iv_id_pic_choice_adapter_item_choice=2131231656;     
		public final static int iv_id_pic_choice_adapter_item_image=2131231655;     
		public final static int iv_id_picture=2131231015;
	}
}
