package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelData extends Entity
{
    public int cost;
    public int width;
    public int height;
    public boolean walkable;
    public int[][] tileLayerA;
    public int[][] tileLayerB;
    public int spawnX;
    public int spawnY;
    public int spawnZ;
    /**
     * Fields must be read in exactly this order. The unnamed reads skip bytes to stay aligned, and
     * width and height are signed bytes (-128..127). On IOException the error is only printed and
     * the fields stay partly filled.
     */
    public final void load(DataInputStream in)
    {
        try
        {
            id = in.readShort();
            name = in.readUTF();
            description = in.readUTF();
            cost = in.readShort();
            in.readByte();
            width = in.readByte();
            height = in.readByte();
            walkable = in.readBoolean();
            in.readBoolean();
            in.readByte();
            spawnX = in.readShort();
            spawnY = in.readShort();
            spawnZ = in.readShort();
            tileLayerA = GameUtil.readLayer(in);
            tileLayerB = GameUtil.readLayer(in);
           
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
