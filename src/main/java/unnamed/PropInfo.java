/*
 * Describes one prop read from a binary record. It holds the icon path, name, cost rows and effect
 * rows. Each row list is preceded by a byte count. On a read error the trace is printed and any
 * fields not yet read keep their defaults.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class PropInfo extends Entity {
  public String iconPath;

  public String name;

  public int[][] costs;

  public int[][] effects;

  public final void readFrom(DataInputStream dis) {
    try {
      this.id = dis.readShort();
      this.label = dis.readUTF();
      this.description = dis.readUTF();
      this.iconPath = dis.readUTF();
      this.name = dis.readUTF();
      // A count of zero or less skips the loop and leaves costs null. The same applies to effects
      // below.
      int counts = dis.readByte();
      if (counts > 0) {
        this.costs = new int[counts][];
        for (byte j = 0; j < counts; j++) {
          this.costs[j] = GameUtil.readIntArray(dis);
        }
      }
      counts = dis.readByte();
      if (counts > 0) {
        this.effects = new int[counts][];
        for (byte j = 0; j < counts; j++) {
          this.effects[j] = GameUtil.readIntArray(dis);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public PropInfo() {
    // Type 1 marks prop records.
    this.typeId = 1;
  }
}
