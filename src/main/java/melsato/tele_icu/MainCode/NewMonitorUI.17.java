package melsato.tele_icu.MainCode;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Monitor screen activity. cursors() redraws the header text, the parameter tiles with their alarm
 * boxes, and the wave-area messages onto mainCanvas and gridCanvas.
 */
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public static Paint textPaint;
    public static Paint alarmPaint;
    public static Paint batteryPaint;
    public static Paint etco2Paint;
    public static float offSetDr;
    public static MediaPlayer mediaPlayer;
    public static int[] paraColor;
    public static int[] paraColorInd;
    public static int ParasToDisp;
    public static int[] WaveInd;
    public static String[] WaveError;
    public static String[] paraCentre;
    public static int[] ParaInd;
    public static int ECGWaveIndex;
    public static int[] CURRENT_ALARMS;
    public static int[] SAVED_ALARM_MODES;
    public static float[] perLeft;
    public static float[] colWidths;
    public static float[] perTop;
    public static float[] perHeights;
    public static float[] waveTops;
    public static float[] waveSteps;
    public static float[] waveHeights;
    public static String labelSuffix;
    public static float textSize;
    public long alarmStartTime;
    public int viewHeight;
    public boolean keepFullTitle;
    public int viewWidth;
    public Canvas mainCanvas;
    public float density;
    public Canvas gridCanvas;
    public SharedPreferences preferences;
    public int backgroundColor;
    public int boxColor;
    public int greenColor;
    public int orientation;
    public int alarmColor;
    public LinearLayout bottomLayout;
    public Paint fillPaint;
    public Spinner spinner;
    public Button backButton;
    public TextView firstTextView;
    public int ecgLeadMode;
    public int greyColor;
    public boolean connectionError;
    public int exitCount;
    public TextView meditextview;
    public int secondaryColor;
    public int accentColor;
    public float measuredWidthA;
    public float measuredWidthB;
    public float pScale;
    /**
     * Row ranges per parameter type: type ii owns rows lineOffsets[ii] up to, but not including,
     * lineOffsets[ii + 1]. Eleven entries allow types 0..9, and 36 rows need paraLayout to hold at
     * least 180 ints, five per row.
     */
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public int blinkState = 0;
    public int blinkStateB = 1;
    /**
     * Portrait header counter masks. blinkMask and blinkMaskB are rewritten while drawing, so
     * these values only shape the first frame.
     */
    public int blinkMask = 0b01111;
    public int blinkMaskB = 0b10001;
    public int alarmIndex = 0;
    public int blinkStateBB = 1;
    public int spinPrevious;
    public int[] spinColors;
    public String hospitalText;
    public String patientIdText;
    public String infoText;
    public String detailText;
    public String bedText;
    public int beatHeartX;
    public int beatHeartY;
    public int dupLeftSPO;
    public int dupBottomSPO;
    public int spo2Top;
    public String nibpAutoTime2;
    public String nibpCuffType2;
    public AdapterView.OnItemClickListener itemClickListener;
    public BroadcastReceiver receiver;
    public int[] paraLayout;
    public boolean alarmTriggered;

    public final void cursors() {
        // Past 2000 the values go back to placeholders and wave errors are cleared before drawing,
        // so this frame shows dashes. Indexes up to 34 are read below, so paraCentre needs at
        // least 35 entries.
        if (alarmStartTime > 2000L) {
            NewMonitorUI.paraCentre = new String[]{"SPO2", "PERF", "---%", "---", "HR", "---", "NIBP", "---",
                    "--- / ---", "", "IBP1", "---", "---", "--- / ---", "IBP2", "---", "---", "--- / ---", "CO2", "Et",
                    "---", "RRc", "---", "i", "---", "TEMP", "T1", "---", "T2", "---", "RESP", "---", "--:--",
                    nibpAutoTime2, nibpCuffType2, "CO", "---", "BIS", "---"};
            WaveError = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
            AppVars.isRecobro = false;
        }
        String ptIdLabel = "Pt Id: ";
        String bedLabel = "Bed: ";
        // new String(byte[]) decodes with the platform default charset.
        String sourceLabel = AppVars.isRecobro ? "Device:- " + new String(AppVars.CONNECTED_DEV_SERIAL) + labelSuffix
                : "Viewer:- Recobro " + new String(AppVars.viewerDevName) + labelSuffix;
        String titleLabel = new String(PResolver.titleBytes) + labelSuffix;
        String infoLabel = new String(PResolver.infoBytes) + labelSuffix;
        if (PResolver.patientIdBytes.length > 0) {
            ptIdLabel = "Pt Id: " + new String(PResolver.patientIdBytes).trim() + labelSuffix;
        }
        if (PResolver.bedBytes.length > 0) {
            bedLabel = "Bed: " + new String(PResolver.bedBytes).trim() + labelSuffix;
        }
        byte[] firstDetail = PResolver.firstDetailBytes;
        // Empty byte arrays give "", but detailPair always contains "/", even when both parts are
        // empty.
        String firstDetailText = firstDetail.length > 0 ? new String(firstDetail).trim() : "";
        byte[] secondDetail = PResolver.secondDetailBytes;
        String detailPair = firstDetailText + "/" + (secondDetail.length > 0 ? new String(secondDetail).trim() : "");
        String detailLabel = detailPair + labelSuffix;
        textPaint.setColor(boxColor);
        textPaint.measureText(titleLabel);
        // pScale is the patient-id label width. It is the x offset of the bed/detail text in
        // portrait and of the title in landscape.
        pScale = textPaint.measureText(ptIdLabel);
        measuredWidthA = textPaint.measureText(infoLabel);
        measuredWidthB = textPaint.measureText(detailLabel);
        textPaint.measureText(bedLabel);
        hospitalText = titleLabel;
        String shownTitle = hospitalText;
        // Long titles are shortened unless the full title is requested
        if (!keepFullTitle && shownTitle.length() >= 30) {
            String fullTitle = hospitalText;
            shownTitle = fullTitle.substring(0, fullTitle.length() - 10) + "..";
        }
        infoText = infoLabel;
        patientIdText = ptIdLabel;
        bedText = bedLabel;
        detailText = detailLabel;
        textPaint.setTextSize(textSize);
        textPaint.setColor(boxColor);
        textPaint.measureText("A");

        if (!connectionError) {
            if (orientation == 1) {
                // Portrait: the header lines take turns on a blink counter
                blinkState++;
                blinkState = (blinkState & blinkMask);
                if (blinkState == 0)
                    blinkStateB = (blinkStateB ^ 1);
                if (blinkStateB > 0) {
                    blinkMask = 0b0011;
                    mainCanvas.drawText(infoText, 8, viewHeight * (0.01f) + density * 10, textPaint);
                } else {
                    blinkMask = 0b00100;
                    if (blinkState == 1) {
                        textPaint.setColor(accentColor);
                        mainCanvas.drawText(shownTitle, 8, viewHeight * (0.01f) + density * 10, textPaint);
                        textPaint.setColor(boxColor);
                    } else {
                        blinkMask = 0b00101;
                        textPaint.setColor(greenColor);
                        mainCanvas.drawText(sourceLabel, 8, viewHeight * (0.01f) + density * 10, textPaint);
                        textPaint.setColor(boxColor);
                    }
                }
                mainCanvas.drawText(ptIdLabel, 8, offSetDr + viewHeight * (0.05f), textPaint);
                // Second counter for the patient line. Bed is shown for 4 frames, then detail for
                // 1, giving a 5-frame cycle.
                alarmIndex++;
                alarmIndex = (alarmIndex & blinkMaskB);
                if (alarmIndex == 0)
                    blinkStateBB = (blinkStateBB ^ 1);
                if (blinkStateBB > 0) {
                    blinkMaskB = 0b0011;
                    mainCanvas.drawText(bedLabel, pScale + 8, offSetDr + viewHeight * (0.05f), textPaint);
                } else {
                    blinkMaskB = 0b01100;
                    mainCanvas.drawText(detailLabel, pScale + 8, offSetDr + viewHeight * (0.05f), textPaint);
                }
            } else {
                // Landscape shows every header line at once. Resetting the counters makes portrait
                // restart its cycle from the beginning.
                blinkState = 0;
                blinkStateB = 1;
                blinkStateBB = 1;
                blinkMaskB = 0b01111;
                blinkMask = 0b01111;

                textPaint.setColor(accentColor);
                mainCanvas.drawText(hospitalText, pScale + 10, viewHeight * (0.01f) + (10 * density), textPaint);
                textPaint.setColor(boxColor);
                mainCanvas.drawText(patientIdText, 10, viewHeight * (0.01f) + (10 * density), textPaint);

                mainCanvas.drawText(infoText, 10, offSetDr + viewHeight * (0.07f), textPaint);
                // Info, detail and bed are placed end to end using the widths measured above.
                mainCanvas.drawText(detailText, measuredWidthA, offSetDr + viewHeight * (0.07f), textPaint);
                mainCanvas.drawText(bedLabel, measuredWidthA + measuredWidthB, offSetDr + viewHeight * (0.07f), textPaint);
            }
        } else if (AppCons.isMobileBatteryLow) {
            mainCanvas.drawText("Mobile battery low", 8, viewHeight * (0.01f) + density * 10, textPaint);
        } else {
            mainCanvas.drawText("Connection Error", 8, viewHeight * (0.01f) + density * 10, textPaint);
        }

        // Horizontal centre of the wave area. For example, viewWidth 1000 and waveSteps[0] 0.7
        // give 350.
        int waveCenterX = (int) (viewWidth * waveSteps[0] / 2.0F);
        // The unit is stored as a string and parsed as a double, so "1.0" also means Fahrenheit.
        // The default "-1" gives Celsius, and a non-numeric value throws NumberFormatException.
        int tempUnit = (int) Double.parseDouble(preferences.getString("temp_key2", "-1"));
        // UI type 9 puts the unit on the TEMP heading and blanks the T1/T2 labels. Other types
        // carry the unit on T1/T2.
        if (AppVars.UI_TYPE == 9) {
            paraCentre[26] = "";
            paraCentre[28] = "";
            if (tempUnit == 1) {
                paraCentre[25] = "\u00b0F";
            } else {
                paraCentre[25] = "\u00b0C";
            }
        } else {
            if (tempUnit == 1) {
                paraCentre[26] = "T1\u00b0F";
                paraCentre[28] = "T2\u00b0F";
            } else {
                paraCentre[26] = "T1\u00b0C";
                paraCentre[28] = "T2\u00b0C";
            }
        }

        if (!AppVars.isCo2ModTurnOn) { // MODULE OFF
            if (PResolver.co2Available) {
                // With the module switched off but CO2 data present, entry 22 shows the same text
                // as entry 31.
                paraCentre[22] = paraCentre[31];
            }
        }

        int paraIndex = 0;
        int col1left = 0;
        while (paraIndex < ParasToDisp) {
            // paraIndex is incremented before use, so ParaInd, perLeft, colWidths and perTop are
            // read from index 1 to ParasToDisp, and index 0 is never read. ParaInd holds 1-based
            // types.
            paraIndex++;
            int ii = ParaInd[paraIndex] - 1;
            int id = paraColor[paraColorInd[ii]];
            for (int j = lineOffsets[ii]; j < lineOffsets[ii + 1]; j++) {
                // Each layout row has five ints: paraCentre index, left percent of column width,
                // top percent of perHeights[1], text size before density, and alignment.
                String text = paraCentre[paraLayout[j * 5 + 0]];
                int wh = paraColor[paraColorInd[ii]];
                if (orientation == 2) {
                    // For example, left 50, viewWidth 1000, colWidths 0.3 and perLeft 0.2 give
                    // 50*300/100 + 200 = 350. For any orientation other than 1 or 2, col1left
                    // keeps its previous value.
                    col1left = (int) (paraLayout[j * 5 + 1] * (viewWidth * colWidths[paraIndex]) / 100.0F + perLeft[paraIndex] * viewWidth);
                } else if (orientation == 1) {
                    col1left = (int) (paraLayout[j * 5 + 1] * (viewWidth * colWidths[paraIndex]) / 100.0F + perLeft[paraIndex] * viewWidth);
                }
                int col1top = (int) (paraLayout[j * 5 + 2] * viewHeight * perHeights[1] / 100.0F + perTop[paraIndex] * viewHeight);
                // Text size in pixels. For example, 20 at density 2 gives 40. Text is drawn with
                // its baseline at col1top + idfs.
                int idfs = (int) (paraLayout[j * 5 + 3] * density);
                int alig = paraLayout[j * 5 + 4];

                if (j == 4) {
                    // Taken before the alignment shift below, so it marks the layout anchor and
                    // not the drawn text start. The same applies to dupLeftSPO.
                    beatHeartX = col1left;
                    beatHeartY = idfs * 2 + col1top;
                }

                float textHeight = idfs;
                textPaint.setTextSize(textHeight);
                float wMAn = textPaint.measureText(text);
                textPaint.setColor(wh);
                if (j == 0) {
                    spo2Top = col1top;
                    // The "%" sign sits one text height in from the right edge of the tile's
                    // column.
                    mainCanvas.drawText("%", (perLeft[paraIndex] + colWidths[paraIndex]) * viewWidth - textHeight, col1top + idfs, textPaint);
                }
                if (j == 1) {
                    dupLeftSPO = idfs * 3 + col1left;
                    dupBottomSPO = idfs * 1 + col1top;
                }

                // Alignment 1 right-aligns at the anchor and 2 centres on it. Any other value
                // leaves the text starting at the anchor.
                if (alig == 1) {
                    col1left = (int) (col1left - wMAn);
                } else if (alig == 2) {
                    col1left = (int) (col1left - (wMAn / 2f));
                }
                mainCanvas.drawText(text, (col1left), (col1top) + idfs, textPaint);
                if (j == 6) {
                    textPaint.setColor(greyColor);
                    // Entry 32 follows row 6's text in grey, 20 px after it.
                    mainCanvas.drawText(paraCentre[32], col1left + wMAn + 20, (col1top) + idfs, textPaint);
                    if (AppVars.isRecobro) {
                        if (orientation == 2) {
                            textPaint.setTextSize(density * 14);
                            // Entries 33 and 34 are stacked under row 6, each one text height
                            // lower. The text size changes here, which is why it is restored after
                            // the row.
                            mainCanvas.drawText(paraCentre[33], col1left, idfs * 2 + col1top + 2, textPaint);
                            textPaint.setColor(exitCount);
                            mainCanvas.drawText(paraCentre[34], col1left, idfs * 3 + col1top + 4, textPaint);
                        } else {
                            textPaint.setTextSize(density * 12);
                            mainCanvas.drawText(paraCentre[33], col1left, idfs * 2 + col1top + 2, textPaint);
                            textPaint.setColor(exitCount);
                            mainCanvas.drawText(paraCentre[34], col1left, idfs * 3 + col1top + 4, textPaint);
                        }
                    }
                    textPaint.setColor(wh);
                }

                // Alerts when the EtCO2 module is missing or switched off
                if (j == 18) {
                    // An attached module switched off gives "MODULE OFF". No module and no CO2
                    // data gives "NOT CONNECTED". Otherwise the text is empty and no box is drawn.
                    String line = AppVars.isEtco2ModAttached ? (AppVars.isCo2ModTurnOn ? "" : (!AppVars.isEtco2ModAttached ? "NOT CONNECTED" : "MODULE OFF")) :
                            (!AppVars.isEtco2ModAttached && !PResolver.co2Available) ? "NOT CONNECTED" : "";
                    if (!line.equals("")) {
                        etco2Paint.setTextSize((int) (density * 18));
                        textPaint.setTextSize((int) (paraLayout[93] * density));
                        // Left comes from row 18 (entries 91..93). Top is the midpoint of row 18's
                        // top in tile 5 and row 25's top (entry 127) in tile 6.
                        int left = (int) (paraLayout[91] * (viewWidth * colWidths[5]) / 100.0F + perLeft[5] * viewWidth);
                        int top = (int) ((paraLayout[92] * viewHeight * perHeights[1] / 100.0F + perTop[5] * viewHeight
                                + (paraLayout[127] * viewHeight * perHeights[1] / 100.0F + perTop[6] * viewHeight)) / 2.0F);
                        Rect bounds = new Rect();
                        etco2Paint.getTextBounds(line, 0, line.length(), bounds);
                        int height = bounds.height();
                        int width = bounds.width();
                        top = (top - (height));
                        // Centres the box between the tile's left anchor and the right edge of the
                        // view.
                        left = (left + viewWidth) / 2 - width / 2;
                        etco2Paint.setColor(greyColor);
                        mainCanvas.drawRect(new RectF(left + 5, top, left + width + 20, top + height + 20), etco2Paint);
                        etco2Paint.setColor(boxColor);
                        mainCanvas.drawText(line, left + 10, top + height + 10, etco2Paint);
                    }
                }

                // Restores the row size after rows 6 and 18 change it.
                textPaint.setTextSize(textHeight);
                // Reset for every row, so the sound check below depends only on the current row's
                // alarm and the wave errors.
                alarmTriggered = false;

                if (j == 5) {
                    // Each alarm row pairs a CURRENT_ALARMS slot with a SAVED_ALARM_MODES slot.
                    // Only the saved mode decides whether the alarm sounds; the box is drawn
                    // either way. Rows 7 and 8 share mode 4, 11 and 13 share mode 2, 15 and 17
                    // share mode 3, and rows 22 and 31 share alarm 9 and mode 7.
                    if ((CURRENT_ALARMS[(1)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, col1top, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        // The text colour follows alarmPaint's current colour so the value stays
                        // readable inside the box.
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[1] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 3) {
                    if ((CURRENT_ALARMS[(0)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, col1top, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[0] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 7) {
                    if ((CURRENT_ALARMS[(2)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left, col1top + 10, (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[4] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 8) {
                    if ((CURRENT_ALARMS[(3)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top + 10), (col1left + wMAn + 15 - 5), col1top + idfs + 5 + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[4] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 11) {
                    if ((CURRENT_ALARMS[(4)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[2] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 13) {
                    if ((CURRENT_ALARMS[(5)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[2] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 15) {
                    if ((CURRENT_ALARMS[(6)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[3] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 17) {
                    if ((CURRENT_ALARMS[(7)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 5 + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[3] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 20) {
                    if ((CURRENT_ALARMS[(8)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[5] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 24) {
                    if ((CURRENT_ALARMS[(10)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[6] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 22) {
                    if ((CURRENT_ALARMS[(9)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[7] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 31) {
                    if ((CURRENT_ALARMS[(9)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[7] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 27) {
                    if ((CURRENT_ALARMS[(11)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[8] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }
                if (j == 29) {
                    if ((CURRENT_ALARMS[(12)]) == 1) {
                        textPaint.setColor(alarmColor);
                        mainCanvas.drawRect(col1left - 15, (col1top), (col1left + wMAn + 15), col1top + idfs + 2, alarmPaint);
                        if (alarmPaint.getColor() == alarmColor) textPaint.setColor(ecgLeadMode);
                        else textPaint.setColor(wh);
                        mainCanvas.drawText(text, col1left, col1top + idfs, textPaint);
                        if (SAVED_ALARM_MODES[9] == 1) {
                            alarmTriggered = true;
                        }
                    }
                }

                // These wave errors sound the alarm regardless of the per-row alarm modes.
                if (WaveError[11].equals("CO2 Apnea") || WaveError[11].equals("CO2 Occlusion Err") || WaveError[ECGWaveIndex].equals("ECG ASYSTOLE")) {
                    alarmTriggered = true;
                }
                // start() runs for every triggering row. When ALARM_SOUND is not 1, playback still
                // starts but at zero volume.
                if (alarmTriggered && AppVars.STREAM_FLAG == 1) {
                    mediaPlayer.start();
                    if (AppVars.ALARM_SOUND == 1) {
                        mediaPlayer.setVolume(1f, 1f);
                    } else {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                }
            }
        }
        flashAlarm();

        textPaint.setColor(backgroundColor);
        // Clears gridCanvas to transparent each frame, so old wave messages do not pile up.
        gridCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        textPaint.setColor(ecgLeadMode);
        textPaint.setTextSize(textSize);

        // Five wave slots. WaveInd maps each slot to its WaveError entry.
        for (int i = 0; i < 5; i++) {

            if ((AppVars.STREAM_FLAG == 1) && !connectionError) {

                // While streaming, the CO2 slot message is overwritten with the module state and
                // replaces any earlier CO2 error text.
                if ((AppVars.isEtco2ModAttached && !AppVars.isCo2ModTurnOn)) {
                    WaveError[11] = "CO2 MODULE OFF";
                } else if (!AppVars.isEtco2ModAttached) {
                    WaveError[11] = "CO2 MODULE NOT CONNECTED ";
                }
            }
            // Vertical middle of the slot. For example, waveTops 0.2, waveHeights 0.1 and
            // viewHeight 1000 give 250. The text is drawn 10 px above it.
            int len = (int) textPaint.measureText(WaveError[WaveInd[i]]), cpY1 = (int) ((waveTops[i] + waveHeights[i] / 2) * viewHeight);

            gridCanvas.drawText(WaveError[WaveInd[i]], waveCenterX - len / 2, cpY1 - 10, textPaint);
        }
        textPaint.setTextSize(textSize * 2);
        int len1 = (int) textPaint.measureText(PResolver.centerMessage);
        gridCanvas.drawText(PResolver.centerMessage, (viewWidth * waveSteps[0] / 2) - len1 / 2, viewHeight / 2 + len1 / 2, textPaint);

        // The phone battery box and the device power box below share the same spot. The phone
        // message takes priority because the second box is skipped while it shows.
        if (!connectionError && AppCons.isMobileBatteryLow) {
            int mBattLowsize = (int) textPaint.measureText("Mobile Battery Low");
            gridCanvas.drawRect((viewWidth * waveSteps[0] / 2) - (mBattLowsize / 2) - 15, viewHeight * 0.5f, (viewWidth * waveSteps[0] / 2) + (mBattLowsize / 2) + 15, viewHeight * 0.5f + textSize * 2 + 50, batteryPaint);
            gridCanvas.drawText("Mobile Battery Low", (viewWidth * waveSteps[0] / 2) - (mBattLowsize / 2), viewHeight * 0.5f + textSize * 2, textPaint);
            flashBattery();
        }

        // checkBatteryStatus runs only when this device is not in Recobro mode.
        if (!AppVars.isRecobro)
            checkBatteryStatus();

        if (!AppCons.isMobileBatteryLow) {
            int batt_size = (int) textPaint.measureText(AppVars.BATTERY_MSG);
            textPaint.setColor(ecgLeadMode);
            if (AppVars.RECOBRO_POWER_STAT > 0) {
                gridCanvas.drawRect((viewWidth * waveSteps[0] / 2) - (batt_size / 2) - 15, viewHeight * 0.5f, (viewWidth * waveSteps[0] / 2) + (batt_size / 2) + 15, viewHeight * 0.5f + textSize * 2 + 50, batteryPaint);
                gridCanvas.drawText(AppVars.BATTERY_MSG, (viewWidth * waveSteps[0] / 2) - (batt_size / 2), viewHeight * 0.5f + textSize * 2, textPaint);
                flashBattery();
            }
        }
    }
}
