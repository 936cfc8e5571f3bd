package melsato.tele_icu.MainCode;
import android.text.TextUtils;
import android.util.Log;

public class PResolver {


    public static String TAG = PResolver.class.getSimpleName();
    public byte[] buffer = new byte[40];
    public static byte ecgFlags;
    public byte statusByte;
    public static byte[] NCMSParaArr = new byte[56];
    public int[] rawTrendArr;
    public int bufOffset;
    public int[] co2Values;
    public int centreStep;
    public int ecgStep;
    public Boolean alarmSilenced;
    public Boolean bpWasProcessing;
    public float levelD = 0.0f;
    public static int trendHour = 0;
    public static int trendMinute = 0;
    public static int trendSecond = 0;
    public static int trendDay = 0;
    public static int trendMonth = 0;
    public static int trendYear = 0;
    public static int trendIndex = 0;

    public final void parseCo2Packet(int PackOff, int[] dataArray) {

        // One value is collected per packet. At step 4 the collected values are shown, so
        // co2Values needs at least 4 entries.
        if(centreStep < 4)
            co2Values[centreStep] = dataArray[0+PackOff];
        else if( centreStep == 4) {

            NewMonitorUI.paraCentre[18] = "CO2";
            NewMonitorUI.paraCentre[19] = "Et";
            NewMonitorUI.paraCentre[23] = "i";

            NewMonitorUI.paraCentre[21] = "RRc";


            // 0xFF marks an invalid value, which shows "---" and clears the alarm. Otherwise the
            // alarm clears only strictly between the two limits, which must hold integer text or
            // parseInt throws.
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
        // Calibration text overrides any status text set above.
        if((co2Values[3]&0x20)>0){
            NewMonitorUI.WaveError[11] = "C02 CAL IN PROGRESS";
        }
        // Bits 6 and 7 of the status byte become bits 8 and 9 of a 10-bit sample, e.g. low byte
        // 0x10 with status 0x80 gives 16 + 512 = 528, before gain and sign inversion.
        int waveValue=dataArray[1+PackOff] + ((dataArray[2+PackOff] & 0xC0) * 4);
        waveValue= -1*(int)(waveValue* NewMonitorUI.CO2GainFactor);
        NewMonitorUI.Wave[11][0] = NewMonitorUI.Wave[11][2] + ((waveValue - NewMonitorUI.Wave[11][2]) / 3);
        NewMonitorUI.Wave[11][1] =  NewMonitorUI.Wave[11][0] + ((waveValue -  NewMonitorUI.Wave[11][2]) / 3);
        NewMonitorUI.Wave[11][2] = waveValue;
    }

    public void loadTrend(){
		int packOff = 0, count = 0, j = 0;
        // 180 records of 10 samples give 1800 samples, thinned to windowSize points, e.g.
        // windowSize 600 gives a skip of 3.0, so every third sample is taken.
        float skipCount = 1800 / (float) AppVars.windowSize;
        Log.e(TAG, "SkipCount-->" + skipCount);
        float skip2 = 0;
		AppVars.reCallLoadTrend = 1;
        for (int i = 0; i < 180; i++) {
            // 566 bytes per record is 6 time stamp bytes plus 10 × 56 values.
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
                    // Each field is padded to two digits, e.g. day 5 becomes "05", giving dd/MM/yy
                    // HH:mm:ss.
                    String date = String.format("%1$2s", trendDay).replace(" ", "0") + "/" + String.format("%1$2s", trendMonth).replace(" ", "0") + "/" + String.format("%1$2s", trendYear).replace(" ", "0") +" "+ String.format("%1$2s", trendHour).replace(" ", "0") + ":" + String.format("%1$2s", trendMinute).replace(" ", "0") + ":" + String.format("%1$2s", trendSecond).replace(" ", "0");
                    AppVars.tempTrendDate[trendIndex] = date;
                    trendIndex++;
                    // Once the window is full, count ends both the sample loop and the record
                    // loop.
                    if(trendIndex == AppVars.windowSize){
                        AppVars.isArrayFull = true;
                        count = 1;
                    }

                    // The fractional skip is accumulated so that non-integer steps average out; j
                    // is the next sample index inside the current record.
                    skip2 = skip2+ skipCount;
                    j = (int) skip2;
                    if (count > 0) {
                        break;
                    }
                }
            }
            // The overshoot past sample 9 carries into the next record, e.g. skip2 11.5 starts the
            // next record at sample 1.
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

        // One byte is collected per packet into ECG_DataIn, and the values are evaluated at step
        // 26.
        if (ecgStep < 26) {
            AppCons.ECG_DataIn[ecgStep] = dataArray[0+packOff];

        }
        else if (ecgStep == 26) {
            int hr = 0;
            int d_ehr = AppCons.ECG_DataIn[0] + AppCons.ECG_DataIn[21];
            int bradyCount = AppCons.ECG_DataIn[2];
            // A sum above 0xFF does not fit one byte, so 0 is stored instead.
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

            // Heart rate is a little-endian 16-bit value in tenths, e.g. bytes 0xEE and 0x02 give
            // 750, shown as 75. NCMSParaArr keeps the high byte at the lower index.
            hr = (AppCons.ECG_DataIn[4] + (AppCons.ECG_DataIn[5] << 8)) / 10;
            NCMSParaArr[25] = (byte)AppCons.ECG_DataIn[4];
            NCMSParaArr[24] = (byte)AppCons.ECG_DataIn[5];

            if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[18]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[19])) {
                // Zero clears bit 0x08. A value at or above SAVED_LIMITS[18] or at or below
                // SAVED_LIMITS[19] sets it.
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

        // ECG counts as present when D0 is clear.
        AppVars.isECGPresent = ((dataArray[10+packOff] + (dataArray[11+packOff]<<8)) & 0x1) <= 0;//D0
        dataWord = dataArray[10+packOff] + (dataArray[11+packOff]<<8);
        // The highest index written is 38 + bufOffset, so with a 40-byte buffer bufOffset may be
        // only 0 or 1.
        buffer[36 + bufOffset] = (byte)dataArray[10+packOff];
        buffer[38 + bufOffset] = (byte)dataArray[11+packOff];

        // Targets are 9/11/13 for i = 0, 24/28/32 for i = 1 and 26/30/34 for i = 2, each plus
        // bufOffset.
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
        // Only bit 0 of ecgFlags changes.
        ecgFlags = (byte)((ecgFlags & 0xFE) | (dataWord & 0x1)); //Store D0 of [10] in ecg_flags
        int ecg_view = 0;
        if(AppVars.ECG_SETTINGS[1] != 1)
            ecg_view = AppVars.ECG_SETTINGS[15] + 1;

        // The view goes into bits 4 and 5, e.g. setting 1 gives view 2 and 0x20. A value of 4 or
        // more wraps under the mask.
        buffer[4] = (byte)((buffer[4] & 0xCF) | ((ecg_view *16) & 0x30));
        if( ( (dataWord & 0x2) > 0 ) && (AppVars.RECOBRO_ECG_PM > 0) ){
            buffer [4] = (byte) (buffer[4] | 0x1); // Recobro Pm Status
        }
        if( (AppVars.HrSource == 0) && ((dataWord & 0x4) > 0) ){
            //short pacemaker pulses detected
            buffer[4] = (byte)(buffer[4] | 2);
        }
    }
}
