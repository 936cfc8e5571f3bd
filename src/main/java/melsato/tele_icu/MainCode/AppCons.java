package melsato.tele_icu.MainCode;

import android.content.Intent;

import java.util.Timer;

/**
 * App-wide constants (preference keys, broadcast actions, screen titles, monitor setting options,
 * buffer sizes) and a few pieces of shared state, next to AppVars. Like AppVars, nothing here is
 * synchronized.
 */
public class AppCons {

    //***********************************************************************************************
    // Keys in "clarity_preferences" (read and written through SessionManagment)

    public static final String MINUTE_LEFT_SERVER = "minute_left_server";
    public static final String HOURS_LEFT_SERVER = "hours_left_server";
    public static final String DAYS_LEFT_SERVER = "days_left_server";

    public static final String MINUTE_LEFT_LOCAL = "minute_left_local";
    public static final String HOURS_LEFT_LOCAL = "hours_left_local";
    public static final String SECOND_LEFT_LOCAL = "second_left_local";
    public static final String DAYS_LEFT_LOCAL = "days_left_local";
    public static final String DAYS_TEMP = "days_temp";

    public static final String OFF_DAYS = "off_days";
    public static final String OFF_HOURS = "off_hours";
    public static final String OFF_MINUTS = "off_minuts";

    public static final String GET_LATITUDE = "current_latitude";
    public static final String GET_LONGITUDE = "current_longitude";
    public static final String GET_CURRENT_COUNTRY = "current_country";
    public static final String GET_CURRENT_STATE = "current_state";
    public static final String GET_CURRENT_CITY = "current_city";
    public static final String GET_CURRENT_PINCODE = "current_pincode";
    public static final String GET_CURRENT_ADDRESS = "current_address";
    public static final String GET_POSITION = "country_position";
    public static final String GET_STATE_POS = "state_position";
    public static final String GET_CITY_POS = "city_position";

    public static final String IS_PACK_EXPIRE_SESSION = "is_pack_expire";
    public static final String IS_KYC_SESSION = "is_kyc";
    public static final String IS_USER_BLOCK_SESSION = "is_user_block";
    public static final String ISNETWORKWORKING = "is_network_working";

    public static final String IS_DEVICE_REGISTER = "is_device_register";
    public static final String DEVICE_NUMBER = "device_number";
    public static final String DEVICE_NAME_BL = "device_name_bl";
    public static final String DEVICE_SERIAL_BL = "device_serial_bl";

    public static final String _REGISTER_MOBILE_VERIFIED = "register_mobile_verified";
    public static final String _REGISTER_DEVICE = "register_device";
    public static final String _REGISTER_MOBILE_NUMBER = "register_mobile_number";
    public static final String _REGISTER_USER = "register_user";
    public static final String CANCEL_OTP = "cancel_otp";

    public static final String GET_CURRENT_USER = "current_user";
    public static final String GET_CURRENT_EMAIL = "current_email";
    public static final String GET_BOOLEAN_CHECK = "boolean_check";
    public static final String GET_MEGNIFIER_VALUE = "magnifier_value";

    /**
     * Key of the selected device name, both in clarity_preferences and in LoginDeviceFragment's
     * arguments.
     */
    public static final String SELECTED_DEVICE = "selected_device";

    // The attendant keys are the literals SessionManagment's setters write.
    public static final String ATTEND_IMAGE = "imgurl";
    public static final String ATTEND_USER_NAME = "attended";
    public static final String ATTEND_MOBILE_NAME = "mobile";

    // The patient keys are the pref_pt_* keys that NewMonitorUI and PResolver use directly.
    public static final String PT_HOSP_NAME = "pref_hsp_name";
    public static final String PT_NAME = "pref_pt_name";
    public static final String PT_ID = "pref_pt_id";
    public static final String PT_AGE = "pref_pt_age";
    public static final String PT_SEX = "pref_pt_sex";
    public static final String PT_BED = "pref_pt_bed";
    /** Path of the active patient's data folder, read from ActivePatient.dat. */
    public static final String PREF_PT_PATH = "pref_pt_path";

    public static final String SELECTED_PT_PATH = "selected_pt_path";
    public static final String SELECTED_PT_NAME = "selected_pt_name";
    public static final String SELECTED_PT_ID = "selected_pt_id";

