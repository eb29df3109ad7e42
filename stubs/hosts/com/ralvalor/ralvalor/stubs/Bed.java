// Stands in for the bed: its BLE control box (the 110 unit or the 108 unit), as the app reaches it
// through Android's Bluetooth classes, here Robolectric's Bluetooth shadows.
package com.ralvalor.ralvalor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;

/**
 * A bed the app can find, connect and command. In a test (or the start):
 * <pre>
 *   Bed bed = Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");   // or Bed.install108(...)
 *   ... the app scans (startLeScan or BluetoothLeScanner.startScan), finds it, connects ...
 *   assertEquals(40, bed.head);  assertEquals(100, bed.light);  bed.writes.get(0).what  // "HEAD", "PRESETS", ...
 *   bed.writes.get(0).hex, .at (SystemClock.uptimeMillis());  bed.connected()
 * </pre>
 * It advertises its name, and the UUID of its service, at a stable address, to scans started after
 * install (the BluetoothLeScanner's) and to every registered LeScanCallback (every 200 ms of looper
 * time). It accepts each GATT connection, reports CONNECTED, offers its service (110: BLEControl's
 * characteristics, HEAD, FOOT, LUMBAR notifying with their 0x2902 descriptors; 108: the 110 service with
 * PRESETS alone, listed before SERVICE108 and its COMMAND108, so that the app connects it as a 108),
 * applies each write to its state, answers reads with its state and notifies changes to the
 * characteristics the app enabled. Like a real link it answers later, on the main looper, and
 * a closed connection hears nothing more.
 * <p>
 * 110: HEAD/FOOT/LUMBAR take a position; LINEAR* 01 moves up by {@link #STEP}, 02 down, 00 stops;
 * HEAD_WAVE, FOOT_WAVE, MASSAGE_WAVE, LED take a level (MASSAGE_WAVE 00 also stops both waves); TIMER
 * keeps its bytes; PRESETS takes one byte (01, 02 anti-snore, 03 flat, see {@link #PRESETS}), a comfort
 * setting {@code 00 head foot lumbar footWave headWave 00 00 00 00}, applied at once, or a timer's slot
 * {@code 8C+i head foot lumbar headMassage footMassage hh mm ss 00} (the high bit set; massage levels,
 * run as waves of level * 6), kept until {@code TIMER 01 03 0C+i 00 hh mm ss 00} arms it: once that delay
 * has passed (on the main looper) the slot's positions and massage apply. {@code TIMER 02} clears the
 * armed timers. The 108 takes the comfort block on PRESETS too.
 * 108: COMMAND108 takes {@code 55 cmd data xor} frames (others are recorded and ignored): 51/52 head/foot,
 * 53/54 head/foot wave (in the 108's units, the app's value / 6; without the data byte they change
 * nothing), 35 massage off, 41-44 massage 1-4, 5B light toggle (0/100), 15/05/16 presets 01/02/03,
 * 01/03 head up/down, 02/04 foot up/down, FF stop; after each it notifies
 * {@code 55 80 head foot headWave footWave massage light xor}.
 */
public class Bed {

    public static final UUID SERVICE = UUID.fromString("db801000-f324-29c3-38d1-85c0c2e86885");
    public static final UUID SERVICE108 = UUID.fromString("1b1d9641-b942-4da8-89cc-98e6a58fbd93");
    public static final UUID COMMAND108 = UUID.fromString("6af87926-dc79-412e-a3e0-5f85c2d55de2");
    public static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The 110 service's characteristics by the names BLEControl.SendData uses. */
    public static final Map<String, UUID> CHARACTERISTICS = new HashMap<>();
    static {
        String[][] all = {{"LINEARHEAD", "21"}, {"LINEARFOOT", "22"}, {"LINEARLUMBAR", "20"}, {"HEAD", "41"},
                {"FOOT", "42"}, {"LUMBAR", "40"}, {"HEAD_WAVE", "61"}, {"FOOT_WAVE", "60"}, {"MASSAGE_WAVE", "80"},
                {"LED", "a0"}, {"TIMER", "c0"}, {"PRESETS", "d0"}};
        for (String[] c : all) {
            CHARACTERISTICS.put(c[0], UUID.fromString("db8010" + c[1] + "-f324-29c3-38d1-85c0c2e86885"));
        }
    }
    /** Head, foot, lumbar of presets 01, 02 and 03 (anti-snore, flat). */
    public static final int[][] PRESETS = {{30, 40, 10}, {20, 0, 0}, {0, 0, 0}};
    public static final int STEP = 10;

