/*
 * Runs the game's canvas: a background thread ticks the clock and screens and paints, while key
 * and pointer events arrive on the event thread. Both sides lock on this object, so a tick and an
 * input never overlap. The static part holds the run's progress and saves it to the record store
 * "save", one record of fixed layout that saveGame writes and loadGame reads back in the same
 * order. The sound setting goes in "settings" on its own, written by saveData and read in the
 * constructor.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The canvas and its loop (a tick and the phone's keys take turns on this object), and the game's saved state: the run in the record store "save", the
 * sound setting in "settings".
 */
public final class Game extends GameCanvas implements Runnable, StateListener {
    public static Database database = new Database();
    public static int characterId;
    public static int skillId;
    public static int stage = 1;
    public static boolean[] stageCleared = new boolean[4];
    /** Slots 0..3 the paid notes, 4 and 5 the potions. */
    public static int[] itemCounts = new int[8];
    public static int[] itemUseCounts = new int[8];
    public static boolean openedA;
    public static boolean openedB;
    public static boolean hasArchive;
    public static Config wallet;
    public static Panel background = new Panel(0, 0, 240, 320);
    /** The running game screen, or null. */
    public static GameWorld world;
    private final Clock clock = new Clock();
    private boolean running;

    public Game() {
        // False keeps key events, so keyPressed and keyReleased are still called.
        super(false);
        setFullScreenMode(true);
        Screen.init(this);
        byte[] settings = read("settings");
        if (settings != null) {
            // The settings record is one byte, where 1 means sound on.
            Screen.soundOn = settings[0] == 1;
        }
        // Only checks that a saved run exists; nothing is loaded until loadGame.
        hasArchive = read("save") != null;
    }

