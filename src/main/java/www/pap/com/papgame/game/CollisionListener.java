/*
 * Watches JBox2D contacts for the body tagged "groundSensor". On each touch it plays the bounce
 * sound, and it takes one life per fall using the static flags in GameScreen. The other three
 * callbacks do nothing.
 */
package www.pap.com.papgame.game;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

public class CollisionListener implements ContactListener
{
	private Object findGroundSensor(Object a, Object b)
	{
		//return whichever user data is the ground sensor
		//otherwise return null
		if(a != null && a.toString().equals("groundSensor"))
		{
			return a;
		}
		else if(b != null && b.toString().equals("groundSensor"))
		{
			return b;
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public void beginContact(Contact contact) 
	{
		Object groundSensor = findGroundSensor(contact.getFixtureA().getBody().getUserData(), contact.getFixtureB().getBody().getUserData());
		
		if(groundSensor != null)
		{
			//The ball touched the ground: lose one life per fall
			Assets.soundPlayer.play(Assets.bounceSound, 1.0f, 0);
			// hitGround makes repeated bounces cost only one life. Example: three bounces with no
			// kick take lives from 3 to 2. A kick clears the flag again.
			if(!GameScreen.hitGround)
			{
				GameScreen.lives--;
				GameScreen.hitGround = true;
			}
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) 
	{
		
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) 
	{
		
	}

	@Override
	public void endContact(Contact contact)
	{
		
	}
}
