/*
 * Keeps the whole state of a four-seat Big Two card game with story and free modes: seated
 * characters, per-seat scores, the player's sorted hand, story-map position, speech bubbles, key
 * flags and the strings for three languages. The constructor registers the object in the static
 * instance field and fills the tables, strings and menu modes. startGame then loads a
 * language-specific DialogueScript and either restores saved progress or resets to the starting
 * tables. Each deal goes through resetState, which has CardGame deal and rebuilds sequences and
 * playable from the hands; the selection methods then flag cards of seat 0, and resolveWinner,
 * applyWin and applyLoss settle scores and ownership. Progress lives in four slots of record store
 * AB2, written by the save methods and read by loadProgress and hasNoSave.
 */
import java.util.Random;
import java.util.Vector;

class Big2Game {
    /**
     * Shared handles to the other game objects. The constructor sets instance, and several methods
     * read language, hintEnabled, assignedSlots, cardGroups and other fields through it.
     */
    static GameMidlet midlet;
    static GameScreen screen;
    static Clock clock;
    static Big2Game instance;
    CardGame cardGame;
    DialogueScript script;
    /**
     * One generator for the whole program, reseeded with the current time by each constructor
     * call; randomInt draws from it.
     */
    public static Random rng = new Random();
    byte[] rawData = new byte[0];
    long stateStartTime = 0L;
    boolean loaded = false;
    int pendingState = 0;
    long lastSaveTime = 0L;
    /**
     * Written to record slot 1 as decimal text by saveProgress and parsed back by loadProgress.
     */
    short currentLevel = 1;
    int hintCount = 0;
    /**
     * Five saved scores, written together with totalScore to record slot 2.
     */
    int[] scoreTable = {0, 0, 0, 0, 0};
    /**
     * applyWin adds seat 0's score to this; startGame clears it when newGame is set.
     */
    int totalScore = 0;
    int activeIndex = -1;
    boolean changingState = false;
    boolean noKeyPressed = true;
    boolean confirmPressed = false;
    boolean upPressed = false;
    boolean downPressed = false;
    boolean leftPressed = false;
    boolean rightPressed = false;
    boolean cancelPressed = false;
    boolean key9Pressed = false;
    boolean key0Pressed = false;
    boolean key1Pressed = false;
    boolean key3Pressed = false;
    boolean key7Pressed = false;
    boolean starPressed = false;
    boolean newGame = false;
    boolean needsRedraw = true;
    boolean freeMode = false;
    boolean dirty = false;
    /**
     * Set by startGame and applyWin, cleared by setSeats and applyLoss.
     */
    boolean turnSwitched = true;
    boolean noTrump = true;
    boolean roundDone = false;

    // Seat characters and scores
    short[] seats = new short[4];
    /**
     * Score of each seat 0..3. copySeatScores loads it from baseHealth or hp, and resolveWinner
     * moves penalties between seats. Seat 0 is the hand the selection code works on.
     */
    short[] seatScores = new short[4];
    short turnDirection = 2;

    // Hands of the four seats
    Vector[] cardGroups = new Vector[4];
    boolean isTurnOver = false;
    boolean revealing = false;
    final String textEmpty = "";
    int revealedChars = 0;
    String[] messageLines;
    int cursorX = 0;
    /**
     * One flag per character 0..8, kept by refreshCardUsed and assignSeats. moveCursor uses its
     * length, 9, as one extra cursor position.
     */
    boolean[] pickable = {false, false, false, false, false, false, false, false, false};
    final int maxPlayers = 2;
    int baseSeat = 0;
    int linesPerBox = 2;
    int lineUpAction = 0;
    int lineDownAction = 1;
    int topAction = 2;
    int pageUpAction = 3;
    int pageDownAction = 4;
    boolean pageFull = false;
    boolean cursorHops = true;
    int hopY = 0;
    int hopSpeed = 0;
    int animStep = 0;
    int frameIndex = 0;
    long idleMillis = 0L;
    int focusRow = 0;
    short leftKeyLabel = -1;
    short rightKeyLabel = -1;
    boolean hasLead = false;
    int roundIndex = 0;
    int dialogueFrame = 0;
    int nextSeat = 0;
    int arrowBounce = 0;
    int cursor = 0;
    boolean dialogueShown = false;
    short speaker = -1;
    String message = "";
    /**
     * Character ids the player owns, in the order they were gained. addOwnedCard grows it by one
     * entry and admits only ids below 8.
     */
    short[] ownedCards = new short[0];
    String[] characterNames = new String[9];
    /**
     * Character chosen for each seat, or -1 while the seat is open; assignSeats fills the open
     * ones at random.
     */
    int[] assignedSlots = {-1, -1, -1, -1};
    int[] slotWeights = {1, 1, 1, 1};
    int seatLimit = 0;
    /**
     * Copy of seatScores taken by resetState when a deal starts.
     */
    short[] dealStartScores = {0, 0, 0, 0};
    /**
     * True for each seat whose assignedSlots entry holds a character 0..8; refreshCardUsed
     * rebuilds it.
     */
    boolean[] seatFinished = {false, false, false, false};
    int[] standingX = {0, 0, 0, 0};
    int slidingRow = 0;
    int pageIndex = 0;
    int leadScore = 0;
    int lastScore;
    int bonusScore;
    /**
     * For each seat, every card as a {stage, world} pair, with world values above 13 folded down
     * by 13. sequences[0] follows the sorted order of cardGroups[0].
     */
    short[][][] sequences = new short[4][][];
    /**
     * Cards as {stage, world} pairs; markSeenCards and markFinalCard read entry 0.
     */
    short[][][] trickHistory = new short[4][][];
    /**
     * Selection flag for each position of sequences[0]; refreshSequences sizes it to the hand.
     */
    boolean[] playable;
    /**
     * Position in sequences[0] whose card resetState flags after a deal; resetTurn puts it back to
     * 0.
     */
    short turnIndex = 0;
    short minBid = 2;
    short currentBid = 0;
    /**
     * Points charged by resolveWinner for each card left in a hand.
     */
    short penaltyUnit = 8;
    /**
     * Cards left per seat, filled by resolveWinner.
     */
    short[] seatCounts;
    short trickCount = 0;
    /**
     * When true, refreshSequences sorts seat 0 by suit instead of the default order.
     */
    boolean useSavedOrder = false;
    /**
     * Next combo that showNextCombo selects within the type held in sortMode.
     */
    short handIndex = 0;
    /**
     * Combo type shown last by showNextCombo; a different type restarts handIndex.
     */
    int sortMode = 1;
    /**
     * Speech-bubble state per seat: whether a bubble is shown, its text, and its expiry on the
     * Clock.timeOffset-based clock. maybeShowMessage fills only seats 1..3; maybeShowHint can fill
     * any seat.
     */
    static boolean[] messageActive = {false, false, false, false};
    static String[] messageText = new String[4];
    static long[] messageExpiry = {0L, 0L, 0L, 0L};
    int playedSeat = 0;
    /**
     * Static, so initStrings on any instance replaces these for all instances.
     */
    static String passPhrase;
    static String[] hurryPhrases;
    int levelIndex = 0;
    static String[] menuLabels;
    /**
     * checkMessageTimeout compares this with the offset clock before rolling for a hurry bubble.
     */
    long lastHintTime = 0L;
    static String[] warningTexts;
    boolean hintEnabled = false;
    /**
     * How long a bubble stays, added to the current offset time to get its expiry.
     */
    static long messageDurationMs = 3000L;
    /**
     * Seat characters and their scores, best score first after sortSeatsByScore. updateMoods
     * reuses sortedSeats for its own order by hand size.
     */
    short[] sortedSeats = {-1, -1, -1, -1};
    short[] sortedScores = {-1, -1, -1, -1};
    String[] pauseMenu;
    int moveDirection = 0;
    int rowOffset = 0;
    int rowEnd = 2;
    int lastSelection = -1;
    /**
     * Face state per character 0..8. clearStats zeroes all of it, and moveCursor sets faceTimes[1]
     * for the character under the cursor. faceMoods holds 0..4, set by updateMoods, markPlayedSeat
     * and markFinalCard.
     */
    int[][] faceFrames = {{0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}};
    long[][] faceTimes = {{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L}, {0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L}};
    int[] faceMoods = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    boolean storyMode = false;
    short markedCard = -1;
    short markedSeat = -1;
    short nextState = 16;
    /**
     * Menu entries for the current levelIndex, set by initModes.
     */
    short[] modes;
    String[] mainMenu = new String[9];
    String[] buttonLabels = new String[8];
    String[] locations = new String[7];
    /**
     * One value pair per story map node 0..6. advanceStory and startGame copy the current node's
     * pair into nodeCost and nodeLevelCost.
     */
    short[] costTable = new short[7];
    short[] levelCosts = new short[7];
    String[] storyTexts = new String[15];
    String[] comboNames = new String[9];
    String passText = new String();
    String[] settingLabels = new String[4];
    String rankingTitle = new String();
    String helpTitle = new String();
    String creditsTitle = new String();
    String computerNote = new String();
    String lockNote = new String();
    String youAgainText = new String();
    /**
     * Current story map node 0..6, moved by advanceStory.
     */
    short storyNode = 0;
    short nodeCost = 0;
    short nodeLevelCost = 0;
    short startCost = 0;
    short startLevelCost = 0;
    short menuChoice = 0;
    /**
     * Static, so its entries are shared by every instance. final applies only to the reference,
     * and initTables fills the entries.
     */
    static final short[] baseHealth = new short[9];
    /**
     * Saved score of each character. applyWin and applyLoss add to it for owned characters and cap
     * it at 800, and saveOwnedCards stores it beside each owned id.
     */
    short[] hp = new short[9];
    /**
     * copySeatScores sets a character's entry to its hp when that character takes a seat outside
     * free mode.
     */
    short[] healthCap = new short[9];
    short[] healAmount = new short[8];
    short[] poisonAmount = new short[8];
    /**
     * resetState passes the entry for each seat's character to CardGame.setSeatScore.
     */
    short[] cardWeights = new short[9];
    public String statusText = "";
    public int language = 0;
    public int frameCount = 0;
    /**
     * Scratch hand sizes for updateMoods, sorted largest first.
     */
    int[] seatSizes = new int[4];
    /**
     * markPlayedSeat keeps the previous seat to play here. On a repeat it holds that seat in
     * repeatSeat, which pauses updateMoods.
     */
    public int lastPlayedSeat = -1;
    public int repeatSeat = -1;
    public int lastPlayed = -1;
    /**
     * One flag per card in Big Two order. The index is the rank order times 4 plus the stage
     * value, where ranks 3..13 map to orders 0..10 and ranks 1 and 2 map to 11 and 12.
     */
    public boolean[] cardSeen = new boolean[52];
    /**
     * Set by markFinalCard when the card just played is the highest card not yet seen;
     * maybeShowHint consumes wonRound.
     */
    public int winnerSeat = -1;
    public boolean wonRound = false;
    /**
     * Seven entries, the last true by default; loadStoryFlags recomputes them from the script.
     */
    boolean[] storyFlags = {false, false, false, false, false, false, true};
    /**
     * Snapshot of the script records' done flags, taken by loadStoryFlags.
     */
    boolean[] savedFlags;
    // The state on screen (-1 before the first) and the one before it.
    int currentState = -1;
    int previousState;
    // Seats filled on the seat-selection screen, 0..4.
    int progress = 0;
    // Result page: 0 deal changes, 1 standings, 2 story gains.
    int resultMode = 0;
    // x/y origin of the scrolling tiled background.
    int tileOriginX;
    int tileOriginY;
    // Story map node coordinates, the point the view moves to and the point it is at.
    short[] nodeX = new short[7];
    short[] nodeY = new short[7];
    short mapTargetX;
    short mapTargetY;
    short mapX;
    short mapY;
    // 1 while the two-entry story menu is shown.
    int variant = 0;
    // Scroll-bar knob line, instruction line count and recount flag; downArrowLit lights the down
    // arrow as levelIndex lights the up arrow.
    int scrollLine = 0;
    int lineCount;
    boolean needsLineCount;
    int downArrowLit = 0;
    // First slot drawn in the character row.
    int rowStart = -1;

