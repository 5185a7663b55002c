package app.ui;

/**
 * Every value here is an Android resource ID and must equal the one the resource build assigned.
 * Java inlines static final int constants into the classes that use them, so a changed value only
 * takes effect once those classes are recompiled too.
 */
public  final  class AppResources {

/**dimens.xml 尺寸*/
	public static final  class DimenIds {
		/**
		 * These are IDs, not sizes. The number in a name such as imageview_size_10 is not the
		 * value. Read the size with Resources.getDimension or getDimensionPixelSize.
		 */
		public static final int main_titlebar_higth = 2131361792;
		public static final int main_titlebar_leftclick_area = 2131361793;
		public static final int main_titlebar_leftimg_size = 2131361794;
		public static final int imageview_size_10 = 2131361795;
		public static final int imageview_size_12 = 2131361796;
		public static final int imageview_size_14 = 2131361797;
		public static final int imageview_size_16 = 2131361798;
		public static final int imageview_size_20 = 2131361799;
		public static final int imageview_size_25 = 2131361800;
		public static final int imageview_size_30 = 2131361801;
		public static final int imageview_size_35 = 2131361802;
		public static final int imageview_size_40 = 2131361803;
		public static final int imageview_size_45 = 2131361804;
		public static final int imageview_size_50 = 2131361805;
		public static final int imageview_size_55 = 2131361806;
		public static final int imageview_size_60 = 2131361807;
		public static final int imageview_size_70 = 2131361808;
		public static final int imageview_size_80 = 2131361809;
		public static final int imageview_size_90 = 2131361810;
		public static final int imageview_size_100 = 2131361811;
		public static final int imageview_size_120 = 2131361812;
		public static final int imageview_size_140 = 2131361813;
		public static final int imageview_size_150 = 2131361814;
		public static final int imageview_size_200 = 2131361815;
		public static final int imageview_size_210 = 2131361816;
		public static final int imageview_size_280 = 2131361817;
		public static final int imageview_size_320 = 2131361818;
		public static final int imageview_goolds_wdith = 2131361819;
		public static final int imageview_goolds_height = 2131361820;
		public static final int imageview_mall_height_70 = 2131361821;
		public static final int imageview_mall_width_110 = 2131361822;
		public static final int imageview_size_height_373 = 2131361823;
		public static final int imageview_size_width_266 = 2131361824;
		public static final int textview_width_80 = 2131361825;
		public static final int textview_width_40 = 2131361826;
		public static final int button_height_40 = 2131361827;
		public static final int button_height_30 = 2131361828;
		public static final int button_height_20 = 2131361829;
		public static final int button_height_36 = 2131361830;
		public static final int button_width_100 = 2131361831;
		public static final int button_width_120 = 2131361832;
		public static final int button_width_50 = 2131361833;
		public static final int editview_size_40 = 2131361834;
		public static final int editview_size_100 = 2131361835;
		public static final int editview_size_150 = 2131361836;
		public static final int editview_size_200 = 2131361837;
		public static final int space_0 = 2131361838;
		public static final int space_1 = 2131361839;
		public static final int space_2 = 2131361840;
		public static final int space_3 = 2131361841;
		public static final int space_4 = 2131361842;
		public static final int space_5 = 2131361843;
		public static final int space_6 = 2131361844;
		public static final int space_7 = 2131361845;
		public static final int space_8 = 2131361846;
		public static final int space_10 = 2131361847;
		public static final int space_11 = 2131361848;
		public static final int space_12 = 2131361849;
		public static final int space_13 = 2131361850;
		public static final int space_14 = 2131361851;
		public static final int space_15 = 2131361852;
		public static final int space_18 = 2131361853;
		public static final int space_20 = 2131361854;
		public static final int space_22 = 2131361855;
		public static final int space_30 = 2131361856;
		public static final int space_36 = 2131361857;
		public static final int space_38 = 2131361858;
		public static final int space_40 = 2131361859;
		public static final int space_44 = 2131361860;
		public static final int space_46 = 2131361861;
		public static final int space_48 = 2131361862;
		public static final int space_50 = 2131361863;
		public static final int space_52 = 2131361864;
		public static final int space_60 = 2131361865;
		public static final int space_65 = 2131361866;
		public static final int space_68 = 2131361867;
		public static final int space_70 = 2131361868;
		public static final int space_80 = 2131361869;
		public static final int space_85 = 2131361870;
		public static final int space_100 = 2131361871;
		public static final int space_105 = 2131361872;
		public static final int space_120 = 2131361873;
		public static final int space_200 = 2131361874;
		public static final int space_220 = 2131361875;
		public static final int space_300 = 2131361876;
		public static final int space_350 = 2131361877;
		public static final int login_layout_height = 2131361878;
		public static final int account_userinfo_signature_layout_height = 2131361879;
		public static final int account_userinfo_itme_layout_height = 2131361880;
		public static final int account_userinfo_city_layout = 2131361881;
		public static final int account_resume__layout = 2131361882;
		public static final int account_resume_manage_layout = 2131361883;
		/**
		 * space_35 sits out of numeric order among the spacing names, but its ID 2131361884
		 * follows 2131361883 directly, so the entry order is the table's order, not the name
		 * order.
		 */
		public static final int space_35 = 2131361884;
		public static final int choice_delete_bar_height = 2131361885;
		public static final int small_13 = 2131361886;
		public static final int text_size_36 = 2131361887;
		public static final int text_size_30 = 2131361888;
		public static final int text_size_24 = 2131361889;
		public static final int text_size_20 = 2131361890;
		public static final int text_size_18 = 2131361891;
		public static final int text_size_17 = 2131361892;
		public static final int text_size_16 = 2131361893;
		public static final int text_size_15 = 2131361894;
		public static final int text_size_14 = 2131361895;
		public static final int text_size_13 = 2131361896;
		public static final int text_size_12 = 2131361897;
		public static final int text_size_11 = 2131361898;
		public static final int text_size_10 = 2131361899;
		public static final int job_info_salary_width = 2131361900;
		public static final int home_search_layout_height = 2131361901;
		public static final int home_my_top_layout_height = 2131361902;
		public static final int home_banner_layout_height = 2131361903;
		public static final int home_bottom_tag_height = 2131361904;
		public static final int home_item_main_ico_height = 2131361905;
		public static final int home_item_sub_ico_height = 2131361906;
		public static final int home_main_navigation_height = 2131361907;
		public static final int home_advert_dialog_height = 2131361908;
		public static final int home_advert_dialog_width = 2131361909;
		public static final int search_edit_height = 2131361910;
		public static final int single_list_item_height = 2131361911;
		public static final int expandablegrid_top_height = 2131361912;
		public static final int expandablegriditem_height = 2131361913;
		public static final int filter_view_height = 2131361914;
		public static final int list_item_single_ico_height = 2131361915;
		public static final int position_left_menu_list_height = 2131361916;
		public static final int position_left_menu_list_top_height = 2131361917;
		public static final int leftmenulist_item_height = 2131361918;
		public static final int popmenu_container_height = 2131361919;
		public static final int job_promulgator_info_share_top_height = 2131361920;
		public static final int update_dialog_width = 2131361921;
		public static final int jobcarefully_advert_dialog_height = 2131361922;
		public static final int jobcarefully_advert_dialog_width = 2131361923;
		public static final int autoscrolllistview_item_height = 2131361924;
		public static final int choice_action_bar_height = 2131361925;
		public static final int shop_top_height = 2131361926;
		public static final int callback_savemoney_dlg_width = 2131361927;
		public static final int callback_savemoney_dlg_height = 2131361928;
		public static final int signin_popwindow_width = 2131361929;
		public static final int signin_popwindow_height = 2131361930;
		public static final int signin_popwindow_height1 = 2131361931;
		public static final int signin_popwindow_height2 = 2131361932;
		public static final int audio_banner_height_150 = 2131361933;
		public static final int audio_gird_width_45 = 2131361934;
		public static final int audio_detail_play_height_237 = 2131361935;
		public static final int audio_list_commtent_left_70 = 2131361936;
		public static final int audio_list_length_left_140 = 2131361937;
		public static final int audio_list_height_75 = 2131361938;
		public static final int audio_progressbar_radius = 2131361939;
		public static final int audio_progressbar_radius_height = 2131361940;
		public static final int audio_vote_right_width_175 = 2131361941;
		public static final int audio_vote_item_height_43 = 2131361942;
		public static final int audio_vote_right_botton_height = 2131361943;
		public static final int audio_vote_rate_left_135 = 2131361944;
		public static final int audio_detail_edit_width_250 = 2131361945;
		public static final int audio_detail_edit_image_left = 2131361946;
		public static final int audio_comment_right_lenght = 2131361947;
		public static final int activity_horizontal_margin = 2131361948;
	}
	
