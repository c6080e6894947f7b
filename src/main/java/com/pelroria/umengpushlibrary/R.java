package com.pelroria.umengpushlibrary;

public final class R {

    public static final class color {
        public static final int colorAccent = 2131034155;

        public static final int colorPrimary = 2131034156;

        public static final int colorPrimaryDark = 2131034157;

        public static final int emui_color_gray_1 = 2131034172;

        public static final int emui_color_gray_10 = 2131034173;

        public static final int emui_color_gray_7 = 2131034174;

        public static final int upsdk_blue_text_007dff = 2131034303;

        public static final int upsdk_category_button_select_pressed = 2131034304;

        public static final int upsdk_white = 2131034305;
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131099737;

        public static final int emui_master_subtitle = 2131099738;

        public static final int margin_l = 2131099747;

        public static final int margin_m = 2131099748;

        public static final int margin_xs = 2131099749;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165280;

        public static final int ic_launcher_foreground = 2131165281;

        public static final int stat_sys_third_app_notify = 2131165483;

        public static final int upsdk_btn_emphasis_normal_layer = 2131165510;

        public static final int upsdk_cancel_bg = 2131165511;

        public static final int upsdk_cancel_normal = 2131165512;

        public static final int upsdk_cancel_pressed_bg = 2131165513;

        public static final int upsdk_third_download_bg = 2131165514;

        public static final int upsdk_update_all_button = 2131165515;
    }

    public static final class id {
        public static final int action = 2131230721;

        public static final int allsize_textview = 2131230744;

        public static final int appsize_textview = 2131230750;

        public static final int big_pic = 2131230763;

        public static final int cancel_bg = 2131230777;

        public static final int cancel_imageview = 2131230778;

        public static final int content_layout = 2131230809;

        public static final int content_textview = 2131230816;

        public static final int divider = 2131230833;

        public static final int download_info_progress = 2131230834;

        public static final int hms_message_text = 2131230862;

        public static final int hms_progress_bar = 2131230863;

        public static final int hms_progress_text = 2131230864;

        public static final int icon = 2131230871;

        public static final int line1 = 2131230986;

        public static final int line3 = 2131230987;

        public static final int linear_buttons = 2131230988;

        public static final int linear_icons = 2131230989;

        public static final int name_layout = 2131231022;

        public static final int name_textview = 2131231023;

        public static final int notification_bar_image = 2131231040;

        public static final int notification_large_icon1 = 2131231041;

        public static final int notification_large_icon2 = 2131231042;

        public static final int notification_text = 2131231045;

        public static final int notification_title = 2131231046;

        public static final int push_big_bigtext_defaultView = 2131231082;

        public static final int push_big_bigview_defaultView = 2131231083;

        public static final int push_big_defaultView = 2131231084;

        public static final int push_big_notification = 2131231085;

        public static final int push_big_notification_content = 2131231086;

        public static final int push_big_notification_date = 2131231087;

        public static final int push_big_notification_icon = 2131231088;

        public static final int push_big_notification_icon2 = 2131231089;

        public static final int push_big_notification_title = 2131231090;

        public static final int push_big_pic_default_Content = 2131231091;

        public static final int push_big_text_notification_area = 2131231092;

        public static final int push_pure_bigview_banner = 2131231093;

        public static final int push_pure_bigview_expanded = 2131231094;

        public static final int right_btn = 2131231111;

        public static final int scroll_layout = 2131231125;

        public static final int size_layout = 2131231149;

        public static final int small_btn = 2131231150;

        public static final int smallicon = 2131231151;

        public static final int status_bar_latest_event_content = 2131231159;

        public static final int text = 2131231168;

        public static final int third_app_dl_progress_text = 2131231173;

        public static final int third_app_dl_progressbar = 2131231174;

        public static final int third_app_warn_text = 2131231175;

        public static final int title = 2131231180;

        public static final int upush_notification1 = 2131231226;

        public static final int upush_notification2 = 2131231227;

        public static final int version_layout = 2131231233;

        public static final int version_textview = 2131231234;
    }

    public static final class layout {
        public static final int activity_library_push;

        public static final int hms_download_progress = 2131361827;

        public static final int hwpush_buttons_layout = 2131361830;

