/*
 * Runs three menu pages in the emulator by key presses: instruction scrolling and its switch to
 * state 4, the sound setting saved to the "AB2" store and read back by startGame, and the ranking
 * table saved and reloaded. Each JUnit test passes its nested Scenario's binary name to
 * Emulator.run.
 */
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class MenuPagesTest {
    /** Instruction scrolls by lines and pages, switches to Credit and back, and returns. */
    public static class Instruction extends Scenario {
        public void run() {
            toMenu();
            choose(3, 3);
            press(DOWN);
            press(DOWN);
            check(game.scrollLine == 2, "two lines down, knob at " + game.scrollLine);
            press('3');
            // The page size is measured, not assumed: if '3' leaves the knob at 9, a page is 9 - 2
            // = 7 lines.
            int page = game.scrollLine - 2;
            check(page > 2, "a page is more than a line: " + page);
            // A page up from 2 + page returns the knob to 2, so the single UP after it must land
            // on 1.
            press('1');
            press(UP);
            check(game.scrollLine == 1, "a page and a line up, knob at " + game.scrollLine);
            press(UP);
            press(UP);
            check(game.scrollLine == 0, "the knob stops at the top: " + game.scrollLine);
            // RIGHT opens state 4 and LEFT returns to the instruction state 3. The right soft key
            // then leaves for the main menu, state 2.
            press(RIGHT);
            waitFor(4);
            press(LEFT);
            waitFor(3);
            press(SOFT_RIGHT);
            waitFor(2);
        }
    }

    /** OFF is saved on confirm and read back by the next launch's startGame; cancel keeps it. */
    public static class Sound extends Scenario {
        public void run() {
            toMenu();
            choose(5, 5);
            press(RIGHT);
            check(game.currentLevel == 0, "OFF chosen");
            press(FIRE);
            waitFor(2);
            check("0".equals(new String(GameScreen.readSlot("AB2", 1))), "level saved");
            // The count is taken before the second save, so an equal count afterwards shows that
            // saveProgress overwrites its slot.
            int records = records();
            game.saveProgress();
            check(records() == records, "saving again adds no record");
            // Level 1 is set by hand, so the check below passes only if startGame reads the saved
            // 0.
            game.currentLevel = 1;
            game.startGame();
            check(game.currentLevel == 0, "saved level loaded");
            choose(5, 5);
            press(LEFT);
            check(game.currentLevel == 1, "ON chosen");
            press(SOFT_RIGHT);
            waitFor(2);
            check(game.currentLevel == 0, "cancel restores OFF");
        }
    }

    static int records() {
        try {
            // The store is opened with create set to false, so a missing store throws and becomes
            // an AssertionError.
            RecordStore store = RecordStore.openRecordStore("AB2", false);
            int count = store.getNumRecords();
            store.closeRecordStore();
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ranking page shows the scores that were saved and loaded again. */
    public static class Ranking extends Scenario {
        public void run() {
            toMenu();
            game.scoreTable = new int[] {900, 700, 500, 300, 100};
            game.saveProgress();
            // Zeroing the table makes the check after choose depend on startGame reloading 900 and
            // 100.
            game.scoreTable = new int[5];
            game.startGame();
            choose(6, 6);
            check(game.scoreTable[0] == 900 && game.scoreTable[4] == 100, "stored scores read");
            press(FIRE);
            waitFor(2);
        }
    }

    @Test
    public void instructionScrollsAndSwitchesToCredit() throws Exception {
        Emulator.run("MenuPagesTest$Instruction");
    }

    @Test
    public void soundSettingIsSavedAndLoaded() throws Exception {
        Emulator.run("MenuPagesTest$Sound");
    }

    @Test
    public void rankingShowsStoredScores() throws Exception {
        Emulator.run("MenuPagesTest$Ranking");
    }
}