	/**colors.xml 颜色      
	 * */    
	public static final  class ColorIds {
		/**
		 * These are IDs, not ARGB values. Resolve them with Resources.getColor or an equivalent
		 * before passing them to a paint or view setter.
		 */
		public static final int main_white = 2131296256;
		public static final int title_bar_c = 2131296257;
		public static final int title_bar_top_c = 2131296258;
		public static final int white = 2131296259;
		public static final int white_60 = 2131296260;
		public static final int black = 2131296261;
		public static final int color_line_gray1 = 2131296262;
		public static final int color_bg_white = 2131296263;
		public static final int color_main_tag_line_gray = 2131296264;
		public static final int color_line_gray = 2131296265;
		public static final int color_frame_line_gray = 2131296266;
		public static final int color_frame_line_lightgray = 2131296267;
		public static final int Search_line_blue = 2131296268;
		public static final int web_progress_color = 2131296269;
		/**
		 * This ID is 2131296273 (entry 0x11), which is above the three ranking colors below it
		 * (0x0E to 0x10). Source order here does not follow ID order, so keep each value tied to
		 * its name, not to its position.
		 */
		public static final int color_red_for_red_packet = 2131296273;
		public static final int redpacket_ranking_bg_color_1 = 2131296270;
		public static final int redpacket_ranking_bg_color_2 = 2131296271;
		public static final int redpacket_ranking_bg_color_3 = 2131296272;
		/**
		 * color_bg_red is 2131296277 (entry 0x15), placed before the blue entries 0x12 to 0x14
		 * that it numerically follows.
		 */
		public static final int color_bg_red = 2131296277;
		public static final int color_bg_blue = 2131296274;
		public static final int color_bg_blue2 = 2131296275;
		public static final int color_bg_blue3 = 2131296276;
		public static final int color_bg_red2 = 2131296278;
		public static final int color_bg_gray = 2131296279;
		public static final int color_bg_gray2 = 2131296280;
		public static final int color_bg_gray3 = 2131296281;
		public static final int color_bg_gray4 = 2131296282;
		public static final int color_bg_gray5 = 2131296283;
		public static final int color_bg_black_60 = 2131296284;
		public static final int color_bg_black_10 = 2131296285;
		public static final int color_bg_black_20 = 2131296286;
		public static final int color_frame_bg_gray = 2131296287;
		public static final int base_btn_white_pressed_color = 2131296288;
		public static final int color_btn_yellow = 2131296289;
		public static final int color_btn_yellow2 = 2131296290;
		public static final int color_btn_yellow3 = 2131296291;
		public static final int color_btn_orange = 2131296292;
		public static final int color_btn_orange2 = 2131296293;
		public static final int color_main_tag_text_gray = 2131296294;
		public static final int color_text_black = 2131296295;
		public static final int color_text_black2 = 2131296296;
		public static final int color_text_gray = 2131296297;
		public static final int color_text_gray2 = 2131296298;
		public static final int color_text_blue = 2131296299;
		public static final int color_text_blue2 = 2131296300;
		public static final int color_text_blue3 = 2131296301;
		public static final int color_text_green = 2131296302;
		public static final int color_text_white = 2131296303;
		public static final int color_text_orange = 2131296304;
		public static final int color_text_yellow = 2131296305;
		public static final int color_text_yellow2 = 2131296306;
		public static final int color_text_yellow3 = 2131296307;
		public static final int color_text_red = 2131296308;
		public static final int color_text_gray3 = 2131296309;
		public static final int color_authentication_personal_bg = 2131296310;
		public static final int color_authentication_business_bg = 2131296311;
		public static final int color_authentication_share_bg = 2131296312;
		public static final int color_job_state_bg = 2131296313;
		public static final int color_text_white_60 = 2131296314;
		public static final int color_edit_hint = 2131296315;
		public static final int color_msg_red = 2131296316;
		public static final int color_home_my_head_bg = 2131296317;
		public static final int color_home_my_head_def_bg = 2131296318;
		public static final int color_home_block_1 = 2131296319;
		public static final int color_home_block_2 = 2131296320;
		public static final int color_home_block_3 = 2131296321;
		public static final int color_home_block_4 = 2131296322;
		public static final int color_home_my_not_perfect_bg = 2131296323;
		public static final int red = 2131296324;
		public static final int blue = 2131296325;
		public static final int yellow = 2131296326;
		public static final int green = 2131296327;
		public static final int color_login_background = 2131296328;
		public static final int color_login_line = 2131296329;
		public static final int color_login_reset_password = 2131296330;
		public static final int color_login_reset_password_obtain_phone_number = 2131296331;
		public static final int color_account_camera_circle = 2131296332;
		public static final int color_hot_word_bg1 = 2131296333;
		public static final int color_hot_word_bg2 = 2131296334;
		public static final int color_hot_word_bg3 = 2131296335;
		public static final int default_circle_indicator_page_color = 2131296336;
		public static final int default_circle_indicator_fill_color = 2131296337;
		public static final int default_circle_indicator_stroke_color = 2131296338;
		public static final int basic_color = 2131296339;
		public static final int account_item_color = 2131296340;
		public static final int divider_line_color = 2131296341;
		public static final int single_wheel_divider_line_color = 2131296342;


