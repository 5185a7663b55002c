/*
 * Holds the app's Android resource ids as compile-time int constants, with one nested holder class
 * per resource kind: strings, two drawable sets, layouts, integers, view ids, dimensions, colors,
 * animations, arrays, flip animations and custom attributes. There is no logic, shared state or
 * call order, and every field is a static final int with a literal initializer. Each value uses
 * the packed 0xPPTTEEEE layout: the package byte is 0x7f, one type byte is shared by the whole
 * holder, and the low 16 bits give the entry index. Some values are written in hex and some in
 * decimal. Because the fields are constant variables, Java copies their values into every class
 * that reads them, so a changed value only takes effect once those readers are recompiled.
 */
package app.ui;

/**
 * Outer container only: it declares no fields of its own, so every id is reached through a nested
 * holder, as in AppResources.StringRes.network_error. Several simple names occur in more than one
 * holder with different values. For example, account_city_sort_listview is 0x7f040001 in LayoutIds
 * and 0x7f080012 in ViewIds, and recruitment_certification is 0x7f0c00db in StringRes and
 * 0x7f0400af in LayoutIds. Callers must qualify with the holder, because a static import of two
 * holders makes such names ambiguous.
 */
public final class AppResources {

    /**
     * String ids, all in type byte 0x0c. Hex and decimal literals here share one table.
     * Subtracting 2131492864 (0x7f0c0000) from a decimal value gives its entry index, so sign_in's
     * 2131492949 is entry 85, which is 0x7f0c0055. Declarations are grouped by screen, not by
     * entry. A constant's neighbour in the source is often far from it in the table, and an
     * entry's true neighbours are often declared in the decimal block near the end of the class.
     */
    public static final class StringRes {


        /**
         * Entry 0x0005 falls between two decimal constants from the lower block:
         * string_date_of_birth (2131492868, entry 0x0004) and sign_out_prompt (2131492871, entry
         * 0x0007). This shows that the two notations interleave in one numbering. It is a separate
         * entry from network_error_string (0x01bf) and network_connection_error_string (0x01c1),
         * so the three names cannot stand in for one another even though they read alike.
         */
        public static final int network_error = 0x7f0c0005;

        /**
         * Entry 0x0085 closes a contiguous run that starts with job_preferred_title at 0x006d and
         * passes through the job-making, record, resume-delivery and job-wanted titles. The next
         * three constants continue it from 0x0086.
         */
        public static final int not_have_edit_data = 0x7f0c0085;
        /**
         * These three are declared in the reverse of their entry order: look_info is 0x0086,
         * published_evaluation is 0x0087 and look_evaluation is 0x0088. The run then continues
         * with job_wanted_audition_schedule at 0x0089 and job_wanted_audition_evaluation at
         * 0x008a, which are declared much further down. Each value must be matched by name, not by
         * its position in this list.
         */
        public static final int look_evaluation=0x7f0c0088;
        public static final int published_evaluation=0x7f0c0087;
        public static final int look_info=0x7f0c0086;

        /**
         * Entry 0x0016 directly follows recruitment_certification_submit (0x0015), which is
         * declared far below. search_good_job, declared two lines on, is entry 0x001a, so the two
         * search strings are not adjacent entries even though they are adjacent in the source.
         */
        public static final int hot_search = 0x7f0c0016;

        public static final int search_good_job = 0x7f0c001a;


        /**
         * The account strings form one contiguous block: identifying_code at 0x0157, the login
         * constants from 0x0158 to 0x015f, reset_password_title at 0x0160, then the register
         * constants from 0x0161 to 0x0166. register_title is therefore one entry above
         * reset_password_title even though it is declared first.
         */
        public static final int register_title = 0x7f0c0161;

        public static final int register_agree = 0x7f0c0162;

        public static final int register_agreement = 0x7f0c0163;

        /**
         * The first_btn, last_btn and last_send constants (0x0164 to 0x0166) carry both the
         * register and the reset-password prefix in their names. One id therefore serves both
         * flows, and changing the value moves both at once.
         */
        public static final int register_and_reset_password_first_btn = 0x7f0c0164;
        public static final int register_and_reset_password_last_btn = 0x7f0c0165;
        public static final int register_and_reset_password_last_send = 0x7f0c0166;

        /**
         * 0x0160 is one below register_title's 0x0161. Anything that orders these strings by id
         * will therefore see the reset title before the register title.
         */
        public static final int reset_password_title = 0x7f0c0160;

        /**
         * The login constants run without gaps from 0x0158 (login_btn) to 0x015f
         * (login_forget_password), in the same order as they are declared. Inserting a new login
         * string would have to take an unused entry rather than shift these, because every reader
         * has the old values compiled in.
         */
        public static final int login_btn = 0x7f0c0158;

        public static final int login_the_third = 0x7f0c0159;

        public static final int login_title_right = 0x7f0c015a;

        public static final int login_edittext_phone_number_hint = 0x7f0c015b;

        public static final int login_edittext_phone_invitaion_code = 0x7f0c015c;

        public static final int login_edittext_password_hint = 0x7f0c015d;

        public static final int login_edittext_confirm_password_hint = 0x7f0c015e;

        public static final int login_forget_password = 0x7f0c015f;


        /**
         * Entry 0x006d starts a contiguous run up to not_have_edit_data at 0x0085. It covers
         * job_preferred_title, three position_list titles (0x006e to 0x0070), the job_make group
         * (0x0071 to 0x0078), record_collection_title (0x0079), record_phone_title (0x007a),
         * resume_delivery_title (0x007b), the job_wanted titles (0x007c to 0x0080) and the four
         * resume_delivery tabs (0x0081 to 0x0084).
         */
        public static final int job_preferred_title = 0x7f0c006d;

        public static final int position_list_title_eat = 0x7f0c006e;

        public static final int position_list_title_nearby = 0x7f0c006f;

        /**
         * The bare position_list_title is 0x0070, after its _eat (0x006e) and _nearby (0x006f)
         * variants, so the unsuffixed name is not the lowest of the three.
         */
        public static final int position_list_title = 0x7f0c0070;

        /**
         * The job_make constants are not in entry order. title is 0x0071, edit_title is 0x0072,
         * subscription is 0x0073, add is 0x0074, and edit_job, edit_city, edit_salary and
         * edit_welfare follow at 0x0075 to 0x0078. job_make_edit_title is declared between add and
         * edit_job but sits between title and subscription in the table.
         */
        public static final int job_make_title = 0x7f0c0071;

        public static final int job_make_subscription = 0x7f0c0073;

        public static final int job_make_add = 0x7f0c0074;

        public static final int job_make_edit_title = 0x7f0c0072;

        public static final int job_make_edit_job = 0x7f0c0075;

        public static final int job_make_edit_city = 0x7f0c0076;

        public static final int job_make_edit_salary = 0x7f0c0077;

        public static final int job_make_edit_welfare = 0x7f0c0078;


        /**
         * 0x006b comes right after two decimal constants declared near the end of the class,
         * sys_message_title (2131492969, entry 0x0069) and user_message_title (2131492970, entry
         * 0x006a). The three message-list titles are therefore consecutive entries.
         */
        public static final int information_message_title = 0x7f0c006b;


        /**
         * The capital C in job_Choice_* is part of the identifier, and Java names are case
         * sensitive. The three values run 0x0066 (title), 0x0067 (btn_1) and 0x0068 (btn_2). The
         * next entry, 0x0069, is sys_message_title.
         */
        public static final int job_Choice_title = 0x7f0c0066;

        public static final int job_Choice_btn_1 = 0x7f0c0067;

        public static final int job_Choice_btn_2 = 0x7f0c0068;


        /**
         * 0x007d sits between job_wanted_audition_title (0x007c) and job_wanted_info_title
         * (0x007e), all inside the 0x006d to 0x0085 run. It is unrelated to
         * job_wanted_hotlist_item_1 and _2, which are entries 0x008b and 0x008c.
         */
        public static final int job_wanted_hot_title = 0x7f0c007d;


        public static final int job_wanted_info_title = 0x7f0c007e;

        /**
         * The info tab labels job, share and company are consecutive entries 0x00b3 to 0x00b5.
         * Entry 0x00b2, just below, is string_company_other_job_info from the decimal block
         * (2131493042).
         */
        public static final int job_wanted_info_job = 0x7f0c00b3;

        public static final int job_wanted_info_share = 0x7f0c00b4;

        public static final int job_wanted_info_company = 0x7f0c00b5;

        /**
         * jobwanted_carefully_main_title is 0x00be and jobwanted_carefully_header is 0x00c0. The
         * entry between them, 0x00bf, is string_spirit (2131493055), and 0x00bd below is
         * telephone_recruitment (2131493053).
         */
        public static final int jobwanted_carefully_main_title = 0x7f0c00be;

        public static final int jobwanted_carefully_header = 0x7f0c00c0;


        /**
         * 0x007a is one above record_collection_title (0x0079), which is declared near the end of
         * the class under the job_wanted audition group.
         */
        public static final int record_phone_title = 0x7f0c007a;


        public static final int resume_delivery_title = 0x7f0c007b;

        /**
         * The four delivery tabs follow tab_k = 0x7f0c0080 + k, so tab_3 is 0x7f0c0083. The
         * numbers in the names match the entry order here, but that holds only for this group and
         * gives no general rule.
         */
        public static final int resume_delivery_tab_1 = 0x7f0c0081;

        public static final int resume_delivery_tab_2 = 0x7f0c0082;

        public static final int resume_delivery_tab_3 = 0x7f0c0083;

        public static final int resume_delivery_tab_4 = 0x7f0c0084;


        /**
         * The two map titles (0x00c1, 0x00c2) and map_nearby_noshow (0x00c6) enclose three decimal
         * constants. These are string_map_location_prompt_1 (2131493059, entry 0x00c3), prompt_2
         * (0x00c4) and string_map_address_hint (0x00c5), so the map strings form one run from
         * 0x00c1 to 0x00c6.
         */
        public static final int map_location_view_title1 = 0x7f0c00c1;

        public static final int map_location_view_title2 = 0x7f0c00c2;

        public static final int map_nearby_noshow = 0x7f0c00c6;




        /**
         * The home page strings tea_text1 (0x002a), tea_text2 (0x002b), say (0x002c) and news
         * (0x002d) are consecutive entries.
         */
        public static final int home_main_tea_text1 = 0x7f0c002a;

        public static final int home_main_tea_text2 = 0x7f0c002b;

        public static final int home_main_say = 0x7f0c002c;

        public static final int home_main_news = 0x7f0c002d;

        /**
         * home_my is entry 0x0021 and stands apart from the home_my_* block that starts at 0x003b.
         * The shared prefix does not put them next to each other in the table.
         */
        public static final int home_my = 0x7f0c0021;

        /**
         * Eighteen consecutive entries from 0x003b (login) to 0x004c (time) follow in the same
         * order as the declarations. Worked example: home_my_cash is the fifteenth constant of the
         * block, so it is 0x003b + 14 = 0x0049, which matches its literal.
         */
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

        /**
         * 0x0054 sits inside the decimal sign-in block. Counting from 0x7f0c0000, that block has
         * sign_in_success at 0x0052, sign_in_success_info at 0x0053, this constant at 0x0054, then
         * sign_in (0x0055), sign_in_ed (0x0056), todate (0x0057), tomorrow (0x0058), title
         * (0x0059), complete (0x005a) and name (0x005b).
         */
        public static final int home_sign_in = 0x7f0c0054;

        /**
         * The three mongolia layer strings are consecutive at 0x005d to 0x005f and share no
         * entries with the DrawableRes mongolia_pic1 and _pic2 images, which are in another type.
         */
        public static final int home_mongolia_layer_info1 = 0x7f0c005d;

        public static final int home_mongolia_layer_info2 = 0x7f0c005e;

        public static final int home_mongolia_layer_info3 = 0x7f0c005f;


        /**
         * 0x000c is the first recruitment string. It directly follows string_edit (2131492875,
         * entry 0x000b), and the four texts below it continue to 0x0010.
         */
        public static final int recruitment_title_mid_text = 0x7f0c000c;

        public static final int recruitment_company_info_text = 0x7f0c000d;

        public static final int recruitment_job_info_text = 0x7f0c000e;

        public static final int recruitment_cv_info_text = 0x7f0c000f;

        public static final int recruitment_interview_mgr_text = 0x7f0c0010;

        /**
         * recruitment_btn_next_txt (0x00c8) is followed by the six management tabs. These use
         * tab_k = 0x00c8 + k, so tab_6 is 0x00ce.
         */
        public static final int recruitment_btn_next_txt = 0x7f0c00c8;

        public static final int recruitment_mgr_tab_1 = 0x7f0c00c9;

        public static final int recruitment_mgr_tab_2 = 0x7f0c00ca;

        public static final int recruitment_mgr_tab_3 = 0x7f0c00cb;

        public static final int recruitment_mgr_tab_4 = 0x7f0c00cc;

        public static final int recruitment_mgr_tab_5 = 0x7f0c00cd;

        public static final int recruitment_mgr_tab_6 = 0x7f0c00ce;


