/*
 * Keeps SkillEffect objects in the order they were added and forwards each tick and each paint to
 * all of them in that order, so later ones draw over earlier ones.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The spirits drawn on the stage above the actors.
 */
public final class Layer {
    private final Vector items = new Vector();

    public final void add(SkillEffect e) {
        items.addElement(e);
    }

    public final void remove(SkillEffect e) {
        items.removeElement(e);
    }

    public final void update() {
        for (int i = 0; i < items.size(); i++) {
            ((SkillEffect) items.elementAt(i)).update();
        }
    }

    public final void paint(Graphics g, int ox, int oy) {
        for (int i = 0; i < items.size(); i++) {
            ((SkillEffect) items.elementAt(i)).paint(g, ox, oy);
        }
    }
}
