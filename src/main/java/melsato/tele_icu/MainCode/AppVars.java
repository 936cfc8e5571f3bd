/*
 * Holds the monitoring app's process-wide state as public static fields: connection and streaming
 * flags, login and subscription strings, settings arrays with their slot index constants, FIFO
 * arrays with write, read and due counters, trend and ST-ECG buffers, and report label text.
 * Static initializers run once, in textual order, when the class is first used. Fields computed
 * from other fields therefore take whatever those fields hold at that moment. The index constants
 * of each settings group fit the fixed length of its array, and the TOTAL_ counts match those
 * lengths. Three ReentrantLocks are the only synchronization here, and no field is volatile.
 */
package melsato.tele_icu.MainCode;

import android.content.res.Resources;
import android.media.MediaPlayer;

import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.ModelPatterns.ModelMsg;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every field except mAutoIncrement and mAutoDecrement at the end is static, so there is one copy
 * of each value per process for as long as the class stays loaded. No instance is needed to read
 * or write them.
 */
public class AppVars {
    /**
     * Starts at -1 rather than 0, so a first assignment of any non-negative value can be told
     * apart from the initial state.
     */
    public static int SCREEN = -1;
    /**
     * Equals the declared length of TEMP_ST_ECG_SETTINGS and TEMP_ST_ECG_SETTINGS_POS below, both
     * created with 3 entries.
     */
    public static final int TOTAL_ST_ECG = 3;

    public static String mobNumber;
    /**
     * Length of Fifo below. The BT and trend FIFO sizes further down are separate constants that
     * share the value 2048, so changing this one resizes only Fifo.
     */
    public static final int FIFO_SIZE = 2048;

    /**
     * Slot indices for TEMP_SETTINGS and TEMP_SETTINGS_POS, both 11 long. The names run from 0 to
     * 10 with no gaps or repeats, so TOTAL_TEMP_SETTINGS is the highest index plus one.
     */
    public static final int TEMP_SETS_T1_MOD = 0;
    public static final int TEMP_SETS_T2_MOD = 1;

    public static final int TEMP_SETS_T_UNIT = 2;

    public static final int TEMP_SETS_T1_CAL = 3;
    public static final int TEMP_SETS_T2_CAL = 4;

    public static final int TEMP_SETS_T1_UL = 5;
    public static final int TEMP_SETS_T1_LL = 6;

    /**
     * In the T1 pair the upper limit (5) comes before the lower (6), but the T2 pair puts the
     * lower limit at 7 and the upper at 8. A T2 slot therefore cannot be found by adding one fixed
     * offset to its T1 counterpart: 5 + 3 gives T2_UL, while 6 + 1 gives T2_LL.
     */
    public static final int TEMP_SETS_T2_UL = 8;
    public static final int TEMP_SETS_T2_LL = 7;

    public static final int TEMP_SETS_T1_ALARM  = 9;
    public static final int TEMP_SETS_T2_ALARM = 10;

    /**
     * Kept equal to the declared length of TEMP_SETTINGS and TEMP_SETTINGS_POS (11), so a loop
     * bounded by this count over either array visits every slot exactly once.
     */
    public static final int TOTAL_TEMP_SETTINGS  = 11;


    public static int err;
    public static int err1;




    public static int STREAM_FLAG = 0;

    public static double temp;
    public static int p=0;

    public static boolean NEW_ADV_MSG = false;

    public static int SCREEN_STATUS;



    /**
     * Two-state alarm values; any int other than 0 or 1 matches neither constant.
     */
    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;

    public static int TEMP_UNITS_PREV;

    public static boolean onStartBluthName=false;
    public static boolean isDataAval = false;
    public static int checkBlueToothData = 0;
    public static boolean reconnectingBlueTooth =false;
    public static  boolean isDataNotAval = true;

    public static boolean checkBlutoothAvailabilty = false;

    public static int maxDrawX = 0;
    public static int minDrawX = 0;
    public static int maxDrawXsecnd = 0;
    public static int minDrawXsecnd = 0;


    public static boolean IS_MONITORING = false;
    public static boolean blErrorNewMon = false;
    public static boolean blrecomeNewMon = false;
    public static boolean isRunnableBtRun = false;
    public static boolean isStartDataLoseRun = false;
    public static String SERIAL_NUM = "";

    /**
     * Write, read and due counters for BTFifo, all starting at 0. They are independent fields, not
     * bound to that array's length of 2048, so any bound or wrap must be applied where they are
     * advanced.
     */
    public static int BTFifoWrite = 0;
    public static int BTFifoRead = 0;
    public static int BTFifoDue = 0;


    public static int  COMMAND_STATUS;


    public static int SERVER_STATUS = -1;

    public static String LOCAL_CMS_ENABLE = "";

    public static String APP_VALIDITY = "";
    public static boolean IS_AGREE_TC = false;

    //Sets menu Parameters
    public static final int TOTAL_SPO2_SETTINGS = 6;
    public static final int TOTAL_ECG_SETTINGS = 17;

    /**
     * Has no initializer, so it is null until a list is assigned. Unlike msgList, calling size()
     * or iterating it before then throws NullPointerException.
     */
    public static ArrayList<ModelMonitor> MONITOR_LIST;

    /**
     * Count of CO2 slots, equal to the length of CO2_SETTINGS. The CO2_SETS_ indices below cover 0
     * to 12 exactly once each.
     */
    public static final int TOTAL_CO2_SETTINGS = 13;

