package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;

/**
 * The start: the game's canvas, full screen, with its loop and the main menu.
 */
public final class MainMIDlet extends MIDlet {
    public static MainMIDlet midlet;
    private Game game;

    protected final void startApp() {
        if (game == null) {
            midlet = this;
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
            game.start();
        }
    }

    protected final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        Game.saveData();
    }
}