        /**
         * This constant (0x00db) shares a prefix with the
         * certification_no/yes/company/personal/submit group but is far from it. That group sits
         * at 0x0011 to 0x0015. This one sits between recruitment_jobs_issue_title_txt (0x00da) and
         * recruitment_edit (0x00dc).
         */
        public static final int recruitment_certification = 0x7f0c00db;

        /**
         * Entries 0x0011 to 0x0015 continue straight on from the recruitment texts ending at
         * 0x0010. hot_search then takes 0x0016.
         */
        public static final int recruitment_certification_no = 0x7f0c0011;

        public static final int recruitment_certification_yes = 0x7f0c0012;

        public static final int recruitment_company_certification = 0x7f0c0013;

        public static final int recruitment_personal_certification = 0x7f0c0014;

        public static final int recruitment_certification_submit = 0x7f0c0015;


        /**
         * The ten certification items occupy 0x00de to 0x00e7, so item_k = 0x00dd + k. The
         * matching hints follow at once, so hint_k = item_k + 10. Worked example: item_3 is 0x00e0
         * and hint_3 is 0x00e0 + 0x0a = 0x00ea, which matches both literals. The relation is a
         * feature of the current values only, so code should refer to each name rather than
         * compute ids.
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

        /**
         * Hints 1 to 10 run 0x00e8 to 0x00f1. The next entry, 0x00f2, is
         * recuritment_certification_id, declared much further down.
         */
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
         * The thirteen issue items take 0x0109 to 0x0115 (item_k = 0x0108 + k). The thirteen hints
         * follow with hint_k = item_k + 13, and recruitment_issue_submit closes the run at 0x0123.
         * Worked example: item_13 is 0x0115, and 0x0115 + 0x0d = 0x0122 is hint_13.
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

        /**
         * Hint_1 at 0x0116 is exactly one past item_13 at 0x0115, so any new item or hint needs a
         * fresh entry rather than a slot in this run.
         */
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
         * 0x0123 ends the issue run. recru_cv_invitation_txt1 begins at 0x0124.
         */
        public static final int recruitment_issue_submit = 0x7f0c0123;


        /**
         * 0x012b sits directly after recru_cv_invitation_txt7 (0x012a), although it is declared
         * above that group.
         */
        public static final int recru_notpassed = 0x7f0c012b;


        /**
         * The seven invitation texts are consecutive, txtk = 0x0123 + k, so txt7 is 0x012a.
         */
        public static final int recru_cv_invitation_txt1 = 0x7f0c0124;

        public static final int recru_cv_invitation_txt2 = 0x7f0c0125;

        public static final int recru_cv_invitation_txt3 = 0x7f0c0126;

        public static final int recru_cv_invitation_txt4 = 0x7f0c0127;

        public static final int recru_cv_invitation_txt5 = 0x7f0c0128;

        public static final int recru_cv_invitation_txt6 = 0x7f0c0129;

        public static final int recru_cv_invitation_txt7 = 0x7f0c012a;


        /**
         * The recruitment dialog strings run without gaps from 0x01ef to 0x0208. They cover six
         * messages (0x01ef to 0x01f4), seven menu entries (0x01f5 to 0x01fb), six share_dialog
         * items, share_dialog_title (0x0202), three login_dialog strings and the register
         * invitation strings.
         */
        public static final int recruitment_dialog_msg_1 = 0x7f0c01ef;

        public static final int recruitment_dialog_msg_2 = 0x7f0c01f0;

        public static final int recruitment_dialog_msg_3 = 0x7f0c01f1;

        public static final int recruitment_dialog_msg_4 = 0x7f0c01f2;

        public static final int recruitment_dialog_msg_5 = 0x7f0c01f3;

        public static final int recruitment_dialog_msg_6 = 0x7f0c01f4;


        /**
         * The menu entries follow menu_k = 0x01f4 + k, so menu_7 is 0x01fb. share_dialog_1
         * continues at 0x01fc.
         */
        public static final int recruitment_dialog_menu_1 = 0x7f0c01f5;

        public static final int recruitment_dialog_menu_2 = 0x7f0c01f6;

        public static final int recruitment_dialog_menu_3 = 0x7f0c01f7;

        public static final int recruitment_dialog_menu_4 = 0x7f0c01f8;

        public static final int recruitment_dialog_menu_5 = 0x7f0c01f9;

        public static final int recruitment_dialog_menu_6 = 0x7f0c01fa;

        public static final int recruitment_dialog_menu_7 = 0x7f0c01fb;


        /**
         * share_dialog_k is 0x01fb + k, so share_dialog_6 is 0x0201. share_dialog_title is the
         * next entry, 0x0202.
         */
        public static final int share_dialog_1 = 0x7f0c01fc;

        public static final int share_dialog_2 = 0x7f0c01fd;

        public static final int share_dialog_3 = 0x7f0c01fe;

        public static final int share_dialog_4 = 0x7f0c01ff;

        public static final int share_dialog_5 = 0x7f0c0200;

        public static final int share_dialog_6 = 0x7f0c0201;

        public static final int share_dialog_title = 0x7f0c0202;


        /**
         * The login dialog strings are 0x0203 to 0x0205. register_invitation_code1 continues at
         * 0x0206.
         */
        public static final int login_dialog_1 = 0x7f0c0203;

        public static final int login_dialog_2 = 0x7f0c0204;

        public static final int login_dialog_3 = 0x7f0c0205;


        /**
         * The title (0x0208) is declared before code1 (0x0206) and code2 (0x0207) but is the
         * highest of the three.
         */
        public static final int register_invitation_code_title = 0x7f0c0208;

        public static final int register_invitation_code1 = 0x7f0c0206;

        public static final int register_invitation_code2 = 0x7f0c0207;


        /**
         * Hint1 (0x014c), hint10 (0x0155) and hint11 (0x0156) are written in hex here. Hints 2 to
         * 9 are written in decimal further down (2131493197 to 2131493204, which is 0x014d to
         * 0x0154). All eleven hints therefore form one contiguous run even though they are split
         * across two notations and two places.
         */
        public static final int share_job_edwin_hint1 = 0x7f0c014c;

        public static final int share_job_edwin_hint10 = 0x7f0c0155;

        public static final int share_job_edwin_hint11 = 0x7f0c0156;

        /**
         * Entry 0x0134 sits directly below share_job_txt1 (2131493173, entry 0x0135), which begins
         * the share-job run.
         */
        public static final int report_error_string = 0x7f0c0134;

        /**
         * 0x01bf lies inside the list and network block. list_def_error_title/info are
         * 0x01b8/0x01b9, list_job_make_main_error_title/info are 0x01ba/0x01bb,
         * list_def_wait_title/info are 0x01bc/0x01bd, then come this constant,
         * network_connection_error_string (0x01c1), server_error_string (0x01c2) and
         * request_timeout_error_string (0x01c3).
         */
        public static final int network_error_string = 0x7f0c01bf;

        public static final int server_error_string = 0x7f0c01c2;

        public static final int request_timeout_error_string = 0x7f0c01c3;


        /**
         * wait_title and wait_info are 0x01bc and 0x01bd, directly after the job_make_main error
         * pair declared further down.
         */
        public static final int list_def_wait_title = 0x7f0c01bc;

        public static final int list_def_wait_info = 0x7f0c01bd;

        public static final int network_connection_error_string = 0x7f0c01c1;


        /**
         * These three are declared in the reverse of their entry order: mall_main_expenses_detai
         * is 0x01c5, mall_main_txt2 is 0x01c6 and mall_main_txt_login is 0x01c7. The mall title
         * run then begins at 0x01c8.
         */
        public static final int mall_main_txt_login = 0x7f0c01c7;

        public static final int mall_main_txt2 = 0x7f0c01c6;

        public static final int mall_main_expenses_detai = 0x7f0c01c5;

        /**
         * The unnumbered mall_main_title_txt acts as number 1. For N from 2 to 23 the literal is
         * 0x01c7 + N. Worked example: txt10 is 0x01c7 + 0x0a = 0x01d1. The run ends at txt23 =
         * 0x01de and continues into the details titles at 0x01df.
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


        /**
         * The order titles are 0x01e3 to 0x01e5, after the four details titles (0x01df to 0x01e2)
         * even though they are declared first. mission_center_title (0x01e6) and invite_success
         * (0x01e7) follow.
         */
        public static final int mall_order_title_txt1 = 0x7f0c01e3;

        public static final int mall_order_title_txt2 = 0x7f0c01e4;

        public static final int mall_order_title_txt3 = 0x7f0c01e5;


        /**
         * details_title_txtk is 0x01de + k, so txt4 is 0x01e2.
         */
        public static final int mall_details_title_txt1 = 0x7f0c01df;

        public static final int mall_details_title_txt2 = 0x7f0c01e0;

        public static final int mall_details_title_txt3 = 0x7f0c01e1;

        public static final int mall_details_title_txt4 = 0x7f0c01e2;


        /**
         * 0x01e6 is one past mall_order_title_txt3 (0x01e5) and one below invite_success (0x01e7),
         * which is declared much further down.
         */
        public static final int mission_center_title = 0x7f0c01e6;


        /**
         * The submit form strings are the title at 0x020d followed by twelve label/hint pairs up
         * to 0x0225. The k-th label is 0x020e + 2(k-1) and its hint is one more.
         */
        public static final int lanmeimei_submit_title = 0x7f0c020d;

        public static final int lanmeimei_submit_text_nickname = 0x7f0c020e;

        public static final int lanmeimei_submit_text_nickname_hint = 0x7f0c020f;

        public static final int lanmeimei_submit_text_realname = 0x7f0c0210;

        public static final int lanmeimei_submit_text_realname_hint = 0x7f0c0211;

        public static final int lanmeimei_submit_text_mobile = 0x7f0c0212;

        public static final int lanmeimei_submit_text_mobile_hint = 0x7f0c0213;

        /**
         * Worked example of the pair rule: age is the fourth pair, so its label is 0x020e + 6 =
         * 0x0214 and its hint is 0x0215, which match the literals. The last pair, introduction,
         * ends the run at 0x0225. web_error_title (2131493414) then takes 0x0226.
         */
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
         * red_packet_rule opens a contiguous red-packet run at 0x026a. It follows
         * society_item_title_3 (2131493481, entry 0x0269). red_packet_bill (0x0276) and
         * red_packet_cash (0x0277), declared next, belong to the middle of that run.
         */
        public static final int red_packet_rule = 0x7f0c026a;

        public static final int red_packet_bill = 0x7f0c0276;

        public static final int red_packet_cash = 0x7f0c0277;

        /**
         * The main-screen strings cumulative, cumulative_send, todate, rob, send and recommend are
         * consecutive entries 0x026b to 0x0270.
         */
        public static final int red_packet_main_cumulative = 0x7f0c026b;

        public static final int red_packet_main_cumulative_send = 0x7f0c026c;

        public static final int red_packet_main_todate = 0x7f0c026d;

        public static final int red_packet_main_rob = 0x7f0c026e;

        public static final int red_packet_main_send = 0x7f0c026f;

        public static final int red_packet_main_recommend = 0x7f0c0270;

        /**
         * follow, fans, add_follow and followed take 0x0271 to 0x0274. rob_bill is 0x0275, bill is
         * 0x0276, cash is 0x0277, and rob_title and rob_look continue at 0x0278 and 0x0279.
         */
        public static final int red_packet_user_follow = 0x7f0c0271;

        public static final int red_packet_user_fans = 0x7f0c0272;

        public static final int red_packet_add_follow = 0x7f0c0273;

        public static final int red_packet_followed = 0x7f0c0274;

        public static final int red_packet_rob_bill = 0x7f0c0275;

        public static final int red_packet_rob_title = 0x7f0c0278;

        public static final int red_packet_rob_look = 0x7f0c0279;


        /**
         * The send screen starts at 0x027a. Each numbered pair below uses consecutive entries:
         * cash1/cash2 are 0x027e/0x027f, cash_info1/2 are 0x0280/0x0281 and cash_type1/2 are
         * 0x0282/0x0283.
         */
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
         * def_info (0x0287) is declared before red_packet_send_send (0x0286) but is one entry
         * higher. The edit hints then run 0x0288 to 0x028a.
         */
        public static final int red_packet_send_smg_def_info = 0x7f0c0287;

        public static final int red_packet_send_send = 0x7f0c0286;

        public static final int red_packet_send_edit_hint1 = 0x7f0c0288;

        public static final int red_packet_send_edit_hint2 = 0x7f0c0289;

        public static final int red_packet_send_edit_hint3 = 0x7f0c028a;


        /**
         * The info screen strings take 0x028b to 0x028f. The next entry, 0x0290, is
         * society_videodetail_title (2131493520), declared in the decimal block.
         */
        public static final int red_packet_info_title = 0x7f0c028b;

        public static final int red_packet_info_fail = 0x7f0c028c;

        public static final int red_packet_info_lucky = 0x7f0c028d;

        public static final int red_packet_info_thanks = 0x7f0c028e;

        public static final int red_packet_info_share = 0x7f0c028f;


        /**
         * The fourteen detail texts run 0x00f9 to 0x0106, so txtk = 0x00f8 + k.
         * recu_cv_details_txt6 is therefore 0x00fe.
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

        /**
         * The _0 and _1 variants of txt6 are 0x0107 and 0x0108. They come after txt14 rather than
         * beside txt6 (0x00fe), and recruitment_issue_item_1 follows at 0x0109.
         */
        public static final int recu_cv_details_txt6_0 = 0x7f0c0107;