    public static final int CO2_SETS_MOD = 0;
    public static final int CO2_SETS_APNEA = 1;
    public static final int CO2_SETS_FILL_WAVE = 2;
    public static final int CO2_SETS_ETCO2_UL = 3;
    public static final int CO2_SETS_ETCO2_LL = 4;
    public static final int CO2_SETS_ICO2_UL = 5;
    public static final int CO2_SETS_ICO2_LL = 6;
    public static final int CO2_SETS_RESP_UL = 7;
    public static final int CO2_SETS_RESP_LL = 8;
    public static final int CO2_SETS_ETCO2_ALARM = 9;
    public static final int CO2_SETS_ICO2_ALARM = 10;
    public static final int CO2_SETS_RESP_ALARM = 11;
    /**
     * Highest CO2 slot; with TOTAL_CO2_SETTINGS at 13 it is the last valid index of CO2_SETTINGS.
     */
    public static final int CO2_SETS_MOD_OFF = 12;



    //***********************************************************************************************************************************
    //All settings Arrays
    public static final int [] LIST_FIFO = new int[80];
    /**
     * final fixes only the array reference; elements stay writable. Lengths are set here, so each
     * SETTINGS array must keep the size its index names expect: NIBP 10, SPO2 6, ECG 17, IBP 11,
     * TEMP 11, CO2 13.
     */
    public static final int [] NIBP_SETTINGS = new int[10];
    public static final int [] SPO2_SETTINGS = new int[6];
    public static final int [] ECG_SETTINGS = new int[17];
    public static final int [] IBP1_SETTINGS = new int[11];
    public static final int [] IBP2_SETTINGS = new int[11];
    /**
     * Temperature settings are kept as doubles, unlike the other int settings arrays.
     * TEMP_SETTINGS_POS holds int entries under the same 11 indices.
     */
    public static final double [] TEMP_SETTINGS = new double[11];
    public static final int [] TEMP_SETTINGS_POS = new int[11];
    public static final int [] TEMP_ST_ECG_SETTINGS = new int[3];
    public static final int [] TEMP_ST_ECG_SETTINGS_POS = new int[3];
    public static final int [] CO2_SETTINGS = new int[13];


    //***********************************************************************************************************************************


    public static byte [] PT_INFO = new byte[100];
    /**
     * PT_INFO and PARA_INFO are non-final 100-byte arrays, so either field can later be pointed at
     * a new array of a different length.
     */
    public static byte [] PARA_INFO = new byte[100];

    /**
     * Static locks shared by the whole process. Since no field in this class is volatile, a write
     * by one thread is guaranteed visible to another only across synchronization such as these
     * locks. A holder must call unlock() once for every lock(), because ReentrantLock counts
     * nested acquisitions by the same thread.
     */
    public static ReentrantLock operationLock= new ReentrantLock();
    public static ReentrantLock operationLockUDP= new ReentrantLock();
    /**
     * Sized by FIFO_SIZE, so valid positions are 0 to 2047. FifoWrite, FifoRead and FifoDue all
     * begin at 0.
     */
    public static int [] Fifo = new int[FIFO_SIZE];
    public static int FifoWrite = 0;
    public static int FifoRead = 0;
    public static int FifoDue = 0;

    public static int PRE_NET_STATUS;

    public static boolean NewData = false;

    public static int [] textValArr = new int[80];
    public static int [] paraValArr = new int[56];
    /**
     * Given the literal length 2048 rather than BT_FIFO_SIZE, which has the same value, so
     * changing BT_FIFO_SIZE alone does not resize this array.
     */
    public static int [] BTFifo = new int[2048];

    public static int FVSource = 0;





    public static int EcgModuleType;

    //Recobro mode
    public static boolean isRecobro = false;



    /**
     * PAID_AMOUNT, MOB_VERIFIED, tokenId, userId, DeviceSerial and the CURRENT_ strings have no
     * initializer and start as null, while most strings here start empty. Calling equals or length
     * on them before assignment throws NullPointerException.
     */
    public static String PAID_AMOUNT;
    public static String PRODUCT_TYPE = "";


    public static boolean BLE_ACTIVATE;
    public static String BT_WRITE_MESSAGE_MODE = "";
    public static String BT_ON_OFF = "";
    public static String CMS_MOBILE = "";
    public static String CONNECTED_DEVICE_MAC = "";
    public static String CONNECTED_DEVICE_NAME = "";
    public static String RECENTLY_CONNECTED_DEVICE = "";
    public static String CONNECTION_STATUS = "";
    /**
     * Fixed message texts. As final String constants they are compiled into every class that
     * references them, so changing one requires recompiling those classes.
     */
    public static final String CONNECTING = "Connecting....";
    public static final String LOADING = "Loading....";
    public static final String NOT_DETECT_BLTH = "Bluetooth Adapter not found";
    public static final String ON_BLUETOOTH = "Turn On Bluetooth to see available devices";
    public static final String INTERNETISSUE = "Check Internet Connection, Retry";

    public static final String SLOW_INTERNET = "Slow Internet Connection";
    public static final String PLEASE_WAIT = "Please Wait";
    public static final String PAYMENT_PORTAL = "Payment Portal";
    public static String SELECTED_DEVICE_NAME_D = "";
    /**
     * Both selection positions start at -1, a value no 0-based position can take.
     */
    public static int SELECTED_DEVICE_POSITION = -1;
    public static String SELECTED_IP_ADDRESS = "";
    public static String SELECTED_PORT = "";
    public static String SELECTED_PAIRED_DEVICE_NAME = "";
    public static String SELECTED_PAIRED_DEVICE_MAC = "";
    public static int SELECTED_PAIRED_DEVICE_POSITION = -1;