    public static final String FOUND_RECOBRO_NAME = "found_recobro_name";
    public static final String FOUND_DEVICE_SERIAL = "found_device_serial";
    public static final String LOGIN_RECOBRO_ADDRESS = "login_recobro_address";
    public static final String LOGIN_RECOBRO_NAME = "login_recobro_name";
    public static final String LOGIN_RECOBRO_POSITION = "login_recobro_position";
    public static final String BL_AVAILABLE = "bl_available_size";
    public static final String BL_PAIRED = "bl_paired_size";

    public static final String CUFF_TYPE_NAME = "nibp_cuff_type_name";
    public static final String AUTO_TIME_NAME = "nibp_auto_time_name";
    public static final String NIBP_AUTO_MODE = "nibp_auto_mode";

    public static final String PDF_PATH_CREATE = "pdf_path_create";
    public static final String PDF_PATH_CREATE_SECOND = "pdf_path_create_second";
    public static final String PDF_PATH_VIEWER = "pdf_path_viewer";
    public static final String PORTTRAIT_MODE = "portrait_mode";
    public static final String LANDSCAPE_MODE = "landscape_mode";
    public static final String HR_TREND_VAL_CHECK = "hr_trend_val_check";
    public static final String TREND_TOTAL_PAGE = "trend_total_page";

    // ST ECG and ECG PDF keys
    public static final String ST_AUTO_GENRATE_FILE = "st_auto_generate_file";
    public static final String ST_ECG_FOR_PDF = "st_ecg_for_pdf";
    public static final String ECG_LEAD_3EN = "ecg_lead_3_enabled";
    public static final String GET_ECG_SAMPLE_TIME_IN_SECOND = "ecg_sample_time_second";
    public static final String GET_ECG_SAMPLE_TIME_IN_MINUTE = "ecg_sample_time_minute";
    public static final String GET_ECG_SAMPLE_TIME_IN_HOUR = "ecg_sample_time_hour";
    public static final String ST_LEVEL_POS = "st_level_position";
    public static final String ST_MAGNIF_POS = "st_magnifier_position";
    public static final String ST_ECG_SEED_VALUE = "st_ecg_seed_value";
    public static final String ST_ECG_APMT_POS = "st_ecg_amplitude_position";
    public static final String ST_ECG_AMPT_VALUE = "st_ecg_amplitude_value";
    public static final String ST1_LEAD_VALUE = "st1_lead_value";
    public static final String ST1_LEAD_VALUE_POS = "st1_lead_value_position";
    public static final String ST2_LEAD_VALUE = "st2_lead_value";
    public static final String ST2_LEAD_VALUE_POS = "st2_lead_value_position";
    public static final String ST3_LEAD_VALUE = "st3_lead_value";
    public static final String ST3_LEAD_VALUE_POS = "st3_lead_value_position";
    public static final String ST_ECG_PDF_POSITION = "st_ecg_pdf_position";
    public static final String ST_LIMITS_STATUS = "st_limits_status";
    public static final String ST_ECG_UPPER_LIMIT = "st_ecg_upper_limit";
    public static final String ST_ECG_LOWER_LIMIT = "st_ecg_lower_limit";
    public static final String ST_TIME_TEMP = "st_time_temp";
    public static final String POST_J_POST_NUMBER = "post_j_point_number";
    public static final String ST_ISO_PT_NUMBER = "st_iso_point_number";
    public static final String ST_ISO_POINTS = "st_iso_points";
    public static final String ST_PJP_POINTS = "st_pjp_points";
    public static final String ST_ECG_PDF_DATE = "st_ecg_pdf_date";
    public static final String ST_ECG_PDF_MONTH = "st_ecg_pdf_month";
    public static final String ST_ECG_PDF_YEAR = "st_ecg_pdf_year";
    public static final String ST_ECG_PDF_SECOND = "st_ecg_pdf_second";
    public static final String ST_ECG_PDF_MINUTES = "st_ecg_pdf_minutes";
    public static final String ST_ECG_PDF_HOURS = "st_ecg_pdf_hours";
    public static final String ST_PER_HOUR_ECG_FILE = "st_per_hour_ecg_file";
    public static final String ST_PER_ECG_FILE_COPY_COUNTER = "st_per_ecg_file_copy_counter";
    public static final String ST_ECG_GET_FILE_PATH = "st_ecg_get_file_path";

    //***********************************************************************************************
    // Broadcast actions

    /**
     * Action of the "start live streaming" request that opens the live dialog in NewMonitorUI.
     * SessionManagment also uses it as the preference key of the viewer list size.
     */
    public static final String LIVE_STREAMING_ON = "live_streaming_on";