    /**
     * Sets instance first, so any code reached during setup can use it. initStrings depends on
     * language and initModes on levelIndex; both are still 0 here, so the strings come from
     * language 0 and menuChoice becomes 8.
     */
    Big2Game() {
        instance = this;
        initTables();
        initStrings();
        initModes();
        rng.setSeed(System.currentTimeMillis());
    }

    /**
     * Resets the per-character tables to their starting values. It runs from the constructor and
     * again from startGame on a new game, which is what wipes saved character scores and
     * ownership.
     */
    void initTables() {
        // Starting scores per character in free mode
        baseHealth[0] = 100;
        baseHealth[1] = 100;
        baseHealth[2] = 100;
        baseHealth[3] = 150;
        baseHealth[4] = 150;
        baseHealth[5] = 200;
        baseHealth[6] = 200;
        baseHealth[7] = 250;
        baseHealth[8] = 300;
        // Saved scores per character
        hp[0] = 100;
        hp[1] = 100;
        hp[2] = 100;
        hp[3] = 150;
        hp[4] = 150;
        hp[5] = 200;
        hp[6] = 200;
        hp[7] = 250;
        hp[8] = 300;
        healthCap[0] = 100;
        healthCap[1] = 100;
        healthCap[2] = 100;
        healthCap[3] = 150;
        healthCap[4] = 150;
        healthCap[5] = 150;
        healthCap[6] = 200;
        healthCap[7] = 250;
        healthCap[8] = 300;
        // Score added to owned characters after a win
        healAmount[0] = 50;
        healAmount[1] = 50;
        healAmount[2] = 50;
        healAmount[3] = 50;
        healAmount[4] = 50;
        healAmount[5] = 50;
        healAmount[6] = 50;
        healAmount[7] = 50;
        // Score added to owned characters after a loss
        poisonAmount[0] = 0;
        poisonAmount[3] = 0;
        poisonAmount[4] = 0;
        poisonAmount[5] = 0;
        poisonAmount[6] = 0;
        poisonAmount[7] = 0;
        // Per-character value handed to the card game for each seat
        cardWeights[0] = 3;
        cardWeights[1] = 2;
        cardWeights[2] = 2;
        cardWeights[3] = 4;
        cardWeights[4] = 4;
        cardWeights[5] = 5;
        cardWeights[6] = 5;
        cardWeights[7] = 6;
        cardWeights[8] = 7;
        // Characters owned at the start
        ownedCards = new short[]{0, 1, 2};
    }

