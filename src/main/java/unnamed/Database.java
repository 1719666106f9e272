/*
 * Gives the data records by id, one table per record type, loading each type's file the first time
 * any of its records is asked for. getEntity caches a table keyed by type, load fills it by
 * reading a count and then that many records, and read picks the record class from the type.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

/**
 * The entity tables /res/data/entity&lt;type&gt;.dat, each read whole on first use.
 */
public final class Database {
    private final Hashtable tables = new Hashtable();

    /** The record of that id in the table of that type, or null. */
    public final Entity getEntity(int id, int type) {
        Integer key = new Integer(type);
        Hashtable table = (Hashtable) tables.get(key);
        // A table is read only once; a file that failed to load still stays cached, so it is not
        // read again.
        if (table == null) {
            table = load(type);
            tables.put(key, table);
        }
        // Null when the id is not in the table.
        return (Entity) table.get(new Integer(id));
    }

    private static final Hashtable load(int type) {
        Hashtable table = new Hashtable();
        try {
            DataInputStream in = GameUtil.toDataStream(GameUtil.openResource("/res/data/entity" + type + ".dat"));
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                // The record reads its own fields from the stream, so the records must be in file
                // order.
                Entity e = read(type, in);
                table.put(new Integer(e.id), e);
            }
            in.close();
        } catch (Exception e) {
            // The table keeps the records read before the failure.
            e.printStackTrace();
        }
        return table;
    }

    private static final Entity read(int type, DataInputStream in) {
        switch (type) {
            case 0: {
                EnemyInfo e = new EnemyInfo();
                e.readFrom(in);
                return e;
            }
            case 1: {
                PropInfo e = new PropInfo();
                e.readFrom(in);
                return e;
            }
            case 3: {
                SkillInfo e = new SkillInfo();
                e.readFrom(in);
                return e;
            }
            // Types 0, 1 and 3 have their own classes; every other type is read as a MapInfo.
            default: {
                MapInfo e = new MapInfo();
                e.readFrom(in);
                return e;
            }
        }
    }
}
