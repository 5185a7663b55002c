package app.ui;

// Nested holder classes that map layout, integer and view resource names to their
// numeric ids.
public final class AppResources {

    /**
     * Each constant is a 32-bit Android resource id in the 0xPPTTEEEE form: the top byte is the
     * package (0x7f here), the next byte is the resource type, and the low 16 bits are the entry
     * index within that type.
     */
    public static final class LayoutIds {

        // aapt resource value: 0x7f040000
        public static final int account_choose_photo = 0x7f040000;

        // aapt resource value: 0x7f040001
        public static final int account_city_sort_listview = 0x7f040001;

        // aapt resource value: 0x7f040002
        public static final int account_city_sort_listview_itme = 0x7f040002;

        // aapt resource value: 0x7f040003
        public static final int account_fill_invitation_code = 0x7f040003;

        // aapt resource value: 0x7f040004
        public static final int account_fragment_login = 0x7f040004;

        // aapt resource value: 0x7f040005
        public static final int account_register_first = 0x7f040005;

        // aapt resource value: 0x7f040006
        public static final int account_register_last = 0x7f040006;

        // aapt resource value: 0x7f040007
        public static final int account_reset_password_first = 0x7f040007;

        // aapt resource value: 0x7f040008
        public static final int account_reset_password_last = 0x7f040008;

        // aapt resource value: 0x7f040009
        public static final int account_resume_edit = 0x7f040009;

        // aapt resource value: 0x7f04000a
        public static final int account_resume_edit_itme = 0x7f04000a;

        // aapt resource value: 0x7f04000b
        public static final int account_resume_manage = 0x7f04000b;

        // aapt resource value: 0x7f04000c
        public static final int account_resume_preview = 0x7f04000c;

        // aapt resource value: 0x7f04000d
        public static final int account_resume_preview_itme = 0x7f04000d;

        // aapt resource value: 0x7f04000e
        public static final int account_setting_fragment = 0x7f04000e;

        // aapt resource value: 0x7f04000f
        public static final int account_userinfo = 0x7f04000f;

        // aapt resource value: 0x7f040010
        public static final int account_userinfo_itme = 0x7f040010;

        // aapt resource value: 0x7f040011
        public static final int account_userinfo_nickname = 0x7f040011;

        // aapt resource value: 0x7f040012
        public static final int account_userinfo_signature = 0x7f040012;

        // aapt resource value: 0x7f040013
        public static final int accusation_layout = 0x7f040013;

        // aapt resource value: 0x7f040014
        public static final int activity_main = 0x7f040014;

        // aapt resource value: 0x7f040015
        public static final int activity_queenbee = 0x7f040015;

        // aapt resource value: 0x7f040016
        public static final int add_gridview = 0x7f040016;

        // aapt resource value: 0x7f040017
        public static final int add_shop_main_webview_view = 0x7f040017;

        // aapt resource value: 0x7f040018
        public static final int add_shop_sub_view = 0x7f040018;

        // aapt resource value: 0x7f040019
        public static final int add_webview_view = 0x7f040019;

        // aapt resource value: 0x7f04001a
        public static final int advert_dialog_view = 0x7f04001a;

        // aapt resource value: 0x7f04001b
        public static final int app_download_notification = 0x7f04001b;

        // aapt resource value: 0x7f04001c
        public static final int audio_detail_comment_item = 0x7f04001c;

        // aapt resource value: 0x7f04001d
        public static final int audio_detail_top_view = 0x7f04001d;

        // aapt resource value: 0x7f04001e
        public static final int audio_list_item = 0x7f04001e;

        // aapt resource value: 0x7f04001f
        public static final int audio_main_gird_item = 0x7f04001f;

        // aapt resource value: 0x7f040020
        public static final int audio_main_layout = 0x7f040020;

        // aapt resource value: 0x7f040021
        public static final int audio_main_top_view = 0x7f040021;

        // aapt resource value: 0x7f040022
        public static final int audio_main_view = 0x7f040022;

        // aapt resource value: 0x7f040023
        public static final int audio_play_view = 0x7f040023;

        // aapt resource value: 0x7f040024
        public static final int audio_vote_item = 0x7f040024;

        // aapt resource value: 0x7f040025
        public static final int audio_vote_view = 0x7f040025;

        // aapt resource value: 0x7f040026
        public static final int auto_scroll_listview = 0x7f040026;

        // aapt resource value: 0x7f040027
        public static final int auto_scroll_listview_item = 0x7f040027;

        // aapt resource value: 0x7f040028
        public static final int base_listview_footer = 0x7f040028;

        // aapt resource value: 0x7f040029
        public static final int call_prompt_dialog_view = 0x7f040029;

        // aapt resource value: 0x7f04002a
        public static final int callbackphone_call = 0x7f04002a;

        // aapt resource value: 0x7f04002b
        public static final int callbackphone_confirm_dlg = 0x7f04002b;

        // aapt resource value: 0x7f04002c
        public static final int callbackphone_contacts_favorite_lv_item = 0x7f04002c;

