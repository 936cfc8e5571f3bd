package melsato.tele_icu.MainCode;

import android.content.Context;
import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PResolver {

    public static String TAG = PResolver.class.getSimpleName();
    public final Context context;
    public byte[] buffer = new byte[40];
    public float hrValue = 0.0F;
    public SessionManagment sessionManager;
    public Boolean alarmHold, alarmSilenced;
    public float levelD = 0.0F;

    /**
     * Appends one fixed-size ECG block, choosing the slot from the current file length; the path
     * comes from ecgFilePath(count).
     */
    public void SaveEcgDataForPdf(byte[] ecgToStore, int count) {
        File ecgFile = null;
        RandomAccessFile raf = null;

        try {
            ecgFile = new File(ecgFilePath(count));
            long fileLength = ecgFile.length();
            // Each ECG block in the file is 28048 bytes long
            if (fileLength == 0) {
                AppVars.fileWriteEcgSt = 0L;
            } else {
                // Integer division drops a trailing partial block. A length of 60000 gives slot 2,
                // so the write starts at 56096 and overwrites those last 3904 bytes.
                AppVars.fileWriteEcgSt = fileLength / 28048L;
            }

            raf = new RandomAccessFile(ecgFile, "rw");
            raf.seek(AppVars.fileWriteEcgSt * 28048L);
            raf.write(ecgToStore);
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

    public void SaveEcgNibpPara(byte[] ecgToStore) {
        RandomAccessFile raf;
        File ecgFile = new File(nibpFilePath());
        long fileLength = ecgFile.length();
        Log.e(TAG, "FileLength--->" + ecgFile.length());

        // This resets AppCons.fileWrNibp, not the flWrPter slot pointer computed below.
        if (fileLength > AppVars.TOTAL_BUFFER_SIZE) {
            AppCons.fileWrNibp = 0L;
        }
        if (fileLength == 0) {
            AppVars.flWrPter = 0L;
        } else {
            // Each call recomputes the slot from the file length, so the increment after the write
            // does not carry over to the next call.
            AppVars.flWrPter = fileLength / AppVars.TOTAL_BUFFER_SIZE;
        }

        raf = null;
        try {
            Log.e(TAG, "Trace flwepter-->" + AppVars.flWrPter);
            raf = new RandomAccessFile(ecgFile, "rw");
            raf.seek(AppVars.flWrPter * AppVars.TOTAL_BUFFER_SIZE);
            raf.write(ecgToStore);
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

    public void StEcgAquCode() {

        int index = 0;

        Log.e(TAG, "GetStCalculate-->" + AppVars.AvgComplexPtr);

        // Slots 0 and 1 hold marker positions rather than samples. The copy starts at index 2, and
        // in Auto or off mode they are replaced with IsoPt and PostJ.
        AppVars.AvgComp[0] = 60;
        AppVars.AvgComp[1] = 120;
        for (index = 2; index < AppCons.AVG_COMP_SIZE; ++index) {
            AppVars.AvgComp[index] = (int) AppVars.RXAvgComplex[sessionManager.getStLevelValue()][index];
        }
        int point = 0;

        for (int lead = 0; lead < 7; ++lead) {
            for (point = 0; point < AppCons.AVG_COMP_SIZE; ++point) {
                AppVars.AvgComplexST[lead][point] = AppVars.RXAvgComplex[lead][point];
            }
        }

        AppVars.IsoPt = AppCons.ECG_DataIn[23];
        AppVars.J_Pt = AppCons.ECG_DataIn[24];
        // Without given points, search the isoelectric point before and the J point after the rough R peak
        if (AppVars.IsoPt == 0.0D) {
            AppVars.min = 10000;

            int sample;
            int error;
            search:
            {
                // Scans 24 points back from the rough R peak and reads down to point-8, so
                // R_PT_ROUGH must be at least 31.
                for (point = AppVars.R_PT_ROUGH; point > AppVars.R_PT_ROUGH - 24; --point) {
                    // The shift binds looser than the addition, so this is the mean of the two end
                    // samples. The sum below measures how far the four samples from point-6 to
                    // point-3 sit off that mean; the flattest stretch wins.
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
                    // The strict comparison keeps the first, latest point on ties. If no error
                    // falls under 10000, the given points stay in place.
                    if (error < minimum) {
                        error = AppVars.err1;
                        AppVars.min = error;
                        AppVars.IsoPt = point;
                    }
                }

                AppVars.min = 10000;
                point = AppVars.R_PT_ROUGH;

                while (true) {
                    if (point >= AppVars.R_PT_ROUGH + 24) {
                        break search;
                    }

                    // Reads up to point+6 with point up to R_PT_ROUGH+23, so the average complex
                    // must extend past R_PT_ROUGH+29.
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
        // A wide Iso-to-J span pulls the measuring point in: J=100 and Iso=60 give 112-8=104.
        if (AppVars.J_Pt - AppVars.IsoPt > 30.0D) {
            AppVars.PostJ -= 8.0D;
        }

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

            // Positive when the post-J sample lies below the isoelectric sample.
            double difference = (int) -(postJValue - isoValue);
            // Result in tenths, 122 counts per unit with +0.05 before truncation: 244 gives 200,
            // so 20.0, while -244 gives -199, so -19.9.
            int l = (int) ((difference * 10.0D / 122.0D + 0.05D) * 10.0D);

            // ST_LIMIT is in tenths, the same unit as l.
            if (l > AppVars.ST_LIMIT) {
                l = AppVars.ST_LIMIT;
            }

            if (l < -AppVars.ST_LIMIT) {
                l = -AppVars.ST_LIMIT;
            }

            AppVars.ST_Level[lead] = (double) l / 10.0D;
        }
    }

    public String createDateFile() {
        // Builds the path only; no file is created here.
        String fetPath = (AppCons.trendPath + "/date.dat");
        Log.e(TAG, "DatePath-->" + fetPath);
        return fetPath;
    }

    public String createFile() {
        String fetPath = AppCons.trendPath + "/td.dat";
        Log.e(TAG, "fetPath-->" + fetPath);
        return fetPath;
    }

    public void extractAlarms() {
        AppCons.alarmFlag1 = AppVars.paraValArr[40];
        AppCons.alarmFlag2 = AppVars.paraValArr[41];
        AppCons.alarmFlag3 = AppVars.paraValArr[42];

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


        // Set before the hold or silence check below, which may clear it again.
        if ((AppCons.alarmFlag3 & 8) > 0) NewMonitorUI.CURRENT_ALARMS[2] = 1;
        else NewMonitorUI.CURRENT_ALARMS[2] = 0;

        if ((AppCons.alarmFlag3 & 2) > 0 || (AppCons.alarmFlag3 & 4) > 0) {
            NewMonitorUI.CURRENT_ALARMS[3] = 1;
            // Both fields are unboxed here, so they must be non-null whenever flag3 bit 2 or 4 is
            // set.
            if (alarmHold || alarmSilenced) {
                NewMonitorUI.CURRENT_ALARMS[3] = 0;
                NewMonitorUI.CURRENT_ALARMS[2] = 0;
            }
        } else NewMonitorUI.CURRENT_ALARMS[3] = 0;


    }

}
