/*
 * Builds and shows the PDF export dialog for trend, ECG and NIBP trend reports, setting up every
 * control before the dialog appears. showCreatePdfDialog first reads nbp.dat under
 * AppCons.trendPath to get a record count, decodes record fields into ModelTimePdf entries keyed
 * by time and date strings, and fills the four start/end spinners from them. It then binds the
 * lead, orientation and duration check boxes, whose listeners write into AppVars statics,
 * SessionManagment flags and this activity's fields. The SessionManagment mode flags decide which
 * option panel is shown. The create button reads those same flags to start one or more background
 * tasks, and the update button opens the generated file.
 */
package melsato.tele_icu.MainCode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.SpinnerEcgAdapter;
import melsato.tele_icu.Adapters.SpinnerStecgAmplitud;
import melsato.tele_icu.Adapters.SpinnerSweepSpeed;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelTimePdf;
import melsato.tele_icu.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that hosts the PDF export dialog and also acts as click listener and PdfPosition
 * callback. Many public fields here are shared with the dialog's anonymous listeners, which also
 * reach other values through static Trends methods that take the activity as their first argument.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    public static final String logTag;

    public SessionManagment sessionManagment;

    /**
     * Highlight colours for the mode labels: during setup the label of the active mode gets
     * brColorAlt and the inactive one gets buttonColor, so a maintainer swapping modes must swap
     * both colours together.
     */
    public int buttonColor, brColorAlt;

    //ints a
    public int availableBytes, labelCount, pageNumber;
    /**
     * sampleCount is the number of whole NIBP packets in nbp.dat, found by integer division, so
     * trailing bytes that do not fill a packet are dropped; a file holding 10 packets plus 3 extra
     * bytes gives 10. The other three hold values decoded from each record.
     */
    public int sampleCount, sampleCount2, sampleCount3, sampleCount4;

    //Ints b
    public int hourValue, markerX, cursorY;
    /**
     * firstValue is built from two bytes read high byte first; dayValue and monthValue are single
     * unsigned bytes that become the first two parts of the date string.
     */
    public int firstValue, dayValue, monthValue;
    /**
     * Dialog window size: lastY is passed as the width and lastX as the height, matching the
     * labels in the log line that prints them.
     */
    public int lastX, lastY;
    /**
     * Unsigned value of record byte 8, decoded on every pass of the record loop.
     */
    public int flagB;

    //Ints c
    public int drawOffsetY, fileLength;

    //ints d
    public int columnOffset;
    /**
     * Index into pdfModels of the patient whose name and ID the dialog shows: the last entry by
     * default, or AppVars.positionGet when AppVars.checkClick is set.
     */
    public int patientIndex;
    /**
     * Unsigned value of record byte 7, decoded on every pass of the record loop.
     */
    public int nibpValue;

    //Range tables
    public final int[][] wideRangeTable = {{10, 50, 130}, {250, 170, 250}};
    public final int[][] percentRangeTable = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] lowRangeTable = {{0, 10, 33}, {50, 45, 41}};
    public final int[][] midRangeTable = {{30, 50, 91}, {122, 113, 105}};
    public final int[] valueTable;
    public final int[] limitTable;
    public final int[] stepTable;
    public final int[] offsetTable;

    //Bollleans
    public boolean hasData;
    public boolean ecgPausedB;
    /**
     * Remembers across openings that a PDF build was running: when it is true at the next opening
     * it is cleared, the progress dialog is dismissed and AppVars.RecobroCheckRunningPdf is reset.
     */
    public boolean flagA3;
    /**
     * Tracks the state of the ECG lead "select all" toggle: true means every lead box is checked,
     * so the next tap on statusText clears them all and sets it false.
     */
    public boolean autoScroll;
    public boolean ecgEnabled;
    /**
     * flagM is true while landscape is chosen and decides whether the whole-trend listener enables
     * the 6 and 8 hour boxes; nibpTrendMode is true after the NIBP trend label is tapped and false
     * after the trends label is tapped.
     */
    public boolean flagM, nibpTrendMode;
    public boolean flagY4;
    /**
     * True after whole trend is chosen and false after current page is chosen.
     */
    public boolean flagN;
    /**
     * True when the dialog was opened with the session's ECG flag set; the trends branch of setup
     * sets it back to false.
     */
    public boolean checkEcgPdf;

    //Bitmap
    public Canvas pageCanvas2, drawCanvas;

    //Float
    public float scaleFactor;

    //byte
    public byte[] nibpData;

    //Objects
    public Paint footerPaint;
    public ColorFilter colorFilter;
    public DateFormat dateFormat;

    //Strings
    public String endTimeText, allDate, allTime;
    /**
     * endDateText and endTimeText are fixed from the first decoded record and copied into every
     * ModelTimePdf as its end date and time.
     */
    public String eleventhLabel, endDateText;
    /**
     * lastDate and lastTime are rewritten on every pass of the record loop, so after it they hold
     * the values from the final pass.
     */
    public String lastTime, lastDate, pdfPath;

    //Context
    public Context context;

    //TextView
    public TextView headingText, fourthValueText, fifthValueText, ecgPdfText, patientIdText;
    public TextView titleView, statusText, memSpGbText, memSpMbText, openListText, backgroundTextView;

    //ArrayList
    public ArrayList<ModelPdf> pdfModels;

    /**
     * generatedPdfs must be non-empty before the update button will try to open pdfFile;
     * pdfListItems is only logged here.
     */
    public ArrayList<ModelPdf> pdfListItems, generatedPdfs;
    /**
     * Entry lists for the ECG value, amplitude and sweep speed spinners; each is handed to its
     * adapter as is, so its contents are exactly the rows shown.
     */
    public ArrayList<ModelEcgItemsPdf> ecgItems, amplitudeItems, sweepSpeedItems;

    //Spinners
    public Spinner endDateSpinner, endTimeSpinner, startTimeSpinner;
    /**
     * These and the end-date and time spinners are reassigned to the new dialog's views on every
     * call of showCreatePdfDialog.
     */
    public Spinner startDateSpinner, ecgValueSpinner, sweepSpeedSpinner, amplitudeSpinner;

    //Dialogs
    public Dialog detailDialog;
    public PdfProgressSheet progressDialog;

    //ArrayAdapters
    public ArrayAdapter<String> dateAdapter, timeAdapter;

    //File
    public File pdfFile;

    //Input Stream
    public InputStream nibpInputStream;

    //Model Class
    public ModelTimePdf currentTimePdf;

    //Buttons
    public Button createButton;

    //HashMaps
    public HashMap<String, ModelTimePdf> modelsByTime, dateHashMap;

    //Linear Layout
    public LinearLayout contentLayout, contentLayout2;

    //Shared Prefs
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Builds a new export dialog, loads the NIBP record file, fills every spinner and attaches all
     * listeners, then shows the dialog. Initial check states set before a box's listener is
     * attached fire no callback, which is why some shared values (such as AppVars.TrendSetTime)
     * are also written directly. The context passed in creates every adapter and toast here, and
     * SessionManagment is rebuilt from it on each call.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showCreatePdfDialog(Context context) {
        // A fresh dialog is built on every call, replacing the previous detailDialog reference,
        // and every view field below is looked up again in this new dialog.
        detailDialog = new Dialog(Trends.this, R.style.custom_dialog);
        detailDialog.setContentView(R.layout.pdf_converter);
        detailDialog.setTitle("Create Pdf");
        detailDialog.setCancelable(true);

        Log.e(logTag,  " " +
                "widthMax-->"+ lastY+ " HeightMax-->"+lastX);
        // Window.setLayout takes width then height in pixels; negative values are read as the
        // layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), so lastX and lastY must
        // already hold real sizes.
        detailDialog.getWindow().setLayout(  lastY, lastX);

        // SetUp Patient Data Views----
        startTimeSpinner= (Spinner) detailDialog.findViewById(R.id.spnStTm);
        endDateSpinner = (Spinner) detailDialog.findViewById(R.id.spnEnDt);
        endTimeSpinner = (Spinner) detailDialog.findViewById(R.id.spnStTmEn);
        startDateSpinner= (Spinner) detailDialog.findViewById(R.id.spnStDtEnd);

        // dateAdapter is later shared by the start and end date spinners, and timeAdapter by the
        // start and end time spinners, so both spinners in a pair always list the same entries.
        dateAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        timeAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Pdf Dialog---------------------------------
        //Session Managment
        sessionManagment = new SessionManagment(context);
        // Both maps are rebuilt on each call so entries from an earlier opening do not carry over
        // into this dialog's spinners.
        modelsByTime =new HashMap<>();
        dateHashMap =new HashMap<>();
        currentTimePdf = new ModelTimePdf();

        //Array
        ArrayList<String> arrayTm= new ArrayList<>();
        ArrayList<String> arrayDt= new ArrayList<>();
        ArrayList<String> arrayTm2= new ArrayList<>();


        // The whole file is read into nibpData in one call using a buffer sized from available();
        // the packet count below is derived from the array length, not from the number of bytes
        // read.
        try {
            Log.e(logTag,"NIBP_DATA--> FilePathInShowPdf-->"+AppCons.trendPath+"/nbp.dat");
            String NbpPath =AppCons.trendPath+"/nbp.dat" ;
            File file = new File(NbpPath.trim());
            nibpInputStream = new FileInputStream(new File(file.getAbsolutePath()));
            availableBytes = nibpInputStream.available();
            nibpData = new byte[availableBytes];
            nibpInputStream.read(nibpData, 0, nibpData.length);
            fileLength =nibpData.length;
            sampleCount=nibpData.length/AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (FileNotFoundException e) {
            Log.e(logTag,"NIBP_DATA--> e file no-->"+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(logTag,"NIBP_DATA--> IoException-->"+e.getMessage());
            e.printStackTrace();
        }

        // labelCount is copied from sampleCount here and not changed inside the loop, so the test
        // comparing them holds on every pass.
        labelCount =sampleCount;

        Log.e(logTag,"FileLength-->"+fileLength+" samples-->"+labelCount);


        // One pass per packet counted; the loop index only chooses whether the end-date and
        // end-time fields are set on the first pass.
        for (int i =0; i<sampleCount; i++)
        {
            for (int j = 0; j<AppCons.NIBP_PDF_PACKET_SIZE; j++){
            }

            byte[] buffNIBPSmryControl = AppVars.buffnibpsmry;
            //dataValues
            firstValue = buffNIBPSmryControl[1] & 0xff;
            firstValue = (firstValue << 8)| AppVars.buffnibpsmry[2] & 0xff;
            // Same high-then-low decoding as above, for bytes 3 and 4; bytes 5 and 6 are single
            // unsigned values.
            sampleCount2 = buffNIBPSmryControl[3] & 0xff;
            sampleCount2 = (sampleCount2 << 8)| AppVars.buffnibpsmry[4] & 0xff;
            sampleCount3 = AppVars.buffnibpsmry[5] & 0xff;
            sampleCount4 = AppVars.buffnibpsmry[6] & 0xff;
            //time
            hourValue=AppVars.buffnibpsmry[9] & 0xff;
            markerX=AppVars.buffnibpsmry[10] & 0xff;
            //dateValue
            dayValue=AppVars.buffnibpsmry[14] & 0xff;
            monthValue=AppVars.buffnibpsmry[13] & 0xff;
            cursorY = AppVars.buffnibpsmry[11] & 0xff;
            cursorY = (cursorY << 8)| AppVars.buffnibpsmry[12] & 0xff;
            flagB=AppVars.buffnibpsmry[8] & 0xff;
            nibpValue = AppVars.buffnibpsmry[7] & 0xff;
            // Only the first pass sets the end fields, so every model built later in the loop
            // carries the first record's date and time as its end values.
            if (i ==0){
                endDateText = dayValue+"/"+monthValue+"/"+cursorY;
                endTimeText = hourValue+":"+markerX;
            }

            if (labelCount == sampleCount){
                lastDate = dayValue+"/"+monthValue+"/"+cursorY;
                lastTime = hourValue+":"+markerX;
            }


            // Per-pass strings used both as the map keys and as the spinner entries.
            allDate =dayValue+"/"+monthValue+"/"+cursorY;
            allTime =hourValue+":"+markerX;

            // A new model is created each pass so that map entries never share one object; sharing
            // one would make every key show the last record's values.
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate(allDate);
            currentTimePdf.setAllTime(allTime);
            // Every model gets the same total packet count, not its own position in the file.
            currentTimePdf.setSamples(sampleCount);
            //Setting End Time and Date
            currentTimePdf.setTimeEn(endTimeText);
            //Setting Start Time and Date
            currentTimePdf.setTimeSt(lastTime);

            //setting End Time and Date
            currentTimePdf.setDateEn(endDateText);
            //Settings Start Time and Date
            currentTimePdf.setDateSt(lastDate);

            // put overwrites an existing key, so a repeated time or date string keeps only the
            // model from its latest pass. The two maps can differ in size because many times can
            // share one date.
            modelsByTime.put(allTime,currentTimePdf);
            dateHashMap.put(allDate,currentTimePdf);

        }

        Log.e(logTag,"HashData--> hashTm-->"+modelsByTime.size());
        Log.e(logTag,"HashData--> hashDt-->"+dateHashMap.size());
        // Entries come from HashMap key iteration, whose order is unspecified, so the spinner
        // lists are not in file order.
        for (Object key : modelsByTime.keySet()) {

            timeAdapter.add(""+modelsByTime.get(key).getAllTime());
        }

        for (Object key : dateHashMap.keySet()) {

            dateAdapter.add(""+dateHashMap.get(key).getAllDate());
        }

        Log.e(logTag,"HashTimeSize-->hashTm-->"+modelsByTime.size()+" hashDt-->"+dateHashMap.size());
        // Each adapter backs two spinners, so the start and end choices in a pair are picked from
        // identical lists.
        startTimeSpinner.setAdapter(timeAdapter);
        endTimeSpinner.setAdapter(timeAdapter);
        startDateSpinner.setAdapter(dateAdapter);
        endDateSpinner.setAdapter(dateAdapter);


        // The four time and date listeners only toast the selected position. A spinner reports its
        // initial selection once laid out, so a toast for position 0 can appear when the dialog
        // opens with entries.
        startTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                  Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        endTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        endDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        startDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long lg) {
                Toast.makeText(context,"Data-->"+pos,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        //Main Pdf Footer Screen--------------------------------------------
        RelativeLayout pdfMain = (RelativeLayout) detailDialog.findViewById(R.id.linear_pdf_main);
        //Spinners
        sweepSpeedSpinner = (Spinner) detailDialog.findViewById(R.id.spin_sweep_speed_pdf);
        ecgValueSpinner = (Spinner) detailDialog.findViewById(R.id.spin_ecg_value_pdf);
        amplitudeSpinner = (Spinner) detailDialog.findViewById(R.id.spin_amplitude_pdf);

        //Buttons
        createButton = (Button) detailDialog.findViewById(R.id.create);
        Button btnUpdate = (Button)detailDialog.findViewById(R.id.btn_pdf_update);
        Button btnCancel = (Button) detailDialog.findViewById(R.id.btn_pdf_cancel);

        //Linears
        LinearLayout ecgLinear = (LinearLayout) detailDialog.findViewById(R.id.ecg_linear_layout);
        LinearLayout expandLinear = (LinearLayout)detailDialog.findViewById(R.id.linear_expand_main);
        openListText =(TextView) detailDialog.findViewById(R.id.txt_open_list);
        TextView linearTaskDone = (TextView)detailDialog.findViewById(R.id.txt_task_done);

        fourthValueText = (TextView) detailDialog.findViewById(R.id.trend_output_pdf);
        fifthValueText = (TextView) detailDialog.findViewById(R.id.nibp_trend_pdf);

        ImageView imgTaskDone = (ImageView) detailDialog.findViewById(R.id.img_taskdone);
        titleView = (TextView) detailDialog.findViewById(R.id.txt_patient_name);
        statusText = (TextView)detailDialog.findViewById(R.id.text_select_ecg);
        patientIdText = (TextView) detailDialog.findViewById(R.id.txt_id_pt);
        ecgPdfText = (TextView) detailDialog.findViewById(R.id.txt_ecg_pdf);
        headingText =(TextView)detailDialog.findViewById(R.id.txt_heading);


        final TextView hourDataEcgText = (TextView) detailDialog.findViewById(R.id.in_hour_data_ecg);
        final LinearLayout hourMainLinear =(LinearLayout) detailDialog.findViewById(R.id.hour_main);
        final LinearLayout nibpMainView =(LinearLayout) detailDialog.findViewById(R.id.nibp_main_view);
        ///CheckNibpLinear main
        final LinearLayout CheckNibpLinear =(LinearLayout)detailDialog.findViewById(R.id.checkNibp_main);

        // Both memory text views are hidden for this dialog and are not shown again anywhere in
        // this method.
        memSpGbText =(TextView)detailDialog.findViewById(R.id.txMemSpMb);
        memSpMbText =(TextView)detailDialog.findViewById(R.id.txMemSpGb);
        memSpGbText.setVisibility(View.GONE);
        memSpMbText.setVisibility(View.GONE);

        //Images
        ImageView selectPdf = (ImageView) detailDialog.findViewById(R.id.img_arrow_expand);
        ImageView imgArrowExpandTrend = (ImageView) detailDialog.findViewById(R.id.img_arrow_trend_expand);
        ImageView imgArrowNibpExpandTrend = (ImageView) detailDialog.findViewById(R.id.img_arrow_nibp_trend_expand);

        // btnUpdate is hidden here but made visible again before the dialog is shown, so it is
        // visible when the dialog opens.
        ecgLinear.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);

        //Ecg Value Adapter
        final SpinnerEcgAdapter ecgAdapter = new SpinnerEcgAdapter(context,R.layout.spin_age,ecgItems);
        ecgValueSpinner.setAdapter(ecgAdapter);
        // Stores only the selected position in the session as the wave position; the row text read
        // from the view is not passed on.
        ecgValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String xValWaveRef = menuText.getText().toString().trim();

                Trends.getSessionManager(Trends.this).setWavePosition(position);
                Log.e(Trends.getLogTag(), "PositionCheck-->" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Amplitude Value Adapter
        SpinnerStecgAmplitud ecgAdapterAmplitude = new SpinnerStecgAmplitud(context,R.layout.spin_age,amplitudeItems);
        amplitudeSpinner.setAdapter(ecgAdapterAmplitude);
        // Stores both the row's trimmed text and its position as the ECG amplitude setting.
        amplitudeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String valMark = menuText.getText().toString().trim();
                Trends.getSessionManager(Trends.this).setEcgAmplitude(valMark,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Sweep Value Adapter
        SpinnerSweepSpeed ecgAdapterSweep = new SpinnerSweepSpeed(context,R.layout.spin_age,sweepSpeedItems);
        sweepSpeedSpinner.setAdapter(ecgAdapterSweep);
        // Stores only the selected position in the session through setSeedPos.
        sweepSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextView menuText = (TextView)view.findViewById(R.id.txt_age);
                String valSpeed = menuText.getText().toString().trim();
                Trends.getSessionManager(Trends.this).setSeedPos(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Index 1 is preselected on all three spinners after their listeners are attached, so once
        // laid out each listener runs with position 1 and writes that default into the session.
        sweepSpeedSpinner.setSelection(1);
        sweepSpeedSpinner.setSelected(false);
        amplitudeSpinner.setSelection(1);
        ecgValueSpinner.setSelection(1);
        // pdfModels must be non-null here; its size decides whether real patient details or
        // placeholder text are shown.
        Log.e(logTag,"PdfLogSize"+pdfModels.size());

        // With no patients the header shows placeholder text. Otherwise it shows the last patient,
        // or the one at AppVars.positionGet when AppVars.checkClick is set; that index must lie in
        // 0..size-1 or get() throws IndexOutOfBoundsException.
        if (pdfModels.size()!=0){
            if (!AppVars.checkClick){
                patientIndex = pdfModels.size()-1;
                titleView.setText("Patient Name: "+pdfModels.get(patientIndex).getpName());
                patientIdText.setText("Patient ID: "+pdfModels.get(patientIndex).getPtId());
            }else {
                patientIndex = AppVars.positionGet;
                titleView.setText("Patient Name: "+pdfModels.get(AppVars.positionGet).getpName());
                patientIdText.setText("Patient ID: "+pdfModels.get(AppVars.positionGet).getPtId());
            }
        }else {
            titleView.setText("Patient Name: Insert Patient Name");
            patientIdText.setText("Patient ID: Insert Patient ID");
        }


        // Declared final so the anonymous listeners below can reach each other's boxes to enforce
        // the mutual exclusions.
        final CheckBox checkBoxViewNibpSmmry =(CheckBox) detailDialog.findViewById(R.id.chk_nibpSmmry);
        final CheckBox chk_currnet_page = (CheckBox) detailDialog.findViewById(R.id.chk_currnet_page);
        final CheckBox checkBoxWholeTrend = (CheckBox) detailDialog.findViewById(R.id.chk_whole_trend);
        final CheckBox checkBox1Hr = (CheckBox) detailDialog.findViewById(R.id.chk_1hour);
        final CheckBox checkBox2Hr = (CheckBox) detailDialog.findViewById(R.id.chk_2hour);
        final CheckBox checkBox3Hr = (CheckBox) detailDialog.findViewById(R.id.chk_3hour);
        final CheckBox checkBox4Hr = (CheckBox) detailDialog.findViewById(R.id.chk_4hour);
        final CheckBox checkBoxPortrait = (CheckBox)detailDialog.findViewById(R.id.chk_protrait);
        final CheckBox checkBoxLandScape = (CheckBox)detailDialog.findViewById(R.id.chk_lanscape);
        final CheckBox checkBox6Hr = (CheckBox)detailDialog.findViewById(R.id.chk_6hour);
        final CheckBox checkBox8Hr = (CheckBox)detailDialog.findViewById(R.id.chk_8hour);

        //Enable Pdf BtnUpdate
        btnUpdate.setVisibility(View.VISIBLE);

        // Defaults are set before the listeners exist, so none fires: portrait, whole trend and 1
        // hour are checked, and 6 and 8 hours are disabled to match portrait.
        checkBoxPortrait.setChecked(true);
        checkBoxWholeTrend.setChecked(true);
        checkBox1Hr.setChecked(true);
        checkBox8Hr.setEnabled(false);
        checkBox6Hr.setEnabled(false);

        // Both boxes were checked just above, so this always writes 1, standing in for the 1 hour
        // listener that is not attached yet.
        if (checkBox1Hr.isChecked() && checkBoxWholeTrend.isChecked()){

            AppVars.TrendSetTime=1;
        }
        //Information Nibp
        checkBoxViewNibpSmmry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppVars.isNibpSmmry= b;
            }
        });

        //Portrait Mode------------
        checkBoxPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flagM = false;
                    Trends.getSessionManager(Trends.this).setPortraitMode(true);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(false);
                    AppVars.PrintMode = "Portrait";
                    checkBoxPortrait.setChecked(true);
                    checkBoxLandScape.setChecked(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);
                    AppVars.pdfMod= 0;
                }
            }
        });


        //LandScape Mode-------------------
        checkBoxLandScape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    flagM = true;
                    Trends.getSessionManager(Trends.this).setPortraitMode(false);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(true);
                    AppVars.PrintMode = "Landscape";
                    checkBoxLandScape.setChecked(true);
                    checkBoxPortrait.setChecked(false);
                    checkBox8Hr.setEnabled(true);
                    checkBox6Hr.setEnabled(true);
                    AppVars.pdfMod = 1;


                }
            }
        });


        // Choosing current page unchecks whole trend and every hour box, then disables the hour
        // boxes, and sets AppVars.TrendSetTime to 0.5 and AppVars.currentPage to true. Unchecking
        // it does nothing; the hour boxes are re-enabled only by the whole-trend listener or by
        // the ECG and trends label taps.
        chk_currnet_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chk_currnet_page.setChecked(true);
                    checkBoxWholeTrend.setChecked(false);
                    flagN =false;
                    AppVars.TrendSetTime = 0.5;
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);

                    //Setting Touch Mode Off
                    checkBox1Hr.setEnabled(false);
                    checkBox2Hr.setEnabled(false);
                    checkBox3Hr.setEnabled(false);
                    checkBox4Hr.setEnabled(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);
                    checkBox8Hr.setEnabled(false);
                    checkBox6Hr.setEnabled(false);

                    AppVars.currentPage = true;

                }
            }
        });

        //Hour 6 Check Box----------------------------------------------------
        checkBox6Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(true);
                    AppVars.TrendSetTime =6;

                }
            }
        });
        //STart Hour 8 Check Box -----------------------------------------
        checkBox8Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(true);
                    checkBox6Hr.setChecked(false);

                    AppVars.TrendSetTime =8;
                }
            }
        });
        //Start Hour 1 Check Box Listener----------------------------------
        checkBox1Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(true);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =1;
                }
            }
        });

        //Start CheckBox Whole Trend------------------------------------------------------
        checkBoxWholeTrend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){

                    Log.e(Trends.getLogTag(),"checkEcgPdf-->"+Trends.getCheckEcgPdf(Trends.this));
                    if (Trends.getCheckEcgPdf(Trends.this)){
                        checkBoxWholeTrend.setChecked(true);
                        chk_currnet_page.setChecked(false);
                        //Enabling all other fields
                        checkBox1Hr.setEnabled(true);
                        checkBox1Hr.setChecked(true);
                        flagN =true;
                        Log.e(Trends.getLogTag(),"checkEcgPdf-->"+Trends.getCheckEcgPdf(Trends.this));
                        checkBox2Hr.setEnabled(true);
                        checkBox3Hr.setEnabled(true);
                        checkBox4Hr.setEnabled(true);
                        checkBox6Hr.setEnabled(true);
                        checkBox8Hr.setEnabled(true);
                    }else {
                        checkBoxWholeTrend.setChecked(true);
                        chk_currnet_page.setChecked(false);
                        checkBox1Hr.setChecked(true);
                        flagN =true;
                        if (flagM){
                            checkBox8Hr.setEnabled(true);
                            checkBox6Hr.setEnabled(true);
                        }else {
                            checkBox8Hr.setEnabled(false);
                            checkBox6Hr.setEnabled(false);
                        }

                        if (AppVars.currentPage){
                            checkBox1Hr.setChecked(false);
                            checkBox2Hr.setChecked(false);
                            checkBox3Hr.setChecked(false);
                            checkBox4Hr.setChecked(false);
                            checkBox8Hr.setChecked(false);
                            checkBox6Hr.setChecked(false);
                        }
                        checkBox1Hr.setEnabled(true);
                        checkBox2Hr.setEnabled(true);
                        checkBox3Hr.setEnabled(true);
                        checkBox4Hr.setEnabled(true);
                        AppVars.currentPage=false;
                    }
                }
            }
        });

        //Start 2 Hour CheckBox Listener-----------------------------------------
        checkBox2Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(true);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);

                    AppVars.TrendSetTime =2;
                }
            }
        });


        //Start Hour 3 CheckBox Listener--------------------------------------
        checkBox3Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(true);
                    checkBox4Hr.setChecked(false);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =3;

                }
            }
        });


        //Start Hour 4 Checkbox Listener-------------------------------------
        checkBox4Hr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox1Hr.setChecked(false);
                    checkBox2Hr.setChecked(false);
                    checkBox3Hr.setChecked(false);
                    checkBox4Hr.setChecked(true);
                    checkBox8Hr.setChecked(false);
                    checkBox6Hr.setChecked(false);
                    AppVars.TrendSetTime =4;
                }
            }
        });

        //Ecg Check Boxes------------------------------
        final CheckBox l1 = (CheckBox) detailDialog.findViewById(R.id.chk_box_l1);
        final CheckBox l2 = (CheckBox)detailDialog.findViewById(R.id.chk_box_l2);
        final CheckBox l3 = (CheckBox)detailDialog.findViewById(R.id.chk_box_l3);
        final CheckBox avf = (CheckBox)detailDialog.findViewById(R.id.chk_box_avf);
        final CheckBox avr = (CheckBox)detailDialog.findViewById(R.id.chk_box_avr);
        final CheckBox avl = (CheckBox)detailDialog.findViewById(R.id.chk_box_avl);
        final CheckBox chestLead = (CheckBox)detailDialog.findViewById(R.id.chk_box_chest);

        // Toggles every lead at once. The static setters are called directly first, then each box
        // change fires that box's own listener, which calls the same setter again with the same
        // value; autoScroll and the label text record which action the next tap performs.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (autoScroll){
                    autoScroll =false;
                    Trends.setHasData(Trends.this, false);
                    Trends.setDrawing(Trends.this, false);
                    Trends.setLiveMode(Trends.this, true);
                    autoScroll =false;
                    Trends.setTrendLoaded(Trends.this, false);
                    Trends.setShowGrid(Trends.this, false);
                    Trends.setShowLabels(Trends.this, false);
                    Trends.setConnected(Trends.this, false);
                    statusText.setText("Select all");
                    l1.setChecked(false);
                    l2.setChecked(false);
                    l3.setChecked(false);
                    avf.setChecked(false);
                    avr.setChecked(false);
                    avl.setChecked(false);
                    chestLead.setChecked(false);
                }else {
                    autoScroll =true;
                    Trends.setHasData(Trends.this, true);
                    Trends.setDrawing(Trends.this, true);
                    Trends.setLiveMode(Trends.this, true);
                    autoScroll =true;
                    Trends.setTrendLoaded(Trends.this, true);
                    Trends.setShowGrid(Trends.this, true);
                    Trends.setShowLabels(Trends.this, true);
                    Trends.setConnected(Trends.this, true);
                    statusText.setText("Deselect all");
                    chestLead.setChecked(true);
                    l1.setChecked(true);
                    l2.setChecked(true);
                    l3.setChecked(true);
                    avf.setChecked(true);
                    avr.setChecked(true);
                    avl.setChecked(true);

                }
            }
        });

        // All leads start checked before their listeners are attached, so no setter runs here;
        // autoScroll is set true to match, and the first tap on statusText therefore deselects.
        l1.setChecked(true);
        l2.setChecked(true);
        l3.setChecked(true);
        avf.setChecked(true);
        avr.setChecked(true);
        avl.setChecked(true);
        chestLead.setChecked(true);
        autoScroll = true;
        ecgEnabled =true;
        ecgPausedB=true;
        flagY4 = true;
        autoScroll =true;

        // Each lead box drives one static setter: l1 setHasData, l2 setDrawing, l3 setLiveMode,
        // chest setConnected, avr setShowLabels, avf setTrendLoaded, avl setShowGrid.
        l1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l1.setChecked(true);
                    Trends.setHasData(Trends.this, true);
                }else {
                    Trends.setHasData(Trends.this, false);
                }
            }
        });

        l2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l2.setChecked(true);
                    Trends.setDrawing(Trends.this, true);
                }else {
                    Trends.setDrawing(Trends.this, false);
                }
            }
        });

        l3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    l3.setChecked(true);
                    Trends.setLiveMode(Trends.this, true);
                }else {
                    Trends.setLiveMode(Trends.this, false);
                }
            }
        });

        chestLead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    chestLead.setChecked(true);
                    Trends.setConnected(Trends.this, true);
                }else {
                    Trends.setConnected(Trends.this, false);
                }
            }
        });

        avr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowLabels(Trends.this, true);
                    avr.setChecked(true);
                }else {
                    Trends.setShowLabels(Trends.this, false);
                }
            }
        });

        avf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setTrendLoaded(Trends.this, true);
                    avf.setChecked(true);
                }else {
                    Trends.setTrendLoaded(Trends.this, false);
                }
            }
        });

        // A CompoundButton keeps a single change listener, so this replaces the avr listener
        // attached above with one of the same behaviour.
        avr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowLabels(Trends.this, true);
                    avr.setChecked(true);
                }else {
                    Trends.setShowLabels(Trends.this, false);
                }
            }
        });

        avl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    Trends.setShowGrid(Trends.this, true);
                    avl.setChecked(true);
                }else {
                    Trends.setShowGrid(Trends.this, false);
                }
            }
        });

        //Check If Trend OR Ecg---------------------------
        if (!sessionManagment.getCheckClickOnEcg() && !sessionManagment.getCheckClickOnTrends()){

            expandLinear.setVisibility(View.GONE);

        }

        // ECG setup. Checking landscape here fires its listener, setting flagM, enabling 6 and 8
        // hours and unchecking portrait. Checking current page fires its listener, disabling the
        // hour boxes and writing 0.5 and currentPage. The explicit currentPage assignment repeats
        // that.
        if (sessionManagment.getCheckClickOnEcg()){
            Log.e(logTag,"Check if ecg");
            sessionManagment.isCheckClickOnTrends(false);
            //Portrait and LandScape Mode Checking True False
            expandLinear.setVisibility(View.VISIBLE);
            ecgLinear.setVisibility(View.VISIBLE);
            checkEcgPdf = true;


            btnUpdate.setVisibility(View.VISIBLE);
            selectPdf.setImageResource(R.drawable.ic_default_down_arrow);
            headingText.setText("ECG in Pdf File");
            fourthValueText.setTextColor(buttonColor);
            ecgPdfText.setTextColor(brColorAlt);
            checkBoxPortrait.setVisibility(View.GONE);
            checkBoxPortrait.setEnabled(false);
            checkBoxLandScape.setChecked(true);
            checkBoxLandScape.setEnabled(true);
            checkBoxWholeTrend.setChecked(false);
            chk_currnet_page.setChecked(true);
            if (chk_currnet_page.isChecked()){
                AppVars.currentPage=true;
            }

            imgArrowExpandTrend.setImageResource(R.drawable.ic_default_arrow);


        }else {
            Log.e(logTag,"Check if else ecg");
            sessionManagment.isCheckClickOnEcg(false);
            checkEcgPdf = false;

            if (sessionManagment.getPortraitMode()){
                Log.e(logTag,"Mode PortraitModeOn");
                checkBoxPortrait.setChecked(true);
                checkBoxLandScape.setChecked(false);
            }else if (sessionManagment.getLandScapMode()){
                Log.e(logTag,"Mode LandScapeModeOn");
                checkBoxLandScape.setChecked(true);
                checkBoxPortrait.setChecked(false);
            }
        }

        // The trends flag is written true immediately before the test below reads it.
        sessionManagment.isCheckClickOnTrends(true);

        // Trends setup hides the NIBP panels and the ECG panel, restores the saved orientation and
        // selects current page, whose listener disables the hour boxes if it was not already
        // checked.
        if (sessionManagment.getCheckClickOnTrends()){
            Log.e(logTag,"Check if trend");
            sessionManagment.isCheckClickOnEcg(false);


            checkBoxPortrait.setVisibility(View.VISIBLE);
            hourMainLinear.setVisibility(View.VISIBLE);
            nibpMainView.setVisibility(View.GONE);
            CheckNibpLinear.setVisibility(View.GONE);

            if (sessionManagment.getPortraitMode()){
                Log.e(logTag,"Mode PortraitModeOn");
                checkBoxPortrait.setChecked(true);
                checkBoxPortrait.setEnabled(true);
                checkBoxLandScape.setChecked(false);
            }else if (sessionManagment.getLandScapMode()){
                Log.e(logTag,"Mode LandScapeModeOn");
                checkBoxLandScape.setChecked(true);
                checkBoxLandScape.setEnabled(true);
                checkBoxPortrait.setChecked(false);
            }

            chk_currnet_page.setText("Current Page");
            checkBoxWholeTrend.setChecked(false);
            chk_currnet_page.setChecked(true);
            btnUpdate.setVisibility(View.VISIBLE);
            expandLinear.setVisibility(View.VISIBLE);
            imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
            headingText.setText("Trends in Pdf File");
            fourthValueText.setTextColor(brColorAlt);
            ecgLinear.setVisibility(View.GONE);


            checkEcgPdf = false;
            ecgPdfText.setTextColor(buttonColor);
            selectPdf.setImageResource(R.drawable.ic_default_arrow);


        }else {
            Log.e(logTag,"Check if trend else");
            sessionManagment.isCheckClickOnTrends(false);
            checkBoxWholeTrend.setChecked(true);
            fourthValueText.setTextColor(buttonColor);
        }


        Log.e(logTag," checkOnTrends-->"+sessionManagment.getCheckClickOnTrends()+
                " checkOnEcg-->"+sessionManagment.getCheckClickOnEcg()+" " +
                "\n" +
                "checkEcgPdf-->"+checkEcgPdf) ;

        // Switches the session to ECG mode. Checking whole trend and then current page runs both
        // listeners in turn; the current-page listener unchecks whole trend again, so the
        // whole-trend test below normally finds it unchecked and the hour boxes stay disabled.
        ecgPdfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Session Cehck Trend Nibp
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                nibpMainView.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.GONE);

                //CheckSession
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(true);
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                expandLinear.setVisibility(View.VISIBLE);
                hourMainLinear.setVisibility(View.VISIBLE);
                ecgLinear.setVisibility(View.VISIBLE);
                checkBox1Hr.setChecked(true);
                Trends.setSendHighVol(Trends.this, false);
                Trends.setAutoScale(Trends.this, true);

                btnUpdate.setVisibility(View.VISIBLE);
                selectPdf.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("ECG in Pdf File");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getFilterLevel(Trends.this));
                ecgPdfText.setTextColor(Trends.getZoomLevel(Trends.this));
                checkBoxPortrait.setVisibility(View.GONE);
                checkBoxPortrait.setEnabled(false);
                checkBoxLandScape.setChecked(true);
                checkBoxLandScape.setEnabled(true);
                checkBoxWholeTrend.setChecked(true);
                chk_currnet_page.setChecked(true);
                if (chk_currnet_page.isChecked()){
                    AppVars.currentPage=true;
                }

                if (checkBoxWholeTrend.isChecked()){
                    checkBox1Hr.setChecked(true);
                    checkBox1Hr.setEnabled(true);
                    checkBox2Hr.setEnabled(true);
                    checkBox3Hr.setEnabled(true);
                    checkBox4Hr.setEnabled(true);
                    checkBox6Hr.setEnabled(true);
                    checkBox8Hr.setEnabled(true);
                }

                Trends.setDisplayReady(Trends.this, true);


                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_arrow);

            }
        });


        // Switches the session to NIBP trend mode only: it swaps panel visibility and label
        // colours but leaves every check box as it was.
        fifthValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nibpTrendMode = true;

                //NibpTrendPdf----------------------
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(true);
                nibpMainView.setVisibility(View.VISIBLE);
                hourMainLinear.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.VISIBLE);

                btnUpdate.setVisibility(View.VISIBLE);
                expandLinear.setVisibility(View.VISIBLE);
                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("Nibp Trend Pdf");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getFilterLevel(Trends.this));
                Trends.getFifthValueText(Trends.this).setTextColor(Trends.getZoomLevel(Trends.this));

            }
        });
        // Switches the session back to trends mode, restores the saved orientation, selects
        // current page and hides the ECG panel; display readiness, high volume and auto scale get
        // the opposite values to the ECG tap.
        fourthValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nibpTrendMode = false;
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(true);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.setDisplayReady(Trends.this, false);

                nibpMainView.setVisibility(View.GONE);
                CheckNibpLinear.setVisibility(View.GONE);
                chk_currnet_page.setText("Current Page");
                hourMainLinear.setVisibility(View.VISIBLE);
                checkBoxPortrait.setVisibility(View.VISIBLE);
                checkBoxWholeTrend.setEnabled(true);
                chk_currnet_page.setEnabled(true);
                checkBoxWholeTrend.setChecked(false);
                chk_currnet_page.setChecked(true);

                if (Trends.getSessionManager(Trends.this).getPortraitMode()) {
                    Log.e(Trends.getLogTag(), "Mode PortraitModeOn");
                    checkBoxPortrait.setChecked(true);
                    checkBoxPortrait.setEnabled(true);
                } else if (Trends.getSessionManager(Trends.this).getLandScapMode()) {
                    Log.e(Trends.getLogTag(), "Mode LandScapeModeOn");
                    checkBoxLandScape.setChecked(true);
                    checkBoxLandScape.setEnabled(true);
                }

                btnUpdate.setVisibility(View.VISIBLE);
                expandLinear.setVisibility(View.VISIBLE);
                imgArrowExpandTrend.setImageResource(R.drawable.ic_default_down_arrow);
                headingText.setText("Trends in Pdf File");
                Trends.getFourthValueText(Trends.this).setTextColor(Trends.getZoomLevel(Trends.this));
                ecgLinear.setVisibility(View.GONE);
                Trends.setSendHighVol(Trends.this, true);
                Trends.setAutoScale(Trends.this, false);

                ecgPdfText.setTextColor(Trends.getFilterLevel(Trends.this));
                selectPdf.setImageResource(R.drawable.ic_default_arrow);


            }
        });

        // AppVars.currentPage is settled from the final box states; if both boxes were checked,
        // whole trend takes precedence and it becomes false.
        if (checkBoxWholeTrend.isChecked()){
            AppVars.currentPage =false;
        }else if (chk_currnet_page.isChecked()){
            AppVars.currentPage = true;
        }

        openListText =(TextView) detailDialog.findViewById(R.id.txt_open_list);
        // The saved PDF list opens only while the connection dialog is not showing; the
        // session-expired dialog is then dismissed if it is up.
        openListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Trends.getConnectionDialog(Trends.this).isShowing()){
                    morePdfList();
                    if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                        Trends.getSessionExpiredDialog(Trends.this).dismiss();
                    }
                }
            }
        });
        // pdfListItems must be non-null by this point, since its size is logged.
        Log.e(logTag,pdfListItems.size()+" Size_list_pdf");


        //Open the created pdf
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(Trends.getLogTag(),"trendFileSize-->"+generatedPdfs.size());
                if (generatedPdfs.size()!=0){
                    Log.e(Trends.getLogTag(),"SETPath->  pdfPath-->"+pdfFile);
                    // On API 19 and below a plain file Uri is used; FLAG_ACTIVITY_NO_HISTORY keeps
                    // the viewer out of the back stack. Only this path clears the session's ECG
                    // and trends flags before launching.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {


                        File file = new File(pdfFile.getAbsolutePath());
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(Uri.fromFile(file),"application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        Intent intent = Intent.createChooser(target, "Open File");
                        try {
                            if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                                Trends.getSessionExpiredDialog(Trends.this).dismiss();
                            }
                            Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                            Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No pdf viewer available
                        }
                    } else {
                        // getUriForFile throws IllegalArgumentException unless the authority
                        // matches a FileProvider declared for the app and pdfFile lies under one
                        // of its configured paths. The read grant lets the chosen viewer open the
                        // content Uri.
                        Uri path = FileProvider.getUriForFile(context,"melsato.clarityreceiver",pdfFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(path, "application/pdf");
                        Intent target = Intent.createChooser(intent, "Open File");
                        // If no activity can resolve the chooser, nothing is launched and no
                        // message is shown.
                        if (target.resolveActivity(context.getPackageManager())!=null){
                            if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                                Trends.getSessionExpiredDialog(Trends.this).dismiss();
                            }
                            startActivity(target);
                        }
                    }
                }else {
                    SnackBarView.snackBarView(createButton,"Create Pdf First:--");
                }
            }
        });
        // A build flagged as running at the previous opening is treated as finished now: the
        // progress dialog and background text are cleared, and AppVars.RecobroCheckRunningPdf is
        // reset.
        if (flagA3==true){
            flagA3 =false;
            dismissProgressDialog();
            AppVars.RecobroCheckRunningPdf=false;
            backgroundTextView.setVisibility(View.GONE);
        }

        //Checking If Pdf All Ready Running-------------------------------//----
        if(AppVars.RecobroCheckRunningPdf){
            flagA3 =true;
        }

        //Create Pdf Button----------------------------------------------
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(Trends.getLogTag(),"checkValue-->"+Trends.getCheckEcgPdf(Trends.this));
                //Storage Permission
                if (isStoragePermissionGranted()){
                    if (pdfModels.size()!=0){
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                            Log.e(Trends.getLogTag(),"CheckSession-->"+Trends.getSessionManager(Trends.this).getPtID()+"/"
                                    +Trends.getSessionManager(Trends.this).getPtName()+" arraySize-->"+pdfModels.size());
                            //Check if pdf name and id not null
                            if (Trends.getSessionManager(Trends.this).getPtID()!=null && Trends.getSessionManager(Trends.this).getPtName()!=null) {
                                Log.e(Trends.getLogTag(),"currentPage-->"+AppVars.currentPage);

                                if (Trends.getSessionManager(Trends.this).getCheckClickOnEcg()) {
                                    //Calling Create Ecg Pdf Here
                                    AppVars.MaxHeightPdf = ((int) Trends.getScaleFactor(Trends.this) * 210);
                                    AppVars.MaxWidthPdf = ((int) Trends.getScaleFactor(Trends.this) * 297);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                        Trends.setCursorBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                        pageCanvas2 = new Canvas(Trends.getEcgBitmap(Trends.this));
                                        // The bitmap and canvas are assigned before execute(),
                                        // which runs here on the UI thread inside onClick, as
                                        // AsyncTask requires.
                                        new createEcgNibpDetail().execute();
                                    }
                                }else {
                                    SnackBarView.snackBarView(statusText,"Please Select Ecg Pdf Option");
                                }
                                //Create NibpTrend Pdf
                                if (Trends.getSessionManager(Trends.this).getCheckClickOnNibpTrends()) {
                                    pdfModPortraitAndLandscape();
                                    if (AppVars.currentPage) {
                                        //Calling New Task To Create Nibp Trend
                                        Trends.setFlagBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                        new CreateNibpSmry().execute();
                                    }
                                } else {
                                    SnackBarView.snackBarView(statusText,"Please Select Nibp Pdf Option");

                                }

                                //Create Trends Pdf
                                if (Trends.getSessionManager(Trends.this).getCheckClickOnTrends()) {


                                    // pageNumber restarts at 0 for every build. drawOffsetY is the
                                    // footer version text width, truncated to int, plus 6; a width
                                    // of 40.7 gives 46.
                                    Log.e(Trends.getLogTag(),"CurrentPage-->"+AppVars.currentPage);
                                    pageNumber = 0;
                                    drawOffsetY = (int) footerPaint.measureText(AppVars.APP_PDF_VER) + 6;

                                    // Current page and whole trend both set the PDF dimensions
                                    // first, then start different tasks.
                                    if (AppVars.currentPage) {
                                        pdfModPortraitAndLandscape();
                                        Log.e(Trends.getLogTag(),"Dimen--> cuurepage MaxWidth "+AppVars.MaxWidthPdf+" Higth-->"+AppVars.MaxHeightPdf);
                                        new CreateCurrentPdfFile().execute();
                                    } else {
                                        pdfModPortraitAndLandscape();
                                        Log.e(Trends.getLogTag(),"Dimen--> MaxWidth "+AppVars.MaxWidthPdf+" Higth-->"+AppVars.MaxHeightPdf);

                                        Log.e(Trends.getLogTag(),"CheckPdf Portrait-->"+checkBoxPortrait+" Landscape-->"+flagM);
                                        new CreatePdfFile().execute();
                                    }

                                } else {
                                    SnackBarView.snackBarView(statusText,"Please Select Trend Pdf Option");

                                }
                            }else {
                                // Reached when the session has no patient ID or name; both a toast
                                // and a snackbar report it.
                                Toast.makeText(context,"File Not Create Please Enter Patient Detail",  Toast.LENGTH_LONG).show();
                                SnackBarView.snackBarView(createButton,"File Not Create Please Enter Patient Detail");
                            }
                        }

                    }else {
                        // Reached when pdfModels is empty even though storage permission was
                        // granted.
                        Toast.makeText(context,"Patient Detail Not found",Toast.LENGTH_LONG).show();
                        SnackBarView.snackBarView(createButton,"Patient Detail Empty");
                    }

                }else {
                    // Reached when isStoragePermissionGranted returns false.
                    Toast.makeText(context, "Insert Patient Detail",Toast.LENGTH_LONG).show();
                    SnackBarView.snackBarView(createButton,"Insert Patient Detail");
                }


            }
        });

        // Cancel only dismisses the session-expired dialog if it is showing; it does not close
        // detailDialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Trends.getSessionExpiredDialog(Trends.this).isShowing()){
                    Trends.getSessionExpiredDialog(Trends.this).dismiss();
                }

            }
        });



        // Shown last, so the user never sees the intermediate check states set during setup.
        detailDialog.show();

    }
    }
