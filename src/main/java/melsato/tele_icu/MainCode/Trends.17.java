/*
 * Builds a one-page NIBP trend table as a PDF from a patient's nbp.dat file and saves it to
 * external storage. CreateNibpSmry runs this in the background. It reads the whole file, splits it
 * into fixed-size records and decodes each one into pressure, heart-rate, flag and timestamp
 * values. It then draws each record as one row of a six-column table and writes the page to a
 * per-patient folder. Decoded values pass through the activity's public fields and the shared
 * AppVars.buffnibpsmry buffer, so pdfModels and ptIndx must be set before the task is executed.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;

import com.crashlytics.android.Crashlytics;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the PDF trend export; its public fields hold both drawing resources and the most recent
 * decoded record, and the inner task reads and overwrites them.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    public static float[] colorMatrix;
    public Paint textPaint;
    public Paint footerPaint;
    public Paint headerPaint;
    public Paint accentPaint;
    public Paint axisPaint;
    public Bitmap logoBitmap;
    public Paint borderPaint;
    public ProgressDialog progressDialog;
    public Paint fillPaint;
    public ColorFilter colorFilter;
    public FileOutputStream pdfByteStream;
    public int selectedIndex;
    public Bitmap frontBitmap;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int itemCount;
    public Bitmap backBitmap;
    public File trendDir;
    public TextView titleView;
    public File currentPageDir;
    public File patientDir;
    public File pdfFile;
    public TextView pageNumView;
    public boolean isLoaded;
    public Dialog connectionDialog;
    public String strPdfName;
    public Paint boldTextPaint;
    public int pageCount;
    public final int[][] colorsA = {{10, 50, 130}, {250, 170, 250}};
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsE = {{30, 50, 91}, {122, 113, 105}};
    public final int[] colorLevels;
    /**
     * Patient entries; the one at ptIndx supplies the data folder, name and id used for both the
     * input file and the output path.
     */
    public ArrayList<ModelPdf> pdfModels;
    /**
     * Receives pageCount entries after each export, all pointing at the same saved PDF file.
     */
    public ArrayList<ModelPdf> generatedPdfs;
    public Timer mTimer;
    public TimerTask mTimerTask;
    public int timerTickCount;
    public Canvas drawCanvas;
    public int pageNumber;
    public int waveDataOffPdf;
    /**
     * Number of whole records found in the last read file; it is left unchanged if reading fails.
     */
    public int sampleCount;
    public DateFormat dateFormat;
    public int ptIndx;
    public int nibpSys;
    public int nibpDys;
    public int nibpMap;
    public int nibpHrv;
    public int nibpHr;
    public int hVal;
    public int nibpMinuteVal;
    public int dayVal;
    public int monthVal;
    public int yearVal;
    public int nibpIndex;
    public float scaleFactor;
    public boolean loadMsg;

    /**
     * Raw AsyncTask: onPreExecute runs on the UI thread, doInBackground draws and writes the PDF,
     * and its return value is the already-closed document.
     */
    public class CreateNibpSmry extends AsyncTask {

        private int serialNum = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The bitmap is fetched twice; only when one exists is it recycled and openPdf called,
            // so with no bitmap the task goes straight to drawing.
            if (getRespBitmap(Trends.this) != null) {
                getRespBitmap(Trends.this).recycle();
                openPdf();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] objects) {
            pdfModPortraitAndLandscape();
            // Buffer is cleared before the read below allocates a new one sized by getMarkerCount.
            setPdfBuffer(Trends.this, new byte[0]);
            drawCanvas = new Canvas();
            PdfDocument document = new PdfDocument();
            // One page only, sized AppVars.MaxWidthPdf by AppVars.MaxHeightPdf; every row is drawn
            // on this canvas, so records beyond the bottom edge are not placed on further pages.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 32).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            drawCanvas = page.getCanvas();
            int count = 0;
            try {
                Log.e(getLogTag(), "FilePath-->" + pdfModels.get(ptIndx).getpPath());
                File file = new File((pdfModels.get(ptIndx).getpPath() + "/nbp.dat").trim());
                String filePath = file.getAbsolutePath();
                InputStream inputStream = new FileInputStream(new File(filePath));
                setFileStream(Trends.this, inputStream);
                // available() on a freshly opened FileInputStream gives the file's byte count,
                // which is stored via setTimeoutCount.
                setTimeoutCount(Trends.this, getRespStream2(Trends.this).available());
                setPdfBuffer(Trends.this, new byte[getMarkerCount(Trends.this)]);
                setDataOffset(Trends.this, getRespStream2(Trends.this).read(getHeaderBytes(Trends.this), 0, getHeaderBytes(Trends.this).length));
                count = getHeaderBytes(Trends.this).length;
                // Integer division drops any trailing partial record; for example 100 bytes with a
                // packet size of 16 gives 6 records and ignores the last 4 bytes.
                sampleCount = getHeaderBytes(Trends.this).length / AppCons.NIBP_PDF_PACKET_SIZE;
            } catch (FileNotFoundException e) {
                Log.e(getLogTag(), "NIBP_DATA--> e file no-->" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(getLogTag(), "NIBP_DATA--> IoException-->" + e.getMessage());
                e.printStackTrace();
            }
            Log.e(getLogTag(), "NIBP_DATA--> length-->" + count);
            Log.e(getLogTag(), "NIBP_DATA--> samples-->" + sampleCount);
            // Separator x starts at one sixth of the page width and moves right by another sixth
            // on each outer pass, giving five separators at 1/6 to 5/6.
            int X1 = (AppVars.MaxWidthPdf / 6), X2 = (AppVars.MaxWidthPdf / 6);
            // the first row is placed at a fixed offset, later rows are 14 points apart
            int NibpY = 60, temp = 10;
            // Outer loop runs five times, once per column separator, and the full row pass is
            // repeated on each run at the same coordinates.
            for (int i = 1; i < 6; i++) {
                for (int sample = 0; sample < sampleCount; sample++) {
                    int pagInc = 0;
                    // Copies record number sample into the shared scratch buffer; with packet size
                    // P, sample 2 takes bytes 2P through 3P-1.
                    for (pagInc = 0; pagInc < AppCons.NIBP_PDF_PACKET_SIZE; pagInc++) {
                        AppVars.buffnibpsmry[pagInc] = (byte) (getHeaderBytes(Trends.this)[AppCons.NIBP_PDF_PACKET_SIZE * sample + pagInc] & 0xFF);
                    }
                    Log.e(getLogTag(), "NIBP_DATA--> pagNum-->0 sample-->" + sampleCount + " serNum-->" + serialNum);
                    pagInc = 0;
                    // decode one record: SYS, DIA and year are big-endian 16-bit values
                    nibpSys = AppVars.buffnibpsmry[1 + pagInc] & 0xFF;
                    // Combines the high and low bytes; bytes 0x00 and 0x78 give 120.
                    nibpSys = (nibpSys << 8) | (AppVars.buffnibpsmry[2] & 0xFF);
                    nibpDys = AppVars.buffnibpsmry[3] & 0xFF;
                    nibpDys = (nibpDys << 8) | (AppVars.buffnibpsmry[4] & 0xFF);
                    // MAP, HR and the value shown as O2 are single unsigned bytes, so they range
                    // from 0 to 255.
                    nibpMap = AppVars.buffnibpsmry[5] & 0xFF;
                    nibpHr = AppVars.buffnibpsmry[6] & 0xFF;
                    hVal = AppVars.buffnibpsmry[9] & 0xFF;
                    nibpMinuteVal = AppVars.buffnibpsmry[10] & 0xFF;
                    dayVal = AppVars.buffnibpsmry[14] & 0xFF;
                    monthVal = AppVars.buffnibpsmry[13] & 0xFF;
                    yearVal = AppVars.buffnibpsmry[11] & 0xFF;
                    yearVal = yearVal << 8 | (AppVars.buffnibpsmry[12] & 0xFF);
                    nibpIndex = AppVars.buffnibpsmry[8] & 0xFF;
                    nibpHrv = AppVars.buffnibpsmry[7] & 0xFF;
                    int pminValue = nibpMinuteVal;
                    // Parsing "0" plus the digit yields the same integer again, so minutes below
                    // ten still print as a single digit.
                    if (nibpMinuteVal < 10) {
                        pminValue = Integer.parseInt("0" + nibpMinuteVal);
                    }
                    Log.e(getLogTag(), "NIBP_DATA--> prresol nibpSys-->" + nibpSys + " nibDys-->" + nibpDys + "nibpMap-->" + nibpMap + " nibpHr-->" + nibpHr + " \n nibpHour-->" + hVal + "  nibpMin-->" + nibpMinuteVal + " \n nibpDay-->" + dayVal + " nibpMonth-->" + monthVal + " nibpYear-->" + yearVal + " nibpFlag-->" + nibpIndex + " pageInc-->" + pagInc);
                    String strNibpVal = nibpSys + " / " + nibpDys + " (" + nibpMap + ")";
                    int presentNibpValue = nibpIndex;
                    // flag bits select an error text instead of the measured values
                    if ((presentNibpValue & (1 << 3)) > 0) {
                        strNibpVal = "Time Out";
                    } else if ((presentNibpValue & (1 << 6)) > 0) {
                        strNibpVal = "Air Block";
                    } else if ((presentNibpValue & (1 << 4)) > 0) {
                        strNibpVal = "Measure Error";
                    } else if ((presentNibpValue & (1 << 5)) > 0) {
                        strNibpVal = "Air leak";
                    } else if ((presentNibpValue & (1 << 7)) > 0) {
                        strNibpVal = "Weak Pulse";
                    } else {
                        strNibpVal = nibpSys + " / " + nibpDys + " (" + nibpMap + ")";
                    }
                    // In mode 0 the page frame, header block and footer are redrawn for every
                    // record at fixed coordinates, so the result looks the same as drawing them
                    // once.
                    if (AppVars.pdfMod == 0) {
                        drawCanvas.drawLine(5, 5, 590, 5, axisPaint);//top Bord
                        drawCanvas.drawLine(5, 840, 590, 840, axisPaint);//Bottom Bord
                        drawCanvas.drawLine(5, 5, 5, 840, axisPaint);//left  Bord
                        drawCanvas.drawLine(590, 5, 590, 840, axisPaint);//Right Bord
                        drawCanvas.drawLine(80, 5, 80, 50, axisPaint);//<-- logo box border
                        drawCanvas.drawLine(80, 25, 590, 25, axisPaint); //<-- title row separator
                        drawCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                        drawCanvas.drawText("NIBP Trends", AppVars.MaxWidthPdf - 100, 20, headerPaint);
                        drawCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        drawCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                        drawCanvas.drawText(AppVars.strAgePtPdf, 290, 40, textPaint);
                        Date todaysDate = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
                        String strFinalDate = dateFormatter.format(todaysDate);
                        drawCanvas.drawText("Date:" + strFinalDate, 480, 40, textPaint);
                        drawCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf- waveDataOffPdf, 835, footerPaint);
                        drawCanvas.drawText("Device: Vantiro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                        drawCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                        drawCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                        drawCanvas.drawLine(5, 50, 590, 50, axisPaint);//header  Bord
                    }

                    // Date is built as day/month/year from the decoded bytes with no zero padding.
                    String strDate = dayVal + "/" + monthVal + "/" + yearVal, strTime = hVal + ":" + pminValue;
                    // Column width is one sixth of the page width; column k's text starts a small
                    // fixed offset past k times this width.
                    int GetSumVal = (AppVars.MaxWidthPdf / 6);
                    String strHr = String.valueOf(nibpHr);
                    String strO2 = String.valueOf(nibpHrv);
                    Log.e(getLogTag(), "NibpY-->" + NibpY + " temp-->" + temp);
                    // Zero HR or O2 is shown as "--" rather than 0.
                    if (nibpHr == 0) strHr = "--";
                    if (nibpHrv == 0) strO2 = "--";
                    serialNum = sample;
                    // Row line sits 3 points below its text; for sample 0 the line is at y 80 and
                    // the text at 77, and for sample 3 they are at 122 and 119 with the 14-point
                    // spacing.
                    drawCanvas.drawLine(5, NibpY * sample + 80, AppVars.MaxWidthPdf - 5, NibpY * sample + 80, axisPaint);//<-- row line
                    Log.e(getLogTag(), "Sr-->" + serialNum + " Date-->" + strDate + " Time-->" + hVal + ":" + pminValue + " nibpVal-->" + strNibpVal + " nibpHr-->" + nibpHr);
                    drawCanvas.drawText("" + serialNum, GetSumVal / 2, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strDate, GetSumVal + 20, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strTime, GetSumVal * 2 + 40, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strNibpVal, GetSumVal * 3 + 8, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strHr, GetSumVal * 4 + 35, NibpY * sample + 77, textPaint);
                    drawCanvas.drawText("" + strO2, GetSumVal * 5 + 40, NibpY * sample + 77, textPaint);
                    // After the first row the spacing stays 14 for all later rows and passes,
                    // because NibpY is never reset.
                    NibpY = 14;
                }//sample loop
                drawCanvas.drawLine(X1, 63, X2, AppVars.MaxHeightPdf - 30, axisPaint);// <---  column separator
                X1 = X1 + (AppVars.MaxWidthPdf / 6);
                X2 = X1;
            }
            drawCanvas.drawLine(5, AppVars.MaxHeightPdf - 30, AppVars.MaxWidthPdf - 5, AppVars.MaxHeightPdf - 30, axisPaint);//<--  table bottom line
            int GetSumVal = (AppVars.MaxWidthPdf / 6);
            Log.e(getLogTag(), "GetSumVal-->" + GetSumVal);
            // Changes the shared headerPaint itself, so the width of 2 and the table header colour
            // persist for any later drawing with this paint.
            headerPaint.setStrokeWidth(2);
            headerPaint.setColor(getTableHeaderColor(Trends.this));
            // Column titles are drawn at y 61, just above the header underline at 63 where the
            // column separators begin.
            drawCanvas.drawText("Sr.", GetSumVal / 2, 61, headerPaint);
            drawCanvas.drawText("Date", GetSumVal + 40, 61, headerPaint);
            drawCanvas.drawText("Time", GetSumVal * 2 + 40, 61, headerPaint);
            drawCanvas.drawText("SYS / DIA (MAP)", GetSumVal * 3 + 8, 61, headerPaint);
            drawCanvas.drawText("(HR)", GetSumVal * 4 + 30, 61, headerPaint);
            drawCanvas.drawText("(O2)", GetSumVal * 5 + 30, 61, headerPaint);
            drawCanvas.drawLine(5, 63, AppVars.MaxWidthPdf - 5, 63, textPaint);//<--  header underline
            // Page must be finished before the document can be written out.
            document.finishPage(page);
            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            if (!trendDir.exists()) {
                // mkdir creates only one level, so the trend, summary and patient folders are
                // created in this order, each one after its parent.
                trendDir.mkdir();
            }
            currentPageDir = new File(trendDir + "/NIBP Summery");
            if (!currentPageDir.exists()) {
                currentPageDir.mkdir();

            }
            // Patient folder name is the patient name directly followed by the id, with no
            // separator.
            patientDir = new File(currentPageDir.getAbsolutePath() + "/" + pdfModels.get(ptIndx).getpName() + pdfModels.get(ptIndx).getPtId());
            if (!patientDir.exists()) {
                patientDir.mkdir();
            }
            // Output name joins AppVars.PrintMode, patient name and id, so a later export for the
            // same patient and mode reuses this file.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(ptIndx).getpName() + "_" + pdfModels.get(ptIndx).getPtId() + "_NibpSmry" + ".pdf");
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The saved path is stored through the session manager so other code can locate the
            // latest export.
            getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
             Log.e(getLogTag(), "SETPath->" + pdfFile + " savefile-->" + patientDir);
            {
                for (int i = 0; i < pageCount; i++) {
                    ModelPdf modelPdf = new ModelPdf();
                    modelPdf.setTrendFilePath(pdfFile);
                    generatedPdfs.add(modelPdf);
                }
            }
            try {
                // FileOutputStream replaces any existing content of the file; any failure here is
                // only reported to Crashlytics.
                pdfByteStream = new FileOutputStream(pdfFile);
                if (pdfByteStream != null) {
                    document.writeTo(pdfByteStream);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // Document is closed after writing, so the object returned is no longer usable for
            // drawing or writing.
            document.close();
            return document;
        }

        @Override
        public void onPostExecute(Object getCloud) {
            super.onPostExecute(getCloud);
        }
    }
}
