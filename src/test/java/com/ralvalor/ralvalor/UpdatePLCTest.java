/*
 * Robolectric tests of the firmware update screen, UpdatePLC. Before each test a local
 * FirmwareServer starts and its URL is written into the static UpdatePLC.FIRMWARE_URL, and after
 * each test the server stops. The tests check that the zip is downloaded once into the app's
 * external files as dfu.zip, and that without a bed the update button starts no service. They
 * check that a cut-off download leaves no zip behind. With a 110 bed, update must start DfuService
 * with the bed's address and the zip's path, and the screen's text must follow the progress and
 * error broadcasts that the DFU service sends locally.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvalor.ralvalor.stubs.Bed;

import com.ralvalor.ralvalor.stubs.FirmwareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePLCTest extends AppTest {
    private FirmwareServer firmware;

    @Before
    public void serveFirmware() throws Exception {
        firmware = new FirmwareServer();
        // The URL field is static, so it outlives each test; it is set again before every test,
        // and the cut-off test replaces it with its own socket.
        UpdatePLC.FIRMWARE_URL = firmware.url();
    }

    @After
    public void stopServing() {
        firmware.stop();
    }

    @Test
    public void theScreenDownloadsTheFirmwareOnceAndWithoutABedAsksToConnectOne() throws Exception {
        start(Home1.class).findViewById(R.id.item7).performClick();
        UpdatePLC update = (UpdatePLC) startNext();
        File zip = new File(update.getExternalFilesDir(null), "dfu.zip");
        // Waits at most 50 times 100 ms, about 5 seconds, for the file to reach the full zip
        // length; if the download stalls the loop ends and the byte compare below fails, instead
        // of the test hanging.
        for (int i = 0; i < 50 && zip.length() < firmware.zip.length; i++) {
            pass(100);
        }
        // An extra 300 ms lets the screen finish writing the file and update its text.
        pass(300);
        assertArrayEquals(firmware.zip, Files.readAllBytes(zip.toPath()));
        // The count proves the waiting above did not cause a second download.
        assertEquals(1, firmware.downloads.get());
        assertEquals("Please connect to a upgradable PLC before continuing.", ((TextView) update.findViewById(R.id.text)).getText().toString());
        update.findViewById(R.id.update).performClick();
        // With no bed, tapping update must start no service at all.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoZipToFlash() throws Exception {
        // Port 0 takes a free port on loopback, and the backlog of 1 is enough for the single
        // request the screen makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread cutOff = new Thread(() -> {
                // The connection drops after half of the zip.
                try (Socket socket = server.accept()) {
                    // A single read takes in the request without parsing it; only the answer
                    // matters here.
                    socket.getInputStream().read(new byte[1024]);
                    // The chunk header announces the zip's full length in hex (a 2048-byte zip
                    // gives "800"), but only half is written before the socket closes, so the body
                    // ends in the middle of a chunk.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + Integer.toHexString(firmware.zip.length) + "\r\n").getBytes());
                    socket.getOutputStream().write(firmware.zip, 0, firmware.zip.length / 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            cutOff.start();
            UpdatePLC.FIRMWARE_URL = "http://127.0.0.1:" + server.getLocalPort() + FirmwareServer.PATH;
            UpdatePLC update = start(UpdatePLC.class);
            // Waiting for the server thread makes sure the half answer has been sent and the
            // socket closed before the screen is checked.
            cutOff.join(5000);
            pass(1000);
            // The screen must not leave a partial dfu.zip that a later update could flash.
            assertFalse(new File(update.getExternalFilesDir(null), "dfu.zip").exists());
        }
    }

    @Test
    public void withA110BedUpdateStartsDfuServiceWithTheZipAndTheScreenFollowsItsProgress() throws Exception {
        String address = "AA:BB:CC:DD:EE:01";
        Bed.install110("RPLC-110-01", address);
        Home1 home = offlineHome1(address);
        home.findViewById(R.id.item7).performClick();
        UpdatePLC update = (UpdatePLC) startNext();
        TextView text = update.findViewById(R.id.text);
        // With a bed in place, the first text is the status heading instead of the request to
        // connect a PLC.
        assertEquals("PLC Status Info.", text.getText().toString());
        File zip = new File(update.getExternalFilesDir(null), "dfu.zip");
        // Same bounded wait for the full zip as in the first test.
        for (int i = 0; i < 50 && zip.length() < firmware.zip.length; i++) {
            pass(100);
        }

        update.findViewById(R.id.update).performClick();
        Intent dfu = shadowOf(app()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        // Resolving the intent proves DfuService is declared in the manifest, so the start would
        // reach a real service.
        assertNotNull(app().getPackageManager().resolveService(dfu, 0));
        assertEquals(address, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(zip.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals("Enabling update, disconnecting from PLC.", text.getText().toString());

        // What DfuBaseService broadcasts as the transfer goes on.
        progress(update, address, DfuBaseService.PROGRESS_CONNECTING);
        assertEquals("Device Connecting", text.getText().toString());
        progress(update, address, 42);
        // For 42 percent, part 1 of 2 and a speed of 1.5 bytes per ms, the screen shows step,
        // percent and the current speed as "1.5bytes/sec"; the average speed of 1.2 is sent but
        // not shown. The spaces before the line breaks are part of the expected text.
        assertEquals("Updating... \nStep 1 of 2 \nProgress: 42% \nUpload Speed: 1.5bytes/sec \n", text.getText().toString());
        progress(update, address, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("DFU Completed", text.getText().toString());
        LocalBroadcastManager.getInstance(update).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, 8)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE));
        // pass(0) runs the receiver for the error broadcast before the text is read.
        pass(0);
        // The expected text carries the error data 8, the number of the error type, and the name
        // the screen gives that code.
        assertEquals("error[8:1]:GATT CONN TIMEOUT", text.getText().toString());
    }

    /**
     * Sends one progress broadcast like the DFU service's, with fixed speeds and part 1 of 2. The
     * percent can also be a negative PROGRESS_ constant, and idling the main looper delivers the
     * broadcast before the caller asserts.
     */
    private static void progress(Activity screen, String address, int percent) throws InterruptedException {
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, percent)
                .putExtra(DfuBaseService.EXTRA_SPEED_B_PER_MS, 1.5f).putExtra(DfuBaseService.EXTRA_AVG_SPEED_B_PER_MS, 1.2f)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 2));
        ShadowLooper.idleMainLooper();
    }
}
