/*
 * Holds integer identifiers in three nested holders: Styleable pairs attribute arrays with index
 * constants that pick positions in them, Style lists style identifiers, and StringRes lists text
 * identifiers. No member runs any logic, and callers read every field statically without creating
 * an instance. The one link between members is inside Styleable, where each index constant must
 * stay below the length of the array that shares its name prefix. Elsewhere a value means
 * something only through its name, so callers must look values up by field name and not by
 * arithmetic on the numbers.
 */
package app;

/**
 * Resource identifiers: styleable attribute arrays and their indexes, styles and strings.
 */
public final class AppResources {
    /**
     * Each attribute array is paired with index constants whose names start with the array name
     * and an underscore. An index picks one element of that array:
     * CheckBoxPlus_left_height_CheckBox is 0 and selects the first entry of CheckBoxPlus. The
     * indexes are listed alphabetically, not by value, so position in this listing says nothing
     * about position in the array. Every group checked here uses each index from 0 to its array
     * length minus 1 exactly once, so an added array element needs a matching index and a shifted
     * element means renumbering that group's indexes.
     */
    public static final class Styleable {
        /**
         * CheckBoxPlus has 8 elements, and these 8 indexes cover 0 to 7 with no gaps or repeats.
         * By value the order is left, right, top, bottom, with height before width for each side.
         * For example, bottom_height is 6, which selects the seventh element, 2130772005, and
         * bottom_width is 7, the last element, 2130772006. Any index of 8 or more would fall
         * outside the array.
         */
        public static final int CheckBoxPlus_bottom_height_CheckBox = 6;
        public static final int CheckBoxPlus_bottom_width_CheckBox = 7;
        public static final int CheckBoxPlus_left_height_CheckBox = 0;
        public static final int CheckBoxPlus_left_width_CheckBox = 1;
        public static final int CheckBoxPlus_right_height_CheckBox = 2;
        public static final int CheckBoxPlus_right_width_CheckBox = 3;
        public static final int CheckBoxPlus_top_height_CheckBox = 4;
        public static final int CheckBoxPlus_top_width_CheckBox = 5;
        /**
         * CustomRatingBar has 4 elements and these indexes use 0 to 3 once each. ratingValue is 0
         * and selects 2130771987, starNum is 1, foreDrawable is 2, and backDrawable is 3, the last
         * element, 2130771990.
         */
        public static final int CustomRatingBar_backDrawable = 3;
        public static final int CustomRatingBar_foreDrawable = 2;
        public static final int CustomRatingBar_ratingValue = 0;
        public static final int CustomRatingBar_starNum = 1;
        /**
         * NumberProgressBar has 10 elements, and these indexes cover 0 to 9 with no repeats.
         * progress (0) and max (1) come first, then the two colours, the two bar heights and the
         * four text settings. For example, text_visibility is 9 and selects the last element,
         * 2130772026.
         */
        public static final int NumberProgressBar_max = 1;
        public static final int NumberProgressBar_progress = 0;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        /**
         * PullRefreshLayout has 2 elements: type is 0 and selects 2130771985, and colors is 1 and
         * selects 2130771986.
         */
        public static final int PullRefreshLayout_colors = 1;
        public static final int PullRefreshLayout_type = 0;
        /**
         * PullToZoomView has 4 elements, ordered header, content, zoom and then the parallax flag.
         * isHeaderParallax is 3 and selects the last element, 2130772031.
         */
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int PullToZoomView_zoomView = 2;
        /**
         * RadioButtonPlus has 8 elements and follows the same side and size layout as
         * CheckBoxPlus: left, right, top, bottom, with height before width. left_height_Radio is 0
         * and selects 2130771991, and bottom_width_Radio is 7 and selects 2130771998.
         */
        public static final int RadioButtonPlus_bottom_height_Radio = 6;
        public static final int RadioButtonPlus_bottom_width_Radio = 7;
        public static final int RadioButtonPlus_left_height_Radio = 0;
        public static final int RadioButtonPlus_left_width_Radio = 1;
        public static final int RadioButtonPlus_right_height_Radio = 2;
        public static final int RadioButtonPlus_right_width_Radio = 3;
        public static final int RadioButtonPlus_top_height_Radio = 4;
        public static final int RadioButtonPlus_top_width_Radio = 5;
        /**
         * SearchEditListWidgetAttr has a single element, so 0 is its only valid index and showType
         * selects 2130771976.
         */
        public static final int SearchEditListWidgetAttr_showType = 0;
        /**
         * TabTitleW has 5 elements, and here the index values happen to match the alphabetical
         * listing, 0 to 4. WhichFocus is 4 and selects the last element, 2130772016.
         */
        public static final int TabTitleW_ButtonHeight = 0;
        public static final int TabTitleW_LeftBtnText = 1;
        public static final int TabTitleW_RightBtnText = 2;
        public static final int TabTitleW_TextSize = 3;
        public static final int TabTitleW_WhichFocus = 4;
        /**
         * TextViewPlus has 8 elements with the same left, right, top, bottom layout as the other
         * two Plus groups, but its names have no suffix. top_height is 4 and selects the fifth
         * element, 2130771981.
         */
        public static final int TextViewPlus_bottom_height = 6;
        public static final int TextViewPlus_bottom_width = 7;
        public static final int TextViewPlus_left_height = 0;
        public static final int TextViewPlus_left_width = 1;
        public static final int TextViewPlus_right_height = 2;
        public static final int TextViewPlus_right_width = 3;
        public static final int TextViewPlus_top_height = 4;
        public static final int TextViewPlus_top_width = 5;
        /**
         * Themes has one element, so numberProgressBarStyle at index 0 selects 2130772027. It is
         * unrelated to Style.NumberProgressBar_Grace_Yellow, which lives in a different holder.
         */
        public static final int Themes_numberProgressBarStyle = 0;
        /**
         * ViewPagerIndicator has 5 elements. The values do not follow the names: Title is 2 and
         * Tab is 3, although Tab sorts first. vpiTabPageIndicatorStyle therefore selects
         * 2130772010, and vpiTitlePageIndicatorStyle selects 2130772009.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
        /**
         * WheelViewAttr has 8 elements and these indexes cover 0 to 7 once each. CenterLineColor
         * is 0 and selects 2130771968. DefaultVisiableItemsCount is 6 and selects 2130771974, and
         * SelectedMarkVisible is 7 and selects the last element, 2130771975.
         */
        public static final int WheelViewAttr_CenterLineColor = 0;
        public static final int WheelViewAttr_ContentPadding = 4;
        public static final int WheelViewAttr_DefaultVisiableItemsCount = 6;
        public static final int WheelViewAttr_ItemInterval = 5;
        public static final int WheelViewAttr_SelectedMarkVisible = 7;
        public static final int WheelViewAttr_SelectedTextColor = 2;
        public static final int WheelViewAttr_TextsColor = 1;
        public static final int WheelViewAttr_TextsSize = 3;
        /** the array of CheckBoxPlus */
        public static final int[] CheckBoxPlus = {2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
                2130772004, 2130772005, 2130772006};
        /** the array of CustomRatingBar */
        public static final int[] CustomRatingBar = {2130771987, 2130771988, 2130771989, 2130771990};
        /** the array of NumberProgressBar */
        public static final int[] NumberProgressBar = {2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
                2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
        /** the array of PullRefreshLayout */
        public static final int[] PullRefreshLayout = {2130771985, 2130771986};
        /** the array of PullToZoomView */
        public static final int[] PullToZoomView = {2130772028, 2130772029, 2130772030, 2130772031};
        /** the array of RadioButtonPlus */
        public static final int[] RadioButtonPlus = {2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
                2130771996, 2130771997, 2130771998};
        /** the array of SearchEditListWidgetAttr */
        public static final int[] SearchEditListWidgetAttr = {2130771976};
        /** the array of TabTitleW */
        public static final int[] TabTitleW = {2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
        /** the array of TextViewPlus */
        public static final int[] TextViewPlus = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984};
        /** the array of Themes */
        public static final int[] Themes = {2130772027};
        /** the array of ViewPagerIndicator */
        public static final int[] ViewPagerIndicator = {2130772007, 2130772008, 2130772009, 2130772010, 2130772011};
        /** the array of WheelViewAttr */
        public static final int[] WheelViewAttr = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975};
    }

