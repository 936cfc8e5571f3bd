package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterNewMsg;
import melsato.tele_icu.Adapters.ListAdapterScaleEcg;
import melsato.tele_icu.ModelPatterns.ModelSets;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import java.util.ArrayList;

/**
 * Activity that also acts as its own View.OnClickListener. Every field below is public and starts
 * at the Java default (null, 0, 0f or false) until code assigns it. The one exception is
 * blinkStateB.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public ArrayList<ModelSets> optionSets1;
    public LocationRequest locationRequest;
    public Button actionButton1;
    public Button actionButton2;
    public Button actionButton3;
    public ArrayList<ModelSets> optionSets2;
    public LocationSettingsRequest locationSettingsRequest;
    public Button actionButton4;
    public Button actionButton5;
    public Button actionButton6;
    public Bitmap iconBitmap1;
    public ArrayList<ModelSets> optionSets3;
    public LocationCallback locationCallback;
    public TextView infoText1;
    public Button actionButton7;
    public Button actionButton8;
    public ArrayList<ModelSets> optionSets4;
    public Location lastLocation;
    public TextView infoText2;
    public Button actionButton9;
    public Button actionButton10;
    public ArrayList<ModelSets> optionSets5;
    public TextView infoText3;
    public Button actionButton11;
    public Button actionButton12;
    public ArrayList<ModelSets> optionSets6;
    public boolean isLocationReady;
    public TextView infoText4;
    public Button actionButton13;
    public Button actionButton14;
    public ArrayList<ModelSets> optionSets7;
    public Drawable batteryIcon;
    public SessionManagment sessionManager;
    public TextView infoText5;
    public Button actionButton15;
    public Button actionButton16;
    public ArrayList<ModelSets> optionSets8;
    public int stateValue1;
    public TextView infoText6;
    public Button actionButton17;
    public Button actionButton18;
    public ArrayList<ModelSets> optionSets9;
    /**
     * A byte holds only -128 to 127, so any larger value stored here wraps around rather than
     * failing.
     */
    public byte monitorNum;
    public TextView infoText7;
    public Button actionButton19;
    public Button actionButton20;
    public ArrayList<ModelSets> optionSets10;
    public ColorFilter colorFilter1;
    public float ratio1;
    public TextView infoText8;
    public Button actionButton21;
    public Button actionButton22;
    public ArrayList<ModelSets> optionSets11;
    public ColorFilter colorFilter2;
    public float ratio2;
    public TextView infoText9;
    public Spinner optionSpinner1;
    public TextView infoText10;
    public ArrayList<ModelSets> optionSets12;
    public ColorFilter colorFilter3;
    public float ratio3;
    public TextView infoText11;
    public Spinner optionSpinner2;
    public TextView infoText12;
    public ArrayList<ModelSets> optionSets13;
    public ColorFilter colorFilter4;
    public PResolver pResolver;
    public Button actionButton23;
    public Spinner optionSpinner3;
    public TextView infoText13;
    public Button actionButton24;
    public ArrayList<ModelSets> optionSets14;
    public ColorFilter colorFilter5;
    public ListView listView1;
    public EditText inputField1;
    public Spinner optionSpinner4;
    public Button actionButton25;
    public ArrayList<ModelSets> optionSets15;
    public ColorFilter colorFilter6;
    public ListView listView2;
    public EditText inputField2;
    public TextView infoText14;
    public TextView infoText15;
    public Button actionButton26;
    public TextView infoText16;
    public ArrayList<ModelSets> optionSets16;
    public ArrayList<ModelSets> optionSets17;
    public ColorFilter colorFilter7;
    public ListView listView3;
    public EditText inputField3;
    public TextView infoText17;
    public TextView infoText18;
    public Button actionButton27;
    public ArrayList<ModelSets> optionSets18;
    public ArrayList<ModelSets> optionSets19;
    public ColorFilter colorFilter8;
    public ListView listView4;
    public EditText inputField4;
    public TextView infoText19;
    public TextView infoText20;
    public Button actionButton28;
    public ArrayList<ModelSets> optionSets20;
    public ArrayList<ModelSets> optionSets21;
    public ListView listView5;
    public EditText inputField5;
    public TextView infoText21;
    public Button actionButton29;
    public ArrayList<ModelSets> optionSets22;
    public ArrayList<ModelSets> optionSets23;
    public ListView listView6;
    public EditText inputField6;
    public TextView infoText22;
    public Button actionButton30;
    public ArrayList<ModelSets> optionSets24;
    public ArrayList<ModelSets> optionSets25;
    public Button actionButton31;
    public TextView infoText23;
    public Spinner optionSpinner5;
    public Button actionButton32;
    public ArrayList<ModelSets> optionSets26;
    public Spinner optionSpinner6;
    public Button actionButton33;
    public Button actionButton34;
    public TextView infoText24;
    public Button actionButton35;
    public Spinner optionSpinner7;
    public int stateValue2;
    public ListAdapterScaleEcg scaleEcgAdapter;
    public Spinner optionSpinner8;
    public Bitmap surfaceBitmap;
    public TextView infoText25;
    public Spinner optionSpinner9;
    public TextView infoText26;
    public ListAdapterNewMsg msgAdapter;
    public int stateValue3;
    public Spinner optionSpinner10;
    public TextView infoText27;
    public Button actionButton36;
    public Spinner optionSpinner11;
    public TextView infoText28;
    public boolean stateFlag;
    public Spinner optionSpinner12;
    public TextView infoText29;
    public Spinner optionSpinner13;
    public TextView infoText30;
    public Spinner optionSpinner14;
    public TextView infoText31;
    public Dialog popupDialog1;
    public Spinner optionSpinner15;
    public Spinner optionSpinner16;
    public Spinner optionSpinner17;
    public Spinner optionSpinner18;
    public Dialog popupDialog2;
    public Bitmap iconBitmap2;
    public ArrayList<ModelSets> optionSets27;
    public Bitmap iconBitmap3;
    public Bitmap iconBitmap4;
    public Bitmap iconBitmap5;
    public Button actionButton37;
    public Bitmap iconBitmap6;
    public Button actionButton38;
    public Spinner optionSpinner19;
    public Bitmap iconBitmap7;
    public Dialog popupDialog3;
    public Button actionButton39;
    public Spinner optionSpinner20;
    public Bitmap iconBitmap8;
    public Dialog popupDialog4;
    public Button actionButton40;
    public Spinner optionSpinner21;
    public Bitmap iconBitmap9;
    public Button actionButton41;
    /**
     * This is the only field with an explicit start value. It reads 1 before any code touches it,
     * unlike the int fields around it, which start at 0.
     */
    public int blinkStateB = 1;
    public int stateValue4;
    public int stateValue5;
    public int stateValue6;
    public int stateValue7;
    public int stateValue8;
    public int stateValue9;
    public int stateValue10;
    public int stateValue11;
    public int stateValue12;
    public int stateValue13;
    /**
     * These arrays stay null until assigned, so indexing them earlier throws a
     * NullPointerException.
     */
    public String[] gainLabels;
    public float scaleX;
    public float scaleY;
    public int drawCount;
    public ScaleDrawView overlaySurface;
    public RectF[] rightRects;
    public RectF highlightRect;
    public int[] msgCounts;
    public int stateValue14;
    public int stateValue15;

    /**
     * This method is static and works only on the shared AppVars fields, so it clears the one FIFO
     * used by every caller, whether or not this activity exists. No buffer contents are erased;
     * only the read position and the due count change.
     */
    public static void fifoClear() {           // EMPTY THE FIFO

        // Move the read position up to the write position rather than the other way round.
        // Anything already written but not yet read is skipped, and the next write still lands
        // where the writer expects.
        AppVars.FifoRead = AppVars.FifoWrite;
        // Zero FifoDue as well, so it keeps no value from before the clear.
        AppVars.FifoDue = 0;
    }

}
