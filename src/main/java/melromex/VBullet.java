/*
 * Holds one virtual shot for VGunBattery, which times its arrival from fireTime and velocity and
 * then scores predictedAngles.
 */
package melromex;

/**
 One virtual shot: where and when it was fired, its speed, and the angle (degrees) each of the six
 guns predicted, in the order of VGunBattery.gunValues.
*/
public class VBullet
{
 double startx;
 double starty;
 long   fireTime;
 double velocity;
 double[] predictedAngles;

 public VBullet(double x, double y, double power, long time, double[] predictedAngles)
 {
	startx = x;
	starty = y;
	fireTime = time;
	// Power 1 gives 17 px a tick.
	velocity = 20 - 3 * power;
	this.predictedAngles = predictedAngles;
 }
}
