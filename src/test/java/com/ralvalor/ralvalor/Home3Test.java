/*
 * Presses Home3's massage controls one after another and checks what reaches the bed object: the
 * wave levels, the wave pattern commands, the full-body setting, the timer command, and stop
 * clearing them.
 */
package com.ralvalor.ralvalor;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class Home3Test extends WithBed {

    @Test
    public void levelsWavesFullBodyTheTimerWithItsCountdownAndStopReachTheBed() throws Exception {
        Home3 home = start(Home3.class);
        home.findViewById(R.id.head_add).performClick();
        home.findViewById(R.id.foot_add).performClick();
        home.findViewById(R.id.foot_add).performClick();
        pass(300);
        // One press of head up gives 6, and two presses of foot up give 12.
        assertEquals(Arrays.asList(6, 12), Arrays.asList(bed.headWave, bed.footWave));

        for (int wave : new int[] {R.id.wave1, R.id.wave2, R.id.wave3, R.id.wave4}) {
            home.findViewById(wave).performClick();
            pass(100);
        }
        // Each of the four pattern buttons sent its own command, in the order pressed.
        assertEquals("01 02 03 04", writes("MASSAGE_WAVE"));

        home.findViewById(R.id.full_body).performClick();
        pass(300);
        assertEquals(Arrays.asList(30, 30), Arrays.asList(bed.headWave, bed.footWave));

        home.findViewById(R.id.timer3).performClick();   // 20 minutes
        pass(500);
        assertEquals("02 0102000000140000 0102010000140000", writes("TIMER"));

        home.findViewById(R.id.stop).performClick();
        pass(300);
        // Stop zeroes the massage and both wave levels set above.
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(bed.massage, bed.headWave, bed.footWave));
    }
}