        public static final int recu_cv_details_txt6_1 = 0x7f0c0108;

        /**
         * The three interview titles are 0x00f5 to 0x00f7. recu_job_mgr_title_hint at 0x00f8 sits
         * directly before the cv detail texts.
         */
        public static final int recu_interview_mgr_title_1 = 0x7f0c00f5;

        public static final int recu_interview_mgr_title_2 = 0x7f0c00f6;

        public static final int recu_interview_mgr_title_3 = 0x7f0c00f7;

        public static final int recu_job_mgr_title_hint = 0x7f0c00f8;

        /**
         * The recuritment_* spelling is part of these identifiers. The three values 0x00f2 to
         * 0x00f4 follow recruitment_cer_hint_10 (0x00f1).
         */
        public static final int recuritment_certification_id = 0x7f0c00f2;

        public static final int recuritment_identification_id = 0x7f0c00f3;

        public static final int recuritment_submitcer_hint = 0x7f0c00f4;


        /**
         * recruitment_manger (0x00d8), jobs_mgr_title_txt (0x00d9), jobs_issue_title_txt (0x00da)
         * and recruitment_certification (0x00db) are consecutive, but they are declared in a
         * different order.
         */
        public static final int recruitment_jobs_mgr_title_txt = 0x7f0c00d9;

        public static final int recruitment_jobs_issue_title_txt = 0x7f0c00da;

        public static final int recruitment_manger = 0x7f0c00d8;

        /**
         * intention, intent_job and intent_salary are 0x00d5 to 0x00d7. The entry below them,
         * 0x00d4, is user_sex (2131493076), declared in the decimal block.
         */
        public static final int recruitment_intention = 0x7f0c00d5;

        public static final int recruitment_intent_job = 0x7f0c00d6;

        public static final int recruitment_intent_salary = 0x7f0c00d7;

        /**
         * The cv strings run job (0x00d0), status (0x00d1), title (0x00d2), title2 (0x00d3). The
         * two title constants are declared first but are the higher pair.
         */
        public static final int recruitment_cv_title = 0x7f0c00d2;

        public static final int recruitment_cv_title2 = 0x7f0c00d3;

        public static final int recruitment_cv_job = 0x7f0c00d0;

        public static final int recruitment_cv_status = 0x7f0c00d1;

        /**
         * edit and edit2 are 0x00dc and 0x00dd, so recruitment_cer_item_1 at 0x00de follows them
         * directly.
         */
        public static final int recruitment_edit = 0x7f0c00dc;

        public static final int recruitment_edit2 = 0x7f0c00dd;



        /**
         * setting_business is 0x01b3 and setting_phone_cell, declared next, is 0x01b2.
         * qq_not_exist_support completes the three at 0x01b4.
         */
        public static final int setting_business = 0x7f0c01b3;


        public static final int setting_phone_cell = 0x7f0c01b2;


        public static final int qq_not_exist_support = 0x7f0c01b4;



        /**
         * 0x0234 and setting_bindphone_sucess (0x023a) are not adjacent entries.
         */
        public static final int setting_feedback_sucess = 0x7f0c0234;



        public static final int setting_bindphone_sucess = 0x7f0c023a;



        /**
         * login_tip1 and login_tip2 are 0x023b and 0x023c, directly after setting_bindphone_sucess
         * (0x023a).
         */
        public static final int login_tip1 = 0x7f0c023b;


        public static final int login_tip2 = 0x7f0c023c;


        /**
         * 0x0157 sits just below login_btn (0x0158), at the start of the account string block.
         */
        public static final int identifying_code = 0x7f0c0157;

        /**
         * The list error strings take 0x01b8 and 0x01b9, and the job_make_main error pair takes
         * 0x01ba and 0x01bb. The wait strings follow at 0x01bc.
         */
        public static final int list_def_error_title = 0x7f0c01b8;

        public static final int list_def_error_info = 0x7f0c01b9;

        public static final int list_job_make_main_error_title = 0x7f0c01ba;


        public static final int list_job_make_main_error_info = 0x7f0c01bb;


        /**
         * The mission texts are 0x024c to 0x0250. The run continues into the decimal sign-in help
         * strings, starting with signin_text_title (2131493457, entry 0x0251).
         */
        public static final int mission_text_earngold = 0x7f0c024c;

        public static final int mission_text_help = 0x7f0c024d;

        public static final int mission_text_helptitle = 0x7f0c024e;

        public static final int mission_text_novicemission = 0x7f0c024f;

        public static final int mission_text_everydaymission = 0x7f0c0250;


        /**
         * The spelling hwpush_ability_value is kept as it stands. Its entry, 0x0247, directly
         * precedes the four decimal smsshare strings (2131493448 to 2131493451, which is 0x0248 to
         * 0x024b).
         */
        public static final int hwpush_ability_value = 0x7f0c0247;


        /**
         * 0x007c opens the job_wanted titles inside the 0x006d to 0x0085 run. audition_info_title
         * (0x007f) and audition_comment_title (0x0080) are two entries past job_wanted_info_title
         * (0x007e).
         */
        public static final int job_wanted_audition_title = 0x7f0c007c;

        public static final int job_wanted_audition_info_title = 0x7f0c007f;

        public static final int job_wanted_audition_comment_title = 0x7f0c0080;

        /**
         * hotlist_item_1 and _2 are 0x008b and 0x008c. They sit just after the audition schedule
         * and evaluation strings (0x0089 and 0x008a).
         */
        public static final int job_wanted_hotlist_item_1 = 0x7f0c008b;

        public static final int job_wanted_hotlist_item_2 = 0x7f0c008c;

        public static final int job_wanted_audition_schedule = 0x7f0c0089;

        public static final int job_wanted_audition_evaluation = 0x7f0c008a;

        /**
         * 0x0079 is one below record_phone_title (0x007a), declared near the top of the class.
         */
        public static final int record_collection_title = 0x7f0c0079;

        /**
         * 0x00bc directly follows the decimal job status strings string_job_status_delete through
         * string_job_status_undercarriage (2131493046 to 2131493051, which is 0x00b6 to 0x00bb).
         */
        public static final int job_status_error = 0x7f0c00bc;
        /**
         * 0x01e7 is one past mission_center_title (0x01e6) and closes the mall run.
         */
        public static final int invite_success = 0x7f0c01e7;


        /**
         * Decimal form of the share-job hints. Subtracting 2131492864 gives entries 333 to 340,
         * which is 0x014d to 0x0154, directly between hint1 (0x014c) and hint10 (0x0155) declared
         * above in hex.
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
         * The share-job texts are consecutive from 0x013d (txt1, 2131493181) to 0x0147 (txt11,
         * 2131493191). The share_mgr tabs continue at 0x0148.
         */
        public static final int share_job_edwin_txt1 = 2131493181;
        /**
         * txt10 and txt11 are declared before txt2 because the list is sorted as text, where
         * "txt10" comes before "txt2". Their values, 0x0146 and 0x0147, still follow txt9 (0x0145)
         * in the table.
         */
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
         * The four share_job tabs are entries 0x0139 to 0x013c (2131493177 to 2131493180). They
         * sit between share_job_txt4 (0x0138) and share_job_edwin_txt1 (0x013d).
         */
        public static final int share_job_tab_1 = 2131493177;
        public static final int share_job_tab_2 = 2131493178;
        public static final int share_job_tab_3 = 2131493179;
        public static final int share_job_tab_4 = 2131493180;
        /**
         * share_job_txt1 to txt4 are entries 0x0135 to 0x0138, one past report_error_string
         * (0x0134). The share-job strings from here to share_job_edwin_hint11 (0x0156) form one
         * unbroken run of 34 entries.
         */
        public static final int share_job_txt1 = 2131493173;
        public static final int share_job_txt2 = 2131493174;
        public static final int share_job_txt3 = 2131493175;
        public static final int share_job_txt4 = 2131493176;
        /**
         * The share_mgr tabs are 0x0148 to 0x014b. share_job_edwin_hint1 (0x014c) follows them.
         */
        public static final int share_mgr_tab_1 = 2131493192;
        public static final int share_mgr_tab_2 = 2131493193;
        public static final int share_mgr_tab_3 = 2131493194;
        public static final int share_mgr_tab_4 = 2131493195;
        /**
         * Subtracting 2131492864 gives entries 0x01e9 (bill), 0x01ea (login), 0x01eb (make_money),
         * 0x01ec (main_title_txt), 0x01ed (time) and 0x01ee (minute). The declared order differs
         * from entry order for main_title_txt/make_money and minute/time.
         */
        public static final int shop_bill = 2131493353;
        public static final int shop_login = 2131493354;
        public static final int shop_main_title_txt = 2131493356;
        public static final int shop_make_money = 2131493355;
        public static final int shop_minute = 2131493358;
        public static final int shop_time = 2131493357;
        /**
         * The sign-in strings fill 0x0052 to 0x005b. The hex constant home_sign_in sits at 0x0054
         * between sign_in_success_info (0x0053) and sign_in (0x0055).
         */
        public static final int sign_in = 2131492949;
        public static final int sign_in_complete = 2131492954;
        public static final int sign_in_ed = 2131492950;
        public static final int sign_in_name = 2131492955;
        public static final int sign_in_success = 2131492946;
        public static final int sign_in_success_info = 2131492947;
        public static final int sign_in_title = 2131492953;
        /**
         * 2131492871 is entry 0x0007, among the lowest string entries. It sits between
         * network_error (0x0005) and string_cancel (0x0008).
         */
        public static final int sign_out_prompt = 2131492871;
        /**
         * signin_text_1 to _3 are 0x0258 to 0x025a. The helptitle and tip constants below are
         * 0x0252 to 0x0257, and signin_text_title is 0x0251, so this group sits above
         * mission_text_everydaymission (0x0250).
         */
        public static final int signin_text_1 = 2131493464;
        public static final int signin_text_2 = 2131493465;
        public static final int signin_text_3 = 2131493466;
        public static final int signin_text_helptitle = 2131493458;
        public static final int signin_text_tip1 = 2131493459;
        public static final int signin_text_tip2 = 2131493460;
        /**
         * tip3_text (0x0256) is declared before tip3_title (0x0255) but is the higher entry.
         */
        public static final int signin_text_tip3_text = 2131493462;
        public static final int signin_text_tip3_title = 2131493461;
        public static final int signin_text_tip4 = 2131493463;
        public static final int signin_text_title = 2131493457;
        /**
         * The smsshare strings are 0x0248 (smscontent), 0x0249 (smsfinished), 0x024a (title) and
         * 0x024b (nosim). Alphabetical declaration puts nosim first although it is the highest of
         * the four.
         */
        public static final int smsshare_text_nosim = 2131493451;
        public static final int smsshare_text_smscontent = 2131493448;
        public static final int smsshare_text_smsfinished = 2131493449;
        public static final int smsshare_text_title = 2131493450;
        /**
         * The social user strings run 0x025b (info_title1) to 0x0266 (follow_error). Converting
         * the decimals shows the order: titles 0x025b/0x025c, links 0x025d to 0x025f, items 0x0260
         * to 0x0263, info_error 0x0264, my_error 0x0265 and follow_error 0x0266.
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
        /**
         * society_item_title_1 to _3 are 0x0267 to 0x0269, directly before red_packet_rule
         * (0x026a).
         */
        public static final int society_item_title_1 = 2131493479;
        public static final int society_item_title_2 = 2131493480;
        public static final int society_item_title_3 = 2131493481;
        /**
         * 2131493520 to 2131493522 are entries 0x0290 to 0x0292, directly after
         * red_packet_info_share (0x028f).
         */
        public static final int society_videodetail_title = 2131493520;
        public static final int society_videolist_my_title = 2131493521;
        public static final int society_videolist_other_title = 2131493522;
        /**
         * The string_* constants mostly form one run from string_comment (2131493005, entry
         * 0x008d) to string_company_other_job_info (2131493042, entry 0x00b2). Worked example:
         * string_address is 2131493010 − 2131492864 = 146 = 0x0092. The alphabetical listing hides
         * that order, so converting is the only way to find a constant's neighbours.
         */
        public static final int string_address = 2131493010;
        public static final int string_address_space = 2131493011;
        public static final int string_bluebee_prompt_info = 2131493037;
        public static final int string_call = 2131493022;
        public static final int string_call_business = 2131493013;
        public static final int string_called = 2131493023;
        /**
         * string_cancel is entry 0x0008. string_ok (0x0009), string_delete (0x000a) and
         * string_edit (0x000b) follow it, so these four general labels are consecutive low
         * entries.
         */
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
        /**
         * 2131492868 is entry 0x0004, the lowest string entry in this class. network_error
         * (0x0005) comes right after it.
         */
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
         * The job status labels fill 0x00b6 to 0x00bb in the order delete, other, not_by,
         * pending_frozen, pending_audit, undercarriage. That is not the alphabetical order they
         * are declared in.
         */
        public static final int string_job_status_delete = 2131493046;
        public static final int string_job_status_not_by = 2131493048;
        public static final int string_job_status_other = 2131493047;
        public static final int string_job_status_pending_audit = 2131493050;
        public static final int string_job_status_pending_frozen = 2131493049;
        public static final int string_job_status_undercarriage = 2131493051;
        public static final int string_look_all_space = 2131493033;
        /**
         * The map hint is entry 0x00c5 and the two location prompts are 0x00c3 and 0x00c4, all
         * between map_location_view_title2 (0x00c2) and map_nearby_noshow (0x00c6).
         */
        public static final int string_map_address_hint = 2131493061;
        public static final int string_map_location_prompt_1 = 2131493059;
        public static final int string_map_location_prompt_2 = 2131493060;
        public static final int string_nature = 2131493040;
        /**
         * string_noy_through (0x0090) and string_noy_through2 (0x0099) are not adjacent. The same
         * holds for string_through (0x008f) and string_through2 (0x0098), so the numbered variants
         * cannot be reached by a fixed offset.
         */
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
        /**
         * 2131493055 is entry 0x00bf, placed between jobwanted_carefully_main_title (0x00be) and
         * jobwanted_carefully_header (0x00c0).
         */
        public static final int string_spirit = 2131493055;
        public static final int string_through = 2131493007;
        public static final int string_through2 = 2131493016;
        /**
         * sys_message_title is 0x0069 and user_message_title is 0x006a, just before
         * information_message_title (0x006b).
         */
        public static final int sys_message_title = 2131492969;
        /**
         * 2131493053 is entry 0x00bd, right after job_status_error (0x00bc).
         */
        public static final int telephone_recruitment = 2131493053;
        /**
         * todate_sign_in (0x0057) and tomorrow_sign_in (0x0058) sit inside the sign-in run,
         * directly after sign_in_ed (0x0056).
         */
        public static final int todate_sign_in = 2131492951;
        public static final int tomorrow_sign_in = 2131492952;
        /**
         * 2131493534 is entry 0x029e, the highest string entry in this class.
         */
        public static final int update_dailog_sure = 2131493534;
        public static final int user_message_title = 2131492970;
        /**
         * 2131493076 is entry 0x00d4, between recruitment_cv_title2 (0x00d3) and
         * recruitment_intention (0x00d5).
         */
        public static final int user_sex = 2131493076;
        /**
         * The web error strings are 0x0226 (title), 0x0227 (info), 0x0228 (load) and 0x0229
         * (wait). They come just after the last submit-form hint at 0x0225.
         */
        public static final int web_error_info = 2131493415;
        public static final int web_error_load = 2131493416;
        public static final int web_error_title = 2131493414;
        public static final int web_error_wait = 2131493417;
    }

/**
 * Generated resource identifiers.
 */

