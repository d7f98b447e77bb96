/*
 * A base wave shared by the guns and the surfing code. From a start point, bearing, power and
 * lateral direction, it gives bullet speed, maximum escape angle, whether the wave has reached a
 * point, and that point's guess-factor bin. checkHit counts the bin into returnSegment and returns
 * true from arrival onward.
 */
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

 public double getBulletSpeed()
 {
	return 20 - 3 * power;
 }

 public double maxEscapeAngle()
 {
	// Enemy top speed 8 over bullet speed: power 1 gives asin(8 / 17), about 0.49 rad.
	return Math.asin(8 / getBulletSpeed());
 }

 /** Whether the wave has travelled (x, y)'s distance from its start by currentTime. */
 boolean arrived(double x, double y, long currentTime)
 {
	return Point2D.distance(startX, startY, x, y) <= (currentTime - fireTime) * getBulletSpeed();
 }

 /** The angle offset (radians) of (x, y) from startBearing. */
 double offset(double x, double y)
 {
	return Utils.normalRelativeAngle(Math.atan2(x - startX, y - startY) - startBearing);
 }

 /** The guess-factor bin (0..30, 15 being guess factor 0) that (x, y) stands in. */
 int binOf(double x, double y)
 {
	// The value is clamped, so a point beyond the escape angle counts as ±1. A third of the escape
	// angle with direction 1 gives 1/3, and round(15 * 4/3) = bin 20.
	double guessFactor = Math.max(-1, Math.min(1, offset(x, y) * direction / maxEscapeAngle()));
	return (int) Math.round(15 * (guessFactor + 1));
 }

 public boolean checkHit(double enemyX, double enemyY, long currentTime)
 {
	if (!arrived(enemyX, enemyY, currentTime))
		return false;
	returnSegment[binOf(enemyX, enemyY)]++;
	return true;
 }
}
