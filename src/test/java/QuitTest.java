/*
 * Checks the Quit entry: the first confirmation is cancelled back to the menu, and the second must
 * stop the clock thread and clear the MIDlet's thread.
 */
import org.junit.Test;

public class QuitTest {
    /** Quit asks first: cancel returns to the menu, confirm ends the MIDlet and its controller. */
    public static class Quit extends Scenario {
        public void run() {
            toMenu();
            press(UP);
            check(game.menuChoice == 7, "Quit marked, not " + game.menuChoice);
            press(FIRE);
            waitFor(12);
            press(SOFT_RIGHT);
            waitFor(2);
            press(SOFT_RIGHT);
            waitFor(12);
            Clock clock = Big2Game.clock;
            press(FIRE);
            // Waits at most 50 × 20 ms, one second, for the captured clock to end.
            for (int i = 0; i < 50 && clock.isAlive(); i++)
                pause(20);
            check(!clock.isAlive() && Big2Game.midlet.thread == null, "the game is still running");
        }
    }

    @Test
    public void quitEndsTheGame() throws Exception {
        Emulator.run("QuitTest$Quit");
    }
}
