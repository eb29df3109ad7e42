package com.ralvalor.ralvalor;

import android.widget.TextView;

import com.ralvalor.ralvalor.stubs.FirmwareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePLCTest extends AppTest {
    private FirmwareServer firmware;

    @Before
    public void serveFirmware() throws Exception {
        firmware = new FirmwareServer();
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
        for (int i = 0; i < 50 && zip.length() < firmware.zip.length; i++) {
            pass(100);
        }
        pass(300);
        assertArrayEquals(firmware.zip, Files.readAllBytes(zip.toPath()));
        assertEquals(1, firmware.downloads.get());
        assertEquals("Please connect to a upgradable PLC before continuing.", ((TextView) update.findViewById(R.id.text)).getText().toString());
        update.findViewById(R.id.update).performClick();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
