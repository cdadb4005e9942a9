/*
 * Dispatches on game.currentState to one handler per screen and moves between screens only through
 * goTo, which resets that screen's fields before it is shown. The story path runs from the map (7)
 * through script lines in the dialogue (8) to the seat row (9), the table (10) and the results
 * (11). From the results the story either deals again, continues the node's script or ends.
 * Computer seats play from table once 800 ms have passed since stateStartTime. afterPlay handles
 * every play, the player's or a computer's, including the one that empties a hand and ends the
 * deal.
 */
import com.raldeza.BaseCanvas;

/**
 * The game's controller. Every tick it acts on the current state and on the key flags that
 * GameScreen.keyPressed raised, clears them, and asks the screen to repaint. timeOffset is the
 * shared clock that the cursor hop and the speech bubble expiries are measured on.
 */
class Clock extends Thread {
    /**
     * Being static, the offset is shared by every Clock; bubble subtracts it from the wall clock
     * when it sets an expiry.
     */
    static long timeOffset = 0L;
    GameMidlet midlet;
    Big2Game game;
    GameScreen screen;
    // When the current state was entered, the sound level held on entering the setting page,
    // 1 lost / 2 won while the story's end text shows, and the seat row's undo stack.
    long enteredAt = 0L;
    short heldLevel = 1;
    int storyEnd = 0;
    /**
     * One entry is pushed for each confirm that changes the seat row, holding the row as it was
     * before; cancel pops it.
     */
    int[][] undo = new int[5][];
    int undoCount = 0;

    Clock(GameMidlet midlet) {
        this.midlet = midlet;
    }

