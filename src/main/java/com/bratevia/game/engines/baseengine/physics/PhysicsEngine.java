/*
 * Keeps a Box2D world with downward gravity and one body per id, built from script objects, and
 * gives the drawer each body's position in pixels less a camera offset. The world's contact
 * callbacks only queue events. Step advances the world by one fixed tick of 1/fps seconds and then
 * hands the queued events to the listener. Contacts are queued only while a listener is set, and
 * only the begin or end kind that the listener's type names.
 */
package com.bratevia.game.engines.baseengine.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bratevia.game.engines.baseengine.physics.listener.ContractListenerBase;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.interfaces.BaseEngineInterface;
import com.bratevia.game.engines.singletonengine.script.entries.GameObject;
import com.bratevia.game.engines.singletonengine.script.entries.GamePath;
import com.bratevia.game.engines.singletonengine.script.entries.subentries.LevelObject;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Box2D bodies by id. Positions and sizes come in design pixels, 10 to a metre; contacts reach the
 * listener after the world step, since Box2D forbids changing joints inside its callback.
 */
public class PhysicsEngine implements BaseEngineInterface {

	/**
	 * A 40-pixel-wide object becomes 4 m wide in the world.
	 */
	public static final float PIXELS_PER_METER = 10f;

	private World mWorld = null;

	/**
	 * Each Step advances exactly this many seconds, e.g. 1/30 ≈ 0.033 s at 30 fps, whatever time
	 * really passed.
	 */
	private float mTimeStep;

	private LinkedHashMap<String, Body> mBodyMap = new LinkedHashMap<String, Body>();

	/**
	 * Subtracted from every drawn position; only Step(Vector2) changes it.
	 */
	private Vector2 mOffset = new Vector2(0, 0);

	private ContractListenerBase mListener = null;

	/**
	 * Filled by the contact callbacks during mWorld.step and emptied by Step.
	 */
	private ArrayList<EventItem> mContactList = new ArrayList<EventItem>();

