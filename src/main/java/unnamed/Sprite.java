package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What actors' and stage objects' sprites share: a position, two flags and the parties told about
 * its frames.
 */
public abstract class Sprite {
    public int x;
    public int y;
    public boolean visible = true;
    public boolean active = true;
    /** The actor that owns the sprite: told of hit points and of the end of each animation. */
    public Actor listener;
    /** The stage object that owns the sprite. */
    public Interactable owner;

    public abstract int getX();

    public abstract int getY();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void drawSprite(Graphics g, int ox, int oy);

    public abstract int getCurrentFrame();
}