    /**
     * Fills every user-facing string table for language 0, 1 or 2; any other value changes
     * nothing. Language 2 leaves statusText as it was. Entries are assigned by index, and other
     * code reads them by those indexes.
     */
    void initStrings() {
        if (language == 0) {
            statusText = "\u771f\u7684\u8981\u96e2\u958b\u55ce?";
            characterNames[0] = "\u5c0f\u767d";
            characterNames[1] = "\u5c0f\u8d85";
            characterNames[2] = "\u5c0f\u5b0c";
            characterNames[3] = "\u5c0f\u525b";
            characterNames[4] = "\u7f8e\u91cc";
            characterNames[5] = "\u4f73\u4f73";
            characterNames[6] = "\u4e39\u5c3c";
            characterNames[7] = "\u91cc\u5967";
            characterNames[8] = "\u8fea\u5b89";
            locations[0] = "\u8349\u539f";
            locations[1] = "\u677e\u9f20\u6797";
            locations[2] = "\u8c93\u4e4b\u5cf6";
            locations[3] = "\u718a\u8c93\u7af9\u6797";
            locations[4] = "\u72d7\u72d7\u5c4b";
            locations[5] = "\u7345\u5b50\u6d1e";
            locations[6] = "\u592a\u7a7a\u8239\u505c\u653e\u8655";
            buttonLabels[0] = "\u662f";
            buttonLabels[1] = "\u5426";
            buttonLabels[2] = "\u78ba\u5b9a";
            buttonLabels[3] = "\u53d6\u6d88";
            buttonLabels[4] = "\u8fd4\u56de";
            buttonLabels[5] = "PASS";
            buttonLabels[6] = "\u9078\u64c7";
            buttonLabels[7] = "\u53d6\u6d88";
            mainMenu[8] = "\u6545\u4e8b\u6a21\u5f0f";
            mainMenu[0] = "\u91cd\u65b0\u958b\u59cb";
            mainMenu[1] = "\u7e7c\u7e8c\u9032\u5ea6";
            mainMenu[2] = "\u7acb\u5373\u5c0d\u6230";
            mainMenu[3] = "\u6545\u4e8b\u7c21\u4ecb";
            mainMenu[4] = "\u88fd\u4f5c\u4eba\u54e1";
            mainMenu[5] = "\u904a\u6232\u8a2d\u5b9a";
            mainMenu[6] = "\u904a\u6232\u7a4d\u5206";
            mainMenu[7] = "\u96e2\u958b\u904a\u6232";
            storyTexts[0] = "\u8acb\u6309\u9375\u7e7c\u7e8c";
            storyTexts[1] = "\u78ba\u5b9a\u96e2\u958b?";
            storyTexts[2] = "\u52dd\u5229";
            storyTexts[3] = "\u96a8\u8457\u5c0f\u767d\u4e00\u884c\u4eba\u7684\u5931\u6557,\u300e\u52d5\u7269\u5712\u300f\u5168\u90e8\u52d5\u7269\u90fd\u53d7\u8fea\u5b89\u64cd\u7e31\u4e86!\u6700\u5f8c\u300e\u52d5\u7269\u5712\u300f\u6158\u88ab\u6dea\u70ba\u6b96\u6c11\u661f,\u52d5\u7269\u5011\u6210\u70ba\u5974\u96b8.";
            storyTexts[4] = "\u8a71\u8aaa\u5728\u9059\u9060\u7684\u72c4\u65af\u661f\u7cfb,\u5728\u4e00\u500b\u6c23\u5019\u548c\u6696,\u56db\u5b63\u5982\u6625,\u9ce5\u8a9e\u82b1\u9999\u7684\u661f\u7403\u4e00\u4e00\u300e\u52d5\u7269\u5712\u300f \u4e0a,\u5c45\u4f4f\u8457\u4e00\u7fa4\u53ef\u611b\u7684\u52d5\u7269.\u4ed6\u5011\u71b1\u611b\u548c\u5e73,\u4e0d\u540c\u7a2e\u985e\u7684\u52d5\u7269\u548c\u8ae7\u5730\u5171\u8655\u5728\u4e00\u8d77.\n\u800c\u70ba\u4e86\u5316\u89e3\u4ed6\u5011\u56e0\u70ba\u8d77\u5c45\u7fd2\u6027\u4e0d\u540c\u800c\u6642\u5e38\u5f15\u8d77\u7684\u885d\u7a81,\u907f\u514d\u9020\u6210\u4e0d\u5fc5\u8981\u7684\u50b7\u5bb3,\u5728\u4e00\u5343\u5e74\u524d\u6709\u4e00\u96bb\u5f88\u6709\u667a\u6167\u7684\u718a\u8c93\u723a\u723a,\u63d0\u5021\u52d5\u7269\u9593\u4ee5\u92e4\u5927\uff24\u6d3b\u52d5\u4f86\u89e3\u6c7a\u6240\u6709\u7cfe\u7d1b.\n\u7531\u65bc\u6d41\u50b3\u81ea\u4ed6\u5011\u9060\u53e4\u7956\u5148\u7684\u92e4\u5927D\u904a\u6232,\u50b3\u805e\u53ef\u5e6b\u52a9\u73a9\u8005\u935b\u934a\u8166\u7b4b,\u5ef6\u5e74\u76ca\u58fd\uff0c\u800c\u4e14\u904a\u6232\u7c21\u55ae\u6613\u73a9,\u92e4\u5927\uff24\u5c31\u5f88\u5feb\u5730\u6210\u70ba\u300e\u52d5\u7269\u5712\u300f\u570b\u5ea6\u88e1\u6700\u53d7\u6b61\u8fce\u7684\u904a\u6232.\n\u4e00\u5929,\u4e3b\u89d2\u5c0f\u767d\u7761\u9192\u767c\u89ba\u684c\u4e0a\u6709\u4e00\u5c01\u795e\u79d8\u7684\u6c42\u6551\u4fe1.\u6c42\u6551\u4fe1\u7684\u5167\u5bb9\u662f\u6307\u5df2\u6709\u5916\u661f\u4eba\u5df2\u7d93\u6210\u529f\u6df7\u5165\u300e\u52d5\u7269\u5712\u300f,\u4e26\u958b\u59cb\u4ee5\u5176\u8d85\u80fd\u529b\u63a7\u5236\u56db\u5468\u7684\u52d5\u7269!\u800c\u66f4\u5927\u7684\u4fb5\u7565\u884c\u52d5\u4ea6\u5373\u5f35\u5c55\u958b,\u552f\u4e00\u53ef\u4ee5\u62ef\u6551\u5df2\u53d7\u63a7\u5236\u52d5\u7269\u7684\u65b9\u6cd5,\u5c31\u662f\u7528\u5df2\u9644\u4e0a\u795e\u5947\u9b54\u529b\u7684\u6a38\u514b\u724c.\u4ee5\u92e4\u5927\uff24\u904a\u6232\u6311\u6230\u53d7\u8d85\u80fd\u529b\u63a7\u5236\u7684\u52d5\u7269\u53ca\u5916\u661f\u4eba,\u6230\u52dd\u53ef\u4f7f\u4ed6\u5011\u5931\u53bb\u8d85\u80fd\u529b,\u4f46\u842c\u4e00\u6230\u6557\u5c31\u6703\u53cd\u904e\u4f86\u53d7\u4ed6\u5011\u63a7\u5236\u4e86.\u5c0f\u767d\u773c\u898b\u670b\u53cb\u5011\u53ca\u81ea\u5df1\u5bb6\u5712\u53d7\u5a01\u8105,\u4fbf\u7acb\u5373\u5411\u767d\u5154\u9577\u8001\u501f\u4e86\u9b54\u529b\u6a38\u514b\u724c,\u4e0b\u5b9a\u6c7a\u5fc3\u5c55\u958b\u5192\u96aa\u4e4b\u65c5,\u62ef\u6551\u300e\u52d5\u7269\u5712\u300f!\n\n\u904a\u6232\u4ee5\u92e4\u5927D\u5f62\u5f0f\u9032\u884c\u904a\u6232,\u6545\u4e8b\u6a21\u5f0f\u4e2d,\u81ea\u5df1\u6216\u540c\u4f34\u5176\u4e2d\u4e00\u4eba\u5206\u6578\u5fc5\u9808\u70ba\u6700\u5f8c\u624d\u53ef\u7372\u52dd!\u81ea\u7531\u6a21\u5f0f\u4e2d,\u6700\u5f8c\u5f97\u5206\u6700\u9ad8\u8005\u52dd!";
            storyTexts[5] = "\u672c\u904a\u6232\u7531\u7bc4\u4f8b\u5de5\u4f5c\u5ba4\u6709\u9650\u516c\u53f8\u8a2d\u8a08\u53ca\u88fd\u4f5c\n\n\u7248\u6b0a\u6240\u6709:(c)2005 SAMPLE STUDIO LTD\n\n\u88fd\u4f5c\u7fa4:\n\u904a\u6232\u8a2d\u8a08:\nSAM DOE\nLEE ROE\n\n\u7a0b\u5f0f\u8a2d\u8a08:\nLEE ROE\nJO BLAKE\n\n\u7f8e\u8853\u8a2d\u8a08:\nKIM STONE\nRAY WOOD\n\n\u97f3\u6548\u8a2d\u8a08:\nDANA FOX \n\n\u516c\u53f8\u7db2\u7ad9:\nwww.studio.example";
            storyTexts[6] = "\u5c0f\u767d\u505a\u4e8b\u7a4d\u6975,\u773c\u660e\u624b\u5feb,\u982d\u8166\u8070\u654f.\u4f46\u5e38\u5e38\u56e0\u5c0f\u8070\u660e\u800c\u649e\u677f,\u6b32\u901f\u800c\u4e0d\u9054,\u53e3\u5feb\u5feb\u8b1b\u932f\u8aaa\u8a71\u5f97\u7f6a\u4eba.\u5c0f\u767d\u4e09\u5144\u5f1f\u5999\u59b9\u5728\u52d5\u7269\u5712\u4e2d\u6700\u70ba\u8caa\u73a9\u6210\u6027,\u7d66\u4eba\u611f\u89ba\u4e00\u7121\u662f\u8655.\u5728\u8fea\u5b89\u7684\u4f86\u8972\u4e2d\u5e78\u514d\u65bc\u96e3.";
            storyTexts[7] = "\u5c0f\u767d\u5f1f\u5f1f.";
            storyTexts[8] = "\u5c0f\u767d\u59b9\u59b9.";
            storyTexts[9] = "\u4ed6\u628a\u53e3\u300c\u6d6a\u300d\u904e\u6cb9,\u662f\u68df\u7be4\u7b11\u9ad8\u624b! \u9019\u5c0f\u5b50\u9592\u6642\u70ba\u300e\u52d5\u7269\u5712\u300f\u5e36\u4f86\u4e0d\u5c11\u6b61\u7b11.\u4ea6\u662f\u5c0f\u767d\u6700\u8981\u597d\u7684\u670b\u53cb!";
            storyTexts[10] = "\u52d5\u7269\u5712\u5c0f\u59d0(Ms Zoo)\u9078\u8209\u4e2d\u51a0\u8ecd,\u662f\u5168\u300e\u52d5\u7269\u5712\u300f\u516c\u8a8d\u6700\u53ef\u611b\u7684\u52d5\u7269!";
            storyTexts[11] = "\u8eab\u50f9\u4e0d\u83f2\u7684\u718a\u8c93\u5973,\u64c1\u6709\u975e\u51e1\u7684\u667a\u6167.\u662f\u300e\u52d5\u7269\u5712\u300f\u93ae\u5c71\u4e4b\u5bf6.";
            storyTexts[12] = "\u4e39\u5c3c\u6027\u683c\u6eab\u9806,\u611b\u597d\u52a9\u4eba.\u64c1\u6709\u8457\u8d85\u4eba\u7684\u55c5\u89ba,\u5728\u52d5\u7269\u5712\u8ca0\u8cac\u5c0b\u627e\u5931\u7269.\u8207\u8c93\u5c0f\u59d0\u7f8e\u91cc\u7279\u5225\u6295\u5951.";
            storyTexts[13] = "\u300e\u52d5\u7269\u5712\u300f\u4e2d\u6230\u9b25\u529b\u6700\u5f37\u7684\u91cc\u5967,\u4ea6\u662f\u6700\u521d\u88ab\u5916\u661f\u4eba\u653b\u64ca\u7684\u76ee\u6a19,\u53ef\u662f\u5728\u53d7\u5230\u653b\u64ca\u524d\u5df2\u767c\u73fe\u5916\u661f\u4eba\u653b\u64ca\u5176\u4ed6\u4eba,\u6240\u4ee5\u99ac\u4e0a\u5beb\u4e86\u4e00\u5c01\u7684\u6c42\u6551\u4fe1\u53ca\u5236\u9020\u4e86\u4e00\u526f\u6a38\u514b\u724c\u7d66\u6700\u8070\u654f\u7684\u5c0f\u767d,\u5e0c\u671b\u5c0f\u767d\u80fd\u62ef\u6551\u5927\u5bb6.\u6545\u4e8b\u5c3e\u4e8c\u5927\u4f6c!";
            storyTexts[14] = "\u771f\u6b63\u4fb5\u7565\u8005,\u7576\u767c\u89ba\u6240\u6709\u539f\u88ab\u8d85\u80fd\u529b\u6240\u63a7\u5236\u7684\u9ad8\u624b\u90fd\u88ab\u6551\u56de,\u5fc3\u77e5\u4e0d\u5999,\u56e0\u6b64\u6c7a\u5b9a\u5b64\u6ce8\u4e00\u64f2,\u540c\u5c0f\u767d\u4ed6\u5011\u6c7a\u4e00\u9ad8\u4e0b!!";
            passPhrase = "pass";
            hurryPhrases = new String[]{"Hurry up", "\u5230\u4f60\u4e86",
                    "\u5febD\u5566", "\u51fa\u5f97\u724c\u672a", "\u4f60\u597d\u6162\u5566"};
            // Must come after mainMenu is filled, since it copies the first two entries; built
            // earlier it would hold nulls. The same holds for the other two languages.
            menuLabels = new String[]{mainMenu[0], mainMenu[1]};
            pauseMenu = new String[]{"\u7e7c\u7e8c\u904a\u6232", "\u8fd4\u56de\u9078\u55ae", "\u96e2\u958b\u904a\u6232"};
            warningTexts = new String[]{"\u5514\u5920\u5927..", "\u6253\u932f\u5566.."};
            settingLabels = new String[]{"\u958b", "\u95dc", "\u904a\u6232\u8a2d\u5b9a", "\u8072\u97f3\u8a2d\u5b9a"};
            rankingTitle = new String("\u7a4d\u5206\u6392\u540d");
            helpTitle = new String("\u904a\u6232\u4ecb\u7d39");
            creditsTitle = new String("\u88fd\u4f5c\u4eba\u54e1");

            comboNames[0] = new String("\u55ae\u5f35!");

            comboNames[1] = new String("\u5927D!");
            comboNames[2] = new String("\u5c0d\u5b50!");

            comboNames[3] = new String("\u4e09\u689d!");

            comboNames[4] = new String("\u86c7!");

            comboNames[5] = new String("\u82b1!");

            comboNames[6] = new String("\u4fd8\u865c!");

            comboNames[7] = new String("\u540c\u82b1\u9806!");

            comboNames[8] = new String("\u56db\u689d!");

            passText = new String("\u7121\u5c31PASS");

            youAgainText = new String("\u53c8\u4fc2\u4f60!");

            lockNote = new String("\u4f60\u8981\u5b8c\u6210\u6545\u4e8b\u6a21\u5f0f\u624d\u53ef\u4f7f\u7528\u6b64\u96b1\u85cf\u89d2\u8272.");

            computerNote = new String("\u7531\u96fb\u8166\u81ea\u52d5\u7de8\u6392\u5c0d\u624b");
        } else if (language == 1) {
            statusText = "QUIT?";
            characterNames[0] = "Pak";
            characterNames[1] = "Chi";
            characterNames[2] = "Gill";
            characterNames[3] = "Kong";
            characterNames[4] = "Meli";
            characterNames[5] = "Kai Kai";
            characterNames[6] = "Dan";
            characterNames[7] = "Leo";
            characterNames[8] = "Dean";
            locations[0] = "Glassland";
            locations[1] = "Squirrel Forest";
            locations[2] = "Cats Island";
            locations[3] = "Pandaland";
            locations[4] = "Doggy Estate";
            locations[5] = "Lion\ue5b8 Cave";
            locations[6] = "Dean's Spaceship";
            buttonLabels[0] = "Yes";
            buttonLabels[1] = "No";
            buttonLabels[2] = "Confirm";
            buttonLabels[3] = "Cancal";
            buttonLabels[4] = "Back";
            buttonLabels[5] = "PASS";
            buttonLabels[6] = "Choose";
            buttonLabels[7] = "Cancal";
            mainMenu[8] = "Story Mode";
            mainMenu[0] = "New Game";
            mainMenu[1] = "Continue";
            mainMenu[2] = "Free Mode";
            mainMenu[3] = "Instruction";
            mainMenu[4] = "Credit";
            mainMenu[5] = "Setting";
            mainMenu[6] = "Ranking";
            mainMenu[7] = "Quit";
            storyTexts[0] = "Press Any Key";
            storyTexts[1] = "Exit?";
            storyTexts[2] = "You Win";
            storyTexts[3] = " The final hope of the animals has disappeared with the failure of Pak's team.  Since then, ?Zoo?has become an aliens' colony, and tens of thousands of animals are enslaved and oppressed endlessly.";
            storyTexts[4] = " In the Galaxy far away, there is a planet called - Zoo which is a warm, beautiful and peaceful heaven. Animals live on this planet with peace. \n One thousand years ago, a wise Panda suggested that animals should play Big2 games to resolve conflicts between them.\n Since then, big2 game has became the most popular game in the planet.\n One day, Pak waked up and found a letter on his desk, telling him there were alien attacking the villages in the night before, enslaving tens of thousands of animals. With no hesitation, Pak took out his magic poker set and begin his journey to safe the world. \n\n In Story Mode, player can win the game if the player's score is higher than the enemy when one of the participant's points drops below zero.";
            storyTexts[5] = "Designed and produced by Sample Studio Limited \n\nAll rights reserved: (c) 2005 SAMPLE STUDIO LTD\n\nCrew credits:\nGame designers:\nSAM DOE\nLEE ROE\n\nProgrammers:\nLEE ROE\nJO BLAKE\n\nGraphic designers:\nKIM STONE\nRAY WOOD\n\nMusic designer:\nDANA FOX \n\nCompany website:\nwww.studio.example";
            storyTexts[6] = "Pak is a smart, quick and clever rabbit who likes to make jokes with other animals. Luckily Pak and his younger brother and sister have avoided the first wave of alien attack.";
            storyTexts[7] = "Pak's younger brother.";
            storyTexts[8] = "Pak's younger sister.";
            storyTexts[9] = " Bringing fun and happiness to other animals. Kong is a very good speaker and joker in the Zoo. He is the best friend of Pak. ";
            storyTexts[10] = "She is the loveliest animal in the Zoo";
            storyTexts[11] = "With outstanding wisdom and gentle temper, she is a popular treasure of the Zoo";
            storyTexts[12] = "Dan is a kind dog with excellent nose. He helps other to find missing items in the Zoo. He is a good friend of Meli. ";
            storyTexts[13] = "Leo is the strongest warrior in the Zoo, so he became the alien's first target. He was the one who wrote the emergency letter to ask for help.";
            storyTexts[14] = "He is the leader of the alien invasion. After discovering that all animals have been saved by Pak, he shows up in anger to challenge Pak!!";

            passPhrase = "pass";
            hurryPhrases = new String[]{"Hurry up", "Come on",
                    "Hurry!!", "Any idea?", "Wake up!!"};
            menuLabels = new String[]{mainMenu[0], mainMenu[1]};
            pauseMenu = new String[]{"Continue", "Back to menu", "Exit"};
            warningTexts = new String[]{"Not good enough..", "Wrong card.."};
            settingLabels = new String[]{"ON", "OFF", "Game Setting", "Sound Setting"};
            rankingTitle = new String("Ranking");
            helpTitle = new String("Instruction");
            creditsTitle = new String("Credit");

            comboNames[0] = new String("Single!");
            comboNames[1] = new String("Big2!");
            comboNames[2] = new String("Pairs!");
            comboNames[3] = new String("Three of a kind!");
            comboNames[4] = new String("Straight!");
            comboNames[5] = new String("Flush!");
            comboNames[6] = new String("Full House!");
            comboNames[7] = new String("Straight Flush!");
            comboNames[8] = new String("Four of a kind!");
            passText = new String("Pass, please!");
            youAgainText = new String("It's you again!");
            lockNote = new String("To unlock this character, you need to complete the story mode first.");
            computerNote = new String("Computer will assign a character for you");
        } else if (language == 2) {
            characterNames[0] = "\u5c0f\u767d";
            characterNames[1] = "\u5c0f\u8d85";
            characterNames[2] = "\u5c0f\u5a07";
            characterNames[3] = "\u5c0f\u521a";
            characterNames[4] = "\u7f8e\u91cc";
            characterNames[5] = "\u4f73\u4f73";
            characterNames[6] = "\u4e39\u5c3c";
            characterNames[7] = "\u91cc\u5965";
            characterNames[8] = "\u8fea\u5b89";
            locations[0] = "\u8349\u539f";
            locations[1] = "\u677e\u9f20\u6797";
            locations[2] = "\u732b\u4e4b\u5c9b";
            locations[3] = "\u718a\u732b\u7af9\u6797";
            locations[4] = "\u72d7\u72d7\u5c4b";
            locations[5] = "\u72ee\u5b50\u6d1e";
            locations[6] = "\u592a\u7a7a\u8239\u505c\u653e\u5904";
            buttonLabels[0] = "\u662f";
            buttonLabels[1] = "\u5426";
            buttonLabels[2] = "\u786e\u5b9a";
            buttonLabels[3] = "\u53d6\u6d88";
            buttonLabels[4] = "\u8fd4\u56de";
            buttonLabels[5] = "PASS";
            buttonLabels[6] = "\u9009\u62e9";
            buttonLabels[7] = "\u53d6\u6d88";
            mainMenu[8] = "\u6545\u4e8b\u6a21\u5f0f";
            mainMenu[0] = "\u91cd\u65b0\u5f00\u59cb";
            mainMenu[1] = "\u7ee7\u7eed\u8fdb\u5ea6";
            mainMenu[2] = "\u7acb\u5373\u5bf9\u6218";
            mainMenu[3] = "\u6545\u4e8b\u7b80\u4ecb";
            mainMenu[4] = "\u5236\u4f5c\u4eba\u5458";
            mainMenu[5] = "\u6e38\u620f\u8bbe\u5b9a";
            mainMenu[6] = "\u6e38\u620f\u79ef\u5206";
            mainMenu[7] = "\u79bb\u5f00\u6e38\u620f";
            storyTexts[0] = "\u8bf7\u6309\u952e\u7ee7\u7eed";
            storyTexts[1] = "\u786e\u5b9a\u8981\u79bb\u5f00?";
            storyTexts[2] = "\u80dc\u5229";
            storyTexts[3] = "\u968f\u7740\u5c0f\u767d\u4e00\u884c\u4eba\u7684\u5931\u8d25,\u300e\u52a8\u7269\u56ed\u300f\u5185\u6240\u6709\u52a8\u7269\u90fd\u906d\u53d7\u8fea\u5b89\u7684\u64cd\u7eb5!\u300e\u52a8\u7269\u56ed\u300f\u4ea6\u6ca6\u4e3a\u6b96\u6c11\u661f,\u56ed\u5185\u6240\u6709\u52a8\u7269\u7686\u6210\u4e3a\u5974\u96b6...";
            storyTexts[4] = "\u8bdd\u8bf4\u5728\u9065\u8fdc\u7684\u72c4\u65af\u661f\u7cfb,\u5728\u4e00\u4e2a\u98ce\u5149\u660e\u7f8e,\u56db\u5b63\u5982\u6625,\u9e1f\u8bed\u82b1\u9999\u7684\u661f\u7403\u4e00\u4e00\u300e\u52a8\u7269\u56ed\u300f \u4e0a,\u4f4f\u7740\u4e00\u7fa4\u53ef\u7231\u7684\u52a8\u7269.\u4ed6\u4eec\u70ed\u7231\u548c\u5e73,\u4e0d\u540c\u79cd\u7c7b\u7684\u52a8\u7269\u548c\u8c10\u5730\u5171\u5904\u751f\u6d3b\u5728\u4e00\u8d77.\n\u8fdc\u5728\u4e00\u5343\u5e74\u524d,\u4e3a\u4e86\u5316\u89e3\u4ed6\u4eec\u56e0\u4e3a\u8d77\u5c45\u4e60\u6027\u4e0d\u540c\u800c\u65f6\u5e38\u5f15\u8d77\u7684\u51b2\u7a81,\u907f\u514d\u9020\u6210\u4e0d\u5fc5\u8981\u7684\u4f24\u4ea1,\u777f\u667a\u7684\u718a\u732b\u7237\u7237,\u63d0\u5021\u52a8\u7269\u4eec\u4ee5\u9504\u5927\uff24\u6d3b\u52a8\u6765\u89e3\u51b3\u6240\u6709\u7ea0\u7eb7.\n\u7531\u4e8e\u6d41\u4f20\u81ea\u4ed6\u4eec\u8fdc\u53e4\u7956\u5148\u7684\u9504\u5927D\u6e38\u620f,\u4f20\u95fb\u53ef\u5e2e\u52a9\u73a9\u8005\u953b\u94fe\u8111\u7b4b,\u5ef6\u5e74\u76ca\u5bff\uff0c\u800c\u4e14\u6e38\u620f\u7b80\u5355\u6613\u73a9,\u9504\u5927\uff24\u5c31\u5f88\u5feb\u5730\u6210\u4e3a\u300e\u52a8\u7269\u56ed\u300f\u56fd\u5ea6\u91cc\u6700\u53d7\u6b22\u8fce\u7684\u6e38\u620f.\n\u4e00\u5929,\u4e3b\u89d2\u5c0f\u767d\u7761\u9192\u540e\u53d1\u89c9\u684c\u4e0a\u6709\u4e00\u5c01\u795e\u79d8\u7684\u6c42\u6551\u4fe1.\u6c42\u6551\u4fe1\u7684\u5185\u5bb9\u662f\u6307\u5df2\u6709\u5916\u661f\u4eba\u5df2\u7ecf\u6210\u529f\u6df7\u5165\u300e\u52a8\u7269\u56ed\u300f,\u5e76\u5f00\u59cb\u4ee5\u5176\u8d85\u80fd\u529b\u63a7\u5236\u56db\u5468\u7684\u52a8\u7269!\u800c\u66f4\u5927\u7684\u4fb5\u7565\u884c\u52a8\u4ea6\u5373\u5c06\u5c55\u5f00.\u73b0\u5728\u552f\u4e00\u53ef\u4ee5\u62ef\u6551\u5df2\u53d7\u63a7\u5236\u52a8\u7269\u7684\u65b9\u6cd5,\u5c31\u662f\u7528\u5df2\u9644\u4e0a\u795e\u5947\u9b54\u529b\u7684\u6734\u514b\u724c.\u4ee5\u9504\u5927\uff24\u6e38\u620f\u6311\u6218\u53d7\u8d85\u80fd\u529b\u63a7\u5236\u7684\u52a8\u7269\u53ca\u5916\u661f\u4eba,\u6218\u80dc\u53ef\u4f7f\u4ed6\u4eec\u5931\u53bb\u8d85\u80fd\u529b,\u4f46\u4e07\u4e00\u6218\u8d25\u5c31\u4f1a\u53cd\u8fc7\u6765\u53d7\u4ed6\u4eec\u63a7\u5236\u4e86.\u5c0f\u767d\u773c\u89c1\u670b\u53cb\u4eec\u53ca\u81ea\u5df1\u5bb6\u56ed\u53d7\u5a01\u80c1,\u4fbf\u7acb\u5373\u5411\u767d\u5154\u957f\u8001\u501f\u4e86\u9b54\u529b\u6734\u514b\u724c,\u4e0b\u5b9a\u51b3\u5fc3\u5c55\u5f00\u5192\u9669\u4e4b\u65c5,\u62ef\u6551\u300e\u52a8\u7269\u56ed\u300f!\n\n\u6e38\u620f\u4ee5\u9504\u5927D\u5f62\u5f0f\u8fdb\u884c,\u6545\u4e8b\u6a21\u5f0f\u4e2d,\u73a9\u5bb6\u6216\u540c\u4f34\u5176\u4e2d\u4e00\u4eba\u5206\u6570\u5fc5\u987b\u6bd4\u8be5\u5173\u5bf9\u624b\u5206\u6570\u66f4\u9ad8,\u624d\u80fd\u83b7\u80dc!\u81ea\u7531\u6a21\u5f0f\u4e2d,\u6700\u540e\u5f97\u5206\u6700\u9ad8\u8005\u80dc!";
            storyTexts[5] = "\u672c\u6e38\u620f\u7531\u8303\u4f8b\u5de5\u4f5c\u5ba4\u6709\u9650\u516c\u53f8\u8bbe\u8ba1\u53ca\u5236\u4f5c\n\n\u7248\u6743\u6240\u6709:(c)2005 SAMPLE STUDIO LTD\n\n\u5236\u4f5c\u7fa4:\n\u6e38\u620f\u8bbe\u8ba1:\nSAM DOE\nLEE ROE\n\n\u7a0b\u5f0f\u8bbe\u8ba1:\nLEE ROE\nJO BLAKE\n\n\u7f8e\u672f\u8bbe\u8ba1:\nKIM STONE\nRAY WOOD\n\n\u97f3\u6548\u8bbe\u8ba1:\nDANA FOX \n\n\u516c\u53f8\u7f51\u7ad9:\nwww.studio.example";
            storyTexts[6] = "\u5c0f\u767d\u505a\u4e8b\u79ef\u6781,\u773c\u660e\u624b\u5feb,\u5934\u8111\u806a\u654f.\u4f46\u5e38\u56e0\u5c0f\u806a\u660e\u800c\u78b0\u9489,\u540c\u65f6\u4ea6\u662f\u4e2a\u5fc3\u76f4\u53e3\u5feb\u4e4b\u4eba,\u5e38\u5728\u8bf4\u8bdd\u4e0a\u60f9\u7978.\u5c0f\u767d\u4e09\u5144\u5f1f\u5999\u59b9\u5728\u52a8\u7269\u56ed\u4e2d,\u7ed9\u4eba\u611f\u89c9\u662f\u8d2a\u73a9\u6210\u6027,\u4e00\u65e0\u662f\u5904.\u56e0\u6b64\u5728\u8fea\u5b89\u7684\u6765\u88ad\u4e2d\u672a\u6709\u6210\u4e3a\u76ee\u6807,\u800c\u5e78\u514d\u4e8e\u96be.";
            storyTexts[7] = "\u5c0f\u767d\u5f1f\u5f1f.";
            storyTexts[8] = "\u5c0f\u767d\u59b9\u59b9.";
            storyTexts[9] = "\u4ed6\u662f\u4e2a\u53e3\u751c\u820c\u6ed1\u4e4b\u5f92,\u4e5f\u662f\u680b\u7b03\u7b11\u80fd\u624b! \u8fd9\u5c0f\u5b50\u95f2\u65f6\u4e3a\u300e\u52a8\u7269\u56ed\u300f\u5e26\u6765\u4e0d\u5c11\u6b22\u7b11.\u4ea6\u662f\u5c0f\u767d\u6700\u8981\u597d\u7684\u670b\u53cb!";
            storyTexts[10] = "\u52a8\u7269\u56ed\u5c0f\u59d0(Ms Zoo)\u9009\u4e3e\u4e2d\u51a0\u519b,\u662f\u5168\u300e\u52a8\u7269\u56ed\u300f\u516c\u8ba4\u6700\u53ef\u7231\u7684\u52a8\u7269!";
            storyTexts[11] = "\u8eab\u4ef7\u4e0d\u83f2\u7684\u718a\u732b\u5973,\u62e5\u6709\u975e\u51e1\u7684\u667a\u6167.\u662f\u300e\u52a8\u7269\u56ed\u300f\u9547\u5c71\u4e4b\u5b9d.";
            storyTexts[12] = "\u4e39\u5c3c\u6027\u683c\u6e29\u987a,\u7231\u597d\u52a9\u4eba.\u62e5\u6709\u7740\u8d85\u4eba\u7684\u55c5\u89c9,\u5728\u52a8\u7269\u56ed\u8d1f\u8d23\u5bfb\u627e\u5931\u7269.\u4e0e\u732b\u5c0f\u59d0\u7f8e\u91cc\u7279\u522b\u6295\u5951.";
            storyTexts[13] = "\u300e\u52a8\u7269\u56ed\u300f\u4e2d\u6218\u6597\u529b\u6700\u5f3a\u7684\u91cc\u5965,\u4ea6\u662f\u6700\u521d\u88ab\u5916\u661f\u4eba\u653b\u51fb\u7684\u76ee\u6807,\u53ef\u662f\u5728\u53d7\u5230\u653b\u51fb\u524d\u5df2\u53d1\u73b0\u5916\u661f\u4eba\u653b\u51fb\u5176\u4ed6\u4eba,\u6240\u4ee5\u9a6c\u4e0a\u5199\u4e86\u4e00\u5c01\u7684\u6c42\u6551\u4fe1\u53ca\u5236\u9020\u4e86\u4e00\u526f\u6734\u514b\u724c\u7ed9\u6700\u806a\u654f\u7684\u5c0f\u767d,\u5e0c\u671b\u5c0f\u767d\u80fd\u62ef\u6551\u5927\u5bb6.\u6545\u4e8b\u4e2d\u7684\u7b2c\u4e8c\u9996\u9886!";
            storyTexts[14] = "\u771f\u6b63\u4fb5\u7565\u8005,\u6700\u540e\u7684\u9996\u9886.\u8fea\u5b89\u53d1\u89c9\u6240\u6709\u539f\u88ab\u8d85\u80fd\u529b\u6240\u63a7\u5236\u7684\u9ad8\u624b\u90fd\u88ab\u6551\u56de,\u5fc3\u611f\u4e0d\u5999,\u56e0\u6b64\u51b3\u5b9a\u5b64\u6ce8\u4e00\u63b7,\u4e0e\u5c0f\u767d\u4ed6\u4eec\u51b3\u4e00\u9ad8\u4e0b!!";
            passPhrase = "pass";
            hurryPhrases = new String[]{"Hurry up", "\u5230\u4f60\u4e86",
                    "\u5feb\u4e00\u70b9\u5427", "\u51fa\u5f97\u724c\u672a", "\u4f60\u597d\u6162\u5566"};
            menuLabels = new String[]{mainMenu[0], mainMenu[1]};
            pauseMenu = new String[]{"\u7ee7\u7eed\u6e38\u620f", "\u8fd4\u56de\u9009\u5355", "\u79bb\u5f00\u6e38\u620f"};
            warningTexts = new String[]{"\u4e0d\u591f\u5927..", "\u51fa\u9519\u724c\u5566.."};
            settingLabels = new String[]{"\u5f00", "\u5173", "\u6e38\u620f\u8bbe\u5b9a", "\u58f0\u97f3\u8bbe\u5b9a"};
            rankingTitle = new String("\u79ef\u5206\u6392\u540d");
            helpTitle = new String("\u6e38\u620f\u4ecb\u7ecd");
            creditsTitle = new String("\u5236\u4f5c\u4eba\u5458");

            comboNames[0] = new String("\u5355\u5f20!");

            comboNames[1] = new String("\u5927D!");

            comboNames[2] = new String("\u5bf9\u5b50!");

            comboNames[3] = new String("\u4e09\u6761!");

            comboNames[4] = new String("\u86c7!");

            comboNames[5] = new String("\u82b1!");

            comboNames[6] = new String("\u4fd8\u864f!");

            comboNames[7] = new String("\u540c\u82b1\u987a!");

            comboNames[8] = new String("\u56db\u6761!");

            passText = new String("\u65e0\u724c,PASS\u5427");

            youAgainText = new String("\u53c8\u662f\u4f60!");

            lockNote = new String("\u4f60\u8981\u5b8c\u6210\u6545\u4e8b\u6a21\u5f0f\u624d\u53ef\u4f7f\u7528\u6b64\u9690\u85cf\u89d2\u8272.");

            computerNote = new String("\u7531\u7535\u8111\u81ea\u52a8\u7f16\u6392\u5bf9\u624b");
        }
    }

