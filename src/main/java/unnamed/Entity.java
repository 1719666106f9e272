package unnamed;

/**
 * A record of the game's data tables. typeId: 0 EnemyInfo, 1 PropInfo, 3 SkillInfo, 4 MapInfo.
 */
public abstract class Entity {
  public int id;

  public String label;

  public String description;

  public int typeId;

  public int hp;

  public int size;

  /** Forgets the values that a shorter record does not read. */
  public final void reset() {
    this.hp = 0;
    this.size = 0;
  }
}
