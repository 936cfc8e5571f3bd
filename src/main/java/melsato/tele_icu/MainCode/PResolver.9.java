package melsato.tele_icu.MainCode;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PResolver {
    public static String TAG = PResolver.class.getSimpleName();
    public final Context context;


    public SharedPreferences prefs;



    public TimerTask resolveTask;

    public byte statusByte;
    public boolean isPacketSynced;


    public static byte[] NCMSParaArr = new byte[56];


    public static byte nibpStatus;
    public static boolean ibp1Active = false;

    public int ecgStep;
    public int centreStep;


    public float baseLevel = 0.0F;
    public float midLevel = 0.0F;
    public float levelD = 0;

    public byte[] buffer = new byte[40];
    public byte[] packetBuffer = new byte[80];

    public int packetCount2;


    public int[] paramBuffer;
    public int nibpRawValue;
    public byte hours;
    public SharedPreferences appSettings;
    public Timer resolveTimer;

    /**
     * Starts the periodic parser over the Bluetooth ring FIFO. Calling this again once the task
     * exists does nothing.
     */
    public void resolveBtPacket() {
        if (resolveTask == null) {
            resolveTask = new TimerTask() {
                @TargetApi(18)
                @RequiresApi(api = 18)
                @Override
                public void run() {
                    // Nothing is parsed until at least 80 entries are queued. Each tick handles at
                    // most one packet or a few hunting bytes.
                    if (AppVars.BTFifoDue >= 80) {

                        int[] readInt = new int[511 + 1];

                        // The FIFO index and BTFifoDue are shared statics. Every read and
                        // decrement stays inside this lock, and the finally block always releases
                        // it.
                        AppVars.BtOperationLock.lock();
                        try {
                            // BTFifo is a ring buffer; indices wrap with the 0x7ff mask
                            int rt;
                            if (getSyncState(PResolver.this) > 0) {
                                // More than one full packet must be queued before the trailer is
                                // inspected.
                                if (AppVars.BTFifoDue > getPacketLength(PResolver.this)) {
                                    int packetVersion;
                                    // The packet type is read from its trailer: 85 two entries
                                    // before the end marks version 2, and 85 three entries before
                                    // marks version 1. The index wraps around the 2048-entry ring
                                    // through the 0x7ff mask.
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
                                        byte[] readByte = decodeBtPacket(PResolver.this, readInt);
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
                                        // The last entry of each packet gives the length of the
                                        // next one, minus 3 framing entries. For example, a final
                                        // entry of 37 means the next packet is 40 entries long.
                                        setPacketLength(PResolver.this, readInt[getPacketLength(PResolver.this) - 1] + 3);
                                    } else {
                                        // A 51 three entries before the end marks the other packet
                                        // format, which always has a fixed length of 40.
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
                                            // Any other trailer means framing is lost, so the
                                            // parser drops back to hunting mode and restarts the
                                            // skipped-byte count.
                                            setSyncState(PResolver.this, 0);
                                            setSkippedBytes(PResolver.this, 0);
                                        }
                                    }
                                }
                            } else {
                                // Hunting mode looks for a header byte of 85 or 51. If 170
                                // follows, a length-prefixed packet starts. If the next byte has
                                // both top bits set, a 40-entry packet starts.
                                if (AppVars.BTFifo[AppVars.BTFifoRead] == 85 || AppVars.BTFifo[AppVars.BTFifoRead] == 51) {
                                    AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                    AppVars.BTFifoDue--;
                                    if (AppVars.BTFifo[AppVars.BTFifoRead] == 170) {
                                        setSyncState(PResolver.this, 1);
                                        AppVars.BTFifoRead = (AppVars.BTFifoRead + 1) & 0x7ff;
                                        AppVars.BTFifoDue--;
                                        incrementSyncLossCount(PResolver.this);
                                        Log.e(TAG + " SyncLoss 170", getSyncLossCount(PResolver.this) + " BTFifoDue " + AppVars.BTFifoDue);
                                        // The length byte is read here but consumed by the
                                        // unconditional advance below, so the next packet starts
                                        // after it.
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
                                // This runs on every hunting pass, so at least one entry is
                                // dropped per tick until sync is found.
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

            // The task is built once, and the timer is started only if no resolver is already
            // running. It fires every 10 ms with no initial delay, on the timer thread rather than
            // the UI thread.
            if (!AppVars.isResolving) {
                resolveTimer.schedule(resolveTask, 0, 10);
                AppVars.isResolving = true;
            }
        }
    }

    public void setRecobroHrSrc() {
        // A missing setting yields -1, which matches no branch and leaves HrSource as it was. The
        // same holds for values above 4.
        AppVars.RECOBRO_HR_SRC = appSettings.getInt("ecg_key4", -1);
        if (AppVars.RECOBRO_HR_SRC == 0) {
            selectAutoHrSource();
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
        // Bit 0 of the following byte becomes bit 8 of the raw value. For example, bytes 0x2C and
        // 0x01 give 300.
        nibpRawValue = ((((int) BytBuff[u + 2]) & 0x01) << 8) | (BytBuff[u + 1]);
        int sys = 0, dia = 0, mean = 0, hr = 0, stat = 0;

        // Steps 0 to 5 only buffer bytes. Step 6 reads slots 0 to 4 as hr, sys, dia, mean and
        // status. The step counter is not changed here.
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
                    // In range means strictly below limit 24 and strictly above limit 25, so a
                    // value equal to either limit sets the alarm bit. Both limits must parse as
                    // integers, since parseInt throws otherwise.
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
                    checkNibpAlarms(sys, dia, mean);
                } else
                    NewMonitorUI.CURRENT_ALARMS[3] = 0;
            }
            // Status bit 0 marks a finished measurement.
            if ((stat & 0x00000001) > 0) {
                nibpStatus = 0;
                AppVars.isNibpProcessing = false;
                NCMSParaArr[17] = (byte) mean;
                // Each value is split into a low byte plus bit 8, which goes in bit 0 of a partner
                // slot: mean uses 17/16, sys uses 9/8 and dia uses 11/10. These writes must come
                // before the time bits are ORed in below, or they would erase them.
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
                // This reads digits at positions 0, 1, 3 and 4 of the HH:mm text. For example,
                // "14:05" gives 14 and 5, which are stored as 28 in bits 1 to 5 of slot 16 and as
                // 10 in bits 1 to 6 of slot 10.
                int Hours = (((NewMonitorUI.paraCentre[32].charAt(0) - 48) * 10) + (NewMonitorUI.paraCentre[32].charAt(1) - 48)) & 0x1F;
                int Minutes = (((NewMonitorUI.paraCentre[32].charAt(3) - 48) * 10) + (NewMonitorUI.paraCentre[32].charAt(4) - 48)) & 0x3F;
                NCMSParaArr[16] = (byte) (NCMSParaArr[16] | (Hours << 1));
                NCMSParaArr[10] = (byte) (NCMSParaArr[10] | (Minutes << 1));
                if (sys != 0 && dia != 0) {
                    String s1 = sys + " / " + dia;
                    checkNibpAlarms(sys, dia, mean);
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
                // Bits 6 and 7 are kept, and status bits 2 to 7 move into bits 0 to 5. For
                // example, status 0x09 gives 0x42.
                nibpStatus = (byte) ((nibpStatus & 0xC0) | ((stat >> 2) & 0x0000003F));
            }
        }
        // During a measurement, slot 17 carries the low 8 bits of the live cuff value, the results
        // are zeroed and the timeout counter is held at 0.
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
            // Otherwise the counter counts down once per call. When it reaches zero, the NIBP
            // values and alarm bits 1 to 3 of alarmFlag3 are cleared. A counter already at 0 stays
            // idle.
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
                    // Empty limits leave CURRENT_ALARMS[1] unchanged instead of being parsed.
                    if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25])) {
                        if (hr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && hr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                            NewMonitorUI.CURRENT_ALARMS[1] = 0;
                        } else NewMonitorUI.CURRENT_ALARMS[1] = 1;
                    }
                }
            }
            // Status bit 17 blanks the reading and its time and clears the BP alarm.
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
                    // The values are stored high byte first, so sys 300 gives 0x01 and then 0x2C.
                    AppVars.bufferConverter[10] = (byte) ((sys >> 8) & 0x00ff);
                    AppVars.bufferConverter[11] = (byte) (sys & 0x00ff);
                    AppVars.bufferConverter[12] = (byte) ((dia >> 8) & 0x00ff);
                    AppVars.bufferConverter[13] = (byte) (dia & 0x00ff);
                    BpFormat1 = sys + " / " + dia;
                    // Limits 28 to 31 must parse as integers here, since parseInt throws on empty
                    // text.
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
                // This is sent on every completed cycle, including cycles that end in an error
                // status below.
                Intent intent = new Intent();
                intent.setAction("nibp_completed_event");
                context.sendBroadcast(intent);
                // The text is reset to the mean, so a mean of 0 reaches the check below as "0" and
                // is shown as "---".
                BpFormat2 = mean + "";
                NewMonitorUI.paraCentre[9] = "";
                // The first matching status bit wins, in this order: timeout (bit 3), measure
                // error (bit 4), air leak (bit 5), air block (bit 6), any bit from 7 up, cuff (bit
                // 2), new beat (bit 1). Each error clears both readings and their alarms. For
                // example, status 0x21 shows "Air Leak".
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
        // This runs after the block above, so during a measurement the live cuff value replaces
        // any result set in the same call.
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

}