    // The app sends these two itself (NewMonitorUI.checkBatteryStatus), so they are app actions,
    // not the protected system battery broadcasts.
    public static final String ACTION_BATTERY_LOW = "bcr_battery_low";
    public static final String ACTION_BATTERY_CHARGING_STATUS = "bcr_battery_charging_status";

    public static final String BATTERY_INFO_REAL_TIME = Intent.ACTION_BATTERY_CHANGED;
    public static final String ACTION_POWER_CONNECTED = Intent.ACTION_POWER_CONNECTED;
    public static final String ACTION_POWER_DISCONNECTED = Intent.ACTION_POWER_DISCONNECTED;
    public static final String ACTION_BATTERY_OK = Intent.ACTION_BATTERY_OKAY;

    /** Phone battery level (EXTRA_LEVEL, 0-100) at or below which the phone counts as low. */
    public static final int BATTERY_LOW_ERROR = 15;

    //***********************************************************************************************
    // Screen titles

    public static final String HOME = "Home";
    public static final String ABOUT_APP = "About";
    public static final String LOCAL_CMS = "Local CMS";
    public static final String ORDER_HISTORY = "Order History";
    public static final String MANAGE_USER = "Manage Users";
    public static final String ONLINE_PACKAGE = "Online Package";
    public static final String ONLINE_PORTAL = "Online Portal";
    public static final String ADDON_APP_USERS = "Add-on App Users";

    /** Delay in ms before a spotlight tour starts. */
    public static final long DILAY_TIME = 400;

    //***********************************************************************************************
    // FCM legacy HTTP endpoint and its authorization header value (placeholder)

    public static final String URL = "https://fcm.googleapis.com/fcm/send";
    public static final String FCM_AUTH_KEY = "key=YOUR_FCM_SERVER_KEY";

    //***********************************************************************************************
    // Monitor setting options. Each name array is shown in a settings spinner and its *_VAL array
    // holds the value stored in monitor_setting_preferences and sent to the monitor.

    /** ecg_key1: 0 is a 3-lead cable (one channel), 1 a 5-lead cable (seven leads). */
    public static final String[] ECG_LEADS = {"3 Lead", "5 Lead"};
    public static final int[] ECG_LEADS_VAL = {0, 1};

    /** ecg_key0, sent in bits 2-3 of the ECG command. */
    public static final String[] ECG_FILTER = {"Monitor", "Diagnostic", "Surgery"};
    public static final int[] ECG_FILTER_VAL = {0, 1, 2};

    /** ecg_key14: 5-lead rhythm lead, sent in bits 0-1 of the ECG command. */
    public static final String[] ECG_RHYTHM_CON = {"I", "II", "III", "V"};
    public static final int[] ECG_RHYTHM_VAL = {0, 1, 2, 3};

    /** ecg_key15 (stored as the position): 3-lead lead, sent in bits 0-1 of the ECG command. */
    public static final String[] ECG_3L_LEAD_SELECTOR = {"I", "II", "III"};
    public static final int[] ECG_3L_LEAD_SELECTOR_VAL = {0, 1, 2};

    /** ecg_key4, as PResolver.setRecobroHrSrc reads it. */
    public static final String[] HR_SOURCE = {"Auto", "ECG", "IBP", "SpO2", "NIBP"};
    public static final int[] HR_SOURCE_VAL = {0, 1, 2, 3, 4};

    /** nibp_key2: the low two bits are the cuff type sent to the monitor. */
    public static final String[] CUFF_TYPES = {"Neonate", "Pediatric", "Adult"};
    public static final int[] CUFF_TYPES_VAL = {0, 1, 2};

    /** nibp_key3: auto measurement interval in ms, 0 for manual. */
    public static final String[] AUTO_TIME = {"Manual", "2 min", "15 min", "30 min", "60 min", "120 min"};
    public static final long[] AUTO_TIME_VAL = {0, 120000, 900000, 1800000, 3600000, 7200000};

    /** spo2_key4: 1 sets the neonate bit (0x10) of the SpO2 command. */
    public static final String[] SPO2_PATIENT = {"Adult", "Neonate"};
    public static final int[] SPO2_PATIENT_VAL = {0, 1};

    /** spo2_key5: SpO2 averaging time in seconds. */
    public static final String[] RESPONSE_TIME = {"2 sec", "4 sec", "6 sec", "8 sec", "10 sec", "12 sec", "14 sec", "16 sec"};
    public static final int[] RESPONSE_TIME_VAL = {2, 4, 6, 8, 10, 12, 14, 16};