    public static final String SHARED_PREF = "ah_firebase";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String TOPIC_GLOBAL = "global";

    /**
     * Standard MIME type for multipart form bodies.
     */
    public static final String MULTIPART_TYPE = "multipart/form-data";

    public static String USER_UID = "";
    public static String USER_MOB = "";
    public static String USER_LOGIN_TYPE = "";
    public static String MOB_VERIFIED;

    public static String CMS_ID = "";
    public static String ADV_MSG_ID = "";
    public static String ADV_MESSAGE = "";
    public static String FOCUS_PARA = "";
    public static String SEX_SETS = "";

    public static String SERVER_MSG = "";


    public static boolean IS_SUCCESS;
    public static String tokenId;
    public static final String TOKEN_NOTIFICATION = "tokenidnotification";
    public static String userId;

    /**
     * Created eagerly as an empty ArrayList, so it can be iterated at once. ArrayList is not
     * synchronized, so access from several threads needs outside locking.
     */
    public static ArrayList<ModelMsg> msgList = new ArrayList<>();

    public static int PARA_INDEX_SETS = -1;

    public static int CHECK_PT_INFO = 0;

    public static String SELECTED_TARGET_ID = "";
    /**
     * Third process-wide lock, distinct from operationLock and operationLockUDP. Holding one does
     * not exclude a holder of the others.
     */
    public static ReentrantLock BtOperationLock = new ReentrantLock();


    public static int BT_PACKET_TYPE = -1;


    public static boolean isNibpProcessing = false;
    public static boolean isNibpStatMode = false;


    public static boolean isSPO2Present = false;


    public static int NiBpParaTimeOutCnt = 0;



    public static boolean isResolving = false;

    //Recobro Settings and Status
    public static int RECOBRO_HR_SRC;
    public static int RECOBRO_POWER_STAT;
    public static int RECOBRO_RESP_FILL_WAVE;
    public static int RECOBRO_ECG_TACHY;
    public static int RECOBRO_ECG_BRADY;
    public static int RECOBRO_ECG_ASYS;
    public static int RECOBRO_ECG_IB;
    public static int RECOBRO_ECG_NOTCH;
    public static int RECOBRO_ECG_PM;

    public static String PT_AGE = "";
    public static String PT_AGE_DMY = "";

    //RECOBRO STATUS CHECK
    public static boolean SOCKET_CONNECTED =  false;


    public static String SOCKET_PACKET_LOSE = "packate_lose";
    public static boolean IS_PACKATE_LOSE = false;



    public static boolean isSocketConnected = false;

    public static String ADV_MSG_SENT_TIME = "";
    public static String ADV_MSG_SENDER_NAME = "";
    /**
     * Declared as a boxed Boolean, so it can be set to null. Unboxing a null value in a condition
     * throws NullPointerException, which cannot happen with the primitive boolean fields here.
     */
    public static  Boolean CAN_RECONNECT = true;

    //For USer  registration and mobile verification
    public static String PREF_USER_MOB_CC = "";

    public static String OTP = "";
    public static int GET_OTP;
    public static String AID = "";     // Agent ID

    //For application type
    public static String IS_HOME_CARE = "N";

    public static boolean isDataAvailable = false;

    public static int ALARM_SOUND = 1;



    public static  String NET_AMOUNT = "";
    public static String TIME_SLOT = "";
    public static String TIME_VAL = "";
    public static String MONITOR_STRING = "";
    public static String ORDER_ID = "";
    public static String NXT_DUE_DATE = "";




    public static String APP_USERS = "";
    public static String APP_EXISTING_USERS = "";


    public static String MONITOR_SLOT = "monitor_slot";           // count of actives monitor's
    public static String MONITOR_VAL = "monitor_val";             // value of id of currently active monitor
    public static String DEVICE_SERIAL = "device_serial";         // value/serial of currently active monitor
    public static String CONNECTED_DEV_SERIAL = "connected_dev_serial";   // monitor serial that was connected by user
    public static String DeviceSerial;

    public static  String IS_USER_BLOCKED = "";
    /**
     * Starts as the text DEFAULT rather than empty, as do KYC_CHECK and BLOCK_CHECK. An unset
     * value therefore compares equal to that text and not to the empty string.
     */
    public static  String IS_PACK_EXPIRED = "DEFAULT";
    public static  String IS_KYC_VERIFIED = "";
    public static  String REMAINING_DAYS = "";
    public static String CURRENT_MONITORS;
    public static String PERMITTED_MONITOR;
    public static String CURRENT_VALIDITY;
    public static String CURRENT_APP_USERS;

    public static boolean IS_LOGIN_DEVICE = false;

    public static String BATTERY_MSG = "";
    public static  String USER_BLOCK_REASON = "";
    public static  String KYC_BLOCK_REASON = "";


    /**
     * Starts at 7 while PRE_UI_TYPE starts at 0, so the two differ before any assignment.
     */
    public static int UI_TYPE = 7;

    public static int PRE_UI_TYPE = 0;
    public static boolean PRE_IS_ECG_RESP = false;