    public static final class DrawableRes {
        /**
         * In this holder each value is exactly one above the previous, starting from 2130903040
         * (0x7f030000) and ordered by name bytes. The first three names show that "_" sorts before
         * letters: add is entry 0, add_job is 1 and addgroup is 2. The type byte 0x03 differs from
         * the Drawables holder's 0x02, so the two drawable holders never share values.
         */
        public static final int add = 2130903040;
        public static final int add_job = 2130903041;
        public static final int addgroup = 2130903042;
        public static final int audio_playview_bg = 2130903043;
        /**
         * Because the ids climb by one in name order, back_nomal (0x04) and back_pressed (0x05)
         * are adjacent. The same holds for forward_nomal/forward_pressed and for each other
         * normal/pressed pair whose names differ only in the suffix.
         */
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
        /**
         * The three guide pages are consecutive, guidepagek = 2130903097 + k, so guidepage3 is
         * 2130903100.
         */
        public static final int guidepage1 = 2130903098;
        public static final int guidepage2 = 2130903099;
        public static final int guidepage3 = 2130903100;
        public static final int head = 2130903101;
        public static final int help = 2130903102;
        public static final int help1 = 2130903103;
        public static final int hiring = 2130903104;
        /**
         * home_item_1 to _4 are 2130903105 to 2130903108. home_item_sub_1 to _4 follow directly,
         * so sub_k = item_k + 4. For example, home_item_sub_2 is 2130903106 + 4 = 2130903110.
         */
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
        /**
         * The five tags are 2130903116 to 2130903120 and their pressed forms follow, so pressed_k
         * = tag_k + 5. Worked example: home_tag_3 is 2130903118 and home_tag_pressed_3 is
         * 2130903123.
         */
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
        /**
         * Worked entry: 2130903127 − 2130903040 = 87, so ic_launcher is 0x7f030057, the 88th name
         * in this holder. Adding a name that sorts before it would push it and every later name up
         * by one.
         */
        public static final int ic_launcher = 2130903127;
        public static final int ico_call = 2130903128;
        public static final int ico_call_head = 2130903129;
        public static final int ico_called = 2130903130;
        public static final int ico_cash = 2130903131;
        public static final int ico_collection = 2130903132;
        public static final int ico_collectioned = 2130903133;
        public static final int ico_discovery = 2130903134;
        /**
         * ico_discovery (2130903134) comes before ico_discovery_1 to _4 (2130903135 to
         * 2130903138), because the bare name sorts first. ico_discovery_campaign follows at
         * 2130903139.
         */
        public static final int ico_discovery_1 = 2130903135;
        public static final int ico_discovery_2 = 2130903136;
        public static final int ico_discovery_3 = 2130903137;
        public static final int ico_discovery_4 = 2130903138;
        public static final int ico_discovery_campaign = 2130903139;
        /**
         * The five home link icons are consecutive, lnkk = 2130903139 + k, and ico_home_text_lnk
         * follows at 2130903145.
         */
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
        /**
         * The six ico_welfare_* images end at 2130903163, and icon_en comes next at 2130903164.
         * "ico_" sorts before "icon" because "_" is below "n".
         */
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
        /**
         * mongolia_pic1 and mongolia_pic2 are 2130903191 and 2130903192.
         */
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
        /**
         * The seven red packet levels follow lv_k = 2130903225 + k, so lv_7 is 2130903232.
         */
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
        /**
         * signin_god1 to god7 are 2130903263 to 2130903269. signin_sign1 to sign7 further on are
         * 2130903280 to 2130903286, and signin_hand (2130903270) and the icons between them push
         * the sign images 17 entries past the god images.
         */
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
        /**
         * user_lv_k is 2130903303 + k for k from 1 to 6. The diamond variants for levels 4 to 6
         * follow at 2130903310 to 2130903312. There are no diamond entries for levels 1 to 3.
         */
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
         * The last value, 2130903315, is 0x7f030113: entry 275, which gives 276 entries from add
         * onward.
         */
        public static final int wrong = 2130903315;
    }

// Nested holder classes that map layout, integer and view resource names to their
// numeric ids.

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
     * Integer ids in type byte 0x0b, 0x7f0b0000 to 0x7f0b0009. Declaration order departs from
     * entry order once: map_mark_prompt_distance (0x7f0b0003) is declared before
     * tabtitlewidget_text_size (0x7f0b0002).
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
     * View ids in type byte 0x08. The hex block comes first. The decimal block from
     * account_resunme_work_state onward lies in the same range: subtract 2131230720 (0x7f080000)
     * to get the entry. Because these are compile-time constants, they can serve directly as case
     * labels in a switch over a view's id.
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




		 /**
		  * 2131230791 − 2131230720 = 71, so work_state is 0x7f080047. It sits between
		  * account_resunme_current_city (0x46) and account_resunme_edit_phone (0x48) in the hex
		  * block above.
		  */
		 public final static int account_resunme_work_state=2131230791;
		 /**
		  * itme_img is 0x5a and itme_edit_tv_start is 0x57. The hex block supplies
		  * account_resunme_edit_itme_line (0x58) and _tv_end (0x59) between them.
		  */
		 public final static int account_resunme_itme_img=2131230810;
		 public final static int account_resunme_itme_edit_tv_start=2131230807;

		 /**
		  * The preview row ids tv_start, line and tv_end are 0x6c, 0x6d and 0x6e. The
		  * personal-introduction line and tv_end are 0x6a and 0x6b, but its tv_start is 0x4e
		  * (2131230798), far from its partners.
		  */
		 public final static int account_resunme_itme_preview_tv_start=2131230828;
		 public final static int account_resunme_preview_itme_line=2131230829;
		 public final static int account_resunme_preview_itme_tv_end=2131230830;
		 public final static int account_resunme_preview_personalintroduction_line=2131230826;
		 public final static int account_resunme_preview_personalintroduction_tv_end=2131230827;
		 public final static int account_resunme_preview_personalintroduction_tv_start=2131230798;

		 /**
		  * 2131230789 is entry 0x45, two below account_resunme_work_state.
		  */
		 public final static  int account_resunme_edit_workyear=2131230789;

		 /**
		  * The account setting rows take 0x6f to 0x78 in this order: reset_password, bind_phone,
		  * message_reminder, clear_cache, version_update, user_feedback, share_friends, use_help,
		  * about_us, sign_out. The declaration order here is different.
		  */
		 public final static int account_setting_bind_phone = 2131230832;
		 public final static int account_setting_clear_cache =2131230834;
		 /**
		  * about_follow is 0x47a (2131231866 − 2131230720 = 1146). The three about_us ids that
		  * follow are 0x47b to 0x47d, far from the other setting rows.
		  */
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

		 /**
		  * The photo choice ids are take_photo 0x0a, choice_photo 0x0c and camera_cancle 0x0e. The
		  * id named take (2131230731, 0x0b) sits between take_photo and choice_photo.
		  */
		 public final static int account_userinfo_choice_photo = 2131230732;
		 public final static int account_userinfo_take_photo = 2131230730;
		 public final static int account_userinfo_camera_cancle = 2131230734;
		 /**
		  * photo_rl is 0x79. photo_iv is 0x3e, between account_resume_photo_rl (0x3d) and
		  * account_resunme_edit_name (0x3f).
		  */
		 public final static int account_userinfo_photo_rl = 2131230841;
		 public final static int account_userinfo_photo_iv = 2131230782;
		 /**
		  * The user info rows nickname, gender, birthday, address and signature are 0x7a to 0x7e,
		  * and edit_genderlist is 0x7f.
		  */
		 public final static int account_userinfo_nickname = 2131230842;
		 public final static int account_userinfo_gender = 2131230843;
		 public final static int account_userinfo_birthday = 2131230844;
		 public final static int account_userinfo_address = 2131230845;
		 public final static int account_userinfo_signature = 2131230846;
		 public final static int account_userinfo_edit_genderlist = 2131230847;


		 /**
		  * The item parts tv_start, img and tv_end are 0x80 to 0x82, and the two edit fields are
		  * 0x83 and 0x84. itme_img_end (2131231885) is 0x48d, far from the rest.
		  */
		 public final static int account_userinfo_itme_tv_start = 2131230848;
		 public final static int account_userinfo_itme_img = 2131230849;
		 public final static int account_userinfo_itme_tv_end = 2131230850;
		 public final static int account_userinfo_nickname_edt = 2131230851;
		 public final static int account_userinfo_signature_edt = 2131230852;
		 public final static int account_userinfo_itme_img_end = 2131231885;

		 /**
		  * user_feedback_edt, _phone and _submit are 0x49b to 0x49d, away from the feedback row
		  * itself at 0x74.
		  */
		 public final static int account_setting_reset_password = 2131230831;
		 public final static  int account_setting_user_feedback = 2131230836;
		 public final static int account_setting_user_feedback_edt=2131231899;
		 public final static  int account_setting_user_feedback_phone=2131231900;
		 public final static int account_setting_user_feedback_submit=2131231901;


		/**
		 * The accusation screen runs titlebar 0x85, four item check boxes 0x86 to 0x89, edwin1
		 * 0x8a, edwin2 0x8b and submit 0x8c. edwin1/2 are declared first but are higher than the
		 * titlebar and items.
		 */
		public final static int accusation_edwin1=2131230858;
		public final static int accusation_edwin2=2131230859;
		public final static int accusation_submit_btn=2131230860;

		public final static int accusation_titlebar =2131230853;

		/**
		 * cbp_id_accusation_itemk is 2131230853 + k, so item4 is 2131230857.
		 */
		public final static int cbp_id_accusation_item1 =2131230854;
		public final static int cbp_id_accusation_item2 =2131230855;
		public final static int cbp_id_accusation_item3 =2131230856;
		public final static int cbp_id_accusation_item4 =2131230857;

		/**
		 * The download notification ids app_name_title (0x25d) to click_upload (0x265) are
		 * consecutive. upload_status (0x266), update (0x267) and update_msg to update_msg2 (0x268
		 * to 0x26a) continue the run.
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

		/**
		 * 2131231223 is entry 0x1f7, one below top_line (0x1f8).
		 */
		public final static int aslv_id_home_main_view_text_list=2131231223;
		
		/**
		 * The filter item ids right_layout (0x42e), salary_name (0x42f), data_name (0x430),
		 * attention_name (0x431) and right_btn (0x432) are consecutive. id_ico (2131231844) is
		 * 0x464 and not part of that group.
		 */
		public final static int attention_name = 2131231793;
		public final static int data_name = 2131231792;
		public final static int id_ico = 2131231844;
		
