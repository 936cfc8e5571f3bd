package melsato.tele_icu.MainCode;
import android.content.Intent;
import android.graphics.RectF;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.CheckNetwork;
import java.util.ArrayList;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

     /**
      * Indexed by wave code from WaveInd; viewScaleSettings opens the scale dialog only where the
      * entry is above zero, so codes 7, 8 and 10 never get one. A wave code above 11 throws
      * ArrayIndexOutOfBoundsException.
      */
     public static final int[] leadFlags = new int[]{1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 1};
     public final int[][] scaleTable = new int[][]{
         {0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}
     };
     public final int[] lineOffsets = new int[]{
         0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36
     };
     /**
      * Maps each of the five wave row slots, by screen position, to its wave code. It must be
      * filled with at least five entries before the first tap reaches the wave loops.
      */
     public static int[] WaveInd;
     /**
      * Maps each parameter box slot to its parameter code. It needs at least AppCons.TOTAL_PARA
      * entries, because the para loops index it up to that bound.
      */
     public static int[] ParaInd;
     public static boolean isBluetoothConnecting = false;
     /**
      * baseX[0] is the fraction of the view width where the status icons end. Every top bar rect
      * uses it as its right edge.
      */
     public static float[] baseX;
     public TextView co2Setting7StatView;
     public ArrayList<ModelSets> modelSets;
     public TextView powerStatTextView;
     public Button modeSetButton, actionButton2;
     public EditText adMessageEdit;
     public EditText paraEditText;
     public EditText bedEdit;
     public EditText patientIdEdit;
     public Spinner ageSpinner, ageDmySpinner;
     public Button closeAdDialogButton;
     public Button cancelSettingsButton;
     public Button nextButtonA, nibpStatButton;
     public ArrayList<ModelSets> ibpSetsD;
     public ArrayList<ModelSets> ibpSetsE;
     public Button refreshButton;
     public Button menuButtonA;
     public ArrayList<ModelSets> modelSetsB;
     public ArrayList<ModelSets> alertSets;
     public final IBinder binder = new MyBinderNew();
     public AdapterView.OnItemClickListener adviceItemClickListener;

     public boolean isRunning = false;

     public int alarmIndex = 0;

     public int heartX, heartY;


     /**
      * Turns a confirmed single tap into the action for the status icon, wave row or parameter box
      * under it.
      */
     public class GestureListener extends GestureDetector.SimpleOnGestureListener {
          /**
           * Left at the last loop value after each tap. After a loop with no hit it equals that
           * loop's bound (5 or TOTAL_PARA), not -1.
           */
          public int touchIndex = -1;

          @Override
          public boolean onDown(MotionEvent e) {

               // Consuming the down event keeps the rest of the gesture coming, so
               // onSingleTapConfirmed can fire.
               return true;
          }

          @Override
          public boolean onSingleTapConfirmed(MotionEvent e) {
               setLatitude(NewMonitorUI.this, e.getX());
               setLongitude(NewMonitorUI.this, e.getY());

               // These start empty, and RectF.contains is always false for an empty rect. Any icon
               // not laid out for the current STREAM_FLAG can never match a tap.
               RectF liveRect = new RectF();
               RectF msgInfoRect = new RectF();
               RectF advRect = new RectF();
               RectF msgHintRect = new RectF();
               RectF nibpRect = new RectF();
               RectF alarmRect = new RectF();
               RectF heartRect = new RectF();

               // Status icons are right-aligned in the top bar, each reaching back by its own spacing
               if (AppVars.STREAM_FLAG == 1) {

                    // All icon rects share the right edge, top 0 and height 50*scale, and differ
                    // only in spacing. Example: baseX[0]=0.9, width 1000, scale 2, spacing 60
                    // gives left 900-120=780 and right 900. A larger spacing therefore contains
                    // every smaller one.
                    msgInfoRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[0]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    liveRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[1]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    nibpRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[2]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    alarmRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[3]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

                    advRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[4]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

               } else if (AppVars.STREAM_FLAG == 2) {

                    // Uses spacings [1] and [2] here, where mode 1 uses them for liveRect and
                    // nibpRect.
                    msgHintRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[1]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );


                    alarmRect = new RectF(
                            (baseX[0] * viewWidth(NewMonitorUI.this)) - (int) (scale(NewMonitorUI.this) * statSpacings(NewMonitorUI.this)[2]),
                            0,
                            viewWidth(NewMonitorUI.this) * baseX[0],
                            (int) (50 * scale(NewMonitorUI.this))
                    );

               }

               heartRect = new RectF(heartX, heartY, heartX + 100, heartY + 100);

               // This check sits outside the icon chain below, so one tap can start the Bluetooth
               // broadcast and also trigger a status icon.
               if (AppVars.STREAM_FLAG == 1) {
                    /** Bluetooth Link **/
                    if (isOverlayVisible(NewMonitorUI.this) && getOverlayRect(NewMonitorUI.this) != null) {

                         if (getOverlayRect(NewMonitorUI.this).contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {

                              isBluetoothConnecting = true;
                              Intent intent = new Intent("custom-event-name");
                              sendBroadcast(intent);
                         }
                    }
               }

               /*** LiveFrame Stream ***/
               if (liveRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this)) && AppVars.STREAM_FLAG == 1) {


                    if (AppVars.isLiveButtonPressed) {
                         // When data is lost, channel 0 is selected and the confirm dialog opens
                         // only if neither the stream nor the block dialog is already up.
                         if (AppVars.dataLost) {

                              setActiveChannel(NewMonitorUI.this, 0);
                              if (!getStreamDialog(NewMonitorUI.this).isShowing() && !getBlockDialog(NewMonitorUI.this).isShowing()) {
                                   displayStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                              }

                         } else if (AppVars.isCloseWebSocketSender && !AppVars.dataLost) {

                              setActiveChannel(NewMonitorUI.this, 0);
                              if (!getStreamDialog(NewMonitorUI.this).isShowing()) {
                                   dataLostConnection();
                                   Log.e(getTag(), "onWebsocket_ button preses");
                              }

                         } else {

                              if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                                   displayStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                              }

                         }


                    } else {
                         if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                              displayStreamingDialog(NewMonitorUI.this, "Confirm to start/stop live streaming");
                         }
                    }


                    /** msg info stats **/
               } else if (msgInfoRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    Toast.makeText(getAppContext(NewMonitorUI.this), "View Msg Info ", Toast.LENGTH_SHORT).show();


                    /* Hint*/
               } else if (msgHintRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {
                         showStatus(NewMonitorUI.this, "Tap to view message info");

                    }

               } else if (nibpRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         pushDisplayText(NewMonitorUI.this, "Tap to start NIBP");

                    }


               } else if (alarmRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this))) {
                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         pushAlertText(NewMonitorUI.this, "Tap to ON/OFF Alarm Sound");

                    }


               } else if (advRect.contains(getTouchX(NewMonitorUI.this), getTouchY(NewMonitorUI.this)) && AppVars.NEW_ADV_MSG) {

                    if (!getBlockDialog(NewMonitorUI.this).isShowing()) {

                         showAdviceDialog(NewMonitorUI.this);
                    }

               }


               if (getCurrentMode(NewMonitorUI.this) == 1) {
                    // Wave rows lie below the top boundary, parameter boxes above it
                    if (getTouchY(NewMonitorUI.this) > getTopBoundary(NewMonitorUI.this) && !isOverlayVisible(NewMonitorUI.this)) {

                         for (touchIndex = 0; touchIndex < 5; touchIndex++) {

                              if (getScaleRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   // A tap exactly on the midpoint does nothing. The right half
                                   // opens scale settings and the left half opens wave settings.
                                   if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                        viewScaleSettings(touchIndex);
                                   } else if (getTouchX(NewMonitorUI.this) < getMidPoint(NewMonitorUI.this)) {
                                        viewWaveSettings(touchIndex);
                                   }
                                   break;
                              }
                         }
                    } else if (getTouchY(NewMonitorUI.this) < getTopBoundary(NewMonitorUI.this)) {

                         // isRecobro takes precedence, so STREAM_FLAG 2 sends advice only when
                         // isRecobro is false.
                         if (AppVars.isRecobro) {

                              for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                                   if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                        // For parameter code 0, only the left half, midpoint
                                        // included, opens settings. Right-half taps are ignored.
                                        if (ParaInd[touchIndex] == 0) {

                                             if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                                  // nothing
                                             } else if (getTouchX(NewMonitorUI.this) <= getMidPoint(NewMonitorUI.this)) {

                                                  viewParaSettings(touchIndex);
                                             }
                                        } else {

                                             viewParaSettings(touchIndex);
                                        }
                                        break;
                                   }
                              }

                         } else if (AppVars.STREAM_FLAG == 2) {

                              for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                                   if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {
                                        Log.e(getTag() + " i ", touchIndex + "-----");
                                        sendParaAdvice(touchIndex);

                                        break;
                                   }
                              }
                         }

                    }
               } else if (getCurrentMode(NewMonitorUI.this) == 2) {



                    // Unlike mode 1, the para loops below run whether or not this check passes.
                    // One tap can reach both a wave row and a parameter box.
                    if (getTouchY(NewMonitorUI.this) < (viewWidth(NewMonitorUI.this) * 3 / 4) && !isOverlayVisible(NewMonitorUI.this)) {

                         for (touchIndex = 0; touchIndex < 5; touchIndex++) {

                              if (getScaleRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {
                                        viewScaleSettings(touchIndex);
                                   } else if (getTouchX(NewMonitorUI.this) < getMidPoint(NewMonitorUI.this)) {
                                        viewWaveSettings(touchIndex);
                                   }
                                   break;
                              }
                         }
                    }


                    if (AppVars.isRecobro) {

                         for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                              if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {

                                   if (ParaInd[touchIndex] == 0) {

                                        if (getTouchX(NewMonitorUI.this) > getMidPoint(NewMonitorUI.this)) {

                                             // nothing
                                        } else if (getTouchX(NewMonitorUI.this) <= getMidPoint(NewMonitorUI.this)) {

                                             viewParaSettings(touchIndex);
                                        }
                                   } else {

                                        viewParaSettings(touchIndex);
                                   }
                                   break;
                              }
                         }

                    } else if (AppVars.STREAM_FLAG == 2) {

                         for (touchIndex = 0; touchIndex < AppCons.TOTAL_PARA; touchIndex++) {

                              if (getParaRects(NewMonitorUI.this)[touchIndex].contains((int) getTouchX(NewMonitorUI.this), (int) getTouchY(NewMonitorUI.this))) {
                                   Log.e(getTag() + " i ", touchIndex + "-----");
                                   sendParaAdvice(touchIndex);

                                   break;
                              }
                         }

                    }
               }


               return true;
          }


          /**
           * Opens settings for the parameter in slot i. PARA_INDEX_SETS and FOCUS_PARA are updated
           * only after openParaSettings returns. A code outside 0..7 still updates PARA_INDEX_SETS
           * but leaves FOCUS_PARA at its previous value.
           */
          public void viewParaSettings(int i) {

               int paraPos = NewMonitorUI.ParaInd[i];
               openParaSettings(NewMonitorUI.this, paraPos);

               AppVars.PARA_INDEX_SETS = paraPos;

               switch (paraPos) {
                    case 0:
                         Log.e(getTag() + " PARA_PATIENT ", "PARA_PATIENT");
                         AppVars.FOCUS_PARA = "PATIENT";
                         break;
                    case 1:
                         Log.e(getTag() + " PARA_SPO2 ", "PARA_SPO2");
                         AppVars.FOCUS_PARA = "SPO2";

                         break;
                    case 2:
                         Log.e(getTag() + " PARA_HR ", "PARA_HR");
                         AppVars.FOCUS_PARA = "HR";
                         break;
                    case 3:
                         Log.e(getTag() + " PARA_NIBP ", "PARA_NIBP");
                         AppVars.FOCUS_PARA = "NIBP";
                         break;
                    case 4:
                         Log.e(getTag() + " PARA_IBP1 ", "PARA_IBP1");
                         AppVars.FOCUS_PARA = "IBP1";
                         break;
                    case 5:
                         Log.e(getTag() + " PARA_IBP2 ", "PARA_IBP2");
                         AppVars.FOCUS_PARA = "IBP2";
                         break;
                    case 6:
                         Log.e(getTag() + " PARA_CO2 ", "PARA_CO2");
                         AppVars.FOCUS_PARA = "CO2";
                         break;
                    case 7:
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "TEMP";
                         break;
               }
          }

          /**
           * waveCode is a slot index. The wave code looked up from it indexes leadFlags, and the
           * dialog is not reopened while it is already showing.
           */
          public void viewScaleSettings(int waveCode) {
               int i = NewMonitorUI.WaveInd[waveCode];
               if (leadFlags[i] > 0 && (!getScaleDialog(NewMonitorUI.this).isShowing())) {
                    openScaleSettings(NewMonitorUI.this, i);
               }
          }

          /**
           * The wave dialog is opened only if it is not already showing, so repeated taps do not
           * stack dialogs.
           */
          public void viewWaveSettings(int i) {
               int waveCode = NewMonitorUI.WaveInd[i];
               if (!getWaveDialog(NewMonitorUI.this).isShowing()) {
                    openWaveSettings(NewMonitorUI.this, waveCode);
               }
          }

          //Send Advice

          public void sendParaAdvice(int i) {


               switch (NewMonitorUI.ParaInd[i]) {
                    case 0:
                         Log.e(getTag() + " PARA_PATIENT ", "PARA_PATIENT");
                         AppVars.FOCUS_PARA = "PATIENT";
                         break;
                    case 1:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_SPO2 ", "PARA_SPO2");
                         AppVars.FOCUS_PARA = "SPO2";

                         break;
                    case 2:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_HR ", "PARA_HR");
                         AppVars.FOCUS_PARA = "HR";
                         break;
                    case 3:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_NIBP ", "PARA_NIBP");
                         AppVars.FOCUS_PARA = "NIBP";
                         break;
                    case 4:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_IBP1 ", "PARA_IBP1");
                         AppVars.FOCUS_PARA = "IBP1";
                         break;
                    case 5:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_IBP2 ", "PARA_IBP2");
                         AppVars.FOCUS_PARA = "IBP2";
                         break;
                    case 6:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_CO2 ", "PARA_CO2");
                         AppVars.FOCUS_PARA = "CO2";
                         break;
                    case 7:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "TEMP";
                         break;

                    case 8:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "RESP";
                         break;
                    case 9:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "CO";
                         break;

                    case 10:
                         prepareAdvice(NewMonitorUI.this);
                         Log.e(getTag() + " PARA_TEMP ", "PARA_TEMP");
                         AppVars.FOCUS_PARA = "BIS";
                         break;
               }

               // Only the send depends on the network. FOCUS_PARA and prepareAdvice above have
               // already run when the connection check fails.
               if (CheckNetwork.isNetwork(getAppContext(NewMonitorUI.this))) {


                    new AdviceSendTask().execute();
               } else {
                    Toast.makeText(getAppContext(NewMonitorUI.this), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
               }
          }


     }


}
