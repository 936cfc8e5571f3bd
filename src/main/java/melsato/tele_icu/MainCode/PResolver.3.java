package melsato.tele_icu.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Turns one packet of ints in rawData into the shared AppVars value arrays and the NewMonitorUI
 * display strings. The static flags are shared by every instance. The context is used only to send
 * "ui_change_detected" broadcasts.
 */
public class PResolver {

    public static String TAG = PResolver.class.getSimpleName();

    /**
     * Holds the last HrSource seen, not a count. A change triggers a UI broadcast.
     */
    public int packetCount;
    public static boolean ibp1Active = false;
    public static boolean ibp2Active = false;
    /**
     * Holds the last ibp2Active value seen. A change triggers a UI broadcast.
     */
    public boolean isPacketSynced;
    public final Context context;
    public SharedPreferences prefs;
    public Boolean bpWasProcessing;
    public Boolean alarmHold;
    public Boolean alarmSilenced;
    public int[] rawData;
    public int ecgStep;
    public static boolean ecgPresent = false;

    public static String demoLabel = "";

    public void extractECG() {

        // Clears the error at the previous ECG index before a new index is chosen, so a stale
        // message does not stay on a slot that stops being the ECG wave.
        NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex] = "";//Set wave error to blank after checking
        // Takes the first of WaveInd[0..4] that is 6 or less. If none is, the previous
        // ECGWaveIndex stays.
        for (int i = 0; i < 5; i++) {
            int a = NewMonitorUI.WaveInd[i];
            if (a <= 6) {
                NewMonitorUI.ECGWaveIndex = a;
                break;
            }
        }

        int ecgwave_dat;
        String ecg_lab = "";
        ecgwave_dat = AppVars.paraValArr[33];

