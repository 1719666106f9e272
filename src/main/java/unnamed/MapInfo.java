/*
 * Describes one map read from a binary record. It holds the map and tile paths and whether the map
 * is hidden. The background is built lazily by either loadBackground or createDefaultBackground.
 * Whichever runs first creates it, and later calls keep that same instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapInfo extends Entity {
  public int mapType;

  public String mapPath;

  public String tilePath;

  public Animation background;

  public boolean hidden;

  public final Animation loadBackground(GameWorld world) {
    if (this.background == null) {
      // Loaded through the world with flag true only when no background exists yet, then cached
      // for later calls.
      this.background = world.loadAnimation(this.mapPath, this.tilePath, true);
    }
    return this.background;
  }

  public final void createDefaultBackground() {
    if (this.background == null) {
      // Both paths are resolved under "/res/map/" without asking the world.
      this.background = new Animation("/res/map/" + this.mapPath, "/res/map/"
          + this.tilePath);
    }
  }

  public final void readFrom(DataInputStream dis) {
    try {
      this.id = dis.readShort();
      this.label = dis.readUTF();
      this.description = dis.readUTF();
      this.mapPath = dis.readUTF();
      this.tilePath = dis.readUTF();
      this.mapType = dis.readByte();
      // This flag is read only to keep the stream position aligned.
      dis.readBoolean();
      this.hidden = dis.readBoolean();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public MapInfo() {
    // Type 4 matches the type that enemy lookups request from the database.
    this.typeId = 4;
  }
}