    //**************************************************************
    public static float maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Computed once at class load. The product of Trends.trendWd and maxWidth is cast to int,
     * dropping the fraction, then stored back as a float; a product of 540.7 gives 540.0. maxWidth
     * above is read from the system display metrics only during class initialization, so later
     * rotation does not update it or this field.
     */
    public static float windowSize = (int) (Trends.trendWd * maxWidth);

    /**
     * Both trend arrays get 100 slots plus windowSize, fixed when they are allocated. With a
     * windowSize of 540.0, tempTrendDate would hold 640 entries and each of the 20 rows of
     * tempTrendPara would hold 640 as well.
     */
    public static String [] tempTrendDate = new String[100+(int)windowSize];
    public static int [][] tempTrendPara = new int[20][100+(int)windowSize];

    /**
     * MediaPlayer references with no initializer, so all nine are null until players are created
     * and assigned.
     */
    public static MediaPlayer mediaIbp,mediaNibp,mediaSpo2,mediaEcg,mediaAutoIbp,mediaAutoIbp2,mediaAutoNibp,mediaAutoSpo2,mediaAutoEcg;


    public static final int TREND_FIFO_SIZE = 2048;

    public static final int BT_TREND_FIFO_SIZE = 560;
    public static final int BT_FIFO_SIZE = 2048;
    /**
     * TrendBuffer is allocated with this length at class load, so its ints take 101920 × 4 =
     * 407,680 bytes of heap from the first use of the class.
     */
    public static final int TREND_BUFFER_SIZE = 101920;
    public static int MaxWidthPdf,MaxHeightPdf;


    public static  int[] TrendBuffer  = new int[TREND_BUFFER_SIZE];

    /**
     * Sixteen rows of 103000 bytes are allocated together at class load, 1,648,000 bytes in total,
     * before any of them is filled.
     */
    public static  byte[][] TrendUploadBuffer  = new byte[16][103000];
    public static boolean isEtco2ModAttached = false,PisEtco2ModAttached = false,isCo2ModTurnOn = false,isPCo2ModTurnOn = false,PreIsEtco2ModAttached=false;
    public static boolean isArrayFull = false,RedrawTrends = false,isPArrayFull = false;

    public static int   TrendFifoWrite = 0;
    public static int   TrendFifoRead = 0;
    public static int   TrendFifoDue = 0;


    /**
     * Sized by BT_TREND_FIFO_SIZE (560 bytes). Only a write counter sits beside it, starting at 0.
     */
    public static byte [] BTrendFifo = new byte[BT_TREND_FIFO_SIZE];
    public static int   BTrendFifoWrite = 0;


    public static long TrendFileSize = 0;
    public static long fileWritePTR;
    public static  boolean timerTimeout = false;
    public static  boolean ENABLE_HBEAT = true;


    public static String  KYC_CHECK="DEFAULT";
    public static  String BLOCK_CHECK = "DEFAULT";



    public static boolean ERROR_FLAG = false;

    public static int UPDATE_USER_ACTION = 0;

    public static  boolean IS_UPLOAD_LOCAL = false;


    //*******************************************************************************
    public static  boolean isChannelConnected = false;
    public static  String ATT_FROM_USER= "";
    public static  String ATT_FROM_MOB = "";

    //******************************************************************
    public static String  EXIT_MONITER = "Press again to exit Pattient Monitoring";

    //******************************************************************
    public static String  AUTO_CONNECTED = "Auto Connected";



    public static int RegAppUser=0;
    public static int SplaShScreen=0;
    public static String USER_TYPE="";
    public static int TestCnt=0;
    public static int InitCanvas=1;
    public static int InitCanvasDrawWave=0;
    public static int GestureEvent=0;
    public static int InitTrend=0;
    public static boolean getCheckValue=false;
    public static boolean isTempClick=false;
    public static int counterTime=0;
    public static int InitTrendTimer=0;
    public static int BrCo2Mode=0;
    public static int NibpToIbp=0;



    //    *********************************************************************************************
    //    *********************************** PDF REPORT ***********************************************
    //    *********************************************************************************************

    public static final int HR_SETS_UL = 2;
    /**
     * HR_SETS_UL, HR_SETS_LL and HR_SETS_HR_SRC take 2, 3 and 4. These are exactly the values the
     * ECG_SETS_ names below skip between ECG_SETS_LDS (1) and ECG_SETS_MOD (5).
     */
    public static final int HR_SETS_LL = 3;
    public static final int HR_SETS_HR_SRC  = 4;

    public static int HrSrcColor;

    /**
     * SPO2 slot indices 0 to 5, matching the six entries of SPO2_SETTINGS and TOTAL_SPO2_SETTINGS.
     * Here the lower limit (2) comes before the upper (3).
     */
    public static final int  SPO2_SETS_MOD =0; // SPO2 SETS
    public static final int  SPO2_SETS_ALARM =1;
    public static final int  SPO2_SETS_LL =2;
    public static final int  SPO2_SETS_UL =3;
    public static final int  SPO2_SETS_PT =4;
    public static final int  SPO2_SETS_RTIME =5;


