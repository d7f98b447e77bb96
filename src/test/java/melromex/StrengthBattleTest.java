/*
 * Runs one full battle in the Robocode engine in a static setup that every battle test then reads.
 * Each round start fetches the live Strength instance. Each turn end appends the robot's printed
 * output and samples its gun and surfing state. After half the rounds the listener clears
 * Strength.musashi, so the later rounds are surfed. Three tests instead drive a bare Strength
 * directly, overriding only the getters and setters they need.
 */
package melromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 One battle of Strength against sample.VelociRobot in Robocode's own engine, watched turn by turn.
 Robocode hands the test the robot objects only with TESTING on and its security off.
*/
public class StrengthBattleTest
{
    // VelociRobot's first hit that is not head-on most often comes within 20 rounds but now and
    // then never; the second half of the battle is surfed in any case.
    static final int ROUNDS = 50;
    /**
     * Everything the robot printed, turn by turn, searched later for exceptions and for virtual
     * gun reports.
     */
    static StringBuilder output = new StringBuilder();
    static List<String> errors = new ArrayList<>();
    static BattleResults results;
    /**
     * Counters that watch builds up over the whole battle.
     */
    static int rounds, surfingTurns, movingSurfingTurns, laserOffsets, gfAimsLearnt;
    static Strength robot;
    static List<Double> wavePowers = new ArrayList<>();
    /**
     * Set once any surfing turn sees a predicted position, and kept true by the |= below.
     */
    static boolean planned;

