/*
 * Maps each symbolic name to a fixed int id. The type holds nothing but public static final int
 * constants: it has no methods and no other state. Other code reads a constant by name. Each
 * initializer is a constant expression, so the Java compiler copies the number into every class
 * that references it. Editing a value here therefore reaches those callers only after they are
 * recompiled. Fields are declared in name order, not value order, so no id can be found by
 * position or by arithmetic on a neighbouring field.
 */
package com.pelralia.threefivetwoaircleaner;

/**
 * Declared final with no constructor written, so it cannot be subclassed and exposes only its
 * constants. The dollar sign is a legal identifier character, so referencing code must spell the
 * type R$id exactly.
 */
public final class R$id
{

    /**
     * All values share the upper bits 0x7f08 and differ only in the low 16 bits. about_iv is
     * 0x7f080026 and about_version_iv is 0x7f080027, so these two happen to be adjacent in both
     * name and value.
     */
    public static final int about_iv = 0x7f080026;
    public static final int about_version_iv = 0x7f080027;
    public static final int ac_mode_rel = 0x7f08006a;
    public static final int ac_name_et = 0x7f08002a;
    public static final int ac_share_iv = 0x7f080063;
    public static final int ac_timer_value = 0x7f08006d;
    public static final int ac_wind_speed = 0x7f080069;
    public static final int ac_wind_speed_rel = 0x7f080067;
    public static final int ac_wind_speed_value = 0x7f080068;
    /**
     * Holds the largest value in the table, 0x7f0801ea, yet is declared near the top. Declaration
     * order says nothing about numeric order.
     */
    public static final int action_settings = 0x7f0801ea;
    public static final int actionbarLayout = 0x7f0801b5;
    public static final int add_device_main_iv = 0x7f08015b;
    public static final int add_guzhang_iv = 0x7f08004d;
    public static final int add_no_device_to_refresh_tv = 0x7f08015c;
    public static final int address_et = 0x7f0800a0;
    public static final int address_tv = 0x7f080173;
    public static final int address_two_tv = 0x7f080174;
    /**
     * Apart from air_cl_name at 0x7f080061, the air_cl_ constants fill the run
     * 0x7f080077–0x7f08007d. By value the order is wind, mode, timer, light, lvxin, on_off,
     * tongsuo, which is not the alphabetical order shown here.
     */
    public static final int air_cl_light_tb = 0x7f08007a;
    public static final int air_cl_lvxin_iv = 0x7f08007b;
    public static final int air_cl_mode_iv = 0x7f080078;
    public static final int air_cl_name = 0x7f080061;
    public static final int air_cl_on_off_tb = 0x7f08007c;
    public static final int air_cl_timer_iv = 0x7f080079;
    public static final int air_cl_tongsuo_tb = 0x7f08007d;
    public static final int air_cl_wind_iv = 0x7f080077;
    public static final int air_cleaner_bt = 0x7f080162;
    public static final int air_cleaner_bt_rel = 0x7f080161;
    public static final int air_value_tv = 0x7f080075;
    public static final int air_value_unit_tv = 0x7f080076;
    public static final int aircleaner_address = 0x7f08005c;
    public static final int aircleaner_icon_iv = 0x7f080058;
    public static final int aircleaner_list = 0x7f080084;
    public static final int aircleaner_listitem_linout = 0x7f080059;
    public static final int aircleaner_mac_tv = 0x7f080085;
    public static final int aircleaner_name_tv = 0x7f08005b;
    public static final int amPm = 0x7f0801e4;
    /**
     * aqi_tv through co_tv, with the view_line_ separators, span 0x7f08017e–0x7f080187. By value
     * the order is aqi, line one, pm25, pm10, line two, o3, so2, line three, no2, co.
     */
    public static final int aqi_tv = 0x7f08017e;
    public static final int atDescTextView = 0x7f0801c1;
    public static final int atLayout = 0x7f0801bc;
    public static final int atTextView = 0x7f0801c0;
    public static final int auto_focus = 0x7f080008;
    public static final int backImageView = 0x7f0801c4;
    public static final int back_airclmain = 0x7f080060;
    public static final int big_image_iv = 0x7f080083;
    /**
     * both, disabled, manualOnly, pullDownFromTop, pullFromEnd, pullFromStart and pullUpFromBottom
     * fill the contiguous run 0x7f080014–0x7f08001a. flip and rotate follow at 0x7f08001b and
     * 0x7f08001c.
     */
    public static final int both = 0x7f080014;
    public static final int box_address_tv = 0x7f08009d;
    public static final int box_bt = 0x7f080160;
    public static final int box_bt_rel = 0x7f08015f;
    public static final int box_control_add_iv = 0x7f080097;
    public static final int box_control_page_linout = 0x7f080087;
    public static final int box_control_set_iv = 0x7f080099;
    public static final int box_control_tongji_iv = 0x7f080098;
    /**
     * box_down_iv is 0x7f08008e and box_up_iv is 0x7f08008d, so up comes before down by value even
     * though down is declared first.
     */
    public static final int box_down_iv = 0x7f08008e;
    public static final int box_icon_iv = 0x7f08009a;
    public static final int box_listitem_linout = 0x7f08009b;
    public static final int box_name = 0x7f080088;
    public static final int box_name_et = 0x7f08009e;
    public static final int box_name_tv = 0x7f08009c;
    public static final int box_setvalue_et = 0x7f08009f;
    public static final int box_share_iv = 0x7f080089;
    public static final int box_up_iv = 0x7f08008d;
    public static final int btn_cancel = 0x7f0800e0;
    public static final int btn_confirm = 0x7f0800e1;
    public static final int btn_confirm_add = 0x7f080056;
    public static final int btn_confirm_notify = 0x7f0800a2;
    public static final int btn_jifen_shuoming = 0x7f08011f;
    public static final int btn_login = 0x7f08012e;
    public static final int btn_logout = 0x7f080158;
    public static final int btn_menu = 0x7f080025;
    public static final int btn_mian_ze = 0x7f080028;
    public static final int btn_modify = 0x7f080034;
    public static final int btn_official_website_login = 0x7f08016e;
    public static final int btn_return = 0x7f0800e9;
    public static final int btn_right = 0x7f0800eb;
    /**
     * btn_save (0x7f080052) and btn_save_two (0x7f080104) are far apart; the suffix gives no link
     * between the two numbers.
     */
    public static final int btn_save = 0x7f080052;
    public static final int btn_save_two = 0x7f080104;
    public static final int btn_signup = 0x7f0801b4;
    /**
     * bugu_battery_state (0x7f080001) and bugu_wifi_state (0x7f080000) sit at the bottom of the
     * range, apart from the other bugu_ constants in 0x7f0800a3–0x7f0800b2.
     */
    public static final int bugu_battery_state = 0x7f080001;
    public static final int bugu_download_image = 0x7f0800a3;
    public static final int bugu_download_progress = 0x7f0800a4;
    public static final int bugu_download_text = 0x7f0800a5;
    public static final int bugu_head_arrowImageView = 0x7f0800a7;
    public static final int bugu_head_contentLayout = 0x7f0800a6;
    public static final int bugu_head_lastUpdatedTextView = 0x7f0800aa;
    public static final int bugu_head_progressBar = 0x7f0800a8;
    public static final int bugu_head_tipsTextView = 0x7f0800a9;
    public static final int bugu_pad_toast_text = 0x7f0800ab;
    /**
     * The footer progress bar (0x7f0800ac) has a lower value than the footer arrow (0x7f0800ad),
     * the reverse of the name order. The header constants continue from 0x7f0800af to 0x7f0800b2.
     */
    public static final int bugu_pullable_footer_arrow = 0x7f0800ad;
    public static final int bugu_pullable_footer_progressbar = 0x7f0800ac;
    public static final int bugu_pullable_footer_text = 0x7f0800ae;
    public static final int bugu_pullable_header_progressbar = 0x7f0800af;
    public static final int bugu_pullable_header_pull_down = 0x7f0800b0;
    public static final int bugu_pullable_header_release_up = 0x7f0800b1;
    public static final int bugu_pullable_header_text = 0x7f0800b2;
    /**
     * The smallest value here, 0x7f080000, equals 2131230720 in decimal. The top byte 0x7f is
     * below 0x80, so every constant in this table is a positive int and none can equal 0 or -1.
     */
    public static final int bugu_wifi_state = 0x7f080000;
    public static final int button = 0x7f08003a;
    public static final int buy_lvxin = 0x7f0800bc;
    /**
     * camera_linout, take_photo_linout, preview_view, viewfinder_view and status_view run
     * consecutively from 0x7f0800b3 to 0x7f0800b7.
     */
    public static final int camera_linout = 0x7f0800b3;
    public static final int cancel = 0x7f0800e5;
    public static final int cancel_lvxin = 0x7f0800bd;
    public static final int cancel_rel = 0x7f0800e3;
    public static final int cancel_tv = 0x7f0800b9;
    public static final int canting_tv = 0x7f080030;
    public static final int cb_delete = 0x7f08007e;
    public static final int center_rel = 0x7f0800f9;
    public static final int change_fragment_bt_linout = 0x7f08015e;
    public static final int change_location_iv = 0x7f0800a1;
    public static final int change_lvxin = 0x7f0800bb;
    public static final int change_user_head_bt = 0x7f0800c0;
    public static final int checkedImageView = 0x7f0801c9;
    public static final int choose_device_lv = 0x7f0800c8;
    public static final int choose_guzhang_device_rel = 0x7f0801de;
    public static final int choose_guzhang_xianxiang_lv = 0x7f0800d1;
    public static final int choose_guzhang_xianxiang_rel = 0x7f0801e2;
    public static final int chufang_tv = 0x7f080032;
    public static final int city_tv = 0x7f08008b;
    public static final int ciwo_tv = 0x7f08002c;
    /**
     * clickRemove (0x7f08001f) and click_remove (0x7f080007) are separate constants with different
     * values despite near-identical names, so one cannot stand in for the other. drag_handle
     * (0x7f080005) and rf_drag_handle (0x7f080006) likewise differ.
     */
    public static final int clickRemove = 0x7f08001f;
    public static final int click_remove = 0x7f080007;
    public static final int closeImageView = 0x7f0801b9;
    public static final int close_iv = 0x7f08014c;
    public static final int co_tv = 0x7f080187;
    public static final int confirm = 0x7f0800e6;
    public static final int confirm_delete_rel = 0x7f0800e2;
    public static final int confirm_match_rel = 0x7f080165;
    public static final int confirm_one = 0x7f0801e7;
    public static final int confirm_tv = 0x7f0800ba;
    public static final int confirm_tv_rel = 0x7f08016b;
    public static final int confirm_two = 0x7f0801e9;
    public static final int connect = 0x7f0801d8;
    public static final int context_replay_tv = 0x7f0800fa;
    public static final int currency_tv = 0x7f0801a9;
    public static final int custom_ratingbar = 0x7f080111;
    public static final int data_come_from_tv = 0x7f080177;
    public static final int date_picker = 0x7f0800de;
    public static final int day = 0x7f0800dd;
    /**
     * From auto_focus (0x7f080008) to search_book_contents_succeeded (0x7f080013) each value is
     * one more than the previous, e.g. decode 0x7f080009, decode_failed 0x7f08000a,
     * decode_succeeded 0x7f08000b. They are plain ints and cannot be enumerated, so a switch over
     * them needs every case written out.
     */
    public static final int decode = 0x7f080009;
    public static final int decode_failed = 0x7f08000a;
    public static final int decode_succeeded = 0x7f08000b;
    public static final int delete = 0x7f0800e7;
    public static final int delete_tv = 0x7f080082;
    public static final int device_item = 0x7f080119;
    public static final int device_iv = 0x7f0801df;
    public static final int dingwei_address_tv = 0x7f0800b8;
    public static final int disabled = 0x7f080015;
    public static final int divider = 0x7f0801ba;
    public static final int drag_handle = 0x7f080005;
    public static final int edit = 0x7f0801a8;
    /**
     * The energy readouts come in title, unit, value triples. For power the values run backwards
     * from title to value (0x7f08019d, 0x7f08019e, 0x7f08019f); current uses 0x7f0801a0–0x7f0801a2
     * and voltage 0x7f0801a3–0x7f0801a5.
     */
    public static final int electric_current = 0x7f0801a2;
    public static final int encode_failed = 0x7f08000c;
    public static final int encode_succeeded = 0x7f08000d;
    public static final int energy_graph = 0x7f080191;
    public static final int energy_unit = 0x7f080189;
    public static final int enter_mall_rel = 0x7f080156;
    /**
     * et_email, et_password, btn_login, tv_forget_password, one_line_tv and tv_signup run from
     * 0x7f08012c to 0x7f080131 in that order.
     */
    public static final int et_email = 0x7f08012c;
    public static final int et_password = 0x7f08012d;
    public static final int feed_back_et = 0x7f0800f6;
    public static final int fillRipple = 0x7f08001d;
    public static final int firmware_version_tv = 0x7f080035;
    public static final int firmware_version_value_tv = 0x7f080036;
    public static final int first_guzhang_iv = 0x7f08004e;
    /**
     * The first, second and third lvxin groups each take six consecutive values in the same
     * pattern: linout, icon, name, present, linout_add, add. For example, first runs
     * 0x7f080136–0x7f08013b and second runs 0x7f08013c–0x7f080141.
     */
    public static final int first_lvxin_add = 0x7f08013b;
    public static final int first_lvxin_icon = 0x7f080137;
    public static final int first_lvxin_linout = 0x7f080136;
    public static final int first_lvxin_linout_add = 0x7f08013a;
    public static final int first_lvxin_name = 0x7f080138;
    public static final int first_lvxin_present = 0x7f080139;
    /**
     * The number-word text constants descend as the word grows smaller: six_text 0x7f08018a,
     * five_text 0x7f08018b, down to one_text 0x7f08018f. Mapping a count n to an id would
     * therefore need an explicit table, not base plus n.
     */
    public static final int five_text = 0x7f08018b;
    public static final int fl_inner = 0x7f080198;
    public static final int fl_main_container = 0x7f080164;
    public static final int flingRemove = 0x7f080020;
    public static final int flip = 0x7f08001b;
    public static final int forget_get_sms_code_bt = 0x7f080101;
    /**
     * forget_phone, forget_sms_code_et, forget_get_sms_code_bt, new_password, new_password_again
     * and btn_save_two run consecutively from 0x7f0800ff to 0x7f080104.
     */
    public static final int forget_phone = 0x7f0800ff;
    public static final int forget_sms_code_et = 0x7f080100;
    public static final int four_text = 0x7f08018c;
    public static final int fresh = 0x7f0800f3;
    public static final int fresh_pb = 0x7f0800f4;
    public static final int get_sms_code_bt = 0x7f0801b3;
    /**
     * gridView (0x7f0801c6) and gridview (0x7f080002) are distinct fields, because Java
     * identifiers are case-sensitive. Mistyping the case selects the other value without any
     * compile error.
     */
    public static final int gridView = 0x7f0801c6;
    public static final int gridview = 0x7f080002;
    /**
     * Among the four pb constants, the wai values come first: gundong_pb_wai 0x7f08006e,
     * jingzhi_pb_wai 0x7f08006f, then gundong_pb_nei 0x7f080070 and jingzhi_pb_nei 0x7f080071.
     */
    public static final int gundong_pb_nei = 0x7f080070;
    public static final int gundong_pb_wai = 0x7f08006e;
    public static final int guzhang_device_name = 0x7f0801e0;
    public static final int guzhang_device_short_et = 0x7f080049;
    public static final int guzhang_mac_name = 0x7f0801e1;
    public static final int guzhang_people_address_et = 0x7f080048;
    public static final int guzhang_people_beizhu_et = 0x7f08010d;
    public static final int guzhang_people_decribe_et = 0x7f08004c;
    public static final int guzhang_people_decribe_short_et = 0x7f08004b;
    public static final int guzhang_people_message_et = 0x7f080051;
    /**
     * The guzhang_people form fields run from name 0x7f080046, phone 0x7f080047 and address
     * 0x7f080048, through the three guzhang image constants 0x7f08004e–0x7f080050, up to message
     * 0x7f080051. btn_save follows at 0x7f080052.
     */
    public static final int guzhang_people_name_et = 0x7f080046;
    public static final int guzhang_people_phone_et = 0x7f080047;
    public static final int guzhang_pinglun_et = 0x7f080112;
    public static final int guzhang_state = 0x7f08010c;
    public static final int guzhang_weixiushifu_et = 0x7f08010f;
    public static final int guzhangbaoxiu = 0x7f080105;
    public static final int hScrollView = 0x7f0801be;
    public static final int had_linked_iv = 0x7f08005f;
    public static final int had_match_iv = 0x7f080086;
    public static final int has_use_tv = 0x7f080072;
    public static final int hasuse_value_tv = 0x7f080073;
    public static final int header = 0x7f0801d1;
    public static final int holder = 0x7f0801cf;
    /**
     * horizontal_scroll is 0x7f080195, horizontal_scroll2 is 0x7f080190 and horizontal_scroll3 is
     * 0x7f080197, so the numeric suffix does not follow value order.
     */
    public static final int horizontal_scroll = 0x7f080195;
    public static final int horizontal_scroll2 = 0x7f080190;
    public static final int horizontal_scroll3 = 0x7f080197;
    public static final int hour = 0x7f0800d7;
    public static final int if_liandong_tbt = 0x7f080066;
    public static final int if_liandong_tbt_rel = 0x7f080064;
    public static final int imageRemoveBtn = 0x7f0801c3;
    /**
     * imageView through checkedImageView run consecutively from 0x7f0801c2 to 0x7f0801c9, with
     * gridView placed inside the run at 0x7f0801c6.
     */
    public static final int imageView = 0x7f0801c2;
    public static final int image_delete_rel = 0x7f080081;
    public static final int imagesLinearLayout = 0x7f0801bf;
    /**
     * Each indoor and outdoor block takes three values (pm label, plain label, pm value): indoor
     * at 0x7f08008f, 0x7f080090 and 0x7f080092, outdoor at 0x7f080093–0x7f080095. now_pm_tv fills
     * the gap at 0x7f080091.
     */
    public static final int indoor_pm_tv = 0x7f08008f;
    public static final int indoor_pm_value_tv = 0x7f080092;
    public static final int indoor_tv = 0x7f080090;
    public static final int input_linout = 0x7f0800f5;
    public static final int iv_add = 0x7f080109;
    public static final int iv_background = 0x7f080115;
    public static final int iv_device_rel = 0x7f080166;
    public static final int iv_image = 0x7f080116;
    public static final int iv_left = 0x7f0801cb;
    public static final int iv_menu = 0x7f080159;
    public static final int iv_middle = 0x7f0801cc;
    public static final int iv_return = 0x7f0801db;
    public static final int iv_return_main = 0x7f0801d2;
    public static final int iv_right = 0x7f0801cd;
    public static final int iv_userhead = 0x7f08014d;
    public static final int jifen_center_rel = 0x7f080151;
    public static final int jifen_share_iv = 0x7f08011c;
    public static final int jifen_shuoming_list = 0x7f080121;
    public static final int jifen_value = 0x7f08014f;
    public static final int jifenshuoming_id = 0x7f080126;
    public static final int jifenshuoming_value = 0x7f080127;
    /**
     * Each jifen id constant is immediately followed by its value constant: xiang
     * 0x7f080122/0x7f080123, zhi 0x7f080124/0x7f080125, shuoming 0x7f080126/0x7f080127.
     */
    public static final int jifenxiang_id = 0x7f080122;
    public static final int jifenxiang_value = 0x7f080123;
    public static final int jifenzhi_id = 0x7f080124;
    public static final int jifenzhi_value = 0x7f080125;
    public static final int jingzhi_pb_nei = 0x7f080071;
    public static final int jingzhi_pb_wai = 0x7f08006f;
    public static final int kefang_tv = 0x7f08002d;
    public static final int keting_tv = 0x7f08002e;
    public static final int kindli_reminder = 0x7f08011a;
    public static final int kwh_tv = 0x7f0801a7;
    public static final int launch_product_query = 0x7f08000e;
    public static final int liandong_tv = 0x7f080065;
    public static final int light_popup = 0x7f080128;
    public static final int lightpop_lv = 0x7f080129;
    public static final int line_one = 0x7f080192;
    public static final int line_two = 0x7f080193;
    public static final int line_view = 0x7f080044;
    public static final int list = 0x7f080045;
    public static final int ll = 0x7f080039;
    public static final int ll_add = 0x7f0800e4;
    public static final int ll_btn = 0x7f0800df;
    public static final int ll_real_time = 0x7f0800ec;
    public static final int ll_twenty_four = 0x7f0800ee;
    public static final int ll_week = 0x7f0800f0;
    public static final int logoImageView = 0x7f0801c7;
    public static final int lv_xin_iv = 0x7f080148;
    public static final int lv_xin_name = 0x7f080149;
    public static final int lv_xin_present = 0x7f08014a;
    public static final int lvxin_description = 0x7f080055;
    public static final int lvxin_sn_et = 0x7f080053;
    /**
     * actionbarLayout (0x7f0801b5) and mainRelLayout through atDescTextView
     * (0x7f0801b6–0x7f0801c1) form one consecutive block, though their names scatter across the
     * alphabet.
     */
    public static final int mainRelLayout = 0x7f0801b6;
    public static final int main_add_area = 0x7f08015a;
    public static final int main_view = 0x7f08015d;
    public static final int main_view_two = 0x7f080163;
    public static final int manualOnly = 0x7f080016;
    public static final int message_content_tv = 0x7f080168;
    public static final int message_list = 0x7f0800f8;
    public static final int message_number = 0x7f080154;
    public static final int message_time_tv = 0x7f080167;
    public static final int mianze_value_title_tv = 0x7f08016a;
    public static final int minute = 0x7f0800d8;
    public static final int mode_icon = 0x7f08006c;
    public static final int mode_name = 0x7f08006b;
    public static final int money_tv = 0x7f0801a6;
    public static final int month = 0x7f0800dc;
    public static final int month_map = 0x7f080196;
    public static final int nameTextView = 0x7f0801c8;
    public static final int name_tv = 0x7f08010a;
    public static final int new_message_rel = 0x7f080169;
    public static final int new_password = 0x7f080102;
    public static final int new_password_again = 0x7f080103;
    public static final int nike_arrow_iv = 0x7f0800c2;
    public static final int nike_name_et = 0x7f0800c1;
    public static final int no2_tv = 0x7f080186;
    public static final int now_pm_tv = 0x7f080091;
    public static final int now_time = 0x7f080178;
    public static final int o3_tv = 0x7f080183;
    public static final int occupation_arrow_iv = 0x7f08004a;
    public static final int occupation_et = 0x7f0800c6;
    public static final int off_line_tv = 0x7f08005d;
    public static final int official_password_et = 0x7f08016d;
    public static final int official_username_et = 0x7f08016c;
    public static final int official_website_account_iv = 0x7f080132;
    public static final int okImageView = 0x7f0801c5;
    public static final int onDown = 0x7f080021;
    public static final int onLongPress = 0x7f080022;
    public static final int onMove = 0x7f080023;
    public static final int one_line_tv = 0x7f080130;
    public static final int one_text = 0x7f08018f;
    public static final int open = 0x7f0800d9;
    public static final int outdoor_pm_tv = 0x7f080093;
    public static final int outdoor_pm_value_tv = 0x7f080095;
    public static final int outdoor_tv = 0x7f080094;
    public static final int paiming_value = 0x7f08011e;
    /**
     * The paizhao_fenxiang constants and pengyouquan_fenxiang_linout run from 0x7f080179 to
     * 0x7f08017d: type_linout, fanhui_rel, pengyouquan linout, gengduo_rel, gengduo_iv.
     */
    public static final int paizhao_fenxiang_fanhui_rel = 0x7f08017a;
    public static final int paizhao_fenxiang_gengduo_iv = 0x7f08017d;
    public static final int paizhao_fenxiang_gengduo_rel = 0x7f08017c;
    public static final int paizhao_fenxiang_type_linout = 0x7f080179;
    public static final int paizhao_result_iv = 0x7f080170;
    public static final int paizhao_result_iv_rel = 0x7f08016f;
    public static final int pass_tv = 0x7f0801d5;
    /**
     * For each shared target the rel value is one below its iv value: pengyouquan
     * 0x7f0800c9/0x7f0800ca, qq_kongjian 0x7f0800cb/0x7f0800cc, weibo 0x7f0800cd/0x7f0800ce,
     * weixin 0x7f0800cf/0x7f0800d0.
     */
    public static final int pengyouquan_fenxiang_linout = 0x7f08017b;
    public static final int pengyouquan_shared_iv = 0x7f0800ca;
    public static final int pengyouquan_shared_rel = 0x7f0800c9;
    public static final int pickers = 0x7f0800da;
    public static final int pm10_tv = 0x7f080181;
    public static final int pm25_tv = 0x7f080180;
    public static final int pm_25_now_tv = 0x7f080172;
    public static final int pm_25_tv = 0x7f080171;
    public static final int pm_25_value_tv = 0x7f080175;
    public static final int preview_view = 0x7f0800b5;
    /**
     * price_unit_5 is 0x7f0801ac, between price_unit_2 (0x7f0801ab) and price_unit_3 (0x7f0801ad).
     * Computing an id from the suffix digit would return the wrong constant.
     */
    public static final int price_unit_1 = 0x7f0801aa;
    public static final int price_unit_2 = 0x7f0801ab;
    public static final int price_unit_3 = 0x7f0801ad;
    public static final int price_unit_4 = 0x7f0801ae;
    public static final int price_unit_5 = 0x7f0801ac;
    public static final int progress_bar = 0x7f08003e;
    public static final int pullDownFromTop = 0x7f080017;
    public static final int pullFromEnd = 0x7f080018;
    public static final int pullFromStart = 0x7f080019;
    public static final int pullUpFromBottom = 0x7f08001a;
    /**
     * pull_to_refresh_text (0x7f08019b) is valued below pull_to_refresh_sub_text (0x7f08019c),
     * even though sub_text sorts first by name.
     */
    public static final int pull_to_refresh_image = 0x7f080199;
    public static final int pull_to_refresh_progress = 0x7f08019a;
    public static final int pull_to_refresh_sub_text = 0x7f08019c;
    public static final int pull_to_refresh_text = 0x7f08019b;
    public static final int pwd = 0x7f0801d6;
    public static final int qiandao_bt = 0x7f080150;
    public static final int qita_tv = 0x7f080033;
    /**
     * The account icon constants run from official_website_account_iv 0x7f080132 through qq,
     * wechat and weibo to 0x7f080135.
     */
    public static final int qq_account_iv = 0x7f080133;
    public static final int qq_kongjian_shared_iv = 0x7f0800cc;
    public static final int qq_kongjian_shared_rel = 0x7f0800cb;
    public static final int quit = 0x7f08000f;
    public static final int rGroup = 0x7f0800c3;
    public static final int radioGroup = 0x7f080041;
    /**
     * rGroup (0x7f0800c3) is directly followed by rb_man and rb_women (0x7f0800c4, 0x7f0800c5),
     * and radioGroup (0x7f080041) by rb_on and rb_off (0x7f080042, 0x7f080043).
     */
    public static final int rb_man = 0x7f0800c4;
    public static final int rb_off = 0x7f080043;
    public static final int rb_on = 0x7f080042;
    public static final int rb_women = 0x7f0800c5;
    public static final int real_time_power = 0x7f08019f;
    public static final int real_time_tv = 0x7f0800ed;
    public static final int realtime_map = 0x7f080188;
    public static final int ref_macaddress_tv = 0x7f08005e;
    public static final int replay_tv = 0x7f0800fd;
    public static final int reply_rl = 0x7f0800fc;
    public static final int reply_time_tv = 0x7f0800fe;
    public static final int restart_preview = 0x7f080010;
    public static final int restore_device = 0x7f08011b;
    public static final int return_scan_result = 0x7f080011;
    public static final int rf_drag_handle = 0x7f080006;
    public static final int rl = 0x7f0801ca;
    public static final int rl_about = 0x7f080157;
    public static final int rl_messages = 0x7f080153;
    public static final int rl_wait_search = 0x7f0801d9;
    public static final int rl_wait_search_top = 0x7f0801da;
    /**
     * rl_wifi_settings starts the consecutive block 0x7f0801d0–0x7f0801dd, which also holds
     * header, the ssid and pass fields, showPwd, connect, the rl_wait_search pair, iv_return,
     * search_ing_tv and six_point_iv.
     */
    public static final int rl_wifi_settings = 0x7f0801d0;
    public static final int rotate = 0x7f08001c;
    public static final int scan_code_iv = 0x7f080054;
    public static final int scrollview = 0x7f080004;
    public static final int search_book_contents_failed = 0x7f080012;
    public static final int search_book_contents_succeeded = 0x7f080013;
    public static final int search_ing_tv = 0x7f0801dc;
    public static final int second_guzhang_iv = 0x7f08004f;
    public static final int second_lvxin_add = 0x7f080141;
    public static final int second_lvxin_icon = 0x7f08013d;
    public static final int second_lvxin_linout = 0x7f08013c;
    public static final int second_lvxin_linout_add = 0x7f080140;
    public static final int second_lvxin_name = 0x7f08013e;
    public static final int second_lvxin_present = 0x7f08013f;
    public static final int sent_bt = 0x7f0800f7;
    public static final int servers = 0x7f08003d;
    public static final int set_id_linout = 0x7f080040;
    public static final int set_iv = 0x7f080062;
    public static final int shiyongzhinan = 0x7f080108;
    public static final int showPwd = 0x7f0801d7;
    public static final int shufang_tv = 0x7f08002f;
    /**
     * sigh_up_phone, sigh_up_password, sigh_up_password_again, sms_code_et, get_sms_code_bt and
     * btn_signup run consecutively from 0x7f0801af to 0x7f0801b4.
     */
    public static final int sigh_up_password = 0x7f0801b0;
    public static final int sigh_up_password_again = 0x7f0801b1;
    public static final int sigh_up_phone = 0x7f0801af;
    public static final int six_point_iv = 0x7f0801dd;
    public static final int six_text = 0x7f08018a;
    public static final int sliding_panel_layout = 0x7f08014b;
    public static final int sms_code_et = 0x7f0801b2;
    public static final int so2_tv = 0x7f080184;
    public static final int ssid = 0x7f0801d4;
    public static final int ssid_tv = 0x7f0801d3;
    public static final int state_tv = 0x7f08010b;
    public static final int state_tv_rel = 0x7f080110;
    public static final int status_view = 0x7f0800b7;
    public static final int strokeRipple = 0x7f08001e;
    public static final int system_guzhang_name = 0x7f0801e3;
    public static final int take_photo_linout = 0x7f0800b4;
    public static final int take_picture_share_iv = 0x7f08008a;
    public static final int tel_name = 0x7f080029;
    public static final int telecontrol_ev = 0x7f080117;
    public static final int telecontrol_iv = 0x7f080118;
    public static final int temperature_tv = 0x7f08008c;
    public static final int textCounterTextView = 0x7f0801bd;
    public static final int textEditText = 0x7f0801bb;
    public static final int the_box_name = 0x7f080176;
    public static final int third_guzhang_iv = 0x7f080050;
    public static final int third_lvxin_add = 0x7f080147;
    public static final int third_lvxin_icon = 0x7f080143;
    public static final int third_lvxin_name = 0x7f080144;
    public static final int third_lvxin_present = 0x7f080145;
    /**
     * The third group mixes prefixes: three_lvxin_linout (0x7f080142) and three_lvxin_linout_add
     * (0x7f080146) alongside third_lvxin_icon, name, present and add. Code must use each spelling
     * as written.
     */
    public static final int three_lvxin_linout = 0x7f080142;
    public static final int three_lvxin_linout_add = 0x7f080146;
    public static final int three_text = 0x7f08018d;
    public static final int threefivetwo_icon_iv = 0x7f08012a;
    public static final int threefivetwo_icon_tv = 0x7f08012b;
    public static final int tijiaopinglun_rel = 0x7f080113;
    public static final int tijiaopinglun_tv = 0x7f080114;
    public static final int time_danwei_tv = 0x7f080074;
    public static final int time_tv = 0x7f0800fb;
    /**
     * title (0x7f0800ea), title_layout (0x7f0800e8) and titleLayout (0x7f0801b7) are three
     * distinct constants. title_layout and titleLayout differ only by the underscore and capital
     * letter.
     */
    public static final int title = 0x7f0800ea;
    public static final int titleEditText = 0x7f0801b8;
    public static final int titleLayout = 0x7f0801b7;
    public static final int title_center_tv = 0x7f08003c;
    public static final int title_layout = 0x7f0800e8;
    public static final int today_map = 0x7f080194;
    /**
     * top_area is 0x7f080024 and top_area1 is 0x7f08003b. The trailing 1 marks a separate
     * constant, not the next value.
     */
    public static final int top_area = 0x7f080024;
    public static final int top_area1 = 0x7f08003b;
    public static final int top_rel = 0x7f0800c7;
    public static final int trouble_sales_rel = 0x7f080155;
    public static final int tv_after = 0x7f0800d2;
    /**
     * The count-down and plain hour and minute constants alternate: tv_count_down_hour 0x7f0800d3,
     * tv_hour 0x7f0800d4, tv_count_down_minute 0x7f0800d5, tv_minute 0x7f0800d6, with tv_after at
     * 0x7f0800d2 before them.
     */
    public static final int tv_count_down_hour = 0x7f0800d3;
    public static final int tv_count_down_minute = 0x7f0800d5;
    public static final int tv_electric_current_title = 0x7f0801a0;
    public static final int tv_email = 0x7f08014e;
    public static final int tv_forget_password = 0x7f08012f;
    public static final int tv_hour = 0x7f0800d4;
    public static final int tv_minute = 0x7f0800d6;
    public static final int tv_real_time_power_title = 0x7f08019d;
    public static final int tv_signup = 0x7f080131;
    public static final int tv_start_time = 0x7f08007f;
    public static final int tv_stop_time = 0x7f080080;
    public static final int tv_voltage_title = 0x7f0801a3;
    public static final int twenty_four_tv = 0x7f0800ef;
    public static final int two_text = 0x7f08018e;
    public static final int unit_current = 0x7f0801a1;
    public static final int unit_real_time_power = 0x7f08019e;
    public static final int unit_voltage = 0x7f0801a4;
    public static final int user_center_rel = 0x7f080152;
    public static final int user_iv = 0x7f0800be;
    public static final int username_tv = 0x7f0800bf;
    public static final int view_content = 0x7f0801ce;
    public static final int view_line = 0x7f080057;
    public static final int view_line_one = 0x7f08017f;
    public static final int view_line_three = 0x7f080185;
    public static final int view_line_two = 0x7f080182;
    public static final int viewfinder_view = 0x7f0800b6;
    public static final int viewpager = 0x7f080038;
    public static final int voltage = 0x7f0801a5;
    public static final int vp_display2 = 0x7f0800f2;
    public static final int webview = 0x7f080003;
    public static final int wechat_account_iv = 0x7f080134;
    public static final int week_tv = 0x7f0800f1;
    public static final int weibo_account_iv = 0x7f080135;
    public static final int weibo_shared_iv = 0x7f0800ce;
    public static final int weibo_shared_rel = 0x7f0800cd;
    public static final int weixin_shared_iv = 0x7f0800d0;
    public static final int weixin_shared_rel = 0x7f0800cf;
    public static final int weixiushifu_rel = 0x7f08010e;
    public static final int welcome_img = 0x7f080037;
    /**
     * The wenxin and confirm constants interleave: wenxin_tv 0x7f0801e5, wenxin_one_tv 0x7f0801e6,
     * confirm_one 0x7f0801e7, wenxin_two_tv 0x7f0801e8, confirm_two 0x7f0801e9.
     */
    public static final int wenxin_one_tv = 0x7f0801e6;
    public static final int wenxin_tv = 0x7f0801e5;
    public static final int wenxin_two_tv = 0x7f0801e8;
    public static final int where_aircleaner_tv = 0x7f08005a;
    public static final int white_view = 0x7f080120;
    public static final int win_percent_tv = 0x7f080096;
    /**
     * wv (0x7f08003f) and webview (0x7f080003) are unrelated values, so code reading one gets
     * nothing tied to the other.
     */
    public static final int wv = 0x7f08003f;
    public static final int xishoujian_tv = 0x7f080031;
    /**
     * year, month, day and date_picker run from 0x7f0800db to 0x7f0800de, directly after hour,
     * minute, open and pickers at 0x7f0800d7–0x7f0800da.
     */
    public static final int year = 0x7f0800db;
    public static final int yonghufankui = 0x7f080107;
    public static final int zaixianzixun = 0x7f080106;
    /**
     * zhuwo_tv (0x7f08002b) begins nine consecutive _tv constants ending with qita_tv at
     * 0x7f080033: zhuwo, ciwo, kefang, keting, shufang, canting, xishoujian, chufang, qita.
     */
    public static final int zhuwo_tv = 0x7f08002b;
    /**
     * Declared last by name, yet its value 0x7f08011d sits in the middle of the range, between
     * jifen_share_iv 0x7f08011c and paiming_value 0x7f08011e.
     */
    public static final int zongjifen_value = 0x7f08011d;
}
