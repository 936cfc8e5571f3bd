package melsato.tele_icu.MainCode;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PResolver {


    public static String TAG = PResolver.class.getSimpleName();
    public byte[] buffer = new byte[40];
    public static byte[] NCMSParaArr = new byte[56];
    public Boolean alarmHold;
    public Boolean alarmSilenced;


    public int[] co2Values;
    public int bufOffset;
    public int ecgStep;

    public static long trendSize;

    public static byte flagY;
    public byte statusByte;

    /**
     * Loads one page of trend records counted back from AppVars.fileWritePTR, where pageNo 0 is
     * the newest. If upload is false, the page goes to TrendBuffer and loadTrend() runs; otherwise
     * it fills the current upload slot and queues it.
     */
    public void getRecobroTrend(int pageNo, boolean upload) {


        StringBuffer sb = new StringBuffer();
        InputStream fis = null;
        FileInputStream dosSD;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(new File(createFile()));
            dosSD = new FileInputStream(new File(createDateFile()));

            InputStreamReader isr = new InputStreamReader(dosSD);
            br = new BufferedReader(isr);

            Log.e(TAG, " VIEW_CMD Trend fis File Open ");
            String line;
            Log.e(TAG, "ReachHerePr--> inside");
            try {
                int length = fis.available();
                byte[] buffer = new byte[length];
                fis.read(buffer, 0, buffer.length);
                // Lines are joined without terminators, so record k starts at character 17 * k.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                long startPtr;

                AppVars.TrendFileSize=new File(createFile()).length();
                if(AppVars.TrendFileSize>=180*63*1120){

                    trendSize = 180;

                    // Wrap the start pointer around the circular trend store
                    startPtr= (((AppVars.fileWritePTR - (pageNo + 1) * trendSize) + 22680 )% 22680);
                }
                else {

                    // Before the file reaches that size there is no wrap, and the oldest page is
                    // cut short at record 0. For example, with fileWritePTR 250 and pageNo 1: the
                    // start is -110, which is clamped to 0, and trendSize becomes 250 - 180 = 70.
                    startPtr = AppVars.fileWritePTR - (pageNo + 1) * 180L;
                    if (startPtr < 0) {
                        startPtr = 0;
                        trendSize = AppVars.fileWritePTR - (pageNo) * 180L;
                    } else {
                        trendSize = 180;
                    }
                }

                Log.e(TAG + " VIEW_CMD trendSize", trendSize + " trendStartPtr-> " + startPtr + " pageNum--> " + pageNo+" fileWritePTR-> "+ AppVars.fileWritePTR);

                // Both branches fill from index 0, so the index ends up as the number of entries
                // written.
                AppVars.TrendFifoWrite = 0;
                // Nothing is converted when either file is empty.
                if (sb.length() != 0 && buffer.length != 0) {

                    String Bufffffff = sb.toString();

                    if (!upload) {

                        Log.e(TAG, "TrendSize-->" + trendSize);
                        for (long jample = 0; jample < trendSize; jample++) {
                            int k = (int) ((jample + startPtr) % 22680);

                            // Each record in the text file is 17 characters with no separators,
                            // because readLine dropped the line breaks. Each field is two ASCII
                            // digits, so '4','7' gives (52-48)*10 + (55-48) = 47. Fields are
                            // copied in the order of offsets 9, 12, 15, 0, 3, 6.
                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = (((Bufffffff.substring(17 * k + 9, 17 * k + 10)).getBytes()) [0] - 48) * 10 + (((Bufffffff.substring(17 * k + 10, 17 * k + 11)).getBytes()) [0] - 48);
                            // A character below '0' would give a negative value, so it is clamped
                            // to 0.
                            if (AppVars.TrendBuffer[AppVars.TrendFifoWrite] < 0)
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = 0;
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

                            for (int j = 0; j < 560; j++) {
                                // Each record also takes 560 binary bytes, masked to 0..255. That
                                // makes 6 + 560 = 566 entries per record, or 101880 for a full
                                // page of 180.
                                AppVars.TrendBuffer[AppVars.TrendFifoWrite] = buffer[k * 560 + j] & 0xFF;
                                AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;
                            }
                        }
                        String demoStr =   AppVars.TrendBuffer[3]+"/"+  AppVars.TrendBuffer[4]+"/"+  AppVars.TrendBuffer[5];

                        loadTrend();
                    } else {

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
                                // The byte cast keeps only the low 8 bits, so values 128..255 are
                                // stored as negative bytes with the same bit pattern.
                                AppVars.TrendUploadBuffer[SocketSenderService.TrendTxWr][AppVars.TrendFifoWrite] = (byte) (buffer[k * 560 + j] & 0xFF);
                                AppVars.TrendFifoWrite = ++AppVars.TrendFifoWrite;

                            }

                            Log.e(TAG, "TrendBuffer--> else" + AppVars.TrendBuffer.length);
                        }
                        Log.e(TAG + " VIEW_CMD TrendTxDueC ", SocketSenderService.TrendTxWr + " " + SocketSenderService.TrendTxDue + " " + AppVars.TrendFifoWrite + " " + SocketSenderService.TrendTxInd[SocketSenderService.TrendTxWr]);
                        // The slot's end index, read pointer and tag are filled before the write
                        // index moves and the due count rises, so a slot is complete before it is
                        // counted as due.
                        SocketSenderService.TrendTxInd[SocketSenderService.TrendTxWr] = AppVars.TrendFifoWrite;
                        SocketSenderService.TrendTxPtr[SocketSenderService.TrendTxWr] = 0;
                        SocketSenderService.TrendTxRand[SocketSenderService.TrendTxWr] = Trends.RANDOM_NUM;

                        // The 16 upload slots form a ring: 15 + 1 = 16, and 16 & 15 = 0.
                        SocketSenderService.TrendTxWr = (SocketSenderService.TrendTxWr + 1) & 15;
                        ++SocketSenderService.TrendTxDue;
                    }
                }


            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // The files are still closed after an IOException while reading.
            try {
                fis.close();
                dosSD.close();
                Log.e(TAG, " VIEW_CMD Trend fis FileClose ");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "ReachHerePr-- exception> " + e.toString());
            e.printStackTrace();
        }

    }


    public void getWaveIBP(int i, int[] buf) {
        int centralHi;
        int ibp2NewSample;
        int ibp1NewSample;
        ibp1NewSample = buf[16 + i];
        centralHi = buf[20];
        if (i == 0) {
            // IBP 1
            ibp1NewSample += (centralHi & 3) * 256;
        } else if (i == 1) {
            // IBP 2
            ibp1NewSample += (centralHi & 12) * 64;
        }
        ibp1NewSample = -(int) (ibp1NewSample * (NewMonitorUI.IbpGainFactor * 4.0F));
        // Two points are placed between the previous sample in [2] and the new one, each a third
        // of the step. For example, going from 0 to 90 gives 30, 60, 90. [2] must be written last
        // because both lines read its old value.
        NewMonitorUI.Wave[9][0] = NewMonitorUI.Wave[9][2] + (ibp1NewSample - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][1] = NewMonitorUI.Wave[9][0] + (ibp1NewSample - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][2] = ibp1NewSample;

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


    public void getWaveSpo2(int i, int[] buf) {
        int spo2NewSample;
        spo2NewSample = buf[14 + i];
        // Turns an unsigned byte into a signed one, so 200 becomes -56.
        if (spo2NewSample > 127) spo2NewSample -= 256;
        NewMonitorUI.Wave[8][0] = NewMonitorUI.Wave[8][2] + (spo2NewSample - NewMonitorUI.Wave[8][2]) / 3;
        NewMonitorUI.Wave[8][1] = NewMonitorUI.Wave[8][0] + (spo2NewSample - NewMonitorUI.Wave[8][2]) / 3;
        NewMonitorUI.Wave[8][2] = spo2NewSample;
    }


    /**
     * co2Values must hold at least four entries and must not be null. Steps 0-3 each store
     * buf[ofs], and step 4 publishes the values.
     */
    public final void parseFrame(int ofs, int[] buf) {
        if (ecgStep < 4) {
            // Collect one value per step; they are published at step four
            co2Values[ecgStep] = buf[0 + ofs];

        } else if (ecgStep == 4) {

            // 255 means no value: the display shows "---", 255 is forwarded, and the alarm bit is
            // cleared.
            if (co2Values[0] == 255) {
                NewMonitorUI.paraCentre[20] = "---";
                NCMSParaArr[28] = (byte) 255;

                AppCons.alarmFlag1 &= (~0x20);

            } else {
                NewMonitorUI.paraCentre[20] = "" + co2Values[0];
                NCMSParaArr[28] = (byte) co2Values[0];
                if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[12]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[13])) {
                    // A value is in range only when strictly between the limits, with [12] as the
                    // upper limit and [13] as the lower. A value equal to either limit sets the
                    // alarm bit.
                    if (co2Values[0] < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[12]) && co2Values[0] > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[13])) {
                        AppCons.alarmFlag1 &= (~0x20);

                    } else {
                        AppCons.alarmFlag1 |= 0x20;

                    }
                }
            }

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
        // Keeps the low 6 bits; flagY takes bits 1-5.
        int status = buf[2 + ofs] & 63;
        flagY = (byte) (status >> 1 & 31);
        if ((status & 128) == 0) {
            if ((status & 1) > 0) {
                buffer[4] |= 4;
            }
            // Bits 6-7 of buf[2+ofs] go to bits 14-15 above buf[1+ofs], the whole is shifted right
            // by 2, and the low byte is kept. For example, 0x80 | 0xC000 = 0xC080, >> 2 = 0x3020,
            // stored as 0x20. 15 + bufOffset must stay below 40.
            buffer[15 + bufOffset] = (byte) (((buf[1 + ofs] | ((buf[2 + ofs] & 192) << 8)) >> 2));
            buffer[4] |= 8;
        }
    }

}
