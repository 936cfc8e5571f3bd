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

public class PResolver {

    public static final int NCMS_ALARM_FLAG_1 = 40;
    public static final int NCMS_ALARM_FLAG_2 = 41;
    public static final int NCMS_ALARM_FLAG_3 = 42;
    public static final int NCMS_ALARM_FLAG_4 = 43;

    public static byte nibpStatus;
    public static long trendSize;
    public static byte ecgFlags;
    public static byte spareByte1;
    public static byte spareByte2;
    public static byte spareByte3;
    // Bit 0x20: CO2 module present, bit 0x40: CO2 module turned on
    public static byte co2StatusFlags;
    public static byte statusFlagTwo;

    // Shared counters & timers
    public static int counter = 0;
    public static String TAG = PResolver.class.getSimpleName();
    public static int ecgType = -1, preEcgType = -1;

    public static byte[] NCMSParaArr = new byte[56];

    public static int[][] leadBitMasks = {
            {0x80, 0x100, 0x200},
            {0x400, 0x800, 0x1000},
            {0x2000, 0x4000, 0x8000}
    };
    public static int[][] valueMasks = {
            {0x01, 0x02, 0x04, 0x08, 0x10, 0x20},
            {0x40, 0x80, 0x100, 0x200, 0x400, 0x800},
            {0x1000, 0x2000, 0x4000, 0x8000, 0x10000, 0x20000}
    };
    public static byte[] patientIdBytes = new byte[10];
    public static byte[] patientNameBytes = new byte[20];
    public static byte[] genderByte = new byte[1];
    public static byte[] patientDetailBytes = new byte[33];
    public static byte[] patientAgeBytes = new byte[4];
    public static byte[] patientDoctorBytes = new byte[5];

    public static byte bitFlag16 = 16;
    public static byte bitFlag32 = 32;
    public static byte bitFlag128 = -128;

    public static int modeNone = 0;
    public static int modeFirst = 1;
    public static int modeSecond = 2;
    public static boolean ibp1Active = false;
    public static boolean ibp2Active = false;
    public static boolean ecgPresent = false;
    public static String demoLabel = "";

    public static int trendHour = 0;
    public static int trendMinute = 0;
    public static int trendSecond = 0;
    public static int trendDay = 0;
    public static int trendMonth = 0;
    public static int trendYear = 0;
    public static int trendValues[] = new int[20];
    public static int trendIndex = 0;

    public int recvCountA;
    public int sentCount;
    public int errorCount;
    public int doneCount;
    public TimerTask resolveTask;
    public int statusCounter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefEditor;
    public SessionManagment sessionManager;
    public int centreStep, ecgStep, ibp1LabelIndex, ibp2LabelIndex;
    public float sampleOffset = 0, hrValue = 0, levelD = 0;
    public byte[] buffer = new byte[40];
    public byte[] packetBuffer80;
    public boolean isPacketSynced;
    public byte[] frameBuffer;
    public Boolean alarmHold, alarmSilenced, bpWasProcessing;
    public int packetCount, sampleCount;
    public byte statusByte, hours, day, month;
    public int packetCount2;
    public int nibpRawValue;
    public int[] spo2Raw, tempRaw, paramBuffer, dataBuffer, co2Values;
    public byte packetFlag;
    public int[] rawData;
    public Timer resolveTimer;
    public int pendingCount;
    public int[] rawTrendArr;
    public int beatCounter;
    public final Context context;
    public Intent heartBeatIntent, heartBeatStopIntent;
    public DecimalFormat tempFormat;
    public int ecgA, sp02b, sp02a, ibpA, ibpB, ecgB, nibpA, nibpB, tempA, tempB;
    public SharedPreferences appSettings;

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