        // aapt resource value: 0x7f04002d
        public static final int callbackphone_contacts_header_favorites = 0x7f04002d;

        // aapt resource value: 0x7f04002e
        public static final int callbackphone_contacts_lv_item = 0x7f04002e;

        // aapt resource value: 0x7f04002f
        public static final int callbackphone_contacts_view = 0x7f04002f;

        // aapt resource value: 0x7f040030
        public static final int callbackphone_delfavorite_popwindow = 0x7f040030;

        // aapt resource value: 0x7f040031
        public static final int callbackphone_dial_lv_item = 0x7f040031;

        // aapt resource value: 0x7f040032
        public static final int callbackphone_dial_view = 0x7f040032;

        // aapt resource value: 0x7f040033
        public static final int callbackphone_main = 0x7f040033;

        // aapt resource value: 0x7f040034
        public static final int callbackphone_records_lv_item = 0x7f040034;

        // aapt resource value: 0x7f040035
        public static final int callbackphone_records_view = 0x7f040035;

        // aapt resource value: 0x7f040036
        public static final int callbackphone_savemoney_dlg = 0x7f040036;

        // aapt resource value: 0x7f040037
        public static final int callbackphone_titlebar = 0x7f040037;

        // aapt resource value: 0x7f040038
        public static final int campaign_fragment = 0x7f040038;

        // aapt resource value: 0x7f040039
        public static final int campaign_lanmeimei_infosubmit = 0x7f040039;

        // aapt resource value: 0x7f04003a
        public static final int campaign_lanmeimei_infosubmit_gvitem = 0x7f04003a;

        // aapt resource value: 0x7f04003b
        public static final int campaign_lanmeimei_infosubmit_item = 0x7f04003b;

        // aapt resource value: 0x7f04003c
        public static final int campaign_title_bar = 0x7f04003c;

        // aapt resource value: 0x7f04003d
        public static final int choice_action_bar = 0x7f04003d;

        // aapt resource value: 0x7f04003e
        public static final int choice_delete_bar = 0x7f04003e;

        // aapt resource value: 0x7f04003f
        public static final int clean_edit_view = 0x7f04003f;

        // aapt resource value: 0x7f040040
        public static final int comment_info_widget_view = 0x7f040040;

        // aapt resource value: 0x7f040041
        public static final int comment_list_item = 0x7f040041;

        // aapt resource value: 0x7f040042
        public static final int comment_list_layout = 0x7f040042;

        // aapt resource value: 0x7f040043
        public static final int community_main_fragment = 0x7f040043;

        // aapt resource value: 0x7f040044
        public static final int community_publish = 0x7f040044;

        // aapt resource value: 0x7f040045
        public static final int community_publish_group_itemlabel = 0x7f040045;

        // aapt resource value: 0x7f040046
        public static final int community_publish_group_view = 0x7f040046;

        // aapt resource value: 0x7f040047
        public static final int community_publish_group_view_lvitem = 0x7f040047;

        // aapt resource value: 0x7f040048
        public static final int community_publish_picture_view = 0x7f040048;

        // aapt resource value: 0x7f040049
        public static final int community_publish_picture_view_lvitem = 0x7f040049;

        // aapt resource value: 0x7f04004a
        public static final int community_publish_position_view = 0x7f04004a;

        // aapt resource value: 0x7f04004b
        public static final int community_publish_position_view_lvitem = 0x7f04004b;

        // aapt resource value: 0x7f04004c
        public static final int community_sub_fragment = 0x7f04004c;

        // aapt resource value: 0x7f04004d
        public static final int correlation_job_adapter_item = 0x7f04004d;

        // aapt resource value: 0x7f04004e
        public static final int creamjobwanted_list_view = 0x7f04004e;

        // aapt resource value: 0x7f04004f
        public static final int discovery_adapter_item = 0x7f04004f;

        // aapt resource value: 0x7f040050
        public static final int discovery_other_default_fragment = 0x7f040050;

        // aapt resource value: 0x7f040051
        public static final int edit_dialog_view = 0x7f040051;

        // aapt resource value: 0x7f040052
        public static final int error_view = 0x7f040052;

        // aapt resource value: 0x7f040053
        public static final int expandable_grid_adapter_view = 0x7f040053;

        // aapt resource value: 0x7f040054
        public static final int expandable_grid_item_data_view = 0x7f040054;

        // aapt resource value: 0x7f040055
        public static final int expandable_grid_item_view = 0x7f040055;

        // aapt resource value: 0x7f040056
        public static final int expandable_grid_view = 0x7f040056;

        // aapt resource value: 0x7f040057
        public static final int feedback_message_adapter_item = 0x7f040057;

        // aapt resource value: 0x7f040058
        public static final int feedback_message_view = 0x7f040058;

        // aapt resource value: 0x7f040059
        public static final int filter_view = 0x7f040059;

        // aapt resource value: 0x7f04005a
        public static final int fragment_login = 0x7f04005a;

        // aapt resource value: 0x7f04005b
        public static final int game_fragment = 0x7f04005b;