	public PhysicsEngine(int fps, float worldWidth, float worldHeight) {
		// Box2D's native library must be loaded before any World is created.
		GdxNativesLoader.load();
		// Gravity is 10 m/s² towards negative y; true lets resting bodies sleep.
		mWorld = new World(new Vector2(0, -10f), true);
		mTimeStep = 1f / fps;
		mWorld.setContactListener(new ContactListener() {
			public void beginContact(Contact contact) {
				// 1 and 2 match the listener types for begin and end.
				addContact(contact, 1);
			}

			public void endContact(Contact contact) {
				addContact(contact, 2);
			}

			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
	}

	/**
	 * Two events a contact, one from each body.
	 */
	private void addContact(Contact contact, int listenerType) {
		// A listener of the other type, or no listener, means the contact is dropped.
		if (mListener == null || mListener.getListenerType() != listenerType) {
			return;
		}
		PhysicsUserData a = getPhysicsUserData(contact.getFixtureA().getBody());
		PhysicsUserData b = getPhysicsUserData(contact.getFixtureB().getBody());
		// Each event names one body as id and the other as beCrashedId, so handlers for both sides
		// see the hit.
		mContactList.add(newEvent(a, b));
		mContactList.add(newEvent(b, a));
	}

	private EventItem newEvent(PhysicsUserData self, PhysicsUserData other) {
		EventItem event = new EventItem();
		event.id = self.mId;
		event.type = self.mGameObject.Type;
		event.beCrashedId = other.mId;
		return event;
	}

	public void setListener(ContractListenerBase listener) {
		mListener = listener;
	}

	/**
	 * A body for the level object, with its id, position and angle.
	 */
	public void CreateObject(GameObject go, LevelObject lo, GamePath path) throws GameException {
		// The level object's Id, not the script object's, keys the body, so one script object can
		// appear many times in a level; the body starts at rest.
		createBody(lo.Id, go, lo.X, lo.Y, lo.Angle, 0, 0);
	}

	/**
	 * A body with the object's id at (x, y) pixels, angle in radians, velocity in pixels a second.
	 */
	public void CreateObject(GameObject go, float x, float y, float angle, float velocityX,
			float velocityY) throws GameException {
		// Keyed by the script object's own Id, unlike the level overload.
		createBody(go.Id, go, x, y, angle, velocityX, velocityY);
	}

	private void createBody(String id, GameObject go, float x, float y, float angle,
			float velocityX, float velocityY) throws GameException {
		Shape shape;
		if ("box".equals(go.shape)) {
			PolygonShape box = new PolygonShape();
			// setAsBox takes half extents in metres: a 40×20 pixel object gives halves of 2 m and
			// 1 m.
			box.setAsBox(go.Width / PIXELS_PER_METER / 2, go.Height / PIXELS_PER_METER / 2);
			shape = box;
		} else if ("circle".equals(go.shape)) {
			shape = new CircleShape();
			// Width is the diameter; Height plays no part for circles.
			shape.setRadius(go.Width / PIXELS_PER_METER / 2);
		} else {
			// Shape names match case-sensitively; any other name fails before a body is made.
			throw new GameException("PhysicsEngine.CreateObject", "unknown shape " + go.shape);
		}
		BodyDef bd = new BodyDef();
		// Any physical type other than "static" makes a dynamic body.
		bd.type = "static".equals(go.Physics.PhysicalType) ? BodyDef.BodyType.StaticBody
				: BodyDef.BodyType.DynamicBody;
		bd.position.set(x / PIXELS_PER_METER, y / PIXELS_PER_METER);
		bd.angle = angle;
		// Velocity in pixels a second becomes metres a second: 50 px/s is 5 m/s.
		bd.linearVelocity.set(velocityX / PIXELS_PER_METER, velocityY / PIXELS_PER_METER);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = go.Physics.PhysicalDensity;
		fd.friction = go.Physics.PhysicalFriction;
		fd.restitution = go.Physics.PhysicalRestitution;
		fd.isSensor = go.Physics.PhysicalIsSensor;
		// In Box2D, bodies sharing a positive group index always collide and bodies sharing a
		// negative one never do.
		fd.filter.groupIndex = (short) go.Physics.PhysicalGroupIndex;
		Body body = mWorld.createBody(bd);
		body.createFixture(fd);
		// The fixture holds its own copy of the shape, so the native shape can be freed here.
		shape.dispose();
		// Contacts and drawing use this to map a body back to its id and script object.
		body.setUserData(new PhysicsUserData(id, go));
		mBodyMap.put(id, body);
	}

	public Body getBodyByID(String id) {
		return mBodyMap.get(id);
	}

	public PhysicsUserData getPhysicsUserData(Body body) {
		return (PhysicsUserData) body.getUserData();
	}

	public Joint CreateRevoluteJoint(RevoluteJointDef jd) {
		return mWorld.createJoint(jd);
	}

	/**
	 * Removes every joint of the body.
	 */
	public void destroyJoint(String id) {
		Body body = mBodyMap.get(id);
		// An unknown id does nothing.
		if (body != null) {
			for (JointEdge edge : new Array<JointEdge>(body.getJointList())) {
				mWorld.destroyJoint(edge.joint);
			}
		}
	}

	public void destroyBody(String id) {
		// Removing from the map returns the body; an unknown id does nothing.
		Body body = mBodyMap.remove(id);
		if (body != null) {
			mWorld.destroyBody(body);
		}
	}

	/**
	 * The body's centre in pixels.
	 */
	public Vector2 getWorldCenter(String id) {
		// An unknown id throws NullPointerException here.
		Vector2 center = mBodyMap.get(id).getWorldCenter();
		return getWorldCenter(center.x, center.y);
	}

	/**
	 * Metres to pixels.
	 */
	public Vector2 getWorldCenter(float x, float y) {
		// 3.5 m becomes 35 pixels.
		return new Vector2(x * PIXELS_PER_METER, y * PIXELS_PER_METER);
	}

	/**
	 * Pixels to metres.
	 */
	public Vector2 getPhysicsWorldCenter(float x, float y) {
		return new Vector2(x / PIXELS_PER_METER, y / PIXELS_PER_METER);
	}

	public void applyimpulseById(String id, float x, float y) {
		Body body = mBodyMap.get(id);
		// The impulse is in Box2D units, not scaled from pixels, and acts at the centre of mass so
		// it adds no spin; true wakes a sleeping body.
		body.applyLinearImpulse(new Vector2(x, y), body.getWorldCenter(), true);
	}

	/**
	 * One world step; the offset is kept as the camera for drawing.
	 */
	public void Step(Vector2 offset) {
		// The offset applies to every later QueryItemsForDraw until the next Step(Vector2).
		mOffset = offset;
		Step();
	}

	@Override
	public void Step() {
		// 8 velocity and 3 position iterations; the contact callbacks run inside this call and
		// fill mContactList.
		mWorld.step(mTimeStep, 8, 3);
		// The queue is copied and emptied before the handlers run, so the list being walked can't
		// change under them.
		ArrayList<EventItem> contacts = new ArrayList<EventItem>(mContactList);
		mContactList.clear();
		for (EventItem event : contacts) {
			mListener.Handle(event);
		}
	}

	/**
	 * One item a body that has a look or is a line point, in creation order, in pixels less the
	 * camera offset.
	 */
	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY, float upperX,
			float upperY) {
		ArrayList<DrawItem> list = new ArrayList<DrawItem>();
		for (Body body : mBodyMap.values()) {
			PhysicsUserData ud = getPhysicsUserData(body);
			// Bodies with no ResourceId that are not line points are left out of drawing.
			if (ud.mGameObject.ResourceId != null || ud.mGameObject.isLinePoint) {
				DrawItem di = new DrawItem();
				di.Id = ud.mId;
				di.ResourceId = ud.mGameObject.ResourceId;
				di.Width = ud.mGameObject.Width;
				di.Height = ud.mGameObject.Height;
				// Metres to pixels less the camera: a body at 12 m with offset 40 px draws at 80.
				di.CenterX = body.getPosition().x * PIXELS_PER_METER - mOffset.x;
				di.CenterY = body.getPosition().y * PIXELS_PER_METER - mOffset.y;
				di.Angle = body.getAngle();
				di.IsLinePoint = ud.mGameObject.isLinePoint;
				list.add(di);
			}
		}
		return list;
	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY, float upperX, float upperY) {
		return null;
	}

	/**
	 * Every body and joint gone.
	 */
	@Override
	public void Reset() {
		for (Body body : mBodyMap.values()) {
			mWorld.destroyBody(body);
		}
		mBodyMap.clear();
		// Queued contacts of the removed bodies are dropped, so the next Step doesn't report them.
		mContactList.clear();
	}

	@Override
	public void Dispose() {
		// The world is freed here; the engine can't be stepped or given bodies afterwards.
		mWorld.dispose();
	}

	@Override
	public void Pause() {
	}

	@Override
	public void Resume() {
	}
}
