/*
 * Stand-in for the bedside monitor (a Recobro or Spectra monitor linked by classic Bluetooth), which
 * can't be had here. It lives inside the Robolectric JVM: attach(serial) makes the default adapter
 * hold a bonded device named "Recobro <serial>", and once the app opens an RFCOMM socket to it the
 * stand-in writes the monitor's byte stream into the socket's input (ShadowBluetoothSocket's input
 * feeder) and reads what the app writes to it (the output sink).
 *
 * Stream: 67 packets a second, each "55 AA <L>" and L payload bytes, the framing that
 * PResolver.resolveBtPacket and NewMonitorUI's drawing loop parse: [0] step 0..66,
 * [1..2] block flags (LE) = ECG | SpO2 | NIBP, [3] 0, ECG block [4..19], SpO2 block [20..23], NIBP
 * block [24..28], [29] the slot after the CO2 blocks that the parsers always step over. Each block's
 * first byte is one byte of a slow parameter record, indexed by the step:
 *   ECG (decoded at step 28): [0] HR (+[21] above 255), [2] resp rate, [4..5] T1 x10, [6..7] T2 x10;
 *       bytes 1..9 three samples of leads I, II, V (magnitude >> 2), 10..11 wave conditions (lead off,
 *       beat, breath, sign bits), 12 resp wave, 13..15 the samples' two low bits.
 *   SpO2 (decoded at step 9): [0] pulse rate, [1] SpO2 %, [2..3] perfusion index x100; bytes 1 pleth
 *       wave, 2 bar, 3 status (bit 0 pulse beat).
 *   NIBP (decoded at step 6): [0] pulse rate, [1] systolic, [2] diastolic, [3] mean, [4] status
 *       (bit 0 in the one record after a reading is set or a measurement ends, as the monitor
 *       reports a completed measurement once; the last reading stays in [0..3]); bytes 1..2 cuff
 *       pressure (9 bits).
 * Values and waves are computed from settings that can be changed while it runs. Command frames the
 * app writes ("55 AA <len> <type> ...", padded with zeros) are recorded; NIBP start (type 3, bit
 * 0x10) runs a 6 s measurement that ends with the current NIBP settings, stop (bit 0x20) ends it.
 *
 * Use (tests, in the Robolectric JVM): MonitorStandin m = MonitorStandin.attach("12345");
 * m.hr(80).spo2(95).nibp(130, 85); m.found(activity) for a discovery; m.awaitCommand(type, after,
 * millis) for what the app sent; m.detach() afterwards. The start command: attachConfigured()
 * with -Dstandin.monitor=<serial>.
 */
