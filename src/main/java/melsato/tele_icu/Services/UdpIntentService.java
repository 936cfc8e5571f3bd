/*
 * Sends the byte array from each "SEND_UDP" intent as one datagram to the address and port stored
 * in AppVars, then waits for a single reply. IntentService handles intents one at a time on its
 * worker thread, and each intent gets a fresh socket that is closed in finally, so no socket
 * outlives its intent.
 */
package melsato.tele_icu.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import melsato.tele_icu.MainCode.AppVars;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpIntentService extends IntentService
{

    private InetAddress address;
    private DatagramSocket socket;
    private byte[] data;

    public UdpIntentService()
    {
        super("UdpIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase("SEND_UDP"))
            {
                data = intent.getByteArrayExtra("bluetooth_byte_array");
                try
                {
                    socket = new DatagramSocket();
                    address = InetAddress.getByName(AppVars.SELECTED_IP_ADDRESS);
                    // The address and port are read from AppVars on each send, so changes there
                    // take effect on the next intent; the whole array is sent.
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length, address, Integer.parseInt(AppVars.SELECTED_PORT));

                    socket.send(datagramPacket);

                    String senString = new String(datagramPacket.getData(), 0, datagramPacket.getLength());


                    // The reply reuses the outgoing array, so anything beyond data.length is
                    // discarded. receive waits at most a second for it, so later intents go on.
                    DatagramPacket getPacket = new DatagramPacket(data, data.length);
                    socket.setSoTimeout(1000);
                    socket.receive(getPacket);

                    String gotMessage = new String(getPacket.getData(), 0, getPacket.getLength());
                }
                catch (IOException | UnsupportedOperationException e)
                {
                    // A receive timeout arrives as SocketTimeoutException, an IOException, so it
                    // is logged here like a send failure.
                    Log.e("UdpIntentService", "UDP send/receive failed", e);
                }
                finally
                {
                    if (socket != null)
                    {
                        socket.close();
                        socket = null;
                    }
                }
            }
        }

    }
}
