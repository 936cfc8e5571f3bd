package melsato.tele_icu.MainCode;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.Arrays;

public class PResolver {

    public static String TAG = PResolver.class.getSimpleName();
    public static byte nibpStatus;
    public static byte statusFlagTwo;
    public static byte ecgFlags;
    public static byte para0Flags, para4Flags, para8Flags, para38Flags;
    public static int ecgType = -1;

    /**
     * This holds 14 four-byte words. Slots 20 to 32 send words 0 to 12.
     */
    public static byte[] NCMSParaArr = new byte[56];

    /**
     * The row selects the first, second or third channel and the column the sample j. A set bit in
     * the lead status word means that sample is negated.
     */
    public static int[][] leadBitMasks = new int[][]{
            {0x0080, 0x0100, 0x0200},
            {0x0400, 0x0800, 0x1000},
            {0x2000, 0x4000, 0x8000}
    };

    public static byte[] patientIdBytes = new byte[10];
    public static byte[] patientNameBytes = new byte[20];
    public static byte[] genderByte = new byte[1];
    public static byte[] patientDetailBytes = new byte[33];
    public static byte[] patientAgeBytes = new byte[4];
    public static byte[] patientDoctorBytes = new byte[5];
    public static int[] trendValues = new int[20];

    public SharedPreferences prefs;
    public final Context context;


    public byte paraSpareByte;
    public int[] rawTrendArr;
    public byte[] buffer = new byte[40];
    public byte[] packetBuffer80 = new byte[80];
    public int beatCounter;
    public Intent heartBeatIntent;
    public Intent heartBeatStopIntent;

    public void extractPtInfo() {

        // Fields are cleared first so a shorter entry ends in zeros.
        Arrays.fill(PResolver.patientIdBytes, (byte) 0);
        Arrays.fill(patientNameBytes, (byte) 0);
        Arrays.fill(genderByte, (byte) 0);
        Arrays.fill(patientDetailBytes, (byte) 0);
        Arrays.fill(patientAgeBytes, (byte) 0);
        Arrays.fill(patientDoctorBytes, (byte) 0);

        if (!AppVars.isRecobro) {


            int index = 0;
            Log.e(TAG, "ViewerError--> NCMS_PT_ID_IND-->" + 0 + "  PT_ID_LEN-->" + 5);
            // The text layout is ID 0 to 4, age 5 to 8, gender 9, name 10 to 29, detail 30 to 62
            // and doctor 63 to 67. This is the same layout as packetBuffer80.
            for (int i = 0; i < 5; i++) {

                // Two spaces in a row end the field. The first space stays and the second slot
                // becomes 0.
                if (i > 0 && AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    PResolver.patientIdBytes[i - index] = 0x00;
                    break;
                } else {
                    PResolver.patientIdBytes[i + index] = (byte) AppVars.textValArr[i];
                }
            }

            index = 10;
            for (int i = index; i < 30; i++) {

                if (AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    patientNameBytes[i - index] = 0x00;
                    break;
                } else {
                    patientNameBytes[i - index] = (byte) AppVars.textValArr[i];
                }
            }

            index = 30;
            for (int i = index; i < 63; i++) {

                if (AppVars.textValArr[i] == 32 && AppVars.textValArr[i - 1] == 32) {
                    patientDetailBytes[i - index] = 0x00;
                    break;
                } else {
                    patientDetailBytes[i - index] = (byte) AppVars.textValArr[i];
                }
            }

            // Age and doctor are copied verbatim without the double-space check.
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

            AppVars.HrSource = AppVars.paraValArr[34];

        } else {


            // This rebuilds packetBuffer80 from the arrays just cleared above.
            fncFillStrPacket();

        }

    }

