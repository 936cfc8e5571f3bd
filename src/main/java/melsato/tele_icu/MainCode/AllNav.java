/*
 * Navigation drawer base activity. SetnavigationDrawerForAll reads the stored login type, shows or
 * hides some menu items, and installs a listener that opens other screens, reloads defaults or
 * logs out. Logout unpairs matching bonded Bluetooth devices, stops the shared timer, wipes the
 * session preferences and two cached files, and restarts at the login screen as a fresh task.
 * loadDefaultSettings writes default monitor values to preferences, fills rows of
 * NewMonitorUI.responseBuf with matching packets, and broadcasts every row for sending. The
 * AppVars flags isHomeOpen, SERIAL_NUM and USER_UID are shared with the other screens.
 */
package melsato.tele_icu.MainCode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import melsato.tele_icu.ModelPatterns.ModelPaired;
import melsato.tele_icu.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An activity using this must set a layout containing the navigation_view and drawer ids before
 * calling SetnavigationDrawerForAll, because both are found with findViewById.
 */
public class AllNav extends AppCompatActivity
{
    public static final String TAG = AllNav.class.getSimpleName();
    /**
     * Stays null until SetnavigationDrawerForAll runs, and onBackPressed dereferences it, so the
     * drawer setup must happen before the back key can be handled.
     */
    public DrawerLayout drawerLayout;
    /**
     * Static, so every instance shares one adapter reference; the logout path replaces it with the
     * default adapter before walking the bonded devices.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Assigned only in the logout branch, just before AllSessionExpired, which calls into it.
     */
    public SessionManagment sessionManagment;
    public String loginType = "";
    public NavigationView navigationView;

    /**
     * These are zero-based positions passed to Menu.getItem, not item ids, so reordering the menu
     * changes which entries get hidden; positions 0 and 5 are never toggled here.
     */
    public int firstMenuIndex = 1;
    public int secondMenuIndex = 2;
    public int thirdMenuIndex = 3;
    public int fourthMenuIndex = 4;
    public int sixthMenuIndex = 6;


    /**
     * Static helper that reads the given instance's drawer, which lets the anonymous listener
     * reach it through AllNav.this.
     */
    public static DrawerLayout getDrawerLayout(AllNav allNav)
    {
        return allNav.drawerLayout;
    }

    public static String getTag()
    {
        return TAG;
    }

    public static BluetoothAdapter getBluetoothAdapter()
    {
        return bluetoothAdapter;
    }

    /**
     * Stores the adapter in the shared static field and hands the same reference back.
     */
    public static BluetoothAdapter setBluetoothAdapter(BluetoothAdapter bluetoothAdapter)
    {
        AllNav.bluetoothAdapter = bluetoothAdapter;
        return bluetoothAdapter;
    }

