package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        await("main menu", 3000, new Condition() {
            public boolean holds() {
                return Screen.top() instanceof MainMenuScreen && ((MainMenuScreen) Screen.top()).screenState == 1;
            }
        });
    }
}
