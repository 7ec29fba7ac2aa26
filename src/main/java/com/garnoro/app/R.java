package com.garnoro.app;

public final class R {

    public static final class color {
        public static int amber = 2131099675;
        public static int amber_dark = 2131099676;
        public static int amber_glow = 2131099677;
        public static int amber_light = 2131099678;
        public static int black = 2131099685;
        public static int white = 2131100447;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_download = 2131230965;
        public static int ic_instagram = 2131230966;
        public static int ic_launcher_background = 2131230968;
        public static int ic_launcher_foreground = 2131230969;
        public static int ic_logo = 2131230970;
        public static int ic_luncher = 2131230971;
        public static int ic_music_note = 2131230979;
        public static int ic_telegram = 2131230981;
        public static int ic_whatsapp = 2131230982;
        public static int ic_youtube = 2131230983;

        private drawable() {
        }
    }

    public static final class font {
        public static int yekan = 2131296257;

        private font() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher_new = 2131689472;
        public static int ic_launcher_round_new = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about_contact = 2131886107;
        public static int about_description = 2131886108;
        public static int about_developer = 2131886109;
        public static int about_follow = 2131886110;
        public static int about_made_for = 2131886111;
        public static int about_tagline = 2131886112;
        public static int about_version = 2131886113;
        public static int album_download_zip = 2131886114;
        public static int album_no_tracks = 2131886115;
        public static int album_tracks_title = 2131886116;
        public static int albums_empty = 2131886117;
        public static int albums_title = 2131886118;
        public static int albums_tracks = 2131886119;
        public static int all_songs_count = 2131886120;
        public static int all_songs_empty = 2131886121;
        public static int all_songs_title = 2131886122;
        public static int app_description = 2131886124;
        public static int app_name = 2131886125;
        public static int artist_end_of_list = 2131886127;
        public static int artist_no_song = 2131886128;
        public static int artist_stats_albums = 2131886129;
        public static int artist_stats_songs = 2131886130;
        public static int artist_stats_videos = 2131886131;
        public static int artists_empty = 2131886132;
        public static int artists_loading_more = 2131886133;
        public static int artists_no_result = 2131886134;
        public static int artists_search = 2131886135;
        public static int artists_search_clear = 2131886136;
        public static int artists_search_hint = 2131886137;
        public static int artists_song_count = 2131886138;
        public static int artists_songs_count = 2131886139;
        public static int artists_title = 2131886140;
        public static int artists_total_count = 2131886141;
        public static int base_url = 2131886142;
        public static int categories_empty = 2131886156;
        public static int categories_songs = 2131886157;
        public static int categories_title = 2131886158;
        public static int category_empty = 2131886159;
        public static int category_songs_title = 2131886160;
        public static int comments_add_email = 2131886167;
        public static int comments_comment_hint = 2131886168;
        public static int comments_email_hint = 2131886169;
        public static int comments_empty = 2131886170;
        public static int comments_hide_email = 2131886171;
        public static int comments_like = 2131886172;
        public static int comments_name_hint = 2131886173;
        public static int comments_send = 2131886174;
        public static int comments_title = 2131886175;
        public static int developer = 2131886197;
        public static int download_status_completed = 2131886198;
        public static int download_status_downloading = 2131886199;
        public static int download_status_failed = 2131886200;
        public static int download_status_file_exists = 2131886201;
        public static int download_status_network_error = 2131886202;
        public static int download_status_open_folder = 2131886203;
        public static int download_status_permission_error = 2131886204;
        public static int download_status_started = 2131886205;
        public static int downloads_delete = 2131886206;
        public static int downloads_empty = 2131886207;
        public static int downloads_empty_hint = 2131886208;
        public static int downloads_permission_button = 2131886209;
        public static int downloads_permission_hint = 2131886210;
        public static int downloads_permission_title = 2131886211;
        public static int downloads_title = 2131886212;
        public static int favorites_delete_all = 2131886288;
        public static int favorites_empty = 2131886289;
        public static int favorites_empty_hint = 2131886290;
        public static int favorites_remove = 2131886291;
        public static int favorites_title = 2131886292;
        public static int gcm_defaultSenderId = 2131886294;
        public static int google_api_key = 2131886295;
        public static int google_app_id = 2131886296;
        public static int google_crash_reporting_api_key = 2131886297;
        public static int google_storage_bucket = 2131886298;
        public static int history_clear = 2131886300;
        public static int history_empty = 2131886301;
        public static int history_empty_hint = 2131886302;
        public static int history_remove = 2131886303;
        public static int history_title = 2131886304;
        public static int home_album_not_found = 2131886305;
        public static int home_albums = 2131886306;
        public static int home_artist_not_found = 2131886307;
        public static int home_artists = 2131886308;
        public static int home_categories = 2131886309;
        public static int home_category_not_found = 2131886310;
        public static int home_error = 2131886311;
        public static int home_featured = 2131886312;
        public static int home_new_songs = 2131886313;
        public static int home_no_song = 2131886314;
        public static int home_retry = 2131886315;
        public static int home_see_all = 2131886316;
        public static int home_slider_empty = 2131886317;
        public static int home_song_unit = 2131886318;
        public static int home_title = 2131886319;
        public static int home_track_unit = 2131886320;
        public static int menu_about = 2131886426;
        public static int menu_artists = 2131886427;
        public static int menu_categories = 2131886428;
        public static int menu_downloads = 2131886429;
        public static int menu_favorites = 2131886430;
        public static int menu_history = 2131886431;
        public static int menu_home = 2131886432;
        public static int menu_search = 2131886433;
        public static int menu_settings = 2131886434;
        public static int page_no_content = 2131886499;
        public static int player_album_tracks = 2131886505;
        public static int player_back = 2131886506;
        public static int player_copy_lyrics = 2131886507;
        public static int player_copy_success = 2131886508;
        public static int player_cover = 2131886509;
        public static int player_download = 2131886510;
        public static int player_download_complete = 2131886511;
        public static int player_download_error = 2131886512;
        public static int player_favorite_add = 2131886513;
        public static int player_favorite_remove = 2131886514;
        public static int player_like = 2131886515;
        public static int player_lyrics = 2131886516;
        public static int player_next = 2131886517;
        public static int player_no_lyrics = 2131886518;
        public static int player_other_songs = 2131886519;
        public static int player_pause = 2131886520;
        public static int player_play = 2131886521;
        public static int player_play_track = 2131886522;
        public static int player_playing = 2131886523;
        public static int player_previous = 2131886524;
        public static int player_see_all = 2131886525;
        public static int player_share = 2131886526;
        public static int player_share_lyrics = 2131886527;
        public static int player_title = 2131886528;
        public static int privacy_policy_content = 2131886529;
        public static int privacy_policy_title = 2131886530;
        public static int project_id = 2131886531;
        public static int search_clear = 2131886534;
        public static int search_empty_hint = 2131886535;
        public static int search_error = 2131886536;
        public static int search_hint = 2131886537;
        public static int search_no_result = 2131886539;
        public static int search_play = 2131886540;
        public static int search_title = 2131886541;
        public static int settings_about = 2131886546;
        public static int settings_app_version = 2131886547;
        public static int settings_appearance = 2131886548;
        public static int settings_auto_download = 2131886549;
        public static int settings_auto_download_always = 2131886550;
        public static int settings_auto_download_dialog_title = 2131886551;
        public static int settings_auto_download_off = 2131886552;
        public static int settings_auto_download_wifi = 2131886553;
        public static int settings_auto_play_next = 2131886554;
        public static int settings_check_update = 2131886555;
        public static int settings_clear_cache = 2131886556;
        public static int settings_close = 2131886557;
        public static int settings_download = 2131886558;
        public static int settings_download_quality = 2131886559;
        public static int settings_font_size = 2131886560;
        public static int settings_font_size_dialog_title = 2131886561;
        public static int settings_font_size_extra_large = 2131886562;
        public static int settings_font_size_large = 2131886563;
        public static int settings_font_size_medium = 2131886564;
        public static int settings_font_size_small = 2131886565;
        public static int settings_glass_effect = 2131886566;
        public static int settings_language = 2131886567;
        public static int settings_notification_download = 2131886568;
        public static int settings_notification_new_song = 2131886569;
        public static int settings_notification_playback = 2131886570;
        public static int settings_notifications = 2131886571;
        public static int settings_playback = 2131886572;
        public static int settings_playback_quality = 2131886573;
        public static int settings_privacy_policy = 2131886574;
        public static int settings_quality_dialog_title = 2131886575;
        public static int settings_quality_high = 2131886576;
        public static int settings_quality_low = 2131886577;
        public static int settings_quality_medium = 2131886578;
        public static int settings_rate_app = 2131886579;
        public static int settings_report_bug = 2131886580;
        public static int settings_show_lyrics = 2131886581;
        public static int settings_storage_permission = 2131886582;
        public static int settings_storage_permission_disabled = 2131886583;
        public static int settings_storage_permission_enabled = 2131886584;
        public static int settings_storage_size = 2131886585;
        public static int settings_theme = 2131886586;
        public static int settings_theme_dark = 2131886587;
        public static int settings_theme_dialog_title = 2131886588;
        public static int settings_theme_light = 2131886589;
        public static int settings_theme_system = 2131886590;
        public static int settings_title = 2131886591;
        public static int settings_update = 2131886592;
        public static int settings_update_available = 2131886593;
        public static int settings_update_changelog = 2131886594;
        public static int settings_update_dialog_title = 2131886595;
        public static int settings_update_download = 2131886596;
        public static int settings_update_error = 2131886597;
        public static int settings_update_force = 2131886598;
        public static int settings_update_later = 2131886599;
        public static int settings_update_loading = 2131886600;
        public static int settings_update_size = 2131886601;
        public static int settings_update_uptodate = 2131886602;
        public static int settings_update_version = 2131886603;
        public static int settings_website = 2131886604;
        public static int stat_downloads = 2131886607;
        public static int stat_likes = 2131886608;
        public static int stat_views = 2131886609;
        public static int video_back = 2131886619;
        public static int video_comments = 2131886620;
        public static int video_comments_placeholder = 2131886621;
        public static int video_download_audio = 2131886622;
        public static int video_download_title = 2131886623;
        public static int video_download_video = 2131886624;
        public static int video_downloading = 2131886625;
        public static int video_error_title = 2131886626;
        public static int video_error_unknown = 2131886627;
        public static int video_likes = 2131886628;
        public static int video_not_available = 2131886629;
        public static int video_other_videos = 2131886630;
        public static int video_save = 2131886631;
        public static int video_share = 2131886632;
        public static int video_views = 2131886633;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GarnoRo = 2131952203;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;

        private xml() {
        }
    }

    private R() {
    }
}