    public void extractSpo2() {

        NewMonitorUI.paraCentre[0] = "SPO2";

        int spo2HR = AppVars.paraValArr[20];
        int spo2PER = AppVars.paraValArr[21];

        // This is a 16-bit value in hundredths with byte 22 high and byte 23 low. For example
        // 38*256+122 = 9850 is shown as "98.5 %".
        int spo2PI = (AppVars.paraValArr[23] & 0xFF ) +
                (AppVars.paraValArr[22] * 256 );

        double spo2 = spo2PI/100.0;

        // A zero value means no reading and is shown as dashes.
        if (spo2PER == 0) {
            NewMonitorUI.paraCentre[3] = "---";
            NewMonitorUI.paraCentre[2] = "--- %";
        } else {
            NewMonitorUI.paraCentre[3] = spo2PER + "";
            NewMonitorUI.paraCentre[2] = spo2 + " %";
        }

        // HrSource 5 makes the SpO2 pulse rate the displayed heart rate.
        if (AppVars.HrSource == 5) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[8];
            if (spo2HR == 0) {
                NewMonitorUI.paraCentre[5] = "---";
            } else {
                NewMonitorUI.paraCentre[5] = spo2HR + "";
            }
        }

        // The addition binds before the mask, so this tests bit 1 of the word built from byte 30
        // high and byte 31 low.
        boolean spo2Status = ( (AppVars.paraValArr[30] * 256 )+
                AppVars.paraValArr[31]  & 0x02  )> 0;

