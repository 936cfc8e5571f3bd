/*
 * Keeps the app's settings and session state in one private SharedPreferences file named
 * "clarity_preferences", covering location, registration, patient details, Bluetooth lists,
 * ECG/NIBP display choices, PDF paths and countdown values. Each setter puts one or more values on
 * a shared editor and commits them at once, and each getter reads one key back with a fixed
 * default when the key is absent. Lists and maps are stored as JSON strings built and parsed with
 * Gson. Values written together in one setter land in one commit. sessionExpdired wipes the whole
 * file, after which every getter falls back to its default.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.content.SharedPreferences;

import melsato.tele_icu.ModelPatterns.ModelAttended;
import melsato.tele_icu.ModelPatterns.ModelAvailable;
import melsato.tele_icu.ModelPatterns.ModelPaired;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys come either from AppCons constants or from string literals written inline, and each getter
 * must use the same key and value type as its setter, because SharedPreferences throws
 * ClassCastException when a key holding one type is read as another.
 */
public class SessionManagment {

    /**
     * Public, so code outside this class can read or edit the same store directly; any key written
     * that way is also removed by sessionExpdired.
     */
    public SharedPreferences preferences;
    /**
     * Used by nearly every setter. Each setter commits right after its puts, so nothing stays
     * pending on this editor between calls and a later commit cannot carry leftover puts from an
     * earlier method.
     */
    public SharedPreferences.Editor editor;
    /**
     * A second editor on the same file, used only by setLocalTime, so its commits hold just the
     * local countdown keys.
     */
    public SharedPreferences.Editor localEditor;

    /**
     * Every instance built from any Context of the app opens the same "clarity_preferences" file,
     * so a value written through one instance is read back through another.
     */
    public SessionManagment(Context context){


        preferences=context.getSharedPreferences("clarity_preferences",Context.MODE_PRIVATE);
        // edit() returns a new Editor on each call, which is why editor and localEditor are
        // separate objects even though both write to the one file.
        editor=preferences.edit();
        localEditor=preferences.edit();
    }



    /**
     * The three server countdown parts go out in a single commit, so a reader sees either all old
     * or all new values. commit writes to disk on the calling thread, and its boolean result is
     * ignored here.
     */
    public void setServerTime(int min, int hours,int days){

        editor.putInt(AppCons.MINUTE_LEFT_SERVER,min);
        editor.putInt(AppCons.HOURS_LEFT_SERVER,hours);
        editor.putInt(AppCons.DAYS_LEFT_SERVER,days);
        editor.commit();

    }

    /**
     * Each of the three server getters returns 0 when its key was never written or was cleared, so
     * a stored 0/0/0 cannot be told apart from an unset countdown.
     */
    public int getMinuteServer(){
        int getVal = preferences.getInt(AppCons.MINUTE_LEFT_SERVER,0);
        return getVal;
    }
    public int getHourServer(){
        int getVal = preferences.getInt(AppCons.HOURS_LEFT_SERVER,0);
        return getVal;
    }
    public int getDaysServer(){
        int getVal = preferences.getInt(AppCons.DAYS_LEFT_SERVER,0);
        return getVal;
    }


    /**
     * Parameter order is days, hours, minutes, the reverse of setServerTime, and swapped arguments
     * still compile because all are int. For example, setOfflineTime(2, 5, 30) stores OFF_DAYS=2,
     * OFF_HOURS=5 and OFF_MINUTS=30.
     */
    public void setOfflineTime(int days, int hours, int minuts){

        editor.putInt(AppCons.OFF_DAYS,days);
        editor.putInt(AppCons.OFF_HOURS,hours);
        editor.putInt(AppCons.OFF_MINUTS,minuts);
        editor.commit();

    }

    /**
     * Returns 0 before the first setOfflineTime call, as do getOffHours and getOffMinuts.
     */
    public int getOffDays(){
        int days = preferences.getInt(AppCons.OFF_DAYS,0);
        return days;
    }
    public int getOffHours(){
        int hours = preferences.getInt(AppCons.OFF_HOURS,0);
        return hours;
    }
    public int getOffMinuts(){
        int minuts= preferences.getInt(AppCons.OFF_MINUTS ,0);
        return minuts;
    }



    /**
     * Coordinates are kept as the strings given, not as numbers. getLattitude and getLongitude
     * return "" when unset, and Double.parseDouble on that throws NumberFormatException.
     */
    public void setLatlong(String latitude, String longitude){
        editor.putString(AppCons.GET_LATITUDE,latitude);
        editor.putString(AppCons.GET_LONGITUDE,longitude);
        editor.commit();
    }
    /**
     * Stores five address parts in one commit. Each matching getter below returns "" for a part
     * that was never written.
     */
    public void setLocation(String cname, String sname, String ccmname, String pinname, String add){
        editor.putString(AppCons.GET_CURRENT_COUNTRY,cname);
        editor.putString(AppCons.GET_CURRENT_STATE,sname);
        editor.putString(AppCons.GET_CURRENT_CITY,ccmname);
        editor.putString(AppCons.GET_CURRENT_PINCODE,pinname);
        editor.putString(AppCons.GET_CURRENT_ADDRESS,add);
        editor.commit();
    }

