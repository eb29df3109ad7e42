/*
 * Parses a Bluetooth LE advertising payload, a run of length, type and data structures, once in
 * the constructor. It keeps the complete local name and any 128-bit service UUIDs and steps over
 * every other type. Results are read afterwards through the getters and supportsServiceUUID.
 */
package com.ralvalor.ralvalor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class AdvertiseDataParser {
    private final static int INCOMPLETE_UUID_16BIT = 0x02;
    private final static int COMPLETE_UUID_16BIT = 0x03;
    private final static int INCOMPLETE_UUID_32BIT = 0x04;
    private final static int COMPLETE_UUID_32BIT = 0x05;
    private final static int INCOMPLETE_UUID = 0x06;
    private final static int COMPLETE_UUID = 0x07;
    private final static int SHORT_NAME = 0x08;
    private final static int COMPLETE_NAME = 0x09;
    private final static int TX_POWER = 0x0A;
    private final static int DEVICE_CLASS = 0x0D;

    private byte[] data;
    private String name;
    private ArrayList<UUID> complete_uuids = new ArrayList<UUID>();
    private ArrayList<UUID> incomplete_uuids = new ArrayList<UUID>();

    public AdvertiseDataParser(byte[] advData) {
        data = advData;
        // Each structure starts with a length byte that counts the type byte plus data; for bytes
        // 05 09 'a' 'b' 'c' 'd' at i = 0 the name is "abcd" and i moves to 6. A zero length byte
        // ends the scan.
        for (int i = 0; i < advData.length && advData[i] != 0;) {
            // Masking makes the length unsigned, in the range 0 to 255.
            int length = advData[i] & 0xFF;
            // i + length is the structure's last byte index, so a structure running past the array
            // stops parsing.
            if (i + length >= advData.length) {
                break;
            }
            switch (advData[i+1]) {
            case INCOMPLETE_UUID_16BIT:
                break;
            case COMPLETE_UUID_16BIT:
                break;
            case INCOMPLETE_UUID_32BIT:
                break;
            case COMPLETE_UUID_32BIT:
                break;
            case INCOMPLETE_UUID:
                // 17 bytes is one type byte plus a 16-byte UUID; only the first UUID in the field
                // is read.
                if (length >= 17) {
                    UUID uuid = uuidFromAdvBytes(advData, i+2);
                    incomplete_uuids.add(uuid);
                    System.out.println("Found new Adv Incomplete UUID - "+uuid);
                }
                break;
            case COMPLETE_UUID:
                if (length >= 17) {
                    UUID uuid = uuidFromAdvBytes(advData, i+2);
                    complete_uuids.add(uuid);
                    System.out.println("Found new Adv Complete UUID - "+uuid);
                }
                break;
            case COMPLETE_NAME:
                // Uses the platform default charset; a later complete-name field replaces an
                // earlier one.
                name = new String(Arrays.copyOfRange(advData, i+2, i+length+1));
                System.out.println("Found new Adv Name - "+name);
                break;
            case SHORT_NAME:
                break;
            case TX_POWER:
                break;
            case DEVICE_CLASS:
                break;
            default:
                break;
            }
            i += length+1;
        }
    }
    
    /**
     * Advertised UUID bytes are little-endian, so reading the 16 bytes from the end puts them in
     * the big-endian order that UUID(most, least) expects; start needs 16 bytes after it.
     */
    public UUID uuidFromAdvBytes(byte[] bytes, int start) {
        // Reversing byte order for the UUID 
        ByteBuffer bb = ByteBuffer.allocate(16);
        for(int i=0;i<16;i++) {
            bb.put(bytes[start + 15 - i]);
        }
        ((Buffer) bb).rewind();
        // The first 8 bytes form the most significant half and the last 8 the least significant
        // half.
        long upper = bb.getLong();
        long lower = bb.getLong();
        return new UUID(upper, lower);
    }

    public String getName() {
        // Null when no complete-name field was found.
        return name;
    }

    public ArrayList<UUID> getCompleteServiceUUIDs() {
        return complete_uuids;
    }

    public ArrayList<UUID> getIncompleteServiceUUIDs() {
        return incomplete_uuids;
    }

    /**
     * True when the UUID is in either the complete or the incomplete list.
     */
    public boolean supportsServiceUUID(UUID uuid) {
        boolean result = false;
        for (UUID compelte_uuid : complete_uuids) {
            if (compelte_uuid.compareTo(uuid)==0)
                result = true;
        }
        for (UUID incompelte_uuid : incomplete_uuids) {
            if (incompelte_uuid.compareTo(uuid)==0)
                result = true;
        }
        return result;
    }
}
