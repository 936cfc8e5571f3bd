/*
 * Decodes the monitor's packet stream into display strings, waveform samples, alarm bits and an
 * outgoing 40-byte frame. A timer task started by resolveBtPacket drains the ring buffer
 * AppVars.BTFifo under AppVars.BtOperationLock and finds packet boundaries from header bytes.
 * Packets with a variable length go to buildFrame. buildFrame runs the converter path
 * (MonitorPacketConverter) into NCMSParaArr and, on every second packet, finishes a frame that
 * fillListPacket loops back into paraValArr. 40-byte packets go to NewMonitorExtract, which
 * gathers 34 four-value slots into rawData and unpacks them with extractPara. Most blocks take one
 * value per packet, indexed by the step in packet[0], and are evaluated at one fixed step. Results
 * go into static arrays of this class, NewMonitorUI, AppVars and AppCons, and changes are
 * announced by broadcasts through the Context constructor; the no-argument constructor leaves that
 * context null.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.os.Environment;
import android.os.StatFs;
import android.os.Handler;
import android.os.Looper;
import melsato.tele_icu.R;
import java.util.Locale;

/**
 * Turns one packet of ints in rawData into the shared AppVars value arrays and the NewMonitorUI
 * display strings. The static flags are shared by every instance. The context is used only to send
 * "ui_change_detected" broadcasts.
 *
 * Decodes IBP frames byte by byte, filling shared static arrays and broadcasting UI changes.
 * dataBuffer, context and the intents must be set before the first decode call.
 */
public class PResolver {
    /**
     * These indices are the positions extractAlarms reads from AppVars.paraValArr for alarmFlag1
     * to alarmFlag3; the fourth follows them.
     */
    public static final int NCMS_ALARM_FLAG_1 = 40;
    public static final int NCMS_ALARM_FLAG_2 = 41;
    public static final int NCMS_ALARM_FLAG_3 = 42;
    public static final int NCMS_ALARM_FLAG_4 = 43;

    /**
     * NIBP state byte. fillNibpPara sets bits 6 and 7 while a measurement runs and, on a result,
     * keeps bit 6 with bits 0-5 holding the status byte shifted right by 2. fncFillNCmsPara
     * forwards it into NCMSParaArr[8] and [16].
     */
    public static byte nibpStatus;
    /**
     * Number of trend records getRecobroTrend reads for the current page: 180, or fewer on the
     * oldest page before td.dat has filled.
     */
    public static long trendSize;
    /**
     * Sent as NCMSParaArr[36] and read back by extractECG. parseEcgPacket copies bit 0 of the wave
     * condition word into bit 0. parseFrame2 sets bit 0 and puts the asystole, irregular rhythm,
     * bradycardia, tachycardia, wide QRS and apnea bits in bits 1-6.
     */
    public static byte ecgFlags;
    public static byte spareByte1;
    public static byte spareByte2;
    public static byte spareByte3;
    // Bit 0x20: CO2 module present, bit 0x40: CO2 module turned on
    public static byte co2StatusFlags;
    /**
     * SpO2 status byte shifted right by one (parseVitals), sent as NCMSParaArr[37]; extractSpo2
     * reads its bits 0 and 2.
     */
    public static byte statusFlagTwo;

    // Shared counters & timers
    public static int counter = 0;
    public static String TAG = PResolver.class.getSimpleName();
    /**
     * ecgType takes bits 4-5 of the ECG status byte in getECG5L, so it is 0 to 3 once a packet has
     * been drawn, and -1 before.
     */
    public static int ecgType = -1, preEcgType = -1;

    /**
     * This holds 14 four-byte words. Slots 20 to 32 send words 0 to 12.
     * This array is static, so all instances share it.
     */
    public static byte[] NCMSParaArr = new byte[56]; // Byte array to hold various parameters

    /**
     * The row selects the first, second or third channel and the column the sample j. A set bit in
     * the lead status word means that sample is negated.
     * The row is the lead group and the column is the sample within the frame. These are bits 7 to
     * 15 of the wave condition word.
     */
    public static int[][] leadBitMasks = {
            {0x80, 0x100, 0x200},
            {0x400, 0x800, 0x1000},
            {0x2000, 0x4000, 0x8000}
    };
    /**
     * Bit pairs inside the 24-bit lowBitFlags word of parseFrame2. The row is the lead group;
     * columns 2i and 2i+1 give the low and high extra bit of sample i. Example: group 1, sample 2
     * uses 0x400 and 0x800.
     */
    public static int[][] valueMasks = {
            {0x01, 0x02, 0x04, 0x08, 0x10, 0x20},
            {0x40, 0x80, 0x100, 0x200, 0x400, 0x800},
            {0x1000, 0x2000, 0x4000, 0x8000, 0x10000, 0x20000}
    };
    /**
     * Patient text fields that every instance shares. fncFillStrPacket copies them into
     * packetBuffer80 at fixed places: ID from 0, age from 5, gender at 9, name from 10, detail
     * from 30, doctor from 63. loadPatientInfo may replace them with arrays of other lengths.
     */
    public static byte[] patientIdBytes = new byte[10];
    public static byte[] patientNameBytes = new byte[20];
    public static byte[] genderByte = new byte[1];
    public static byte[] patientDetailBytes = new byte[33];
    public static byte[] patientAgeBytes = new byte[4];
    public static byte[] patientDoctorBytes = new byte[5];

    public static byte bitFlag16 = 16;
    public static byte bitFlag32 = 32;
    /**
     * -128 as a byte has only bit 7 set.
     */
    public static byte bitFlag128 = -128;

    public static int modeNone = 0;
    public static int modeFirst = 1;
    public static int modeSecond = 2;
    /**
     * Set by decodeFrameStatus when status bit 2 (IBP1) or bit 3 (IBP2) is clear, and by
     * extractIBPLabels from the unpacked values; setRecobroHrSrc and selectHrSource read them to
     * pick an IBP channel as HR source.
     */
    public static boolean ibp1Active = false;           /**IBP1设备连接状态**/
    public static boolean ibp2Active = false;           /**IBP2设备连接状态**/
    /**
     * extractECG also clears it when it shows an inspired CO2 or RRc value from the CO2 block, and
     * the display paths copy it to AppVars.PRE_IS_ECG_RESP.
     */
    public static boolean ecgPresent = false; // Set when the respiration value is non-zero
    /**
     * "Demo" when bit 4 is set in the header byte at step 1 or in paraValArr[35], empty otherwise.
     */
    public static String demoLabel = "";

    /**
     * Time stamp of the trend record loadTrend is unpacking, taken from the first six values of
     * each 566-value record.
     */
    public static int trendHour = 0;
    public static int trendMinute = 0;
    public static int trendSecond = 0;
    public static int trendDay = 0;
    public static int trendMonth = 0;
    public static int trendYear = 0;
    /**
     * Scratch values for one trend sample; extractTrendPara fills indices 1 to 19 and copies most
     * of them into AppVars.tempTrendPara.
     */
    public static int trendValues[] = new int[20];
    /**
     * Next column of AppVars.tempTrendPara and tempTrendDate; loadTrend stops when it reaches
     * AppVars.windowSize.
     */
    public static int trendIndex = 0;

    /**
     * Counters read and advanced only through the static accessors below.
     */
    public int recvCountA;
    public int sentCount;
    public int errorCount;
    public int doneCount;
    // Bluetooth framing state of resolveBtPacket: 0 hunting, 1 in sync; the length of the packet
    // expected next; and counters that are only logged.
    public int syncState;
    public int packetLength;
    public int syncLossCount;
    public int skippedBytes;
    public int version2Count;
    /**
     * Built once by resolveBtPacket and run by resolveTimer every 10 ms.
     */
    public TimerTask resolveTask;
    public int statusCounter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefEditor;
    public SessionManagment sessionManager;
    /**
     * Step number from packet[0] on the display path (MonitorPacketUI). Each display block handler
     * stores one byte per step below its evaluation step and evaluates when the step equals it.
     */
    public int centreStep;                             /**中间图腾柱数据包控制析出步骤**/
    /**
     * Step number from packet[0] on the converter path (MonitorPacketConverter and the NewMonitor*
     * methods). It plays the same role for the converter block parsers as centreStep does for the
     * display ones.
     */
    public int ecgStep;                             /**状态字控制析出步骤**/
    /**
     * Indices into AppCons.IBP_LBL_ARRAY chosen by updateIbpDisplay, from the saved settings or
     * from the two nibbles of dataBuffer[22].
     */
    public int ibp1LabelIndex, ibp2LabelIndex;
    /**
     * Results of the SpO2 block at step 9. sampleOffset is bytes 3:2 divided by 100 and shown with
     * a percent sign. hrValue is byte 1, shown in paraCentre[3] and checked against limits 22/23.
     * levelD is byte 0, shown in the HR field when HrSource is 5. They keep their last values
     * between evaluations.
     */
    public float sampleOffset = 0, hrValue = 0, levelD = 0;
    /**
     * The outgoing frame built by buildFrame. Bytes 0-3 are the header and byte 4 holds status
     * bits the parsers OR in. Bytes 5-8 are the slot word from fncFillNCmsPara. The block parsers
     * write wave samples at fixed places plus bufOffset, so the two packets of one frame
     * interleave.
     */
    public byte[] buffer = new byte[40];               /**数据Buffer**/
    /**
     * 80-byte patient text packet built by fncFillStrPacket; fncFillNCmsPara sends it four bytes
     * per slot in slots 0-19.
     */
    public byte[] packetBuffer80 = new byte[80];
    /**
     * After each IBP pass it is compared with ibp2Active; a difference sends one
     * ui_change_detected broadcast and updates this copy.
     */
    public boolean isPacketSynced;                     /**上次通知界面时的IBP2状态**/
    public byte[] frameBuffer;
    /**
     * alarmHold is set by extractIBPLabels while an NIBP measurement is shown in progress, and
     * alarmSilenced when the NIBP alarm notification bit is set. extractAlarms then keeps the NIBP
     * alarms off.
     */
    public Boolean alarmHold, alarmSilenced, bpWasProcessing;
    /**
     * Holds the HrSource seen by the last extractIBPLabels pass, so that a change of source
     * triggers one UI broadcast.
     */
    public int packetCount;
    /**
     * Frame slot counter of buildFrame, 0 to 66; slot n % 34 decides the payload.
     */
    public int sampleCount;
    public byte statusByte, hours, day, month;
    public int packetCount2;
    /**
     * Nine-bit cuff value: bit 0 of block byte 2 is bit 8 and byte 1 the low bits; the NIBP
     * handlers show and send it while a measurement runs.
     */
    public int nibpRawValue;
    /**
     * Staging arrays filled one value per step. Under the Context constructor spo2Raw and tempRaw
     * are the same arrays as nibpValues and bpValues, so converter and display paths share them.
     */
    public int[] spo2Raw, tempRaw, paramBuffer;
    /**
     * IBP block values 0-24 collected one per step by decodeFrameStatus and updateIbpDisplay and
     * evaluated at step 25.
     */
    public int[] dataBuffer;               /**数据Buffer**/
    /**
     * CO2 block values 0-3 collected per step; index 3 is only tested for its calibration bit.
     */
    public int[] co2Values;
    public byte packetFlag;
    /**
     * Only the first 136 entries are used: 34 slots of four values, slot = step % 34.
     */
    public int[] rawData;
    /**
     * Runs resolveTask with no delay and a 10 ms period once resolveBtPacket schedules it.
     */
    public Timer resolveTimer;
    public int pendingCount;
    /**
     * One 56-value trend sample, laid out like paraValArr, that loadTrend hands to
     * extractTrendPara.
     */
    public int[] rawTrendArr;
    /**心跳修正计数器**/
    public int beatCounter; // Counter of frames without a heartbeat
    /**
     * Target of every broadcast and of preference reads. The no-argument constructor leaves it
     * null, so decoding that broadcasts needs an instance made with a Context.
     */
    public final Context context;          /**上下文参数**/
    /**心跳灯亮灭**/
    public Intent heartBeatIntent; // Intent to notify heartbeat
    /**心跳灯亮灭**/
    public Intent heartBeatStopIntent; // Intent to notify no heartbeat
    /**
     * Pattern "#.0" gives one decimal place: 98.24 prints as "98.2".
     */
    public DecimalFormat tempFormat; // Formatting for temperature values
    public int ecgA, sp02b, sp02a, ibpA, ibpB, ecgB, nibpA, nibpB, tempA, tempB;
    /**
     * Preference file "monitor_setting_preferences"; this class reads temp_key2, co2_key1,
     * ecg_key1 and ecg_key4 from it.
     */
    public SharedPreferences appSettings;

    /**
     * Leaves context, appSettings, the heartbeat intents, tempFormat, trendBuffer and nibpValues
     * unset, and spo2Raw and tempRaw are separate arrays here.
     */
    public PResolver()
    {
        isPacketSynced = false;
        frameBuffer = new byte[272];
        packetBuffer80 = new byte[80];
        alarmHold = false;
        alarmSilenced = false;
        bpWasProcessing = false;
        packetCount = 0; sampleCount = 0;
        day = 0; month = 0; statusByte = 0; hours = 0;
        packetCount2 = 0; nibpRawValue = 0;
        spo2Raw = new int[10];
        tempRaw = new int[5];
        paramBuffer = new int[6];
        dataBuffer = new int[25];
        co2Values = new int[4];
        packetFlag = 0;
        rawData = new int[1024];
        resolveTimer = new Timer();
        pendingCount =0;
        rawTrendArr = new int[56];
        beatCounter =0;
        context = null;
    }

    /**
     * Static accessors used from the anonymous TimerTask in resolveBtPacket. The next and
     * increment forms return the value before the increment, as postfix ++ does.
     */
    public static Context getContext(PResolver pResolver) {
        return pResolver.context;
    }

    public static int getRecvCountA(PResolver pResolver) {
        return pResolver.recvCountA;
    }

    public static int getSentCount(PResolver pResolver) {
        return pResolver.sentCount;
    }

    public static int nextSentCount(PResolver pResolver) {
        return pResolver.sentCount++;
    }

    public static int nextErrorCount(PResolver pResolver) {
        return pResolver.errorCount++;
    }

    public static int getDoneCount(PResolver pResolver) {
        return pResolver.doneCount;
    }

    public static int nextDoneCount(PResolver pResolver) {
        return pResolver.doneCount++;
    }

    public static int getSyncState(PResolver pResolver) {
        return pResolver.syncState;
    }

    /**
     * The setters return the stored value, so they can be used inside expressions.
     */
    public static int setSyncState(PResolver pResolver, int value) {
        pResolver.syncState = value;
        return value;
    }

    public static int getPacketLength(PResolver pResolver) {
        return pResolver.packetLength;
    }

    public static int setPacketLength(PResolver pResolver, int value) {
        pResolver.packetLength = value;
        return value;
    }

    public static int getSyncLossCount(PResolver pResolver) {
        return pResolver.syncLossCount;
    }

    public static int incrementSyncLossCount(PResolver pResolver) {
        return pResolver.syncLossCount++;
    }

    public static int setSkippedBytes(PResolver pResolver, int value) {
        pResolver.skippedBytes = value;
        return value;
    }

    public static int incrementSkippedBytes(PResolver pResolver) {
        return pResolver.skippedBytes++;
    }

    public static int incrementVersion2Count(PResolver pResolver) {
        return pResolver.version2Count++;
    }