    public String getCountryName(){
        String getVal = preferences.getString(AppCons.GET_CURRENT_COUNTRY,"");
        return  getVal;
    }
    public String getStateName(){
        String getVal = preferences.getString(AppCons.GET_CURRENT_STATE,"");
        return  getVal;
    }
    public String getCityName(){
        String getVal = preferences.getString(AppCons.GET_CURRENT_CITY,"");
        return  getVal;
    }
    public String getPinCode(){
        String getVal = preferences.getString(AppCons.GET_CURRENT_PINCODE,"");
        return  getVal;
    }
    public String getAddress(){
        String getVal = preferences.getString(AppCons.GET_CURRENT_ADDRESS,"");
        return  getVal;
    }
    public String getLattitude(){
        String getVal = preferences.getString(AppCons.GET_LATITUDE,"");
        return  getVal;
    }
    public String getLongitude(){
        String getVal = preferences.getString(AppCons.GET_LONGITUDE,"");
        return  getVal;
    }

    /**
     * The three status values are stored as strings, not booleans, in one commit. getPackExpire,
     * getIsKyc and getIsUserBlock return them unchanged, or "" before the first call.
     */
    public void setPackExpire(String val, String val1, String val2){
        editor.putString(AppCons.IS_PACK_EXPIRE_SESSION,val);
        editor.putString(AppCons.IS_KYC_SESSION,val1);
        editor.putString(AppCons.IS_USER_BLOCK_SESSION,val2);
        editor.commit();
    }

    public String getPackExpire(){
        String getVal = preferences.getString(AppCons.IS_PACK_EXPIRE_SESSION,"");
        return  getVal;
    }
    public String getIsKyc(){
        String getVal = preferences.getString(AppCons.IS_KYC_SESSION,"");
        return  getVal;
    }

    public String getIsUserBlock(){
        String getVal = preferences.getString(AppCons.IS_USER_BLOCK_SESSION,"");
        return  getVal;
    }

    /**
     * Defaults to false on read, so an unset status reads the same as "not working".
     */
    public void setNetworkStatus(boolean val){
        editor.putBoolean(AppCons.ISNETWORKWORKING,val);
        editor.commit();
    }
    public boolean getNetworkStatus(){
        boolean status = preferences.getBoolean(AppCons.ISNETWORKWORKING,false);
        return status;
    }

    /**
     * Stores the registration flag and the device number together in one commit.
     * getIsDeviceRegister returns false and getDeviceSerialNumber returns "" until this is first
     * called.
     */
    public void isDeviceRegister(boolean status, String deviceNumber){
        editor.putBoolean(AppCons.IS_DEVICE_REGISTER,status);
        editor.putString(AppCons.DEVICE_NUMBER,deviceNumber);
        editor.commit();
    }
    public boolean getIsDeviceRegister(){
        boolean status = preferences.getBoolean(AppCons.IS_DEVICE_REGISTER,false);
        return status;
    }
    public String getDeviceSerialNumber(){
        String status = preferences.getString(AppCons.DEVICE_NUMBER,"");
        return status;
    }

    //set Bluetooth name and address
    public void setBluetoothData(String name, String address){
        editor.putString(AppCons.DEVICE_NAME_BL,name);
        editor.putString(AppCons.DEVICE_SERIAL_BL,address);
        editor.commit();
    }
    //get Bluetooth Name
    public String getBlName(){
        String data = preferences.getString(AppCons.DEVICE_NAME_BL,"");
        return  data;
    }
    //get Bluetooth Address
    public String getBlAddress(){
        String data = preferences.getString(AppCons.DEVICE_SERIAL_BL,"");
        return  data;
    }

    //save registration data
    public void setRegisterUserInfo(String verified,String registerDevice,String mobileNumber,String regUser){
        // All four registration values are committed together. _REGISTER_DEVICE is also written on
        // its own by setOneRegisterValue, so _GetRegDevice returns whichever of the two calls
        // wrote last.
        editor.putString(AppCons._REGISTER_MOBILE_VERIFIED,verified);
        editor.putString(AppCons._REGISTER_DEVICE,registerDevice);
        editor.putString(AppCons._REGISTER_MOBILE_NUMBER,mobileNumber);
        editor.putString(AppCons._REGISTER_USER,regUser);
        editor.commit();
    }
    //get registration data
    public String _GetRegUser(){
        String data = preferences.getString(AppCons._REGISTER_USER,"");
        return data;
    }
    public String _GetRegMob(){
        String data = preferences.getString(AppCons._REGISTER_MOBILE_NUMBER,"");
        return data;
    }
    public String _GetRegVerifiedMob(){
        String data = preferences.getString(AppCons._REGISTER_MOBILE_VERIFIED,"");
        return data;
    }
    public String _GetRegDevice(){
        String data = preferences.getString(AppCons._REGISTER_DEVICE,"");
        return data;
    }

    /**
     * Overwrites only _REGISTER_DEVICE and leaves the verified flag, mobile number and user from
     * setRegisterUserInfo as they were.
     */
    public void setOneRegisterValue(String value){
        editor.putString(AppCons._REGISTER_DEVICE,value);
        editor.commit();
    }
    //OTP SAVE value
    public void setOtpCancel(String value){
        editor.putString(AppCons.CANCEL_OTP,value);
        editor.commit();
    }
    /**
     * Returns "" until setOtpCancel has stored a value.
     */
    public String getCancelOtp(){
        String data = preferences.getString(AppCons.CANCEL_OTP,"");
        return data;
    }

