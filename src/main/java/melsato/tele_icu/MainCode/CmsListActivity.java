/*
 * Loads a JSON array of ModelVPN entries from the "pref_list_cms" preference with Gson and shows
 * them in a RecyclerView, along with the device's site-local IP address. The floating button opens
 * LocalCms with request code 8. A RESULT_OK reply's name, address and port are appended to the
 * list, the adapter is told about the insert, and the whole list is written back as JSON. Both the
 * toolbar back image and the back key finish with RESULT_CANCELED.
 */
package melsato.tele_icu.MainCode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.Adapters.CmsListAdapter;
import melsato.tele_icu.ModelPatterns.ModelVPN;
import melsato.tele_icu.R;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

/**
 * Presents the saved list of local CMS entries and lets the user add new ones
 */
public class CmsListActivity extends AppCompatActivity {
    List<ModelVPN> cmsList;
    RecyclerView recyclerView;
    CmsListAdapter adapter;
    ModelVPN[] vpnArray;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView ipView;

    private String getLocalIpAddress() {
        String ipAddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isSiteLocalAddress()) {
                        ipAddress = inetAddress.getHostAddress();
                    }

                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            ipAddress = ipAddress + "Something Wrong! " + ex.toString() + "\n";
        }
        return ipAddress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 matches the one passed to startActivityForResult for LocalCms; other
        // codes and cancelled results are ignored.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String addr = data.getStringExtra("address");
            String port = data.getStringExtra("port");
            // The constructor takes address, port and name in that order, not the order the extras
            // are read.
            cmsList.add(new ModelVPN(addr, port, name));
            // The new entry was appended, so its position is the last index.
            adapter.notifyItemInserted(cmsList.size() - 1);
            editor = preferences.edit();
            editor.putString("pref_list_cms", new Gson().toJson(cmsList));
            // commit writes synchronously, and the stored string replaces the whole saved list
            // with the current one.
            editor.commit();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_cms_list);
        FloatingActionButton fabAddCms = (FloatingActionButton) findViewById(R.id.fab);
        ImageView buttonGoBack = (ImageView) findViewById(R.id.img_back);
        ipView = (TextView) findViewById(R.id.txt_my_ip);
        ipView.setText("My IP:-" + getLocalIpAddress());

        buttonGoBack.setVisibility(View.VISIBLE);
        buttonGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        TextView textActionTitle = (TextView) findViewById(R.id.txt_action_title);
        textActionTitle.setText(AppCons.LOCAL_CMS); // setting title of toolbar

        preferences = getSharedPreferences("clarity_preferences", 0);
        String saved_recent_cms_list = preferences.getString("pref_list_cms", "");

        // When nothing has been saved, the empty default string makes Gson return null, which the
        // branch below turns into an empty list.
        vpnArray = new Gson().fromJson(saved_recent_cms_list, ModelVPN[].class);
        if (vpnArray != null) {
            // Copied into an ArrayList because Arrays.asList is fixed-size and the add in
            // onActivityResult needs a growable list.
            cmsList = new ArrayList<ModelVPN>(Arrays.asList(vpnArray));
        } else {
            cmsList = new ArrayList<ModelVPN>();
        }

        adapter = new CmsListAdapter(cmsList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        fabAddCms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), LocalCms.class), 8);
            }
        });

    }
}
