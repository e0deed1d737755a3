/*
 * Abstract base for game screens. Every screen keeps the Engine passed to its constructor and
 * implements show, render, update, lateUpdate, pause, resume, handleInput and dispose hooks; the
 * order of those calls is up to the caller.
 */
package www.pap.com.papgame.framework.screen;

import www.pap.com.papgame.framework.core.Engine;

/**
 * Base class of a game screen.
 */
public abstract class Screen {

    protected final Engine engine;

    public Screen(Engine engine) {
        super();
        this.engine = engine;
    }
    public abstract void show();

    public abstract void render(float deltaTime);

    public abstract void update(float deltaTime);
    public abstract void lateUpdate(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void handleInput();

    public abstract void dispose();



}