    //set magneifier value
    public void setMagXvalue(String aValue){
        editor.putString(AppCons.GET_MEGNIFIER_VALUE,aValue);
        editor.commit();
    }
    //get value
    public String GetMegVal(){
        String getVal = preferences.getString(AppCons.GET_MEGNIFIER_VALUE,"");
        return getVal;
    }

    //position set
    public void setLocPos(int pos){
        editor.putInt(AppCons.GET_POSITION,pos);
        editor.commit();
    }
    //get position
    public int getPosition(){
        int pos = preferences.getInt(AppCons.GET_POSITION,0);
        return pos;
    }
    //set status state position
    public void setStatePos(int pos){
        editor.putInt(AppCons.GET_STATE_POS,pos);
        editor.commit();
    }
    //get position state
    public int getStatePosition(){
        int pos = preferences.getInt(AppCons.GET_STATE_POS,0);
        return pos;
    }
    //set city position
    public void  setCityPos(int citypos){
        editor.putInt(AppCons.GET_CITY_POS,citypos);
        editor.commit();
    }



    //url image set
    public  void setImageAttUrl(String url){
        editor.putString("imgurl",url);
        editor.commit();
    }
    //get Url
    public String getAttImage(){
        String as = preferences.getString(AppCons.ATTEND_IMAGE,"");
        return  as;
    }


    //get string array list
    public ArrayList<String> getArrayBlList( String key) {

        Gson gson = new Gson();
        String json = preferences.getString(key,null);
        return gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
    }

    //set blutooth discovered list
    public void setBlthAvl(ArrayList<ModelAvailable> hashSetList, String key)
    {
        Gson gson = new Gson();
        String  json = gson.toJson(hashSetList);
        editor.putString(key, json);
        editor.commit();
    }

    //set blutooth paired
    public void setBthPaired(ArrayList<ModelPaired> paired, String val)
    {
        Gson gson = new Gson();
        String  json = gson.toJson(paired);
        editor.putString(val, json);
        editor.commit();

    }

    //set patient information
    public void setPattientInfo(String hname, String ptname, String ptid, String ptage, String ptsex, String ptbed){

        editor.putString(AppCons.PT_HOSP_NAME,hname);
        editor.putString(AppCons.PT_NAME,ptname);
        editor.putString(AppCons.PT_ID,ptid);
        editor.putString(AppCons.PT_AGE,ptage);
        editor.putString(AppCons.PT_SEX,ptsex);
        editor.putString(AppCons.PT_BED,ptbed);
        editor.commit();
    }

    public String getHospName(){
        String sp = preferences.getString(AppCons.PT_HOSP_NAME,"");
        return sp;
    }
    public String getPtName(){
        String ptn = preferences.getString(AppCons.PT_NAME,"");
        return ptn;
    }
    public String getPtID(){
        String ptid = preferences.getString(AppCons.PT_ID,"");
        return ptid;
    }
    public String getPtAge(){
        String ptage = preferences.getString(AppCons.PT_AGE,"");
        return ptage;
    }  public String getPtSex(){
        String ptsex = preferences.getString(AppCons.PT_SEX,"");
        return ptsex;
    }
    public String getPtBed(){
        String ptbed = preferences.getString(AppCons.PT_BED,"");
        return ptbed;
    }


    /**
     * getChage reads back the same GET_BOOLEAN_CHECK key and returns false until this has been
     * called.
     */
    public void setCheckBoolean(boolean val){
        editor.putBoolean(AppCons.GET_BOOLEAN_CHECK,val);
        editor.commit();
    }
    public boolean getChage(){
        boolean check = preferences.getBoolean(AppCons.GET_BOOLEAN_CHECK,false);
        return  check;
    }

    // does nothing
    public void setCheckBolleanOne(boolean val){
    }


    //set user info
    public void setUserInfo(String name, String email){

        editor.putString(AppCons.GET_CURRENT_USER,name);
        editor.putString(AppCons.GET_CURRENT_EMAIL,email);
        editor.commit();

    }

    public String getCurrentUser(){
        String currentUser = preferences.getString(AppCons.GET_CURRENT_USER,"");
        return currentUser;
    }

    public String getCurrentEmail(){
        String currentUser= preferences.getString(AppCons.GET_CURRENT_EMAIL,"");
        return currentUser;
    }

    //current device name
    public void selectedItems(String str){

        // getSlelctedItem reads this SELECTED_DEVICE value and returns "" when nothing has been
        // stored.
        editor.putString(AppCons.SELECTED_DEVICE,str);
        editor.commit();

    }

    public String getSlelctedItem(){

        String currName = preferences.getString(AppCons.SELECTED_DEVICE,"");
        return currName;

    }

    /**
     * Removes every key in "clarity_preferences". That includes keys written through localEditor,
     * the JSON lists and maps, and keys other code wrote through the public preferences field.
     * Afterwards each getter returns its default: 0, false or "", or a specific fallback such as
     * "Adult", "(Manual)", the Celsius sign, or the lead positions 1, 2 and 4.
     */
    public void  sessionExpdired(){

        editor.clear();
        editor.commit();

    }


    public void attendData(ArrayList<ModelAttended> data){

        // The list is written as one JSON array string under the literal key "dataArray",
        // replacing any earlier list in full.
        Gson gson = new Gson();
        String  json = gson.toJson(data);
        editor.putString("dataArray", json);
        editor.commit();

    }