        // aapt resource value: 0x7f04005c
        public static final int goodjob_adapter_item = 0x7f04005c;

        // aapt resource value: 0x7f04005d
        public static final int grid_view_pager_view = 0x7f04005d;

        // aapt resource value: 0x7f04005e
        public static final int guide_page_first = 0x7f04005e;

        // aapt resource value: 0x7f04005f
        public static final int guide_page_fragment = 0x7f04005f;

        // aapt resource value: 0x7f040060
        public static final int guide_page_last = 0x7f040060;

        // aapt resource value: 0x7f040061
        public static final int guide_page_second = 0x7f040061;

        // aapt resource value: 0x7f040062
        public static final int home_bottom_tag = 0x7f040062;

        // aapt resource value: 0x7f040063
        public static final int home_bottom_tag_view = 0x7f040063;

        // aapt resource value: 0x7f040064
        public static final int home_discovery_fragment = 0x7f040064;

        // aapt resource value: 0x7f040065
        public static final int home_job_view = 0x7f040065;

        // aapt resource value: 0x7f040066
        public static final int home_main_mongolia_layer = 0x7f040066;

        // aapt resource value: 0x7f040067
        public static final int home_main_view_audio = 0x7f040067;

        // aapt resource value: 0x7f040068
        public static final int home_main_view_banner = 0x7f040068;

        // aapt resource value: 0x7f040069
        public static final int home_main_view_goodjob = 0x7f040069;

        // aapt resource value: 0x7f04006a
        public static final int home_main_view_lnk1 = 0x7f04006a;

        // aapt resource value: 0x7f04006b
        public static final int home_main_view_lnk2 = 0x7f04006b;

        // aapt resource value: 0x7f04006c
        public static final int home_main_view_new = 0x7f04006c;

        // aapt resource value: 0x7f04006d
        public static final int home_main_view_news = 0x7f04006d;

        // aapt resource value: 0x7f04006e
        public static final int home_main_view_tea = 0x7f04006e;

        // aapt resource value: 0x7f04006f
        public static final int home_main_view_title = 0x7f04006f;

        // aapt resource value: 0x7f040070
        public static final int home_main_view_title_bg = 0x7f040070;

        // aapt resource value: 0x7f040071
        public static final int home_my_new_view = 0x7f040071;

        // aapt resource value: 0x7f040072
        public static final int home_my_profile_content_view = 0x7f040072;

        // aapt resource value: 0x7f040073
        public static final int home_my_profile_head_view = 0x7f040073;

        // aapt resource value: 0x7f040074
        public static final int home_my_profile_zoom_view = 0x7f040074;

        // aapt resource value: 0x7f040075
        public static final int homepage_pic_view = 0x7f040075;

        // aapt resource value: 0x7f040076
        public static final int ico_left_toast_view = 0x7f040076;

        // aapt resource value: 0x7f040077
        public static final int ico_updata_reward_toast_view = 0x7f040077;

        // aapt resource value: 0x7f040078
        public static final int increment_popup_dialog = 0x7f040078;

        // aapt resource value: 0x7f040079
        public static final int information_message_adapter_item = 0x7f040079;

        // aapt resource value: 0x7f04007a
        public static final int information_message_new_fragment = 0x7f04007a;

        // aapt resource value: 0x7f04007b
        public static final int information_message_view = 0x7f04007b;

        // aapt resource value: 0x7f04007c
        public static final int job_choice_view = 0x7f04007c;

        // aapt resource value: 0x7f04007d
        public static final int job_info_view = 0x7f04007d;

        // aapt resource value: 0x7f04007e
        public static final int job_info_widget_view = 0x7f04007e;

        // aapt resource value: 0x7f04007f
        public static final int job_item_adapter_item = 0x7f04007f;

        // aapt resource value: 0x7f040080
        public static final int job_menu_adapter_item = 0x7f040080;

        // aapt resource value: 0x7f040081
        public static final int job_preferred_list_fragment_view = 0x7f040081;

        // aapt resource value: 0x7f040082
        public static final int job_promulgator_info_company_view = 0x7f040082;

        // aapt resource value: 0x7f040083
        public static final int job_promulgator_info_share_view = 0x7f040083;

        // aapt resource value: 0x7f040084
        public static final int job_promulgator_info_widget_view = 0x7f040084;

        // aapt resource value: 0x7f040085
        public static final int job_wanted_audition_comment_view = 0x7f040085;

        // aapt resource value: 0x7f040086
        public static final int job_wanted_audition_info_view = 0x7f040086;

        // aapt resource value: 0x7f040087
        public static final int job_wanted_audition_list_adapter_item = 0x7f040087;

        // aapt resource value: 0x7f040088
        public static final int job_wanted_audition_main_view = 0x7f040088;

        // aapt resource value: 0x7f040089
        public static final int job_wanted_carefully_lv_header = 0x7f040089;

        // aapt resource value: 0x7f04008a
        public static final int job_wanted_carefully_lv_item = 0x7f04008a;

