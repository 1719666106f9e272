package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;

import com.MainMIDlet;

/**
 * Starts the game's MIDlet once in MicroEmulator's headless host (records in memory), then drives
 * it through the canvas as the phone's keys do, while its own loop runs.
 */
public abstract class GameTestBase {
    protected static Game game;

    @BeforeClass
    public static void startGame() throws Exception {
        if (game == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/large/device.xml", "--propertiesjad", "src/main/jad/game.jad",
                    "com.MainMIDlet" });
            for (int i = 0; i < 100 && (MainMIDlet.midlet == null || Screen.top() == null); i++) {
                Thread.sleep(50);
            }
            game = (Game) javax.microedition.lcdui.Display.getDisplay(MainMIDlet.midlet).getCurrent();
        }
    }

    /** Presses and releases a phone key. */
    protected static void press(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    /** Holds a phone key for ms, then lets it go. */
    protected static void hold(int keyCode, long ms) throws InterruptedException {
        game.keyPressed(keyCode);
        Thread.sleep(ms);
        game.keyReleased(keyCode);
    }

    protected static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, FIRE = Canvas.KEY_NUM5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    protected interface Condition {
        boolean holds();
    }

    /** Waits up to ms for the condition, checked between ticks. */
    protected static void await(String what, long ms, Condition c) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            synchronized (game) {
                if (c.holds()) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        synchronized (game) {
            assertTrue(what, c.holds());
        }
    }

    /** A field that the game keeps to itself. */
    protected static Object field(Object o, Class c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Back to the main menu, as after a start. */
    protected static MainMenuScreen mainMenu() {
        synchronized (game) {
            Screen.show(new MainMenuScreen(game));
            return (MainMenuScreen) Screen.top();
        }
    }
}