package melsato.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class MonitorStandin {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int PACKETS_PER_SECOND = 67;
    public static final int STEPS = 67;
    public static final int SAMPLES_PER_PACKET = 3;
    public static final double SAMPLE_RATE = PACKETS_PER_SECOND * SAMPLES_PER_PACKET;
    public static final int PAYLOAD_LENGTH = 30;
    public static final int FLAGS = 0x0002 | 0x0004 | 0x0008;
    /** Command frame types (byte 3). */
    public static final int CMD_ECG = 1, CMD_SPO2 = 2, CMD_NIBP = 3, CMD_IBP1 = 4, CMD_IBP2 = 5, CMD_TEMP = 6, CMD_CO2 = 7;
    public static final long NIBP_MEASURE_MILLIS = 6000;

    /** Two low-bit positions per sample and the sign bit per sample, as PResolver decodes them. */
    static final int[][] LOW_BITS = {
            {0x01, 0x02, 0x04, 0x08, 0x10, 0x20},
            {0x40, 0x80, 0x100, 0x200, 0x400, 0x800},
            {0x1000, 0x2000, 0x4000, 0x8000, 0x10000, 0x20000}};
    static final int[][] SIGN_BITS = {{0x80, 0x100, 0x200}, {0x400, 0x800, 0x1000}, {0x2000, 0x4000, 0x8000}};
    /** Leads I, II and V as parts of the synthetic lead-II signal. */
    static final double[] LEAD_GAIN = {0.6, 1.0, 0.8};

    private static MonitorStandin current;

    public final String product, serial, name, address;
    public final BluetoothDevice device;

    // Settings (change them while it runs)
    public volatile int hr = 72, spo2 = 97, pulseRate = -1, perfusionX100 = 250, resp = 18;
    public volatile int temp1X10 = 368, temp2X10 = 0;
    public volatile int sys = 120, dia = 80, mean = 93;
    public volatile boolean leadOff = false;

    // NIBP measurement
    private volatile boolean nibpMeasuring = false;
    private volatile long nibpStartNanos;
    private volatile int cuffTarget;
    private volatile boolean nibpResult = true;
    private volatile boolean nibpCompleted = false;
    private volatile int resultSys = 120, resultDia = 80, resultMean = 93, resultPr = 72;

    private final List<byte[]> commands = new ArrayList<>();
    private final Object commandLock = new Object();

    private volatile boolean running;
    private Thread generator;
    private volatile BluetoothSocket linked;
    private volatile long packetsSent;
    private volatile int links;

    // Wave state
    private int step;
    private double beatTime, prevPlethTime, respPhase;
    private final int[] ecgRecord = new int[28], spo2Record = new int[9], nibpRecord = new int[6];

    /** Attaches a "Recobro <serial>" monitor (see attach(String, String)). */
    public static MonitorStandin attach(String serial) {
        return attach("Recobro", serial);
    }

    /**
     * Makes the default adapter enabled and bonded to a monitor named "<product> <serial>", and starts
     * serving it. A monitor attached before is detached.
     */
    public static synchronized MonitorStandin attach(String product, String serial) {
        if (current != null) {
            current.detach();
        }
        current = new MonitorStandin(product, serial);
        current.start();
        return current;
    }

    /**
     * For the start command: attaches the monitor named by -Dstandin.monitor ("<serial>" or
     * "<product> <serial>"); null when the property is not set.
     */
    public static MonitorStandin attachConfigured() {
        String configured = System.getProperty("standin.monitor", "").trim();
        if (configured.isEmpty()) {
            return null;
        }
        String[] parts = configured.split(" +");
        return parts.length > 1 ? attach(parts[0], parts[1]) : attach(configured);
    }

    public static synchronized MonitorStandin current() {
        return current;
    }

    /** A stable address made from the serial. */
    public static String addressOf(String serial) {
        int h = serial.hashCode();
        return String.format("00:1A:7D:%02X:%02X:%02X", (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    private MonitorStandin(String product, String serial) {
        this.product = product;
        this.serial = serial;
        this.name = product + " " + serial;
        this.address = addressOf(serial);
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) {
            bonded.addAll(adapter.getBondedDevices());
        }
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /**
     * What the adapter would broadcast while discovering: the monitor found, then discovery
     * finished (Robolectric's adapter doesn't broadcast on its own).
     */
    public void found(Context context) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        found.putExtra(BluetoothDevice.EXTRA_NAME, name);
        context.sendBroadcast(found);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    // ---------------------------------------------------------------- settings

    public MonitorStandin hr(int value) {
        hr = value;
        return this;
    }

    public MonitorStandin spo2(int value) {
        spo2 = value;
        return this;
    }

    /** SpO2/NIBP pulse rate; -1 (the default) follows HR. */
    public MonitorStandin pulseRate(int value) {
        pulseRate = value;
        return this;
    }

    public MonitorStandin perfusion(double percent) {
        perfusionX100 = (int) Math.round(percent * 100);
        return this;
    }

    public MonitorStandin resp(int breathsPerMinute) {
        resp = breathsPerMinute;
        return this;
    }

    public MonitorStandin temp(double celsius) {
        temp1X10 = (int) Math.round(celsius * 10);
        return this;
    }

    public MonitorStandin temp2(double celsius) {
        temp2X10 = (int) Math.round(celsius * 10);
        return this;
    }

    public MonitorStandin leadOff(boolean off) {
        leadOff = off;
        return this;
    }

    /** A new NIBP reading (mean (sys + 2 dia) / 3), reported at once as a completed measurement. */
    public MonitorStandin nibp(int systolic, int diastolic) {
        return nibp(systolic, diastolic, (systolic + 2 * diastolic) / 3);
    }

    public MonitorStandin nibp(int systolic, int diastolic, int meanPressure) {
        sys = systolic;
        dia = diastolic;
        mean = meanPressure;
        if (!nibpMeasuring) {
            takeNibpResult();
        }
        return this;
    }

    private void takeNibpResult() {
        resultSys = sys;
        resultDia = dia;
        resultMean = mean;
        resultPr = pr();
        nibpResult = true;
        nibpCompleted = true;
    }

    private int pr() {
        return pulseRate >= 0 ? pulseRate : hr;
    }

    // ---------------------------------------------------------------- what the app sent

    /** Every command frame the app wrote, in order, each "55 AA len type ..." (len + 3 bytes). */
    public List<byte[]> commands() {
        synchronized (commandLock) {
            return new ArrayList<>(commands);
        }
    }

    public int commandCount() {
        synchronized (commandLock) {
            return commands.size();
        }
    }

    public List<byte[]> commandsOfType(int type) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] frame : commands()) {
            if ((frame[3] & 0xFF) == type) {
                out.add(frame);
            }
        }
        return out;
    }

    public byte[] lastCommand(int type) {
        List<byte[]> frames = commandsOfType(type);
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    /** Waits for a frame of this type recorded after the first `after` frames; null on timeout. */
    public byte[] awaitCommand(int type, int after, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (commandLock) {
            while (true) {
                for (int i = after; i < commands.size(); i++) {
                    if ((commands.get(i)[3] & 0xFF) == type) {
                        return commands.get(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                commandLock.wait(left);
            }
        }
    }

    public boolean isLinked() {
        return linked != null;
    }

    /** How many times the app has opened the link. */
    public int links() {
        return links;
    }

    public long packetsSent() {
        return packetsSent;
    }

    public boolean isNibpMeasuring() {
        return nibpMeasuring;
    }

    // ---------------------------------------------------------------- serving the link

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        generator = new Thread(this::serve, "monitor-standin " + name);
        generator.setDaemon(true);
        generator.start();
    }

    /**
     * Stops serving and ends the app's link (its reads see the end of the stream); later links are
     * refused, as by a monitor switched off.
     */
    public void detach() {
        running = false;
        if (generator != null) {
            generator.interrupt();
            try {
                generator.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowBluetoothDevice.reset();
        try {
            // a closed socket in Robolectric's slot: the app's connect() fails
            device.createRfcommSocketToServiceRecord(SPP_UUID).close();
        } catch (IOException ignored) {
        }
        synchronized (MonitorStandin.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    private void serve() {
        OutputStream feeder = null;
        long startNanos = 0;
        long sent = 0;
        while (running) {
            try {
                BluetoothSocket socket = linked;
                if (socket != null && !socket.isConnected()) {
                    unlink(socket, feeder);
                    feeder = null;
                    continue;
                }
                if (socket == null) {
                    // Robolectric hands every RFCOMM socket out of one slot: the app's socket is
                    // the one there once it is connected.
                    BluetoothSocket offered = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    if (!offered.isConnected()) {
                        Thread.sleep(5);
                        continue;
                    }
                    linked = offered;
                    links++;
                    feeder = shadowOf(offered).getInputStreamFeeder();
                    // the next socket the app asks for is a new one
                    ShadowBluetoothDevice.reset();
                    startCommandReader(offered);
                    resetWaves();
                    startNanos = System.nanoTime();
                    sent = 0;
                }
                long due = (System.nanoTime() - startNanos) * PACKETS_PER_SECOND / 1_000_000_000L;
                if (due - sent > PACKETS_PER_SECOND) {
                    sent = due - 1;
                }
                while (sent < due && running && linked != null && linked.isConnected()) {
                    feeder.write(nextPacket());
                    feeder.flush();
                    sent++;
                    packetsSent++;
                }
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
                // the app's reader is gone; its socket gets closed and the link ends above
                try {
                    Thread.sleep(20);
                } catch (InterruptedException stop) {
                    break;
                }
            }
        }
        if (linked != null) {
            unlink(linked, feeder);
        }
    }

    private void unlink(BluetoothSocket socket, OutputStream feeder) {
        linked = null;
        nibpMeasuring = false;
        try {
            if (feeder != null) {
                feeder.close();
            }
        } catch (IOException ignored) {
        }
        try {
            socket.getOutputStream().close();
        } catch (IOException ignored) {
        }
    }

    private void startCommandReader(final BluetoothSocket socket) {
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            int[] frame = new int[260];
            int have = 0, need = 0;
            while (running) {
                int b;
                try {
                    b = sink.read();
                } catch (IOException e) {
                    // no writer yet, or the writer thread is gone: wait while the link lasts
                    if (linked != socket || !socket.isConnected()) {
                        return;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                    continue;
                }
                if (b < 0) {
                    return;
                }
                if (have == 0) {
                    if (b == 0x55) {
                        frame[have++] = b;
                    }
                } else if (have == 1) {
                    if (b == 0xAA) {
                        frame[have++] = b;
                    } else {
                        have = b == 0x55 ? 1 : 0;
                    }
                } else {
                    frame[have++] = b;
                    if (have == 3) {
                        need = 3 + b;
                    }
                    if (have >= 3 && have == need) {
                        byte[] command = new byte[need];
                        for (int i = 0; i < need; i++) {
                            command[i] = (byte) frame[i];
                        }
                        onCommand(command);
                        have = 0;
                    }
                }
            }
        }, "monitor-standin commands");
        reader.setDaemon(true);
        reader.start();
    }

    private void onCommand(byte[] command) {
        if (command.length >= 5 && (command[3] & 0xFF) == CMD_NIBP) {
            int control = command[4] & 0xFF;
            if ((control & 0x10) != 0 && !nibpMeasuring) {
                cuffTarget = Math.min(300, Math.max(sys + 30, 140));
                nibpStartNanos = System.nanoTime();
                nibpResult = false;
                nibpMeasuring = true;
            } else if ((control & 0x20) != 0 && nibpMeasuring) {
                nibpMeasuring = false;
            }
        }
        synchronized (commandLock) {
            if (command.length > 3) {
                commands.add(command);
            }
            commandLock.notifyAll();
        }
    }

    // ---------------------------------------------------------------- the stream

    private void resetWaves() {
        step = 0;
        beatTime = 0;
        prevPlethTime = 0;
        respPhase = 0;
    }

    /** One "55 AA L" packet with the next step's payload. */
    byte[] nextPacket() {
        int[] q = new int[PAYLOAD_LENGTH];
        q[0] = step;
        q[1] = FLAGS & 0xFF;
        q[2] = (FLAGS >> 8) & 0xFF;
        int heartRate = Math.max(0, Math.min(300, hr));
        double dt = 1.0 / SAMPLE_RATE;

        // ECG block: three samples per lead, wave conditions, resp wave, low bits
        if (step == 0) {
            takeParameterRecords(heartRate);
        }
        q[4] = step < ecgRecord.length ? ecgRecord[step] : 0;
        int conditions = leadOff ? 1 : 0;
        int lowBits = 0;
        int respByte = 0;
        int plethByte = 0;
        boolean pulseBeat = false;
        double rr = heartRate > 0 ? 60.0 / heartRate : 1.0;
        double rAt = rPeakTime(rr);
        for (int i = 0; i < SAMPLES_PER_PACKET; i++) {
            double before = beatTime;
            beatTime += dt;
            if (beatTime >= rr) {
                beatTime -= rr;
                before = -1;
            }
            boolean beating = heartRate > 0 && !leadOff;
            if (beating && before < rAt && beatTime >= rAt) {
                conditions |= 4;
            }
            double mv = beating ? ecgMillivolts(beatTime, rr) : 0;
            for (int lead = 0; lead < 3; lead++) {
                int sample = (int) Math.round(mv * LEAD_GAIN[lead] * 400);
                sample = Math.max(-1023, Math.min(1023, sample));
                int magnitude = Math.abs(sample);
                q[5 + lead * 3 + i] = magnitude >> 2;
                if ((magnitude & 1) != 0) {
                    lowBits |= LOW_BITS[lead][2 * i];
                }
                if ((magnitude & 2) != 0) {
                    lowBits |= LOW_BITS[lead][2 * i + 1];
                }
                if (sample < 0) {
                    conditions |= SIGN_BITS[lead][i];
                }
            }
            double respBefore = respPhase;
            respPhase += dt * Math.max(0, resp) / 60.0;
            if (respPhase >= 1.0) {
                respPhase -= 1.0;
            }
            if (resp > 0 && respPhase < respBefore) {
                conditions |= 8;
            }
            respByte = resp > 0 ? (int) Math.round(50 * Math.sin(2 * Math.PI * respPhase)) : 0;
            // the pleth pulse arrives 0.25 s after the beat
            double plethTime = beatTime - 0.25;
            while (plethTime < 0) {
                plethTime += rr;
            }
            double pleth = heartRate > 0 ? plethShape(plethTime / rr) : 0;
            plethByte = (int) Math.round(pleth * 90 - 40);
            if (heartRate > 0 && prevPlethTime < 0.15 * rr && plethTime >= 0.15 * rr) {
                pulseBeat = true;
            }
            prevPlethTime = plethTime;
        }
        q[14] = conditions & 0xFF;
        q[15] = (conditions >> 8) & 0xFF;
        q[16] = respByte & 0xFF;
        q[17] = lowBits & 0xFF;
        q[18] = (lowBits >> 8) & 0xFF;
        q[19] = (lowBits >> 16) & 0xFF;

        // SpO2 block
        q[20] = step < spo2Record.length ? spo2Record[step] : 0;
        q[21] = plethByte & 0xFF;
        q[22] = Math.max(0, Math.min(83, plethByte + 40));
        q[23] = pulseBeat ? 1 : 0;

        // NIBP block
        int cuff = cuffPressure();
        q[24] = step < nibpRecord.length ? nibpRecord[step] : 0;
        q[25] = cuff & 0xFF;
        q[26] = (cuff >> 8) & 0x01;

        step = (step + 1) % STEPS;

        byte[] packet = new byte[3 + PAYLOAD_LENGTH];
        packet[0] = (byte) 0x55;
        packet[1] = (byte) 0xAA;
        packet[2] = (byte) PAYLOAD_LENGTH;
        for (int i = 0; i < PAYLOAD_LENGTH; i++) {
            packet[3 + i] = (byte) q[i];
        }
        return packet;
    }

    /** The slow parameter records, taken once a cycle (at step 0) so a record is never mixed. */
    private void takeParameterRecords(int heartRate) {
        int shownHr = leadOff ? 0 : heartRate;
        java.util.Arrays.fill(ecgRecord, 0);
        ecgRecord[0] = Math.min(255, shownHr);
        ecgRecord[21] = Math.max(0, shownHr - 255);
        ecgRecord[2] = Math.max(0, Math.min(255, resp));
        ecgRecord[4] = temp1X10 & 0xFF;
        ecgRecord[5] = (temp1X10 >> 8) & 0xFF;
        ecgRecord[6] = temp2X10 & 0xFF;
        ecgRecord[7] = (temp2X10 >> 8) & 0xFF;

        java.util.Arrays.fill(spo2Record, 0);
        spo2Record[0] = Math.max(0, Math.min(255, pr()));
        spo2Record[1] = Math.max(0, Math.min(100, spo2));
        spo2Record[2] = perfusionX100 & 0xFF;
        spo2Record[3] = (perfusionX100 >> 8) & 0xFF;

        java.util.Arrays.fill(nibpRecord, 0);
        if (nibpResult && !nibpMeasuring) {
            nibpRecord[0] = Math.min(255, resultPr);
            nibpRecord[1] = Math.min(255, resultSys);
            nibpRecord[2] = Math.min(255, resultDia);
            nibpRecord[3] = Math.min(255, resultMean);
            nibpRecord[4] = nibpCompleted ? 1 : 0;
            nibpCompleted = false;
        }
    }

    /** Cuff pressure of a running measurement: up to the target in 2 s, down below diastolic by 6 s. */
    private int cuffPressure() {
        if (!nibpMeasuring) {
            return 0;
        }
        double seconds = (System.nanoTime() - nibpStartNanos) / 1e9;
        if (seconds >= NIBP_MEASURE_MILLIS / 1000.0) {
            nibpMeasuring = false;
            takeNibpResult();
            return 0;
        }
        if (seconds < 2) {
            return (int) (cuffTarget * seconds / 2);
        }
        double end = Math.max(0, dia - 20);
        return (int) (cuffTarget - (cuffTarget - end) * (seconds - 2) / 4);
    }

    /** Time of the R peak after the start of a beat of length rr seconds. */
    private static double rPeakTime(double rr) {
        return 0.16 * Math.min(1.0, rr / 0.8) + 0.02;
    }

    /** A lead-II PQRST complex in millivolts, t seconds after the beat started. */
    static double ecgMillivolts(double t, double rr) {
        double f = Math.min(1.0, rr / 0.8);
        double r = rPeakTime(rr);
        return gauss(t, r - 0.12 * f, 0.025, 0.12)
                + gauss(t, r - 0.02, 0.008, -0.12)
                + gauss(t, r, 0.01, 1.0)
                + gauss(t, r + 0.022, 0.008, -0.22)
                + gauss(t, r + 0.24 * f, 0.045, 0.3);
    }

    /** Pleth over one beat (phase 0..1): a fast rise to 1 at 0.15, decay with a dicrotic notch. */
    static double plethShape(double phase) {
        if (phase < 0.15) {
            return Math.sin(Math.PI / 2 * phase / 0.15);
        }
        return Math.exp(-(phase - 0.15) * 3.2) * 0.92 + gauss(phase, 0.45, 0.04, 0.08);
    }

    private static double gauss(double t, double centre, double width, double height) {
        double d = (t - centre) / width;
        return height * Math.exp(-0.5 * d * d);
    }
}
