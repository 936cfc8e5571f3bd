package melsato.tele_icu.MainCode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import melsato.tele_icu.Adapters.ListAdapterMonitors;
import melsato.tele_icu.Adapters.ListAdapterNewMon;
import melsato.tele_icu.Interfaces.SocketConnectListener;
import melsato.tele_icu.Interfaces.UdpCallBack;
import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;
import melsato.tele_icu.Services.UDPListenerService;

import java.util.ArrayList;

/**
 * The beds of the picked target. Over the relay it starts and binds SocketListenerService, which
 * keeps each bed's PT_INFO / PARA_INFO in textValArr / paraValArr and broadcasts bcr_update_pt,
 * bcr_update_para, bcr_clear_list and bcr_cms_stopped. Started with EXTRA_UDP_VIEW (the picked
 * LAN/VPN connection) it starts and binds UDPListenerService instead and lists the CMS's
 * AppVars.MONITOR_LIST. A tap opens NewMonitorUI for that bed (extra monitor_num).
 */
public class SocketScreen extends AppCompatActivity implements SocketConnectListener, UdpCallBack {

    public static final String TAG = SocketScreen.class.getSimpleName();
    public static final String EXTRA_UDP_VIEW = "udp_view";
    public static final int TOTAL_MONITORS = 16;
    /** UDP command that asks the CMS to stream one monitor (0x01 stops, 0x02 asks for the list). */
    public static final byte CMD_STREAM_MONITOR = 0x03;

    /** PT_INFO per bed at the 0-based monitor index; the frame header is at 0-5, the text from 6. */
    public static int[][] textValArr = new int[TOTAL_MONITORS][100];
    /** PARA_INFO per bed at the 0-based monitor index; the header is at 0-5, the record from 6. */
    public static int[][] paraValArr = new int[TOTAL_MONITORS][100];
    /** The monitor whose NewMonitorUI was opened last; Trends tags its requests with it. */
    public static byte mnByte = 1;

    public Context context;
    public boolean udpView;
    public TextView statusText;
    public ListView monitorListView;
    public ArrayList<ModelTarget> beds = new ArrayList<>();
    public ArrayList<ModelPara> paras = new ArrayList<>();
    public ArrayList<ModelMonitor> monitors = new ArrayList<>();
    public ListAdapterNewMon bedAdapter;
    public ListAdapterMonitors monitorAdapter;
    public SocketListenerService socketService;
    public UDPListenerService udpService;
    public boolean isBound = false;
    public SharedPreferences preferences;

    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            socketService = ((SocketListenerService.MyBinder) binder).getService();
            socketService.setSocketListener(SocketScreen.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };

