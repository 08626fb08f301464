package com.valletix.namibox.common;

/**
 * Resource ids of the common library under the names its classes use; each field is the id of
 * the same name in {@link R}.
 */
public final class AppResource {
    public static final class anim {
        public static final int photo_close_exit = R.anim.photo_close_exit;
    }

    public static final class color {
        public static final int progress_button_bg_color = R.color.progress_button_bg_color;
        public static final int progress_button_progress_color = R.color.progress_button_progress_color;
        public static final int progress_button_text_color = R.color.progress_button_text_color;
    }

    public static final class dimen {
        public static final int progress_button_radius = R.dimen.progress_button_radius;
        public static final int progress_button_text_size = R.dimen.progress_button_text_size;
    }

    public static final class id {
        public static final int action_download = R.id.action_download;
        public static final int action_origin = R.id.action_origin;
        public static final int action_share = R.id.action_share;
        public static final int back_btn = R.id.back_btn;
        public static final int message = R.id.message;
        public static final int page_number = R.id.page_number;
        public static final int photo_view = R.id.photo_view;
        public static final int progress = R.id.progress;
        public static final int progress_number = R.id.progress_number;
        public static final int progress_percent = R.id.progress_percent;
        public static final int read_menu_brightness = R.id.read_menu_brightness;
        public static final int read_menu_catalog = R.id.read_menu_catalog;
        public static final int read_menu_continue = R.id.read_menu_continue;
        public static final int retry_btn = R.id.retry_btn;
        public static final int tab_item_text = R.id.tab_item_text;
        public static final int tab_item_tips = R.id.tab_item_tips;
        public static final int tab_item_tips_number = R.id.tab_item_tips_number;
        public static final int video_fragment = R.id.video_fragment;
        public static final int video_layout = R.id.video_layout;
        public static final int view_pager = R.id.view_pager;
        public static final int webview_layout = R.id.webview_layout;
    }

    public static final class layout {
        public static final int activity_photo_view = R.layout.activity_photo_view;
        public static final int activity_video_webview = R.layout.activity_video_webview;
        public static final int alert_dialog_progress = R.layout.alert_dialog_progress;
        public static final int layout_photo_view = R.layout.layout_photo_view;
        public static final int layout_tab_item = R.layout.layout_tab_item;
        public static final int progress_dialog = R.layout.progress_dialog;
    }

    public static final class string {
        public static final int app_download_error = R.string.app_download_error;
        public static final int app_downloading = R.string.app_downloading;
        public static final int download_fail = R.string.download_fail;
        public static final int download_success = R.string.download_success;
        public static final int error_network = R.string.error_network;
        public static final int jump_page_number_text = R.string.jump_page_number_text;
        public static final int loading = R.string.loading;
        public static final int photo_view_fail = R.string.photo_view_fail;
        public static final int volume_tips = R.string.volume_tips;
    }

    public static final class Drawables {
        public static final int ic_default_share_icon = R.drawable.ic_default_share_icon;
        public static final int ic_notification_default = R.drawable.ic_notification_default;
    }

    public static final class Ids {
        public static final int audio_mode = R.id.audio_mode;
        public static final int audio_next = R.id.audio_next;
        public static final int audio_playpause = R.id.audio_playpause;
        public static final int audio_previous = R.id.audio_previous;
    }
}
