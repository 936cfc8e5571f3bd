package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterInfo;
import melsato.tele_icu.Adapters.ListAdapterNewMsg;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.CheckNetwork;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
	public static Paint wavePaint;
	public static Paint barPaint;
	public static Paint dimStrokePaint;
	public static Paint textPaint;
	public static Paint batteryPaint;
	public static Paint greenStrokePaint;
	public static Paint alarmPaint2;
	public static Paint boxPaint;
	public static Paint greenFillPaint;
	public static int[] waveColor;
	public static final String  logTag = NewMonitorUI.class.getSimpleName();
	public static int[] WaveInd;
	public static int[] WaveBaselines;
	public static int[][] Wave;
	// per channel fractions of the view: top, width and height
	public static float[] waveTops;
	public static float[] waveWidths;
	public static float[] waveHeights;
	public static int sweepX;
	public static int sweepY;
	public static float labelTextSize;
	public ArrayList<ModelSets> sets;
	public ArrayList<ModelSets> modelSets;
	public ArrayList<ModelSets> modelSetsB;
	public ArrayList<ModelSets> cardiacSets;
	public int viewHeight;
	public boolean isLocationReady;
	public int viewWidth;
	public int gainIndex;
	public int currentWaveColor;
	public int hrIndex;
	public Button infoOkButton;
	public Canvas mainCanvas;
	public EditText adMessageEdit;
	public ListView adviceListView;
	public ListView msgListView;
	public ArrayList<ModelSets> alarmSets;
	public ListView infoListView;
	public Rect clipRect;
	public TextView adviceTitleText;
	public int backgroundColor;
	public int defaultWaveColor;
	public boolean isMsgDialogShown;
	public int muteEndIndex;
	public int orientation;
	public LinearLayout contentLayout;
	public ListAdapterNewMsg msgAdapter;
	public Button adviceCancelButton;
	public LinearLayout  bottomLayout;
	public Paint fillPaint;
	public Spinner leftSpinner;
	public Button leftButton;
	public TextView cuffStatusText;
	public int blueColor;
	public Button adviceSendButton;
	public ListAdapterInfo infoAdapter;
	public int textColor;
	public Context context;
	public Dialog ibp1Dialog;
	public Button rightButton;
	public TextView firstTextView;
	public int greyColor;
	public boolean isNextShown;
	public boolean isAlarmActive;
	public Dialog adviceDialog;
	public boolean isDismissed;
	public ArrayList<ModelSets> alarmSetsList;
	public Dialog newMsgDialog;
	public ArrayList<ModelSets> abpSets;
	public ArrayList<ModelSets> pacerSets;
	public Dialog infoDialog;
	public ArrayList<ModelSets> backupSets;
	public Button msgAckButton;
	public Bitmap backgroundBitmap;
	public ArrayList<ModelSets> defaultSets;
	public ArrayList<ModelSets> co2Sets;
	public boolean isDrawing;
	public ArrayList<ModelSets> alertSets;
	public Button msgCancelButton;
	public ArrayList<ModelSets> ibpSetsC;
	public ArrayList<ModelSets> ibpSetsD;
	public Button connectButton;
	public ArrayList<ModelSets> ibpSetsE;
	public ArrayList<ModelSets> bpSetsList;
	public ArrayList<ModelSets> co2SetsList;
	public ArrayList<ModelSets> respSets;
	public final  int[][] scaleTable = {
			{0, 0, 0, 0, -10, 0, 0, 0, 0},
			{40, 60, 80, 100, 10, 100, 150, 200, 300}};
	public final  int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
	public final IBinder binder = new MyBinderNew();
	public boolean isRunning = false;
	public int blinkPhase = 0;
	public int blinkState = 1;
	public int blinkMask = 0x0F;
	public int blinkMaskB= 0x11;
	public int alarmIndex = 0;
	public int blinkStateB = 1;
	// last drawn y of each channel
	public int[] lastWaveY;
	public AdapterView.OnItemClickListener adviceItemClickListener;
	public volatile boolean ecgValueText;
	public int drawCount;
	public int drawOffset;
	public boolean isScaleSelectorOpen;
	public AdapterView.OnItemClickListener msgItemClickListener;
	public BroadcastReceiver receiver;
	public int msgCount;
	public int touchY;
	public int selectedWaveIndex;
	public int selectedScaleIndex;
	public int lastCheckedMag;
	public volatile boolean isReconnecting;
	public ArrayList<ModelMsg> msgList;
	public int selectedIndex;
	public int matchedIndex;
	public int activeChannel;
	public int keyCount;
	
	/**
	 * The X offset depends on orientation and isLocationReady, and integer division truncates it.
	 * With widthStMax 840, portrait gives 210 with multiplier 2 or 3. Landscape gives 120 when
	 * ready and 140 when not, both with multiplier 4.
	 */
	public void xoffMultiValueSettings() {
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			
			if(isLocationReady){
				AppVars.xoffsetmulplyValue = 2;
				AppVars.xoffSet = AppVars.widthStMax/4;
			}else{
				AppVars.xoffsetmulplyValue = 3;
				AppVars.xoffSet = AppVars.widthStMax/4;
			}
			
		}else{
			if(isLocationReady){
				AppVars.xoffsetmulplyValue = 4;
				AppVars.xoffSet = AppVars.widthStMax/7;
			}else{
				AppVars.xoffsetmulplyValue = 4;
				AppVars.xoffSet = AppVars.widthStMax/6;
			}
		}
	
	}

	public static Paint getAlarmPaint2() {
		return alarmPaint2;
	}

	public static Paint getGreenStrokePaint() {
		return greenStrokePaint;
	}

	public static Paint getBoxPaint() {
		return boxPaint;
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * These static helpers write a field of the given instance and return the value written, so a
	 * call can sit inside an expression.
	 */
	public static boolean setDismissed(NewMonitorUI newMonitorUI, boolean isDismissed) {
		newMonitorUI.isDismissed = isDismissed;
		return isDismissed;
	}

	public static boolean setNextShown(NewMonitorUI newMonitorUI, boolean isNextShown) {
		newMonitorUI.isNextShown = isNextShown;
		return isNextShown;
	}

	public static boolean setScaleSelectorOpen(NewMonitorUI newMonitorUI, boolean isScaleSelectorOpen) {
		newMonitorUI.isScaleSelectorOpen = isScaleSelectorOpen;
		return isScaleSelectorOpen;
	}

	public static int setSelectedWaveIndex(NewMonitorUI newMonitorUI, int selectedWaveIndex) {
		newMonitorUI.selectedWaveIndex = selectedWaveIndex;
		return selectedWaveIndex;
	}

	public static int setSelectedIndex(NewMonitorUI newMonitorUI, int selectedIndex) {
		newMonitorUI.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	public static int setDrawOffset(NewMonitorUI newMonitorUI, int drawOffset) {
		newMonitorUI.drawOffset = drawOffset;
		return drawOffset;
	}

	public static int setDrawCount(NewMonitorUI newMonitorUI, int drawCount) {
		newMonitorUI.drawCount = drawCount;
		return drawCount;
	}

	public static int setBackgroundColor(NewMonitorUI newMonitorUI, int backgroundColor) {
		newMonitorUI.backgroundColor = backgroundColor;
		return backgroundColor;
	}

	public static int setViewHeight(NewMonitorUI newMonitorUI, int viewHeight) {
		newMonitorUI.viewHeight = viewHeight;
		return viewHeight;
	}

	public static int setViewWidth(NewMonitorUI newMonitorUI, int viewWidth) {
		newMonitorUI.viewWidth = viewWidth;
		return viewWidth;
	}

	public static int setOrientation(NewMonitorUI newMonitorUI, int orientation) {
		newMonitorUI.orientation = orientation;
		return orientation;
	}

	public static int setGainIndex(NewMonitorUI newMonitorUI, int gainIndex) {
		newMonitorUI.gainIndex = gainIndex;
		return gainIndex;
	}

	public static int setHrIndex(NewMonitorUI newMonitorUI, int hrIndex) {
		newMonitorUI.hrIndex = hrIndex;
		return hrIndex;
	}

	public static int setMsgCount(NewMonitorUI newMonitorUI, int msgCount) {
		newMonitorUI.msgCount = msgCount;
		return msgCount;
	}

	public static int setTouchY(NewMonitorUI newMonitorUI, int touchY) {
		newMonitorUI.touchY = touchY;
		return touchY;
	}

	public static int setSelectedScaleIndex(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.selectedScaleIndex = selectedScaleIndex;
		return selectedScaleIndex;
	}

	public static void showSettingsDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showSettingsDialog(selectedScaleIndex);
	}

	public static void showScaleDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showScaleDialog(selectedScaleIndex);
	}

	public static void showWaveDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showWaveDialog(selectedScaleIndex);
	}

	public static int setLastCheckedMag(NewMonitorUI newMonitorUI, int lastCheckedMag) {
		newMonitorUI.lastCheckedMag = lastCheckedMag;
		return lastCheckedMag;
	}

	public static void toggleNibp(NewMonitorUI newMonitorUI) {
		newMonitorUI.toggleNibp();
	}

	/**
	 * This is a post-decrement: it returns muteEndIndex as it was before the decrement.
	 */
	public static int decrementMuteEndIndex(NewMonitorUI newMonitorUI) {
		return newMonitorUI.muteEndIndex--;
	}

	public static Paint getBatteryPaint() {
		return batteryPaint;
	}

	public static Paint getBarPaint() {
		return barPaint;
	}

	public static Paint getDimStrokePaint() {
		return dimStrokePaint;
	}

	public static Paint getGreenFillPaint() {
		return greenFillPaint;
	}

	public static int setActiveChannel(NewMonitorUI newMonitorUI, int activeChannel) {
		newMonitorUI.activeChannel = activeChannel;
		return activeChannel;
	}

	public static int setKeyCount(NewMonitorUI newMonitorUI, int keyCount) {
		newMonitorUI.keyCount = keyCount;
		return keyCount;
	}

	public static void showNetworkDialog(NewMonitorUI newMonitorUI, int selectedScaleIndex) {
		newMonitorUI.showNetworkDialog(selectedScaleIndex);
	}

	public static boolean setEcgValueText(NewMonitorUI newMonitorUI, boolean ecgValueText) {
		newMonitorUI.ecgValueText = ecgValueText;
		return ecgValueText;
	}

	public static boolean setAlarmActive(NewMonitorUI newMonitorUI, boolean isAlarmActive) {
		newMonitorUI.isAlarmActive = isAlarmActive;
		return isAlarmActive;
	}

	public static boolean setReconnecting(NewMonitorUI newMonitorUI, boolean isReconnecting) {
		newMonitorUI.isReconnecting = isReconnecting;
		return isReconnecting;
	}

	public static boolean setDrawing(NewMonitorUI newMonitorUI, boolean isDrawing) {
		newMonitorUI.isDrawing = isDrawing;
		return isDrawing;
	}

	public static void showExpiredDialog(NewMonitorUI newMonitorUI, String string) {
		newMonitorUI.showExpiredDialog(string);
	}

	public static int setMatchedIndex(NewMonitorUI newMonitorUI, int matchedIndex) {
		newMonitorUI.matchedIndex = matchedIndex;
		return matchedIndex;
	}

	// Draws the next three samples of every wave channel, erasing just ahead of the sweep.
	public final void drawWaves() {
		int savedColor = textPaint.getColor();
		textPaint.setTextSize(labelTextSize);
		textPaint.setColor(textColor);
		// first of the five channels that shows an ECG wave (wave ids 0..6), or -1
		int ecgChannel = -1;
		for (int ch = 0; ch < 5; ch++) {
			int wave = WaveInd[ch];
			if (wave >= 0 && wave <= 6) {
				ecgChannel = ch;
				break;
			}
		}
		heartBeatDraw();
		drawOverlay(mainCanvas);
		// channel whose bounds the fifth channel shares, once a wave 9 channel is found
		int sharedChannel = 0;
		boolean hasSharedChannel = false;
		for (int sample = 0; sample < 3; sample++) {
			// The sweep wraps at the width of the first channel. With viewWidth 1000 and
			// waveWidths[0] 0.9 it runs 0..899, then returns to 0.
			sweepX = (int) ((sweepX + 1) % (viewWidth * waveWidths[0]));
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int top = (int) (waveTops[0] * viewHeight) - 2;
				// In landscape the erase strip is two pixels wide. After the offset it runs from
				// three pixels above the first channel's top down past the bottom of the view.
				clipRect.set(sweepX, -1, (int) ((sweepX + 1) % (viewWidth * waveWidths[0]) + 1.0F), viewHeight - top + 2);
				clipRect.offset(0, top);
			} else {
				int half = viewHeight / 2;
				// In portrait only the lower half of the view is erased, from viewHeight/2 to
				// viewHeight.
				clipRect.set(sweepX, 0, (int) ((sweepX + 1) % (viewWidth * waveWidths[0]) + 1.0F), half);
				clipRect.offset(0, half);
			}
			// Using the same source and destination rectangle copies the background over the
			// strip, wiping the old trace at those coordinates.
			mainCanvas.drawBitmap(backgroundBitmap, clipRect, clipRect, null);
			for (int ch = 0; ch < 5; ch++) {
				currentWaveColor = waveColor[WaveInd[ch]];
				wavePaint.setColor(currentWaveColor);
				sweepY = WaveBaselines[ch] + Wave[WaveInd[ch]][sample];
				int bounds;
				// Channel 4 is clamped to the band of the channel that last showed wave 9. The
				// flag lives outside the sample loop, so it carries over to later samples in the
				// same call.
				if (ch == 4 && hasSharedChannel) {
					bounds = sharedChannel;
				} else {
					bounds = ch;
				}
				// These two checks keep the point inside its channel band. A value at or above the
				// top is set one pixel above the band top, and a value at or below the bottom is
				// set one pixel above the bottom edge.
				if (sweepY <= waveTops[bounds] * viewHeight) {
					sweepY = (int) (waveTops[bounds] * viewHeight) - 1;
				}
				if (sweepY >= (waveTops[bounds] + waveHeights[bounds]) * viewHeight) {
					sweepY = (int) ((waveTops[bounds] + waveHeights[bounds]) * viewHeight) - 1;
				}
				// a flat segment still needs one pixel of length
				int extend;
				if (lastWaveY[ch] == sweepY) {
					extend = 1;
				} else {
					extend = 0;
				}
				mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				// The pacemaker mark is a dim vertical line from a quarter of the way down the ECG
				// band to its bottom. In stream mode it also needs RECOBRO_ECG_PM above zero.
				if (ecgChannel > -1) {
					if (AppVars.STREAM_FLAG == 1) {
						if (ch == ecgChannel && AppCons.PACEMAKER_DRAW > 0 && AppVars.RECOBRO_ECG_PM > 0) {
							mainCanvas.drawLine(sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel] * 0.25F) * viewHeight,
									sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel]) * viewHeight, dimStrokePaint);
						}
					} else if (ch == ecgChannel && AppCons.PACEMAKER_DRAW > 0) {
						mainCanvas.drawLine(sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel] * 0.25F) * viewHeight,
								sweepX, (waveTops[ecgChannel] + waveHeights[ecgChannel]) * viewHeight, dimStrokePaint);
					}
				}
				if (ch == 7 && AppCons.BREATH_DRAW > 0) {
					mainCanvas.drawLine(sweepX, (waveTops[7] + waveHeights[7] * 0.25F) * viewHeight,
							sweepX, (waveTops[7] + waveHeights[7]) * viewHeight, dimStrokePaint);
				}
				// Waves 7 and 11 are drawn filled in stream mode when RECOBRO_RESP_FILL_WAVE is
				// set. Otherwise they join the previous point like every other wave.
				if (WaveInd[ch] != 11 && WaveInd[ch] != 7) {
					mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				} else if (AppVars.STREAM_FLAG == 1 && AppVars.RECOBRO_RESP_FILL_WAVE > 0) {
					// filled respiration wave
					if (WaveInd[ch] == 7) {
						// Wave 7 fills from half the channel height below its baseline. Wave 11
						// fills from the baseline itself.
						mainCanvas.drawLine(sweepX, WaveBaselines[ch] + waveHeights[ch] * viewHeight / 2.0F, sweepX, sweepY + extend, wavePaint);
					} else {
						mainCanvas.drawLine(sweepX, WaveBaselines[ch], sweepX, sweepY + extend, wavePaint);
					}
				} else {
					mainCanvas.drawLine(sweepX, lastWaveY[ch], sweepX, sweepY + extend, wavePaint);
				}
				// The next column connects from this value, so it must be stored even when the
				// point was clamped.
				lastWaveY[ch] = sweepY;
				if (WaveInd[ch] == 9) {
					sharedChannel = ch;
					hasSharedChannel = true;
				}
				// Channel 4 is drawn only once some channel up to 3 has shown wave 9 in this call.
				// If none has, the channel loop stops after channel 3.
				if (ch == 3 && !hasSharedChannel) {
					break;
				}
			}
			// The wave colour is reset after each sample, and the text colour saved at the start
			// is restored before returning.
			wavePaint.setColor(defaultWaveColor);
		}
		setHeartColor();
		textPaint.setColor(savedColor);
	}

	public final String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo.versionName;
	}

	public final void requestLocationPermission() {
		// The rationale is shown only when the platform reports the user has already declined
		// once. Both paths use request code 34, so a permission result handler must check for 34.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
			Log.i(logTag, "Displaying permission rationale to provide additional context.");
			showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(NewMonitorUI.this,
							new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
				}
			});
		} else {
			Log.i(logTag, "Requesting permission");
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
		}
	}

	public void sendLiveStopBroadcast() {
		Intent intent = new Intent();
		// Any receiver that should stop the live session must register for exactly this action
		// string.
		intent.setAction("livestopesocket");
		sendBroadcast(intent);
		Log.e(logTag, "onWebsocket_ runMethodInSocketSender SEND_BINARY_METHOD_RUN");
	}

	public final void showAdviceDialog() {
		adviceDialog = new Dialog(context, R.style.custom_dialog);
		adviceDialog.setContentView(R.layout.custom_dialog_advice);
		adviceDialog.setTitle("Write advice to Patient Attendant");
		adviceDialog.setCancelable(true);
		// Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open by itself when the
		// dialog appears.
		adviceDialog.getWindow().setSoftInputMode(2);
		adviceSendButton = (Button) adviceDialog.findViewById(R.id.btn_adv_dialog_send);
		adviceCancelButton = (Button) adviceDialog.findViewById(R.id.btn_adv_dialog_cancel);
		adMessageEdit = (EditText) adviceDialog.findViewById(R.id.et_advice);
		adviceTitleText = (TextView) adviceDialog.findViewById(R.id.txt_title_adv);
		adviceListView = (ListView) adviceDialog.findViewById(R.id.lv_adv);
		adviceListView.setOnItemClickListener(adviceItemClickListener);
		// Send and cancel are routed to this activity's onClick, which must tell them apart by
		// view.
		adviceSendButton.setOnClickListener(this);
		adviceCancelButton.setOnClickListener(this);
		// The platform title divider is found by its resource name and painted transparent. The
		// same step is repeated in the other dialogs.
		int identifier = adviceDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		adviceDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		adviceDialog.show();
	}

	public final void showInfoDialog() {
		infoDialog = new Dialog(context, R.style.custom_dialog);
		infoDialog.setContentView(R.layout.custom_dialog_info);
		infoDialog.setTitle("Sent Messages");
		infoOkButton = (Button) infoDialog.findViewById(R.id.btn_ok);
		infoDialog.setCancelable(true);
		infoListView = (ListView) infoDialog.findViewById(R.id.lv_info);
		int identifier = infoDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		infoDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The adapter is built from msgList as it stands when the dialog opens.
		infoAdapter = new ListAdapterInfo(context, msgList);
		infoListView.setAdapter(infoAdapter);
		infoOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NewMonitorUI.getInfoDialog(NewMonitorUI.this).isShowing()) {
					NewMonitorUI.getInfoDialog(NewMonitorUI.this).dismiss();
				}
			}
		});
		infoDialog.show();
	}

	public final void showNewMsgDialog() {
		newMsgDialog = new Dialog(context, R.style.custom_dialog);
		newMsgDialog.setContentView(R.layout.custom_dialog_new_msg);
		newMsgDialog.setTitle("You have received new messages");
		newMsgDialog.setCancelable(true);
		msgAckButton = (Button) newMsgDialog.findViewById(R.id.btn_msg_ack);
		msgCancelButton = (Button) newMsgDialog.findViewById(R.id.btn_msg_cancel);
		msgListView = (ListView) newMsgDialog.findViewById(R.id.lv_msg);
		msgListView.setOnItemClickListener(msgItemClickListener);
		msgAckButton.setOnClickListener(this);
		msgCancelButton.setOnClickListener(this);
		int identifier = newMsgDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		newMsgDialog.findViewById(identifier)
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Each message's selection value is reset to 0 before binding, so the list opens with none
		// marked.
		for (int index = 0; index < AppVars.msgList.size(); index++) {
			AppVars.msgList.get(index).setSelection(0);
		}
		msgAdapter = new ListAdapterNewMsg(context, AppVars.msgList);
		msgListView.setAdapter(msgAdapter);
		ListView view = msgListView;
		// The list scrolls to the last entry so the most recent message is in view.
		view.setSelection(view.getAdapter().getCount() - 1);
		int selectedItemPosition = msgListView.getSelectedItemPosition();
		Log.e("getPosition", selectedItemPosition + " " + (selectedItemPosition - msgListView.getFirstVisiblePosition()) + " ");
		newMsgDialog.show();
		// The flag is set only after show(). The status task runs only when a network is present,
		// so offline the statuses stay unsent.
		isMsgDialogShown = true;
		if (CheckNetwork.isNetwork(context)) {
			new MsgStatusTask(null).execute(new String[0]);
		}
	}
}
