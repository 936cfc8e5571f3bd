package melsato.tele_icu.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import java.text.DecimalFormat;

public class PResolver {

    public static String TAG = PResolver.class.getSimpleName();
    public final Context context;
    public Intent heartBeatIntent; // Intent to notify heartbeat
    public Intent heartBeatStopIntent; // Intent to notify no heartbeat
    public int beatCounter; // Counter of frames without a heartbeat
    /**
     * This array is static, so all instances share it.
     */
    public static byte[] NCMSParaArr = new byte[56]; // Byte array to hold various parameters
    public SessionManagment sessionManager;
    public SharedPreferences appSettings;
    public int packetCount;
    public float hrValue = 0.0F;
    public float auxValue = 0.0F;
    public byte monthByte;
    public byte statusByte;
    public byte hoursByte;
    public byte dayByte;
    public int packetCount2;
    public DecimalFormat tempFormat; // Formatting for temperature values
    /**
     * The row is the lead group and the column is the sample within the frame. These are bits 7 to
     * 15 of the wave condition word.
     */
    public static int[][] leadBitMasks = {{128, 256, 512}, {1024, 2048, 4096}, {8192, 16384, 32768}};
    /**
     * These are the low-bit positions in lowBitFlags, two per sample and six per lead row.
     */
    public static int[][] valueMasks = {{1, 2, 4, 8, 16, 32}, {64, 128, 256, 512, 1024, 2048},
            {4096, 8192, 16384, 32768, 65536, 131072}};
    public int centreStep;
    public static boolean ecgPresent = false; // Set when the respiration value is non-zero
    public static byte ecgFlags;

