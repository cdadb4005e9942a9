/*
 * Walks the opening from the language screen (state 16) through state 1 to the main menu, checking
 * that English sets the menu text and that marking moves through entries 8, 2 and 7 and wraps.
 */
import org.junit.Test;

public class OpeningTest {
    /** English chosen on the language screen carries through splash and prompt to the menu. */
    public static class Flow extends Scenario {
        public void run() {
            waitFor(16);
            press(DOWN);
            check(game.language == 1, "language " + game.language);
            press(FIRE);
            waitFor(0);
            check("Story Mode".equals(game.mainMenu[8]), "menu text " + game.mainMenu[8]);
            waitFor(1);
            press('5');
            waitFor(2);
            check(game.menuChoice == 8, "marked " + game.menuChoice);
            press(DOWN);
            check(game.menuChoice == 2, "down marks Free Mode, not " + game.menuChoice);
            press(UP);
            press(UP);
            // From Free Mode (2), one UP goes back to Story Mode (8) and the second wraps to Quit
            // (7).
            check(game.menuChoice == 7, "up from the top wraps to Quit, not " + game.menuChoice);
            press(DOWN);
            press(FIRE);
            check(game.variant == 1 && game.menuChoice == 0, "story list " + game.variant + "/" + game.menuChoice);
            press(SOFT_RIGHT);
            check(game.variant == 0 && game.menuChoice == 8 && game.currentState == 2, "main list again");
        }
    }

    @Test
    public void languageCarriesToTheMenu() throws Exception {
        Emulator.run("OpeningTest$Flow");
    }
}
