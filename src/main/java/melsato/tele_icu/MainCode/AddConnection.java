/*
 * Lists saved network connections from SQLDatabase and lets the user add, edit or pick one.
 * onCreate loads every row into the connections list and shows either the ListView or an empty
 * text; the floating button opens the add dialog. ListAdapterCon is given this activity as its
 * ConClickBack, and clickedButton handles type 0 by filling the edit dialog and type 1 by writing
 * the row into clarity_preferences and finishing with RESULT_OK. Both dialogs share one layout and
 * the same widget fields. onClick tells an add from an update only by the save button's text, and
 * reloads the whole list from the database after each save.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.ConTypeSpinAdapter;
import melsato.tele_icu.Adapters.ListAdapterCon;
import melsato.tele_icu.DataBase.SQLDatabase;
import melsato.tele_icu.Interfaces.ConClickBack;
import melsato.tele_icu.ModelPatterns.ModelCON;
import melsato.tele_icu.ModelPatterns.ModelConType;
import melsato.tele_icu.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class AddConnection extends AppCompatActivity implements View.OnClickListener,ConClickBack {
    public static final String TAG = AddConnection.class.getSimpleName();

    /**
     * Rows in cursor order; positions passed to clickedButton index into this list, so it must
     * stay in step with the adapter.
     */
    public ArrayList<ModelCON> connections;
    public ListAdapterCon listAdapter;
    public Button addButton, cancelButton, selectButton;
    public Spinner connTypeSpinner;
    public EditText nameEditText, localIpEditText, remoteIpEditText, localPortEditText, remotePortEditText;
    public SQLDatabase database;
    public ListView connListView;
    /**
     * -1 means the placeholder spinner row is chosen and blocks saving; 0 means WIFI and 1 means
     * VPN, read from the chosen row's id text.
     */
    public int selectedType = -1;
    public TextView emptyText;
    public Dialog dialog;
    /**
     * Values of the connection being edited or just typed into the dialog.
     */
    public String localIp, remoteIp, remotePort, localPort, conName;
    public Context context;
    public SpinnerAdapter connTypeAdapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Position of the row opened for editing, or -1 before any edit.
     */
    public int selectedIndex = -1;
    /**
     * Database id of the row under edit, parsed from its String id and passed to updateConnection.
     */
    public int selectedConId;
    public int clickedPos = -1;
    /**
     * This activity itself, handed to ListAdapterCon so row buttons call clickedButton.
     */
    public ConClickBack clickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        context = AddConnection.this;
        database = new SQLDatabase(context);
        connections = new ArrayList<>();
        clickListener= AddConnection.this;

        // Spinner order matters: position 0 is a placeholder with no id set, position 1 is WIFI
        // with id 0, and position 2 is VPN with id 1. clickedButton relies on this order when it
        // picks 1 or 2.
        ArrayList<ModelConType> typeAry = new ArrayList<>();
        ModelConType selectType = new ModelConType();
        selectType.setConType(selectType.getSelectType());
        typeAry.add(0, selectType);

        ModelConType wifiType = new ModelConType();
        wifiType.setConType("WIFI");
        wifiType.setConId(0);
        typeAry.add(wifiType);

        ModelConType vpnType = new ModelConType();
        vpnType.setConType("VPN");
        vpnType.setConId(1);
        typeAry.add(vpnType);

        connTypeAdapter = new ConTypeSpinAdapter(context, R.layout.spin_con_type, typeAry);

        // Shared with About; clickedButton writes the chosen connection here.
        prefs = getSharedPreferences(
                "clarity_preferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        connListView = (ListView) findViewById(R.id.lv_con);
        emptyText = (TextView) findViewById(R.id.txt_no_con);

        connListView.setOnItemClickListener(itemClickListener);

        // Cursor columns 0 to 6 map to id, name, local IP, remote IP, local port, remote port and
        // type; the reload in onClick repeats this mapping.
        try {
            database.open();
            Cursor cursor = null;

            cursor = database.displayAllConnections();
            // An empty table skips the loop, leaving the list empty so the empty text shows below.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        ModelCON con = new ModelCON();
                        con.setConId(cursor.getString(0));
                        con.setConName(cursor.getString(1));
                        con.setLip(cursor.getString(2));
                        con.setRip(cursor.getString(3));
                        con.setLPort(cursor.getString(4));
                        con.setRPort(cursor.getString(5));
                        con.setConType(cursor.getString(6));

                        connections.add(con);

                    } while (cursor.moveToNext());

                }
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            Log.e(TAG + " SQLException ", e.toString());
        }

        if (connections.size() > 0) {
            listAdapter = new ListAdapterCon(context, connections,clickListener);
            connListView.setAdapter(listAdapter);

            emptyText.setVisibility(View.GONE);
            connListView.setVisibility(View.VISIBLE);
        } else {
            connListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);


        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAddDialog();
            }
        });

    }

    /**
     * Type 1 selects a row, type 0 edits it; any other value does nothing.
     */
    @Override
    public void clickedButton(int typeWhatNetwork,int pos) {
        if (typeWhatNetwork == 1) {

            // All seven fields are stored under the _wifi keys whatever the row's type, so a VPN
            // row also lands in local_ip_wifi and the other _wifi keys.
            prefsEditor.putString("cid",connections.get(pos).getConId());
            prefsEditor.putString("local_ip_wifi", connections.get(pos).getLip());
            prefsEditor.putString("local_port_wifi", connections.get(pos).getLPort());
            prefsEditor.putString("remote_ip_wifi", connections.get(pos).getRip());
            prefsEditor.putString("remote_port_wifi", connections.get(pos).getRPort());
            prefsEditor.putString("connection_name", connections.get(pos).getConName());
            prefsEditor.putString("connection_type", connections.get(pos).getConType());


            // commit writes synchronously, so the values are stored before finish returns control
            // to the caller with RESULT_OK.
            prefsEditor.commit();

            setResult(RESULT_OK);
            finish();



        }

        if (typeWhatNetwork == 0) {

            selectedIndex = pos;
            // parseInt on the stored id; the id column is read as a String for the model.
            selectedConId = Integer.parseInt(connections.get(selectedIndex).getConId());
            conName = connections.get(selectedIndex).getConName();
            remoteIp = connections.get(selectedIndex).getRip();
            localIp = connections.get(selectedIndex).getLip();
            remotePort = connections.get(selectedIndex).getRPort();
            localPort = connections.get(selectedIndex).getLPort();
            String conType = connections.get(selectedIndex).getConType();

            // Must run before the setText calls below, because it creates the EditText and spinner
            // fields they fill.
            showEditDialog();

            nameEditText.setText(conName);
            remoteIpEditText.setText(remoteIp);
            localIpEditText.setText(localIp);
            remotePortEditText.setText(remotePort);
            localPortEditText.setText(localPort);

            // WIFI maps to spinner position 1 and any other stored type to position 2, VPN,
            // matching the typeAry order.
            int spinPos = 0;

            if (conType.equalsIgnoreCase("WIFI")) {
                spinPos = 1;

            } else {
                spinPos = 2;

            }
            connTypeSpinner.setSelection(spinPos);

        }

    }

    /**
     * Takes the type id from the row view's txt_con_id text, not from the position. For example,
     * choosing VPN at position 2 shows id text "1", so selectedType becomes 1. Choosing the
     * placeholder at position 0 resets it to -1.
     */
    public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0) {
                TextView typeIdTxt = (TextView) view.findViewById(R.id.txt_con_id);
                int typeId = Integer.parseInt(typeIdTxt.getText().toString().trim());
                selectedType = typeId;
            } else {
                selectedType = -1;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Only records and logs the tapped position; selection and editing come through clickedButton
     * instead.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            Log.e(TAG + " view", v.getId() + "");
            clickedPos = position;
            Log.e(TAG, "clickedPos " + clickedPos);

        }
    };

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dialog.dismiss();
        }
        // Save path, shared by the add and edit dialogs.
        if (v == addButton) {
            conName = nameEditText.getText().toString().trim();
            remoteIp = remoteIpEditText.getText().toString().trim();
            localIp = localIpEditText.getText().toString().trim();
            remotePort = remotePortEditText.getText().toString().trim();
            localPort = localPortEditText.getText().toString().trim();

            // Saves only when all five trimmed fields are non-empty and a real type is chosen;
            // otherwise a toast is shown and the dialog stays open.
            if (!TextUtils.isEmpty(conName) && selectedType > -1 && !TextUtils.isEmpty(remoteIp)
                    && !TextUtils.isEmpty(localIp) && !TextUtils.isEmpty(remotePort) &&
                    !TextUtils.isEmpty(localPort)) {

                try {
                    database.open();
                    long conInsert = 0;
                    String connectionType = "";
                    // Maps selectedType 0 to "WIFI" and 1 to "VPN", the type strings stored and
                    // later compared in clickedButton.
                    if (selectedType == 0) {
                        connectionType = "WIFI";
                    }
                    if (selectedType == 1) {
                        connectionType = "VPN";

                    }

                    // The button text decides insert versus update: launchAddDialog sets "Add" and
                    // showEditDialog sets "Update".
                    if (addButton.getText().toString().equalsIgnoreCase("Add")) {

                        // parseInt runs while the arguments are built, before the database call. A
                        // port such as "80a" therefore throws before anything is written, and the
                        // catch below shows a toast and returns with the dialog still open.
                        conInsert = database.insertConnection(conName, localIp, remoteIp, Integer.parseInt(localPort), Integer.parseInt(remotePort), connectionType);

                    } else if (addButton.getText().toString().equalsIgnoreCase("Update")) {

                        conInsert = database.updateConnection(selectedConId, conName, localIp, remoteIp, Integer.parseInt(localPort), Integer.parseInt(remotePort), connectionType);

                    }

                    // The list is cleared and rebuilt from the database, not patched, so new rows
                    // carry the ids the database assigned.
                    connections.clear();
                    database.close();
                    try {
                        database.open();
                        Cursor cursor = null;

                        cursor = database.displayAllConnections();
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {

                                    ModelCON con = new ModelCON();
                                    con.setConId(cursor.getString(0));
                                    con.setConName(cursor.getString(1));
                                    con.setLip(cursor.getString(2));
                                    con.setRip(cursor.getString(3));
                                    con.setLPort(cursor.getString(4));
                                    con.setRPort(cursor.getString(5));
                                    con.setConType(cursor.getString(6));

                                    connections.add(con);

                                } while (cursor.moveToNext());

                            }
                            // After an empty start, the first save creates the adapter here
                            // and shows the list in place of the empty text, as onCreate does.
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            } else {
                                listAdapter = new ListAdapterCon(context, connections,AddConnection.this);
                                connListView.setAdapter(listAdapter);
                                emptyText.setVisibility(View.GONE);
                                connListView.setVisibility(View.VISIBLE);
                            }


                        }
                        cursor.close();
                        database.close();


                    } catch (SQLException e) {
                        Log.e(TAG + " SQLException ", e.toString());
                    }
                    if (conInsert > 0) {
                        Log.e(TAG + "Con added ", conInsert + "");

                    }


                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    Log.e(TAG + " NumberFormatException ", e.toString());
                    Toast.makeText(context, "Ports must be numbers", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached after a save or a caught SQLException, but not after a
                // NumberFormatException.
                dialog.dismiss();
            } else {
                Toast.makeText(context, "All Fields Required", Toast.LENGTH_SHORT).show();

            }
        }
        if (v == selectButton) {
            Toast.makeText(context, "All Fields btnSelect", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a fresh dialog on each call and rebinds the shared widget fields to it. The dialog is
     * not cancelable, so it closes only through Cancel or a save.
     */
    public final void launchAddDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.custom_dialog_add_con);
        dialog.setTitle("Add a Remote View Connection");
        dialog.setCancelable(false);

        addButton = (Button) dialog.findViewById(R.id.btn_add_con);
        addButton.setText("Add");

        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_con);
        nameEditText = (EditText) dialog.findViewById(R.id.et_con_name);
        localIpEditText = (EditText) dialog.findViewById(R.id.et_local_ip);
        remoteIpEditText = (EditText) dialog.findViewById(R.id.et_remote_ip);
        localPortEditText = (EditText) dialog.findViewById(R.id.et_local_port);
        remotePortEditText = (EditText) dialog.findViewById(R.id.et_remote_port);
        connTypeSpinner = (Spinner) dialog.findViewById(R.id.spin_con_type);
        connTypeSpinner.setAdapter(connTypeAdapter);
        connTypeSpinner.setOnItemSelectedListener(spinnerListener);


        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Looks up the platform title divider by resource name and paints it transparent.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        dialog.show();
    }

    /**
     * Same layout and wiring as launchAddDialog, but with an edit title and "Update" as the button
     * text. The fields start empty; clickedButton fills them right after this returns.
     */
    public final void showEditDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.custom_dialog_add_con);
        dialog.setTitle("Edit Remote View Connection");
        dialog.setCancelable(false);

        addButton = (Button) dialog.findViewById(R.id.btn_add_con);
        addButton.setText("Update");

        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_con);
        nameEditText = (EditText) dialog.findViewById(R.id.et_con_name);
        localIpEditText = (EditText) dialog.findViewById(R.id.et_local_ip);
        remoteIpEditText = (EditText) dialog.findViewById(R.id.et_remote_ip);
        localPortEditText = (EditText) dialog.findViewById(R.id.et_local_port);
        remotePortEditText = (EditText) dialog.findViewById(R.id.et_remote_port);
        connTypeSpinner = (Spinner) dialog.findViewById(R.id.spin_con_type);
        connTypeSpinner.setAdapter(connTypeAdapter);
        connTypeSpinner.setOnItemSelectedListener(spinnerListener);


        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        dialog.show();
    }
}
