package melsato.tele_icu.MainCode;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Decodes IBP frames byte by byte, filling shared static arrays and broadcasting UI changes.
 * dataBuffer, context and the intents must be set before the first decode call.
 */
public class PResolver {
    public static byte[] NCMSParaArr = new byte[56];
    public static boolean ibp1Active = false;           /**IBP1设备连接状态**/
    public static  boolean ibp2Active = false;           /**IBP2设备连接状态**/
    public static byte ibp2StatusBits;                   /**IBP2状态位(0x20)**/
    public static byte ibp1StatusBits;                   /**IBP1状态位(0x20)**/
    public final Context context;          /**上下文参数**/
    public int dataBuffer[];               /**数据Buffer**/
    public byte buffer[] = new byte[40];               /**数据Buffer**/
    public int bufOffset;                              /**缓冲区位移数**/
    public int centreStep;                             /**中间图腾柱数据包控制析出步骤**/
    public int ecgStep;                             /**状态字控制析出步骤**/
    public int ibp1LabelIndex;
    public int ibp2LabelIndex;
    public int sampleCount;
    public byte statusByte;
    public SessionManagment sessionManager;
    public int beatCounter;                            /**心跳修正计数器**/
    public boolean isPacketSynced;                     /**上次通知界面时的IBP2状态**/
    public Intent heartBeatIntent;                     /**心跳灯亮灭**/
    public Intent heartBeatStopIntent;                 /**心跳灯亮灭**/

    /**
     *====================================================================================================
     *description 该方法是对状态包数据进行的数据解析的过程
     *params 数据包中的位点, 数据数组
     *====================================================================================================
     */
    public final void decodeFrameStatus(int bpOffset, int[] srcBuffer) {    //BpOffset是状态数据包集合中的数据位点
        // Bytes are collected one per call while the step is below 25. At step 25 they are
        // decoded, and the status part below runs on every call whatever the step.
        if (ecgStep < 25) {
            dataBuffer[ecgStep] = srcBuffer[bpOffset + 0];
        } else if (ecgStep == 25) {

            /** 计算IBP1 **/
            if (AppVars.HrSource == 1) {
                int v0;
                NCMSParaArr[32] = (byte)(v0 = dataBuffer[0]);   //心率

                if (v0 == 0) {                                      /**心率停止**/
                    NCMSParaArr[32] = 0;
                    AppCons.alarmFlag1 &= ~1;
                } else {
                    // The heart-rate limits [24]/[25] are parsed without the empty check, so they
                    // must hold numbers or parseInt throws.
                    if (v0 < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && v0 > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                        AppCons.alarmFlag1 &= ~1;
                    } else {
                        AppCons.alarmFlag1 |= 1;
                    }
                }
            }

            int nIbp1Sys,nIbp1Dias,nIbp1Mean;
            // Values are low byte plus high byte shifted by 8. Example: [2]=44, [3]=1 gives 300.
            nIbp1Sys = dataBuffer[2] + (dataBuffer[3] << 8);                                        /**ibp1 收缩压**/
            nIbp1Dias = dataBuffer[9] + (dataBuffer[10] << 8);                                      /**ibp1 舒张压**/
            nIbp1Mean = dataBuffer[11] + (dataBuffer[12] << 8);                                     /**ibp1 平均压**/

            // The mean counts as unmeasurable only at 301, while systolic and diastolic also treat
            // 0 as unmeasurable.
            if (nIbp1Mean == 301) {                                                                  /**无法测量的字段-xxx**/
                AppCons.alarmFlag2 &= ~4;
                NCMSParaArr[13] = 45;NCMSParaArr[12] = 1;
            } else {
                // NCMSParaArr keeps each value high byte first: 300 becomes [12]=1, [13]=44. The
                // pair 1/45 is written in place of an unmeasurable value.
                NCMSParaArr[13] = (byte) nIbp1Mean;NCMSParaArr[12] = (byte)((nIbp1Mean >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[0]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[1]))
                {
                    // The alarm bit is cleared only when the value is strictly between the lower
                    // limit (odd index) and the upper limit (even index). A value equal to either
                    // limit alarms. If either limit is empty, the bit keeps its old state.
                    if (nIbp1Mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[0]) && nIbp1Mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[1])) {
                        AppCons.alarmFlag2 &= ~4;
                    } else {
                        AppCons.alarmFlag2 |=4;
                    }
                }

            }