    /**
     * Offsets are relative to length. Byte 0 is one byte of the 28-byte parameter block, bytes
     * 1-3, 4-6 and 7-9 carry three samples for each of three leads, and bytes 10-11 are the wave
     * condition word. Byte 12 is the respiration wave and bytes 13-15 are the low-bit flags. The
     * caller must supply at least length + 16 entries.
     */
    public final void parseFrame2(int length, int[] dataBuffer) { // Method to parse received data frame and process ECG, respiration, and other parameters

        int[][] ecgSamples = new int[7][3]; // Array to hold ECG samples for processing
        int[][] ecgDataAry = new int[7][3];

        int ecgData1 = 0; // Variables for storing ECG lead data
        int ecgData2 = 0;
        int ecgData3 = 0;

        // Bit 0 is lead open, bit 1 pacemaker, bit 2 heartbeat and bit 3 breath. Bits 7 to 15 are
        // the per-sample sign bits listed in leadBitMasks.
        int waveConditions = (dataBuffer[length + 11] << 8) + dataBuffer[length + 10]; // Calculate wave conditions from buffer
        AppCons.PACEMAKER_DRAW = (waveConditions & 2); // Check for pacemaker condition
        AppCons.BREATH_DRAW = (waveConditions & 8); // Check for breath condition

        if (AppVars.HrSource == 0) { // ECG Source: ECG-HR
            if ((waveConditions & 4) > 0) { // Heartbeat found
                if (!NewMonitorUI.isHeartBeat) { // If no heartbeat is detected, reset the timer
                    AppCons.timerForEcg = 0;
                }
                // Only the first beat after a stop is broadcast, because isHeartBeat stays true
                // until 8 frames pass without one.
                if (!NewMonitorUI.isHeartBeat) { // Notify the system that a heartbeat has been detected
                    NewMonitorUI.isHeartBeat = true;
                    beatCounter = 0;
                    AppCons.timerForEcg++;
                    context.sendBroadcast(heartBeatIntent); // Send heartbeat detected notification
                }
            } else {
                // The counter stops at 8, so the stop broadcast is sent once per run of 8 frames
                // without a beat.
                if (beatCounter < 8) { // If no heartbeat is detected for a certain number of times, send a stop heartbeat notification
                    beatCounter++;
                    if (beatCounter == 8) {
                        NewMonitorUI.isHeartBeat = false;
                        context.sendBroadcast(heartBeatStopIntent); // Send stop heartbeat notification
                    }
                }
            }
        }

        // The parameter block is decoded only when centreStep equals 28, and values above 28 do
        // nothing here. centreStep is never advanced in this method.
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
                // Only 16, 2 and 4 are recognised. Any other value resets the stored status to 0.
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

                // The sum is stored in a byte slot, so anything above 255 is written as 0 instead
                // of wrapping. For example 180 + 100 = 280 is stored as 0, not 24.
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
                            // The alarm clears only when the value is strictly between limit 25
                            // and limit 24, so a value equal to either limit raises it. If either
                            // limit is empty the previous alarm state is kept.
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
                        // Here limit 14 is the upper bound and limit 15 the lower bound, and a
                        // value equal to either one alarms. An empty limit leaves the previous
                        // alarm state untouched.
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
                // The low byte goes to slot 25 and the high byte to slot 24.
                NCMSParaArr[25] = (byte) tempData1; // Store temperature value
                NCMSParaArr[24] = (byte) tempData2;
                // Low byte plus high byte times 256, in tenths. Bytes 111 and 1 give 367, which is
                // 36.7, or 98.06 after conversion.
                double temperature = ((tempData1 + (tempData2 << 8))) / 10.0; // Temperature is sent in tenths of a degree
                if (temperature == 0) { // If temperature value is not available
                    NewMonitorUI.paraCentre[27] = "---"; // Display placeholder
                    NewMonitorUI.CURRENT_ALARMS[11] = 0; // No alarm for temperature
                } else { // Determine selected temperature unit (C or F)
                    // The setting is stored as text. Only the value 1 selects Fahrenheit, and the
                    // default "-1" shows Celsius.
                    int isCelsium = (int) Double.parseDouble(appSettings.getString("temp_key2", "-1"));
                    if (isCelsium == 1) { // Convert temperature to Fahrenheit if needed
                        temperature = ((temperature * 9) / 5) + 32;
                        NewMonitorUI.paraCentre[26] = "T1 \u00b0F"; // Update label
                    } else {
                        NewMonitorUI.paraCentre[26] = "T1 \u00b0C"; // Update label
                    }
                    NewMonitorUI.paraCentre[27] = "" + tempFormat.format(temperature); // Display temperature value
                    // The limits are compared against the converted value, so they must be in the
                    // unit currently displayed. Unlike the HR and respiration checks, these limits
                    // are not tested for empty text before parsing.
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
                // Bit 0 is always set and the six alarm bits move up one place, so apnea (32)
                // becomes 64 and still fits in a byte.
                ecgFlags |= alarmBits << 1;
                // This clears the message at the old index before the index may change below.
                NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                // Every value from 0 to 6 qualifies, so this picks the first of the first five
                // entries that falls in that range. If none does, ECGWaveIndex keeps its previous
                // value.
                for (int wavePriority = 0; wavePriority < 5; wavePriority++) {
                    int value = NewMonitorUI.WaveInd[wavePriority];
                    if (NewMonitorUI.WaveInd[wavePriority] == 0 || NewMonitorUI.WaveInd[wavePriority] == 2 || NewMonitorUI.WaveInd[wavePriority] == 3 || NewMonitorUI.WaveInd[wavePriority] == 6 || NewMonitorUI.WaveInd[wavePriority] == 5 || NewMonitorUI.WaveInd[wavePriority] == 4 || NewMonitorUI.WaveInd[wavePriority] == 1) {
                        NewMonitorUI.ECGWaveIndex = value;
                        break;
                    }
                }
                // Lead open overrides every rhythm message. It also clears isECGPresent, which
                // makes the respiration wave below show "RESP LEAD OPEN".
                if ((waveConditions & 1) > 0) {

                    NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "ECG LEAD OPEN";

                    AppVars.isECGPresent = false;
                } else {
                    NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";
                    AppVars.isECGPresent = true;
                    // Only the lowest set bit among asystole, irregular, brady, tachy and wide QRS
                    // is shown and added to EcgPdfPerSecFlags. Asystole, bradycardia and
                    // tachycardia show text only when isRecobro is set and the matching setting is
                    // above zero. Apnea is checked separately.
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

        // A heartbeat restarts collection only after a full complex has been gathered, and a
        // partly filled complex is not reset. A pending relearn request turns into one overwrite
        // pass.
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
                // A sample is the byte shifted left by two plus two low bits from lowBitFlags,
                // giving a 10-bit magnitude. The matching sign bit in waveConditions negates it.
                // For byte 100 with both low bits set the value is 403, or -403 if the sign bit is
                // set.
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
            // Rows 0 to 2 hold the three decoded leads and rows 3 to 6 are derived from rows 0 and
            // 1. Since >> binds looser than + and -, row 4 is -((a + b) >> 1). For a = 400 and b =
            // 600: row 3 = 200, row 4 = -500, row 5 = 100, row 6 = 400. The shift rounds toward
            // negative infinity, so -3 >> 1 is -2.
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
                // The lead type is re-read from settings for every sample. The default -1 matches
                // neither branch unless ECG_LEADS_VAL contains -1.
                AppVars.ECG_LEAD_TYPE = appSettings.getInt("ecg_key1", -1);

                if (AppVars.ECG_LEAD_TYPE == AppCons.ECG_LEADS_VAL[0]) { // Handle processing for the first ECG lead type

                    // The pointer advances once per sample and collection stops at AVG_COMP_SIZE
                    // until the next heartbeat resets it.
                    if (AppVars.AvgComplexPtr < AppCons.AVG_COMP_SIZE) { // Collect ST samples for the averaging complex
                        if (AppVars.AvgComplexReLearn > 0) { // Reinitialize average complex if reset flag is set
                            AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] = ecgSamples[0][i];
                        } else { // Update the average complex with the current ECG sample
                            // This is an exponential average with weight 1/8. Old 100 and sample
                            // 180 give 110.
                            AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] = (float) (AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr] + ((double) ecgSamples[0][i] - AppVars.RXAvgComplex[sessionManager.getStLevelValue()][AppVars.AvgComplexPtr]) / 8.0);
                        }
                        AppVars.AvgComplexPtr++;

                        if (AppVars.AvgComplexPtr == AppCons.AVG_COMP_SIZE) { // Mark the average complex ready for calculation
                            Log.e(TAG, "ReachHereStDetection----> 1");
                            AppVars.NewAvgComplex = 1;
                            // Each completed complex uses up one relearn pass. While passes
                            // remain, samples overwrite the stored values instead of averaging
                            // into them.
                            if (AppVars.AvgComplexReLearn > 0) { // Decrement re-learn counter if active
                                AppVars.AvgComplexReLearn--;
                            }
                            Log.e(TAG, "ReachHereStDetection----> 2");
                            StEcgAquCode();
                        }
                    }

                    // The shift drops the two low bits before the gain is applied. In this lead
                    // type only row 0 is drawn and all other waves are zeroed.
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
                                        // Each value is 16-bit little-endian at 48 +
                                        // lead*2*AVG_COMP_SIZE + sample*2. The region must end by
                                        // 2288, where waveform data starts, so AVG_COMP_SIZE can
                                        // be at most 160.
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
                    // Display order differs from row order: wave 2 shows the derived row 3 and
                    // wave 3 shows row 2.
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

                                // Each value is 16-bit little-endian. The seven leads use 14 bytes
                                // per sample, so ECG_PER_SAMPLE_PF must be at least 14 or samples
                                // overlap.
                                AppVars.allEcgDataCollectBuff[2288 + AppVars.PrnWrPtrPf * AppCons.ECG_PER_SAMPLE_PF + l * 2] = ((byte) (ecgSamples[l][i] & 0xff));
                                AppVars.allEcgDataCollectBuff[2288 + AppVars.PrnWrPtrPf * AppCons.ECG_PER_SAMPLE_PF + l * 2 + 1] = ((byte) (ecgSamples[l][i] >> 8 & 0xff));
                            }
                            AppVars.PrnWrPtrPf++;
                        }

                        Log.e(TAG, "Trace Ecg--> allEcg->" + AppVars.PrnWrPtrPf);

                        // Clearing the pointer and isNibpTrigger limits collection to a single
                        // pass per trigger. The save is called only after every header byte has
                        // been written.
                        if (AppVars.PrnWrPtrPf >= AppCons.POINTER_PF) { // All samples collected

                            //Save ST Segments
                            Log.e(TAG, "Trace Ecg--> allEcg-> PrnWrPtrPf-->" + AppVars.PrnWrPtrPf);

                            AppVars.isStRunning = 0;
                            AppVars.PrnWrPtrPf = 0;
                            AppVars.isNibpTrigger = false;
                            for (int l = 0; l < 7; l++) {
                                for (int s = 0; s < AppCons.AVG_COMP_SIZE; s++) {
                                    // This final write divides by 8 and replaces the unscaled
                                    // values written when the complex completed.
                                    short val = (short) (AppVars.AvgComplexST[l][s] / 8.0);
                                    AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE] = ((byte) (val & 0xff));
                                    AppVars.allEcgDataCollectBuff[48 + s * 2 + l * 2 * AppCons.AVG_COMP_SIZE + 1] = ((byte) (val >> 8 & 0xff));
                                    Log.e(TAG, "StBufferFill-->" + AppVars.AvgComplexST.length);
                                }
                            }
                            double stVal = 0.0;
                            // The level is scaled by 10 and narrowed through int, so 1.5 becomes
                            // 15 and -0.3 becomes -3. Anything past ±12.7 wraps.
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
                            // Levels 5 and 6 are written to slots 21 and 20, in that crossed
                            // order.
                            AppVars.allEcgDataCollectBuff[21] = ((byte) stVal);

                            stVal = 0.0;
                            if (AppVars.ST_Level[6] != 0) {
                                stVal = AppVars.ST_Level[6] * 10.0;
                            }
                            AppVars.allEcgDataCollectBuff[20] = ((byte) stVal);

                            // Value from ECG_DataIn[0] and [21], high byte then low byte
                            int nibpVal = AppCons.ECG_DataIn[0] + AppCons.ECG_DataIn[21];
                            // This value is stored high byte first, unlike the sample data. 200 +
                            // 100 = 300 becomes 0x01, 0x2C.
                            AppVars.allEcgDataCollectBuff[7] = (byte) (nibpVal >> 8 & 0xff);
                            AppVars.allEcgDataCollectBuff[8] = (byte) (nibpVal & 0xff);

                            // As a signed byte, values over 127 read negative, so 150 becomes
                            // -106.
                            AppVars.allEcgDataCollectBuff[9] = ((byte) hrValue);

                            // Buffer is filled, hand it over for saving
                            Log.e(TAG, "Trace Ecg--> allEcg-> SaveMethod-->PrnWrPtrPf-->" + AppVars.PrnWrPtrPf);
                            SaveEcgNibpPara(AppVars.allEcgDataCollectBuff);
                        }

                    }
                }
            }
        }

        // isECGPresent changes only when the parameter block is decoded, so frames in between use
        // its last value.
        if (AppVars.isECGPresent) {
            int i = dataBuffer[length + 12];
            // This converts an unsigned byte to signed, so 200 becomes -56.
            if (i > 127) {
                i = i - 256;
            }
            // Two points are interpolated from the previous last point with a step of one third.
            // Previous 0 and new 90 give 30, 60, 90.
            NewMonitorUI.Wave[7][0] = (int) (NewMonitorUI.Wave[7][2] + (i - NewMonitorUI.Wave[7][2]) / 3);
            NewMonitorUI.Wave[7][1] = (int) (NewMonitorUI.Wave[7][0] + (i - NewMonitorUI.Wave[7][2]) / 3);
            NewMonitorUI.Wave[7][2] = i;
        } else {
            NewMonitorUI.WaveError[7] = "RESP LEAD OPEN";
        }
    }

}
