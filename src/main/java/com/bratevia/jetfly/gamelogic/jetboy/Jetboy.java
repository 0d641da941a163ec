/*
 * Builds the jetboy figure in a PhysicsEngine for a given level. createBody reads the level from
 * the ScriptsEngine maps and creates a physics object for each level entry whose game object type
 * contains "jetboy". createJoint then links the bodies found by the IDs head, body, thigh, calf,
 * arm, lowerarm and jetequ with revolute joints, so those bodies must be created first.
 */
package com.bratevia.jetfly.gamelogic.jetboy;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.baseengine.physics.PhysicsUserData;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameLevel;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.engines.singletonengine.script.entries.GamePath;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.bratevia.game.exception.GameException;

public class Jetboy {

	/**
	 * Returns true once the level key (the level number as a string) is found and its list is
	 * walked, even if no entry is a jetboy. Returns false when the key is missing, or when a
	 * GameException is thrown and logged.
	 */
	public boolean createBody(int level, PhysicsEngine mPE) {
		try {
			GameLevel mLevelObj = null;
			mLevelObj = ScriptsEngine.getInstance().getGameLevelMap().get(String.valueOf(level));
			if (mLevelObj != null) {
				ScriptsEngine.getInstance().LoadLevelObjects(mLevelObj.Id);
				for (LevelObject levelobj : mLevelObj.ObjectsList) {
					GameObject gameobj = null;
					GamePath pathobj = null;
					if (levelobj.ObjectId != null && ScriptsEngine.getInstance().getGameObjectMap().get(levelobj.ObjectId) != null) {
						gameobj = ScriptsEngine.getInstance().getGameObjectMap().get(levelobj.ObjectId);
						// Matching is by substring, so any type containing "jetboy" counts. A
						// missing or unknown path id leaves pathobj null, and the object is
						// created without a path.
						if (gameobj.Type.indexOf("jetboy") != -1) {
							if (levelobj.MovePathId != null && ScriptsEngine.getInstance().getGamePathMap().get(levelobj.MovePathId) != null) {
								pathobj = ScriptsEngine.getInstance().getGamePathMap().get(levelobj.MovePathId);
							}
							mPE.CreateObject(gameobj, levelobj, pathobj);
						}
					}
				}
				return true;
			}
		}catch (GameException ex) {
		  Log.e(ex.function, ex.message);
		}
		  return false;
	}
	
	/**
	 * One RevoluteJointDef is reused for all six joints: collideConnected stays false and each
	 * block resets only the limit fields it needs. initialize takes the anchors and reference
	 * angle from the bodies' current positions, so the bodies must already be placed. Each anchor
	 * sits half of Width/10 from a body's center; for example Width 40 gives 4, so the anchor is 2
	 * units from the center.
	 */
	public void createJoint(int level, PhysicsEngine mPE) {
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.collideConnected = false;
		jd.enableLimit = true;
		jd.lowerAngle =  -(float)Math.toRadians(10);
		jd.upperAngle = (float)Math.toRadians(10);
		Body head = mPE.getBodyByID("head");
		Body body = mPE.getBodyByID("body");
		PhysicsUserData bodyud = mPE.getPhysicsUserData(body);
		float body_p_w = bodyud.mGameObject.Width / 10;
		float jd_x_bh = body.getWorldCenter().x +  body_p_w / 2;
		jd.initialize(head, body, new Vector2(jd_x_bh, body.getWorldCenter().y));
		mPE.CreateRevoluteJoint(jd);
		
		jd.enableLimit = true;
		jd.lowerAngle =  -(float)Math.toRadians(30);
		jd.upperAngle = (float)Math.toRadians(90);
		body = mPE.getBodyByID("body");
		Body thigh = mPE.getBodyByID("thigh");
		PhysicsUserData thighud = mPE.getPhysicsUserData(thigh);
		float thigh_p_w = thighud.mGameObject.Width / 10;
		float jd_x_tb = thigh.getWorldCenter().x +  thigh_p_w / 2;
		jd.initialize(body, thigh, new Vector2(jd_x_tb, thigh.getWorldCenter().y));
		mPE.CreateRevoluteJoint(jd);
		
		jd.enableLimit = true;
		jd.lowerAngle =  -(float)Math.toRadians(80);
		// With a lower limit of -80 degrees and an upper limit of 0, the calf bends only one way
		// relative to the thigh.
		jd.upperAngle = 0;
		thigh = mPE.getBodyByID("thigh");
		Body calf = mPE.getBodyByID("calf");
		PhysicsUserData calfud = mPE.getPhysicsUserData(calf);
		float calf_p_w = calfud.mGameObject.Width / 10;
		float jd_x_ct = calf.getWorldCenter().x +  calf_p_w / 2;
		// The x of this anchor comes from the calf, but its y comes from the thigh's center.
		jd.initialize(thigh, calf, new Vector2(jd_x_ct, thigh.getWorldCenter().y));
		mPE.CreateRevoluteJoint(jd);
		
		// With the limit off, the arm turns freely; the angles left over from the previous block
		// are ignored.
		jd.enableLimit = false;
		body = mPE.getBodyByID("body");
		Body arm = mPE.getBodyByID("arm");
		PhysicsUserData armud = mPE.getPhysicsUserData(arm);
		float arm_p_w = armud.mGameObject.Width / 10;
		// The arm anchors lie on the negative x side of the child's center, unlike the head and
		// leg anchors.
		float jd_x_ab = arm.getWorldCenter().x -  arm_p_w / 2;
		jd.initialize(body, arm, new Vector2(jd_x_ab, arm.getWorldCenter().y));
		mPE.CreateRevoluteJoint(jd);

		jd.enableLimit = true;
		jd.lowerAngle =  -(float)Math.toRadians(5);
		jd.upperAngle = (float)Math.toRadians(5);
		arm = mPE.getBodyByID("arm");
		Body lowerarm = mPE.getBodyByID("lowerarm");
		PhysicsUserData lowerarmud = mPE.getPhysicsUserData(lowerarm);
		float lowerarm_p_w = lowerarmud.mGameObject.Width / 10;
		float jd_x_al = lowerarm.getWorldCenter().x -  lowerarm_p_w / 2;
		float jd_y_al = lowerarm.getWorldCenter().y;
		jd.initialize(arm, lowerarm, new Vector2(jd_x_al, jd_y_al));
		mPE.CreateRevoluteJoint(jd);
		
		// Equal zero limits hold jetequ at its current angle to the body. The anchor is offset
		// along y by half of Height/10.
		jd.enableLimit = true;
		jd.lowerAngle =  0;
		jd.upperAngle = 0;
		body = mPE.getBodyByID("body");
		Body jetequ = mPE.getBodyByID("jetequ");
		PhysicsUserData jetequud = mPE.getPhysicsUserData(jetequ);
		float jetequ_p_h = jetequud.mGameObject.Height / 10;
		float jd_y_bj = jetequ.getWorldCenter().y +  jetequ_p_h / 2;
		jd.initialize(body, jetequ, new Vector2(jetequ.getWorldCenter().x, jd_y_bj));
		mPE.CreateRevoluteJoint(jd);
		
	}
}