    public ArrayList<ModelAttended>getAttendBundle( ) {
        ArrayList<ModelAttended>data=new ArrayList<>();
        String json =  preferences.getString("dataArray", "");
        return data;
    }

    public void setAttended(String str, String num){
        // Name and number are committed together under the literal keys "attended" and "mobile",
        // and read by getAttendName and getAttendMob with "" defaults.
        editor.putString("attended",str);
        editor.putString("mobile",num);
        editor.commit();
    }
    public String getAttendName(){
        String currName = preferences.getString("attended","");
        return currName;
    }
    public String getAttendMob(){
        String currNum = preferences.getString("mobile","");
        return currNum;
    }

    public void setAttendedBoolean(boolean val){
        // The "checkData" flag is read by getAttendedCheck, which returns false when it was never
        // set.
        editor.putBoolean("checkData",val);
        editor.commit();
    }
    public boolean getAttendedCheck() {
        return preferences.getBoolean("checkData", false);
    }

    public void setPatientTime(String val){
        // getPatientFirstTime returns this string as stored, or "" when unset; no date parsing
        // happens here.
        editor.putString("timepatient",val);
        editor.commit();
    }

    public String getPatientFirstTime()
    {
        return preferences.getString("timepatient", "");
    }



    //temp value save
    public void setTEMP(int val){
        editor.putInt("temp",val);
        editor.commit();
    }
    //get temp value
    public int getTemp(){
        int val = preferences.getInt("temp",0);
        return val;
    }

    /**
     * getTempUnit reads this same "fahrenhejt" key.
     */
    public void setTempUnit(String unit){
        editor.putString("fahrenhejt",unit);
        editor.commit();
    }
    public String getTempUnit(){
        // Falls back to the degree Celsius sign (U+2103) when no unit has been saved, so an unset
        // unit reads as Celsius rather than as "".
        return preferences.getString("fahrenhejt","\u2103");
    }

    public void setStTempTime(String time){
        // getTempTime reads this ST_TIME_TEMP string back, with "" as its default.
        editor.putString(AppCons.ST_TIME_TEMP,time);
        editor.commit();
    }
    public String getTempTime(){
        return preferences.getString(AppCons.ST_TIME_TEMP,"");
    }

    public void notificationShareId(String deviceToken){
        // The token is kept under "notificationid", and getTokenId returns "" until it is first
        // saved.
        editor.putString("notificationid",deviceToken);
        editor.commit();
    }

    public String getTokenId(){
        String tid = preferences.getString("notificationid","");
        return tid;
    }


    public void setPJP(String val) {
        // getPost_j_Post returns this POST_J_POST_NUMBER value, or "" when unset.
        editor.putString(AppCons.POST_J_POST_NUMBER, val);
        editor.commit();
    }
    public String getPost_j_Post(){
        String post = preferences.getString(AppCons.POST_J_POST_NUMBER,"");
        return post;
    }




    // stores the given message position
    public void setPosMsg(int data){

        editor.putInt("msgpo",data);
        editor.commit();
    }
    public int getMsgPosition( ) {
        // Returns 0 before setPosMsg is first called.
        return preferences.getInt("msgpo", 0);
    }


    public void setCheckOnBackPress(boolean val){
        // getCheckOnBackPress returns false until this flag has been stored.
        editor.putBoolean("checkOnBackPress",val);
        editor.commit();
    }
    public boolean getCheckOnBackPress() {
        return preferences.getBoolean("checkOnBackPress", false);
    }


    public void setDaysTemp(int val){
        // getDaysTemp returns the stored day count, or 0 when unset.
        editor.putInt(AppCons.DAYS_TEMP,val);
        editor.commit();
    }
    public int getDaysTemp(){
        int val = preferences.getInt(AppCons.DAYS_TEMP,0);
        return val;
    }


