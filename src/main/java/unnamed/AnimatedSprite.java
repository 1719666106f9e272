/*
 * Keeps a sprite's position plus a current action and frame in an Animation, and advances frames
 * by wall-clock time. update calls updateFrame, which waits out each frame's delay, reports points
 * 0 and 1 of the outgoing frame to the listener when they lie outside a ±5 box, and fires
 * onAnimationEnd when the frame wraps. drawSprite pushes action and frame into the Animation
 * before drawing and records displayFrame, which getFrameX and getFrameY read. The geometry
 * getters combine x and y with per-frame offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Sprite
{
    private int  frame;
    public Animation animation;
    private int animId;
    private long lastFrameTime;
    public int displayFrame;
    /**
     * Tests the current frame's box, shifted by that frame's offset, against the given rectangle.
     */
    public final boolean collidesWith(int x, int y, int width, int height)
    {
        return GameUtil.intersects(
                this.x + animation.getOffsetX(animId, frame),
                this.y + animation.getOffsetY(animId, frame),
                animation.getWidth(animId, frame),
                animation.getHeight(animId, frame),
                x, y, width, height);
    }
    public final void setAnimation(Animation a, int aniId)
    {
    	animation = a;
    	// No id matches -1, so setAnimId restarts the new animation at frame 0 with a fresh timer.
    	animId = -1;
    	setAnimId(aniId);
    }
    /**
     * The Animation's draw and point calls read the action and frame set here, so they are set on
     * every draw. Subtracting point 0 makes that point the anchor placed at x,y.
     */
    public final void drawSprite(Graphics g, int offsetX, int offsetY)
    {
        if(!visible)
            return;
        animation.setAction(animId);
        animation.setFrame(frame);
        displayFrame = frame;
        if(visible && active)
        {
            int px = animation.getPointX(0, animId, frame);
            int py = animation.getPointY(0, animId, frame);
            animation.draw(g, x + offsetX - px, y + offsetY - py);
           
        }
    }
    public final int getTransform()
    {
        return animation.getTransform();
    }
    public final int getAnimId()
    {
    	return animId;
    }
    /**
     * True when both coordinates lie in -5..5; for example (3,-6) gives false because -6 < -5.
     */
    private final static boolean isWithinRange(int x, int y)
    {
    	int range = 5;
    	if(x > range ) return false;
    	else if(x < -range ) return false;
    	
    	if(y > range ) return false;
    	else if(y < -range ) return false;
    	
    	return true;
    }
    /**
     * Advances at most one frame per call, however much time has passed, and restarts the timer
     * from now. Example with 4 frames: frame 3 becomes 4 and fails 4 <= 3, so onAnimationEnd fires
     * and the frame wraps to 0.
     */
    private final void updateFrame()
    {
        long currTime = System.currentTimeMillis();

        if(currTime - lastFrameTime >= animation.getFrameDelay(animId, frame))
        {
        	if(listener != null)
            {
        			int x = animation.getPointX(0,animId,frame); 
                	int y = animation.getPointY(0,animId,frame);
                	if(!isWithinRange(x,y))
                		listener.onHit(0,x,y);
                	x = animation.getPointX(1,animId,frame); 
                	y = animation.getPointY(1,animId,frame); 
                	if(!isWithinRange(x,y))
                		listener.onHit(1,x,y);
                	
             	
            }
            ++frame;
            lastFrameTime = System.currentTimeMillis();

            if(frame <= animation.frameCount(animId) - 1)
                return;
            if(listener != null)
            {
                listener.onAnimationEnd();
            }
            frame = 0;
        }
    }
    public final boolean isLastFrame()
    {
        if(frame >= animation.frameCount(animId) - 1)
            return true;
        return false;
    }
    public final void update()
    {
        updateFrame();
    }
    /**
     * Steps and wraps the frame without touching the timer or the listener.
     */
    public final void nextFrame()
    {
        frame += 1;
        if(frame >= animation.frameCount(animId))
        {
            frame = 0;
        }
    }
    public final int getCurrentFrame()
    {
        return displayFrame;
    }
    public final int getY()
    {
        return y +  animation.getFrameOffsetY(animId,frame,0);
    }
    public final void setY(int _y)
    {
    	y = _y;
    }
    public final int getX()
    {
        return x + animation.getFrameOffsetX(animId,frame,0);
    }
    public final int getWidth()
    {
        return animation.getFrameWidth(animId,frame,0);
    }
    public final int getFrameHeight()
    {
        return animation.getFrameHeight(animId,frame,0);
    }
    /**
     * Ignoring the current id keeps repeated calls from restarting the animation on every tick.
     */
    public final void setAnimId(int id)
    {
        if(animId == id)
            return;
        lastFrameTime = System.currentTimeMillis();
        frame = displayFrame = 0;
        animId = id;
    }
    public final int getTop()
    {
        return y + animation.getOffsetY(animId, frame);
    }
    public final int getBodyX()
    {
        // Adds a quarter of the frame width; for example, offset 0 and width 40 give x + 10.
        return x + animation.getOffsetX(animId, frame) + (animation.getWidth(animId, frame) >> 2);
    }
    public final int getHalfWidth()
    {
        return animation.getWidth(animId, frame)>>1;
    }
    public final int getHeight()
    {
        return animation.getHeight(animId, frame);
    }
	public final int getFrameY(int i) {
		return animation.getPointY(i,animId,displayFrame);
	}
	public final int getFrameX(int i) {
		return animation.getPointX(i,animId,displayFrame);
	}
}