        // aapt resource value: 0x7f04008b
        public static final int job_wanted_carefully_main = 0x7f04008b;

        // aapt resource value: 0x7f04008c
        public static final int job_wanted_def_list_view = 0x7f04008c;

        // aapt resource value: 0x7f04008d
        public static final int job_wanted_hot_adapter_item = 0x7f04008d;

        // aapt resource value: 0x7f04008e
        public static final int job_wanted_hotlist_view = 0x7f04008e;

        // aapt resource value: 0x7f04008f
        public static final int job_wanted_info_view = 0x7f04008f;

        // aapt resource value: 0x7f040090
        public static final int job_wanted_list_adapter_item = 0x7f040090;

        // aapt resource value: 0x7f040091
        public static final int job_wanted_record_list_view = 0x7f040091;

        // aapt resource value: 0x7f040092
        public static final int job_wanted_resume_deliveryt_view = 0x7f040092;

        // aapt resource value: 0x7f040093
        public static final int jobwanted_list_view = 0x7f040093;

        // aapt resource value: 0x7f040094
        public static final int jobwanted_search_list_view = 0x7f040094;

        // aapt resource value: 0x7f040095
        public static final int left_menu_list_menu_adapter_item = 0x7f040095;

        // aapt resource value: 0x7f040096
        public static final int left_menu_list_view = 0x7f040096;

        // aapt resource value: 0x7f040097
        public static final int loading_dialog = 0x7f040097;

        // aapt resource value: 0x7f040098
        public static final int location_city_view = 0x7f040098;

        // aapt resource value: 0x7f040099
        public static final int login_dialog = 0x7f040099;

        // aapt resource value: 0x7f04009a
        public static final int mall_adapter_lvdetails_item = 0x7f04009a;

        // aapt resource value: 0x7f04009b
        public static final int mall_income_details = 0x7f04009b;

        // aapt resource value: 0x7f04009c
        public static final int mall_smsshare_fragment = 0x7f04009c;

        // aapt resource value: 0x7f04009d
        public static final int mall_smsshare_lv_item = 0x7f04009d;

        // aapt resource value: 0x7f04009e
        public static final int map_address_view = 0x7f04009e;

        // aapt resource value: 0x7f04009f
        public static final int map_location_view = 0x7f04009f;

        // aapt resource value: 0x7f0400a0
        public static final int mission_main_fragment = 0x7f0400a0;

        // aapt resource value: 0x7f0400a1
        public static final int mission_main_lv_item = 0x7f0400a1;

        // aapt resource value: 0x7f0400a2
        public static final int my_grid_adapter_item = 0x7f0400a2;

        // aapt resource value: 0x7f0400a3
        public static final int news_adapter_item = 0x7f0400a3;

        // aapt resource value: 0x7f0400a4
        public static final int notification = 0x7f0400a4;

        // aapt resource value: 0x7f0400a5
        public static final int notification_inc = 0x7f0400a5;

        // aapt resource value: 0x7f0400a6
        public static final int num_softkb_wgt = 0x7f0400a6;

        // aapt resource value: 0x7f0400a7
        public static final int phone_float_view = 0x7f0400a7;

        // aapt resource value: 0x7f0400a8
        public static final int pic_choice_adapter_item = 0x7f0400a8;

        // aapt resource value: 0x7f0400a9
        public static final int pic_choice_fragment_view = 0x7f0400a9;

        // aapt resource value: 0x7f0400aa
        public static final int pic_choice_view = 0x7f0400aa;

        // aapt resource value: 0x7f0400ab
        public static final int pop_dialog_menu = 0x7f0400ab;

        // aapt resource value: 0x7f0400ac
        public static final int pop_dialog_menu_item = 0x7f0400ac;

        // aapt resource value: 0x7f0400ad
        public static final int position_left_menu_list_view = 0x7f0400ad;

        // aapt resource value: 0x7f0400ae
        public static final int prompt_dialog = 0x7f0400ae;

        // aapt resource value: 0x7f0400af
        public static final int recruitment_certification = 0x7f0400af;

        // aapt resource value: 0x7f0400b0
        public static final int recruitment_certification_notpass = 0x7f0400b0;

        // aapt resource value: 0x7f0400b1
        public static final int recruitment_company_info = 0x7f0400b1;

        // aapt resource value: 0x7f0400b2
        public static final int recruitment_company_info_item = 0x7f0400b2;

        // aapt resource value: 0x7f0400b3
        public static final int recruitment_company_info_item_2 = 0x7f0400b3;

        // aapt resource value: 0x7f0400b4
        public static final int recruitment_cv = 0x7f0400b4;

        // aapt resource value: 0x7f0400b5
        public static final int recruitment_cv_details = 0x7f0400b5;

        // aapt resource value: 0x7f0400b6
        public static final int recruitment_cv_info = 0x7f0400b6;

        // aapt resource value: 0x7f0400b7
        public static final int recruitment_cv_invitation = 0x7f0400b7;

