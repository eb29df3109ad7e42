/*
 * Checks the frames BLEControl builds for 108 beds: the byte 55, a command and its data, then the
 * XOR of all of them. The test also checks the hex helpers it uses, including a round trip through
 * bytes.
 */
package com.ralvalor.ralvalor;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BLEControlTest extends AppTest {

    @Test
    public void framesFor108BedsEndWithTheXorOfHeaderCommandAndData() {
        BLEControl control = new BLEControl();
        // 0x55 ^ 0x53 ^ 0x02 is 0x04, the last byte of the frame.
        assertEquals("55530204", control.BLE108CRC("53", "02"));
        assertEquals("55530006", control.BLE108CRC("53", "00"));
        // With empty data the checksum covers only the header and the command.
        assertEquals("5515" + control.dec2Hex(0x55 ^ 0x15), control.BLE108CRC("15", ""));
        assertEquals("0C", control.dec2Hex(12));
        assertArrayEquals(new byte[] {0x55, 0x53, 0x02, 0x04}, control.hex2Byte("55530204"));
        assertEquals("55530204", control.byte2Hex(control.hex2Byte("55530204")));
    }
}
