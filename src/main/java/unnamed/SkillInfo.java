package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An actor's record: its animation, its skill rows (column 0 a skill id) and its attack boxes
 * {x, y, w, h} relative to its feet, one for each facing.
 */
public final class SkillInfo extends Entity {
  public String spritePath;

  public String imagePath;

  public int[][] skills;

  public int[] leftHitbox;

  public int[] rightHitbox;

  public final void readFrom(DataInputStream dis) {
    try {
      this.id = dis.readShort();
      this.label = dis.readUTF();
      this.description = dis.readUTF();
      this.spritePath = dis.readUTF();
      this.imagePath = dis.readUTF();
      this.skills = GameUtil.readLayer(dis);
      this.leftHitbox = GameUtil.readIntArray(dis);
      this.rightHitbox = GameUtil.readIntArray(dis);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** The row of a skill id, or null. */
  public final int[] getSkill(int skillId) {
    if (this.skills != null) {
      for (int i = 0; i < this.skills.length; i++) {
        if (this.skills[i][0] == skillId) {
          return this.skills[i];
        }
      }
    }
    return null;
  }

  public SkillInfo() {
    this.typeId = 3;
  }
}
