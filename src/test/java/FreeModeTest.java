/*
 * Drives the running game in the headless emulator with Scenario's key presses and waits, checking
 * the fields Clock sets at each state. Each scenario is a nested class that Emulator.run loads by
 * name and runs as a Runnable; the JUnit methods only name them. toTable opens free mode, lets the
 * computer fill the seats and waits for the deal. Every scenario that passes ends back at the
 * menu, state 2.
 */
import org.junit.Test;

public class FreeModeTest {
    /** Free mode with a fourth character owned; the computer fills the seats and the deal starts. */
    static void toTable(Scenario s) {
        s.toMenu();
        // choose(2, 9) then expects menu entry 2 to reach the seat row, which menu allows only
        // with four owned cards.
        s.game.addOwnedCard((short) 3);
        s.choose(2, 9);
        // Left from cursor 0 reaches the computer slot, as in Match; the first FIRE fills the
        // seats and the second deals.
        s.slide(Scenario.LEFT);
        s.press(Scenario.FIRE);
        s.press(Scenario.FIRE);
        s.waitFor(10);
    }

    /** Seats picked on the row (character 5 owned before 3), a deal played by keys to its results, then the next deal. */
    public static class Match extends Scenario {
        public void run() {
            toMenu();
            game.addOwnedCard((short) 5);
            choose(2, 9);
            check(game.progress == 0 && game.cursor == 0, "an empty row");
            // With 5 just added and 3 not, the pickable flags follow ownership.
            check(game.pickable[5] && !game.pickable[3], "the owned characters are the pickable ones");
            press(FIRE);
            slide(RIGHT);
            check(game.cursor == 1, "cursor moved right to " + game.cursor);
            press(FIRE);
            check(game.assignedSlots[0] == 0 && game.assignedSlots[1] == 1 && game.progress == 2, "two picks");
            // SOFT_RIGHT is cancel here, popping the undo stack.
            press(SOFT_RIGHT);
            check(game.assignedSlots[1] == -1 && game.progress == 1 && game.pickable[1], "last pick undone");
            press(FIRE);
            slide(LEFT);
            // Two slides left from cursor 1 pass 0 and reach the computer slot one past the last
            // character.
            slide(LEFT);
            check(game.cursor == game.pickable.length, "the computer slot, not " + game.cursor);
            press(FIRE);
            check(game.progress == 4, "the computer filled the seats");
            slide(RIGHT);
            check(game.cursor == 0 && game.faceMoods[0] == 1, "the cursor's face moves again");
            press(FIRE);
            waitFor(10);
            for (int i = 0; i < 4; i++)
                check(game.seats[i] == game.assignedSlots[i] && game.seatScores[i] == Big2Game.baseHealth[game.seats[i]]
                        && game.faceMoods[game.seats[i]] == 0, "seat " + i + " holds its character and score, face plain");
            int passes = playDeal();
            waitFor(11);
            check(passes > 0 && game.resultMode == 0, "deal ended with passes " + passes);
            int total = 0, empty = 0;
            for (int i = 0; i < 4; i++) {
                // The deal's score changes sum to zero, with exactly one hand emptied.
                total += game.seatScores[i] - game.dealStartScores[i];
                if (game.cardGame.getHand(i).size() == 0)
                    empty++;
            }
            check(total == 0 && empty == 1, "penalties go to the one winner");
            press(FIRE);
            check(game.resultMode == 1 && game.sortedScores[0] >= game.sortedScores[3], "standings");
            boolean over = false;
            for (int i = 0; i < 4; i++)
                over |= game.seatScores[i] < 0;
            press(FIRE);
            // A negative score makes the results confirm return to the menu; otherwise the next
            // deal opens in state 10.
            waitFor(over ? 2 : 10);
            if (over)
                return;
            check(game.sequences[0].length == 13, "the next deal");
            for (int i = 0; i < 4; i++)
                check(game.faceMoods[game.seats[i]] == 0, "seat " + i + "'s face plain again");
            press(SOFT_RIGHT);
            waitFor(15);
            // In the in-game menu DOWN selects entry 1, which leads to the main menu.
            press(DOWN);
            press(FIRE);
            waitFor(2);
        }
    }

    /** A four-card play is refused with a warning; the in-game menu's three entries. */
    public static class Table extends Scenario {
        public void run() {
            toTable(this);
            while (game.cardGame.currentSeat != 0)
                pause(20);
            // Four rounds of UP and RIGHT raise cards 0 to 3, a four-card play that classify
            // rejects, so warning 1 shows and the hand stays at 13.
            for (int i = 0; i < 4; i++) {
                press(UP);
                press(RIGHT);
            }
            press(FIRE);
            check(game.cardGame.currentSeat == 0 && game.sequences[0].length == 13, "the play was taken");
            check(Big2Game.messageActive[0] && Big2Game.messageText[0] == Big2Game.warningTexts[1], "no warning");
            check(!game.playable[0], "the raised cards are lowered again");
            press('*');
            waitFor(15);
            press(DOWN);
            // DOWN then UP returns to entry 0, which goes back to the table.
            press(UP);
            press(FIRE);
            waitFor(10);
            press(SOFT_RIGHT);
            waitFor(15);
            check(game.menuChoice == 0, "Continue marked");
            // UP from entry 0 wraps to entry 2 and state 12; cancel there returns to 15 through
            // previousState.
            press(UP);
            press(FIRE);
            waitFor(12);
            press(SOFT_RIGHT);
            waitFor(15);
            press(DOWN);
            press(FIRE);
            waitFor(2);
        }
    }

    /** A key pressed while a computer seat is due is taken on the tick that seat plays. */
    public static class ComputerTick extends Scenario {
        public void run() {
            toTable(this);
            for (int tries = 0; tries < 20; tries++) {
                // Up to 13 hints and plays try to end seat 0's turn; if it is still seat 0's turn,
                // one more FIRE follows.
                for (int i = 0; i < 13 && game.cardGame.currentSeat == 0; i++) {
                    press('1');
                    press(FIRE);
                }
                if (game.cardGame.currentSeat == 0)
                    press(FIRE);
                long played;
                do {
                    pause(1);
                    played = game.stateStartTime;
                } while (game.cardGame.currentSeat != 0 && (!paused() || System.currentTimeMillis() - played <= 800L));
                if (game.cardGame.currentSeat == 0)
                    continue;
                // The key goes straight to the screen so that it lands between ticks.
                screen.keyPressed('*');
                // Only a key that came while the controller paused counts.
                if (paused() && game.stateStartTime == played) {
                    waitFor(15);
                    check(game.stateStartTime != played, "the computer seat played on that tick");
                    press(DOWN);
                    press(FIRE);
                    waitFor(2);
                    return;
                }
                // Otherwise the key missed; the in-game menu, if it opened, is cancelled, and the
                // loop tries again, up to 20 times.
                pause(200);
                if (game.currentState == 15) {
                    press(SOFT_RIGHT);
                    waitFor(10);
                }
            }
            check(false, "no key came while a computer seat was due");
        }
    }

    @Test
    public void seatsAndADealPlayedByKeys() throws Exception {
        Emulator.run("FreeModeTest$Match");
    }

    @Test
    public void refusedPlayAndInGameMenu() throws Exception {
        Emulator.run("FreeModeTest$Table");
    }

    @Test
    public void keyOnAComputerSeatsTick() throws Exception {
        Emulator.run("FreeModeTest$ComputerTick");
    }
}