    /**
     * NIBP slot indices 0 to 9, with TOTAL_NIBP_SETTINGS at 10, the length of NIBP_SETTINGS. Each
     * limit pair lists UL before LL.
     */
    public static final int NIBP_SETS_MOD = 0;
    public static final int NIBP_SETS_ALARM = 1;
    public static final int NIBP_SETS_CUFF_TYPE = 2;
    public static final int NIBP_SETS_AUTO = 3;
    public static final int NIBP_SETS_MAP_UL= 4;
    public static final int NIBP_SETS_MAP_LL = 5;
    public static final int NIBP_SETS_SYS_UL = 6;
    public static final int NIBP_SETS_SYS_LL = 7;
    public static final int NIBP_SETS_DIA_UL = 8;
    public static final int NIBP_SETS_DIA_LL = 9;
    public static final int TOTAL_NIBP_SETTINGS = 10;

    /**
     * With the values 2 to 4 taken by the HR_SETS_ names, the ECG indices and those three together
     * cover 0 to 16 once each, the 17 slots of ECG_SETTINGS and TOTAL_ECG_SETTINGS.
     */
    public static final int ECG_SETS_FILTER = 0;
    public static final int ECG_SETS_LDS = 1;
    public static final int ECG_SETS_MOD = 5;
    public static final int ECG_SETS_ALARM = 6;
    public static final int ECG_SETS_NOTCH = 7;
    public static final int ECG_SETS_PM = 8;
    public static final int ECG_SETS_TC = 9;
    public static final int ECG_SETS_BC = 10;
    public static final int ECG_SETS_AYSTOLE = 11;
    public static final int ECG_SETS_IB = 12;
    public static final int ECG_SETS_SB = 13;
    public static final int ECG_RHYTHM = 14;
    public static final int ECG_LD_3L_SELECTION = 15;

    public static final int ECG_LD_3L_SELECTION_WAVE_VAL = 16;
    public static int ECG_LEAD_TYPE = 0;

    public static int ECG_LEAD_PREV;

    /**
     * IBP slot indices cover 0 to 10 once each for the 11 entries of IBP1_SETTINGS and
     * IBP2_SETTINGS. IBP_SETS_MOD is 8, not 0 as in the other groups. MAP lists LL (2) before UL
     * (3), while SYS and DIA list UL first.
     */
    public static final int TOTAL_IBP12_SETTINGS =11;
    public static final int IBP_SETS_MOD =8;
    public static final int IBP_SETS_CAL =0;
    public static final int IBP_SETS_LBL =1;
    public static final int IBP_SETS_MAP_LL =2;
    public static final int IBP_SETS_MAP_UL =3;
    public static final int IBP_SETS_SYS_UL =4;
    public static final int IBP_SETS_SYS_LL=5;
    public static final int IBP_SETS_DIA_UL =6;
    public static final int IBP_SETS_DIA_LL=7;
    public static final int IBP_SETS_FILTER=9;
    public static final int IBP_SETS_ALARM=10;

    /**
     * HrSource starts at 6. The systolic, mean and diastolic label strings start as one letter
     * each, while most other pdf label strings start empty.
     */
    public static int HrSource = 6;
    public static String strHrpdf = "HR";
    public static  String strSpo2pdf = "SPO2";
    public static String strIbp1pdf = "";
    public static String strSyspdf = "S";
    public static String strMeanPdf = "M";
    public static  String strDysPdf = "D";
    public static String strBrpdf = "";
    public static String strEtco2pdf = "";
    public static String strIco2pdf = "";
    public static  String strT1pdf = "";
    public static String strT2pdf = "";
    public static String strStartDatepdf = "";
    public static String strEndDatePdf = "";
    public  static String strStartDateTrendTime = "";
    public  static String strEndDateTrendTime = "";


    public  static String strHrScaleUrpdf = "";
    public static String strHrScaleLrpdf = "";
    public static  String strSpo2ScalUrepdf = "";
    public static String strSpo2ScaleLrpdf = "";
    public static String strIbpScaleUrpdf = "";
    public static  String strIbpScaleLrpdf = "";
    public static String strBrScaleUrPdf = "";
    public static String strBrScaleLrpdf = "";
    public static  String strT1ScaleUrpdf = "";
    public static String strT1ScaleLrpdf = "";

    /**
     * Patient fields start as label prefixes ending in a space, so appending a value yields text
     * such as the ID prefix followed directly by that value.
     */
    public static String strPtIdpdf = "ID: ";
    public static String strPtNamePdf = "Name: ";
    public static String strAgePtPdf = "Age/Sex: ";
    public static String strPtDatePdf = "";
    public static String strHspNamePdf = "";

    /**
     * Scale texts start as three dashes and the date texts as a dashed date-time pattern, so their
     * initial values are fixed-shape placeholders rather than empty strings.
     */
    public static String HR_SCALE_UL_pdf ="---";
    public static String HR_SCALE_LL_pdf ="---";
    public static String SPO2_SCALE_UL_pdf ="---";
    public static String SPO2_SCALE_LL_pdf ="---";
    public static String IBP_LBL_pdf ="---";
    public static String SDM_SCALE_UL_pdf ="---";
    public static String SDM_SCALE_LL_pdf ="---";
    public static String BR_SCALE_UL_pdf ="---";
    public static String BR_SCALE_LL_pdf ="---";
    public static String TEMP_SCALE_UL_pdf ="---";
    public static String TEMP_SCALE_LL_pdf ="---";
    public static String DATE_SCALE_UL_pdf ="--/--/-- --:--";
    public static String DATE_SCALE_LL_pdf ="--/--/-- --:--";




    public  static int min=0;
    public  static int O2_Bar = 0;