		/* ViewPagerInidcator */
		public static final int vpi__background_holo_dark = 2131296343;
		public static final int vpi__background_holo_light = 2131296344;
		public static final int vpi__bright_foreground_holo_dark = 2131296345;
		public static final int vpi__bright_foreground_holo_light = 2131296346;
		public static final int vpi__bright_foreground_disabled_holo_dark = 2131296347;
		public static final int vpi__bright_foreground_disabled_holo_light = 2131296348;
		/**
		 * Despite the selector name, this ID shares the same type byte 0x09 as the plain colors
		 * around it.
		 */
		public static final int tab_indicator_text_selector = 2131296349;
		public static final int vpi__dark_theme = 2131296350;
		public static final int vpi__light_theme = 2131296351;
	}
	
/** 动画*/
	
public static final class AnimIds {
	/**
	 * Animation IDs use type 0x05, starting at 0x7F050000, and are contiguous through waiting at
	 * 2131034138 (0x7F05001A). They are for APIs that load animation resources, such as
	 * AnimationUtils.loadAnimation.
	 */
	public static final int account_bottom_dialog_enter = 2131034112;
	public static final int account_bottom_dialog_exit = 2131034113;
	public static final int alpha_out = 2131034114;
	public static final int cycle_interpolator = 2131034115;
	public static final int in_from_down = 2131034116;
	public static final int in_from_left = 2131034117;
	public static final int in_from_right = 2131034118;
	public static final int list_anim = 2131034119;
	/**
	 * list_anim_ and list_anim are separate entries with consecutive IDs. The trailing underscore
	 * is part of the name.
	 */
	public static final int list_anim_ = 2131034120;
	public static final int list_item_left_in = 2131034121;
	public static final int list_item_right_in = 2131034122;
	public static final int list_right_in = 2131034123;
	public static final int loading_dialog = 2131034124;
	public static final int out_to_bottom = 2131034125;
	public static final int out_to_left = 2131034126;
	public static final int out_to_right = 2131034127;
	public static final int out_to_up = 2131034128;
	public static final int popmenu_up_down = 2131034129;
	public static final int popmenu_up_down_layout = 2131034130;
	public static final int popupwindow_in = 2131034131;
	public static final int popupwindow_out = 2131034132;
	public static final int scale_psychology_complete = 2131034133;
	public static final int shakeeffect = 2131034134;
	public static final int shakelayoutanim = 2131034135;
	public static final int slide_down_out = 2131034136;
	public static final int slide_up_in = 2131034137;
	public static final int waiting = 2131034138;
}

/** 数组 */

public static final class ArrayIds {
	/**
	 * Array IDs use type 0x07: 2131165184 is 0x7F070000, the only entry held here.
	 */
	public static final int google_colors = 2131165184;

}

/** 卡片翻转动画 */

