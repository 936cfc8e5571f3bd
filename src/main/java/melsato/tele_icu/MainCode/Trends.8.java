/*
 * Displays trend data and exports it as PDF reports, keeping most shared state in static AppVars
 * fields and SessionManagment. onStart registers broadcast receivers and onDestroy unregisters
 * them, and both use the same home-care flag to decide which receivers are involved. setTimer runs
 * a periodic task that refreshes page 0: every 10 s through the resolver in Recobro mode, or every
 * 60 s by sending a trend request otherwise. timerTaskSecond ticks once a second to advance shared
 * counters and, in home-care mode, to count down offline time and open recharge or session
 * dialogs. The remaining helpers toggle label visibility, open the finished PDF and convert raw
 * position bytes into scaled values.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;

import com.crashlytics.android.Crashlytics;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PdfPosition, so a chosen PDF index arrives through positionPdf and is kept in AppVars
 * for other code to read.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {

    public static final String logTag;
    /**
     * Only the low 16 bits reach the device, because onDestroy splits this value into a high byte
     * and a low byte.
     */
    public static int RANDOM_NUM;

    /**
     * Static, so every instance shares one value; setRowScale and setBaseTextSize write these
     * values.
     */
    public static float rowScale, baseTextSize;

    public SessionManagment sessionManager;
    public Context context;
    public LinearLayout contentLayout2;
    public TextView pulseLabel, hrLabel, bpLabel, oxygenLabel, respLabel, ecgLabel, co2View, etco2View, backgroundTextView, tempH2View, spo2ValueLabel, tempLabel, nameText, deniedPdfLabel, tempAlertLabel;
    public LinearLayout mainLayout;
    public Paint axisPaint2;
    public Date currentDate;
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsC = {{0, 0, 0}, {120, 60, 40}};
    public final int[][] colorsD = {{0, 10, 33}, {50, 45, 41}};
    /**
     * returnWavePos reads trendCount, trendIndex, trendOffset, wavePos4Value to wavePos6Value and
     * trendIndex2 as unsigned bytes from 0 to 255.
     */
    public int trendIndex, trendCount, trendIndex2, trendOffset, maxDrawX, wavePos4Value, wavePos5Value, nibpValue, leadIndex,
              wavePos6Value, layoutMode;

    public final int[] barValues;
    public final int[] barLimits;
    public String dateText;

    /**
     * Must hold at least seven bytes before onDestroy runs, because it writes indices 0 to 6
     * whenever the socket is connected.
     */
    public byte[] commandBuffer;
    public File pdfFile;
    public FileOutputStream pdfOutputStream;
    /**
     * Created only on API 19 and above; onDestroy closes it and then pdfOutputStream inside one
     * try block.
     */
    public PdfDocument pdfDocument2;

    /**
     * openPdf does nothing while this list is empty, so at least one generated entry must exist
     * before a file can be shown.
     */
    public ArrayList<ModelPdf> generatedPdfs;
    /**
     * Indexed by the session's seed position in sweepSPeed, so that position must lie within the
     * list.
     */
    public ArrayList<ModelEcgItemsPdf> sweepSpeedItems;

    public volatile boolean monitoringActive;
    /**
     * Set on the first openPdf call while a Recobro PDF run is active, and cleared on the
     * following call.
     */
    public boolean pdfAlreadyOpened;

    public Timer refreshTimer;
    public TimerTask refreshTimerTask;
    /**
     * After onPause cancels this Timer it cannot schedule again, so setTimer always builds a new
     * one.
     */
    public Timer pageTimer;

    /**
     * Registered in onStart; the four home-care receivers are registered only when IS_HOME_CARE is
     * "Y".
     */
    public BroadcastReceiver connectivityReceiver, sessionExpireReceiver, dismissReceiver, dismissPdfReceiver, rechargeReceiver, pdfReceiver;
    public IntentFilter rechargeFilter, connectivityFilter, rechargeDismissFilter, networkDismissFilter, pdfFilter, sessionExpireFilter;

    public Button actionButton;
    public Dialog detailDialog;
    public ProgressDialog progressDialog2;
    public BottomSheetDialog bottomSheet;
    public PdfProgressSheet progressDialog;

    public PResolver resolver;


    public Bitmap fastRewindBitmap, fastForwardBitmap, dropDownBitmap, frontBitmap, logoBitmap, cursorBitmap, trendBitmap;
    public ColorFilter colorFilter;

    public DateFormat dateFormat;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(logTag, "onDestroy");
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // onStart must have registered these first.
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pdfReceiver);
        new CreatePdfFile().cancel(true);
        new CreateCurrentPdfFile().cancel(true);
        // Must test the same flag as onStart; if IS_HOME_CARE changed in between, the set being
        // unregistered would not match the set that was registered.
        if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")){
            unregisterReceiver(rechargeReceiver);
            unregisterReceiver(dismissReceiver);
            unregisterReceiver(dismissPdfReceiver);
            unregisterReceiver(sessionExpireReceiver);
        }

        // Before leaving, sends a seven-byte command through a broadcast so that whatever holds
        // the socket can forward it.
        if (AppVars.isSocketConnected) {
            commandBuffer[0] = (byte) 0x33;
            commandBuffer[1] = (byte) 0xCC;
            commandBuffer[2] = (byte) 0x05;
            commandBuffer[3] = (byte) 0x11;
            // High byte first, then low byte: RANDOM_NUM 0x1A2B gives 0x1A at index 4 and 0x2B at
            // index 5.
            commandBuffer[4] = (byte) (RANDOM_NUM >> 8);
            commandBuffer[5] = (byte) (RANDOM_NUM & 0x00ff);
            commandBuffer[6] = (byte) 0x00;
            Intent intentTrend = new Intent();
            intentTrend.setAction("bcr_send_trend_data");
            // Listeners for the action receive the whole buffer under this extra key.
            intentTrend.putExtra("intent_trend_data_array", commandBuffer);
            sendBroadcast(intentTrend);
            Log.e(logTag + " onStart mnByte ", SocketScreen.mnByte + "");
        }

        // PdfDocument exists only from API 19, which is why closing is limited to that level; any
        // close failure is reported to Crashlytics instead of crashing teardown.
        if (pdfDocument2 != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                pdfDocument2.close();
                pdfOutputStream.close();
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // progressDialog and pageTimer must already exist, or this method throws
        // NullPointerException.
        progressDialog.pause();
        AppVars.IS_MONITORING = false;
        Log.e(logTag, "Cycle onPause");
        // purge drops cancelled tasks from the timer queue after cancel stops future runs.
        pageTimer.cancel();
        pageTimer.purge();
        // Setting the task to null tells setTimer there is nothing left to cancel.
        if (refreshTimerTask != null){
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        Log.e(logTag + " onPause ", monitoringActive + "");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "Cycle onResume");
        // Resumes the PDF progress sheet that onPause paused.
        progressDialog.resume();
        Log.e(logTag + " onResume ", monitoringActive + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(logTag, "Cycle onStart" + AppVars.RecobroCheckRunningPdf);
        // The page counter is reset at every start, so page counting begins again when the screen
        // comes back.
        AppVars.numberCountPages = 0;
        pdfFilter = new IntentFilter();
        pdfFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        // Registered again at every start, which pairs with the single unregister in onDestroy.
        registerReceiver(pdfReceiver, pdfFilter);
        // Marks in shared state that the app came back from this screen, so other screens can read
        // it.
        AppVars.XindZeroBackFromTrend = 1;
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);
        if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")){
            rechargeFilter = new IntentFilter();
            rechargeFilter.addAction("open_recharge_dialog");
            registerReceiver(rechargeReceiver, rechargeFilter);
            rechargeDismissFilter = new IntentFilter();
            rechargeDismissFilter.addAction("dismiss_recharge_diolog");
            registerReceiver(dismissReceiver, rechargeDismissFilter);
            networkDismissFilter = new IntentFilter();
            networkDismissFilter.addAction("dismiss_network_dialog");
            registerReceiver(dismissPdfReceiver, networkDismissFilter);
            sessionExpireFilter = new IntentFilter();
            sessionExpireFilter.addAction("open_sessionexpire_dialog");
            registerReceiver(sessionExpireReceiver, sessionExpireFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(logTag, "Cycle onStop");

        // Bitmaps are recycled only while IS_MONITORING is set; each one is then set to null so
        // that later null checks skip it.
        if (AppVars.IS_MONITORING) {

            if (frontBitmap != null && !frontBitmap.isRecycled()) {
                frontBitmap.recycle();
                frontBitmap = null;
            }
            // Logo and cursor are checked only for null, not for isRecycled, and only in Recobro
            // mode.
            if (AppVars.isRecobro) {
                if (logoBitmap != null) {
                    logoBitmap.recycle();
                    logoBitmap = null;
                }
                if (cursorBitmap != null) {
                    cursorBitmap.recycle();
                    cursorBitmap = null;
                }
            }
            if (fastRewindBitmap != null && !fastRewindBitmap.isRecycled()) {
                fastRewindBitmap.recycle();
                fastRewindBitmap = null;
            }
            if (fastForwardBitmap != null && !fastForwardBitmap.isRecycled()) {
                fastForwardBitmap.recycle();
                fastForwardBitmap = null;
            }
            if (trendBitmap != null && !trendBitmap.isRecycled()) {
                trendBitmap.recycle();
                trendBitmap = null;
            }
            if (dropDownBitmap != null && !dropDownBitmap.isRecycled()) {
                dropDownBitmap.recycle();
                dropDownBitmap = null;
            }
        }

        Log.e(logTag + " onStop ", monitoringActive + " checkIsMoniter-> " + AppVars.IS_MONITORING);
    }

    /**
     * Closes the detail dialog, then starts a chooser to view pdfFile; pdfFile must point to the
     * written report.
     */
    public void openPdf() {
        Log.e(logTag, "trendFileSize-->" + generatedPdfs.size());
        if (generatedPdfs.size() != 0) {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
            Log.e(logTag, "SETPath->  pdfPath-->" + pdfFile);


            if (Build.VERSION.SDK_INT <= 19) {
                Uri path = Uri.fromFile(new File(pdfFile.getAbsolutePath()));
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent = Intent.createChooser(pdfIntent, "Open File");
                try {
                    if (detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                    // If no app can view PDFs, the ActivityNotFoundException is caught and nothing
                    // is shown.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {

                Uri contentUri = FileProvider.getUriForFile(context, "melsato.clarityreceiver", pdfFile);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/pdf");
                Intent intent = Intent.createChooser(i, "Open File");
                // On the newer path, a missing viewer is found through resolveActivity instead of
                // an exception, and the chooser is then simply not started.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    if (detailDialog.isShowing()) {
                        detailDialog.dismiss();
                    }
                    startActivity(intent);
                }
            }
            // Two-call handshake: this check runs before pdfAlreadyOpened is set below, so one
            // call never both sets and clears it. The call after a Recobro run dismisses progress,
            // ends the run and hides the background text.
            if(pdfAlreadyOpened) {
                pdfAlreadyOpened = false;
                dismissProgressDialog();
                AppVars.RecobroCheckRunningPdf = false;
                backgroundTextView.setVisibility(View.GONE);
            }
            if(AppVars.RecobroCheckRunningPdf){
                pdfAlreadyOpened = true;
            }
        }
    }

    public void pdfModPortraitAndLandscape() {
        // Any nonzero pdfMod selects landscape.
        if (AppVars.pdfMod == 0) {// A4 portrait, in points
            AppVars.MaxHeightPdf = 842;
            AppVars.MaxWidthPdf = 595;
        } else {// A4 landscape, in points
            AppVars.MaxHeightPdf = 595;
            AppVars.MaxWidthPdf = 842;
        }
    }

    @Override
    public int positionPdf(int position) {
        // Stores the index in shared AppVars, then returns the same value.
        AppVars.positionGet = position;
        return AppVars.positionGet;
    }

    /**
     * Chooses one raw byte field by the session's wave position, from 1 to 7, reads it as a signed
     * byte and divides by ten. Example: 200 becomes 200 - 256 = -56, which returns -5.6, while 45
     * returns 4.5. Any other wave position returns 0.0.
     */
    public double returnWavePos() {
        double positionAll = 0;
        if (sessionManager.getWavePosition() == 1) {
            positionAll = trendCount;
            // Only values above 127 are shifted down by 256, so the input is assumed to be within
            // 0 to 255.
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 2) {
            positionAll = trendIndex;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 3) {
            positionAll = trendOffset;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 4) {
            positionAll = wavePos4Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 5) {
            positionAll = wavePos5Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 6) {
            positionAll = wavePos6Value;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        } else if (sessionManager.getWavePosition() == 7) {
            positionAll = trendIndex2;
            if (positionAll > 127) {
                positionAll = positionAll - 256;
            }
        }

        return positionAll / 10.0;
    }
    

    public void setTimer() {
        // Cancels the earlier task and timer before replacing them, so two refresh tasks never run
        // at once through these fields.
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            pageTimer.cancel();
            pageTimer.purge();
        }
        pageTimer = new Timer();
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Work happens only while the first page is shown; on other pages the task only
                // logs.
                if (AppVars.pageNum == 0) {

                    if (AppVars.isRecobro) {
                        // Buffers are cleared before page 0 is fetched, and initTrendOffset runs
                        // only after the fetch, so the offset is computed from fresh data.
                        resetTrendBuffers();
                        // Copies the current loading flag into pShowLoading before the resolver
                        // call reads it.
                        AppVars.pShowLoading = AppVars.showLoading;
                        resolver.getRecobroTrend(AppVars.pageNum, false);
                        initTrendOffset();
                        Log.e(getLogTag(), " TimerIn " + isRunning(Trends.this));
                    } else if (isTrendSending()) {
                        AppVars.pageNum = 0;
                        allocateTrendBuffers();
                        Log.e(getLogTag(), "sendCommand--> setTimer call");
                        sendTrendData();
                        Log.e(getLogTag(), " View IsTimeOut 1 " + isRunning(Trends.this));
                    } else {
                        Log.e(getLogTag(), " View IsTimeOut 0 " + isRunning(Trends.this));
                    }
                }
                Log.e(getLogTag(), " View IsTimeOut Page Number  " + AppVars.pageNum);
            }
        };
        Log.e(logTag + " TimerOut", monitoringActive + "");
        // The first run is immediate because the delay is 0; after that it repeats every 10 s in
        // Recobro mode and every 60 s otherwise.
        if (AppVars.isRecobro) {
            pageTimer.schedule(refreshTimerTask, 0, 10000);
        } else {
            pageTimer.schedule(refreshTimerTask, 0, 60000);
        }
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and replaces the previous reference in progressDialog2.
        progressDialog2 = new ProgressDialog(context);
        if (!progressDialog2.isShowing()) {
            progressDialog2.setTitle("Connecting....");
            progressDialog2.show();
        }
    }

    /**
     * The sheet cannot be dismissed by the user; nameText and deniedPdfLabel are rebound to views
     * inside it, so later text updates go to this sheet.
     */
    public void showProgressDialogPdf() {
        View convertViewPdf = getLayoutInflater().inflate(R.layout.progressdialogcustom, null);
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(convertViewPdf);
        bottomSheet.setCancelable(false);
        ProgressBar progressBarPDF = (ProgressBar) convertViewPdf.findViewById(R.id.bottom_progress);
        nameText = (TextView) convertViewPdf.findViewById(R.id.txt_total);
        deniedPdfLabel = (TextView) convertViewPdf.findViewById(R.id.txt_denied);
        bottomSheet.show();
    }

    public double sweepSPeed() {
        // Throws IndexOutOfBoundsException when the stored seed position is outside
        // sweepSpeedItems.
        return sweepSpeedItems.get(sessionManager.getSeedPos()).getStecgValue();
    }

    /**
     * Hides the same six labels that textVisible shows again.
     */
    public void textHidden() {
        bpLabel.setVisibility(View.GONE);
        etco2View.setVisibility(View.GONE);
        ecgLabel.setVisibility(View.GONE);
        respLabel.setVisibility(View.GONE);
        co2View.setVisibility(View.GONE);
        pulseLabel.setVisibility(View.GONE);
    }

    /**
     * Layout for the temperature alert: the main layout is hidden and the alert and temperature
     * labels are shown.
     */
    public void textTemp1() {
        tempH2View.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        tempAlertLabel.setVisibility(View.VISIBLE);
        tempH2View.setVisibility(View.GONE);
        tempLabel.setVisibility(View.VISIBLE);
        hrLabel.setVisibility(View.GONE);
        spo2ValueLabel.setVisibility(View.GONE);
    }

    /**
     * Restores the main layout together with its heart rate, SpO2, oxygen and temperature labels,
     * and hides the alert.
     */
    public void textTemp12() {
        tempH2View.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        tempAlertLabel.setVisibility(View.GONE);
        hrLabel.setVisibility(View.VISIBLE);
        spo2ValueLabel.setVisibility(View.VISIBLE);
        oxygenLabel.setVisibility(View.VISIBLE);
        tempLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Besides switching labels, this saves the current temperature channel to the session.
     */
    public void textTemp2() {
        mainLayout.setVisibility(View.GONE);
        tempAlertLabel.setVisibility(View.GONE);
        sessionManager.setTEMP(AppVars.TempCh);
        tempH2View.setVisibility(View.VISIBLE);
        hrLabel.setVisibility(View.GONE);
        spo2ValueLabel.setVisibility(View.VISIBLE);
        tempLabel.setVisibility(View.GONE);
    }

    public void textVisible() {
        bpLabel.setVisibility(View.VISIBLE);
        co2View.setVisibility(View.VISIBLE);
        pulseLabel.setVisibility(View.VISIBLE);
        etco2View.setVisibility(View.VISIBLE);
        ecgLabel.setVisibility(View.VISIBLE);
        respLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs every second after a one-second delay; scheduleAtFixedRate catches up missed runs, so a
     * delayed tick can be followed by a quick burst.
     */
    public void timerTaskSecond() {

        Log.e(logTag, "timeStart");
        refreshTimer = new Timer("Display Timer");
        TimerTask displayTask = new TimerTask() {
            @Override
            public void run() {

                Log.e(getLogTag(), "timeStart inMethod");
                // Each per-second counter is reset to 0 only after it passes 60, so it cycles
                // through 61 values: 60 plus one gives 61, which becomes 0.
                AppVars.PerSecCntTrend++;
                AppVars.PerSecTempTrend++;
                AppVars.PerSecTempOnlineTrend++;
                // counterRev is decremented on every tick with no lower bound here.
                AppVars.counterRev--;
                getSessionManager(Trends.this).setLocalTime(AppVars.RecOnMin, AppVars.RecOnHr, AppVars.PerSec, AppVars.RecOnDay);
                if (AppVars.PerSecCntTrend > 60) {
                    AppVars.PerSecCntTrend = 0;
                }
                if (AppVars.PerSecTempTrend > 60) {
                    AppVars.PerSecTempTrend = 0;
                }
                if (AppVars.PerSecTempOnlineTrend > 60) {
                    AppVars.PerSecTempOnlineTrend = 0;
                }

                Log.e(getLogTag(), "Off Days-->" + getSessionManager(Trends.this).getOffDays() +
                        " off hours-->" + getSessionManager(Trends.this).getOffHours() + " off minute-->" + getSessionManager(Trends.this).getOffMinuts());
                Log.e(getLogTag(), "SaveDays--> PerSecCnt " + AppVars.PerSecTemp);

                if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                    // Offline branch: PerMinCntTrend counts seconds without network, and the block
                    // below runs once it reaches 60, roughly one minute.
                    if (!CheckNetwork.isNetwork(context)) {
                        if (AppVars.PerSecTemp >= 60) {
                            AppVars.PerSecTemp = 0;
                        }
                        AppVars.PerMinCntTrend++;
                        if (AppVars.PerMinCntTrend >= 60) {
                            Log.e(getLogTag(), " Per_ Call-->" + AppVars.PerMinCnt);
                            // Minutes left wrap: 0 is reset to 60 and then decremented to 59, so
                            // the countdown never goes negative.
                            if (AppVars.offMunutesLeft <= 0) {
                                AppVars.offMunutesLeft = 60;
                            }
                            AppVars.offMunutesLeft--;
                            if (AppVars.offMunutesLeft <= 0) {
                                AppVars.offHourLeft--;
                                if (AppVars.offHourLeft <= 0) {
                                    AppVars.offHourLeft = 24;
                                }
                                if (AppVars.offHourLeft <= 0) {
                                    if (AppVars.offDaysLeft < 0) {
                                        AppVars.offDaysLeft = -1;
                                    }
                                    AppVars.offDaysLeft--;
                                }
                            }
                            Log.e(getLogTag(), "ReachHere--> OffLineTime-Day->" + getSessionManager(Trends.this).getOffDays() + " Hour-->" +
                                    getSessionManager(Trends.this).getOffHours() + " Minute-->" + getSessionManager(Trends.this).getOffMinuts());
                            // With 1 to 5 stored offline days left, the recharge dialog opens each
                            // minute unless it is already showing.
                            if (getSessionManager(Trends.this).getOffDays() <= 5 && getSessionManager(Trends.this).getOffDays() >= 1) {
                                Log.e(getLogTag(), "ReachHere--> day5to1" + getSessionManager(Trends.this).getOffDays());
                                if (!getR4Dialog(Trends.this).isShowing()) {
                                    callRechargeDialog();
                                    Log.e(getLogTag(), "ReachHere--> dailogCall " + getSessionManager(Trends.this).getOffMinuts());
                                }
                            }
                            if (getSessionManager(Trends.this).getOffDays() <= 0) {
                                Log.e(getLogTag(), "ReachHere--> day0");
                                // Once no stored days remain, the recharge dialog is offered only
                                // on even stored minute values, so roughly every other minute.
                                if (getSessionManager(Trends.this).getOffMinuts() % 2 == 0) {
                                    Log.e(getLogTag(), "OpenCallRechargeDialog");
                                    if (!getR4Dialog(Trends.this).isShowing()) {
                                        callRechargeDialog();
                                        Log.e(getLogTag(), "ReachHere--> dailogCall " + getSessionManager(Trends.this).getOffMinuts());
                                    }
                                }
                            }
                            // With both days and hours used up, isHoursLeft is set, and the
                            // session-expire dialog opens if currentDate is later than the parsed
                            // "10:00"; parse failures are only printed.
                            if (getSessionManager(Trends.this).getOffDays() <= 0 && getSessionManager(Trends.this).getOffHours() <= 0) {
                                Log.e(getLogTag(), "ReachHere--> day0session-->");
                                AppVars.isHoursLeft = true;
                                try {
                                    if (currentDate.after(dateFormat.parse("10:00"))) {
                                        callSessionExpire();
                                        Log.e(getLogTag(), "ReachHere--> dailogSesionExp " + getSessionManager(Trends.this).getOffDays());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            Log.e(getLogTag(), "SaveOff Days-->" + getSessionManager(Trends.this).getOffDays() + " Hours-->" + getSessionManager(Trends.this).getOffHours() + " Minutes-->" + getSessionManager(Trends.this).getOffMinuts());

                            if (AppVars.PerMinCntTrend % 200 == 0) {
                                if (getSessionManager(Trends.this).getDaysLocal() > 1) {
                                    if (getSessionManager(Trends.this).getDaysLocal() % 1 == 0) {
                                        try {
                                            if (currentDate.after(dateFormat.parse("10:00"))) {
                                                if (!getRechargeDialog(Trends.this).isShowing()) {
                                                    callInterNetDialog();
                                                    AppVars.isDayLeftLocal = true;
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (!getRechargeDialog(Trends.this).isShowing()) {
                                        callInterNetDialog();
                                    }
                                }
                            }
                            // The seconds counter is reset for the next minute, and the updated
                            // countdown is saved so it survives a restart.
                            AppVars.PerMinCntTrend = 0;
                            getSessionManager(Trends.this).setOfflineTime(AppVars.offDaysLeft, AppVars.offHourLeft, AppVars.offMunutesLeft);
                            Log.e(getLogTag(), "Check_OFf_Time" + AppVars.offDaysLeft + " " + AppVars.offHourLeft + " " + AppVars.offMunutesLeft);

                        }
                    } else {
                        // Online branch: the server's remaining days, hours and minutes replace
                        // the stored offline values on every tick.
                        AppVars.PerMinCnt2Trend++;
                        getSessionManager(Trends.this).setOfflineTime(getSessionManager(Trends.this).getDaysServer(), getSessionManager(Trends.this).getHourServer(), getSessionManager(Trends.this).getMinuteServer());
                        // Once the online counter reaches 5, the local-day flag is cleared and
                        // ServerTimeTask is started to refresh the server time.
                        if (AppVars.PerMinCnt2Trend >= 5) {
                            AppVars.isDayLeftLocal = false;
                            AppVars.PerMinCnt = 0;
                            Log.e(getLogTag(), "ELse");

                            new ServerTimeTask().execute();
                            AppVars.PerMinCnt2 = 0;

                        }
                    }
                }
            }
        };
        refreshTimer.scheduleAtFixedRate(displayTask, 1000, 1000);
    }

    /**
     * Static setter that writes the given instance's field and returns the argument, so it can be
     * used inside an expression.
     */
    public static int setLayoutMode(Trends trends, int layoutMode) {
        trends.layoutMode = layoutMode;
        return layoutMode;
    }

    /**
     * Writes the shared static text size and returns it unchanged.
     */
    public static float setBaseTextSize(float baseTextSize) {
        Trends.baseTextSize = baseTextSize;
        return baseTextSize;
    }

    /**
     * Writes the shared static row scale and returns it unchanged.
     */
    public static float setRowScale(float rowScale) {
        Trends.rowScale = rowScale;
        return rowScale;
    }

    /**
     * Sets the lead index on the given instance and returns the same value.
     */
    public static int setLeadIndex(Trends trends, int leadIndex) {
        trends.leadIndex = leadIndex;
        return leadIndex;
    }

}