        if (AppVars.HrSource == 0) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[0];//Use the ECG wave colour when ECG is the HR source
            //HR
            if (ecgwave_dat == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(ecgwave_dat));
            }
        }

        // The alarm word is high byte 30 and low byte 31. For example 0x01 and 0x48 give 0x0148.
        // extractIBPLabels reads the same word.
        int alrm_ecg = AppVars.paraValArr[30] * 256 + AppVars.paraValArr[31];

        boolean bradycardia = (alrm_ecg & 0x01) > 0;
        if (bradycardia) {

            int x = 0;
            x = AppVars.paraValArr[36];
            Log.e(TAG, "RECOBRO_ECG_BRADY-->" + AppVars.RECOBRO_ECG_BRADY);
            // Only one label is shown, in this priority order. If no bit is set, the label is
            // blank.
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

        int alrm_co2 = AppVars.paraValArr[1];

        // The CO2 values are read only when bit 0x08 of paraValArr[1] is set. Otherwise they show
        // "---" and the respiration rate comes from paraValArr[18].
        if ((alrm_co2 & 0x08) > 0) {
            int etco2_dat = AppVars.paraValArr[28];
            int rrc = 0;
            // EtCO2 from 1 to 99 counts as a module being attached. Any other value falls back to
            // the respiration rate from paraValArr[18].
            if (etco2_dat < 100 && etco2_dat > 0) {
                AppVars.isEtco2ModAttached = true;
                AppVars.isCo2ModTurnOn = true;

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
                // With no valid EtCO2, a nonzero rate from paraValArr[18] marks the rate as
                // ECG-derived.
                int rpm = AppVars.paraValArr[18];
                if (rpm == 0) {
                    NewMonitorUI.paraCentre[31] = "---";
                } else {
                    ecgPresent = true;
                    Log.e(TAG, "ecgpresent 3895" + ecgPresent);
                    NewMonitorUI.paraCentre[31] = String.valueOf(rpm);
                }
            }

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
                    resp_Alarm = "";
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

                String ecg_dat = "";
                // The bradycardia bit picks which status byte, 36 or 38, is tested for the apnea
                // bit 0x40.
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
            NewMonitorUI.paraCentre[24] = "---";
            NewMonitorUI.paraCentre[22] = "---";
            NewMonitorUI.paraCentre[20] = "---";
            int respR = AppVars.paraValArr[18];
            // Keeps the previous ecgPresent before this packet updates it, so a change can be
            // detected.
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

        // Broadcasts only when the attached state changes, not on every packet.
        if (AppVars.isEtco2ModAttached != AppVars.PisEtco2ModAttached) {
            AppVars.PisEtco2ModAttached = AppVars.isEtco2ModAttached;
            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }
        NewMonitorUI.paraCentre[26] = "T1 \u00b0C";
        NewMonitorUI.paraCentre[28] = "T2 \u00b0C";
        // Each temperature is (high*256 + low)/10. For example high 1 and low 114 give 370/10 =
        // 37.0. Zero shows "---".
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

        double cardiacP = AppVars.paraValArr[44];

        int systemicR = AppVars.paraValArr[47];

        // UI_TYPE is 7 when both of these values are zero and 9 otherwise. A UI broadcast is sent
        // only when it changes.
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

    public void extractParaLIST() {

        int loop1 = 0;
        int loop2 = 0;

        loop1 = 5 * ecgStep;
        loop2 = loop1 + 5;

        // First 20 groups of 4 values are text, the next 13 are parameter values
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 4; j++)
                AppVars.textValArr[i * 4 + j] = rawData[i * 4 + j];

        for (int i = 20; i < 33; i++)
            for (int j = 0; j < 4; j++) {
                AppVars.paraValArr[(i - 20) * 4 + j] = rawData[i * 4 + j];
            }
    }

    public void extractIBPLabels() {
        byte[] ibp1Chr = new byte[4];
        byte[] ibp2Chr = new byte[4];
        int bird = 68;
        String ibp1_Lab = "";
        String ibp2_Lab = "";

        // The IBP labels are 4 bytes each, at textValArr 68..71 and 72..75. They are decoded with
        // the platform default charset.
        for (int i = (bird); i < (bird + 4); i++) {
            ibp1Chr[i - bird] = (byte) AppVars.textValArr[i];
        }
        NewMonitorUI.paraCentre[12] = new String(ibp1Chr);

        for (int i = (bird + 4); i < (bird + 8); i++) {
            ibp2Chr[i - (bird + 4)] = (byte) AppVars.textValArr[i];
        }
        NewMonitorUI.paraCentre[16] = new String(ibp2Chr);

        boolean demo = (AppVars.paraValArr[35] & 0x10) > 0;
        if (demo)
            demoLabel = "Demo";
        else demoLabel = "";
        //IBP1
        int sPress = AppVars.paraValArr[1];
        // Pressures are 9-bit: the low byte plus bit 0 of the byte before it times 256. For
        // example 0x01 and 44 give 300.
        sPress += (AppVars.paraValArr[0] & 0x01) * 256;

        int dPress = AppVars.paraValArr[3];
        dPress += (AppVars.paraValArr[2] & 0x01) * 256;
        int mPress = (AppVars.paraValArr[13]);

        mPress += (AppVars.paraValArr[12] & 0x01) * 256;
        // Both IBP heart rates come from the same byte, paraValArr[32].
        int hr1 = (AppVars.paraValArr[32]);
        //IBP2
        int sPress2 = (AppVars.paraValArr[5]);
        sPress2 += (AppVars.paraValArr[4] & 0x01) * 256;
        int dPress2 = (AppVars.paraValArr[7]);
        dPress2 += (AppVars.paraValArr[6] & 0x01) * 256;
        int mPress2 = (AppVars.paraValArr[15]);
        mPress2 += (AppVars.paraValArr[14] & 0x01) * 256;
        int hr2 = (AppVars.paraValArr[32]);

        // 0 and 301 both mean there is no reading.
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
        // Each HR source value (0 ECG, 1 IBP1, 2 IBP2, 6 NIBP) is handled in only one place, so
        // the display shows exactly one HR.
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

        int alrm = AppVars.paraValArr[30] * 256 + AppVars.paraValArr[31];

        boolean ibp_sen_err = (alrm & 0x0008) > 0;

        // WaveError[9] and [10] are written only while their alarm bit is set. Otherwise the
        // previous text stays.
        if (ibp_sen_err) {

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
        alarmSilenced = false;

        // The NIBP values are read only when bit 0x40 of paraValArr[16] is set. Otherwise they
        // stay 0 and show "---".
        boolean nibpV = (AppVars.paraValArr[16] & 0x40) > 0;

        int hr = 0;
        int NIBPADATA3 = 0;
        int NIBPADATA4 = 0;
        int NIBPADATA5 = 0;
        String bpdata = "";

        if (nibpV) {

            NIBPADATA3 = (AppVars.paraValArr[9]);
            NIBPADATA3 += ((AppVars.paraValArr[8] * 256) & 0x01);
            NIBPADATA4 = (AppVars.paraValArr[11]);
            NIBPADATA4 += ((AppVars.paraValArr[10] * 256) & 0x01);
            NIBPADATA5 = (AppVars.paraValArr[17]);
            NIBPADATA5 += (AppVars.paraValArr[16] * 256) & 0x01;
            hr = AppVars.paraValArr[32];
        }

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

        int msgStatus = AppVars.paraValArr[16];
        NewMonitorUI.paraCentre[9] = "";
        // Bit 0x80 means a measurement is in progress. The values and time are hidden, and
        // alarmHold suppresses the NIBP error texts below.
        if ((msgStatus & 0x80) > 0) {
            NewMonitorUI.paraCentre[8] = "--- / ---";
            NewMonitorUI.paraCentre[32] = ("--:--");
            alarmHold = true;
            Log.e(TAG, "Check  Bp_processing");
            bpWasProcessing = true;

        } else {
            // bpWasProcessing is unboxed here, so it must be non-null before the first packet
            // without bit 0x80.
            if (bpWasProcessing) {
                bpWasProcessing = false;
            }
            // The time packs the minutes in bits 1..6 of byte 10 and the hours in bits 1..5 of
            // byte 16. For example 0x3C and 0x1C give 30 and 14, shown as "14:30".
            int minutes = ((AppVars.paraValArr[10] >> 1) & 0x3f);
            int hours = ((AppVars.paraValArr[16] >> 1) & 0x1f);

            if (minutes > 60)
                minutes = -1;

            if (hours > 23)
                hours = -1;

            if (hours > -1 && minutes > -1) {
                // 00:00 is treated as no measurement yet and shows "--:--". Values out of range
                // were set to -1 above.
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

        // Bit 0x01 shows only the mean and blanks systolic and diastolic.
        if ((msg_status & 0x01) > 0) {
            NewMonitorUI.paraCentre[7] = (String.valueOf(NIBPADATA5));
            NewMonitorUI.paraCentre[8] = "--- / ---";
        }

        boolean alrmNotification = (alrm & 0x0004) > 0;

        // NIBP error texts appear only when no measurement is running. They clear
        // CURRENT_ALARMS[2] and [3]. The first matching bit wins.
        if (!alarmHold && alrmNotification) {
            int minAlrmStatus = (AppVars.paraValArr[8] & 0x7c);
            alarmSilenced = true;
            NewMonitorUI.CURRENT_ALARMS[3] = 0;
            NewMonitorUI.CURRENT_ALARMS[2] = 0;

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

        if (AppVars.HrSource == 6) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.paraColor[2];
            //HR
            if (hr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = (String.valueOf(hr));
            }

        }

        // A broadcast is sent only on a change, so the UI reloads once per switch rather than once
        // per packet.
        if (packetCount != AppVars.HrSource) {
            packetCount = AppVars.HrSource;

            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }

        if (isPacketSynced != ibp2Active) {
            isPacketSynced = ibp2Active;

            Intent i = new Intent();
            i.setAction("ui_change_detected");
            context.sendBroadcast(i);
        }
    }

    /**
     * The copy must come first: each extractor reads textValArr and paraValArr. rawData needs at
     * least 132 entries.
     */
    public void extractPara() {
        // First 20 groups of 4 values are text, the next 13 are parameter values
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 4; j++)
                AppVars.textValArr[i * 4 + j] = rawData[i * 4 + j];

        for (int i = 20; i < 33; i++)
            for (int j = 0; j < 4; j++)
                AppVars.paraValArr[(i - 20) * 4 + j] = rawData[i * 4 + j];

        extractPtInfo();
        extractIBPLabels();
        extractSpo2();
        extractECG();
        extractAlarms();
        // Records when the last packet was parsed.
        NewMonitorUI.stTime = System.currentTimeMillis();
    }

}