    public final void start() {
        running = true;
        Screen.show(new MainMenuScreen(this));
        Screen.playMusic();
        // Started last, after the first screen is shown, so the first tick has a screen to update.
        new Thread(this).start();
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            boolean dirty;
            synchronized (this) {
                // The game's time stands still while the game menu pauses the world.
                if (world == null || !world.paused) {
                    // last still moves on below, so time spent paused is never added after
                    // resuming.
                    clock.advanceTime(now - last);
                }
                last = now;
                Screen.update();
                dirty = Screen.takeDirty();
                if (dirty) {
                    Screen.paint(getGraphics());
                }
            }
            // Outside the lock: the flush waits for the event thread, which may be waiting for a key's turn.
            if (dirty) {
                // Paints only when a screen marked itself dirty; otherwise the frame is left as it
                // was.
                flushGraphics();
            }
            try {
                // About 20 ticks per second at most, plus the work of the tick.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        onKeyEvent(keyCode);
    }

    protected final synchronized void keyReleased(int keyCode) {
        // A code that maps to no key comes back negative and is dropped.
        int key = Screen.mapKey(keyCode, gameAction(keyCode));
        if (key >= 0) {
            Screen.keyReleased(key);
        }
    }

    protected final synchronized void pointerPressed(int x, int y) {
        onPointerEvent(x, y, true);
    }

    protected final synchronized void pointerReleased(int x, int y) {
        onPointerEvent(x, y, false);
    }

    public final void onCommand(byte key) {
        Screen.keyPressed(key);
    }

    public final void onKeyEvent(int keyCode) {
        int key = Screen.mapKey(keyCode, gameAction(keyCode));
        if (key >= 0) {
            onCommand((byte) key);
        }
    }

    public final void onPointerEvent(int x, int y, boolean pressed) {
        int key = Screen.mapPointer(x, y, pressed);
        if (key >= 0) {
            if (pressed) {
                // A press becomes a key press and a release becomes a key release, matching the
                // phone keys.
                onCommand((byte) key);
            } else {
                Screen.keyReleased(key);
            }
        }
    }

    private final int gameAction(int keyCode) {
        try {
            // getGameAction throws for a code that is not a valid key; such codes count as no game
            // action (0).
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** A fresh run: stage 1, level 1, two potions of each kind, the first spirit; the earlier record is cleared. */
    public static final void startNewGame() {
        try {
            // Fails when no save exists; that is ignored, since the aim is only that none is left.
            RecordStore.deleteRecordStore("save");
        } catch (Exception e) {
        }
        hasArchive = false;
        stage = 1;
        characterId = 0;
        skillId = 0;
        stageCleared = new boolean[4];
        itemCounts = new int[8];
        itemUseCounts = new int[8];
        itemCounts[4] = 2;
        itemCounts[5] = 2;
        openedA = false;
        openedB = false;
        // Builds the shared Config before the inventory, for character 0 at level 1 with full HP
        // and MP.
        reloadStats();
        refreshInventory();
        // The next start builds a fresh stage instead of resuming the old one.
        world = null;
    }

    /** Leaves a running game: the next New game or Continue builds the stage anew. */
    public static final void exitGame() {
        world = null;
    }

    /** Fresh stats for the current character. */
    public static final void reloadStats() {
        // One object for both, so gold added to wallet shows in the player's stats and in the
        // save.
        wallet = Player.sharedStats = new Config(characterId);
    }

    public static final void refreshInventory() {
        // The potion list is items 4 and 5 of the item table, matching item slots 4 and 5.
        Potions.entries = new PropInfo[] { (PropInfo) database.getEntity(4, 1), (PropInfo) database.getEntity(5, 1) };
    }

    public static final void setFeatureOpened(boolean b) {
        openedB = b;
    }

    /** The spirit's record: the actor record 50 + type. */
    public static final SkillInfo getSkillData(int type) {
        // For type 2 that is record 52 of the type 3 table.
        return (SkillInfo) database.getEntity(50 + type, 3);
    }

    public static final void saveData() {
        write("settings", new byte[] { (byte) (Screen.soundOn ? 1 : 0) });
    }

    public static final void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            Config stats = Player.sharedStats;
            // Layout: seven ints, then an int pair per item slot, then a boolean per stage, then
            // the two opened flags; loadGame must read it in this exact order.
            out.writeInt(stage);
            out.writeInt(characterId);
            out.writeInt(skillId);
            out.writeInt(stats.level);
            out.writeInt(stats.hp);
            out.writeInt(stats.mp);
            out.writeInt(stats.gold);
            for (int i = 0; i < itemCounts.length; i++) {
                out.writeInt(itemCounts[i]);
                out.writeInt(itemUseCounts[i]);
            }
            for (int i = 0; i < stageCleared.length; i++) {
                out.writeBoolean(stageCleared[i]);
            }
            out.writeBoolean(openedA);
            out.writeBoolean(openedB);
            write("save", bytes.toByteArray());
            // Set only once the record is written; any failure before this leaves it unchanged.
            hasArchive = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void loadGame() {
        try {
            // With no saved record read gives null, and the failure is caught before any field
            // changes.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(read("save")));
            stage = in.readInt();
            characterId = in.readInt();
            skillId = in.readInt();
            // The fresh Config is made first so the saved values below overwrite its level 1
            // defaults.
            reloadStats();
            Config stats = Player.sharedStats;
            stats.level = in.readInt();
            stats.hp = in.readInt();
            stats.mp = in.readInt();
            stats.gold = in.readInt();
            for (int i = 0; i < itemCounts.length; i++) {
                itemCounts[i] = in.readInt();
                itemUseCounts[i] = in.readInt();
            }
            for (int i = 0; i < stageCleared.length; i++) {
                stageCleared[i] = in.readBoolean();
            }
            openedA = in.readBoolean();
            openedB = in.readBoolean();
            refreshInventory();
            // Drops any running stage so the next start builds the loaded stage.
            world = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final byte[] read(String name) {
        try {
            // Opening without create throws when the store is absent, which returns null.
            RecordStore rs = RecordStore.openRecordStore(name, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private static final void write(String name, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                // The first record added to an empty store gets id 1, which read and the else
                // branch use.
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