    public static boolean isSessionExpire = false;
    public static int positionGet = 0;
    public static int postionGetTrendOverview = 0;
    public static boolean checkBolean = false;

    /**
     * These three time settings all start at one but differ in type: float, double and int.
     * Integer division applies only to EcgSetTime.
     */
    public static  float TrendWindowTime = 1.0f;
    public static double TrendSetTime  = 1.0;
    public static int EcgSetTime  = 1;

    public static int TempCh = 0;
    public static int TrendNA = 0;
    public static boolean currentPage = false;
    public static  int pdfMod = 0;
    public static  boolean FromTrendDataAct = false;
    public static  boolean checkClick = false;


    public static  String PrintMode = "Portrait";


    // Trend Trend Over view
    public static  boolean checkFromTrendOverView = false;




    // recobro print pdf open device dialog

    public static boolean RecobroPagerOpenItem = false;
    public static boolean RecobroCheckRunningPdf = false;

    // Real Time Change pdf


    public static String GetRealSelectedName = "";
    public static String GetRealSelectedSerial = "";
    public static String getRealName = "";


    public static int PerSecTemp=0;
    public static int RecMinutTemp=0;
    public static int RecDaysTemp=0;
    public static int PerSecTempOnline=0;


    public static int PerSecTempTrend=0;
    public static int RecMinutTempTrend=0;
    public static int RecHourTempTrend=0;
    public static int RecDaysTempTrend=0;
    public static int PerSecTempOnlineTrend=0;

    //Recobro waiting dialog for running pdf
    public static boolean RecobroCheckRunningPdfOnStaert = false;




    ///////////  Os for minute , hr, day send broadcast receiver to show dialog for show open of new open dialog


    public static String SEND_BRD_PDF_OP_DI = "openpdfdialog";

    public static boolean checkDialogOpen = false;

    public static String viewerDevName = "Recobro";



    //************************* START ****************************************************


    public static boolean DIDBLOCKIT = false;


   public static int offDaysLeft = 0;
   public static int offMunutesLeft = 0;
   public static int offHourLeft = 0;

   public static int getSecond = 0;
   public static int getDays = 0;
   public static int getHour = 0;
    public static int getMinut = 0;

    public static boolean isHoursLeft = false;
    public static boolean isDayLeftLocal = false;

    public static String NOTF_TOKEN = "";
    public static String NOTF_EXTRA_INFORMATION = "";
    public static String NOTF_TITLE = "";
    public static String NOTF_BODY = "";
    public static String NOTF_CLICK_ACTION = "";

 public static String tokenCurrent = "";

    ///////////// ///////////////////////////////////////
//Sets Values For Ecg
 public static final int ST_ECG_UL = 1;
 /**
  * ST_ECG_UL and ST_ECG_LL take slots 1 and 2 of the three-slot ST arrays sized by TOTAL_ST_ECG;
  * slot 0 has no name here.
  */
 public static final int ST_ECG_LL = 2;



    //Live Stareming

    public static boolean isAliveWebSocket = false;
    public static int counterping = 0;
    public static int serviceStart = 0;



    public static boolean  isLiveButtonPressed = false;
    public static boolean PrevIsLiveButtonPressed = false;
    public static int IsLiveButtonEnCnt= 0;
    public static boolean isCheckForBcrDisconnected = false;
    public static boolean isCloseWebSocketSender = false;








    public static boolean nowIsLiveAgain = false;
    public static boolean isConnectedPing = false;

    public static  boolean isCheckStop = false;
    public static boolean dataLost = false;


    public static String LOGIN_SUCCESS_VIEWER = "loginSucessViewer";
    public static int SERVER_ERROR = 0;
    public static String strError = "";
    public static String loginType = "";


    /**
     * colorChangeError starts at 0, while the codes that follow run from 1 to 9 without repeats,
     * so the initial value equals none of them. The codes are not final and can be reassigned at
     * run time.
     */
    public static int colorChangeError = 0;
    public static int STREAMING_STOPPING_VIEWER = 1;
    public static int SERVER_CONNECTION_ERROR_VIEWER = 2;
    public static int SERVER_PLEASE_WAIT = 3;
    public static int CONNECTION_SERVER_ERROR = 4;
    public static int CONNECTION_ESTABLISH = 5;
    public static int SERVER_STOP_STREAMING = 6;
    public static int SERVER_CLOSE_SOCKET = 7;

    public static int BLUETOOTH_ERROR_SHOW = 8;
    public static int BATTERY_ERROR_SHOW = 9;

    public static int SocketSenderTimeOut = 0;





    public static boolean isListenerStop = false;
    public static int counterListenerPing = 1;
    public static boolean couterCheck = false;





    public static boolean isLiveStreaming = false;






    public static boolean isLive = false;
    public static int EnReconnectFlag = 0;

    public static boolean isLiveCheckMethod = false;

    //Ping pong implementation
    public static int EnAckTimer = 0;
    public static int EnAckTimerRunning = 0;
    public static int AckTimerCnt = 0;
    public static int WebSocketTimeOut = 8;
    public static boolean EnAckTimerRun = false;
    public static int EnAckTimerProcess = 0;
    public static  boolean UnableToConnectBluetoothDev = false;




    public static int InitAppUIStart = 0;
    public static int InitAppUIResume = 0;
    public static int InitAppUIOnPause = 0;
    public static int InitAppUIOnStop = 0;

    public static int status = -1;

    public static int oneTimeOpen = 0;