		/**
		 * The comment row ids run photo 0x9e, likeimg 0x9f, likenum 0xa0, reply 0xa1, name 0xa2,
		 * time 0xa3, content 0xa4, replycontent 0xa5. The declaration order is alphabetical, not
		 * this entry order.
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
		 * The detail screen parts titlebar, intput, button, edit, pullrefresh and listvew are
		 * 0x501 to 0x506. The header parts playview to notice are 0xa6 to 0xaa, so one screen's
		 * ids lie in two distant ranges.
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
		 
		/**
		 * The audio list item ids img, title, time, listen, comment and length are 0xab to 0xb0.
		 * The list screen ids titlebar, pullrefresh, listvew and error_view are 0x507 to 0x50a.
		 */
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
		     
		/**
		 * The audio main ids gird_img (0xb1), gird_tv (0xb2), pullrefresh (0xb3), listvew (0xb4),
		 * topview_banner (0xb5) and topview_gird (0xb6) are consecutive and come directly after
		 * the audio list items.
		 */
		public final static int audio_main_gird_img=2131230897;  
		public final static int audio_main_gird_tv=2131230898;  
		public final static int audio_main_listvew=2131230900;    
		public final static int audio_main_pullrefresh=2131230899;   
		public final static int audio_main_topview_banner=2131230901;   
		public final static int audio_main_topview_gird=2131230902;   
		     
		/**
		 * The player ids run bottom 0xb7, pause 0xb8, back 0xb9, forward 0xba, bottom_left 0xbb,
		 * bottom_right 0xbc, seekbar 0xbd, media_name_tv 0xbe, imgv 0xbf. The declared order
		 * differs.
		 */
		public final static int audio_media_name_tv=2131230910;
		public final static int audio_play_back=2131230905;  
		public final static int audio_play_pause=2131230904;
		public final static int audio_play_bottom=2131230903;
		public final static int audio_play_bottom_left=2131230907; 
		public final static int audio_play_bottom_right=2131230908; 
		public final static int audio_play_forward=2131230906;  
		public final static int audio_play_imgv=2131230911;  
		public final static int audio_play_seekbar=2131230909;    
		  
		/**
		 * audio_vote_title (0xc8) and audio_vote_choice (0xc9) follow the vote_item_* ids declared
		 * near the end of this class, which take 0xc0 to 0xc7.
		 */
		public final static int audio_vote_choice=2131230921; 
		public final static int audio_vote_title=2131230920;   
		  
		/**
		 * The footer parts are content 0xcd, progressbar 0xce and hint_textview 0xcf.
		 */
		public final static int base_listview_footer_content=2131230925;    
		public final static int base_listview_footer_hint_textview=2131230927;  
		public final static int base_listview_footer_progressbar=2131230926;   
		  
		public final static int btn_id_comment_info_widget_view_ok=2131231042;    
		public final static int btn_id_edit_dialog_view_cancel=2131231090;    
		public final static int btn_id_edit_dialog_view_ok=2131231091;   
		public final static int btn_id_job_wanted_audition_info_view_submit=2131231472;   
		public final static int btn_id_submit=2131231014;  
		/**
		 * button_canel and button_sure are 0x5c0 and 0x5c1. They begin a run through the dialog
		 * menu ids (0x5c2 to 0x5ca), dialog_line (0x5cb) and the datepicker buttons (0x5cc,
		 * 0x5cd).
		 */
		public final static int button_canel=2131232192;  
		public final static int button_sure=2131232193;  
		 
		/**
		 * Each cb_id_*_checkbox has an rl_id_*_cb_layout one entry below and an
		 * rl_id_*_data_layout one above. For example, the sys message checkbox is 2131232130, its
		 * cb_layout is 2131232129 and its data_layout is 2131232131.
		 */
		public final static int cb_id_feedback_message_adapter_item_checkbox=2131231111;    
		public final static int cb_id_information_message_adapter_item_checkbox=2131231375;    
		public final static int cb_id_job_wanted_audition_list_adapter_item_checkbox=2131231486;  
		public final static int cb_id_job_wanted_list_adapter_item_checkbox=2131231521;  
		public final static int cb_id_mall_adapter_lvdetails_item_checkbox=2131231579;   
		public final static int cb_id_sys_message_adapter_item_checkbox=2131232130;   
		 
		/**
		 * cbp_choice (2131231021) is one above rl_main (2131231020), and cbp_id_select
		 * (2131230983) is one above ri_id_select (2131230982). The selection controls sit beside
		 * their containers.
		 */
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
		 
		/**
		 * circles is entry 0x01, the lowest view id here. water_drop (0x02), ring (0x03),
		 * LeftFocus (0x04), RightFocus (0x05), visible (0x06), invisible (0x07) and scrollview
		 * (0x08) follow.
		 */
		public final static int circles=2131230721;   
		public final static int ciw_id_job_wanted_audition_main_view_commentinfowidget=2131231499;   
		 
		/**
		 * click_down (0x270) and click_down_img (0x271) sit past wifi_download (0x26e), at the end
		 * of the download notification run.
		 */
		public final static int click_down=2131231344;  
		public final static int click_down_img=2131231345;   
		 
		 
		/**
		 * 2131231372 is entry 0x28c. It is a view id and has no link to the close and close_ico
		 * images in DrawableRes, which are in another type.
		 */
		public final static int close=2131231372;   
		 
		/**
		 * The crb_id_* rating bars are spread over unrelated entries, each placed beside its own
		 * widget's text views. For example, the job info one (0x395 relative to the base,
		 * 2131231421) sits next to tv_id_job_info_widget_view_score_info (2131231420).
		 */
		public final static int crb_id_comment_info_widget_view_ratingbar=2131231039;    
		public final static int crb_id_comment_list_item_ratingbar=2131231045;    
		public final static int crb_id_job_info_widget_view_ratingbar=2131231421;   
		public final static int crb_id_job_promulgator_info_company_view_ratingbar=2131231458;  
		public final static int crb_id_job_wanted_audition_info_view_ratingbar=2131231470;  
		 
		 
		/**
		 * 2131231721 is entry 0x3e9, two above recruitment_manager_delete (0x3e7).
		 */
		public final static int cv_pop_mgr_list=2131231721;   
		public final static int cw_comment=2131232121;    
		 
		 
		/**
		 * The datepicker buttons are 0x5cc and 0x5cd, followed by timePickerLayout (0x5ce).
		 */
		public final static int datepicker_cancel_btn=2131232204;   
		public final static int datepicker_ok_btn=2131232205;    
		public final static int dialog_line=2131232203;   
		/**
		 * day and hour are 0x5d0 and 0x5d1. timePicker1 (0x5d5) and year (0x5d6) are declared near
		 * the end. Title (0x5d4) and Wheel_data_Content (0x5d3) from the hex block sit between
		 * them.
		 */
		public final static int day=2131232208;   

		/**
		 * The menu parts run whole_layout 0x5c2, title 0x5c3, left/mid/right title texts 0x5c4 to
		 * 0x5c6, Top_Layout_Container 0x5c7, bottom_layout 0x5c8, bottom_item 0x5c9 and top_item
		 * 0x5ca.
		 */
		public final static int dialog_menu_Top_Layout_Container=2131232199;   
		public final static int dialog_menu_bottom_item=2131232201;   
		public final static int dialog_menu_bottom_layout=2131232200;   
		public final static int dialog_menu_title=2131232195;   
		public final static int dialog_menu_title_left_text=2131232196;   
		public final static int dialog_menu_title_mid_text=2131232197;   
		public final static int dialog_menu_title_right_text=2131232198;   
		public final static int dialog_menu_top_item=2131232202;   
		public final static int dialog_menu_whole_layout=2131232194;   
		  
		/**
		 * download_layout is 0x3a8 (2131231624), followed by status (0x3a9), status_img,
		 * status_txt, download_app_name, download_app_version and the progress bar at 0x3ae. This
		 * download group is separate from download_icon and download_name at 0x99 and 0x9a.
		 */
		public final static int down_click_linearLayout=2131231339;   
		public final static int downlaod_progress_horizontal=2131231630;    
		public final static int download_app_name=2131231628;    
		public final static int download_app_version=2131231629;    
		public final static int download_icon=2131230873;    
		public final static int download_layout=2131231624;    
		public final static int download_name=2131230874;  
		  
		/**
		 * The three job grids alternate with their line containers: grid1 0x1c3, grid1_line 0x1c4,
		 * grid2 0x1c5, grid2_line 0x1c6, grid3 0x1c7, grid3_line 0x1c8.
		 */
		public final static int eg_id_home_job_view_grid1=2131231171;   
		public final static int eg_id_home_job_view_grid2=2131231173;    
		public final static int eg_id_home_job_view_grid3=2131231175;    
		public final static int egi_id_expandable_grid_adapter_view_expandablegriditem=2131231096;   
		public final static int esv_id_view=2131231000;  
		 
		 
		/**
		 * These edit text ids belong to different screens and are not consecutive. For example,
		 * the three red packet send fields num (2131232111), cash (2131232113) and msg
		 * (2131232116) have label and type ids between them.
		 */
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
		 
		   
		/**
		 * The guide page ids are viewpage 0x19e, parent 0x19f and btn 0x1a0, in that entry order.
		 */
		public final static int guide_page_btn=2131231136;    
		public final static int guide_page_parent=2131231135;    
		public final static int guidepage_viewpage=2131231134;  
		public final static int gv_container=2131231070;  
		public final static int gv_id_pic_choice_view_gridview=2131231658;  
		 /**
		  * gv_id_pictures is 0x119 and rl_id_face is 0x11a. The eleven rl_id_item_* form rows
		  * follow from 0x11b to 0x125, then btn_id_submit (0x126) and iv_id_picture (0x127).
		  */
		 public final static int gv_id_pictures=2131231001;
		 public final static int gv_videos=2131232119;
		 
		 
		/**
		 * Each hbtv_id_*_bottom_tag id belongs to a different screen, and they are not adjacent.
		 * The main view's is 0x8f (2131230863), just above Main_uicontainer (0x8e) from the hex
		 * block.
		 */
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
	  * iv_bg_top (2131230990) is 0xce above the base, while iv_bg_bottom (2131231937) is 0x4c1.
	  * The top and bottom background ids are not a pair in the table.
	  */
	 public final static int iv_bg_bottom=2131231937;
	 public final static int iv_bg_top=2131230990;	 
	 public final static int iv_btn_delete=2131230948;
	 public final static int iv_btn_like=2131232013;
	 public final static int iv_btn_publish=2131232025;
	 public final static int iv_face=2131230945;
	 public final static int iv_icon=2131231605;
	 public final static int iv_button=2131231607;
			 
		 
		 /**
		  * The list screens follow a pattern of titlebar first and error view a few entries later.
		  * For example, creamjobwanted titlebar is 2131231076, fv tag is 2131231077 and error view
		  * is 2131231080.
		  */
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
		 * iv_day0 to iv_day6 are 2131231965 to 2131231971, so iv_dayk = 2131231965 + k.
		 * tv_currgold (2131231972) comes next.
		 */
		public final static int iv_day0=2131231965;   
		public final static int iv_day1=2131231966;   
		public final static int iv_day2=2131231967;   
		public final static int iv_day3=2131231968;   
		public final static int iv_day4=2131231969;   
		public final static int iv_day5=2131231970;   
		public final static int iv_day6=2131231971;   
		/**
		 * The sign-in picker ids run iv_god_mark 0x4d4, iv_god 0x4d5, iv_hand 0x4d7,
		 * tv_signinedcount 0x4d8, vp_gods 0x4d9, iv_btn_left 0x4da, iv_btn_right 0x4db, tv_tip
		 * 0x4dc, then iv_day0 at 0x4dd.
		 */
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
		 * Each bottom tag's message icon is one above its rl temp container. For example,
		 * rl_id_home_bottom_tag1_temp is 2131231145 and iv_id_home_bottom_tag1_msg_ico is
		 * 2131231146. tvp_id_home_bottom_tag1 (2131231144) is one below the container.
		 */
		public final static int iv_id_home_bottom_tag1_msg_ico=2131231146;    
		public final static int iv_id_home_bottom_tag3_msg_ico=2131231150;    
		public final static int iv_id_home_bottom_tag4_msg_ico=2131231153;    
		public final static int iv_id_home_bottom_tag5_msg_ico=2131231156;   
		public final static int iv_id_home_bottom_tag_my_msg_ico=2131231143;   
		public final static int iv_id_home_discovery_information_ico=2131231159;   
		public final static int iv_id_home_discovery_information_tag=2131231161;   
		public final static int iv_id_home_main_lnk1_1_tag=2131231195;   
		public final static int iv_id_home_main_lnk1_2_tag=2131231199;   
		public final static int iv_id_home_main_lnk1_4_tag=2131231204;   
		public final static int iv_id_home_main_view_banner_temp_bg=2131231188;   
		/**
		 * The four home items use rl, name, ico in that entry order. item1 is 2131231211, 212 and
		 * 213, and item2 is 214 to 216. item3 (208 to 210) and item4 (205 to 207) come before
		 * item1 in the table despite their higher numbers.
		 */
		public final static int iv_id_home_main_view_item1_ico=2131231213;   
		public final static int iv_id_home_main_view_item2_ico=2131231216;   
		public final static int iv_id_home_main_view_item3_ico=2131231210;   
		public final static int iv_id_home_main_view_item4_ico=2131231207;   
		public final static int iv_id_home_my_profile_zoom_view_pic=2131231318;    
		public final static int iv_id_home_my_view_item_call_msg_tag=2131231290;    
		/**
		 * Each numbered home_my row has consecutive ico, name and go ids. Row 5 is ico 2131231292,
		 * name 2131231293 and go 2131231294. The row numbers do not follow entry order: row 2
		 * (2131231246 to 248) sits below row 1 (2131231272 to 274).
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
		/**
		 * Row numbers 10 and 12 have no ico, name or go ids here. The numbered rows are 1 to 9,
		 * 11, 13, 14 and 15.
		 */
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
		 * iv_id_pic1 to pic3 are 2131232155 to 2131232157, directly after the user info view ids
		 * ending with tv_id_user_info_view_def_fans (2131232154).
		 */
		public final static int iv_id_pic1=2131232155;    
		public final static int iv_id_pic2=2131232156;     
		public final static int iv_id_pic3=2131232157;     
		public final static int iv_id_pic_choice_adapter_item_choice=2131231656;     
		public final static int iv_id_pic_choice_adapter_item_image=2131231655;     
		public final static int iv_id_picture=2131231015;