    /**
     * Loads the dialogue script for the current language, puts the story map on node 0 with that
     * node's values, and then either restores saved progress or resets to the starting tables.
     */
    void startGame() {
        if (instance.language == 0) {
            script = new DialogueScript("/output");
        } else if (instance.language == 1) {
            script = new DialogueScript("/outputENG");
        } else if (instance.language == 2) {
            script = new DialogueScript("/outputSIM.gb");
        }

        storyNode = 0;

        nodeCost = costTable[0];

        nodeLevelCost = levelCosts[0];

        startCost = costTable[0];

        startLevelCost = levelCosts[0];

        // loadProgress writes done flags into script.records, so the script has to be created
        // before this call.
        if (!newGame)
            loadProgress();

        turnSwitched = true;

        // With newGame set, the score and all tables go back to their starting values instead.
        if (newGame) {
            totalScore = 0;
            initTables();
        }
    }

    /**
     * fullReset builds a fresh CardGame; otherwise the existing one is reused. Either way the deck
     * is reset and dealt, the per-deal arrays are cleared, and the first card of the sorted hand
     * is flagged.
     */
    void resetState(boolean fullReset) {
        if (fullReset) {
            cardGame = new CardGame(0);

            // Each seat must hold a character 0..8 here, because the value indexes cardWeights.
            for (short i2 = 0; i2 < 4; i2++)
                cardGame.setSeatScore(i2, cardWeights[seats[i2]]);
        }

        if (cardGame != null) {

            cardGame.reset();

            cardGame.deal();

        }
        // dealStartScores keeps the scores as they stood at the start of this deal.
        System.arraycopy(seatScores, 0, dealStartScores, 0, seatScores.length);

        sequences = new short[4][][];
        trickHistory = new short[4][][];
        // refreshSequences below replaces this array with one sized to the hand.
        playable = new boolean[]{
                false, false, false, false, false, false, false, false, false, false, false, false, false};
        turnIndex = 0;
        minBid = 2;
        currentBid = 0;
        seatCounts = null;
        trickCount = 0;
        useSavedOrder = false;
        handIndex = 0;
        sortMode = 1;
        // Needs a non-null cardGame, since it reads every seat's hand from it.
        refreshSequences();
        resetTurn();
        // resetTurn has just set turnIndex to 0, so this flags the first card of the sorted hand.
        getCardAt(turnIndex).flagged = true;
        // Marks when this deal began, in plain system time.
        stateStartTime = System.currentTimeMillis();
        return;
    }

