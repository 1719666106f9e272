package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: the stage of Game.stage (/res/data/stage&lt;n&gt;.dat, layout in README) with
 * the player, the creatures run by SkillManager, their shots, the stage objects and the spirit,
 * a view that follows the player, and a HUD.
 */
public final class GameWorld implements Drawable, Screenable {
    private static final int TRANSFORM_ENERGY = 10;
    private static final long TRANSFORM_TIME = 10000;
    private static final Hashtable animations = new Hashtable();
    /** A shot staggers him as a blow does, so he stands again (and drinks what he needs) after it. */
    private static final ActionCommand[] SHOT_HIT = buildActions(new int[][] { { 26, 100, 0, 0, 0 } });
    public Player player;
    public boolean paused;
    public Layer layer = new Layer();
    public CommandBar commandBar = new CommandBar();
    /** The stage's grid; stage objects mark their tiles in it. */
    public TileGrid highlight;
    public SkillManager skillManager;
    public final Vector creatures = new Vector();
    public final Vector objects = new Vector();
    /** Shots in flight: {x, y, dx, dy}. */
    public final Vector shots = new Vector();
    /** Hits of his combos since the last transform. */
    public int energy;
    private final Game game;
    private final Hashtable poses = new Hashtable();
    private NoteList noteList;
    private Animation background;
    private Image tiles;
    private FontRenderer digits;
    private boolean[] touching;
    private boolean[] pushing;
    private int pushKey = -1;
    private long transformEnd;
    private int viewX;
    /** Where renderCells draws: the screen being painted. */
    private Graphics graphics;

    public GameWorld(Game game) {
        this.game = game;
    }

    /** The actions of rows {type, a, b, c, d}; a null table gives null. */
    public static final ActionCommand[] buildActions(int[][] rows) {
        if (rows == null) {
            return null;
        }
        ActionCommand[] actions = new ActionCommand[rows.length];
        for (int i = 0; i < rows.length; i++) {
            int[] r = rows[i];
            actions[i] = ActionCommand.create(r[0], r[1], r[2], r[3], r[4]);
        }
        return actions;
    }

    /** Shows the game screen with the state that Game.loadGame brought back. */
    public static final void continueGame() {
        Screen.showGame();
    }

    /** An animation of a .sprite and its png; names without a folder are under /res/map/. */
    public final Animation loadAnimation(String map, String tiles, boolean cache) {
        String sprite = map.startsWith("/") ? map : "/res/map/" + map;
        String png = tiles.startsWith("/") ? tiles : "/res/map/" + tiles;
        Animation a = cache ? (Animation) animations.get(sprite + png) : null;
        if (a == null) {
            a = new Animation(sprite, png);
            if (cache) {
                animations.put(sprite + png, a);
            }
        }
        return a;
    }

    /** The pose images loaded for a stage object's sprite. */
    public final Image[] getPoses(Sprite sprite) {
        return (Image[]) poses.get(sprite);
    }