		/**
		 * Each invitation row takes four entries starting at the layout: layout1 2131231754 with
		 * txt1 755, layout2 758 with txt2 759, and layout3 762 with txt3 763. txt4 is 766 and has
		 * no layout id. The titlebar (753) sits just below layout1.
		 */
		public static final int recru_cv_in_layout1 = 2131231754;

		public static final int recru_cv_in_layout2 = 2131231758;

		public static final int recru_cv_in_layout3 = 2131231762;

		public static final int recru_cv_in_txt1 = 2131231755;

		public static final int recru_cv_in_txt2 = 2131231759;

		public static final int recru_cv_in_txt3 = 2131231763;

		public static final int recru_cv_in_txt4 = 2131231766;

		public static final int recru_cv_invitation_titlebar = 2131231753;

		/**
		 * The cv list item ids icon, right_layout and txt1 to txt5 are 2131231770 to 2131231776.
		 * recruitment_main_titlebar (777) follows them.
		 */
		public static final int recru_cv_item_icon = 2131231770;

		public static final int recru_cv_right_layout = 2131231771;

		public static final int recru_cv_txt1 = 2131231772;

		public static final int recru_cv_txt2 = 2131231773;

		public static final int recru_cv_txt3 = 2131231774;

		public static final int recru_cv_txt4 = 2131231775;

		public static final int recru_cv_txt5 = 2131231776;

		public static final int recru_interview_mgr_vp = 2131231788;

		/**
		 * The certification image ids are image 2131231679, personal layout 680, personal flag
		 * 681, image2 layout 683, image2 684, image3 layout 685, image3 686 and submit 687. Each
		 * image's layout is one below it.
		 */
		public static final int recruitment_certification_image = 2131231679;

		public static final int recruitment_certification_image2 = 2131231684;

		public static final int recruitment_certification_image2_layout = 2131231683;

		public static final int recruitment_certification_image3 = 2131231686;

		public static final int recruitment_certification_image3_layout = 2131231685;

		public static final int recruitment_certification_submit = 2131231687;

		/**
		 * The company info screen uses titlebar 2131231692, scrollview 693, item_k = 2131231693 +
		 * k for k from 1 to 10, and bumit 2131231704. item_10 is 703 even though it is declared
		 * second.
		 */
		public static final int recruitment_company_info_bumit = 2131231704;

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

		/**
		 * Each recruitment row k from 2 to 4 has row, flag and newmessage flag as consecutive ids.
		 * Row 2 is 2131231814, 815 and 816, so recruitment_item_k = 2131231811 + 3(k-1). Row 1 has
		 * item_1 (811), item_flag (812) and item_txt1 (813) in place of a newmessage flag.
		 */
		public static final int recruitment_item2_flag = 2131231815;

		public static final int recruitment_item2_newmessage_flag = 2131231816;

		public static final int recruitment_item3_flag = 2131231818;

		public static final int recruitment_item3_newmessage_flag = 2131231819;

		public static final int recruitment_item4_flag = 2131231821;

		public static final int recruitment_item4_newmessage_flag = 2131231822;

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

		/**
		 * The register ids run agreement_img 0x4a, agreement 0x4b, check_phone_number 0x4c,
		 * regiter_obtain_phone_number 0x4d, last_identifying_code 0x4e, last_code 0x4f,
		 * last_password 0x50, last_confirm_password 0x51, last_finish_btn 0x52.
		 */
		public static final int register_agreement = 2131230763;

		public static final int register_agreement_img = 2131230762;

		public static final int register_check_phone_number = 2131230764;

		public static final int register_last_code = 2131230767;

		public static final int register_last_confirm_password = 2131230769;

		public static final int register_last_finish_btn = 2131230770;

		public static final int register_last_identifying_code = 2131230766;

		public static final int register_last_password = 2131230768;

		public static final int regiter_obtain_phone_number = 2131230765;

		/**
		 * The reset password ids mirror the register ones four entries later in the same pattern:
		 * check 0x54, obtain 0x55, identifying_code 0x56, code 0x57, password2 0x58,
		 * confirm_password3 0x59, finish_btn 0x5a.
		 */
		public static final int reset_password_check_phone_number = 2131230772;

		public static final int reset_password_last_code = 2131230775;

		public static final int reset_password_last_confirm_password3 = 2131230777;

		public static final int reset_password_last_finish_btn = 2131230778;

		public static final int reset_password_last_identifying_code = 2131230774;

		public static final int reset_password_last_password2 = 2131230776;

		public static final int reset_password_obtain_phone_number = 2131230773;

		/**
		 * ri_id_select (0xc6) and ri_select (0x399 relative to the base, 2131231593) are different
		 * ids with similar names. Each is one below its cbp partner, cbp_id_select and cbp_select.
		 */
		public static final int ri_id_select = 2131230982;

		public static final int ri_select = 2131231593;

		public static final int right_btn = 2131231794;

		public static final int right_layout = 2131231790;

		public static final int ring = 2131230723;

		public static final int riv_face = 2131232015;

		/**
		 * rl_actionbar is 2131231591, directly between rl_titlebar (587) and v_line (592).
		 * tv_navigation_float is 590.
		 */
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

		/**
		 * The three call tabs each use rl, text, space and selected as four consecutive ids:
		 * records 2131230966 to 969, contacts 970 to 973 and dial 974 to 977.
		 */
		public static final int rl_id_contacts = 2131230970;

		public static final int rl_id_dial = 2131230974;

		public static final int rl_id_edit_dialog_view_clean_ico = 2131231089;

		public static final int rl_id_expandable_grid_item_view_dataview = 2131231105;

		public static final int rl_id_expandable_grid_item_view_tag = 2131231103;

		public static final int rl_id_face = 2131231002;

		public static final int rl_id_feedback_message_adapter_item_cb_layout = 2131231110;

		public static final int rl_id_feedback_message_adapter_item_data_layout = 2131231112;

		public static final int rl_id_feedback_message_view_error = 2131231119;

		public static final int rl_id_filter_view_line1 = 2131231123;

		public static final int rl_id_filter_view_line2 = 2131231121;

		public static final int rl_id_filter_view_line3 = 2131231125;

		public static final int rl_id_filter_view_occlusion = 2131231127;

		public static final int rl_id_goodjob_adapter_item_layout = 2131231129;

		/**
		 * The bottom tag containers homepage (2131231137), job (139) and my (141) alternate with
		 * their icons iv_id_homepage (138), iv_id_job (140) and iv_id_my (142).
		 */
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

		/**
		 * These eleven form rows run 2131231003 to 2131231013 in this order: nickname, name,
		 * phonenumber, age, jobtype, city, blood, height, weight, declaration, introduction. That
		 * follows the lanmeimei label order in StringRes, except that there is no constellation
		 * row.
		 */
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

		/**
		 * Each list screen's rl_id_*_error container is its own entry, with no shared error id.
		 * For example, job_preferred_list_fragment_view_error is 2131231436, three above its
		 * titlebar id (2131231433).
		 */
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

		/**
		 * rl_id_red_packet_info_adapter_item_head_btn (2131232042) is followed by the item's head,
		 * name, userlv, date, lucky, cash and awards ids at 2131232043 to 049.
		 */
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

		/**
		 * rl_main (2131231020) is followed by the campaign bar ids cbp_choice 021, tv_action 022,
		 * tv_man 023, tv_allgold 024, tv_money 025 and rl_id_choice_delete_bar_main 026.
		 */
		public static final int rl_main = 2131231020;

		public static final int rl_position = 2131231055;

		public static final int rl_shop_sub_fragment_main = 2131231932;

		public static final int rl_titlebar = 2131231587;

		public static final int rl_titlebar_root = 2131230994;

		/**
		 * rl_viewcontainer is 2131231061, then v_picture 062, v_group 063, v_position 064,
		 * tv_label 065, v_space 066 and iv_close 067.
		 */
		public static final int rl_viewcontainer = 2131231061;

		/**
		 * The rniv_* head ids each belong to a different screen and are not adjacent. For example,
		 * the home my head (2131231312) sits between rl_id_home_my_view_head_layout (311) and
		 * tv_id_home_my_view_name (313).
		 */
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

		/**
		 * bindphone first_cev and first_btn are 2131231870 and 871. The thirdbind ids tologin,
		 * nologin, login and notice follow at 872 to 875, then last_isbind at 876.
		 */
		public static final int setting_bindphone_first_btn = 2131231871;

		public static final int setting_bindphone_first_cev = 2131231870;

		public static final int setting_bindphone_last_isbind = 2131231876;

		/**
		 * The change-password fields are original 2131231877, new 878 and confirm 879, then the
		 * button at 880. This is the reverse of the declaration order.
		 */
		public static final int setting_change_password_btn = 2131231880;

		public static final int setting_change_password_confirm = 2131231879;

		public static final int setting_change_password_new = 2131231878;

		public static final int setting_change_password_original = 2131231877;

		/**
		 * The feedback detail ids run creatertime 2131231881, feedcontent 882, replaytime 883 and
		 * replaycontent 884.
		 */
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
		 * The message reminder switches run information 2131231889, position 890,
		 * interview_invitation 891, interview_schedule 892, system 893, resume 894, voice 895 and
		 * vibration 896. setting_message_reminder_system keeps a different spelling of "message"
		 * from the rest.
		 */
		public static final int setting_meesage_reminder_information = 2131231889;

		public static final int setting_meesage_reminder_interview_invitation = 2131231891;

		public static final int setting_meesage_reminder_interview_schedule = 2131231892;

		public static final int setting_meesage_reminder_position = 2131231890;

		public static final int setting_meesage_reminder_resume = 2131231894;

		public static final int setting_meesage_reminder_vibration = 2131231896;

		public static final int setting_meesage_reminder_voice = 2131231895;

		public static final int setting_message_reminder_system = 2131231893;

		/**
		 * no_login_ly (2131231886), no_phone_ly (887) and no_login_view (888) sit between
		 * account_userinfo_itme_img_end (885) and the reminder ids.
		 */
		public static final int setting_no_login_ly = 2131231886;

		public static final int setting_no_login_view = 2131231888;

		public static final int setting_no_phone_ly = 2131231887;

		public static final int setting_thirdbind_login = 2131231874;

		public static final int setting_thirdbind_nologin = 2131231873;

		public static final int setting_thirdbind_notice = 2131231875;

		public static final int setting_thirdbind_tologin = 2131231872;

		/**
		 * The setup ids run layout 2131231631, app_name 632, app_version 633, message 634, icon
		 * 635 and text 636. tv_id_input (637) follows.
		 */
		public static final int setup_app_name = 2131231632;

		public static final int setup_app_version = 2131231633;

		public static final int setup_icon = 2131231635;

		public static final int setup_layout = 2131231631;

		public static final int setup_message = 2131231634;

		public static final int setup_text = 2131231636;

		public static final int sew_id_search_edit_list_widget_view_edit = 2131231839;

		public static final int share_cancle = 2131231576;

		public static final int share_hint_txt = 2131231930;

		/**
		 * The share job create screen uses titlebar 2131231909, scrollview 910, item_k =
		 * 2131231910 + k for k from 1 to 11, and bumit 922.
		 */
		public static final int share_job_create_info_bumit = 2131231922;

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
		 * The share target ids run wechate_contacts 2131231902, wechate_moments 903, weibo 904,
		 * qq_contacts 905, qq_moments 906, short_message_layout 907 and short_message 908.
		 * share_weibo, share_qq_contacts and the others also exist in DrawableRes with different
		 * values.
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

		/**
		 * The society sub views are video (2131232039), audio (040) and redpacket (041). The video
		 * one is declared last, below the block comment.
		 */
		public static final int society_main_view_sub_audiomainview = 2131232040;

		public static final int society_main_view_sub_redpacketmainview = 2131232041;


// Resource identifier constants for the app's user interface.
// The nested ViewIds class holds view identifier constants.

        public static final int society_main_view_sub_videomainview = 2131232039;