    /**
     * In free mode each seat starts from its character's fixed baseHealth; for example, character
     * 3 gets 150. Otherwise it starts from the character's saved hp, and healthCap is set to that
     * same value. Every seat must hold a character 0..8.
     */
    void copySeatScores() {
        for (short i2 = 0; i2 < 4; i2++) {
            if (freeMode) {

                seatScores[i2] = baseHealth[seats[i2]];
            } else {
                healthCap[seats[i2]] = hp[seats[i2]];
                seatScores[i2] = hp[seats[i2]];
            }
        }
    }

    /**
     * Picks the list of selectable modes for levelIndex. menuChoice is the first entry of that
     * list.
     */
    void initModes() {
        // levelIndex 0 lists six entries with 8 first, so menuChoice starts at 8; levels 1 and 2
        // start at 0.
        if (levelIndex == 0) {
            modes = new short[]{
                    8, 2, 3, 5, 6, 7
            };
        } else if (levelIndex == 1) {
            modes = new short[]{0, 1};
        } else if (levelIndex == 2) {
            modes = new short[]{0, 1, 2};
        } else {
            modes = new short[0];
        }

        menuChoice = modes[0];
    }

    /**
     * For stages 1 to 6, seat 0 always gets character 0, and -1 marks an empty seat. For example,
     * stage 5 seats only characters 0 and 7, in seats 0 and 2. Any other stage empties all four
     * seats.
     */
    void setStageSeats(short stage) {

        short[] characters;

        switch (stage) {

            case 1:
                characters = new short[]{0, 1, 3, 2};
                break;
            case 2:
                characters = new short[]{0, 1, 4, 2};
                break;
            case 3:
                characters = new short[]{0, 3, 5, -1};
                break;
            case 4:
                characters = new short[]{0, 4, 6, -1};
                break;
            case 5:
                characters = new short[]{0, -1, 7, -1};
                break;
            case 6:
                characters = new short[]{0, -1, 8, -1};
                break;
            default:
                characters = new short[]{-1, -1, -1, -1};
                break;

        }
        setSeats(characters);
    }

