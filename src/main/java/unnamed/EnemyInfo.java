/*
 * Holds one enemy type read from a binary record. It resolves the enemy's sprite records through
 * Game.database and expands its shot patterns into one row per bullet. readFrom fills the fields
 * in stream order. initFrames then looks up the sprite and death-sprite records by id, builds
 * actions from the animation rows and makes sure both records have a background. buildShotPatterns
 * turns each pattern's magnitude, angle and count into direction and spread values using getDir.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class EnemyInfo extends Entity {
  public ActionCommand[] frames;

  public int speed = 1;

  public int moveSpeed;

  public int score;

  public boolean ranged;

  public MapInfo sprite;

  public int spriteId = -1;

  public boolean flying;

  public MapInfo deathSprite;

  public int deathSpriteId = -1;

  public int[][] animations;

  public int attackType;

  public int[][] shotPatterns;

  public boolean boss;

  public int shotSpeed;

  /**
   * Fields must be read in exactly this order. On an IOException the trace is printed and the
   * fields read so far are kept.
   */
  public final void readFrom(DataInputStream dis) {
    try {
      this.id = dis.readShort();
      this.label = dis.readUTF();
      this.description = dis.readUTF();
      this.flying = dis.readBoolean();
      this.reset();
      byte counts = dis.readByte();
      if (counts > 0) {
        this.animations = new int[counts][];
        for (byte j = 0; j < counts; j++) {
          this.animations[j] = GameUtil.readIntArray(dis);
        }
      }
      this.hp = dis.readShort();
      // This value is read and dropped only to keep the stream position aligned. The same holds
      // for the later unassigned reads.
      dis.readByte();
      this.moveSpeed = dis.readShort();
      this.speed = dis.readByte();
      // Records for flying enemies end here, so size, the sprite ids, the shot data and later
      // fields keep their defaults, such as -1 for both sprite ids.
      if (this.flying) {
        return;
      }
      this.size = dis.readByte();
      this.deathSpriteId = dis.readShort();
      this.spriteId = dis.readShort();
      this.boss = dis.readBoolean();
      this.attackType = dis.readByte();
      dis.readShort();
      this.shotSpeed = dis.readShort();
      this.score = dis.readShort();
      dis.readByte();
      this.ranged = dis.readBoolean();
      byte nums = dis.readByte();
      if (nums > 0) {
        this.shotPatterns = new int[nums][];
        for (byte n = 0; n < nums; n++) {
          this.shotPatterns[n] = GameUtil.readIntArray(dis);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // scales by roughly 1/sqrt(2) for diagonal directions
  private static final int diagonal(int t) {
    // The division truncates. For example, 10 becomes 10000 / 1414 = 7.
    return (t * 1000) / 1414;
  }

  // direction vector for an angle in degrees, followed by the spread step
  private static final int[] getDir(int mag, int deg) {
    // Angles run clockwise from 0, which has a negative y. Each range includes its upper end, so
    // 30 degrees is treated as 45 and 100 as 135. Angles above 315, or negative ones, fall back to
    // the 0-degree vector. The last two entries are the spread steps: x spread for vertical shots,
    // y spread for horizontal ones, and both for diagonals.
    if (deg == 0) {
      return new int[] { 0, -mag, 20, 0 };
    }
    if (deg > 0 && deg <= 45) {
      return new int[] { diagonal(mag), -diagonal(mag), 20, 20 };
    }
    if (deg > 45 && deg <= 90) {
      return new int[] { mag, 0, 0, 20 };
    }
    if (deg > 90 && deg <= 135) {
      return new int[] { diagonal(mag), diagonal(mag), 20, 20 };
    }
    if (deg > 135 && deg <= 180) {
      return new int[] { 0, mag, 20, 0 };
    }
    if (deg > 180 && deg <= 225) {
      return new int[] { -diagonal(mag), diagonal(mag), 20, 20 };
    }
    if (deg > 225 && deg <= 270) {
      return new int[] { -mag, 0, 0, 20 };
    }
    if (deg > 270 && deg <= 315) {
      return new int[] { -diagonal(mag), -diagonal(mag), 20, 20 };
    }
    return new int[] { 0, -mag, 20, 0 };
  }

  /**
   * With a null sprite and spriteId -1, no sprite background is created.
   */
  public final void loadSprites() {
    if (this.sprite != null) {
      this.sprite.createDefaultBackground();
    } else if (this.spriteId != -1) {
      this.sprite = (MapInfo) Game.database.getEntity(this.spriteId, 4);
      this.sprite.createDefaultBackground();
    }
    if (this.deathSprite != null) {
      this.deathSprite.createDefaultBackground();
    }
  }

  public final void initFrames() {
    if (this.spriteId != -1) {
      this.sprite = (MapInfo) Game.database.getEntity(this.spriteId, 4);
    }
    if (this.deathSpriteId != -1) {
      this.deathSprite = (MapInfo) Game.database.getEntity(this.deathSpriteId, 4);
    }
    this.frames = GameWorld.buildActions(this.animations);
    this.loadSprites();
  }

  /**
   * The first pass counts one row per pattern, or shot[2] rows when that value is above 1, so the
   * array is sized exactly. For example, magnitude 10, angle 0 and count 3 give {0,-10,-20,0},
   * {0,-10,20,0} and {0,-10,0,0}. Without patterns the result is null. Each pattern row needs at
   * least three entries.
   */
  public final int[][] buildShotPatterns() {
    int[][] shots = null;
    if (this.shotPatterns != null) {
      int count = 0;
      for (int i = 0; i < this.shotPatterns.length; i++) {
        int[] shot = this.shotPatterns[i];
        if (shot[2] > 1) {
          count += shot[2];
        } else {
          count++;
        }
      }
      if (count > 0) {
        shots = new int[count][];
        int n = 0;
        for (int i = 0; i < this.shotPatterns.length; i++) {
          int[] shot = this.shotPatterns[i];
          int[] dir = getDir(shot[0], shot[1]);
          if (shot[2] < 2) {
            shots[n] = new int[] { dir[0], dir[1], 0, 0 };
            n++;
            continue;
          }
          // shots fan out symmetrically on both sides
          for (int j = 0; j < shot[2] / 2; j++) {
            shots[n] = new int[] { dir[0], dir[1], -(j + 1) * dir[2], -(j + 1) * dir[3] };
            n++;
            shots[n] = new int[] { dir[0], dir[1], (j + 1) * dir[2], (j + 1) * dir[3] };
            n++;
          }
          if (shot[2] % 2 == 1) {
            shots[n] = new int[] { dir[0], dir[1], 0, 0 };
            n++;
          }
        }
      }
    }
    return shots;
  }

  /**
   * Type 0 marks enemy records, while sprite lookups above ask the database for type 4.
   */
  public EnemyInfo() {
    this.typeId = 0;
  }
}