        /**
         * status, status_img and status_txt are 2131231625 to 627. status1 to status4 step by six,
         * 2131231352 + 6(k-1), so status4 is 2131231370.
         */
        public static final int status = 2131231625;
        public static final int status1 = 2131231352;
        public static final int status2 = 2131231358;
        public static final int status3 = 2131231364;
        public static final int status4 = 2131231370;
        public static final int status_img = 2131231626;
        public static final int status_txt = 2131231627;
        /**
         * The statusbar ids run statusbar 2131232123, statusbar_iv 124, tv_title 125, tv_content
         * 126 and tv_time 127.
         */
        public static final int statusbar = 2131232123;
        public static final int statusbar_iv = 2131232124;

        public static final int statusbar_tv_content = 2131232126;
        public static final int statusbar_tv_time = 2131232127;
        public static final int statusbar_tv_title = 2131232125;
        
        /**
         * Each sv_* scroll view belongs to a different screen. The search job hot list scroll
         * (2131231850) and the search list widget hot scroll (858) sit at the same position within
         * their two groups.
         */
        public static final int sv_id_comment_info_widget_view_scrollview = 2131231036;
        public static final int sv_id_home_job_view_job_scrollview = 2131231170;
        public static final int sv_id_job_info_widget_view_scroll = 2131231393;
        public static final int sv_id_search_job_view_hot = 2131231850;
        public static final int sv_id_search_list_widget_view_hot = 2131231858;

        /**
         * The table header ids are left_layout 2131231711, left_txt 712, left_icon 713,
         * right_layout 714, right_txt 715, right_icon 716 and tab_space_line 717.
         */
        public static final int tab_space_line = 2131231717;
        public static final int table_left_icon = 2131231713;
        public static final int table_left_layout = 2131231711;
        public static final int table_left_txt = 2131231712;
        public static final int table_right_icon = 2131231716;
        public static final int table_right_layout = 2131231714;
        public static final int table_right_txt = 2131231715;
        /**
         * take (0x0b) sits between account_userinfo_take_photo (0x0a) and
         * account_userinfo_choice_photo (0x0c).
         */
        public static final int take = 2131230731;
        /**
         * The temp ids are scattered: temp 2131231160, temp5 193, temp6 194, temp1 198, temp2 202,
         * temp3 203. There is no temp4 here, so the numbers in the names say nothing about
         * position.
         */
        public static final int temp = 2131231160;
        public static final int temp1 = 2131231198;
        public static final int temp2 = 2131231202;
        public static final int temp3 = 2131231203;
        public static final int temp5 = 2131231193;
        public static final int temp6 = 2131231194;
        public static final int textureview_surface = 2131232158;
        public static final int timePicker1 = 2131232213;
        public static final int timePickerLayout = 2131232206;
        /**
         * title (2131230779, entry 0x5b) and Title (0x7f0805d4 in the hex block) differ only in
         * case. Java treats them as different fields with different values.
         */
        public static final int title = 2131230779;
        public static final int titlebar_bg = 2131231019;
        /**
         * The title bar ids are left_btn 2131230748, left_img 749, title 750, right_btn 751,
         * right_img 752 and right_textview 753.
         */
        public static final int titlebar_left_btn = 2131230748;
        public static final int titlebar_left_img = 2131230749;
        public static final int titlebar_main = 2131232139;
        public static final int titlebar_right_btn = 2131230751;
        public static final int titlebar_right_img = 2131230752;
        public static final int titlebar_right_textview = 2131230753;
        public static final int titlebar_title = 2131230750;
        public static final int top_line = 2131231224;
        /**
         * Each tpi_* page indicator is one below its viewpager. For example, the audition main
         * indicator is 2131231497 and its viewpager is 2131231498.
         */
        public static final int tpi_id_job_wanted_audition_main_view_pageindicator = 2131231497;
        public static final int tpi_id_job_wanted_hotlist_view_pageindicator = 2131231511;
        public static final int tpi_id_job_wanted_info_view_pageindicator = 2131231513;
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
         * tv_id_1 to tv_id_9 follow tv_id_k = 2131231637 + k (tv_id_9 is 2131231646). tv_id_0 is
         * 2131231648, two past tv_id_9 and not one below tv_id_1, so digits cannot be turned into
         * ids by adding to tv_id_0.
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
         * tv_id_btn1 to btn3 are 2131230941 to 943, directly after iv_id_calloff (940).
         */
        public static final int tv_id_btn1 = 2131230941;
        public static final int tv_id_btn2 = 2131230942;
        public static final int tv_id_btn3 = 2131230943;
        /**
         * The call prompt number is 2131230928 and its three items follow at 929 to 931. The item
         * ids keep the itme spelling.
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
         * Each tab's text, space and selected ids are one, two and three above its rl container.
         * Contacts is rl 2131230970, text 971, space 972 and selected 973.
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
        /**
         * The feedback item ids run ico 2131231113, date 114, name 115 and info 116. The
         * data_layout (112) sits right below them.
         */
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
         * item1_name is one above rl_id_home_main_view_item1 (2131231211) and one below its ico.
         * The same holds for items 2 to 4.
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
         * Each name id is the middle of its row's ico, name, go triple. For row 9 that is ico
         * 2131231307, name 308 and go 309.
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
         * tv_id_itemk and tv_id_item_selectedk sit one and two above rl_id_itemk. The rl ids step
         * by three: 2131232030, 033 and 036.
         */
        public static final int tv_id_item1 = 2131232031;
        public static final int tv_id_item2 = 2131232034;
        public static final int tv_id_item3 = 2131232037;
        public static final int tv_id_item_selected1 = 2131232032;
        public static final int tv_id_item_selected2 = 2131232035;
        public static final int tv_id_item_selected3 = 2131232038;
        public static final int tv_id_job_choice_view_ok = 2131231389;
        /**
         * The job info widget ids run from the scroll view (2131231393) through title (394),
         * salary (395), look_num (396), date (397), then the label texts (398 to 401) and their
         * info values (402 to 405). A label's value is not a fixed distance from its label.
         */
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
         * The company view starts with authentication (2131231437) and Company_name (438). The
         * scale, nature and industry label texts follow at 439 to 441, with industry, nature and
         * scale info at 442 to 444, so the label and value orders are reversed.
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
         * The audition info ids run report 2131231473, date 474, job_mane 475, salary 476, text1
         * 477, contact_person 478, text2 479, address 480 and remarks 481.
         * tv_id_job_wanted_audition_info_view_job_mane keeps its spelling.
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
        /**
         * The audition list item ids run authentication 2131231489, salary 490, lookinfo 491,
         * published_evaluation 492, look_evaluation 493, date 494, name 495 and company 496. The
         * StringRes labels for look_info, published_evaluation and look_evaluation use the same
         * order.
         */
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
         * The job list item ids run authentication 2131231524, salary 525, state 526, distance
         * 527, cz 528, spirit 530, name 531, area 532, date_layout 533, date 534, browse 535 and
         * company 536. Entry 529 is not among them.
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
        /**
         * tv_id_red_choice_view_share_btn (2131232055) is one above tv_id_choice_view_info (054)
         * and one below tv_id_choice_view_thanks_btn (056).
         */
        public static final int tv_id_red_choice_view_share_btn = 2131232055;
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
        /**
         * The main user item ids run ranking 2131232070, cash 071 and follow_btn 073.
         */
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
        /**
         * The send fragment ids alternate between edit fields and labels: et num 2131232111,
         * cash_title 112, et cash 113, cash_info 114, cash_type 115, et msg 116, cash 117 and
         * send_btn 118.
         */
        public static final int tv_id_red_packet_send_fragment_cash = 2131232117;
        public static final int tv_id_red_packet_send_fragment_cash_info = 2131232114;
        public static final int tv_id_red_packet_send_fragment_cash_title = 2131232112;
        public static final int tv_id_red_packet_send_fragment_cash_type = 2131232115;
        public static final int tv_id_red_packet_send_fragment_send_btn = 2131232118;
        public static final int tv_id_red_thanks_view_btn = 2131232060;


/**
 * 资源 id 常量
 */

    /**
     * Id资源
     */
        public static final int tv_id_sys_message_adapter_item_ico = 2131232132;
        /**
         * The sys message item ids run ico 2131232132, date 133, name 134 and info 135. The
         * declared order swaps name and date.
         */
        public static final int tv_id_sys_message_adapter_item_name = 2131232134;
        public static final int tv_id_sys_message_adapter_item_date = 2131232133;
        public static final int tv_id_sys_message_adapter_item_info = 2131232135;

        /**
         * The id is spelled tv_idsocial_ without an underscore after "id". Its value, 2131231981,
         * is one below rniv_id_social_user_info_fragment_head (982).
         */
        public static final int tv_idsocial_user_info_fragment_follow = 2131231981;


        /**
         * update (2131231335) and update_msg to update_msg2 (336 to 338) follow upload_status
         * (334) in the download notification run.
         */
        public static final int update = 2131231335;
        public static final int update_msg = 2131231336;
        public static final int update_msg1 = 2131231337;
        public static final int update_msg2 = 2131231338;
        public static final int upload_status = 2131231334;

        /**
         * The update dialog ids run top 2131232143, middle 144, title 145, content 146, confirm
         * 147 and cancel 148. The last comes just before rl_id_user_info_view_def_head_btn (149).
         */
        public static final int update_dialog_top = 2131232143;
        public static final int update_dialog_middle = 2131232144;
        public static final int update_dialog_title = 2131232145;
        public static final int update_dialog_content = 2131232146;
        public static final int update_dialog_confirm = 2131232147;
        public static final int update_dialog_cancel = 2131232148;

        /**
         * The four info texts step by two, 2131231993 + 2(k-1), so info4 is 999. The three link
         * numbers step the same way from 987 to 991.
         */
        public static final int tv_id_social_user_info_fragment_info1_text = 2131231993;
        public static final int tv_id_social_user_info_fragment_info2_text = 2131231995;
        public static final int tv_id_social_user_info_fragment_info3_text = 2131231997;
        public static final int tv_id_social_user_info_fragment_info4_text = 2131231999;

        /**
         * userlv is 2131231985, between name (984) and link1_num (987).
         */
        public static final int ulw_id_social_user_info_fragment_userlv = 2131231985;
        public static final int tv_id_social_user_info_fragment_link1_num = 2131231987;
        public static final int tv_id_social_user_info_fragment_link2_num = 2131231989;
        public static final int tv_id_social_user_info_fragment_link3_num = 2131231991;
        public static final int tv_id_social_user_info_fragment_name = 2131231984;

        public static final int vp_id_society_main_fragment_viewpager = 2131232028;

        public static final int tvp_id_job_promulgator_info_company_view_look_all = 2131231453;
        /**
         * The default user info view ids run head_btn 2131232149, head 150, name 151, userlv 152,
         * follow 153 and fans 154.
         */
        public static final int tv_id_user_info_view_def_follow = 2131232153;
        public static final int tv_id_user_info_view_def_fans = 2131232154;
        public static final int tv_id_user_info_view_def_name = 2131232151;

        public static final int ulw_id_user_info_view_def_userlv = 2131232152;

        /**
         * tv_id_text0 to text2 are 2131230937 to 939, just after tv_id_name (935) and tv_id_pn
         * (936) and before iv_id_calloff (940).
         */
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
         * The five bottom tag text ids are not evenly spaced: 2131231144, 147, 148, 151 and 154.
         * Tag2 has no temp container or message icon between it and tag3.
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
        /**
         * The notification progress ids text, block and bar are 2131230875 to 877. download_icon
         * (873) and download_name (874) sit just below them.
         */
        public static final int update_notification_progresstext = 2131230875;
        public static final int update_notification_progressblock = 2131230876;
        public static final int update_notification_progressbar = 2131230877;
        /**
         * The comment header ids run tv_viewers 2131232011, tv_like 012, iv_btn_like 013,
         * tv_commenttitle 014, riv_face 015, tv_time 016, tv_content 017, tv_reply 019,
         * tv_btn_reply 022 and iv_btn_publish 025.
         */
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

        /**
         * The vote item ids run title_flag 2131230912, __top 913, title 914, right 915, voter 916,
         * votenum 917, voterate 918 and progressbar 919. vote_item__top keeps its double
         * underscore.
         */
        public static final int vote_item_right = 2131230915;
        public static final int vote_item_votenum = 2131230917;
        public static final int vote_item_title_flag = 2131230912;
        public static final int tv_pn = 2131231595;
        public static final int vote_item_voter = 2131230916;
        public static final int vote_item_progressbar = 2131230919;
        public static final int vote_item_voterate = 2131230918;
        public static final int vote_item__top = 2131230913;
        public static final int vote_item_title = 2131230914;
        /**
         * 2131231961 sits in the sign-in picker run, between tv_signinedcount (960) and
         * iv_btn_left (962).
         */
        public static final int vp_gods = 2131231961;

