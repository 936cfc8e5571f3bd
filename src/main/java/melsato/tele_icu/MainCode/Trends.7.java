/*
 * Sets up the trend screen. It binds the vital-sign text views and loads resource colors into a
 * shared per-trend color table. It then builds the Paints, full-screen bitmaps with their
 * canvases, and scaled icons, and finally adds a TrendSurface to the content layout. Static fields
 * (displayScale, baseTextSize, trendColor, hashTimeUL) and AppVars flags carry state between this
 * activity and other code. The AppVars flags decide whether trend data is requested through
 * PResolver by page number or through sendTrendData. Stored session settings pick the NIBP/IBP,
 * BR/EtCO2 and temperature mode codes and colors, and this must happen before the surface is
 * created.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import melsato.tele_icu.R;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelTimeSelector;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import java.io.File;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Serves as the activity and as its own click listener, and implements PdfPosition, so it can be
 * passed wherever that interface is expected.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition{
	/**
	 * Static map that onCreate replaces with an empty one, so entries from an earlier instance of
	 * this screen do not survive a new creation.
	 */
	public static HashMap<String,ModelTimeSelector> hashTimeUL ;
	/**
	 * Height-derived drawing scale: 3/(1920/h) in portrait and 4/(1920/h) in landscape. For
	 * example, h=1920 in portrait gives 3.0, and h=1080 in landscape gives 4/1.777… = 2.25.
	 */
	public static float displayScale;
	/**
	 * Holds the display height in pixels, which feeds the displayScale formula rather than acting
	 * as a scale itself.
	 */
	public static float graphScaleY;
	/**
	 * trendColor holds six colors, with index 4 overwritten by the temperature setting.
	 * trendColorInd indexes all six, and trendColorIndPdf indexes only the first five.
	 */
	public static int [] trendColor,trendColorInd,trendColorIndPdf;
	public static final String logTag;
	public static boolean isPdfReady;
	/**
	 * Text size used by most paints, equal to displayScale*12. A scale of 3.0 gives 36.
	 */
	public static float baseTextSize;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public Context mContext;
	public PResolver prresolver;
	public SessionManagment sessionManagment;
	/**
	 * Index 2 holds the NIBP/IBP code (8, 9 or 10), index 3 the BR/EtCO2 code (5, 6 or 7) and
	 * index 4 the temperature code (3 or 4). List.set requires the list to already hold at least
	 * five elements.
	 */
	public List<Integer> modeCodes;
	public String reportText;
	public DateFormat dateFormat;
	public boolean isTablet;
	/**
	 * Orientation constant read in onCreate; it picks the 3 or 4 multiplier for displayScale.
	 */
	public int layoutMode;
	/**
	 * Set to 0 when the NIBP/IBP setting is 0 or unrecognised, and to 301 otherwise.
	 */
	public int nibpValue;

	public TextView tv_hr, tv_spo, tv_mean, tv_dia, tv_sys, tv_br, tv_temp, txt_br_co2, txt_co2, txt_ico2;
	public TextView txtValEto2,txtValIco2,txt_slash,txtValueSlash;
	public TextView txt_temp, txt_temp1, txt_tempH2, txt_temp2_value, txt_slash2, txt_date, backgroundTextView;
	public ImageView pdfIcon;
	public LinearLayout linear_trend_main, mainLayout, contentLayout;

	public int blackColor,greyColor,nibpColor,blueColor,brColor,brColorAlt,buttonColor;
	public int color1,color2,color3,color4,whiteColor,skyBlueColor,orangeColor;
	/**
	 * LightingColorFilter(mul, 1) scales each channel by the given color and then adds 1. These
	 * three filters tint the paints that use them toward white, grey or black.
	 */
	public ColorFilter colorFilter,greyColorFilter,blackColorFilter;

	public Paint greyTextPaint, scalePaint, blackTracePaint, dimPaint, bitmapPaint, borderPaint4, wavePaint, axisPaint2, footerPaint, fillPaint2;
	public Paint borderPaint3, gridPaint, accentPaint, dividerPaint, borderPaint, headerPaint, blueDotPaint, blueLabelPaint;
	public Paint greenLabelPaint, borderPaint2, markerPaint, redTextPaint, fillPaint, bgPaint, greyFillTextPaint;
	public Paint blueTextPaint, redValuePaint, greenValuePaint, headerPaint2, footerPaint2;
	public Paint textPaint, blackTraceTextPaint, labelPaint, greyLargeTextPaint;

	public Drawable pdfLogoDrawable, backgroundDrawable;
	public Bitmap pdfLogoBitmap, pdfLogoScaledBitmap, logoBitmap, pdfTrendIconBitmap;
	/**
	 * frontBitmap, trendBitmap and chartBitmap are sized to the full display and back
	 * currentCanvas, backCanvas and chartCanvas respectively.
	 */
	public Bitmap frontBitmap, trendBitmap, cursorBitmap, chartBitmap;
	public Bitmap fastForwardBitmap, fastRewindBitmap, dropDownBitmap;
	public Canvas currentCanvas, backCanvas, chartCanvas;

	public TrendSurface gv;
	public ProgressDialog dialog5;
	public BottomSheetDialog bottomSheet;
	public Dialog primaryDialog, alertDialog, detailDialog, rechargeDialog, checkDialog, connectionDialog, progressDialog3;

	public Timer timerRc, timer, timerMain;
	/**
	 * Free space on external storage, in bytes and in whole KB, MB and GB after truncating integer
	 * division.
	 */
	public long freeKb, freeMb, freeGb, freeBytes2;

	public final int[][] cuff_inflate_deflate_values = new int[][]{ {10, 50, 130}, {250, 170, 250} };
	public final int[][] colors = new int[][]{ {40, 60, 80}, {100, 100, 100} };
	public final int[][] resetor = new int[][]{ {0, 10, 33}, {50, 45, 41} };

	/**
	 * Runs the whole setup in a fixed order: views, colors, data request, scale, paints, bitmaps,
	 * mode settings, surface, storage check and PDF hooks. Later steps read values that earlier
	 * steps compute.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts crash reporting before super.onCreate, so a failure anywhere in the rest of setup
		// is captured.
		Fabric.with(this,new Crashlytics());
        super.onCreate(savedInstanceState);
		mContext=this;

		// Created before the layout so that it exists when the recobro branch asks it for a trend
		// page further down.
		prresolver = new PResolver(mContext);
        setContentView(R.layout.activity_trends);

		sessionManagment = new SessionManagment(mContext);
		 primaryDialog = new Dialog(mContext, R.style.custom_dialog);
		AddEcgItemForPdf();
		isTablet =getResources().getBoolean(R.bool.isTablet);
		linear_trend_main=(LinearLayout)findViewById(R.id.linear_trend_main);
		hashTimeUL = new HashMap<>();
		new HashMap<>();
		backgroundTextView =(TextView)findViewById(R.id.txt_background);
		tv_hr =(TextView)findViewById( R.id.tv_hr );
		tv_spo=(TextView)findViewById( R.id.tv_spo );
		tv_mean =(TextView)findViewById( R.id.tv_mean );
		tv_dia =(TextView)findViewById( R.id.tv_dia );
		tv_sys =(TextView)findViewById( R.id.tv_sys );
		tv_br =(TextView)findViewById( R.id.tv_br );
		txt_br_co2 =(TextView)findViewById( R.id.txtBr_Co2 );
		tv_temp =(TextView)findViewById( R.id.tv_temp );
		txt_temp2_value =(TextView)findViewById( R.id.txt_temp2_value );
		txt_slash2 =(TextView)findViewById( R.id.txt_temper_slash );
		pdfIcon =(ImageView)findViewById( R.id.pdfIcon );
		txt_date =(TextView)findViewById(R.id.tv_date);
		txt_co2 =(TextView)findViewById( R.id.txt_co2 );
		txt_ico2 =(TextView)findViewById( R.id.txt_ico2 );
		txtValEto2 =(TextView)findViewById( R.id.txtValEto2 );
		txtValIco2 =(TextView)findViewById( R.id.txtValIco2 );
		txt_slash =(TextView)findViewById( R.id.txt_slash );
		txtValueSlash =(TextView)findViewById( R.id.txtValueSlash );
		mainLayout =(LinearLayout)findViewById( R.id.linMain );

		txt_temp=(TextView)findViewById(R.id.txt_temp);
		txt_tempH2=(TextView)findViewById(R.id.txt_tempH2);

		TextView txt_temp2 =(TextView)findViewById( R.id.txt_temp2 );
		txt_temp1 =(TextView)findViewById( R.id.txt_temp1 );
        contentLayout=(LinearLayout)findViewById(R.id.trend_ui);
		// Private preferences file. The editor is obtained once here and kept for later writes.
		prefs = this.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		blackColor = this.getResources().getColor(R.color.Black);
		greyColor = this.getResources().getColor(R.color.Grey);
		nibpColor = this.getResources().getColor(R.color.Light_Gray);
		blueColor = this.getResources().getColor(R.color.Blue);
		brColor = this.getResources().getColor(R.color.Red);
		brColorAlt = this.getResources().getColor(R.color.Green);
		buttonColor = this.getResources().getColor(R.color.btn_color);
		color1 = this.getResources().getColor(R.color.Yellow);
		color2 = this.getResources().getColor(R.color.YellowDark);
		color3 = this.getResources().getColor(R.color.Magenta);
		color4 = this.getResources().getColor(R.color.Pink);
		whiteColor = this.getResources().getColor(R.color.White);
		skyBlueColor = this.getResources().getColor(R.color.SkyBlue);
		orangeColor = this.getResources().getColor(R.color.Orange);
		// Order fixes each trend's color slot. The temperature block below replaces slot 4 with
		// color3 or color4.
		trendColor = new int[]{brColorAlt,color1,brColor,blueColor,color3,whiteColor};
		trendColorInd = new int[]{0,1,2,3,4,5};
		trendColorIndPdf = new int[]{0,1,2,3,4};

		dialog5 =new ProgressDialog(mContext);

		loadScaleSettings();

		timerMain =new Timer();
		timerRc =new Timer();
		timer =new Timer();
		// Reveals the background text view when a recobro PDF run is flagged.
		if(AppVars.RecobroCheckRunningPdf)
		{
			backgroundTextView.setVisibility(View.VISIBLE);

		}
		// In recobro mode the buffers are allocated before the PResolver request, which asks for
		// AppVars.pageNum with false as its second argument.
		if (AppVars.isRecobro)
        {
            allocateTrendBuffers();
            prresolver.getRecobroTrend(AppVars.pageNum,false);
            Log.e(logTag,"PageNumber-->prresolver-->"+AppVars.pageNum);
        }
        else {
            // Each creation decrements the counter once while it is above 2. Starting from 5, the
            // send path runs on three creations (5, 4, 3) and then stops, unless other code
            // changes the counter.
            if (AppVars.InitTrendTimer > 2) {
                AppVars.InitTrendTimer--;
                Log.e(logTag, "ReachHere--> InitTrendTimer");
                allocateTrendBuffers();
                Log.e(logTag, "sendCommand--> onCreate call");
                sendTrendData();
                Log.e(logTag, "onCreate onRun sendCommand  isTimeOut " + isPdfReady);
            } else {
                // With the counter at 2 or below, no data is requested; a full array only raises
                // the redraw flag.
                if (AppVars.isPArrayFull) {
                    AppVars.RedrawTrends = true;
                    Log.e(logTag, "onCreate onRun RedrawTrenda ");
                }
            }
        }
		 connectionDialog =new Dialog(mContext, R.style.custom_dialog);
		 bottomSheet = new BottomSheetDialog(mContext);
		 checkDialog = new Dialog(mContext, R.style.custom_dialog);
		 alertDialog = new Dialog(mContext, R.style.custom_dialog);

		graphScaleY = getResources().getDisplayMetrics().heightPixels;
		detailDialog = new Dialog(mContext, R.style.custom_dialog);
		progressDialog3 = new Dialog(mContext, R.style.custom_dialog);
		 layoutMode = mContext.getResources().getConfiguration().orientation;
		if(layoutMode ==Configuration.ORIENTATION_PORTRAIT)
		{
			// The int division 3/(1920/h) is done in float because graphScaleY is a float, so
			// small heights do not truncate to zero.
			displayScale = 3/((1920)/graphScaleY);

		}
		else
		{
			displayScale = 4/((1920)/graphScaleY);
		}
		// Every paint sized by baseTextSize follows the orientation. The paints fixed at size 10
		// do not.
		baseTextSize = displayScale*(12);

		// ARGB_8888 uses 4 bytes per pixel, so on a 1080x1920 display each of these bitmaps takes
		// about 8.3 MB (1080*1920*4 = 8,294,400 bytes).
		frontBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
		trendBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);

		currentCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(trendBitmap);
        rechargeDialog =new Dialog(mContext, R.style.custom_dialog);
		new Dialog(mContext, R.style.custom_dialog);
		 colorFilter = new LightingColorFilter(whiteColor,1);
		greyColorFilter = new LightingColorFilter(greyColor,1);
		blackColorFilter = new LightingColorFilter(blackColor,1);
		greyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyTextPaint.setColor(greyColor);
		greyTextPaint.setStrokeWidth(1f);
		greyTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greyTextPaint.setTextSize(baseTextSize);

		// Set up text paint for scales
		scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scalePaint.setColor(brColorAlt);
		// Scale labels use displayScale*4, one third of baseTextSize.
		scalePaint.setTextSize(displayScale*4);

		// Set up trace paint
		blackTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackTracePaint.setColor(blackColor);
		blackTracePaint.setStrokeWidth(3f);
		blackTracePaint.setStrokeCap(Paint.Cap.ROUND);
		blackTracePaint.setStrokeJoin(Paint.Join.ROUND);
		blackTracePaint.setStyle(Paint.Style.STROKE);

		 dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dimPaint.setColor(greyColor);
		dimPaint.setStrokeWidth(3f);
		dimPaint.setStrokeCap(Paint.Cap.ROUND);
		dimPaint.setStrokeJoin(Paint.Join.ROUND);
		dimPaint.setStyle(Paint.Style.STROKE);
		// Its color is green, but the white lighting filter is applied to it when it is drawn.
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setColor(brColorAlt);
		bitmapPaint.setStrokeWidth(3f);
		 bitmapPaint.setTextSize(baseTextSize);
		bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
		bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
		bitmapPaint.setStyle(Paint.Style.STROKE);
		bitmapPaint.setColorFilter(colorFilter);

		borderPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint4.setColor(whiteColor);
		borderPaint4.setStrokeWidth(3f);
		borderPaint4.setTextSize(baseTextSize);
		borderPaint4.setStrokeCap(Paint.Cap.ROUND);
		borderPaint4.setStrokeJoin(Paint.Join.ROUND);
		borderPaint4.setStyle(Paint.Style.STROKE);
		borderPaint4.setColorFilter(colorFilter);
		wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wavePaint.setColor(blackColor);
		wavePaint.setStrokeWidth(1f);
		wavePaint.setStrokeCap(Paint.Cap.ROUND);
		wavePaint.setStrokeJoin(Paint.Join.ROUND);
		wavePaint.setStyle(Paint.Style.STROKE);
		wavePaint.setAntiAlias(true);
		wavePaint.setColorFilter(blackColorFilter);
		axisPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint2.setColor(brColorAlt);
		axisPaint2.setStrokeWidth(3f);
		axisPaint2.setTextSize(baseTextSize);
		axisPaint2.setStrokeCap(Paint.Cap.ROUND);
		axisPaint2.setStrokeJoin(Paint.Join.ROUND);
		axisPaint2.setStyle(Paint.Style.STROKE);
		axisPaint2.setColorFilter(greyColorFilter);
		// Has no anti-alias flag, unlike the other paints. Its text size, displayScale*12, equals
		// baseTextSize.
		footerPaint = new Paint();
		footerPaint.setColor(greyColor);
		footerPaint.setTextSize(displayScale*12);
		footerPaint.setStrokeWidth(1f);
		fillPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint2.setColor(brColorAlt);
		fillPaint2.setStrokeWidth(3f);
		fillPaint2.setTextSize(baseTextSize);
		fillPaint2.setStrokeCap(Paint.Cap.ROUND);
		fillPaint2.setStrokeJoin(Paint.Join.ROUND);
		fillPaint2.setStyle(Paint.Style.STROKE);
		fillPaint2.setColorFilter(colorFilter);
		fillPaint2.setStrokeCap(Paint.Cap.ROUND);
		fillPaint2.setStrokeJoin(Paint.Join.ROUND);
		fillPaint2.setStyle(Paint.Style.STROKE);
		fillPaint2.setColorFilter(colorFilter);

		// Releases any previously held logo bitmaps before decoding the logo again, so their
		// native pixel memory is freed.
		if(pdfLogoBitmap!=null)
		{
			pdfLogoBitmap.recycle();
			pdfLogoBitmap =null;

		}

		if(logoBitmap!=null)
		{

			logoBitmap.recycle();
			logoBitmap =null;

		}
		pdfLogoDrawable = getResources().getDrawable(R.drawable.logopdf);
		pdfLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logopdf);
		// Scaled to 20x8 displayScale units; at a scale of 3 that is 60x24 pixels, with filtering
		// on.
		pdfLogoScaledBitmap = Bitmap.createScaledBitmap(pdfLogoBitmap, (int) (20 * displayScale), (int) (8 * displayScale), true);
        // A non-opaque drawable keeps alpha with ARGB_8888, and an opaque one uses RGB_565 at 2
        // bytes per pixel. Passing false makes the copy immutable.
        logoBitmap  = pdfLogoScaledBitmap.copy(pdfLogoDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, false);
        borderPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint3.setColor(blackColor);
		borderPaint3.setStrokeWidth(1f);
		borderPaint3.setStrokeCap(Paint.Cap.ROUND);
		borderPaint3.setStrokeJoin(Paint.Join.ROUND);
		borderPaint3.setStyle(Paint.Style.STROKE);
		 gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(nibpColor);
		gridPaint.setStrokeWidth(0.5f);
		// A dash pattern of {1,1} draws alternating single on and off units for a fine dotted
		// grid. accentPaint's {1,5} spaces the dots five units apart.
		gridPaint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
		gridPaint.setStyle(Paint.Style.STROKE);
		 accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		accentPaint.setColor(nibpColor);
		accentPaint.setStrokeWidth(0.9f);
		accentPaint.setPathEffect(new DashPathEffect(new float[]{1, 5}, 0));
		accentPaint.setStyle(Paint.Style.STROKE);

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(blackColor);
		dividerPaint.setStrokeWidth(1f);
		dividerPaint.setStrokeCap(Paint.Cap.ROUND);
		dividerPaint.setStrokeJoin(Paint.Join.ROUND);
		dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dividerPaint.setTextSize(baseTextSize);
		// Set up border paint
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStrokeWidth(1f);
		borderPaint.setTextSize(baseTextSize);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The black filter is set first and the color second; both stay in effect when drawing.
		borderPaint.setColorFilter(blackColorFilter);
		borderPaint.setColor(Color.BLACK);
		headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint.setStrokeWidth(1f);
		headerPaint.setTextSize(baseTextSize);
		headerPaint.setStrokeCap(Paint.Cap.ROUND);
		headerPaint.setStrokeJoin(Paint.Join.ROUND);
		headerPaint.setStyle(Paint.Style.STROKE);
		headerPaint.setColor(Color.BLACK);
		blueDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueDotPaint.setColor(blueColor);
		blueDotPaint.setStyle(Paint.Style.FILL);

		blueLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueLabelPaint.setColor(blueColor);
		blueLabelPaint.setStyle(Paint.Style.FILL);

		greenLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenLabelPaint.setColor(brColorAlt);
		// These small colored paints use a fixed text size of 10 pixels that does not follow
		// displayScale.
		greenLabelPaint.setTextSize(10);
		borderPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint2.setColor(color1);
		borderPaint2.setTextSize(10);
		 markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint.setColor(brColor);
		markerPaint.setTextSize(10);
		redTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redTextPaint.setColor(brColor);
		redTextPaint.setTextSize(10);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(skyBlueColor);
		fillPaint.setTextSize(10);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(orangeColor);
		bgPaint.setTextSize(10);

		greyFillTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyFillTextPaint.setColor(greyColor);
		greyFillTextPaint.setStrokeWidth(1f);
		greyFillTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyFillTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyFillTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greyFillTextPaint.setTextSize(baseTextSize);
		blueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blueTextPaint.setColor(blueColor);
		blueTextPaint.setTextSize(10);
		redValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redValuePaint.setColor(brColor);
		redValuePaint.setTextSize(10);
		greenValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenValuePaint.setColor(brColorAlt);
		greenValuePaint.setTextSize(10);
		headerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint2.setColor(color3);
		headerPaint2.setTextSize(10);
		footerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		footerPaint2.setColor(color4);
		footerPaint2.setTextSize(10);

		// Set up label paint
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(blackColor);
		textPaint.setStrokeWidth(1f);
		blackTraceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackTraceTextPaint.setColor(greyColor);
		blackTraceTextPaint.setStrokeWidth(1f);
		// Set up label paint
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(blackColor);
		labelPaint.setStrokeWidth(1f);
		greyLargeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyLargeTextPaint.setColor(blackColor);
		greyLargeTextPaint.setStrokeWidth(1f);
		greyLargeTextPaint.setTextSize(baseTextSize);
		greyLargeTextPaint.setStrokeCap(Paint.Cap.ROUND);
		greyLargeTextPaint.setStrokeJoin(Paint.Join.ROUND);
		greyLargeTextPaint.setStyle(Paint.Style.STROKE);
		greyLargeTextPaint.setColorFilter(colorFilter);

		// Frees any previous cursor and chart bitmaps before a new full-screen chart bitmap is
		// allocated.
		if(cursorBitmap!=null)
		{
			cursorBitmap.recycle();
			cursorBitmap =null;

		}
		if(chartBitmap!=null)
		{

			chartBitmap.recycle();
			chartBitmap =null;

		}
		 chartBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
		 chartCanvas = new Canvas(chartBitmap);
		// The temperature unit is only logged here.
		String uni = sessionManagment.getTempUnit();
		Log.e(logTag, "TempUnite-->" + uni);

		 // backgroundDrawable is reused for each icon only to test its opacity, which decides the
		 // copy's pixel format. The icons are scaled to 50*displayScale pixels square (150 px at a
		 // scale of 3) without filtering, and the copies are mutable.
		 backgroundDrawable = getResources().getDrawable(R.drawable.ic_fast_forward_white_24dp);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fast_forward_white_24dp);
		Bitmap bitmapOrg1 = Bitmap.createScaledBitmap(bm, (int) (50 * displayScale), (int) (50 * displayScale), false);
		fastForwardBitmap = bitmapOrg1.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

		backgroundDrawable = getResources().getDrawable(R.drawable.ic_fast_rewind_white_24dp);
		Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fast_rewind_white_24dp);
		Bitmap bitmapOrg12 = Bitmap.createScaledBitmap(bm1, (int) (50 * displayScale), (int) (50 * displayScale), false);
		fastRewindBitmap = bitmapOrg12.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

		backgroundDrawable = getResources().getDrawable(R.drawable.ic_arrow_drop_down_circle_white_24dp);
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_drop_down_circle_white_24dp);
		// The drop-down icon is smaller, at 10*displayScale pixels square.
		Bitmap bitmapOrg13 = Bitmap.createScaledBitmap(bm2, (int) (10 * displayScale), (int) (10 * displayScale), false);
		dropDownBitmap = bitmapOrg13.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
		// The PDF trend icon is built only in recobro mode; otherwise pdfTrendIconBitmap stays
		// null.
		if(AppVars.isRecobro) {
			backgroundDrawable = getResources().getDrawable(R.drawable.ic_pdf_trend);
			Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf_trend);
			Bitmap bitmapOrg33 = Bitmap.createScaledBitmap(bm3, (int) (20 * displayScale), (int) (20 * displayScale), false);
			pdfTrendIconBitmap = bitmapOrg33.copy(backgroundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
		}
		 new Dialog(mContext, R.style.custom_dialog);

		nibpValue =301;
		// A setting of 0 gives NibpToIbp 1 and code 10, 1 gives NibpToIbp 2 and code 8, and 2
		// gives NibpToIbp 3 and code 9. Any other value resets the stored setting to 0 and uses
		// code 10 with nibpValue 0, but leaves AppVars.NibpToIbp unchanged.
		if(sessionManagment.getNIBPIbpValue()==0)
		{
			AppVars.NibpToIbp=1;
			modeCodes.set(2,10);
			nibpValue =0;
		}
		else if(sessionManagment.getNIBPIbpValue()==1){
			AppVars.NibpToIbp=2;
			modeCodes.set(2,8);
			nibpValue =301;
		}
		else if(sessionManagment.getNIBPIbpValue()==2)
		{
			AppVars.NibpToIbp=3;
			modeCodes.set(2,9);
			nibpValue =301;
		}
		else
		{
			sessionManagment.setCheckNibpIbpValue(0);
			modeCodes.set(2,10);
			nibpValue =0;
		}

		// These are separate ifs on the same setting. A value of 2 sets code 7 without calling
		// textHidden or textVisible, and a value outside 0–2 leaves index 3 and BrCo2Mode
		// unchanged.
		if(sessionManagment.getBREtco2() ==0)
		{
			modeCodes.set(3,5);
			textHidden();
			AppVars.BrCo2Mode=0;
		}
		if(sessionManagment.getBREtco2()==1)
		{
			modeCodes.set(3,6);
			AppVars.BrCo2Mode=1;
			textVisible();
		}
		if(sessionManagment.getBREtco2()==2)
		{
			modeCodes.set(3,7);
			AppVars.BrCo2Mode=2;
		}
        // A value of 0 uses code 3 and colors the first temperature views color3. A value of 1
        // uses code 4 and colors the second-channel views color4. A value of 2 uses code 3 with
        // trendColor[4] set to color3, while the second-channel views still show color4.
        if(sessionManagment.getTemp()==0)
        {
		AppVars.TempCh=0;
		textTemp1();
		modeCodes.set(4,3);
		        trendColor[4] = color3;
                // The assignment inside the argument writes color3 into trendColor[4] again as it
                // passes the color to the view.
                txt_temp.setTextColor(trendColor[4] =color3);
                tv_temp.setTextColor(trendColor[4] =color3);

        }
        if(sessionManagment.getTemp()==1)
        {
            AppVars.TempCh=1;
            textTemp2();
            modeCodes.set(4,4);
            trendColor[4] = color4;
            txt_tempH2.setTextColor(trendColor[4] =color4);
            txt_temp2_value.setTextColor(trendColor[4] =color4);
        }
        if(sessionManagment.getTemp()==2)
        {
            AppVars.TempCh=2;
            textTemp12();
            modeCodes.set(4,3);
            trendColor[4] = color3;
            txt_tempH2.setTextColor(color4);
            txt_temp2_value.setTextColor(color4);
        }

		// The surface is created only after the paints, bitmaps, colors and mode codes are ready.
		// invalidate requests its first draw.
		gv =new TrendSurface(mContext);
		contentLayout.addView(gv);
		gv.invalidate();
		File path = Environment.getExternalStorageDirectory();

		File file_path = new File(path.getAbsoluteFile().toString());
		// getFreeSpace returns bytes. For example, 5,368,709,120 bytes truncates step by step to
		// 5,242,880 KB, 5120 MB and 5 GB.
		freeBytes2 = file_path.getFreeSpace();

		File file = new File(getExternalFilesDir(null).toString());
		        file.getFreeSpace();
		        freeKb = freeBytes2/1024;
		        freeMb = freeKb/1024;
		         freeGb = freeMb/1024;

		Log.e(logTag,"KB-->"+freeKb + " MB-->"+freeMb + " GB-->"+freeGb);

		// In recobro mode the PDF list is built only if isStoragePermissionGranted returns true at
		// this point.
		if(AppVars.isRecobro) {
			if (isStoragePermissionGranted()) {

				createPdfList();

			}
		}
		// The PDF icon appears only when FromTrendDataAct is set. Permission is checked again at
		// click time, and attachContext receives this activity twice, once as the activity and
		// once as mContext.
		if(AppVars.FromTrendDataAct) {
			pdfIcon.setVisibility(View.VISIBLE);
			pdfIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isStoragePermissionGranted()) {
						attachContext(Trends.this, mContext);
					}
				}
			});
		}
		else
		{
			pdfIcon.setVisibility(View.GONE);
		}
		// Case-insensitive match on "Y". AppVars.IS_HOME_CARE must be non-null, or this call
		// throws.
		if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y"))
		{
			timerTaskSecond();
		}
		// Called last, after the surface has been added and all shared scale values are set.
		pdfModPortraitAndLandscape();
	}
}
