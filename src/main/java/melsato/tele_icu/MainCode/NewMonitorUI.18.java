package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.util.ArrayList;

public class NewMonitorUI  extends AppCompatActivity implements View.OnClickListener
{
    public static final String logTag=NewMonitorUI.class.getSimpleName();
    public static int ParasToDisp;
    public static String[] paraCentre;
    public static int[] ParaInd ;
    // fractions of the view width and height
    public static float[] colLeft,colWidth,colTop,colHeight, waveTops,baseX,waveHeights;
    public ArrayList<ModelSets> modelSets;
    public int viewHeight;
    public int viewWidth;
    public ColorFilter batteryFilter2;
    public float density;
    public float posX;
    public float limitScaleValue;
    public ArrayList<ModelSets> backupSets;
    public String nibpCuffType;
    public int orientation;
    public Context context;
    public Dialog alertDialog;
    public Paint paint;
    public Spinner unitSpinner;
    public GestureDetector ecgGestureDetector;
    public ArrayList<ModelSets> recentSets;
    public Button cancelButton5;
    public Button connectButton;
    public Button localButton;
    public Dialog confirmDialog;
    public Button liveButton;
    public ArrayList<ModelSets> ibpSetsD;
    public ArrayList<ModelSets> alertSets;

    /**
     * Two rows of nine columns, read by column index.
     */
    public final int[][]scaleTable=
            {
                    {0, 0, 0, 0, -10, 0, 0, 0, 0},
                    {40,60,80,100,10,100,150,200,300}
            };
    public final int[]lineOffsets={0,4,6,10,14,18,25,30,32,34,36};
    public final IBinder binder = new MyBinderNew();
    public boolean isRunning = false;
    public int heartX,heartY;
    public RectF [] leftRects;
    public int[]paraLayout;

    /**
     * Static forwarders let code holding only an instance reference reach these members.
     */
    public static void callUpdateButton(NewMonitorUI ui, Button button) {
        ui.updateButton(button);
    }

    public static GestureDetector setGestureDetector(NewMonitorUI ui, GestureDetector detector) {
        ui.ecgGestureDetector = detector;
        return detector;
    }

    public static void callShowStreamingDialog(NewMonitorUI ui, String text) {
        ui.showStreamingDialog(text);
    }

    public static void callShowMessageDialog(NewMonitorUI ui, String text) {
        ui.showMessageDialog(text);
    }

