/*
 * Checks virtual scoring with one shot whose six guns aim at fixed angles, and checks which gun is
 * chosen as best. The static hit counts are zeroed before each test.
 */
package melromex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class VGunBatteryTest
{
    VGunBattery guns = new VGunBattery(600, 800);

    @Before
    public void clearHits()
    {
        Arrays.fill(VGunBattery.gunValues, 0);
    }

    @Test
    public void aShotScoresTheGunsAimedWithinTheEnemysHalfWidthOnceItArrives()
    {
        // Enemy 200 px north of the shot: half-width atan(18 / 200) is about 5.1 degrees.
        guns.addBullet(100, 100, 0, 1, 1, 0, 0, 0, 8, 0, 10, -4, 90, -90, 180);
        assertNull("17 px a tick covers 85 px by tick 5", guns.checkBullets(null, 100, 300, 5, 200));
        assertArrayEquals(new int[6], VGunBattery.gunValues);

        // By tick 12 the shot has covered 204 px, past the enemy's 200, so it arrives and is
        // returned.
        VBullet arrived = guns.checkBullets(null, 100, 300, 12, 200);
        assertEquals(100, arrived.startx, 0);
        assertArrayEquals(new int[] {1, 0, 1, 0, 0, 0}, VGunBattery.gunValues);
        assertEquals(10, guns.lPredictedAngle, 0);
        assertNull("an arrived shot is removed", guns.checkBullets(null, 100, 300, 13, 200));
    }

    @Test
    public void theBestGunHasTheMostVirtualHits()
    {
        VGunBattery.gunValues[4] = 3;
        VGunBattery.gunValues[2] = 2;
        // Gun 4 with 3 hits beats gun 2 with 2; every other count is 0.
        assertEquals(4, guns.returnBestGun());
    }
}