    public final void updateSpo2Display(int offset, int[] packet) {
        // Raw bytes are collected over steps 0..8 and evaluated at step 9
        if (this.centreStep < 9) {
            this.spo2Raw[this.centreStep] = packet[offset + 0];
        } else if (this.centreStep == 9) {
            sampleOffset = (this.spo2Raw[3] << 8 | this.spo2Raw[2]) / 100.0F;
            hrValue = (float) this.spo2Raw[1];
            levelD = (float) this.spo2Raw[0];
            NCMSParaArr[20] = (byte) levelD;
            NCMSParaArr[21] = (byte) hrValue;
            NCMSParaArr[22] = (byte) this.spo2Raw[3];
            NCMSParaArr[23] = (byte) this.spo2Raw[2];
        }

        NewMonitorUI.paraCentre[0] = "SPO2";
        if (hrValue == 0.0f) {
            NewMonitorUI.paraCentre[3]=  "---";
            NewMonitorUI.paraCentre[2] ="--- %";
            AppCons.NibpPdfBuff[7] = 0x00;
            NewMonitorUI.CURRENT_ALARMS[0]=0;
        } else {
            NewMonitorUI.paraCentre[3]=  (int) hrValue + "";
            AppCons.NibpPdfBuff[7] = (byte) ((int) hrValue & 0xff);
            NewMonitorUI.paraCentre[2] = sampleOffset + " %";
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
        if ((double) packet[offset + 2] * 0.6> 50) {
            AppVars.O2_Bar = 50;
        } else {
            AppVars.O2_Bar = (int) ((double) packet[offset + 2] * 0.6);
        }

        int nibp = packet[offset + 3];
        // Bit 0 is the pulse beat; the beat is dropped after 8 frames without it
        if ((nibp & 1) > 0) {
            if (AppVars.HrSource == 5 && !NewMonitorUI.isHeartBeat) {
                NewMonitorUI.isHeartBeat = true;

                beatCounter = 0;
                context.sendBroadcast(heartBeatIntent);
            }
        }
        else {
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
        if (wav_8 > 127)
            wav_8 -= 256;
        NewMonitorUI.Wave[8][0] =  NewMonitorUI.Wave[8][2] + ((wav_8 - NewMonitorUI.Wave[8][2]) / 3);
        NewMonitorUI.Wave[8][1] =  NewMonitorUI.Wave[8][0] + ((wav_8 - NewMonitorUI.Wave[8][2]) / 3);
        NewMonitorUI.Wave[8][2] = wav_8;

    }

    public final void updateBpPairDisplay(int offset, int[] packet) {
        if (this.ecgStep < 5) {
            this.tempRaw[this.ecgStep] = packet[offset + 0];
        } else {
            double nibp;
            if (this.ecgStep == 5) {
                nibp = ((double) this.tempRaw[0]) + (((double) this.tempRaw[1]) * 256);
                if (nibp == 0.0d) {
                    NewMonitorUI.paraCentre[27]=     "---";
                    NewMonitorUI.CURRENT_ALARMS[11]=0;
                } else {
                    NewMonitorUI.paraCentre[27]=  nibp + "";
                    if(nibp  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18])||nibp <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[11]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[11]=0;
                    }
                }
                nibp = ((double) this.tempRaw[2]) + (((double) this.tempRaw[3]) * 256);
                if (nibp == 0.0d) {
                    NewMonitorUI.paraCentre[29]=  "---";
                    NewMonitorUI.CURRENT_ALARMS[12]=0;
                } else {
                    NewMonitorUI.paraCentre[29]=  nibp + "";
                    if(nibp  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[20])||nibp <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[21]))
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

    public final void updateTempDisplay(int offset, int[] packet) {
        NewMonitorUI.paraCentre[25]=   "TEMP";
        // 1 selects Fahrenheit, otherwise Celsius
        String tempUnit = appSettings.getString("temp_key2", "-1");
        int unit = (int) Double.parseDouble(tempUnit);
        if (this.centreStep < 5) {
            this.tempRaw[this.centreStep] = packet[offset + 0];
        } else {
            if (this.centreStep == 5) {
                long temp1 = (long) (this.tempRaw[0] + (this.tempRaw[1] * 256));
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
                    if(temp1  >= Double.parseDouble(NewMonitorUI.SAVED_LIMITS[18])||temp1 <=Double.parseDouble(NewMonitorUI.SAVED_LIMITS[19]))
                    {
                        NewMonitorUI.CURRENT_ALARMS[11]=1;
                    }
                    else {
                        NewMonitorUI.CURRENT_ALARMS[11]=0;
                    }
                }
                long temp2 = (long) (this.tempRaw[2] + (this.tempRaw[3] * 256));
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

	public void CMSProcessFrame(int offset, int[] packet)
	{
		getECG5L(offset, packet);
		getWaveSpo2(offset, packet);
		getWaveIBP(offset, packet);
	}

    public void MonitorPacketConverter(int[] packet)
    {
        // Bytes 1-2 flag which parameter blocks follow; each block advances the offset
        int flags = packet[1] | packet[2] << 8;
        this.ecgStep = packet[0];

        int offset = 4;
        if ((flags & 1) > 0) {
            parseLeadBlock(offset, packet);
        }
        if ((flags & 2) > 0) {
            parseEcgPacket(offset, packet); //ECG_flag_1
            offset = 20;
        }

        if ((flags & 4) > 0) {
            parseSpo2Block(offset, packet); //SPO2_flag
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
            parseRespBlock(offset, packet);
            offset += 5;
        }
        if ((flags & 64) > 0) {
            updateBpPairDisplay(offset, packet);
            offset = offset + 1/*length*/;
        }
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
            parseIbpBlock(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 512) > 0) {
            parseTempBlock(offset, packet);
            offset = offset + 1/*length*/;
        }
        if ((flags & 1024) > 0) {
            parseCo2Block(offset, packet);
            offset = offset + 4/*length*/;
        }

        //-------------------------------------
        if ((flags & 2048) > 0) {
            parseRecobroBlock(offset, packet);
            AppVars.isRecobro = false;
        }
        else
        {
            AppVars.isRecobro = true;
            clearRecobroState();
        }
        offset = offset + 1/*length*/;
        //-------------------------------------

        if ((flags & 4096) > 0) {
            parseEtco2Block(offset, packet);
            offset = offset + 7/*length*/;

        }

        if ((flags & 8192) > 0) {
            parseNibpTrend(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 16384) > 0) {
            parseTrendBlock(offset, packet);
        }



        if (AppVars.isRecobro)
        {
            setRecobroHrSrc();
            byte tempa = (byte) AppVars.HrSource;
            NCMSParaArr[34] = tempa;
        }


    }




    public void MonitorPacketUI(int[] packet)
    {

        getCounter(counter);
        int offset = 4;
        // Bytes 1-2 flag which parameter blocks follow; each block advances the offset
        int flags = packet[1] | packet[2] << 8;
        this.centreStep = packet[0];

        if ((flags & 1) > 0) {
            parseHeaderBlock(offset, packet);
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
        parseRespValues(offset, packet);
        offset = offset + 5/*length*/;
        }
        if ((flags & 64) > 0) {
            updateTempDisplay(offset, packet);
            offset = offset + 1/*length*/;
        }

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
            parseNibpBlock(offset, packet);
            offset = offset + 3/*length*/;
        }

        if ((flags & 512) > 0) {
            parseEcgTrend(offset, packet);
            offset = offset + 1/*length*/;
        }
        if ((flags & 1024) > 0) {
            parseIbpTrend(offset, packet);
            offset = offset + 4/*length*/;
        }

        //----------------Recobro Source-------------------
        if ((flags & 2048) > 0) {
            parseRecobroSource(offset, packet); //Recobro_Source
            AppVars.isRecobro = false;
            Log.e(TAG,"isRecobro--> if>0"+AppVars.isRecobro);
        }
        else
        {
            AppVars.isRecobro = true;
            Log.e(TAG,"isRecobro-->"+AppVars.isRecobro);
            clearRecobroState();
        }
        offset = offset + 1/*length*/;

        //------------------------------------------------
        if ((flags & 4096) > 0) {
            parseEcgTrend2(offset, packet);
            offset = offset + 7/*length*/;
        }

        if ((flags & 8192) > 0) {
            parseCo2Trend(offset, packet);
            offset += 3/* len*/;
        }
        if ((flags & 16384) > 0) {
            parseTrendBlock(offset, packet);
        }

        if (AppVars.isRecobro)
        {
            setRecobroHrSrc();
        }


        //CO2 MODULE ATTACHED CHECK ON DATA RECEIVED UPDATE
        if (AppVars.PreIsEtco2ModAttached != AppVars.isEtco2ModAttached) {

            AppVars.PreIsEtco2ModAttached = AppVars.isEtco2ModAttached;
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(getContext(PResolver.this), AppVars.isEtco2ModAttached ? "Co2 Attached" : "Co2 Detached", Toast.LENGTH_SHORT).show();


                }
            });


            Log.e(TAG, "isEtco2ModAttached check"+AppVars.isEtco2ModAttached);
             AppVars.isCo2ModTurnOn = AppVars.isPCo2ModTurnOn;
            //SEND COMMAND
            NewMonitorUI.responseBuf[7][0] = (byte) 0x55;
            NewMonitorUI.responseBuf[7][1] = (byte) 0xAA;
            NewMonitorUI.responseBuf[7][2] = (byte) 0x04;
            NewMonitorUI.responseBuf[7][3] = (byte) 0x07;
            NewMonitorUI.responseBuf[7][4] = (byte) 0x00;
            NewMonitorUI.responseBuf[7][5] = (byte) (appSettings.getInt("co2_key1", -1));
            NewMonitorUI.responseBuf[7][6] =  (byte) 0x02;

            final Intent bleWriteIntent3 = new Intent();
            bleWriteIntent3.setAction("bcr_write_bt");
            bleWriteIntent3.putExtra("bt_write_array", NewMonitorUI.responseBuf[7]);
            context.sendBroadcast(bleWriteIntent3);
            final Intent changeDetectedIntent = new Intent();
            changeDetectedIntent.setAction("ui_change_detected");
            context.sendBroadcast(changeDetectedIntent);

        }
        NewMonitorUI.stTime = System.currentTimeMillis(); //  FOR UI change detection
    }

    public void NewMonitorExtract(int[] packet) {

        this.ecgStep = packet[0];
        for (int i = 0; i < 4; i++) {
            rawData[(this.ecgStep * 4) + i] = packet[i + 2];
        }
		if (this.ecgStep == 33 || this.ecgStep == 66) {
           extractPara();
		}

        for (int n = 0; n < 2; n++) {
            CMSProcessFrame(n, packet);
        }
    }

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



    public void NewMonitorUIPacket(int[] packet)
    {
        this.ecgStep = packet[0];
            for (int i = 0; i < 4; i++) {
                rawData[(this.ecgStep * 4) + i] = packet[i + 2];
            }
        if (this.ecgStep == 33 || this.ecgStep == 66) {
            extractPara();

        }

    }

}
