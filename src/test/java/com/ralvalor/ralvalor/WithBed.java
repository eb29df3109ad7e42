package com.ralvalor.ralvalor;

import com.ralvalor.ralvalor.stubs.Bed;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertTrue;

/** Tests of screens that run with a 110 bed connected, the app logged out (local SQLite). */
public abstract class WithBed extends AppTest {

    protected Bed bed;

    @Before
    public void connectABedOffline() throws InterruptedException {
        app().sql.execSQL("insert into user(login,email) values(?,?)", new Object[]{"NO", "defaultNoUser@nouser.com"});
        bed = Bed.install110("RPLC-110-01", "AA:BB:CC:DD:EE:01");
        app().mBLEControl1.setOnBLEListener(new BLEControl.OnBLEListener() {
            @Override
            public void OnConnect() {
            }

            @Override
            public void OnDisconnect() {
            }
        });
        app().mBLEControl1.Connect(bed.device);
        pass(1800);
        assertTrue(app().mBLEControl1.isConnect());
    }

    /** As on a phone, the position screens' polling timers stop once the bed has been still for a while. */
    @After
    public void letThePollingStop() throws InterruptedException {
        pass(2500);
    }

    /** The bed's writes of one characteristic, as hex. */
    protected String writes(String what) {
        StringBuilder all = new StringBuilder();
        for (Bed.Write write : bed.writes) {
            if (write.what.equals(what)) {
                all.append(write.hex).append(' ');
            }
        }
        return all.toString().trim();
    }
}
