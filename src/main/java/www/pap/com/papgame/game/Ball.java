package www.pap.com.papgame.game;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * Wraps a dynamic JBox2D circle body. A screen tap near the lower half of the ball turns into an
 * upward kick whose sideways direction depends on where the tap landed. Positions come in and go
 * out in pixels and are converted through Assets.camera. Each kick raises GameScreen.score and
 * clears GameScreen.hitGround, which CollisionListener reads on the next ground contact.
 */
public class Ball 
{
	public final float density = 2.0f;
	
	public final float maxSpeed = 7.0f;
	
	//Radius
	float radius;
	
	//Body just like in real physics world
	Body body;
	
	/**
	 * x, y and radius are pixels converted through Assets.camera, so that must exist before
	 * any Ball is built.
	 */
	public Ball(World world, float x, float y, float radius)
	{
		this.radius = radius;
		
		BodyDef bodyDef = new BodyDef();
		
		bodyDef.type = BodyType.DYNAMIC;
		
		//Converts pixels to physics units
		bodyDef.position.set(Assets.camera.toMeters(x), Assets.camera.toMeters(y));
		
		CircleShape circle = new CircleShape();
		
		circle.setRadius(Assets.camera.toMeters(radius));
		
		// The shape sits on the body origin, so the body position is the ball's centre, which
		// getX/getY and the renderer's minus-radius offset depend on.
		circle.m_p.set(0, 0);
		
		FixtureDef fixtureDef = new FixtureDef();
		
		fixtureDef.shape = circle;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.5f;
		fixtureDef.isSensor = false;
		
		//Finally add to world
		body = world.createBody(bodyDef);
		
		//Add fixture to body
		body.createFixture(fixtureDef);
		
		// Tag only; CollisionListener looks for the ground sensor's tag, not this one.
		body.setUserData("ball");
	}
	
	public void reset()
	{
		
	}
	
	
	public void onTouch(float x, float y)
	{
		x = Assets.camera.toMeters(x);
		y = Assets.camera.toMeters(y);
		
		// Accepts a tap from the centre down to radius+20 px below it. Gravity is +y, so this is
		// the side the ball falls toward.
		if(y >= body.getPosition().y && y <= body.getPosition().y+Assets.camera.toMeters(radius + 20))
		{
			if(x >= body.getPosition().x && x <= body.getPosition().x+Assets.camera.toMeters(radius + 20))
			{
				// Angle grows as the tap moves right. Example: a tap 0.5 m right gives 90+30 =
				// 120°, so the impulse is (cos120·4, −sin120·4) ≈ (−2, −3.46), up and away to the
				// left. A tap exactly at centre x lands here and gives 90°, which is (0, −4),
				// straight up.
				double degree = 90 + (x-body.getPosition().x)*60;
				
				// Zeroing velocity first means each kick sends the ball off from rest, whatever
				// its speed was.
				body.setLinearVelocity(new Vec2(0,0));
				
				Vec2 vector = new Vec2((float)Math.cos(degree*Math.PI/180)*4.0f, 4.0f*-(float)Math.sin(degree*Math.PI/180));
				
	            body.applyLinearImpulse(vector, body.getPosition());
	            Assets.soundPlayer.play(Assets.kickSound, 1.0f, 0);
	            GameScreen.score++;
				GameScreen.hitGround = false;
			}
			else if(x <= body.getPosition().x && x >= body.getPosition().x - Assets.camera.toMeters(radius + 20))
			{
				// Mirror case. A tap 0.5 m left gives 60°, so (2, −3.46), up and to the right.
				double degree = 90 - (body.getPosition().x - x)*60;
				
				body.setLinearVelocity(new Vec2(0,0));
				
				Vec2 vector = new Vec2((float)Math.cos(degree*Math.PI/180)*4.0f, 4.0f*-(float)Math.sin(degree*Math.PI/180));
				
	            body.applyLinearImpulse(vector, body.getPosition());
	            Assets.soundPlayer.play(Assets.kickSound, 1.0f, 0);
	            GameScreen.score++;
				GameScreen.hitGround = false;
			}
		}
	}
	
	public float getX()
	{
		return Assets.camera.toPixels(body.getPosition().x);
	}
	
	public float getY()
	{
		return Assets.camera.toPixels(body.getPosition().y);
	}
}
