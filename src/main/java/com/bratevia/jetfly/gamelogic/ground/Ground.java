/*
 * Turns a scripted level into physics bodies through the script engine's maps and the given
 * physics engine.
 */
package com.bratevia.jetfly.gamelogic.ground;

import android.util.Log;

import com.bratevia.game.engines.baseengine.physics.PhysicsEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameLevel;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.engines.singletonengine.script.entries.GamePath;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.bratevia.game.exception.GameException;

//创建地图
public class Ground {
    /**
     * Looks up the level by its number as a decimal string, so level 3 uses key "3", and loads its
     * objects before iterating them. It creates each entry whose object type contains hard.
     * Returns false for a missing level or a logged GameException.
     */
    public boolean createGound(int GameSceneLevel, PhysicsEngine mPE){
        try{
            GameLevel mLevelObj = ScriptsEngine.getInstance().getGameLevelMap().get(String.valueOf(GameSceneLevel));
            if(mLevelObj != null){
                ScriptsEngine.getInstance().LoadLevelObjects(mLevelObj.Id);
                for (LevelObject levelobj : mLevelObj.ObjectsList) {
                    GameObject gameobj = null;
                    GamePath pathobj = null;

                    // Entries with no object id, or an unknown one, are skipped rather than
                    // failing.
                    if (levelobj.ObjectId != null && ScriptsEngine.getInstance().getGameObjectMap().get(levelobj.ObjectId)!=null) {
                        gameobj = ScriptsEngine.getInstance().getGameObjectMap().get(levelobj.ObjectId);
                        if(gameobj.Type.indexOf("hard") != -1){
                            // A missing or unknown path leaves pathobj null, and the object is
                            // still created.
                            if (levelobj.MovePathId != null && ScriptsEngine.getInstance().getGamePathMap().get(levelobj.MovePathId) != null) {
                                pathobj = ScriptsEngine.getInstance().getGamePathMap().get(levelobj.MovePathId);
                            }
                            mPE.CreateObject(gameobj, levelobj, pathobj);
                        }
                    }
                }
                // True even when no entry was created.
                return true;
            }else{
                return false;
            }
        }catch(GameException error){
            Log.e(error.function, error.message);
            return false;
        }
    }

}