    /** co2_key1: apnea delay in seconds. */
    public static final String[] CO2_APNEA_ARRAY = {"10 sec", "15 sec", "20 sec", "25 sec", "30 sec", "35 sec", "40 sec"};
    public static final int[] CO2_APNEA_ARRAY_VAL = {10, 15, 20, 25, 30, 35, 40};

    /**
     * IBP labels, indexed by position (ibp1_key1 / ibp2_key1). At most four characters each, as
     * PT_INFO keeps four bytes per label.
     */
    public static final String[] IBP_LBL_ARRAY = {"ART", "PA", "CVP", "RAP", "LAP", "ICP", "P1", "P2"};
    public static final int[] IBP_LBL_ARRAY_VAL = {0, 1, 2, 3, 4, 5, 6, 7};

    /** temp_key2: 0 Celsius, 1 Fahrenheit. */
    public static final String[] TEMP_UNITS = {"\u2103", "\u2109"};
    public static final int[] TEMP_UNITS_VAL = {0, 1};

    //***********************************************************************************************
    // Sizes

    /** Samples in one averaged ST complex, per lead (7 leads x 2 bytes x 160 = the 2240-byte ST block). */
    public static final int AVG_COMP_SIZE = 160;
    /** Bytes per ECG sample in the PDF record: 7 leads x 2 bytes. */
    public static final int ECG_PER_SAMPLE_PF = 14;
    /** ECG samples kept per NIBP-triggered PDF record. */
    public static final int POINTER_PF = 1840;
    /** ECG part of a PDF record; with the 2288-byte header and ST block a record is 28048 bytes. */
    public static final int ECG_BUFFER_SIZE_PF = POINTER_PF * ECG_PER_SAMPLE_PF;
    /** Bytes per record in nbp.dat. */
    public static final int NIBP_PDF_PACKET_SIZE = 33;

    /** Twelve empty wave error texts, one per wave. */
    public static final String[] DEFAULT_WAVE_ERROR = {"", "", "", "", "", "", "", "", "", "", "", ""};

    //***********************************************************************************************
    // Shared state

    /** Parameter boxes on screen: 9 or 7, set from AppVars.UI_TYPE. */
    public static int TOTAL_PARA = 7;

    // Alarm bits sent as bytes 40-42 of PARA_INFO.
    public static int alarmFlag1 = 0;
    public static int alarmFlag2 = 0;
    public static int alarmFlag3 = 0;

    /** ECG parameter bytes collected per cycle, indexed by step (0-27). */
    public static final int[] ECG_DataIn = new int[28];
    public static final byte[] NibpPdfBuff = new byte[NIBP_PDF_PACKET_SIZE];

    /** PtLogs.dat record: 8 fields of 100 bytes. */
    public static final byte[] PtLogStr = new byte[800];
    public static final byte[] ActivePtLogStr = new byte[800];

    // Folders of the current patient's trend, PDF and ST ECG files.
    public static String trendPath = "";
    public static String trendPdfDataPath = "";
    public static String trendStEcgPath = "";
    public static String trendStEcgDataPath = "";

    public static int co2_apnea_time_index;
    /** Flag byte of the CO2 command: bit 0 zero calibration (one frame only), bit 1 standby. */
    public static int co2txFlag = 0;

    public static int PACEMAKER_DRAW = 0;
    public static int BREATH_DRAW = 0;
    public static int timerForEcg = 0;
    public static boolean isECG3Lead = false;
    public static boolean onScrollWorking = false;
    /** When true, the ECG strip and ST complexes around each NIBP reading go to ecgAllData.dat. */
    public static boolean isEcgPdfRun = true;
    public static long fileWrNibp = 0L;

    /** Live frames go to the uploader while this equals SEND_TO_TGT_ON. */
    public static int SEND_TO_TGT_FLAG = -1;
    public static int SEND_TO_TGT_ON = -1;

    public static boolean newDevicePaired = false;
    public static boolean isHomeCareRun = false;
    public static int secondForHash = 0;
    public static boolean isHoursCom = false;

    public static boolean isMobileBatteryLow = false;
    public static boolean CHECK_ACKNOWLEDGE = false;
    public static boolean CHECK_ATTENDED_DATA = false;

    // Phone location, as found by NewMonitorUI.
    public static String ULATITUDE = "";
    public static String ULONGITUDE = "";
    public static String UCOUNTRY = "";
    public static boolean CHECK_LATLONG_AVAILABLE = false;
    public static String GET_PHONE_CODE = "";

    /** Cancelled on logout. */
    public static Timer timer;
}
