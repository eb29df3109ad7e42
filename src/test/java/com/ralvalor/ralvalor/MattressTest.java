/*
 * Robolectric test that walks the mattress guide opened from Home1's fourth item. The size wheel
 * is turned by simulated drags, and the firmness panels switch between one choice and
 * left-and-right choices. Next leads to MattressData, whose WebView loads a picture named for the
 * chosen size and firmness. Back returns to Mattress, where the earlier choices must still be set,
 * and "more" opens a browser intent. The helpers turn the wheel, check both panels' visibility at
 * once and read the WebView's last URL.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MattressTest extends AppTest {

    @Test
    public void theGuideShowsThePictureOfTheChosenSizeAndFirmnessAndKeepsTheChoicesOnBack() throws Exception {
        start(Home1.class).findViewById(R.id.item4).performClick();
        Mattress mattress = (Mattress) startNext();
        WheelPicker wheel = mattress.findViewById(R.id.sizepicker);
        turnWheel(wheel, 2);  // Twin XL -> Full XL: one firmness
        assertPanels(mattress, View.VISIBLE, View.GONE);
        turnWheel(wheel, 1);  // -> Queen: left and right
        assertPanels(mattress, View.GONE, View.VISIBLE);
        mattress.findViewById(R.id.firm21).performClick();
        mattress.findViewById(R.id.firm33).performClick();
        mattress.findViewById(R.id.next).performClick();

        MattressData data = (MattressData) startNext();
        assertEquals("file:///android_asset/queen_soft_firm.png", shownUrl(data));
        data.findViewById(R.id.back).performClick();

        mattress = (Mattress) startNext();
        // The two drags moved the wheel 2 and then 1 rows from the first item, so Queen sits at
        // position 3 after coming back.
        assertEquals(3, ((WheelPicker) mattress.findViewById(R.id.sizepicker)).getCurrentItemPosition());
        assertPanels(mattress, View.GONE, View.VISIBLE);
        // Chosen firmness labels are white and the others black: firm21 and firm33 were clicked,
        // while firm23 from the same group as firm21 was not.
        assertEquals(Color.WHITE, ((TextView) mattress.findViewById(R.id.firm21)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) mattress.findViewById(R.id.firm23)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) mattress.findViewById(R.id.firm33)).getCurrentTextColor());

        mattress.findViewById(R.id.more).performClick();
        // The browser intent is read straight from the application's shadow; it must be a VIEW of
        // the maker's web address.
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.sleepmaker.example/", browser.getDataString());
        mattress.findViewById(R.id.next).performClick();
        startNext().findViewById(R.id.done).performClick();
        // Done on the screen after Mattress returns to Home1.
        assertEquals(Home1.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Drags the wheel up by the given number of rows (a row of the stand-in is twice its 18sp text). */
    private static void turnWheel(WheelPicker wheel, int rows) {
        // A row is 36 sp turned into pixels by scaledDensity; with a scaledDensity of 2, for
        // example, a row is 72 px, and turning 2 rows drags 144 px.
        float row = 36 * wheel.getResources().getDisplayMetrics().scaledDensity, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down event, higher on the screen by rows times the
        // row height, with no move events in between; dragging upward brings later items into the
        // middle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y - rows * row, 0));
    }

    private static void assertPanels(Activity mattress, int one, int leftAndRight) {
        // firmness1 is the single-choice panel and firmness2 is the left-and-right panel.
        assertEquals(one, mattress.findViewById(R.id.firmness1).getVisibility());
        assertEquals(leftAndRight, mattress.findViewById(R.id.firmness2).getVisibility());
    }

    private static String shownUrl(Activity data) {
        // The view must be a WebView for this cast; the shadow gives the URL of the last load
        // call, not what has been rendered.
        return shadowOf((WebView) data.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
