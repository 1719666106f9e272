package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelData extends Entity
{
    public short cooldown;
    public byte jumpChance;
    public byte chainChance;
    public boolean chases;
    public int[][] skills;
    public int[][] tileLayerB;
    public short range;
    public short leashRange;
    public short castInterval;
    /**
     * Fields must be read in exactly this order. The unnamed reads skip bytes to stay aligned, and
     * jumpChance and chainChance are signed bytes (-128..127). On IOException the error is only printed and
     * the fields stay partly filled.
     */
    public final void load(DataInputStream in)
    {
        try
        {
            id = in.readShort();
            label = in.readUTF();
            description = in.readUTF();
            cooldown = in.readShort();
            in.readByte();
            jumpChance = in.readByte();
            chainChance = in.readByte();
            chases = in.readBoolean();
            in.readBoolean();
            in.readByte();
            range = in.readShort();
            leashRange = in.readShort();
            castInterval = in.readShort();
            skills = GameUtil.readLayer(in);
            tileLayerB = GameUtil.readLayer(in);
           
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
