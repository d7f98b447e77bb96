/*
 * Adds the distance at firing to a shared wave, which is used to time its arrival, and maps a
 * guess-factor bin back to an absolute bearing.
 */
package melromex;

/**
 One bullet wave of the enemy's, fired from its position at fireTime toward this robot; startBearing
 is the bearing from the source to this robot then, and direction this robot's lateral direction
 then.
*/
public class EnemyWave extends WaveBullet
{
 double distance; // from the source to this robot when the wave was fired

 public EnemyWave(double sourceX, double sourceY, long fireTime, double distance, double power, double bearing, int direction)
 {
	super(sourceX, sourceY, bearing, power, direction, fireTime, null);
	this.distance = distance;
 }

 /** The bearing from the source along which bin lies. */
 double bearingOf(int bin)
 {
	// Inverts binOf: bin 15 is startBearing, and bins 0 and 30 lie a full escape angle to either
	// side, signed by direction.
	return startBearing + direction * (bin - 15) / 15.0 * maxEscapeAngle();
 }
}