    /**
     * Copies four characters into seats, raises needsRedraw and clears noTrump and turnSwitched. A
     * null array changes nothing, flags included; otherwise the array needs at least four entries.
     */
    void setSeats(short[] characters) {
        if (characters != null) {
            needsRedraw = true;
            noTrump = false;
            turnSwitched = false;
            seats[0] = characters[0];
            seats[1] = characters[1];
            seats[2] = characters[2];
            seats[3] = characters[3];
        }
        return;
    }

    /**
     * Moves the map position along fixed links between nodes 0..6 for key codes 0..3 and loads the
     * new node's values. A key with no link from the current node leaves everything as it was. It
     * always returns true. For example, node 0 with key 3 goes to node 1, and key 2 from there
     * returns to node 0.
     */
    boolean advanceStory(short key) {
        switch (storyNode) {
            case 0:
                if (key == 0) {
                    storyNode = 3;
                    nodeCost = costTable[3];

                    nodeLevelCost = levelCosts[3];
                } else if (key == 3) {
                    storyNode = 1;
                    nodeCost = costTable[1];
                    nodeLevelCost = levelCosts[1];
                }
                break;
            case 1:
                if (key == 3) {
                    storyNode = 2;
                    nodeCost = costTable[2];
                    nodeLevelCost = levelCosts[2];
                } else if (key == 2) {
                    storyNode = 0;
                    nodeCost = costTable[0];
                    nodeLevelCost = levelCosts[0];
                } else if (key == 0) {
                    storyNode = 3;
                    nodeCost = costTable[3];
                    nodeLevelCost = levelCosts[3];
                }
                break;
            case 2:
                if (key == 0) {
                    storyNode = 4;
                    nodeCost = costTable[4];
                    nodeLevelCost = levelCosts[4];
                } else if (key == 2) {
                    storyNode = 3;
                    nodeCost = costTable[3];
                    nodeLevelCost = levelCosts[3];
                } else if (key == 1) {
                    storyNode = 1;
                    nodeCost = costTable[1];
                    nodeLevelCost = levelCosts[1];
                }
                break;
            case 3:
                if (key == 0) {
                    storyNode = 4;
                    nodeCost = costTable[4];
                    nodeLevelCost = levelCosts[4];
                } else if (key == 3) {
                    storyNode = 2;
                    nodeCost = costTable[2];
                    nodeLevelCost = levelCosts[2];
                } else if (key == 1) {
                    storyNode = 0;
                    nodeCost = costTable[0];
                    nodeLevelCost = levelCosts[0];
                }
                break;
            case 4:

                if (key == 1) {
                    storyNode = 3;
                    nodeCost = costTable[3];
                    nodeLevelCost = levelCosts[3];
                } else if (key == 0) {
                    storyNode = 5;
                    nodeCost = costTable[5];
                    nodeLevelCost = levelCosts[5];
                }
                break;
            case 5:
                if (key == 2) {
                    // The last stage opens only once all other characters are owned
                    if (ownedCards.length > 7) {
                        // addOwnedCard admits only ids 0..7, so more than 7 entries means all
                        // eight are owned.
                        storyNode = 6;
                        nodeCost = costTable[6];
                        nodeLevelCost = levelCosts[6];
                    }
                } else if (key == 1) {
                    storyNode = 4;
                    nodeCost = costTable[4];
                    nodeLevelCost = levelCosts[4];
                }
                break;
            case 6:
                if (key == 3) {
                    storyNode = 5;
                    nodeCost = costTable[5];
                    nodeLevelCost = levelCosts[5];
                }
                break;
        }
        return true;
    }

    /**
     * randomInt(50) is below 3 for 3 of 50 values and then picks seat 1, 2 or 3, so seat 0 never
     * gets a hurry phrase. A seat already showing a bubble keeps it. Nothing shows unless
     * hintEnabled is set on instance.
     */
    public void maybeShowMessage() {
        int i2 = randomInt(50);

        if (i2 < 3 && instance.hintEnabled) {
            if (!messageActive[i2 + 1]) {
                messageActive[i2 + 1] = true;
                messageText[i2 + 1] = hurryPhrases[randomInt(hurryPhrases.length)];
                // Expiry is measured from Clock.timeOffset.
                messageExpiry[i2 + 1] = System.currentTimeMillis() - Clock.timeOffset + messageDurationMs;
            }
        }
        return;
    }

    /**
     * Returns nextInt folded to non-negative, modulo i. For positive i the result is in 0..i-1;
     * for example, -17 with i = 5 gives 2. The fold leaves the minimum integer negative, so the
     * remainder is folded too.
     */
    public static int randomInt(int i) {
        // i must be nonzero, because a zero divisor makes the remainder throw ArithmeticException.
        int j1 = rng.nextInt();
        if (j1 < 0)
            j1 = -j1;
        return Math.abs(j1 % i);
    }

    /**
     * Copies the first four entries of slots, so slots needs at least four. Nothing else is
     * refreshed, so refreshCardUsed has to run afterwards for pickable and seatFinished to match.
     */
    void setAssignments(int[] slots) {
        for (int i3 = 0; i3 < assignedSlots.length; i3++) {
            assignedSlots[i3] = slots[i3];
        }
    }

    /**
     * lastHintTime is not changed here, so while it stays behind the offset clock, each call rolls
     * maybeShowMessage again.
     */
    public void checkMessageTimeout() {
        if (lastHintTime < System.currentTimeMillis() - Clock.timeOffset) {
            maybeShowMessage();
        }
    }

    /**
     * Rebuilds the availability flags. pickable true means a character can still be picked. A slot
     * holding a character 0..8 marks that seat as set and takes the character out of the pool. A
     * slot outside that range, such as -1, leaves the seat open.
     */
    void refreshCardUsed() {
        for (int i2 = 0; i2 < seatFinished.length; i2++)
            seatFinished[i2] = false;
        for (short i2 = 0; i2 < pickable.length; i2++)
            pickable[i2] = indexOf(ownedCards, i2) != -1;
        // Example: ownedCards {0,1,2} and assignedSlots {0,-1,3,-1} leave pickable true only for 1
        // and 2, and seatFinished becomes {true,false,true,false}.
        for (int i2 = 0; i2 < assignedSlots.length; i2++)
            if (assignedSlots[i2] > 8 || assignedSlots[i2] <= -1) {
                seatFinished[i2] = false;
            } else {
                seatFinished[i2] = true;
                pickable[assignedSlots[i2]] = false;
            }
    }

    /**
     * Linear search that returns the first position of value, or -1 when it is absent or the
     * array is empty.
     */
    static short indexOf(short[] values, short value) {
        for (short i2 = 0; i2 < values.length; i2++)
            if (values[i2] == value) {
                return i2;
            }
        return -1;
    }

    /**
     * i selects a combo type from classifyGroups' result for seat 0's sorted hand. Each call
     * selects the next combo of that type, so repeated calls cycle through them. For example, with
     * three pairs and i = 2, calls select pairs 0, 1 and 2, then 0 again. Changing i restarts at
     * the first combo. Returns true when a combo was selected.
     */
    boolean showNextCombo(int i) {
        boolean flag = false;
        Vector[] combos = cardGame.classifyGroups(CardGame.sortCards(instance.cardGroups[0]), (short) 0);
        // Combos of types 5 to 8 are cycled together with type 4
        for (short k = 5; k < 9; k++) {
            if (combos[k] == null)
                continue;
            for (short l = 0; l < combos[k].size(); l++)
                combos[4].addElement(combos[k].elementAt(l));
        }

        // A hand that shrank since the last call may have fewer combos than handIndex.
        if (i != sortMode || handIndex >= combos[i].size())
            handIndex = 0;
        sortMode = i;
        if (combos[i] != null && combos[i].size() > handIndex) {
            LevelCode[] cards = (LevelCode[]) combos[i].elementAt(handIndex);
            // Clears every earlier selection and card flag before marking the new combo.
            for (short l1 = 0; l1 < playable.length; l1++) {
                if (l1 >= playable.length || l1 < 0)
                    continue;
                playable[l1] = false;
                getCardAt(l1).flagged = false;
            }

            for (short l1 = 0; l1 < cards.length; l1++) {
                cards[l1].flagged = true;
                // Maps the combo card back to its position in sequences[0]; a card not found there
                // stays flagged but unselected.
                short index = indexOfCard(cards[l1]);
                if (index != -1)
                    playable[index] = true;
            }
            // Advances and wraps, so the next call shows the following combo.
            handIndex++;
            if (handIndex >= combos[i].size())
                handIndex = 0;

            combos = null;
            flag = true;
        }
        combos = null;

        return flag;
    }

    /**
     * Rebuilds cardGroups and sequences for all four seats from cardGame, then re-sorts seat 0 by
     * suit when useSavedOrder is set and by the default sort otherwise. playable is reallocated to
     * the hand's size and resetTurn clears all flags, so any selection is lost.
     */
    void refreshSequences() {
        int i;

        for (i = 0; i < 4; i++) {
            cardGroups[i] = cardGame.getHand(i);
            sequences[i] = buildCardArray(cardGroups[i]);
        }

        if (sequences == null)
            return;
        if (useSavedOrder)
            cardGroups[0] = cardGame.sortBySuit(cardGroups[0]);
        else
            cardGroups[0] = CardGame.sortCards(cardGroups[0]);
        sequences[0] = buildCardArray(cardGroups[0]);
        playable = new boolean[sequences[0].length];
        resetTurn();
    }