    /**
     * All 88 constants here are distinct and together fill the block from 2131558400 to 2131558487
     * with no gaps. The largest is below Integer.MAX_VALUE, 2147483647, so each fits in an int.
     * Because these are static final ints set from literals, Java copies their values into the
     * classes that read them. A changed value therefore reaches a caller only after that caller is
     * recompiled too.
     */
    public static final class Style {
        /**
         * Value order does not follow the names. ButtonStyle_20_white is 2131558471 and sits
         * between ButtonStyle (470) and ButtonStyle_16 (472), and the two small variants swap
         * again at 473 and 474. Select a style by its name only.
         */
        public static final int ButtonStyle = 2131558470;
        public static final int ButtonStyle_16 = 2131558472;
        public static final int ButtonStyle_20_white = 2131558471;
        public static final int ButtonStyle_small_120_16 = 2131558474;
        public static final int ButtonStyle_small_14 = 2131558473;
        public static final int CustomTabPageIndicator = 2131558483;
        public static final int CustomTabPageIndicator_Text = 2131558484;
        public static final int EditStyle = 2131558465;
        public static final int EditStyle_12 = 2131558466;
        public static final int EditStyle_14 = 2131558467;
        public static final int EditStyle_14_gray = 2131558468;
        public static final int ImageStyle_New_Msg = 2131558469;
        public static final int IndicatorWidget = 2131558479;
        /**
         * This identifier shares a prefix with the NumberProgressBar attribute array and indexes
         * in Styleable but is a separate value in a separate holder. Mixing it up with those would
         * pass a style identifier where an attribute index or array was expected.
         */
        public static final int NumberProgressBar_Grace_Yellow = 2131558486;
        public static final int TextAppearance_TabPageIndicator = 2131558481;
        /**
         * The plain TextStyle is 2131558402. The sized and coloured variants take later values but
         * not in name order: TextStyle_12_orange is 2131558452, below TextStyle_12 at 2131558454.
         * Even within one size, the values cannot be found by counting from the base name.
         */
        public static final int TextStyle = 2131558402;
        public static final int TextStyle_10 = 2131558460;
        public static final int TextStyle_10_black2 = 2131558461;
        public static final int TextStyle_10_blue3 = 2131558464;
        public static final int TextStyle_10_gray = 2131558462;
        public static final int TextStyle_10_orange = 2131558463;
        public static final int TextStyle_12 = 2131558454;
        public static final int TextStyle_12_black2 = 2131558456;
        public static final int TextStyle_12_blue3 = 2131558457;
        public static final int TextStyle_12_gray = 2131558458;
        public static final int TextStyle_12_orange = 2131558452;
        public static final int TextStyle_12_red = 2131558455;
        public static final int TextStyle_12_white = 2131558453;
        public static final int TextStyle_12_yellow2 = 2131558459;
        public static final int TextStyle_13 = 2131558444;
        public static final int TextStyle_13_black2 = 2131558445;
        public static final int TextStyle_13_blue = 2131558449;
        public static final int TextStyle_13_blue3 = 2131558450;
        public static final int TextStyle_13_gray = 2131558447;
        public static final int TextStyle_13_red = 2131558448;
        public static final int TextStyle_13_white = 2131558446;
        public static final int TextStyle_13_yellow3 = 2131558451;
        public static final int TextStyle_14 = 2131558436;
        public static final int TextStyle_14_black2 = 2131558437;
        public static final int TextStyle_14_blue = 2131558440;
        public static final int TextStyle_14_gray = 2131558441;
        public static final int TextStyle_14_gray2 = 2131558443;
        public static final int TextStyle_14_orange = 2131558438;
        public static final int TextStyle_14_red = 2131558435;
        public static final int TextStyle_14_white = 2131558439;
        public static final int TextStyle_14_white_60 = 2131558442;
        public static final int TextStyle_15 = 2131558430;
        public static final int TextStyle_15_black2 = 2131558434;
        public static final int TextStyle_15_red = 2131558432;
        public static final int TextStyle_15_white = 2131558433;
        public static final int TextStyle_15_yellow3 = 2131558431;
        public static final int TextStyle_16 = 2131558422;
        public static final int TextStyle_16_black = 2131558428;
        public static final int TextStyle_16_black2 = 2131558427;
        public static final int TextStyle_16_blue3 = 2131558425;
        public static final int TextStyle_16_gray = 2131558426;
        public static final int TextStyle_16_orange = 2131558424;
        public static final int TextStyle_16_red = 2131558429;
        public static final int TextStyle_16_white = 2131558423;
        public static final int TextStyle_17_white = 2131558421;
        public static final int TextStyle_18 = 2131558416;
        public static final int TextStyle_18_black2 = 2131558420;
        public static final int TextStyle_18_blue = 2131558418;
        public static final int TextStyle_18_white = 2131558419;
        public static final int TextStyle_18_yellow3 = 2131558417;
        public static final int TextStyle_20 = 2131558412;
        public static final int TextStyle_20_gray = 2131558413;
        public static final int TextStyle_20_white = 2131558414;
        public static final int TextStyle_20_yellow3 = 2131558415;
        public static final int TextStyle_24_white = 2131558410;
        public static final int TextStyle_24_yellow = 2131558411;
        public static final int TextStyle_30_gray = 2131558408;
        public static final int TextStyle_30_white = 2131558409;
        public static final int TextStyle_36_black = 2131558403;
        public static final int TextStyle_36_gray = 2131558404;
        public static final int TextStyle_36_white = 2131558405;
        public static final int TextStyle_36_yellow = 2131558406;
        public static final int TextStyle_36_yellow3 = 2131558407;
        /**
         * Theme_NoShadow holds the lowest value in this holder, 2131558400, and the next one up,
         * 2131558401, is the dialog style listed after WaitDialog.
         */
        public static final int Theme_NoShadow = 2131558400;
        public static final int WaitDialog = 2131558485;
        public static final int Widget_IconPageIndicator = 2131558482;
        public static final int Widget_SeekBar_Normal = 2131558487;
        public static final int Widget_TabPageIndicator = 2131558480;
        public static final int XiNiaoWidgetDialog = 2131558401;
        public static final int account_bottom_dialog = 2131558477;
        public static final int account_dialog_animation = 2131558478;
        public static final int loading_dialog = 2131558475;
        public static final int prompt_dialog = 2131558476;
    }

