package melromex;

import java.awt.geom.Point2D;

import robocode.util.Utils;

/**
 A wave of the guess-factor gun: when it reaches the enemy, the bin of the stats row that the enemy
 stood in is counted.
*/
public class WaveBullet
{
 double startX;
 double startY;
 double startBearing;
 double power;
 long   fireTime;
 int    direction;
 int[]  returnSegment;

 public WaveBullet(double x, double y, double bearing, double power, int direction, long time, int[] segment)
 {
	startX = x;
	startY = y;
	startBearing = bearing;
	this.power = power;
	this.direction = direction;
	fireTime = time;
	returnSegment = segment;
 }

 public double maxEscapeAngle()
 {
	return Math.asin(8 / (20 - 3 * power));
 }

 /**
  The enemy's angle offset (radians) from startBearing once the wave has travelled the enemy's
  distance from its start; NaN before that.
 */
 double arrivedOffset(double enemyX, double enemyY, long currentTime)
 {
	if (Point2D.distance(startX, startY, enemyX, enemyY) > (currentTime - fireTime) * (20 - 3 * power))
		return Double.NaN;
	return Utils.normalRelativeAngle(Math.atan2(enemyX - startX, enemyY - startY) - startBearing);
 }

 public boolean checkHit(double enemyX, double enemyY, long currentTime)
 {
	double offset = arrivedOffset(enemyX, enemyY, currentTime);
	if (Double.isNaN(offset))
		return false;
	// Guess factor -1..1 maps onto bins 0..30, bin 15 being guess factor 0.
	double guessFactor = Math.max(-1, Math.min(1, offset * direction / maxEscapeAngle()));
	returnSegment[(int) Math.round((returnSegment.length - 1) / 2.0 * (guessFactor + 1))]++;
	return true;
 }
}