    public static boolean isBackonPressChecked = true;


    public static int logOutFromLogin=0;

    public static int AvgComplexPtr = 0;
    public static int AvgComplexReLearn;
    public static int AvgCmpRelearnFlag = 1;
    public static int ActAvgComplex = 0;
    public static int NewAvgComplex = 1;
    public static short isStRunning = 0;

    /**
     * Seven rows of AppCons.AVG_COMP_SIZE doubles each, the same row count as the seven lead names
     * in st_lead1 and the seven ST_Level entries. RXAvgComplex and AvgComp share that width.
     */
    public static double[][] AvgComplexST = new double[7][AppCons.AVG_COMP_SIZE];
    public static double[][] RXAvgComplex = new double[7][AppCons.AVG_COMP_SIZE];

    public static int R_PT_ROUGH = 64;
    public static int[] AvgComp = new int[AppCons.AVG_COMP_SIZE];

    public static int ST_Para = 0;
    public static int St_Mode = 0;


    public static int ST_LIMIT = 100;

    //***************************  ST-ECG  *********************************
    public static double[] ST_Level  = new double[7] ;
    public static double ECG_COUNT_PER_MV = 2.0;





    public static int widthStMax = 0;
    public static int heightStMax = 0;
    public static int  widthStPdfMax = 0;
    public static int  heightStPdfMax  = 0;
    /**
     * Three mode labels and seven lead labels. These arrays are not final, so the references can
     * be replaced and their elements edited at run time.
     */
    public static String [] st_monitor = {"Auto","Manual","off"};
    public static String [] st_lead1 = {"I","II","V","III","avR","avL","avF"};
    /**
     * st_lead2 and st_lead3 hold identical texts but are separate array objects, so editing an
     * element of one leaves the other unchanged.
     */
    public static String [] st_lead2 = {"I Lead","II","V","III","avR","avL","avF"};
    public static String [] st_lead3 = {"I Lead","II","V","III","avR","avL","avF"};
    public static int PerSecStEcg = 0;


    //Variables For St ECG
    public static float StnumberLower = 0;
    public static float StnumberUpper = 0;
    public static float Stnumber = 0;
    public static boolean isECGPresent = false;
    /**
     * PrintEcgData has seven rows of 2048 ints. It, PrintArr (2000) and GetDataFromFile (2048) are
     * all allocated at class load.
     */
    public static int [][] PrintEcgData = new int[7][2048];

    public static   int [] PrintArr = new int[2000];


    public static int PerMinStEcgFile  = 0;
    public static int PerMinStEcgFileCopy  = 0;

    public static  int PrnWrPtr = 0;

    public static int OneSecCnt = 0;
    public static int PrintStartPt = 0;
    public static int PrnWrPtrPf = 0;

    public static byte[] bufferConverter = new byte[28048];

    public static int [] GetDataFromFile = new int[2048];

    public static   long fileWriteEcgSt = 0;
    public static  int EcgPdfPerSecFlags = 0;
    public static   long flWrPter = 0;



    /**
     * bufferAllPara (48 bytes) and bufferStVal (2240 bytes) add up to the 2288 bytes counted in
     * TOTAL_BUFFER_SIZE.
     */
    public static byte[] bufferAllPara = new byte[48];
    public static byte[] bufferEcgVal = new byte[AppCons.ECG_BUFFER_SIZE_PF];
    public static byte[] bufferStVal = new byte[2240];

    // ECG buffer plus all-para (48) and ST (2240) buffers
    public static int TOTAL_BUFFER_SIZE = AppCons.ECG_BUFFER_SIZE_PF+2288;
    /**
     * Its length equals bufferEcgVal, bufferAllPara and bufferStVal laid end to end.
     * TOTAL_BUFFER_SIZE is not final, but reassigning it later does not resize this already
     * allocated array.
     */
    public static byte[] allEcgDataCollectBuff = new byte[TOTAL_BUFFER_SIZE];

    public static String ST_MONITOR_SETTINGS = "";


    // OFFSET STARTS FOR WAVES


    public static int widthStecg = widthStMax/2 ;
    /**
     * Static initializers run in textual order, so widthStecg, waveBaseLine and xoffSet are
     * computed once from widthStMax and heightStMax while both still hold 0. All three therefore
     * start at 0 and do not follow later changes to the width and height fields.
     */
    public static int waveBaseLine = heightStMax/2;
    public static int xoffSet = widthStMax/4;

    public static int StIsoNumber = 0;
    public static int StPostJPostNumber = 0;

    public static int lineXStEcg = 0;
    public static int lineYStEcg = 0 ;
    public static int lineHtEcg = 0 ;
    public static int lineXStValue = 0 ;

    public static double isoManual = 0;
    public static double postJmanual = 0;

    public static int lineScondStX = 0;
    public static int lineScondStY = 0 ;
    public static int lineScondHt = 0 ;

    public static String isoStringValue = "";
    public static String  pjpValue = "";
    public static int xoffsetmulplyValue = 0;

    public static int userDataSize = 0;
    public static int savingClosed = 0;


    public static int  pageNumberEcgStPdf = 0;
    public static float Ecg_Scale_Pos = 0;

    public static int GenAutoId = 0;
    public static int GetPerHourEcg = 0;

    public static int GetPerFileCounter = 0;
    public static boolean saveFileClick = false;


    public static  int TimeStPdf = 0;


    public static int XindZeroBackFromTrend = 0;

