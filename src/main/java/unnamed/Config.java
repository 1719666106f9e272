package unnamed;

/**
 * The player's stats: level, HP, MP and gold, shared by every Player (Player.sharedStats) and
 * serving as Game.wallet.
 */
public final class Config {
    public static int maxLevel = 99;
    public int characterId;
    public int level = 1;
    public int hp;
    public int mp;
    public int gold;

    public Config(int characterId) {
        this.characterId = characterId;
        hp = getMaxHp();
        mp = getMaxMp();
    }

    public final int getHp() {
        return hp;
    }

    public final int getMaxHp() {
        return 80 + level * 20;
    }

    public final int getMp() {
        return mp;
    }

    public final int getMaxMp() {
        return 40 + level * 10;
    }

    /** Raises the level by n, up to maxLevel. */
    public final void addExp(int n) {
        level = Math.min(level + n, maxLevel);
    }

    public final void addGold(int n) {
        gold += n;
    }

    /** The HUD shows 0 while he dies; the next run loads its stats anew (Game.loadGame, startNewGame). */
    public final void onDeath() {
        hp = 0;
    }

    /**
     * Uses one item of that slot: its effect rows {stat, amount} (stat 0 HP, 1 MP) apply up to the
     * maximum. False, and nothing happens, when none is left.
     */
    public static final boolean consumeItem(Config stats, int slot, GameWorld world) {
        if (Game.itemCounts[slot] <= 0) {
            return false;
        }
        PropInfo item = (PropInfo) Game.database.getEntity(slot, 1);
        for (int i = 0; item.effects != null && i < item.effects.length; i++) {
            if (item.effects[i][0] == 0) {
                stats.hp = Math.min(stats.hp + item.effects[i][1], stats.getMaxHp());
            } else {
                stats.mp = Math.min(stats.mp + item.effects[i][1], stats.getMaxMp());
            }
        }
        Game.itemCounts[slot]--;
        Game.itemUseCounts[slot]++;
        return true;
    }
}