    public ServiceConnection udpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            udpService = ((UDPListenerService.MyBinder) binder).getService();
            udpService.setCallBack(SocketScreen.this);
            udpService.listenChannel();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            udpService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_screen);
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        TextView titleText = (TextView) findViewById(R.id.txt_action_title);
        titleText.setText(R.string.socket_title);
        context = SocketScreen.this;
        preferences = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        statusText = (TextView) findViewById(R.id.txt_socket_status);
        monitorListView = (ListView) findViewById(R.id.lv_monitors);
        monitorListView.setOnItemClickListener(monitorClickListener);
        udpView = getIntent().getBooleanExtra(EXTRA_UDP_VIEW, false);

        IntentFilter filter = new IntentFilter();
        if (udpView) {
            statusText.setText(AppVars.CONNECTING + " " + preferences.getString("connection_name", ""));
            monitorAdapter = new ListAdapterMonitors(context, monitors, new ArrayList<ModelPara>());
            monitorListView.setAdapter(monitorAdapter);
            filter.addAction("command_receiver");
            filter.addAction("network_intent");
            registerReceiver(udpReceiver, filter);
            Intent intent = new Intent(context, UDPListenerService.class);
            startService(intent);
            isBound = bindService(intent, udpConnection, BIND_AUTO_CREATE);
        } else {
            statusText.setText(AppVars.CONNECTING);
            bedAdapter = new ListAdapterNewMon(context, beds, paras);
            monitorListView.setAdapter(bedAdapter);
            filter.addAction("bcr_update_pt");
            filter.addAction("bcr_update_para");
            filter.addAction("bcr_clear_list");
            filter.addAction("bcr_cms_stopped");
            filter.addAction("bcr_socket_connected");
            filter.addAction("bcr_socket_disconnected");
            registerReceiver(bedReceiver, filter);
            Intent intent = new Intent(context, SocketListenerService.class);
            startService(intent);
            isBound = bindService(intent, socketConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (udpView) {
            unregisterReceiver(udpReceiver);
            if (isBound) {
                unbindService(udpConnection);
            }
            stopService(new Intent(context, UDPListenerService.class));
        } else {
            unregisterReceiver(bedReceiver);
            if (isBound) {
                unbindService(socketConnection);
            }
            stopService(new Intent(context, SocketListenerService.class));
        }
    }

    public AdapterView.OnItemClickListener monitorClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (udpView) {
                mnByte = Byte.parseByte(monitors.get(position).getMonitorNo().trim());
                // The CMS streams the picked monitor into AppVars.Fifo from now on.
                udpService.setCommand(CMD_STREAM_MONITOR, mnByte);
                // Over UDP nothing else marks the view as a viewer's (SocketListenerService does
                // it over the relay).
                AppVars.STREAM_FLAG = 2;
            } else {
                mnByte = Byte.parseByte(beds.get(position).getMonitorNo());
            }
            Intent intent = new Intent(context, NewMonitorUI.class);
            intent.putExtra("monitor_num", mnByte);
            startActivity(intent);
        }
    };

    /** Relay: keeps one row per bed, in the order the beds first appear. */
    public BroadcastReceiver bedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("bcr_update_pt")) {
                // 0-based here; the bed's number is one more.
                int monitor = intent.getIntExtra("monitor", 0);
                updatePatient(bedPosition(monitor + 1), monitor);
                bedAdapter.notifyDataSetChanged();
            } else if (action.equalsIgnoreCase("bcr_update_para")) {
                int monitor = intent.getIntExtra("monitor", 0);
                updatePara(bedPosition(monitor + 1), monitor);
                bedAdapter.notifyDataSetChanged();
            } else if (action.equalsIgnoreCase("bcr_clear_list")) {
                beds.clear();
                paras.clear();
                bedAdapter.notifyDataSetChanged();
            } else if (action.equalsIgnoreCase("bcr_cms_stopped")) {
                beds.clear();
                paras.clear();
                bedAdapter.notifyDataSetChanged();
                statusText.setText("CMS Stopped");
            } else if (action.equalsIgnoreCase("bcr_socket_connected")) {
                isSockConnected(intent.getBooleanExtra("is_socket_connected", false));
            } else if (action.equalsIgnoreCase("bcr_socket_disconnected")) {
                isSockConnected(false);
                statusText.setText(intent.getStringExtra("socket_error_msg"));
            }
        }
    };

    /** UDP: the CMS's monitor list (command_type 2), the CMS unreachable (1), and the network. */
    public BroadcastReceiver udpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("command_receiver")) {
                int commandType = intent.getIntExtra("command_type", 0);
                if (commandType == 2) {
                    monitors.clear();
                    monitors.addAll(AppVars.MONITOR_LIST);
                    monitorAdapter.notifyDataSetChanged();
                    statusText.setText(preferences.getString("connection_name", ""));
                } else if (commandType == 1) {
                    statusText.setText("CMS not reachable");
                }
            } else if (intent.getAction().equalsIgnoreCase("network_intent")) {
                if (intent.getIntExtra("network_intent", 0) == 0) {
                    statusText.setText(AppVars.INTERNETISSUE);
                }
            }
        }
    };

    /** The list position of bed monitorNo (1-based), adding an empty row when it is new. */
    public int bedPosition(int monitorNo) {
        for (int i = 0; i < beds.size(); i++) {
            if (beds.get(i).getMonitorNo().equals(String.valueOf(monitorNo))) {
                return i;
            }
        }
        // Blank until the bed's PT_INFO arrives.
        ModelTarget bed = new ModelTarget();
        bed.setMonitorNo(String.valueOf(monitorNo));
        bed.setPtId("");
        bed.setAge("");
        bed.setSex("");
        bed.setName("");
        bed.setHspName("");
        beds.add(bed);
        ModelPara para = new ModelPara();
        para.setBP_TYPE("NIBP");
        paras.add(para);
        return beds.size() - 1;
    }

    /**
     * Patient fields from textValArr[monitor] (PT_INFO text: id 0-4, age 5-8, sex 9, name 10-29,
     * hospital 30-62, after the 6 header bytes).
     */
    public void updatePatient(int position, int monitor) {
        int[] row = textValArr[monitor];
        ModelTarget bed = beds.get(position);
        bed.setPtId(ptText(row, 0, 5));
        bed.setAge(ptText(row, 5, 9));
        bed.setSex(ptText(row, 9, 10));
        bed.setName(ptText(row, 10, 30));
        bed.setHspName(ptText(row, 30, 63));
    }

    /** Values from paraValArr[monitor] (the parameter record after the 6 header bytes). */
    public void updatePara(int position, int monitor) {
        int[] row = paraValArr[monitor];
        ModelPara para = paras.get(position);
        para.setMonitor(String.valueOf(monitor + 1));
        para.setHR(paraText(row[6 + 33]));
        para.setSPO2(paraText(row[6 + 21]));
        para.setBP_TYPE("NIBP");
        para.setBP(paraText(row[6 + 9]) + "/" + paraText(row[6 + 11]));
        para.setCO2(paraText(row[6 + 18]));
    }

    public static String ptText(int[] row, int from, int to) {
        byte[] text = new byte[to - from];
        for (int i = from; i < to; i++) {
            text[i - from] = (byte) row[6 + i];
        }
        return new String(text).trim();
    }

    /** 0 means no reading, shown as dashes as NewMonitorUI does. */
    public static String paraText(int value) {
        return value == 0 ? "---" : String.valueOf(value);
    }

    @Override
    public void isSockConnected(boolean connectionStatus) {
        Log.e(TAG, "isSockConnected " + connectionStatus);
        statusText.setText(connectionStatus ? "Connected" : "Disconnected");
    }

    /** Called from the service's threads. */
    @Override
    public boolean UDPConnectionStatus(final boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(status ? preferences.getString("connection_name", "") : "Disconnected");
            }
        });
        return status;
    }
}