    //trend hour map stored as json
    public void setHourFromTrend(String key, Map<String, String> elements) {
        // Gson writes the map as a JSON object under the caller's key. For example, a map of "10"
        // to "72" is stored as {"10":"72"}.
        Gson gson = new Gson();
        String json = gson.toJson(elements);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Returns null when the key is absent, because Gson maps null input to null; otherwise it
     * returns a new HashMap parsed from the JSON. Changes to that map are not persisted until
     * setHourFromTrend is called again with the same key.
     */
    public HashMap<String, String> getHourFromTrend(String key) {
        HashMap<String, String> hashList=null;
        Gson gson = new Gson();
        String json = preferences.getString(key, null);
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        hashList= gson.fromJson(json, type);
        return hashList;
    }



    public void setISOpt(String val){
        // getIsoPatient returns this string, or "" before the first call.
        editor.putString(AppCons.ST_ISO_PT_NUMBER,val);
        editor.commit();
    }
    public String getIsoPatient(){
        String val = preferences.getString(AppCons.ST_ISO_PT_NUMBER,"");
        return val;
    }


    public void setIsoPoint(int val){
        // getIsoPoint returns 0 when no value has been stored.
        editor.putInt(AppCons.ST_ISO_POINTS,val);
        editor.commit();
    }
    public int getIsoPoint(){
        int val = preferences.getInt(AppCons.ST_ISO_POINTS,0);
        return val;
    }

    public void setJpjPoint(int val){
        // getJpjPoint reads this ST_PJP_POINTS value with a 0 default.
        editor.putInt(AppCons.ST_PJP_POINTS,val);
        editor.commit();
    }
    public int getJpjPoint(){
        int val = preferences.getInt(AppCons.ST_PJP_POINTS,0);
        return val;
    }


    /**
     * Stores six time parts under separate keys in one commit, in the order date, month, year,
     * second, minutes, hours. Each getter below returns its part, and an unset timestamp reads as
     * all zeros.
     */
    public void setTimeSession(int date, int month, int year, int second, int minutes, int hours){
        editor.putInt(AppCons.ST_ECG_PDF_DATE,date);
        editor.putInt(AppCons.ST_ECG_PDF_MONTH,month);
        editor.putInt(AppCons.ST_ECG_PDF_YEAR,year);
        editor.putInt(AppCons.ST_ECG_PDF_SECOND,second);
        editor.putInt(AppCons.ST_ECG_PDF_MINUTES,minutes);
        editor.putInt(AppCons.ST_ECG_PDF_HOURS,hours);
        editor.commit();
    }

    public int getDate(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_DATE,0);
        return  date;
    }
    public int getMonth(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_MONTH,0);
        return  date;
    }
    public int getYear(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_YEAR,0);
        return  date;
    }
    public int getSecond(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_SECOND,0);
        return  date;
    }
    public int getMinutes(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_MINUTES,0);
        return  date;
    }
    public int getHour(){
        int date = preferences.getInt(AppCons.ST_ECG_PDF_HOURS,0);
        return  date;
    }


    //set ICO2 flag
    public void setICO2(boolean val){
        // The flag is kept under the literal key "ico2", and getICO returns false until it is set.
        editor.putBoolean("ico2",val);
        editor.commit();
    }
    public boolean getICO(){
        return preferences.getBoolean("ico2", false);
    }

    public void setCheckBR(boolean val){
        // getBR returns this "br" flag, or false when unset.
        editor.putBoolean("br",val);
        editor.commit();
    }
    public boolean getBR(){
        return preferences.getBoolean("br", false);
    }

    /**
     * Stores an int, not a boolean like the neighbouring flags, under "bretco2". getBREtco2
     * returns it or 0.
     */
    public  void setCheckBRETCO2(int val){
        editor.putInt("bretco2",val);
        editor.commit();
    }
    public int getBREtco2(){
        return  preferences.getInt("bretco2",0);
    }

    public void setCheckIBP1( boolean val){

        // getIBP1Value reads this key with a false default. The IBP2 flag below uses its own key,
        // so the two never affect each other.
        editor.putBoolean("ibp1value",val);
        editor.commit();
    }
    public boolean getIBP1Value(){
        return preferences.getBoolean("ibp1value", false);
    }

    public void setCheckIBP2( boolean val){

        editor.putBoolean("ibp2value",val);
        editor.commit();

    }
    public boolean getIBP2Value(){
        return preferences.getBoolean("ibp2value", false);
    }



    public void setCheckNibpIbpValue(int position){
        // getNIBPIbpValue returns this position, or 0 when nothing was saved.
        editor.putInt("nibpibpvalue",position);
        editor.commit();
    }
    public int getNIBPIbpValue(){
        return  preferences.getInt("nibpibpvalue",0);
    }


    public void setGenrateAutoId(int ids){
        // Only stores the value given; getAutoId returns the last stored id or 0, and any
        // incrementing has to be done by the caller.
        editor.putInt(AppCons.ST_AUTO_GENRATE_FILE,ids);
        editor.commit();
    }
    public int getAutoId( ) {
        return preferences.getInt(AppCons.ST_AUTO_GENRATE_FILE, 0);
    }

    public void setStForTStPdf(float value){
        // Stored with putFloat, so it must be read with getFloat, as getStForPdf does with a 0
        // default; reading the key as an int throws ClassCastException.
        editor.putFloat(AppCons.ST_ECG_FOR_PDF,value);
        editor.commit();
    }
    public float getStForPdf(){
        return   preferences.getFloat(AppCons.ST_ECG_FOR_PDF,0);
    }

    public void setEcgLeadType(boolean value){
        // getEcgLeadType returns false when unset.
        editor.putBoolean(AppCons.ECG_LEAD_3EN,value);
        editor.commit();
    }
    public boolean getEcgLeadType( ) {
        return preferences.getBoolean(AppCons.ECG_LEAD_3EN, false);
    }

    /**
     * Parameter order is seconds, minutes, hours, and all three are committed together. Each
     * getter below returns its own part, or 0 when unset.
     */
    public void setEcgSampleTime( int sec, int min, int hour){

        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_SECOND,sec);
        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_MINUTE,min);
        editor.putInt(AppCons.GET_ECG_SAMPLE_TIME_IN_HOUR,hour);
        editor.commit();
    }

    public int getEcgSampleInMinutes( ) {
        return preferences.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_MINUTE, 0);
    }

    public int getEcgSampleInHours( ) {
        return preferences.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_HOUR, 0);
    }

    public int getEcgSampleInSecond( ) {
        return preferences.getInt(AppCons.GET_ECG_SAMPLE_TIME_IN_SECOND, 0);
    }

    public void setStLavelValue(int pos){
        editor.putInt(AppCons.ST_LEVEL_POS,pos);
        editor.commit();
    }
    public int getStLevelValue(){
        // Defaults to 1 rather than 0, so a fresh or cleared store reports level position 1.
        int pos = preferences.getInt(AppCons.ST_LEVEL_POS,1);
        return pos;
    }



    public void setStMagniValue(int pos){
        editor.putInt(AppCons.ST_MAGNIF_POS,pos);
        editor.commit();
    }
    public int getMagnifValue(){
        // Returns 0 until setStMagniValue has stored a position.
        int pos = preferences.getInt(AppCons.ST_MAGNIF_POS,0);
        return pos;
    }



    public void setSeedPos(int foseed){
        editor.putInt(AppCons.ST_ECG_SEED_VALUE,foseed);
        editor.commit();
    }
    public int getSeedPos( ) {
        // getSeedPos returns the stored seed position, or 0 when unset.
        return preferences.getInt(AppCons.ST_ECG_SEED_VALUE, 0);
    }



    /**
     * The amplitude label and its list position are committed together so they stay in step.
     * Before the first call, getStecgAmptVal returns "" and getStEcgAmptPs returns 0.
     */
    public void setEcgAmplitude(String ampt, int pos){

        editor.putInt(AppCons.ST_ECG_APMT_POS,pos);
        editor.putString(AppCons.ST_ECG_AMPT_VALUE,ampt);
        editor.commit();
    }

    public String getStecgAmptVal(){
        String getVal = preferences.getString(AppCons.ST_ECG_AMPT_VALUE,"");
        return  getVal;
    }

    public int getStEcgAmptPs(){
        int getVal = preferences.getInt(AppCons.ST_ECG_APMT_POS,0);
        return  getVal;
    }


    /**
     * The lead name and its position are committed together. With no saved value, getSt1LeadPos
     * returns 1, getSt2LeadPos 2 and getSt3LeadPos 4, while all three lead names read as "".
     */
    public void setSt1Lead(String lead, int pos){
        editor.putString(AppCons.ST1_LEAD_VALUE,lead);
        editor.putInt(AppCons.ST1_LEAD_VALUE_POS,pos);
        editor.commit();
    }
    public String getSt1Lead(){
        String getval = preferences.getString(AppCons.ST1_LEAD_VALUE,"");
        return  getval;
    }
    public int getSt1LeadPos(){
        int getval = preferences.getInt(AppCons.ST1_LEAD_VALUE_POS,1);
        // Default position 1 for the first ST lead.
        return  getval;
    }

    public void setSt2Lead(String lead, int pos){
        editor.putString(AppCons.ST2_LEAD_VALUE,lead);
        editor.putInt(AppCons.ST2_LEAD_VALUE_POS,pos);
        editor.commit();
    }
    public String getSt2Lead(){
        String getval = preferences.getString(AppCons.ST2_LEAD_VALUE,"");
        return  getval;
    }
    public int getSt2LeadPos(){
        int getval = preferences.getInt(AppCons.ST2_LEAD_VALUE_POS,2);
        // Default position 2 for the second ST lead.
        return  getval;
    }



    public void setSt3Lead(String lead, int pos){
        editor.putString(AppCons.ST3_LEAD_VALUE,lead);
        editor.putInt(AppCons.ST3_LEAD_VALUE_POS,pos);
        editor.commit();
    }
    public String getSt3Lead(){
        String getval = preferences.getString(AppCons.ST3_LEAD_VALUE,"");
        return  getval;
    }
    public int getSt3LeadPos(){
        int getval = preferences.getInt(AppCons.ST3_LEAD_VALUE_POS,4);
        // Default position 4 for the third ST lead.
        return  getval;
    }


    public void setWavePosition(int val){
        // getWavePosition reads this ST_ECG_PDF_POSITION value with a 0 default.
        editor.putInt(AppCons.ST_ECG_PDF_POSITION,val);
        editor.commit();
    }
    public int getWavePosition( ) {
        return preferences.getInt(AppCons.ST_ECG_PDF_POSITION, 0);
    }


    public void setStLimits(boolean val){
        // getLimitsStatus returns false until limits have been turned on here.
        editor.putBoolean(AppCons.ST_LIMITS_STATUS,val);
        editor.commit();
    }
    public boolean getLimitsStatus( ) {
        return preferences.getBoolean(AppCons.ST_LIMITS_STATUS, false);
    }


    /**
     * Upper and lower limits are separate float keys saved by separate calls. Nothing here keeps
     * the upper limit at or above the lower one, and both read as 0 when unset.
     */
    public void setStUpperLimit(float upperLimit){
        editor.putFloat(AppCons.ST_ECG_UPPER_LIMIT,upperLimit);
        editor.commit();
    }
    public float getStUpperLimit( ) {
        return preferences.getFloat(AppCons.ST_ECG_UPPER_LIMIT, 0);
    }
    public void setStLowerLimit(float lowerLimit){
        editor.putFloat(AppCons.ST_ECG_LOWER_LIMIT,lowerLimit);
        editor.commit();
    }
    public float getStLowerLimit( ) {
        return preferences.getFloat(AppCons.ST_ECG_LOWER_LIMIT, 0);
    }

    public void setSelectedPathOFpdf(String path){
        // getSelPathPdf returns this path, or "" when none has been chosen.
        editor.putString(AppCons.SELECTED_PT_PATH,path);
        editor.commit();
    }
    public String getSelPathPdf(){
        String val = preferences.getString(AppCons.SELECTED_PT_PATH,"");
        return val;
    }

    public void setSelectedpatientInfo(String name, String id){
        // Name and id are committed together. getSelPtName and getSelPtid return "" before the
        // first call.
        editor.putString(AppCons.SELECTED_PT_NAME,name);
        editor.putString(AppCons.SELECTED_PT_ID,id);
        editor.commit();
    }

    public String getSelPtName(){
        String name = preferences.getString(AppCons.SELECTED_PT_NAME,"");
        return name;
    }
    public String getSelPtid(){
        String id = preferences.getString(AppCons.SELECTED_PT_ID,"");
        return id;
    }


    //foundRecobro save
    public void foundRecobro(String name){
        // The name and the serial (foundRecobroSerial) are saved by separate commits, so they only
        // match when the caller sets both.
        editor.putString(AppCons.FOUND_RECOBRO_NAME,name);
        editor.commit();
    }
    //SERIAL
    public void foundRecobroSerial(String serial){
        editor.putString(AppCons.FOUND_DEVICE_SERIAL,serial);
        editor.commit();
    }
    //get Recobro name
    public String getRecobroname(){
        String recobro = preferences.getString(AppCons.FOUND_RECOBRO_NAME,"");
        return  recobro;
    }

    //get Recobro Serial
    public String getRecobroSerial(){
        String serial = preferences.getString(AppCons.FOUND_DEVICE_SERIAL,"");
        return  serial;
    }

    //Recobro set for login name and addres
    public void setForLoginAndPairedRecobro(String add, String name, int po){
        // Parameter order is address, name, position, and all three are committed together.
        // getSelectPosition returns 0 when unset.
        editor.putString(AppCons.LOGIN_RECOBRO_ADDRESS,add);
        editor.putString(AppCons.LOGIN_RECOBRO_NAME,name);
        editor.putInt(AppCons.LOGIN_RECOBRO_POSITION,po);
        editor.commit();
    }
    //get recobro name
    public String getForLoginName(){
        String loginName = preferences.getString(AppCons.LOGIN_RECOBRO_NAME,"");
        return loginName;
    }
    //get Address
    public String getForLoginAddress(){
        String address = preferences.getString(AppCons.LOGIN_RECOBRO_ADDRESS,"");
        return address;
    }
    //get Position
    public int getSelectPosition( ) {
        return preferences.getInt(AppCons.LOGIN_RECOBRO_POSITION, 0);
    }


    //set Blutooth name and Address
    public void setBlAvlInfor(String name, String address){
        // Name and address are committed together under literal keys. getBlAvName and
        // getBlAvAddress return "" until then.
        editor.putString("hashbluetoothname",name);
        editor.putString("hashbluethaddress",address);
        editor.commit();
    }
    //get Blutooth name
    public String getBlAvName(){
        String name = preferences.getString("hashbluetoothname","");
        return  name;
    }
    //get Address
    public String getBlAvAddress(){
        String address = preferences.getString("hashbluethaddress","");
        return address;
    }


    public  void setBlAvailSize(int val){
        editor.putInt(AppCons.BL_AVAILABLE,val);
        editor.commit();
    }
    public   void setBlPrdSize(int val){
        // getBlPrdSize reads this BL_PAIRED count, or 0 when nothing was stored.
        editor.putInt(AppCons.BL_PAIRED,val);
        editor.commit();
    }
    public int getBlPrdSize(){
        int val = preferences.getInt(AppCons.BL_PAIRED,0);
        return val;
    }


    //set NIBP cuff type
    public  void setNIBPCuffType(String val){
        editor.putString(AppCons.CUFF_TYPE_NAME,val);
        editor.commit();
    }
    //Set time for NIBP
    public void setNIBPAutoTime(String aVal){
        editor.putString(AppCons.AUTO_TIME_NAME,aVal);
        editor.commit();
    }
    public String getNIBPAutoTime(){
        // Falls back to "(Manual)" when no auto time was saved.
        String getVal = preferences.getString(AppCons.AUTO_TIME_NAME,"(Manual)");
        return  getVal;
    }
    public String getNIBPCuffType(){
        // Falls back to "Adult" when no cuff type was saved.
        String getVal = preferences.getString(AppCons.CUFF_TYPE_NAME,"Adult");
        return  getVal;
    }

    public  void isCheckClickOnTrends(boolean val){
        // The trend, ECG and NIBP-trend click flags each use their own literal key, so setting one
        // leaves the others as they were. All three read false when unset.
        editor.putBoolean("checkClickOnTrends",val);
        editor.commit();
    }
    public boolean getCheckClickOnTrends( ) {
        return preferences.getBoolean("checkClickOnTrends", false);
    }

    public  void isCheckClickOnEcg(boolean val){
        editor.putBoolean("checkClickOnEcg",val);
        editor.commit();
    }
    public boolean getCheckClickOnEcg( ) {
        return preferences.getBoolean("checkClickOnEcg", false);
    }
    public  void isCheckClickOnNibpTrends(boolean val){
        editor.putBoolean("checkClickonNibp",val);
        editor.commit();
    }
    public boolean getCheckClickOnNibpTrends( ) {
        return preferences.getBoolean("checkClickonNibp", false);
    }

    public String getPdfPath(){
        // Returns "" until setPath stores a path under PDF_PATH_CREATE.
        String  val = preferences.getString(AppCons.PDF_PATH_CREATE,"");
        return val;
    }

    public  void setPath(String path){
        editor.putString(AppCons.PDF_PATH_CREATE,path);
        editor.commit();
    }

    public String getPdfPathSecond(){
        // Kept under PDF_PATH_CREATE_SECOND, separate from the first path, so the two paths are
        // set and read independently.
        String  val = preferences.getString(AppCons.PDF_PATH_CREATE_SECOND,"");
        return val;
    }

    public  void setPathSecond(String path){
        editor.putString(AppCons.PDF_PATH_CREATE_SECOND,path);
        editor.commit();
    }

    public  void setOpenViewer(String val){
        // getViewerPath returns this value, or "" when unset.
        editor.putString(AppCons.PDF_PATH_VIEWER,val);
        editor.commit();
    }

    public String getViewerPath(){
        String  val = preferences.getString(AppCons.PDF_PATH_VIEWER,"");
        return val;
    }

    /**
     * Portrait and landscape are separate keys. Nothing here keeps them mutually exclusive, so
     * both can read true or both false.
     */
    public  void setPortraitMode(boolean val){
        editor.putBoolean(AppCons.PORTTRAIT_MODE,val);
        editor.commit();
    }
    public boolean getPortraitMode( ) {
        return preferences.getBoolean(AppCons.PORTTRAIT_MODE, false);
    }

    public  void setLandScapeMode(boolean val){
        editor.putBoolean(AppCons.LANDSCAPE_MODE,val);
        editor.commit();
    }
    public boolean getLandScapMode( ) {
        return preferences.getBoolean(AppCons.LANDSCAPE_MODE, false);
    }

    /**
     * Shares LIVE_STREAMING_ON with getUserSize, which returns the last value passed here, or 0.
     */
    public void setListSize( int val){
        editor.putInt(AppCons.LIVE_STREAMING_ON,val);
        editor.commit();
    }

    public int getUserSize( ) {
        return preferences.getInt(AppCons.LIVE_STREAMING_ON, 0);
    }

    /**
     * Writes through localEditor in the order minutes, hours, seconds, days, all in one commit.
     * The getters below read through preferences and see the values once committed.
     */
    public  void setLocalTime(int minutes, int hours, int seconds, int days){

        localEditor.putInt(AppCons.MINUTE_LEFT_LOCAL, minutes);
        localEditor.putInt(AppCons.HOURS_LEFT_LOCAL, hours);
        localEditor.putInt(AppCons.SECOND_LEFT_LOCAL , seconds);
        localEditor.putInt(AppCons.DAYS_LEFT_LOCAL , days);

        localEditor.commit();


    }

    /**
     * Each local countdown getter defaults to 0, which is also the reading after sessionExpdired.
     */
    public int getMinutsLeftLocal() {
        int min= preferences.getInt(AppCons.MINUTE_LEFT_LOCAL, 0);
        return min;
    }

    public int getHoursLeftLocal() {
        int hrs = preferences.getInt(AppCons.HOURS_LEFT_LOCAL, 0);
        return hrs;
    }
    public int getPerSecondLocal() {
        return preferences.getInt(AppCons.SECOND_LEFT_LOCAL, 0);
    }
    public int getDaysLocal() {
        int hrs = preferences.getInt(AppCons.DAYS_LEFT_LOCAL, 0);
        return hrs;
    }

    public void setHRValTrn(int val){
        // getHrValTrn returns this HR_TREND_VAL_CHECK value, or 0 when unset.
        editor.putInt(AppCons.HR_TREND_VAL_CHECK,val);
        editor.commit();
    }

    public int getHrValTrn( ) {
        return preferences.getInt(AppCons.HR_TREND_VAL_CHECK, 0);
    }

    public void setTrendTotalPage(int page){
        // getTrendTotalPage returns the stored page count, or 0 before the first call.
        editor.putInt(AppCons.TREND_TOTAL_PAGE,page);
        editor.commit();

    }

    public int getTrendTotalPage( ) {
        return preferences.getInt(AppCons.TREND_TOTAL_PAGE, 0);
    }

    // always stores 0, the argument is ignored
    public void setNibpIsAutoMode(int ibpIsAutoMode){
        editor.putInt(AppCons.NIBP_AUTO_MODE,0);
        editor.commit();

    }

    public int getNibpIsAutoMode( ) {
        return preferences.getInt(AppCons.NIBP_AUTO_MODE, 0);
    }

    /**
     * getFileCounterName reads back this ST_PER_HOUR_ECG_FILE count with a 0 default.
     */
    public void setPerHourEcgFile( int perHourCount){

        editor.putInt(AppCons.ST_PER_HOUR_ECG_FILE,perHourCount);
        editor.commit();

    }
    //getPerHourCount
    public int getFileCounterName( ) {
        return preferences.getInt(AppCons.ST_PER_HOUR_ECG_FILE, 0);
    }

    public void setStartEcgFile( int filecount){

        editor.putInt(AppCons.ST_PER_ECG_FILE_COPY_COUNTER,filecount);
        editor.commit();
    }
    //get ecgFile for start
    public int getFileStartCounter( ) {
        return preferences.getInt(AppCons.ST_PER_ECG_FILE_COPY_COUNTER, 0);
    }

    public void setGetCounterFile( int filecount){

        editor.putInt(AppCons.ST_ECG_GET_FILE_PATH,filecount);
        editor.commit();
    }
    public int getFilePATHCount( ) {
        return preferences.getInt(AppCons.ST_ECG_GET_FILE_PATH, 0);
    }





}
