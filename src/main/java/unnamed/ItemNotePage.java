/*
 * Runs a note page driven by an integer state. init loads a row of note data, and refreshPage
 * fills the menu and enters state 0. Key presses then either leave for the note list or hand the
 * choice to an SmsListener and wait in state -2, where update releases it. useItem records an
 * item, grants the mode's reward, saves and moves to state -4; paint and onSoftKey branch on the
 * same state values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemNotePage implements Drawable, Screenable
{
    public int noteIndex; //current note index in note list
    public int noteCount; //number of notes in note list

    public NoteList noteList;

    private int state;
    public static boolean busy;

    private int mode;
    private Menu menu;
    private String resourceName;

    private Listener listener;

    private String str;
    private Game gameData;

    public ItemNotePage(Game g)
    {
        noteCount = noteIndex = 0;
        gameData = g;
        menu = new Menu();
        menu.setBounds(0, 10, 240, 320);
        menu.visibleRows = 3;
        listener = new SmsListener(this);
    }
    public final void incrementItemCount(int id)
    {
        ++Game.itemCounts[id];
    }
    /**
     * An id of -1 only switches to state -1. Any other id indexes Game.itemCounts and
     * Game.itemUseCounts, so it must be within their range.
     */
    public final void useItem(int id)
    {
        switch(id)
        {
        case -1:
            state = -1;
            break;
        default:
            System.out.println("itemNote" + id);
            incrementItemCount(id);
            Game.itemUseCounts[id]++;
            grantReward();
            noteList.markRead(id);
            Game.saveGame();
            Game.refreshInventory();
            state = -4;
        }
        System.currentTimeMillis();
        Screen.setDirty(true);
    }
    /**
     * values[1] names the message resource. values[3] must parse to a positive count, since zero
     * makes the modulo throw ArithmeticException. values[4] is read only when there are at least
     * six entries.
     */
    public final void init(int type, int valueIndex, String[] values)
    {
        mode = type;
        if(values == null)
        {
            values = ResourceLoader.load("/res/data/note.txt").loadLines("" + type);
        }
        noteCount = Integer.parseInt(values[3]);
        if(values.length > 5)
        {
            str = values[4];
        }

        resourceName = values[1];
        // Wraps the index into range; for example, 7 with a count of 3 gives 1.
        noteIndex = valueIndex % noteCount;

        refreshPage();

        Screen.setBusy(true);
    }
    public final void refreshPage()
    {
        int end = noteCount;
        menu.setItems(GameMessages.sendProgressMessage(resourceName, noteIndex, end));
        state = 0;
    }
    public final void onKeyHeld(int key)
    {
    	
    }
    /**
     * Returns true in every state, so this page consumes every key.
     */
    public final boolean onKeyPressed(int keycode)
    {
        int selection;

        switch(state)
        {
        default:
            break;

        case -1:
            if(keycode == 18)
            {
                closePage();
                noteList.show(mode);
            }
            break;

        case 0:
            selection = menu.handleKey(keycode);

            // A menu result of -2 leaves for the note list. A result of 0 hands the mode to the
            // listener and shows the sending text until update releases it.
            if(selection == -2)
            {
                closePage();
                noteList.show(mode);
            } else
            if(selection == 0)
            {
                listener.onSelected(mode);
                state = -2;
            }
            break;
        }
        return true;
    }
    public final boolean onKeyReleased(int keycode)
    {
        return false;
    }
    /**
     * Yields a status string for types 0, 1 and 3 when the matching flag or level cap holds, and
     * null otherwise.
     */
    public static final String getStatusText(int type)
    {
        switch(type)
        {
        default:
            break;

        case 0:
            if(Game.openedA)
            {
                return "已经开通";
            }
            break;

        case 1:
            if(Game.openedB)
            {
                return "已经开通";
            }
            break;

        case 3:
            if(Player.sharedStats.level >= Config.maxLevel)
            {
                return "等级已到最大";
            }
            break;
        }
        return null;
    }
    private final boolean canUse(int type)
    {
        return false;
    }
    /**
     * Mode 0 closes the page and returns before any dialog. Modes 1 to 3, and any other value, end
     * by showing str if init set it, else the shared success text.
     */
    private final void grantReward()
    {
        switch(mode)
        {
        case 0:
            Game.openedA = true;
            closePage();
            return;

        case 1:
            Game.setFeatureOpened(true);
            break;

        case 2:
            Game.wallet.addGold(100000);
            break;

        case 3:
            Player.sharedStats.addExp(10);
            Game.wallet.addGold(20000);
            break;
        }
        if(str != null)
        {
            String msg[] = new String[1];
            msg[0] = str;
            Screen.showDialog(this, msg, (byte)0);
        } else
        {
            Screen.showDialog(this, GameMessages.sendSuccess, (byte)0);
        }

    }
    public final void update()
    {
        switch(state)
        {
        default:
            break;

        // listener.release runs on every update for as long as state stays -2.
        case -2:
            listener.release();
            break;
        }
    }
    /**
     * Clears the busy flag that init set, then resets this page through release.
     */
    private final void closePage()
    {
        Screen.setBusy(false);
        release();
        Screen.restoreMenu();
    }
    public final void paint(Graphics g)
    {
        Game.background.draw(g, 0, 0, 240, 320);
        switch(state)
        {
        case -3: 
            menu.paint(g);
            Screen.drawSoftKey(g, 1, false);
            break;
        case -2: 
            g.setColor(0xffffff);
            g.drawString("发送中...!", 2 + 18, 160, 0);
            break;
        case -1: 
            g.setColor(0);
            menu.paint(g);
            Screen.drawSoftKey(g, 1, false);
           
            break;
        case 0: 
                menu.paint(g);
                Screen.drawSoftKey(g, 0, true);
                Screen.drawSoftKey(g, 1, false);
                
            break;
        case -4:
        	
            menu.paint(g);
            break;
        }
        
    }
    public final void release()
    {
        state = 0;
        busy = false;
        Screen.playMusic();
    }
    public final boolean loadStep(int i)
    {
        return true;
    }
    public final void onSoftKey(int key, byte phase)
    {
        switch(state)
        {
        case -4:
       
            // canUse returns false for every type, so a soft key in state -4 closes the page.
            if(!canUse(mode))
            {
                closePage();
                break;
            }
            state = 0;
            noteIndex = 0;
            break;
        }

    }
}