    /** One write the bed received: the characteristic's name ("CMD" for COMMAND108), the bytes, the looper time. */
    public static class Write {
        public final String what;
        public final String hex;
        public final long at;

        Write(String what, String hex) {
            this.what = what;
            this.hex = hex;
            this.at = SystemClock.uptimeMillis();
        }

        @Override
        public String toString() {
            return what + ":" + hex + "@" + at;
        }
    }

    public final int type;
    public final String name;
    public final String address;
    public final BluetoothDevice device;
    public volatile int head, foot, lumbar, headWave, footWave, massage, light;
    public volatile byte[] timer = new byte[0];
    /** Every write, in order. */
    public final List<Write> writes = new CopyOnWriteArrayList<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final byte[] advertisement;
    /** The timers' slots by their number (the PRESETS block's first byte without the high bit). */
    private final Map<Integer, byte[]> slots = new HashMap<>();
    /** The token of the armed timers on the main looper. */
    private final Object armed = new Object();

    public static Bed install110(String name, String address) {
        return new Bed(110, name, address);
    }

    public static Bed install108(String name, String address) {
        return new Bed(108, name, address);
    }

    private Bed(int type, String name, String address) {
        this.type = type;
        this.name = name;
        this.address = address;
        // The phone has Bluetooth LE, switched on.
        ShadowPackageManager packages = Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);

        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[] {2, 1, 6}, 0, 3);
        ad.write(name.length() + 1);
        ad.write(9);
        ad.write(name.getBytes(), 0, name.length());
        UUID uuid = type == 110 ? SERVICE : SERVICE108;
        byte[] id = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array();
        ad.write(17);
        ad.write(7);
        ad.write(id, 0, 16);
        advertisement = ad.toByteArray();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos()));
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
                    callback.onLeScan(device, -50, advertisement);
                }
                main.postDelayed(this, 200);
            }
        });
    }

    /** Whether a GATT client holds an open connection to the bed. */
    public boolean connected() {
        for (Link link : links) {
            if (link.up && !link.shadow.isClosed()) {
                return true;
            }
        }
        return false;
    }

    /** The bed goes out of reach: its open connections drop. */
    public void away() {
        for (Link link : links) {
            main.post(() -> link.shadow.notifyDisconnection(address));
        }
    }

    private void accept(BluetoothGatt gatt) {
        Link link = new Link(gatt);
        links.add(link);
        main.post(() -> link.shadow.notifyConnection(address));
    }

    /** Offers the bed's services on the connection. */
    private void offer(Link link) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (Map.Entry<String, UUID> c : CHARACTERISTICS.entrySet()) {
            if (type == 110 || c.getKey().equals("PRESETS")) {
                boolean position = c.getKey().matches("HEAD|FOOT|LUMBAR");
                boolean linear = c.getKey().startsWith("LINEAR") || c.getKey().equals("PRESETS");
                add(link, service, c.getValue(), PROPERTY_WRITE | (linear ? 0 : PROPERTY_READ) | (position ? PROPERTY_NOTIFY : 0));
            }
        }
        link.shadow.addDiscoverableService(service);
        if (type == 108) {
            BluetoothGattService service108 = new BluetoothGattService(SERVICE108, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            add(link, service108, COMMAND108, PROPERTY_WRITE | PROPERTY_READ | PROPERTY_NOTIFY);
            link.shadow.addDiscoverableService(service108);
        }
    }

    private void add(Link link, BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value(uuid));
        if ((properties & PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            link.shadow.allowCharacteristicNotification(c);
        }
        service.addCharacteristic(c);
        link.characteristics.put(uuid, c);
    }

    private String nameOf(UUID uuid) {
        for (Map.Entry<String, UUID> c : CHARACTERISTICS.entrySet()) {
            if (c.getValue().equals(uuid)) {
                return c.getKey();
            }
        }
        return uuid.equals(COMMAND108) ? "CMD" : uuid.toString();
    }

    /** The bed's state as the characteristic reads. */
    private byte[] value(UUID uuid) {
        switch (nameOf(uuid)) {
            case "HEAD": return new byte[] {(byte) head};
            case "FOOT": return new byte[] {(byte) foot};
            case "LUMBAR": return new byte[] {(byte) lumbar};
            case "HEAD_WAVE": return new byte[] {(byte) headWave};
            case "FOOT_WAVE": return new byte[] {(byte) footWave};
            case "MASSAGE_WAVE": return new byte[] {(byte) massage};
            case "LED": return new byte[] {(byte) light};
            case "TIMER": return timer;
            case "CMD": return status();
            default: return new byte[0];
        }
    }

    private byte[] status() {
        byte[] s = {0x55, (byte) 0x80, (byte) head, (byte) foot, (byte) headWave, (byte) footWave, (byte) massage, (byte) light, 0};
        for (int i = 0; i < 8; i++) {
            s[8] ^= s[i];
        }
        return s;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b & 0xFF));
        }
        return s.toString();
    }

    private static int move(int position, int by) {
        return Math.max(0, Math.min(100, position + by));
    }

    /** Positions and waves from a block {@code x head foot lumbar a b}: a and b are the foot and head waves. */
    private void comfort(byte[] v) {
        head = v[1] & 0xFF;
        foot = v[2] & 0xFF;
        lumbar = v[3] & 0xFF;
        footWave = v[4] & 0xFF;
        headWave = v[5] & 0xFF;
    }

    /** Arms the timer of a slot: after the delay, the slot's positions and massage apply. */
    private void arm(int slot, long millis) {
        main.postDelayed(() -> {
            byte[] v = slots.get(slot);
            if (v != null) {
                comfort(new byte[] {v[0], v[1], v[2], v[3], (byte) ((v[5] & 0xFF) * 6), (byte) ((v[4] & 0xFF) * 6)});
                notifyPositions();
            }
        }, armed, millis);
    }

    private void notifyPositions() {
        for (String c : new String[] {"HEAD", "FOOT", "LUMBAR"}) {
            notifyChange(CHARACTERISTICS.get(c));
        }
        notifyChange(COMMAND108);
    }

    private void preset(int number) {
        if (number >= 1 && number <= 3) {
            head = PRESETS[number - 1][0];
            foot = PRESETS[number - 1][1];
            lumbar = PRESETS[number - 1][2];
        }
    }

    /** Applies a write and notifies what it changed. */
    private void apply(UUID uuid, byte[] v) {
        String what = nameOf(uuid);
        writes.add(new Write(what, hex(v)));
        if (v.length == 0) {
            return;
        }
        int b = v[0] & 0xFF;
        switch (what) {
            case "HEAD": head = b; break;
            case "FOOT": foot = b; break;
            case "LUMBAR": lumbar = b; break;
            case "LINEARHEAD": head = move(head, b == 1 ? STEP : b == 2 ? -STEP : 0); what = "HEAD"; break;
            case "LINEARFOOT": foot = move(foot, b == 1 ? STEP : b == 2 ? -STEP : 0); what = "FOOT"; break;
            case "LINEARLUMBAR": lumbar = move(lumbar, b == 1 ? STEP : b == 2 ? -STEP : 0); what = "LUMBAR"; break;
            case "HEAD_WAVE": headWave = b; break;
            case "FOOT_WAVE": footWave = b; break;
            case "MASSAGE_WAVE":
                massage = b;
                if (b == 0) {
                    headWave = 0;
                    footWave = 0;
                }
                break;
            case "LED": light = b; break;
            case "TIMER":
                timer = v.clone();
                if (b == 2) {
                    main.removeCallbacksAndMessages(armed);
                } else if (b == 1 && v.length >= 7 && v[1] == 3) {
                    arm(v[2] & 0xFF, ((v[4] & 0xFF) * 3600 + (v[5] & 0xFF) * 60 + (v[6] & 0xFF)) * 1000L);
                }
                break;
            case "PRESETS":
                if (v.length >= 6 && (b & 0x80) != 0) {
                    slots.put(b & 0x7F, v.clone());
                    return;
                } else if (v.length >= 6) {
                    comfort(v);
                } else {
                    preset(b);
                }
                break;
            case "CMD":
                command108(v);
                break;
        }
        if (what.equals("PRESETS")) {
            notifyPositions();
        } else if (what.matches("HEAD|FOOT|LUMBAR")) {
            notifyChange(CHARACTERISTICS.get(what));
        }
    }

    private void command108(byte[] v) {
        int xor = 0;
        for (int i = 0; i < v.length - 1; i++) {
            xor ^= v[i] & 0xFF;
        }
        if (v.length < 3 || v[0] != 0x55 || xor != (v[v.length - 1] & 0xFF)) {
            return;
        }
        int cmd = v[1] & 0xFF;
        if (v.length == 3 && cmd >= 0x51 && cmd <= 0x54) {
            return;
        }
        int data = v.length > 3 ? v[2] & 0xFF : 0;
        switch (cmd) {
            case 0x51: head = data; break;
            case 0x52: foot = data; break;
            case 0x53: headWave = data; break;
            case 0x54: footWave = data; break;
            case 0x35: massage = 0; break;
            case 0x41: case 0x42: case 0x43: case 0x44: massage = cmd - 0x40; break;
            case 0x5B: light = light > 0 ? 0 : 100; break;
            case 0x15: preset(1); break;
            case 0x05: preset(2); break;
            case 0x16: preset(3); break;
            case 0x01: head = move(head, STEP); break;
            case 0x03: head = move(head, -STEP); break;
            case 0x02: foot = move(foot, STEP); break;
            case 0x04: foot = move(foot, -STEP); break;
            default: break;
        }
        notifyChange(COMMAND108);
    }

    private void notifyChange(UUID uuid) {
        byte[] v = value(uuid);
        for (Link link : links) {
            BluetoothGattCharacteristic c = link.characteristics.get(uuid);
            if (c != null && link.notifying.contains(uuid)) {
                link.later(() -> {
                    c.setValue(v);
                    link.app.onCharacteristicChanged(link.gatt, c);
                });
            }
        }
    }

    /** One GATT connection: stands between the shadow and the app's callback. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
        final Set<UUID> notifying = new HashSet<>();
        volatile boolean up;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = Shadow.extract(gatt);
            app = shadow.getGattCallback();
            offer(this);
            shadow.setGattCallback(this);
        }

        /** Answers on the main looper, as long as the app has not closed the connection. */
        void later(Runnable answer) {
            main.post(() -> {
                if (!shadow.isClosed()) {
                    answer.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            boolean connected = state == BluetoothProfile.STATE_CONNECTED;
            if (connected != up) {
                up = connected;
                later(() -> app.onConnectionStateChange(g, status, state));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The shadow keeps the offered services in no order; the bed lists SERVICE108 last.
            List<BluetoothGattService> found = ReflectionHelpers.getField(shadow, "services");
            found.sort(Comparator.comparing(service -> service.getUuid().equals(SERVICE108)));
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            later(() -> {
                c.setValue(value(c.getUuid()));
                app.onCharacteristicRead(g, c, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            apply(c.getUuid(), c.getValue() == null ? new byte[0] : c.getValue().clone());
            later(() -> app.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(CONFIG)) {
                if (d.getValue() != null && d.getValue().length > 0 && d.getValue()[0] != 0) {
                    notifying.add(d.getCharacteristic().getUuid());
                } else {
                    notifying.remove(d.getCharacteristic().getUuid());
                }
            }
            later(() -> app.onDescriptorWrite(g, d, status));
        }
    }
}
