/*
 * Runs a bound Android service that talks to one remote endpoint over a non-blocking UDP channel
 * using 8-byte command frames headed 0x55 0xAA. onStartCommand must run first: it fills the shared
 * command frame, reads ports and addresses from preferences, and opens and binds the channel. A
 * client then binds through MyBinder, sets a callback and starts polling with listenChannel or
 * fetchList; each poll connects and requests the monitor list with command 0x02, then hands
 * received datagrams to getList. getList either parses a monitor list into AppVars and broadcasts
 * it, or pushes raw bytes into the AppVars ring buffer under AppVars.operationLock, while
 * commandBuffer is locked wherever it is written.
 */
package melsato.tele_icu.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import melsato.tele_icu.Interfaces.UdpCallBack;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.Utilities.CheckNetwork;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public class UDPListenerService extends Service
{
  private static final String TAG = UDPListenerService.class.getSimpleName();
  private final IBinder binder = new MyBinder();

  private DatagramSocket socket;
  private DatagramChannel channel;
  /**
   * Both ports default to 60001 and are replaced in onStartCommand by any non-blank stored value.
   */
  private Integer remotePortNumber = 60001;
  private Integer localPortNumber = 60001;
  private boolean channelConnected = false;

  private SharedPreferences preferences;
  private String remoteIP;
  private InetSocketAddress remoteAddress;
  private Intent intent = new Intent();

  private Timer timer = new Timer();
  private TimerTask listenTask;

  private String LocalIP = "";


  private UdpCallBack callBack;
  private String localPort = "";
  private String remotePort = "";

  /**
   * Command frame: bytes 0-1 are the 0x55 0xAA header, byte 6 is the command and byte 7 the
   * monitor number. The listen, fetch and command paths all build their frames in this one shared
   * buffer.
   */
  private ByteBuffer commandBuffer = ByteBuffer.allocate(8);
  private ByteBuffer readBuffer;
  /**
   * Working copy of one datagram with each byte widened to 0..255; getList reallocates it per read
   * to at least 1200 slots and one more than the bytes read, and slots past the data stay zero.
   */
  private int[] receivedBytes = new int[1200];
  private Thread fetchThread;
  private boolean headerFound = false;
  /**
   * Number of oldest ring bytes that getPackets discarded in its last call.
   */
  private int packetCount = 0;
  /**
   * Loop flag for fetchList's thread; getList clears it as soon as a datagram yields any byte,
   * which ends that loop.
   */
  private boolean listening = true;
  private int currentByte = 0;
  private byte[] listBytes;
  /**
   * Kind of the last frame getList recognised: 1 until a header has been seen, then 0x02 for a
   * list and 0x03 for other data. Being static, it survives across calls and instances, and a poll
   * that finds no header keeps the previous value.
   */
  private static byte responseType = 1;


  @Override
  public void onCreate()
  {

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Log.e("onStartCommand", "Service started");
    Log.e("UDP", "Service ");
    Log.e("UDP", "Service started");
    // The starting frame asks for the list (command 0x02) for monitor 1 with bytes 2-5 zero;
    // absolute puts leave the position at 0, so the first write sends all 8 bytes.
    commandBuffer.put(0, (byte) 0x55);
    commandBuffer.put(1, (byte) 0xAA);
    commandBuffer.put(2, (byte) 0);
    commandBuffer.put(3, (byte) 0);
    commandBuffer.put(4, (byte) 0);
    commandBuffer.put(5, (byte) 0);
    commandBuffer.put(6, (byte) 2);
    commandBuffer.put(7, (byte) 1);
    Log.e(TAG + " getIpAddress ", getLocalAddresses());
    this.preferences = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
    LocalIP = this.preferences.getString("local_ip_wifi", "");
    this.localPort = this.preferences.getString("local_port_wifi", "");
    this.remoteIP = this.preferences.getString("remote_ip_wifi", "");
    this.remotePort = this.preferences.getString("remote_port_wifi", "");
    // A blank stored port keeps the default 60001; spaces around it are ignored, and any other
    // non-numeric text makes valueOf throw NumberFormatException.
    if (!TextUtils.isEmpty(this.remotePort.trim()))
    {
      remotePortNumber = Integer.valueOf(this.remotePort.trim());
    }
    if (!TextUtils.isEmpty(this.localPort.trim()))
    {
      localPortNumber = Integer.valueOf(this.localPort.trim());
    }
    // The picked connection's channel: non-blocking, so a poll with nothing queued reads no bytes.
    try
    {
      channel = DatagramChannel.open();
      channel.configureBlocking(false);
      // The channel is only bound here; the polling task or thread connects it to remoteAddress
      // later.
      channel.socket().bind(new InetSocketAddress(localPortNumber));
    }
    catch (IOException e)
    {
      Log.e(TAG + " IOException open", e.toString());
    }
    remoteAddress = new InetSocketAddress(this.remoteIP, remotePortNumber);
    // Each read holds one datagram, and DatagramChannel.read discards any part of a datagram
    // beyond FIFO_SIZE bytes.
    readBuffer = ByteBuffer.allocate(AppVars.FIFO_SIZE);
    return super.onStartCommand(intent, flags, startId);
  }

  public class MyBinder extends Binder
  {
    public UDPListenerService getService()
    {
      return UDPListenerService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public void onRebind(Intent intent)
  {
    super.onRebind(intent);
    Log.e(TAG + " onRebind ", "Called");
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    // Stopping on unbind means the service ends once its clients have unbound, even though it was
    // also started.
    stopSelf();
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy()
  {
    Log.e(TAG + " onDestroy ", "Called");
    // stopListen(1) sends the stop command 0x01 if connected and closes the channel's socket on
    // its own thread; the channel itself is closed here only if no socket was ever taken from it.
    stopListen(1);
    timer.cancel();
    if (socket == null && channel != null)
    {
      try
      {
        channel.close();
      }
      catch (IOException e)
      {
        Log.e(TAG + " IOException close", e.toString());
      }
    }
    stopSelf();
  }

  private final TimerTask checkNetworkTask = new TimerTask()
  {
    @Override
    public void run()
    {
      int networkAvailable = CheckNetwork.isInternetAvailable(getApplicationContext());
      intent = new Intent();
      intent.putExtra("network_intent", networkAvailable);
      intent.setAction("network_intent");
      sendBroadcast(intent);
    }
  };

  /**
   * Collects every site-local address of every interface, each followed by "&&", so two addresses
   * give "a&&b&&"; on SocketException the error text is appended to whatever was found so far.
   */
  public final String getLocalAddresses()
  {
    String retval = "";
    try
    {
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements())
      {
        Enumeration<InetAddress> enumIpAddr = (en.nextElement()).getInetAddresses();
        while (enumIpAddr.hasMoreElements())
        {
          InetAddress inetAddress = enumIpAddr.nextElement();

          if (inetAddress.isSiteLocalAddress())
          {
            retval += inetAddress.getHostAddress() + "&&";
          }
        }
      }
    }
    catch (SocketException e)
    {
      e.printStackTrace();
      retval += "Something Wrong! " + e.toString() + "\n";
    }
    return retval;
  }

  /**
   * Runs on a new thread so the caller does not wait on the socket. Type 1 first sends command
   * 0x01 over a connected channel; any other type only closes. The callback is then told the
   * connection is down, so setCallBack must have been called, and the repeating listen task is
   * cancelled last.
   */
  public void stopListen(final int type)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        if (socket != null)
        {
          try
          {
            if (type == 1)
            {
              synchronized (commandBuffer)
              {
                // clear resets position to 0 and limit to 8 so the full frame is written again;
                // the command byte stays 0x01 in the shared frame until another sender changes it.
                commandBuffer.clear();
                commandBuffer.put(6, (byte) 0x01);
                if (channel.isConnected())
                {
                  channel.write(commandBuffer);
                }
              }
            }
          }
          catch (IOException e)
          {
            Log.e(TAG + " IOException ", "" + e.toString());
          }
        }
        if (socket != null)
        {
          socket.close();
        }
        callBack.UDPConnectionStatus(false);
        if (listenTask != null)
        {
          listenTask.cancel();
        }
      }
    }).start();
  }

  /**
   * Schedules a task on the shared Timer, first after 1 ms and then every 15 ms, all on the
   * timer's single thread. Each run either connects and sends the list request or, once connected,
   * polls one datagram through getList.
   */
  public void listenChannel()
  {
    listenTask = new TimerTask()
    {
      @Override
      public void run()
      {
        if (!channel.isConnected())
        {
          // A non-null socket marks that the channel was taken for connecting, which stopListen
          // and onDestroy test.
          socket = channel.socket();
          try
          {
            channel.connect(remoteAddress);
          }
          catch (IOException e)
          {
            Log.e(TAG + " IOException connect", e.toString());
          }
          // A failed connect is only logged; the next run 15 ms later tries again.
          channelConnected = channel.isConnected();
          try
          {
            if (channelConnected)
            {
              synchronized (commandBuffer)
              {
                commandBuffer.clear();
                commandBuffer.put(6, (byte) 0x02);
                channel.write(commandBuffer);
              }
              Log.e(TAG + " isChannelConnected CH1", "" + channelConnected);
            }
          }
          catch (IOException e)
          {
            Log.e(TAG + " IOException write ", e.toString());
          }
        }
        else if (channel.isConnected())
        {
          getList();
        }
      }
    };
    timer.schedule(listenTask, 1, 15);
  }

  public boolean isChannelConnected()
  {
    return channel.isConnected();
  }

  /**
   * Polls in a tight loop on its own thread instead of the timer, connecting and writing the
   * current command frame when needed, until getList reads a byte and clears listening or an
   * IOException ends the thread.
   */
  public void fetchList()
  {
    Log.e(TAG + " fetchList ", "Called");
    listening = true;
    fetchThread = new Thread()
    {
      @Override
      public void run()
      {
        try
        {
          while (listening)
          {
            if (!channel.isConnected())
            {
              socket = channel.socket();
              channel.connect(remoteAddress);
              channelConnected = channel.isConnected();
              synchronized (commandBuffer)
              {
                channel.write(commandBuffer);
              }
            }
            else if (channelConnected)
            {
              getList();
            }
          }
          try
          {
            if (fetchThread != Thread.currentThread())
            {
              fetchThread.join();
            }
          }
          catch (InterruptedException e)
          {
            Log.e(TAG + " InterruptedException ", e.toString());
          }
        }
        catch (IOException e)
        {
          Log.e("UDP", "no longer listening for UDPFetchThread cause of error " + e.getMessage());
        }
      }
    };
    fetchThread.start();
  }

  /**
   * Sends the current command frame, reads at most one pending datagram and appends every byte to
   * the AppVars ring; with nothing queued the non-blocking read adds nothing, and on IOException
   * the limit is set to 0 so the copy loop is skipped.
   */
  public void getPackets()
  {
    readBuffer.clear();
    try
    {
      synchronized (commandBuffer)
      {
        commandBuffer.clear();
        channel.write(commandBuffer);
      }
      channel.read(readBuffer);
      readBuffer.flip();
    }
    catch (IOException e)
    {
      Log.e(TAG + " IOException getPackets", e.toString());
      readBuffer.limit(0);
    }
    AppVars.operationLock.lock();
    try
    {
      packetCount = 0;
      while (readBuffer.hasRemaining())
      {
        currentByte = readBuffer.get();
        currentByte = currentByte & 0xFF;
        AppVars.Fifo[AppVars.FifoWrite] = currentByte;
        // Indexes wrap with & 2047, a 2048-slot ring: a write at 2047 moves the index to 0.
        // FifoDue counts unread bytes.
        AppVars.FifoWrite = ++AppVars.FifoWrite & 2047;
        AppVars.FifoDue++;
      }
      // When the ring is full, the oldest bytes are dropped by moving the read index forward one
      // slot each.
      while (AppVars.FifoDue >= 2048)
      {
        // With FifoDue at 2050 this loop runs three times, leaving 2047 due and packetCount at 3.
        AppVars.FifoDue--;
        AppVars.FifoRead = ++AppVars.FifoRead & 2047;
        packetCount++;
      }
    }
    finally
    {
      AppVars.operationLock.unlock();
    }
  }

  /**
   * Handles one polled datagram: copies it into receivedBytes, looks for the first 0x55 0xAA
   * header, and branches on the static responseType, which that search sets or leaves from the
   * previous call.
   */
  public void getList()
  {
    readBuffer.clear();
    try
    {
      channel.read(readBuffer);
      readBuffer.flip();
      receivedBytes = new int[Math.max(1200, readBuffer.remaining() + 1)];
    }
    catch (IOException e)
    {
      Log.e(TAG + " IOException getList", e.toString());
      readBuffer.limit(0);
      // After a read failure the stop sequence runs on its own thread while this call goes on with
      // an empty buffer.
      stopListen(0x01);
    }
    int l = 0, listLen = 0, k = 0, i = 0, start = 0;
    // After this loop, k is the count of stored bytes, which sit at indexes 0..k-1.
    while (readBuffer.hasRemaining() && k + 1 < receivedBytes.length)
    {
      currentByte = readBuffer.get();
      currentByte = currentByte & 0xFF;
      receivedBytes[k] = currentByte;
      k += 1;
      listening = false;
    }
    // Find the packet header (0x55 0xAA); byte 6 == 0x02 means a monitor list follows
    byte data;
    // Bytes were masked to 0..255, so the int comparison with 0xaa matches the byte 0xAA; the
    // break means only the first header counts.
    for (int j = 0; j < k && j + 6 < receivedBytes.length; j++)
    {
      if (receivedBytes[j] == 0x55 && receivedBytes[j + 1] == 0xaa)
      {
        if (receivedBytes[j + 6] == 0x02)
        {
          start = j;
          l = receivedBytes[j + 2];
          // Byte 2 is the low and byte 3 the high byte of the list length: 0x10 and 0x01 give 16 +
          // 256 = 272.
          listLen = l + (receivedBytes[j + 3] * 256);
          Log.e(TAG + " HERE-- ", receivedBytes[j + 4] + " / " + receivedBytes[j + 5] + " / " + receivedBytes[j + 6]);
          Log.e(TAG + " listLen ", "" + listLen);
          responseType = 0x02;
        }
        else
        {
          responseType = 0x03;
        }
        break;
      }
    }
    // A frame that is not a list goes whole into the ring, including its header and any bytes
    // before it.
    if (responseType == 0x03)
    {
      AppVars.operationLock.lock();
      try
      {
        for (i = 0; i < k; i++)
        {
          currentByte = receivedBytes[i] & 0xFF;
          AppVars.Fifo[AppVars.FifoWrite] = currentByte;
          AppVars.FifoWrite = ++AppVars.FifoWrite & 2047;
          AppVars.FifoDue++;
        }
        while (AppVars.FifoDue >= 2048)
        {
          AppVars.FifoDue--;
          AppVars.FifoRead = ++AppVars.FifoRead & 2047;
        }
      }
      finally
      {
        AppVars.operationLock.unlock();
      }
    }
    else if (responseType == 0x02)
    {
      // Clamping keeps receivedBytes[i] within bounds for i up to listLen + start + 6.
      listLen = Math.min(listLen, receivedBytes.length - 7 - start);
      // A zero or negative length, such as from an empty poll that kept type 0x02 with start and
      // listLen still 0, skips parsing and broadcasting.
      if (listLen > 0)
      {
        callBack.UDPConnectionStatus(true);
        k = 0;
        listBytes = new byte[listLen];
        // The payload begins 7 bytes after the header start, so with the header at index 0 the
        // first list byte is receivedBytes[7].
        i = start + 7;
        headerFound = false;
        while (i < listLen + start + 7)
        {
          // At the first step i - 7 equals start, where the header was found, so headerFound turns
          // true at once and every payload byte is copied.
          if (receivedBytes[i - 7] == 0x55 && receivedBytes[i - 7 + 1] == 0xaa && receivedBytes[(i - 7) + 6] == 0x02)
          {
            headerFound = true;
          }
          if (headerFound)
          {
            data = (byte) receivedBytes[i];
            listBytes[k] = data;
          }
          k++;
          i++;
        }
        // The payload is decoded with the default charset and split on ';' into fields taken four
        // at a time as monitorNo, ptId, name and hspName; a trailing group of fewer than four is
        // dropped.
        String receivedString = new String(listBytes);
        String strList[] = receivedString.split(";");
        // MONITOR_LIST is replaced rather than cleared, then IS_SUCCESS is set and a
        // command_receiver broadcast with command_type 2 announces the new list.
        AppVars.MONITOR_LIST = new ArrayList<>();
        Log.e(TAG + " strList.length ", "" + strList.length);
        for (i = 0; i + 3 < strList.length; i = i + 4)
        {
          String monitorNo = strList[i + 0];
          String ptId = strList[i + 1];
          String name = strList[i + 2];
          String hspName = strList[i + 3];
          ModelMonitor modelMonitor = new ModelMonitor();
          modelMonitor.setMonitorNo(monitorNo);
          modelMonitor.setPtId(ptId);
          modelMonitor.setName(name);
          modelMonitor.setHspName(hspName);
          AppVars.MONITOR_LIST.add(modelMonitor);
        }
        AppVars.IS_SUCCESS = true;
        intent = new Intent();
        intent.putExtra("command_type", 2);
        intent.setAction("command_receiver");
        sendBroadcast(intent);
        Log.e(TAG + " sendBroadcast ", "sendBroadcast");
      }
    }
    else if (responseType == 0x01)
    {
      // Reached only while no header has been seen since load, since responseType never returns to
      // 1; each such poll, empty ones included, broadcasts command_type 1 and asks for the list
      // again.
      Log.e(TAG, " CMS UNREACHABLE");
      intent = new Intent();
      intent.putExtra("command_type", 1);
      intent.setAction("command_receiver");
      sendBroadcast(intent);
      // Asks for the list again with command 0x02. clear() rewinds the frame the last write
      // consumed, as the other senders do.
      synchronized (commandBuffer)
      {
        commandBuffer.clear();
        commandBuffer.put(6, (byte) 0x02);
        try
        {
          if (channel.isConnected())
          {
            channel.write(commandBuffer);
          }
        }
        catch (IOException e)
        {
          Log.e(TAG + " IOException ", "" + e.toString());
        }
      }
    }
  }

  /**
   * Must be set before stopListen runs or a list is parsed, since both call the callback directly.
   */
  public void setCallBack(UdpCallBack listener)
  {
    this.callBack = listener;
  }

  /**
   * Puts command and monitor into the shared frame and copies all 8 bytes under the lock, so the
   * background write sends this exact frame even if another thread rewrites commandBuffer
   * meanwhile. The shared frame keeps these bytes, so later writes from getPackets or fetchList
   * repeat this command.
   */
  public void setCommand(final byte command, final byte monitorNo)
  {
    final ByteBuffer frame;
    synchronized (commandBuffer)
    {
      commandBuffer.clear();
      commandBuffer.put(6, command);
      commandBuffer.put(7, monitorNo);
      frame = ByteBuffer.wrap(commandBuffer.array().clone());
    }
    Log.e(TAG + " **cmd** ", "" + command);
    Log.e(TAG + " **monitor** ", "" + monitorNo);
    Log.e(TAG + " channel ", "" + channel.isConnected());

    Thread commandThread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          channel.write(frame);
        }
        catch (IOException e)
        {
          Log.e(TAG + " IOException ", "" + e);
        }
      }
    });
    commandThread.start();
  }
}
