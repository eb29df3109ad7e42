/*
 * Drives Home2 and its arc seek bar with synthetic touches and clicks, then checks what the bed
 * object records, the value labels, the commands written and the comfort row saved through
 * AddComfort3. drag turns a target value into x positions that touch sends as MotionEvents. Tests
 * pick the head, foot or lumbar with its button before dragging the arc or holding the up and down
 * buttons, and pass lets time run so the app's posted work reaches the bed.
 */
package com.ralvalor.ralvalor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.ralvalor.stubs.Bed;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Home2Test extends WithBed {

    @Test
    public void theArcsAndTheHeldButtonsMoveTheBedAndSaveStoresWhereItIs() throws Exception {
        Home2 home = start(Home2.class);
        CustomArcSeekBar arc = home.findViewById(R.id.seekBar);
        // No part button is pressed before this drag, and it is the head that ends at 40, so the
        // arc starts out on the head.
        drag(arc, 40);
        pass(300);
        home.findViewById(R.id.foot_btn).performClick();
        drag(arc, 20);
        pass(300);
        home.findViewById(R.id.lumbar_btn).performClick();
        drag(arc, 10);
        pass(300);
        assertEquals(Arrays.asList(40, 20, 10), Arrays.asList(bed.head, bed.foot, bed.lumbar));

        View up = home.findViewById(R.id.add);
        // Holding the up button for 300 ms with the lumbar chosen takes it from 10 to 20, as the
        // assertions below show: a down, a wait, then an up.
        touch(up, MotionEvent.ACTION_DOWN, 1);
        pass(300);
        touch(up, MotionEvent.ACTION_UP, 1);
        home.findViewById(R.id.head_btn).performClick();
        View down = home.findViewById(R.id.sub);
        touch(down, MotionEvent.ACTION_DOWN, 1);
        pass(300);
        touch(down, MotionEvent.ACTION_UP, 1);
        pass(300);
        // Each command's writes are compared as one whole string, so an extra or missing write for
        // that command fails the test.
        assertEquals("01 00", writes("LINEARLUMBAR"));
        assertEquals("02 00", writes("LINEARHEAD"));
        assertEquals(Arrays.asList(30, 20, 20), Arrays.asList(bed.head, bed.foot, bed.lumbar));
        assertEquals(Arrays.asList("30", "20", "20"), Arrays.asList(text(home, R.id.head_value),
                text(home, R.id.foot_value), text(home, R.id.lumbar_value)));

        // Save opens AddComfort3 to name the position, and its own save stores the three current
        // values under that name.
        home.findViewById(R.id.save).performClick();
        AddComfort3 name = (AddComfort3) startNext();
        ((EditText) name.findViewById(R.id.name)).setText("Here");
        name.findViewById(R.id.save).performClick();
        // Reads the table back through the app's own cursor and helper; the row must exist and
        // hold the name with the values as text.
        app().rawQuery("select * from comfort");
        assertTrue(app().cursor.moveToNext());
        assertEquals(Arrays.asList("Here", "30", "20", "20"), Arrays.asList(app().GetDBData("Name"),
                app().GetDBData("HeadPosValue"), app().GetDBData("FootPosValue"), app().GetDBData("LumbarPosValue")));
        // The cursor is closed before the next screen is started.
        app().cursor.close();
        assertEquals(Home1.class, startNext().getClass());
    }

    @Test
    public void onA108BedOpeningLeavesTheBedWhereItIsAndTheArcMovesIt() throws Exception {
        // A different bed model replaces the default one before connecting, with its head already
        // at 40, so the test can tell whether opening Home2 moves it.
        bed = Bed.install108("RPLC-108-01", "AA:BB:CC:DD:EE:08");
        bed.head = 40;
        app().mBLEControl1.Connect(bed.device);
        pass(1800);
        Home2 home = start(Home2.class);
        pass(1000);
        // Still 40 a second after opening: the screen sent no position of its own.
        assertEquals(40, bed.head);
        drag(home.findViewById(R.id.seekBar), 20);
        pass(1000);
        assertEquals(20, bed.head);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Drags the arc's thumb to a value, as a finger does: the bar maps x to 0..100 between margins. */
    static void drag(CustomArcSeekBar arc, int to) {
        // margin is a tenth of the width, divided as int before widening. With a width of 1000,
        // margin is 100 and step is 8, so to = 40 gives x = 40*8 + 100 + 4 = 424. That is the
        // middle of value 40's slot, which keeps rounding off a neighbouring value.
        float margin = arc.getWidth() / 10;
        float step = (arc.getWidth() - 2 * margin) / 100;
        // The down lands where the thumb already is, and the move and up carry the target.
        touch(arc, MotionEvent.ACTION_DOWN, arc.getProgress() * step + margin);
        touch(arc, MotionEvent.ACTION_MOVE, to * step + margin + step / 2);
        touch(arc, MotionEvent.ACTION_UP, to * step + margin + step / 2);
    }

    static void touch(View view, int action, float x) {
        // The arguments are down time, event time, action, x, y = 1 and meta state 0. recycle
        // returns the event to the pool, so it must not be used afterwards.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void onceTheBedIsStillTheArcStopsPollingEvenAfterSeveralDrags() throws Exception {
        Home2 home = start(Home2.class);
        CustomArcSeekBar arc = home.findViewById(R.id.seekBar);
        drag(arc, 30);
        // The second drag comes 100 ms after the first, before the bed has settled; 4 s then lets
        // both drags finish.
        pass(100);
        drag(arc, 50);
        pass(4000);
        assertEquals(View.GONE, home.findViewById(R.id.FullScreen).getVisibility());
        // Real time passes, then an idle main looper shows that no repeating poll is still posted.
        Thread.sleep(200);
        assertTrue(org.robolectric.Shadows.shadowOf(home.getMainLooper()).isIdle());
    }
}