        /**
         * The sign-in popup ids run v_div 2131231941, tv_title 942 and tv_text_title 943. The
         * three name/value pairs follow at 944 to 949, so textk_name is 2131231942 + 2k and its
         * value is one more.
         */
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
        /**
         * The wait view title and info are 2131232163 and 164, directly before waiting_layout
         * (165).
         */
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
         * The waiting layout ids are consecutive from waiting_layout (2131232165) to
         * wait_center_btn (177): image_layout, image, image_text, text_layout, text, text2,
         * numberbar, btn_layout, left_btn, right_btn and btn_layout2 come between them.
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
        /**
         * The webview ids belong to different screens. add_shop_sub (2131230870) and add (871) are
         * adjacent, and shop_main (868) is two below add_shop_sub.
         */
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
         * 2131232214 is entry 0x5d6, the highest view id except wheel_data_space2 (0x5d7).
         */
        public static final int year = 2131232214;
    }

    /**
     * Drawable资源
     */
    public static final class Drawables {
        /**
         * A second drawable holder, type byte 0x02 (0x7f020000 = 2130837504), with values
         * unrelated to DrawableRes. It is grouped by widget, not by value. Worked example:
         * button_circular5 is 2130837536 − 2130837504 = 32, entry 0x20.
         */
        public static final int button_circular5 = 2130837536;
        public static final int btn_report_bg = 2130837527;
        public static final int authentication_share_bg = 2130837521;
        public static final int authentication_business_bg = 2130837519;
        public static final int authentication_will_bg = 2130837522;
        public static final int authentication_personal_bg = 2130837520;
        public static final int blue_line_bg2 = 2130837526;
        /**
         * acccount_invitation_code is entry 0, the lowest value in this holder, even though it is
         * declared after several others.
         */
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

        /**
         * The circular button backgrounds are consecutive: button_circular 2130837532, then
         * circular2 to circular5 at 533 to 536, the three obtain_identifying_code variants at 537
         * to 539 and button_circular_white at 540.
         */
        public static final int button_circular = 2130837532;
        public static final int button_circular2 = 2130837533;
        public static final int button_circular4 = 2130837535;
        public static final int button_circular_white = 2130837540;
        public static final int button_circular_obtain_identifying_code = 2130837537;
        public static final int button_circular_obtain_identifying_code2 = 2130837538;
        public static final int button_circular_obtain_identifying_code3 = 2130837539;

        /**
         * The callbackphone backgrounds run from btn_blueround (2130837541) to
         * savemoneydlg_btn_border1 (549) without gaps. The declaration order is mixed.
         */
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


        /**
         * The custom tab indicator set runs custom_tab_indicator 2130837554, divider 555, selected
         * 556, selected_focused 557, unselected 558, unselected_focused 559 and unselected_pressed
         * 560.
         */
        public static final int custom_tab_indicator_selected = 2130837556;
        public static final int custom_tab_indicator_unselected_focused = 2130837559;
        public static final int custom_tab_indicator_selected_focused = 2130837557;
        public static final int custom_tab_indicator_divider = 2130837555;
        public static final int custom_tab_indicator = 2130837554;
        public static final int custom_tab_indicator_unselected_pressed = 2130837560;
        public static final int custom_tab_indicator_unselected = 2130837558;

        /**
         * wheel_button_bg_normal (646), bg_select (647) and bg_selector (648) are consecutive, one
         * below white_line_bg (649).
         */
        public static final int wheel_button_bg_normal = 2130837646;
        public static final int wheel_button_bg_selector = 2130837648;
        public static final int wheel_button_bg_select = 2130837647;

        /**
         * title_controller left normal, pressed and selector are 2130837617 to 619, and the right
         * ones are 620 to 622.
         */
        public static final int title_controller_left_pressed_bg = 2130837618;
        public static final int title_controller_left_normal_bg = 2130837617;
        public static final int title_controller_left_selector = 2130837619;
        public static final int title_controller_right_pressed_bg = 2130837621;
        public static final int title_controller_right_normal_bg = 2130837620;
        public static final int title_controller_right_selector = 2130837622;

        /**
         * The vpi__tab images run selected_focused_holo 2130837625, selected_holo 626,
         * selected_pressed 627, unselected_focused 628, unselected_holo 629 and unselected_pressed
         * 630. vpi_tab_indicator is 631.
         */
        public static final int vpi__tab_selected_focused_holo = 2130837625;

        public static final int vpi__tab_unselected_focused_holo = 2130837628;
        public static final int vpi__tab_selected_pressed_holo = 2130837627;
        public static final int vpi__tab_selected_holo = 2130837626;
        public static final int vpi__tab_unselected_pressed_holo = 2130837630;
        public static final int vpi__tab_unselected_holo = 2130837629;

        /**
         * The waiting frames are numbered by name text, not by digit. wating_1 is 2130837633, and
         * wating_10 to _12 come next at 634 to 636, before wating_2 at 637. Worked example:
         * wating_2 is 2130837637 − 2130837504 = 133, entry 0x85. Code that steps through the
         * frames has to list them by name.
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

        /**
         * waitdialog_bg (632) sits one below wating_1, so it is not a frame.
         */
        public static final int waitdialog_bg = 2130837632;
        public static final int wating_4 = 2130837639;
        public static final int wating_12 = 2130837636;

        /**
         * The white bottom-radius button backgrounds are bottomleftradius 2130837528, bottomradius
         * 529 and bottomrightradius 530.
         */
        public static final int btn_white_bg_bottomleftradius = 2130837528;
        public static final int btn_white_bg_bottomradius = 2130837529;
        public static final int btn_white_bg_bottomrightradius = 2130837530;

        /**
         * The word wrap backgrounds run default 2130837650, first 651, second 652 and third 653.
         */
        public static final int word_wrap_view_textview_second = 2130837652;
        public static final int word_wrap_view_textview_first = 2130837651;


        public static final int word_wrap_view_textview_default = 2130837650;
        public static final int word_wrap_view_textview_third = 2130837653;


        /**
         * redpacket_follow_bg_1 and _2 are 596 and 597, and the ranking backgrounds _1 to _3 are
         * 598 to 600. red_circle is 595.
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


        /**
         * The soft keyboard drawables run softbk_button_call 2130837609, del 610, del_iv 611,
         * tv_input 612, tv_number 613, softkb_button 614 and softkb_button_text 615.
         */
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


        /**
         * The bottom tag background is 2130837572, and icons ico1 to ico5 follow as 572 + k. ico5
         * is 577.
         */
        public static final int home_bottom_tag_bg = 2130837572;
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
         * These last two entries, 2130837654 and 655, come after word_wrap_view_textview_third
         * (653) even though their names start with "color". Entry order in this holder therefore
         * does not follow name order.
         */
        public static final int color_account_city_listview_itme = 2130837654;
        public static final int color_account_city_listview_itme_pressed = 2130837655;
    }


/**dimens.xml 尺寸*/
	public static final  class DimenIds {
		/**
		 * Dimension ids in type byte 0x0a, starting at 2131361792 (0x7f0a0000) with
		 * main_titlebar_higth as entry 0. The number in a name such as imageview_size_10 is part
		 * of the name only: that constant is entry 3.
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
		/**
		 * space_0 is entry 0x2e (2131361838), and the space_* ids rise with the numbers in their
		 * names up to space_350 at 0x55. space_35 is the exception: it is 2131361884, entry 0x5c,
		 * well past space_350.
		 */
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
		 * space_35 sits among the account layout sizes at 0x5c. It is not between space_30 (0x40)
		 * and space_36 (0x41).
		 */
		public static final int space_35 = 2131361884;
		public static final int choice_delete_bar_height = 2131361885;
		public static final int small_13 = 2131361886;
		/**
		 * The text size ids rise as the numbers in their names fall: text_size_36 is 2131361887
		 * and text_size_10 is 2131361899.
		 */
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
		/**
		 * 2131361948 is entry 0x9c, the highest dimension id here.
		 */
		public static final int activity_horizontal_margin = 2131361948;
	}
	
	/**colors.xml 颜色      
	 * */    
	public static final  class ColorIds {
		/**
		 * Color ids in type byte 0x09, starting at 2131296256 (0x7f090000) with main_white as
		 * entry 0.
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
		 * color_red_for_red_packet is entry 0x11 but is declared before the three ranking colors
		 * at 0x0e to 0x10.
		 */
		public static final int color_red_for_red_packet = 2131296273;
		public static final int redpacket_ranking_bg_color_1 = 2131296270;
		public static final int redpacket_ranking_bg_color_2 = 2131296271;
		public static final int redpacket_ranking_bg_color_3 = 2131296272;
		/**
		 * color_bg_red is entry 0x15 and is declared before color_bg_blue (0x12), blue2 (0x13) and
		 * blue3 (0x14). color_bg_red2 then continues at 0x16.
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
		/**
		 * The circle indicator page, fill and stroke colors are entries 0x50 to 0x52.
		 */
		public static final int default_circle_indicator_page_color = 2131296336;
		public static final int default_circle_indicator_fill_color = 2131296337;
		public static final int default_circle_indicator_stroke_color = 2131296338;
		public static final int basic_color = 2131296339;
		public static final int account_item_color = 2131296340;
		public static final int divider_line_color = 2131296341;
		public static final int single_wheel_divider_line_color = 2131296342;


		/* ViewPagerInidcator */
		public static final int vpi__background_holo_dark = 2131296343;
		/**
		 * The vpi__ colors run from vpi__background_holo_dark (0x57) to vpi__light_theme (0x5f).
		 * tab_indicator_text_selector (0x5d) sits between the foreground colors and the two theme
		 * entries.
		 */
		public static final int vpi__background_holo_light = 2131296344;
		public static final int vpi__bright_foreground_holo_dark = 2131296345;
		public static final int vpi__bright_foreground_holo_light = 2131296346;
		public static final int vpi__bright_foreground_disabled_holo_dark = 2131296347;
		public static final int vpi__bright_foreground_disabled_holo_light = 2131296348;
		public static final int tab_indicator_text_selector = 2131296349;
		public static final int vpi__dark_theme = 2131296350;
		public static final int vpi__light_theme = 2131296351;
	}
	
/** 动画*/
	
public static final class AnimIds {
	/**
	 * Animation ids in type byte 0x05, from 2131034112 (0x7f050000) to waiting at 2131034138
	 * (entry 0x1a). list_anim (0x07) and list_anim_ (0x08) differ only by a trailing underscore
	 * and are different entries.
	 */
	public static final int account_bottom_dialog_enter = 2131034112;
	public static final int account_bottom_dialog_exit = 2131034113;
	public static final int alpha_out = 2131034114;
	public static final int cycle_interpolator = 2131034115;
	public static final int in_from_down = 2131034116;
	public static final int in_from_left = 2131034117;
	public static final int in_from_right = 2131034118;
	public static final int list_anim = 2131034119;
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
	 * The only array id, entry 0 of type byte 0x07 (0x7f070000).
	 */
	public static final int google_colors = 2131165184;

}

/** 卡片翻转动画 */

	public static final class FlipAnimIds{
		/**
		 * Flip animation ids in type byte 0x06: left_in, left_out, right_in and right_out are
		 * entries 0 to 3. They are separate from AnimIds' type 0x05, so the same entry number in
		 * the two holders means different resources.
		 */
		public static final int card_flip_left_in=2131099648;
		public static final int card_flip_left_out=2131099649;
		public static final int card_flip_right_in=2131099650;
		public static final int card_flip_right_out=2131099651;
	}

/** 自定义属性 */

public static final class AttrIds {
	/**
	 * Attribute ids in type byte 0x01, from 2130771968 (0x7f010000). TextsSize (entry 0x03) is
	 * declared after ContentPadding (0x04), and type (0x11) after colors (0x12). Android expects
	 * the attribute ids in an int array passed to obtainStyledAttributes to be sorted ascending,
	 * so such an array cannot be built by copying this declaration order.
	 */
	public static final int CenterLineColor = 2130771968;
	public static final int TextsColor = 2130771969;
	public static final int SelectedTextColor = 2130771970;
	public static final int ContentPadding = 2130771972;
	public static final int TextsSize = 2130771971;
	public static final int ItemInterval = 2130771973;
	public static final int DefaultVisiableItemsCount = 2130771974;
	public static final int SelectedMarkVisible = 2130771975;
	public static final int showType = 2130771976;
	/**
	 * The eight plain size attributes left_height to bottom_width are entries 0x09 to 0x10. Their
	 * _Radio versions are 14 entries higher and their _CheckBox versions 22 higher. Worked
	 * example: left_height is 2130771977, left_height_Radio is 2130771991 (+14) and
	 * left_height_CheckBox is 2130771999 (+22).
	 */
	public static final int left_height = 2130771977;
	public static final int left_width = 2130771978;
	public static final int right_height = 2130771979;
	public static final int right_width = 2130771980;
	public static final int top_height = 2130771981;
	public static final int top_width = 2130771982;
	public static final int bottom_height = 2130771983;
	public static final int bottom_width = 2130771984;
	public static final int colors = 2130771986;
	public static final int type = 2130771985;
	public static final int ratingValue = 2130771987;
	public static final int starNum = 2130771988;
	public static final int foreDrawable = 2130771989;
	public static final int backDrawable = 2130771990;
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
	 * The five vpi indicator style attributes are entries 0x27 to 0x2b, directly before
	 * ButtonHeight (0x2c).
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
	 * The number progress attributes progress (0x31) to progress_text_visibility (0x3a) are
	 * consecutive, and numberProgressBarStyle follows at 0x3b.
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
	/**
	 * headerView, contentView, zoomView and isHeaderParallax are entries 0x3c to 0x3f. 2130772031
	 * is the highest attribute id here.
	 */
	public static final int headerView = 2130772028;
	public static final int contentView = 2130772029;
	public static final int zoomView = 2130772030;
	public static final int isHeaderParallax = 2130772031;
}

}
