package melromex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Strength extends AdvancedRobot
{
 Random              gen = new Random(); 
 boolean             nearwall = false;
 int                 direction = 1;
 double              timeOfLastDirChange = 0;
 static boolean      musashi;
 double              eBearing;
 boolean             adjustForWall = false;
 int                 changeWait = 0;
 double              maxVelocity;


 EnemyWaveMgr        mgr = new EnemyWaveMgr();
 int                 currentIndex = 15; //15 is index of most hit by bullet  (0 <-> -1; 2 <-> -2) (16 <-> 1; 30 <-> 2)
 int                 prevIndex = 15;
 int                 wantedIndex = 15;
 int                 absDir = 1;
 double              myHeading;
 double              deltaHeading;
 Point2D.Double      predictedPosition;
 Line2D.Double[]     avoidPoints;
 int                 direct = 1;
 EnemyWave           closestWave;
 EnemyWave[]         allClosestWaves;
 Line2D.Double[][]   allAvoidPts;
 double              ePower; //bulletPower of enemy bullets
  

 static int          bulletsFired = 0;
 int                 roundFired = 0;
 static int          hits = 0;
 double              prevVelocity;
 double              currVelocity;
 Point2D.Double      doublePrevPos;
 Point2D.Double      prevPosition;
 Point2D.Double      currPosition;
 double              prevEnergy;
 double              currEnergy;
 Rectangle2D.Double  fieldRectangle;
 int                 timeSinceLastScan = 0;
 double              absBearing;
 Vector              allBullets = new Vector();
 double              enemyX;
 double              enemyY;
 double              eGunHeat;
 int                 gotHit;
 int                 eRoundFired;
 double              coolRate;
 double              eDist;


 String              Tracking ="";
 double              lastEnemyHeading; // for use in fireCircular();
 double              plastEnemyHeading;
 int                 eDirection;
 VGunBattery         myVGuns;
 VBullet             tB;                                      //theBullet
 double              honprednow;
 double              linprednow;
 double              circprednow;
 double              lasprednow;
 double              pmprednow;
 double              gfprednow;
 Integer             fireMethod;
 double              power;

 static Object[]     allHitOffsets = new Object[14];
 Vector              segmentHitOffsets;
 Vector              myBullets = new Vector();
 static StringBuffer fullPattern = new StringBuffer();
 Vector              lastFew = new Vector();    
 static int          MAX_SEARCHES = 20;  
 static Vector       arcLength = new Vector();
 static int          historyIndex = 0;
 static int          MAX_BUFFER_SIZE = 2000; 
 double              arcSumAtHit;
 double              arcSumAtMatch;
 static int          wavesHit = 0;
 List                waves = new ArrayList();
 static int[][]      stats = new int[14][31];
 double              gfAngleOffset; //Guess Factor Angle Offset
  
 public void run()
 {
	timeOfLastDirChange = getTime();
	coolRate = getGunCoolingRate();
	fieldRectangle = new Rectangle2D.Double(0,0,getBattleFieldWidth(),getBattleFieldHeight());
    myVGuns = new VGunBattery(getBattleFieldHeight(), getBattleFieldWidth());
    // Laser offsets start empty every round, although the array itself is static.
    for(int i=0;i<14;i++)                         
	    allHitOffsets[i] = new Vector();

    // arcLength and the colours are set only in the first round; static history carries over into
    // later rounds.
    if (getRoundNum() == 0) {                //to see if first time
		musashi = true;
		setAdjustGunForRobotTurn(false);
		setAdjustRadarForRobotTurn(false);   
        setColors(Color.red, Color.orange, Color.red);
		// Fills MAX_BUFFER_SIZE + 1 = 2001 zero sums, so the first history read finds a value.
		for (int i = 0; i <= MAX_BUFFER_SIZE; i++) {
        arcLength.add(new Double(0.0));} 
	 }

	while(true) {
	    doScanner();
		// The estimated enemy gun heat cools by the gun cooling rate each tick and never goes
		// below 0.
		if(eGunHeat > coolRate) {
		    eGunHeat -= coolRate;
		} else {
	            eGunHeat = 0;
		}
		if (musashi) {
			  moveMusashi();
			} else {
				moveWaveSurfing(); }
	    execute();
	}
 } //ends run()
   
  	/**
    onScannedRobot: What to do when you see another robot
    */
   public void onScannedRobot(ScannedRobotEvent e) {
    // An empty name means no target; the first robot scanned becomes the target until it dies.
    if(Tracking.equals("")) {        //check defencebot
        Tracking = e.getName();
        out.println("Tracking "+Tracking);	
	}

	if(e.getName().equals(Tracking)) {
	    timeSinceLastScan = 0;
		// Robocode bearings run clockwise from north, so x uses sin and y uses cos.
		absBearing=e.getBearingRadians()+getHeadingRadians();
	    enemyX=getX()+ e.getDistance()*Math.sin(absBearing);
    	enemyY=getY()+ e.getDistance()*Math.cos(absBearing);
		eDist=e.getDistance();
		prevVelocity = currVelocity;
		currVelocity = e.getVelocity();
		// Keeps the last three enemy positions; the oldest one is used as the origin of enemy
		// bullets.
		doublePrevPos = prevPosition;
		prevPosition = currPosition;
		currPosition = new Point2D.Double(enemyX, enemyY);
		prevEnergy = currEnergy;
		currEnergy = e.getEnergy();

		// Fires at most 1.99 and never more than a quarter of the enemy's energy; at enemy energy
		// 4 this gives 1.0.
		power=Math.min(1.99,e.getEnergy()/4);
		updateLaserTargeting(e,power);
		updatePMTargeting(e,power);
	    updateGFTargeting(e);

		honprednow = returnHeadOn(e);
    	linprednow = returnLinear(e,absBearing,enemyX,enemyY);
		circprednow = returnCircular(e);
		lasprednow = returnLaser(e);
		pmprednow = returnPattern(e,power);
		gfprednow = returnGuessFactor();


		// Needs three scans of history, because the enemy bullet's origin is the position two
		// scans back.
		if (doublePrevPos != null ) {
		    // An energy drop above 0 and at most 3 counts as an enemy shot; gun heat is then 1 +
		    // power / 5, so a drop of 2 gives 1.4.
		    if (prevEnergy - currEnergy <= 3 && prevEnergy - currEnergy > 0) {
				eRoundFired++;
				eGunHeat = 1+(prevEnergy - currEnergy)/5;
				ePower = prevEnergy - currEnergy;
				allBullets.add(new EBullet(doublePrevPos.getX(),doublePrevPos.getY(),this.getX(),this.getY(),doublePrevPos.distance(new Point2D.Double(this.getX(),this.getY())),prevEnergy - currEnergy));
				double theBearing = Math.atan2(this.getX() - enemyX, this.getY() - enemyY);
				
				// A wave is added on every scan; the last argument is true only when an energy
				// drop marked a shot.
				mgr.addWave(e, ePower, e.getDistance(), theBearing, absBearing, enemyX, enemyY, getTime(), getHeadingRadians(), getVelocity(), true);
		    } else {
				double theBearing = Math.atan2(this.getX() - enemyX, this.getY() - enemyY);
				mgr.addWave(e, ePower, e.getDistance(), theBearing, absBearing, enemyX, enemyY, getTime(), getHeadingRadians(), getVelocity(), false);
			}
		}
		eBearing = e.getBearing();
	if(e.getVelocity() != 0)
	 {
	  // eDirection is the sign of the enemy's sideways motion relative to this robot; it is left
	  // unchanged while the enemy is stopped.
	  if(Math.sin(e.getHeadingRadians()-absBearing)*e.getVelocity()<0)
	    eDirection = -1;
	   else
	    eDirection = 1;
	 }
    
	// Virtual bullets are recorded only after this robot has fired at least once this round.
	if(roundFired > 0) { 
		myVGuns.addBullet(getX(), getY(), absBearing, power, eDirection, getTime(), e.getHeadingRadians(),lastEnemyHeading, e.getVelocity(), honprednow, linprednow, circprednow, lasprednow, pmprednow, gfprednow); 
		tB = myVGuns.checkBullets(e, enemyX, enemyY, getTime(), e.getDistance());
		if (tB != null) {
		    double desiredDirection = Math.atan2((enemyX - tB.startx),(enemyY - tB.starty));
		    double angleOffset = (Math.toDegrees(Utils.normalRelativeAngle(desiredDirection)));
			this.out.println("Hit: "+(int)angleOffset+" H= "+VGunBattery.gunValues[0]+" Li= "+VGunBattery.gunValues[1]+" C= "+VGunBattery.gunValues[2]+" La= "+VGunBattery.gunValues[3]+" PM= "+VGunBattery.gunValues[4]+" GF= "+VGunBattery.gunValues[5]);
		    this.out.println("Circular at "+(int)myVGuns.cPredictedAngle+" hit at "+(int)angleOffset);
			this.out.println("HeadOn at "+(int)myVGuns.hPredictedAngle+" hit at "+(int)angleOffset);
			this.out.println("Linear at "+(int)myVGuns.lPredictedAngle+" hit at "+(int)angleOffset);
			this.out.println("Laser at "+(int)myVGuns.laPredictedAngle+" hit at "+(int)angleOffset);
			this.out.println("Pattern at "+(int)myVGuns.pmPredictedAngle+" hit at "+(int)angleOffset);
			this.out.println("GF at "+(int)myVGuns.gfPredictedAngle+" hit at "+(int)angleOffset);
		}
	}
	// Within 100 the gun always fires head-on; the first 30 shots of the battle use a random
	// simple gun, and after that the virtual-gun ranking decides.
	if (e.getDistance() < 100) {
		fireHeadOn(e);
		fireMethod = new Integer(3);
	} else if (bulletsFired < 30) {
	 	chooseRandom(e);
	} else if (roundFired > 0) {
	  	chooseOnMerit(e);
	} else {
		chooseOnMerit(e);
	}
	 if (getGunHeat() <= 0 ) {
		 // When energy would not cover the shot, fires energy - 0.1 instead; at exactly 0.1
		 // nothing is fired.
		 if (getEnergy()<=power) {
			 if (getEnergy() != .1) {
			  power = getEnergy()-.1;
			  bulletsFired++; roundFired++;
			  setFire(power); }
		 } else if (getEnergy()>16 && getEnergy()-3<16 && power == 1.99) {
			  power = 1;
			  bulletsFired++; roundFired++;
			  setFire(power);
  		  } else {
			bulletsFired++; roundFired++;
	    	  setFire(power);}
	  }
	lastEnemyHeading = e.getHeadingRadians();
   	plastEnemyHeading = e.getHeadingRadians(); 
	}
	}

	  public void onBulletHit(BulletHitEvent event)
	  {
		hits++;
	  }  
	  public void onBulletMissed(BulletMissedEvent event)
	  {
	  }   
	  public void onBulletHitBullet(BulletHitBulletEvent event)
	  {
	  }

 /** 
  Uses who hit who for if to switch strategy. 
 */
 public void onHitByBullet(HitByBulletEvent e) {
	gotHit++;
	 // Switches to wave surfing if the time since the last direction change is longer than eDist
	 // divided by bullet velocity, e.g. 400 / 14 = about 28.6 ticks; musashi is static, so the
	 // switch lasts for the rest of the battle.
	 if(musashi && Math.abs(eDist/e.getVelocity()) < Math.abs(timeOfLastDirChange-getTime())) {
		 out.println("Hit by non-HOT bullet!");
		 musashi = false; }
	else
	{		
		EnemyWaveMgr.allStats[currentIndex] = mgr.getBestIndexVal()+1;
	}
 }

  /**
  onRobotDeath: what to do when target dies
  */
    public void onRobotDeath(RobotDeathEvent e)
	{
    	if(e.getName().equals(Tracking))
        	Tracking = "";
	}

	 /**
 *	Approach on a line to Point2D using turnRight.
 */
	private void goTo(Point2D point2d){

		//get position vector
		Point2D location = new Point2D.Double(this.getX(), this.getY());
		//calculate distance from point

		double distance = location.distance(point2d);
		//calculate angle to target, width respect to robot
		double angle=normalRelativeAngle( this.absBearing(location, point2d)- this.getHeading());

		// If angle > 90 i have to move backward
	    if(Math.abs(angle)>90){
	    // invert distance for mantain the vector
	    	distance =distance*-1;
	    // add or sub 180 from angle (turnLeft
	    	if(angle>0){
		        angle -=180;
			}else{
			angle +=180;
			}

		}

		//turn the robot
		setTurnRight(angle);
		//move
		setAhead(distance);
	}

	/**
 *	Put an object (point2D) inside the battleground
 *	@param point2d oggetto Point2D to limit
  *	@param margin	border thickness
  */
	private void translateInsideField(Point2D point2d, double margin){
		// Clamps the point to margin..size - margin on each axis.
		double X =Math.max(margin, Math.min(fieldRectangle.getWidth()-margin, point2d.getX()));
		double Y =Math.max(margin, Math.min(fieldRectangle.getHeight()-margin, point2d.getY()));
		point2d.setLocation(X,Y);
	}
 /**
 *	Gets the angle of object two (point2D) from object one(point2D).
 */
	private double absBearing(Point2D a, Point2D b){

		// atan2(dx, dy) gives a compass bearing in degrees, with 0 pointing north and angles
		// increasing clockwise.
		return Math.toDegrees(Math.atan2(b.getX()-a.getX(),b.getY()-a.getY()));
	}

	  /**
 *	The values need to be normalized to a range of -180 to 180
 *	@param angle of arbitrary magnitude
 */
	private double normalRelativeAngle(double angle){
		double relativeAngle = angle % 360;
		// Folds the angle into (-180, 180]; 270 becomes -90 and -270 becomes 90.
		if(relativeAngle <= -180) return  180 + relativeAngle % 180;
		else if(relativeAngle > 180) return -180 + relativeAngle % 180;
		else return relativeAngle;
	}
	  public void doScanner() {
	    timeSinceLastScan++;
	    double radarOffset=Double.POSITIVE_INFINITY;
	    // If no scan has arrived for 3 ticks, the offset stays infinite and the radar keeps
	    // spinning until it finds a target.
	    if(timeSinceLastScan<3) {
	      radarOffset=Utils.normalRelativeAngle(getRadarHeadingRadians()-absBearing);
	      // Overshoots by 0.02 rad past the enemy, so the next sweep crosses it again and the lock
	      // holds.
	      radarOffset += sign(radarOffset) * 0.02;
	    }
	    setTurnRadarLeftRadians(radarOffset);
	  }
	  int sign(double v)
	  {
	    // Zero counts as negative.
	    return v>0 ? 1 : -1;
	  }
	  public void fireLinear(ScannedRobotEvent e, double absBearing, double enemyX, double enemyY) {   
	/** It needs to continuously find out how long it will take the bullet to locate the robot as well as where it will be. If the position,estimate by that many current enemy positions away is off the battlefield, find out where the robot will be right before that. 
	*/
		double bulletPower = power;
		double myX = getX();
		double myY = getY();
		double enemyHeading = e.getHeadingRadians();
		double enemyVelocity = e.getVelocity();
		double deltaTime = 0;
		double battleFieldHeight = getBattleFieldHeight(), 
		battleFieldWidth = getBattleFieldWidth();
		double predictedX = enemyX, predictedY = enemyY;
		// Bullet speed is 20 - 3 * power; the loop steps the enemy forward one tick at a time
		// until the bullet could cover the distance.
		while((++deltaTime) * (20.0 - 3.0 * bulletPower) < 
			Point2D.Double.distance(myX, myY, predictedX, predictedY)) {		
		predictedX += Math.sin(enemyHeading) * enemyVelocity; 
		predictedY += Math.cos(enemyHeading) * enemyVelocity;
			// Prediction is clamped 18 px inside the walls and stops there.
			if(	predictedX < 18.0 || predictedY < 18.0 || predictedX > battleFieldWidth - 18.0 || predictedY > battleFieldHeight - 18.0) {
			predictedX = Math.min(Math.max(18.0, predictedX), battleFieldWidth - 18.0);    
			predictedY = Math.min(Math.max(18.0, predictedY), battleFieldHeight - 18.0);
			break;
			}
		}
		double theta = Utils.normalAbsoluteAngle(Math.atan2(predictedX - getX(), predictedY - getY()));
		// turn the gun to the predicted x,y location
		setTurnGunRightRadians(Utils.normalRelativeAngle(theta - getGunHeadingRadians()));
	  } 
	  public void fireHeadOn(ScannedRobotEvent e) {                                  //HeadOn
	    // Calculate exact location of the robot
	  		double absBearing = getHeadingRadians() + e.getBearingRadians();
	    setTurnGunRightRadians(Utils.normalRelativeAngle( absBearing - getGunHeadingRadians() ));
	  }
	  public void fireCircular(ScannedRobotEvent e) {
	//		  since a robot will not move instantly at a certain speed,
	//        figures out what his gun will k if he fires at the predicted
	//        position,since times are known
		double w = e.getHeadingRadians() - plastEnemyHeading;
	    	plastEnemyHeading = e.getHeadingRadians();
		double absbearing = e.getBearingRadians() + this.getHeadingRadians();
		// The enemy position is relative to this robot, so the loop compares against the distance
		// from the origin.
		double eX = e.getDistance()*Math.sin(absbearing);
		double eY = e.getDistance()*Math.cos(absbearing);
		double speed = 20 - power*3;	// figures out the speed of bullet
		double db = 0;		// check if distance traveled is greater than distance
		// lastEnemyHeading has already been set to the current heading by returnCircular, so
		// stepping starts from it.
		double ww = lastEnemyHeading;
		do
		{
			// calculate time increment
			db += speed;
			double dx = e.getVelocity() * Math.sin(ww);
			double dy = e.getVelocity() * Math.cos(ww);
			ww += w;
			eX += dx;
			eY += dy;
		}
		while(db < Point2D.distance(0,0, eX, eY));
		// asin(sin(x)) folds the gun turn into [-pi/2, pi/2].
		setTurnGunRightRadians(Math.asin(Math.sin(Math.atan2(eX, eY) - getGunHeadingRadians())));
	  }
	  public void fireLaser(ScannedRobotEvent e) {                                    //Laser
        //are we using segments by now?
        if (segmentHitOffsets.size() > 0) {
            if (getGunHeat() <= getGunCoolingRate()) {
                double fireAtOffset = (Double) segmentHitOffsets
                        .get(gen.nextInt(segmentHitOffsets.size()));
                // Stored offsets are for an enemy moving in the positive direction; multiplying by
                // eDirection mirrors them.
                fireAtOffset *= eDirection;
                setTurnGunRightRadians(Utils.normalRelativeAngle(absBearing - getGunHeadingRadians() + fireAtOffset));
            }
        } else {
            fireLinear(e,absBearing,enemyX,enemyY);
        }
	  }
	  public void firePattern(ScannedRobotEvent e) {                                  //PM
		    //offset absBearing by the matched arc length over the enemy distance
		  setTurnGunRightRadians(Math.asin(Math.sin((arcSumAtHit - arcSumAtMatch) / e.getDistance() + absBearing - getGunHeadingRadians())));
	  }
		  public void fireGuessFactor() {                                    //GF
	            //turn the gun
		    setTurnGunRightRadians(Utils.normalRelativeAngle(absBearing - getGunHeadingRadians() + gfAngleOffset));
	  }
	  public void chooseOnMerit(ScannedRobotEvent e) {
	    // fireType follows the order of VGunBattery.gunValues (0 head-on, 1 linear, 2 circular, 3
	    // laser, 4 pattern, 5 GF); the fireMethod codes use a different numbering.
	    int fireType = myVGuns.returnBestGun();
		if(fireType == 1) {
		  fireLinear(e,absBearing,enemyX,enemyY);
		  fireMethod = new Integer(0);
		}else if(fireType == 0) {
	      fireHeadOn(e);
		  fireMethod = new Integer(1);
		}else if(fireType == 2) {
		  fireCircular(e);
		  fireMethod = new Integer(2);
		}else if(fireType == 3) {
		  fireLaser(e);
		  fireMethod = new Integer(3); 
		}else if(fireType == 4) {
		  firePattern(e);
		  fireMethod = new Integer(4);
		}else if(fireType == 5) {
		  fireGuessFactor();
		  fireMethod = new Integer(5);
		}
	  }
	  public void chooseRandom(ScannedRobotEvent e) {
	    // nextInt(3) returns 0 to 2, so only linear, head-on and circular aiming are picked here.
	    int fireType = gen.nextInt(3);
		if(fireType == 0) {
		  fireLinear(e,absBearing,enemyX,enemyY);
		  fireMethod = new Integer(0);
		}else if(fireType == 1) {
	      fireHeadOn(e);
		  fireMethod = new Integer(1);
		}else {
		  fireCircular(e);
		  fireMethod = new Integer(2);
		}
	  }
	  public void onHitWall(HitWallEvent e){
		direction *= -1;
		timeOfLastDirChange = getTime();
	  }
      public void onPaint(Graphics2D g) {
      //Paint bullet-predictions
		g.setColor(Color.green);
    	g.drawOval((int)( getX() + eDist * Math.sin(Math.toRadians(gfprednow))) + 22,(int)(getY() + eDist * Math.cos(Math.toRadians(gfprednow))) + 22, 10 , 10 );

    	g.setColor(Color.red);
    	g.drawOval((int)( getX() + eDist * Math.sin(Math.toRadians(linprednow))) + 23,(int)(getY() + eDist * Math.cos(Math.toRadians(linprednow))) + 23, 10 , 10 );

		g.setColor(Color.blue);
    	g.drawOval((int)( getX() + eDist * Math.sin(Math.toRadians(circprednow))) + 24,(int)(getY() + eDist * Math.cos(Math.toRadians(circprednow))) + 24, 10 , 10 );

		g.setColor(Color.gray);
    	g.drawOval((int)( getX() + eDist * Math.sin(Math.toRadians(lasprednow))) + 24,(int)(getY() + eDist * Math.cos(Math.toRadians(lasprednow))) + 24, 10 , 10 );

    	g.setColor(Color.orange);
    	g.drawOval((int)( getX() + eDist * Math.sin(Math.toRadians(pmprednow))) + 22,(int)(getY() + eDist * Math.cos(Math.toRadians(pmprednow))) + 22, 10 , 10 );

		g.setColor(Color.white);
		double gunHeadX = getX() + eDist * Math.sin(getGunHeadingRadians()); 
		double gunHeadY = getY() + eDist * Math.cos(getGunHeadingRadians()); 
		g.drawOval((int)(gunHeadX + 21), (int) (gunHeadY + 21), 10 , 10 );
		if (predictedPosition != null) {
		g.setColor(Color.green);
		g.drawRect((int)predictedPosition.getX() - 25, (int)predictedPosition.getY() - 25, 50, 50);
			g.setColor(Color.red);
			for (int i=0; i<3; i++) {
			g.drawLine((int)avoidPoints[i].getX1(), (int)avoidPoints[i].getY1(),
					(int)avoidPoints[i].getX2(), (int)avoidPoints[i].getY2());
			}
	  }
	 }

	  public double returnLinear(ScannedRobotEvent e, double absBearing, double enemyX, double enemyY) {   
		double bulletPower = power;
		double myX = getX();
		double myY = getY();
		double enemyHeading = e.getHeadingRadians();
		double enemyVelocity = e.getVelocity();
		double deltaTime = 0;
		double battleFieldHeight = getBattleFieldHeight(), 
		battleFieldWidth = getBattleFieldWidth();
		double predictedX = enemyX, predictedY = enemyY;
		while((++deltaTime) * (20.0 - 3.0 * bulletPower) < 
			Point2D.Double.distance(myX, myY, predictedX, predictedY)) {		
		predictedX += Math.sin(enemyHeading) * enemyVelocity; 
		predictedY += Math.cos(enemyHeading) * enemyVelocity;
			if(	predictedX < 18.0 || predictedY < 18.0 || predictedX > battleFieldWidth - 18.0 || predictedY > battleFieldHeight - 18.0) {
			predictedX = Math.min(Math.max(18.0, predictedX), battleFieldWidth - 18.0);    
			predictedY = Math.min(Math.max(18.0, predictedY), battleFieldHeight - 18.0);
			break;
			}
		}
		double theta = Utils.normalAbsoluteAngle(Math.atan2(predictedX - getX(), predictedY - getY()));
		// angle of the predicted x,y location
		return Math.toDegrees(Utils.normalRelativeAngle(theta));
	  } 

	  public double returnHeadOn(ScannedRobotEvent e) {
	    // Calculate exact location of the robot
	  		double absBearing = getHeadingRadians() + e.getBearingRadians();
	    return Math.toDegrees(Utils.normalRelativeAngle( absBearing ));
	  }
	  public double returnCircular(ScannedRobotEvent e) {
	//		  since a robot will not move instantly at a certain speed,
	//        figures out what his gun will k if he fires at the predicted
	//        position,since times are known
		double w = e.getHeadingRadians() - lastEnemyHeading;
	    	lastEnemyHeading = e.getHeadingRadians();
		double absbearing = e.getBearingRadians() + this.getHeadingRadians();
		double eX = e.getDistance()*Math.sin(absbearing);
		double eY = e.getDistance()*Math.cos(absbearing);
		double speed = 20 - power*3;	// figures out the speed of bullet
		double db = 0;		// check if distance traveled is greater than distance
		double ww = lastEnemyHeading;
		do
		{
			// calculate time increment
			db += speed;
			double dx = e.getVelocity() * Math.sin(ww);
			double dy = e.getVelocity() * Math.cos(ww);
			ww += w;
			eX += dx;
			eY += dy;
		}
		while(db < Point2D.distance(0,0, eX, eY));
	  		//figure out which direction this robot is from, circles around a bit
			if(getY() > enemyY) { 
				if(getX() > enemyX) {
					// acos(cos(x)) gives an angle in [0, pi], and the sign is chosen by which side
					// the enemy is on.
					return Math.toDegrees(Math.acos(Math.cos(Math.atan2(eX, eY))))*-1; //returns a negative number if the bot is to the left
				} else {
					return Math.toDegrees(Math.acos(Math.cos(Math.atan2(eX, eY)))); }
			} else { 
				return Math.toDegrees(Math.asin(Math.sin(Math.atan2(eX, eY)))); }
	  }

	  public double returnLaser(ScannedRobotEvent e) {                                    //Laser
        //are we using segments by now?
        if (segmentHitOffsets != null) {
            if (segmentHitOffsets.size() > 0) {
                double fireAtOffset = (Double) segmentHitOffsets
                        .get(gen.nextInt(segmentHitOffsets.size()));
                fireAtOffset *= eDirection;
                return Math.toDegrees(Utils.normalRelativeAngle(absBearing + fireAtOffset));
            } else {
		    	return returnHeadOn(e); }
	    } else {
    		return returnHeadOn(e);
		}
	  }
	  public double returnPattern(ScannedRobotEvent e, double power) {                                  //PM
		  double pmprednow = 0;
		  //figure out which way the relevant angle is
		  if (getY() < enemyY) { pmprednow = Math.toDegrees(Math.asin(Math.sin((arcSumAtHit - arcSumAtMatch) / eDist + absBearing)));
		  } else if (getX() > enemyX) { pmprednow = Math.toDegrees(Math.acos(Math.cos((arcSumAtHit - arcSumAtMatch) / eDist + absBearing))*-1);
		  } else { pmprednow = Math.toDegrees(Math.acos(Math.cos((arcSumAtHit - arcSumAtMatch) / eDist + absBearing))); }
		  // A pattern prediction outside the escape angle asin(8 / bullet speed) falls back to
		  // linear aiming.
		  if (Math.abs(pmprednow - Math.toDegrees(Utils.normalRelativeAngle(absBearing))) >
		  Math.toDegrees(Math.asin(8/(20-3*power)))) {
		  	pmprednow = returnLinear(e,absBearing,enemyX,enemyY);
		  }
        	return pmprednow;
	  }
	  public double returnGuessFactor() {                                    //GF
		return Math.toDegrees(Utils.normalRelativeAngle(absBearing + gfAngleOffset));
	  }
	
	  	public void updateLaserTargeting(ScannedRobotEvent e, double power) {       //Laser Updater
		if(e.getVelocity() != 0)
		{
			if(Math.sin(e.getHeadingRadians()-absBearing)*e.getVelocity()<0)
				eDirection = -1;
			else
				eDirection = 1;
		}
		// The integer cast applies before the division, so a distance of 457 selects bucket 4 of
		// the 14.
		segmentHitOffsets = (Vector)allHitOffsets[(int)e.getDistance()/100];
		//create laserbullets
		double headOnBearing = getHeadingRadians() + e.getBearingRadians(); //with this one, new wave...
		LaserBullet newBullet = new LaserBullet(getX(),getY(),
		headOnBearing, power, getTime(), eDirection, segmentHitOffsets);
		myBullets.add(newBullet);
		// After a removal, i is stepped back so the element that shifted into slot i is not
		// skipped.
		for (int i=0; i< myBullets.size(); i++) {                             //see if any of our bullets hit him
			LaserBullet currentWave = (LaserBullet) myBullets.get(i);
			if (currentWave.checkHit(enemyX, enemyY, getTime())) {
				myBullets.remove(currentWave);
				i--;
			}
		}
	 	}
	  	public void updatePMTargeting(ScannedRobotEvent e, double power) {             //PM Updater
		double relVel = e.getVelocity() * Math.sin(e.getHeadingRadians() - absBearing);
		lastFew.insertElementAt(relVel, 0);
		double prevArcLength = (Double) arcLength.get(historyIndex++); //this gets the sum through the last pseudo-scan
		// arcLength holds running sums, so arcLength[k+1] = arcLength[k] + relVel; the matching
		// removal below keeps its size fixed at MAX_BUFFER_SIZE + 1.
		arcLength.add(historyIndex, new Double(prevArcLength + relVel)); //This part updates the sum of velocity magnitude and direction
		if (lastFew.size() > MAX_SEARCHES) //keep the vector below its cap
		{   lastFew.setSize(MAX_SEARCHES); }
		int index = -1;
		//See if we've already seen this pattern; that is, if the last MAX_SEARCHES
		//bearing changes match anything we've seen before
		if (lastFew.size() >= MAX_SEARCHES)
		{
			int tries = 0;
			StringBuffer search = new StringBuffer();
			if (fullPattern.length() > 0) {
				while (index == -1 && // check to see if you found a match; if you have, index will be a number other than -1
				tries < MAX_SEARCHES) {  // each try searches for a shorter pattern
				search.setLength(0);
				for (int i = 0; i < MAX_SEARCHES - tries; i++) {
					double pastRelVel = (Double) lastFew.get(i);
					// The cast truncates toward zero and then wraps to 16 bits, so 7.6 becomes
					// char 7 and -3.2 becomes 65533; each tick becomes one char, which lets
					// String.lastIndexOf match whole velocity sequences. lastFew holds the newest
					// first, so each char goes in front to keep fullPattern's oldest-first order.
					search.insert(0, (char) pastRelVel);
				}
				index = fullPattern.lastIndexOf(search.toString());
				tries++;
				}
			}
			if (index != -1)  { // eureka! //match found!
				// Moves index just past the matched run; on the first try (tries = 1) that is 20
				// characters further on.
				index += (MAX_SEARCHES - (tries - 1));  // make up for that last search
				int timeToHit = (int) Math.abs(e.getDistance() / (20 - 3 * power));
				// Pulls index back so that index + timeToHit lands on the last recorded sum,
				// historyIndex, instead of the zero sums past it; index never goes below 0.
				if (index + timeToHit > historyIndex) index =
				Math.max(0, historyIndex - timeToHit);
				//index, index + timetoHit were seen in the pattern history after the last MAX_SEARCHES
				//bearing changes; we infer from this that that will happen again, and our parameters
				//are the magnitudes of these bearing changes
				arcSumAtHit = (Double) arcLength.get(index + timeToHit);
				arcSumAtMatch = (Double) arcLength.get(index);
			}
		}
	/* Updates full-pattern and prunes off the oldest entry if we've been through
	* too many pseudo-scans
	*/
	fullPattern.append((char) relVel);
	// Once the history reaches 1999 entries, the oldest char and sum are dropped and historyIndex
	// stays at 1998, so both buffers stop growing.
	if (historyIndex == MAX_BUFFER_SIZE-1) {
	   fullPattern.delete(0,1);
	   arcLength.removeElementAt(0);
	   historyIndex = MAX_BUFFER_SIZE - 2;
	} else {
	 arcLength.removeElementAt(arcLength.size()-1);
	}
 }
	  public void updateGFTargeting(ScannedRobotEvent e) {                     //GF Updater
		// Same removal rule as above; each hit wave also raises the battle-wide wavesHit count.
		for (int i=0; i<waves.size(); i++) {                             //see if any of our bullets hit him
			WaveBullet currentWave = (WaveBullet) waves.get(i);
			if (currentWave.checkHit(enemyX, enemyY, getTime())) {
			waves.remove(currentWave);
			i--;
			wavesHit++;
			}
		}
		//create wavebullets
		int[] currentStats = stats[(int) (e.getDistance()/100)];
		WaveBullet newWave = new WaveBullet(getX(),getY(),
		absBearing, power, eDirection, getTime(), currentStats);
		int bestindex = 15;// initialize the index of targeting this round
		for (int i=0; i<31; i++)
			if (currentStats[bestindex] < currentStats[i])
			bestindex=i;
		// Aims at guess factor 0 until 50 waves have hit in the battle, and also when the enemy is
		// standing still or closer than 100.
		if(wavesHit < 50 || e.getVelocity() == 0.0 || e.getDistance() < 100)
			bestindex = 15;
		// calculate the gf offset to use for targeting this round
		double guessfactor = (double)(bestindex - (currentStats.length - 1) / 2) / ((currentStats.length - 1) / 2);
		gfAngleOffset = eDirection * guessfactor * newWave.maxEscapeAngle();
		waves.add(newWave);
 	}

        public void moveMusashi()
	{
		// Perpendicular to the enemy bearing; direction picks which side to orbit on.
		double goalDirection = absBearing-(Math.PI/2)*direction;
		Rectangle2D fieldRect = new Rectangle2D.Double(18, 18, getBattleFieldWidth() - 18 * 2, getBattleFieldHeight() - 18 * 2);
		// Probes 40 px ahead inside an 18 px margin; the nearwall latch allows only one reversal
		// per wall approach.
		if(fieldRect.contains(getX()+Math.sin(goalDirection)*40,getY()+Math.cos(goalDirection)*40)) {
		  nearwall = false;
		} else {
		  if (!nearwall) {
			direction *= -1;
			timeOfLastDirChange = getTime();
	   		nearwall = true;
		  }
		}
		moveWithBackAsFront(100*direction, Math.toRadians(Math.toDegrees(absBearing)-90));
	 }

     public void moveDodging()  {
		int dodgeDistance = 10;
		if(!nearwall && gen.nextInt(10)==1) {
		  direction*=-1;
		  timeOfLastDirChange = getTime();
		}
		// Steps while the estimated enemy gun heat is between one and two cooling steps and the
		// enemy has fired more than once.
		if(eGunHeat < 2*coolRate && eRoundFired > 1 && eGunHeat >= coolRate)   {
		  setAhead(dodgeDistance*direction);
		}
		if (!allBullets.isEmpty()) {
      		for (int i = 0; i < allBullets.size(); i++) {
              EBullet currBullet = (EBullet)allBullets.elementAt(i);
			  double distRemaining = currBullet.update();

         	  if (Math.abs(distRemaining) < 100) {
 		  		// Reverses only if the last reversal is older than the bullet's flight time over
 		  		// eDist.
 		  		if(Math.abs(timeOfLastDirChange - getTime()) >= eDist/currBullet.velocity) {
				  direction *= -1;
				  timeOfLastDirChange = getTime();
				}
		double goalDirection = absBearing-(Math.PI/2)*direction;
		Rectangle2D fieldRect = new Rectangle2D.Double(18, 18, getBattleFieldWidth() - 18 * 2, getBattleFieldHeight() - 18 * 2);
		if(fieldRect.contains(getX()+Math.sin(goalDirection)*120,getY()+Math.cos(goalDirection)*120)) {
		  adjustForWall = false;
		  nearwall = false;
		} else {
		  Rectangle2D eFieldRect = new Rectangle2D.Double(150, 150, getBattleFieldWidth() - 150 * 2, getBattleFieldHeight() - 150 * 2);
		  // While the enemy is more than 150 px from every wall, no reversal is made for walls
		  // here.
		  if (eFieldRect.contains(enemyX, enemyY)) {
		    adjustForWall = true;
		  } else {
				if(fieldRect.contains(getX()+Math.sin(goalDirection)*40,getY()+Math.cos(goalDirection)*40)) {
				  nearwall = false;
				} else {
				  if (!nearwall) {
					direction *= -1;
					timeOfLastDirChange = getTime();
			   		nearwall = true;
				  }
				}
			}
      	}
		double turn = Utils.normalRelativeAngle(goalDirection - getHeadingRadians());
	
		if(Math.abs(turn) > Math.PI/2) {
		  turn = Utils.normalRelativeAngle(turn + Math.PI);
		  setBack(gen.nextInt(100)+50);
		} else {
		  setAhead(gen.nextInt(100)+50);
		}

		Rectangle2D.Double llCorner = new Rectangle2D.Double(0, 0,150, 150);
		Rectangle2D.Double lrCorner = new Rectangle2D.Double(getBattleFieldWidth() - 150, 0, getBattleFieldWidth(), 150);
		Rectangle2D.Double ulCorner = new Rectangle2D.Double(0, getBattleFieldHeight() - 150, 150, getBattleFieldHeight());
		Rectangle2D.Double urCorner = new Rectangle2D.Double(getBattleFieldWidth() - 150, getBattleFieldHeight() - 150, getBattleFieldWidth(), getBattleFieldHeight());

		if ((llCorner.contains(getX(),getY()) && !llCorner.contains(enemyX, enemyY)) ||
		    (lrCorner.contains(getX(),getY()) && !lrCorner.contains(enemyX, enemyY)) ||
		    (ulCorner.contains(getX(),getY()) && !ulCorner.contains(enemyX, enemyY)) ||
		    (urCorner.contains(getX(),getY()) && !urCorner.contains(enemyX, enemyY)) ) {
			setTurnRight(Math.toDegrees(turn)+20*direction);
		} else if (adjustForWall) {
			setTurnRightRadians(turn);
		} else {
			setTurnRightRadians(turn);
		}
         } //ends of currBullet if
      } //ends for
    } //ends if
	} //ends moveDodging

    public void moveWaveSurfing() {
		
		deltaHeading = (getHeading() - myHeading);
	  	myHeading = getHeading();
		
	    mgr.updateEnemyWaveMgr(getX(), getY(), getTime() );
	
	    if (mgr.currInd != -1) {
	      currentIndex = mgr.currInd;
	        if( currentIndex != prevIndex) {
	          // absDir is the sign of the change in the surfing index.
	          absDir = ( currentIndex == prevIndex ? absDir : ( currentIndex > prevIndex ? 1 : -1 ) );
	        }
	        prevIndex = currentIndex;
	      }
	      EnemyWave[] closestWaves = mgr.getClosest();
	      // Replans only after a wave has passed; hasPassed is cleared so one pass triggers one
	      // replan.
	      if( closestWaves != null && mgr.hasPassed) {
	        mgr.hasPassed = false;
  	        allAvoidPts = mgr.getExpectedHitPoints();
	        allClosestWaves = closestWaves;
	        // Slots hold velocities -8..8 shifted by +8, so slot 0 is -8 and slot 16 is 8.
	        int[] possibleVelocities = new int[17];
	        Point2D.Double[] possiblePoints = new Point2D.Double[17];
	        // -9 lies outside -8..8 and means no safe velocity has been found for any wave.
	        int goHere = -9;
			for ( int a = 0; a < allClosestWaves.length; a++ ) {
		      avoidPoints = allAvoidPts[a];
	          closestWave = allClosestWaves[a];
	          Rectangle2D.Double field = new Rectangle2D.Double( 16, 16, getBattleFieldWidth() - 32, getBattleFieldHeight() - 32 );
	          for ( int vel = 8; vel >= -8; --vel ) {
	            int directnow = direction;
	            double predX = getX();
	            double predY = getY();
	            double wantVel = vel;
	            double currVel = getVelocity();
	            double currHeading = myHeading;
				double wantedAngle = currHeading;
	            // Ticks left before the wave arrives: distance / bullet speed, minus ticks since
	            // fireTime, using integer division; 420 / 14 = 30, fired 10 ticks ago, leaves 20.
	            int turnsLeft = ( int ) closestWave.distance / ( int ) closestWave.getBulletSpeed() - ( ( int ) getTime() - ( int ) closestWave.fireTime );
	            while ( turnsLeft >= 0 ) {
		          // Simulated speed changes by at most 2 per tick toward the wanted velocity.
		          if ( currVel > wantVel ) {
		            currVel -= Math.min( ( currVel - wantVel ), 2 );
		          } else if ( currVel < wantVel ) {
		            currVel += Math.min( Math.abs( currVel - wantVel ), 2 );
		          }
		          // Leaving the 16 px margin reverses the simulated direction and stops the robot.
		          if ( !field.contains( predX, predY ) ) {
		            directnow *= -1;
					currVel = 0;
					wantVel *= -1;
		          }
      	          double smoothingDirect = ( ( currVel >= 0 ) ? 1 : -1 );
                  double turn = getSmoothedAngle(mgr.lastHitBearing, Math.toRadians(currHeading), predX, predY, 1);
        		  if(Math.abs(turn) > Math.PI/2) {
					  turn = Utils.normalRelativeAngle(turn + Math.PI);
					  predX -= currVel * Math.sin(Math.toRadians(currHeading));
				      predY -= currVel * Math.cos(Math.toRadians(currHeading));
				  } else {
					  predX += currVel * Math.sin(Math.toRadians(currHeading));
				      predY += currVel * Math.cos(Math.toRadians(currHeading));
				  }
				  wantedAngle = currHeading + Math.toDegrees(turn);
				 
	              // Caps heading change at 10 - 0.75 * |velocity| degrees per tick, so at speed 8
	              // the simulated robot turns at most 4 degrees per tick.
	              if ( currHeading > wantedAngle )
	                currHeading += Math.max( -( 10 - 0.75 * Math.abs( currVel ) ), Math.toDegrees(turn) );
	              else
	                currHeading += Math.min( 10 - 0.75 * Math.abs( currVel ), Math.toDegrees(turn) );
	              --turnsLeft;
	            }
	            boolean badPlace = false;
	            Rectangle2D.Double robotPredict = new Rectangle2D.Double( predX - 25, predY - 25, 50, 50 );
	            // The first safe point found for a velocity is kept; a later bad wave replaces it
	            // with (-1, -1).
	            if(possiblePoints[ vel + 8 ] == null)
                  possiblePoints[ vel + 8 ] = new Point2D.Double(predX, predY);
                for ( int i = 0; i < 3; i++ ) {
		          // The predicted robot is a 50 by 50 box tested against the three avoid lines of
		          // this wave.
		          if ( robotPredict.intersectsLine( avoidPoints[i] ) ) {
		            badPlace = true;
		            // A velocity marked -1 by any wave stays excluded for the rest of this plan,
		            // so only velocities safe against every wave survive.
		            possibleVelocities[ vel + 8 ] = -1;
		            possiblePoints[ vel + 8 ] = new Point2D.Double(-1,-1);
		          }
		        }
	            if ( !badPlace ) {
                  goHere = vel;
		        }
	          } // ends for ( vel
	    	} // ends for listsize
	        List safeVelocities = new ArrayList();
		    if(goHere != -9) {
	          for(int b = 0; b < 17; b++)
	            if(possibleVelocities[b] != -1)
	              safeVelocities.add(new Integer(b - 8));
	          if(safeVelocities.size() != 0) {
	            // Picks at random among the velocities that are safe for every wave.
	            int picknum = gen.nextInt(safeVelocities.size());
	            int pickedVelocity = (Integer) safeVelocities.get(picknum);
	            predictedPosition = possiblePoints[pickedVelocity + 8];
	            direct = (pickedVelocity >= 0 ? 1 : -1);
	            setMaxVelocity(Math.abs(pickedVelocity));
	          }
		    } //ends if(gotHere != -9)
		} // ends if(closestWaves != null)
			if (mgr.getClosest() != null) {
			  // -1000 means no hit bearing is known yet; the robot then orbits relative to the
			  // direction pointing away from the enemy.
			  double bearing = mgr.lastHitBearing == -1000 ? absBearing - Math.PI : mgr.lastHitBearing;
              double turn = getSmoothedAngle(bearing, getHeadingRadians(), getX(), getY(), direct);
      		  if(Math.abs(turn) > Math.PI/2) {
				  turn = Utils.normalRelativeAngle(turn + Math.PI);
				  setBack(100);
			  } else {
			  	  setAhead(100);
			  }
			  setTurnRightRadians(turn);
			} //ends if(getClosest != null)
	 } //ends moveWaveSurfing
	 void moveWithBackAsFront(double distance, double bearing) {
	   double angle = Utils.normalRelativeAngle(bearing - getHeadingRadians());
	   // atan(tan(a)) maps the angle into (-pi/2, pi/2); if that changed it by pi, the target
	   // lies behind, so the robot drives backward. For example, 2.5 rad becomes -0.64 rad with
	   // direction -1.
	   double turnAngle = Math.atan(Math.tan(angle));
	   setTurnRightRadians(turnAngle);
	   int direction = 1;
   	   if(Math.abs(angle - turnAngle) < Math.PI/2) {
	     direction = 1;
	   } else {
	     direction = -1;
	   }
	   setAhead(distance * direction);
	 }

    public double getSmoothedAngle(double aBearing, double heading, double x, double y, double direction) {
      double goalDirection = aBearing-(Math.PI/2)*direction;
      Point2D.Double pos = new Point2D.Double(x,y);
      Point2D.Double ePos = new Point2D.Double(enemyX,enemyY);
      // Closer than 300 the goal turns 0.35 rad away from the enemy; farther than 400 it turns
      // 0.35 rad toward it.
      if(pos.distance(ePos) < 300)
        goalDirection -= 0.35 * direction;
      else if(pos.distance(ePos) > 400)
        goalDirection += 0.35 * direction;
      Rectangle2D fieldRect = new Rectangle2D.Double(18, 18, getBattleFieldWidth() - 18 * 2, getBattleFieldHeight() - 18 * 2);
      int timesthrough = 0;
      if(!fieldRect.contains(x+Math.sin(goalDirection)*120,y+Math.cos(goalDirection)*120)) {
        // When the enemy is within 200, the goal rotates the other way while searching for a clear
        // direction.
        if(eDist < 200)
          direction *= -1;
        while(true)  {
          if(fieldRect.contains(x+Math.sin(goalDirection)*120,y+Math.cos(goalDirection)*120))
            break;
          goalDirection += direction*0.2;
          timesthrough++;
          // Caps the search at 1000 steps of 0.2 rad, so the loop ends even when no direction
          // keeps the 120 px probe inside the field.
          if(timesthrough > 1000)
             break;
        }
      }
      return Utils.normalRelativeAngle(goalDirection - heading);
    }
} //ends Strength
