/*
 * Each virtual shot carries the six guns' predicted angles. checkBullets is called with the
 * enemy's current position. Once a shot has travelled as far as the enemy, it scores every gun
 * whose angle falls within the enemy's half-width and removes the shot. Hit counts live in a
 * static array shared by all instances, and returnBestGun picks the gun with the most. The angles
 * of the last shot to arrive are copied into the per-gun fields.
 */
package melromex;

import java.awt.geom.Point2D;
import java.util.Vector;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 Fires virtual shots with all six guns at once and counts, for each gun, the shots that would
 have hit.
*/
public class VGunBattery
{
 // Virtual hits of each gun: 0 head-on, 1 linear, 2 circular, 3 laser, 4 pattern, 5 guess factor.
 static int[]   gunValues = new int[6];
 /**
  * These are degrees, taken from the last shot to arrive and left unchanged when no shot arrives.
  */
 double         hPredictedAngle;
 double         lPredictedAngle;
 double         cPredictedAngle;
 double         laPredictedAngle;
 double         pmPredictedAngle;
 double         gfPredictedAngle;
 Vector         bullets = new Vector();

 public VGunBattery(double battleFieldHeight, double battleFieldWidth)
 {
 }

 public void addBullet(double x, double y, double absBearing, double power, int eDirection, long time, double enemyHeading, double lastEnemyHeading, double enemyVelocity, double hon, double lin, double circ, double las, double pm, double gf)
 {
	bullets.add(new VBullet(x, y, power, time, new double[] {hon, lin, circ, las, pm, gf}));
 }

 /**
  Scores and removes every shot that has travelled as far as the enemy is from the shot's start,
  and returns the last of them (null when none arrived).
 */
 public VBullet checkBullets(ScannedRobotEvent e, double enemyX, double enemyY, long time, double distance)
 {
	VBullet arrived = null;
	for (int i = 0; i < bullets.size(); i++) {
		VBullet b = (VBullet) bullets.get(i);
		// Arrival is judged against where the enemy is now. At power 1, a shot fired at tick 0 has
		// covered 85 px by tick 5 and 204 px by tick 12.
		double travelled = (time - b.fireTime) * b.velocity;
		double toEnemy = Point2D.distance(b.startx, b.starty, enemyX, enemyY);
		if (travelled >= toEnemy) {
			// A robot is 36 px wide, so a gun hits when it aims within atan(18 / distance) of it.
			double realAngle = Math.atan2(enemyX - b.startx, enemyY - b.starty);
			double halfWidth = Math.atan(18 / toEnemy);
			for (int gun = 0; gun < gunValues.length; gun++)
				if (Math.abs(Utils.normalRelativeAngle(Math.toRadians(b.predictedAngles[gun]) - realAngle)) <= halfWidth)
					gunValues[gun]++;
			arrived = b;
			bullets.remove(i);
			// Keeps the index on the shot that shifted into the removed slot.
			i--;
		}
	}
	if (arrived != null) {
		hPredictedAngle = arrived.predictedAngles[0];
		lPredictedAngle = arrived.predictedAngles[1];
		cPredictedAngle = arrived.predictedAngles[2];
		laPredictedAngle = arrived.predictedAngles[3];
		pmPredictedAngle = arrived.predictedAngles[4];
		gfPredictedAngle = arrived.predictedAngles[5];
	}
	return arrived;
 }

 public int returnBestGun()
 {
	// Only a strictly higher count moves the choice, so ties go to the lower-numbered gun and an
	// all-zero table gives head-on.
	int best = 0;
	for (int gun = 1; gun < gunValues.length; gun++)
		if (gunValues[gun] > gunValues[best])
			best = gun;
	return best;
 }
}
