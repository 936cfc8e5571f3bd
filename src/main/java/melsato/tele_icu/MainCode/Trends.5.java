/*
 * Builds ECG report pages for an Android PdfDocument, shows a searchable dialog listing stored
 * PDFs, checks storage write permission and handles leaving the screen while PDF work is running.
 * initEcgPdfPage draws a header, a frame and a millimetre grid onto a new page of pdfDocument2, so
 * that document, the paints, the item lists, patientIndex and pixelsPerMm must all be set before
 * it is called. The static AppVars flag RecobroCheckRunningPdf links page generation, the title
 * click handlers and the back-button guard. Callers receive the page still open and must finish it
 * themselves.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.R;
import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    /**
     * Tag used by every log call in this activity.
     */
    public static final String logTag;
    public Context context;
    public TextView messageText;
    public SessionManagment sessionManager;
    public final int[][] colorsB = {{40, 60, 80},
            {100, 100, 100}};
    public SharedPreferences.Editor prefsEditor;
    public long elapsedMillis;
    public String textValue;
    public Timer commandTimer;
    public Timer refreshTimer;
    /**
     * Reset to zero when the user leaves the screen, alongside cancelling both timers.
     */
    public int refreshCounter;

    public int pageIndex;
    //----------------ECG PDF------------
    public PdfDocument pdfDocument2;
    public Canvas pageCanvas2;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PdfDocument.Page initEcgPdfPage(final int pagNum, final int pageNumberTotal) {
        cursorBitmap = Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888);
        pageCanvas2 = new Canvas(cursorBitmap);
        pageCanvas2.drawBitmap(cursorBitmap, 0, 0, null);
        Log.e(logTag, "EcgPdfFile--> FileName MaxWidthPdf-->" + AppVars.MaxWidthPdf +
                " MaxHeightPdf-->" + AppVars.MaxHeightPdf + " pageNumberEcgStPdf-->" + AppVars.pageNumberEcgStPdf);
        final PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, AppVars.pageNumberEcgStPdf).create();
        final PdfDocument.Page page2 = pdfDocument2.startPage(pageInfo);
        // From here on all drawing goes to the page's own canvas; the bitmap canvas assigned above
        // is replaced.
        pageCanvas2 = page2.getCanvas();
        Log.e(logTag, "EcgPdfFile--> FileName pageNumBer-->" + pageInfo.getPageNumber());
        Log.e(logTag, "EcgPdfFile--> PageInit 1-->" + page2.getInfo().getPageNumber() + " pageInfo--> width-->" + pageInfo.getPageWidth());
        // Takes the pixel-per-value figure of the amplitude entry selected in the session; it is
        // printed in the header as mm/mv.
        elapsedSeconds = amplitudeItems.get(sessionManager.getStEcgAmptPs()).getStecgPixelPerVal();
        labelPaint.setTextSize(20);
        blueDotPaint.setTextSize(30);
        pageCanvas2.drawBitmap(cursorBitmap, 10, 20, labelPaint);
        AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
        AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
        AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();
        AppVars.strAgePtPdf = pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex();
        pageCanvas2.drawText(AppVars.strHspNamePdf, (AppVars.MaxWidthPdf / 2), 25, blueDotPaint);
        // Patient and settings fields sit on the same baseline, y=50, and start 270 units apart:
        // 90, 360, 630, 900, 1170 and 1440.
        pageCanvas2.drawText(AppVars.strPtIdpdf, 90, 50, labelPaint);
        pageCanvas2.drawText(AppVars.strPtNamePdf, 360, 50, labelPaint);
        pageCanvas2.drawText(AppVars.strAgePtPdf, 630, 50, labelPaint);
        pageCanvas2.drawText("Speed:- " + sweepSpeedItems.get(sessionManager.getSeedPos()).getSweepSPeed(), 900, 50, labelPaint);
        pageCanvas2.drawText("Wave:- " + ecgItems.get(sessionManager.getWavePosition()).getWaveName(), 1170, 50, labelPaint);
        pageCanvas2.drawText("Amplitude:- " + elapsedSeconds + " mm/mv", 1440, 50, labelPaint);
        Log.e(logTag, " StrValOfEcg--> strHspNamePdf-->" + AppVars.strHspNamePdf + " \nstrPtIdpdf-->" + AppVars.strPtIdpdf + "\n strPtNamePdf-->" + AppVars.strPtNamePdf
                + " \nstrAgePtPdf-->" + AppVars.strAgePtPdf);
        Date date = Calendar.getInstance().getTime();
        // Pattern gives day, abbreviated month name and four-digit year, drawn 230 units in from
        // the right edge.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = "Date: " + simpleDateFormat.format(date);
        pageCanvas2.drawText(strDate, AppVars.MaxWidthPdf - 230, 50, labelPaint);
        pageCanvas2.drawText("Acme Health Corp(App Version-1.10)", (AppVars.MaxWidthPdf - 400), AppVars.MaxHeightPdf - 8, labelPaint);
        pageCanvas2.drawText("Note:-", 30, AppVars.MaxHeightPdf - 8, labelPaint);
        pageCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float gdxOff, gdyOff;
        int gxpos, gypos;
        // The x margin is 5 mm and the y margin 8 mm; for example, pixelsPerMm 4 gives gdxOff 20
        // and gdyOff 32. The bottom and right edges reuse gdxOff as their margin.
        gdxOff = (float) (pixelsPerMm * 5.0);
        gdyOff = (float) (pixelsPerMm * 8.0);
        bandPaint.setColor(Color.rgb(0, 255, 0));
        // Four bright green lines frame the grid from (gdxOff, gdyOff) to (width - gdxOff -
        // pixelsPerMm, height - gdxOff).
        pageCanvas2.drawLine(gdxOff, gdyOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), gdyOff, bandPaint);
        pageCanvas2.drawLine(gdxOff, gdyOff, gdxOff, AppVars.MaxHeightPdf - gdxOff, bandPaint);
        pageCanvas2.drawLine(AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), gdyOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), AppVars.MaxHeightPdf - gdxOff, bandPaint);
        pageCanvas2.drawLine(gdxOff, AppVars.MaxHeightPdf - gdxOff, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), AppVars.MaxHeightPdf - gdxOff, bandPaint);
        float xposF = 0, yposF;
        // Short ticks run from the top border down to y=110, spaced gridStep apart; the loop count
        // is also scaled by gridStep, so a larger step gives both wider and more ticks.
        for (int i = 0; i < gridStep * 13.0; ++i) {

            pageCanvas2.drawLine(gdxOff + xposF, gdyOff, gdxOff + xposF, 110, bandPaint);
            xposF += gridStep;
        }

        Log.e(logTag, "PxlPerMM-->" + pixelsPerMm + " gdxOff-->" + gdxOff + " gdyOff-->" + gdyOff);
        Log.e(logTag, "EcgPdfFile--> FileName initEcgPdfPage");
        // Computed as a final local so the anonymous Runnable below can capture it.
        final int mRPnum = 1 - pageNumberTotal;
        // View changes are posted through runOnUiThread; if the caller is already on the UI
        // thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page counter in the title is only shown while a PDF run is flagged in
                // AppVars.
                if (AppVars.RecobroCheckRunningPdf) {
                    getTitleText(Trends.this).setVisibility(View.VISIBLE);
                    getTitleText(Trends.this).setText("Total Page-" + mRPnum + "/" + pagNum);
                }
                // Listeners are set again on every page, and each call replaces the previous one.
                // The id text marks a run as active and hides the bottom sheet, while the title
                // hides itself and brings the sheet back.
                getIdText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleText(Trends.this).setVisibility(View.VISIBLE);
                        AppVars.RecobroCheckRunningPdf = true;
                        if (getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).dismiss();
                        }
                    }
                });
                getTitleText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleText(Trends.this).setVisibility(View.GONE);
                        if (!getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).show();
                        }
                    }
                });
                getNameText(Trends.this).setText("Total Page-" + pageNumberTotal + "/" + pagNum);
            }
        });
        //Draw the vertical grid: dots on minor columns, a line every fifth column
        gxpos = (int) (gdxOff + pixelsPerMm);
        // cnti counts minor columns since the last major line, and cntr counts major lines drawn.
        int colr, cnti = 0, cntr = 0, vinti;
        // Columns step one millimetre at a time. The first four columns after a major line get
        // dark green dots (a zero-length drawLine) at every millimetre down the page; the fifth
        // column gets a full-height line, and cnti is reset.
        while (gxpos < AppVars.MaxWidthPdf - gdxOff) {
            xposF = gxpos;
            cnti++;
            if (cnti <= 4) {
                bandPaint.setColor(Color.rgb(0, 64, 0));
                vinti = (int) (gdyOff + pixelsPerMm);
                while (vinti < AppVars.MaxHeightPdf - gdxOff) {
                    float yposF2 = vinti;
                    pageCanvas2.drawLine(xposF, yposF2, xposF, yposF2, bandPaint);
                    // The compound assignment truncates to int, so with pixelsPerMm 3.5 the
                    // position goes 10 → 13 → 16, an effective step of 3.
                    vinti += pixelsPerMm;
                }
            } else {
                //Draw the vertical line
                cntr++;
                // cntr is not reset in this loop, so the first four major columns are mid green
                // and every later one is full green.
                if (cntr > 4) {
                    colr = 255;
                } else {
                    colr = 128;
                }
                bandPaint.setColor(Color.rgb(0, colr, 0));
                pageCanvas2.drawLine(xposF, gdyOff, xposF, AppVars.MaxHeightPdf - gdxOff, bandPaint);
                cnti = 0;
            }
            // Same int truncation as the dot step, so column spacing rounds down for fractional
            // pixelsPerMm.
            gxpos += pixelsPerMm;
        }
        // Restarts the count so horizontal-line colouring is independent of the columns.
        cntr = 0;
        gypos = (int) (gdyOff + pixelsPerMm * 5.0);
        while (gypos < (AppVars.MaxHeightPdf - gdxOff)) {
            yposF = gypos;
            cntr++;
            if (cntr > 4) {
                colr = 255;
                cntr = 0;

            } else {
                colr = 128;
            }
            bandPaint.setColor(Color.rgb(0, colr, 0));
            pageCanvas2.drawLine(gdxOff, yposF, AppVars.MaxWidthPdf - (float) (gdxOff + pixelsPerMm), yposF, bandPaint);
            gypos += pixelsPerMm * 5.0;
        }
        Log.e(logTag, "EcgPdfFile--> FileName initEcgPdfPage 2");
        // The page has not been finished; the caller must draw the trace and call finishPage on
        // pdfDocument2 before starting another page.
        return page2;
    }


    /**
     * To check the permission of writting in external storage is granted or not.
     */
    public boolean isStoragePermissionGranted() {
        // Below API 23 the permission is granted at install time, so only newer versions check at
        // runtime.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission is granted");
                return true;
            } else {

                Log.v(logTag, "Permission is revoked");
                // The request is asynchronous with request code 1, so this call returns false even
                // if the user grants access afterwards, and the caller must check again.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(logTag, "Permission is granted");
            return true;
        }
    }

    public Dialog checkDialog;

    public SearchView searchView;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AdapterPdf pdfAdapter;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelEcgItemsPdf> sweepSpeedItems;
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public ArrayList<ModelEcgItemsPdf> amplitudeItems;

    /**
     * A new dialog is built on every call and bound to the current pdfModels list, with this
     * activity passed to the adapter as its PdfPosition callback. An empty list shows the
     * not-found text, but the dialog still opens with an empty adapter.
     */
    public void morePdfList() {
        checkDialog = new Dialog(context, R.style.custom_dialog);
        checkDialog.setContentView(R.layout.fragment_pdf_old_list);
        checkDialog.setTitle("Pdf List");
        searchView = (SearchView) checkDialog.findViewById(R.id.searchView);
        TextView notFoundText = (TextView) checkDialog.findViewById(R.id.txt_list_not_found);
        recyclerView = (RecyclerView) checkDialog.findViewById(R.id.recyle_log);

        Button deleteButton = (Button) checkDialog.findViewById(R.id.btn_log_delete);
        Log.e(logTag, " logList_Size-->" + pdfModels.size());
        if (pdfModels.size() <= 0) {
            notFoundText.setVisibility(View.VISIBLE);

        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters through filterPdfs; returning false leaves the
                // SearchView's default handling in place.
                filterPdfs(newText);
                return false;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog returned by getConnectionDialog, and only when it is
                // currently showing.
                if (getConnectionDialog(Trends.this).isShowing()) {
                    getConnectionDialog(Trends.this).dismiss();
                }

            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pdfAdapter = new AdapterPdf(context, pdfModels, this);
        recyclerView.setAdapter(pdfAdapter);

        checkDialog.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7 with RESULT_OK is handled; the returned Uri's path is logged and
        // shown in a toast, and data is assumed to carry a Uri.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                String PathHolder = data.getData().getPath();
                Log.e(logTag, "GetPath-->" + PathHolder);
                Toast.makeText(Trends.this, PathHolder, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a PDF run is flagged, back is blocked and only a toast is shown.
        if (AppVars.RecobroCheckRunningPdf) {
            Toast.makeText(context, "Pdf Work on Process, please wait Until finish", Toast.LENGTH_LONG).show();
        } else {
            // The activity is finished first, then both timers are cancelled; cancel stops future
            // runs and purge drops cancelled tasks from the queue.
            super.onBackPressed();
            if (commandTimer != null) {
                commandTimer.cancel();
                commandTimer.purge();
            }
            refreshCounter = 0;
            if (refreshTimer != null) {
                refreshTimer.purge();
                refreshTimer.cancel();
            }
            if (AppVars.isRecobro) {
                // Clearing the flag lets later back presses and title clicks see no run in
                // progress.
                AppVars.RecobroCheckRunningPdf = false;
                CreateCurrentPdfFile createCurrentPdfFile = new CreateCurrentPdfFile();
                createCurrentPdfFile.cancel(true);
            }
            // Called after super.onBackPressed so the custom exit animation replaces the default
            // one.
            overridePendingTransition(R.anim.swipe_exit_trend, R.anim.swipe_enter_monitor);
        }
    }

    /**
     * A scratch bitmap that initEcgPdfPage recreates for every page.
     */
    public Bitmap cursorBitmap;
    public Canvas pageCanvas, currentCanvas;
    /**
     * Paints must be created before page drawing. initEcgPdfPage sets text sizes 20 and 30 on
     * labelPaint and blueDotPaint and keeps changing bandPaint's colour.
     */
    public Paint labelPaint, blackTracePaint, redTracePaint, bandPaint, blueDotPaint;
    public double elapsedSeconds;
    /**
     * pixelsPerMm is the grid's millimetre unit in page pixels; gridStep is the spacing of the top
     * ticks.
     */
    public double pixelsPerMm, gridStep;
    /**
     * Selects which pdfModels entry supplies the page header.
     */
    public int patientIndex;

}
