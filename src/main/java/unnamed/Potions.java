package unnamed;

/**
 * The potions the player drinks by himself: entries[0] health, entries[1] mana.
 */
public final class Potions {
    public static PropInfo[] entries;
}
