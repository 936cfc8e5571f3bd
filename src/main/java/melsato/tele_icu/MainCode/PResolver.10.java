package melsato.tele_icu.MainCode;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import melsato.tele_icu.R;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class PResolver {
    public static byte[] NCMSParaArr = new byte[56];
    public static byte[] patientIdBytes = new byte[10];
    public static byte[] patientNameBytes = new byte[20];
    public static byte[] genderByte = new byte[1];
    public static byte[] patientDetailBytes = new byte[33];
    public static byte[] patientAgeBytes = new byte[4];
    public static byte[] patientDoctorBytes = new byte[5];
    public static String demoLabel = "";
    public static String TAG = PResolver.class.getSimpleName();

    public static boolean ibp1Active = false;
    public static boolean ibp2Active = false;

    // values assigned through the static setters below
    public int firstCount;
    public int secondCount;
    public int thirdCount;

    // step and count
    public int ecgStep;
    public int sampleCount;
    public int packetCount;
    public int packetCount2;
    public int centreStep;
    public int thirdStep;
    public int fourthStep;

    // floats
    public float sampleOffset = 0;
    public float hrValue = 0;
    public float levelD = 0;

    // init shared pref  variable
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences appSettings;
    public SessionManagment sessionManager;

    // intents
    public Intent heartBeatIntent;
    public Intent heartBeatStopIntent;

    // buffer
    public byte[] buffer = new byte[40];
    public byte[] trendBuffer;

    // packet and byte
    public boolean isPacketSynced;
    public byte day, month, statusByte, hours, paraSpareByte;
    public int parity;

    public Boolean alarmHold, alarmSilenced, bpWasProcessing;
    public int[] rawData;
    public final Context context;
    public DecimalFormat tempFormat;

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
    public static byte statusFlagTwo;
    public int[] trendValues;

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
                // Steps 3..13 fill patientNameBytes[0..10] and steps 14..19 fill
                // patientIdBytes[1..6]. Step 20 carries age and step 21 carries gender.
                // CHECK_PT_INFO reports which field this call touched: 1 for name, 2 for id, 4 for
                // gender, and 0 otherwise.
                if (ecgStep - 3 <= 10) {
                    patientNameBytes[ecgStep - 3] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 1;
                } else if (ecgStep - 3 < 17) {
                    patientIdBytes[ecgStep - 3 - 10] = (byte) src[baseIdx + 0];
                    AppVars.CHECK_PT_INFO = 2;
                } else if (ecgStep - 3 == 17) {
                    byte ageB = (byte) src[baseIdx + 0];
                    // The byte is signed, so raw values above 127 read as negative and, like 0,
                    // leave the stored age unchanged. For example, 45 becomes the bytes of "45Y".
                    if (ageB > 0)
                        patientAgeBytes = (ageB + "Y").getBytes();
                } else if (ecgStep - 3 == 18) {
                    genderByte[0] = (byte) (src[baseIdx + 0]);
                    // Zero is stored as 70 and any other value as 77.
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
            // Bytes 3 and 2 form a 16-bit value in hundredths. For example, 0x01 and 0x2C give
            // 300, which is 3.00.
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
        // Only bit 0x02 marks SpO2 absent. Every other pattern, with or without bit 0x08, marks it
        // present.
        if ((flags & 0x02) > 0) {
            AppVars.isSPO2Present = false;
        } else if ((flags & 0x08) > 0) {
            AppVars.isSPO2Present = true;
        } else {
            AppVars.isSPO2Present = true;
        }

        // Both limits must be non-empty numeric strings, otherwise parseInt throws. A zero reading
        // clears the bit. Bounds are inclusive, so a value equal to either limit raises it.
        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[22]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[23])) {
            if (hrValue == 0)
                AppCons.alarmFlag1 &= ~(2);
            else if ((hrValue >= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[22])) || (hrValue <= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[23])))
                AppCons.alarmFlag1 |= (2);
            else AppCons.alarmFlag1 &= ~(2);
        }
        // The level alarm is evaluated only while the heart-rate source is 5, the SpO2 choice in
        // selectHrSource.
        if (!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[24]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[25]) && AppVars.HrSource == 5) {
            if (levelD == 0)
                AppCons.alarmFlag1 &= ~(1);
            else if ((levelD >= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24])) || (levelD <= Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])))
                AppCons.alarmFlag1 |= (1);
            else AppCons.alarmFlag1 &= ~(1);
        }


        // Parity is 0 or 1 here, so this writes byte 17 or 18 depending on which half of the frame
        // pair is current.
        buffer[17 + parity] = (byte) src[baseIdx + 1];
        int status = src[baseIdx + 3];
        statusFlagTwo = (byte) (status >> 1);
        if(AppVars.HrSource==5) {
            // This bit in buffer[4] is only ever set here, never cleared.
            if((status&0x01) >0){
                buffer[4] |= (1 << 1);
            }
        }
    }

    /**
     * The setters return the assigned value so they can be used inside expressions.
     */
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
        MonitorPacketConverter(src);
        // Parity alternates 0 and 1, so a frame is assembled only on every second call. Odd calls
        // return null.
        parity++;
        parity = parity & 0x01;
        if (parity == 0) {

            // The sample index cycles 0..66, so one cycle has 67 slots. If the device reports step
            // 66 while the local count differs, the count jumps to 66 so that the second trend
            // chunk below is still cut on the device's boundary.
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

            // Four bytes from buffer[5..8] are kept per sample. Slot n sits at trendBuffer[4n ..
            // 4n+3], and the last slot ends at byte 267.
            for (int j = 0; j < 4; j++) {
                trendBuffer[4 * sampleCount + j] = buffer[j + 5];
            }
            // At sample 33 the 56 bytes come from trendBuffer[80..135] (start 20 × 4), and at
            // sample 66 from trendBuffer[216..271] (start 54 × 4). The second range ends exactly
            // on the last byte of the 272-byte buffer.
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
                // Ten 56-byte chunks make one 560-byte record, which matches the 560-byte stride
                // in saveRecord. The counter resets even when the record is not saved, so a batch
                // skipped for low storage is dropped.
                if (trendFifoCount == 10) {
                    // A record is written only if more than 1,000,000 bytes are free on the data
                    // partition.
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    long bytesAvailable = stat.getAvailableBytes();

                    if(bytesAvailable > (1000000)) {
                        saveRecord(AppVars.BTrendFifo);
                    } else {
                        Toast.makeText(context,"Memory almost full. Clear some memory to save Trends.",Toast.LENGTH_LONG).show();
                    }
                    trendFifoCount = 0;
                }

                // The clocks advance once per trend chunk, which is twice per 67-sample cycle.
                // Each rolls 60 into the next unit, and hours roll at 24 into days.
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
                        // This is raised on every hour rollover. It is not cleared here.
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
            // This returns the shared buffer itself, so later calls overwrite what the caller
            // holds.
            nibp = buffer;
        }
        return nibp;
    }

    /**
     * Priority order is ECG (0), then IBP1 (1), then IBP2 (2), then SpO2 (5), then none (6).
     * Values 2 and 5 gate behaviour in parseVitals.
     */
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
        // 272 bytes cover 67 four-byte sample slots (268 bytes), leaving room for the 56-byte
        // chunk taken at sample 66.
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
        paramBuffer = new int[6];
        dataBuffer = new int[25];
        co2Values = new int[4];
        paraSpareByte = 0;

        rawData = new int[1024];

        resolveTimer = new Timer();

        trendFifoCount = 0;
        trendValues = new int[56];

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
        // This is an identity mapping: parameter i starts with paraColor[i].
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
        // zero-length array.
        patientNameBytes = (prefs.getString("pref_pt_name", "")).getBytes();

        patientAgeBytes = (prefs.getString("pref_pt_age", "")).getBytes();
        genderByte = (prefs.getString("pref_pt_sex", "")).getBytes();
        patientDetailBytes = (prefs.getString("pref_hsp_name", "")).getBytes();
        patientDoctorBytes = (prefs.getString("pref_pt_bed", "")).getBytes();
        patientIdBytes = (prefs.getString("pref_pt_id", "")).getBytes();
    }

    public final void updateAlarmFlag3(int value, int value1, int value2) {

        // This is the inverse form of the checks in parseVitals. A bit clears only when the value
        // lies strictly between the two limits, and zero also clears it. Limits must parse as
        // integers.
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

    // init para buffer
    public int[] paramBuffer;
    public int[] dataBuffer;

    public int beatCounter;

    public Timer resolveTimer;

    // nibp
    public int nibpRawValue;
    public int[] nibpValues;
    public int[] bpValues;

    public int[] co2Values;

    public byte[] packetBuffer80 = new byte[80];

    public String createEcgFilePath(int fileNameChange) {
        String mCurrentPhotoPath = "";
        try {
            String FileNameTrendPath = AppCons.trendStEcgPath;
            Log.e(TAG, "FileNameTrendPath--> ecg" + FileNameTrendPath + " fileNameChange-->" + fileNameChange);
            File f = new File(FileNameTrendPath);
            // mkdir creates one level only, so the parent of trendStEcgPath must already exist.
            // For example, fileNameChange 3 yields ".../EcgData/ecg3.dat".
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

        // An empty string is returned when the file cannot be created.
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

            // An empty data file restarts writing at slot 0, whatever pointer was restored
            // earlier.
            if (fileLenth == 0) {
                AppVars.fileWritePTR = 0;
            }

            rafDate = new RandomAccessFile(dateFile, "rw");
            // Each timestamp slot is 17 bytes, the length of "dd-MM-yy HH:mm:ss". writeBytes keeps
            // one byte per char, so slot n starts at n × 17, in step with data slot n.
            rafDate.seek(AppVars.fileWritePTR * 17);
            rafDate.writeBytes(currentDateAndTime);
            Log.e(TAG, "Save Time file" + currentDateAndTime + "\n file date-->date.dat");

            raf = new RandomAccessFile(dataFile, "rw");


            Log.e(TAG, "fileWritePTRSeek-->" + (AppVars.fileWritePTR));
            raf.seek(AppVars.fileWritePTR * 560);

            Log.e(TAG, "fileWritePTRSeek-->" + (bytes.length));
            raf.write(bytes);

            // Slots wrap after 22680 records, which caps the data file at 22680 × 560 = 12,700,800
            // bytes. Older records are then overwritten in place.
            AppVars.fileWritePTR = ((AppVars.fileWritePTR + 1) % 22680L);

            prefs = context.getSharedPreferences("clarity_preferences", 0);
            prefsEditor = prefs.edit();
            // The pointer is persisted with commit(), which writes synchronously, so the next
            // record continues from the right slot after a restart.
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
