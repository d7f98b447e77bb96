/*
 * Checks how the learning guns record the enemy. The guess-factor wave counts a bin, the laser
 * bullet stores a signed offset, and the pattern gun's predicted arc is read back after Strength
 * is fed fixed scans. The waves start at (400, 100), and the helper points lie 300 px from there.
 */
package melromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.IntToDoubleFunction;

import org.junit.Test;

import robocode.ScannedRobotEvent;

/** The guess-factor wave and the laser bullet, fired north from (400, 100) at power 1 (17 px a tick). */
public class LearningGunsTest
{
    static final double MAX_ESCAPE = Math.asin(8 / 17.0);

    /**
     * A point 300 px from the source at the given offset from north. At 17 px a tick it is reached
     * between ticks 17 and 18.
     */
    static double x(double offset) { return 400 + 300 * Math.sin(offset); }
    static double y(double offset) { return 100 + 300 * Math.cos(offset); }

    @Test
    public void aWaveCountsTheGuessFactorBinTheEnemyStandsInWhenItArrives()
    {
        int[] segment = new int[31];
        WaveBullet wave = new WaveBullet(400, 100, 0, 1, 1, 0, segment);
        // By tick 10 the wave has covered only 170 of the 300 px, so nothing is counted.
        assertFalse(wave.checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 10));
        assertEquals(0, java.util.Arrays.stream(segment).sum());

        assertTrue(wave.checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 18));
        assertEquals(1, segment[20]);
        // The same point with direction -1 is guess factor -1/3, and round(15 * 2/3) gives bin 10.
        new WaveBullet(400, 100, 0, 1, -1, 0, segment).checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 18);
        assertEquals(1, segment[10]);
        // Twice the escape angle clamps to guess factor 1.
        new WaveBullet(400, 100, 0, 1, 1, 0, segment).checkHit(x(2 * MAX_ESCAPE), y(2 * MAX_ESCAPE), 18);
        assertEquals("beyond the escape angle counts as guess factor 1", 1, segment[30]);
    }

    @Test
    public void aLaserBulletStoresTheOffsetAsForAnEnemyMovingInThePositiveDirection()
    {
        Vector offsets = new Vector();
        LaserBullet bullet = new LaserBullet(400, 100, 0, 1, 0, -1, offsets);
        assertFalse(bullet.checkHit(x(0.3), y(0.3), 10));
        assertTrue(offsets.isEmpty());

        assertTrue(bullet.checkHit(x(0.3), y(0.3), 18));
        new LaserBullet(400, 100, 0, 1, 0, 1, offsets).checkHit(x(0.3), y(0.3), 18);
        assertEquals(-0.3, (Double) offsets.get(0), 1e-9);
        assertEquals(0.3, (Double) offsets.get(1), 1e-9);
    }

    /**
     The arc the pattern gun predicts after the given scans of an enemy 280 px east, whose sideways
     velocity on scan k is v(k); at power 2 a bullet takes 20 ticks.
    */
    static double patternArc(IntToDoubleFunction v, int scans)
    {
        // These Strength fields are reached through the class, so they are static. They are
        // emptied before and after each run so that runs do not mix.
        Strength.fullPattern.setLength(0);
        Strength.arcLength.clear();
        for (int i = 0; i <= Strength.MAX_BUFFER_SIZE; i++)
            Strength.arcLength.add(0.0);
        Strength.historyIndex = 0;
        Strength strength = new Strength();
        strength.absBearing = Math.PI / 2;
        for (int k = 0; k < scans; k++)
            strength.updatePMTargeting(new ScannedRobotEvent("enemy", 100, 0, 280, Math.PI, v.applyAsDouble(k), false), 2);
        Strength.fullPattern.setLength(0);
        Strength.arcLength.clear();
        Strength.historyIndex = 0;
        return strength.arcSumAtHit - strength.arcSumAtMatch;
    }

    @Test
    public void thePatternGunPredictsTheArcThatFollowedTheLastMatchOfTheEnemysMovement()
    {
        // A swing every 25 scans: the 20 scans after scan 104 are scans 80 to 99 again.
        IntToDoubleFunction swing = k -> Math.round(8 * Math.sin(2 * Math.PI * k / 25));
        double expected = 0;
        // The expected arc is the sum of the next 20 velocities, scans 105 to 124, which equal
        // scans 80 to 99.
        for (int k = 105; k < 125; k++)
            expected += swing.applyAsDouble(k);
        assertEquals(expected, patternArc(swing, 105), 1e-9);
        assertEquals("a steady enemy keeps its last 20 scans' pace", 160, patternArc(k -> 8, 100), 1e-9);
    }
}