    /**
     * Clears every card flag and selection of seat 0 and sets turnIndex back to 0. It does nothing
     * when playable is null or turnIndex is not a valid position in it.
     */
    void resetTurn() {
        if (playable == null)
            return;
        if (playable.length <= turnIndex)
            return;
        // getCardAt reads sequences[0], so this loop relies on sequences[0] and cardGroups[0]
        // having the same size.
        for (short i = 0; i < cardGroups[0].size(); i++)
            getCardAt(i).flagged = false;

        for (short i = 0; i < playable.length; i++)
            playable[i] = false;

        turnIndex = 0;
    }

    /**
     * Turns a hand into {stage, world} pairs in the Vector's order. World values above 13 are
     * folded by 13, so 14 becomes 1 and 15 becomes 2; indexOfCard undoes this.
     */
    private short[][] buildCardArray(Vector vector) {
        short[][] cards = new short[vector.size()][2];
        for (short l = 0; l < vector.size(); l++) {
            cards[l][0] = (short) ((LevelCode) vector.elementAt(l)).getStage();
            cards[l][1] = (short) ((LevelCode) vector.elementAt(l)).getWorld();
            if (cards[l][1] > 13)
                cards[l][1] -= 13;
        }

        return cards;
    }

    /**
     * Same conversion as buildCardArray, for an array of cards. null gives null, and an empty
     * array gives an empty result.
     */
    short[][] toCardArray(LevelCode[] source) {
        if (source == null)
            return null;
        short[][] cards = new short[source.length][2];
        for (short i = 0; i < source.length; i++) {
            cards[i][0] = (short) source[i].getStage();
            cards[i][1] = (short) source[i].getWorld();
            if (cards[i][1] > 13)
                cards[i][1] -= 13;
        }

        return cards;
    }

    /**
     * Returns the hand's own card object for position index of sequences[0], found with
     * LevelCode.equals, so setting flagged on the result marks the card in cardGroups[0]. index
     * must be a valid position, and a matching card must be in the hand; otherwise elementAt gets
     * an out-of-range index.
     */
    LevelCode getCardAt(short index) {
        LevelCode card = new LevelCode(sequences[0][index][0], sequences[0][index][1]);
        short i;
        for (i = 0; i < cardGroups[0].size(); i++) {
            if (!((LevelCode) cardGroups[0].elementAt(i)).equals(card))
                continue;
            break;
        }

        return (LevelCode) cardGroups[0].elementAt(i);
    }

    /**
     * Searches sequences[0] for the card, adding 13 back to stored ranks 1 and 2 before comparing
     * with getWorld. Returns the position, or -1 for null or a card not in the hand.
     */
    short indexOfCard(LevelCode card) {

        if (card != null)
            for (short i = 0; i < sequences[0].length; i++) {

                short suit = sequences[0][i][0];
                short rank = sequences[0][i][1];
                if (rank <= 2)
                    rank += 13;
                if (suit == card.getStage() && rank == card.getWorld())
                    return i;

            }

        return -1;
    }

    void onSelect(short index) {

    }

    /**
     * Meant for the moment a seat has emptied its hand: that seat is returned and its score entry
     * is indexed. With no empty seat, winner would stay -1. The card counts come from a fresh
     * refreshSequences.
     */
    short resolveWinner() {
        short winner;
        if (seatCounts == null)
            seatCounts = new short[4];
        winner = -1;
        short penaltyTotal = 0;

        refreshSequences();

        // Seats with cards left pay a penalty that goes to the seat that emptied its hand
        for (short i2 = 0; i2 < 4; i2++) {

            seatCounts[i2] = (short) sequences[i2].length;

            // Penalties go by cards left. A full 13-card hand pays 39 units, 11 or 12 cards pay
            // double per card, and 1 to 10 cards pay one unit per card. With penaltyUnit 8, 13
            // cards lose 312, 11 lose 176 and 4 lose 32, and the winner gains their 520.
            if (seatCounts[i2] == 13) {

                seatScores[i2] -= 39 * penaltyUnit;

                penaltyTotal += 39 * penaltyUnit;

            } else if (seatCounts[i2] > 10) {
                seatScores[i2] -= 2 * seatCounts[i2] * penaltyUnit;
                penaltyTotal += 2 * seatCounts[i2] * penaltyUnit;

            } else if (seatCounts[i2] > 0) {
                seatScores[i2] -= seatCounts[i2] * penaltyUnit;
                penaltyTotal += seatCounts[i2] * penaltyUnit;

            } else if (seatCounts[i2] == 0)
                winner = i2;

        }

        // The winner gains the sum of every penalty paid this deal.
        seatScores[winner] += penaltyTotal;

        return winner;
    }

    /**
     * Free mode leaves persistent state alone. Otherwise each seated character the player already
     * owns gains healAmount, capped at 800; seat 0's score is added to totalScore; and the seated
     * characters are then added to ownedCards. Because ownership grows last, a character first won
     * this round gets no bonus from it.
     */
    void applyWin() {
        if (freeMode)
            return;
        for (short i2 = 0; i2 < 4; i2++) {
            short card = seats[i2];
            if (card < 9)
                if (indexOf(ownedCards, card) != -1) {
                    hp[card] += healAmount[card];
                    if (hp[card] > 800)
                        hp[card] = 800;

                }
        }

        turnSwitched = true;
        roundDone = true;

        totalScore += seatScores[0];

        for (short i2 = 0; i2 < 4; i2++) {
            addOwnedCard(seats[i2]);
        }
    }

    /**
     * Same walk as applyWin, using poisonAmount and the 800 cap, but it leaves ownership and
     * totalScore alone and clears turnSwitched instead of setting it. Free mode returns at once.
     */
    void applyLoss() {
        if (freeMode)
            return;
        for (short i2 = 0; i2 < 4; i2++) {
            short i3 = seats[i2];
            if (i3 > 8)
                continue;
            if (indexOf(ownedCards, i3) == -1)
                continue;
            else {
                hp[i3] += poisonAmount[i3];
                if (hp[i3] > 800)
                    hp[i3] = 800;
            }
        }
        turnSwitched = false;
    }

