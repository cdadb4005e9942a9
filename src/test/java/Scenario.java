import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * A player's session inside the emulator: presses keys on the game's screen, waits for the
 * controller to act, and draws frames itself, since some steps (the seat row's slide, the text
 * reveal, the standings) happen while drawing and the headless emulator shows no screen.
 */
abstract class Scenario implements Runnable {
    Big2Game game = Big2Game.instance;
    GameScreen screen = Big2Game.screen;
    /**
     * The soft keys are raw key codes, not game actions, so press passes them on unchanged.
     */
    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT,
            FIRE = Canvas.FIRE, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Picks English on the language screen and goes on to the main menu. */
    void toMenu() {
        // Already on the main menu, so nothing is pressed and the state is not waited for again.
        if (game.currentState == 2)
            return;
        waitFor(16);
        press(DOWN);
        press(FIRE);
        // Splash in state 1, then FIRE past the prompt to the menu in state 2.
        waitFor(1);
        press(FIRE);
        waitFor(2);
    }

    /** Marks a menu entry with the down key, confirms it and waits for the given state. */
    void choose(int mode, int state) {
        // At most 9 presses; if mode is never marked, whatever is marked gets confirmed and
        // waitFor fails.
        for (int i = 0; i < 9 && game.menuChoice != mode; i++)
            press(DOWN);
        press(FIRE);
        waitFor(state);
    }

    /** Presses a key and draws frames until the seat row has finished sliding. */
    void slide(int key) {
        press(key);
        // moveDirection 0 means the slide has ended; stops after 200 frames in any case.
        for (int i = 0; i < 200 && game.moveDirection != 0; i++)
            frame();
    }

    /**
     * Plays the deal on screen to its end by keys: on the player's turn each single in turn
     * (hint key 1) is tried, and when none is taken the player passes; the first chance to pass
     * is always taken. A seat that plays twice in a row must show mood 3. Returns the passes made.
     */
    int playDeal() {
        int passes = 0;
        while (game.currentState == 10) {
            // Other seats get at most 500 x 20 ms = 10 s to bring the turn back to seat 0.
            for (int i = 0; i < 500 && game.currentState == 10 && game.cardGame.currentSeat != 0; i++) {
                pause(20);
                frame();
                // Between 100 and 700 ms after a play no seat plays, so the play is read whole;
                // repeatSeat is the deal's own once a card has been played in it, and the results
                // drawn after the deal's last play set faces of their own.
                long since = System.currentTimeMillis() - game.stateStartTime;
                int seat = game.repeatSeat;
                if (since > 100 && since < 700 && seat >= 0 && game.trickHistory[0] != null && game.currentState == 10)
                    check(game.faceMoods[game.seats[seat]] == 3, "seat " + seat + " played twice in a row, its face plain");
            }
            if (game.currentState != 10)
                break;
            boolean lead = CardGame.tablePiles[1].isEmpty() && CardGame.tablePiles[2].isEmpty()
                    && CardGame.tablePiles[3].isEmpty();
            // When another seat has cards on the table and nothing has been passed yet, size 0
            // sends the turn straight to the pass below; on a lead every single is tried.
            int size = passes == 0 && !lead ? 0 : game.sequences[0].length;
            for (int i = 0; i < size && game.cardGame.currentSeat == 0 && game.currentState == 10; i++) {
                // '1' steps the hint to the next single, and FIRE plays it.
                press('1');
                press(FIRE);
            }
            // Still the player's turn after all tries, so FIRE passes; the check fails if passing
            // is refused.
            if (game.cardGame.currentSeat == 0 && game.currentState == 10) {
                press(FIRE);
                check(game.cardGame.currentSeat != 0, "the player could not pass: " + Big2Game.messageText[0]
                        + " " + game.cardGame.turnState + " piles " + CardGame.tablePiles[0].size() + CardGame.tablePiles[1].size()
                        + CardGame.tablePiles[2].size() + CardGame.tablePiles[3].size() + " lead " + lead);
                passes++;
            }
        }
        return passes;
    }

    /** Presses a key (a game action or a raw key code) and waits until the controller took it. */
    void press(int key) {
        // The controller drops keys that come while it acts, so the key waits for its pause.
        for (int i = 0; i < 5000 && !paused(); i++)
            pause(1);
        // Game actions (UP..FIRE) become this device's key codes; digits and soft keys already are
        // codes.
        screen.keyPressed(key >= UP && key <= FIRE ? screen.getKeyCode(key) : key);
        // Waits up to 10 s until the controller has taken the key and cleared every key flag.
        for (int i = 0; i < 500 && (!game.noKeyPressed || game.key1Pressed || game.key3Pressed
                || game.key7Pressed || game.key9Pressed || game.key0Pressed || game.starPressed); i++)
            pause(20);
        frame();
    }

    /** Draws frames until the given state is on screen, then lets one more tick pass. */
    void waitFor(int state) {
        for (int i = 0; i < 500 && (game.currentState != state || game.changingState); i++) {
            pause(20);
            frame();
        }
        // After 500 frames the loop gives up, so a state that never came shows here.
        check(game.currentState == state, "state " + game.currentState + ", expected " + state);
        // 150 ms lets one more tick run in the new state.
        pause(150);
    }

    /**
     * Draws a frame. The controller acts while frames are drawn, as on the phone, so a fault
     * counts only when drawing the same state again after its tick fails too.
     */
    void frame() {
        for (int tries = 0; tries < 2; tries++) {
            int state = game.currentState;
            try {
                // A frame skipped during a state change counts as drawn; drawing then could race
                // the loading.
                if (!game.changingState)
                    screen.drawContent(Image.createImage(176, 208).getGraphics());
                return;
            } catch (Exception e) {
                pause(150);
                // The first failure is only retried; it counts only if the state is unchanged and
                // settled on the second try.
                if (tries > 0 && !game.changingState && game.currentState == state)
                    throw new AssertionError("drawing state " + state + " failed: " + e, e);
            }
        }
    }

    /** Draws frames while the text reveals; true once one shows dark text in the dialogue box. */
    boolean dialogueTextShown() {
        Image image = Image.createImage(176, 208);
        // A 100 x 44 box at (60, 161), read with scanlength 100.
        int[] box = new int[100 * 44];
        for (int i = 0; i < 20; i++) {
            try {
                screen.drawContent(image.getGraphics());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            image.getRGB(box, 0, 100, 60, 161, 100, 44);
            // Alpha is masked off, so only pure black RGB counts as text.
            for (int j = 0; j < box.length; j++)
                if ((box[j] & 0xffffff) == 0)
                    return true;
            pause(20);
        }
        return false;
    }

    /**
     * The controller waits in its own sleep between ticks, not in a timed wait inside its work
     * (System.gc while a state loads its images).
     */
    static boolean paused() {
        StackTraceElement[] stack = Big2Game.clock.getStackTrace();
        // stack[0] is the sleep itself; stack[1] being run means the sleep comes straight from the
        // loop between ticks.
        return Big2Game.clock.getState() == Thread.State.TIMED_WAITING && stack.length > 1
                && "run".equals(stack[1].getMethodName());
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    static void check(boolean ok, String what) {
        if (!ok)
            throw new AssertionError(what);
    }
}