        if (spo2Status) {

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

    public void extractTrendPara(int paraIndex) {

        // Byte 34 selects the heart-rate source. 0 uses byte 33, 1 to 4 use byte 32, 5 uses byte
        // 20 and 6 gives 0. Other values leave the previous trendValues[1].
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

        // 255 marks an absent reading and is stored as 0.
        if (rawTrendArr[28] == 255)
            trendValues[6] = 0;
        else
            trendValues[6] = rawTrendArr[28];

        if (rawTrendArr[29] == 255)
            trendValues[7] = 0;
        else
            trendValues[7] = rawTrendArr[29];

        if (rawTrendArr[28] != 255)
            trendValues[5] = rawTrendArr[19];
        else
            trendValues[5] = rawTrendArr[18];



        // For ECG
        trendValues[3] = rawTrendArr[25] + rawTrendArr[24] * 256; // 24 25
        trendValues[4] = rawTrendArr[27] + rawTrendArr[26] * 256; // 26 27
        // These are 9-bit values with the low bit of the first byte as bit 8. For example 0x01 and
        // 0x2C give 300.
        trendValues[8] = ((rawTrendArr[0] & 0x01) * 256) + rawTrendArr[1]; // 0 1
        trendValues[12] = ((rawTrendArr[2] & 0x01) * 256) + rawTrendArr[3]; // 2 3
        trendValues[16] = ((rawTrendArr[12] & 0x01) * 256) + rawTrendArr[13]; //12 13

        trendValues[9] = ((rawTrendArr[4] & 0x01) * 256) + rawTrendArr[5]; //4 5
        trendValues[13] = ((rawTrendArr[6] & 0x01) * 256) + rawTrendArr[7]; //6 7
        trendValues[17] = ((rawTrendArr[14] & 0x01) * 256) + rawTrendArr[15]; //14 15


        // This is true only when bit 0x40 of byte 16 is set.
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
            trendValues[10] = ((rawTrendArr[8] & 0x01) * 256) + rawTrendArr[9];
            trendValues[14] = ((rawTrendArr[10] & 0x01) * 256) + rawTrendArr[11];
            trendValues[18] = ((rawTrendArr[16] & 0x01) * 256) + rawTrendArr[17];

            trendValues[10] = 301;
            trendValues[14] = 301;
            trendValues[18] = 301;
        }


        AppVars.tempTrendPara[1][paraIndex] = trendValues[1];
        AppVars.tempTrendPara[2][paraIndex] = trendValues[2];

        // 301 is stored as no value (0). Only slots 8, 9 and 10 are checked.
        if (trendValues[8] == 301)
            trendValues[8] = 0;

        if (trendValues[9] == 301)
            trendValues[9] = 0;

        if (trendValues[10] == 301)
            trendValues[10] = 0;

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


    public synchronized void fillListPacket(byte[] inArr) {


        int[] tempSpo2 = new int[inArr.length];
        int index = 0;


        for (int ij = 0; ij < inArr.length - 1; ij++) {
            // The header is byte 51 followed by a byte with its top two bits set. The payload is
            // always copied from offset 3 of inArr. Bytes sign-extend, and without a header
            // tempSpo2 stays all zeros.
            if (inArr[ij] == 51 && (inArr[ij + 1] & 0xC0) == 192) {
                index = 3;
                for (int i = index; i < inArr.length; i++) {
                    tempSpo2[i - index] = inArr[i];
                }

            }
        }


        NewMonitorExtractLIST(tempSpo2);


        // PT_INFO and PARA_INFO share this header shape. They differ at index 3 (4 against 5) and
        // in the last byte (80 against 56).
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

    public void fncFillNCmsPara(int nIndCent) {

        // Slots 0-19 carry the patient text packet, 20-32 the NCMS parameter words, 30 the alarm flags
        final int PT_INF_IND = 0;
        final int PARA_IND_1 = PT_INF_IND + 20;
        final int PARA_IND_3 = PT_INF_IND + 31;
        // The slot index wraps modulo 34, so slot 35 becomes 1. Slot 33 matches no block below and
        // leaves buffer bytes 5 to 8 as they were.
        nIndCent = (nIndCent % (PARA_IND_3 + 3));

        // The text block is rebuilt once at the start of each cycle, so all 20 text slots come
        // from one snapshot.
        if (nIndCent == 0) {
            fncFillStrPacket();
        }

        if (nIndCent >= 0 && nIndCent <= 19) {   //TEXTINFO (0)
            // Payload bytes sit at buffer 5 to 8. Slot n sends packetBuffer80 bytes n*4 to n*4+3,
            // so slot 19 sends 76 to 79.
            buffer[0 + 5] = packetBuffer80[ 0 + nIndCent * 4];
            buffer[1 + 5] = packetBuffer80[ 1 + nIndCent * 4];
            buffer[2 + 5] = packetBuffer80[ 2 + nIndCent * 4];
            buffer[3 + 5] = packetBuffer80[ 3 + nIndCent * 4];
        }

        if (nIndCent == PARA_IND_1) {  //NCMSPARA

            // Byte 31 is a presence mask for the flag bytes. Bit 0 is ecgFlags, 1 is
            // statusFlagTwo, 2 is nibpStatus, 3 is para0, 4 is para4, 5 is para8 and 6 is para38.
            if ((ecgFlags) != 0) {
                NCMSParaArr[31] |= (1 << 0);
            } else {
                NCMSParaArr[31] &= ~(1 << 0);
            }

            NCMSParaArr[36] = ecgFlags;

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

            // This keeps the low five bits of byte 0 and ORs the flags over them.
            NCMSParaArr[0] = (byte) ((NCMSParaArr[0] & 0x1F) | para0Flags);

            if (para4Flags != 0) {
                NCMSParaArr[31] |= (1 << 4);
            } else {
                NCMSParaArr[31] &= ~(1 << 4);
            }

            NCMSParaArr[4] = (byte) ((NCMSParaArr[4] & 0x1F) | (para4Flags));

            if ((nibpStatus & 0x40) == 0) {
                if (para8Flags != 0) {
                    NCMSParaArr[31] |= (1 << 5);
                } else {
                    NCMSParaArr[31] &= ~(1 << 5);
                }

                NCMSParaArr[8] = (byte) ((NCMSParaArr[8] & 0x1F) | (para8Flags));
            }

            if (para38Flags != 0) {
                NCMSParaArr[31] |= (1 << 6);
            } else {
                NCMSParaArr[31] &= ~(1 << 6);
            }

            NCMSParaArr[38] = para38Flags;
            // This sets bit 0x40 on every pass, so the block below always runs. Because nibpStatus
            // is static, the para8 block above is skipped on later passes unless nibpStatus is
            // rewritten.
            nibpStatus |= 0x40;

            if ((nibpStatus & 0x40) > 0) {
                if ((nibpStatus & 0x3F) != 0) {
                    NCMSParaArr[31] |= (1 << 2);
                } else {
                    NCMSParaArr[31] &= ~(1 << 2);
                }

                // This keeps the low two bits of byte 8 and puts nibpStatus above them. Bits
                // shifted past bit 7 are dropped by the byte cast, so 0x45 gives 0x14 in the upper
                // part.
                NCMSParaArr[8] =(byte)( (NCMSParaArr[8] & 0x03) | (nibpStatus << 2)) ;
                // The top two bits of byte 16 take bits 6 and 7 of nibpStatus. The lower six bits
                // are kept.
                NCMSParaArr[16] = (byte)((NCMSParaArr[16] & 0x3F) | (nibpStatus & 0xC0));
            }

        }

        // Slots 31 and 32 zero their words before the copy below, so they always go out as four
        // zero bytes.
        if (nIndCent == PARA_IND_3 || nIndCent == (PARA_IND_3 + 1)) {
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 0] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 1] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 2] = 0;
            NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 3] = 0;
        }

        if (nIndCent >= PARA_IND_1 && nIndCent <= PARA_IND_3 + 1) {  // NCMSPara
            buffer[0 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 0];
            buffer[1 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 1];
            buffer[2 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 2];
            buffer[3 + 5] = NCMSParaArr[(nIndCent - PARA_IND_1) * 4 + 3];
        }


        // This runs after the NCMS copy above, so slot 30 sends the three alarm flags and the
        // spare byte instead of parameter word 10.
        if (nIndCent == PARA_IND_3 - 1) {
            buffer[0 + 5] = (byte) (AppCons.alarmFlag1);
            buffer[1 + 5] = (byte) (AppCons.alarmFlag2);
            buffer[2 + 5] = (byte) (AppCons.alarmFlag3);
            buffer[3 + 5] = paraSpareByte;
        }
    }
    public void fncFillStrPacket() {

        for (int i = 0; i < 80; i++) {
            packetBuffer80[i] = 0;
        }

        if (PResolver.patientIdBytes.length > 0) {
            // Order matters here. The ID writes bytes 0 to 9, then age overwrites 5 to 8 and
            // gender overwrites 9.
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
            // This accepts numeric 1/0 or ASCII 'M'/'F'. Any other value leaves byte 9 at zero.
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
                // Copying stops at the first zero byte, and the rest stays zero from the clear
                // above.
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


        // Each label gets four bytes, 68 to 71 and 72 to 75. getBytes uses the platform default
        // charset.
        byte[] ibp1Bytes = AppCons.IBP_LBL_ARRAY[AppVars.IBP1_SETTINGS[1]].getBytes();
        byte[] ibp2Bytes = AppCons.IBP_LBL_ARRAY[AppVars.IBP2_SETTINGS[1]].getBytes();

        for (int i = 0; i < ibp1Bytes.length; i++) {
            packetBuffer80[i + 68] = ibp1Bytes[i];
        }

        for (int i = 0; i < ibp2Bytes.length; i++) {
            packetBuffer80[i + 72] = ibp2Bytes[i];
        }
    }

    public void getECG5L(int recOffSet, int[] rawPacket) {

        int[] tempEcgWaveArr = new int[3];
        int[][] waveArray = new int[7][3];

        int firstHalf = 0, secondHalf = 0, thirdHalf = 0;

        byte ecgStatus = (byte) rawPacket[1];

        // Heart-beat indicator: start on a beat flag, stop after 8 packets without one

        if (recOffSet == 0) {
            if ((ecgStatus & 0x02) > 0) {

                if (!NewMonitorUI.isHeartBeat) {
                    NewMonitorUI.isHeartBeat = true;
                    beatCounter = 0;
                    context.sendBroadcast(heartBeatIntent);
                }
            } else {
                // beatCounter stops at 8, so the stop broadcast is sent once per gap. A new beat
                // flag resets it. This is only checked when recOffSet is 0.
                if (beatCounter < 8) {
                    beatCounter += 1;
                    if (beatCounter == 8) {
                        NewMonitorUI.isHeartBeat = false;
                        context.sendBroadcast(heartBeatStopIntent);
                    }
                }
            }
        }

        // The lead status is a 16-bit word with byte 33 low and byte 35 high. A set bit from
        // leadBitMasks negates the matching sample.
        long leadStatus = (rawPacket[33 + recOffSet] + (rawPacket[35 + recOffSet] * 256));

        for (int j = 0; j < 3; j++) {

            int[] recoverList = new int[3];
            recoverList[0] = 0;
            recoverList[1] = 0;
            recoverList[2] = 0;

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

            // With the offsets above, j=0 reads bytes 6, 8 and 10, j=1 reads 21, 25 and 29, and
            // j=2 reads 23, 27 and 31, each plus recOffSet.
            firstHalf = rawPacket[6 + recoverList[0] + recOffSet];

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

        }

        for (int j = 0; j < 3; j++) {
            tempEcgWaveArr[2] = secondHalf - firstHalf;
            waveArray[0][j] = firstHalf;
            waveArray[1][j] = secondHalf;
            waveArray[2][j] = thirdHalf;
            waveArray[3][j] = tempEcgWaveArr[2];
            // The arithmetic shift rounds toward negative infinity. For first 100 and second 60
            // the difference is -40, this lead is -80, the next is 70 and the one after is 10.
            waveArray[4][j] = -((int) ((secondHalf + firstHalf)) >> 1);
            waveArray[5][j] = (int) ((firstHalf - waveArray[3][j])) >> 1;
            waveArray[6][j] = (int) ((secondHalf + waveArray[3][j])) >> 1;
            NewMonitorUI.Wave[0][j] = waveArray[0][j];
            NewMonitorUI.Wave[1][j] = waveArray[1][j];
            // Slot 2 gets the difference lead and slot 3 the third channel, which is the reverse
            // of waveArray order.
            NewMonitorUI.Wave[2][j] = waveArray[3][j];
            NewMonitorUI.Wave[3][j] = waveArray[2][j];
            NewMonitorUI.Wave[4][j] = waveArray[4][j];
            NewMonitorUI.Wave[5][j] = waveArray[5][j];
            NewMonitorUI.Wave[6][j] = waveArray[6][j];
        }

        // **************** PACEMAKER CODE for wave ***********//
        int p1_Value = 0, co2 = 0;

        // Bit 0x08 decides whether byte 12 carries the CO2 sample or the pacemaker sample. The
        // other one stays 0 for this packet.
        if ((ecgStatus & 0x08) > 0) {
            co2 = -(int) (rawPacket[12 + recOffSet] * NewMonitorUI.CO2GainFactor * 4);
        } else {
            p1_Value = rawPacket[12 + recOffSet];

            // This converts an unsigned byte value to signed, so 200 becomes -56.
            if (p1_Value > 127)
                p1_Value -= 256;
        }

        AppCons.PACEMAKER_DRAW = ecgStatus & 0x01;
        Log.e(TAG, "PaceMaker-->" + AppCons.PACEMAKER_DRAW);
        // Bits 4 and 5 give an ECG type from 0 to 3.
        ecgType = (ecgStatus & 0x30) >>4;


        // Two interpolated points each add a third of the step. A previous last sample of 0 and a
        // new 90 give 30, 60 and 90, with integer division truncating.
        NewMonitorUI.Wave[11][0] = NewMonitorUI.Wave[11][2] + (co2 - NewMonitorUI.Wave[11][2]) / 3; // CO 2
        NewMonitorUI.Wave[11][1] = NewMonitorUI.Wave[11][0] + (co2 - NewMonitorUI.Wave[11][2]) / 3;
        NewMonitorUI.Wave[11][2] = co2;

        NewMonitorUI.Wave[7][0] = NewMonitorUI.Wave[7][2] + (p1_Value - NewMonitorUI.Wave[7][2]) / 3; // Pacemaker
        NewMonitorUI.Wave[7][1] = NewMonitorUI.Wave[7][0] + (p1_Value - NewMonitorUI.Wave[7][2]) / 3;
        NewMonitorUI.Wave[7][2] = p1_Value;

    }

}