    /**
     * Ends the session by clearing the in-memory AppVars and wiping the whole preferences file,
     * then letting SessionManagment do its own expiry.
     */
    public void AllSessionExpired()
    {
        AppVars.SERIAL_NUM = "";
        AppVars.isDataAval = false;
        SharedPreferences pref = getApplicationContext().getSharedPreferences("clarity_preferences", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        // clear() also removes pref_login_type, so a later SetnavigationDrawerForAll reads "" and
        // neither visibility branch runs.
        editor.clear();
        editor.commit();
        // Needs sessionManagment to be non-null; in this activity it is set only in the logout
        // path, right before this call.
        sessionManagment.sessionExpdired();

        AppVars.USER_UID = "";
    }

    /**
     * Sets up the drawer for the screen whose own menu item id is currentItemId, so selecting that
     * item does nothing. The toolbar is passed to the drawer toggle so its hamburger icon opens
     * the drawer.
     */
    public void SetnavigationDrawerForAll(final int currentItemId, Toolbar toolbar)
    {
        navigationView = findViewById(R.id.navigation_view);
        SharedPreferences sPref;
        sPref = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        // A missing key gives "", which matches neither "M" nor "S", so the items keep the
        // visibility the menu resource gives them.
        loginType = sPref.getString("pref_login_type", "");

        MenuItem item1 = navigationView.getMenu().getItem(firstMenuIndex);
        MenuItem item2 = navigationView.getMenu().getItem(secondMenuIndex);
        MenuItem item3 = navigationView.getMenu().getItem(thirdMenuIndex);
        MenuItem item4 = navigationView.getMenu().getItem(fourthMenuIndex);
        MenuItem item6 = navigationView.getMenu().getItem(sixthMenuIndex);

        // For "M" the five indexed items are hidden and for "S" they are shown, compared
        // case-insensitively; for example "s" also shows them.
        if (loginType.equalsIgnoreCase("M"))
        {
            item1.setVisible(false);
            item2.setVisible(false);
            item3.setVisible(false);
            item4.setVisible(false);
            item6.setVisible(false);
        }
        else if (loginType.equalsIgnoreCase("S"))
        {
            item1.setVisible(true);
            item2.setVisible(true);
            item3.setVisible(true);
            item4.setVisible(true);
            item6.setVisible(true);
        }

        // The checked item takes the primary color; see setNavMenuItemThemeColors for the other
        // states.
        setNavMenuItemThemeColors(ContextCompat.getColor(this, R.color.colorPrimary));


        // Final copy for the anonymous listener, which fixes the login type as it was read at
        // setup time rather than at click time.
        final String loginTypeValue = loginType;
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // Flips the checked state on each click, so clicking a checked item unchecks it.
                if (menuItem.isChecked())
                    menuItem.setChecked(false);
                else menuItem.setChecked(true);

                //Closing drawer on item click
                getDrawerLayout(AllNav.this).closeDrawers();
                // Each case that navigates fills this in; the cases that show no screen leave it
                // null.
                Intent passIntent = null;
                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId())
                {
                    case R.id.home_menu:
                        // Skips navigation when the user picks the screen already shown, so no
                        // duplicate activity is stacked.
                        if (menuItem.getItemId() != currentItemId)
                        {
                            if (loginTypeValue.equalsIgnoreCase("S"))
                            {
                                Log.e(getTag(), "IsHomeOpen-->" + AppVars.isHomeOpen);
                                // The home screen is started only while AppVars.isHomeOpen is
                                // false; every other navigating case clears that flag first, so
                                // returning home afterwards is allowed.
                                if (!AppVars.isHomeOpen)
                                {
                                    passIntent = new Intent(getApplicationContext(), BTScreen.class);
                                    startActivity(passIntent);
                                    // Home replaces the current screen, unlike the other menu
                                    // targets, which are pushed on top of it.
                                    finish();
                                }
                            }
                            else if (loginTypeValue.equalsIgnoreCase("M"))
                            {
                                Log.e(getTag(), "IsHomeOpen-->" + AppVars.isHomeOpen);
                                if (!AppVars.isHomeOpen)
                                {
                                    passIntent = new Intent(getApplicationContext(), RemoteSelection.class);
                                    startActivity(passIntent);
                                    finish();
                                }
                            }

                            Log.e(getTag(), "LoginType--> " + loginTypeValue);
                        }
                        break;
                    case R.id.about_menu:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            // Clearing the flag lets a later home selection start the home screen
                            // again; this screen is not finished, so it stays on the back stack.
                            AppVars.isHomeOpen = false;
                            passIntent = new Intent(getApplicationContext(), About.class);
                            startActivity(passIntent);
                        }
                        break;
                    case R.id.configure_local_cms:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            AppVars.isHomeOpen = false;
                            passIntent = new Intent(getApplicationContext(), CmsListActivity.class);
                            startActivity(passIntent);
                        }
                        break;

