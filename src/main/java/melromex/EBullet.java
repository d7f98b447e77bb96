/*
 * Tracks an enemy bullet only by the distance it still has to cover, which shrinks each tick by
 * its speed.
 */
package melromex;

/**
 A bullet the enemy fired, from its position toward this robot's.
*/
public class EBullet
{
 double velocity;
 double distanceLeft;

 public EBullet(double startX, double startY, double targetX, double targetY, double distance, double power)
 {
	// This is Robocode's bullet speed, so power 2 gives 14 px a tick.
	velocity = 20 - 3 * power;
	distanceLeft = distance;
 }

 /**
  Moves the bullet one tick on and returns the distance it still has to go to the target, below 0
  once past it.
 */
 public double update()
 {
	distanceLeft -= velocity;
	return distanceLeft;
 }
}