    /**
     * Appends i to ownedCards when it is absent and below 8, copying into an array one entry
     * longer. Duplicates and ids 8 and up are refused. Returns whether i was added.
     */
    boolean addOwnedCard(short i) {
        if (indexOf(ownedCards, i) == -1 && i < 8) {
            short[] grown = new short[ownedCards.length + 1];
            System.arraycopy(ownedCards, 0, grown, 0, ownedCards.length);
            grown[grown.length - 1] = i;
            ownedCards = grown;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes slot 1 of record store AB2 as currentLevel in decimal, and slot 2 as the five
     * scoreTable values then totalScore, each followed by a comma, for example "0,0,0,0,0,120,".
     * Any exception is printed and dropped, so a failed first write also skips the second.
     */
    void saveProgress() {
        try {
            GameScreen.saveSlot("AB2", 1, (new StringBuffer()).append(currentLevel).append("").toString().getBytes());
            GameScreen.saveSlot("AB2", 2, (new StringBuffer()).append(scoreTable[0]).append(",").append(scoreTable[1]).append(",").append(scoreTable[2]).append(",").append(scoreTable[3]).append(",").append(scoreTable[4]).append(",").append(totalScore).append(",").toString().getBytes());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Slot 4 gets one character per script record, '1' when done and '0' otherwise, for example
     * "1100". Without a script nothing is written.
     */
    void saveCardFlags() {
        try {
            if (script != null) {
                StringBuffer stringbuffer = new StringBuffer("");
                for (int j = 0; j < script.records.length; j++)
                    if (script.records[j].done)
                        stringbuffer.append("1");
                    else
                        stringbuffer.append("0");

                GameScreen.saveSlot("AB2", 4, stringbuffer.toString().getBytes());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Slot 3 gets one "id@hp@," entry per owned character; for example, owned {0,3} with hp 100
     * and 150 gives "0@100@,3@150@,".
     */
    void saveOwnedCards() {
        try {
            String s = "";
            for (int i = 0; i < ownedCards.length; i++)
                s = (new StringBuffer()).append(s).append(ownedCards[i]).append("@").append(hp[ownedCards[i]]).append("@,").toString();

            GameScreen.saveSlot("AB2", 3, s.getBytes());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads slots 1 to 4 back in the formats the save methods write. The steps run in order, and a
     * failure stops the rest while the fields already read keep their new values. Loaded
     * characters are merged into ownedCards through addOwnedCard, so the starting ones stay.
     */
    void loadProgress() {
        try {

            if (GameScreen.recordStoreExists("AB2")) {
                currentLevel = Short.parseShort(new String(GameScreen.readSlot("AB2", 1)));
                String[] parts = GameScreen.splitString(new String(GameScreen.readSlot("AB2", 2)), ",");
                // Every part before the last fills scoreTable, and the last part is taken as
                // totalScore.
                for (int i = 0; i < parts.length - 1; i++)
                    scoreTable[i] = Integer.parseInt(parts[i]);

                totalScore = Integer.parseInt(parts[parts.length - 1]);

                parts = GameScreen.splitString(new String(GameScreen.readSlot("AB2", 3)), ",");
                for (int j = 0; j < parts.length; j++) {
                    String[] fields = GameScreen.splitString(parts[j], "@");
                    short card = Short.parseShort(fields[0]);
                    addOwnedCard(card);
                    // hp is set even when addOwnedCard refused the id, for example one already
                    // owned.
                    hp[card] = Short.parseShort(fields[1]);
                }

                // Its own catch means a NullPointerException here, such as one from a null script,
                // only skips the done flags.
                try {
                    String s = new String(GameScreen.readSlot("AB2", 4));
                    // Flags map by position, so the saved string and script.records must be in the
                    // same order.
                    for (int k = 0; k < s.length(); k++)
                        script.records[k].done = s.charAt(k) == '1';

                } catch (NullPointerException nullpointerexception) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false as soon as slot 4 holds a '1', that is, at least one script record was saved
     * as done. An all-'0' string, or a NullPointerException while reading, gives true.
     */
    boolean hasNoSave() {
        try {
            String s = new String(GameScreen.readSlot("AB2", 4));
            for (int j = 0; j < s.length(); j++)
                if (s.charAt(j) == '1') {
                    return false;
                }

        } catch (NullPointerException nullpointerexception) {
            return true;
        }
        return true;
    }

    /**
     * Clears the key flags GameScreen.keyPressed raised, once the controller has acted on them.
     */
    void clearFlags() {
        confirmPressed = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        cancelPressed = false;
        key1Pressed = false;
        key3Pressed = false;
        key7Pressed = false;
        key9Pressed = false;
        key0Pressed = false;
        starPressed = false;
        noKeyPressed = true;
    }

    /**
     * Copies seat characters and scores, then exchange-sorts them so the highest score comes
     * first; sortedSeats holds character ids, not seat numbers. Example: scores {100,250,150,250}
     * for characters a, b, c, d end as {250,250,150,100} with characters b, d, c, a.
     */
    void sortSeatsByScore() {
        for (int i = 0; i < seats.length; i++) {
            sortedSeats[i] = seats[i];
            sortedScores[i] = seatScores[i];
        }

        for (int j = 0; j < seats.length; j++) {
            int k = j + 1;
            for (; k < seats.length; k++) {
                if (sortedScores[j] >= sortedScores[k])
                    continue;
                short seat = sortedSeats[j];
                short score = sortedScores[j];
                sortedSeats[j] = sortedSeats[k];
                sortedScores[j] = sortedScores[k];
                sortedSeats[k] = seat;
                sortedScores[k] = score;
            }
        }
    }

    /**
     * Gives each open slot (-1) a random character still marked pickable, probing forward from a
     * random start and wrapping; for example, starting at 7 with only 1 pickable, it tries 7, 8
     * and 0, then takes 1. Each pick is cleared in pickable, so later slots cannot draw it again.
     * At least one pickable character must remain for each open slot, or the probe loop never
     * ends.
     */
    public void assignSeats() {
        seatLimit = 4;
        for (int i = 0; i < instance.assignedSlots.length; i++) {
            int j = 0;
            if (instance.assignedSlots[i] == -1) {
                // Pick a random available character, probing forward from a random start
                for (j = randomInt(pickable.length); !pickable[j]; j++, j %= pickable.length) {
                }

                assignedSlots[i] = j;
                pickable[j] = false;
            }
        }
    }

    /**
     * moveDirection 1 steps the cursor down and -1 steps it up. The cursor ranges over
     * 0..pickable.length, where pickable.length (9) is one extra position past the last character.
     * Landing on an assigned character clears cursorHops. Landing on any other character restarts
     * Clock.timeOffset.
     */
    public void moveCursor() {
        if (moveDirection == 1) {
            screen.scrollText(instance.topAction);
            // Stepping below 0 wraps to 9, the extra position, which always sets cursorHops.
            cursor--;
            if (cursor < 0) {
                cursor = pickable.length;
                cursorHops = true;
            } else if (cursor == pickable.length) {
                cursor = pickable.length - 1;
            }

            if (cursor != pickable.length) {
                // Only this direction schedules a face time for the character under the cursor,
                // 500 ms past the offset clock.
                instance.faceTimes[1][cursor] = System.currentTimeMillis() - Clock.timeOffset + 500L;
                if (cursor == assignedSlots[0] || cursor == assignedSlots[1] || cursor == assignedSlots[2] || cursor == assignedSlots[3])
                    cursorHops = false;
                else {
                    Clock.timeOffset = System.currentTimeMillis();
                    cursorHops = true;
                }
            }
            // Every move restarts the hop animation from rest.
            hopY = 0;
            hopSpeed = 0;
        } else if (moveDirection == -1) {
            screen.scrollText(topAction);
            // Stepping past 9 wraps to 0; reaching 9 sets cursorHops.
            cursor++;
            if (cursor > pickable.length)
                cursor = 0;
            else if (cursor == pickable.length)
                cursorHops = true;

            if (cursor != pickable.length) {
                if (cursor == assignedSlots[0] || cursor == assignedSlots[1] || cursor == assignedSlots[2] || cursor == assignedSlots[3])
                    cursorHops = false;
                else {
                    Clock.timeOffset = System.currentTimeMillis();
                    cursorHops = true;
                }
            }

            hopY = 0;
            hopSpeed = 0;
        }
    }

    /**
     * Zeroes frames, times and moods for all nine characters.
     */
    public void clearStats() {
        for (int idx1 = 0; idx1 < 9; idx1++) {
            faceFrames[0][idx1] = 0;
            faceFrames[1][idx1] = 0;
            faceTimes[0][idx1] = 0;
            faceTimes[1][idx1] = 0;
            faceMoods[idx1] = 0;
        }
    }

    /**
     * Sets the faces by cards left. It is skipped while repeatSeat holds a seat that played twice.
     */
    public void updateMoods() {
        int idx1, idx2, idx3, idx4;
        if (repeatSeat != -1) return;

        for (idx1 = 0; idx1 < faceMoods.length; idx1++) {
            faceMoods[idx1] = 0;
        }

        // sortedSeats is overwritten with characters here, so the order from sortSeatsByScore does
        // not survive this call. faceMoods is indexed by character, so every seat must hold one of
        // 0..8.
        for (idx1 = 0; idx1 < seats.length; idx1++) {
            sortedSeats[idx1] = seats[idx1];
            seatSizes[idx1] = sequences[idx1].length;
        }

        // Sort seats by cards left, most first
        for (idx1 = 0; idx1 < seatSizes.length - 1; idx1++) {
            for (idx2 = idx1 + 1; idx2 < seatSizes.length; idx2++) {
                if (seatSizes[idx1] < seatSizes[idx2]) {
                    idx3 = sortedSeats[idx1];
                    idx4 = seatSizes[idx1];
                    sortedSeats[idx1] = sortedSeats[idx2];
                    seatSizes[idx1] = seatSizes[idx2];
                    sortedSeats[idx2] = (short) idx3;
                    seatSizes[idx2] = idx4;
                }
            }
        }

        // When the smallest hand has 5 or fewer cards, the fullest seat gets mood 2. At 3 or fewer
        // it gets mood 4 instead.
        if (seatSizes[3] <= 5) {
            faceMoods[sortedSeats[0]] = 2;
            if (seatSizes[3] <= 3)
                faceMoods[sortedSeats[0]] = 4;
        }

        // Every seat tied for the fewest cards gets mood 1.
        for (idx1 = 0; idx1 < seats.length; idx1++) {
            // Runs after the mood 2 or 4 step, so when all hands are the same size, the fullest
            // seat ends with mood 1.
            if (sequences[idx1].length == seatSizes[3])
                faceMoods[seats[idx1]] = 1;
        }
    }

    /**
     * playedSeat is the seat that played. A new seat is only recorded; the same
     * seat twice in a row gives its character mood 3 and holds the seat in repeatSeat.
     */
    public void markPlayedSeat() {
        if (lastPlayedSeat != playedSeat) {
            lastPlayedSeat = playedSeat;
            repeatSeat = -1;
        } else {
            faceMoods[seats[playedSeat]] = 3;
            repeatSeat = playedSeat;
        }
    }

    /**
     * Forgets all 52 cards, so markFinalCard treats every card as still unplayed.
     */
    public void clearSeen() {
        int idx = 0;
        for (idx = 0; idx < cardSeen.length; idx++)
            cardSeen[idx] = false;
    }

    /**
     * Marks each card of trickHistory[0] in cardSeen. Ranks 3..13 map to orders 0..10 and ranks 1
     * and 2 to 11 and 12, and the index is the order times 4 plus the stage value; for example,
     * rank 2 with stage 3 gives 12*4+3 = 51. Returns early when there is no history.
     */
    public void markSeenCards() {

        if (trickHistory == null || trickHistory[0] == null) return;

        for (int idx = 0; idx < trickHistory[0].length; idx++) {
            int val = -1;
            int idx3 = -1;

            if (trickHistory[0][idx][1] < 3) {
                idx3 = trickHistory[0][idx][1] + 10;
                val = trickHistory[0][idx][0];
            } else {
                idx3 = trickHistory[0][idx][1] - 3;
                val = trickHistory[0][idx][0];
            }
            cardSeen[idx3 * 4 + val] = true;
        }
    }

    /**
     * Maps trickHistory[0][0] the same way, then walks cardSeen down from 51 to the first unseen
     * entry. If that entry is this card, it is the strongest card still out: wonRound is set and
     * the playing seat's character gets mood 3. If a higher card is unseen, wonRound is cleared.
     * If every entry is seen, wonRound keeps its value.
     */
    public void markFinalCard() {
        int val = -1;
        int idx3 = -1;

        if (trickHistory[0][0][1] < 3) {
            idx3 = trickHistory[0][0][1] + 10;
            val = trickHistory[0][0][0];
        } else {
            idx3 = trickHistory[0][0][1] - 3;
            val = trickHistory[0][0][0];
        }

        int lastIndex = idx3 * 4 + val;

        // The played card wins if it is the highest card not yet seen
        int idx5 = cardSeen.length - 1;
        while (idx5 >= 0) {
            if (cardSeen[idx5]) {
                idx5--;
            } else {
                if (idx5 == lastIndex) {
                    wonRound = true;
                    winnerSeat = playedSeat;
                    faceMoods[seats[winnerSeat]] = 3;
                } else wonRound = false;
                break;
            }
        }
    }

    /**
     * randomInt(100) is above 70 for 29 of 100 values. On a hit, the winner seat shows passText
     * for messageDurationMs and wonRound is cleared, so one win gives at most one bubble. On a
     * miss, wonRound stays set and a later call may still show it.
     */
    public void maybeShowHint() {
        int val = randomInt(100);
        if (wonRound && val > 70) {
            messageActive[winnerSeat] = true;
            messageText[winnerSeat] = passText;
            messageExpiry[winnerSeat] = System.currentTimeMillis() - Clock.timeOffset + messageDurationMs;
            wonRound = false;
        }
    }

    /**
     * Recomputes storyFlags from the script while 7 or fewer characters are owned; with more, all
     * stay at their defaults. For each index, script lines are read until one contains GAME (flag
     * true, script reset, next index) or END, or is empty (flag false, next index). Any other line
     * is read past at the same index. Any exception ends the loop silently.
     */
    public void loadStoryFlags() {
        try {
            String s1 = null;
            // Snapshot taken before reading, so the records' done flags can be put back after each
            // line that lacks GAME.
            savedFlags = new boolean[script.records.length];
            for (int idx2 = 0; idx2 < script.records.length; idx2++)
                savedFlags[idx2] = script.records[idx2].done;

            storyFlags = (new boolean[]{false, false, false, false, false, false, true});
            if (ownedCards.length <= 7) {
                int idx1 = 0;
                while (idx1 < storyFlags.length) {
                    s1 = script.nextLine(idx1);
                    if (s1.indexOf("GAME") != -1) {
                        storyFlags[idx1] = true;
                        script.reset();
                        idx1++;
                    } else {
                        storyFlags[idx1] = false;
                        for (int idx2 = 0; idx2 < script.records.length; idx2++)
                            script.records[idx2].done = savedFlags[idx2];
                        if ((s1.indexOf("END") != -1) || (s1.length() == 0)) idx1++;
                    }
                }
            }
        } catch (Exception localException1) {
        }
    }
}