        public static final int hwpush_icons_layout = 2131361831;

        public static final int hwpush_layout2 = 2131361832;

        public static final int hwpush_layout4 = 2131361833;

        public static final int hwpush_layout7 = 2131361834;

        public static final int hwpush_layout8 = 2131361835;

        public static final int push_expandable_big_image_notification = 2131361933;

        public static final int push_expandable_big_text_notification = 2131361934;

        public static final int push_pure_pic_notification = 2131361935;

        public static final int upsdk_app_dl_progress_dialog = 2131361944;

        public static final int upsdk_ota_update_view = 2131361945;

        public static final int upush_bar_image_notification = 2131361946;

        public static final int upush_notification = 2131361947;

        static {
            activity_library_push = 2131361819;
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131427336;

        public static final int ic_launcher_round = 2131427337;
    }

    public static final class string {
        public static final int PUSH_LIBRARY_HUAWEI_PUSH_APPID_KEY;

        public static final int PUSH_LIBRARY_VIVO_PUSH_APPID_KEY;

        public static final int PUSH_LIBRARY_VIVO_PUSH_APPKEY_KEY;

        public static final int UMENG_PUSH_CONFIG_FILE_PATH;

        public static final int hms_abort = 2131558508;

        public static final int hms_abort_message = 2131558509;

        public static final int hms_bindfaildlg_message = 2131558510;

        public static final int hms_bindfaildlg_title = 2131558511;

        public static final int hms_cancel = 2131558512;

        public static final int hms_check_failure = 2131558513;

        public static final int hms_check_no_update = 2131558514;

        public static final int hms_checking = 2131558515;

        public static final int hms_confirm = 2131558516;

        public static final int hms_download_failure = 2131558517;

        public static final int hms_download_no_space = 2131558518;

        public static final int hms_download_retry = 2131558519;

        public static final int hms_downloading = 2131558520;

        public static final int hms_downloading_loading = 2131558521;

        public static final int hms_downloading_new = 2131558522;

        public static final int hms_gamebox_name = 2131558523;

        public static final int hms_install = 2131558524;

        public static final int hms_install_message = 2131558525;

        public static final int hms_push_channel = 2131558526;

        public static final int hms_retry = 2131558527;

        public static final int hms_update = 2131558528;

        public static final int hms_update_message = 2131558529;

        public static final int hms_update_message_new = 2131558530;

        public static final int hms_update_title = 2131558531;

        public static final int upsdk_app_dl_installing = 2131558710;

        public static final int upsdk_app_download_info_new = 2131558711;

        public static final int upsdk_app_size = 2131558712;

        public static final int upsdk_app_version = 2131558713;

        public static final int upsdk_cancel = 2131558714;

        public static final int upsdk_checking_update_prompt = 2131558715;

        public static final int upsdk_choice_update = 2131558716;

        public static final int upsdk_connect_server_fail_prompt_toast = 2131558717;

        public static final int upsdk_detail = 2131558718;

        public static final int upsdk_getting_message_fail_prompt_toast = 2131558719;

        public static final int upsdk_install = 2131558720;

        public static final int upsdk_no_available_network_prompt_toast = 2131558721;

        public static final int upsdk_ota_app_name = 2131558722;

        public static final int upsdk_ota_cancel = 2131558723;

        public static final int upsdk_ota_force_cancel_new = 2131558724;

        public static final int upsdk_ota_notify_updatebtn = 2131558725;

        public static final int upsdk_ota_title = 2131558726;

        public static final int upsdk_storage_utils = 2131558727;

        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131558728;

        public static final int upsdk_third_app_dl_install_failed = 2131558729;

        public static final int upsdk_third_app_dl_sure_cancel_download = 2131558730;

        public static final int upsdk_update_check_no_new_version = 2131558731;

        public static final int upsdk_updating = 2131558732;

        static {
            PUSH_LIBRARY_HUAWEI_PUSH_APPID_KEY = 2131558425;
            PUSH_LIBRARY_VIVO_PUSH_APPID_KEY = 2131558426;
            PUSH_LIBRARY_VIVO_PUSH_APPKEY_KEY = 2131558427;
            UMENG_PUSH_CONFIG_FILE_PATH = 2131558436;
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131624369;
    }
}
