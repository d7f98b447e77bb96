package melromex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EBulletTest
{
    @Test
    public void updateCountsTheDistanceLeftDownByTheBulletSpeed()
    {
        EBullet bullet = new EBullet(0, 0, 0, 100, 100, 2);
        assertEquals(86, bullet.update(), 1e-9);
        for (int tick = 2; tick < 8; tick++)
            bullet.update();
        assertEquals("past the target", -12, bullet.update(), 1e-9);
    }
}
