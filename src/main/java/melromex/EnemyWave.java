package melromex;

import java.awt.geom.Point2D;

import robocode.util.Utils;

/**
 One bullet wave of the enemy's, fired from its position at fireTime toward this robot.
*/
public class EnemyWave
{
 Point2D.Double source;
 long           fireTime;
 double         distance;  // from the source to this robot when the wave was fired
 double         power;
 double         bearing;   // from the source to this robot then, radians
 int            direction; // this robot's lateral direction then, 1 or -1

 public EnemyWave(double sourceX, double sourceY, long fireTime, double distance, double power, double bearing, int direction)
 {
	source = new Point2D.Double(sourceX, sourceY);
	this.fireTime = fireTime;
	this.distance = distance;
	this.power = power;
	this.bearing = bearing;
	this.direction = direction;
 }

 public double getBulletSpeed()
 {
	return 20 - 3 * power;
 }

 double maxEscapeAngle()
 {
	return Math.asin(8 / getBulletSpeed());
 }

 /** The guess-factor bin (0..30, 15 being head-on) that (x, y) stands in for this wave. */
 int binOf(double x, double y)
 {
	double offset = Utils.normalRelativeAngle(Math.atan2(x - source.x, y - source.y) - bearing);
	double guessFactor = Math.max(-1, Math.min(1, offset * direction / maxEscapeAngle()));
	return (int) Math.round(15 * (guessFactor + 1));
 }

 /** The bearing from the source along which bin lies. */
 double bearingOf(int bin)
 {
	return bearing + direction * (bin - 15) / 15.0 * maxEscapeAngle();
 }
}
