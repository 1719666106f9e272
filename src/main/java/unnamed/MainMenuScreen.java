/*
 * Drives the title screen as a state machine on screenState: 1 is the main list, 2 a sub-list, 3
 * and 4 a Panel, 5 the sound page, and 7, 8 and 9 full-screen prompts. loadStep must run step 2
 * before step 9, because the lists built by returnToMenu use the word images and listX; step 8
 * must run before the panel states. Menu item listeners call the static dispatch, which routes ids
 * through handleAction to set the next state. onKeyPressed then sends keys to the handler for that
 * state, and paint draws it.
 */
package unnamed;

import com.MainMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen implements Drawable, Screenable
{
    private Panel panel;
    private Image backImage;
    public Image exitImage;
    public int screenState;
    
    /**
     * Both list builders start their first row at this y.
     */
    private static int itemTop = 170; 
    private static  int  listTop = itemTop;
    private int listX;
    /**
     * Static, so the cursor loaded in loadStep survives new instances and is shared by both lists
     * and the sound page.
     */
    public static Cursor cursor;
    private Image wordImage;
    private Image wordImageSelected;
    //state 1
    private static int[] mainMenuIds = {0, 7, 1, 2, 3, 4};
    private MenuList mainList;
    //state 2
    private static int[]  settingsIds={5,6};
    private MenuList settingsList;
    private String[][] labels;
    
    /**
     * exitImage is loaded on first use and shared by all three prompts. Each prompt centers it
     * with (240 - width) / 2 and restores the caller's color.
     */
    private final void drawExitConfirm(Graphics g)
    {
        int color = g.getColor();
        if(exitImage == null)
        {
            exitImage = GameUtil.loadImage("/bin/last.png");
        }
        g.drawImage(exitImage,(240-exitImage.getWidth())/2,(320-exitImage.getHeight())/2,0);
        g.setColor(0xffffff);
        // Text x values are built from a glyph width so the prompt sits near the center; the
        // soft-key labels sit softKeyHeight above the bottom.
        g.drawString("确认退出", (240 - GameUtil.font.stringWidth("是")*4) / 2+3, 160, 0);
        g.drawString("否", 6, 320 - GameUtil.softKeyHeight, 0);
        g.drawString("是", 240 - GameUtil.font.stringWidth("否") - 3-3, 320 - GameUtil.softKeyHeight, 0);
        g.setColor(color);
    }
    private final void drawMoreGames(Graphics g)
    {
        int color = g.getColor();
        g.setColor(0x040404);
        g.fillRect(0,0,240,320);
        if(exitImage == null)
        {
            exitImage = GameUtil.loadImage("/bin/last.png");
        }
        g.drawImage(exitImage,(240-exitImage.getWidth())/2,(320-exitImage.getHeight())/2,0);
        g.setColor(0xffffff);
        // Centers six-glyph lines from one glyph's width; a 12-pixel glyph gives (240 - 72) / 2 +
        // 3 = 87.
        int width = GameUtil.font.stringWidth("更");
        g.drawString("更多精彩游戏", (240 - width * 6) / 2+3, 120, 0);
        g.drawString("尽在游戏频道", (240 - width * 6) / 2+3, 145, 0);
        g.drawString("wap.portal.example"  , (240 - width * 6) / 2, 175, 0);
        g.drawString("确认", 6+6, 320 - GameUtil.softKeyHeight, 0);
        g.drawString("退出", 240 - GameUtil.font.stringWidth("退出") - 3-3-3-3, 320 - GameUtil.softKeyHeight, 0);
        g.setColor(color);
    }
    
    private final void drawNetConfirm(Graphics g)
    {
        int color = g.getColor();
        g.setColor(0);
        g.fillRect(0,0,240,320);
        g.setColor(0xffffff);
        int width = GameUtil.font.stringWidth("链");
        if(exitImage == null)
        {
            exitImage = GameUtil.loadImage("/bin/last.png");
        }
        g.drawImage(exitImage,(240-exitImage.getWidth())/2,(320-exitImage.getHeight())/2,0);
        g.drawString("是否激活联网", (240 - width * 6) / 2, 125, 0);
        g.drawString("确定", 6, 320 - GameUtil.softKeyHeight, 0);
        g.drawString("返回", 240 - GameUtil.font.stringWidth("返回") - 3-3, 320 - GameUtil.softKeyHeight, 0);
        g.setColor(color);
    }
    /**
     * Starts in state 1 and takes the sound labels from GameMessages.musicOptions; the images and
     * panel come later from loadStep.
     */
    public MainMenuScreen(Game g)
    {
        exitImage = null;
        screenState = 1;
        labels = GameMessages.musicOptions;
    }
    
    //menu panel call when current screen state is 1
    private final void showMainMenu()
    {
        // Builds the list once and caches it. Each item sits its own height plus 5 pixels below
        // the one before, starting at listTop.
        Screen.clearMenu();
        if(mainList == null)
        {
            mainList = new MenuList();
            MenuItem[] items = new MenuItem[mainMenuIds.length];
            int y = listTop;

            for(int i = 0; i < items.length; ++i)
            {
                items[i] = new MenuItem(mainMenuIds[i], new ItemListener() 	
                		{
                			 public final void onSelect(int id)
                		        {
                		        	
                		        	dispatch(MainMenuScreen.this, id);
                		        	
                		        }
                			
                		},
                		wordImage,mainMenuIds[i],8,wordImageSelected,mainMenuIds[i]);
                items[i].setPosition(listX, y);
                y += items[i].height + 5;
                mainList.add(items[i]);
            }

            mainList.setSelected(0);
        }
        Screen.setMenu(mainList);
        mainList.cursor = cursor;
    }
    private final void showSettingsMenu()
    {
       
       // Same layout as the main list, with its own cached MenuList.
       Screen.clearMenu();
        
        if(settingsList == null)
        {
            settingsList = new MenuList();
            MenuItem[] items = new MenuItem[settingsIds.length];
            int y = listTop;

            for(int i = 0; i < items.length; ++i)
            {
                items[i] = new MenuItem(settingsIds[i], new ItemListener() 	
                		{
                			 public final void onSelect(int id)
		                        {
		                        	dispatch(MainMenuScreen.this, id);
		                        }
                			
                		},
                		wordImage,settingsIds[i],8,wordImageSelected,settingsIds[i]);
                items[i].setPosition(listX, y);
                y +=   items[i].height + 5;
                settingsList.add(items[i]);
            }

            settingsList.setSelected(0);
        }
        settingsList.cursor = cursor;
        Screen.setMenu(settingsList);
    }
    
    public final void update()
    {
    	
    }
    private final void drawBackground(Graphics g)
    {
        g.drawImage(backImage, 0, 0, 0);
    }
    /**
     * States 3 and 4 share the panel, whose mode handleAction set.
     */
    public final void paint(Graphics g)
    {
        if(screenState == 4 || screenState == 3)
        {
            panel.paint(g); 
        }
        else if(screenState == 5)
        {
            drawSettingsPage(g);
        }else{
            switch(screenState)
            {
            case 1: 
                drawBackground(g);
                mainList.paint(g);
                break;
                
            case 2: 
                drawBackground(g);
                settingsList.paint(g);
                Screen.drawSoftKey(g, 0, true);
                Screen.drawSoftKey(g, 1, false);
                break;
                
            case 7: 
                drawNetConfirm(g);
                break;
            case 8:
                drawExitConfirm(g);
                break;
            case 9:
                drawMoreGames(g);
                break;
            }
        }
        
        
    }
    /**
     * Each of ids 0 to 7 picks a state or an action. Id 5 asks for confirmation with dialog type 2
     * when a save exists, and otherwise starts a new game at once.
     */
    private final void handleAction(int id)
    {
        switch(id)
        {
        default:
            break;

        // Id 0 from the main list opens the sub-list holding ids 5 and 6.
        case 0: 
        	screenState = 2;
        	showSettingsMenu();
        	
            break;

        case 2: 
        	screenState = 4;
            panel.setMode(1);
            break;

        case 3: 
        	screenState = 3;
        	panel.setMode(0);
            break;
        case 4:
        	screenState = 8;
        	break;
        case 5: 
        	if(Game.hasArchive)
        	{
        		 Screen.showDialog(this, GameMessages.newGameConfirm, (byte)2);
        	}
        	else 
        	{
        		startNewGame();
        	}
        	break;
        case 6: 
        	openArchive();
            break;
        case 7: 
        	screenState = 7;
        	break;
        case 1: 
        	screenState = 5;
            break;
        }

    }
    /**
     * Static entry point so the anonymous item listeners can route back to this screen.
     */
    public static final void dispatch(MainMenuScreen screen, int id)
    {
        screen.handleAction(id);
    }
    public final void onKeyHeld(int keyCode)
    {
    }
    /**
     * Routes each key to the handler for screenState; states without a case ignore the key, and
     * the result is false in every state.
     */
    public final boolean onKeyPressed(int keyCode)
    {
        switch (screenState){
        case 1:
        	 handleMainKey(keyCode);
        	break;
        case 2:
        	handleSettingsKey(keyCode);
        	break;
        case 3:
        	// A panel result of -2 means go back.
            if(panel.handleKey(keyCode) == -2)
            	returnToMenu();
        	break;
        case 4:
            if(panel.handleKey(keyCode) == -2)
            	returnToMenu();
        	break;
        case 5:
        	handleSoundToggle(keyCode);
        	break;
        case 7:
        	switch(keyCode)
            {
        		case 17: 
        			try
                    {
        				// A failed platform request is only printed, and the screen stays in state
        				// 7.
        				MainMIDlet.midlet.platformRequest("http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");
                        } catch(ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }
        			break;
        		case 18:
        			returnToMenu();
        			break;
        	}
        	break;
        case 8://exit screen
        	// Key 17 returns to the main list and key 18 calls Screen.goBack.
        	switch(keyCode)
            {
            case 17: 
                returnToMenu();
                break;

            case 18: 
                Screen.goBack();
                break;
            }
        	break;
        case 9:
        	switch(keyCode)
            {
            case 17:
                // Key 17 tries the platform request and then goes back whether or not it failed;
                // key 18 just goes back.
                try
                {
                    MainMIDlet.midlet.platformRequest("http://games.portal.example/gamecms/go/jpgd");
                }
                catch(ConnectionNotFoundException e)
                {
                    e.printStackTrace();
                }
                Screen.goBack();
            break;

            case 18:
                Screen.goBack();
                break;
            }
        	break;
        }
        return false;
    }
    /**
     * Reuses the cached main list after the first call, since showMainMenu builds it only once.
     */
    private final void returnToMenu()
    {
        screenState = 1;
        showMainMenu();
    }
    public final boolean onKeyReleased(int keyCode)
    {
        return false;
    }
    /**
     * Keys 13/15 and 14/16 move the selection; 17/19 fire the item's listener and so handleAction.
     */
    private final void handleMainKey(int keyCode)
    {
    	switch(keyCode)
        {
        default:
            break;

        case 13: 
        case 15: 
            mainList.moveUp();
            break;

        case 14: 
        case 16: 
            mainList.moveDown();
            break;

        case 17: 
        case 19: 
            mainList.select();
            break;
        }
    }
    /**
     * Unlike the main list, key 18 here backs out to the main list.
     */
    private final void handleSettingsKey(int keyCode)
    {
    	 switch(keyCode)
         {
         default:
             break;

         case 13: 
         case 15: 
             settingsList.moveUp();
             return;

         case 14: 
         case 16: 
             settingsList.moveDown();
             return;

         case 17: 
         case 19: 
        	 settingsList.select();
             return;

         case 18:
        	 returnToMenu();
             break;
         }
    }
    /**
     * Continues only when Game.hasArchive is set, and otherwise shows a one-line dialog.
     */
    private final void openArchive()
    {
    	if(Game.hasArchive)
        {
    		 Game.loadGame();
    		 GameWorld.continueGame();
        }
        else
        {
        	Screen.showDialog(this, new String[]{"没有存档"}, (byte)0);
        }
    }
   
    /**
     * Returns false for every step; step 7 exits the game.
     */
    public final boolean loadStep(int step)
    {
        switch(step)
        {
        case 2:
        	wordImage = GameUtil.loadImage("/res/menu/word.png");
            wordImageSelected = GameUtil.loadImage("/res/menu/word1.png");
            if(cursor == null)
            {
                cursor = new Cursor(GameUtil.loadImage("/res/menu/select.png"), 4, 0, -1);
                cursor.reset();
            }
           
            backImage = GameUtil.loadImage("/res/menu/back.png");
            // Centers the list on the selected image; a 200-pixel image gives (240 - 200) >> 1 =
            // 20.
            listX =  (240 - wordImageSelected.getWidth()) >> 1;
            break;
        case 7:
			Game.exitGame();
			return false;
        case 3:
            Game.saveData();
            break;

        case 8:
            Panel.clearAll();
            // A fresh Panel covering the 240x320 screen.
            panel = new Panel(0, 0, 240, 320);
            break;

        case 9:
            // The last step enters state 1 and builds the main list, so the images from step 2
            // must already be loaded.
            returnToMenu();
            break;
        }
        return false;
    }
    /**
     * Expects step 8 to have created panel, since panel.release is called without a null check.
     */
    public final void release()
    {
        System.out.println("menu destory");
        backImage = null;
        wordImage = null;
        wordImageSelected = null;
        panel.release();
        panel = null;
    }
    
    /**
     * Centers on the width of labels[0][0] and shows entry 0 while sound is on and entry 1 while
     * it is off, with the cursor drawn just left of the text.
     */
    private final void drawSettingsPage(Graphics g)
    {
        Game.background.draw(g, 0, 0, 240, 320);
        int itemWidth = g.getFont().stringWidth(labels[0][0]);
        int leftCursorX = (240 - itemWidth) >> 1;
        int top = 106;
        int option = Screen.soundOn ? 0 : 1;
        cursor.draw(g, leftCursorX - cursor.width, top);
        g.setColor(0);
        g.drawString(labels[0][option], leftCursorX, top, 0);
        Screen.drawSoftKey(g, 0, true);
        Screen.drawSoftKey(g, 1, false);
    
        
    }
    /**
     * Flips Screen.soundOn and starts or stops music to match; key 18 returns to the main list.
     */
    private final void handleSoundToggle(int keyCode)
    {
    	 switch(keyCode)
         {
         default:
             break;

         case 17: 
         case 19: 
        	 Screen.soundOn = !Screen.soundOn;
        	 if(Screen.soundOn)
        	{
        		 Screen.playMusic();
        	}
             else
             {
            	 Screen.stopMusic();
             }		
             return;
         case 18: 
             returnToMenu();
             break;
         }
    }
    private final void startNewGame()
    {
        Game.startNewGame();
        Screen.showGame();
    }
    /**
     * Type 2 matches the byte given with the new-game confirmation in handleAction; with
     * screenState 2 and state 0, a new game starts. Type 4 with state 0 calls Screen.goBack.
     */
    public final void onSoftKey(int state, byte type)
    {
    	if(type == 4)
        {
            if(state == 0)
            {
                Screen.goBack();
            }
            return;
        } 
    	if(type == 2)
        {
    		switch(screenState)
            {
    			case 2:
    				if(state == 0)
		            {
		                startNewGame();
		            }
    				break;
        	}
        } 
    }

}