	public static final class FlipAnimIds{
		/**
		 * The card flip IDs use type 0x06, starting at 0x7F060000. This is a different type byte
		 * from AnimIds (0x05), so the two groups are separate resource types and an ID from one is
		 * not valid where the other is looked up.
		 */
		public static final int card_flip_left_in=2131099648;
		public static final int card_flip_left_out=2131099649;
		public static final int card_flip_right_in=2131099650;
		public static final int card_flip_right_out=2131099651;
	}

/** 自定义属性 */

public static final class AttrIds {
	/**
	 * Attribute IDs use type 0x01: CenterLineColor is 2130771968, which is 0x7F010000. These are
	 * attr resource IDs, not the positions inside a styleable array, so they are not the indices
	 * that TypedArray getters expect.
	 */
	public static final int CenterLineColor = 2130771968;
	public static final int TextsColor = 2130771969;
	public static final int SelectedTextColor = 2130771970;
	/**
	 * ContentPadding (2130771972, entry 4) is listed before TextsSize (2130771971, entry 3). Each
	 * value must still match its own name.
	 */
	public static final int ContentPadding = 2130771972;
	public static final int TextsSize = 2130771971;
	public static final int ItemInterval = 2130771973;
	public static final int DefaultVisiableItemsCount = 2130771974;
	public static final int SelectedMarkVisible = 2130771975;
	public static final int showType = 2130771976;
	public static final int left_height = 2130771977;
	public static final int left_width = 2130771978;
	public static final int right_height = 2130771979;
	public static final int right_width = 2130771980;
	public static final int top_height = 2130771981;
	public static final int top_width = 2130771982;
	public static final int bottom_height = 2130771983;
	public static final int bottom_width = 2130771984;
	/**
	 * colors (2130771986) and type (2130771985) are likewise listed in reverse of their ID order.
	 */
	public static final int colors = 2130771986;
	public static final int type = 2130771985;
	public static final int ratingValue = 2130771987;
	public static final int starNum = 2130771988;
	public static final int foreDrawable = 2130771989;
	public static final int backDrawable = 2130771990;
	/**
	 * The _Radio and _CheckBox sets repeat the left/right/top/bottom height and width names under
	 * their own suffixes. Each has its own entry (2130771991 to 2130772006), so they do not alias
	 * the unsuffixed attributes above.
	 */
	public static final int left_height_Radio = 2130771991;
	public static final int left_width_Radio = 2130771992;
	public static final int right_height_Radio = 2130771993;
	public static final int right_width_Radio = 2130771994;
	public static final int top_height_Radio = 2130771995;
	public static final int top_width_Radio = 2130771996;
	public static final int bottom_height_Radio = 2130771997;
	public static final int bottom_width_Radio = 2130771998;
	public static final int left_height_CheckBox = 2130771999;
	public static final int left_width_CheckBox = 2130772000;
	public static final int right_height_CheckBox = 2130772001;
	public static final int right_width_CheckBox = 2130772002;
	public static final int top_height_CheckBox = 2130772003;
	public static final int top_width_CheckBox = 2130772004;
	public static final int bottom_height_CheckBox = 2130772005;
	public static final int bottom_width_CheckBox = 2130772006;
	/**
	 * The vpi style attributes take five consecutive entries, from 2130772007 to 2130772011.
	 */
	public static final int vpiCirclePageIndicatorStyle = 2130772007;
	public static final int vpiLinePageIndicatorStyle = 2130772008;
	public static final int vpiTitlePageIndicatorStyle = 2130772009;
	public static final int vpiTabPageIndicatorStyle = 2130772010;
	public static final int vpiUnderlinePageIndicatorStyle = 2130772011;
	public static final int ButtonHeight = 2130772012;
	public static final int LeftBtnText = 2130772013;
	public static final int RightBtnText = 2130772014;
	public static final int TextSize = 2130772015;
	public static final int WhichFocus = 2130772016;
	/**
	 * The progress-bar attributes run contiguously from progress (2130772017) to
	 * numberProgressBarStyle (2130772027).
	 */
	public static final int progress = 2130772017;
	public static final int max = 2130772018;
	public static final int progress_unreached_color = 2130772019;
	public static final int progress_reached_color = 2130772020;
	public static final int progress_reached_bar_height = 2130772021;
	public static final int progress_unreached_bar_height = 2130772022;
	public static final int progress_text_size = 2130772023;
	public static final int progress_text_color = 2130772024;
	public static final int progress_text_offset = 2130772025;
	public static final int progress_text_visibility = 2130772026;
	public static final int numberProgressBarStyle = 2130772027;
	public static final int headerView = 2130772028;
	public static final int contentView = 2130772029;
	public static final int zoomView = 2130772030;
	/**
	 * This is the last attribute entry: 2130772031, which is 0x7F01003F, entry 63.
	 */
	public static final int isHeaderParallax = 2130772031;
}
}
