/*
 * Stand-in for the Ralvalor Wi-Fi hub, used by the tests and the start.
 * Its BLE side, behind the FreeRTOS SDK replacement (stubs/lib/software/amazon/freertos): it advertises
 * AmazonFreeRTOSConstants.HUB_SERVICE_UUID through Robolectric's BLE scanner, accepts every GATT connection
 * (the new and the old manager each open one), offers the hub service and answers the JSON requests that
 * AmazonFreeRTOSManager describes: its thing name, its firmware version ("a.b.c"), the networks it has saved
 * (with their password and slot index >= 0) followed by the networks it sees (index -1), save and delete.
 * Its HTTP side (the hub's own Wi-Fi page, Constant.BASE_URL_HUB), on 127.0.0.1 at an ephemeral port: "/" is
 * the page that lists the beds it sees in <select id="bt1">, "bt2" and its MAC in "macAddr"; "/connect" takes
 * the form ssid, wifi_key, bt1, bt2, macAddr, keeps it and answers {}.
 */
package com.ralvalor.ralvalor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSConstants;

import static org.robolectric.Shadows.shadowOf;

public class Hub {

    /** A Wi-Fi network: seen by the hub (index -1), or saved in slot index with its password. */
    public static class Network {
        public final String ssid;
        public final String bssid;
        public final int rssi;
        public final int security;
        public int index = -1;
        public String password;

        public Network(String ssid, String bssid, int rssi, int security) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.rssi = rssi;
            this.security = security;
        }
    }

    public final String address;
    public final String thingName;
    public String firmwareVersion;
    /** Networks in range. */
    public final List<Network> seen = new ArrayList<>();
    /** Saved networks, in slot order (slot = position). */
    public final List<Network> saved = new ArrayList<>();
    /** When false, save requests are taken but never answered (nor kept). */
    public boolean answersSaves = true;
    /** Every request op received over BLE, in order. */
    public final List<String> requests = new ArrayList<>();

    /** The bed lines the page lists, as "AA:BB:CC:DD:EE:FF Name". */
    public final List<String> beds = new ArrayList<>();
    /** The last form posted to /connect. */
    public volatile Map<String, String> connectForm;

    private final Handler main = new Handler(Looper.getMainLooper());
    private HttpServer server;

    public Hub(String address, String thingName, String firmwareVersion) {
        this.address = address;
        this.thingName = thingName;
        this.firmwareVersion = firmwareVersion;
    }

    public Network see(String ssid, String bssid, int rssi, int security) {
        Network network = new Network(ssid, bssid, rssi, security);
        seen.add(network);
        return network;
    }

    public Network save(Network network, String password) {
        network.password = password;
        network.index = saved.size();
        saved.add(network);
        return network;
    }

    public Network saved(String ssid) {
        for (Network network : saved) {
            if (network.ssid.equals(ssid)) {
                return network;
            }
        }
        return null;
    }

    // ---- BLE side ----

    /** Advertises the hub service under the given name to every BLE scan started from now on. */
    public BluetoothDevice advertise(String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        UUID uuid = AmazonFreeRTOSConstants.HUB_SERVICE_UUID;
        adv.put((byte) 17).put((byte) 0x07)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        adv.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        ScanRecord record = ScanRecord.parseFromBytes(adv.array());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, record, -50, 0));
        return device;
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(AmazonFreeRTOSConstants.HUB_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic request = new BluetoothGattCharacteristic(AmazonFreeRTOSConstants.HUB_REQUEST_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic response = new BluetoothGattCharacteristic(AmazonFreeRTOSConstants.HUB_RESPONSE_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        response.addDescriptor(new BluetoothGattDescriptor(AmazonFreeRTOSConstants.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(request);
        service.addCharacteristic(response);
        org.robolectric.shadows.ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(response);
        BluetoothGattCallback app = shadow.getGattCallback();
        // The hub hears each write: it reads the request, queues its answers, then the app's callback runs.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (AmazonFreeRTOSConstants.HUB_REQUEST_UUID.equals(c.getUuid())) {
                    for (String answer : answer(new String(shadow.getLatestWrittenBytes(), StandardCharsets.UTF_8))) {
                        main.post(() -> {
                            if (shadow.isConnected()) {
                                app.onCharacteristicChanged(g, response, answer.getBytes(StandardCharsets.UTF_8));
                            }
                        });
                    }
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(() -> shadow.notifyConnection(address));
    }

    /** The notifications that answer one request. */
    private synchronized List<String> answer(String text) {
        List<String> answers = new ArrayList<>();
        try {
            JSONObject req = new JSONObject(text);
            String op = req.getString("op");
            requests.add(op);
            JSONObject res = new JSONObject().put("op", op);
            switch (op) {
                case "thingName":
                    answers.add(res.put("thingName", thingName).toString());
                    break;
                case "firmwareVersion":
                    answers.add(res.put("version", firmwareVersion).toString());
                    break;
                case "listNetworks":
                    List<Network> all = new ArrayList<>(saved);
                    all.addAll(seen);
                    for (Network n : all.subList(0, Math.min(all.size(), req.getInt("maxNetworks")))) {
                        answers.add(new JSONObject().put("op", op).put("ssid", n.ssid).put("bssid", n.bssid)
                                .put("rssi", n.rssi).put("security", n.security).put("index", n.index)
                                .put("connected", false).toString());
                    }
                    break;
                case "saveNetwork":
                    if (answersSaves) {
                        Network n = new Network(req.getString("ssid"), req.getString("bssid"), -40,
                                req.getInt("security"));
                        save(n, req.getString("psk"));
                        answers.add(res.put("status", 0).toString());
                    }
                    break;
                case "deleteNetwork":
                    int index = req.getInt("index");
                    if (index >= 0 && index < saved.size()) {
                        saved.remove(index);
                        for (int i = 0; i < saved.size(); i++) {
                            saved.get(i).index = i;
                        }
                    }
                    answers.add(res.put("status", 0).toString());
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(text, e);
        }
        return answers;
    }

    // ---- HTTP side ----

    /** Starts the hub's page; returns its base URL (ending in "/"). */
    public String serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/connect")) {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(in);
            Map<String, String> form = new HashMap<>();
            for (String pair : in.toString(StandardCharsets.UTF_8.name()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            connectForm = form;
            body = "{}".getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.equals("/")) {
            StringBuilder page = new StringBuilder("<html><body><form action=\"connect\" method=\"post\">");
            for (String id : new String[] {"bt1", "bt2"}) {
                page.append("<select id=\"").append(id).append("\" name=\"").append(id).append("\">")
                        .append("<option>(unknown)</option>");
                for (String bed : beds) {
                    page.append("<option>").append(bed).append("</option>");
                }
                page.append("</select>");
            }
            page.append("<select id=\"macAddr\" name=\"macAddr\"><option>(unknown)</option><option>")
                    .append(address).append("</option></select>");
            page.append("<input name=\"ssid\"><input name=\"wifi_key\" type=\"password\"></form></body></html>");
            body = page.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
