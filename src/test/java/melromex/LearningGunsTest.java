package melromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The guess-factor wave and the laser bullet, fired north from (400, 100) at power 1 (17 px a tick). */
public class LearningGunsTest
{
    static final double MAX_ESCAPE = Math.asin(8 / 17.0);

    static double x(double offset) { return 400 + 300 * Math.sin(offset); }
    static double y(double offset) { return 100 + 300 * Math.cos(offset); }

    @Test
    public void aWaveCountsTheGuessFactorBinTheEnemyStandsInWhenItArrives()
    {
        int[] segment = new int[31];
        WaveBullet wave = new WaveBullet(400, 100, 0, 1, 1, 0, segment);
        assertFalse(wave.checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 10));
        assertEquals(0, java.util.Arrays.stream(segment).sum());

        assertTrue(wave.checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 18));
        assertEquals(1, segment[20]);
        new WaveBullet(400, 100, 0, 1, -1, 0, segment).checkHit(x(MAX_ESCAPE / 3), y(MAX_ESCAPE / 3), 18);
        assertEquals(1, segment[10]);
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
}