                    case R.id.trend_data:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            AppVars.isHomeOpen = false;
                            // Flag read by other screens to know the trend screen was opened from
                            // the menu.
                            AppVars.FromTrendDataAct = true;
                            startActivity(new Intent(AllNav.this, Trends.class));
                        }
                        break;
                    case R.id.load_default_menu:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            // Runs in place without leaving the screen; see loadDefaultSettings.
                            loadDefaultSettings();
                        }
                        break;
                    case R.id.addon_menu:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            AppVars.isHomeOpen = false;
                            passIntent = new Intent(getApplicationContext(), AddOn.class);
                            startActivity(passIntent);
                        }
                        break;
                    case R.id.manage_users_menu:
                        if (menuItem.getItemId() != currentItemId)
                        {
                            AppVars.isHomeOpen = false;
                            passIntent = new Intent(getApplicationContext(), ManageUser.class);
                            startActivity(passIntent);
                        }
                        break;
                    case R.id.logout_menu:
                        // Logout has no currentItemId guard, so it runs even from a screen whose
                        // own id is logout_menu.
                        AppVars.isHomeOpen = false;

                        // The map is keyed by address, so a device listed twice is unpaired only
                        // once; the list is just a copy of the map values.
                        Map<String, ModelPaired> myPairedHashMap;
                        myPairedHashMap = new HashMap<>();
                        ArrayList<ModelPaired> arrayPaired = new ArrayList<>();

                        sessionManagment = new SessionManagment(AllNav.this);

                        // Unpairing runs only for the "S" login type. It reads the field
                        // loginType, which holds whatever the latest SetnavigationDrawerForAll
                        // call stored.
                        if (loginType.equalsIgnoreCase("S"))
                        {
                            setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
                            for (BluetoothDevice bt : getBluetoothAdapter().getBondedDevices())
                            {
                                // getName can return null for a bonded device, so it is checked
                                // before the prefix test; only devices whose names start with the
                                // prefix are collected.
                                if (bt.getName() != null && bt.getName().startsWith("Recobro"))
                                {
                                    Log.e(getTag(), "PairedListLength--> DeviceName-->" + bt.getName());
                                    ModelPaired modelPaired = new ModelPaired();
                                    modelPaired.setOnlyDevAddress(bt.getAddress());
                                    myPairedHashMap.put(bt.getAddress(), modelPaired);
                                }
                            }

                            arrayPaired.addAll(myPairedHashMap.values());
                            Log.e(getTag(), "ArrayPairedSize-->" + arrayPaired.size());

                            for (int i = 0; i < arrayPaired.size(); i++)
                            {
                                // Gets the device object again from its stored address, so the
                                // bond is removed on the adapter's view of that device.
                                BluetoothDevice bt = getBluetoothAdapter().getRemoteDevice(arrayPaired.get(i).getOnlyDevAddress());

                                if (myPairedHashMap.size() > 0)
                                {
                                    Method m = null;
                                    try
                                    {
                                        // BluetoothDevice has no public removeBond, so it is
                                        // looked up by reflection with no parameter types.
                                        m = bt.getClass().getMethod("removeBond", (Class[]) null);
                                    }
                                    catch (NoSuchMethodException e)
                                    {
                                        Log.e(getTag() + " NoSuchMethodException", e.toString());
                                    }

                                    try
                                    {
                                        // Any failure from the invoke is only printed, and the
                                        // loop goes on to the next device.
                                        m.invoke(bt, (Object[]) null);
                                    }
                                    catch (IllegalAccessException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    catch (InvocationTargetException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        // The shared timer is purged and then cancelled so no scheduled task runs
                        // after the session ends.
                        if (AppCons.timer != null)
                        {
                            AppCons.timer.purge();
                            AppCons.timer.cancel();
                        }
                        // Must follow the assignment of sessionManagment above, since
                        // AllSessionExpired calls it.
                        AllSessionExpired();
                        // Delete Recently generated date.dat file on logout click.
                        File files = getFilesDir().getAbsoluteFile();
                        // Both files sit in the app's private files directory; delete returns
                        // false without throwing when a file is absent.
                        File oldLastUpDateFile = new File(files + "/date.dat");
                        oldLastUpDateFile.delete();
                        File oldLastUpDateFileTd = new File(files + "/td.dat");
                        oldLastUpDateFileTd.delete();

                        Log.e(getTag(), "LoginType--> logout-" + loginType);
                        passIntent = new Intent(getApplicationContext(), LoginScreen.class);
                        // CLEAR_TASK together with NEW_TASK makes the login screen the root of a
                        // fresh task, so back cannot return to any screen of the old session.
                        passIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        passIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(passIntent);
                        // finishAndRemoveTask exists only from API 21; finish still runs on every
                        // version.
                        if (Build.VERSION.SDK_INT >= 21)
                        {
                            finishAndRemoveTask();
                        }

                        finish();

                        break;


                    default:
                        break;

                }
                // Returning true shows the clicked item as the selected one in the drawer.
                return true;
            }
        });

        // Assigned only now, after the listener is installed; the listener reads drawerLayout at
        // click time, by which point this has run.
        drawerLayout = findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer)
        {

            @Override
            public void onDrawerClosed(View itemView)
            {
                super.onDrawerClosed(itemView);
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // Keep the opened drawer above the other views
                drawerView.bringToFront();
                // bringToFront changes the child order, and requestLayout makes the drawer lay out
                // again with the new order.
                drawerLayout.requestLayout();
            }

        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();

    }

    /**
     * Removes the bond of the bonded device whose address equals this adapter's own address, if
     * one exists, and logs whether a bond was cleared.
     */
    public void clear()
    {
        Log.e(TAG, "ReachHere-->");

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        boolean Paired = false;
        try
        {
            // Resolves BluetoothDevice by name and looks up the no-argument removeBond by
            // reflection, because it is not public API.
            Class<?> btDeviceInstance = Class.forName(BluetoothDevice.class.getCanonicalName());
            Method removeBondMethod = btDeviceInstance
                    .getMethod("removeBond");
            String address = adapter.getAddress();

            // Look for a bonded device with this adapter's own address
            for (BluetoothDevice device : pairedDevices)
            {
                if (device.getAddress().equals(address))
                {
                    removeBondMethod.invoke(device);
                    Log.i(TAG, "Cleared Pairing");
                    Paired = true;
                    // Only the first match is unpaired; Paired records whether any match was
                    // found.
                    break;
                }
            }
            if (!Paired)
            {
                Log.i(TAG, "Not_Paired");
            }
        }
        catch (Throwable e)
        {
            // Catching Throwable means a failed lookup or invoke is only logged, so callers never
            // see an exception from this block.
            Log.e(TAG, "Not_Paired Error_pairing", e);
        }

    }

    /**
     * Resets the monitor settings: writes default values into monitor_setting_preferences, builds
     * a default settings packet in each of rows 1 to 7 of NewMonitorUI.responseBuf, commits, then
     * broadcasts rows 0 to 9 for writing over Bluetooth.
     */
    public void loadDefaultSettings()
    {
        // Scratch buffer; only indices 0, 1, 4, 5 and 6 are written and copied into the packet
        // rows.
        byte[] tempbt = new byte[22];
        SharedPreferences pref = getApplicationContext().getSharedPreferences("monitor_setting_preferences", 0);

        SharedPreferences.Editor edit = pref.edit();
        // Changes to be in shared preferences
        edit.putInt("ecg_key6", 1);
        edit.putInt("ecg_key2", 160);// upper limit By default 160
        edit.putInt("ecg_key3", 40);// Lower Limit By default 40

        edit.putInt("ecg_key4", AppCons.HR_SOURCE_VAL[0]);// Hr Source default value.
        edit.putInt("ecg_key7", 1);// Gain value is by default 1
        edit.putInt("ecg_key1", AppCons.ECG_LEADS_VAL[1]);//Lead default value.
        edit.putInt("ecg_key8", 0);
        edit.putInt("ecg_key10", 0);
        edit.putInt("ecg_key9", 0);
        edit.putInt("ecg_key12", 0);
        edit.putInt("ecg_key13", 0);
        edit.putInt("ecg_key11", 1);

        // Packet header bytes
        tempbt[0] = (byte) 0x55;
        tempbt[1] = (byte) 0xAA;

        // ECG filter bits
        int tempBt11Val = 0;
        tempBt11Val |= 0;
        tempBt11Val |= 0;

        tempBt11Val |= 0;
        // Shifts the filter value into bits 2 and 3. For example 2 becomes 2<<2 = 8, which passes
        // the 0x0C mask, while 5 becomes 20 (0x14) and is masked down to 4.
        tempBt11Val |= (AppCons.ECG_FILTER_VAL[0] << 2) & 0x0C;

        // Splits the value into low then high byte; with 8 that gives byte 4 = 8 and byte 5 = 0.
        tempbt[4] = (byte) (tempBt11Val & 0XFF);
        tempbt[5] = (byte) ((tempBt11Val >> 8) & 0xFF);

        // Sends the default apnea delay that is stored as co2_key1 below.
        tempbt[6] = (byte) AppCons.CO2_APNEA_ARRAY_VAL[2];

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[1][i] = tempbt[i];
        }
        // In every row this method fills, byte 3 equals the row index: 0x01 here, up to 0x07 in
        // row 7.
        NewMonitorUI.responseBuf[1][2] = 7;
        NewMonitorUI.responseBuf[1][3] = 0x01;
        NewMonitorUI.responseBuf[1][4] = tempbt[4];
        NewMonitorUI.responseBuf[1][5] = tempbt[5];
        NewMonitorUI.responseBuf[1][6] = tempbt[6];

        //NIBP PACKET PRILOAD
        //----------------------

        edit.putInt("nibp_key1", 1); // frequency key.
        edit.putInt("nibp_key2", 2); // Mode key.

        Log.e(TAG, "CheckNibpValue timeshare-->" + AppCons.AUTO_TIME_VAL[0]);

        edit.putInt("nibp_key3", (int) AppCons.AUTO_TIME_VAL[0]); // Time Share key.

        edit.putInt("nibp_key4", 104);

        edit.putInt("nibp_key5", 50);

        edit.putInt("nibp_key6", 140);

        edit.putInt("nibp_key7", 55);

        edit.putInt("nibp_key8", 95);

        edit.putInt("nibp_key9", 45);

        for (int t = 0; t < 2; t++)
        {
            NewMonitorUI.responseBuf[3][t] = tempbt[t];
        }

        // Byte 2 and the two data offsets derive from the PResolver mode values, so changing those
        // values moves where the cuff bytes land.
        NewMonitorUI.responseBuf[3][2] = (byte) (PResolver.modeSecond + 1);
        NewMonitorUI.responseBuf[3][3] = 0x03;
        // Low two bits of the cuff value in one slot and the value minus 25 in the other; for 27
        // that gives 3 and 2.
        NewMonitorUI.responseBuf[3][PResolver.modeNone + 4] = (byte) (AppCons.CUFF_TYPES_VAL[2] & 0x03);
        NewMonitorUI.responseBuf[3][PResolver.modeFirst + 4] = (byte) (AppCons.CUFF_TYPES_VAL[2] - 25);


        //SPO2 PACKET PRELOAD
        //---------------------

        edit.putInt("spo2_key1", 1); // Modulated Sound key.
        edit.putInt("spo2_key4", AppCons.SPO2_PATIENT_VAL[0]); // SPO2 Patient key.
        edit.putInt("spo2_key5", AppCons.RESPONSE_TIME_VAL[3]); // Response Time key.
        edit.putInt("spo2_key3", 100);
        edit.putInt("spo2_key2", 85);

        byte spo2Patient = 0x00;
        // The compound |= narrows the int result to byte without a cast, so only its low 8 bits
        // are kept.
        spo2Patient |= AppCons.SPO2_PATIENT_VAL[0];

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[2][i] = tempbt[i];
        }

        NewMonitorUI.responseBuf[2][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[2][3] = (byte) 0x02;
        NewMonitorUI.responseBuf[2][4] = (byte) (spo2Patient & 0x00ff);
        // The same response time entry that was stored as spo2_key5 goes into byte 5, so the
        // stored setting and the sent packet agree.
        NewMonitorUI.responseBuf[2][5] = (byte) (AppCons.RESPONSE_TIME_VAL[3] & 0x00ff);

        //CO2 PACKET PRELOAD
        //------------------

        edit.putInt("co2_key3", 50);
        edit.putInt("co2_key4", 30);
        edit.putInt("co2_key5", 4);
        edit.putInt("co2_key6", 1);
        edit.putInt("co2_key7", 40);
        edit.putInt("co2_key8", 6);
        edit.putInt("co2_key9", 0); // Trace Trend key.
        edit.putInt("co2_key10", 0); // N2o Comp key.
        edit.putInt("co2_key11", 1); // Unit key.
        edit.putInt("co2_key2", 1); //  Apnea Monitor key.
        edit.putInt("co2_key1", AppCons.CO2_APNEA_ARRAY_VAL[2]); // Apnea Delay time key.

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[7][i] = tempbt[i];
        }

        // Only the header and byte 3 of this row are set; bytes 2 and later keep whatever the
        // buffer already held.
        NewMonitorUI.responseBuf[7][3] = (byte) 0x07;

        //IBP1 PACKET PRELOAD
        //----------------

        edit.putInt("ibp1_key3", 104);
        edit.putInt("ibp1_key2", 50);
        edit.putInt("ibp1_key4", 140);
        edit.putInt("ibp1_key5", 55);
        // Each limit pair is stored under its own keys.
        edit.putInt("ibp1_key6", 95);
        edit.putInt("ibp1_key7", 45);
        edit.putInt("ibp1_key0", 100);
        edit.putInt("ibp1_key9", 0); // Auto Scale key.
        edit.putInt("ibp1_key1", AppCons.IBP_LBL_ARRAY_VAL[0]); // IBP Label key.
        edit.putInt("ibp1_key10", 0); // Local Remote key.

        // Reset to 0 here and then used as byte 5 of the IBP1, IBP2 and TEMP1 rows, so all three
        // send the same flags byte.
        AppVars.tempIbpFlags = 0;

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[4][i] = tempbt[i];
        }

        NewMonitorUI.responseBuf[4][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[4][3] = (byte) 0x04;
        // Byte 4 of the IBP1, IBP2 and TEMP1 rows is always zero.
        NewMonitorUI.responseBuf[4][4] = (byte) (0 & 0x00ff);
        NewMonitorUI.responseBuf[4][5] = (byte) AppVars.tempIbpFlags;

        //IBP2 PACKET PRELOAD
        //----------------
        edit.putInt("ibp2_key3", 104);
        edit.putInt("ibp2_key2", 50);
        edit.putInt("ibp2_key4", 140);
        edit.putInt("ibp2_key5", 55);
        // As for IBP1, each limit pair is stored under its own keys.
        edit.putInt("ibp2_key6", 95);
        edit.putInt("ibp2_key7", 45);
        edit.putInt("ibp2_key0", 100);
        edit.putInt("ibp2_key9", 0); // Auto Scale key.
        edit.putInt("ibp2_key1", AppCons.IBP_LBL_ARRAY_VAL[1]); // IBP Label key.
        edit.putInt("ibp2_key10", 0); // Local Remote key.

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[5][i] = tempbt[i];
        }

        NewMonitorUI.responseBuf[5][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[5][3] = (byte) 0x05;
        NewMonitorUI.responseBuf[5][4] = (byte) (0 & 0x00ff);
        NewMonitorUI.responseBuf[5][5] = (byte) AppVars.tempIbpFlags;

        // TEMP1 PACKET PRELOAD
        //-------------------------

        edit.putInt("temp_key_pos5", 378);
        edit.putInt("temp_key_pos6", 359);
        edit.putInt("temp_key_pos8", 378);
        edit.putInt("temp_key_pos7", 359);
        // Concatenation stores text, so "38.0" and "36.0" are written as strings while the pos
        // keys hold ints.
        edit.putString("temp_key5", 38.0 + "");
        edit.putString("temp_key6", 36.0 + "");
        edit.putString("temp_key8", 38.0 + "");
        edit.putString("temp_key7", 36.0 + "");
        edit.putString("temp_key3", 0.0 + "");
        edit.putString("temp_key4", 0.0 + "");
        edit.putString("temp_key2", AppCons.TEMP_UNITS_VAL[0] + "");
        edit.putString("temp_key9", 1 + "");
        edit.putString("temp_key10", 1 + "");

        for (int i = 0; i < 2; i++)
        {
            NewMonitorUI.responseBuf[6][i] = tempbt[i];
        }

        NewMonitorUI.responseBuf[6][2] = (byte) 0x03;
        NewMonitorUI.responseBuf[6][3] = (byte) 0x06;
        NewMonitorUI.responseBuf[6][4] = (byte) (0 & 0x00ff);
        NewMonitorUI.responseBuf[6][5] = (byte) AppVars.tempIbpFlags;

        // The first commit writes every value staged so far, synchronously, before the second
        // batch begins.
        edit.commit();

        edit.putInt("stecgkey1", 1);
        edit.putInt("stecgkey2", -1);
        // Within one editor batch the later put on a key replaces the earlier one, so both stecg
        // keys end up stored as the strings "1" and "-1".
        edit.putString("stecgkey1", 1 + "");
        edit.putString("stecgkey2", -1 + "");
        edit.commit();

        // Sends all ten rows, including rows 0, 8 and 9, which this method does not fill and so go
        // out with their existing contents. Each row is a separate broadcast with action
        // bcr_write_bt.
        for (int i = 0; i < 10; i++)
        {
            Intent ibpIntent = new Intent();
            ibpIntent.setAction("bcr_write_bt");
            ibpIntent.putExtra("bt_write_array", NewMonitorUI.responseBuf[i]);
            sendBroadcast(ibpIntent);
        }

        Toast.makeText(AllNav.this, "Default settings loaded.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed()
    {
        // The back key first closes an open left drawer and only leaves the screen when the drawer
        // is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else super.onBackPressed();
    }

    /**
     * Specs are matched in order, so a checked item takes the passed color and any other enabled
     * item takes the second entry; the pressed and focused rows only apply to items that are
     * neither checked nor enabled.
     */
    public void setNavMenuItemThemeColors(int color)
    {
        //Setting default colors for menu item Text and Icon
        int defaultICONColor = Color.parseColor("#202020");
        int defaultTextColor = Color.parseColor("#737373");

        //Defining ColorStateList for menu item Text
        ColorStateList navMenuTextList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},         // menu item state when checked
                        new int[]{android.R.attr.state_enabled},         // menu item state when enabled
                        new int[]{android.R.attr.state_pressed},         // menu item after performing any action on it like scroll,click
                        new int[]{android.R.attr.state_focused},         // menu item when it has focus
                        new int[]{android.R.attr.state_pressed}          // menu item when pressed
                },
                new int[]{

                        color,
                        defaultICONColor,
                        defaultICONColor,
                        defaultICONColor,
                        defaultICONColor
                }
        );

        //Defining ColorStateList for menu item Icon
        ColorStateList navMenuIconList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},         // menu item state when checked
                        new int[]{android.R.attr.state_enabled},         // menu item state when enabled
                        new int[]{android.R.attr.state_pressed},         // menu item after performing any action on it like scroll,click
                        new int[]{android.R.attr.state_focused},         // menu item when it has focus
                        new int[]{android.R.attr.state_pressed}          // menu item when pressed
                },
                new int[]{
                        color,
                        defaultTextColor,
                        defaultTextColor,
                        defaultTextColor,
                        defaultTextColor
                }
        );


        // Going by the arrays as built, unchecked item text uses #202020 and unchecked icons use
        // #737373.
        navigationView.setItemTextColor(navMenuTextList);
        navigationView.setItemIconTintList(navMenuIconList);

    }
}
