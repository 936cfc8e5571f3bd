/*
 * An activity that decodes stored patient monitoring data and writes ECG pages out as PDF files.
 * `extractTrendPara1` turns one raw parameter record (`rawParams`) into display values: it fills
 * `lowerBounds` and one column of the static `pdftempTrendPara` table. `fetNibpTimManagData` reads
 * `nbp.dat` for the selected patient as fixed-size packets, builds date and time strings from each
 * packet, and fills two spinner adapters through hash maps. The two finish methods build a folder
 * path on external storage, write `pdfDocument2` to a named file, record that file in
 * `generatedPdfs`, and close the document. `pdfModels` must be set first, since all of these
 * methods read the selected patient through `pdfModels.get(patientIndex)`; `context` and
 * `sessionManager` must also be set before the methods that use them.
 */
package melsato.tele_icu.MainCode;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelTimePdf;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition{

    public static final String logTag = Trends.class.getSimpleName();

    /**
     * Reassigned on every finish call; `new FileOutputStream(file)` truncates an existing file, so
     * writing the same name again replaces the earlier PDF.
     */
    public FileOutputStream pdfOutputStream;
    public File pdfFile;

    public int sampleCount2;
    public int labelCount;
    public int columnOffset;
    public int markerX;
    public int pageIndex;
    public int dayValue;
    public int cursorX;
    public int cursorY;
    public String lastDate;
    public String lastTime;
    public String allDate;
    public String allTime;
    public String endDateText;
    public String endTimeText;
    /**
     * Static, so shared by every instance. Row is the parameter slot and column is the sample
     * index; it must already hold at least 19 rows, each long enough for the largest `sampleIndex`
     * passed to `extractTrendPara1`.
     */
    public static int[][] pdftempTrendPara;

    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public File currentPageDir;
    public String currentPagePath;
    public PdfDocument pdfDocument2;
    public PdfDocument.Page currentPage;
    public int bottomMargin;

    /**
     * Scratch array written at indices 1 to 19, so it needs at least 20 entries. Values persist
     * between calls, so a slot that one call does not write keeps the previous record's value.
     */
    public int[] lowerBounds;
    public Bitmap cacheBitmap;
    public int leftMargin2;

    /**
     * Each finish call appends `pageCount` entries here, all pointing at the same file; the list
     * must be non-null before either finish method runs.
     */
    public ArrayList<ModelPdf> generatedPdfs;
    public float scaleFactor;
    public int gridY;
    public File trendDir;
    public boolean hourEcgFlag;
    public boolean ecgPausedB;
    public boolean ecgEnabled;
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public static float[] trendScaleFactors;

    public Timer refreshTimer;

    public InputStream nibpInputStream;
    public byte[] nibpData;
    public HashMap<String, ModelTimePdf> modelsByTime;
    public HashMap<String, ModelTimePdf> dateHashMap;
    public ModelTimePdf currentTimePdf;
    public int availableBytes;
    public ArrayAdapter<String> timeAdapter;
    public ArrayAdapter<String> dateAdapter;
    public Context context;
    public int patientIndex;
    public long freeBytes;
    public String dataPath;
    public File patientDir;
    public Bitmap frontBitmap;
    public SessionManagment sessionManager;
    /**
     * One raw record; `extractTrendPara1` reads indices 0 to 34, so it needs at least 35 entries.
     */
    public int[] rawParams;

    public int ecgPageCounter;
    public int nibpMap;
    public int hourValue;
    public int flagB;
    public int sampleCount;
    public int pageCount;
    public int fileIndex;
    public ArrayList<ModelPdf> pdfModels;
    public TextView statusText;
    public TextView titleView;
    public DateFormat dateFormat;

    /**
     * Decodes `rawParams` into `lowerBounds` slots and copies most of them into column
     * `sampleIndex` of `pdftempTrendPara`. The code runs in a fixed order: select sources, combine
     * byte pairs, apply the 301 handling, then copy.
     */
    public void extractTrendPara1(int sampleIndex) {
        Log.e(logTag, "TrendHrSource-->" + rawParams[34]);

        // `rawParams[34]` chooses which raw entry feeds slot 1. There is no default case, so a
        // value outside 0 to 6 leaves `lowerBounds[1]` at its previous value, and that stale value
        // is still copied into the table.
        switch (this.rawParams[34]) {
            case 0:
                this.lowerBounds[1] = this.rawParams[33];
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                this.lowerBounds[1] = this.rawParams[32];
                break;
            case 5:
                this.lowerBounds[1] = this.rawParams[20];
                break;
            case 6:
                this.lowerBounds[1] = 0;
        }

        this.lowerBounds[2] = this.rawParams[21];
        // 255 marks an absent value, which is stored as 0. The same test on `rawParams[28]` also
        // decides below whether slot 5 comes from entry 19 or entry 18.
        if (this.rawParams[28] == 255) {
            this.lowerBounds[6] = 0;
        } else {
            this.lowerBounds[6] = this.rawParams[28];
        }

        if (this.rawParams[29] == 255) {
            this.lowerBounds[7] = 0;
        } else {
            this.lowerBounds[7] = this.rawParams[29];
        }

        if (this.rawParams[28] != 255) {
            this.lowerBounds[5] = this.rawParams[19];
        } else {
            this.lowerBounds[5] = this.rawParams[18];
        }

        // Only the low bit of the first byte is kept as bit 8, giving a 9-bit value from 0 to 511
        // for byte-sized inputs. For example, `rawParams[24]`=3 and `rawParams[25]`=44 give
        // (3&1)*256+44 = 300.
        this.lowerBounds[3] = (this.rawParams[24] & 1) * 256 + this.rawParams[25];
        this.lowerBounds[4] = (this.rawParams[26] & 1) * 256 + this.rawParams[27];

        Log.e(logTag, "Temp-->pdfParaBuff-->" + lowerBounds[3] + " T2-->" + lowerBounds[4]);

        this.lowerBounds[8] = (this.rawParams[0] & 1) * 256 + this.rawParams[1];
        this.lowerBounds[12] = (this.rawParams[2] & 1) * 256 + this.rawParams[3];
        this.lowerBounds[16] = (this.rawParams[12] & 1) * 256 + this.rawParams[13];
        this.lowerBounds[9] = (this.rawParams[4] & 1) * 256 + this.rawParams[5];
        this.lowerBounds[13] = (this.rawParams[6] & 1) * 256 + this.rawParams[7];
        this.lowerBounds[17] = (this.rawParams[14] & 1) * 256 + this.rawParams[15];
        // Bit 0x40 of `rawParams[16]` switches slots 10, 14 and 18 between copies of single raw
        // entries and the value 301.
        if ((this.rawParams[16] & 64) > 0) {
            // A zero in `rawParams[9]` clears all three values here, not just slot 11.
            if (this.rawParams[9] != 0) {
                this.lowerBounds[11] = this.rawParams[9];
                this.lowerBounds[15] = this.rawParams[11];
                this.lowerBounds[19] = this.rawParams[17];
            } else {
                this.lowerBounds[11] = 0;
                this.lowerBounds[15] = 0;
                this.lowerBounds[19] = 0;
            }

            this.lowerBounds[10] = this.lowerBounds[11];
            this.lowerBounds[14] = this.lowerBounds[15];
            this.lowerBounds[18] = this.lowerBounds[19];
        } else {
            // These computed values are overwritten with 301 on the next lines, so in this branch
            // slots 10, 14 and 18 always end as 301.
            this.lowerBounds[10] = (this.rawParams[8] & 1) * 256 + this.rawParams[9];
            this.lowerBounds[14] = (this.rawParams[10] & 1) * 256 + this.rawParams[11];
            this.lowerBounds[18] = (this.rawParams[16] & 1) * 256 + this.rawParams[17];
            this.lowerBounds[10] = 301;
            this.lowerBounds[14] = 301;
            this.lowerBounds[18] = 301;
        }

        // Slots 11, 15 and 19 are never copied into the table; only the slots listed below are.
        pdftempTrendPara[1][sampleIndex] = this.lowerBounds[1];
        pdftempTrendPara[2][sampleIndex] = this.lowerBounds[2];
        // 301 is turned into 0 only for slots 8, 9 and 10; slots 14 and 18 are stored as they
        // stand, including 301.
        if (this.lowerBounds[8] == 301) {
            this.lowerBounds[8] = 0;
        }

        if (this.lowerBounds[9] == 301) {
            this.lowerBounds[9] = 0;
        }

        if (this.lowerBounds[10] == 301) {
            this.lowerBounds[10] = 0;
        }

        pdftempTrendPara[8][sampleIndex] = this.lowerBounds[8];
        pdftempTrendPara[9][sampleIndex] = this.lowerBounds[9];
        pdftempTrendPara[10][sampleIndex] = this.lowerBounds[10];
        pdftempTrendPara[12][sampleIndex] = this.lowerBounds[12];
        pdftempTrendPara[13][sampleIndex] = this.lowerBounds[13];
        pdftempTrendPara[14][sampleIndex] = this.lowerBounds[14];
        pdftempTrendPara[16][sampleIndex] = this.lowerBounds[16];
        pdftempTrendPara[17][sampleIndex] = this.lowerBounds[17];
        pdftempTrendPara[18][sampleIndex] = this.lowerBounds[18];
        pdftempTrendPara[5][sampleIndex] = this.lowerBounds[5];
        pdftempTrendPara[6][sampleIndex] = this.lowerBounds[6];
        pdftempTrendPara[7][sampleIndex] = this.lowerBounds[7];
        pdftempTrendPara[3][sampleIndex] = this.lowerBounds[3];
        pdftempTrendPara[4][sampleIndex] = this.lowerBounds[4];

        Log.e(logTag, "Temp1--> pdftempTrendPara" + lowerBounds[3] + " Temp2-->" + pdftempTrendPara[4][sampleIndex] + " Spo2-->" + pdftempTrendPara[2][sampleIndex]);
    }


    /**
     * Reads every packet of the patient's `nbp.dat` and builds date and time strings from each
     * one. The date and time maps are keyed by those strings, and the adapters are filled from the
     * maps' keys. Endpoint strings from the first and last packets are kept in fields.
     */
    public void fetNibpTimManagData() {
        modelsByTime = new HashMap<>();
        dateHashMap = new HashMap<>();
        currentTimePdf = new ModelTimePdf();
        new ArrayList<>();
        new ArrayList<>();
        try {
            Log.e(logTag, "FilePath-->" + pdfModels.get(patientIndex).getpPath());
            String nibpPath = pdfModels.get(patientIndex).getpPath() + "/nbp.dat";
            File trendFile = new File(nibpPath.trim());
            // The path comes from the selected patient's `getpPath()`, trimmed, with `/nbp.dat`
            // appended.
            nibpInputStream = new FileInputStream(new File(trendFile.getAbsolutePath()));
            // The buffer is sized by `available()` and filled with a single `read` call.
            availableBytes = nibpInputStream.available();
            nibpData = new byte[availableBytes];
            nibpInputStream.read(nibpData, 0, nibpData.length);
            gridY = nibpData.length;
            // Integer division drops any trailing partial packet. With packet size P, a file of
            // 2P+5 bytes gives 2 packets and the last 5 bytes are ignored.
            sampleCount = nibpData.length / AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (FileNotFoundException e1) {
            Log.e(logTag, "NIBP_DATA--> e file no-->" + e1.getMessage());
            e1.printStackTrace();
        } catch (IOException e2) {
            Log.e(logTag, "NIBP_DATA--> IoException-->" + e2.getMessage());
            e2.printStackTrace();
        }
        labelCount = sampleCount;
        Log.e(logTag, "FileLength-->" + gridY + " samples-->" + labelCount);
        for (int i = 0; i < sampleCount; i++) {
            // Copies packet i into the shared static buffer `AppVars.buffnibpsmry`, which must
            // hold at least `NIBP_PDF_PACKET_SIZE` bytes. The `& 255` has no effect once the
            // result is cast back to `byte`.
            for (int k = 0; k < AppCons.NIBP_PDF_PACKET_SIZE; k++) {
                AppVars.buffnibpsmry[k] = (byte) (nibpData[(i * AppCons.NIBP_PDF_PACKET_SIZE) + k] & 255);
            }
            // Bytes 1 and 2 form a big-endian 16-bit value. For example, 0x01 and 0x02 give
            // (1<<8)|2 = 258.
            leftMargin2 = AppVars.buffnibpsmry[1] & 255;
            leftMargin2 <<= 8;
            leftMargin2 |= (AppVars.buffnibpsmry[2] & 255);
            sampleCount2 = AppVars.buffnibpsmry[3] & 255;
            sampleCount2 <<= 8;
            sampleCount2 |= (AppVars.buffnibpsmry[4] & 255);
            nibpMap = (AppVars.buffnibpsmry[5] & 255);
            hourValue = AppVars.buffnibpsmry[6] & 255;
            columnOffset = AppVars.buffnibpsmry[9] & 255;
            markerX = AppVars.buffnibpsmry[10] & 255;
            dayValue = AppVars.buffnibpsmry[14] & 255;
            cursorX = AppVars.buffnibpsmry[13] & 255;

            // Bytes 11 and 12 are combined big-endian in the same way; this value is the third
            // part of the date string.
            cursorY = AppVars.buffnibpsmry[11] & 255;
            cursorY <<= 8;
            cursorY |= (AppVars.buffnibpsmry[12] & 255);
            flagB = AppVars.buffnibpsmry[8] & 255;
            bottomMargin = AppVars.buffnibpsmry[7] & 255;
            // The first packet supplies `endDateText` and `endTimeText`. The format is
            // "byte14/byte13/cursorY" for the date and "byte9:byte10" for the time.
            if (i == 0) {
                endDateText = dayValue + "/" + cursorX + "/" + cursorY;
                endTimeText = columnOffset + ":" + markerX;

            }

            // `labelCount` was set equal to `sampleCount` before the loop and is never changed
            // inside it. The test therefore holds on every pass, so `lastDate` and `lastTime` end
            // up holding the final packet's values.
            if (labelCount == sampleCount) {
                lastDate = dayValue + "/" + cursorX + "/" + cursorY;
                lastTime = columnOffset + ":" + markerX;

            }
            allDate = dayValue + "/" + cursorX + "/" + cursorY;
            allTime = columnOffset + ":" + markerX;
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate((String) (allDate));
            currentTimePdf.setAllTime((String) (allTime));
            currentTimePdf.setSamples(sampleCount);
            // Keys are the strings themselves, so packets with equal dates or times collapse into
            // one entry, and the later packet replaces the earlier one. Each model stores the
            // total packet count, not a per-key count.
            modelsByTime.put(allTime, currentTimePdf);
            dateHashMap.put(allDate, currentTimePdf);
        }

        Log.e(logTag, "HashMapData-->" + modelsByTime.size() + " hashDate-->" + dateHashMap.size());
        // `context` must be non-null here. The adapters are only built in this method, not
        // attached to any view.
        dateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        timeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // `HashMap` iteration order is unspecified, so the spinner entries are not guaranteed to
        // be in file order.
        for (Object obj : modelsByTime.keySet()) {
            timeAdapter.add("" + modelsByTime.get(obj).getAllTime());
        }

        for (Object obj : dateHashMap.keySet()) {
            dateAdapter.add("" + dateHashMap.get(obj).getAllDate());

        }
    }

    /**
     * Builds the path of `td.dat` inside the app's internal files directory. It does not check
     * that the file exists.
     */
    public String fetchTrendFile() {
        String fetPath = context.getFilesDir().getAbsolutePath();
        String fileName = fetPath + "/td.dat";
        Log.e(logTag, "fetPath-->" + fetPath + " FileName-->" + fileName);
        return fileName;
    }


    /**
     * Writes `pdfDocument2` to a file numbered by `fileNumber`, then closes the document. Every
     * page must already be finished, because this method does not finish `currentPage`.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void finishEcgPdfPage(int fileNumber) {

        Log.e(logTag, "EcgPdfFile--> FileName finishPage ");
        // `mkdir` creates only one level, so the parents must be created in this order. Its result
        // is ignored, so a failure shows up later when the file is opened.
        trendDir = new File(Environment.getExternalStorageDirectory()
                , "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }

        Log.e(logTag, "EcgPdfFile--> firstTitle--> " + trendDir);
        currentPageDir = new File(trendDir + "" + "/Current Page");
        if (!currentPageDir.exists()) {
            currentPageDir.mkdir();
        }
        currentPagePath = currentPageDir.getAbsolutePath();
        // The patient folder name is the patient name joined directly to the patient id, with no
        // separator.
        dataPath = (currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId());
        patientDir = new File((dataPath));    //patient Folder
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        Log.e(logTag, "EcgPdfFile--> secondTit--> " + (patientDir));
        Log.e(logTag, "EcgPdfFile--> nameLastTit--> " + (patientDir) + "/" + pdfModels.get(patientIndex).getpName() + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");

        // Name parts are patient name, number, wave name, then "_ecg.pdf". For example, name "A",
        // number 3 and wave "II" give "A3_II_ecg.pdf". The wave comes from `ecgItems` at the
        // session's stored wave position.
        pdfFile = new File((patientDir) + "/" + pdfModels.get(patientIndex).getpName() + fileNumber + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");
        // A failure to create the file is only printed; the stream below still tries to open it.
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Adds `pageCount` entries, all pointing to this one file.
        for (int i = 0; i < pageCount; i++) {
            //Loop for pagecount
            ModelPdf es = new ModelPdf();
            es.setTrendFilePath(pdfFile);
            generatedPdfs.add(es);
        }

        Log.e(logTag, "EcgPdfFile--> reachHere tryOutside");
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            Log.e(logTag, "EcgPdfFile--> paths--> lastTit-->" + pdfFile);
            Log.e(logTag, "EcgPdfFile--> PageInit fileOutStream 2 " + pdfOutputStream);
            if (pdfOutputStream != null) {
                Log.e(logTag, "EcgPdfFile--> FileName writeStart lastTit-->" + pdfFile);
                Log.e(logTag, "EcgPdfFile--> PageInit 3 lastTit-->" + pdfFile);

                // `PdfDocument.writeTo` throws `IllegalStateException` while a page is still open.
                // That exception, or any I/O failure, is caught below, logged, and sent to
                // Crashlytics.
                pdfDocument2.writeTo(pdfOutputStream);
                Log.e(logTag, "EcgPdfFile--> PageInit 4");
                Log.e(logTag, "EcgPdfFile--> FileName  writeFinish ");

            }
        } catch (Exception localException2) {
            Crashlytics.logException(localException2);
            Log.e(logTag, "EcgPdfFile--> PageInit exception-->" + localException2.getMessage());
        }

        Log.e(logTag, "EcgPdfFile--> FileName ---> finfish");
        // Runs even after a failed write. A closed document cannot take more pages, so the next
        // file needs a new `PdfDocument`.
        pdfDocument2.close();
    }

    /**
     * Does the same work as `finishEcgPdfPage`, but first finishes `currentPage` and takes the
     * file number from the `fileIndex` field.
     */
    public void finishNibpEcgDetail() {
        // `currentPage` must be the open page of `pdfDocument2`. This call is outside any try
        // block, so an exception here leaves the method before any file is written.
        pdfDocument2.finishPage(currentPage);
        Log.e(logTag, "EcgPdfFile--> FileName finishPage ");
        trendDir = new File(Environment.getExternalStorageDirectory()
                , "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }

        Log.e(logTag, "EcgPdfFile--> firstTitle--> " + trendDir);
        currentPageDir = new File(trendDir + "" + "/Current Page");
        if (!currentPageDir.exists()) {
            currentPageDir.mkdir();
        }
        currentPagePath = currentPageDir.getAbsolutePath();
        dataPath = (currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId());
        patientDir = new File((dataPath));    //patient Folder
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        Log.e(logTag, "EcgPdfFile--> secondTit--> " + (patientDir));
        Log.e(logTag, "EcgPdfFile--> nameLastTit--> " + (patientDir) + "/" + pdfModels.get(patientIndex).getpName() + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");

        pdfFile = new File((patientDir) + "/" + pdfModels.get(patientIndex).getpName() + fileIndex + "_" + ecgItems.get(sessionManager.getWavePosition()).getWaveName() + "_ecg" + ".pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < pageCount; i++) {
            //Loop for pagecount
            ModelPdf es = new ModelPdf();
            es.setTrendFilePath(pdfFile);
            generatedPdfs.add(es);
        }

        Log.e(logTag, "EcgPdfFile--> reachHere tryOutside");
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            Log.e(logTag, "EcgPdfFile--> paths--> lastTit-->" + pdfFile);
            Log.e(logTag, "EcgPdfFile--> PageInit fileOutStream 2 " + pdfOutputStream);
            if (pdfOutputStream != null) {
                Log.e(logTag, "EcgPdfFile--> FileName writeStart lastTit-->" + pdfFile);
                Log.e(logTag, "EcgPdfFile--> PageInit 3 lastTit-->" + pdfFile);

                pdfDocument2.writeTo(pdfOutputStream);
                Log.e(logTag, "EcgPdfFile--> PageInit 4");
                Log.e(logTag, "EcgPdfFile--> FileName  writeFinish ");

            }
        } catch (Exception localException2) {
            Crashlytics.logException(localException2);
            Log.e(logTag, "EcgPdfFile--> PageInit exception-->" + localException2.getMessage());
        }

        Log.e(logTag, "EcgPdfFile--> FileName ---> finfish");
        pdfDocument2.close();
    }

    /**
     * Returns true whenever `ecgEnabled` or `ecgPausedB` is set; only when both are false does the
     * result fall back to `hourEcgFlag`.
     */
    public boolean getHourEcgPdf() {
        if (!ecgEnabled && !ecgPausedB) {
            return hourEcgFlag;
        }
        return true;
    }

    /**
     * Reads the patient's `date.dat` as text and splits it into 17-character records of six
     * two-digit numbers, which are only logged.
     */
    public void getTrendTime() {

        StringBuffer stringBuffer = new StringBuffer();
        byte[] byteData = new byte[0];
        int[] stringDate = new int[6];

        Log.e(logTag, "ReachHEre--> ");
        File fetTrendFileName = null;
        // The session's auto id sets how many times the outer loop may run; zero or less skips all
        // reading.
        int dataLding = sessionManager.getAutoId();
        Log.e(logTag, "ReachHEre2--> id-" + dataLding);

        for (int i = 1; i <= dataLding; i++) {
            Log.e(logTag, "GetLendth-->" + dataLding + " i " + i + " PatientName-->" + sessionManager.getPtName() + sessionManager.getPtID());
            // The path depends only on the session's patient name and id, never on i.
            String Rout = (Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_2/PatientData/" + sessionManager.getPtName() + sessionManager.getPtID());
            Log.e(logTag, "GetOrignalPath-->" + Rout);
            try {
                File trendDirPath = new File(Rout);
                fetTrendFileName = new File(trendDirPath.getAbsolutePath(), "/date.dat");
                // The raw bytes read here are used only for a log of their length.
                InputStream inputStream = new FileInputStream(new File((trendDirPath.getAbsolutePath()), "/date.dat"));
                Log.e(logTag, "TrendPdf--> " + fetTrendFileName);
                byteData = new byte[inputStream.available()];
                inputStream.read(byteData, 0, byteData.length);

            } catch (Exception l) {
                Toast.makeText(context, "Error here" + l.toString(), Toast.LENGTH_LONG).show();
            }

            try {
                // `readLine` drops line breaks, so records are packed back to back. `stringBuffer`
                // is never cleared, so a second outer pass would append to the first pass's text.
                BufferedReader br = new BufferedReader(new FileReader(fetTrendFileName));
                String line = null;
                while ((line = br.readLine()) != null) {
                    stringBuffer.append(line);
                }
                br.close();
            } catch (Exception l) {
                Log.e(logTag, "Exception Here-->" + l.toString());
            }

            Log.e(logTag, "StringBufferData-->" + stringBuffer.substring(0, Math.min(18, stringBuffer.length())));
            Log.e(logTag, "byteDataLength-->" + byteData.length);

            // Each 17-character record holds six two-digit fields; the outer counter is reused here
            for (i = 0; i < 180; i++) {
                // A record is decoded only if all 17 characters are present. For example, with 40
                // characters, records 0 (0–16) and 1 (17–33) are read, and record 2 would need 51
                // so it is skipped; `continue` keeps counting up to 180.
                if ((17 * i) + 17 > stringBuffer.length()) {
                    continue;
                }
                // Each digit is its character code minus 48, the code of '0'. Characters at
                // offsets 2, 5, 8, 11 and 14 are never read. For example, "11x22x33x44x55x66"
                // gives 11, 22, 33, 44, 55 and 66. Non-digit characters produce out-of-range
                // numbers without any check.
                stringDate[0] = (stringBuffer.substring((17 * i) + 0, (17 * i) + 1).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 1, (17 * i) + 2).getBytes()[0] - 48);
                stringDate[1] = (stringBuffer.substring((17 * i) + 3, (17 * i) + 4).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 4, (17 * i) + 5).getBytes()[0] - 48);
                stringDate[2] = ((stringBuffer.substring((17 * i) + 6, (17 * i) + 7).getBytes()[0]) - 48) * 10 + ((stringBuffer.substring((17 * i) + 7, (17 * i) + 8).getBytes()[0]) - 48);
                stringDate[3] = (stringBuffer.substring((17 * i) + 9, (17 * i) + 10).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 10, (17 * i) + 11).getBytes()[0] - 48);
                stringDate[4] = ((stringBuffer.substring((17 * i) + 12, (17 * i) + 13).getBytes()[0]) - 48) * 10 + ((stringBuffer.substring((17 * i) + 13, (17 * i) + 14).getBytes()[0]) - 48);
                stringDate[5] = (stringBuffer.substring((17 * i) + 15, (17 * i) + 16).getBytes()[0] - 48) * 10 + (stringBuffer.substring((17 * i) + 16, (17 * i) + 17).getBytes()[0] - 48);


                // `stringDate` is overwritten for every record and only logged, so nothing outside
                // this loop keeps the parsed values.
                Log.e(logTag, "StringDate--> 1st-->" + stringDate[0] + " 2nd-->" + stringDate[1] + " 3rd-->" + stringDate[2] + " 4rth-->" + stringDate[3] + " 5th-->" + stringDate[4]);


            }
        }

    }
}