    public static int TR_DAY=0;
    public static int TR_MONTH=0;
    public static int TR_HOUR=0;
    public static int TR_MIN=0;

    public static int TR_SEC=0;
    public static int TR_YEAR=0;

    public static int TR_EN_DAY=0;
    public static int TR_EN_MONTH=0;
    public static int TR_EN_HOUR=0;
    public static int TR_EN_MIN=0;
    public static int TR_EN_SEC=0;
    public static int TR_EN_YEAR=0;


    public static int TimeSecond = 0;

    public static int reCallLoadTrend = 0;

    /**
     * Four rows of six ints, all zero at start. The row width matches the six TR_ start fields:
     * day, month, hour, minute, second and year.
     */
    public static  int [][] timeSet = new int[4][6];


    public static String APP_PDF_VER = "Clarity Medical(App Ver:1.11)";


    public static byte[] buffnibpsmry = new byte[33];
    public static boolean isNibpSmmry = false;

    public static  int isPairedAuto = 0;

    public static boolean isMainScreenBack = false;
    public static boolean isGoingToMainScreen = false;

    public static  boolean isMainScreenBackforShowMonitor = false;



    public static boolean isCheckLostMethodRun = false;

    public static boolean isNibpTrigger = false;


    public static boolean mBoundBT;
    public static boolean mBoundST;

    public static int countBlueToothByteLose = 0;
    public static int countConnectionLost = 0;
    public static  boolean errorDialogAppear = false;
    public static  boolean isOpenShow = false;

    public static boolean CheckRecobroConnectionOn = false;
    public static int openMainScreenOneTime = 0;

    public static boolean showLoading = true;
    public static boolean pShowLoading = false;
    public static int pagNumTotal = 0;
    public static int numberCountPages = 0;
    /**
     * MaxTrPageNum starts at 126, while pageNum and pagNumTotal start at 0.
     */
    public static int MaxTrPageNum = 126;
    public static int pageNum = 0;


    public static int EnDrawPara = 1;

   public static int ResetDiffTime = 0;

    public static  int PerSecCnt = 0;
    public static  int PerSec = 0;


    public static  int PerSecCntTrend = 0;



    //Processing of Temp Trend Offline recording
    public static  int PerHourCnt = 0;
    public static  int PerDayCnt = 0;
    public static  int PerMinCnt = 0;
    public static   int PerMinCnt2 = 0;// for min wave trend

    public static  int PerSecCntamLive = 0;


    public static  int PerHourCntTrend = 0;
    public static  int PerDayCntTrend = 0;
    public static  int PerMinCntTrend = 0;
    public static   int PerMinCnt2Trend = 0; // for min wave trend

    public static boolean dialogShown = false;







    public static  int counterRev = 30;



    public static  int RecHourTemp=0;
    public static  int RecOnMin=0;
    public static  int RecOnHr=0;
    public static  int RecOnDay=0;



    public static String localTime = "00:00";

    public static  int dismissDialog = 0;
    public static  boolean canReconnectBT = false;
    public static  boolean canReconnectBTPowerOn = false;
    public static  boolean blueToothStateChange = false;
    public static  boolean blueDevCheck= false;
    public static  boolean blueDevErrorShow= false;
    public static  boolean autoConnected= true;

    public static  int checkBlueDodiscover = 0;
    public static  int clickBtnSearchBluetooth = 0;
    public static  int doDiscoverTime = 0;


    public static  String BLUE_OPEN_DIALOG = "blueopendialog";
    public static  boolean checkDeviceSerial = false;

    public static boolean CreateBitMapFirstTime = true;



    public static int OfflinePerSec = 0;
    public static int OfflinePerSecCnt = 0;

    public static int HourFlag = 0;
    public static int tempIbpFlags = 0;

    public static boolean isStartNibp = false;
    public static int isStartNibpVal = 0;
    public static String getNibpTitle = null;
    public static boolean isHomeOpen = false;


    public static  int isAlreadyRegister = 0;
    public static  int isVigileDev = 1;


    public static  int CountMinuts = 0;
    public static int CountSecond = 0;

    public static  int isDilaogClose = 0;



    public static  int MessageDays3 = 0;
    public static  int MessageDays2 = 0;
    public static  int MessageDays1 = 0;
    public static  int MessageAfterExpire = 0;



    public static  int TrendOrientationChange =0;

    public static boolean TimeColorChange = false;
    public static  boolean IsFlashOn = false;
    public static  int NewMessage= 0;




    public static double J_Pt = 0;
    public static  double PostJ = 0;
    public static int LF_Write = 0;
    public static  int LF_Read = 0;
    public static  int LF_Due = 0;

    public static  double IsoPt = 0.0;

    public static String PREF_USER_ID = "";
    public static String PREF_USER_MOB = "";


    /**
     * Has no initializer, so it is null until a list is assigned. It holds boxed Integer values,
     * and unboxing a null element throws NullPointerException.
     */
    public static ArrayList<Integer> getTime;

    public static  int DaysLeft = 0;
    public static  int HourLeft = 0;
    public static  int MinutsLeft = 0;

    public static  int SecondLeft = 0;

    public static  String AppValidity;

    /**
     * The only instance fields in the class. Each AppVars object gets its own pair, both false,
     * unlike every static field above, which has a single copy per process.
     */
    public boolean mAutoIncrement = false;
    public boolean mAutoDecrement = false;
}