    /**
     * Display-side SpO2 block of 4 bytes. Byte 0 is stored per centreStep into spo2Raw for steps
     * 0-8 and evaluated at step 9. Bytes 1-3 (wave, bar and status) are handled on every packet.
     * The displayed values come from the last evaluation, so they lag until step 9 has been seen
     * once.
     */
    public final void updateSpo2Display(int offset, int[] packet) {
        // Raw bytes are collected over steps 0..8 and evaluated at step 9
        if (this.centreStep < 9) {
            this.spo2Raw[this.centreStep] = packet[offset + 0];
        } else if (this.centreStep == 9) {
            // Bytes 3 and 2 form a big-endian value in hundredths: spo2Raw[3] = 0x03 and
            // spo2Raw[2] = 0xE8 give 1000 / 100 = 10.0.
            sampleOffset = (this.spo2Raw[3] << 8 | this.spo2Raw[2]) / 100.0F;
            hrValue = (float) this.spo2Raw[1];
            levelD = (float) this.spo2Raw[0];
            // The same four values go to NCMSParaArr[20..23], which fncFillNCmsPara sends as word
            // 5 in slot 25.
            NCMSParaArr[20] = (byte) levelD;
            NCMSParaArr[21] = (byte) hrValue;
            NCMSParaArr[22] = (byte) this.spo2Raw[3];
            NCMSParaArr[23] = (byte) this.spo2Raw[2];
        }

        NewMonitorUI.paraCentre[0] = "SPO2";
        // A zero reading shows dashes, zeroes byte 7 of the NIBP PDF record and clears alarm 0.
        if (hrValue == 0.0f) {
            NewMonitorUI.paraCentre[3]=  "---";
            NewMonitorUI.paraCentre[2] ="--- %";
            AppCons.NibpPdfBuff[7] = 0x00;
            NewMonitorUI.CURRENT_ALARMS[0]=0;
        } else {
            NewMonitorUI.paraCentre[3]=  (int) hrValue + "";
            AppCons.NibpPdfBuff[7] = (byte) ((int) hrValue & 0xff);
            NewMonitorUI.paraCentre[2] = sampleOffset + " %";
            // The check runs only when both limit strings are non-empty; otherwise
            // CURRENT_ALARMS[0] keeps its previous value. Only a value above limit 22 or below
            // limit 23 alarms, so a value equal to a limit does not.
            if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[22]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[23]))
            if(hrValue>Integer.parseInt(NewMonitorUI.SAVED_LIMITS[22])||hrValue<Integer.parseInt(NewMonitorUI.SAVED_LIMITS[23]))
            {
                NewMonitorUI.CURRENT_ALARMS[0]=1;
                // ALARM
            }else {
                // no alarm since values are in range
                NewMonitorUI.CURRENT_ALARMS[0]=0;

            }
        }
        // With SpO2 as the HR source (HrSource 5), levelD fills the HR field. Here a value equal
        // to limit 24 or 25 already alarms because the tests use >= and <=.
        if (AppVars.HrSource == 5) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[8];
            if (levelD == 0.0f) {
                NewMonitorUI.paraCentre[5]=        "---";
                NewMonitorUI.CURRENT_ALARMS[1]=0;
            } else {
                NewMonitorUI.paraCentre[5]=      (int) levelD + "";
                if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25])){

                    if(levelD>=Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24])||levelD<=Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[1] =1;
                    }else {
                        NewMonitorUI.CURRENT_ALARMS[1]=0;
                    }
                }

            }
        }
        // The bar is byte 2 scaled by 0.6 and capped at 50: 50 gives 30, 100 gives 60, which is
        // capped to 50.
        if ((double) packet[offset + 2] * 0.6> 50) {
            AppVars.O2_Bar = 50;
        } else {
            AppVars.O2_Bar = (int) ((double) packet[offset + 2] * 0.6);
        }

        // Status byte: bit 0 beat, bit 1 sensor error, bit 3 searching for a pulse.
        int nibp = packet[offset + 3];
        // Bit 0 is the pulse beat; the beat is dropped after 8 frames without it
        if ((nibp & 1) > 0) {
            // The isHeartBeat check makes the start intent go out once at the start of a run of
            // beats, not on every beat.
            if (AppVars.HrSource == 5 && !NewMonitorUI.isHeartBeat) {
                NewMonitorUI.isHeartBeat = true;

                beatCounter = 0;
                context.sendBroadcast(heartBeatIntent);
            }
        }
        else {
            // Without a beat, beatCounter counts up to 8 and the stop intent is sent once when it
            // reaches 8; it then stays at 8 until the next beat resets it.
            if (AppVars.HrSource == 5) {
                if (beatCounter < 8) {
                    beatCounter += 1;
                    if (beatCounter == 8) {
                        NewMonitorUI.isHeartBeat = false;
                        context.sendBroadcast(heartBeatStopIntent);
                    }
                }
            }
        }
        // The sensor error wins over searching; both are shown as the message on the SpO2 wave.
        if ((nibp & 2) > 0) {
            NewMonitorUI.WaveError[8] = "SPO2 SENSOR ERROR";
            AppVars.isSPO2Present = false;
        } else if ((nibp & 8) > 0) {
            NewMonitorUI.WaveError[8] = "SPO2 SEARCHING PULSE";
            AppVars.isSPO2Present = true;
        } else {
            NewMonitorUI.WaveError[8] = "";
            AppVars.isSPO2Present = true;

        }
        // Signed wave sample, interpolated into two intermediate points
        int wav_8 = packet[offset + 1];
        // Byte values above 127 are taken as negative two's complement: 200 becomes -56.
        if (wav_8 > 127)
            wav_8 -= 256;
        // The step from the previous sample is split into thirds: previous 0 and new 30 give 10,
        // 20 and 30. Wave[8][2] must be written last because both lines read its old value.
        NewMonitorUI.Wave[8][0] =  NewMonitorUI.Wave[8][2] + ((wav_8 - NewMonitorUI.Wave[8][2]) / 3);
        NewMonitorUI.Wave[8][1] =  NewMonitorUI.Wave[8][0] + ((wav_8 - NewMonitorUI.Wave[8][2]) / 3);
        NewMonitorUI.Wave[8][2] = wav_8;

    }

    /**
     * Converter-path temperature block. Byte 0 is stored per ecgStep into tempRaw for steps 0-4,
     * and at step 5 both temperatures are shown in Celsius, with limits 18/19 for T1 and 20/21 for
     * T2.
     */
    public final void updateTempPairDisplay(int offset, int[] packet) {
        if (this.ecgStep < 5) {
            this.tempRaw[this.ecgStep] = packet[offset + 0];
        } else {
            double temp;
            if (this.ecgStep == 5) {
                // Little-endian tenths of a degree: tempRaw[0] = 0x6C and tempRaw[1] = 0x01 give
                // 364 / 10 = 36.4.
                temp = (((double) this.tempRaw[0]) + (((double) this.tempRaw[1]) * 256)) / 10;
                if (temp == 0.0d) {
                    NewMonitorUI.paraCentre[27]=     "---";
                    NewMonitorUI.CURRENT_ALARMS[11]=0;
                } else {
                    NewMonitorUI.paraCentre[27]=  temp + "";
                    // Reaching either limit counts as an alarm because of >= and <=.
                    if(temp  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18])||temp <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[11]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[11]=0;
                    }
                }
                // T2 uses tempRaw[2] as low byte and tempRaw[3] as high byte.
                temp = (((double) this.tempRaw[2]) + (((double) this.tempRaw[3]) * 256)) / 10;
                if (temp == 0.0d) {
                    NewMonitorUI.paraCentre[29]=  "---";
                    NewMonitorUI.CURRENT_ALARMS[12]=0;
                } else {
                    NewMonitorUI.paraCentre[29]=  temp + "";
                    if(temp  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[20])||temp <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[21]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[12]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[12]=0;
                    }

                }
            }
        }
    }

    /**
     * Display-path temperature block. Byte 0 is stored per centreStep for steps 0-4, and at step 5
     * T1 and T2 are shown, converted to Fahrenheit when the temp_key2 setting is 1. The setting is
     * read and parsed on every call, including steps that only store a byte.
     */
    public final void updateTempDisplay(int offset, int[] packet) {
        NewMonitorUI.paraCentre[25]=   "TEMP";
        // 1 selects Fahrenheit, otherwise Celsius
        String tempUnit = appSettings.getString("temp_key2", "-1");
        // The setting is stored as text; parseDouble followed by the int cast accepts "1" or
        // "1.0", and the default "-1" selects Celsius.
        int unit = (int) Double.parseDouble(tempUnit);
        if (this.centreStep < 5) {
            this.tempRaw[this.centreStep] = packet[offset + 0];
        } else {
            if (this.centreStep == 5) {
                // Example: tempRaw[0] = 0x70 and tempRaw[1] = 0x01 give 368 / 10.0 = 36.8 C, or
                // 36.8 * 9 / 5 + 32 = 98.24 F, shown as "98.2".
                double temp1 = (this.tempRaw[0] + (this.tempRaw[1] * 256)) / 10.0;
                if (temp1 == 0) {
                    NewMonitorUI.paraCentre[27]=     "---";
                    NewMonitorUI.CURRENT_ALARMS[11]=0;
                } else {
                    Log.e(TAG + " temp1 ", temp1 + "--");

                    if (unit == 1) {
                        temp1 = (((temp1 * 9) / 5) + 32);
                        //THERM A
                       NewMonitorUI.paraCentre[26] = "T1 °F";
                    } else {
                        //THERM A
                       NewMonitorUI.paraCentre[26]=   "T1 °C";
                    }
                    NewMonitorUI.paraCentre[27]=    tempFormat.format(temp1) + "";
                    // The limits are compared with the converted value, so in Fahrenheit mode
                    // limits 18/19 are compared with a Fahrenheit number.
                    if(temp1  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18])||temp1 <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[11]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[11]=0;
                    }
                }
                double temp2 = (this.tempRaw[2] + (this.tempRaw[3] * 256)) / 10.0;
                // A zero T2 shows dashes and leaves CURRENT_ALARMS[12] as it was.
                if (temp2 == 0) {
                    NewMonitorUI.paraCentre[29]=     "---";
                } else {

                    if (unit == 1) {
                        temp2 = (((temp2 * 9) / 5) + 32);
                        NewMonitorUI.paraCentre[28]=  "T2 °F";
                    } else {
                        NewMonitorUI.paraCentre[28]=  "T2 °C";
                    }
                    NewMonitorUI.paraCentre[29]=    tempFormat.format(temp2) + "";


                    if(temp2  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[20])||temp2 <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[21]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[12]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[12]=0;
                    }

                }
            }
        }
    }

    /**
     * Draws the waves of one of the two sub-frames of a NewMonitorExtract packet: offset 0 or 1
     * picks which of two interleaved samples each wave reads.
     */
    public void CMSProcessFrame(int offset, int[] packet)
	{
		getECG5L(offset, packet);
		getWaveSpo2(offset, packet);
		getWaveIBP(offset, packet);
	}

    /**
     * Converter path used by buildFrame. packet[0] is the step stored in ecgStep, and bytes 1-2
     * form a mask of the blocks present. Each present block is parsed at a running offset, so
     * every later block depends on the lengths added before it. The patient block does not move
     * the offset, and the ECG block sets it to 20 outright.
     */
    public void MonitorPacketConverter(int[] packet)
    {
        // Bytes 1-2 flag which parameter blocks follow; each block advances the offset
        int flags = packet[1] | packet[2] << 8;
        this.ecgStep = packet[0];

        // Example: packet[1] = 0x06 and packet[2] = 0x00 give flags 6, so ECG is parsed at 4, SpO2
        // at 20, and the next block would start at 24.
        int offset = 4;
        if ((flags & 1) > 0) {
            parsePatientInfo(offset, packet);
        }
        if ((flags & 2) > 0) {
            parseEcgPacket(offset, packet); //ECG_flag_1
            offset = 20;
        }

        if ((flags & 4) > 0) {
            parseVitals(offset, packet); //SPO2_flag
            offset += 4;
        }
        if ((flags & 8) > 0) {
            fillNibpPara(offset, packet);
            offset += 5;
        }
        if ((flags & 16) > 0) {
            decodeFrameStatus(offset, packet);
            offset += 5;
        }
        if ((flags & 32) > 0) {
            handleSlotA(offset, packet);
            offset += 5;
        }
        if ((flags & 64) > 0) {
            updateTempPairDisplay(offset, packet);
            offset = offset + 1/*length*/;
        }
        // parseFrame rewrites the low bits of co2StatusFlags first, so the present bit 0x20 and
        // the on bit 0x40 must be OR'ed in after it. Without a CO2 block every CO2 status and
        // alarm bit is cleared, and the three CO2 value bytes get 255, the no-value code.
        if ((flags & 128) > 0) {

            parseFrame(offset, packet);
            offset = offset + 3/*length*/;
            co2StatusFlags |= 0x20;
            if(AppVars.isCo2ModTurnOn){
                co2StatusFlags |= 0x40;
            }else {
                co2StatusFlags &= ~0x40;
            }
        }
        else
        {
            co2StatusFlags &=~ 0x20;
            co2StatusFlags &=~ 0x40;
            co2StatusFlags &=~ 0x08;
            co2StatusFlags &=~ 0x01;
            co2StatusFlags &=~ 0x02;
            co2StatusFlags &=~ 0x04;

            AppCons.alarmFlag1 &=~ 0x20;
            AppCons.alarmFlag1 &=~ 0x40;
            AppCons.alarmFlag1 &=~ 0x04;
            NCMSParaArr[28] = (byte)255;
            NCMSParaArr[29] = (byte)255;
            NCMSParaArr[19] = (byte)255;
        }

        if ((flags & 256) > 0) {
            handleSlotB(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 512) > 0) {
            handleSlotC(offset, packet);
            offset = offset + 1/*length*/;
        }
        if ((flags & 1024) > 0) {
            handleSlotD(offset, packet);
            offset = offset + 4/*length*/;
        }

        //-------------------------------------
        if ((flags & 2048) > 0) {
            handleSlotE(offset, packet);
            AppVars.isRecobro = false;
        }
        else
        {
            // Without the slot-E bit the stream counts as Recobro mode, and the patient fields are
            // reloaded from preferences on every packet.
            AppVars.isRecobro = true;
            loadPatientInfo();
        }
        // This byte is skipped whether or not the slot-E block is present.
        offset = offset + 1/*length*/;
        //-------------------------------------

        if ((flags & 4096) > 0) {
            handleSlotF(offset, packet);
            offset = offset + 7/*length*/;

        }

        if ((flags & 8192) > 0) {
            handleSlotG(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 16384) > 0) {
            handleSlotH(offset, packet);
        }



        // setRecobroHrSrc may depend on ibp1Active and sensor flags set by the blocks above, so it
        // runs after all of them; the chosen source goes out in NCMSParaArr[34].
        if (AppVars.isRecobro)
        {
            setRecobroHrSrc();
            byte tempa = (byte) AppVars.HrSource;
            NCMSParaArr[34] = tempa;
        }


    }

    /**
     * Display path: same block layout as MonitorPacketConverter, but packet[0] goes into
     * centreStep and each block updates NewMonitorUI strings, waves and CURRENT_ALARMS. It also
     * tracks CO2 module attachment. On a change it shows a toast, sends a CO2 command over
     * Bluetooth and asks the UI to rebuild, which requires context to be an AppCompatActivity.
     */
    public void MonitorPacketUI(int[] packet)
    {

        getCounter(counter);
        int offset = 4;
        // Bytes 1-2 flag which parameter blocks follow; each block advances the offset
        int flags = packet[1] | packet[2] << 8;
        this.centreStep = packet[0];

        if ((flags & 1) > 0) {
            parseCentreInfo(offset, packet);
        }
        if ((flags & 2) > 0) {
            parseFrame2(offset, packet); //ECG_flag_1
            offset = 20;
        }


        if ((flags & 4) > 0) {
            updateSpo2Display(offset,packet);
            offset = offset + 4/*length*/;
        }
        if ((flags & 8) > 0) {
            updateNibpDisplay(offset, packet);
            offset = offset + 5/*length*/;
        }

        if ((flags & 16) > 0) {

           updateIbpDisplay(offset, packet);
            offset = offset + 5/*length*/;
        }

        if((flags & 32) >0)
        {
        handleSlotI(offset, packet);
        offset = offset + 5/*length*/;
        }
        if ((flags & 64) > 0) {
            updateTempDisplay(offset, packet);
            offset = offset + 1/*length*/;
        }

        // The presence of the CO2 block is itself the attachment signal; when it is absent the CO2
        // wave message is cleared.
        if ((flags & 128) > 0) {
            parseCo2Packet(offset, packet);
            offset = offset + 3/*length*/;
            AppVars.isEtco2ModAttached = true;
        }
        else{
            NewMonitorUI.WaveError[11] ="";
            AppVars.isEtco2ModAttached = false;
        }


        if ((flags & 256) > 0) {
            handleSlotJ(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 512) > 0) {
            handleSlotQ(offset, packet);
            offset = offset + 1/*length*/;
        }
        if ((flags & 1024) > 0) {
            handleSlotR(offset, packet);
            offset = offset + 4/*length*/;
        }

        //----------------Recobro Source-------------------
        if ((flags & 2048) > 0) {
            handleSlotS(offset, packet); //Recobro_Source
            AppVars.isRecobro = false;
            Log.e(TAG,"isRecobro--> if>0"+AppVars.isRecobro);
        }
        else
        {
            // As in the converter path, a missing slot-E bit means Recobro mode and reloads the
            // patient fields.
            AppVars.isRecobro = true;
            Log.e(TAG,"isRecobro-->"+AppVars.isRecobro);
            loadPatientInfo();
        }
        offset = offset + 1/*length*/;

        //------------------------------------------------
        if ((flags & 4096) > 0) {
            handleSlotV(offset, packet);
            offset = offset + 7/*length*/;
        }

        if ((flags & 8192) > 0) {
            handleSlotW(offset, packet);
            offset += 3/* len*/;
        }
        if ((flags & 16384) > 0) {
            handleSlotH(offset, packet);
        }

        if (AppVars.isRecobro)
        {
            setRecobroHrSrc();
        }


        //CO2 MODULE ATTACHED CHECK ON DATA RECEIVED UPDATE
        if (AppVars.PreIsEtco2ModAttached != AppVars.isEtco2ModAttached) {

            // Only a change of attachment triggers the toast, the command and the broadcast;
            // AppVars.PreIsEtco2ModAttached holds the last announced state.
            AppVars.PreIsEtco2ModAttached = AppVars.isEtco2ModAttached;
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // runOnUiThread posts the toast to the activity's UI thread, whichever thread
                    // decodes the packet.
                    Toast.makeText(getContext(PResolver.this), AppVars.isEtco2ModAttached ? "Co2 Attached" : "Co2 Detached", Toast.LENGTH_SHORT).show();


                }
            });


            Log.e(TAG, "isEtco2ModAttached check"+AppVars.isEtco2ModAttached);
             // The CO2 on state is reset from AppVars.isPCo2ModTurnOn on every attach or detach.
             AppVars.isCo2ModTurnOn = AppVars.isPCo2ModTurnOn;
            //SEND COMMAND
            NewMonitorUI.responseBuf[7][0] = (byte) 0x55;
            NewMonitorUI.responseBuf[7][1] = (byte) 0xAA;
            NewMonitorUI.responseBuf[7][2] = (byte) 0x04;
            NewMonitorUI.responseBuf[7][3] = (byte) 0x07;
            NewMonitorUI.responseBuf[7][4] = (byte) 0x00;
            // Byte 5 is the co2_key1 setting cast to a byte, so the unset default -1 is sent as
            // 0xFF.
            NewMonitorUI.responseBuf[7][5] = (byte) (appSettings.getInt("co2_key1", -1));
            NewMonitorUI.responseBuf[7][6] =  (byte) 0x02;

            // The command bytes are handed over in a bcr_write_bt broadcast under the extra
            // bt_write_array.
            final Intent bleWriteIntent3 = new Intent();
            bleWriteIntent3.setAction("bcr_write_bt");
            bleWriteIntent3.putExtra("bt_write_array", NewMonitorUI.responseBuf[7]);
            context.sendBroadcast(bleWriteIntent3);
            // A separate ui_change_detected broadcast lets the UI rebuild its layout for the new
            // CO2 state.
            final Intent changeDetectedIntent = new Intent();
            changeDetectedIntent.setAction("ui_change_detected");
            context.sendBroadcast(changeDetectedIntent);

        }
        // NewMonitorUI.stTime records the time of the last decoded packet.
        NewMonitorUI.stTime = System.currentTimeMillis(); //  FOR UI change detection
    }

    /**
     * Handles a 40-byte packet from resolveBtPacket. packet[0] is a step and the four values at
     * 2-5 go to slot step % 34, so steps 0-33 and 34-67 share the same 34 slots. At step 33 or 66
     * every slot has been refilled and extractPara unpacks them; each packet also carries two wave
     * sub-frames.
     */
    public void NewMonitorExtract(int[] packet) {

        this.ecgStep = packet[0];
        // Example: step 40 fills rawData[24..27], slot 6.
        for (int i = 0; i < 4; i++) {
            rawData[((this.ecgStep % 34) * 4) + i] = packet[i + 2];
        }
		// Slot 33 itself is not read by extractPara; this step only marks the end of a cycle.
		if (this.ecgStep == 33 || this.ecgStep == 66) {
           extractPara();
		}

        // Sub-frame 0 comes first because only it drives the heartbeat indicator in getECG5L.
        for (int n = 0; n < 2; n++) {
            CMSProcessFrame(n, packet);
        }
    }

    /**
     * Same slot filling as NewMonitorExtract for packets rebuilt by fillListPacket, but it unpacks
     * with extractParaLIST, which copies values without touching the display, and it draws no
     * waves.
     */
    public void NewMonitorExtractLIST(int[] packet) {

          this.ecgStep = packet[0];
        int step = this.ecgStep % 34;
          for (int i = 0; i < 4; i++) {
              rawData[(step * 4) + i] = packet[i + 2];
          }
        if (this.ecgStep == 33 || this.ecgStep == 66) {
                    extractParaLIST();
                }
    }

    /**
     * Slot filling and full unpacking as in NewMonitorExtract, without the wave sub-frames.
     */
    public void NewMonitorUIPacket(int[] packet)
    {
        this.ecgStep = packet[0];
            for (int i = 0; i < 4; i++) {
                rawData[((this.ecgStep % 34) * 4) + i] = packet[i + 2];
            }
        if (this.ecgStep == 33 || this.ecgStep == 66) {
            extractPara();

        }

    }

    /**
     * Appends one fixed-size ECG block, choosing the slot from the current file length; the path
     * comes from createEcgFilePath(count).
     */
    public void SaveEcgDataForPdf(byte[] ecgToStore, int count) {
        File ecgFile = null;
        RandomAccessFile raf = null;

        try {
            ecgFile = new File(createEcgFilePath(count));
            // A missing file has length 0, so the first block goes at the start.
            long fileLength = ecgFile.length();
            // Each ECG block in the file is 28048 bytes long
            if (fileLength == 0) {
                AppVars.fileWriteEcgSt = 0L;
            } else {
                // The write goes at the start of the block after the last complete one. A
                // 56096-byte file gives block 2 and a write at 56096; a 30000-byte file gives
                // block 1 and overwrites from 28048.
                AppVars.fileWriteEcgSt = fileLength / 28048L;
            }

            raf = new RandomAccessFile(ecgFile, "rw");
            raf.seek(AppVars.fileWriteEcgSt * 28048L);
            raf.write(ecgToStore);
            // The finally block closes again; a second close of a RandomAccessFile has no effect.
            raf.close();

        } catch (IOException writeError) {
            writeError.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one record at the next AppVars.TOTAL_BUFFER_SIZE boundary of ecgAllData.dat, chosen
     * from the file length as in SaveEcgDataForPdf, and leaves AppVars.flWrPter one past the
     * record written.
     */
    public void SaveEcgNibpPara(byte[] ecgToStore) {
        RandomAccessFile raf;
        File ecgFile = new File(getEcgAllDataPath());
        long fileLength = ecgFile.length();
        Log.e(TAG, "FileLength--->" + ecgFile.length());

        // AppCons.fileWrNibp is zeroed once the file holds more than one record's worth of bytes.
        if (fileLength > AppVars.TOTAL_BUFFER_SIZE) {
            AppCons.fileWrNibp = 0L;
        }
        if (fileLength == 0) {
            AppVars.flWrPter = 0L;
        } else {
            AppVars.flWrPter = fileLength / AppVars.TOTAL_BUFFER_SIZE;
        }

        raf = null;
        try {
            Log.e(TAG, "Trace flwepter-->" + AppVars.flWrPter);
            raf = new RandomAccessFile(ecgFile, "rw");
            raf.seek(AppVars.flWrPter * AppVars.TOTAL_BUFFER_SIZE);
            raf.write(ecgToStore);
            // The pointer is only advanced in memory; the next call derives it from the file
            // length again.
            AppVars.flWrPter++;
            raf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Measures the ST level of seven leads from the learned average complex AppVars.RXAvgComplex.
     * It copies the complex into AvgComplexST and finds an isoelectric point and a J point, unless
     * ECG_DataIn[23] gives IsoPt. PostJ is set 12 samples after J, or 4 when J is more than 30
     * samples after IsoPt. The drop between the two points is turned into tenths, clipped to
     * ST_LIMIT, and stored in AppVars.ST_Level.
     */
    public void StEcgAquCode() {

        int index = 0;

        Log.e(TAG, "GetStCalculate-->" + AppVars.AvgComplexPtr);

        // AvgComp[0] and [1] hold marker positions, 60 and 120 by default and replaced by IsoPt
        // and PostJ in Auto or off mode. From index 2 on come the samples of the lead chosen by
        // the session's ST level setting.
        AppVars.AvgComp[0] = 60;
        AppVars.AvgComp[1] = 120;
        for (index = 2; index < AppCons.AVG_COMP_SIZE; ++index) {
            AppVars.AvgComp[index] = (int) AppVars.RXAvgComplex[sessionManager.getStLevelValue()][index];
        }
        int point = 0;

        // AvgComplexST is a snapshot, so later learning in RXAvgComplex does not change this
        // measurement.
        for (int lead = 0; lead < 7; ++lead) {
            for (point = 0; point < AppCons.AVG_COMP_SIZE; ++point) {
                AppVars.AvgComplexST[lead][point] = AppVars.RXAvgComplex[lead][point];
            }
        }

        // ECG_DataIn[23] and [24] are values collected by parseEcgPacket or parseFrame2; IsoPt 0
        // means none was given and triggers the search.
        AppVars.IsoPt = AppCons.ECG_DataIn[23];
        AppVars.J_Pt = AppCons.ECG_DataIn[24];
        // Without given points, search the isoelectric point before and the J point after the rough R peak
        if (AppVars.IsoPt == 0.0D) {
            AppVars.min = 10000;

            int sample;
            int error;
            search:
            {
                // Isoelectric search over the 24 candidates from R_PT_ROUGH downward. For each p,
                // the mean of AvgComp[p] and AvgComp[p-8] is compared with samples p-6 to p-3, and
                // the summed absolute deviations are its error. The smallest error wins, with ties
                // keeping the candidate nearest R. R_PT_ROUGH must be at least 31 so that p - 8 is
                // never negative.
                for (point = AppVars.R_PT_ROUGH; point > AppVars.R_PT_ROUGH - 24; --point) {
                    // Addition binds tighter than >>, so this is (a + b) >> 1, the mean rounded
                    // toward negative infinity.
                    AppVars.err = AppVars.AvgComp[point] + AppVars.AvgComp[point - 8] >> 1;
                    AppVars.err1 = 0;

                    for (sample = point - 6; sample < point - 2; ++sample) {
                        AppVars.p = AppVars.err - AppVars.AvgComp[sample];
                        if (AppVars.p < 0) {
                            AppVars.p = -AppVars.p;
                        }

                        AppVars.err1 += AppVars.p;
                    }

                    error = AppVars.err1;
                    int minimum = AppVars.min;
                    if (error < minimum) {
                        error = AppVars.err1;
                        AppVars.min = error;
                        AppVars.IsoPt = point;
                    }
                }

                // J-point search over the 24 candidates from R_PT_ROUGH upward. The window p+2 to
                // p+5 is compared with the mean of AvgComp[p+2] and AvgComp[p+6], and the flattest
                // window sets J_Pt to p + 4; ties keep the earliest.
                AppVars.min = 10000;
                point = AppVars.R_PT_ROUGH;

                while (true) {
                    // break search leaves the labelled block once all 24 candidates have been
                    // tried.
                    if (point >= AppVars.R_PT_ROUGH + 24) {
                        break search;
                    }

                    AppVars.err = AppVars.AvgComp[point + 2] + AppVars.AvgComp[point + 6] >> 1;
                    AppVars.err1 = 0;

                    for (sample = point + 2; sample < point + 6; ++sample) {
                        AppVars.p = AppVars.err - AppVars.AvgComp[sample];
                        if (AppVars.p < 0) {
                            AppVars.p = -AppVars.p;
                        }

                        AppVars.err1 += AppVars.p;
                    }

                    sample = AppVars.err1;
                    error = AppVars.min;
                    if (sample < error) {
                        sample = AppVars.err1;
                        AppVars.min = sample;
                        AppVars.J_Pt = point + 4;
                    }

                    ++point;
                }
            }
        }

        AppVars.PostJ = AppVars.J_Pt + 12.0D;
        // Example: IsoPt 40 and J_Pt 80 are 40 apart, so PostJ is 80 + 12 - 8 = 84.
        if (AppVars.J_Pt - AppVars.IsoPt > 30.0D) {
            AppVars.PostJ -= 8.0D;
        }

        // In Auto or off mode the markers follow the computed points; any other setting measures
        // at AppVars.isoManual and postJmanual below.
        if (AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") || AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {
            AppVars.AvgComp[0] = (int) AppVars.IsoPt;
            AppVars.AvgComp[1] = (int) AppVars.PostJ;
        }

        for (int lead = 0; lead < 7; ++lead) {
            double postJValue;
            double isoValue;
            if (!AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("Auto") && !AppVars.ST_MONITOR_SETTINGS.equalsIgnoreCase("off")) {
                postJValue = AppVars.AvgComplexST[lead][(int) AppVars.postJmanual];
                isoValue = AppVars.AvgComplexST[lead][(int) AppVars.isoManual];
                postJValue = AppVars.AvgComplexST[lead][(int) AppVars.postJmanual];
                isoValue = AppVars.AvgComplexST[lead][(int) AppVars.isoManual];
            } else {
                postJValue = AppVars.AvgComplexST[lead][(int) AppVars.PostJ];
                isoValue = AppVars.AvgComplexST[lead][(int) AppVars.IsoPt];
            }

            // The sign is flipped so that a PostJ sample below the isoelectric one gives a
            // positive value. The int cast truncates the difference first.
            double difference = (int) -(postJValue - isoValue);
            // Tenths with the fixed scale 10/122 plus 0.05 before the final truncation. Example:
            // postJ 100 and iso 161 give 61, 61 * 10 / 122 = 5.0, (5.0 + 0.05) * 10 = 50.5,
            // truncated to 50, so ST_Level is 5.0.
            int l = (int) ((difference * 10.0D / 122.0D + 0.05D) * 10.0D);

            // The clip applies in tenths, before the division by 10.
            if (l > AppVars.ST_LIMIT) {
                l = AppVars.ST_LIMIT;
            }

            if (l < -AppVars.ST_LIMIT) {
                l = -AppVars.ST_LIMIT;
            }

            AppVars.ST_Level[lead] = (double) l / 10.0D;
        }
    }

    /**
     * date.dat holds one 17-character stamp per trend record (dd-MM-yy HH:mm:ss) at 17 times the
     * record index, with no separators.
     */
    public String createDateFile() {
        String fetPath = (AppCons.trendPath + "/date.dat");
        Log.e(TAG, "DatePath-->" + fetPath);
        return fetPath;
    }

    /**
     * td.dat holds 560-byte trend records at 560 times the record index, written by saveRecord in
     * a ring of 22680.
     */
    public String createFile() {
        String fetPath = AppCons.trendPath + "/td.dat";
        Log.e(TAG, "fetPath-->" + fetPath);
        return fetPath;
    }

    /**
     * Maps the alarm flag bytes of paraValArr[40..42] onto CURRENT_ALARMS, and keeps them in
     * AppCons so fncFillNCmsPara sends them in slot 30. Each mapped bit sets or clears its entry,
     * so the latest unpack decides them. extractIBPLabels runs just before and sets alarmHold or
     * alarmSilenced, which force the NIBP alarms off.
     */
    public void extractAlarms() {
        // Bit layout as the converter path sets it. alarmFlag1 has bit 0 HR, bit 1 SpO2, 0x04 RRc,
        // 0x08 T1, 0x10 T2, 0x20 Et CO2 and 0x40 inspired CO2. alarmFlag2 has IBP1 systolic,
        // diastolic and mean in bits 0-2 and IBP2 in bits 3-5. alarmFlag3 has NIBP systolic,
        // diastolic and mean in bits 1-3.
        AppCons.alarmFlag1 = AppVars.paraValArr[40];
        AppCons.alarmFlag2 = AppVars.paraValArr[41];
        AppCons.alarmFlag3 = AppVars.paraValArr[42];

        // CURRENT_ALARMS uses the display path's numbering: 0 SpO2, 1 HR, 2 NIBP mean, 3 NIBP
        // pressure, 8 Et, 9 RRc, 10 inspired, 11 T1, 12 T2.
        if ((AppCons.alarmFlag1 & 1) > 0) NewMonitorUI.CURRENT_ALARMS[1] = 1;
        else NewMonitorUI.CURRENT_ALARMS[1] = 0;

        if ((AppCons.alarmFlag1 & 2) > 0) NewMonitorUI.CURRENT_ALARMS[0] = 1;
        else NewMonitorUI.CURRENT_ALARMS[0] = 0;

        if ((AppCons.alarmFlag1 & 4) > 0) NewMonitorUI.CURRENT_ALARMS[9] = 1;
        else NewMonitorUI.CURRENT_ALARMS[9] = 0;

        if ((AppCons.alarmFlag1 & 0x20) > 0) NewMonitorUI.CURRENT_ALARMS[8] = 1;
        else NewMonitorUI.CURRENT_ALARMS[8] = 0;

        if ((AppCons.alarmFlag1 & 0x40) > 0) NewMonitorUI.CURRENT_ALARMS[10] = 1;
        else NewMonitorUI.CURRENT_ALARMS[10] = 0;

        if ((AppCons.alarmFlag1 & 0x08) > 0) NewMonitorUI.CURRENT_ALARMS[11] = 1;
        else NewMonitorUI.CURRENT_ALARMS[11] = 0;

        if ((AppCons.alarmFlag1 & 0x08) > 0) NewMonitorUI.CURRENT_ALARMS[11] = 1;
        else NewMonitorUI.CURRENT_ALARMS[11] = 0;
        if ((AppCons.alarmFlag1 & 0x10) > 0) NewMonitorUI.CURRENT_ALARMS[12] = 1;
        else NewMonitorUI.CURRENT_ALARMS[12] = 0;

        // IBP alarms: IBP1 mean to entry 4, IBP1 systolic or diastolic to 5, IBP2 mean to 6, IBP2
        // systolic or diastolic to 7.
        if ((AppCons.alarmFlag2 & 4) > 0) NewMonitorUI.CURRENT_ALARMS[4] = 1;
        else NewMonitorUI.CURRENT_ALARMS[4] = 0;

        if ((AppCons.alarmFlag2 & 1) > 0 || (AppCons.alarmFlag2 & 2) > 0)
            NewMonitorUI.CURRENT_ALARMS[5] = 1;
        else NewMonitorUI.CURRENT_ALARMS[5] = 0;

        if ((AppCons.alarmFlag2 & 0x20) > 0) NewMonitorUI.CURRENT_ALARMS[6] = 1;
        else NewMonitorUI.CURRENT_ALARMS[6] = 0;

        if ((AppCons.alarmFlag2 & 8) > 0 || (AppCons.alarmFlag2 & 0x10) > 0)
            NewMonitorUI.CURRENT_ALARMS[7] = 1;
        else NewMonitorUI.CURRENT_ALARMS[7] = 0;


        // NIBP alarms: mean to entry 2, systolic or diastolic to 3.
        if ((AppCons.alarmFlag3 & 8) > 0) NewMonitorUI.CURRENT_ALARMS[2] = 1;
        else NewMonitorUI.CURRENT_ALARMS[2] = 0;

        // When an NIBP pressure alarm is flagged while a measurement is in progress or silenced,
        // both NIBP entries are turned off.
        if ((AppCons.alarmFlag3 & 2) > 0 || (AppCons.alarmFlag3 & 4) > 0) {
            NewMonitorUI.CURRENT_ALARMS[3] = 1;
            if (alarmHold || alarmSilenced) {
                NewMonitorUI.CURRENT_ALARMS[3] = 0;
                NewMonitorUI.CURRENT_ALARMS[2] = 0;
            }
        } else NewMonitorUI.CURRENT_ALARMS[3] = 0;


    }

    /**
     * Shows HR, ECG and CO2 messages, respiration, CO2 values, both temperatures and two further
     * values from paraValArr after extractPara has refilled it. paraValArr[30..31] is an alarm
     * word whose low byte is the presence mask fncFillNCmsPara builds in NCMSParaArr[31]. Its bit
     * 0 means ECG flags present, bit 1 SpO2, bit 2 NIBP, bits 3-4 IBP1/IBP2 and bit 6 CO2.
     */
    public void extractECG() {

        // The message is cleared at the previous ECG wave index, before the loop below may move
        // it.
        NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";//Set wave error to blank after checking
        // ECGWaveIndex becomes the first of the five displayed wave slots whose index is 0 to 6,
        // that is, an ECG lead.
        for (int i = 0; i < 5; i++) {
            int a = NewMonitorUI.WaveInd[i];
            if (a <= 6) {
                NewMonitorUI.ECGWaveIndex = a;
                break;
            }
        }

        int ecgwave_dat;
        String ecg_lab = "";
        // paraValArr[33] is the HR byte the converter path stores in NCMSParaArr[33].
        ecgwave_dat = AppVars.paraValArr[33];

        // Only with ECG as HR source (HrSource 0) does this pass fill the HR field; other sources
        // are handled by extractIBPLabels and extractSpo2.
        if (AppVars.HrSource == 0) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[0];//Use the ECG wave colour when ECG is the HR source
            //HR
            if (ecgwave_dat == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(ecgwave_dat));
            }
        }

        // High byte from [30], low byte from [31]: [30] = 0 and [31] = 0x41 give 0x41, with the
        // ECG bit 0 and CO2 bit 6 set.
        int alrm_ecg = AppVars.paraValArr[30] * 256 + AppVars.paraValArr[31];

        // Bit 0 enables the ECG message taken from paraValArr[36], the ecgFlags byte.
        boolean bradycardia = (alrm_ecg & 0x01) > 0;
        if (bradycardia) {

            int x = 0;
            x = AppVars.paraValArr[36];
            Log.e(TAG, "RECOBRO_ECG_BRADY-->" + AppVars.RECOBRO_ECG_BRADY);
            // The bits are checked in priority order, so only the first set one is shown; with bit
            // 0 of the alarm word clear, ecg_lab stays empty and the message is cleared.
            if (((x & 0x01) > 0)) {
                ecg_lab = "ECG LEAD OPEN";
            } else if ((x & 0x02) > 0) {
                ecg_lab = "ECG ASYSTOLE";
            } else if ((x & 0x04) > 0) {
                ecg_lab = ecg_lab + "ECG IRREGULAR RHYTHM";

            } else if ((x & 0x08) > 0) {
                ecg_lab = ecg_lab + "ECG BARDYCARDIA";

            } else if ((x & 0x10) > 0) {
                ecg_lab = ecg_lab + "ECG TACHYCARDIA";

            } else if ((x & 0x20) > 0) {
                ecg_lab = ecg_lab + "ECG WIDE QRS";

            } else {
                ecg_lab = "";
            }
        }
        NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = ecg_lab;
        NewMonitorUI.paraCentre[18] = "CO2";
        NewMonitorUI.paraCentre[19] = "Et";
        NewMonitorUI.paraCentre[23] = "i";
        NewMonitorUI.paraCentre[21] = "RRc";
        NewMonitorUI.paraCentre[24] = "---";
        NewMonitorUI.paraCentre[22] = "---";
        NewMonitorUI.paraCentre[20] = "---";

        // Bit 3 of paraValArr[1] decides whether the CO2 values or the respiration value from
        // paraValArr[18] are shown.
        int alrm_co2 = AppVars.paraValArr[1];

        if ((alrm_co2 & 0x08) > 0) {
            int etco2_dat = AppVars.paraValArr[28];
            int rrc = 0;
            // An Et value from 1 to 99 marks the module attached and on; anything else, including
            // 255, marks it detached and off and falls back to respiration.
            if (etco2_dat < 100 && etco2_dat > 0) {
                AppVars.isEtco2ModAttached = true;
                AppVars.isCo2ModTurnOn = true;

                // Inspired CO2 comes from [29] and RRc from [19]; 255 in Et or inspired shows
                // dashes for both.
                int eti_dat = AppVars.paraValArr[29];
                rrc = AppVars.paraValArr[19];

                //CO2

                if (eti_dat == 255 || etco2_dat == 255) {
                    NewMonitorUI.paraCentre[24] = "---";
                    NewMonitorUI.paraCentre[20] = "---";
                } else {
                    NewMonitorUI.paraCentre[24] = String.valueOf(eti_dat);
                    ecgPresent = false;
                    NewMonitorUI.paraCentre[20] = String.valueOf(etco2_dat);
                }

                // RRc 0 or 255 shows dashes.
                if (rrc == 255 || rrc == 0)
                    NewMonitorUI.paraCentre[22] = "---";
                else {
                    NewMonitorUI.paraCentre[22] = String.valueOf(rrc);
                    ecgPresent = false;
                }
            } else {
                NewMonitorUI.paraCentre[24] = "---";
                NewMonitorUI.paraCentre[22] = "---";
                NewMonitorUI.paraCentre[20] = "---";
                AppVars.isEtco2ModAttached = false;
                AppVars.isCo2ModTurnOn = false;
                // With the CO2 value out of range the respiration value in paraValArr[18] is
                // shown, and ecgPresent marks it as present.
                int rpm = AppVars.paraValArr[18];
                if (rpm == 0) {
                    NewMonitorUI.paraCentre[31] = "---";
                } else {
                    ecgPresent = true;
                    Log.e(TAG, "ecgpresent 3895" + ecgPresent);
                    NewMonitorUI.paraCentre[31] = String.valueOf(rpm);
                }
            }

            // Bit 6 of the alarm word means the CO2 flag byte paraValArr[38] (co2StatusFlags) is
            // present: airway 0x01, apnea 0x08, occlusion 0x02, on 0x40, present but off 0x20,
            // module error 0x04, first match wins. Without bit 6 the message reads CO2 MODULE OFF
            // only when the module is detached.
            boolean temp = (alrm_ecg & 0x40) > 0;
            String resp_Alarm = "";
            if (temp) {
                AppVars.isEtco2ModAttached = true;
                AppVars.isCo2ModTurnOn = true;
                //CO2 alarms
                int alrm_respond = AppVars.paraValArr[38];

                if (((alrm_respond & 0x01) > 0)) {
                    resp_Alarm = "Airway Adapter Error";
                } else if ((alrm_respond & 0x08) > 0) {
                    resp_Alarm = "CO2 Apnea";
                } else if ((alrm_respond & 0x02) > 0) {
                    resp_Alarm = "CO2 Occlusion Err";
                } else if ((alrm_respond & 0x40) > 0) {
                    resp_Alarm = "";
                    AppVars.isCo2ModTurnOn = true;
                } else if ((alrm_respond & 0x20) > 0) {
                    resp_Alarm = "CO2 MODULE OFF";
                    AppVars.isCo2ModTurnOn = false;
                } else if ((alrm_respond & 0x04) > 0) {
                    resp_Alarm = "CO2 MODULE ERROR";
                    NewMonitorUI.WaveError[11] = "CO2 MODULE ERROR";
                }
                NewMonitorUI.WaveError[11] = resp_Alarm;
            } else {
                if (!AppVars.isEtco2ModAttached) {
                    resp_Alarm = "CO2 MODULE OFF";
                }

                NewMonitorUI.WaveError[11] = resp_Alarm;
            }

            //ECG Alarm
            if (temp) {

                // The apnea bit 0x40 comes from the ECG flags [36] when the ECG bit is set, else
                // from the CO2 flags [38].
                String ecg_dat = "";
                if (bradycardia) {
                    ecgwave_dat = AppVars.paraValArr[36];
                } else {
                    ecgwave_dat = AppVars.paraValArr[38];
                }

                boolean ecg_alrm = (ecgwave_dat & 0x40) > 0;
                if (ecg_alrm) {
                    ecg_dat = "ECG APNEA";
                    NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = ecg_dat;
                }
            }
        } else {
            // Without the CO2 flag the three CO2 fields show dashes and respiration comes from
            // paraValArr[18]. The previous ecgPresent is saved to AppVars.PRE_IS_ECG_RESP before
            // it is updated.
            NewMonitorUI.paraCentre[24] = "---";
            NewMonitorUI.paraCentre[22] = "---";
            NewMonitorUI.paraCentre[20] = "---";
            int respR = AppVars.paraValArr[18];
            AppVars.PRE_IS_ECG_RESP = ecgPresent;
            if (respR == 0) {
                NewMonitorUI.paraCentre[31] = "---";
                ecgPresent = false;
            } else {
                ecgPresent = true;
                Log.e(TAG, "ecgpresent 3955" + ecgPresent);
                NewMonitorUI.paraCentre[31] = (String.valueOf(respR));
            }
        }

        // An attachment change is announced once, tracked in AppVars.PisEtco2ModAttached.
        if (AppVars.isEtco2ModAttached != AppVars.PisEtco2ModAttached) {
            AppVars.PisEtco2ModAttached = AppVars.isEtco2ModAttached;
            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }
        // This path always labels the temperatures in Celsius and shows them unformatted.
        NewMonitorUI.paraCentre[26] = "T1 \u00b0C";
        NewMonitorUI.paraCentre[28] = "T2 \u00b0C";
        // Big-endian as NCMSParaArr stores them: [24] is the high byte of T1 and [25] the low
        // byte, so [24] = 1 and [25] = 0x6C give 364 / 10 = 36.4; T2 uses [26] and [27].
        double temp_dat1 = (double) (AppVars.paraValArr[25] + (AppVars.paraValArr[24] * 256)) / 10;
        double temp_dat2 = (double) (AppVars.paraValArr[27] + (AppVars.paraValArr[26] * 256)) / 10;

        if (temp_dat1 == 0)
            NewMonitorUI.paraCentre[27] = "---";
        else
            NewMonitorUI.paraCentre[27] = String.valueOf(temp_dat1);

        if (temp_dat2 == 0)
            NewMonitorUI.paraCentre[29] = "---";
        else
            NewMonitorUI.paraCentre[29] = String.valueOf(temp_dat2);

        // paraValArr[44] and [47] choose the layout: both zero gives AppVars.UI_TYPE 7, anything
        // else 9. [44] is shown divided by 10.
        double cardiacP = AppVars.paraValArr[44];

        int systemicR = AppVars.paraValArr[47];

        // The previous type is kept so that only a change of layout sends a broadcast.
        AppVars.PRE_UI_TYPE = AppVars.UI_TYPE;
        if (cardiacP == 0 && systemicR == 0)
            AppVars.UI_TYPE = 7;
        else
            AppVars.UI_TYPE = 9;

        if (AppVars.PRE_UI_TYPE != AppVars.UI_TYPE) {
            Log.e(TAG, " UI_TYPE CHANGED");
            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }
        if (cardiacP == 0)
            NewMonitorUI.paraCentre[33] = "---";
        else
            NewMonitorUI.paraCentre[33] = String.valueOf(cardiacP / 10);

        if (systemicR == 0)
            NewMonitorUI.paraCentre[35] = "---";
        else
            NewMonitorUI.paraCentre[35] = String.valueOf(systemicR);
    }

    /**
     * Copies slots 0-19 into textValArr and slots 20-32 into paraValArr exactly as extractPara
     * does, without running any display pass.
     */
    public void extractParaLIST() {

        int loop1 = 0;
        int loop2 = 0;

        loop1 = 5 * ecgStep;
        loop2 = loop1 + 5;

        // First 20 groups of 4 values are text, the next 13 are parameter values
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 4; j++)
                AppVars.textValArr[i * 4 + j] = rawData[i * 4 + j];

        // paraValArr index (i - 20) * 4 + j matches NCMSParaArr, since slots 20-32 carry
        // NCMSParaArr words 0-12.
        for (int i = 20; i < 33; i++)
            for (int j = 0; j < 4; j++) {
                AppVars.paraValArr[(i - 20) * 4 + j] = rawData[i * 4 + j];
            }
    }

    /**
     * Builds the IBP labels, both IBP pressures, the HR for IBP sources, the IBP sensor messages,
     * and the NIBP result, time and error text from textValArr and paraValArr. It also sets
     * alarmHold and alarmSilenced for extractAlarms.
     */
    public void extractIBPLabels() {
        byte[] ibp1Chr = new byte[4];
        byte[] ibp2Chr = new byte[4];
        int bird = 68;
        String ibp1_Lab = "";
        String ibp2_Lab = "";

        // The labels are four characters each at textValArr[68..71] and [72..75], where
        // fncFillStrPacket puts them in the text packet.
        for (int i = (bird); i < (bird + 4); i++) {
            ibp1Chr[i - bird] = (byte) AppVars.textValArr[i];
        }
        NewMonitorUI.paraCentre[12] = new String(ibp1Chr);

        for (int i = (bird + 4); i < (bird + 8); i++) {
            ibp2Chr[i - (bird + 4)] = (byte) AppVars.textValArr[i];
        }
        NewMonitorUI.paraCentre[16] = new String(ibp2Chr);

        // paraValArr[35] bit 4 sets the demo label.
        boolean demo = (AppVars.paraValArr[35] & 0x10) > 0;
        if (demo)
            demoLabel = "Demo";
        else demoLabel = "";
        //IBP1
        int sPress = AppVars.paraValArr[1];
        // Nine-bit pressures: bit 0 of the even byte is bit 8 and the odd byte holds the low 8
        // bits. Only bit 0 is kept because status bits share the upper bits. Example: [0] = 1 and
        // [1] = 0x2C give 256 + 44 = 300.
        sPress += (AppVars.paraValArr[0] & 0x01) * 256;

        int dPress = AppVars.paraValArr[3];
        dPress += (AppVars.paraValArr[2] & 0x01) * 256;
        int mPress = (AppVars.paraValArr[13]);

        mPress += (AppVars.paraValArr[12] & 0x01) * 256;
        int hr1 = (AppVars.paraValArr[32]);
        //IBP2
        int sPress2 = (AppVars.paraValArr[5]);
        sPress2 += (AppVars.paraValArr[4] & 0x01) * 256;
        int dPress2 = (AppVars.paraValArr[7]);
        dPress2 += (AppVars.paraValArr[6] & 0x01) * 256;
        int mPress2 = (AppVars.paraValArr[15]);
        mPress2 += (AppVars.paraValArr[14] & 0x01) * 256;
        int hr2 = (AppVars.paraValArr[32]);

        // 301 and 0 both mean no reading; decodeFrameStatus sends 301 as high byte 1 and low byte
        // 45, which rebuilds 256 + 45 = 301.
        if (sPress == 301 || sPress == 0 || dPress == 301 || dPress == 0) {
            ibp1_Lab = "--- / ---";
        } else
            ibp1_Lab = "" + sPress + " / " + dPress;
        if (mPress == 301 || mPress == 0) {
            NewMonitorUI.paraCentre[11] = ("---");
        } else
            NewMonitorUI.paraCentre[11] = (String.valueOf(mPress));
        NewMonitorUI.paraCentre[13] = "" + ibp1_Lab;

        if (sPress2 == 301 || sPress2 == 0 || dPress2 == 301 || dPress2 == 0) {
            ibp2_Lab = "--- / ---";
            ibp2Active = false;
        } else {
            ibp2_Lab = "" + sPress2 + " / " + dPress2;
            ibp2Active = true;
        }
        if (mPress2 == 301 || mPress2 == 0) {
            NewMonitorUI.paraCentre[15] = ("---");
        } else
            NewMonitorUI.paraCentre[15] = (String.valueOf(mPress2));

        NewMonitorUI.paraCentre[13] = "" + ibp1_Lab;
        NewMonitorUI.paraCentre[17] = "" + ibp2_Lab;
        // HrSource 1 and 2 both take the HR from paraValArr[32], the byte the converter fills from
        // the selected IBP channel.
        if (AppVars.HrSource == 1) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[9];
            //HR
            if (hr1 == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(hr1));
            }
        } else if (AppVars.HrSource == 2) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[10];
            //HR
            if (hr2 == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(hr2));
            }

        }

        // Same alarm word as in extractECG: [30] high byte, [31] low byte.
        int alrm = AppVars.paraValArr[30] * 256 + AppVars.paraValArr[31];

        // Bits 3 and 4 enable the IBP1 and IBP2 messages, read from bits 5 and 6 of each channel's
        // high systolic byte; with the enable bit clear, message and active flag keep their
        // previous values.
        boolean ibp_sen_err = (alrm & 0x0008) > 0;

        if (ibp_sen_err) {

            // Bit 5 of paraValArr[0] is para0Flags, set by decodeFrameStatus from the IBP1
            // sensor-error bit.
            int ibp1 = AppVars.paraValArr[0];

            if ((ibp1 & 0x20) > 0) {
                NewMonitorUI.WaveError[9] = "IBP1 SENSOR ERROR";
                ibp1Active = false;
            } else if ((ibp1 & 0x40) > 0) {
                NewMonitorUI.WaveError[9] = "IBP1 STATIC";
                ibp1Active = false;
            } else {
                NewMonitorUI.WaveError[9] = "";
                ibp1Active = true;
            }

        }

        ibp_sen_err = (alrm & 0x0010) > 0;

        if (ibp_sen_err) {

            int ibp2 = AppVars.paraValArr[4];

            if ((ibp2 & 0x20) > 0) {
                NewMonitorUI.WaveError[10] = "IBP2 SENSOR ERROR";
                ibp2Active = false;
            } else if ((ibp2 & 0x40) > 0) {
                NewMonitorUI.WaveError[10] = "IBP2 STATIC";
                ibp2Active = true;
            } else {
                NewMonitorUI.WaveError[10] = "";
                ibp2Active = true;
            }

        }

        //NIBP
        alarmHold = false;
        // Both NIBP flags are recomputed on every unpack; extractAlarms reads them right after
        // this pass.
        alarmSilenced = false;

        // Bit 6 of paraValArr[16] is the valid-result bit that fncFillNCmsPara copies from
        // nibpStatus; without it every NIBP value stays 0 and shows dashes.
        boolean nibpV = (AppVars.paraValArr[16] & 0x40) > 0;

        int hr = 0;
        int NIBPADATA3 = 0;
        int NIBPADATA4 = 0;
        int NIBPADATA5 = 0;
        String bpdata = "";

        if (nibpV) {

            // Systolic from [8..9], diastolic from [10..11] and mean from [16..17], in the 9-bit
            // layout fillNibpPara writes; the NIBP HR is [32].
            NIBPADATA3 = (AppVars.paraValArr[9]);
            NIBPADATA3 += ((AppVars.paraValArr[8] & 0x01) * 256);
            NIBPADATA4 = (AppVars.paraValArr[11]);
            NIBPADATA4 += ((AppVars.paraValArr[10] & 0x01) * 256);
            NIBPADATA5 = (AppVars.paraValArr[17]);
            NIBPADATA5 += (AppVars.paraValArr[16] & 0x01) * 256;
            hr = AppVars.paraValArr[32];
        }

        // Either pressure at 0 shows the pair as dashes.
        if (NIBPADATA3 == 0 || NIBPADATA4 == 0) {
            bpdata = "--- / ---";
        } else {
            bpdata = "" + NIBPADATA3 + " / " + NIBPADATA4;
        }
        NewMonitorUI.paraCentre[8] = bpdata;

        if (NIBPADATA5 == 0) {
            NewMonitorUI.paraCentre[7] = ("---");
        } else {
            NewMonitorUI.paraCentre[7] = (String.valueOf(NIBPADATA5));
        }

        // Bit 7 of paraValArr[16] marks a measurement in progress, copied from nibpStatus by
        // fncFillNCmsPara.
        int msgStatus = AppVars.paraValArr[16];
        NewMonitorUI.paraCentre[9] = "";
        // While measuring, the pair and time show dashes and alarmHold keeps the NIBP limit alarms
        // off.
        if ((msgStatus & 0x80) > 0) {
            NewMonitorUI.paraCentre[8] = "--- / ---";
            NewMonitorUI.paraCentre[32] = ("--:--");
            alarmHold = true;
            Log.e(TAG, "Check  Bp_processing");
            bpWasProcessing = true;

        } else {
            if (bpWasProcessing) {
                bpWasProcessing = false;
            }
            // The measurement time shares the bytes: minutes in bits 1-6 of [10] and hours in bits
            // 1-5 of [16], as fillNibpPara stores them. Example: [16] = 0x15 and [10] = 0x3C give
            // 10 and 30, shown "10:30".
            int minutes = ((AppVars.paraValArr[10] >> 1) & 0x3f);
            int hours = ((AppVars.paraValArr[16] >> 1) & 0x1f);

            // Minutes above 60 or hours above 23 show "--:--", and so does 00:00.
            if (minutes > 60)
                minutes = -1;

            if (hours > 23)
                hours = -1;

            if (hours > -1 && minutes > -1) {
                if (!(minutes == 00 && hours == 00)) {
                    String hr_min = String.format("%02d", hours);
                    String min = String.format("%02d", minutes);
                    NewMonitorUI.paraCentre[32] = (hr_min + ":" + min);
                } else
                    NewMonitorUI.paraCentre[32] = ("--:--");
            } else
                NewMonitorUI.paraCentre[32] = ("--:--");
            Log.e(TAG, "Check  Bp_complete");
            Log.e(TAG, "BPDone--");
        }

        int msg_status = AppVars.paraValArr[16];

        // Bit 0 of paraValArr[16] is bit 8 of the mean; when set, the mean is shown and the pair
        // is replaced by dashes.
        if ((msg_status & 0x01) > 0) {
            NewMonitorUI.paraCentre[7] = (String.valueOf(NIBPADATA5));
            NewMonitorUI.paraCentre[8] = "--- / ---";
        }

        // With no measurement in progress, alarm-word bit 2 turns on alarmSilenced, clears both
        // NIBP alarms and shows the first error found in paraValArr[8].
        boolean alrmNotification = (alrm & 0x0004) > 0;

        if (!alarmHold && alrmNotification) {
            // Bits 2-6 of paraValArr[8] carry the NIBP error bits fncFillNCmsPara shifts in from
            // nibpStatus, so status bit k of the result is tested here as bit k.
            int minAlrmStatus = (AppVars.paraValArr[8] & 0x7c);
            alarmSilenced = true;
            NewMonitorUI.CURRENT_ALARMS[3] = 0;
            NewMonitorUI.CURRENT_ALARMS[2] = 0;

            // Error order: time-out 0x08, air leak 0x20, measure error 0x10, air block 0x40, weak
            // pulse 0x80, cuff 0x04; each error blanks the values.
            if ((minAlrmStatus & 0x08) > 0) {
                NewMonitorUI.paraCentre[9] = ("Time Out Err");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if ((minAlrmStatus & 0x20) > 0) {
                Log.e(TAG, "Check  Bp_Air");
                NewMonitorUI.paraCentre[9] = ("Air Leak");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if ((minAlrmStatus & 0x10) > 0) {
                NewMonitorUI.paraCentre[9] = ("Measure Err");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if ((minAlrmStatus & 0x40) > 0) {
                NewMonitorUI.paraCentre[9] = ("Air Block");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if ((minAlrmStatus & 0x80) > 0) {
                NewMonitorUI.paraCentre[9] = ("Weak Pulse");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if ((minAlrmStatus & 0x4) > 0) {
                NewMonitorUI.paraCentre[9] = ("Cuff Err");
                NewMonitorUI.paraCentre[7] = "";
                NewMonitorUI.paraCentre[8] = "";
            } else if (NIBPADATA5 == 0) {
                NewMonitorUI.paraCentre[7] = ("---");
                NewMonitorUI.paraCentre[8] = ("--- / ---");
                NewMonitorUI.paraCentre[0] = ("---");
            }
        }

        // With NIBP as HR source (HrSource 6) the HR field shows paraValArr[32] when a valid
        // result is present, and dashes otherwise.
        if (AppVars.HrSource == 6) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.paraColor[2];
            //HR
            if (hr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(hr));
            }

        }

        // A change of HrSource since the last pass sends one ui_change_detected broadcast.
        if (packetCount != AppVars.HrSource) {
            packetCount = AppVars.HrSource;

            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }

        // A change of ibp2Active since the last notification sends another.
        if (isPacketSynced != ibp2Active) {
            isPacketSynced = ibp2Active;

            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }
    }

    /**
     * Unpacks the 33 slots. Slots 0-19 become textValArr[0..79] and slots 20-32 become
     * paraValArr[0..51], whose byte positions are those of NCMSParaArr. extractPtInfo goes first
     * because it may set AppVars.HrSource, which the later passes read. extractAlarms goes after
     * extractIBPLabels because it reads the NIBP flags that pass sets.
     */
    public void extractPara() {
        // First 20 groups of 4 values are text, the next 13 are parameter values
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 4; j++)
                AppVars.textValArr[i * 4 + j] = rawData[i * 4 + j];

        for (int i = 20; i < 33; i++)
            for (int j = 0; j < 4; j++)
                AppVars.paraValArr[(i - 20) * 4 + j] = rawData[i * 4 + j];

        // The passes write shared NewMonitorUI arrays and later passes overwrite earlier ones, so
        // their order decides the final display.
        extractPtInfo();
        extractIBPLabels();
        extractSpo2();
        extractECG();
        extractAlarms();
        NewMonitorUI.stTime = System.currentTimeMillis();
    }

    /**
     * para0Flags and para4Flags hold bit 5 from decodeFrameStatus (status bits 2 and 3, the IBP
     * sensor errors); fncFillNCmsPara ORs them into NCMSParaArr[0] and [4].
     */
    public static byte para0Flags, para4Flags, para8Flags, para38Flags;

    /**
     * Fourth byte of the alarm word sent in slot 30.
     */
    public byte paraSpareByte;

    /**
     * In normal mode, rebuilds the patient byte arrays from textValArr and takes the HR source
     * from the stream. In Recobro mode it rebuilds packetBuffer80 from the arrays instead. All six
     * arrays are resized where needed and zeroed first.
     */
    public void extractPtInfo() {

        // loadPatientInfo may have left arrays of any length; these calls restore at least the
        // sizes the fixed writes below index into.
        growPatientArrays();
        if (patientDetailBytes.length < 33) patientDetailBytes = Arrays.copyOf(patientDetailBytes, 33);
        if (patientAgeBytes.length < 4) patientAgeBytes = Arrays.copyOf(patientAgeBytes, 4);
        if (patientDoctorBytes.length < 5) patientDoctorBytes = Arrays.copyOf(patientDoctorBytes, 5);
        Arrays.fill(PResolver.patientIdBytes, (byte) 0);
        Arrays.fill(patientNameBytes, (byte) 0);
        Arrays.fill(genderByte, (byte) 0);
        Arrays.fill(patientDetailBytes, (byte) 0);
        Arrays.fill(patientAgeBytes, (byte) 0);
        Arrays.fill(patientDoctorBytes, (byte) 0);

        if (!AppVars.isRecobro) {


            int index = 0;
            Log.e(TAG, "ViewerError--> NCMS_PT_ID_IND-->" + 0 + "  PT_ID_LEN-->" + 5);
            // The ID takes up to five characters from textValArr[0..4]. It stops at the second of
            // two spaces, which becomes 0. index is 0 here, so i - index and i + index name the
            // same byte.
            for (int i = 0; i < 5; i++) {

                if (i > 0 && AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    PResolver.patientIdBytes[i - index] = 0x00;
                    break;
                } else {
                    PResolver.patientIdBytes[i + index] = (byte) AppVars.textValArr[i];
                }
            }

            // The name comes from textValArr[10..29] with the same double-space stop; for example
            // "AB  C" ends as "AB " followed by a zero.
            index = 10;
            for (int i = index; i < 30; i++) {

                if (AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    patientNameBytes[i - index] = 0x00;
                    break;
                } else {
                    patientNameBytes[i - index] = (byte) AppVars.textValArr[i];
                }
            }

            // The detail comes from [30..62], again stopping at a double space.
            index = 30;
            for (int i = index; i < 63; i++) {

                if (AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    patientDetailBytes[i - index] = 0x00;
                    break;
                } else {
                    patientDetailBytes[i - index] = (byte) AppVars.textValArr[i];
                }
            }

            // Age [5..8], doctor [63..67] and gender [9] are copied as they are, without the space
            // test.
            index = 5;
            for (int i = index; i < 9; i++) {

                patientAgeBytes[i - index] = (byte) AppVars.textValArr[i];
            }


            index = 63;
            for (int i = index; i < index + 5; i++) {

                patientDoctorBytes[i - index] = (byte) AppVars.textValArr[i];
            }

            index = 9;
            genderByte[0] = (byte) AppVars.textValArr[index];

            // paraValArr[34] is the byte MonitorPacketConverter fills with AppVars.HrSource.
            AppVars.HrSource = AppVars.paraValArr[34];

        } else {


            // In Recobro mode the zeroed arrays are packed into packetBuffer80 together with the
            // IBP labels from the saved settings.
            fncFillStrPacket();

        }

    }

    /**
     * Shows SpO2 from paraValArr[20..23], the bytes updateSpo2Display and parseVitals store in
     * NCMSParaArr. [21] is the reading, [20] the HR when HrSource is 5, and [22..23] a big-endian
     * value in hundredths.
     */
    public void extractSpo2() {

        NewMonitorUI.paraCentre[0] = "SPO2";

        int spo2HR = AppVars.paraValArr[20];
        int spo2PER = AppVars.paraValArr[21];

        // Example: [22] = 3 and [23] = 0xE8 give 1000 / 100.0 = 10.0, shown "10.0 %".
        int spo2PI = (AppVars.paraValArr[23] & 0xFF ) +
                (AppVars.paraValArr[22] * 256 );

        double spo2 = spo2PI/100.0;

        // A zero reading shows dashes for both the reading and the percentage.
        if (spo2PER == 0) {
            NewMonitorUI.paraCentre[3] = "---";
            NewMonitorUI.paraCentre[2] = "--- %";
        } else {
            NewMonitorUI.paraCentre[3] = spo2PER + "";
            NewMonitorUI.paraCentre[2] = spo2 + " %";
        }

        if (AppVars.HrSource == 5) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[8];
            if (spo2HR == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = spo2HR + "";
            }
        }

        // Addition binds tighter than &, so the sum is masked with 0x02; since [30] * 256 has no
        // low bits, this tests bit 1 of paraValArr[31], the SpO2 presence bit.
        boolean spo2Status = ( (AppVars.paraValArr[30] * 256 )+
                AppVars.paraValArr[31]  & 0x02  )> 0;

        if (spo2Status) {

            // paraValArr[37] is the SpO2 status shifted right by one, so its bit 0 is the
            // sensor-error bit and bit 2 the searching bit; the sensor error wins.
            byte errorByte = (byte) AppVars.paraValArr[37];
            boolean isSensorRemoved = (errorByte & 0x01) > 0;
            boolean isPerfusionIndex = (errorByte & 0x04) > 0;

            if (isSensorRemoved)
                NewMonitorUI.WaveError[8] = "SPO2 SENSOR ERROR";
            else if (isPerfusionIndex)
                NewMonitorUI.WaveError[8] = "SPO2 SEARCHING PULSE...";
            else
                NewMonitorUI.WaveError[8] = "";

        } else {

            NewMonitorUI.WaveError[8] = "";
        }

    }

    /**
     * Turns one 56-value trend sample in rawTrendArr, laid out like paraValArr, into column
     * paraIndex of AppVars.tempTrendPara. Rows 1 and 2 are HR and the SpO2 reading. Rows 3-4 are
     * the temperatures, 5-7 respiration and CO2. Rows 8/12/16, 9/13/17 and 10/14/18 hold IBP1,
     * IBP2 and NIBP systolic, diastolic and mean.
     */
    public void extractTrendPara(int paraIndex) {

        // Byte 34 is the HR source of the sample: 0 takes [33], 1 to 4 take [32], 5 takes [20], 6
        // gives 0. Any other value leaves trendValues[1] from the previous sample.
        switch (rawTrendArr[34]) {
            case 0x00:
                trendValues[1] = rawTrendArr[33];
                break;
            case 0x01:
                trendValues[1] = rawTrendArr[32];
                break;
            case 0x02:
                trendValues[1] = rawTrendArr[32];
                break;
            case 0x03:
                trendValues[1] = rawTrendArr[32];
                break;
            case 0x04:
                trendValues[1] = rawTrendArr[32];
                break;
            case 0x05:
                trendValues[1] = rawTrendArr[20];
                break;
            case 0x06:
                trendValues[1] = 0;
                break;
        }



        trendValues[2] = rawTrendArr[21];

        // 255 means no CO2 reading and is stored as 0.
        if (rawTrendArr[28] == 255)
            trendValues[6] = 0;
        else
            trendValues[6] = rawTrendArr[28];

        if (rawTrendArr[29] == 255)
            trendValues[7] = 0;
        else
            trendValues[7] = rawTrendArr[29];

        // With an Et value present, row 5 takes the CO2 rate [19]; otherwise it takes respiration
        // [18].
        if (rawTrendArr[28] != 255)
            trendValues[5] = rawTrendArr[19];
        else
            trendValues[5] = rawTrendArr[18];



        // For ECG
        trendValues[3] = rawTrendArr[25] + rawTrendArr[24] * 256; // 24 25
        // Temperatures stay in tenths as stored, high byte first: [26] = 1 and [27] = 0x70 give
        // 368.
        trendValues[4] = rawTrendArr[27] + rawTrendArr[26] * 256; // 26 27
        // Pressures use bit 0 of the even byte as bit 8: [0] = 1 and [1] = 0x2C give 300.
        trendValues[8] = ((rawTrendArr[0] & 0x01) * 256) + rawTrendArr[1]; // 0 1
        trendValues[12] = ((rawTrendArr[2] & 0x01) * 256) + rawTrendArr[3]; // 2 3
        trendValues[16] = ((rawTrendArr[12] & 0x01) * 256) + rawTrendArr[13]; //12 13

        // IBP2 rows come from bytes 4-7 and 14-15, the IBP2 half of the parameter record.
        trendValues[9] = ((rawTrendArr[4] & 0x01) * 256) + rawTrendArr[5]; //4 5
        trendValues[13] = ((rawTrendArr[6] & 0x01) * 256) + rawTrendArr[7]; //6 7
        trendValues[17] = ((rawTrendArr[14] & 0x01) * 256) + rawTrendArr[15]; //14 15


        // (x & 0x40) is 0 or 64, so this is true exactly when bit 6, the valid-result bit, is set.
        // The NIBP rows then take the low bytes [9], [11] and [17], or 0 when [9] is 0. Without
        // the bit the three rows get 301.
        if((rawTrendArr[16] & 0x40) > 10) {

            if (rawTrendArr[9] != 0) {
                trendValues[11] = rawTrendArr[9];
                trendValues[15] = rawTrendArr[11];
                trendValues[19] = rawTrendArr[17];
            }
            else {
                trendValues[11] = 0;
                trendValues[15] = 0;
                trendValues[19] = 0;
            }
            trendValues[10] = trendValues[11];
            trendValues[14] = trendValues[15];
            trendValues[18] = trendValues[19];

        }
        else {
            // These values are replaced by 301 on the next lines.
            trendValues[10] = ((rawTrendArr[8] & 0x01) * 256) + rawTrendArr[9];
            trendValues[14] = ((rawTrendArr[10] & 0x01) * 256) + rawTrendArr[11];
            trendValues[18] = ((rawTrendArr[16] & 0x01) * 256) + rawTrendArr[17];

            trendValues[10] = 301;
            trendValues[14] = 301;
            trendValues[18] = 301;
        }


        // Only rows 1-10, 12-14 and 16-18 are written; rows 11, 15 and 19 stay as earlier samples
        // left them.
        AppVars.tempTrendPara[1][paraIndex] = trendValues[1];
        AppVars.tempTrendPara[2][paraIndex] = trendValues[2];

        // 301 is turned into 0 for rows 8, 9 and 10 only.
        if (trendValues[8] == 301)
            trendValues[8] = 0;

        if (trendValues[9] == 301)
            trendValues[9] = 0;

        if (trendValues[10] == 301)
            trendValues[10] = 0;

        // paraIndex must be below the column count of AppVars.tempTrendPara; loadTrend keeps it
        // below windowSize.
        AppVars.tempTrendPara[8][paraIndex] = trendValues[8];
        AppVars.tempTrendPara[9][paraIndex] = trendValues[9];
        AppVars.tempTrendPara[10][paraIndex] = trendValues[10];
        AppVars.tempTrendPara[12][paraIndex] = trendValues[12];
        AppVars.tempTrendPara[13][paraIndex] = trendValues[13];
        AppVars.tempTrendPara[14][paraIndex] = trendValues[14];
        AppVars.tempTrendPara[16][paraIndex] = trendValues[16];
        AppVars.tempTrendPara[17][paraIndex] = trendValues[17];
        AppVars.tempTrendPara[18][paraIndex] = trendValues[18];

        AppVars.tempTrendPara[5][paraIndex] = trendValues[5];
        AppVars.tempTrendPara[6][paraIndex] = trendValues[6];
        AppVars.tempTrendPara[7][paraIndex] = trendValues[7];

        AppVars.tempTrendPara[3][paraIndex] = trendValues[3];
        AppVars.tempTrendPara[4][paraIndex] = trendValues[4];

    }

    /**
     * Loops a frame from buildFrame back into the local arrays and republishes them. After a 51
     * byte followed by a byte with its top two bits set, the bytes from index 3 on are copied,
     * sign-extended, into an int array for NewMonitorExtractLIST. Then textValArr and paraValArr
     * are copied into AppVars.PT_INFO and PARA_INFO behind six-byte headers. The method is
     * synchronized on the instance.
     */
    public synchronized void fillListPacket(byte[] inArr) {


        // Bytes above 127 become negative ints when copied into this array.
        int[] tempSpo2 = new int[inArr.length];
        int index = 0;


        // Every matching position copies the same tail from index 3, so the result does not depend
        // on how many pairs match; with no match the array stays all zero and slot 0 is
        // overwritten with zeros.
        for (int ij = 0; ij < inArr.length - 1; ij++) {
            // For a frame from buildFrame, tempSpo2[0] is the slot number (buffer[3]) and
            // tempSpo2[2..5] are the payload bytes buffer[5..8].
            if (inArr[ij] == 51 && (inArr[ij + 1] & 0xC0) == 192) {
                index = 3;
                for (int i = index; i < inArr.length; i++) {
                    tempSpo2[i - index] = inArr[i];
                }

            }
        }


        // NewMonitorExtractLIST stores the payload in slot number % 34 and, at slot 33 or 66,
        // copies all slots into textValArr and paraValArr.
        NewMonitorExtractLIST(tempSpo2);


        // Each copy sits behind a fixed six-byte header and copies the whole source array, so
        // PT_INFO and PARA_INFO must be at least six bytes longer than textValArr and paraValArr.
        AppVars.PT_INFO[0] = 51;
        AppVars.PT_INFO[1] = -52;
        AppVars.PT_INFO[2] = 4;
        AppVars.PT_INFO[3] = 4;
        AppVars.PT_INFO[4] = 1;
        AppVars.PT_INFO[5] = 80;

        for (int i = 0; i < AppVars.textValArr.length; i++) {
            AppVars.PT_INFO[i + 6] = (byte) AppVars.textValArr[i];
        }

        AppVars.PARA_INFO[0] = 51;
        AppVars.PARA_INFO[1] = -52;
        AppVars.PARA_INFO[2] = 4;
        AppVars.PARA_INFO[3] = 5;
        AppVars.PARA_INFO[4] = 1;
        AppVars.PARA_INFO[5] = 56;

        for (int i = 0; i < AppVars.paraValArr.length; i++) {
            AppVars.PARA_INFO[i + 6] = (byte) AppVars.paraValArr[i];
        }
    }

    /**
     * Chooses the four payload bytes buffer[5..8] for frame slot nIndCent % 34. Slots 0-19 send
     * packetBuffer80, rebuilt at slot 0. Slots 20-32 each send four bytes of NCMSParaArr, and slot
     * 30 sends the alarm flags instead. At slot 20 the status bytes are merged into NCMSParaArr
     * first. Slot 33 leaves the previous payload.
     */
    public void fncFillNCmsPara(int nIndCent) {

        // Slots 0-19 carry the patient text packet, 20-32 the NCMS parameter words, 30 the alarm flags
        final int PT_INF_IND = 0;
        // Slot 20 is the first parameter slot and 31 the first of the two zeroed slots.
        final int PARA_IND_1 = PT_INF_IND + 20;
        final int PARA_IND_3 = PT_INF_IND + 31;
        // Example: 53 % 34 = 19, the last text slot; 66 % 34 = 32.
        nIndCent = (nIndCent % (PARA_IND_3 + 3));

        // The text packet is rebuilt at the start of each cycle, so patient changes show up from
        // the next cycle on.
        if (nIndCent == 0) {
            fncFillStrPacket();
        }

        // Text slot n sends packetBuffer80[4n..4n+3]; 20 slots cover all 80 bytes.
        if (nIndCent >= 0 && nIndCent <= 19) {   //TEXTINFO (0)
            buffer[0 + 5] = packetBuffer80[ 0 + nIndCent * 4];
            buffer[1 + 5] = packetBuffer80[ 1 + nIndCent * 4];
            buffer[2 + 5] = packetBuffer80[ 2 + nIndCent * 4];
            buffer[3 + 5] = packetBuffer80[ 3 + nIndCent * 4];
        }

        if (nIndCent == PARA_IND_1) {  //NCMSPARA

            // Byte 31 is a presence mask for the flag bytes. Bit 0 is ecgFlags, 1 is
            // statusFlagTwo, 2 is nibpStatus, 3 is para0, 4 is para4, 5 is para8 and 6 is co2StatusFlags.
            if ((ecgFlags) != 0) {
                NCMSParaArr[31] |= (1 << 0);
            } else {
                NCMSParaArr[31] &= ~(1 << 0);
            }

            // NCMSParaArr[31] is the presence mask extractECG and extractSpo2 later read as the
            // low byte of the alarm word.
            NCMSParaArr[36] = ecgFlags;

            // statusFlagTwo goes to NCMSParaArr[37], where extractSpo2 reads the sensor-error and
            // searching bits.
            if (statusFlagTwo != 0) {
                NCMSParaArr[31] |= (1 << 1);
            } else {
                NCMSParaArr[31] &= ~(1 << 1);
            }

            NCMSParaArr[37] = statusFlagTwo;


            if (para0Flags != 0) {
                NCMSParaArr[31] |= (1 << 3);
            } else {
                NCMSParaArr[31] |= (1 << 3);
            }

            // The low five bits keep the high byte of IBP1 systolic (bit 0 is bit 8), and
            // para0Flags adds bit 5, the sensor-error bit extractIBPLabels reads.
            NCMSParaArr[0] = (byte) ((NCMSParaArr[0] & 0x1F) | para0Flags);

            if (para4Flags != 0) {
                NCMSParaArr[31] |= (1 << 4);
            } else {
                NCMSParaArr[31] &= ~(1 << 4);
            }

            // Same for IBP2 systolic in NCMSParaArr[4].
            NCMSParaArr[4] = (byte) ((NCMSParaArr[4] & 0x1F) | (para4Flags));

            // para8Flags is merged only while bit 6 of nibpStatus is clear; the line after this
            // block sets that bit.
            if ((nibpStatus & 0x40) == 0) {
                if (para8Flags != 0) {
                    NCMSParaArr[31] |= (1 << 5);
                } else {
                    NCMSParaArr[31] &= ~(1 << 5);
                }

                NCMSParaArr[8] = (byte) ((NCMSParaArr[8] & 0x1F) | (para8Flags));
            }

            // co2StatusFlags goes to NCMSParaArr[38], the CO2 flag byte extractECG decodes.
            if (co2StatusFlags != 0) {
                NCMSParaArr[31] |= (1 << 6);
            } else {
                NCMSParaArr[31] &= ~(1 << 6);
            }

            NCMSParaArr[38] = co2StatusFlags;
            // With bit 6 set, the block below always runs. Example: nibpStatus 0x42 (valid, status
            // bit 3 time-out) gives 0x42 << 2 = 0x108, kept as 0x08 over the low two bits of
            // NCMSParaArr[8]. extractIBPLabels then reads bit 3 as the time-out error.
            nibpStatus |= 0x40;

            if ((nibpStatus & 0x40) > 0) {
                if ((nibpStatus & 0x3F) != 0) {
                    NCMSParaArr[31] |= (1 << 2);
                } else {
                    NCMSParaArr[31] &= ~(1 << 2);
                }

                // Bits 0-5 of nibpStatus land in bits 2-7 of NCMSParaArr[8], above the two low
                // bits that hold the systolic high byte.
                NCMSParaArr[8] =(byte)( (NCMSParaArr[8] & 0x03) | (nibpStatus << 2)) ;
                NCMSParaArr[16] = (byte)((NCMSParaArr[16] & 0x3F) | (nibpStatus & 0xC0));
            }

        }

        // Slots 31 and 32 clear NCMSParaArr[44..51] before sending, so those words always go out
        // as zeros.
        if (nIndCent == PARA_IND_3 || nIndCent == (PARA_IND_3 + 1)) {
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 0] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 1] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 2] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 3] = 0;
        }

        // Slot n sends NCMSParaArr[4(n - 20) .. 4(n - 20) + 3]: slot 25 sends bytes 20-23.
        if (nIndCent >= PARA_IND_1 && nIndCent <= PARA_IND_3 + 1) {  // NCMSPara
            buffer[0 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 0];
            buffer[1 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 1];
            buffer[2 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 2];
            buffer[3 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 3];
        }


        // Slot 30 replaces the word just copied (NCMSParaArr[40..43]) with the current alarm
        // flags, which extractAlarms reads back from paraValArr[40..42].
        if (nIndCent == PARA_IND_3 - 1) {
            buffer[0 + 5] = (byte) (AppCons.alarmFlag1);
            buffer[1 + 5] = (byte) (AppCons.alarmFlag2);
            buffer[2 + 5] = (byte) (AppCons.alarmFlag3);
            buffer[3 + 5] = paraSpareByte;
        }
    }

    /**
     * Lays out the 80-byte patient text packet: ID from 0, age at 5-8, gender letter at 9, name at
     * 10-29, detail at 30-62, doctor at 63-67, IBP labels at 68 and 72. Later fields overwrite
     * earlier ones where they overlap, so age and gender replace ID bytes 5-9 when present.
     */
    public void fncFillStrPacket() {

        // Zeroing first means shorter fields leave zeros, not text from an earlier call.
        for (int i = 0; i < 80; i++) {
            packetBuffer80[i] = 0;
        }

        // The length checks let arrays replaced by loadPatientInfo with empty strings be skipped.
        if (PResolver.patientIdBytes.length > 0) {
            for (int i = 0; i < PResolver.patientIdBytes.length; i++) {
                packetBuffer80[0 + i] = PResolver.patientIdBytes[i]; //0-9 10 byte
            }
        }

        if (PResolver.patientAgeBytes.length > 0)  //Age - 4 byte   5-8
        {
            for (int i = 0; i < PResolver.patientAgeBytes.length; i++) {
                packetBuffer80[5 + i] = PResolver.patientAgeBytes[i];
            }
        }

        if (PResolver.genderByte.length > 0)  //Sex - 1  byte   9 - 0x09
        {
            // Gender codes 1 and 77 ('M') give 'M', 0 and 70 ('F') give 'F'; any other value
            // leaves byte 9 as the ID copy left it.
            if (genderByte[0] == 1) {
                packetBuffer80[9] = 'M';
            } else if (genderByte[0] == 0) {
                packetBuffer80[9] = 'F';
            } else if (genderByte[0] == 70) {
                packetBuffer80[9] = 'F';
            } else if (genderByte[0] == 77) {
                packetBuffer80[9] = 'M';
            }
        }

        if (PResolver.patientNameBytes.length > 0) { //Name 20 byte 10-29 0x0A-0x1D (10+20)
            for (int i = 0; i < PResolver.patientNameBytes.length; i++) {
                // Name, detail and doctor stop at their first zero byte.
                if (patientNameBytes[i] == 0x00) {
                    break;
                }
                packetBuffer80[i + 10] = PResolver.patientNameBytes[i];
            }
        }

        if (PResolver.patientDetailBytes.length > 0) {// 33 byte 30-62
            for (int i = 0; i < PResolver.patientDetailBytes.length; i++) {
                if (patientDetailBytes[i] == 0x00) {
                    break;
                }
                packetBuffer80[i + 30] = PResolver.patientDetailBytes[i];
            }
        }

        if (PResolver.patientDoctorBytes.length > 0) {// 5 byte 63-67
            for (int i = 0; i < PResolver.patientDoctorBytes.length; i++) {
                if (patientDoctorBytes[i] == 0x00) {
                    break;
                }
                packetBuffer80[i + 63] = PResolver.patientDoctorBytes[i];
            }
        }


        // The labels come from the saved settings, AppVars.IBP1_SETTINGS[1] and IBP2_SETTINGS[1],
        // indexing AppCons.IBP_LBL_ARRAY, not from the stream.
        byte[] ibp1Bytes = AppCons.IBP_LBL_ARRAY[AppVars.IBP1_SETTINGS[1]].getBytes();
        byte[] ibp2Bytes = AppCons.IBP_LBL_ARRAY[AppVars.IBP2_SETTINGS[1]].getBytes();

        for (int i = 0; i < ibp1Bytes.length; i++) {
            packetBuffer80[i + 68] = ibp1Bytes[i];
        }

        for (int i = 0; i < ibp2Bytes.length; i++) {
            packetBuffer80[i + 72] = ibp2Bytes[i];
        }
    }

    /**
     * Draws the ECG, CO2 or respiration, and pacemaker waves for one sub-frame (recOffSet 0 or 1)
     * of a NewMonitorExtract packet. Three samples of three raw channels are read and negated per
     * leadBitMasks. They are scaled by ECGGainFactor, and four more channels are derived from
     * them. Only sub-frame 0 drives the heartbeat indicator.
     */
    public void getECG5L(int recOffSet, int[] rawPacket) {

        int[] tempEcgWaveArr = new int[3];
        int[][] waveArray = new int[7][3];

        int firstHalf = 0, secondHalf = 0, thirdHalf = 0;

        // Status byte: bit 0 pacemaker draw, bit 1 beat, bit 3 CO2 wave instead of the signed
        // sample, bits 4-5 ecgType.
        byte ecgStatus = (byte) rawPacket[1];

        // Heart-beat indicator: start on a beat flag, stop after 8 packets without one

        if (recOffSet == 0) {
            // Same start-once and stop-after-8 rule as in updateSpo2Display, applied here
            // regardless of HrSource.
            if ((ecgStatus & 0x02) > 0) {

                if (!NewMonitorUI.isHeartBeat) {
                    NewMonitorUI.isHeartBeat = true;
                    beatCounter = 0;
                    context.sendBroadcast(heartBeatIntent);
                }
            } else {
                if (beatCounter < 8) {
                    beatCounter += 1;
                    if (beatCounter == 8) {
                        NewMonitorUI.isHeartBeat = false;
                        context.sendBroadcast(heartBeatStopIntent);
                    }
                }
            }
        }

        // Low byte at 33 and high byte at 35, each shifted by the sub-frame; bits 7-15 choose
        // which samples are negated.
        long leadStatus = (rawPacket[33 + recOffSet] + (rawPacket[35 + recOffSet] * 256));

        for (int j = 0; j < 3; j++) {

            int[] recoverList = new int[3];
            recoverList[0] = 0;
            recoverList[1] = 0;
            recoverList[2] = 0;

            // recoverList moves the read positions per sample j: sample 0 reads 6, 8 and 10;
            // sample 1 reads 21, 25 and 29; sample 2 reads 23, 27 and 31, each plus recOffSet.
            if (j == 1) {
                recoverList[0] = 15;
                recoverList[1] = 17;
                recoverList[2] = 19;
            }

            if (j == 2) {
                recoverList[0] = 17;
                recoverList[1] = 19;
                recoverList[2] = 21;
            }

            firstHalf = rawPacket[6 + recoverList[0] + recOffSet];

            // A set bit in leadBitMasks[row][j] means the byte is a magnitude to be negated.
            if ((leadBitMasks[0][j] & leadStatus) > 0) {
                firstHalf = -firstHalf;
            }

            firstHalf = (int) (firstHalf * NewMonitorUI.ECGGainFactor);

            secondHalf = rawPacket[8 + recoverList[1] + recOffSet];

            if ((leadBitMasks[1][j] & leadStatus) > 0) {
                secondHalf = -secondHalf;
            }

            secondHalf = (int) (secondHalf * NewMonitorUI.ECGGainFactor);

            thirdHalf = rawPacket[10 + recoverList[2] + recOffSet];

            if ((leadBitMasks[2][j] & leadStatus) > 0) {
                thirdHalf = -thirdHalf;
            }

            thirdHalf = (int) (thirdHalf * NewMonitorUI.ECGGainFactor);
            waveArray[0][j] = firstHalf;
            waveArray[1][j] = secondHalf;
            waveArray[2][j] = thirdHalf;

        }

        for (int j = 0; j < 3; j++) {
            firstHalf = waveArray[0][j];
            secondHalf = waveArray[1][j];
            thirdHalf = waveArray[2][j];
            // Derived channels from A (row 0) and B (row 1): row 3 is B - A, row 4 is -(A + B) /
            // 2, row 5 is (A - (B - A)) / 2 and row 6 is (B + (B - A)) / 2. Here >> 1 rounds
            // toward negative infinity. Example: A = 10 and B = 30 give 20, -20, -5 and 25.
            tempEcgWaveArr[2] = secondHalf - firstHalf;
            waveArray[3][j] = tempEcgWaveArr[2];
            waveArray[4][j] = -((int) ((secondHalf + firstHalf)) >> 1);
            waveArray[5][j] = (int) ((firstHalf - waveArray[3][j])) >> 1;
            waveArray[6][j] = (int) ((secondHalf + waveArray[3][j])) >> 1;
            // Row 2 (third raw channel) goes to Wave[3] and row 3 to Wave[2].
            NewMonitorUI.Wave[0][j] = waveArray[0][j];
            NewMonitorUI.Wave[1][j] = waveArray[1][j];
            NewMonitorUI.Wave[2][j] = waveArray[3][j];
            NewMonitorUI.Wave[3][j] = waveArray[2][j];
            NewMonitorUI.Wave[4][j] = waveArray[4][j];
            NewMonitorUI.Wave[5][j] = waveArray[5][j];
            NewMonitorUI.Wave[6][j] = waveArray[6][j];
        }

        // **************** PACEMAKER CODE for wave ***********//
        int p1_Value = 0, co2 = 0;

        // Bit 3 switches byte 12 between an inverted CO2 sample scaled by 4 * CO2GainFactor and a
        // signed sample for Wave[7]. The wave that gets no sample is drawn toward 0.
        if ((ecgStatus & 0x08) > 0) {
            co2 = -(int) (rawPacket[12 + recOffSet] * NewMonitorUI.CO2GainFactor * 4);
        } else {
            p1_Value = rawPacket[12 + recOffSet];

            if (p1_Value > 127)
                p1_Value -= 256;
        }

        // PACEMAKER_DRAW is 0 or 1.
        AppCons.PACEMAKER_DRAW = ecgStatus & 0x01;
        Log.e(TAG, "PaceMaker-->" + AppCons.PACEMAKER_DRAW);
        ecgType = (ecgStatus & 0x30) >>4;


        // Both waves use the one-third interpolation of updateSpo2Display, writing index 2 last.
        NewMonitorUI.Wave[11][0] = NewMonitorUI.Wave[11][2] + (co2 - NewMonitorUI.Wave[11][2]) / 3; // CO 2
        NewMonitorUI.Wave[11][1] = NewMonitorUI.Wave[11][0] + (co2 - NewMonitorUI.Wave[11][2]) / 3;
        NewMonitorUI.Wave[11][2] = co2;

        NewMonitorUI.Wave[7][0] = NewMonitorUI.Wave[7][2] + (p1_Value - NewMonitorUI.Wave[7][2]) / 3; // Pacemaker
        NewMonitorUI.Wave[7][1] = NewMonitorUI.Wave[7][0] + (p1_Value - NewMonitorUI.Wave[7][2]) / 3;
        NewMonitorUI.Wave[7][2] = p1_Value;

    }

    /**
     * 0 or 1, copied from parity at the start of buildFrame, so each packet of a pair writes its
     * own samples.
     */
    public int bufOffset;                              /**缓冲区位移数**/

    public static byte flagY;

    /**
     * Reads one page of up to 180 trend records, page 0 being the newest, from td.dat and
     * date.dat, both indexed by the ring pointer AppVars.fileWritePTR of 22680 records. Each
     * record becomes 566 values: hour, minute, second, day, month and year, then 560 bytes. With
     * upload false they go to AppVars.TrendBuffer for loadTrend; with upload true into the next
     * SocketSenderService upload row.
     */
    public void getRecobroTrend(int pageNo, boolean upload) {


        StringBuffer sb = new StringBuffer();
        InputStream fis = null;
        FileInputStream dosSD = null;
        BufferedReader br = null;

        try {
            // Both files are opened together, so a missing file skips the whole read through the
            // FileNotFoundException handler.
            fis = new FileInputStream(new File(createFile()));
            dosSD = new FileInputStream(new File(createDateFile()));

            InputStreamReader isr = new InputStreamReader(dosSD);
            br = new BufferedReader(isr);

            Log.e(TAG, " VIEW_CMD Trend fis File Open ");
            String line;
            Log.e(TAG, "ReachHerePr--> inside");
            try {
                // td.dat is read into one buffer sized by available(). date.dat is joined line by
                // line; saveRecord writes no line breaks, so record k's stamp is the 17 characters
                // from 17k.
                int length = fis.available();
                byte[] buffer = new byte[length];
                fis.read(buffer, 0, buffer.length);
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                long startPtr;

                // The file length decides whether the ring has wrapped.
                AppVars.TrendFileSize=new File(createFile()).length();
                // 180 * 63 * 1120 = 12,700,800 = 22680 * 560, the size of a full td.dat, so this
                // branch applies once the ring has filled. Example: fileWritePTR 100 and page 0
                // give (100 - 180 + 22680) % 22680 = 22600, reading records 22600-22679 and then
                // 0-99.
                if(AppVars.TrendFileSize>=180*63*1120){

                    trendSize = 180;

                    // Wrap the start pointer around the circular trend store
                    startPtr= (((AppVars.fileWritePTR - (pageNo + 1) * trendSize) + 22680 )% 22680);
                }
                else {

                    // Before the file fills there is no wrap: the start is clamped at 0 and the
                    // oldest page is shorter. Example: fileWritePTR 250 and page 1 give -110,
                    // clamped to 0, with 250 - 180 = 70 records.
                    startPtr = AppVars.fileWritePTR - (pageNo + 1) * 180L;
                    if (startPtr < 0) {
                        startPtr = 0;
                        trendSize = AppVars.fileWritePTR - (pageNo) * 180L;
                    } else {
                        trendSize = 180;
                    }
                }

                Log.e(TAG + " VIEW_CMD trendSize", trendSize + " trendStartPtr-> " + startPtr + " pageNum--> " + pageNo+" fileWritePTR-> "+ AppVars.fileWritePTR);

                // TrendFifoWrite restarts at 0 for each page, so a page overwrites the previous
                // one from the start.
                AppVars.TrendFifoWrite = 0;
                // Nothing is copied when either file is empty.
                if (sb.length() != 0 && buffer.length != 0) {

                    String Bufffffff = sb.toString();

                    if (!upload) {

                        Log.e(TAG, "TrendSize-->" + trendSize);
                        for (long jample = 0; jample < trendSize; jample++) {
                            // k wraps at 22680, so a page can run past the end of the ring back to
                            // record 0.
                            int k = (int) ((jample + startPtr) % 22680);

                            // Stamp characters 9-10 are the hour and become a number: "14" gives 1
                            // * 10 + 4 = 14. Results below zero, from characters below '0', are
                            // stored as 0.
                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 9, 17 * k + 10)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 10, 17 * k + 11)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            // TrendFifoWrite = ++TrendFifoWrite advances the index by one.
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 12, 17 * k + 13)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 13, 17 * k + 14)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 15, 17 * k + 16)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 16, 17 * k + 17)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 0, 17 * k + 1)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 1, 17 * k + 2)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 3, 17 * k + 4)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 4, 17 * k + 5)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 6, 17 * k + 7)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 7, 17 * k + 8)).getBytes()) [0] - 48);
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            // Each record adds 6 + 560 = 566 values, the stride loadTrend uses.
                            for (int j = 0; j < 560; j++) {
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = buffer[k * 560 + j] & 0xFF;
                                AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;
                            }
                        }
                        String demoStr =   AppVars.TrendBuffer[3]+"/"+  AppVars.TrendBuffer[4]+"/"+  AppVars.TrendBuffer[5];

                        // loadTrend picks windowSize samples from the 180 records just copied.
                        loadTrend();
                    } else {

                        // Upload mode writes the same 566-value records, as bytes, into the row
                        // selected by SocketSenderService.TrendTxWr.
                        for (long jample = 0; jample < trendSize; jample++) {

                            int k = (int) ((jample + startPtr) % 22680);
                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 9, 17 * k + 10)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 10, 17 * k + 11)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 12, 17 * k + 13)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 13, 17 * k + 14)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 15, 17 * k + 16)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 16, 17 * k + 17)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 0, 17 * k + 1)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 1, 17 * k + 2)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 3, 17 * k + 4)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 4, 17 * k + 5)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) ((((Bufffffff.substring(17 * k + 6, 17 * k + 7)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 7, 17 * k + 8)).getBytes()) [0] - 48));
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
                            AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;


                            for (int j = 0; j < 560; j++) {
                                AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) (buffer[k * 560 + j] & 0xFF);
                                AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            }

                            Log.e(TAG, "TrendBuffer--> else" + AppVars.TrendBuffer.length);
                        }
                        Log.e(TAG + " VIEW_CMD TrendTxDueC ", SocketSenderService.TrendTxWr + " " + SocketSenderService.TrendTxDue + " " + AppVars.TrendFifoWrite + " " + SocketSenderService.TrendTxInd[SocketSenderService.TrendTxWr]);
                        // The row's length, a zero send position and Trends.RANDOM_NUM are
                        // recorded before the row is queued.
                        SocketSenderService.TrendTxInd[SocketSenderService.TrendTxWr] = AppVars.TrendFifoWrite;
                        SocketSenderService.TrendTxPtr[SocketSenderService.TrendTxWr] = 0;
                        SocketSenderService.TrendTxRand[SocketSenderService.TrendTxWr] = Trends.RANDOM_NUM;

                        // The write index wraps in a ring of 16 rows, and TrendTxDue counts one
                        // more row to send.
                        SocketSenderService.TrendTxWr = (SocketSenderService.TrendTxWr + 1) & 15;
                        ++SocketSenderService.TrendTxDue;
                    }
                }


            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                // The streams are also closed in finally; closing a FileInputStream again has no
                // effect.
                fis.close();
                dosSD.close();
                Log.e(TAG, " VIEW_CMD Trend fis FileClose ");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "ReachHerePr-- exception> " + e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                if (dosSD != null) dosSD.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Draws one IBP1 and one IBP2 sample for sub-frame i. Each is a low byte at 16 + i or 18 + i
     * plus two high bits from byte 20, then inverted and scaled by 4 * IbpGainFactor. Byte 20
     * packs the high bits of all four samples: bits 0-1 and 2-3 for IBP1 sub-frames 0 and 1, bits
     * 4-5 and 6-7 for IBP2.
     */
    public void getWaveIBP(int i, int[] buf) {
        int centralHi;
        int ibp2NewSample;
        int ibp1NewSample;
        // Example for i = 1: low byte 0x10 and byte 20 = 0x0C give 16 + 12 * 64 = 784, drawn as
        // -3136 with gain 1.
        ibp1NewSample = buf[16 + i];
        centralHi = buf[20];
        if (i == 0) {
            // IBP 1
            ibp1NewSample += (centralHi & 3) * 256;
        } else if (i == 1) {
            // IBP 2
            ibp1NewSample += (centralHi & 12) * 64;
        }
        // The inversion makes higher pressure draw higher on a screen whose y grows downward only
        // if the renderer does so; here it simply negates the value.
        ibp1NewSample = -(int) (ibp1NewSample * (NewMonitorUI.IbpGainFactor * 4.0F));
        NewMonitorUI.Wave[9][0] = NewMonitorUI.Wave[9][2] + (ibp1NewSample - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][1] = NewMonitorUI.Wave[9][0] + (ibp1NewSample - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][2] = ibp1NewSample;

        // IBP2 takes its high bits as (byte & 48) * 16 for sub-frame 0 and (byte & 192) * 4 for
        // sub-frame 1, both landing in bits 8-9.
        ibp2NewSample = buf[18 + i];
        centralHi = buf[20];
        if (i == 0) {
            // IBP 1
            ibp2NewSample += (centralHi & 48) * 16;
        } else if (i == 1) {
            // IBP 2
            ibp2NewSample += (centralHi & 192) * 4;
        }
        ibp2NewSample = -(int) (ibp2NewSample * NewMonitorUI.IbpGainFactor * 4.0F);
        NewMonitorUI.Wave[10][0] = NewMonitorUI.Wave[10][2] + (ibp2NewSample - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][1] = NewMonitorUI.Wave[10][0] + (ibp2NewSample - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][2] = ibp2NewSample;
    }

    /**
     * Signed SpO2 sample at 14 + i, interpolated into thirds as in updateSpo2Display.
     */
    public void getWaveSpo2(int i, int[] buf) {
        int spo2NewSample;
        spo2NewSample = buf[14 + i];
        if (spo2NewSample > 127) spo2NewSample -= 256;
        NewMonitorUI.Wave[8][0] = NewMonitorUI.Wave[8][2] + (spo2NewSample - NewMonitorUI.Wave[8][2]) / 3;
        NewMonitorUI.Wave[8][1] = NewMonitorUI.Wave[8][0] + (spo2NewSample - NewMonitorUI.Wave[8][2]) / 3;
        NewMonitorUI.Wave[8][2] = spo2NewSample;
    }

    /**
     * Converter-side CO2 block. Byte 0 is collected per ecgStep for steps 0-3, and at step 4 the
     * Et, inspired and rate values are evaluated. They go to the display, to NCMSParaArr[28], [29]
     * and [19], and to alarmFlag1 bits 0x20, 0x40 and 0x04. 255 means no value. On every packet
     * the status bits and a wave byte are also taken from bytes 1-2.
     */
    public final void parseFrame(int ofs, int[] buf) {
        if (ecgStep < 4) {
            // Collect one value per step; they are published at step four
            co2Values[ecgStep] = buf[0 + ofs];

        } else if (ecgStep == 4) {

            // 255 shows dashes, is sent as 255 and clears the alarm bit.
            if (co2Values[0] == 255) {
                NewMonitorUI.paraCentre[20] = "---";
                NCMSParaArr[28] = (byte) 255;

                AppCons.alarmFlag1 &= (~0x20);

            } else {
                NewMonitorUI.paraCentre[20] = "" + co2Values[0];
                NCMSParaArr[28] = (byte) co2Values[0];
                if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[12]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[13])) {
                    // A value strictly between low limit 13 and high limit 12 clears the bit;
                    // reaching either limit sets it.
                    if (co2Values[0] < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[12]) && co2Values[0] > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[13])) {
                        AppCons.alarmFlag1 &= (~0x20);

                    } else {
                        AppCons.alarmFlag1 |= 0x20;

                    }
                }
            }

            // Inspired CO2 uses limits 16/17 and bit 0x40.
            if (co2Values[1] == 255) {
                NewMonitorUI.paraCentre[24] = "---";
                NCMSParaArr[29] = (byte) (255);

                AppCons.alarmFlag1 &= (~0x40);

            } else {
                NewMonitorUI.paraCentre[24] = "" + co2Values[1];
                NCMSParaArr[29] = (byte) co2Values[1];
                if (co2Values[1] < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[16]) && co2Values[1] > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[17])) {
                    AppCons.alarmFlag1 &= (~0x40);

                } else {
                    AppCons.alarmFlag1 |= 0x40;

                }
            }

            // RRc uses limits 14/15 and bit 0x04.
            if (co2Values[2] == 255) {
                NewMonitorUI.paraCentre[22] = "---";
                NCMSParaArr[19] = (byte) 255;

                AppCons.alarmFlag1 &= (~0x04);
            } else {
                NCMSParaArr[19] = (byte) co2Values[2];
                NewMonitorUI.paraCentre[22] = "" + co2Values[2];
                if (co2Values[2] < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[14]) && co2Values[2] > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[15])) {
                    AppCons.alarmFlag1 &= (~0x04);

                } else {
                    AppCons.alarmFlag1 |= 0x04;

                }
            }
        }
        // Keeps the low 6 bits; co2StatusFlags takes bits 1-5 (airway 0x01, occlusion 0x02, apnea
        // 0x08); the caller then adds the present/on bits 0x20 and 0x40.
        int status = buf[2 + ofs] & 63;
        co2StatusFlags = (byte) (status >> 1 & 31);
        if ((status & 128) == 0) {
            if ((status & 1) > 0) {
                buffer[4] |= 4;
            }
            buffer[15 + bufOffset] = (byte) (((buf[1 + ofs] | ((buf[2 + ofs] & 192) << 8)) >> 2));
            buffer[4] |= 8;
        }
    }

    public final void parseCo2Packet(int PackOff, int[] dataArray) {

        if(centreStep < 4)
            co2Values[centreStep] = dataArray[0+PackOff];
        else if( centreStep == 4) {

            NewMonitorUI.paraCentre[18] = "CO2";
            NewMonitorUI.paraCentre[19] = "Et";
            NewMonitorUI.paraCentre[23] = "i";

            NewMonitorUI.paraCentre[21] = "RRc";


            if (co2Values[0] != 0xFF) {
                NewMonitorUI.paraCentre[20] = "" + co2Values[0];
                if((co2Values[0]<Integer.parseInt(NewMonitorUI.SAVED_LIMITS[12])) && (co2Values[0]>Integer.parseInt(NewMonitorUI.SAVED_LIMITS[13]))){
                    NewMonitorUI.CURRENT_ALARMS[8]  =  0;
                }
                else{
                    NewMonitorUI.CURRENT_ALARMS[8]  =  1;
                }
            } else {
                NewMonitorUI.paraCentre[20] = "---";
                NewMonitorUI.CURRENT_ALARMS[8]  =  0;
            }


            if (co2Values[1] != 0xFF) {
                NewMonitorUI.paraCentre[24] = "" + co2Values[1];
                if((co2Values[1]<Integer.parseInt(NewMonitorUI.SAVED_LIMITS[16])) && (co2Values[1]>Integer.parseInt(NewMonitorUI.SAVED_LIMITS[17]))){
                    NewMonitorUI.CURRENT_ALARMS[10]  =  0;
                }
                else{
                    NewMonitorUI.CURRENT_ALARMS[10]  =  1;
                }
            } else {
                NewMonitorUI.paraCentre[24] = "---";
                NewMonitorUI.CURRENT_ALARMS[10]  =  0;
            }


            if (co2Values[2] != 0xFF) {
                NewMonitorUI.paraCentre[22] = "" + co2Values[2];
                if((co2Values[2]<Integer.parseInt(NewMonitorUI.SAVED_LIMITS[14])) && (co2Values[2]>Integer.parseInt(NewMonitorUI.SAVED_LIMITS[15]))){
                    NewMonitorUI.CURRENT_ALARMS[9]  =  0;
                }
                else{
                    NewMonitorUI.CURRENT_ALARMS[9]  =  1;
                }
            } else {
                NewMonitorUI.paraCentre[22] = "---";
                NewMonitorUI.CURRENT_ALARMS[9]  =  0;
            }

        }

            // status bits are taken from the low six bits only
            if (((dataArray[2+PackOff] & 0x3F) & 0X02) > 0)
                NewMonitorUI.WaveError[11] = "Airway Adapter Error";//D1


              else if (((dataArray[2+PackOff] & 0x3F) & 0X04) > 0)
                NewMonitorUI.WaveError[11] = "OCCLUSION"; //D2


            else if (((dataArray[2+PackOff] & 0x3F) & 0X80) > 0)
                NewMonitorUI.WaveError[11] = "MODULE"; //D7


              else if (((dataArray[2+PackOff] & 0x3F) & 0X10) > 0)
                NewMonitorUI.WaveError[11] = "CO2 Apnea"; //D4


            else {
                NewMonitorUI.WaveError[11] = "";
        }
        if((co2Values[3]&0x20)>0){
            NewMonitorUI.WaveError[11] = "C02 CAL IN PROGRESS";
        }
        int waveValue=dataArray[1+PackOff] + ((dataArray[2+PackOff] & 0xC0) * 4);
        waveValue= -1*(int)(waveValue* NewMonitorUI.CO2GainFactor);
        NewMonitorUI.Wave[11][0] = NewMonitorUI.Wave[11][2] + ((waveValue - NewMonitorUI.Wave[11][2]) / 3);
        NewMonitorUI.Wave[11][1] =  NewMonitorUI.Wave[11][0] + ((waveValue -  NewMonitorUI.Wave[11][2]) / 3);
        NewMonitorUI.Wave[11][2] = waveValue;
    }

    public void loadTrend(){
		int packOff = 0, count = 0, j = 0;
        float skipCount = 1800 / (float) AppVars.windowSize;
        Log.e(TAG, "SkipCount-->" + skipCount);
        float skip2 = 0;
		AppVars.reCallLoadTrend = 1;
        for (int i = 0; i < 180; i++) {
            packOff = i * 566;
            trendHour = AppVars.TrendBuffer[0 + packOff];
            trendMinute = AppVars.TrendBuffer[1 + packOff];
            trendSecond = AppVars.TrendBuffer[2 + packOff];
            trendDay = AppVars.TrendBuffer[3 + packOff];
            trendMonth = AppVars.TrendBuffer[4 + packOff];
            trendYear = AppVars.TrendBuffer[5 + packOff];
            // each record holds a 6 byte time stamp followed by 10 samples of 56 values
            while (j < 10) {
                for (int k = 0; k < 56; k++) {
                    rawTrendArr[k] = AppVars.TrendBuffer[packOff + 6 + (j * 56) + k];
                }
                if (trendIndex < AppVars.windowSize) {
                    extractTrendPara(trendIndex);
                    trendSecond = trendSecond + j;
                    if (trendSecond >= 60) {
                        trendSecond = (trendSecond % 60);
                        trendMinute++;
                        if (trendMinute >= 60) {
                            trendMinute = (trendMinute % 60);
                            trendHour++;
                        }
                    }
                    AppVars.TR_DAY = trendDay;
                    AppVars.TR_HOUR = trendHour;
                    AppVars.TR_MIN = trendMinute;
                    AppVars.TR_SEC = trendSecond;
                    AppVars.TR_YEAR = trendYear;
                    String date = String.format("%1$2s", trendDay).replace(" ", "0") + "/" + String.format("%1$2s", trendMonth).replace(" ", "0") + "/" + String.format("%1$2s", trendYear).replace(" ", "0") +" "+ String.format("%1$2s", trendHour).replace(" ", "0") + ":" + String.format("%1$2s", trendMinute).replace(" ", "0") + ":" + String.format("%1$2s", trendSecond).replace(" ", "0");
                    AppVars.tempTrendDate[trendIndex] = date;
                    trendIndex++;
                    if(trendIndex == AppVars.windowSize){
                        AppVars.isArrayFull = true;
                        count = 1;
                    }

                    skip2 = skip2+ skipCount;
                    j = (int) skip2;
                    if (count > 0) {
                        break;
                    }
                }
            }
            skip2=skip2%10;
            j = (int) skip2;
            if (count > 0) {
                return;
            }
        }
    }

    public final void parseEcgPacket(int packOff, int[] dataArray) {

        int[] pmin = new int[3];
        int[] pmax = new int[3];
        int[] pli = new int[3];
        int dataWord;

        if (ecgStep < 26) {
            AppCons.ECG_DataIn[ecgStep] = dataArray[0+packOff];

        }
        else if (ecgStep == 26) {
            int hr = 0;
            int d_ehr = AppCons.ECG_DataIn[0] + AppCons.ECG_DataIn[21];
            int bradyCount = AppCons.ECG_DataIn[2];
            if (d_ehr > 0xff)
                NCMSParaArr[33] = 0;
            else
                NCMSParaArr[33] = (byte)d_ehr;
            NCMSParaArr[18] = (byte)bradyCount;

            if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25])) {
                if(AppVars.HrSource == 0) {
                    if (d_ehr == 0)
                        AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xFE);
                    else if ((d_ehr >= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24])) || (d_ehr <= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])))
                        AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 | 0x01);
                    else
                        AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xFE);
                }
            }

            hr = (AppCons.ECG_DataIn[4] + (AppCons.ECG_DataIn[5] << 8)) / 10;
            NCMSParaArr[25] = (byte)AppCons.ECG_DataIn[4];
            NCMSParaArr[24] = (byte)AppCons.ECG_DataIn[5];

            if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[18]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[19])) {
                if (hr == 0) {
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xF7);
                } else if ((hr >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18])) || (hr <= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19])))
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 | 0x08);
                else {
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xF7);
                }
            }
            int otNibp1 = AppCons.ECG_DataIn[6]+ (AppCons.ECG_DataIn[7] << 8);
            NCMSParaArr[27] = (byte)AppCons.ECG_DataIn[6];
            NCMSParaArr[26] = (byte)AppCons.ECG_DataIn[7];

            otNibp1 = otNibp1 / 10;
            if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[20]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[21])) {
                if (otNibp1 == 0) {
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xEF);
                } else if ((otNibp1 >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[20])) || (otNibp1 <= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[21])))
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 | 0x10);
                else {
                    AppCons.alarmFlag1 = (byte) (AppCons.alarmFlag1 & 0xEF);
                }
            }
        }

        AppVars.isECGPresent = ((dataArray[10+packOff] + (dataArray[11+packOff]<<8)) & 0x1) <= 0;//D0
        dataWord = dataArray[10+packOff] + (dataArray[11+packOff]<<8);
        buffer[36 + bufOffset] = (byte)dataArray[10+packOff];
        buffer[38 + bufOffset] = (byte)dataArray[11+packOff];

        for(int i = 0; i < 3; i++) {
            pmin[0] = 0; pmax[0] = 0; pli[0] = 0;

            if(i == 1) {
                pmin[0] = 15; pmax[0] = 17; pli[0] = 19;
            }

            if(i == 2) {
                pmin[0] = 17; pmax[0] = 19; pli[0] = 21;
            }
            buffer[9 + pmin[0] + bufOffset] = (byte)dataArray[i+1+packOff];
            buffer[11 + pmax[0] + bufOffset] = (byte)dataArray[i+4+packOff];
            buffer[13 + pli[0] + bufOffset] = (byte)dataArray[i+7+packOff];
        }

        if(AppVars.isECGPresent){
            buffer[bufOffset + 15] = (byte)dataArray[12+packOff];
        }else{
            buffer[bufOffset + 15] = 0;
        }
        buffer[4] = (byte)(buffer[4] & 0xF7);
        ecgFlags = (byte)((ecgFlags & 0xFE) | (dataWord & 0x1)); //Store D0 of [10] in ecg_flags
        int ecg_view = 0;
        if(AppVars.ECG_SETTINGS[1] != 1)
            ecg_view = AppVars.ECG_SETTINGS[15] + 1;

        buffer[4] = (byte)((buffer[4] & 0xCF) | ((ecg_view *16) & 0x30));
        if( ( (dataWord & 0x2) > 0 ) && (AppVars.RECOBRO_ECG_PM > 0) ){
            buffer [4] = (byte) (buffer[4] | 0x1); // Recobro Pm Status
        }
        if( (AppVars.HrSource == 0) && ((dataWord & 0x4) > 0) ){
            //short pacemaker pulses detected
            buffer[4] = (byte)(buffer[4] | 2);
        }
    }

    public float auxValue = 0.0F;
    public byte monthByte;
    public byte hoursByte;
    public byte dayByte;

    public final void parseFrame2(int length, int[] dataBuffer) { // Method to parse received data frame and process ECG, respiration, and other parameters

        int[][] ecgSamples = new int[7][3]; // Array to hold ECG samples for processing
        int[][] ecgDataAry = new int[7][3];

        int ecgData1 = 0; // Variables for storing ECG lead data
        int ecgData2 = 0;
        int ecgData3 = 0;

        int waveConditions = (dataBuffer[length + 11] << 8) + dataBuffer[length + 10]; // Calculate wave conditions from buffer
        AppCons.PACEMAKER_DRAW = (waveConditions & 2); // Check for pacemaker condition
        AppCons.BREATH_DRAW = (waveConditions & 8); // Check for breath condition

        if (AppVars.HrSource == 0) { // ECG Source: ECG-HR
            if ((waveConditions & 4) > 0) { // Heartbeat found
                if (!NewMonitorUI.isHeartBeat) { // If no heartbeat is detected, reset the timer
                    AppCons.timerForEcg = 0;
                }
                if (!NewMonitorUI.isHeartBeat) { // Notify the system that a heartbeat has been detected
                    NewMonitorUI.isHeartBeat = true;
                    beatCounter = 0;
                    AppCons.timerForEcg++;
                    context.sendBroadcast(heartBeatIntent); // Send heartbeat detected notification
                }
            } else {
                if (beatCounter < 8) { // If no heartbeat is detected for a certain number of times, send a stop heartbeat notification
                    beatCounter++;
                    if (beatCounter == 8) {
                        NewMonitorUI.isHeartBeat = false;
                        context.sendBroadcast(heartBeatStopIntent); // Send stop heartbeat notification
                    }
                }
            }
        }

        if (centreStep < 28) { // Continue receiving the data for parameters
            AppCons.ECG_DataIn[centreStep] = dataBuffer[length];
        } else {
            if (centreStep == 28) {
                ecgData1 = AppCons.ECG_DataIn[19];
                ecgData2 = AppCons.ECG_DataIn[20];
                ecgData3 = AppCons.ECG_DataIn[0] + AppCons.ECG_DataIn[21]; // Value shown in the HR field
                int respirationPeriod = AppCons.ECG_DataIn[2]; // Get respiration period from the buffer
                AppVars.RECOBRO_POWER_STAT = AppCons.ECG_DataIn[22]; // Get power status from the buffer

                AppVars.BATTERY_MSG = ""; // Initialize battery message
                int recobroPowerStat = AppVars.RECOBRO_POWER_STAT; // Determine the power status message based on battery state
                if (recobroPowerStat == 16) {
                    AppVars.BATTERY_MSG = "Battery Hot Swap Mode"; // Message for hot swap mode
                } else if (recobroPowerStat == 2) {
                    AppVars.BATTERY_MSG = "Low Battery"; // Message for low battery
                } else if (recobroPowerStat == 4) {
                    AppVars.BATTERY_MSG = "Critical Low Battery"; // Message for critical low battery
                } else {
                    AppVars.BATTERY_MSG = "";
                    AppVars.RECOBRO_POWER_STAT = 0;
                }

                // **** ONLY DURING PDF DATA COLLECTION POINT
                if (AppVars.isNibpTrigger) {
                    AppVars.bufferAllPara[7] = ((byte) (ecgData3 << 256 & 0xff));
                }

                if (ecgData3 > 255) { // Store value, zero if it does not fit a byte
                    NCMSParaArr[33] = (byte) 0;
                } else {
                    NCMSParaArr[33] = (byte) ecgData3;
                }
                NCMSParaArr[18] = (byte) respirationPeriod; // Store respiration value
                int ecgSampleDelay = AppCons.ECG_DataIn[14];
                int startIndex = AppCons.ECG_DataIn[15];
                int secondIndex = AppCons.ECG_DataIn[16];
                int ecgSample1 = AppCons.ECG_DataIn[17];
                int ecgSample2 = AppCons.ECG_DataIn[18];
                int ecgInput = AppCons.ECG_DataIn[1];
                if (AppVars.HrSource == 0) { // Update ECG HR display
                    NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[0];
                    if (ecgData3 == 0) { // If the value is not available
                        NewMonitorUI.paraCentre[5] = "---"; // Display placeholder
                        NewMonitorUI.CURRENT_ALARMS[1] = 0; // No alarm
                    } else {
                        NewMonitorUI.paraCentre[5] = "" + ecgData3; // Display value as String
                        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25])) {
                            if (ecgData3 < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && ecgData3 > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                                NewMonitorUI.CURRENT_ALARMS[1] = 0;
                            } else {
                                NewMonitorUI.CURRENT_ALARMS[1] = 1;
                            }
                        }
                    }
                }

                if (respirationPeriod == 0) { // Update respiration display
                    NewMonitorUI.paraCentre[31] = "---"; // Display placeholder for no respiration
                    NewMonitorUI.CURRENT_ALARMS[9] = 0; // No alarm for respiration
                    ecgPresent = false;
                } else { // Display respiration value
                    ecgPresent = true;
                    NewMonitorUI.paraCentre[31] = "" + respirationPeriod;
                    if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[14]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[15])) {
                        if (respirationPeriod >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[14]) || respirationPeriod <= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[15])) {
                            NewMonitorUI.CURRENT_ALARMS[9] = 1;
                        } else {
                            NewMonitorUI.CURRENT_ALARMS[9] = 0;
                        }
                    }
                }

                AppVars.PRE_IS_ECG_RESP = ecgPresent; // Set ECG use for respiration flag

                int tempData1 = AppCons.ECG_DataIn[4]; // Get temperature from the buffer
                int tempData2 = AppCons.ECG_DataIn[5];
                NCMSParaArr[25] = (byte) tempData1; // Store temperature value
                NCMSParaArr[24] = (byte) tempData2;
                double temperature = ((tempData1 + (tempData2 << 8))) / 10.0; // Temperature is sent in tenths of a degree
                if (temperature == 0) { // If temperature value is not available
                    NewMonitorUI.paraCentre[27] = "---"; // Display placeholder
                    NewMonitorUI.CURRENT_ALARMS[11] = 0; // No alarm for temperature
                } else { // Determine selected temperature unit (C or F)
                    int isCelsium = (int) Double.parseDouble(appSettings.getString("temp_key2", "-1"));
                    if (isCelsium == 1) { // Convert temperature to Fahrenheit if needed
                        temperature = ((temperature * 9) / 5) + 32;
                        NewMonitorUI.paraCentre[26] = "T1 \u00b0F"; // Update label
                    } else {
                        NewMonitorUI.paraCentre[26] = "T1 \u00b0C"; // Update label
                    }
                    NewMonitorUI.paraCentre[27] = "" + tempFormat.format(temperature); // Display temperature value
                    if (temperature >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18]) || temperature <= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19])) {
                        NewMonitorUI.CURRENT_ALARMS[11] = 1;
                    } else {
                        NewMonitorUI.CURRENT_ALARMS[11] = 0;
                    }
                }

                // T2 Parameter
                tempData1 = AppCons.ECG_DataIn[6];
                tempData2 = AppCons.ECG_DataIn[7];
                NCMSParaArr[27] = (byte) tempData1; // Store temperature value
                NCMSParaArr[26] = (byte) tempData2;
                temperature = ((tempData1 + (tempData2 << 8))) / 10.0; // Temperature is sent in tenths of a degree
                if (temperature == 0) { // If temperature value is not available
                    NewMonitorUI.paraCentre[29] = "---"; // Display placeholder
                    NewMonitorUI.CURRENT_ALARMS[12] = 0; // No alarm for temperature
                } else {
                    int isCelsium = (int) Double.parseDouble(appSettings.getString("temp_key2", "-1"));
                    if (isCelsium == 1) {  // Convert temperature to Fahrenheit if needed
                        temperature = ((temperature * 9) / 5) + 32;
                        NewMonitorUI.paraCentre[28] = "T2 \u00b0F";
                    } else {
                        NewMonitorUI.paraCentre[28] = "T2 \u00b0C";
                    }
                    NewMonitorUI.paraCentre[29] = "" + tempFormat.format(temperature);
                    if (temperature >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[20]) || temperature <= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[21])) {
                        NewMonitorUI.CURRENT_ALARMS[12] = 1;
                    } else {
                        NewMonitorUI.CURRENT_ALARMS[12] = 0;
                    }
                }

                // ECG alarm bits: asystole, irregular rhythm, bradycardia, tachycardia, wide QRS, apnea
                int alarmBits = AppCons.ECG_DataIn[9] | (AppCons.ECG_DataIn[10] << 1) | (AppCons.ECG_DataIn[11] << 2) | (AppCons.ECG_DataIn[12] << 3) | (AppCons.ECG_DataIn[13] << 4);
                alarmBits |= (AppCons.ECG_DataIn[3] << 5);
                ecgFlags = 1;
                ecgFlags |= alarmBits << 1;
                NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                for (int wavePriority = 0; wavePriority < 5; wavePriority++) {
                    int value = NewMonitorUI.WaveInd[wavePriority];
                    if (NewMonitorUI.WaveInd[wavePriority] == 0 || NewMonitorUI.WaveInd[wavePriority] == 2 || NewMonitorUI.WaveInd[wavePriority] == 3 || NewMonitorUI.WaveInd[wavePriority] == 6 || NewMonitorUI.WaveInd[wavePriority] == 5 || NewMonitorUI.WaveInd[wavePriority] == 4 || NewMonitorUI.WaveInd[wavePriority] == 1) {
                        NewMonitorUI.ECGWaveIndex = value;
                        break;
                    }
                }
                if ((waveConditions & 1) > 0) {

                    NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG LEAD OPEN";

                    AppVars.isECGPresent = false;
                } else {
                    NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                    AppVars.isECGPresent = true;
                    if ((alarmBits & 1) > 0) {  //==== ECG Asystole
                        AppVars.EcgPdfPerSecFlags |= 1;
                        if ((AppVars.isRecobro & (AppVars.RECOBRO_ECG_ASYS > 0))) {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG ASYSTOLE";
                        } else {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                        }
                    } else if ((alarmBits & 2) > 0) {  //==== ECG Irregular Rhythm
                        AppVars.EcgPdfPerSecFlags |= 2;
                        NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG IRR RHYTHM";
                    } else if ((alarmBits & 4) > 0) {   //==== ECG Bradycardia
                        AppVars.EcgPdfPerSecFlags |= 4;
                        Log.e(TAG, "RECOBRO_ECG_BRADY Presolver-->" + AppVars.RECOBRO_ECG_BRADY);
                        if (!AppVars.isRecobro) {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                        } else if (AppVars.RECOBRO_ECG_BRADY > 0) {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG BRADYCARDIA";
                        } else {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                        }
                    } else if ((alarmBits & 8) > 0) {  //==== ECG Tachycardia
                        AppVars.EcgPdfPerSecFlags |= 8;
                        if ((AppVars.isRecobro & (AppVars.RECOBRO_ECG_TACHY > 0))) {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG TACHYCARDIA";
                        } else {
                            NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                        }
                    } else if ((alarmBits & 16) > 0) {
                        AppVars.EcgPdfPerSecFlags |= 16;
                        NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG WIDE QRS";
                    }
                    if ((alarmBits & 32) > 0) {
                        AppVars.EcgPdfPerSecFlags |= 32;
                        NewMonitorUI.WaveError[7] = "RESP APNEA";
                    } else {
                        NewMonitorUI.WaveError[7] = "";
                    }
                }

                AppVars.bufferConverter[27] = ((byte) (AppCons.ECG_DataIn[11] & 0xFF));
                AppVars.bufferConverter[28] = ((byte) (AppCons.ECG_DataIn[12] & 0xFF));
                if (AppCons.isEcgPdfRun) {
                    if (AppVars.isNibpTrigger) {
                        AppVars.allEcgDataCollectBuff[24] = (byte) (AppCons.ECG_DataIn[11] & 0xFF);
                        AppVars.allEcgDataCollectBuff[25] = (byte) (AppCons.ECG_DataIn[12] & 0xFF);
                    }
                }

                Log.e(TAG, " ECG_BRADYCARDIA-->" + AppVars.bufferConverter[27] + "\n " + "ECG_TECHY-->" + AppVars.bufferConverter[28]);
            }
        }

        if ((waveConditions & 4) > 0) { // Restart the average complex collection on a heartbeat
            if (AppVars.AvgComplexPtr >= AppCons.AVG_COMP_SIZE) {
                Log.e(TAG, "ReachHereStDetection----> 0" + AppVars.AvgComplexPtr);
                AppVars.AvgComplexPtr = 0;
                Log.e(TAG, "");
                if (AppVars.AvgCmpRelearnFlag > 0) {
                    AppVars.AvgCmpRelearnFlag = 0;
                    AppVars.AvgComplexReLearn = 1;
                }
            }
        }

        // Two extra low bits per lead sample, packed in three bytes
        int lowBitFlags = dataBuffer[length + 15] << 16 | dataBuffer[length + 14] << 8 | dataBuffer[length + 13];
        for (int i = 0; i < 3; i++) {
            if ((waveConditions & 1) > 0) {
                ecgData2 = (0);
                ecgData3 = (0);
                ecgData1 = (0);
            } else {
                int lowBitIndex = i * 2;
                int highBitIndex = lowBitIndex + 1;

                int lowBits = (valueMasks[0][lowBitIndex] & lowBitFlags) > 0 ? 1 : 0;
                if ((valueMasks[0][highBitIndex] & lowBitFlags) > 0) {
                    lowBits |= 2;
                }
                int val = (dataBuffer[length + 1 + i] << 2) + lowBits;
                ecgData2 = ((leadBitMasks[0][i] & waveConditions) > 0 ? -val : val);

                lowBits = (valueMasks[1][lowBitIndex] & lowBitFlags) > 0 ? 1 : 0;
                if ((valueMasks[1][highBitIndex] & lowBitFlags) > 0) {
                    lowBits |= 2;
                }
                val = (dataBuffer[length + 4 + i] << 2) + lowBits;
                ecgData3 = ((leadBitMasks[1][i] & waveConditions) > 0 ? -val : val);

                lowBits = (valueMasks[2][lowBitIndex] & lowBitFlags) > 0 ? 1 : 0;
                if ((valueMasks[2][highBitIndex] & lowBitFlags) > 0) {
                    lowBits |= 2;
                }
                val = (dataBuffer[length + 7 + i] << 2) + lowBits;
                ecgData1 = ((leadBitMasks[2][i] & waveConditions) > 0 ? -val : val);
            }
            int leadDifference = ecgData3 - ecgData2;
            Log.e(TAG, " dL1 " + ecgData2);
            ecgSamples[0][i] = ecgData2;
            ecgSamples[1][i] = ecgData3;
            ecgSamples[2][i] = ecgData1;
            ecgSamples[3][i] = leadDifference;
            ecgSamples[4][i] = -(ecgData2 + ecgData3 >> 1);
            ecgSamples[5][i] = (ecgData2 - leadDifference >> 1);
            ecgSamples[6][i] = (ecgData3 + leadDifference >> 1);

            Log.e(TAG, "FetchDataSize-->" + AppVars.allEcgDataCollectBuff.length);
            if (AppVars.isRecobro) { // Check if Recobro is used

                sessionManager = new SessionManagment(context); // Retrieve session manager and ECG lead type from shared preferences
                AppVars.ECG_LEAD_TYPE = appSettings.getInt("ecg_key1", -1);

                if (AppVars.ECG_LEAD_TYPE == AppCons.ECG_LEADS_VAL[0]) { // Handle processing for the first ECG lead type

                    if (AppVars.AvgComplexPtr < AppCons.AVG_COMP_SIZE) { // Collect ST samples for the averaging complex
                        if (AppVars.AvgComplexReLearn > 0) { // Reinitialize average complex if reset flag is set
                            AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] = ecgSamples[0][i];
                        } else { // Update the average complex with the current ECG sample
                            AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] = (float) (AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] + ((double) ecgSamples[0][i] - AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr]) / 8.0);
                        }
                        AppVars.AvgComplexPtr++;

                        if (AppVars.AvgComplexPtr == AppCons.AVG_COMP_SIZE) { // Mark the average complex ready for calculation
                            Log.e(TAG, "ReachHereStDetection----> 1");
                            AppVars.NewAvgComplex = 1;
                            if (AppVars.AvgComplexReLearn > 0) { // Decrement re-learn counter if active
                                AppVars.AvgComplexReLearn--;
                            }
                            Log.e(TAG, "ReachHereStDetection----> 2");
                            StEcgAquCode();
                        }
                    }

                    NewMonitorUI.Wave[0][i] = (int) ((ecgSamples[0][i] >> 2) * NewMonitorUI.ECGGainFactor); // Save the ECG sample for display
                    NewMonitorUI.Wave[1][i] = 0;
                    NewMonitorUI.Wave[2][i] = 0;
                    NewMonitorUI.Wave[3][i] = 0;
                    NewMonitorUI.Wave[4][i] = 0;
                    NewMonitorUI.Wave[5][i] = 0;
                    NewMonitorUI.Wave[6][i] = 0;

                } else if (AppVars.ECG_LEAD_TYPE == AppCons.ECG_LEADS_VAL[1]) { // Handle processing for the second ECG lead type
                    Log.e(TAG, "GetStCalculate-->" + AppVars.AvgComplexPtr);
                    if (AppVars.AvgComplexPtr < AppCons.AVG_COMP_SIZE) { // Collect ECG samples for the averaging complex
                        if (AppVars.AvgComplexReLearn > 0) { // Reinitialize average complex if reset flag is set
                            for (int l = 0; l < 7; l++) {
                                AppVars.RXAvgComplex[l][AppVars.AvgComplexPtr] = ecgSamples[l][i];
                            }
                        } else { // Update the average complex for each of the 7 leads
                            for (int l = 0; l < 7; l++) {
                                AppVars.RXAvgComplex[l][AppVars.AvgComplexPtr] = (float) (AppVars.RXAvgComplex[l][AppVars.AvgComplexPtr] + ((double) ecgSamples[l][i] - AppVars.RXAvgComplex[l][AppVars.AvgComplexPtr]) / 8.0);
                            }
                        }
                        AppVars.AvgComplexPtr++;

                        if (AppVars.AvgComplexPtr == AppCons.AVG_COMP_SIZE) { // Mark the average complex ready for calculation
                            AppVars.NewAvgComplex = 1;
                            if (AppVars.AvgComplexReLearn > 0) {
                                AppVars.AvgComplexReLearn--;
                            }
                            StEcgAquCode(); // Perform calculations for ST detection and analysis

                            if (AppCons.isEcgPdfRun) { // Fill ST segment buffer for PDF generation if ECG PDF is running

                                for (int l = 0; l < 7; l++) {
                                    for (int s = 0; s < AppCons.AVG_COMP_SIZE; s++) {
                                        short val = (short) AppVars.AvgComplexST[l][s];
                                        AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE] = (byte) (val & 0xff);
                                        AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE + 1] = (byte) (val >> 8 & 0xff);
                                        Log.e(TAG, "StBufferFill-->" + AppVars.AvgComplexST.length);
                                    }
                                }
                            }
                        }
                    }

                    // based on lead
                    NewMonitorUI.Wave[0][i] = (int) ((ecgSamples[0][i] >> 2) * NewMonitorUI.ECGGainFactor); // Save ECG samples for all 7 leads
                    NewMonitorUI.Wave[1][i] = (int) ((ecgSamples[1][i] >> 2) * NewMonitorUI.ECGGainFactor);
                    NewMonitorUI.Wave[2][i] = (int) ((ecgSamples[3][i] >> 2) * NewMonitorUI.ECGGainFactor);
                    NewMonitorUI.Wave[3][i] = (int) ((ecgSamples[2][i] >> 2) * NewMonitorUI.ECGGainFactor);
                    NewMonitorUI.Wave[4][i] = (int) ((ecgSamples[4][i] >> 2) * NewMonitorUI.ECGGainFactor);
                    NewMonitorUI.Wave[5][i] = (int) ((ecgSamples[5][i] >> 2) * NewMonitorUI.ECGGainFactor);
                    NewMonitorUI.Wave[6][i] = (int) ((ecgSamples[6][i] >> 2) * NewMonitorUI.ECGGainFactor);
                }

                // Handling the ECG data for PDF printing
                //=========================================================
                sessionManager = new SessionManagment(context);
                if (AppCons.isEcgPdfRun) {
                    if (AppVars.isNibpTrigger) {
                        Log.e(TAG, "IsNibpTrigger-->");

                        if (AppVars.PrnWrPtrPf == 0) {
                            Log.e(TAG, "SetDataEcg--> date-->" + dayByte + " minutes-->" + statusByte + " hours-->" + hoursByte + " day-->" + dayByte + " Month-->" + monthByte + " year-->" + packetCount2);
                        }

                        if (AppVars.PrnWrPtrPf < AppCons.POINTER_PF) { // Collect ECG data points for PDF up to the defined limit
                            for (int l = 0; l < 7; l++) {
                                Log.e(TAG, "SaveDataEcgWave-->");

                                AppVars.allEcgDataCollectBuff[2288 + AppVars.PrnWrPtrPf * AppCons.ECG_PER_SAMPLE_PF + l * 2] = ((byte) (ecgSamples[l][i] & 0xff));
                                AppVars.allEcgDataCollectBuff[2288 + AppVars.PrnWrPtrPf * AppCons.ECG_PER_SAMPLE_PF + l * 2 + 1] = ((byte) (ecgSamples[l][i] >> 8 & 0xff));
                            }
                            AppVars.PrnWrPtrPf++;
                        }

                        Log.e(TAG, "Trace Ecg--> allEcg->" + AppVars.PrnWrPtrPf);

                        if (AppVars.PrnWrPtrPf >= AppCons.POINTER_PF) { // All samples collected

                            //Save ST Segments
                            Log.e(TAG, "Trace Ecg--> allEcg-> PrnWrPtrPf-->" + AppVars.PrnWrPtrPf);

                            AppVars.isStRunning = 0;
                            AppVars.PrnWrPtrPf = 0;
                            AppVars.isNibpTrigger = false;
                            for (int l = 0; l < 7; l++) {
                                for (int s = 0; s < AppCons.AVG_COMP_SIZE; s++) {
                                    short val = (short) (AppVars.AvgComplexST[l][s] / 8.0);
                                    AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE] = ((byte) (val & 0xff));
                                    AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE + 1] = ((byte) (val >> 8 & 0xff));
                                    Log.e(TAG, "StBufferFill-->" + AppVars.AvgComplexST.length);
                                }
                            }
                            double stVal = 0.0;
                            if (AppVars.ST_Level[0] != 0) {
                                stVal = AppVars.ST_Level[0] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[15] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[1] != 0) {
                                stVal = AppVars.ST_Level[1] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[16] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[2] != 0) {
                                stVal = AppVars.ST_Level[2] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[17] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[3] != 0) {
                                stVal = AppVars.ST_Level[3] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[18] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[4] != 0) {
                                stVal = AppVars.ST_Level[4] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[19] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[5] != 0) {
                                stVal = AppVars.ST_Level[5] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[21] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[6] != 0) {
                                stVal = AppVars.ST_Level[6] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[20] = ((byte) stVal);

                            // Value from ECG_DataIn[0] and [21], high byte then low byte
                            int nibpVal = AppCons.ECG_DataIn[0] + AppCons.ECG_DataIn[21];
                            AppVars.allEcgDataCollectBuff[7] = (byte) (nibpVal >> 8 & 0xff);
                            AppVars.allEcgDataCollectBuff[8] = (byte) (nibpVal & 0xff);

                            AppVars.allEcgDataCollectBuff[9] = ((byte) hrValue);

                            // Buffer is filled, hand it over for saving
                            Log.e(TAG, "Trace Ecg--> allEcg-> SaveMethod-->PrnWrPtrPf-->" + AppVars.PrnWrPtrPf);
                            SaveEcgNibpPara(AppVars.allEcgDataCollectBuff);
                        }

                    }
                }
            }
        }

        if (AppVars.isECGPresent) {
            int i = dataBuffer[length + 12];
            if (i > 127) {
                i = i - 256;
            }
            NewMonitorUI.Wave[7][0] = (int) (NewMonitorUI.Wave[7][2] + (i - NewMonitorUI.Wave[7][2]) / 3);
            NewMonitorUI.Wave[7][1] = (int) (NewMonitorUI.Wave[7][0] + (i - NewMonitorUI.Wave[7][2]) / 3);
            NewMonitorUI.Wave[7][2] = i;
        } else {
            NewMonitorUI.WaveError[7] = "RESP LEAD OPEN";
        }
    }

    public static byte ibp2StatusBits;                   /**IBP2状态位(0x20)**/
    public static byte ibp1StatusBits;                   /**IBP1状态位(0x20)**/

    /**
     *====================================================================================================
     *description 该方法是对状态包数据进行的数据解析的过程
     *params 数据包中的位点, 数据数组
     *====================================================================================================
     */
    public final void decodeFrameStatus(int bpOffset, int[] srcBuffer) {    //BpOffset是状态数据包集合中的数据位点
        if (ecgStep < 25) {
            dataBuffer[ecgStep] = srcBuffer[bpOffset + 0];
        } else if (ecgStep == 25) {

            /** 计算IBP1 **/
            if (AppVars.HrSource == 1) {
                int v0;
                NCMSParaArr[32] = (byte)(v0 = dataBuffer[0]);   //心率

                if (v0 == 0) {                                      /**心率停止**/
                    NCMSParaArr[32] = 0;
                    AppCons.alarmFlag1 &= ~1;
                } else {
                    if (v0 < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && v0 > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                        AppCons.alarmFlag1 &= ~1;
                    } else {
                        AppCons.alarmFlag1 |= 1;
                    }
                }
            }

            int nIbp1Sys,nIbp1Dias,nIbp1Mean;
            nIbp1Sys = dataBuffer[2] + (dataBuffer[3] << 8);                                        /**ibp1 收缩压**/
            nIbp1Dias = dataBuffer[9] + (dataBuffer[10] << 8);                                      /**ibp1 舒张压**/
            nIbp1Mean = dataBuffer[11] + (dataBuffer[12] << 8);                                     /**ibp1 平均压**/

            if (nIbp1Mean == 301) {                                                                  /**无法测量的字段-xxx**/
                AppCons.alarmFlag2 &= ~4;
                NCMSParaArr[13] = 45;NCMSParaArr[12] = 1;
            } else {
                NCMSParaArr[13] = (byte) nIbp1Mean;NCMSParaArr[12] = (byte)((nIbp1Mean >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[0]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[1]))
                {
                    if (nIbp1Mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[0]) && nIbp1Mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[1])) {
                        AppCons.alarmFlag2 &= ~4;
                    } else {
                        AppCons.alarmFlag2 |=4;
                    }
                }

            }

            if (nIbp1Sys == 301 || nIbp1Sys == 0) {
                AppCons.alarmFlag2 &= ~1;
                NCMSParaArr[1] = 45;NCMSParaArr[0] = 1;
            }
            else {
                NCMSParaArr[1] = (byte)nIbp1Sys;NCMSParaArr[0] = (byte)((nIbp1Sys >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[2]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[3]))
                {
                    if (nIbp1Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[2]) && nIbp1Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[3])) {
                        AppCons.alarmFlag2 &= ~1;
                    } else {
                        AppCons.alarmFlag2 |=1;
                    }
                }
            }

            if (nIbp1Dias == 301 || nIbp1Dias == 0) {
                AppCons.alarmFlag2 &= ~2;
                NCMSParaArr[3] = 45;NCMSParaArr[2] = 1;
            } else {
                NCMSParaArr[3] = (byte)nIbp1Dias;NCMSParaArr[2] = (byte)((nIbp1Dias >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[4]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[5]))
                {
                    if (nIbp1Dias < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[4]) && nIbp1Dias > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[5])) {
                        AppCons.alarmFlag2 &= ~2;
                    } else {
                        AppCons.alarmFlag2 |=2;
                    }
                }
            }

            /** 计算IBP2 **/
            int nIbp2Sys,nIbp2Dias,nIbp2Mean;
            if (AppVars.HrSource == 2) {
                NCMSParaArr[32] = (byte)(nIbp2Sys = this.dataBuffer[13]);

                if (nIbp2Sys == 0) {
                    NCMSParaArr[32] = 0;
                    AppCons.alarmFlag1 &= ~1;
                } else {
                    if (nIbp2Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nIbp2Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                        AppCons.alarmFlag1 &= ~1;
                    } else {
                        AppCons.alarmFlag1 |= 1;
                    }
                }
            }

            nIbp2Sys = dataBuffer[14] + (dataBuffer[15] << 8);         /**ibp2 收缩压**/
            nIbp2Dias = dataBuffer[16] + (dataBuffer[17] << 8);        /**ibp2 舒张压**/
            nIbp2Mean = dataBuffer[18] + (dataBuffer[19] << 8);        /**ibp2 平均压**/

            if (nIbp2Mean == 301) {
                AppCons.alarmFlag2 &= ~0x20;
                NCMSParaArr[15] = 45;NCMSParaArr[14] = 1;              /**ibp2 平均压**/
            } else {
                NCMSParaArr[15] = (byte) nIbp2Mean;NCMSParaArr[14] = (byte)((nIbp2Mean >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[6]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[7]))
                {
                    if (nIbp2Mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[6]) && nIbp2Mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[7])) {
                        AppCons.alarmFlag2 &= ~0x20;
                    } else {
                        AppCons.alarmFlag2 |=32;
                    }
                }
            }

            if (nIbp2Sys == 301 || nIbp2Sys == 0) {
                AppCons.alarmFlag2 &= ~8;
                NCMSParaArr[5] = 45;NCMSParaArr[4] = 1;
            } else {
                NCMSParaArr[5] = (byte)nIbp2Sys;NCMSParaArr[4] = (byte)((nIbp2Sys >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[8]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[9]))
                {
                    if (nIbp2Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[8]) && nIbp2Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[9])) {
                        AppCons.alarmFlag2 &= ~8;
                    } else {
                        AppCons.alarmFlag2 |=8;
                    }
                }
            }

            if (nIbp2Dias == 301 || nIbp2Dias == 0) {
                AppCons.alarmFlag2 &= ~0x10;
                NCMSParaArr[7] = 45;NCMSParaArr[6] = 1;
            } else {
                NCMSParaArr[7] = (byte)nIbp2Dias;NCMSParaArr[6] = (byte)((nIbp2Dias >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[10]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[11]))
                {
                    if (nIbp2Dias < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[10]) && nIbp2Dias > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[11])) {
                        AppCons.alarmFlag2 &= ~0x10;
                    } else {
                        AppCons.alarmFlag2 |=16;
                    }
                }
            }
        }

        int n13 = srcBuffer[bpOffset + 4];
        ibp1Active = (n13 & 4) <= 0;
        ibp2Active = (n13 & 8) <= 0;

        int npoint1 = srcBuffer[bpOffset + 1];
        int npoint12 = srcBuffer[bpOffset + 3]&0x0000000ff;
        npoint12 = (npoint12 & 0xf);
        npoint12 = npoint12 << 8;
        npoint1 = npoint1 + npoint12;
        npoint1 = npoint1 >> 2;

        buffer[bufOffset + 19] = (byte) (npoint1 & 255);

        int npoint2 = srcBuffer[bpOffset + 2];
        int npoint22 = srcBuffer[bpOffset + 3]&0xff;
        npoint22 = (npoint22 & 240);
        npoint22 = npoint22 << 4 ;
        npoint2 = npoint2 + npoint22;
        npoint2 = npoint2 >> 2;

        buffer[bufOffset + 21] = (byte) (npoint2 & 255);

        if (bufOffset == 0) {
            buffer[23] = (byte) ((npoint2 >> 8 & 3) << 4 | npoint1 >> 8 & 3);
        }

        if (bufOffset == 1)
        {
            buffer[23] = (byte) ((npoint2 >> 8 & 3) << 6 | (npoint1 >> 8 & 3) << 2 | buffer[23]);
        }

        int newInt = srcBuffer[bpOffset + 4];
        para0Flags = (byte) (para0Flags  & -33 | newInt << 3 & 32);
        para4Flags = (byte) (para4Flags  & -33 | newInt << 2 & 32);

        if (AppVars.HrSource == 1 && (newInt & 1) > 0) {
            buffer[4] = (byte) (buffer[4] | 2);
        }

        if (AppVars.HrSource == 2 && (newInt & 2) > 0) {
            this.buffer[4] |= 2;
        }

        if (isPacketSynced != ibp2Active) {
            isPacketSynced = ibp2Active;
            Intent intent = new Intent();
            intent.setAction("ui_change_detected");
            context.sendBroadcast(intent);
        }

    }

    /**
     *====================================================================================================
     *description 解析IBP数据包，更新IBP参数显示、心跳指示和IBP波形
     *params 数据包中的位点, 数据数组
     *====================================================================================================
     */
    public final void updateIbpDisplay(int inBP, int[] rawBuffer)
    {
        int nHr = 0;                                                    /**当前模式下主机为了显示的哪一个hR**/
        int nStatus;                                                    /**状态字2**/

        if (centreStep < 25)
        {
            dataBuffer[centreStep] = rawBuffer[inBP + 0];
        }
        else if(centreStep == 25)
        {

            int nIbp1Sys,nIbp1Dias,nIbp1Mean;                           /**收缩压，舒张压，平均压**/
            nIbp1Sys = dataBuffer[2] + (dataBuffer[3] << 8);                                        /**ibp1 收缩压**/
            nIbp1Dias = dataBuffer[9] + (dataBuffer[10] << 8);                                      /**ibp1 舒张压**/
            nIbp1Mean = dataBuffer[11] + (dataBuffer[12] << 8);                                     /**ibp1 平均压**/
            NewMonitorUI.paraCentre[10] = "IBP1";

            if (nIbp1Mean == 301) {                                                 /**无法测量的字段-xxx**/
                NewMonitorUI.paraCentre[11] = "---";
            } else {
                NewMonitorUI.paraCentre[11] = "" + nIbp1Mean;                    /**直接设置平均压**/

            }

            String sIbp1Pressure;

            if (nIbp1Sys == 301 || nIbp1Sys == 0 || nIbp1Dias  == 301 || nIbp1Dias == 0) {
                sIbp1Pressure = "--- / ---";
            } else {
                sIbp1Pressure = nIbp1Sys + " / " + nIbp1Dias;
            }
            NewMonitorUI.paraCentre[13] = sIbp1Pressure;

            /** IBP2 的处理**/
            int nIbp2Sys,nIbp2Dias,nIbp2Mean;                           /**收缩压，舒张压，平均压**/
            nHr = dataBuffer[13];                                               /**IBP2的HR**/
            nIbp2Sys = dataBuffer[14] + (dataBuffer[15] << 8);                                      /**ibp2 收缩压**/
            nIbp2Dias = dataBuffer[16] + (dataBuffer[17] << 8);                                     /**ibp2 舒张压**/
            nIbp2Mean = dataBuffer[18] + (dataBuffer[19] << 8);                                     /**ibp2 平均压**/
            NewMonitorUI.paraCentre[14] = "IBP2";

            if (nIbp2Mean == 301) {                                                 /**无法测量的字段-xxx**/
                NewMonitorUI.paraCentre[15] = "---";
            } else {
                NewMonitorUI.paraCentre[15] = "" + nIbp2Mean;                    /**直接设置平均压**/
            }

            String sIbp2Pressure;

            if (nIbp2Sys == 301 || nIbp2Sys == 0 || nIbp2Dias  == 301 || nIbp2Dias == 0) {
                sIbp2Pressure = "--- / ---";
            } else {
                sIbp2Pressure = nIbp2Sys + " / " + nIbp2Dias;
            }
            NewMonitorUI.paraCentre[17] = sIbp2Pressure;

            if (AppVars.isRecobro) {
                ibp1LabelIndex = AppVars.IBP1_SETTINGS[1];
                ibp2LabelIndex = AppVars.IBP2_SETTINGS[1];
            } else {
                nStatus = dataBuffer[22];
                ibp1LabelIndex = nStatus & 15;
                ibp2LabelIndex = nStatus >> 4 & 15;
            }

            NewMonitorUI.paraCentre[12] = AppCons.IBP_LBL_ARRAY[ibp1LabelIndex];
            NewMonitorUI.paraCentre[16] = AppCons.IBP_LBL_ARRAY[ibp2LabelIndex];

            /**解析IBP连续值错误的问题**/
            int nFlag = dataBuffer[20];
            if ((nFlag & 1) > 0) {
                NewMonitorUI.WaveError[9] = "STATIC IBP";
            } else {
                NewMonitorUI.WaveError[9] = "";
            }

            if ((nFlag & 2) > 0) {
                NewMonitorUI.WaveError[10] = "STATIC IBP";
            }
            else {
                NewMonitorUI.WaveError[10] = "";
            }

        }

        if (AppVars.HrSource == 1 || AppVars.HrSource == 2){
            nStatus = rawBuffer[inBP + 4];
            if (AppVars.HrSource == 1){
                nHr = dataBuffer[0];
                if ((nStatus & 1) > 0) {
                    if (!NewMonitorUI.isHeartBeat) {
                        NewMonitorUI.isHeartBeat = true;
                        beatCounter = 0;
                        context.sendBroadcast(heartBeatIntent);
                    }
                } else if (beatCounter < 8 && ++beatCounter == 8) {
                    NewMonitorUI.isHeartBeat = false;
                    context.sendBroadcast(heartBeatStopIntent);
                }
            }
            nStatus = rawBuffer[inBP + 4];
            if (AppVars.HrSource == 2){
                nHr = dataBuffer[13];
                if ((nStatus & 2) > 0) {
                    if (!NewMonitorUI.isHeartBeat) {
                        NewMonitorUI.isHeartBeat = true;
                        beatCounter = 0;
                        context.sendBroadcast(heartBeatIntent);
                    }
                } else if (beatCounter < 8 && ++beatCounter == 8) {
                    NewMonitorUI.isHeartBeat = false;
                    context.sendBroadcast(heartBeatStopIntent);
                }
            }
        }

        nStatus = rawBuffer[inBP + 4];
        /* IBP 1 Sensor Error Handling */
        if ((nStatus & 4) > 0) {
            NewMonitorUI.WaveError[9] = "IBP1 SENSOR ERROR";
        } else {
            NewMonitorUI.WaveError[9] = "";
        }
        /* IBP 2  Sensor Error Handling */
        if ((nStatus & 8) > 0) {
            NewMonitorUI.WaveError[10] = "IBP2 SENSOR ERROR";
        } else {
            NewMonitorUI.WaveError[10] = "";
        }

        int inData;
        inData = rawBuffer[inBP + 1];
        inData = inData + (rawBuffer[inBP + 3] & 0xf) * 256;
        inData = -(int) (inData * NewMonitorUI.IbpGainFactor);
        NewMonitorUI.Wave[9][0] = NewMonitorUI.Wave[9][2] + (inData - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][1] = NewMonitorUI.Wave[9][0] + (inData - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][2] = inData;

        inData = rawBuffer[inBP + 2];
        inData = inData + (rawBuffer[inBP + 3] & 240) * 16;
        inData = -(int) (inData * NewMonitorUI.IbpGainFactor);
        NewMonitorUI.Wave[10][0] = NewMonitorUI.Wave[10][2] + (inData - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][1] = NewMonitorUI.Wave[10][0] + (inData - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][2] = inData;

        if (AppVars.HrSource == 1) {

            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[9];
            if (nHr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
                NewMonitorUI.CURRENT_ALARMS[1] = 0;
            } else {
                NewMonitorUI.paraCentre[5] = "" + nHr;
                if (nHr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nHr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                    NewMonitorUI.CURRENT_ALARMS[1] = 0;
                } else {
                    NewMonitorUI.CURRENT_ALARMS[1] = 1;
                }
            }
        }

        if (AppVars.HrSource == 2) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[10];
            if (nHr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
                NewMonitorUI.CURRENT_ALARMS[1] = 0;
            } else {
                NewMonitorUI.paraCentre[5] = "" + nHr;
                if (nHr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nHr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                    NewMonitorUI.CURRENT_ALARMS[1] = 0;
                } else {
                    NewMonitorUI.CURRENT_ALARMS[1] = 1;
                }
            }
        }
        if (isPacketSynced != ibp2Active) {

            isPacketSynced = ibp2Active;

            Intent intent = new Intent();
            intent.setAction("ui_change_detected");
            context.sendBroadcast(intent);


        }

    }

    public int reloadNumber(){
        return sessionManager.getFileCounterName();
    }

    public int reloadStartCounter(){
        return sessionManager.getFileStartCounter();
    }

    public float baseLevel = 0.0F;
    public float midLevel = 0.0F;
    public byte[] packetBuffer = new byte[80];

    public void resolveBtPacket() {
        if (resolveTask == null) {
            resolveTask = new TimerTask() {
                @TargetApi(18)
                @RequiresApi(api = 18)
                @Override
                public void run() {
                    if (AppVars.BTFifoDue >= 80) {

                        int[] readInt = new int[511 + 1];

                        AppVars.BtOperationLock.lock();
                        try {
                            // BTFifo is a ring buffer; indices wrap with the 0x7ff mask
                            int rt;
                            if (getSyncState(PResolver.this) > 0) {
                                if (AppVars.BTFifoDue > getPacketLength(PResolver.this)) {
                                    int packetVersion;
                                    if (AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 2) & 0x7ff] == 85) {
                                        packetVersion = 2;
                                    } else if (AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 3) & 0x7ff] == 85) {
                                        packetVersion = 1;
                                    } else {
                                        packetVersion = 0;
                                    }
                                    if (packetVersion > 0) {
                                        if (packetVersion == 2) {
                                            incrementVersion2Count(PResolver.this);
                                        }
                                        for (rt = 0; rt < getPacketLength(PResolver.this); rt++) {
                                            readInt[rt] = AppVars.BTFifo[AppVars.BTFifoRead];
                                            AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                        }
                                        byte[] readByte = resolveFrame(PResolver.this, readInt);
                                        if (readByte != null) {
                                            AppCons.SEND_TO_TGT_ON = -1;
                                            if (AppCons.SEND_TO_TGT_FLAG == AppCons.SEND_TO_TGT_ON || AppVars.IS_UPLOAD_LOCAL) {
                                                Intent intent = new Intent();
                                                intent.setAction("bcr_send_bt_data_to_socket");
                                                intent.putExtra("bt_write_array", readByte);
                                                getContext(PResolver.this).sendBroadcast(intent);
                                                buffer[4] = 0;
                                            }
                                            fillListPacket(readByte);


                                        }
                                        AppVars.BTFifoDue -= getPacketLength(PResolver.this);
                                        setPacketLength(PResolver.this, readInt[getPacketLength(PResolver.this) - 1] + 3);
                                    } else {
                                        if (AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 3) & 0x7ff] == 51) {
                                            for (rt = 0; rt < getPacketLength(PResolver.this); rt++) {
                                                readInt[rt] = AppVars.BTFifo[AppVars.BTFifoRead];
                                                AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;

                                            }
                                            NewMonitorExtract(readInt);
                                            AppVars.BTFifoDue -= getPacketLength(PResolver.this);
                                            setPacketLength(PResolver.this, 40);
                                        } else {
                                            Log.e(TAG + "  Check pc--loss ", AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 4) & 0x7ff] + " / " + AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 3) & 0x7ff] + " / " + AppVars.BTFifo[((AppVars.BTFifoRead + getPacketLength(PResolver.this)) - 2) & 0x7ff]);
                                            setSyncState(PResolver.this, 0);
                                            setSkippedBytes(PResolver.this, 0);
                                        }
                                    }
                                }
                            } else {
                                if (AppVars.BTFifo[AppVars.BTFifoRead] == 85 || AppVars.BTFifo[AppVars.BTFifoRead] == 51) {
                                    AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                    AppVars.BTFifoDue--;
                                    if (AppVars.BTFifo[AppVars.BTFifoRead] == 170) {
                                        setSyncState(PResolver.this, 1);
                                        AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                        AppVars.BTFifoDue--;
                                        incrementSyncLossCount(PResolver.this);
                                        Log.e(TAG + " SyncLoss 170", getSyncLossCount(PResolver.this) + " BTFifoDue " + AppVars.BTFifoDue);
                                        setPacketLength(PResolver.this, AppVars.BTFifo[AppVars.BTFifoRead] + 3);
                                    } else if ((AppVars.BTFifo[AppVars.BTFifoRead] & 192) == 192) {
                                        setSyncState(PResolver.this, 1);
                                        AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                        AppVars.BTFifoDue--;
                                        incrementSyncLossCount(PResolver.this);
                                        Log.e(TAG + " SyncLoss 204", getSyncLossCount(PResolver.this) + " BTFifo[BTFifoRead] " + AppVars.BTFifo[AppVars.BTFifoRead]);
                                        setPacketLength(PResolver.this, 40);
                                    }
                                }
                                AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                AppVars.BTFifoDue--;
                                incrementSkippedBytes(PResolver.this);
                            }
                        } finally {
                            AppVars.BtOperationLock.unlock();
                        }
                    }
                }
            };

            if (!AppVars.isResolving) {
                resolveTimer.schedule(resolveTask, 0, 10);
                AppVars.isResolving = true;
            }
        }
    }

    public void setRecobroHrSrc() {
        AppVars.RECOBRO_HR_SRC = appSettings.getInt("ecg_key4", -1);
        if (AppVars.RECOBRO_HR_SRC == 0) {
            selectHrSource();
        } else if (AppVars.RECOBRO_HR_SRC == 1) {
            AppVars.HrSource = 0;
        } else if (AppVars.RECOBRO_HR_SRC == 2) {
            if (ibp1Active) AppVars.HrSource = 1;
            else AppVars.HrSource = 2;
        } else if (AppVars.RECOBRO_HR_SRC == 3) {
            AppVars.HrSource = 5;
        } else if (AppVars.RECOBRO_HR_SRC == 4) {
            AppVars.HrSource = 6;
        }
    }

    public final void fillNibpPara(int u, int[] BytBuff) {
        nibpRawValue = ((((int) BytBuff[u + 2]) & 0x01) << 8) | (BytBuff[u + 1]);
        int sys = 0, dia = 0, mean = 0, hr = 0, stat = 0;

        if (ecgStep < 6)
            paramBuffer[ecgStep] = BytBuff[u + 0];
        else if (ecgStep == 6) {
            stat = paramBuffer[4];
            mean = paramBuffer[3];
            sys = paramBuffer[1];
            dia = paramBuffer[2];
            hr = paramBuffer[0];
            NCMSParaArr[32] = (byte) hr;
            if (AppVars.HrSource == 6) {
                if (hr == 0) {
                    AppCons.alarmFlag1 = AppCons.alarmFlag1 & (~((1 << 0)));
                } else {
                    if (hr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && hr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25]))
                    {
                        AppCons.alarmFlag1 = AppCons.alarmFlag1 & (~((1 << 0)));
                    } else AppCons.alarmFlag1 = AppCons.alarmFlag1 | (1 << 0);
                }
            }
            if ((stat & (long) (1 << 17)) > 0)
            {
                NCMSParaArr[9] = (byte) 0;
                NCMSParaArr[11] = (byte) 0;
                NCMSParaArr[17] = (byte) 0;
            } else {
                if (NewMonitorUI.paraCentre[8] != "--- / ---" && NewMonitorUI.paraCentre[8] != "") {
                    updateAlarmFlag3(sys, dia, mean);
                } else
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
            }
            if ((stat & 0x00000001) > 0) {
                nibpStatus = 0;
                AppVars.isNibpProcessing = false;
                NCMSParaArr[17] = (byte) mean;
                NCMSParaArr[16] = (byte) ((mean >> 8) & 0x01);
                NCMSParaArr[9] = (byte) sys;
                NCMSParaArr[8] = (byte) ((sys >> 8) & 0x01);
                NCMSParaArr[11] = (byte) dia;
                NCMSParaArr[10] = (byte) ((dia >> 8) & 0x01);
                AppVars.NiBpParaTimeOutCnt = 0;
                Date Date = java.util.Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String formattedDate = df.format(Date);
                NewMonitorUI.paraCentre[32] = formattedDate;
                int Hours = (((NewMonitorUI.paraCentre[32].charAt(0) - 48) * 10) + (NewMonitorUI.paraCentre[32].charAt(1) - 48)) & 0x1F;
                int Minutes = (((NewMonitorUI.paraCentre[32].charAt(3) - 48) * 10) + (NewMonitorUI.paraCentre[32].charAt(4) - 48)) & 0x3F;
                NCMSParaArr[16] = (byte) (NCMSParaArr[16] | (Hours << 1));
                NCMSParaArr[10] = (byte) (NCMSParaArr[10] | (Minutes << 1));
                if (sys != 0 && dia != 0) {
                    String s1 = sys + " / " + dia;
                    updateAlarmFlag3(sys, dia, mean);
                }
                if (mean == 0) {
                    AppCons.alarmFlag3 = AppCons.alarmFlag3 & (~((1 << 3)));
                } else {
                    if (mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[26]) && mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[27]))
                    {
                        AppCons.alarmFlag3 = AppCons.alarmFlag3 & (~((1 << 3)));
                    } else AppCons.alarmFlag3 = AppCons.alarmFlag3 | (1 << 3);
                }

                NCMSParaArr[32] = (byte) hr;
                nibpStatus &= (~(0x80));
                nibpStatus |= 0x40;
                nibpStatus = (byte) ((nibpStatus & 0xC0) | ((stat >> 2) & 0x0000003F));
            }
        }
        if (AppVars.isNibpProcessing) {
            nibpStatus |= 0x40;
            nibpStatus |= 0x80;
            NCMSParaArr[17] = (byte) (nibpRawValue & 0x000000FF);
            NCMSParaArr[9] = 0;
            NCMSParaArr[8] = 0;
            NCMSParaArr[11] = 0;
            NCMSParaArr[10] = 0;
            AppVars.NiBpParaTimeOutCnt = 0;
        } else {
            if (AppVars.NiBpParaTimeOutCnt > 0) {
                if ((--AppVars.NiBpParaTimeOutCnt) == 0) {
                    NCMSParaArr[9] = (byte) 0;
                    NCMSParaArr[8] = (byte) 0;
                    NCMSParaArr[11] = (byte) 0;
                    NCMSParaArr[10] = (byte) 0;
                    NCMSParaArr[17] = (byte) 0;
                    NCMSParaArr[16] = (byte) 0;
                    AppCons.alarmFlag3 = AppCons.alarmFlag3 & (~((1 << 1) | (1 << 2) | (1 << 3)));
                }
            }
        }
    }

    public final void updateNibpDisplay(int u, int[] BytBuff) {
        nibpRawValue = ((((int) BytBuff[u + 2]) & 0x01) << 8) | (BytBuff[u + 1]);
        int sys = 0, dia = 0, mean = 0, hr = 0, stat = 0;
        if (centreStep < 6)
            paramBuffer[centreStep] = BytBuff[u + 0];
        else if (centreStep == 6) {
            stat = paramBuffer[4];
            mean = paramBuffer[3];
            sys = paramBuffer[1];
            dia = paramBuffer[2];
            hr = paramBuffer[0];
            if (AppVars.HrSource == 6) {
                NewMonitorUI.paraColor[1] = NewMonitorUI.paraColor[2];
                if (hr == 0) {
                    NewMonitorUI.paraCentre[5] = "---";
                    NewMonitorUI.CURRENT_ALARMS[1] = 0;
                } else {
                    NewMonitorUI.paraCentre[5] = hr + "";
                    if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25])) {
                        if (hr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && hr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                            NewMonitorUI.CURRENT_ALARMS[1] = 0;
                        } else NewMonitorUI.CURRENT_ALARMS[1] = 1;
                    }
                }
            }
            if ((stat & (long) (1 << 17)) > 0)
            {
                NewMonitorUI.paraCentre[8] = "--- / ---";
                NewMonitorUI.paraCentre[32] = "--:--";
                AppVars.TimeColorChange = false;
                NewMonitorUI.CURRENT_ALARMS[3] = 0;
            } else {
                if (NewMonitorUI.paraCentre[8] != "--- / ---" && NewMonitorUI.paraCentre[8] != "") {
                    if (sys != 0 && dia != 0) {
                        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[28]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[29]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[30]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[31])) {
                            if (sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[28]) && sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[29]) && dia < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[30]) && dia > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[31])) {
                                NewMonitorUI.CURRENT_ALARMS[3] = 0;
                            } else NewMonitorUI.CURRENT_ALARMS[3] = 1;
                        }
                    } else NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    if (mean == 0) {
                        NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    } else {
                        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[26]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[27])) {
                            if (mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[26]) && mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[27])) {
                                NewMonitorUI.CURRENT_ALARMS[2] = 0;
                            } else NewMonitorUI.CURRENT_ALARMS[2] = 1;
                        }
                    }
                } else NewMonitorUI.CURRENT_ALARMS[3] = 0;
            }
            if ((stat & 0x00000001) > 0) {
                Log.e(TAG, "bpIsCompleteNow-->");
                AppVars.isNibpProcessing = false;
                AppVars.isNibpTrigger = true;
                AppVars.isStRunning = 1;
                AppVars.TimeColorChange = true;
                Calendar c = Calendar.getInstance();
                Date Date = c.getTime();
                int year = c.get(Calendar.YEAR);
                int day = c.get(Calendar.MONTH);
                int date = c.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String formattedDate = dateFormat.format(Date);
                NewMonitorUI.paraCentre[32] = formattedDate;
                if (AppCons.isEcgPdfRun) {
                    Log.e(TAG, "Trace Nibp--> RunNow-->");
                    Log.e(TAG, "SetDataEcg--> nibpSis-->" + sys + " minutes-->" + dia);
                }
                String BpFormat1 = "";
                if (sys != 0 && dia != 0) {
                    AppVars.bufferConverter[10] = (byte) ((sys >> 8) & 0x00ff);
                    AppVars.bufferConverter[11] = (byte) (sys & 0x00ff);
                    AppVars.bufferConverter[12] = (byte) ((dia >> 8) & 0x00ff);
                    AppVars.bufferConverter[13] = (byte) (dia & 0x00ff);
                    BpFormat1 = sys + " / " + dia;
                    // One NIBP_PDF_PACKET_SIZE record per measurement in the patient's nbp.dat, as
                    // Trends' NIBP summary decodes it: SYS and DIA high byte first, MAP, then hour
                    // and minute, year high byte first, month and day (byte 6 holds the heart rate,
                    // byte 7 the SpO2).
                    AppCons.NibpPdfBuff[1] = (byte) ((sys >> 8) & 0x00ff);
                    AppCons.NibpPdfBuff[2] = (byte) (sys & 0x00ff);
                    AppCons.NibpPdfBuff[3] = (byte) ((dia >> 8) & 0x00ff);
                    AppCons.NibpPdfBuff[4] = (byte) (dia & 0x00ff);
                    AppCons.NibpPdfBuff[5] = (byte) (mean & 0x00ff);
                    AppCons.NibpPdfBuff[6] = NCMSParaArr[33];
                    AppCons.NibpPdfBuff[9] = (byte) c.get(Calendar.HOUR_OF_DAY);
                    AppCons.NibpPdfBuff[10] = (byte) c.get(Calendar.MINUTE);
                    AppCons.NibpPdfBuff[11] = (byte) ((year >> 8) & 0x00ff);
                    AppCons.NibpPdfBuff[12] = (byte) (year & 0x00ff);
                    AppCons.NibpPdfBuff[13] = (byte) (day + 1);
                    AppCons.NibpPdfBuff[14] = (byte) date;
                    try (RandomAccessFile nibpFile = new RandomAccessFile(new File(AppCons.trendPath + "/nbp.dat"), "rw")) {
                        nibpFile.seek(nibpFile.length());
                        nibpFile.write(AppCons.NibpPdfBuff);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[28]) && sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[29]) && dia < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[30]) && dia > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[31])) {
                        NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    } else NewMonitorUI.CURRENT_ALARMS[3] = 1;
                } else {
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat1 = "--- / ---";
                }
                String BpFormat2 = "";
                if (mean == 0) {
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                } else {
                    BpFormat2 = mean + "";
                    if (mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[26]) && mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[27])) {
                        NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    } else NewMonitorUI.CURRENT_ALARMS[2] = 1;
                }
                Intent intent = new Intent();
                intent.setAction("nibp_completed_event");
                context.sendBroadcast(intent);
                BpFormat2 = mean + "";
                NewMonitorUI.paraCentre[9] = "";
                if ((stat & (1 << 3)) > 0) //Nibp Timeout
                {
                    NewMonitorUI.paraCentre[9] = "Time Out";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & (1 << 4)) > 0)// Nibp Measurement error
                {
                    NewMonitorUI.paraCentre[9] = "Measure Err";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & (1 << 5)) > 0)//Nibp Air Leak error
                {
                    NewMonitorUI.paraCentre[9] = "Air Leak";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & (1 << 6)) > 0)//Nibp Air Block error
                {
                    NewMonitorUI.paraCentre[9] = "Air Block";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & ~(0x7f)) > 0)// Nibp Weak Pulse error
                {
                    NewMonitorUI.paraCentre[9] = "Weak Pulse";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & (1 << 2)) > 0)// Nibp Cuff error
                {
                    Log.e(TAG, "NibpError  NBP_CUFF_ERROR-->");
                    NewMonitorUI.paraCentre[9] = "Loose cuff";
                    NewMonitorUI.CURRENT_ALARMS[2] = 0;
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
                    BpFormat2 = "";
                    BpFormat1 = "";
                } else if ((stat & (1 << 1)) > 0) // Detect NEW Heart Beat
                {
                    Log.e(TAG, "NibpError  NBP_NEW_BEAT-->");
                } else {
                    if (BpFormat2.equalsIgnoreCase("0")) {
                        NewMonitorUI.CURRENT_ALARMS[2] = 0;
                        NewMonitorUI.CURRENT_ALARMS[3] = 0;
                        BpFormat2 = "---";
                        BpFormat1 = "--- / ---";
                    } else
                        NewMonitorUI.paraCentre[9] = "";
                }
                NewMonitorUI.paraCentre[6] = "NIBP";
                NewMonitorUI.paraCentre[8] = BpFormat1;
                NewMonitorUI.paraCentre[7] = BpFormat2 + "";
            }
        }
        if (AppVars.isNibpProcessing) {
            NewMonitorUI.CURRENT_ALARMS[2] = 0;
            NewMonitorUI.CURRENT_ALARMS[3] = 0;
            NewMonitorUI.paraCentre[7] = nibpRawValue + "";
            NewMonitorUI.paraCentre[9] = "";
            NewMonitorUI.paraCentre[8] = "--- / ---";
            NewMonitorUI.paraCentre[32] = "--:--";
            AppVars.TimeColorChange = false;
        }
    }

    // values assigned through the static setters below
    public int firstCount;
    public int secondCount;
    public int thirdCount;

    // step and count
    public int thirdStep;
    public int fourthStep;

    // init shared pref  variable
    public SharedPreferences.Editor prefsEditor;

    // buffer
    public byte[] trendBuffer;

    // packet and byte
    public int parity;

    // color
    public int colorBlue;
    public int colorRed;
    public int colorGreen;
    public int colorYellow;
    public int colorMagenta;
    public int colorPink;
    public int colorSkyBlue;
    public int colorSkyGreen;
    public int colorOrange;
    public int colorViolet;

    public final void parsePatientInfo(int baseIdx, int[] src) {
        AppVars.CHECK_PT_INFO = 0;
        switch (ecgStep) {
            case 0:
                break;
            case 1: {
                byte hdr = (byte) src[baseIdx + 0];
                if ((hdr & 0x10) > 0)
                    demoLabel = "Demo";
                else
                    demoLabel = "";
            }
            break;
            case 2:
                break;
            default:
                growPatientArrays();
                if (ecgStep - 3 <= 10) {
                    patientNameBytes[ecgStep - 3] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 1;
                } else if (ecgStep - 3 < 17) {
                    patientIdBytes[ecgStep - 3 - 10] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 2;
                } else if (ecgStep - 3 == 17) {
                    byte ageB = (byte) src[baseIdx + 0];
                    if (ageB > 0)
                        patientAgeBytes = (ageB + "Y").getBytes();
                } else if (ecgStep - 3 == 18) {
                    genderByte[0] = (byte) (src[baseIdx + 0]);
                    if (genderByte[0] == 0) {
                        genderByte[0] = 70;
                    } else {
                        genderByte[0] = 77;
                    }
                    AppVars.CHECK_PT_INFO = 4;
                }
                break;
        }
    }

    public final void parseCentreInfo(int baseIdx, int[] src) {
        AppVars.CHECK_PT_INFO = 0;
        switch (centreStep) {
            case 0:
                break;
            case 1: {
                byte hdr = (byte) src[baseIdx + 0];
                if ((hdr & 0x10) > 0)
                    demoLabel = "Demo";
                else
                    demoLabel = "";
            }
            break;
            case 2:
                AppVars.HrSource = (byte) src[baseIdx + 0];
                break;
            default:
                growPatientArrays();
                if (centreStep - 3 <= 10) {
                    patientNameBytes[centreStep - 3] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 1;
                } else if (centreStep - 3 < 17) {
                    patientIdBytes[centreStep - 3 - 10] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 2;
                } else if (centreStep - 3 == 17) {
                    byte ageB = (byte) src[baseIdx + 0];
                    if (ageB > 0)
                        patientAgeBytes = (ageB + "Y").getBytes();
                } else if (centreStep - 3 == 18) {
                    genderByte[0] = (byte) (src[baseIdx + 0]);
                    if (genderByte[0] == 0) {
                        genderByte[0] = 70;
                    } else {
                        genderByte[0] = 77;
                    }
                    AppVars.CHECK_PT_INFO = 4;
                }
                break;
        }
    }

    public final void parseVitals(int baseIdx, int[] src) {
        int[] values = nibpValues;
        if (ecgStep < 9) {
            values[ecgStep] = src[baseIdx + 0];
        } else if (ecgStep == 9) {
            sampleOffset = (float) (values[3] << 8 | values[2]);
            sampleOffset = sampleOffset / 100f;
            hrValue = (float) values[1];
            levelD = (float) values[0];
            NCMSParaArr[20] = (byte) (levelD);
            NCMSParaArr[21] = (byte) (hrValue);
            NCMSParaArr[22] = (byte) (values[3]);
            NCMSParaArr[23] = (byte) (values[2]);
        }

        int flags = src[baseIdx + 3];
        if ((flags & 0x02) > 0) {
            AppVars.isSPO2Present = false;
        } else if ((flags & 0x08) > 0) {
            AppVars.isSPO2Present = true;
        } else {
            AppVars.isSPO2Present = true;
        }

        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[22]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[23])) {
            if (hrValue == 0)
                AppCons.alarmFlag1 &= ~(2);
            else if ((hrValue >= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[22])) || (hrValue <= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[23])))
                AppCons.alarmFlag1 |= (2);
            else AppCons.alarmFlag1 &= ~(2);
        }
        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25]) && AppVars.HrSource == 5) {
            if (levelD == 0)
                AppCons.alarmFlag1 &= ~(1);
            else if ((levelD >= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24])) || (levelD <= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])))
                AppCons.alarmFlag1 |= (1);
            else AppCons.alarmFlag1 &= ~(1);
        }


        buffer[17 + parity] = (byte) src[baseIdx + 1];
        int status = src[baseIdx + 3];
        statusFlagTwo = (byte) (status >> 1);
        if(AppVars.HrSource==5) {
            if((status&0x01) >0){
                buffer[4] |= (1 << 1);
            }
        }
    }

    public static int setFirstCount(PResolver resolver, int value) {
        resolver.firstCount = value;
        return value;
    }

    public static int setSecondCount(PResolver resolver, int value) {
        resolver.secondCount = value;
        return value;
    }

    public static int setThirdCount(PResolver resolver, int value) {
        resolver.thirdCount = value;
        return value;
    }

    public static byte[] resolveFrame(PResolver resolver, int[] src) {
        return resolver.buildFrame(src);
    }

    @RequiresApi(api = 18)
    public final byte[] buildFrame(int[] src) {
        byte[] nibp = null;
        sessionManager = new SessionManagment(context);
        // The block parsers write this call's sample at bufOffset: 0 for the first, 1 for the
        // second call of the pair that one frame carries.
        bufOffset = parity;
        MonitorPacketConverter(src);
        parity++;
        parity = parity & 0x01;
        if (parity == 0) {

            sampleCount = ++sampleCount % 67;
            if (ecgStep == 66 && ecgStep != sampleCount) {
                sampleCount = ecgStep;
            }
            fncFillNCmsPara(sampleCount);

            buffer[0] = (byte) 0x33;
            if (AppVars.IS_UPLOAD_LOCAL)
                buffer[1] = (byte) 0xcc;
            else
                buffer[1] = (byte) 0xc1;
            buffer[2] = (byte) 2;
            buffer[3] = (byte) sampleCount;

            for (int j = 0; j < 4; j++) {
                trendBuffer[4 * sampleCount + j] = buffer[j + 5];
            }
            if (sampleCount == 33 || sampleCount == 66) {
                int start = 0;
                start = (sampleCount == 33 ? 20 : start);
                start = (sampleCount == 66 ? 54 : start);
                for (int i = 0; i < 56; i++) {
                    AppVars.BTrendFifo[56 * trendFifoCount + i] = trendBuffer[start * 4 + i];
                }

                byte nibpBuffTemp = trendBuffer[start * 4 + 8];
                byte nibpBuffTemp1 = trendBuffer[start * 4 + 9];
                trendFifoCount++;
                if (trendFifoCount == 10) {
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    long bytesAvailable = stat.getAvailableBytes();

                    if(bytesAvailable > (1000000)) {
                        saveRecord(AppVars.BTrendFifo);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,"Memory almost full. Clear some memory to save Trends.",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    trendFifoCount = 0;
                }

                if (AppCons.isHomeCareRun) {
                    AppCons.secondForHash++;
                    AppVars.PerSecTemp++;
                    if (AppVars.PerSecTemp >= 60) {
                        AppVars.PerSecTemp = 0;
                        AppVars.RecMinutTemp++;
                        if (AppVars.RecMinutTemp >= 60) {
                            AppVars.RecMinutTemp = 0;
                            AppVars.RecHourTemp++;
                            if (AppVars.RecHourTemp >= 24) {
                                AppVars.RecHourTemp = 0;
                                AppVars.RecDaysTemp++;
                            }
                        }
                    }
                }
                AppVars.PerSec++;
                if (AppVars.PerSec >= 60) {
                    AppVars.PerSec = 0;
                    AppVars.RecOnMin++;
                    if (AppVars.RecOnMin >= 60) {
                        AppCons.isHoursCom = true;
                        AppVars.RecOnMin = 0;
                        AppVars.RecOnHr++;
                        if (AppVars.RecOnHr >= 24) {
                            AppVars.RecOnHr = 0;
                            AppVars.RecOnDay++;
                        }
                    }
                }
            }
            // A copy: the frame travels in a broadcast while the next calls refill the buffer
            nibp = buffer.clone();
        }
        return nibp;
    }

    public final void selectHrSource() {
        if (AppVars.isECGPresent) {
            AppVars.HrSource = (byte) 0;
        } else {
            if (ibp1Active) {
                AppVars.HrSource = (byte) 1;
            } else if (ibp2Active) {
                AppVars.HrSource = (byte) 2;
            } else if (AppVars.isSPO2Present) {
                AppVars.HrSource = (byte) 5;
            } else {
                AppVars.HrSource = (byte) 6;
            }
        }
    }

    public final void handleSlotE(int baseIdx, int[] src) {
    }

    public final void handleSlotF(int baseIdx, int[] src) {
    }

    public final void handleSlotI(int baseIdx, int[] src) {
    }

    public final void handleSlotQ(int baseIdx, int[] src) {
    }

    public final void handleSlotR(int baseIdx, int[] src) {
    }

    public final void handleSlotG(int baseIdx, int[] src) {
    }

    public final void handleSlotH(int baseIdx, int[] src) {
    }

    public final void handleSlotJ(int baseIdx, int[] src) {
    }

    public final void handleSlotS(int baseIdx, int[] src) {
    }

    public final void handleSlotV(int baseIdx, int[] src) {
    }

    public final void handleSlotW(int baseIdx, int[] src) {
    }

    public final void handleSlotD(int baseIdx, int[] data) {
    }

    public final void handleSlotA(int baseIdx, int[] data) {
    }

    public int getCounter(final int index) {
        return index;
    }

    public final void handleSlotB(int baseIdx, int[] data) {
    }

    public final void handleSlotC(int baseIdx, int[] data) {
    }

    public PResolver(Context context) {
        isPacketSynced = false;
        trendBuffer = new byte[16 * 17];


        alarmHold = false;
        alarmSilenced = false;
        bpWasProcessing = false;

        // para init
        packetCount = 0;
        sampleCount = 0;
        day = 0;
        month = 0;
        statusByte = 0;
        hours = 0;
        packetCount2 = 0;
        nibpRawValue = 0;

        nibpValues = new int[10];
        bpValues = new int[5];
        // the SpO2 and temperature records are read under these names (updateSpo2Display, updateTempDisplay)
        spo2Raw = nibpValues;
        tempRaw = bpValues;
        paramBuffer = new int[6];
        dataBuffer = new int[25];
        co2Values = new int[4];
        paraSpareByte = 0;

        rawData = new int[1024];

        resolveTimer = new Timer();

        trendFifoCount = 0;
        // one 56-byte trend record as loadTrend hands it to extractTrendPara (as in PResolver())
        rawTrendArr = new int[56];

        beatCounter = 0;

        heartBeatIntent = new Intent();
        heartBeatStopIntent = new Intent();
        heartBeatIntent.setAction("heart_beat_detect");
        heartBeatStopIntent.setAction("heart_beat_off");

        tempFormat = new DecimalFormat("#.0");
        this.context = context;

        int col = context.getResources().getColor(
                R.color.Black);
        colorBlue = context.getResources().getColor(
                R.color.Blue);
        colorRed = context.getResources().getColor(
                R.color.Red);
        colorGreen = context.getResources().getColor(
                R.color.Green);
        colorYellow = context.getResources().getColor(
                R.color.Yellow);
        colorMagenta = context.getResources().getColor(
                R.color.Magenta);
        colorPink = context.getResources().getColor(
                R.color.Pink);
        col = context.getResources().getColor(
                R.color.White);
        col = context.getResources().getColor(
                R.color.Grey);
        colorSkyBlue = context.getResources().getColor(
                R.color.SkyBlue);
        colorSkyGreen = context.getResources().getColor(
                R.color.SkyGreen);
        colorOrange = context.getResources().getColor(
                R.color.Orange);
        colorViolet = context.getResources().getColor(
                R.color.Violet);

        NewMonitorUI.paraColor = new int[]{colorYellow, colorGreen, colorSkyBlue, colorPink, colorMagenta, colorBlue, colorRed, colorSkyGreen, colorOrange, colorViolet};
        NewMonitorUI.paraColorInd = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        appSettings = context.getSharedPreferences("monitor_setting_preferences", 0);
    }

    public String getEcgAllDataPath() {

        String fileLocation = AppCons.trendPath+"/ecgAllData.dat";
        Log.e(TAG, "Trace FileWcgNibp-->" + fileLocation);
        return fileLocation;
    }

    public void loadPatientInfo() {
        SharedPreferences prefs = context.getSharedPreferences("clarity_preferences", 0);
        // These replace the fixed-size arrays declared above. Their lengths now follow the stored
        // strings, which are encoded with the platform default charset, and an unset key gives a
        // zero-length array. The writers at fixed places grow them back (growPatientArrays).
        patientNameBytes = (prefs.getString("pref_pt_name", "")).getBytes();

        patientAgeBytes = (prefs.getString("pref_pt_age", "")).getBytes();
        genderByte = (prefs.getString("pref_pt_sex", "")).getBytes();
        patientDetailBytes = (prefs.getString("pref_hsp_name", "")).getBytes();
        patientDoctorBytes = (prefs.getString("pref_pt_bed", "")).getBytes();
        patientIdBytes = (prefs.getString("pref_pt_id", "")).getBytes();
    }

    /** Gives the ID, name and gender arrays back their declared sizes before a write by place. */
    private static void growPatientArrays() {
        if (patientIdBytes.length < 10) patientIdBytes = Arrays.copyOf(patientIdBytes, 10);
        if (patientNameBytes.length < 20) patientNameBytes = Arrays.copyOf(patientNameBytes, 20);
        if (genderByte.length < 1) genderByte = new byte[1];
    }

    public final void updateAlarmFlag3(int value, int value1, int value2) {

        if (value == 0)
            AppCons.alarmFlag3 &= ~(2);
        else if ((value < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[28])) && (value > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[29])))
            AppCons.alarmFlag3 &= ~(2);
        else AppCons.alarmFlag3 |= (2);

        if (value1 == 0)
            AppCons.alarmFlag3 &= ~(4);
        else if ((value1 < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[30])) && (value1 > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[31])))
            AppCons.alarmFlag3 &= ~(4);
        else AppCons.alarmFlag3 |= (4);

        if (value2 == 0)
            AppCons.alarmFlag3 &= ~(8);
        else if ((value2 < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[26])) && (value2 > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[27])))
            AppCons.alarmFlag3 &= ~(8);
        else AppCons.alarmFlag3 |= (8);

    }

    // nibp
    public int[] nibpValues;
    public int[] bpValues;

    public String createEcgFilePath(int fileNameChange) {
        String mCurrentPhotoPath = "";
        try {
            String FileNameTrendPath = AppCons.trendStEcgPath;
            Log.e(TAG, "FileNameTrendPath--> ecg" + FileNameTrendPath + " fileNameChange-->" + fileNameChange);
            File f = new File(FileNameTrendPath);
            if (!f.exists())
                f.mkdir();
            FileNameTrendPath = f.getAbsolutePath();

            f = new File(FileNameTrendPath + "/EcgData");
            if (!f.exists())
                f.mkdir();
            FileNameTrendPath = f.getAbsolutePath() + "/" + "ecg" + fileNameChange + ".dat";

            f = new File(FileNameTrendPath);
            if (!f.exists())
                f.createNewFile();

            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mCurrentPhotoPath;
    }

    public int trendFifoCount;

    public final void saveRecord(byte[] bytes) {

        File dataFile;
        File dateFile;
        RandomAccessFile raf = null;
        RandomAccessFile rafDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US);
        String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());
        long fileLenth;
        try {

            dataFile = new File(createFile());
            fileLenth = dataFile.length();
            dateFile = new File(createDateFile());

            if (fileLenth == 0) {
                AppVars.fileWritePTR = 0;
            }

            rafDate = new RandomAccessFile(dateFile, "rw");
            rafDate.seek(AppVars.fileWritePTR * 17);
            rafDate.writeBytes(currentDateAndTime);
            Log.e(TAG, "Save Time file" + currentDateAndTime + "\n file date-->date.dat");

            raf = new RandomAccessFile(dataFile, "rw");


            Log.e(TAG, "fileWritePTRSeek-->" + (AppVars.fileWritePTR));
            raf.seek(AppVars.fileWritePTR * 560);

            Log.e(TAG, "fileWritePTRSeek-->" + (bytes.length));
            raf.write(bytes);

            AppVars.fileWritePTR = ((AppVars.fileWritePTR + 1) % 22680L);

            prefs = context.getSharedPreferences("clarity_preferences", 0);
            prefsEditor = prefs.edit();
            prefsEditor.putLong("pref_trend_ptr", AppVars.fileWritePTR);
            prefsEditor.commit();

            Log.e(TAG, "fileLenth--> " + fileLenth + " Filewriteptr--> " + AppVars.fileWritePTR + " rafDate--> " + (rafDate.length()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                    rafDate.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

    }
}
