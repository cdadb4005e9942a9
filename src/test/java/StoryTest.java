/*
 * Plays the story mode through the emulator. toFirstBattle goes from the main menu over the map
 * (state 7) and the dialogue (state 8) to node 1's deal (state 10). endMatch then plays that deal
 * and forces the final scores, so each scenario can steer a win or a loss. Other scenarios check
 * that progress survives initTables and Continue, that a loss reaches game over and the ranking,
 * and that DialogueScript keeps its prerequisite and END rules. The "AB2" record store is shared
 * by every scenario, and FirstBattle deletes it first.
 */
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class StoryTest {
    /** New Game, the opening record read on the map's first node, then node 1's battle begins. */
    static void toFirstBattle(Scenario s) {
        Big2Game game = s.game;
        s.toMenu();
        // FIRE on the marked Story Mode entry opens the story list, where choose(0, 7) takes entry
        // 0 and waits for the map.
        s.press(Scenario.FIRE);
        s.choose(0, 7);
        Scenario.check(game.storyNode == 0 && !game.storyFlags[1], "a fresh map on node 0");
        // Node 1 is locked until record 0 has been read, so FIRE there must leave the map in state
        // 7.
        s.press(Scenario.RIGHT);
        s.press(Scenario.FIRE);
        Scenario.check(game.currentState == 7, "node 1 has nothing to tell yet");
        s.press(Scenario.LEFT);
        s.press(Scenario.FIRE);
        s.waitFor(8);
        Scenario.check(game.speaker == 0 && game.message.startsWith("A letter"), "Pak opens the tale");
        Scenario.check(s.dialogueTextShown(), "the tale's text is on screen");
        // Each FIRE advances the dialogue by one line; the 20-press cap keeps a dialogue that
        // never ends from hanging the test.
        for (int i = 0; i < 20 && game.currentState == 8; i++)
            s.press(Scenario.FIRE);
        s.waitFor(7);
        Scenario.check(game.storyFlags[1] && !game.storyFlags[2], "node 1's battle is open");
        s.press(Scenario.RIGHT);
        Scenario.check(game.storyNode == 1, "on node 1");
        s.press(Scenario.FIRE);
        s.waitFor(8);
        Scenario.check(game.speaker == 3, "Kong speaks");
        for (int i = 0; i < 20 && game.currentState == 8; i++)
            s.press(Scenario.FIRE);
        s.waitFor(10);
        // On node 1 the seats run 0, 1, 3, 2, not in order.
        Scenario.check(game.seats[0] == 0 && game.seats[1] == 1 && game.seats[2] == 3 && game.seats[3] == 2,
                "stage 1 seats");
    }

    /** Plays the deal by keys, then settles the scores so that the match ends with seat 2 at the given place. */
    static void endMatch(Scenario s, boolean won) {
        Big2Game game = s.game;
        s.playDeal();
        // State 11 shows the deal's result. The first FIRE moves on, and the scores are
        // overwritten before the second FIRE, so the standings use them.
        s.waitFor(11);
        s.press(Scenario.FIRE);
        // A win makes seat 0 highest with 300, which later raises totalScore by exactly 300. A
        // loss puts seat 0 last with -20 behind seat 2's 400.
        game.seatScores = won ? new short[] {300, 50, -10, 80} : new short[] {-20, 10, 400, 20};
        s.press(Scenario.FIRE);
    }

    /**
     * On a new phone, after a page of the instructions was scrolled, the opening shows its text,
     * and what was read before the first battle is kept for Continue.
     */
    public static class FirstBattle extends Scenario {
        public void run() {
            toMenu();
            try {
                // Deleting the store makes this a new phone; any exception, such as for a store
                // that does not exist yet, is ignored.
                RecordStore.deleteRecordStore("AB2");
            } catch (Exception e) {
            }
            choose(3, 3);
            press('3');
            press(SOFT_RIGHT);
            waitFor(2);
            toFirstBattle(this);
            press(SOFT_RIGHT);
            // The right soft key in battle leads to state 15, where DOWN and FIRE choose the way
            // back to the menu.
            waitFor(15);
            press(DOWN);
            press(FIRE);
            waitFor(2);
            // initTables clears the in-memory progress, so the check after Continue (entry 1) can
            // only pass from the saved records.
            game.initTables();
            press(FIRE);
            choose(1, 7);
            check(game.storyFlags[1], "node 1's battle is still open");
            press(SOFT_RIGHT);
            waitFor(2);
        }
    }

    /** A won battle frees Kong and opens node 2; Continue brings both back after a restart. */
    public static class Won extends Scenario {
        public void run() {
            toFirstBattle(this);
            int total = game.totalScore;
            endMatch(this, true);
            // resultMode 2 is the gains page; the total rises by seat 0's forced 300.
            check(game.resultMode == 2 && game.totalScore == total + 300, "gains page");
            check(Big2Game.indexOf(game.ownedCards, (short) 3) != -1, "Kong is owned");
            press(FIRE);
            waitFor(8);
            check(game.speaker == 3 && game.message.endsWith("END"), "Kong speaks last");
            for (int i = 0; i < 20 && game.currentState == 8; i++)
                press(FIRE);
            waitFor(7);
            check(game.storyFlags[2] && !game.storyFlags[1], "node 2's battle is open");
            press(SOFT_RIGHT);
            waitFor(2);
            game.initTables();
            // Zeroing the total shows that Continue reloads it rather than keeping it in memory.
            game.totalScore = 0;
            press(FIRE);
            choose(1, 7);
            check(Big2Game.indexOf(game.ownedCards, (short) 3) != -1 && game.hp[0] == 150, "Kong and Pak's gain restored");
            check(game.storyFlags[2] && !game.storyFlags[1], "node 2 still open");
            check(game.totalScore == total + 300, "score restored");
            press(SOFT_RIGHT);
            waitFor(2);
        }
    }

    /** A lost battle: the defeat text, game over, and the run's score in the ranking. */
    public static class Lost extends Scenario {
        public void run() {
            toFirstBattle(this);
            // The run's score is set to 450, so it must appear first in the ranking and begin slot
            // 2 as "450,".
            game.totalScore = 450;
            endMatch(this, false);
            waitFor(8);
            // The speaker is -1 and the message is the same string object as storyTexts[3].
            check(game.speaker == -1 && game.message == game.storyTexts[3], "defeat text");
            for (int i = 0; i < 40 && game.currentState == 8; i++)
                press(FIRE);
            waitFor(14);
            press(FIRE);
            waitFor(2);
            check(game.scoreTable[0] == 450, "ranked first: " + game.scoreTable[0]);
            check(new String(GameScreen.readSlot("AB2", 2)).startsWith("450,"), "ranking saved");
            check(Big2Game.indexOf(game.ownedCards, (short) 3) == -1, "nothing gained");
        }
    }

    /** The script's records, prerequisites, unlocks and END (a one-line record too), and the open stages on the map. */
    public static class Script extends Scenario {
        public void run() {
            toMenu();
            DialogueScript script = new DialogueScript("/outputENG");
            check(script.records.length == 7, "seven records");
            DialogueScript.Record kong = script.records[1];
            check(kong.stage == 1 && kong.prerequisites[0] == 0 && kong.unlocks[0] == 1, "record 1's columns");
            check(kong.numbers[0] == 3 && "GAME".equals(kong.texts[1]), "record 1's lines");
            script.reset();
            // Record 1 lists record 0 as its prerequisite, so it returns an empty line until
            // record 0 is done.
            check(script.nextLine(1).length() == 0, "record 1 waits for record 0");
            check(script.nextLine(0).startsWith("0@A letter"), "record 0 opens");
            script.nextLine(0);
            // Record 0's third line ends in END, which sets its done mark.
            check(script.nextLine(0).endsWith("END") && script.records[0].done, "END marks record 0 done");
            script.reset();
            // Record 1 opens after reset, so reset leaves record 0's done mark in place; its first
            // line carries number 3.
            check(script.nextLine(1).startsWith("3@"), "after reset record 1 opens at its stage");
            check("0@GAME".equals(script.nextLine(1)), "then the battle");
            game.script = script;
            game.loadStoryFlags();
            check(!game.storyFlags[0] && game.storyFlags[1] && !game.storyFlags[2], "open stages");
            check(!script.records[1].done, "the probe leaves progress as it was");
            // With all eight cards owned, loadStoryFlags opens only stage 6.
            game.ownedCards = new short[] {0, 1, 2, 3, 4, 5, 6, 7};
            game.loadStoryFlags();
            check(!game.storyFlags[1] && game.storyFlags[6], "with eight owned only the last stage");
            // initTables puts back the tables changed by the probes above.
            game.initTables();
            DialogueScript oneLine = new DialogueScript("/oneLine");
            oneLine.reset();
            check("0@HelloEND".equals(oneLine.nextLine(0)) && oneLine.records[0].done, "a one-line record ends at once");
            check(oneLine.nextLine(0).length() == 0, "and is not read again");
            oneLine.reset();
        }
    }

    @Test
    public void aNewRunReachesTheFirstBattle() throws Exception {
        Emulator.run("StoryTest$FirstBattle");
    }

    @Test
    public void aWonBattleIsSavedAndContinued() throws Exception {
        Emulator.run("StoryTest$Won");
    }

    @Test
    public void aLostBattleEndsInGameOverAndRanking() throws Exception {
        Emulator.run("StoryTest$Lost");
    }

    @Test
    public void scriptRulesAndOpenStages() throws Exception {
        Emulator.run("StoryTest$Script");
    }
}
