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
            check(game.defaultMode == 8, "marked " + game.defaultMode);
            press(DOWN);
            check(game.defaultMode == 2, "down marks Free Mode, not " + game.defaultMode);
            press(UP);
            press(UP);
            check(game.defaultMode == 7, "up from the top wraps to Quit, not " + game.defaultMode);
            press(DOWN);
            press(FIRE);
            check(game.variant == 1 && game.defaultMode == 0, "story list " + game.variant + "/" + game.defaultMode);
            press(SOFT_RIGHT);
            check(game.variant == 0 && game.defaultMode == 8 && game.currentState == 2, "main list again");
        }
    }

    @Test
    public void languageCarriesToTheMenu() throws Exception {
        Emulator.run("OpeningTest$Flow");
    }
}
