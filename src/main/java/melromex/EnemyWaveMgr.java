/*
 * Records a wave for each shot the enemy fires and drops each wave once it has passed this robot.
 * It also reports the bin this robot stands in for the wave due first. Waves are ordered by their
 * expected arrival tick, which is fire time plus distance over speed. The static bin dangers in
 * allStats are shared by every instance. They choose the most dangerous bin for
 * getExpectedHitPoints and give the peak for getBestIndexVal.
 */
package melromex;

import java.awt.geom.Line2D;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import robocode.ScannedRobotEvent;

/**
 Keeps the enemy's bullet waves and the battle-wide danger of each guess-factor bin, for the
 wave-surfing movement.
*/
public class EnemyWaveMgr
{
 // Danger of each guess-factor bin, 15 being head-on; lasts the whole battle.
 static int[]   allStats = new int[31];
 /**
  * Set true once any wave passes; nothing here sets it back.
  */
 public boolean hasPassed = false;
 /**
  * -1 while no wave is coming.
  */
 public int     currInd = -1;
 /**
  * -1000 until a wave passes; after that, the bearing from this robot back to that wave's source.
  */
 public double  lastHitBearing = -1000;
 Vector         waves = new Vector();

 public int getBestIndexVal()
 {
	int best = allStats[0];
	for (int i = 1; i < allStats.length; i++)
		best = Math.max(best, allStats[i]);
	return best;
 }

 /** Keeps a wave for each real shot; waves not marked fired are not surfed. */
 public void addWave(ScannedRobotEvent e, double power, double distance, double bearingToMe, double absBearing, double enemyX, double enemyY, long time, double myHeading, double myVelocity, boolean fired)
 {
	// The lateral direction is the sign of this robot's velocity across the enemy's line. With
	// heading PI/2, bearing PI and velocity 8, the product is 8 * sin(-PI/2) = -8, so the
	// direction is -1. A velocity of zero gives 1.
	if (fired)
		waves.add(new EnemyWave(enemyX, enemyY, time, distance, power, bearingToMe,
				myVelocity * Math.sin(myHeading - bearingToMe) < 0 ? -1 : 1));
 }

 /** Drops the waves that have passed (x, y) and finds the bin (x, y) stands in for the soonest one. */
 public void updateEnemyWaveMgr(double x, double y, long time)
 {
	for (int i = 0; i < waves.size(); i++) {
		EnemyWave w = (EnemyWave) waves.get(i);
		if (w.arrived(x, y, time)) {
			// The next wave shifts into slot i, and the i-- below makes sure it is still checked.
			waves.remove(i);
			i--;
			hasPassed = true;
			// With x first, atan2 gives a Robocode bearing: 0 is north and angles turn clockwise.
			lastHitBearing = Math.atan2(w.startX - x, w.startY - y);
		}
	}
	EnemyWave[] closest = getClosest();
	// closest[0] is the wave due first, so a robot on that wave's start bearing gets bin 15.
	currInd = closest == null ? -1 : closest[0].binOf(x, y);
 }

 /** The waves still coming, soonest to arrive first; null when there are none. */
 public EnemyWave[] getClosest()
 {
	if (waves.isEmpty())
		return null;
	EnemyWave[] closest = (EnemyWave[]) waves.toArray(new EnemyWave[waves.size()]);
	// A power 2 wave fired at tick 0 from 200 px is due at 200 / 14, about tick 14.3.
	Arrays.sort(closest, Comparator.comparingDouble((EnemyWave w) -> w.fireTime + w.distance / w.getBulletSpeed()));
	return closest;
 }

 /**
  For each wave of getClosest(), three lines from its source along the most dangerous bin and its
  two neighbours, twice as long as the wave's distance to this robot.
 */
 public Line2D.Double[][] getExpectedHitPoints()
 {
	// Only a strictly higher count moves the choice, so an all-zero table, or a tie with bin 15,
	// keeps the head-on bin.
	int worst = 15;
	for (int i = 0; i < allStats.length; i++)
		if (allStats[i] > allStats[worst])
			worst = i;
	EnemyWave[] closest = getClosest();
	Line2D.Double[][] lines = new Line2D.Double[closest.length][3];
	for (int a = 0; a < closest.length; a++) {
		EnemyWave w = closest[a];
		for (int i = 0; i < 3; i++) {
			// Covers worst - 1, worst and worst + 1. Because bearingOf does not clamp, the outer
			// line for bin 0 or 30 lies beyond the escape angle.
			double b = w.bearingOf(worst - 1 + i);
			lines[a][i] = new Line2D.Double(w.startX, w.startY,
					w.startX + 2 * w.distance * Math.sin(b), w.startY + 2 * w.distance * Math.cos(b));
		}
	}
	return lines;
 }
}