    public void run() {
        game = Big2Game.instance;
        screen = Big2Game.screen;
        // The thread starts in state 16, where the language is chosen before startGame runs.
        goTo(16);
        // destroyApp drops the MIDlet's reference to this thread, which ends the loop.
        while (midlet.thread == this) {
            // While the game is dirty the tick is skipped and the flags are not cleared, so a key
            // raised meanwhile is still taken on a later tick.
            if (!game.dirty) {
                try {
                    tick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flags are cleared even when tick throws, so a press that fails is not replayed
                // every 100 ms.
                game.clearFlags();
                screen.repaint();
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The screen draws only once currentState equals nextState, so the new state's images are
     * loaded before it is shown. Each state's text starts unscrolled, as the dialogue and the
     * seat row's caption keep BaseCanvas's scroll across new text.
     */
    void goTo(int state) {
        game.changingState = true;
        switch (state) {
            case 2:
                // Entering the main menu always restarts at the first list (levelIndex 0, variant
                // 0); menu's case 8 swaps in the second list with levelIndex 1 and variant 1.
                game.levelIndex = 0;
                game.initModes();
                game.variant = 0;
                break;
            case 3:
            case 4:
                // scrollLine counts the lines moved by tick's 3/4 case, so it restarts at 0 with
                // each page.
                game.scrollLine = 0;
                game.needsLineCount = true;
                break;
            case 5:
                // The level on entry is kept so that cancel in state 5 can put it back after the
                // player has toggled it.
                heldLevel = game.currentLevel;
                break;
            case 9:
                // seats holds shorts, so they are widened into a new int array; progress then
                // counts the slots left filled, and undoCount drops any stack left from an earlier
                // visit.
                game.setAssignments(new int[]{game.seats[0], game.seats[1], game.seats[2], game.seats[3]});
                game.refreshCardUsed();
                game.progress = filledSlots();
                game.cursor = 0;
                game.moveDirection = 0;
                undoCount = 0;
                break;
            case 15:
                game.menuChoice = 0;
                break;
        }
        game.nextState = (short) state;
        screen.loadStateImages();
        // previousState is taken before currentState changes, so cancel in state 12 can return to
        // the screen that opened it.
        game.previousState = game.currentState;
        screen.resetScrollPosition(state);
        screen.scrollToTop();
        game.currentState = state;
        // enteredAt is the start of state 0's two-second wait.
        enteredAt = System.currentTimeMillis();
        game.changingState = false;
        // Entering state 1 plays sound 0 with 99 rather than the 1 that sound passes.
        if (state == 1)
            screen.playSound((short) 0, 99);
    }

    void tick() {
        // The handlers work from one copy of the flags taken at the start of the tick.
        boolean confirm = game.confirmPressed, cancel = game.cancelPressed;
        boolean up = game.upPressed, down = game.downPressed, left = game.leftPressed, right = game.rightPressed;
        switch (game.currentState) {
            case 16:
                if (up || left || down || right) {
                    // Adding 2 mod 3 steps back and adding 1 steps forward: from language 0, up
                    // gives 2 and down gives 1.
                    game.language = (game.language + (up || left ? 2 : 1)) % 3;
                    sound(8);
                } else if (confirm) {
                    sound(2);
                    game.initStrings();
                    game.startGame();
                    goTo(0);
                } else if (cancel) {
                    // Cancel on the first screen ends the application.
                    midlet.destroyApp(true);
                }
                break;
            case 0:
                // No key is needed here; state 1 follows once more than 2000 ms have passed since
                // enteredAt.
                if (System.currentTimeMillis() - enteredAt > 2000L)
                    goTo(1);
                break;
            case 1:
                // Any key leaves state 1 for the main menu.
                if (!game.noKeyPressed)
                    goTo(2);
                break;
            case 2:
                menu(confirm, cancel, up, down);
                break;
            case 3:
            case 4:
                if (up) {
                    screen.scrollText(game.lineUpAction);
                    game.scrollLine--;
                } else if (down) {
                    screen.scrollText(game.lineDownAction);
                    game.scrollLine++;
                } else if (game.key1Pressed || game.key3Pressed) {
                    // A page is the number of lines the 130-pixel text box of drawTextBox holds.
                    int page = 130 / BaseCanvas.fontMedium.getHeight();
                    screen.scrollText(game.key1Pressed ? game.pageUpAction : game.pageDownAction);
                    // Example: with a 26-pixel font a page is 130 / 26 = 5 lines, so key 3 adds 5
                    // to scrollLine.
                    game.scrollLine += game.key1Pressed ? -page : page;
                } else if (left || right) {
                    sound(8);
                    // Left or right flips between the two text pages, 3 and 4.
                    goTo(game.currentState == 3 ? 4 : 3);
                } else if (confirm || cancel) {
                    sound(cancel ? 9 : 2);
                    goTo(2);
                }
                break;
            case 5:
                if (up || down || left || right) {
                    // The level only toggles between 0 and 1 (1 - 0 = 1, 1 - 1 = 0), and each
                    // toggle plays sound 0 at 99.
                    game.currentLevel = (short) (1 - game.currentLevel);
                    screen.playSound((short) 0, 99);
                } else if (confirm) {
                    sound(2);
                    // Confirm keeps the new level by saving it; cancel restores heldLevel instead.
                    game.saveProgress();
                    goTo(2);
                } else if (cancel) {
                    game.currentLevel = heldLevel;
                    sound(9);
                    goTo(2);
                }
                break;
            case 6:
                if (confirm || cancel) {
                    sound(cancel ? 9 : 2);
                    goTo(2);
                }
                break;
            case 7:
                if (up || down || left || right) {
                    // Directions go in as 0 up, 1 down, 2 left, 3 right; the map target then
                    // follows the node advanceStory landed on.
                    game.advanceStory((short) (up ? 0 : down ? 1 : left ? 2 : 3));
                    game.mapTargetX = game.nodeX[game.storyNode];
                    game.mapTargetY = game.nodeY[game.storyNode];
                    sound(8);
                } else if (confirm) {
                    // The script is reset so the node's lines start from the first; an empty line
                    // gets sound 3, the sound used for every refusal here.
                    game.script.reset();
                    String line = game.script.nextLine(game.storyNode);
                    if (line.length() == 0) {
                        sound(3);
                    } else {
                        sound(2);
                        showLine(line);
                    }
                } else if (cancel) {
                    sound(9);
                    goTo(2);
                }
                break;
            case 8:
                if (confirm) {
                    dialogue();
                } else if (cancel && storyEnd == 0) {
                    sound(9);
                    goTo(7);
                }
                break;
            case 9:
                seatRow(confirm, cancel, left, right);
                break;
            case 10:
                table(confirm, cancel, up, down, left, right);
                break;
            case 11:
                if (confirm)
                    results();
                break;
            case 14:
                if (confirm || cancel) {
                    // Either key enters totalScore in the ranking before the menu returns.
                    rankingEntry();
                    goTo(2);
                }
                break;
            case 15:
                if (up || down) {
                    // The three entries cycle like the languages; on confirm, 0 returns to the
                    // table, 1 goes to the main menu and 2 to state 12.
                    game.menuChoice = (short) ((game.menuChoice + (up ? 2 : 1)) % 3);
                    sound(8);
                } else if (cancel) {
                    sound(9);
                    goTo(10);
                } else if (confirm) {
                    sound(2);
                    goTo(game.menuChoice == 0 ? 10 : game.menuChoice == 1 ? 2 : 12);
                }
                break;
            case 12:
                if (confirm) {
                    midlet.destroyApp(true);
                } else if (cancel) {
                    sound(9);
                    // Cancel returns to whichever state opened 12, as goTo kept it in
                    // previousState.
                    goTo(game.previousState);
                }
                break;
        }
    }

    void menu(boolean confirm, boolean cancel, boolean up, boolean down) {
        if (up || down) {
            // menuChoice holds a mode value, not a position, so its index in modes is found first;
            // with four modes, up from index 0 adds 3 and lands on index 3.
            int i = Big2Game.indexOf(game.modes, game.menuChoice);
            i = (i + (up ? game.modes.length - 1 : 1)) % game.modes.length;
            game.menuChoice = game.modes[i];
            sound(8);
        } else if (cancel) {
            sound(9);
            // In the second list (variant 1) cancel re-enters state 2, which brings back the first
            // list; from the first list it goes to state 12.
            if (game.variant == 1)
                goTo(2);
            else
                goTo(12);
        } else if (confirm) {
            switch (game.menuChoice) {
                // Case 8 swaps in the second list without changing state.
                case 8:
                    sound(2);
                    game.levelIndex = 1;
                    game.initModes();
                    game.variant = 1;
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                    sound(2);
                    // Entries 3, 5 and 6 are also state numbers and go straight there; 7 goes to
                    // state 12.
                    goTo(game.menuChoice == 7 ? 12 : game.menuChoice);
                    break;
                case 0:
                    // newGame is true only for the length of this startGame call.
                    game.newGame = true;
                    game.startGame();
                    game.newGame = false;
                    storyStart();
                    break;
                case 1:
                    // Continue is refused when there is no save.
                    if (game.hasNoSave()) {
                        sound(3);
                    } else {
                        game.startGame();
                        storyStart();
                    }
                    break;
                case 2:
                    // Free mode needs at least four owned cards; otherwise it is refused.
                    if (game.ownedCards.length < 4) {
                        sound(3);
                    } else {
                        sound(2);
                        game.freeMode = true;
                        // Free mode takes stage 0's seats.
                        game.setStageSeats((short) 0);
                        goTo(9);
                    }
                    break;
            }
        }
    }

    void storyStart() {
        sound(2);
        game.freeMode = false;
        game.loadStoryFlags();
        // The map position and its target are both set to the current node, so the map opens
        // without moving.
        game.mapTargetX = game.mapX = game.nodeX[game.storyNode];
        game.mapTargetY = game.mapY = game.nodeY[game.storyNode];
        goTo(7);
    }

    /** Shows a script line "N@text" as character N's speech; the text GAME starts the battle. */
    void showLine(String line) {
        // The text is everything after the first '@'; for "2@Hello" the speaker is 2 and the text
        // "Hello".
        int at = line.indexOf('@');
        String text = line.substring(at + 1);
        if (text.startsWith("GAME")) {
            game.setStageSeats(game.storyNode);
            // A seat still at -1 sends the player to the seat row to fill it; with every seat set,
            // the deal starts at once.
            if (Big2Game.indexOf(game.seats, (short) -1) != -1)
                goTo(9);
            else
                dealStart();
            return;
        }
        speak(Short.parseShort(line.substring(0, at)), text);
    }

    void speak(short who, String text) {
        game.speaker = who;
        game.message = text;
        // New text starts hidden and is revealed from its first character; state 8 is entered only
        // when not already in it, so a chained line keeps enteredAt and previousState.
        game.revealedChars = 0;
        game.revealing = true;
        game.pageFull = false;
        game.dialogueShown = true;
        if (game.currentState != 8)
            goTo(8);
    }

    void dialogue() {
        // The screen may still flag a page break from a frame drawn before the text changed, so
        // the lines it counted are checked too.
        if (game.pageFull && game.messageLines.length > game.linesPerBox) {
            // Drops the lines already read; wrapText leaves out the one space or newline it
            // broke each of them at.
            int from = 0;
            // Example: "Hello there now" with linesPerBox 2 and lines "Hello" and "there": from
            // goes 5, 6, 11, 12, leaving "now".
            for (int i = 0; i < game.linesPerBox; i++) {
                from += game.messageLines[i].length();
                if (from < game.message.length() && (game.message.charAt(from) == ' ' || game.message.charAt(from) == '\n'))
                    from++;
            }
            game.message = game.message.substring(from);
            game.revealedChars = 0;
            game.revealing = true;
            game.pageFull = false;
        } else if (game.revealing) {
            // A confirm while text is still appearing shows the rest at once instead of advancing.
            game.revealedChars = game.message.length();
        } else if (storyEnd != 0) {
            sound(2);
            // A lost story goes to ranking entry in state 14; a won one records the score itself
            // and goes to state 6.
            if (storyEnd == 1) {
                goTo(14);
            } else {
                rankingEntry();
                goTo(6);
            }
            storyEnd = 0;
        } else if (game.message.endsWith("END")) {
            sound(2);
            // Saving the progress too keeps records 1 and 2 readable when the flags are a new
            // phone's first save, so that Continue can load them.
            game.saveProgress();
            game.saveCardFlags();
            game.loadStoryFlags();
            // At node 6 the won ending text follows, and storyEnd 2 makes the next confirm finish
            // it; other nodes return to the map.
            if (game.storyNode == 6) {
                storyEnd = 2;
                speak((short) -1, game.storyTexts[2]);
            } else {
                goTo(7);
            }
        } else {
            sound(2);
            // Otherwise the node's next script line follows, as speech or as the start of a
            // battle.
            showLine(game.script.nextLine(game.storyNode));
        }
    }

    void seatRow(boolean confirm, boolean cancel, boolean left, boolean right) {
        // A slide is accepted only while moveDirection is 0; left gives 1 and right gives -1.
        if ((left || right) && game.moveDirection == 0) {
            game.moveDirection = left ? 1 : -1;
            sound(8);
        } else if (confirm) {
            // Once all four slots are filled, confirm copies them into seats and deals.
            if (game.progress == 4) {
                sound(2);
                for (int i = 0; i < 4; i++)
                    game.seats[i] = (short) game.assignedSlots[i];
                dealStart();
                return;
            }
            // The row is copied before any change, so that cancel can restore it.
            int[] before = new int[4];
            System.arraycopy(game.assignedSlots, 0, before, 0, 4);
            // The cursor one past the last character is the computer slot: assignSeats fills the
            // open slots and the row counts as complete.
            if (game.cursor == game.pickable.length) {
                game.assignSeats();
                game.progress = 4;
            } else if (game.pickable[game.cursor]) {
                int open = 0;
                // The pick goes into the lowest-numbered open slot.
                while (game.assignedSlots[open] != -1)
                    open++;
                game.assignedSlots[open] = game.cursor;
                game.pickable[game.cursor] = false;
                game.progress++;
            } else {
                // A character that cannot be picked is refused, and nothing is pushed.
                sound(3);
                return;
            }
            sound(2);
            undo[undoCount++] = before;
        } else if (cancel) {
            sound(9);
            if (undoCount == 0) {
                // With nothing to undo, cancel leaves the row: to the menu in free mode, to the
                // map in the story.
                goTo(game.freeMode ? 2 : 7);
            } else {
                // Undo restores the copied row and recounts progress from it rather than
                // decrementing.
                game.setAssignments(undo[--undoCount]);
                game.refreshCardUsed();
                game.progress = filledSlots();
            }
        }
    }

    void dealStart() {
        game.copySeatScores();
        // A match's first deal uses resetState(true); results starts later deals with
        // resetState(false).
        game.resetState(true);
        game.clearSeen();
        game.clearStats();
        game.needsRedraw = false;
        goTo(10);
    }

    void table(boolean confirm, boolean cancel, boolean up, boolean down, boolean left, boolean right) {
        CardGame cards = game.cardGame;
        int size = game.sequences[0].length;
        // A computer seat plays once more than 800 ms have passed since the last play; if that
        // play ended the deal the state is no longer 10, and this tick's keys are dropped.
        if (cards.currentSeat != 0) {
            if (System.currentTimeMillis() - game.stateStartTime > 800L) {
                afterPlay(cards.currentSeat, cards.selectMeld(cards.currentSeat));
                if (game.currentState != 10)
                    return;
            }
        } else {
            // checkMessageTimeout runs only on seat 0's turn.
            game.checkMessageTimeout();
        }
        if (left || right) {
            // turnIndex wraps over the hand: left adds size - 1 mod size, so in a 13-card hand
            // card 0 goes to 12.
            game.turnIndex = (short) ((game.turnIndex + (left ? size - 1 : 1)) % size);
        } else if (up || down) {
            // Up raises the card under the cursor, down lowers it.
            game.playable[game.turnIndex] = up;
        } else if (game.key1Pressed || game.key3Pressed || game.key7Pressed || game.key9Pressed) {
            // Keys 1, 3, 7 and 9 pass 1 to 4 to showNextCombo; sound 3 plays when it returns
            // false.
            if (!game.showNextCombo(game.key1Pressed ? 1 : game.key3Pressed ? 2 : game.key7Pressed ? 3 : 4))
                sound(3);
        } else if (game.key0Pressed) {
            // Key 0 toggles useSavedOrder and rebuilds the sequences in that order.
            game.useSavedOrder = !game.useSavedOrder;
            game.refreshSequences();
        } else if (game.starPressed || cancel) {
            goTo(15);
        } else if (confirm && cards.currentSeat == 0) {
            // The raised marks are copied onto the cards, because selectMeld reads each card's
            // flagged field.
            for (short i = 0; i < size; i++)
                game.getCardAt(i).flagged = game.playable[i];
            LevelCode[] played = cards.selectMeld(0);
            // A turnState above 0 means the play was taken. A refusal with -1 shows warning 0 and
            // any other shows warning 1. refreshSequences then lowers the raised cards.
            if (cards.turnState > 0) {
                afterPlay(0, played);
            } else {
                bubble(0, Big2Game.warningTexts[cards.turnState == -1 ? 0 : 1]);
                sound(3);
                game.refreshSequences();
            }
        }
    }

    void afterPlay(int seat, LevelCode[] played) {
        CardGame cards = game.cardGame;
        // stateStartTime restarts on every play, so the next computer seat waits its 800 ms from
        // now.
        game.stateStartTime = System.currentTimeMillis();
        game.refreshSequences();
        // A null or empty play is a pass.
        if (played == null || played.length == 0) {
            bubble(seat, Big2Game.passPhrase);
        } else {
            game.trickHistory[0] = game.toCardArray(played);
            int kind = CardGame.classify(played);
            // Names: 0 single, 1 a single 2, 2..6 as classified, 7 straight flush, 8 four of a kind.
            if (kind == 1 && played[0].getWorld() != 15)
                kind = 0;
            else if (kind >= 7)
                kind = 15 - kind;
            // Example: a flush (5) takes comboNames[5]; four of a kind, classified 7, becomes 8,
            // and a straight flush, 8, becomes 7; a single whose getWorld is not 15 becomes 0.
            bubble(seat, game.comboNames[kind]);
            game.playedSeat = seat;
            game.markPlayedSeat();
            game.markSeenCards();
            // markFinalCard is called only for a one-card play.
            if (played.length == 1)
                game.markFinalCard();
            game.maybeShowHint();
            game.updateMoods();
        }
        // An empty hand ends the deal: sound 4 if resolveWinner returns 0, otherwise 5, and the
        // results open in mode 0.
        if (cards.getHand(seat).size() == 0) {
            sound(game.resolveWinner() == 0 ? 4 : 5);
            game.resultMode = 0;
            goTo(11);
            return;
        }
        // currentSeat has already moved on from the seat that played. If that next seat's pile is
        // the only one still on the table, it gets the youAgainText bubble.
        int next = cards.currentSeat, piles = 0;
        for (int i = 0; i < 4; i++)
            if (!CardGame.tablePiles[i].isEmpty())
                piles++;
        if (piles == 1 && !CardGame.tablePiles[next].isEmpty())
            bubble(next, game.youAgainText);
    }

    static void bubble(int seat, String text) {
        Big2Game.messageActive[seat] = true;
        Big2Game.messageText[seat] = text;
        // Example: with offset 0 and a duration of 3000 ms, a bubble set at time t expires at t +
        // 3000.
        Big2Game.messageExpiry[seat] = System.currentTimeMillis() - timeOffset + Big2Game.messageDurationMs;
    }

    void results() {
        sound(2);
        if (game.resultMode == 0) {
            // The first confirm sorts the standings and starts every row off the right edge of the
            // screen, sliding from row 0.
            game.sortSeatsByScore();
            for (int i = 0; i < 4; i++)
                game.standingX[i] = BaseCanvas.screenWidth;
            game.slidingRow = 0;
            game.resultMode = 1;
        } else if (game.resultMode == 2) {
            // Mode 2, set after a story win was saved, continues the node's script.
            showLine(game.script.nextLine(game.storyNode));
        } else if (game.seatScores[0] >= 0 && game.seatScores[1] >= 0 && game.seatScores[2] >= 0
                && game.seatScores[3] >= 0) {
            game.resetState(false);
            game.clearSeen();
            game.clearStats();
            game.needsRedraw = false;
            goTo(10);
        } else if (game.freeMode) {
            goTo(2);
        } else if (game.seatScores[0] > game.seatScores[2] || game.seatScores[1] > game.seatScores[2]
                || game.seatScores[3] > game.seatScores[2]) {
            game.applyWin();
            game.saveProgress();
            game.saveOwnedCards();
            game.resultMode = 2;
        } else {
            game.applyLoss();
            storyEnd = 1;
            speak((short) -1, game.storyTexts[3]);
        }
    }

    /** totalScore takes its place among the five ranking scores, highest first. */
    void rankingEntry() {
        // Example: table 90, 70, 50, 30, 10 and score 60: at i = 2, 50 and 30 shift down, 10 drops
        // off, giving 90, 70, 60, 50, 30; a score not above any entry, a tie included, is left
        // out.
        for (int i = 0; i < game.scoreTable.length; i++) {
            if (game.totalScore > game.scoreTable[i]) {
                System.arraycopy(game.scoreTable, i, game.scoreTable, i + 1, game.scoreTable.length - i - 1);
                game.scoreTable[i] = game.totalScore;
                break;
            }
        }
        game.saveProgress();
    }

    /**
     * Counts the slots not at -1; goTo and seatRow's undo take it as progress.
     */
    int filledSlots() {
        int filled = 0;
        for (int i = 0; i < game.assignedSlots.length; i++)
            if (game.assignedSlots[i] != -1)
                filled++;
        return filled;
    }

    void sound(int id) {
        // Every sound played through here passes 1; only state 1's entry and the state 5 toggle
        // pass 99.
        screen.playSound((short) id, 1);
    }
}