    /**
     * Unlike Style, these values do not form one unbroken run, and a name that sorts early can
     * hold a high value. For example, account_city_choice is 2131493234 while action_settings is
     * 2131492866. A few numbered families described below do run consecutively, but that holds
     * only for the values listed here.
     */
    public static final class StringRes {
        public static final int account_city_choice = 2131493234;
        public static final int account_resume_birthday = 2131493243;
        public static final int account_resume_cancel = 2131493255;
        public static final int account_resume_creat = 2131493235;
        public static final int account_resume_edit = 2131493238;
        public static final int account_resume_edit_personalintroduction = 2131493256;
        /**
         * The unnumbered edt_prompt is 2131493259, and prompt2 through prompt12 follow it one by
         * one. This gives promptN equal to 2131493259 plus N minus 1; for example, prompt10 is
         * 2131493259 + 9 = 2131493268. The alphabetical listing puts prompt10 to prompt12 before
         * prompt2.
         */
        public static final int account_resume_edt_prompt = 2131493259;
        public static final int account_resume_edt_prompt10 = 2131493268;
        public static final int account_resume_edt_prompt11 = 2131493269;
        public static final int account_resume_edt_prompt12 = 2131493270;
        public static final int account_resume_edt_prompt2 = 2131493260;
        public static final int account_resume_edt_prompt3 = 2131493261;
        public static final int account_resume_edt_prompt4 = 2131493262;
        public static final int account_resume_edt_prompt5 = 2131493263;
        public static final int account_resume_edt_prompt6 = 2131493264;
        public static final int account_resume_edt_prompt7 = 2131493265;
        public static final int account_resume_edt_prompt8 = 2131493266;
        public static final int account_resume_edt_prompt9 = 2131493267;
        public static final int account_resume_education = 2131493244;
        public static final int account_resume_expectposition = 2131493250;
        public static final int account_resume_expectsalary = 2131493251;
        public static final int account_resume_gender = 2131493242;
        public static final int account_resume_hint = 2131493239;
        public static final int account_resume_jobarea = 2131493249;
        public static final int account_resume_manage_content = 2131493258;
        public static final int account_resume_manage_title = 2131493257;
        public static final int account_resume_name = 2131493241;
        public static final int account_resume_personalintroduction = 2131493252;
        public static final int account_resume_phone = 2131493248;
        public static final int account_resume_photo = 2131493240;
        public static final int account_resume_release = 2131493253;
        public static final int account_resume_save = 2131493254;
        public static final int account_resume_title = 2131493236;
        public static final int account_resume_titlebar = 2131493237;
        public static final int account_resume_workyear = 2131493245;
        /**
         * The resunme spelling on these two fields is part of their names, and any reader must use
         * it exactly. current_city is 2131493246 and work_state is 2131493247, between workyear
         * (245) and phone (248).
         */
        public static final int account_resunme_current_city = 2131493246;
        public static final int account_resunme_work_state = 2131493247;
        public static final int account_setting_about_us = 2131493279;
        public static final int account_setting_bind_phone = 2131493272;
        public static final int account_setting_clear_cache = 2131493274;
        public static final int account_setting_confirm_password = 2131493284;
        /**
         * The message reminder values run from system at 2131493290 through information,
         * interview_invitation, interview_schedule, position, resume and voice to vibration at
         * 2131493297. That order differs from the alphabetical listing, where vibration appears
         * before voice.
         */
        public static final int account_setting_meesage_reminder_information = 2131493291;
        public static final int account_setting_meesage_reminder_interview_invitation = 2131493292;
        public static final int account_setting_meesage_reminder_interview_schedule = 2131493293;
        public static final int account_setting_meesage_reminder_position = 2131493294;
        public static final int account_setting_meesage_reminder_resume = 2131493295;
        public static final int account_setting_meesage_reminder_system = 2131493290;
        public static final int account_setting_meesage_reminder_vibration = 2131493297;
        public static final int account_setting_meesage_reminder_voice = 2131493296;
        public static final int account_setting_message_reminder = 2131493273;
        public static final int account_setting_new_password = 2131493283;
        public static final int account_setting_original_password = 2131493282;
        public static final int account_setting_password_btn = 2131493281;
        public static final int account_setting_phone_bind = 2131493286;
        public static final int account_setting_phone_bind_bt = 2131493287;
        public static final int account_setting_phone_bind_dialog = 2131493289;
        public static final int account_setting_phone_bind_tv = 2131493288;
        public static final int account_setting_quit = 2131493280;
        public static final int account_setting_reset_password = 2131493271;
        public static final int account_setting_share_friends = 2131493277;
        public static final int account_setting_title = 2131493285;
        public static final int account_setting_use_help = 2131493278;
        public static final int account_setting_user_feedback = 2131493276;
        public static final int account_setting_version_update = 2131493275;
        public static final int account_userinfo_address = 2131493228;
        public static final int account_userinfo_birthday = 2131493227;
        public static final int account_userinfo_camera_cancel = 2131493232;
        public static final int account_userinfo_choice_photo = 2131493231;
        public static final int account_userinfo_confirm = 2131493233;
        public static final int account_userinfo_gender = 2131493226;
        public static final int account_userinfo_nickname = 2131493225;
        public static final int account_userinfo_photo = 2131493224;
        public static final int account_userinfo_signature = 2131493229;
        public static final int account_userinfo_take_photo = 2131493230;
        public static final int account_userinfo_title = 2131493223;
        /**
         * The four accusation_choose entries take 2131493165 to 2131493168 in order, right after
         * accusation_title at 2131493164. Then come replenish_msg (169), phone_num (170) and txt1
         * (171).
         */
        public static final int accusation_choose_1 = 2131493165;
        public static final int accusation_choose_2 = 2131493166;
        public static final int accusation_choose_3 = 2131493167;
        public static final int accusation_choose_4 = 2131493168;
        public static final int accusation_phone_num = 2131493170;
        public static final int accusation_replenish_msg = 2131493169;
        public static final int accusation_title = 2131493164;
        public static final int accusation_txt1 = 2131493171;
        public static final int action_settings = 2131492866;
        public static final int all_choice_string = 2131493310;
        public static final int analysis_data_error_string = 2131493316;
        public static final int app_company_name = 2131492870;
        public static final int app_inside_name = 2131492865;
        public static final int app_name = 2131492864;
        public static final int audio_comment_edit_hint = 2131493529;
        public static final int audio_comment_item_reply = 2131493528;
        public static final int audio_comment_item_reply_name = 2131493533;
        public static final int audio_comment_submit_empty = 2131493530;
        public static final int audio_comment_submit_max = 2131493531;
        public static final int audio_detail_title = 2131493532;
        public static final int audio_detail_top_notice = 2131493527;
        public static final int audio_main_list_comment = 2131493525;
        public static final int audio_main_list_length = 2131493526;
        public static final int audio_main_list_listen = 2131493524;
        public static final int audio_main_top_nearly = 2131493523;
        public static final int authentication_business = 2131493302;
        public static final int authentication_personal = 2131493301;
        public static final int authentication_share = 2131493303;
        public static final int authorization_error_string = 2131493312;
        public static final int button_submit = 2131493071;
        public static final int callbackphone_share_default_content = 2131493438;
        public static final int callbackphone_share_default_title = 2131493437;
        public static final int callbackphone_share_default_url = 2131493439;
        /**
         * callbackphone_text_title is 2131493440, exchange and duration follow at 441 and 442,
         * then contactname at 443 and the two defaultpn entries at 444 and 445.
         */
        public static final int callbackphone_text_contactname = 2131493443;
        public static final int callbackphone_text_defaultpn1 = 2131493444;
        public static final int callbackphone_text_defaultpn2 = 2131493445;
        public static final int callbackphone_text_duration = 2131493442;
        public static final int callbackphone_text_exchange = 2131493441;
        public static final int callbackphone_text_title = 2131493440;
        /**
         * callpromptdialog_text is 2131493385, and the three itme entries follow at 386, 387 and
         * 388, so itme1 is text plus 1.
         */
        public static final int callpromptdialog_itme1 = 2131493386;
        public static final int callpromptdialog_itme2 = 2131493387;
        public static final int callpromptdialog_itme3 = 2131493388;
        public static final int callpromptdialog_text = 2131493385;
        public static final int cancel = 2131492888;
        public static final int clean = 2131492889;
        public static final int close_app_freeze = 2131493427;
        public static final int close_app_relogin = 2131493426;
        public static final int comment_list_title = 2131492972;
        public static final int community_publish_text_title = 2131493418;
        public static final int download_cancledialog_txt = 2131493421;
        public static final int download_cancledialog_txt_no = 2131493423;
        public static final int download_cancledialog_txt_yes = 2131493422;
        public static final int download_dialog_title = 2131493419;
        public static final int download_network_error = 2131493424;
        public static final int download_network_exception = 2131493425;
        public static final int download_progressbar_txt = 2131493420;
        public static final int download_url = 2131492867;
        public static final int edit_hint_company_name = 2131493063;
        public static final int feedback_message_item_error = 2131493430;
        public static final int feedback_message_lanmifeng_feedback = 2131493432;
        public static final int feedback_message_nocontent = 2131493431;
        public static final int feedback_message_phone_email = 2131493433;
        public static final int feedback_message_title = 2131493429;
        public static final int filter_job_city = 2131492960;
        public static final int filter_job_position = 2131492961;
        public static final int filter_job_salary = 2131492962;
        public static final int filter_job_welfare = 2131492963;
        public static final int filter_nearby = 2131492965;
        public static final int filter_unlimited = 2131492964;
        public static final int flow = 2131493352;
        public static final int flow_m_b = 2131492956;
        public static final int freephone_shortcut_name = 2131493446;
        public static final int hit_search = 2131492887;
        public static final int home_bank = 2131492895;
        public static final int home_bj = 2131492891;
        /**
         * home_bottom_item1 to home_bottom_item5 take 2131492911 to 2131492915 in order.
         * home_item1 to home_item6 continue straight on at 2131492916 to 2131492921.
         */
        public static final int home_bottom_item1 = 2131492911;
        public static final int home_bottom_item2 = 2131492912;
        public static final int home_bottom_item3 = 2131492913;
        public static final int home_bottom_item4 = 2131492914;
        public static final int home_bottom_item5 = 2131492915;
        public static final int home_community = 2131492898;
        public static final int home_discovery = 2131492896;
        public static final int home_discovery_campaign = 2131492945;
        public static final int home_discovery_earnflow = 2131492943;
        public static final int home_discovery_game = 2131492941;
        public static final int home_discovery_information = 2131492942;
        public static final int home_discovery_new = 2131492922;
        public static final int home_discovery_video = 2131492944;
        public static final int home_homepage = 2131492892;
        public static final int home_item1 = 2131492916;
        public static final int home_item2 = 2131492917;
        public static final int home_item3 = 2131492918;
        public static final int home_item4 = 2131492919;
        public static final int home_item5 = 2131492920;
        public static final int home_item6 = 2131492921;
        public static final int home_job = 2131492893;
        public static final int home_job_class = 2131492894;
        public static final int home_main_audio = 2131492910;
        public static final int home_main_goodjob = 2131492904;
        /**
         * home_main_lnk_1 to home_main_lnk_5 take 2131492899 to 2131492903 in order.
         * home_main_goodjob (904) and home_main_more (905) follow them by value, though the
         * listing places goodjob above the links.
         */
        public static final int home_main_lnk_1 = 2131492899;
        public static final int home_main_lnk_2 = 2131492900;
        public static final int home_main_lnk_3 = 2131492901;
        public static final int home_main_lnk_4 = 2131492902;
        public static final int home_main_lnk_5 = 2131492903;
        /**
         * home_main_more, at 2131492905, closes this holder's listing but not its value range.
         * Several fields listed earlier, such as the audio_comment entries near 2131493530, hold
         * larger values.
         */
        public static final int home_main_more = 2131492905;
    }
}
