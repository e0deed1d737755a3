/*
 * Builds a static JBox2D box from pixel coordinates converted through Assets.camera, then tags its
 * body so CollisionListener can tell the ground from other walls.
 */
package www.pap.com.papgame.game;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Wall 
{
	boolean groundSensor = false;
	
	float width;
	float height;
	
	float halfWidth;
	float halfHeight;
	
	Body body;
	
	public Wall(World world, float x, float y, float width, float height, boolean groundSensor)
	{
		this.width = width;
		this.height = height;
		halfWidth = width/2;
		halfHeight = height/2;
		
		// This flag only picks the user-data tag. The fixture is not made a sensor, so the ball
		// still bounces off this wall.
		this.groundSensor = groundSensor;
		
		BodyDef bodyDef = new BodyDef();
		
		bodyDef.type = BodyType.STATIC;
		
		// Assets.camera must already exist; LoadingScreen.show creates it.
		bodyDef.position.set(Assets.camera.toMeters(x), Assets.camera.toMeters(y));
		
		PolygonShape boxShape = new PolygonShape();
		
		boxShape.setAsBox(Assets.camera.toMeters(width), Assets.camera.toMeters(height));
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = boxShape;
		fixtureDef.density = 1.0f;
		
		body = world.createBody(bodyDef);
		
		body.createFixture(fixtureDef);
		
		// CollisionListener matches the exact string "groundSensor"; any other tag is treated as a
		// plain wall.
		if(!groundSensor)
		{
			body.setUserData("boxn");
		}
		else
		{
			body.setUserData("groundSensor");
		}
	}
}