        // aapt resource value: 0x7f0400b8
        public static final int recruitment_cv_list_item = 0x7f0400b8;

        // aapt resource value: 0x7f0400b9
        public static final int recruitment_interview_invitation = 0x7f0400b9;

        // aapt resource value: 0x7f0400ba
        public static final int recruitment_interview_list_item = 0x7f0400ba;

        // aapt resource value: 0x7f0400bb
        public static final int recruitment_interview_mgr = 0x7f0400bb;

        // aapt resource value: 0x7f0400bc
        public static final int recruitment_job_mgr_list_item = 0x7f0400bc;

        // aapt resource value: 0x7f0400bd
        public static final int recruitment_jobs_mgr_issue_jobs = 0x7f0400bd;

        // aapt resource value: 0x7f0400be
        public static final int recruitment_main = 0x7f0400be;

        // aapt resource value: 0x7f0400bf
        public static final int recruitment_manage = 0x7f0400bf;

        // aapt resource value: 0x7f0400c0
        public static final int recruitment_manager_listview = 0x7f0400c0;

        // aapt resource value: 0x7f0400c1
        public static final int salary_choice_view = 0x7f0400c1;

        // aapt resource value: 0x7f0400c2
        public static final int search_adapter_item = 0x7f0400c2;

        // aapt resource value: 0x7f0400c3
        public static final int search_edit_list_widget_view = 0x7f0400c3;

        // aapt resource value: 0x7f0400c4
        public static final int search_edit_widget_second_view = 0x7f0400c4;

        // aapt resource value: 0x7f0400c5
        public static final int search_edit_widget_view = 0x7f0400c5;

        // aapt resource value: 0x7f0400c6
        public static final int search_hit_adapter_item = 0x7f0400c6;

        // aapt resource value: 0x7f0400c7
        public static final int search_job_view = 0x7f0400c7;

        // aapt resource value: 0x7f0400c8
        public static final int search_list_widget_view = 0x7f0400c8;

        // aapt resource value: 0x7f0400c9
        public static final int setting_about_us_fragment = 0x7f0400c9;

        // aapt resource value: 0x7f0400ca
        public static final int setting_bindphone_first_fragment = 0x7f0400ca;

        // aapt resource value: 0x7f0400cb
        public static final int setting_bindphone_last_fragment = 0x7f0400cb;

        // aapt resource value: 0x7f0400cc
        public static final int setting_change_password_fragment = 0x7f0400cc;

        // aapt resource value: 0x7f0400cd
        public static final int setting_feedback_detail_fragment = 0x7f0400cd;

        // aapt resource value: 0x7f0400ce
        public static final int setting_feedback_view = 0x7f0400ce;

        // aapt resource value: 0x7f0400cf
        public static final int setting_fragment = 0x7f0400cf;

        // aapt resource value: 0x7f0400d0
        public static final int setting_message_reminder_fragment = 0x7f0400d0;

        // aapt resource value: 0x7f0400d1
        public static final int setting_message_reminder_item = 0x7f0400d1;

        // aapt resource value: 0x7f0400d2
        public static final int setting_user_feedback_fragment = 0x7f0400d2;

        // aapt resource value: 0x7f0400d3
        public static final int share_dialog = 0x7f0400d3;

        // aapt resource value: 0x7f0400d4
        public static final int share_job_create_job = 0x7f0400d4;

        // aapt resource value: 0x7f0400d5
        public static final int share_job_main = 0x7f0400d5;

        // aapt resource value: 0x7f0400d6
        public static final int shop_main_fragment = 0x7f0400d6;

        // aapt resource value: 0x7f0400d7
        public static final int shop_sub_fragment = 0x7f0400d7;

        // aapt resource value: 0x7f0400d8
        public static final int sign_in_view = 0x7f0400d8;

        // aapt resource value: 0x7f0400d9
        public static final int signin_luckbag_popwindow = 0x7f0400d9;

        // aapt resource value: 0x7f0400da
        public static final int signin_luckbagwarring_popwindow = 0x7f0400da;

        // aapt resource value: 0x7f0400db
        public static final int signin_sign_popwindow = 0x7f0400db;

        // aapt resource value: 0x7f0400dc
        public static final int signinnew_god_view = 0x7f0400dc;

        // aapt resource value: 0x7f0400dd
        public static final int signinnew_main_fragment = 0x7f0400dd;

        // aapt resource value: 0x7f0400de
        public static final int smsshare_fragment = 0x7f0400de;

        // aapt resource value: 0x7f0400df
        public static final int smsshare_lv_item = 0x7f0400df;

        // aapt resource value: 0x7f0400e0
        public static final int social_follow_fans_adapter_item = 0x7f0400e0;

        // aapt resource value: 0x7f0400e1
        public static final int social_follow_fans_list_fragment = 0x7f0400e1;

        // aapt resource value: 0x7f0400e2
        public static final int social_user_info_fragment = 0x7f0400e2;

        // aapt resource value: 0x7f0400e3
        public static final int society_audio_detail = 0x7f0400e3;