            if (nIbp1Sys == 301 || nIbp1Sys == 0) {
                AppCons.alarmFlag2 &= ~1;
                NCMSParaArr[1] = 45;NCMSParaArr[0] = 1;
            }
            else {
                NCMSParaArr[1] = (byte)nIbp1Sys;NCMSParaArr[0] = (byte)((nIbp1Sys >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[2]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[3]))
                {
                    if (nIbp1Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[2]) && nIbp1Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[3])) {
                        AppCons.alarmFlag2 &= ~1;
                    } else {
                        AppCons.alarmFlag2 |=1;
                    }
                }
            }

            if (nIbp1Dias == 301 || nIbp1Dias == 0) {
                AppCons.alarmFlag2 &= ~2;
                NCMSParaArr[3] = 45;NCMSParaArr[2] = 1;
            } else {
                NCMSParaArr[3] = (byte)nIbp1Dias;NCMSParaArr[2] = (byte)((nIbp1Dias >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[4]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[5]))
                {
                    if (nIbp1Dias < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[4]) && nIbp1Dias > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[5])) {
                        AppCons.alarmFlag2 &= ~2;
                    } else {
                        AppCons.alarmFlag2 |=2;
                    }
                }
            }

            /** 计算IBP2 **/
            int nIbp2Sys,nIbp2Dias,nIbp2Mean;
            if (AppVars.HrSource == 2) {
                // nIbp2Sys briefly holds IBP2's heart rate here and is overwritten below by the
                // real systolic value.
                NCMSParaArr[32] = (byte)(nIbp2Sys = this.dataBuffer[13]);

                if (nIbp2Sys == 0) {
                    NCMSParaArr[32] = 0;
                    AppCons.alarmFlag1 &= ~1;
                } else {
                    if (nIbp2Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nIbp2Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                        AppCons.alarmFlag1 &= ~1;
                    } else {
                        AppCons.alarmFlag1 |= 1;
                    }
                }
            }

            nIbp2Sys = dataBuffer[14] + (dataBuffer[15] << 8);         /**ibp2 收缩压**/
            nIbp2Dias = dataBuffer[16] + (dataBuffer[17] << 8);        /**ibp2 舒张压**/
            nIbp2Mean = dataBuffer[18] + (dataBuffer[19] << 8);        /**ibp2 平均压**/

            if (nIbp2Mean == 301) {
                AppCons.alarmFlag2 &= ~0x20;
                NCMSParaArr[15] = 45;NCMSParaArr[14] = 1;              /**ibp2 平均压**/
            } else {
                NCMSParaArr[15] = (byte) nIbp2Mean;NCMSParaArr[14] = (byte)((nIbp2Mean >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[6]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[7]))
                {
                    if (nIbp2Mean < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[6]) && nIbp2Mean > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[7])) {
                        AppCons.alarmFlag2 &= ~0x20;
                    } else {
                        AppCons.alarmFlag2 |=32;
                    }
                }
            }

            if (nIbp2Sys == 301 || nIbp2Sys == 0) {
                AppCons.alarmFlag2 &= ~8;
                NCMSParaArr[5] = 45;NCMSParaArr[4] = 1;
            } else {
                NCMSParaArr[5] = (byte)nIbp2Sys;NCMSParaArr[4] = (byte)((nIbp2Sys >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[8]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[9]))
                {
                    if (nIbp2Sys < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[8]) && nIbp2Sys > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[9])) {
                        AppCons.alarmFlag2 &= ~8;
                    } else {
                        AppCons.alarmFlag2 |=8;
                    }
                }
            }

            if (nIbp2Dias == 301 || nIbp2Dias == 0) {
                AppCons.alarmFlag2 &= ~0x10;
                NCMSParaArr[7] = 45;NCMSParaArr[6] = 1;
            } else {
                NCMSParaArr[7] = (byte)nIbp2Dias;NCMSParaArr[6] = (byte)((nIbp2Dias >> 8) & 0xff);
                if(!TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[4]) && !TextUtils.isEmpty(NewMonitorUI.SAVED_LIMITS[5]))
                {
                    if (nIbp2Dias < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[4]) && nIbp2Dias > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[5])) {
                        AppCons.alarmFlag2 &= ~0x10;
                    } else {
                        AppCons.alarmFlag2 |=16;
                    }
                }
            }
        }

        int n13 = srcBuffer[bpOffset + 4];
        // A set bit 2 (IBP1) or bit 3 (IBP2) in status byte 4 means the channel is not active.
        ibp1Active = (n13 & 4) <= 0;
        ibp2Active = (n13 & 8) <= 0;

        // Builds a 12-bit IBP1 sample from byte 1 plus the low nibble of byte 3 as bits 8-11, then
        // drops two bits to 10. Example: byte1=0xFF, byte3=0x0F gives 4095, then 1023: low byte
        // 0xFF goes to buffer[19+bufOffset] and the top bits (3) to byte 23.
        int npoint1 = srcBuffer[bpOffset + 1];
        int npoint12 = srcBuffer[bpOffset + 3]&0x0000000ff;
        npoint12 = (npoint12 & 0xf);
        npoint12 = npoint12 << 8;
        npoint1 = npoint1 + npoint12;
        npoint1 = npoint1 >> 2;

        buffer[bufOffset + 19] = (byte) (npoint1 & 255);

        // Same for IBP2, taking the high nibble of byte 3 as bits 8-11: 0xF0 << 4 = 0xF00.
        int npoint2 = srcBuffer[bpOffset + 2];
        int npoint22 = srcBuffer[bpOffset + 3]&0xff;
        npoint22 = (npoint22 & 240);
        npoint22 = npoint22 << 4 ;
        npoint2 = npoint2 + npoint22;
        npoint2 = npoint2 >> 2;

        buffer[bufOffset + 21] = (byte) (npoint2 & 255);

        if (bufOffset == 0) {
            // Assigns byte 23 fresh, putting IBP1's top two bits in bits 0-1 and IBP2's in bits
            // 4-5 and clearing the rest.
            buffer[23] = (byte) ((npoint2 >> 8 & 3) << 4 | npoint1 >> 8 & 3);
        }

        if (bufOffset == 1)
        {
            // Run only after the bufOffset 0 call: it ORs bits 2-3 (IBP1) and 6-7 (IBP2) onto the
            // bits that call wrote, so a stale byte 23 would keep old high bits.
            buffer[23] = (byte) ((npoint2 >> 8 & 3) << 6 | (npoint1 >> 8 & 3) << 2 | buffer[23]);
        }

        int newInt = srcBuffer[bpOffset + 4];
        // -33 is ~0x20, so only bit 5 changes. IBP1 copies status bit 2 (0x04 << 3) and IBP2
        // copies bit 3 (0x08 << 2), so bit 5 set means the channel is inactive.
        ibp1StatusBits = (byte) (ibp1StatusBits  & -33 | newInt << 3 & 32);
        ibp2StatusBits = (byte) (ibp2StatusBits  & -33 | newInt << 2 & 32);

        if (AppVars.HrSource == 1 && (newInt & 1) > 0) {
            // Bit 1 of buffer[4] is only ever set here, never cleared, and only by the beat bit of
            // the channel chosen as HR source.
            buffer[4] = (byte) (buffer[4] | 2);
        }

        if (AppVars.HrSource == 2 && (newInt & 2) > 0) {
            this.buffer[4] |= 2;
        }

        // isPacketSynced holds the IBP2 state last broadcast, so the UI is told only when it
        // changes.
        if (isPacketSynced != ibp2Active) {
            isPacketSynced = ibp2Active;
            Intent intent = new Intent();
            intent.setAction("ui_change_detected");
            context.sendBroadcast(intent);
        }

    }

    /**
     *====================================================================================================
     *description 解析IBP数据包，更新IBP参数显示、心跳指示和IBP波形
     *params 数据包中的位点, 数据数组
     *====================================================================================================
     */
    public final void updateIbpDisplay(int inBP, int[] rawBuffer)
    {
        int nHr = 0;                                                    /**当前模式下主机为了显示的哪一个hR**/
        int nStatus;                                                    /**状态字2**/

        if (centreStep < 25)
        {
            dataBuffer[centreStep] = rawBuffer[inBP + 0];
        }
        else if(centreStep == 25)
        {

            int nIbp1Sys,nIbp1Dias,nIbp1Mean;                           /**收缩压，舒张压，平均压**/
            nIbp1Sys = dataBuffer[2] + (dataBuffer[3] << 8);                                        /**ibp1 收缩压**/
            nIbp1Dias = dataBuffer[9] + (dataBuffer[10] << 8);                                      /**ibp1 舒张压**/
            nIbp1Mean = dataBuffer[11] + (dataBuffer[12] << 8);                                     /**ibp1 平均压**/
            NewMonitorUI.paraCentre[10] = "IBP1";

            if (nIbp1Mean == 301) {                                                 /**无法测量的字段-xxx**/
                NewMonitorUI.paraCentre[11] = "---";
            } else {
                NewMonitorUI.paraCentre[11] = "" + nIbp1Mean;                    /**直接设置平均压**/

            }

            String sIbp1Pressure;

            // Either pressure being unmeasurable blanks the whole systolic/diastolic pair.
            if (nIbp1Sys == 301 || nIbp1Sys == 0 || nIbp1Dias  == 301 || nIbp1Dias == 0) {
                sIbp1Pressure = "--- / ---";
            } else {
                sIbp1Pressure = nIbp1Sys + " / " + nIbp1Dias;
            }
            NewMonitorUI.paraCentre[13] = sIbp1Pressure;

            /** IBP2 的处理**/
            int nIbp2Sys,nIbp2Dias,nIbp2Mean;                           /**收缩压，舒张压，平均压**/
            nHr = dataBuffer[13];                                               /**IBP2的HR**/
            nIbp2Sys = dataBuffer[14] + (dataBuffer[15] << 8);                                      /**ibp2 收缩压**/
            nIbp2Dias = dataBuffer[16] + (dataBuffer[17] << 8);                                     /**ibp2 舒张压**/
            nIbp2Mean = dataBuffer[18] + (dataBuffer[19] << 8);                                     /**ibp2 平均压**/
            NewMonitorUI.paraCentre[14] = "IBP2";

            if (nIbp2Mean == 301) {                                                 /**无法测量的字段-xxx**/
                NewMonitorUI.paraCentre[15] = "---";
            } else {
                NewMonitorUI.paraCentre[15] = "" + nIbp2Mean;                    /**直接设置平均压**/
            }

            String sIbp2Pressure;

            if (nIbp2Sys == 301 || nIbp2Sys == 0 || nIbp2Dias  == 301 || nIbp2Dias == 0) {
                sIbp2Pressure = "--- / ---";
            } else {
                sIbp2Pressure = nIbp2Sys + " / " + nIbp2Dias;
            }
            NewMonitorUI.paraCentre[17] = sIbp2Pressure;

            // In isRecobro mode the labels come from the saved settings; otherwise from the two
            // nibbles of byte 22. Either index must fall inside IBP_LBL_ARRAY.
            if (AppVars.isRecobro) {
                ibp1LabelIndex = AppVars.IBP1_SETTINGS[1];
                ibp2LabelIndex = AppVars.IBP2_SETTINGS[1];
            } else {
                nStatus = dataBuffer[22];
                ibp1LabelIndex = nStatus & 15;
                ibp2LabelIndex = nStatus >> 4 & 15;
            }

            NewMonitorUI.paraCentre[12] = AppCons.IBP_LBL_ARRAY[ibp1LabelIndex];
            NewMonitorUI.paraCentre[16] = AppCons.IBP_LBL_ARRAY[ibp2LabelIndex];

            /**解析IBP连续值错误的问题**/
            int nFlag = dataBuffer[20];
            if ((nFlag & 1) > 0) {
                NewMonitorUI.WaveError[9] = "STATIC IBP";
            } else {
                NewMonitorUI.WaveError[9] = "";
            }

            if ((nFlag & 2) > 0) {
                NewMonitorUI.WaveError[10] = "STATIC IBP";
            }
            else {
                NewMonitorUI.WaveError[10] = "";
            }

        }

        if (AppVars.HrSource == 1 || AppVars.HrSource == 2){
            nStatus = rawBuffer[inBP + 4];
            if (AppVars.HrSource == 1){
                // The selected source overrides the value read at step 25, so nHr always follows
                // the current HR source.
                nHr = dataBuffer[0];
                if ((nStatus & 1) > 0) {
                    if (!NewMonitorUI.isHeartBeat) {
                        NewMonitorUI.isHeartBeat = true;
                        beatCounter = 0;
                        context.sendBroadcast(heartBeatIntent);
                    }
                } else if (beatCounter < 8 && ++beatCounter == 8) {
                    NewMonitorUI.isHeartBeat = false;
                    context.sendBroadcast(heartBeatStopIntent);
                }
            }
            nStatus = rawBuffer[inBP + 4];
            if (AppVars.HrSource == 2){
                nHr = dataBuffer[13];
                if ((nStatus & 2) > 0) {
                    if (!NewMonitorUI.isHeartBeat) {
                        NewMonitorUI.isHeartBeat = true;
                        beatCounter = 0;
                        context.sendBroadcast(heartBeatIntent);
                    }
                } else if (beatCounter < 8 && ++beatCounter == 8) {
                    NewMonitorUI.isHeartBeat = false;
                    context.sendBroadcast(heartBeatStopIntent);
                }
            }
        }

        nStatus = rawBuffer[inBP + 4];
        /* IBP 1 Sensor Error Handling */
        if ((nStatus & 4) > 0) {
            NewMonitorUI.WaveError[9] = "IBP1 SENSOR ERROR";
        } else {
            NewMonitorUI.WaveError[9] = "";
        }
        /* IBP 2  Sensor Error Handling */
        if ((nStatus & 8) > 0) {
            NewMonitorUI.WaveError[10] = "IBP2 SENSOR ERROR";
        } else {
            NewMonitorUI.WaveError[10] = "";
        }

        int inData;
        inData = rawBuffer[inBP + 1];
        inData = inData + (rawBuffer[inBP + 3] & 0xf) * 256;
        // The scaled sample is negated. Two points are then interpolated at thirds between the
        // previous sample [2] and the new one. Example: previous 0, new -300 gives [0]=-100,
        // [1]=-200, [2]=-300, with integer division truncating toward zero.
        inData = -(int) (inData * NewMonitorUI.IbpGainFactor);
        NewMonitorUI.Wave[9][0] = NewMonitorUI.Wave[9][2] + (inData - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][1] = NewMonitorUI.Wave[9][0] + (inData - NewMonitorUI.Wave[9][2]) / 3;
        NewMonitorUI.Wave[9][2] = inData;

        inData = rawBuffer[inBP + 2];
        // Multiplying by 16 equals shifting 4, making the high nibble of byte 3 bits 8-11.
        inData = inData + (rawBuffer[inBP + 3] & 240) * 16;
        inData = -(int) (inData * NewMonitorUI.IbpGainFactor);
        NewMonitorUI.Wave[10][0] = NewMonitorUI.Wave[10][2] + (inData - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][1] = NewMonitorUI.Wave[10][0] + (inData - NewMonitorUI.Wave[10][2]) / 3;
        NewMonitorUI.Wave[10][2] = inData;

        if (AppVars.HrSource == 1) {

            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[9];
            // A zero heart rate shows dashes and clears the alarm instead of comparing against the
            // limits.
            if (nHr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
                NewMonitorUI.CURRENT_ALARMS[1] = 0;
            } else {
                NewMonitorUI.paraCentre[5] = "" + nHr;
                if (nHr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nHr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                    NewMonitorUI.CURRENT_ALARMS[1] = 0;
                } else {
                    NewMonitorUI.CURRENT_ALARMS[1] = 1;
                }
            }
        }

        if (AppVars.HrSource == 2) {
            NewMonitorUI.paraColor[1] = NewMonitorUI.waveColor[10];
            if (nHr == 0) {
                NewMonitorUI.paraCentre[5] = "---";
                NewMonitorUI.CURRENT_ALARMS[1] = 0;
            } else {
                NewMonitorUI.paraCentre[5] = "" + nHr;
                if (nHr < Integer.parseInt(NewMonitorUI.SAVED_LIMITS[24]) && nHr > Integer.parseInt(NewMonitorUI.SAVED_LIMITS[25])) {
                    NewMonitorUI.CURRENT_ALARMS[1] = 0;
                } else {
                    NewMonitorUI.CURRENT_ALARMS[1] = 1;
                }
            }
        }
        if (isPacketSynced != ibp2Active) {

            isPacketSynced = ibp2Active;

            Intent intent = new Intent();
            intent.setAction("ui_change_detected");
            context.sendBroadcast(intent);


        }

    }

    public int reloadNumber(){
        return sessionManager.getFileCounterName();
    }

    public int reloadStartCounter(){
        return sessionManager.getFileStartCounter();
    }
}
