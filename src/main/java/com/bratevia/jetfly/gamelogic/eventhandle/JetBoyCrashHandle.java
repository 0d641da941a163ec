/*
 * Crash listener: when a jetboy-typed item hits ground, it destroys the joint with that item's id
 * and marks death unless the id is thigh or calf; the flag stays set until reset.
 */
package com.bratevia.jetfly.gamelogic.eventhandle;

import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.baseengine.physics.listener.ContractListenerBase;
import com.bratevia.game.engines.entries.EventItem;

public class JetBoyCrashHandle extends ContractListenerBase {
    private PhysicsEngine mPE = null;

    public JetBoyCrashHandle(PhysicsEngine pe){
        mPE = pe;
        mListenerType = 1;
    }
    @Override
    public boolean Handle(EventItem ICE) {
        if(ICE.beCrashedId.equals("ground") && ICE.type.indexOf("jetboy") != -1){
            mPE.destroyJoint(ICE.id);
            if(!ICE.id.equals("thigh") && !ICE.id.equals("calf"))
                mIsDie = true;
        }
        // Always true, whatever the item.
        return true;
    }
    private boolean mIsDie;
    public boolean isIsDie() {
        return mIsDie;
    }
    public void reset(){
        mIsDie = false;
    }
}