        // aapt resource value: 0x7f0400e4
        public static final int society_audio_list = 0x7f0400e4;

        // aapt resource value: 0x7f0400e5
        public static final int society_comment_wgt_header = 0x7f0400e5;

        // aapt resource value: 0x7f0400e6
        public static final int society_comment_wgt_item = 0x7f0400e6;

        // aapt resource value: 0x7f0400e7
        public static final int society_comment_wgt_main = 0x7f0400e7;

        // aapt resource value: 0x7f0400e8
        public static final int society_main_fragment = 0x7f0400e8;

        // aapt resource value: 0x7f0400e9
        public static final int society_main_fragment_title = 0x7f0400e9;

        // aapt resource value: 0x7f0400ea
        public static final int society_main_view_sub_1 = 0x7f0400ea;

        // aapt resource value: 0x7f0400eb
        public static final int society_main_view_sub_2 = 0x7f0400eb;

        // aapt resource value: 0x7f0400ec
        public static final int society_main_view_sub_3 = 0x7f0400ec;

        // aapt resource value: 0x7f0400ed
        public static final int society_red_packet_info_adapter_item = 0x7f0400ed;

        // aapt resource value: 0x7f0400ee
        public static final int society_red_packet_info_fragment = 0x7f0400ee;

        // aapt resource value: 0x7f0400ef
        public static final int society_red_packet_info_fragment_choice_view = 0x7f0400ef;

        // aapt resource value: 0x7f0400f0
        public static final int society_red_packet_info_fragment_thanks_view = 0x7f0400f0;

        // aapt resource value: 0x7f0400f1
        public static final int society_red_packet_info_top_view = 0x7f0400f1;

        // aapt resource value: 0x7f0400f2
        public static final int society_red_packet_main_user_adapter_item = 0x7f0400f2;

        // aapt resource value: 0x7f0400f3
        public static final int society_red_packet_main_view = 0x7f0400f3;

        // aapt resource value: 0x7f0400f4
        public static final int society_red_packet_rob_adapter_item = 0x7f0400f4;

        // aapt resource value: 0x7f0400f5
        public static final int society_red_packet_rob_bill_fragment = 0x7f0400f5;

        // aapt resource value: 0x7f0400f6
        public static final int society_red_packet_rob_bille_adapter_item = 0x7f0400f6;

        // aapt resource value: 0x7f0400f7
        public static final int society_red_packet_rob_fragment = 0x7f0400f7;

        // aapt resource value: 0x7f0400f8
        public static final int society_red_packet_rob_fragment_red_packet = 0x7f0400f8;

        // aapt resource value: 0x7f0400f9
        public static final int society_red_packet_send_fragment = 0x7f0400f9;

        // aapt resource value: 0x7f0400fa
        public static final int society_video_main_view = 0x7f0400fa;

        // aapt resource value: 0x7f0400fb
        public static final int society_video_mainview_gvitem = 0x7f0400fb;

        // aapt resource value: 0x7f0400fc
        public static final int society_videodetail_fragment = 0x7f0400fc;

        // aapt resource value: 0x7f0400fd
        public static final int society_videodetail_header = 0x7f0400fd;

        // aapt resource value: 0x7f0400fe
        public static final int society_videolist_fragment = 0x7f0400fe;

        // aapt resource value: 0x7f0400ff
        public static final int statusbar_style = 0x7f0400ff;

        // aapt resource value: 0x7f040100
        public static final int sys_message_adapter_item = 0x7f040100;

        // aapt resource value: 0x7f040101
        public static final int sys_message_view = 0x7f040101;

        // aapt resource value: 0x7f040102
        public static final int title_bar = 0x7f040102;

        // aapt resource value: 0x7f040103
        public static final int title_bar_feedback = 0x7f040103;

        // aapt resource value: 0x7f040104
        public static final int update_dialog_new = 0x7f040104;

        // aapt resource value: 0x7f040105
        public static final int user_info_view_def = 0x7f040105;

        // aapt resource value: 0x7f040106
        public static final int user_lv_widget_view = 0x7f040106;

        // aapt resource value: 0x7f040107
        public static final int videoplayer_wgt = 0x7f040107;

        // aapt resource value: 0x7f040108
        public static final int wait_view = 0x7f040108;

        // aapt resource value: 0x7f040109
        public static final int waiting = 0x7f040109;

        // aapt resource value: 0x7f04010a
        public static final int web_view_not_title_fragment = 0x7f04010a;

        // aapt resource value: 0x7f04010b
        public static final int webview_account = 0x7f04010b;

        // aapt resource value: 0x7f04010c
        public static final int webview_default_view = 0x7f04010c;

        // aapt resource value: 0x7f04010d
        public static final int webview_dialog_contentview = 0x7f04010d;

        // aapt resource value: 0x7f04010e
        public static final int webview_download_getflow_fragment = 0x7f04010e;

        // aapt resource value: 0x7f04010f
        public static final int webview_invitationcode = 0x7f04010f;

        // aapt resource value: 0x7f040110
        public static final int webview_newpeople_second = 0x7f040110;

