/*
 * Builds a rope of small circular sensor bodies between a moving body and a fixed point, and later
 * removes it. Connect steps from the moving body toward the point in unit steps and creates one
 * dynamic link at each step. Each link is joined to the body before it, and the chain ends at a
 * static body with the ID "fix". BodyIDList records each created ID, and destroyRope and
 * isNeedForce read that list.
 */
package com.bratevia.jetfly.gamelogic.rope;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.PhysicsObject;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;

public class Rope {
  
  private PhysicsEngine mPE = null;
  private Body mMovePoint = null;
  private Body mFixedPoint = null;
  /**
   * Holds the link IDs in creation order, starting next to the moving body. "fix" is added last,
   * but only if it was created.
   */
  ArrayList<String> BodyIDList = null;
  
  public Rope(PhysicsEngine pe) {
    mPE = pe;
    BodyIDList = new ArrayList<String>();
  }
  
  public void Connect(Body movebody, Vector2 fixpoint) {
    if(movebody != null && fixpoint != null) {
      RevoluteJointDef mChainUnitJointDef = new RevoluteJointDef();
      mChainUnitJointDef.collideConnected = false;
      mMovePoint = movebody;
      Vector2 distance = mMovePoint.getWorldCenter().sub(mPE.getPhysicsWorldCenter(fixpoint.x, fixpoint.y));
      float needDistance = distance.len();
      // distance points from the fixed point to the moving body. sin and cos of atan(dx/dy) give
      // the sizes of a unit step, and the sign tests below turn the step back toward the fixed
      // point. For distance (3, 4): sin is 0.6 and cos is 0.8, so the step is (-0.6, -0.8).
      double arctag = Math.atan(distance.x / distance.y);
      // unit step from the moving body towards the fixed point
      float x = distance.x>0 ? -Math.abs((float)(Math.sin(arctag) * 1)) : Math.abs((float)(Math.sin(arctag) * 1));
      float y = distance.y>0 ? -Math.abs((float)(Math.cos(arctag) * 1)) : Math.abs((float)(Math.cos(arctag) * 1));
      float currectX = mMovePoint.getWorldCenter().x;
      float currectY = mMovePoint.getWorldCenter().y;
      float currectDistance = 0;
      Body per_body = mMovePoint;
      int count = 0;
      // One link is made per whole or partial unit of length, so a length of 5 gives five links. A
      // length of zero gives no links, and the fixed body is joined straight to the moving body.
      while(currectDistance < needDistance){
        GameObject chain_go = new GameObject();
        chain_go.Physics = new PhysicsObject();
        chain_go.Physics.PhysicalType = "dynamic";
        chain_go.Physics.PhysicalDensity = 10;
        chain_go.Physics.PhysicalFriction = 0;
        chain_go.Physics.PhysicalIsSensor = true;
        chain_go.Physics.PhysicalRestitution = 0;
        chain_go.Physics.PhysicalGroupIndex = -1;
        chain_go.shape = "circle";
        chain_go.Width = 20;
        chain_go.Height = 20;
        chain_go.Type = "chain_type";
        chain_go.Id = "chain_"+count;
        chain_go.isLinePoint = true;
        try {
          mPE.CreateObject(chain_go, mPE.getWorldCenter(currectX, currectY).x, mPE.getWorldCenter(currectX, currectY).y,0,0,0);
        } catch (GameException e) {
          e.printStackTrace();
        }
        Body unit = mPE.getBodyByID("chain_"+count);
        // The anchor is at the new link's center, so each link pivots about its own center
        // relative to per_body.
        mChainUnitJointDef.initialize(per_body, unit, unit.getWorldCenter());
        mPE.CreateRevoluteJoint(mChainUnitJointDef);
        BodyIDList.add(chain_go.Id);
        
        currectX += x;
        currectY += y;
        currectDistance += 1;
        
        per_body = unit;
        
        count ++;
      }
      
      GameObject fix_go = new GameObject();
      fix_go.Physics = new PhysicsObject();
      fix_go.Physics.PhysicalType = "static";
      fix_go.Physics.PhysicalDensity = 10;
      fix_go.Physics.PhysicalFriction = 0;
      fix_go.Physics.PhysicalIsSensor = true;
      fix_go.Physics.PhysicalRestitution = 0;
      fix_go.Physics.PhysicalGroupIndex = -1;
      fix_go.shape = "circle";
      fix_go.Width = 20;
      fix_go.Height = 20;
      fix_go.Type = "rope_fix";
      fix_go.Id = "fix";
      fix_go.isLinePoint = true;
      try {
        mPE.CreateObject(fix_go, fixpoint.x, fixpoint.y, 0,0,0);
        BodyIDList.add(fix_go.Id);
      } catch (GameException e) {
        Log.d("dddddddd",e.getMessage());
      }
      mFixedPoint = mPE.getBodyByID("fix");
      mChainUnitJointDef.initialize(per_body, mFixedPoint, mFixedPoint.getWorldCenter());
      mPE.CreateRevoluteJoint(mChainUnitJointDef);
    }    
  }

  /**
   * Destroys the joint and the body for each recorded ID, then empties the list, so isNeedForce
   * returns false afterward.
   */
  public void destroyRope(){
     for(String id: BodyIDList){
       mPE.destroyJoint(id);
       mPE.destroyBody(id);
     }
     BodyIDList.clear();
  }
  
  /**
   * Compares the first link with the last recorded body, which is normally "fix". With v = first
   * minus last, the result is true only when both parts of v are positive and v.y is at least v.x
   * but less than v.x plus 10. For example, v (5, 8) returns true, while v (5, 20) returns false.
   */
  public boolean isNeedForce() {
    if(BodyIDList.size()>0){
      Body body1 =  mPE.getBodyByID(BodyIDList.get(0));
      Body body2 =  mPE.getBodyByID(BodyIDList.get((BodyIDList.size()-1)));
      
      Vector2 v = body1.getWorldCenter().sub(body2.getWorldCenter());
      if (v.y > 0 && v.x >0 && v.x - v.y > -10 && v.x-v.y <=0) {
        return true;
      } 
      
    }
    return false;
  }
}
