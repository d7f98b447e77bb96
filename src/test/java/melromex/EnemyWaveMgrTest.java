/*
 * Checks the wave manager against waves placed by hand. Only fired waves are kept, a wave is
 * dropped once it passes, currInd follows the wave due first, and the danger lines track the worst
 * bin. allStats is static, so it is zeroed before each test.
 */
package melromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Line2D;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 The enemy stands at (400, 400) and this robot 200 px south of it, driving east, so that a
 negative bearing offset from the enemy is a positive guess factor.
*/
public class EnemyWaveMgrTest
{
    EnemyWaveMgr mgr = new EnemyWaveMgr();

    @Before
    public void clearDanger()
    {
        Arrays.fill(EnemyWaveMgr.allStats, 0);
    }

    void fire(double power, double distance, long time, boolean fired)
    {
        // Bearing PI from enemy to robot, heading PI/2 and velocity 8 make the lateral direction
        // -1.
        mgr.addWave(null, power, distance, Math.PI, 0, 400, 400, time, Math.PI / 2, 8, fired);
    }

    /**
     * These give a point 200 px from the enemy at the given offset from bearing PI. The offset is
     * subtracted, so with direction -1 a positive offset gives a positive guess factor.
     */
    static double x(double offset) { return 400 + 200 * Math.sin(Math.PI - offset); }
    static double y(double offset) { return 400 + 200 * Math.cos(Math.PI - offset); }

    @Test
    public void aPassedWaveIsDroppedAndPointsTheHitBearingAtItsSource()
    {
        fire(2, 200, 0, true);
        fire(2, 200, 0, false);
        // The unfired wave was never stored. By tick 10 the kept wave has covered 140 of the 200
        // px, and by tick 15 it has covered 210.
        mgr.updateEnemyWaveMgr(400, 200, 10);
        assertFalse(mgr.hasPassed);
        assertEquals(1, mgr.getClosest().length);
        assertEquals(15, mgr.currInd);

        mgr.updateEnemyWaveMgr(400, 200, 15);
        assertTrue(mgr.hasPassed);
        assertEquals("north, toward the enemy", 0, mgr.lastHitBearing, 1e-9);
        assertNull(mgr.getClosest());
        assertEquals(-1, mgr.currInd);
    }

    @Test
    public void currIndIsTheBinThisRobotStandsInForTheSoonestWave()
    {
        double third = Math.asin(8 / 14.0) / 3;
        fire(1, 300, 0, true);
        fire(2, 200, 0, true);
        // The power 2 wave, due at 200 / 14 ≈ 14.3, comes before the power 1 wave at 300 / 17 ≈
        // 17.6. A third of its escape angle is 5/15 of it, which is bin 20.
        mgr.updateEnemyWaveMgr(x(third), y(third), 1);
        assertEquals(20, mgr.currInd);
        EnemyWave[] closest = mgr.getClosest();
        assertEquals("the power 2 wave arrives first", 14, closest[0].getBulletSpeed(), 1e-9);
        assertEquals(17, closest[1].getBulletSpeed(), 1e-9);
    }

    @Test
    public void theAvoidLinesFollowTheMostDangerousBinAndItsNeighbours()
    {
        fire(2, 200, 0, true);
        Line2D.Double[][] lines = mgr.getExpectedHitPoints();
        assertTrue("bin 15 runs through this robot", lines[0][1].ptSegDist(400, 200) < 1e-6);

        double third = Math.asin(8 / 14.0) / 3;
        // Bin 20 now outranks the head-on bin, so the middle line moves to it.
        EnemyWaveMgr.allStats[20] = 2;
        lines = mgr.getExpectedHitPoints();
        assertEquals(3, lines[0].length);
        assertTrue(lines[0][1].ptSegDist(x(third), y(third)) < 1e-6);
        // Bin 19 lies 4/15 of the escape angle out, which is four fifths of bin 20's 5/15.
        assertTrue(lines[0][0].ptSegDist(x(third * 4 / 5), y(third * 4 / 5)) < 1e-6);
        assertEquals(2, mgr.getBestIndexVal());
    }
}