    @BeforeClass
    public static void fight() throws Exception
    {
        System.setProperty("TESTING", "true");
        System.setProperty("NOSECURITY", "true");
        // The robot database that a run with security on leaves behind hides melromex.Strength* here.
        new File(System.getProperty("ROBOTPATH"), "robot.database").delete();
        RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("user.dir")));
        engine.addBattleListener(new BattleAdaptor() {
            public void onRoundStarted(RoundStartedEvent e) {
                rounds++;
                // Index 0 is Strength, the first robot in the selection passed to runBattle, and a
                // new instance arrives each round.
                robot = (Strength) e.getRobotObjects().get(0);
                // With 50 rounds, rounds 26 to 50 run with musashi off.
                if (rounds > ROUNDS / 2)
                    Strength.musashi = false;
            }
            public void onTurnEnded(TurnEndedEvent e) {
                IRobotSnapshot me = e.getTurnSnapshot().getRobots()[0];
                output.append(me.getOutputStreamSnapshot());
                watch(me);
            }
            public void onBattleError(BattleErrorEvent e) {
                errors.add(e.getError());
            }
            public void onBattleCompleted(BattleCompletedEvent e) {
                results = e.getIndexedResults()[0];
            }
        });
        // The field is 800 by 600. The final true makes runBattle wait until the battle is over,
        // so every counter is complete before any test reads it.
        engine.runBattle(new BattleSpecification(ROUNDS, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("melromex.Strength*,sample.VelociRobot")), true);
    }

    static void watch(IRobotSnapshot me)
    {
        // Every live wave is recorded each turn, so a wave is sampled once for each turn it
        // exists.
        for (Object wave : robot.mgr.waves)
            wavePowers.add(((EnemyWave) wave).power);
        // Keeps the size of the longest laser offset list seen in Strength.allHitOffsets.
        for (Object offsets : Strength.allHitOffsets)
            laserOffsets = Math.max(laserOffsets, ((Vector) offsets).size());
        // Counts the turns in which, once Strength.wavesHit has reached 50, the GF gun aims off
        // head-on.
        if (Strength.wavesHit >= 50 && robot.gfAngleOffset != 0)
            gfAimsLearnt++;
        // Surfing moves while an enemy wave is coming.
        if (!Strength.musashi && !robot.mgr.waves.isEmpty()) {
            surfingTurns++;
            // Moving turns are counted separately so that a surf that stands still shows up in the
            // ratio test.
            if (me.getVelocity() != 0)
                movingSurfingTurns++;
            planned |= robot.predictedPosition != null;
        }
    }

    @Test
    public void strengthLoadsFightsEveryRoundAndScores()
    {
        // results stays null if the battle never completes, for example when the selection loads
        // no robot.
        assertNotNull("melromex.Strength* was not loaded", results);
        assertTrue(results.getTeamLeaderName().startsWith("melromex.Strength"));
        assertEquals(ROUNDS, rounds);
        assertTrue(errors.toString(), errors.isEmpty());
        // Any exception trace in the robot's output fails the test, even one that did not stop the
        // battle.
        assertFalse(output.toString(), output.toString().contains("Exception"));
        assertTrue(results.getScore() > 0);
    }

    @Test
    public void musashiDrivesForwardToATargetAheadAndBackwardToOneBehind()
    {
        double[] turnAndAhead = new double[2];
        // The anonymous subclass fakes heading 0 and captures the turn and the distance instead of
        // moving a robot.
        Strength strength = new Strength() {
            public double getHeadingRadians() { return 0; }
            public void setTurnRightRadians(double radians) { turnAndAhead[0] = radians; }
            public void setAhead(double distance) { turnAndAhead[1] = distance; }
        };
        // atan(tan(a)) does not give 5 degrees back bit for bit.
        strength.moveWithBackAsFront(100, Math.toRadians(5));
        assertEquals(Math.toRadians(5), turnAndAhead[0], 1e-9);
        assertEquals(100, turnAndAhead[1], 0);
        // A target 175 degrees to the right is 5 degrees left of the tail, so the robot turns -5
        // degrees and backs up 100.
        strength.moveWithBackAsFront(100, Math.toRadians(175));
        assertEquals(Math.toRadians(-5), turnAndAhead[0], 1e-9);
        assertEquals(-100, turnAndAhead[1], 0);
    }

    @Test
    public void aHitLongAfterTheLastTurnSwitchesToSurfingAndAnEarlierOneMarksTheSurfedBinDangerous()
    {
        long[] time = {100};
        // getTime is overridden so the test chooses the tick of each hit.
        Strength strength = new Strength() {
            public long getTime() { return time[0]; }
        };
        strength.out = System.out;
        // A power-2 bullet from 280 px takes 20 ticks, and the robot last turned at tick 90.
        strength.eDist = 280;
        strength.timeOfLastDirChange = 90;
        // The Bullet arguments are heading, x, y, power 2, owner, victim, active and id.
        HitByBulletEvent hit = new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, "enemy", "Strength", true, 1));
        Strength.musashi = true;
        // allStats is static and may already hold the battle's counts, so bin 15 is expected to
        // end one above the table's current peak.
        int mostDangerous = Arrays.stream(EnemyWaveMgr.allStats).max().getAsInt();
        strength.onHitByBullet(hit);
        assertTrue(Strength.musashi);
        assertEquals(mostDangerous + 1, EnemyWaveMgr.allStats[15]);

        // Tick 111 is 21 ticks after the turn at 90, which is longer than the 20-tick flight.
        time[0] = 111;
        strength.onHitByBullet(hit);
        assertFalse(Strength.musashi);
    }

    @Test
    public void virtualGunReportsCountGrowingHits()
    {
        // Each report is a hit value followed by the six gun counts in the order of
        // VGunBattery.gunValues.
        Matcher m = Pattern.compile("Hit: -?\\d+ H= (\\d+) Li= (\\d+) C= (\\d+) La= (\\d+) PM= (\\d+) GF= (\\d+)").matcher(output);
        List<Integer> totals = new ArrayList<>();
        while (m.find()) {
            int total = 0;
            for (int gun = 1; gun <= 6; gun++)
                total += Integer.parseInt(m.group(gun));
            totals.add(total);
        }
        assertTrue("no Hit: reports", totals.size() > 10);
        // Summed counts may never fall from one report to the next.
        for (int i = 1; i < totals.size(); i++)
            assertTrue(totals.toString(), totals.get(i) >= totals.get(i - 1));
        assertTrue(totals.get(totals.size() - 1) > totals.get(0));
    }

    @Test
    public void learningGunsLearnFromTheEnemy()
    {
        assertTrue("laser offsets stayed empty", laserOffsets > 0);
        assertTrue("the GF gun never aimed off guess factor 0", gfAimsLearnt > 0);
    }

    @Test
    public void surfsEnemyWavesOfTheDetectedPower()
    {
        assertTrue("never planned a surf", planned);
        // More than three quarters of surfing turns must have nonzero velocity. With integer
        // division, 100 surfing turns need more than 75 moving ones.
        assertTrue(movingSurfingTurns + " of " + surfingTurns, movingSurfingTurns > surfingTurns * 3 / 4);
        assertFalse("no enemy waves", wavePowers.isEmpty());
        // Each sampled wave power must lie above 0 and at most 3.
        for (double power : wavePowers)
            assertTrue("wave power " + power, power > 0 && power <= 3);
    }
}
