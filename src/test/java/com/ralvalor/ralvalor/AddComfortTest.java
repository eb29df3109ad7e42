/*
 * Drives the comfort-setting screens the way a user would: Home1's add button leads to AddItem,
 * then the AddComfort1, AddComfort2 and AddComfort3 steps, and each save is checked in the comfort
 * table and on Home1. Each step starts only the screen the previous one asked for through
 * startNext, so the clicks must follow the app's own order. The state the screens share lives on
 * the application object from app(), and the tests read it back from the database cursor and the
 * in-memory lists.
 */
package com.ralvalor.ralvalor;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddComfortTest extends WithBed {

    @Test
    public void aNewComfortSettingGoesThroughTheThreeStepsIntoTheTableAndHome1() throws Exception {
        Home1 home = start(Home1.class);
        home.findViewById(R.id.add).performClick();
        AddItem item = (AddItem) startNext();
        item.findViewById(R.id.comfort).performClick();
        item.findViewById(R.id.next).performClick();
        AddComfort1 position = (AddComfort1) startNext();
        // Dragging the head arc to 40 is what later shows up as HeadPosValue "40" in the saved
        // row.
        Home2Test.drag((CustomArcSeekBar) position.findViewById(R.id.seekBar), 40);
        // Lets 300 ms pass on the main looper and the timer threads before Next is pressed, so the
        // drag has been applied.
        pass(300);
        position.findViewById(R.id.next).performClick();
        AddComfort2 massage = (AddComfort2) startNext();
        // One tap on the head massage button takes HeadMassageValue from 0 to the "1" asserted
        // below.
        massage.findViewById(R.id.head_add).performClick();
        massage.findViewById(R.id.next).performClick();
        AddComfort3 name = (AddComfort3) startNext();
        ((EditText) name.findViewById(R.id.name)).setText("Reading");
        name.findViewById(R.id.save).performClick();

        // The comfort table starts empty in this test, so the first row read back is the one just
        // saved.
        app().rawQuery("select * from comfort");
        assertTrue(app().cursor.moveToNext());
        assertEquals(Arrays.asList("Reading", "40", "1"), Arrays.asList(app().GetDBData("Name"),
                app().GetDBData("HeadPosValue"), app().GetDBData("HeadMassageValue")));
        app().cursor.close();
        home = (Home1) startNext();
        assertTrue(Views.texts(home.findViewById(R.id.listview)).contains("Reading"));
    }

    @Test
    public void anEmptyNameShowsTheErrorAndSavesNothing() throws Exception {
        // AddComfort3 is started directly, skipping the screens that would set the mode, so the
        // test sets it to "new" itself.
        app().NewType = "new";
        AddComfort3 name = start(AddComfort3.class);
        name.findViewById(R.id.save).performClick();
        assertEquals(View.VISIBLE, name.findViewById(R.id.error).getVisibility());
        app().rawQuery("select * from comfort");
        assertFalse(app().cursor.moveToNext());
        app().cursor.close();
        // No screen is started when the name is empty, so the user stays on the name step.
        assertNull(nextStarted());
    }

    @Test
    public void editFromHome1sSwipeMenuRenamesTheSameRow() throws Exception {
        app().sql.execSQL("insert into comfort(Name,HeadPosValue,FootPosValue,LumbarPosValue,HeadMassageValue,FootMassageValue) values(?,?,?,?,?,?)", new Object[]{"Reading", "40", "10", "5", "2", "3"});
        // Login loads the inserted row into the app's lists before Home1 builds its rows.
        start(Login.class);
        Home1 home = start(Home1.class);
        // Row 5 is the first comfort setting: it sits below the 4 presets and the comfort header.
        Views.swipeMenu((android.widget.ListView) home.findViewById(R.id.listview), 5, "Edit");
        // Passes AddComfort1 and then AddComfort2 unchanged, so only the name differs at the end.
        startNext().findViewById(R.id.next).performClick();
        startNext().findViewById(R.id.next).performClick();
        AddComfort3 name = (AddComfort3) startNext();
        assertEquals("Reading", ((EditText) name.findViewById(R.id.name)).getText().toString());
        ((EditText) name.findViewById(R.id.name)).setText("Sleeping");
        name.findViewById(R.id.save).performClick();

        app().rawQuery("select * from comfort");
        assertTrue(app().cursor.moveToNext());
        assertEquals("Sleeping", app().GetDBData("Name"));
        // A second row would mean the edit inserted a new setting instead of updating the old one.
        assertFalse(app().cursor.moveToNext());
        app().cursor.close();
        assertEquals("Sleeping", app().comfortSettingList.get(0).Name);
        assertEquals(Home1.class, startNext().getClass());
    }
}
