/*
 * Draws every screen of the card game from the shared Big2Game instance and turns key presses into
 * flags that the game logic reads. drawContent picks a drawing method by gameState.currentState,
 * but only when changingState is false, currentState equals nextState and drawEnabled is true.
 * loadStateImages reloads the image indices listed in stateImages[nextState] and turns drawEnabled
 * back on. Many draw methods also step animation state kept in gameState, such as tile origins,
 * card hops, face frames, map scrolling and dialogue reveal, so each drawContent call moves those
 * animations one frame. Images are addressed by index into the inherited images array, so each
 * index a screen touches must be in that screen's list.
 */
import com.raldeza.SoundPlayer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits the images array, screen size, fonts, key constants and drawing helpers used below,
 * since this class declares none of them.
 */
public final class GameScreen
    extends com.raldeza.BaseCanvas
{

	public static String statusText = "";
	/**
	 * Read once when the object is built, so this field keeps the Big2Game instance that existed
	 * at construction even if Big2Game.instance is later replaced.
	 */
	private Big2Game gameState = Big2Game.instance;

	public static final String[] labels = new String[106];

	/**
	 * One image-index list per screen state, 0 to 16. loadStateImages passes
	 * stateImages[nextState] to reloadImages, so each index a screen draws should appear in its
	 * state's list.
	 */
	public static final int[][] stateImages = new int[17][];
	/**
	 * Nine image indices. drawScrollingOptions uses tileFrames[i] for menu row i, and
	 * drawPauseMenu uses tileFrames[seats[k]], so seat values used there must be 0 to 8.
	 */
	public static final short[] tileFrames = {43, 44, 45, 46, 47, 48, 49, 50, 51};
	/**
	 * Picked by drawCardRow's drawCursor flag: entry 1 when the slot is one of assignedSlots,
	 * entry 0 otherwise.
	 */
	public static final short[] pinFrames = {28, 29};
	/**
	 * drawOpponents shows entry 1 for the opponent whose turn it is and entry 0 for the others.
	 */
	public static final short[] rowFrames = {31, 35};
	/**
	 * Digit strips that drawNumber cuts into ten equal columns, one per digit 0 to 9; the
	 * indexMode or digitStyle argument picks the strip.
	 */
	public static final short[] digitFrames = {93, 92};
	/**
	 * drawBottomBar tiles the bottom row with entry 1 on the local player's turn (currentSeat 0)
	 * and entry 0 otherwise.
	 */
	public static final short[] flagFrames = {33, 34};
	/**
	 * Drawn once in drawBottomBar at playerX, with entry 1 on the local player's turn.
	 */
	public static final short[] arrowFrames = {5, 6};
	/**
	 * Head images indexed by character id, used by drawCharacter with style 0. Each image holds
	 * three face frames side by side.
	 */
	public static final short[] cardFrames = {76, 77, 78, 79, 71, 75, 72, 74, 73};
	/**
	 * Head images used by drawCharacter with style 1. They are drawn above the matching
	 * cardFaceFrames image, and each also holds three face frames side by side.
	 */
	public static final short[] cardBackFrames = {21, 23, 25, 27, 13, 19, 15, 17, 11};
	public static final short[] cardFaceFrames = {20, 22, 24, 26, 12, 18, 14, 16, 10};
	/**
	 * scrollUpFrames and scrollDownFrames are the state-9 scroll bar arrows, indexed by levelIndex
	 * and downArrowLit. Those are 1 only for the frame after scrollText and are reset to 0 at the
	 * end of drawScrollBar.
	 */
	public static final short[] scrollUpFrames = {100, 101};
	public static final short[] scrollDownFrames = {97, 98};
	/**
	 * The slider arrow pairs serve the scroll bar of states 3 and 4 and use the same 0 or 1
	 * highlight indices as the scroll arrows above.
	 */
	public static final short[] sliderUpFrames = {60, 61};      // 上箭頭
	public static final short[] sliderDownFrames = {56, 57};    // 下箭頭
	public static final short[] buttonFrames = {83, 84};        // 文字按鈕

	/**
	 * 音效路徑
	 */
	static String[] soundPaths = new String[10];

	/**
	 * drawSplash sets this to false after one frame, and loadStateImages sets it back to true.
	 * While it is false, drawContent draws nothing.
	 */
	static boolean drawEnabled = true;

	public static boolean paused = false;
	
	/**
	 * 音效播放
	 */
	SoundPlayer sound;
	
	/**
	 * Number of dots in the loading text, cycling 0, 1, 2, 3 in drawLoading.
	 */
	private int loadDots = 0;
	
	/**
	 * Assignment order matters only for slot 8, which copies slot 7's reference. Slot 7 must
	 * already be filled there, or slot 8 would be null.
	 */
	private void initStateImages() {
		// 各畫面狀態需要載入的圖片索引
		stateImages[16] = new int[] {66};
		stateImages[0] = new int[] {62};
		stateImages[1] = new int[] {66, 41};
		// The main-menu list includes both button frames, all nine tile frames and indices 103 and
		// 3, which drawFooterLeft and drawFooterRight draw only in state 2.
		stateImages[2] = new int[] {69, 70, buttonFrames[0], buttonFrames[1], tileFrames[0],
									tileFrames[1], tileFrames[2], tileFrames[3], tileFrames[4],
									tileFrames[5], tileFrames[6], tileFrames[7], tileFrames[8],
									103, 3};
		stateImages[3] = new int[] {52, 54, 36, 54, 2, sliderUpFrames[0], sliderUpFrames[1],
									sliderDownFrames[0], sliderDownFrames[1], 59, 104};
									
		// States 3 and 4 both list the slider arrows and index 59, which drawScrollBar draws for
		// those two states.
		stateImages[4] = new int[] { 52, 53, 37, 96, sliderUpFrames[0], sliderUpFrames[1],
									 sliderDownFrames[0], sliderDownFrames[1], 59, 2};
		stateImages[5] = new int[] {69, 52, 96, 88, 2};
		stateImages[6] = new int[] {69, 2, 52, 96};
		// The story map list covers both character frame sets, the map image 67, title image 68
		// and the marker images that drawMap picks from.
		stateImages[7] = new int[] {64, cardFaceFrames[0], cardFaceFrames[1], cardFaceFrames[2],
									cardFaceFrames[3], cardFaceFrames[4], cardFaceFrames[5],
									cardFaceFrames[6], cardFaceFrames[7], cardFaceFrames[8],
									65, 97, 67, 68, 57, cardBackFrames[0], cardBackFrames[1],
									cardBackFrames[2], cardBackFrames[3], cardBackFrames[4],
									cardBackFrames[5], cardBackFrames[6], cardBackFrames[7],
									cardBackFrames[8], 94, 56, 55, 58};
		// States 7 and 8 share one array object, so changing an element through either slot
		// changes both lists.
		stateImages[8] = stateImages[7];

		// The seat-row list holds everything drawSeatRow and drawCardRow draw: the three character
		// frame sets, the pins and markers, the scroll arrows and knob, and the tile image 9.
		stateImages[9] = new int[] {
			104,
			8,
			 
			cardFrames[0], cardFrames[1], cardFrames[2], cardFrames[3], cardFrames[4],
			cardFrames[5], cardFrames[6], cardFrames[7], cardFrames[8],
			cardFaceFrames[0],
			cardFaceFrames[1],
			cardFaceFrames[2],
			cardFaceFrames[3],
			cardFaceFrames[4],
			cardFaceFrames[5],
			cardFaceFrames[6],
			cardFaceFrames[7],
			cardFaceFrames[8],
			cardBackFrames[0], cardBackFrames[1], cardBackFrames[2], cardBackFrames[3],
			cardBackFrames[4], cardBackFrames[5], cardBackFrames[6], cardBackFrames[7], cardBackFrames[8],

			64, 
			pinFrames[0],
			pinFrames[1],
			65,
			30,
			81,
			scrollUpFrames[0],
			scrollUpFrames[1],
			scrollDownFrames[0],
			scrollDownFrames[1],
			99,
			86,
			 
			1,
			
			9,

			95,
		};
		
		// The gameplay list has the card sheet 4, cursor 7 and the bottom-bar and opponent frames,
		// but not cardFaceFrames or cardBackFrames. drawCharacter loads those on demand when the
		// state is 10.
		stateImages[10] = new int[] {
			       4,
			       7,
			      42,
			      39,
			      82,
			      91,
			      cardFrames[0],
			      cardFrames[1],
			      cardFrames[2],
			      cardFrames[3],
			      cardFrames[4],
			      cardFrames[5],
			      cardFrames[6],
			      cardFrames[7],
			      cardFrames[8],
			      rowFrames[0],
			      rowFrames[1],
			      65,
			      digitFrames[0],
			      digitFrames[1],
			      65,
			      flagFrames[0],
			      flagFrames[1],
			      arrowFrames[0],
			      arrowFrames[1],
		};
		
		// The results list has to cover all three result pages that drawResultPage can pick, plus
		// the background drawn by drawResultBackground.
		stateImages[11] = new int[] {
				52, 89, 104, 
				65, 90, 38, 
				0, 102, 
				digitFrames[0], digitFrames[1],
				cardFrames[0], cardFrames[1], cardFrames[2], cardFrames[3], cardFrames[4],
				cardFrames[5], cardFrames[6], cardFrames[7], cardFrames[8],
				80,
				105, 
				63};
		stateImages[12] = new int[] {87,};
		stateImages[13] = new int[] {69,};
		stateImages[14] = new int[] {69, 40, cardFrames[0], 65,};
		// The pause list holds image 85, the buttons, all tile frames and the digit strips that
		// drawPauseMenu uses.
		stateImages[15] = new int[] {85,
									 buttonFrames[0], buttonFrames[1],
									 tileFrames[0], tileFrames[1], 
									 tileFrames[2], tileFrames[3],
									 tileFrames[4], tileFrames[5],
									 tileFrames[6], tileFrames[7], tileFrames[8],
									 digitFrames[0], digitFrames[1],
								 };          
	}

	/**
	 * Order matters. The image lists and sound paths are set up first, the map nodes next, then
	 * the image file is opened. resetScrollPosition runs last because for several states it reads
	 * image widths and heights.
	 */
	public GameScreen() {
		this.initStateImages();
		this.initSounds();
		this.initStartPositions();
		// Registers the resource file through the inherited initImageList; the images it supplies
		// are addressed by index everywhere in this class.
		initImageList(new String[] {"data://res.dat"});
		// Sets the tile scroll origin for whatever state the game starts in.
		resetScrollPosition(gameState.currentState);
	}

	/**
	 * Each slot index is the id passed to playSound. All ten slots 0 to 9 are filled.
	 */
	private void initSounds() {
		sound = new SoundPlayer();
		// 初始化所有的音效路徑
		soundPaths[0] = "/sfx_opening";
		// Slots 0 and 1 share one path, so ids 0 and 1 play the same sound.
		soundPaths[1] = "/sfx_opening";
		soundPaths[2] = "/sfx_menuselection";
		soundPaths[8] = "/sfx_menu_titlemove";
		soundPaths[3] = "/sfx_beep";
		soundPaths[4] = "/sfx_round_win";
		soundPaths[5] = "/sfx_round_lose";
		soundPaths[6] = "/sfx_win";
		soundPaths[7] = "/sfx_gameover";
		soundPaths[9] = "/sfx_cancel";
	}
	
	/*--------------------------------------------------
	 * 開啟畫面
	 *--------------------------------------------------
	 */
	private void drawSplash(Graphics g) {
		// Fills the whole screen white and centres image 62 on it.
		fillScreen(g, 0xffffff);
		g.drawImage(images[62], screenWidth / 2, screenHeight / 2, 
				Graphics.HCENTER | Graphics.VCENTER);
		// Drawing stops after this single frame until loadStateImages sets drawEnabled to true
		// again.
		drawEnabled = false;
	}
	/*--------------------------------------------------
	 * 閃爍的提示訊息
	 *--------------------------------------------------
	 */
	private void drawBlinkPrompt(Graphics g) {
		fillScreen(g, 0xffffff);
		g.setColor(0);
		g.drawImage(images[66], screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		
		// The prompt shows during the second half of each second. At a time ending in 700 ms, 700
		// > 500 draws it; at one ending in 300 ms it is hidden.
		if (System.currentTimeMillis() % 1000L > 500L) {
			g.drawImage(images[41], screenWidth / 2, screenHeight * 2 / 3, Graphics.TOP
					| Graphics.HCENTER);
			g.setFont(fontMedium); 
			drawOutlinedString(g, gameState.storyTexts[0], screenWidth / 2, screenHeight * 2 / 3 + 5, Graphics.TOP
					| Graphics.HCENTER, 0x1179AE, 0xffffff);
		} 
	}

	/*--------------------------------------------------
	 * 主選單
	 *--------------------------------------------------
	 */
	private void drawMainMenu(Graphics g) {
		fillScreen(g, 0xffffff);
		// Scrolls image 69 one pixel right and down per frame through gameState.tileOrigin.
		drawTiledBackground(g, 69);
		drawScrollingOptions(g);
		g.setColor(0);
	}
	
	private void drawInstructions(Graphics g) {
		
		// Passing currentState as the selected tab makes drawTextBox highlight the help tab in
		// state 3 and the credits tab in state 4.
		drawTextBox(g, gameState.storyTexts[4], gameState.currentState);
		
		g.setColor(0);
	}
	
	private void drawCredits(Graphics g) {
		drawTextBox(g, gameState.storyTexts[5], gameState.currentState);
		g.setColor(0);
	}

	// clear screen
	public void clearScreen(Graphics g) {

		g.setColor(0x000000);
		// Always fills a fixed 176 by 240 area, whatever screenWidth and screenHeight are.
		g.fillRect(0, 0, 176, 240);
		
	}

	/**
	 * 語言選擇畫面
	 */
	private void drawLanguageMenu(Graphics g) {
		clearScreen(g);
		g.setColor(0x00FFFF);
		// Coordinates in this method are fixed pixel values; 88 is half of 176.
		g.fillRect(0, 0, 176, 208);
		
		// Image 66 is centred at x 88 along the top edge.
		g.drawImage(images[66], 88, 0, 
				Graphics.TOP | Graphics.HCENTER);
		
		// language table
		final String[] lang = { "\u7e41\u9ad4\u4e2d\u6587", "English", "\u7b80\u4f53\u4e2d\u6587" };
		// Each of these four arrays has three entries indexed by gameState.language, so language
		// must be 0, 1 or 2 or the lookups throw.
		final String[] ok = { "\u78ba\u5b9a", "OK", "\u786e\u5b9a" };
		final String[] quit = { "\u9000\u51fa", "QUIT", "\u79bb\u5f00" };
		final String[] title = { "\u8a9e\u8a00\u9078\u64c7", "Language", "\u8bed\u8a00\u9009\u62e9" };

		// board background
		drawFramedBox(g, 16, 35, 144, 137, "");
		
		// title block
		g.setColor(0xA1ACE5);
		g.fillRoundRect(20, 39, 137, 30, 1, 1);
		g.setColor(0xffffff);
		g.fillRect(20, 62, 137, 20);

		// Language Select Box
		for (int i = 0; i < 3; i++) {
			// The three boxes sit at screenHeight / 6 * (i + 2) + 2. For a height of 208, 208 / 6
			// is 34, giving y 70, 104 and 138.
			drawFramedBox(g, screenWidth / 2 - 64, screenHeight / 6 * (i + 2) + 2, 128, 28, "");
			// Only the box of the current language gets the filled highlight, inset 4 pixels
			// inside its frame.
			if (gameState.language == i) {
				g.setColor(0x8486DF);
				g.fillRoundRect(screenWidth / 2 - 64 + 4, screenHeight / 6 * (i + 2) + 2 + 4,
						120, 20, 1, 1);
			}
			g.setFont(fontMedium);
			drawOutlinedString(g, lang[i], screenWidth / 2, screenHeight / 6 * (i + 2) + 8,
					Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);
		}

		// The title is drawn last so it sits on the title block filled above.
		drawOutlinedString(g, title[gameState.language], 88, 42,
				Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);

		// The OK and QUIT boxes sit in the bottom corners, above the soft keys.
		drawFramedBox(g, 3, 177, 50, 26, ok[gameState.language]);

		drawFramedBox(g, 123, 177, 50, 26, quit[gameState.language]);
	}

	/**
	 * 輪廓線
	 * @param g
	 * @param x 
	 * @param y
	 * @param w
	 * @param h
	 * @param title
	 */
	public void drawFramedBox(Graphics g, int x, int y, int w, int h,
			String title) {

		// Outer border
		g.setColor(0x17204D);
		// Four rounded outlines, each inset one more pixel with a smaller corner, make a bevelled
		// border of three colours.
		g.drawRoundRect(x, y, w, h, 5, 5);
		g.setColor(0x2E4099);
		g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 4, 4);
		g.setColor(0xA1ACE5);
		g.drawRoundRect(x + 2, y + 2, w - 4, h - 4, 3, 3);
		g.setColor(0x2E4099);
		g.drawRoundRect(x + 3, y + 3, w - 6, h - 6, 2, 2);
		g.setColor(0xff, 0xff, 0xff);
		// The white fill starts at an inset of 4 pixels, leaving the four outline rings visible.
		g.fillRoundRect(x + 4, y + 4, w - 7, h - 7, 1, 1);
		// Only null skips the text; an empty title still goes through drawOutlinedString.
		if (title != null) {
			drawOutlinedString(g, title, x + w / 2, y + h / 2 + 3, Graphics.BASELINE
					| Graphics.HCENTER, 0x1179AE, 0xffffff);
		}

	}

	private void drawSoundSetting(Graphics g) {
		// drawScoreboard draws the sound options itself because it checks for state 5.
		drawScoreboard(g); 
		g.setColor(0); 
		 
	}

	private void drawRanking(Graphics g) {
		drawTiledBackground(g, 69);
		drawScoreboard(g); 
		g.setColor(0);
	}

	private void drawStoryMap(Graphics g) {
		 
		 fillScreen(g, 0xffffff);
		 
		 g.setColor(0); 
		 // The map is drawn before the title image so the title covers the map.
		 drawMap(g);
		 // 顯示回合標題圖
		 g.drawImage(images[68], screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
			// The location name is placed 8 pixels down plus half the title image height, so it
			// sits inside that image.
			drawOutlinedString(g, gameState.locations[gameState.storyNode], screenWidth / 2,
					8 + images[68].getHeight() / 2, 
					Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);    
	}
	
	private void drawStoryDialogue(Graphics g) {
		fillScreen(g, 0xffffff);
		// The tiles always start at 0,0 here, since drawTiledFill does not read the tile origin.
		drawTiledFill(g, 94, false);
		drawMap(g);
		
				g.drawImage(images[65], screenWidth / 2, screenHeight, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setColor(0); 
				// dialogueShown decides whether the speaker and text box are drawn this frame; the
				// footer and title are drawn either way.
				if (gameState.dialogueShown) {
					
					drawDialogueText(g);   

				} 
			
				// 顯示回合標題圖
				g.setFont(fontLarge);
				g.drawImage(images[68], screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
				drawOutlinedString(g, gameState.locations[gameState.storyNode], screenWidth / 2, 5,
						Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);

				// This advances dialogueFrame through 0 to 3 on every frame of this screen. A
				// negative value is left unchanged.
				if (gameState.dialogueFrame >= 0)
					gameState.dialogueFrame++;
				if (gameState.dialogueFrame > 3)
					gameState.dialogueFrame = 0;
				 
				// Footer labels 2 and 3 are indices into gameState.buttonLabels, the same pair
				// used by most screens in drawContent.
				drawFooters(g, (short) 2,  (short) 3); 
				
	}

	/**
	 * 四個座位的分數、頭像與設定選項
	 */
	private void drawPauseMenu(Graphics g) {
		int digitStyle = 0;
		int px = screenWidth / 2;
		int py = screenHeight / 2 + 10;

		// align vertically down the centre
		int yPos = (screenHeight - 13) / 2 - images[85].getHeight() / 2;

		g.drawImage(images[85], screenWidth / 2, yPos,
				Graphics.TOP | Graphics.HCENTER);

		// Seat scores go bottom centre for seat 0, right for seat 1, top for seat 2 and left for
		// seat 3, each offset by yPos.
		drawNumber(g, gameState.seatScores[0], screenWidth / 2, screenHeight
				/ 2 * 4 / 5 + 4 + yPos, digitStyle);
		drawNumber(g, gameState.seatScores[1], screenWidth * 6 / 8, screenHeight
				/ 2 * 3 / 5 + yPos + 4, digitStyle);
		drawNumber(g, gameState.seatScores[2], screenWidth / 2, screenHeight / 2 * 2 / 5 + 10
				+ yPos, digitStyle);
		drawNumber(g, gameState.seatScores[3], screenWidth * 2 / 8, screenHeight
				/ 2 * 3 / 5 + yPos + 4, digitStyle);

		/* 頭像 */
		g.drawImage(images[tileFrames[gameState.seats[0]]], screenWidth / 2, screenHeight / 2
				* 5 / 6 + yPos + 1, Graphics.BOTTOM
				| Graphics.HCENTER);
		// Avatars are looked up as tileFrames[seats[k]], so each seat value must be a valid index
		// 0 to 8.
		g.drawImage(images[tileFrames[gameState.seats[1]]], screenWidth * 6 / 8, screenHeight
				/ 2 * 3 / 5 + yPos + 2, Graphics.BOTTOM
				| Graphics.HCENTER);
		g.drawImage(images[tileFrames[gameState.seats[2]]], screenWidth / 2, (screenHeight / 2
				* 1 / 2 - 2)
				+ yPos, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawImage(images[tileFrames[gameState.seats[3]]], screenWidth * 2 / 8,
				screenHeight / 2 * 3 / 5 + yPos + 2, Graphics.BOTTOM
						| Graphics.HCENTER);

		// The menu text below uses the large font; the score digits above are images and do not
		// depend on it.
		g.setFont(fontLarge);

		// Three setting buttons are drawn, and the one equal to menuChoice uses the highlighted
		// frame and colour.
		for (int i = 0; i < 3; i++) {
			if (gameState.menuChoice == i) {
				// Buttons are stacked one image height plus 2 pixels apart. With a 20-pixel
				// button, row 1's top is py + 20 + 2 - 5 + yPos, and its text sits half a button
				// lower.
				g.drawImage(images[buttonFrames[1]], px, py
						+ i * images[buttonFrames[0]].getHeight()
						+ (i * 2) - 5 + yPos, Graphics.TOP
						| Graphics.HCENTER);
				drawOutlinedString(g, gameState.pauseMenu[i], px, py
						+ i * images[buttonFrames[1]].getHeight()
						+ (i * 2) + 1 + images[buttonFrames[0]].getHeight()
						/ 2 + yPos, Graphics.BASELINE
						| Graphics.HCENTER, 0xD0009D, 0xffffff);
			} else {
				g.drawImage(images[buttonFrames[0]], px, py
								+ i * images[buttonFrames[1]].getHeight()
								+ (i * 2) - 5 + yPos,
								Graphics.TOP | Graphics.HCENTER);
				drawOutlinedString(g, gameState.pauseMenu[i], px, py
						+ i * images[buttonFrames[1]].getHeight()
						+ (i * 2) + images[buttonFrames[0]].getHeight()
						/ 2 + yPos, Graphics.BASELINE
						| Graphics.HCENTER, 0x1179AE, 0xffffff);
			}
		}
	}

	private void drawSeatRow(Graphics g) {
		fillScreen(g, 0xffffff);
		g.setColor(0);
		
		// Tiles image 9 with the moving origin that resetScrollPosition sets up for state 9.
		drawTiledBackground(g, 9); 
		g.drawImage(images[104], screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		
		g.drawImage(images[8], screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
		
		g.drawImage(images[95], screenWidth / 2, screenHeight / 2, Graphics.BOTTOM
				| Graphics.HCENTER);
		
		drawHud(g);
		
		// Passing true for the menu flag draws the character row; drawCardRow does not read that
		// flag.
		drawCardRow(g, true);
		
		// 軟鍵文字
		gameState.leftKeyLabel = 6;
		gameState.rightKeyLabel = 7;
		// Progress above 2 uses label 2, progress below 1 uses label 4, and progress 1 or 2 keeps
		// the default 6.
		if (gameState.progress > 2)
			gameState.leftKeyLabel = 2;
		if (gameState.progress < 1)
			gameState.leftKeyLabel = 4;
	}

	/**
	 * 對局畫面
	 */
	private void drawGameplay(Graphics g) {
		// Clear BG
		fillScreen(g, 0xffffff);
	
		// With no cardGame, only the white fill is drawn and the soft-key labels keep their old
		// values.
		if (gameState.cardGame != null) {
			drawTiledFill(g, 39, false); 
			
			// DRAW HUD
			drawBottomBar(g);
			
			drawOpponents(g);
			
			// While needsRedraw is true, the last trick and the player's hand are not drawn; the
			// bar, opponents and bubbles still are.
			if (!gameState.needsRedraw) {
				drawLastPlay(g);   
				drawCardHand(g);
			}
	
			// EACH PLAYER ACTION CLOUD
			for (int i=0; i<gameState.sequences.length; ++i) {
				// Each bubble is drawn before its expiry check, so a bubble still shows in the
				// frame in which it expires.
				if (Big2Game.messageActive[i] == true) {
					// Draw cloud for action
					drawBubble(g, i);
					// Check for timeout on message
					clearExpiredBubble(i);
				}
			}
			
			// The left key defaults to label 5 and switches to label 2 as soon as any entry of
			// playable is true, meaning at least one card is raised.
			gameState.leftKeyLabel = 5;
			gameState.rightKeyLabel = 3;
			
			for (int i = 0; i < gameState.playable.length; ++i) {
				if (gameState.playable[i]) {
					gameState.leftKeyLabel = 2;
				}
			}
		}
	}

	/**
	 * 結算畫面
	 * @param g
	 */
	private void drawResults(Graphics g) {
		
		// Clear BG
		fillScreen(g, 0xffffff);
		
		g.setColor(0);
		drawResultPage(g);
		
		// drawHud goes last so the bottom bar covers the result page.
		drawHud(g);
		
	}
	
	private void drawQuitPrompt(Graphics g) {
		
		g.setFont(fontMedium);
		
		if (gameState.currentState == 15) {
							
				// In state 15 the box sits 7 pixels lower than in other states; drawContent calls
				// this method only for state 12.
				g.drawImage(images[87], screenWidth / 2, screenHeight / 10 * 5 + 7,
						Graphics.BOTTOM | Graphics.HCENTER);
				drawOutlinedString(g, gameState.statusText, screenWidth / 2, screenHeight / 10 * 5 + 7
						- (images[87].getHeight() / 3) + 2, Graphics.BASELINE | Graphics.HCENTER,
						0, 0xffffff);
			} 
		else 
			{	 
				g.drawImage(images[87], screenWidth / 2, screenHeight / 2,
						Graphics.BOTTOM | Graphics.HCENTER);
				drawOutlinedString(g, gameState.statusText, screenWidth / 2, screenHeight / 2
						- (images[87].getHeight() / 3) + 2, Graphics.BASELINE | Graphics.HCENTER,
						0, 0xffffff);

			}
	
	}

	private void drawGameOver(Graphics g) {
		
		int lastItem = 0;
		
		drawTiledBackground(g, 69);
		
		g.drawImage(images[40], screenWidth / 2, screenHeight / 3, 
				Graphics.TOP | Graphics.HCENTER);
		
		// Mood 4 maps to base frame 2 and mood 2 in drawCharacter, so character 0's face settles
		// on frame 2.
		drawCharacter(g, 0, 4, screenWidth / 2, screenHeight / 2, lastItem);
		
		drawHud(g);
	}

	private void drawDealChanges(Graphics g) {
		int digitStyle = 0, 
		faceStyle = 0, 
		value = 0;

		// POSITION
		int y = 1;

		// Rows follow screenHeight / 16 * (i * 3 + 4). For a height of 208 that is 13 * (3i + 4):
		// 52, 91, 130 and 169.
		g.drawImage(images[90], screenWidth / 2, 2, Graphics.TOP
				| Graphics.HCENTER); // 上面計分版

		// FOR EACH PLAYER
		for (int i = 0; i < gameState.seats.length; ++i) {

			value = 0;

			// A score below the bid shows images[102] and mood 2, a score above shows images[0]
			// and mood 1. value is the absolute difference, or 0 when they are equal.
			if (gameState.seatScores[i] - gameState.dealStartScores[i] < 0) {
				g.drawImage(images[102], screenWidth * 7 / 10 - 5, screenHeight / 16 * (i * 3 + 4)
						+ y, Graphics.BOTTOM | Graphics.HCENTER);
				gameState.faceMoods[gameState.seats[i]] = 2;
				value = gameState.dealStartScores[i] - gameState.seatScores[i];
			} else if (gameState.seatScores[i] - gameState.dealStartScores[i] > 0) {
				g.drawImage(images[0], screenWidth * 7 / 10 - 5, screenHeight / 16 * (i * 3 + 4) + y,
						Graphics.BOTTOM | Graphics.HCENTER);
				gameState.faceMoods[gameState.seats[i]] = 1;
				value = gameState.seatScores[i] - gameState.dealStartScores[i];
			}

			// The difference is drawn even when it is 0. For a start of 30 and a score of 18,
			// value is 12.
			drawNumber(g, value, screenWidth * 3 / 4 + 6, screenHeight / 16 * (i * 3 + 4) - 2 + y,
					digitStyle);

			// Subtracting half the head height and then adding the full height moves y down by
			// half a height. For a 31-pixel image, -15 + 31 gives +16.
			drawCharacter(g, gameState.seats[i],
					gameState.faceMoods[gameState.seats[i]],
					screenWidth / 4,
					screenHeight / 16 * (i * 3 + 4) - 5
							- images[cardFrames[gameState.seats[i]]]
									.getHeight()
							/ 2 + y
							+ images[cardFrames[Big2Game.instance.seats[i]]]
									.getHeight(), faceStyle);
			
			// 底下賭金
			drawNumber(g, gameState.dealStartScores[i], screenWidth / 2, screenHeight / 16
						* (i * 3 + 4) + y
						- images[digitFrames[digitStyle]].getHeight() * 3 / 2
						- 2, digitStyle);
		}
	}

	/**
	 * 結算背景
	 */
	private void drawResultBackground(Graphics g) {
		// Draws the HUD and both backdrops that every result page shares, before drawResultPage
		// adds the page contents.
		int y = 1;
		drawHud(g);
		drawImageAt(g, images[52], screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		drawImageAt(g, images[89], screenWidth * 7 / 15 - 2, screenHeight / 2 + y,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(images[104], screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
	}

	private void drawStandings(Graphics g) {
		int digitStyle = 0, faceStyle = 0;
		int y = 1;
		
		// 名次條由右向左滑入
		if (gameState.standingX[gameState.slidingRow] > screenWidth 
				* 4 / 5 - 2)
			gameState.standingX[gameState.slidingRow] -= 6;

		// Only the row at slidingRow moves, 6 pixels per frame. With a width of 176 the stop is
		// 138: from 176 it goes 170, 164 and on to 140, then 134 is clamped to 138 and the next
		// row starts.
		if (gameState.standingX[gameState.slidingRow] <= screenWidth 
				* 4 / 5 - 2) {
			gameState.standingX[gameState.slidingRow] = screenWidth * 4 / 5 - 2;
			if (gameState.slidingRow < gameState.seats.length - 1)
				++gameState.slidingRow;
		}
		
		// The banner image 90 is drawn at the top before the rows, so the rows overlap it.
		g.drawImage(images[90], screenWidth / 2, 2, Graphics.TOP
				| Graphics.HCENTER);
		
		// DRAW PLAYER STATE
		for (int i = 0; i < gameState.seats.length; ++i) {
			int imgIndex = 63; // default image
			// The top row of the sorted list gets mood 1 and a different image. All other rows get
			// mood 2.
			gameState.faceMoods[gameState.sortedSeats[i]] = 2;
			if (i == 0) {
				imgIndex = 105;
				gameState.faceMoods[gameState.sortedSeats[i]] = 1;
			}
			g.drawImage(images[imgIndex], gameState.standingX[i] - 3, screenHeight
					/ 16 * (i * 3 + 4) - 4 + y, Graphics.TOP
					| Graphics.HCENTER);
		}
		
		// Faces and scores are drawn in a second loop, after every banner, so no banner covers a
		// face.
		for (int i = 0; i < gameState.seats.length; ++i) {
			drawCharacter(g, gameState.sortedSeats[i],
					gameState.faceMoods[gameState.sortedSeats[i]],
					screenWidth / 4,
					y + screenHeight / 16 * (i * 3 + 4) - 5
							- images[cardFrames[gameState.sortedSeats[i]]]
									.getHeight()
							/ 2
							+ images[cardFrames[gameState.sortedSeats[i]]]
									.getHeight(), faceStyle);

			// sortedScores[i] is drawn on row i, next to sortedSeats[i], so both arrays must be in
			// the same order.
			drawNumber(g, gameState.sortedScores[i], screenWidth / 2, y + screenHeight / 16
					* (i * 3 + 4)
					- images[digitFrames[digitStyle]].getHeight() * 3 / 2
					- 2, digitStyle);

		}
	}

	/**
	 * 積分狀態
	 * @param g
	 */
	private void drawStoryGains(Graphics g) {
		int digitStyle = 0;
		int faceStyle = 0;
		int y = 1;

		// Uses header image 38 instead of the banner 90 of the other two pages.
		g.drawImage(images[38], screenWidth / 2, 2, Graphics.TOP
				| Graphics.HCENTER);

		// DRAW PLAYER STATE
		for (int i = 0; i < gameState.seats.length; ++i) {
			// Image 0 is drawn on every row regardless of the values.
			g.drawImage(images[0], screenWidth * 7 / 10 - 3, y + screenHeight / 16
					* (i * 3 + 4), Graphics.BOTTOM | Graphics.HCENTER);

			drawCharacter(g, gameState.seats[i],
					gameState.faceMoods[gameState.seats[i]], screenWidth / 4,
					y + screenHeight / 16 * (i * 3 + 4) - 5
							- images[cardFrames[gameState.seats[i]]].getHeight() / 2
							+ images[cardFrames[Big2Game.instance.seats[i]]].getHeight(),
					faceStyle);

			// The middle number is healthCap for the seat's character, and the right number is hp
			// minus healthCap.
			drawNumber(g, gameState.healthCap[gameState.seats[i]], screenWidth / 2, 
					y + screenHeight
					/ 16 * (i * 3 + 4) - images[digitFrames[digitStyle]].getHeight()
							* 3
							/ 2 - 2, digitStyle);

			// A negative hp minus healthCap is drawn with the minus image by drawNumber.
			drawNumber(g,
					gameState.hp[gameState.seats[i]]
							- gameState.healthCap[gameState.seats[i]], screenWidth * 3 / 4,
					y + screenHeight / 16 * (i * 3 + 4) - 2, digitStyle);
		}

	}
	/**
	 * 決定狀態模式
	 * @param g
	 */
	private void drawResultPage(Graphics g) {

		drawResultBackground(g);
		
		// Values other than 0, 1 and 2 draw only the background.
		switch (gameState.resultMode) {
			case 0:
				drawDealChanges(g);
				break;
			case 1:
				drawStandings(g);
				break;
			case 2:
				drawStoryGains(g);
				break;
			default:
				break;
		}
	}

	// 捲動的磁磚背景
	private void drawTiledBackground(Graphics g, int imgIndex) {
		// The origin starts at minus one tile and moves right and down one pixel per call. With a
		// 32-pixel tile, x goes -1, then 0, and at 0 it is reset to -32 and then incremented to
		// -31. The offsets 31, 0, 1 repeat every tile, so the loop has no jump.
		int startX = gameState.tileOriginX;
		int startY = gameState.tileOriginY;
		for (int x = startX; x < screenWidth; x += images[imgIndex]
				.getWidth())
			for (int y = startY; y < screenHeight; y += images[imgIndex]
					.getHeight())
				g.drawImage(images[imgIndex], x, y, Graphics.LEFT
						| Graphics.TOP);
		// The reset is checked after drawing, so the frame at origin 0 is drawn normally, in the
		// same place as origin -32.
		if (gameState.tileOriginX == 0)
			gameState.tileOriginX = 0 - images[imgIndex].getWidth();
		if (gameState.tileOriginY == 0)
			gameState.tileOriginY = 0 - images[imgIndex].getHeight();
		// X and Y each step by 1 per call, so the tiles drift diagonally at one pixel per frame.
		gameState.tileOriginX++;
		gameState.tileOriginY++;
	}

	private void drawTiledFill(Graphics g, int imgIndex, boolean anim) {
		// Fills the screen with whole tiles starting from 0,0, overrunning the right and bottom
		// edges when the size is not a multiple of the tile.
		for (int x = 0; x < screenWidth; x += images[imgIndex]
				.getWidth())
			for (int y = 0; y < screenHeight; y += images[imgIndex]
					.getHeight())
				g.drawImage(images[imgIndex], x, y, Graphics.LEFT
						| Graphics.TOP);
	}

	/**
	 * 記分板
	 * @param g
	 */
	private void drawScoreboard(Graphics g) {
		int t1 = 0, t2 = 0, posF = 0, posH = 0, posLS = 0, posRS = 0, posY = 0, posX = 0,
				lineHL = screenHeight / 5, lineHR = screenWidth / 4;
		
		g.drawImage(images[52], screenWidth / 2, 0, Graphics.TOP
				| Graphics.HCENTER); // 桌布
				
		// The width of image 96 sets how far apart the two option labels in state 5 are: a quarter
		// of it either side of centre.
		posH = images[96].getHeight();
		posF = images[96].getWidth();
		posLS = screenWidth / 2 - posF / 2 - 2;
		posY = screenHeight / 8 + 6;
		posRS = posF + 4;
		posX = screenHeight / 8 * 6 + 6;
		
		g.setFont(fontLarge); 

		g.drawImage(images[96], screenWidth / 2, posY - 5, Graphics.TOP | Graphics.HCENTER);
																
		// Sound settings show labels 2 and 3 as headings, with 0 and 1 as the two choices below.
		if (gameState.currentState == 5) {
			drawOutlinedString(g, gameState.settingLabels[2], screenWidth / 2, posY, 
					Graphics.TOP | Graphics.HCENTER, 0x93F0, 0xffffff);
			drawOutlinedString(g, gameState.settingLabels[3], screenWidth / 2,
					(posY + screenHeight / 2) / 2 - 1, 
					Graphics.TOP | Graphics.HCENTER, 0x9F0F, 0xffffff);
			drawOutlinedString(g, gameState.settingLabels[0], screenWidth / 2 - posF / 4,
					screenHeight / 2 + 3 + 6, 
					Graphics.TOP | Graphics.HCENTER, 0x93F0, 0xffffff);
			drawOutlinedString(g, gameState.settingLabels[1], screenWidth / 2 + posF / 4,
					screenHeight / 2 + 3 + 6, 
					Graphics.TOP | Graphics.HCENTER, 0x93F0, 0xffffff);
			
			// 標示目前選取的一側
			if (gameState.currentLevel > 0) {
				// The marker goes under the left choice when currentLevel is above 0 and under the
				// right one when it is 0. currentLevel also sets the volume in playSound.
				drawImageAt(g, images[88], screenWidth / 2 - (posF / 4) - 1, screenHeight / 2, 
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				drawImageAt(g, images[88], screenWidth / 2 + (posF / 4) - 1, screenHeight / 2, 
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} else if (gameState.currentState == 6) {
			// Ranking rows are placed at screenHeight / 5 + 6 + (medium font height + 3) * i +
			// screenHeight / 6 - 15. For a height of 208 and a 15-pixel font, row 0 is at 41 + 6 +
			// 34 - 15, which is 66, and each next row is 18 lower.
			drawOutlinedString(g, gameState.rankingTitle, screenWidth / 2, posY, 
					Graphics.TOP | Graphics.HCENTER, 0x93F0, 0xffffff);
			for (int i = 0; i < gameState.scoreTable.length; ++i) {
				// The rank number counts from 1 and is left-aligned at a quarter of the width.
				drawOutlinedString(g, Integer.toString(i + 1), 
						lineHR,
						lineHL 
						+ 6 
						+ (fontMedium.getHeight() + 3) * i + screenHeight / 6 - 15,
						Graphics.TOP | Graphics.LEFT, 0, 0xEACC00);
				// Scores are right-aligned at three quarters of the width, so numbers of different
				// lengths line up on their last digit.
				drawOutlinedString(g, Integer.toString(gameState.scoreTable[i]), 
						lineHR + screenWidth / 2,
						lineHL + 6 + (fontMedium.getHeight() + 3) * i + screenHeight / 6 - 15,
						Graphics.TOP | Graphics.RIGHT, 0, 0xEACC00);
			}
		}
		 
	}

	/**
	 * 說明與製作群文字框
	 * @param g
	 * @param str
	 * @param selected
	 */
	private void drawTextBox(Graphics g, String str, int selected) {
		int t1 = 0, t2 = 0, posF = 0, posH = 0, posLS = 0, posRS = 0, posY = 0, posX = 0;
		
		// Only states 3 and 4 set the tab size; any other value leaves posF and posH at 0.
		if (selected == 3) {
			posH = images[54].getHeight();
			posF = images[54].getWidth();
		} else if (selected == 4) {
			posH = images[53].getHeight();
			posF = images[53].getWidth();
		}
		g.drawImage(images[52], screenWidth / 2, 0, Graphics.TOP
				| Graphics.HCENTER);
		posLS = screenWidth / 2 - posF - 2;
		posY = screenHeight / 8;
		posRS = posF * 2 + 5;
		posX = screenHeight / 8 * 6;

		// Text starts below the tab: one eighth of the height plus 2, plus the tab height, plus 3.
		posY += 2 + posH + 3;

		t2 = 120;
		t1 = 130;
		g.setFont(fontMedium);

		// Seven line breaks are added only to the text that gets drawn; the scroll bar is given
		// str without them.
		drawWrappedText(g, str + "\n\n\n\n\n\n\n", screenWidth / 6, 
					posY + 2, t2, t1, false);

		// The bar sits at 37/40 of the width, 162 on a 176-wide screen. It starts a fifth of the
		// way down and spans three fifths of the height.
		drawScrollBar(g, t2, t1, screenHeight * 3 / 5, screenWidth * 37 / 40,
				screenHeight / 5, str);

		g.setFont(fontLarge);
		// The selected tab's image and the 0xD0009D text colour go to the current page, and the
		// other title uses 0x1179AE. The menus use the same colour pair.
		if (selected == 3) {
			// 左側分頁(選中狀態)
			g.drawImage(images[54], screenWidth / 2 - 1, screenHeight / 8 + 1,
					Graphics.RIGHT | Graphics.TOP);
			// 右側分頁
			g.drawImage(images[36], screenWidth / 2, screenHeight / 8 + 1, Graphics.LEFT
					| Graphics.TOP);
			drawOutlinedString(g, gameState.helpTitle, screenWidth / 2 - posF / 2 - 1, screenHeight / 8 + 7, 
					Graphics.TOP | Graphics.HCENTER, 0xD0009D, 0xffffff);
			drawOutlinedString(g, gameState.creditsTitle, screenWidth / 2 + posF / 2, screenHeight / 8 + 7, 
					Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);
		} else if (selected == 4) {
			g.drawImage(images[53], screenWidth / 2 - 1, screenHeight / 8 + 1,
					Graphics.RIGHT | Graphics.TOP);
			g.drawImage(images[37], screenWidth / 2, screenHeight / 8 + 1, Graphics.LEFT
					| Graphics.TOP);

			drawOutlinedString(g, gameState.helpTitle, screenWidth / 2 - posF / 2 - 1, screenHeight / 8 + 7, 
					Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);
			drawOutlinedString(g, gameState.creditsTitle, screenWidth / 2 + posF / 2, screenHeight / 8 + 7,
					Graphics.TOP | Graphics.HCENTER, 0xD0009D, 0xffffff);
		}

		g.setFont(fontMedium);
				
	}

	private void drawScrollingOptions(Graphics g) {
		
		int i;
		// frameIndex adds up animStep on every call.
		gameState.frameIndex += gameState.animStep;
		// animJump is the side margin of the two marker tiles. It takes the values 5, 8, 10 and 2
		// as animStep goes 0, 3, 5 and -3.
		int animJump = 5 + gameState.animStep;
		g.setFont(fontLarge);
		// 選取標記的左右擺動
		if (gameState.animStep == 0 && gameState.idleMillis < System.currentTimeMillis() - Clock.timeOffset)
		{
			// Each step lasts until idleMillis has passed on the offset clock. Every transition
			// sets the next deadline 100 ms ahead, so the cycle 0, 3, 5, -3 repeats.
			gameState.animStep = 3;
			gameState.idleMillis = System.currentTimeMillis() - Clock.timeOffset + 100L;
		}
		else if (gameState.animStep == 3
				&& gameState.idleMillis < System.currentTimeMillis() - Clock.timeOffset) {
			gameState.animStep = 5;
			gameState.idleMillis = System.currentTimeMillis() - Clock.timeOffset + 100L;
		} else if (gameState.animStep == 5
				&& gameState.idleMillis < System.currentTimeMillis() - Clock.timeOffset) {
			gameState.animStep = -3;
			gameState.idleMillis = System.currentTimeMillis() - Clock.timeOffset + 100L;
		} else if (gameState.animStep == -3
				&& gameState.idleMillis < System.currentTimeMillis() - Clock.timeOffset) {
			gameState.animStep = 0;
			gameState.idleMillis = System.currentTimeMillis() - Clock.timeOffset + 100L;
		}

		// With no modes array, no menu rows are drawn; only the step animation above advances.
		if (gameState.modes != null)
			if (gameState.variant != 1) {
				g.setFont(fontLarge);  // 設定尺寸
				for (i = 0; i < gameState.modes.length; ++i) {
					
					// Rows split the height into modes.length + 1 bands. For a height of 208 and 4
					// modes, 208 / 5 is 41, so the bottoms are at 44, 85, 126 and 167.
					int height = screenHeight / (gameState.modes.length + 1) * (i + 1) + 3;
					// menuChoice is compared with the mode value stored in modes[i], not with the
					// row number i.
					if (gameState.modes[i] == gameState.menuChoice) {
						g.drawImage(images[buttonFrames[1]],
								screenWidth / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
						
							g.drawImage(images[tileFrames[i]],
									animJump, height, Graphics.BOTTOM | Graphics.LEFT); 
							g.drawImage(images[tileFrames[i]],
									screenWidth - animJump, height, Graphics.BOTTOM | Graphics.RIGHT); 
							// Menu text is looked up by mode value, so mainMenu must have an entry
							// for every value in modes.
							drawOutlinedString(g, gameState.mainMenu[gameState.modes[i]],
								screenWidth / 2, height - 5, Graphics.BASELINE
										| Graphics.HCENTER, 0xD0009D, 0xffffff);
					} else {
						g.drawImage(images[70], screenWidth / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
						drawOutlinedString(g, gameState.mainMenu[gameState.modes[i]],
								screenWidth / 2, height - 5, Graphics.BASELINE
										| Graphics.HCENTER, 0x1179AE, 0xffffff);

					}
				}
			} else {
				// Variant 1 draws only the first two modes, so modes must hold at least two
				// entries. Their bottoms are at screenHeight / 5 * 2 and * 3.
				for (i = 0; i < 2; ++i) {
							if (gameState.modes[i] == gameState.menuChoice) {
							g.drawImage(images[buttonFrames[1]], screenWidth / 2, screenHeight / 5 * (i + 2),
									Graphics.BOTTOM | Graphics.HCENTER);
							
							g.drawImage(images[tileFrames[i]],
									animJump, screenHeight / 5 * (i + 2), Graphics.BOTTOM | Graphics.LEFT); 
							g.drawImage(images[tileFrames[i]],
									screenWidth - animJump, screenHeight / 5 * (i + 2), 
									Graphics.BOTTOM | Graphics.RIGHT); 

							drawOutlinedString(g, gameState.mainMenu[gameState.modes[i]], screenWidth / 2,
									screenHeight / 5 * (i + 2) - 5, Graphics.BASELINE
											| Graphics.HCENTER, 0xD0009D, 0xffffff);
						} else {
							g.drawImage(images[70], screenWidth / 2, screenHeight / 5
									* (i + 2), Graphics.BOTTOM | Graphics.HCENTER);
							drawOutlinedString(g, gameState.mainMenu[gameState.modes[i]], screenWidth / 2,
									screenHeight / 5 * (i + 2) - 5, Graphics.BASELINE
											| Graphics.HCENTER, 0x1179AE, 0xffffff);

						}

					}
				}
			}

	/**
	 * 玩家選牌區域Scroll
	 */
	private void drawCardRow(Graphics g, boolean menu) {
		int ch, lineVL, lineHL, lineVR;
		// Text panel width, height and position scale from a 176 by 200 layout: ch is 100 and
		// lineVL is 40 on a 176 by 200 screen.
		ch = screenWidth * 100 / 176;
		lineVL = screenHeight * 40 / 200;
		lineHL = screenWidth * 1 / 3 + 2;
		lineVR = screenHeight * 6 / 8 - 4;
		int ex = 0, drawCursor = 0;

		// Normally rowStart is -1 and rowEnd is 2, drawing slots cursor - 1 to cursor + 1. While
		// moving, the range widens to four slots.
		for (int i = gameState.rowStart; i < gameState.rowEnd; i++) {
			drawCursor = 0;
			int index = i + gameState.cursor;
			// The row has pickable.length + 1 slots. Index pickable.length is the extra slot that
			// shows images[1] instead of a character. Indices just outside the range wrap around:
			// -2 goes to length-1, -1 to length, length+2 to 1, length+1 to 0.
			if (index < -1) {
				// IF too far to the left... wrap to END
				index = gameState.pickable.length - 1; 
			} else if (index < 0) {
				// IF too far to the left... wrap to END
				index = gameState.pickable.length;
			} else if (index > gameState.pickable.length + 1) {
				// IF too far to the right... wrap to BEGINNING
				index = 1;
			} else if (index > gameState.pickable.length) {
				// IF too far to the right... wrap to BEGINNING
				index = 0;
			}

			switch (index) {
				
				default:			
							
					int oy =  screenHeight / 2
							- images[95].getHeight()
							/ 2 - images[cardFrames[0]].getHeight()
							/ 2;

					int y = oy;

					// Slot i is centred at screenWidth * (2i + 3) / 6 plus rowOffset. For a width
					// of 176, i = -1, 0, 1 give 29, 88 and 146.
					int x =  (screenWidth
							* ((i + 1 + 1) * 2 - 1) / 6 + gameState.rowOffset);

					// This block runs once per drawn card, so rowOffset grows by 5 for each card
					// in the loop. Because the loop test reads rowEnd each pass, changing rowEnd
					// here also changes how many cards this same call draws.
					if (gameState.moveDirection == 1) {
						gameState.rowOffset += 5;
						gameState.rowEnd = 2;
						gameState.rowStart = -2;
						// The move ends once rowOffset passes a third of the width, 58 on a
						// 176-wide screen. moveCursor then commits the cursor and the row goes
						// back to three slots.
						if (screenWidth / 2
								+ gameState.rowOffset > screenWidth * 5 / 6) {
							// Commit cursor movement
							gameState.moveCursor();
							// Finished
							gameState.moveDirection = 0;
							gameState.rowOffset = 0;
							gameState.rowEnd = 2;
							gameState.rowStart = -1;
						}
					} 
					else if (gameState.moveDirection == -1) {
						// A move to the left mirrors the right move, widening the range on the
						// right and ending once rowOffset is below minus a third of the width.
						gameState.rowOffset -= 5;
						gameState.rowEnd = 3;
						gameState.rowStart = -1;
						if (screenWidth / 2
								+ gameState.rowOffset < screenWidth * 1 / 6) {
							// Commit cursor movement
							gameState.moveCursor();
							// Finished
							gameState.moveDirection = 0;
							gameState.rowOffset = 0;
							gameState.rowEnd = 2;
							gameState.rowStart = -1;
						}
					}

					// 選中卡片的跳動
					if (gameState.hopY == 0)
						gameState.hopY = oy;
					// The first branch keeps an existing hop going. The second branch starts a new
					// hop: the cursor card, a set timeOffset and more than 200 ms since it.
					if (Clock.timeOffset == -1L
							|| !(System.currentTimeMillis() - Clock.timeOffset > 200L)
							|| index != gameState.cursor) {
						if (index == gameState.cursor
								&& gameState.cursorHops) {
							// The velocity grows by 2 each frame. Starting from -7, hopY goes
							// oy-5, oy-8, oy-9, oy-8, oy-5, oy, and then the bounce repeats.
							gameState.hopSpeed += 2;
							gameState.hopY += gameState.hopSpeed;
							if (gameState.hopY >= oy) {
								gameState.hopSpeed = -5 - 2;
								gameState.hopY = oy;
							}
							y = gameState.hopY;
						}
					} else {
						// A new hop starts 5 pixels up with speed -5. Setting Clock.timeOffset to
						// -1 makes the restart happen only once, and it also changes every other
						// time that is measured as currentTimeMillis minus Clock.timeOffset.
						gameState.hopY = oy;
						gameState.hopSpeed = -5;
						gameState.hopY += gameState.hopSpeed;
						y = gameState.hopY;
						// Clock.timeOffset is shared, so the -1 written here also shifts the other
						// clocks measured against it.
						Clock.timeOffset = -1L;
					}

					// drawCursor becomes 1 if any assigned slot matches this card. The first
					// assigned slot gets pin image 81 above the card and the others get image 30.
					for (int j = 0; j < gameState.assignedSlots.length; ++j) {
						if (gameState.assignedSlots[j] == index) {
							drawCursor = 1;
							// 選定卡片的針
							if (gameState.assignedSlots[0] == index) {
								// The anchor value 3 is HCENTER | VCENTER, 1 plus 2 in MIDP
								// Graphics.
								g.drawImage(images[81], x, screenHeight / 2
										- images[95].getHeight() * 2 - 8, 3);
							} else {
								g.drawImage(images[30], x, screenHeight / 2
										- images[95].getHeight() * 2 - 8, 3);
							}
						}

					}
					
					// The pin under each card uses pinFrames[drawCursor], so assigned cards get
					// the second pin frame.
					g.drawImage(images[pinFrames[drawCursor]], x,
							screenHeight / 2 - images[95].getHeight() / 2, 3); 

					// Pickable or assigned characters show their face. Other cards show a
					// face-down back. The extra slot shows images[1], drawn at a fixed height when
					// progress is 4.
					if (index != gameState.pickable.length) {
						
						// Reads assignedSlots 0 to 3 directly, so assignedSlots must have at least
						// four entries.
						if (gameState.pickable[index]
								|| index == gameState.assignedSlots[0]
								|| index == gameState.assignedSlots[1]
								|| index == gameState.assignedSlots[2]
								|| index == gameState.assignedSlots[3]) {
							ex = 0; 

							drawCharacter(g, index, ex, x, y
									+ images[cardFrames[0]].getHeight(), 0);

						} else { 
							// Draw card back
							g.drawImage(images[86], x, y + 6, Graphics.TOP | Graphics.HCENTER);
							
						}
					} else if (gameState.progress != 4) {
						
							// The extra slot's image is drawn 9 pixels below the card top,
							// following the hop. When progress is 4 it is pinned to a fixed height
							// instead.
							g.drawImage(images[1], x, y + 9, Graphics.TOP | Graphics.HCENTER);

					} else {
						
							// The fixed height puts the image 3 pixels below the point where the
							// card back image 86 would be centred on the row image 95.
							g.drawImage(images[1], x, 3 + screenHeight / 2 - images[95].getHeight() / 2
									- images[86].getHeight() / 2, Graphics.TOP | Graphics.HCENTER);

					}
			}

		}
		
		String tx = "";
		
		// Only the cursor card goes into the lower panel. The extra slot, where cursor equals
		// pickable.length, shows images[1] and computerNote.
		if (gameState.cursor != gameState.pickable.length) {
			
			if (gameState.pickable[gameState.cursor]
					|| gameState.assignedSlots[0] == gameState.cursor
					|| gameState.assignedSlots[1] == gameState.cursor
					|| gameState.assignedSlots[2] == gameState.cursor
					|| gameState.assignedSlots[3] == gameState.cursor) {
				ex = 1;
				// Setting the mood to 1 makes drawCharacter alternate the face frames of the
				// cursor character.
				gameState.faceMoods[gameState.cursor] = 1;
				// The large portrait uses style 1 at a sixth of the width, near the bottom of the
				// screen.
				drawCharacter(g, gameState.cursor,
						gameState.faceMoods[gameState.cursor],
						screenWidth / 6 + 2, screenHeight * 9 / 10 + 3, ex);

				// Character descriptions start at storyTexts[6], so storyTexts needs an entry at
				// index cursor + 6 for each character.
				tx = gameState.storyTexts[gameState.cursor + 6];
				
			} else {
				
				tx = gameState.lockNote;
				g.drawImage(images[86], screenWidth / 6 + 2, screenHeight * 178 / 200,
						Graphics.BOTTOM | Graphics.HCENTER);
				
				}
			
			} else {
				
				// The extra slot's image sits 5/200 of the height higher than the locked card
				// back.
				g.drawImage(images[1], screenWidth / 6 + 2, screenHeight * 173 / 200,
						Graphics.BOTTOM | Graphics.HCENTER);
				
				tx = gameState.computerNote;
			
			}
		
		g.setFont(fontMedium);
		// The text is drawn in a box ch wide and lineVL high, and the scroll bar beside it is half
		// the box height, just right of the box.
		drawScrollingText(g, tx, lineHL, lineVR, ch, lineVL, false, false);
		drawScrollBar(g, ch, lineVL, lineVL / 2, screenWidth * 37 / 40 + 3, lineVR + 8, tx);

	}

	private void drawMap(Graphics g) {
		// 地圖逐步移向目標位置
		short dx =0, dy = 0;
		// Each frame the map moves a third of the remaining distance. From 28 toward 112, 84
		// remaining moves 28, then 18, 12, 8 and so on. Once a third rounds to 0, with 2 or fewer
		// pixels left, the position snaps to the target.
		dx = (short) ((gameState.mapTargetX - gameState.mapX) / 3); 
		dy = (short) ((gameState.mapTargetY - gameState.mapY) / 3);
		 
		// The snap also ends the scroll exactly, which the marker check below needs: it compares
		// mapX and mapY with the target for equality.
		if (dx != 0) {
			gameState.mapX = (short) (gameState.mapX + dx);
		} else {
			gameState.mapX = gameState.mapTargetX;
		}

		if (dy != 0) {
			gameState.mapY = (short) (gameState.mapY + dy);
		} else {
			gameState.mapY = gameState.mapTargetY;
		}
		
		// Map point (mapX, mapY) is drawn at the screen centre, so the map moves under a fixed
		// centre.
		g.drawImage(images[67], screenWidth / 2 - gameState.mapX,
				screenHeight / 2 - gameState.mapY, Graphics.LEFT
				| Graphics.TOP);
		
		g.setColor(0);
		 
		// A marker is drawn only after the map has stopped on the target. It bobs down 0 to 9
		// pixels over each second, from the milliseconds modulo 1000 divided by 100.
		if (gameState.storyFlags[gameState.storyNode] && gameState.mapX == gameState.mapTargetX
				&& gameState.mapY == gameState.mapTargetY)
		{
			g.drawImage(images[57], screenWidth / 2 + gameState.mapTargetX
					- gameState.mapX, screenHeight / 2 + gameState.mapTargetY
					- gameState.mapY - 25
					+ (int) (System.currentTimeMillis() % 1000L) / 100, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
		
		 else if (!gameState.storyFlags[gameState.storyNode] && gameState.mapX == gameState.mapTargetX
				&& gameState.mapY == gameState.mapTargetY) {
			 
			// For an unflagged node, nodes past ownedCards.length - 2 get image 55 and earlier
			// nodes get image 58.
			if (gameState.storyNode > gameState.ownedCards.length - 2)
			{
				g.drawImage(images[55], screenWidth / 2 + gameState.mapTargetX
						- gameState.mapX, screenHeight / 2 + gameState.mapTargetY
						- gameState.mapY - 25
						+ (int) (System.currentTimeMillis() % 1000L) / 100, Graphics.HCENTER
						| Graphics.BOTTOM);
			} else
			{
				g.drawImage(images[58], screenWidth / 2 + gameState.mapTargetX
						- gameState.mapX, screenHeight / 2 + gameState.mapTargetY
						- gameState.mapY - 25
						+ (int) (System.currentTimeMillis() % 1000L) / 100, Graphics.HCENTER
						| Graphics.BOTTOM);
			}

		}
	}

	private void drawFooterLeft(Graphics g, short id) {

		g.setColor(0);
		Image left = null;
		
		// In state 2, images[103] is drawn first and images[2] goes on top of it in the same spot
		// when loaded.
		if (gameState.currentState == 2)
		{
			if (images[103] != null)
			{
				g.drawImage(images[103], 5, screenHeight - 5,
					Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		
		// images[2] is drawn in every state where it is loaded, not only in state 2.
		if (images[2] != null)
		{
			g.drawImage(images[2], 5, screenHeight - 5, Graphics.BOTTOM

				| Graphics.LEFT);
		}
		 
		// Extract string label from buttonLabels
		String label = null;
		// An id of -1 passes a null label, which drawContent uses for screens without a right key.
		if (id != -1) {
			label = gameState.buttonLabels[id];
		}
		
		// The Image argument is always null here; only the label text differs between screens.
		drawLeftSoftKey(g, left, label, false);
		
	}

	private void drawFooterRight(Graphics g, short id) {
		g.setColor(0);
		Image right = null;
		if (gameState.currentState == 2)
		 {
			if (images[3] != null)
			 {
				 g.drawImage(images[3], screenWidth - 5, screenHeight - 5,
							Graphics.BOTTOM | Graphics.RIGHT);
			 }
		}
		
		// Extract string label from buttonLabels
		String label = null;
		if (id != -1) {
			label = gameState.buttonLabels[id];
		}
		// Mirrors drawFooterLeft for the right soft key, with images[3] only in state 2.
		drawRightSoftKey(g, right, label, false);
	}

	private void drawFooters(Graphics g, short  left, short right) {
		
		drawFooterLeft(g, left);

		drawFooterRight(g, right);
		
	}
	/**
	 * 對話訊框
	 * @param g
	 */
	private void drawDialogueText(Graphics g) {
		String text = "";
		String revealed = "";
		int ex = 1;
		int t2 = screenWidth * 100 / 176;
		int t1 = screenHeight * 40 / 200;
		int lineHL = screenWidth * 1 / 3 + 2;
		int lineHR = screenHeight * 6 / 8 - 4;
		// Text from the first END marker onward is not shown.
		if (gameState.message.indexOf("END") != -1)
		 	text = gameState.message.substring(0, gameState.message.indexOf("END")); 
		else
			text = gameState.message;
		
		// 逐字顯示的長度
		int length = gameState.revealedChars > text.length()? text.length()
				: gameState.revealedChars;
		
		// length is revealedChars capped at the text length, so revealedChars can grow past the
		// end without an index error.
		revealed = 
				text.substring(0, length);
		
		StringBuffer buf = new StringBuffer();

		// Each hidden character becomes three spaces. For "Hello" with 2 revealed, shown is "He"
		// plus 9 spaces.
		for (int i = 0; i < text.length() - length; i++) {
			buf.append("   ");
		}

		// shown equals text only once every character is revealed, because any hidden character
		// adds padding.
		String shown = revealed + buf.toString();

		drawHud(g);
		
		// A speaker of -1 shows no portrait.
		if (gameState.speaker != -1) {
			drawCharacter(g, gameState.speaker, 0, screenWidth / 6 + 2, screenHeight * 9 / 10 + 3, ex);
		}
		
		g.setFont(fontMedium);
		drawScrollingText(g, shown, lineHL, lineHR, t2, t1, false, false);
		// arrowBounce flips between 0 and 1 each frame, moving the continue arrow by one pixel.
		gameState.arrowBounce += 1;
		if (gameState.arrowBounce > 1)
			gameState.arrowBounce = 0;

		// The line count only uses the revealed part. When it exceeds linesPerBox, the reveal
		// stops and the continue arrow is drawn.
		gameState.messageLines = wrapText(g, text.substring(0, length), t2);
		
		if (gameState.messageLines.length > gameState.linesPerBox) {
			gameState.revealing = false;
			gameState.pageFull = true;
			g.drawImage(images[97], screenWidth - images[97].getWidth() / 2 - 1, screenHeight * 7 / 8
					+ gameState.arrowBounce, Graphics.TOP | Graphics.RIGHT);

		} else if (shown.equals(text)) {
			// When the whole message is shown, the reveal stops and the arrow appears, but
			// pageFull is left as it was.
			gameState.revealing = false;
			g.drawImage(images[97], screenWidth - images[97].getWidth() / 2 - 1, screenHeight * 7 / 8
					+ gameState.arrowBounce, Graphics.TOP | Graphics.RIGHT);
		} else if (gameState.revealing)
			gameState.revealedChars += 10;
	}

	/*--------------------------------------------------
	 * 其他三位玩家的頭像與剩餘張數
	 *--------------------------------------------------
	 */
	private void drawOpponents(Graphics g) {
		int active = 0, last = 0;
		
		g.setColor(0);
		
		// Entries 0, 1 and 2 stand for seats 1, 2 and 3: right, top and left.
		int player[] = {0, 0, 0};

		// 標記目前輪到的玩家
		for (int i = 0; i < 3; ++i) {
			// player[i] is 1 for the seat (i + 1) whose turn it is, which switches that seat's
			// row frame.
			if (gameState.cardGame != null) {
				// Seat 0 is the local player, so its turn is shown by drawBottomBar, not here.
				if (gameState.cardGame.currentSeat == i + 1) {
					player[i] = 1;
				}
			}

		}
		
		// Opponent panels are drawn before the faces so the faces sit on top of them.
		g.drawImage(images[rowFrames[player[0]]], screenWidth * 5
				/ 6, screenHeight / 3 - 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(images[rowFrames[player[1]]], screenWidth / 2,
				screenHeight / 7 + 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(images[rowFrames[player[2]]], screenWidth / 6, screenHeight
				/ 3 - 2, Graphics.HCENTER | Graphics.VCENTER);

		// [1]
		drawCharacter(g, gameState.seats[1],
				gameState.faceMoods[gameState.seats[1]], screenWidth * 5 / 6,
				screenHeight / 3 - images[rowFrames[player[0]]].getHeight() / 5 + 2
						+ images[cardFrames[gameState.seats[1]]].getHeight(), last);
		// [2]
		drawCharacter(g, gameState.seats[2],
			gameState.faceMoods[gameState.seats[2]], screenWidth / 2,
			screenHeight / 7 - images[rowFrames[player[0]]].getHeight() / 5
			+ images[cardFrames[gameState.seats[1]]].getHeight() + 4, last);
		// [3]
		drawCharacter(g, gameState.seats[3],
			gameState.faceMoods[gameState.seats[3]], screenWidth / 6,
			screenHeight / 3 - images[rowFrames[player[0]]].getHeight() / 5 + 2
			+ images[cardFrames[gameState.seats[1]]].getHeight(), last);
 
		
		// Card counts are drawn only when all three opponent sequences exist and both the digit
		// strip and the row image are loaded. The count is the length of each sequence.
		if (gameState.sequences[1] != null) {
			
			if (gameState.sequences[2] != null) {
				if (gameState.sequences[3] != null) { 
					if (images[digitFrames[active]] != null) {
						if (images[rowFrames[0]] != null) {
							
							// Right [1]
							drawNumber(
									g,
									gameState.sequences[1].length,
									screenWidth * 5
											/ 6,
									screenHeight
											/ 3
											- images[rowFrames[0]]
													.getHeight()
											* 2
											/ 5 - 4,
									active);
							
							// Counter [2]
							drawNumber(
									g,
									gameState.sequences[2].length,
									screenWidth / 2,
									screenHeight
											/ 7
											- images[rowFrames[0]]
													.getHeight()
											* 2
											/ 5,
									active);
							
							// Left [3]
							drawNumber(
									g,
									gameState.sequences[3].length,
									screenWidth / 6,
									screenHeight
											/ 3
											- images[rowFrames[0]]
													.getHeight()
											* 2
											/ 5 - 4,
									active);

							
						}
					}
				}
			}
		}

	}

	/**
	 * 各座位的對話氣泡
	 * @param g
	 * @param playerID
	 */
	private void drawBubble(Graphics g, int playerID) {

		g.setColor(0);
		int x = 0, y = 0, textX = 0, textY = 0;
		 
		// Seat 0's bubble is near the bottom, 1 on the right, 2 at the top and 3 on the left. Any
		// other id leaves x at 0, so nothing is drawn.
		switch (playerID) {
			case 0:
				x = screenWidth / 2;
				y = screenHeight / 10 * 7;
				textX = x;
				textY = y + images[42].getHeight() / 4 - 1;
				break;
			case 1:
				x = screenWidth * 5 / 6;
				y = screenHeight * 9 / 20 + 6; 
				textX = x;
				textY = y + images[42].getHeight() / 4 - 1;
				break;
			case 2:
				x = screenWidth / 2;
				y = screenHeight / 5 + 20;
				textX = x; 
				textY = y + images[42].getHeight() / 4 - 1;
				break;
			case 3:
				x = screenWidth / 6;
				y = screenHeight * 9 / 20 + 6;
				textX = x;
				textY = y + images[42].getHeight() / 4 - 1;
				break;
			default: 
				break;
		}
		// A zero x means no position was set.
		if (x != 0) {
			
			// A pass message shows image 82 instead of a text balloon.
			if (Big2Game.messageText[playerID] == "pass") {
				g.drawImage(images[82], x, y, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.setFont(fontLarge);
				
				g.drawImage(images[42], x, y, Graphics.HCENTER
						| Graphics.TOP);  // 氣球
				drawOutlinedString(g, Big2Game.messageText[playerID], textX, textY, 
						Graphics.TOP | Graphics.HCENTER, 0x1179AE, 0xffffff);
			}
		}
	}

	private void clearExpiredBubble(int id) {
		// Expiry times are on the same offset clock, currentTimeMillis minus Clock.timeOffset,
		// that other timers here use.
		if (Big2Game.messageExpiry[id] <= System.currentTimeMillis() - Clock.timeOffset) {
			Big2Game.messageActive[id] = false;
			Big2Game.messageExpiry[id] = 0;
		}
	}

	private void drawLastPlay(Graphics g) {
		if (gameState.trickHistory != null) {
			if (gameState.trickHistory[0] != null) {
				
				if (gameState.trickHistory[0].length != 0) {
					 
					int x = screenWidth / 2, y = screenHeight / 2;
					// The start is shifted left by half the card count times one card width, a
					// thirteenth of the sheet width. For 5 cards on a 260-wide sheet, 2 * 260 / 13
					// is 40.
					x -= (gameState.trickHistory[0].length / 2) * images[4].getWidth() / 13;
					
					for (int i = 0; i < gameState.trickHistory[0].length; i++) {
						// Each entry holds suit then rank. drawCardSprite cuts one cell from the
						// 13-by-4 sheet in images[4]: column rank - 1 and row 3 - suit, so suit 3
						// is the top row and rank 1 the left column.
						drawCardSprite(g,
								gameState.trickHistory[0][i][0],
								gameState.trickHistory[0][i][1],
								x, y);
						// Cards step only 10 pixels, so wider cards overlap.
						x += 10;
					}
				}
			}
		}
	}

	/**
	 * 底部的自己的分數與頭像列
	 */
	private void drawBottomBar(Graphics g) {
		int x = 0;
		int digitStyle = 1;
		int faceStyle = 1;
		int playerX = 4;
		int turn = 0;
		
		// turn picks the highlighted arrow and flag frames when seat 0 is to play.
		if (gameState.cardGame != null && gameState.cardGame.currentSeat == 0) {
			turn = 1;
		}
		
		// The score panel sits 2 pixels from the top-left corner, and the score digits are centred
		// in it.
		g.drawImage(images[91], 2 + images[91].getWidth() / 2,
				2 + images[91].getHeight() / 2, Graphics.VCENTER
						| Graphics.HCENTER);
		
		// seatScores[0] uses digit strip 1, unlike the opponent counts, which use strip 0.
		drawNumber(g, gameState.seatScores[0], 2 + images[91].getWidth() / 2, 2 + images[91]
				.getHeight()
				/ 2 - (images[digitFrames[digitStyle]].getHeight() / 2), digitStyle);
		
		// Each pass adds a flag width to x. The arrow and face are drawn only in a pass where x is
		// exactly playerX, 4. For example, with 4-pixel flags x goes 0 then 4.
		while (x < screenWidth) {
			if (x == playerX) {
				g.drawImage(images[arrowFrames[turn]], x, screenHeight
						- images[65].getHeight(), Graphics.LEFT | 
						Graphics.BOTTOM);
				
				x += images[arrowFrames[0]].getWidth();
				drawCharacter(g, gameState.seats[0], 
						gameState.faceMoods[gameState.seats[0]], 
						playerX + images[arrowFrames[turn]].getWidth() / 2, screenHeight
						* 19 / 20 - 5, faceStyle);
				continue;
			}
			// The flags are drawn bottom-anchored on top of the HUD image 65.
			g.drawImage(images[flagFrames[turn]], x, screenHeight
					- images[65].getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			x += images[flagFrames[0]].getWidth();
		}

	}

	/**
	 * 畫自己的手牌，目前會顯示在最下方
	 */
	private void drawCardHand(Graphics g) {
		int x, y;
		 
		// The hand starts 15 pixels past the arrow width and sits at nine tenths of the height.
		x = images[arrowFrames[0]].getWidth() + 15;
		y = screenHeight / 10 * 9 - 1;
		
		// 已選的牌稍後再畫在較高的位置
		int[] drawPendingX = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0};
		// Both arrays have 13 slots, matching the check below that the hand has fewer than 14
		// cards.
		int[] drawPendingY = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0};
		

		// The HUD is drawn here, not in drawGameplay, so it sits over the bottom bar and opponents
		// but under the hand.
		drawHud(g);
		
		// Draw active player
		if (gameState.sequences[0] != null) {
			// An empty hand, or one of 14 or more cards, draws nothing.
			if (gameState.sequences[0].length > 0)
				if (gameState.sequences[0].length < 14) {
					// First pass: cards that are not raised are drawn in place, and the x and y of
					// raised cards are saved for later.
					for (int i = 0; i < gameState.sequences[0].length; ++i) {
						if (!gameState.playable[i]) {
							// 游標
							if (i == gameState.turnIndex)
							{
								drawImageAt(g, images[7], x, y - 4,
										Graphics.HCENTER | Graphics.VCENTER); 
							}
							 
							drawCardSprite(g, gameState.sequences[0][i][0],
									gameState.sequences[0][i][1], x, y);
							
						} else {
							// Raised cards are stored 5 pixels higher.
							drawPendingX[i] = x;
							drawPendingY[i] = y - 5;
						}
						// x advances 8 pixels per card whether or not it was drawn, so raised
						// cards keep their slot.
						x += 8;
						
					}
					 
					// Second pass: raised cards are drawn after all others so they overlap their
					// neighbours.
					for (int i = 0; i < gameState.sequences[0].length; ++i) {
						if (gameState.playable[i]) {
							
							// 游標
							if (i == gameState.turnIndex)
							{
								// The cursor image is drawn 4 pixels above the raised card's
								// centre.
								drawImageAt(g, images[7], drawPendingX[i], drawPendingY[i] - 4,
										Graphics.HCENTER | Graphics.VCENTER);
								 
							}
							
							drawCardSprite(
									g,
									gameState.sequences[0][i][0],
									gameState.sequences[0][i][1],
									drawPendingX[i],
									drawPendingY[i]);
												}
					}
				}
		}
	}
		 
	/**
	 * 畫出單張卡片圖
	 * @param g
	 * @param suit
	 * @param rank
	 * @param x
	 * @param y
	 */
	private void drawCardSprite(Graphics g, int suit, int rank, int x, int y)
	{	
		// 卡片圖為 13 欄 x 4 列
		drawImageClipped(g, images[4], 
				x, y, 
				(rank - 1) * images[4].getWidth() / 13, (3 - suit) * images[4].getHeight() / 4,
				images[4].getWidth() / 13, images[4].getHeight() / 4,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Loads by nextState, not currentState. drawContent stays blank until the game logic also sets
	 * currentState to that value.
	 */
	void loadStateImages() {
		
		// The list for nextState is loaded. On failure the stack trace is printed, and
		// drawEnabled is still set back to true in finally.
		try
		{
			// The return in the catch block does not skip the finally block.
			reloadImages(stateImages[gameState.nextState]);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		} finally
		{
			
			drawEnabled = true;
		}
		

	}
	/**
	 * 依目前畫面狀態繪製
	 * @param g
	 */
	public void drawContent(Graphics g) {
		// A frame is drawn only when the loaded image set (nextState) matches the current state
		// and loading has finished. This prevents drawing with images that are missing.
		int diff = -1;
		// Two nested ifs together require no state change in progress, a loaded set for the
		// current state and drawEnabled.
		if (!gameState.changingState)
		if ((gameState.currentState == gameState.nextState)
				&& drawEnabled) {
			// State 13 has a loaded image list but no case here, so it draws nothing.
			switch (gameState.currentState) {
				case 0:
					drawSplash(g);   
					break;
				case 1:
					drawBlinkPrompt(g);
					drawFooters(g, (short) 2, (short) 3);
					break;
				case 2:
					drawMainMenu(g); 
					drawFooters(g, (short) 2, (short) 3);
					break;
				case 3:
					drawInstructions(g);  
					// diff is -1, which drawFooterRight turns into a null label for screens that
					// have no right-key action.
					drawFooters(g, (short) 4, (short) diff);
					break;
				case 4:
					drawCredits(g); 
					drawFooters(g, (short) 4, (short) diff);
					break;
				case 5:
					drawSoundSetting(g); 
					drawFooters(g, (short) 2, (short) 3);
					break;
				case 6:
					drawRanking(g);  
					drawFooters(g, (short) 4, (short) diff);
					break;
				case 7:
					drawStoryMap(g);
					drawFooters(g, (short) 2, (short) 3); 
					break;
 				case 8:
					drawStoryDialogue(g);
					drawFooters(g, (short) 2, (short) 3);
					break;
				case 9: 
					drawSeatRow(g);
					// States 9 and 10 use labels that their own draw methods set earlier in the
					// same frame.
					drawFooters(g, gameState.leftKeyLabel, gameState.rightKeyLabel);
					break;
				case 10:
					drawGameplay(g);
					drawFooters(g, gameState.leftKeyLabel, gameState.rightKeyLabel);
					break;
				case 11:
					drawResults(g);
					drawFooters(g, (short) 2, (short) 3);
					break;
				case 12:
					drawQuitPrompt(g);
					drawFooters(g, (short) 4, (short) 3); 
					break;
				case 14:
					drawGameOver(g);
					drawFooters(g, (short) 4, (short) diff);
					break;
				case 15:
					drawPauseMenu(g);
					drawFooters(g, (short) 2, (short) 3); 
					break;
				case 16:
					// 語言選項畫面
					drawLanguageMenu(g);
					drawFooters(g, (short) 2, (short) 3);
					break;
				default:
					break;
			}
			 
			// Leaves the colour black for any drawing that follows.
			g.setColor(0, 0, 0);
		}
	}

	/**
	 * Only sets flags in gameState; this method clears none of them.
	 */
	public void keyPressed(int keyCode) {
	 
		// While the state is changing, key presses are ignored.
		if (gameState.changingState)
			return;
		
		// Each key only raises a flag for the game logic. noKeyPressed stays true only while none of
		// the first six flags are set.
		if (mapKeyCode(keyCode) == gameFire || mapKeyCode(keyCode) == keyDigit5
				|| mapKeyCode(keyCode) == keySoftLeft || mapKeyCode(keyCode) == keyPound)
			gameState.confirmPressed = true;
		
		// Each direction reacts to both the game action and its digit key: 2 for up, 8 for down, 4
		// for left and 6 for right.
		if (mapKeyCode(keyCode) == gameUp || mapKeyCode(keyCode) == keyDigit2)
			gameState.upPressed = true;
		
		if (mapKeyCode(keyCode) == gameDown || mapKeyCode(keyCode) == keyDigit8)
			gameState.downPressed = true;
		
		if (mapKeyCode(keyCode) == gameLeft || mapKeyCode(keyCode) == keyDigit4)
			gameState.leftPressed = true;
		
		if (mapKeyCode(keyCode) == gameRight || mapKeyCode(keyCode) == keyDigit6)
			gameState.rightPressed = true;
		
		if (mapKeyCode(keyCode) == keySoftRight || mapKeyCode(keyCode) == keyMenuCode)
			gameState.cancelPressed = true;
		
		if (mapKeyCode(keyCode) == keyDigit1)
			gameState.key1Pressed = true;
		
		if (mapKeyCode(keyCode) == keyDigit3)
			gameState.key3Pressed = true;		
 
		if (mapKeyCode(keyCode) == keyDigit7)
			gameState.key7Pressed = true;		
		
		if (mapKeyCode(keyCode) == keyStar)
			gameState.starPressed = true;	
		
		if (mapKeyCode(keyCode) == keyDigit9)
			gameState.key9Pressed = true;	
		
		if (mapKeyCode(keyCode) == keyDigit0)
			gameState.key0Pressed = true;	
		
		// The digit and star flags set above do not count here, so pressing 1 alone still leaves
		// noKeyPressed true if no other flag is set.
		gameState.noKeyPressed = (!gameState.confirmPressed && !gameState.upPressed && !gameState.downPressed && !gameState.leftPressed && !gameState.rightPressed && !gameState.cancelPressed);
	}
		 
	/**
	 * Releases are ignored apart from the state-change check, so no flag is cleared here.
	 */
	public void keyReleased(int keyCode) {
		
		if (gameState.changingState)
			return;
	}

	void playSound(short id, int times) {
		// Volume is 100 times currentLevel: level 0 gives 0 and level 1 gives 100. id must be 0 to
		// 9 to index soundPaths.
		sound.play(soundPaths[id], times, 100 * gameState.currentLevel);
	}
	
	void stopSound() {
		sound.stop();
	}
	/**
	 * Fills the full current screen size, unlike clearScreen.
	 */
	private void fillScreen(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}
	/**
	 * Marks the game dirty and stops sound when the canvas is hidden; showNotify clears the flag
	 * again.
	 */
	public void hideNotify() {
		gameState.dirty = true;
		// Stops sound through the static Big2Game.screen reference, not through this object's
		// sound field.
		Big2Game.screen.stopSound();
	}
	
	public void showNotify() {
		gameState.dirty = false;
	}
	
	// 依畫面狀態重設背景捲動的起點
	void resetScrollPosition(int id) {
		// Each state's origin starts one tile up and to the left, measured from the image that
		// screen tiles. Only drawTiledBackground reads these origins.
		if (id == 2) { 
			gameState.tileOriginX = (0 - images[69].getWidth());
			gameState.tileOriginY = (0 - images[69].getHeight());
		}

		if (id == 8 || id == 7) { 
			gameState.tileOriginX = (0 - images[94].getWidth());
			gameState.tileOriginY = (0 - images[94].getHeight());
		}

		// State 10 is skipped when previousState is 15.
		if (id == 10 && gameState.previousState != 15) { 
			// Image 39 is the gameplay tile.
			gameState.tileOriginX = (0 - images[39].getWidth());
			gameState.tileOriginY = (0 - images[39].getHeight());
		}

		if (id == 14) {
			gameState.tileOriginX = (0 - images[69].getWidth());
			gameState.tileOriginY = (0 - images[69].getHeight());
		}

		// Image 9 matches the tile that drawSeatRow passes to drawTiledBackground.
		if (id == 9) {
			gameState.tileOriginX = (0 - images[9].getWidth());
			gameState.tileOriginY = (0 - images[9].getHeight());
		}
	}
	
	/**
	 * 
	 * @param id
	 */
	public void scrollText(int id) {
		// 捲動時標亮上/下箭頭
		if (id == gameState.lineUpAction) {
			// Moving up lights the up arrow through levelIndex, and moving down lights the down
			// arrow through downArrowLit. drawScrollBar reads both for one frame.
			scrollUp();
			gameState.levelIndex = 1;
		} else if (id == gameState.lineDownAction)
		{
			scrollDown();
			gameState.downArrowLit = 1;
		}

		else if (id == gameState.topAction)
			scrollToTop();
		else if (id == gameState.pageDownAction) {
			// Page down lights the same arrow as line down; scrollToTop lights none.
			gameState.downArrowLit = 1;
			pageDown();
			
		} else if (id == gameState.pageUpAction) {
			gameState.levelIndex = 1;
			pageUp();
		}
	}

	/**
	 * Image 65 sits on the bottom edge, with image 64, when loaded, directly above it.
	 */
	public void drawHud(Graphics g) {
		
		g.drawImage(images[65], screenWidth / 2, screenHeight, Graphics.BOTTOM
				| Graphics.HCENTER);

		// images[64] is skipped when it is not loaded, but images[65] is drawn without that check.
		if (images[64] != null)
			g
					.drawImage(images[64], screenWidth / 2, screenHeight
							- images[65].getHeight(), Graphics.BOTTOM
							| Graphics.HCENTER);
		
	}
	
	/**
	 * 以數字圖繪製最多四位數
	 * @param g
	 * @param value
	 * @param x
	 * @param y
	 * @param indexMode
	 */
	public void drawNumber(Graphics g, int value, int x, int y, int indexMode) {
		// Each digit is a tenth of the strip width, and a digit d is cut from x offset d * width /
		// 10. Values of 10000 or more draw no digits.
		int num = 0;
		
		// A negative value gets the minus image left of x and is then drawn as its absolute value.
		if (value < 0)
		{
			 value = value * -1;
			 // 負號
			 g.drawImage(images[80], x - images[digitFrames[indexMode]].getWidth() / 10
						- 4, y + images[digitFrames[indexMode]].getHeight() / 2, Graphics.TOP
								| Graphics.RIGHT);

		}
		
		// A single digit is centred on x.
		if (value < 10) {
			num = (value) * images[digitFrames[indexMode]].getWidth() / 10;
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					x,
					y,
					num,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.HCENTER);
			
		} else if (value < 100) {
			// Two digits meet at x: tens right-anchored and units left-anchored there, so the pair
			// is centred.
			int num1 = value % 10;
			int num2 = value / 10;

			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					x,
					y,
					num2 * images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.RIGHT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					x,
					y,
					num1 * images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.LEFT);
			
		} else if (value < 1000) {
			// For 347, num2 is 3, num3 is 4 and num1 is 7. The hundreds end and the tens start
			// half a digit left of x, and the units start half a digit right, so the tens digit is
			// centred on x.
			int num1 = value % 10;
			int num2 = value / 100;
			int num3 = (value - (num2 * 100)) / 10;
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x - images[digitFrames[indexMode]].getWidth()
							/ 10 / 2, y,
					num2
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.RIGHT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x - images[digitFrames[indexMode]].getWidth()
							/ 10 / 2, y,
					num3
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x + images[digitFrames[indexMode]].getWidth()
							/ 10 / 2, y,
					num1
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.LEFT);
			
		} else if (value < 10000) {
			// Four digits: thousands end one digit left of x, hundreds end at x, tens start at x,
			// and units start one digit right of x.
			int num1 = value % 10;
			int num2 = value / 1000;
			int num3 = (value - (num2 * 1000)) / 100;
			int num4 = (value - (num2 * 1000) - (num3 * 100)) / 10;
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x - images[digitFrames[indexMode]].getWidth()
							/ 10, 
					y,
					num2
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.RIGHT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x, 
					y,
					num3
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.RIGHT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x, 
					y,
					num4
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			drawImageClipped(
					g,
					images[digitFrames[indexMode]],
					
					x + images[digitFrames[indexMode]].getWidth()
							/ 10,
					y,
					num1
							* images[digitFrames[indexMode]].getWidth()
							/ 10,
					0,
					images[digitFrames[indexMode]].getWidth() / 10,
					images[digitFrames[indexMode]]
							.getHeight(), Graphics.TOP | Graphics.LEFT);

		}
	}

	/**
	 * 文字區右側的捲軸
	 */
	private void drawScrollBar(Graphics g, int lineWidth, int boxHeight, int barHeight, int x, int y,
			String text) {
		// States 3 and 4 use the cached-count slider bar, state 9 uses the narrow bar, and any
		// other state draws no bar but still clears the arrow highlights.
		if (gameState.currentState != 3 && gameState.currentState != 4) {
			// State 9 wraps the text again every frame to get the line count.
			if (gameState.currentState == 9) {
				String[] lines = wrapText(g, text, lineWidth);
				if (gameState.scrollLine > lines.length) {
					gameState.scrollLine = lines.length;
				} else if (gameState.scrollLine < 0) {
					gameState.scrollLine = 0;
				}
				int knobY = barHeight * gameState.scrollLine / lines.length + y
						- images[99].getHeight() / 2;
				g.setColor(255, 255, 255);
				g.fillRect(x, y, 4, barHeight);
				g.setColor(52, 182, 242);
				g.fillRect(x, y, 1, barHeight);
				g.fillRect(x + 3, y, 1, barHeight);
				g.setColor(0, 0, 0);
				g.drawImage(images[scrollUpFrames[gameState.levelIndex]], x + 2, y,
						Graphics.BOTTOM | Graphics.HCENTER);
				g.drawImage(images[scrollDownFrames[gameState.downArrowLit]], x + 2, y + barHeight,
						Graphics.TOP | Graphics.HCENTER);
				g.drawImage(images[99], x + 2, knobY, Graphics.TOP | Graphics.HCENTER);
			}
		} else {
			// 行數只在需要時重新計算
			if (gameState.needsLineCount) {
				// The count is cached until needsLineCount is set again, so a change of text needs
				// that flag to update the bar.
				String[] lines = wrapText(g, text, lineWidth);
				gameState.lineCount = lines.length;
				gameState.needsLineCount = false;
			}
			if (gameState.scrollLine > gameState.lineCount) {
				gameState.scrollLine = gameState.lineCount;
			} else if (gameState.scrollLine < 0) {
				gameState.scrollLine = 0;
			}
			// scrollLine is clamped to 0 through lineCount before this division.
			int knobY = barHeight * gameState.scrollLine / gameState.lineCount + y
					- images[59].getHeight() / 2;
			g.setColor(255, 255, 255);
			// The slider bar is 6 pixels wide with edge lines at x and x + 5, against 4 pixels for
			// the state-9 bar.
			g.fillRect(x, y, 6, barHeight);
			g.setColor(52, 182, 242);
			g.fillRect(x, y, 1, barHeight);
			g.fillRect(x + 5, y, 1, barHeight);
			g.setColor(0, 0, 0);
			g.drawImage(images[sliderUpFrames[gameState.levelIndex]], x + 3, y,
					Graphics.BOTTOM | Graphics.HCENTER);
			g.drawImage(images[sliderDownFrames[gameState.downArrowLit]], x + 3, y + barHeight,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(images[59], x + 3, knobY, Graphics.TOP | Graphics.HCENTER);
		}
		// The arrow highlights last a single frame. scrollText sets them for the frame after
		// a scroll key, and they are cleared here.
		gameState.levelIndex = 0;
		// These resets run after drawing, so a highlight set by scrollText shows for exactly one
		// drawn frame.
		gameState.downArrowLit = 0;
	}

	/**
	 * 載入中畫面
	 */
	public void drawLoading(Graphics g) throws Exception {
		// 這些畫面之間切換時不顯示載入畫面
		if (gameState.nextState == 3 && gameState.currentState == 4) {
			// Each early return skips the loading screen for one pair of states, such as 3 and 4
			// or 10 and 15, in the listed direction.
			return;
		}
		if (gameState.nextState == 4 && gameState.currentState == 3) {
			return;
		}
		if (gameState.nextState == 10 && gameState.currentState == 15) {
			return;
		}
		if (gameState.nextState == 15 && gameState.currentState == 12) {
			return;
		}
		if (gameState.nextState == 12 && gameState.currentState == 15) {
			return;
		}
		if (gameState.nextState == 15 && gameState.currentState == 10) {
			return;
		}
		if (gameState.nextState == 2 && gameState.currentState == 12) {
			return;
		}
		if (gameState.nextState == 12 && gameState.currentState == 2) {
			return;
		}
		// Before 200 ms have passed on the offset clock the text stays "Loading" and loadDots does
		// not move. After that, each call adds one dot, up to three, then goes back to none.
		String text = "Loading";
		// loadDots moves only while this condition holds, so early frames show no dots.
		if (System.currentTimeMillis() - Clock.timeOffset > 200L) {
			loadDots++;
			loadDots %= 4;
			for (int i = 0; i < loadDots; i++) {
				text = text + " .";
			}
		}
		g.setFont(fontLarge);
		g.setColor(0x34B6F2);
		// The loading screen fills the whole screen, hiding whatever the last state drew.
		g.fillRect(0, 0, screenWidth, screenHeight);
		drawOutlinedString(g, text, screenWidth / 2 - 25, screenHeight / 2 + 3,
				Graphics.BASELINE | Graphics.LEFT, 0xFA8919, 0xffffff);
		g.setColor(0xffffff);
		g.setFont(fontMedium);
		g.setColor(0, 0, 0);
	}

	/**
	 * 角色頭像，每張圖有三格表情
	 * @param g
	 * @param id
	 * @param mood
	 * @param x
	 * @param y
	 * @param style 0 為頭像，1 為加上身體的大圖
	 */
	private void drawCharacter(Graphics g, int id, int mood, int x, int y, int style) {
		// frames becomes the head set for the style. Style 0 draws just the head, and style 1
		// draws the image from cardFaceFrames with the head above it.
		short[] frames = new short[9];
		int baseFrame = 0;
		// style also indexes faceFrames and faceTimes, so it must be 0 or 1.
		switch (style) {
			case 0:
				frames = cardFrames;
				break;
			case 1:
				// In gameplay, these two images are loaded on demand, because state 10's list does
				// not include them. Load errors are ignored.
				if (gameState.currentState == 10) {
					try {
						loadImage(cardFaceFrames[id]);
						loadImage(cardBackFrames[id]);
					} catch (Exception e) {}
				}
				// The image from cardFaceFrames is drawn bottom-anchored at y, and y then moves up
				// by its height so the head sits on top of it.
				g.drawImage(images[cardFaceFrames[id]], x, y, Graphics.BOTTOM | Graphics.HCENTER);
				frames = cardBackFrames;
				// After this line, y is the top of that image, where the head's bottom edge goes.
				y -= images[cardFaceFrames[id]].getHeight();
				break;
			default:
				break;
		}
		// Moods 0 to 2 keep base frame 0, mood 3 alternates frames 1 and 1, and mood 4 alternates
		// 2 and 2. Unlisted moods keep base frame 0 and use the mood value as the frame.
		switch (mood) {
			case 0:
				baseFrame = 0;
				mood = 0;
				break;
			case 1:
				baseFrame = 0;
				mood = 1;
				break;
			case 2:
				baseFrame = 0;
				mood = 2;
				break;
			case 3:
				baseFrame = 1;
				mood = 1;
				break;
			case 4:
				baseFrame = 2;
				mood = 2;
				break;
			default:
				break;
		}
		// 表情與基本格之間交替
		if (mood != 0) {
			// With mood 1 starting at time t, frame 1 shows until t + 1500, frame 0 until t +
			// 2000, then frame 1 again. State is kept per style and character.
			if (gameState.faceFrames[style][id] == baseFrame
					&& System.currentTimeMillis() - Clock.timeOffset > gameState.faceTimes[style][id]) {
				gameState.faceFrames[style][id] = mood;
				gameState.faceTimes[style][id] = System.currentTimeMillis() - Clock.timeOffset + 1500L;
			} else if (System.currentTimeMillis() - Clock.timeOffset > gameState.faceTimes[style][id]) {
				// The base frame is held for 500 ms before the mood frame returns.
				gameState.faceFrames[style][id] = baseFrame;
				gameState.faceTimes[style][id] = System.currentTimeMillis() - Clock.timeOffset + 500L;
			}
		} else {
			// Mood 0 also clears faceMoods[id], so a character returns to its plain face until its
			// mood is set again.
			gameState.faceFrames[style][id] = 0;
			gameState.faceMoods[id] = 0;
		}
		// The source column is a third of the image width times the current face frame, 0 to 2.
		drawImageClipped(g, images[frames[id]], x, y,
				images[frames[id]].getWidth() / 3 * gameState.faceFrames[style][id], 0,
				images[frames[id]].getWidth() / 3, images[frames[id]].getHeight(),
				Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * 地圖節點座標
	 */
	void initStartPositions() {
		// Seven node positions, 0 to 6, in map-image pixels. drawMap centres the map on the
		// current target.
		gameState.nodeX[0] = 28;
		gameState.nodeY[0] = 148;
		gameState.nodeX[1] = 112;
		gameState.nodeY[1] = 162;
		gameState.nodeX[2] = 144;
		gameState.nodeY[2] = 116;
		gameState.nodeX[3] = 35;
		gameState.nodeY[3] = 101;
		gameState.nodeX[4] = 85;
		gameState.nodeY[4] = 72;
		gameState.nodeX[5] = 138;
		gameState.nodeY[5] = 38;
		gameState.nodeX[6] = 46;
		gameState.nodeY[6] = 15;
		// Target and current position both start at node 0, so the map shows node 0 without
		// scrolling at first.
		gameState.mapTargetX = gameState.nodeX[0];
		gameState.mapTargetY = gameState.nodeY[0];
		gameState.mapX = gameState.nodeX[0];
		gameState.mapY = gameState.nodeY[0];
	}
}
