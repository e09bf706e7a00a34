package com.norbeza.api;

public final class R {

    private R() { }

    public static final class drawable {

        public static final int alerticon;
        public static final int app_icon;
        public static final int warningicon;
        public static final int volume_level_0;
        public static final int volume_level_1;
        public static final int volume_level_2;
        public static final int volume_level_3;
        public static final int volume_level_4;
        public static final int volume_level_5;
        public static final int volume_level_6;
        public static final int volume_level_7;

        static {
            alerticon = 2131230810;
            app_icon = 2131230811;
            volume_level_0 = 2131231103;
            volume_level_1 = 2131231104;
            volume_level_2 = 2131231105;
            volume_level_3 = 2131231106;
            volume_level_4 = 2131231107;
            volume_level_5 = 2131231108;
            volume_level_6 = 2131231109;
            volume_level_7 = 2131231110;
            warningicon = 2131231111;
        }

        private drawable() { }
    }

    public static final class string {


        public static final int app_name = 2131624007;
        public static final int alert_app_out_of_date = 2131623999;
        public static final int app_out_of_date = 2131624008;
        public static final int app_smart_connect;
        public static final int app_smart_connect_running;
        public static final int captivate_song_1 = 2131624036;
        public static final int captivate_song_2 = 2131624037;
        public static final int captivate_song_3 = 2131624038;
        public static final int captivate_song_4 = 2131624039;
        public static final int captivate_song_5 = 2131624040;
        public static final int soother_song_1 = 2131624613;
        public static final int soother_song_2 = 2131624614;
        public static final int soother_song_3 = 2131624615;
        public static final int soother_song_4 = 2131624616;
        public static final int soother_song_5 = 2131624617;
        public static final int current_firmware_bank = 2131624097;
        public static final int classical_one = 2131624066;
        public static final int classical_two = 2131624068;
        public static final int classical_three = 2131624067;
        public static final int classical_four = 2131624065;
        public static final int classical_five = 2131624064;
        public static final int lullaby_one = 2131624361;
        public static final int lullaby_two = 2131624363;
        public static final int lullaby_three = 2131624362;
        public static final int lullaby_four = 2131624360;
        public static final int lullaby_five = 2131624359;
        public static final int ambient_one = 2131624003;
        public static final int ambient_two = 2131624005;
        public static final int ambient_three = 2131624004;
        public static final int ambient_four = 2131624002;
        public static final int ambient_five = 2131624001;
        public static final int bt_turned_off = 2131624026;
        public static final int file_transfer_current_firmware_version = 2131624234;
        public static final int file_transfer_new_firmware_version = 2131624237;
        public static final int ble_not_supported = 2131624013;
        public static final int bluetooth_not_functioning = 2131624014;
        public static final int bt_reset_request = 2131624025;
        public static final int cancel_firmware = 2131624035;
        public static final int connected = 2131624093;
        public static final int connecting = 2131624094;
        public static final int disconnecting = 2131624223;
        public static final int disconnected_by_pairing = 2131624222;
        public static final int done_sending_firmware = 2131624224;
        public static final int file_transfer_estimated_time_remaining;
        public static final int file_transfer_estimated_time_remaining_default;
        public static final int file_transfer_processing = 2131624238;
        public static final int file_transfer_sending_percent;
        public static final int file_transfer_sending_percent_default = 2131624241;
        public static final int file_transfer_complete = 2131624233;
        public static final int file_transfer_retry_message = 2131624239;
        public static final int ready_to_connect = 2131624486;
        public static final int firetv_not_supported = 2131624244;
        public static final int peripheral_not_in_pairing_mode = 2131624456;
        public static final int finding_swing = 2131624242;
        public static final int firmware = 2131624245;
        public static final int not_connected = 2131624402;
        public static final int firmware_completion_status_success;
        public static final int firmware_completion_status_failure;
        public static final int firmware_completion_status_disconnected = 2131624248;
        public static final int firmware_completion_status_ble_failure = 2131624247;
        public static final int firmware_update = 2131624253;
        public static final int turned_off;
        public static final int turned_off_or_asleep;
        public static final int fw_json_download_error = 2131624285;
        public static final int fw_image_download_error = 2131624283;
        public static final int fw_image_prepare_error = 2131624284;
        public static final int fw_check_availability_error = 2131624282;
        public static final int update_firmware = 2131624649;
        public static final int library_init_error = 2131624322;
        public static final int logger = 2131624341;
        public static final int low_battery_lockout = 2131624358;
        public static final int notification_low_battery_level = 2131624405;
        public static final int notification_low_battery_lockout = 2131624406;
        public static final int one_hour = 2131624432;
        public static final int ten_min = 2131624625;
        public static final int timer_off = 2131624633;
        public static final int other_master_connected = 2131624434;
        public static final int other_master_upgrading_firmware = 2131624435;
        public static final int out_of_range_for_connecting = 2131624436;
        public static final int twenty_min = 2131624643;
        public static final int thirty_min = 2131624630;
        public static final int one_min = 2131624433;
        public static final int two_hours = 2131624644;
        public static final int four_hours = 2131624281;
        public static final int five_hours = 2131624271;
        public static final int six_hours = 2131624560;
        public static final int eight_hours = 2131624225;
        public static final int twenty_five_hours = 2131624642;
        public static final int thirteen_hours = 2131624629;
        public static final int out_of_range_for_pairing = 2131624437;
        public static final int total_transfer_time;
        public static final int transfer_minutes;
        public static final int transfer_seconds;
        public static final int transfer_rate;
        public static final int alert_excessive_conn_failures = 2131624000;
        public static final int device_support = 2131624193;
        public static final int notification_speed_expiring = 2131624415;
        public static final int notification_vibration_expiring = 2131624417;
        public static final int notification_music_expiring = 2131624409;
        public static final int notification_mobile_expiring = 2131624407;
        public static final int notification_going_to_sleep = 2131624404;
        public static final int notification_sfx_expiring = 2131624414;
        public static final int notification_white_noise_expiring = 2131624418;
        public static final int notification_projector_expiring = 2131624413;
        public static final int notification_mobile_motion_expiring = 2131624408;
        public static final int notification_star_projection_expiring = 2131624416;
        public static final int notification_animal_projection_expiring = 2131624403;
        public static final int notification_night_light_expiring = 2131624410;
        public static final int notification_noise_detected = 2131624411;
        public static final int notification_noise_detected_continuously = 2131624412;
        public static final int model_unknown;
        public static final int reset = 2131624491;
        public static final int sc_swing = 2131624511;
        public static final int sc_seahorse = 2131624508;
        public static final int sc_cycle = 2131624500;
        public static final int sc_swing_baby = 2131624512;
        public static final int sc_lamp_soother = 2131624502;
        public static final int sc_mobile_baby = 2131624505;
        public static final int sc_soother = 2131624510;
        public static final int sc_mobile_audio = 2131624504;
        public static final int sc_mobile = 2131624503;
        public static final int sc_sleeper = 2131624509;
        public static final int sc_revolve_swing = 2131624507;
        public static final int sc_deluxe_sleeper = 2131624501;
        public static final int sc_bassinet = 2131624499;
        public static final int sc_mobile_seahorse = 2131624506;
        public static final int start_update_firmware = 2131624623;
        public static final int utils_unknown;
        public static final int utils_disconnected;
        public static final int utils_disconnecting;
        public static final int utils_connecting;
        public static final int utils_connected;
        public static final int fw_manager_no_update = 2131624288;
        public static final int fw_manager_update_available = 2131624289;
        public static final int fw_manager_app_update_available = 2131624286;
        public static final int fw_manager_busy = 2131624287;

        static {
            app_smart_connect = 2131624009;
            app_smart_connect_running = 2131624010;
            file_transfer_estimated_time_remaining = 2131624235;
            file_transfer_estimated_time_remaining_default = 2131624236;
            file_transfer_sending_percent = 2131624240;
            firmware_completion_status_failure = 2131624249;
            firmware_completion_status_success = 2131624250;
            model_unknown = 2131624377;
            total_transfer_time = 2131624635;
            transfer_minutes = 2131624636;
            transfer_rate = 2131624637;
            transfer_seconds = 2131624638;
            turned_off = 2131624640;
            turned_off_or_asleep = 2131624641;
            utils_connected = 2131624652;
            utils_connecting = 2131624653;
            utils_disconnected = 2131624654;
            utils_disconnecting = 2131624655;
            utils_unknown = 2131624656;
        }

        private string() { }

    }

}
