package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterNewMsg;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import java.util.ArrayList;
import java.util.List;
import retrofit2.Response;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static final String logTag = NewMonitorUI.class.getSimpleName();

    // Scale ranges: row 0 holds the lower values, row 1 the upper values.
    public final int[][] sets = {{0, 0, 0, 0, -10, 0, 0, 0, 0},
            {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] gridParams = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public boolean flag = false;
    public Thread threadLines;

    public ArrayList<ModelSets> alertSets;
    public ArrayList<ModelSets> recentSets;
    public ArrayList<ModelSets> backupSets;
    public int nextCount;
    public Canvas canvas;
    public Bitmap bmp;
    public Context context;
    public GestureDetector gestureDetector;
    public float posX;
    public float posY;
    public int co2High;
    public int ibpHigh;
    public int activeScale;

    public int activeScaleIndex;

    public Dialog alampDialog;
    public SessionManagment session;
    public long time;
    public Location location;

    /**
     * Indices 9 and 10 are both IBP. showScaleDialog treats them as one scale.
     */
    public static final String[] waveLabels = {"L1", "L2", "L3", "CHEST", "AVR", "AVL", "AVF", "RESP", "SPO2", "IBP", "IBP", "CO2"};

    public Button alarmAlert;
    public Button alamp;

    public ListAdapterScale secDataAdapter;
    public ArrayList<ModelScales> scaleArrayList = new ArrayList<>();
    public int selectedPosistion;
    public ListAdapterNewMsg listAdapter;
    public Dialog confirmDialog;
    public long endTime;
    public Boolean connection;
    public static int[] WaveInd;

    public CheckBox checkBox;

    public AdapterView.OnItemClickListener itemListener;
    public BroadcastReceiver broadcastReceiver;
    public ListView mainList;
    public Dialog backDialog;
    public Dialog blockedDialog;
    public Dialog ecgDialog;
    public TextView txtBlocked;
    public TextView txtUnBlocked;

    public final void showNibpDialog(String txt) {

        confirmDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog.setContentView(R.layout.custom_dialog_confirm);
        confirmDialog.setTitle("NIBP");
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button confirmBtn = confirmDialog.findViewById(R.id.btn_confirm_dialog);
        Button cancelButton = confirmDialog.findViewById(R.id.btn_cancel_dialog);
        TextView text = confirmDialog.findViewById(R.id.txt_title);
        // The button label reflects the NIBP state at the moment the dialog opens. A tap toggles
        // that state and then closes the dialog.
        if(AppVars.isNibpProcessing){
            confirmBtn.setText("STOP");
            text.setText("Tap to Stop NIBP".trim());
        } else{
            confirmBtn.setText("START");
            text.setText("Tap to Start NIBP".trim());
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMonitorUI.toggleNibp(NewMonitorUI.this);
                if (NewMonitorUI.getConfirmDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getConfirmDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMonitorUI.getConfirmDialog(NewMonitorUI.this).dismiss();
            }
        });

        // The system title divider is looked up by name and made transparent. The same step is
        // repeated in every dialog here.
        int dividerId = confirmDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        confirmDialog.show();

    }




    /**
     * Fills the scale list for wave index i (see waveLabels) and shows the dialog only when that
     * wave has scale ranges; i must be within waveLabels.
     */
    public final void showScaleDialog(int i) {
        alampDialog = new Dialog(context, R.style.custom_dialog);
        alampDialog.setContentView(R.layout.custom_dialog_scales);
        alampDialog.setTitle(waveLabels[i] + " scale settings");
        alampDialog.setCancelable(true);


        alamp = alampDialog.findViewById(R.id.btn_scale_dialog_update);

        alarmAlert = alampDialog.findViewById(R.id.btn_scale_dialog_cancel);
        mainList = alampDialog.findViewById(R.id.lv_waves);

        mainList.setOnItemClickListener(itemListener);

        alamp.setOnClickListener(this);
        alarmAlert.setOnClickListener(this);


        int dividerId = alampDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = alampDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));


        // Upper value of the currently selected scale, -1 when none applies
        int t = -1;
        scaleArrayList.clear();
        // Runs exactly once.
        for (int l = 0; l < 1; l++) {
            int high = 0, low = 0;
            // Both IBP channels share columns 4 to 8 of sets and preselect the entry whose upper
            // value equals ibpHigh. For example, ibpHigh of 150 matches column 6 and selects row
            // 2.
            if (i == 9 || i == 10) {
                high = 9;
                low = 4;
                t = ibpHigh;
            } else if (i == 11) {
                high = 4;
                low = 0;
                t = co2High;
            } else if (i == 0 || i == 1 || i == 2 || i == 6 || i == 5 || i == 4 || i == 3) {
                // ECG leads use their own scale dialog
                if (!ecgDialog.isShowing()) {
                    showScaleEcg();
                }
                Log.e(logTag, " activeScaleIndex " + i + " Ecg_selected");
            }

            // An upper value that matches no entry leaves nothing checked, and selectedPosistion
            // keeps its earlier value.
            if (high > 0) {
                // j is the row in scaleArrayList, while x is the column in sets.
                for (int x = low, j = 0; x < high; x++, j++) {
                    int val = sets[0][x];
                    int val2 = sets[1][x];

                    ModelScales scales = new ModelScales();
                    String st = val + "";
                    scales.setLowerVal(st);
                    scales.setUpperVal(val2 + "");
                    scales.setUnits("mmhg");
                    scaleArrayList.add(scales);


                    if (t == val2) {
                        selectedPosistion = j;
                        scaleArrayList.get(j).setChecked(true);
                    }

                }

                // WaveInd must hold at least five entries. If none of them equals i,
                // activeScaleIndex and activeScale keep their previous values.
                for (int z = 0; z < 5; z++) {
                    if (i == WaveInd[z]) {
                        activeScaleIndex = z;
                        activeScale = WaveInd[z];
                        Log.e(logTag + " activeScaleIndex ", activeScaleIndex + "");
                        Log.e(logTag + " activeScale ", activeScale + "");
                        break;
                    }
                }
                secDataAdapter = new ListAdapterScale(context, scaleArrayList);
                mainList.setAdapter(secDataAdapter);
                alampDialog.show();

            }
        }
    }

    /**
     * These static accessors take the instance explicitly and return the value they store, so a
     * call can be used as an expression.
     */
    public static Boolean setConnection(NewMonitorUI ui, Boolean connection) {
        ui.connection = connection;
        return connection;
    }

    public static long setEndTime(NewMonitorUI ui, long endTime) {
        ui.endTime = endTime;
        return endTime;
    }

    public static Bitmap setBmp(NewMonitorUI ui, Bitmap bmp) {
        ui.bmp = bmp;
        return bmp;
    }

    public static void callPopulateSecondList(NewMonitorUI ui, List list, TextView view, Button button, Button button1) {
        ui.populateSecondList(list, view, button, button1);
    }

    public static int callGetResponseValue(NewMonitorUI ui, Response response) {
        return ui.getResponseValue(response);
    }

    // status: 0 = disconnected, 1 and 2 = connected (2 = cellular)
    public final void showNetworkDialog(int status) {
        // The dialog is created once and reused, but its layout and listener are set again on
        // every call.
        if (backDialog == null)
            backDialog = new Dialog(context, R.style.custom_dialog);
        backDialog.setContentView(R.layout.custom_dialog_network);
        TextView statusOfNetwork = backDialog.findViewById(R.id.txt_network_current);
        TextView someText = backDialog.findViewById(R.id.txt_network_status);
        Button btn_ok = backDialog.findViewById(R.id.btn_network_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewMonitorUI.getNetworkDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getNetworkDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        backDialog.setTitle("Network Status");
        int dividerId = backDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = backDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        // Any status other than 0, 1 or 2 changes nothing visible and sends no broadcast.
        if (status == 0) {
            statusOfNetwork.setText("Internet disconnected");
            someText.setText(" You do not seem to be connected to the internet. please check your internet connection, WiFi or Data settings. \n Try again. ");
            // The close_socket broadcast is sent only when the dialog was not already visible.
            // Repeated disconnect reports therefore produce a single broadcast until the dialog is
            // dismissed.
            if (!backDialog.isShowing()) {
                backDialog.show();
                Intent closeConnection = new Intent();
                closeConnection.setAction("close_socket");
                sendBroadcast(closeConnection);
            }

        } else if (status == 2) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            Intent reconnect = new Intent();
            reconnect.setAction("reconnect_socket");
            sendBroadcast(reconnect);
            Log.e(logTag, "NetworkInfo--> Inner CELLULAR_NETWORK");
        } else if (status == 1) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            Intent reconnect = new Intent();
            reconnect.setAction("reconnect_socket");
            sendBroadcast(reconnect);
        }
    }

    public static Location setLocation(NewMonitorUI ui, Location location) {
        ui.location = location;
        return location;
    }

    public static Canvas setCanvas(NewMonitorUI ui, Canvas canvas) {
        ui.canvas = canvas;
        return canvas;
    }

    public final void showBlockedDialog(String title) {
        // A new dialog is built on each call. txtBlocked and txtUnBlocked are replaced with the
        // views of the newest one.
        blockedDialog = new Dialog(context, R.style.custom_dialog);
        blockedDialog.setContentView(R.layout.custom_dialog_blocked);
        blockedDialog.setTitle(title);
        // Back and outside taps are ignored, so only the OK button closes this dialog.
        blockedDialog.setCancelable(false);
        Button btn_ok = blockedDialog.findViewById(R.id.btn_ok);
        txtBlocked = blockedDialog.findViewById(R.id.title1);
        txtUnBlocked = blockedDialog.findViewById(R.id.title2);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NewMonitorUI.getBlockedDialog(NewMonitorUI.this).isShowing()) {
                    NewMonitorUI.getBlockedDialog(NewMonitorUI.this).dismiss();
                }
            }
        });

        int dividerId = blockedDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = blockedDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        blockedDialog.show();

    }

    public static GestureDetector setGestureDetector(NewMonitorUI ui, GestureDetector gestureDetector) {
        ui.gestureDetector = gestureDetector;
        return gestureDetector;
    }

    public static Thread setThreadLines(NewMonitorUI ui, Thread threadLines) {
        ui.threadLines = threadLines;
        return threadLines;
    }

    public static float setPosY(NewMonitorUI ui, float posY) {
        ui.posY = posY;
        return posY;
    }

    public static long setTime(NewMonitorUI ui, long time) {
        ui.time = time;
        return time;
    }

    public static SessionManagment setSession(NewMonitorUI ui, SessionManagment session) {
        ui.session = session;
        return session;
    }

    public static ListAdapterNewMsg setListAdapter(NewMonitorUI ui, ListAdapterNewMsg listAdapter) {
        ui.listAdapter = listAdapter;
        return listAdapter;
    }

    public static void callPopulateList(NewMonitorUI ui, List list, TextView view, Button button, Button button1) {
        ui.populateList(list, view, button, button1);
    }

    // Lead label for a wave index; indices are zero-based when STREAM_FLAG is 1, one-based otherwise.
    public String getLeadLabel(int index) {
        // With STREAM_FLAG 1, index 0 gives "L1". Otherwise index 1 gives "L1". Only the first
        // three labels can be returned, and any other index yields "".
        if (AppVars.STREAM_FLAG == 1) {
            if (index == 0) {
                return waveLabels[0];
            }
            if (index == 1) {
                return waveLabels[1];
            }
            if (index == 2) {
                return waveLabels[2];
            }
            return "";
        }
        if (index == 1) {
            return waveLabels[0];
        }
        if (index == 2) {
            return waveLabels[1];
        }
        if (index == 3) {
            return waveLabels[2];
        }
        return "";
    }

}