        // aapt resource value: 0x7f040111
        public static final int webview_newpeoplegift_first = 0x7f040111;

        // aapt resource value: 0x7f040112
        public static final int welfare_choice_list_adapter_item = 0x7f040112;

        // aapt resource value: 0x7f040113
        public static final int welfare_choice_view = 0x7f040113;

        // aapt resource value: 0x7f040114
        public static final int widget_dialog_ok_cancel_btn = 0x7f040114;

        // aapt resource value: 0x7f040115
        public static final int widget_dialog_popmenu = 0x7f040115;

        // aapt resource value: 0x7f040116
        public static final int widget_dialog_popmenu_item = 0x7f040116;

        // aapt resource value: 0x7f040117
        public static final int widget_dialog_popmenu_item_2 = 0x7f040117;

        // aapt resource value: 0x7f040118
        public static final int widget_recrutiment_invitation_datepicker = 0x7f040118;

        // aapt resource value: 0x7f040119
        public static final int widget_wheel_data_layout = 0x7f040119;

        // aapt resource value: 0x7f04011a
        public static final int word_wrap_view_textview = 0x7f04011a;

        // aapt resource value: 0x7f04011b
        public static final int word_wrap_view_textview_ico = 0x7f04011b;

        // aapt resource value: 0x7f04011c
        public static final int word_wrap_view_textview_job_choice = 0x7f04011c;
    }

    /**
     * These ids use type byte 0x0b. An id names an integer resource. It is not the integer itself,
     * so the number is read through the resource lookup, for example Resources.getInteger, and
     * never by using the id as a value.
     */
    public static final class IntegerIds {

        // aapt resource value: 0x7f0b0000
        public static final int card_flip_time_full = 0x7f0b0000;

        // aapt resource value: 0x7f0b0001
        public static final int card_flip_time_half = 0x7f0b0001;

        // aapt resource value: 0x7f0b0003
        public static final int map_mark_prompt_distance = 0x7f0b0003;

        // aapt resource value: 0x7f0b0002
        public static final int tabtitlewidget_text_size = 0x7f0b0002;

        // aapt resource value: 0x7f0b0004
        public static final int wordwrapview_hot_padding_hor = 0x7f0b0004;

        // aapt resource value: 0x7f0b0005
        public static final int wordwrapview_hot_padding_vertical = 0x7f0b0005;

        // aapt resource value: 0x7f0b0006
        public static final int wordwrapview_hot_text_margin = 0x7f0b0006;

        // aapt resource value: 0x7f0b0007
        public static final int wordwrapview_ico_padding_hor = 0x7f0b0007;

        // aapt resource value: 0x7f0b0008
        public static final int wordwrapview_ico_padding_vertical = 0x7f0b0008;

        // aapt resource value: 0x7f0b0009
        public static final int wordwrapview_ico_text_margin = 0x7f0b0009;
    }

    /**
     * These ids use type byte 0x08. They identify views inside inflated layouts, for example as
     * the argument to findViewById. A layout id from LayoutIds passed there will not match any
     * view.
     */
    public static final class ViewIds {

        // aapt resource value: 0x7f080004
        public static final int LeftFocus = 0x7f080004;

        // aapt resource value: 0x7f08008e
        public static final int Main_uicontainer = 0x7f08008e;

        // aapt resource value: 0x7f08042b
        public static final int Recru_Iv_TabTitle = 0x7f08042b;

        // aapt resource value: 0x7f0803be
        public static final int Recru_Licence_CompanyEd = 0x7f0803be;

        // aapt resource value: 0x7f0803c2
        public static final int Recru_Licence_IdCardEd = 0x7f0803c2;

        // aapt resource value: 0x7f080005
        public static final int RightFocus = 0x7f080005;

        // aapt resource value: 0x7f0805d4
        public static final int Title = 0x7f0805d4;

        // aapt resource value: 0x7f0805d3
        public static final int Wheel_data_Content = 0x7f0805d3;

        // aapt resource value: 0x7f08001a
        public static final int acccount_fill_invitation_code_no = 0x7f08001a;

        // aapt resource value: 0x7f08001b
        public static final int acccount_fill_invitation_code_yes = 0x7f08001b;

        // aapt resource value: 0x7f080012
        public static final int account_city_sort_listview = 0x7f080012;

        // aapt resource value: 0x7f080014
        public static final int account_city_sort_listview_dialog = 0x7f080014;

        // aapt resource value: 0x7f080010
        public static final int account_city_sort_listview_edt = 0x7f080010;

        // aapt resource value: 0x7f080015
        public static final int account_city_sort_listview_item_catalog = 0x7f080015;

        // aapt resource value: 0x7f080016
        public static final int account_city_sort_listview_item_line = 0x7f080016;

        // aapt resource value: 0x7f080017
        public static final int account_city_sort_listview_item_title = 0x7f080017;

        // aapt resource value: 0x7f080011
        public static final int account_city_sort_listview_location = 0x7f080011;

