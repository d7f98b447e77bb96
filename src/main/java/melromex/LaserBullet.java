/*
 * Reuses WaveBullet's arrival timing, but records each arrival as a raw angle offset in a shared
 * list instead of as a bin count.
 */
package melromex;

import java.util.Vector;

/**
 A wave of the laser gun: when it reaches the enemy, the enemy's angle offset from the head-on
 bearing is stored, as for an enemy moving in the positive direction.
*/
public class LaserBullet extends WaveBullet
{
 Vector hitOffsets;

 public LaserBullet(double x, double y, double headOnBearing, double power, long time, int direction, Vector hitOffsets)
 {
	super(x, y, headOnBearing, power, direction, time, null);
	this.hitOffsets = hitOffsets;
 }

 public boolean checkHit(double enemyX, double enemyY, long currentTime)
 {
	if (!arrived(enemyX, enemyY, currentTime))
		return false;
	// Multiplying by direction stores the offset as if the enemy moved positively: 0.3 rad with
	// direction -1 is stored as -0.3.
	hitOffsets.add(new Double(offset(enemyX, enemyY) * direction));
	return true;
 }
}