    /**
     * Rebuilds the static layout tables from orientation and AppVars.UI_TYPE. UI_TYPE 9 yields 9
     * cells; any other value yields 7. orientation, posX, viewWidth and viewHeight must be set
     * before calling.
     */
    public final void updateLayoutForScreen(){
        Log.e(logTag,"checkBitmapStatus ->ChangeUI");
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
            // posX is a float, so this is float division and density scales linearly with posX.
            // posX 1920 gives 4.0 and posX 960 gives 2.0. posX 0 gives 1920/0 = Infinity, so
            // density becomes 0.
            density = (4.0f) / (1920 / posX);

            if(AppVars.UI_TYPE==9){
                AppCons.TOTAL_PARA=9;

                // ParasToDisp is always TOTAL_PARA minus one in every branch here.
                ParasToDisp=8;

                // ParaInd is rebuilt from this default order on every call, so the overrides below
                // never pile up across calls. Slot 5 becomes 5 or 3, and slot 6 becomes 6 or 8.
                ParaInd=new int[]{0, 2, 7, 1, 4, 3, 6, 9, 10, 5, 8};
                if(PResolver.ibp2Active)
                    ParaInd[5]=5;
                else
                    ParaInd[5]=3;
                Log.e(logTag,"Change_Ui-9P "+PResolver.ecgPresent+" <-isECGRESPPresent  isEtco2ModAttached->"+AppVars.isEtco2ModAttached);
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[6] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        // This overwrites entry 22 with entry 31, and nothing in this method
                        // restores it on a later call. paraCentre must be non-null with at least
                        // 32 entries whenever this branch runs.
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[6] = 8;
                Log.e(logTag,"Change_Ui RESP");

                colLeft = new float[]{0f, 0.7f, 0.85f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.85f};
                colWidth = new float[]{0.75f, 0.15f, 0.15f, 0.3f, 0.3f, 0.3f, 0.3f, 0.15f, 0.15f};
                colTop = new float[]{0f, 0f, 0f, 0.166f, 0.331f, 0.496f, 0.661f,0.826f,0.826f};
                colHeight = new float[]{0.1f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f ,0.166f,0.166f};
                waveTops = new float[]{0.15f, 0.35f, 0.55f, 0.75f, 0.95f};
                baseX = new float[]{0.7f, 0.7f, 0.7f, 0.7f, 0.7f};
                waveHeights = new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f};

                // A flat table in groups of five ints, where the first value of each group is its
                // own index, running 0 to 35 (180 entries). Keep that count and order when
                // editing, since groups are found by position.
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,52,22,46,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,60,45,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            else
            {
                AppCons.TOTAL_PARA=7;

                ParasToDisp=6;

                colLeft = new float[]{0f, 0.75f, 0.75f, 0.75f, 0.75f, 0.75f, 0.75f};
                colWidth = new float[]{0.75f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f,0.25f};
                colTop = new float[]{0f, 0f, 0.166f, 0.331f, 0.496f, 0.661f,0.826f};
                colHeight = new float[]{0.1f, 0.166f, 0.166f, 0.166f, 0.166f, 0.166f,0.166f};
                waveTops = new float[]{0.15f, 0.35f, 0.55f, 0.75f, 0.95f};
                baseX = new float[]{0.75f, 0.75f, 0.75f, 0.75f, 0.75f};
                waveHeights = new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f};

                // In the 7-cell layout the switchable slots move to 4 and 5.
                ParaInd=new int[]{0, 2, 1, 4, 3, 6, 7, 5, 8, 9, 10};
                if(PResolver.ibp2Active)
                    ParaInd[4]=5;
                else
                    ParaInd[4]=3;
                Log.e(logTag,"Change_Ui-"+PResolver.ecgPresent+" <-isECGRESPPresent  isEtco2ModAttached->"+AppVars.isEtco2ModAttached);
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[5] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[5] = 8;
                Log.e(logTag,"Change_Ui RESP");

                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,65,10,55,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,60,45,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,30,10,15,0, 27,60,5,30,0, 28,30,50,15,0, 29,60,52,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
        }
        else if(orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            // Same scaling as landscape with a factor of 3. posX 1080 gives 3 / (1920 / 1080) =
            // 1.6875.
            density=(3.0f)/(1920/posX);

            if(AppVars.UI_TYPE==9){
                AppCons.TOTAL_PARA=9;
                ParasToDisp=8;

                colLeft = new float[]{0f, 0f, 0.25f, 0f, 0f, 0.5f,0.5f,0.5f,0.75f};
                colWidth = new float[]{1f, 0.25f, 0.25f, 0.5f, 0.5f, 0.5f,0.5f,0.25f,0.25f};
                colTop = new float[]{0f, 0.08f, 0.08f, 0.22f, 0.36f, 0.08f,0.22f,0.36f,0.36f};
                colHeight = new float[]{0.08f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f,0.14f,0.14f,0.14f};
                ParaInd = new int[]{0, 2, 7, 1, 4, 3, 6, 9, 10, 5, 8};
                if(PResolver.ibp2Active)
                    ParaInd[5]=5;
                else
                    ParaInd[5]=3;
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[6] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[6] = 8;
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,62,22,40,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,50,55,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            else
            {
                AppCons.TOTAL_PARA=7;
                ParasToDisp=6;

                colLeft = new float[]{0f, 0f, 0f, 0f, 0.5f, 0.5f, 0.5f};
                colWidth = new float[]{1.0f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
                colTop = new float[]{0f, 0.08f, 0.22f, 0.36f, 0.08f, 0.22f, 0.36f};
                colHeight = new float[]{0.08f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
                ParaInd=new int[]{0, 2, 1, 4, 3, 6, 7, 5, 8, 9, 10};
                if(PResolver.ibp2Active)
                    ParaInd[4]=5;
                else
                    ParaInd[4]=3;
                if(AppVars.isEtco2ModAttached) {
                    ParaInd[5] = 6;
                    if (!AppVars.isCo2ModTurnOn && PResolver.ecgPresent) {
                        paraCentre[22] = paraCentre[31];
                    }
                }
                else
                    ParaInd[5] = 8;
                int[] tempLayout={
                        0,2,0,15,0, 1,2,50,15,0, 2,8,70,15,0, 3,65,10,55,2,
                        4,2,0,15,0, 5,65,10,55,2,
                        6,2,0,15,0, 7,75,5,30,2,
                        8,50,55,30,2, 9,20,55,20,0,
                        10,2,0,15,0, 11,75,5,25,2, 12,5,20,18,0, 13,52,42,38,2,
                        14,2,0,15,0, 15,75,5,25,2, 16,5,20,18,0, 17,52,42,38,2,
                        18,2,0,15,0, 19,55,10,15,0, 20,80,5,30,2, 21,5,55,15,0, 22,25,55,30,0, 23,55,52,15,0, 24,80,52,30,2,
                        25,2,0,15,0, 26,17,23,15,0, 27,47,13,30,0, 28,17,63,15,0, 29,47,60,30,0,
                        30,2,0,15,0, 31,55,10,55,2,
                        32,2,0,15,0, 33,50,20,40,2,
                        34,2,0,15,0, 35,50,20,40,2
                };
                paraLayout=tempLayout;
            }
            // Portrait wave geometry is the same for both UI types, so it is set once after the
            // branch.
            waveTops = new float[]{0.5f, 0.625f, 0.75f, 0.875f, 1.0f};
            baseX = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
            waveHeights = new float[]{0.125f, 0.125f, 0.125f, 0.125f, 0.125f};
        }

        for(int i=0;i<AppCons.TOTAL_PARA;i++)
        {
            // leftRects must already hold at least TOTAL_PARA slots, and each col array has
            // exactly TOTAL_PARA entries (9 or 7). For an orientation other than landscape or
            // portrait, the arrays and TOTAL_PARA from the previous call are reused. Example:
            // colLeft 0.7 and colWidth 0.15 at viewWidth 1920 give left 1344 and right 1632.
            leftRects[i]=new RectF(colLeft[i]*viewWidth,colTop[i]*viewHeight,(colLeft[i]+colWidth[i])*viewWidth,(colTop[i]+colHeight[i])*viewHeight);
        }
    }


    public final void showStreamingDialog(String dialogTitle) {

        confirmDialog = new Dialog(context,R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialof_three_button);
        confirmDialog.setTitle("Live Streaming");
        confirmDialog.setCancelable(true);

        // Keeps the soft keyboard from opening when the dialog appears.
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        localButton = (Button) confirmDialog.findViewById(R.id.btn_local_dialog);
        liveButton = (Button) confirmDialog.findViewById(R.id.btn_live_dialog);
        cancelButton5 = (Button) confirmDialog.findViewById(R.id.btn_cancel_dialog);
        // Cancel starts hidden and is shown only in the two active states below.
        cancelButton5.setVisibility(View.GONE);
            final TextView t=(TextView) confirmDialog.findViewById(R.id.txt_title);
        t.setText("Confirm to start Recobro Bunk / Local CMS");
        // The local-upload state is checked first and wins over a socket connection. If neither
        // holds, both local and live buttons stay visible and cancel stays hidden.
        if (AppVars.IS_UPLOAD_LOCAL) {
            liveButton.setVisibility(View.GONE);
            cancelButton5.setVisibility(View.VISIBLE);
            cancelButton5.setEnabled(true);
            localButton.setEnabled(true);
            localButton.setText("CMS Stopped");
                            if(localButton.getText().equals("CMS Stopped"))
                                t.setText("Are you sure to stop CMS ?");
            localButton.setBackgroundColor(getResources().getColor(R.color.Orange));
        } else if (AppVars.isSocketConnected) {
            cancelButton5.setVisibility(View.VISIBLE);
            localButton.setVisibility(View.GONE);
            liveButton.setEnabled(true);
            liveButton.setText("Stop");
            if(liveButton.getText().equals("Stop"))
                t.setText("Are you sure to stop Live Streaming ?");
            cancelButton5.setEnabled(true);
            liveButton.setBackgroundColor(getResources().getColor(R.color.Green));
        }
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                               // With no channel connected, this opens the CMS list using request
                               // code 18. Otherwise it broadcasts a disconnect and applies the
                               // battery filter to the bar paint. The dialog is dismissed in both
                               // cases.
                               if (!AppVars.isChannelConnected) {
                    Intent cmsIntent = new Intent(getActivityContext(NewMonitorUI.this), CmsListActivity.class);
                    startActivityForResult(cmsIntent, 18);
                } else {
                    Intent i = new Intent();
                    i.setAction("udp_disconnect_socket");
                    sendBroadcast(i);
                    getBarPaint().setColorFilter(NewMonitorUI.this.batteryFilter2);
                }

                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Behaviour is chosen by the button's current text, so these literals must match
                // the text set on the button ("Stop" above). The two checks are independent, and
                // "Stop" does not match the second.
                if (liveButton.getText().toString().equalsIgnoreCase("Stop")) {
                    AppVars.isCloseWebSocketSender = false;
                    AppVars.isCheckForBcrDisconnected = false;
                    AppVars.isLiveButtonPressed = false;
                    // The shared flags are set before the broadcast goes out, so receivers that
                    // read them see the stopped state.
                    AppVars.isCheckStop = true;
                    AppVars.dataLost = false;
                    AppVars.SOCKET_CONNECTED = false;
                    Intent in = new Intent();
                    in.setAction("bcr_socket_connected");
                    in.putExtra("is_socket_connected", false);
                    sendBroadcast(in);

                    updateServiceStatus();
                    Log.e(getLogTag(), "BtnLive inStopLive"+AppVars.isCheckStop + " isLiveButtonPressed "+AppVars.isLiveButtonPressed);
                }
                if (liveButton.getText().toString().equalsIgnoreCase("Recobro Bunk /CMS")) {
                    // The start task runs only when a network is present. Without one, only a
                    // toast is shown, and the dialog closes either way.
                    if (CheckNetwork.isNetwork(NewMonitorUI.this)) {

                        CmsStartTask t=new CmsStartTask();
                        t.execute();

                    } else {
                        Toast.makeText(getActivityContext(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                    Log.e(getLogTag(), "BtnLive inStartLive"+AppVars.isCheckStop + " isLiveButtonPressed "+AppVars.isLiveButtonPressed);
                }
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        cancelButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        // Looks up the platform title divider by name and paints it transparent so no line shows
        // under the dialog title.
        int dividerId = confirmDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        confirmDialog.show();

    }



    public final void logFirebaseRegId() {
        // Mode 0 is private mode. regId is null when the key was never stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e(logTag, "Firebase reg id: " + regId);
        if (!TextUtils.isEmpty(regId))
            Log.e("Firebaseid", regId + " ");
        else Log.e("Firebaseid", regId + " ");
    }

    /**
     * Returns the value it stores so the call can be used inside an expression.
     */
    public static String setNibpCuffType(NewMonitorUI ui, String value) {
        ui.nibpCuffType = value;
        return value;
    }

    public static float setLimitScaleValue(NewMonitorUI ui, float value) {
        ui.limitScaleValue = value;
        return value;
    }
}