    public final boolean loadStep(int step) {
        try {
            loadStage(GameUtil.toDataStream(GameUtil.openResource("/res/data/stage" + Game.stage + ".dat")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private final void loadStage(DataInputStream in) throws java.io.IOException {
        MapInfo map = (MapInfo) Game.database.getEntity(in.readShort(), 4);
        background = map.loadBackground(this);
        tiles = GameUtil.loadImage("/res/map/tiles.png");
        digits = new FontRenderer(GameUtil.loadImage("/res/map/digits.png"), "0123456789/", 11, 1);
        highlight = new TileGrid(in.readShort(), in.readShort());
        in.readFully(highlight.tiles);
        skillManager = new SkillManager(this);
        noteList = new NoteList(game, this);
        player = new Player(this);
        player.syncPosition(in.readShort(), in.readShort());
        if (player.activeSkill != null) {
            // The spirit starts beside him, not where he was made.
            player.activeSkill.place(player.getX() + SkillEffect.offsetX(player.facing), player.getY() + SkillEffect.offsetY, true);
        }
        for (int n = in.readByte(); n > 0; n--) {
            EnemyInfo enemy = (EnemyInfo) Game.database.getEntity(in.readShort(), 0);
            SkillInfo info = (SkillInfo) Game.database.getEntity(in.readShort(), 3);
            LevelData ai = skillManager.findSkill(in.readShort());
            int x = in.readShort();
            int y = in.readShort();
            Creature c = new Creature(this, enemy, info, ai, in.readByte());
            c.group = in.readByte();
            c.syncPosition(x, y);
            c.markPosition(x, y);
            int[] keys = GameUtil.readIntArray(in);
            c.scripted = keys.length > 0;
            c.keyStream = c.scripted ? new KeyStream(keys) : null;
            creatures.addElement(c);
        }
        for (int n = in.readByte(); n > 0; n--) {
            objects.addElement(readObject(in));
        }
        touching = new boolean[objects.size()];
        pushing = new boolean[objects.size()];
        in.close();
    }

    private final Interactable readObject(DataInputStream in) throws java.io.IOException {
        int kind = in.readByte();
        AnimatedSprite2 s = new AnimatedSprite2();
        s.x = in.readShort();
        s.y = in.readShort();
        String prefix = in.readUTF();
        Image[] images = new Image[in.readByte()];
        for (int i = 0; i < images.length; i++) {
            images[i] = GameUtil.loadImage("/res/map/" + prefix + i + ".png");
        }
        s.setFrames(images[0], (byte) 0, in.readByte());
        poses.put(s, images);
        Interactable o;
        if (kind == 0) {
            o = new StageScreen(s, this, Game.stage);
        } else if (kind == 1) {
            o = new GridScreen(s, this);
        } else {
            o = new DelayedScreen(s, this);
        }
        int readyState = in.readByte();
        int walkOffset = in.readShort();
        int resetX = in.readShort();
        int resetY = in.readShort();
        int timeout = in.readInt();
        if (o instanceof GameScreen) {
            GameScreen gs = (GameScreen) o;
            gs.readyState = readyState;
            gs.walkOffset = walkOffset;
            gs.resetX = resetX;
            gs.resetY = resetY;
            gs.timeoutMs = timeout;
        }
        int[][] rows = GameUtil.readLayer(in);
        if (o instanceof StageScreen && rows != null) {
            Cell[] cells = new Cell[rows.length];
            for (int i = 0; i < rows.length; i++) {
                cells[i] = new Cell(rows[i][0], rows[i][1], rows[i][2]);
            }
            ((StageScreen) o).cells = cells;
        }
        return o;
    }

    public final boolean isSolid(int px, int py) {
        return highlight.isSolid(px, py);
    }

    public final void renderCells(Cell[] cells, int x, int y) {
        for (int i = 0; cells != null && i < cells.length; i++) {
            GameUtil.drawFrame(graphics, tiles, x + cells[i].x, y + cells[i].y, 16, 16, cells[i].tile, 1);
        }
    }

    /** A stage object changed: the screen is drawn anew. */
    public final void onChanged(Object source) {
        Screen.setDirty(true);
    }

    public final void update() {
        for (int i = 0; i < creatures.size(); i++) {
            Creature c = (Creature) creatures.elementAt(i);
            // An attack plays out: the AI's walking and stopping would move it off or cut it short.
            if (c.actionState != 3) {
                skillManager.updateCreature(c, this);
            }
        }
        if (paused) {
            return;
        }
        commandBar.update();
        player.update();
        if (player.bodyChanged && Clock.getTime() >= transformEnd) {
            player.changeBody(false);
        }
        player.updateSkillEffect();
        layer.update();
        updateCreatures();
        updateShots();
        updateObjects();
        pushKey = -1;
        viewX = Math.max(0, Math.min(player.getX() - 120, highlight.cols * 16 - 240));
        if (!player.isActive() && !player.isDying()) {
            Screen.show(new MainMenuScreen(game));
        }
    }

    private final void updateCreatures() {
        Creature target = null;
        for (int i = creatures.size() - 1; i >= 0; i--) {
            Creature c = (Creature) creatures.elementAt(i);
            c.update();
            if (!c.isActive() && !c.isDying()) {
                creatures.removeElementAt(i);
            } else if (c.scripted && c.isActive() && Math.abs(c.getX() - player.getX()) < 64) {
                target = c;
            }
        }
        if (target != player.pendingTarget) {
            player.setTarget(target == null ? null : target.keyStream);
            player.setPendingTarget(target);
        }
    }

    /** Shots fly on; one that meets the player hurts him, one that meets the stage's edge or ground is gone. */
    private final void updateShots() {
        for (int i = shots.size() - 1; i >= 0; i--) {
            int[] s = (int[]) shots.elementAt(i);
            s[0] += s[2];
            s[1] += s[3];
            boolean hit = player.isTargetable()
                    && player.sprite.collidesWith(s[0] - 3, s[1] - 3, 6, 6);
            if (hit) {
                player.takeHit(null, 6, SHOT_HIT);
            }
            if (hit || isSolid(s[0], s[1]) || s[1] < 0) {
                shots.removeElementAt(i);
            }
        }
    }

    private final void updateObjects() {
        for (int i = 0; i < objects.size(); i++) {
            Interactable o = (Interactable) objects.elementAt(i);
            Sprite s = o.sprite;
            boolean inView = s.getX() + s.getWidth() > viewX && s.getX() < viewX + 240;
            if (inView == o.hidden) {
                o.hidden = !inView;
                if (inView) {
                    o.onShow();
                } else {
                    o.onHide();
                }
            }
            boolean touch = Interactable.overlaps(player, o);
            // A push ends before he leaves it.
            if (o instanceof GameScreen) {
                driveObject((GameScreen) o, i, touch);
            }
            if (touch != touching[i]) {
                touching[i] = touch;
                o.onFocus(touch);
                if (touch && !(o instanceof GameScreen) && o.isReady()) {
                    o.setState(2);
                } else if (!touch && o instanceof GameScreen && !((GameScreen) o).canLeave()) {
                    ((GameScreen) o).enterWaiting();
                }
            }
            o.isReady();
            if (o instanceof ScreenListener) {
                ((ScreenListener) o).onUpdate();
            }
        }
    }

    /**
     * Holding LEFT/RIGHT toward a touched object pushes it 4 pixels a tick until ground is in the
     * way; a block's old tiles are unmarked first. Its offset moves it while a pose that does not
     * loop plays (the walk).
     */
    private final void driveObject(GameScreen o, int i, boolean touch) {
        Sprite s = o.sprite;
        int side = s.getX() + s.getWidth() / 2 < player.getX() ? 15 : 16;
        if (touch && pushKey == side) {
            if (o instanceof GridScreen) {
                highlight.setRange(s.getX() >> 4, s.getY() >> 4, (s.getX() + s.getWidth()) >> 4,
                        (s.getY() + s.getHeight()) >> 4, false);
            }
            int x = s.getX() + (side == 15 ? -4 : 4);
            int edge = side == 15 ? x : x + s.getWidth() - 1;
            o.onPress(isSolid(edge, s.getY()) || isSolid(edge, s.getY() + s.getHeight() - 1) ? s.getX() : x, s.getY());
            pushing[i] = true;
        } else if (pushing[i]) {
            pushing[i] = false;
            o.onRelease();
        }
        if (o.offset != 0 && !o.loop) {
            o.handlePointer(o.offset, 0, true);
        }
        if (!o.loop && !o.ready && o.poseEnded()) {
            o.ready = true;
            o.handleReady();
        }
    }

    /**
     * An attack point of an actor at (px, py): the player's strikes the creatures there, and his
     * attack reaches the objects he touches; a creature's strikes the player. True when it hit.
     */
    public final boolean strike(Actor attacker, int px, int py) {
        if (attacker == player) {
            boolean hit = false;
            for (int i = 0; i < creatures.size(); i++) {
                Creature c = (Creature) creatures.elementAt(i);
                if (c.isActive() && contains(c, px, py)) {
                    c.takeHit(player, 10 + player.stats.level * 2, player.actionSets[player.comboStep]);
                    energy++;
                    hit = true;
                }
            }
            boolean cleared = Game.stageCleared[Game.stage - 1];
            for (int i = 0; i < objects.size(); i++) {
                Interactable o = (Interactable) objects.elementAt(i);
                if (player.interactWith(o)) {
                    o.onConfirm();
                    hit = true;
                }
            }
            if (!cleared && Game.stageCleared[Game.stage - 1]) {
                Game.saveGame();
            }
            return hit;
        }
        if (player.isTargetable() && contains(player, px, py)) {
            player.takeHit(attacker, 8, ((Creature) attacker).enemy.frames);
            return true;
        }
        return false;
    }

    /** Whether an attack point lands on the actor's frame, give or take 4 pixels. */
    private static final boolean contains(Actor a, int px, int py) {
        return a.sprite.collidesWith(px - 4, py - 4, 8, 8);
    }

    /** The spirit's flight meets creatures in the box: each takes the damage. True when one did. */
    public final boolean hitCreatures(int x, int y, int w, int h, int damage) {
        boolean hit = false;
        for (int i = 0; i < creatures.size(); i++) {
            Creature c = (Creature) creatures.elementAt(i);
            if (c.isActive() && c.sprite.collidesWith(x, y, w, h)) {
                c.takeHit(player, damage, null);
                hit = true;
            }
        }
        return hit;
    }

    /** The creature's shot patterns leave from its middle; they point left, and turn when it faces right. */
    public final void fireShots(Creature c) {
        int[][] patterns = c.enemy.buildShotPatterns();
        for (int i = 0; patterns != null && i < patterns.length; i++) {
            int[] p = patterns[i];
            int dir = c.facing == 3 ? -1 : 1;
            shots.addElement(new int[] { c.getX() + p[2], c.getCenterY() + p[3], dir * p[0], p[1] });
        }
    }

    public final void openMenu() {
        setPaused(true);
        player.stopMoving();
        noteList.show(0);
    }

    public final void setPaused(boolean p) {
        paused = p;
        for (int i = 0; i < objects.size(); i++) {
            ((Interactable) objects.elementAt(i)).onPause(p);
        }
    }

    /** 1: the spirit flies off from him without MP (fire while transformed). */
    public final void handleAction(int action) {
        if (action == 1 && player.activeSkill != null && !player.activeSkill.isFlying()) {
            player.startSkillAt(player.getX(), player.getY() - 20);
        }
    }

    public final void usePotion(PropInfo potion) {
        player.useItem(potion.id);
    }

    /** When he stands still he drinks the potions he needs. */
    public final void onPlayerStand() {
        if (player.isActive()) {
            player.useHealthPotion();
            player.useManaPotion();
        }
    }

    /** A target is near him: the command bar lights. */
    public final void notifyTarget(int n) {
        commandBar.setMode((byte) n);
    }

    public final void onKeyHeld(int key) {
        if (key == 15 || key == 16) {
            pushKey = key;
        }
        player.handleKeyHold(key);
    }

    /** A key goes to the spirit first, then * is the transform, the rest the player's. */
    public final boolean onKeyPressed(int key) {
        if (player.tryUseSkill(key)) {
            return true;
        }
        if (key == 10) {
            transform();
            return true;
        }
        player.handleKeyPress(key);
        return true;
    }

    /** The transform takes the energy of TRANSFORM_ENERGY hits; short of it, a message says how many are missing. */
    private final void transform() {
        if (player.bodyChanged || !player.isActive()) {
            return;
        }
        if (energy < TRANSFORM_ENERGY) {
            Screen.showDialog(this, GameMessages.energyMessage(TRANSFORM_ENERGY - energy), (byte) 0);
            return;
        }
        energy = 0;
        transformEnd = Clock.getTime() + TRANSFORM_TIME;
        player.changeBody(true);
    }

    public final boolean onKeyReleased(int key) {
        player.handleKeyRelease(key);
        return true;
    }

    public final void onSoftKey(int key, byte type) {
    }

    /** Leaving the game screen takes the spirit off the layer. */
    public final void release() {
        player.clearSkillEffect();
    }

    public final void paint(Graphics g) {
        graphics = g;
        int ox = -viewX;
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        background.draw(g, ox, 0);
        for (int r = 0; r < highlight.rows; r++) {
            for (int c = viewX >> 4; c <= (viewX + 240) >> 4 && c < highlight.cols; c++) {
                if (highlight.tiles[r * highlight.cols + c] != 0) {
                    GameUtil.drawFrame(g, tiles, ox + c * 16, r * 16, 16, 16, 1, 1);
                }
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            Interactable o = (Interactable) objects.elementAt(i);
            if (o instanceof ScreenListener) {
                ((ScreenListener) o).drawStage(g, ox, 0);
            } else if (!o.hidden) {
                o.sprite.drawSprite(g, ox, 0);
            }
        }
        for (int i = 0; i < creatures.size(); i++) {
            ((Creature) creatures.elementAt(i)).sprite.drawSprite(g, ox, 0);
        }
        player.sprite.drawSprite(g, ox, 0);
        player.paintPlayer(g, ox, 0);
        if (player.isAirborne()) {
            Player.JUMP_SPRITE.draw(g, player.getX() + ox, player.getY());
            Player.JUMP_SPRITE.nextFrame();
        }
        player.paintTarget(g, ox, 0);
        for (int i = 0; i < objects.size(); i++) {
            ((Interactable) objects.elementAt(i)).drawCells(0, ox, 0);
        }
        layer.paint(g, ox, 0);
        g.setColor(0xffffff);
        for (int i = 0; i < shots.size(); i++) {
            int[] s = (int[]) shots.elementAt(i);
            g.fillRect(s[0] + ox - 3, s[1] - 3, 6, 6);
        }
        paintHud(g);
        commandBar.paint(g);
    }

    /** Level, HP, MP and gold in the digit sheet. */
    private final void paintHud(Graphics g) {
        Config stats = player.stats;
        String[] labels = { "Lv", "HP", "MP", "G" };
        String[] values = { "" + stats.level, Math.max(stats.hp, 0) + "/" + stats.getMaxHp(), stats.mp + "/" + stats.getMaxMp(),
                "" + stats.gold };
        g.setColor(0xffffff);
        g.setFont(GameUtil.font);
        for (int i = 0; i < 4; i++) {
            int y = 4 + i * digits.getLineHeight();
            g.drawString(labels[i], 4, y, Graphics.TOP | Graphics.LEFT);
            digits.drawText(g, digits.mapChars(values[i]), 30, y);
        }
    }
}
