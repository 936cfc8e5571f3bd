/*
 * Holds the screen and drawing state for a patient trend report and supplies its helper steps: it
 * fills the ECG lead, sweep speed and gain option lists, shows the recharge and
 * subscription-expired dialogs, and sends app broadcasts while registering receivers for the same
 * actions. It reads fixed-width patient log records from each per-id folder on external storage
 * into pdfModels. A once-a-second Timer polls isTrendSending() and gives up after a set number of
 * ticks. Fields such as context, sessionManager, commandTimer, checkDialog, the three option lists
 * and pdfDocument2 must be set before the methods that use them are called, since none of those
 * methods checks them for null.
 */
package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Trends extends AppCompatActivity implements View.OnClickListener ,PdfPosition {

    /**
     * Tag used for every Log call in createPdfList and for the log line written on each timeout
     * tick.
     */
    public static final String logTag;

    public Dialog rechargeDialog, popupDialog, connectionDialog, checkDialog;
    public BottomSheetDialog bottomSheet;

    public String currentPagePath;
    public String dataLabel;
    public String pdfTitle;

    public Paint blackTracePaint, scalePaint, fillPaint2, axisPaint2, dimPaint, greyTextPaint, borderPaint4, bitmapPaint, gridPaint;

    public float scaleFactor;
    /**
     * Set by createPdfList to the length of AppCons.PtLogStr and used as the byte length of one
     * patient record in PtLogs.dat.
     */
    public int pageWidth;
    /**
     * Set by createPdfList to the number of whole records in the file last read; it is overwritten
     * for each id, so it only reflects the last file read.
     */
    public int pageCount;
    public Bitmap frontBitmap;
    public Bitmap chartBitmap;

    public int leadIndex;
    public int sweepIndex;
    public int gainIndex;
    public int pageIndex;
    public int waveIndex;
    public int speedIndex;
    public int chartLeft;
    public int brColor;
    public int nibpColor;
    public int dataCount;
    public int itemIndex;

    public PdfDocument pdfDocument2;

    public Canvas currentCanvas, backCanvas;

    public ProgressDialog progressDialog2;
    public AdapterPdf pdfAdapter;

    public Context context;

    public SessionManagment sessionManager;

    public DateFormat dateFormat;

    /**
     * createPdfList appends one ModelPdf per record and never clears this list, so calling it
     * twice lists every record twice.
     */
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> generatedPdfs;

    public final int[][] colorsB = {  { 40, 60, 80 }, { 100, 100, 100 } };
    public final int[][] colorsC = { { 0, 0, 0 }, { 120, 60, 40 } };
    public final int[] colorsD;
    public final int[] colorsE;

    /**
     * These three lists are only appended to by AddEcgItemForPdf, so they must be constructed
     * first, and the method's index layout relies on them starting empty.
     */
    public ArrayList<ModelEcgItemsPdf> ecgItems;
    public ArrayList<ModelEcgItemsPdf> sweepSpeedItems;
    public ArrayList<ModelEcgItemsPdf> amplitudeItems;

    public File patientDir;
    public File pdfDir;

    public TextView primaryTitleText, offPackText, expireMessageText;
    public TextView dateTextView, pendingDaysText;
    public TextView statusText, detailText;
    public TextView nameText, dateText2, patientIdText;
    public TextView bedText, co2Label, hrValueLabel, dateLbl, hoursText, ageText;
    public TextView backgroundTextView;

    public BroadcastReceiver dismissReceiver, connectivityReceiver, dismissPdfReceiver;
    public IntentFilter rechargeDismissFilter, connectivityFilter, networkDismissFilter;

    public BroadcastReceiver sessionExpireReceiver;
    public IntentFilter sessionExpireFilter;

    public BroadcastReceiver pdfReceiver;
    public IntentFilter pdfFilter;

    public BroadcastReceiver rechargeReceiver;
    public IntentFilter rechargeFilter;

    public Button cancelButton, actionButton2;
    /**
     * Replaced on each callTimeout call; the task cancels itself and the timer once it finishes.
     */
    public TimerTask refreshTask;

    /**
     * Must be non-null before the first callTimeout call, which cancels it unconditionally before
     * creating a new one.
     */
    public Timer commandTimer;
    public float bufferOffsets[];
    public long freeBytes;


    /**
     * These static accessors return a Trends instance's fields as they stand, so a view or dialog
     * that has not been assigned yet comes back null.
     */
    public static TextView getDateText2(Trends trends) {
        return trends.dateText2;
    }

    public static TextView getBedText(Trends trends) {
        return trends.bedText;
    }

    public static BottomSheetDialog getBottomSheet(Trends trends) {
        return trends.bottomSheet;
    }

    public static TextView getCo2Label(Trends trends) {
        return trends.co2Label;
    }

    public static TextView getPatientIdText(Trends trends) {
        return trends.patientIdText;
    }

    public static TextView getHrValueLabel(Trends trends) {
        return trends.hrValueLabel;
    }

    public static TextView getNameText(Trends trends) {
        return trends.nameText;
    }

    public static TextView getDateLbl(Trends trends) {
        return trends.dateLbl;
    }

    public static TextView getDateTextView(Trends trends) {
        return trends.dateTextView;
    }

    public static TextView getHoursText(Trends trends) {
        return trends.hoursText;
    }

    public static int getPageIndex(Trends trends) {
        return trends.pageIndex;
    }

    public static TextView getAgeText(Trends trends) {
        return trends.ageText;
    }

    public static int getGainIndex(Trends trends) {
        return trends.gainIndex;
    }

    public static int getLeadIndex(Trends trends) {
        return trends.leadIndex;
    }

    public static int getSweepIndex(Trends trends) {
        return trends.sweepIndex;
    }

    public static Dialog getPopupDialog(Trends trends) {
        return trends.popupDialog;
    }

    public static int getWaveIndex(Trends trends) {
        return trends.waveIndex;
    }

    public static TextView getStatusText(Trends trends) {
        return trends.statusText;
    }

    public static int getSpeedIndex(Trends trends) {
        return trends.speedIndex;
    }

    public static TextView getDetailText(Trends trends) {
        return trends.detailText;
    }

    public static Bitmap getChartBitmap(Trends trends) {
        return trends.chartBitmap;
    }

    // Fills the lead, sweep speed and amplitude choices offered for the ECG pdf.
    public void AddEcgItemForPdf() {
        // Position 0 is a placeholder with no wave number, and each later position n holds wave
        // number n, so the index the user picks equals the wave number: index 3 gives "V" with
        // number 3.
        ModelEcgItemsPdf selectWave = new ModelEcgItemsPdf();
        selectWave.setWaveName("Select Wave");
        ecgItems.add(selectWave);

        ModelEcgItemsPdf waveL1 = new ModelEcgItemsPdf();
        waveL1.setWaveName("L1");
        waveL1.setWaveNumber(1);
        ecgItems.add(waveL1);

        ModelEcgItemsPdf waveL2 = new ModelEcgItemsPdf();
        waveL2.setWaveName("L2");
        waveL2.setWaveNumber(2);
        ecgItems.add(waveL2);

        ModelEcgItemsPdf waveV = new ModelEcgItemsPdf();
        waveV.setWaveName("V");
        waveV.setWaveNumber(3);
        ecgItems.add(waveV);

        ModelEcgItemsPdf waveL3 = new ModelEcgItemsPdf();
        waveL3.setWaveName("L3");
        waveL3.setWaveNumber(4);
        ecgItems.add(waveL3);

        ModelEcgItemsPdf waveAvr = new ModelEcgItemsPdf();
        waveAvr.setWaveName("AVR");
        waveAvr.setWaveNumber(5);
        ecgItems.add(waveAvr);

        ModelEcgItemsPdf waveAvf = new ModelEcgItemsPdf();
        waveAvf.setWaveName("AVF");
        waveAvf.setWaveNumber(6);
        ecgItems.add(waveAvf);

        ModelEcgItemsPdf waveAvl = new ModelEcgItemsPdf();
        waveAvl.setWaveName("AVL");
        waveAvl.setWaveNumber(7);
        ecgItems.add(waveAvl);

        // The sweep list also starts with a placeholder, so index 1 maps to 6.25, index 2 to 12.5
        // and index 3 to 25.0.
        ModelEcgItemsPdf selectSpeed = new ModelEcgItemsPdf();
        selectSpeed.setSweepSPeed("Select Seed Speed");
        sweepSpeedItems.add(selectSpeed);

        ModelEcgItemsPdf speed625 = new ModelEcgItemsPdf();
        speed625.setSweepSPeed("6.25 mm/S");
        speed625.setStecgValue(6.25);
        sweepSpeedItems.add(speed625);

        ModelEcgItemsPdf speed125 = new ModelEcgItemsPdf();
        speed125.setSweepSPeed("12.5 mm/S");
        speed125.setStecgValue(12.5);
        sweepSpeedItems.add(speed125);

        ModelEcgItemsPdf speed25 = new ModelEcgItemsPdf();
        speed25.setSweepSPeed("25 mm/S");
        speed25.setStecgValue(25.0);
        sweepSpeedItems.add(speed25);

        // The amplitude list has no placeholder, so its indices start at a real value: index 0 is
        // 2.5 and index 3 is 20.0.
        ModelEcgItemsPdf gain25 = new ModelEcgItemsPdf();
        gain25.setStecgPixelPer("2.5 mm/mv");
        gain25.setStecgPixelPerVal(2.5);
        amplitudeItems.add(gain25);

        ModelEcgItemsPdf gain5 = new ModelEcgItemsPdf();
        gain5.setStecgPixelPer("5.0 mm/mv");
        gain5.setStecgPixelPerVal(5.0);
        amplitudeItems.add(gain5);

        ModelEcgItemsPdf gain10 = new ModelEcgItemsPdf();
        gain10.setStecgPixelPer("10.0 mm/mv");
        gain10.setStecgPixelPerVal(10.0);
        amplitudeItems.add(gain10);

        ModelEcgItemsPdf gain20 = new ModelEcgItemsPdf();
        gain20.setStecgPixelPer("20.0 mm/mv");
        gain20.setStecgPixelPerVal(20.0);
        amplitudeItems.add(gain20);
    }

    /**
     * Returns the distance between two ints regardless of order, so Difference(3, 10) and
     * Difference(10, 3) both give 7. For extreme inputs the subtraction wraps around before abs is
     * applied.
     */
    public int Difference(int first, int second) {
        return Math.abs(first - second);
    }

    /**
     * Builds a new dialog on each call and overwrites rechargeDialog and its view fields, so the
     * listener below works with whichever dialog was built last.
     */
    public void RechargeDialog() {
        rechargeDialog = new Dialog(context, R.style.custom_dialog);
        rechargeDialog.setTitle("Recharge Now");
        rechargeDialog.setContentView(R.layout.rechargepakage);

        // When AppVars.isHoursLeft is true, the back key and taps outside the dialog cannot close
        // it. Only the cancel button logic below decides whether it closes.
        if (AppVars.isHoursLeft) {
            rechargeDialog.setCancelable(false);
        } else {
            rechargeDialog.setCancelable(true);
        }

        primaryTitleText = rechargeDialog.findViewById(R.id.txt_title1);
        offPackText = rechargeDialog.findViewById(R.id.txt_title2);

        dateTextView = rechargeDialog.findViewById(R.id.txt_time_detail);
        pendingDaysText = rechargeDialog.findViewById(R.id.txt_days_pending);
        cancelButton = rechargeDialog.findViewById(R.id.btn_cancel);

        // Shows the value from sessionManager.getOffDays() with ": " in front of it.
        pendingDaysText.setText(": " + sessionManager.getOffDays());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With hours left set, pressing cancel only shows a toast and the dialog stays
                // open. Otherwise it is dismissed, but only if it is still showing.
                if (AppVars.isHoursLeft) {
                    Toast.makeText(context, "Kindly Recharge Your Account.", Toast.LENGTH_LONG).show();
                } else {
                    if (getRechargeDialog(Trends.this).isShowing()) {
                        getRechargeDialog(Trends.this).dismiss();
                    }
                }
            }
        });


        rechargeDialog.show();
    }

    public void beforeSessionExpireDialog() {

        // The dialog cannot be cancelled, and nothing in this method wires a button or listener to
        // close it.
        connectionDialog = new Dialog(context, R.style.custom_dialog);
        connectionDialog.setContentView(R.layout.before_session_expire);
        connectionDialog.setCancelable(false);
        connectionDialog.setTitle("Account Expire");
        expireMessageText = connectionDialog.findViewById(R.id.textView4);

        expireMessageText.setText("Your subscription to the Example Vitals Monitoring Service has expired.\nTo renew your subscription, please contact us at:\nPHONE NUMBER : 5550100123");

        connectionDialog.show();
    }

    /**
     * Sends the action first and then registers dismissPdfReceiver for it. Each call builds a new
     * filter object and registers again.
     */
    public void callDismissNetwork() {
        Intent i = new Intent();
        i.setAction("dismiss_network_dialog");
        sendBroadcast(i);

        networkDismissFilter = new IntentFilter();
        networkDismissFilter.addAction("dismiss_network_dialog");
        registerReceiver(dismissPdfReceiver, networkDismissFilter);
    }

    public void callDismissRecharge() {
        // The action string is spelled exactly as written here, so any sender or receiver using it
        // must match that spelling.
        Intent i = new Intent();
        i.setAction("dismiss_recharge_diolog");
        sendBroadcast(i);

        rechargeDismissFilter = new IntentFilter();
        rechargeDismissFilter.addAction("dismiss_recharge_diolog");
        registerReceiver(dismissReceiver, rechargeDismissFilter);
    }

    /**
     * Only listens for the system connectivity-change action and sends nothing. What happens on a
     * change depends on connectivityReceiver.
     */
    public void callInterNetDialog() {
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Follows the same send-then-register pattern as the other call methods, this time with
     * rechargeReceiver.
     */
    public void callRechargeDialog() {

        Intent i = new Intent();
        i.setAction("open_recharge_dialog");
        sendBroadcast(i);

        rechargeFilter = new IntentFilter();
        rechargeFilter.addAction("open_recharge_dialog");
        registerReceiver(rechargeReceiver, rechargeFilter);

    }

    public void callSessionExpire() {
        Intent i = new Intent();
        i.setAction("open_sessionexpire_dialog");
        sendBroadcast(i);

        sessionExpireFilter = new IntentFilter();
        sessionExpireFilter.addAction("open_sessionexpire_dialog");
        registerReceiver(sessionExpireReceiver, sessionExpireFilter);

    }

    /**
     * Uses the action held in AppVars.SEND_BRD_PDF_OP_DI both as the broadcast it sends and as the
     * filter for pdfReceiver.
     */
    public void callShowPdfConverter() {

        Intent i = new Intent();
        i.setAction(AppVars.SEND_BRD_PDF_OP_DI);
        sendBroadcast(i);

        pdfFilter = new IntentFilter();
        pdfFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        registerReceiver(pdfReceiver, pdfFilter);
    }

    // Polls once a second; gives up with a toast after 15 ticks without a response.
    public void callTimeout() {

        // The old task and timer are cancelled first, so only one polling loop runs. A new Timer
        // is needed because a cancelled java.util.Timer accepts no further tasks.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        commandTimer.cancel();
        commandTimer.purge();

        commandTimer = new Timer();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's background thread. Each tick where isTrendSending() is
                // false adds one to the counter; the first tick where it is true stops the loop at
                // once and resets the retry count.
                if (!isTrendSending()) {
                    incrementRefreshCounter(Trends.this);

                    // If the counter was zero when the loop started, the first tick at delay 0
                    // makes it 1, so the fifteenth tick, about 14 seconds later, reaches the
                    // limit.
                    if (getRefreshCounter(Trends.this) >= 15) {

                        // A Toast must be shown from the UI thread, so it is posted there.
                        // AppVars.showLoading is also cleared on that thread, after the timer
                        // thread has moved on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Request Time Out. Please try again", Toast.LENGTH_SHORT).show();
                                AppVars.showLoading = false;
                            }
                        });
                        // These run on the timer thread, so they can happen before the posted
                        // toast appears.
                        setPdfReady(true);
                        setRetryCount(Trends.this, 0);
                        // Cancelling from inside the task is allowed. The current run still
                        // finishes, including the log line below.
                        commandTimer.cancel();
                        commandTimer.purge();

                        refreshTask.cancel();
                    }

                } else {
                    setRetryCount(Trends.this, 0);
                    commandTimer.cancel();
                    commandTimer.purge();

                    refreshTask.cancel();

                }

                // Logs on every tick, including the tick that stops the loop.
                Log.e(getLogTag(), "Trend Count_time--> " + getRefreshCounter(Trends.this) + " isTimeOut--> " + isTrendSending());
            }
        };

        // The first run starts immediately, then repeats every 1000 ms.
        commandTimer.schedule(refreshTask, 0, 1000);


    }

    @Override
    public boolean checkBol(boolean bln) {
        AppVars.checkBolean = bln;

        if (AppVars.checkBolean) {
            if (checkDialog.isShowing()) {
                checkDialog.dismiss();
                AppVars.checkClick = true;
                showCreatePdfDialog(context);
            }
        }

        return AppVars.checkBolean;
    }

    public void createPdfList() {

        Log.e(logTag, "ReachHEre--> ");
        int i = 1;

        // Ids run from 1 up to this value inclusive, so a value of zero or less reads nothing.
        int id = sessionManager.getAutoId();
        Log.e(logTag, "ReachHEre2--> id-" + id);

        for (i = 1; i <= id; i++) {

            Log.e(logTag, "GetLendth-->" + id + " i " + i);

            // Each id has its own folder on external storage. A folder without PtLogs.dat raises
            // FileNotFoundException, which is logged, and the loop moves on to the next id.
            File destDirPath = new File(Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_" + i + "/PatientData/PtLogs");
            try {
                String rootPath = destDirPath.getAbsolutePath();

                File file = new File(rootPath, "/PtLogs.dat");
                FileInputStream fin = null;
                fin = new FileInputStream(file);
                Log.e(logTag, "TrendPdf--> " + fin);
                // The buffer is sized from available() and filled by a single read. l, the count
                // actually read, is only logged.
                byte[] b = new byte[fin.available()];
                int l = fin.read(b, 0, b.length);
                int i4, i2, i11;
                char c;
                String[] sBedId;
                String[] sName;
                String[] sSex;
                String[] sAge;
                String[] sHOSP;
                String[] sPth;
                String[] sId;
                String[] tpt;
                pageWidth = AppCons.PtLogStr.length;
                // Integer division drops a trailing partial record: with a record length of 800
                // and a 2000-byte file, two records are read and the last 400 bytes are ignored. A
                // record length of zero would throw ArithmeticException, which the IOException
                // handlers do not catch.
                pageCount = b.length / pageWidth;
                tpt = new String[pageCount];
                sBedId = new String[pageCount];
                sName = new String[pageCount];
                sSex = new String[pageCount];
                sAge = new String[pageCount];
                sHOSP = new String[pageCount];
                sPth = new String[pageCount];
                sId = new String[pageCount];
                Log.e(logTag, "DataAvlable-->" + l + " reafBuf-->" + b.length + " \n sLen->" + pageWidth + " tpt-->" + tpt.length + " sHOSP-->" + sHOSP);
                for (i4 = 0; i4 < tpt.length; i4++) {
                    tpt[i4] = "";
                    sBedId[i4] = "";
                    sName[i4] = "";
                    sSex[i4] = "";
                    sAge[i4] = "";
                    sHOSP[i4] = "";
                    sPth[i4] = "";
                    sId[i4] = "";
                    // Each record holds 8 fields of 100 bytes, each ended by a zero byte.
                    for (i2 = 0; i2 < 8; i2++) {
                        for (i11 = 0; i11 < 100; i11++) {
                            // Byte offset is record start plus field start plus character: record
                            // 2, field 3, character 5 reads b[2*pageWidth + 300 + 5]. Each byte is
                            // cast straight to char, so bytes above 127 become chars in the high
                            // range rather than Latin-1 letters.
                            c = (char) b[(i4 * pageWidth) + ((i11) + i2 * 100)];
                            if (c != ((char) 0)) {
                                if (i2 == 0) {
                                    tpt[i4] = tpt[i4] + c;
                                } else if (i2 == 1) {
                                    sBedId[i4] = sBedId[i4] + c;
                                } else if (i2 == 2) {
                                    sName[i4] = sName[i4] + c;
                                } else if (i2 == 3) {
                                    sSex[i4] = sSex[i4] + c;
                                } else if (i2 == 4) {
                                    sAge[i4] = sAge[i4] + c;
                                } else if (i2 == 5) {
                                    sHOSP[i4] = sHOSP[i4] + c;
                                } else if (i2 == 6) {
                                    sPth[i4] = sPth[i4] + c;
                                } else if (i2 == 7) {
                                    sId[i4] = sId[i4] + c;
                                }

                            } else {
                                // Leaves only the character loop, so reading moves on to the next
                                // field. A field that fills all 100 bytes has no zero byte and
                                // simply ends at 100 characters.
                                break;
                            }
                        }
                    }

                    Log.e(logTag, "PtNmae-->" + " 2" + sName[i4]);

                    // Labels are added to the bed, sex and age values here, so those model fields
                    // hold display text rather than raw values. The path is taken from the eighth
                    // field.
                    ModelPdf modelPdf = new ModelPdf();

                    modelPdf.setPtId(tpt[i4]);
                    modelPdf.setpBedId("Bed Id: " + sBedId[i4]);
                    modelPdf.setpName(sName[i4]);
                    modelPdf.setpSex("Sex:" + sSex[i4]);
                    modelPdf.setpAge("Age: " + sAge[i4]);
                    modelPdf.setHospitalName(sHOSP[i4]);
                    modelPdf.setpPath(sId[i4]);
                    // The position is the record's index within its own file, so positions restart
                    // at 0 for each id and can repeat across ids in pdfModels.
                    modelPdf.setPosition(i4);
                    pdfModels.add(modelPdf);

                }
                // The stream is only closed on this normal path.
                fin.close();
            } catch (FileNotFoundException fnfe) {
                Log.e(logTag, "ReachHEre--> exception" + fnfe.toString());
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                Log.e(logTag, "ReachHEre--> 2exception" + ioe.toString());
                ioe.printStackTrace();
            }
        }


    }

    public void dismissProgressDialog() {
        // Does nothing if the progress dialog was never created or is already hidden, so it can be
        // called more than once.
        if (progressDialog2 != null) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }
    }

    /**
     * android.graphics.pdf.PdfDocument only exists from API 19, hence the annotation. pdfDocument2
     * must already be created when this is called.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void ecgDocementClose() {
        pdfDocument2.close();
    }


}