        // aapt resource value: 0x7f080013
        public static final int account_city_sort_listview_sidrbar = 0x7f080013;

        // aapt resource value: 0x7f080019
        public static final int account_register_input_invitation_code = 0x7f080019;

        // aapt resource value: 0x7f080029
        public static final int account_register_input_phone_number = 0x7f080029;

        // aapt resource value: 0x7f080018
        public static final int account_register_ly_invitation_code = 0x7f080018;

        // aapt resource value: 0x7f080033
        public static final int account_reset_password_input_phone_number = 0x7f080033;

        // aapt resource value: 0x7f080050
        public static final int account_resume_edit_arealist = 0x7f080050;

        // aapt resource value: 0x7f080054
        public static final int account_resume_edit_educationlist = 0x7f080054;

        // aapt resource value: 0x7f080056
        public static final int account_resume_edit_genderlist = 0x7f080056;

        // aapt resource value: 0x7f08004f
        public static final int account_resume_edit_personalintroduction = 0x7f08004f;

        // aapt resource value: 0x7f080051
        public static final int account_resume_edit_postionlist = 0x7f080051;

        // aapt resource value: 0x7f080052
        public static final int account_resume_edit_salarylist = 0x7f080052;

        // aapt resource value: 0x7f08003c
        public static final int account_resume_edit_scrollivew = 0x7f08003c;

        // aapt resource value: 0x7f080055
        public static final int account_resume_edit_workstate = 0x7f080055;

        // aapt resource value: 0x7f080053
        public static final int account_resume_edit_workyearlist = 0x7f080053;

        // aapt resource value: 0x7f08005d
        public static final int account_resume_manage_btn = 0x7f08005d;

        // aapt resource value: 0x7f08005c
        public static final int account_resume_manage_title = 0x7f08005c;

        // aapt resource value: 0x7f08005b
        public static final int account_resume_manage_titlebar = 0x7f08005b;

        // aapt resource value: 0x7f08003d
        public static final int account_resume_photo_rl = 0x7f08003d;

        // aapt resource value: 0x7f080061
        public static final int account_resume_preview_birthday = 0x7f080061;

        // aapt resource value: 0x7f080064
        public static final int account_resume_preview_currentcity = 0x7f080064;

        // aapt resource value: 0x7f080062
        public static final int account_resume_preview_education = 0x7f080062;

        // aapt resource value: 0x7f080068
        public static final int account_resume_preview_expectposition = 0x7f080068;

        // aapt resource value: 0x7f080069
        public static final int account_resume_preview_expectsalary = 0x7f080069;

        // aapt resource value: 0x7f080060
        public static final int account_resume_preview_gender = 0x7f080060;

        // aapt resource value: 0x7f080067
        public static final int account_resume_preview_jobarea = 0x7f080067;

        // aapt resource value: 0x7f08005f
        public static final int account_resume_preview_nickname = 0x7f08005f;

        // aapt resource value: 0x7f080066
        public static final int account_resume_preview_phone = 0x7f080066;

        // aapt resource value: 0x7f08005e
        public static final int account_resume_preview_photo = 0x7f08005e;

        // aapt resource value: 0x7f080065
        public static final int account_resume_preview_workstate = 0x7f080065;

        // aapt resource value: 0x7f080063
        public static final int account_resume_preview_workyear = 0x7f080063;

        // aapt resource value: 0x7f080046
        public static final int account_resunme_current_city = 0x7f080046;

        // aapt resource value: 0x7f080043
        public static final int account_resunme_edit_birthday = 0x7f080043;

        // aapt resource value: 0x7f080044
        public static final int account_resunme_edit_education = 0x7f080044;

        // aapt resource value: 0x7f08004c
        public static final int account_resunme_edit_expectposition = 0x7f08004c;

        // aapt resource value: 0x7f08004d
        public static final int account_resunme_edit_expectsalay = 0x7f08004d;

        // aapt resource value: 0x7f080042
        public static final int account_resunme_edit_gender = 0x7f080042;

        // aapt resource value: 0x7f080058
        public static final int account_resunme_edit_itme_line = 0x7f080058;

        // aapt resource value: 0x7f080059
        public static final int account_resunme_edit_itme_tv_end = 0x7f080059;

        // aapt resource value: 0x7f08004b
        public static final int account_resunme_edit_jobcity = 0x7f08004b;

        // aapt resource value: 0x7f08003f
        public static final int account_resunme_edit_name = 0x7f08003f;

        // aapt resource value: 0x7f080041
        public static final int account_resunme_edit_name_cev = 0x7f080041;

        // aapt resource value: 0x7f080040
        public static final int account_resunme_edit_name_line = 0x7f080040;

        // aapt resource value: 0x7f080048
        public static final int account_resunme_edit_phone = 0x7f080048;

        // aapt resource value: 0x7f08004a
        public static final int account_resunme_edit_phone_cev = 0x7f08004a;

        // aapt resource value: 0x7f080049
        public static final int account_resunme_edit_phone_line = 0x7f080049;
    }
}
