/*
 * A full-screen canvas base class that repaints on a fixed timer and draws each frame into a
 * centered off-screen buffer. A background thread calls repaint at a fixed interval. paint lets
 * the subclass draw into the buffer through drawContent, or through drawLoading while loading is
 * set, and then copies the buffer to the screen. The class also wraps and scrolls text, loads
 * images from single resources or one packed table, and keeps byte arrays in numbered slots of a
 * record store. Nearly all state is static, so every instance shares it, and initImageList must
 * run before loadImage or reloadImages.
 */
package com.raldeza;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Subclasses implement drawContent and may override drawLoading; the constructor starts the frame
 * thread, and stop ends it.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
  /**
   * While this is true and loadDisabled is false, paint calls drawLoading instead of drawContent;
   * reloadImages sets it for the length of its work.
   */
  public static boolean loading = false;
  private static boolean loadDisabled = false;
  /**
   * Uses this canvas as its Runnable, so run drives the frame loop; initCanvas starts it.
   */
  private Thread thread = new Thread(this);
  private static MIDlet midlet = null;
  private static long sleepMillis = 0;
  private static long frameStartMillis = 0;
  public static Font fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
  public static Font fontMedium = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public static Font fontSmall = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  /**
   * The buffer is bufferWidth by bufferHeight and stays that size whatever the screen is;
   * subclasses draw into its Graphics, never straight to the screen.
   */
  private static Graphics bufferGraphics = null;
  private static Image bufferImage = null;
  private static Image backgroundImage = null;
  /**
   * Indexes follow the name list or the packed table; a null entry means that image is not decoded
   * yet.
   */
  public static Image[] images = null;
  public static int colorMaroon = 0x450e0e;
  public static int colorGreen = 0x47a14f;
  public static int colorDarkGreen = 0x06512f;
  public static int colorSilver = 0xcccccc;
  public static int colorGrey = 0x999999;
  public static int colorWhite = 0xffffff;
  public static int colorBlack = 0x000000;
  public static int colorPink = 0xf89ad1;
  public static int colorRed = 0xff0000;
  public static int colorLightGreen = 0x8ee052;
  public static int colorPaleGreen = 0xa8e77a;
  public static int colorMint = 0xc0fea3;
  public static int colorBlue = 0x0000ff;
  public static int colorYellow = 0xffff00;
  public static int colorAmber = 0xfcb718;
  public static int colorBrick = 0xca2c2c;
  public static int colorSkyBlue = 0x168ece;
  public static int colorLeafGreen = 0x399c47;
  /**
   * screenWidth and screenHeight are overwritten in initCanvas with the real full-screen size;
   * these numbers are only the starting values.
   */
  public static int heightLimit = 200;
  /**
   * Target length of one frame; 400 ms gives about two and a half frames a second.
   */
  public static int frameIntervalMillis = 400;
  public static int screenWidth = 176;
  public static int screenHeight = 220;
  public static int bufferWidth = 176;
  public static int bufferHeight = 208;
  public static int keyDigit0 = Canvas.KEY_NUM0;
  public static int keyDigit1 = Canvas.KEY_NUM1;
  public static int keyDigit2 = Canvas.KEY_NUM2;
  public static int keyDigit3 = Canvas.KEY_NUM3;
  public static int keyDigit4 = Canvas.KEY_NUM4;
  public static int keyDigit5 = Canvas.KEY_NUM5;
  public static int keyDigit6 = Canvas.KEY_NUM6;
  public static int keyDigit7 = Canvas.KEY_NUM7;
  public static int keyDigit8 = Canvas.KEY_NUM8;
  public static int keyDigit9 = Canvas.KEY_NUM9;
  public static int keyPound = Canvas.KEY_POUND;   // #
  public static int keyStar = Canvas.KEY_STAR;    // *
  public static int gameLeft = Canvas.LEFT;    // Game Left
  public static int gameRight = Canvas.RIGHT;   // Game Right
  public static int gameUp = Canvas.UP;      // Game Up
  public static int gameDown = Canvas.DOWN;    // Game Down
  /**
   * Compared with the result of getGameAction in mapKeyCode, not with the raw key code.
   */
  public static int keyMenuCode = -10;
  private static int unusedSentinel = -999;
  public static int gameFire = Canvas.FIRE;     // Game Fire
  /**
   * Raw key codes for the soft keys; mapKeyCode passes them, like keyFireAlt, through unchanged.
   */
  public static int keySoftLeft = -6;
  public static int keySoftRight = -7;
  public static int keyFireAlt = 8;
  /**
   * What mapKeyCode returns for any key it does not recognise.
   */
  public static int keyUnknown = -6666;
  private static boolean stopped = false;
  /**
   * Wrapped lines of the text last passed to drawScrollingText, reused until the hash of the text
   * changes.
   */
  private static String[] lines = null;
  private static int lastTextHash = 0;
  private static int textWidth = bufferWidth - 10;
  private static int scrollLimit = 100;
  private static int scrollBarX = 9;
  private static int visibleLines = 1;
  private static int lineCount = 0;
  /**
   * Index of the first wrapped line on view; the scroll methods keep it between 0 and lineCount -
   * visibleLines.
   */
  private static int scrollOffset = 0;
  private static int scrollTrackColor = 0xcccc99;
  private static int scrollThumbColor = 0x669933;
  private static int scrollBorderColor = 0x336600;
  private static int scrollBarWidth = 4;
  private static Command leftCommand = null;
  private static Command rightCommand = null;
  private static int textColor = colorWhite;
  private static int shadowColor = colorBlack;
  private static long[] timestamps = null;
  private static short[] shortTable = null;
  /**
   * One row per packed image: slot 0 holds the first 24-bit header value, slot 1 the end offset of
   * that image in imageData.
   */
  private static int[][] chunkTable = null;
  /**
   * The bytes of all packed images laid end to end, cut up by imageOffset and imageLength.
   */
  private static byte[] imageData = null;
  private static boolean imageListSet = false;
  private static String[] imageNames = null;
  private static boolean imagesFromData = false;
  private static Object[] spareObjects = null;
  private static int[][] grid = null;
  private static int[] spareInts = null;
  private static int[] spareIntArray = null;
  private static int lastLoadedIndex = -1;
  private static int viewHeight = bufferHeight;
  public static int lineStep = fontMedium.getHeight() + 2;
  public static int selectedIndex = -1;
  /**
   * Whole medium-font lines that fit in the buffer height.
   */
  private static int linesPerPage = bufferHeight / fontMedium.getHeight();
  private static int viewWidth = bufferWidth;

  public BaseCanvas() {
    initCanvas();
  }

  /**
   * Full-screen mode is set before the size is read, so screenWidth and screenHeight describe the
   * full-screen area. A failure to create the buffer is swallowed. The thread starts last, so the
   * buffer exists before the first repaint is requested.
   */
  private void initCanvas() {
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    try {
      bufferImage = Image.createImage(bufferWidth, bufferHeight);
      bufferGraphics = bufferImage.getGraphics();
    } catch (Exception e) {
    }
    thread.start();
  }

  /**
   * Digit keys come back as their raw codes, even when getGameAction would map them, so 2 stays
   * KEY_NUM2 and does not become UP. Pound, star and the soft and alternate fire codes also come
   * back raw. Any other key is turned into a game action, and only fire, the menu code and the
   * four directions are kept; everything else becomes keyUnknown.
   */
  public int mapKeyCode(int e) {
    int result = -1;
    // The soft and alternate fire codes are not passed to getGameAction.
    if (e != keySoftLeft && e != keySoftRight && e != keyFireAlt) {
      result = getGameAction(e);
    }
    if ((e < keyDigit0) || (e > keyDigit9)) {
      if (e == keyPound || e == keyStar) {
        return e;
      }
      if (e == keySoftLeft || e == keySoftRight || e == keyFireAlt) {
        return e;
      }
      if (result == gameFire || result == keyMenuCode) {
        return result;
      }
      if (result == gameLeft || result == gameRight || result == gameUp || result == gameDown) {
        return result;
      }
      return keyUnknown;
    } else {
      return e;
    }
  }

  /**
   * Draws the text eight times in the border colour, offset one pixel in every direction, then
   * once in the fill colour on top. A negative colour skips its pass, so -1 gives plain text or
   * only an outline.
   */
  public void drawOutlinedString(Graphics g, String s, int x, int y, int anchor, int border, int fill) {
    if (border >= 0) {
      g.setColor(border);
      g.drawString(s, x - 1, y, anchor);
      g.drawString(s, x + 1, y, anchor);
      g.drawString(s, x - 1, y - 1, anchor);
      g.drawString(s, x + 1, y + 1, anchor);
      g.drawString(s, x + 1, y - 1, anchor);
      g.drawString(s, x - 1, y + 1, anchor);
      g.drawString(s, x, y - 1, anchor);
      g.drawString(s, x, y + 1, anchor);
    }
    if (fill >= 0) {
      g.setColor(fill);
      g.drawString(s, x, y, anchor);
    }
  }

  /**
   * Each pass measures how long the repaint request took and sleeps for the rest of the interval.
   * With 400 ms and a 30 ms request it sleeps 370 ms; if the request took 400 ms or more it loops
   * at once. repaint only queues a paint, so paint itself runs asynchronously.
   */
  public void run() {
    while (!stopped) {
      frameStartMillis = System.currentTimeMillis();
      try {
        repaint();
      } catch (Exception e) {
      }
      sleepMillis = frameIntervalMillis - (System.currentTimeMillis() - frameStartMillis);
      if (sleepMillis > 0) {
        try {
          thread.sleep(sleepMillis);
        } catch (Exception e) {
        }
      }
    }
  }

  /** Ends the frame loop; the MIDlet calls it when it is destroyed. */
  public void stop() {
    // stopped is static and nothing here clears it, so once this runs, the loop of any canvas ends
    // at its next check.
    stopped = true;
  }

  public abstract void drawContent(Graphics g) throws Exception;

  public void drawLoading(Graphics g) throws Exception {
  }

  /**
   * The screen is cleared to black and any background image is drawn directly onto it. The
   * subclass then draws into the buffer, which paint never clears, so pixels not overwritten stay
   * from the last frame. Drawing errors are printed and the buffer is still copied.
   */
  public void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    try {
      if (loading && !loadDisabled) {
        drawLoading(bufferGraphics);
      } else {
        if (backgroundImage != null) {
          g.drawImage(backgroundImage, screenWidth / 2, (screenHeight - backgroundImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
        }
        drawContent(bufferGraphics);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The clip and the image share one rectangle: on a 240x320 screen both start at (32, 56) and
    // are 176x208.
    g.setClip((screenWidth - bufferWidth) / 2, (screenHeight - bufferHeight) / 2, bufferWidth, bufferHeight);
    g.drawImage(bufferImage, screenWidth / 2, (screenHeight - bufferHeight) / 2, Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Always returns the view to the top when the text changes.
   */
  public void drawWrappedText(Graphics g, String s, int x, int y, int w, int h, boolean showScrollbar) {
    drawScrollingText(g, s, x, y, w, h, showScrollbar, true);
  }

  /**
   * The text is wrapped again only when its hash differs from the last call; resetY chooses
   * whether new text starts back at the top. With h of 100 and a 16-pixel font, visibleLines is 6,
   * and only lines scrollOffset to scrollOffset + 5 are drawn. The width and bar position are
   * stored even when s is null.
   */
  public void drawScrollingText(Graphics g, String s, int x, int y, int w, int h, boolean showScrollbar, boolean resetY) {
    textWidth = w;
    scrollBarX = w - scrollBarWidth;
    if (s == null) {
      return;
    }
    visibleLines = h / g.getFont().getHeight();
    if (s.hashCode() != lastTextHash) {
      lines = wrapText(g, s, textWidth);
      if (lines == null) {
        lineCount = 0;
      } else {
        lineCount = lines.length;
      }
      if (resetY) {
        scrollOffset = 0;
      }
      lastTextHash = s.hashCode();
    }
    for (int i = 0; i < lineCount; ++i) {
      if (i >= scrollOffset && i < scrollOffset + visibleLines) {
        g.drawString(lines[i], x, y + (i - scrollOffset) * g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
      }
    }
    if (showScrollbar && lineCount > visibleLines) {
      // The bar goes at x + textWidth, just right of the text area.
      drawScrollBar(g, x, y, textWidth, h, lineCount, visibleLines, scrollOffset);
    }
  }

  public void drawScrollBar(Graphics g, int x, int y, int w, int h, int total, int visible, int offset) {
    // The given height is replaced by visible lines times the font height, so the track matches
    // the drawn lines exactly.
    h = g.getFont().getHeight() * visible;
    g.setColor(scrollTrackColor);
    g.fillRect(x + w, y, scrollBarWidth, h);
    g.setColor(scrollBorderColor);
    g.drawRect(x + w, y, scrollBarWidth, h);
    // The thumb takes the share of the track that offset and visible take of the lines. Offset 5
    // of 20 lines on a 60-pixel track puts the thumb 15 pixels down.
    int thumbPercent = (h * offset) / total;
    // Three visible of 20 lines on a 60-pixel track gives a 9-pixel thumb; when the share rounds
    // down to 0, as with 50 lines on 10 pixels, it is raised to 1.
    int thumbPercentH = (h * visible) / total;
    if (thumbPercentH < 1) {
      thumbPercentH = 1;
    }
    g.setColor(scrollThumbColor);
    g.fillRect(x + w + 1, y + thumbPercent + 1, scrollBarWidth - 1, thumbPercentH);
  }

  public void scrollUp() {
    --scrollOffset;
    if (scrollOffset < 0) {
      scrollOffset = 0;
    }
  }

  /**
   * The lowest offset is lineCount - visibleLines: 10 lines with 4 visible stop at 6. Text shorter
   * than the view would give a negative limit, which is raised to 0.
   */
  public void scrollDown() {
    ++scrollOffset;
    if (scrollOffset > lineCount - visibleLines) {
      scrollOffset = lineCount - visibleLines;
      if (scrollOffset < 0) {
        scrollOffset = 0;
      }
    }
  }

  /**
   * Moves a whole view of lines at a time, clamped as in scrollUp and scrollDown; all these
   * methods act on the text drawScrollingText wrapped last.
   */
  public void pageUp() {
    scrollOffset -= visibleLines;
    if (scrollOffset < 0) {
      scrollOffset = 0;
    }
  }

  public void pageDown() {
    scrollOffset += visibleLines;
    if (scrollOffset > lineCount - visibleLines) {
      scrollOffset = lineCount - visibleLines;
      if (scrollOffset < 0) {
        scrollOffset = 0;
      }
    }
  }

  public void scrollToTop() {
    scrollOffset = 0;
  }

  /**
   * Builds lines one character at a time, measuring each candidate with the font of g. A real
   * newline or a backslash followed by n ends a line; any other backslash is added like a
   * character but never starts a word break. The last line is always added, so an empty string
   * gives one empty line.
   */
  public static String[] wrapText(Graphics g, String s, int w) {
    Vector lines = new Vector();
    String remaining = null;
    String word = "";
    String line = "";
    int wordLength = 0;
    for (int j = 0; j < s.length(); ++j) {
      char c = s.charAt(j);
      if (c == '\n') {
        lines.addElement(line);
        line = "";
      } else if (c == '\\') {
        if (j + 1 >= s.length() || s.charAt(j + 1) != 'n') {
          String full = line + c;
          if (g.getFont().stringWidth(full) > w) {
            lines.addElement(line);
            line = "" + c;
          } else {
            line = full;
          }
        } else {
          lines.addElement(line);
          line = "";
          ++j;
        }
      } else {
        String test = line + c;
        if (g.getFont().stringWidth(test) > w) {
          // A space that would overflow ends the line and is itself dropped.
          if (c == ' ') {
            lines.addElement(line);
            line = "";
          } else {
            // A space at index 0 alone does not count, so a line made of a leading space and one
            // long word breaks hard before the new character.
            if (test.indexOf(' ') > 0) {
              // break the line at the last space
              int spaceIdx = test.indexOf(' ');
              // Each step looks for the next space after the last one found until none is left, so
              // spaceIdx ends at the last space. For "ab cd" overflowing on d, "ab" is emitted and
              // "cd" carries on.
              for (int i = spaceIdx; i >= 0; i = test.indexOf(' ', spaceIdx + 1)) {
                spaceIdx = i;
              }
              lines.addElement(test.substring(0, spaceIdx));
              line = test.substring(spaceIdx + 1);
            } else {
              lines.addElement(line);
              line = "" + c;
            }
          }
        } else {
          line = test;
        }
      }
    }
    lines.addElement(line);
    String[] result = new String[lines.size()];
    for (int i = 0; i < lines.size(); ++i) {
      result[i] = (String) lines.elementAt(i);
    }
    lines.removeAllElements();
    lines = null;
    return result;
  }

  public void drawLeftSoftKey(Graphics g, Image img, String alt, boolean fallback) {
    drawSoftKey(g, img, alt, true, fallback);
  }

  public void drawRightSoftKey(Graphics g, Image img, String alt, boolean fallback) {
    drawSoftKey(g, img, alt, false, fallback);
  }

  /**
   * Leaves the small font set on g. The image is used when present; the text is drawn, outlined in
   * shadowColor and filled in textColor, only when fallback is true and alt is not null. Both sit
   * one pixel inside the bottom corner of the buffer.
   */
  public void drawSoftKey(Graphics g, Image img, String alt, boolean onLeft, boolean fallback) {
    g.setFont(fontSmall);
    if (onLeft) {
      if (img != null) {
        drawImageAt(g, img, 1, bufferHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
      } else if (fallback && alt != null) {
        drawOutlinedString(g, alt, 1, bufferHeight - 1, Graphics.BOTTOM | Graphics.LEFT, shadowColor, textColor);
      }
    } else if (img != null) {
      drawImageAt(g, img, bufferWidth - 1, bufferHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (fallback && alt != null) {
      drawOutlinedString(g, alt, bufferWidth - 1, bufferHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, shadowColor, textColor);
    }
  }

  /**
   * Shows the clipW by clipH area at (imgX, imgY) of the image at the destination, placing it by
   * the anchor the way Graphics anchors do. The image is drawn with its origin shifted by imgX and
   * imgY so that area lands in the clip. Afterwards the clip is reset to the whole buffer.
   */
  public void drawImageClipped(Graphics g, Image img, int dstX, int dstY, int imgX, int imgY, int clipW, int clipH, int anchor) {
    if (clipH > img.getHeight()) {
      clipH = img.getHeight();
    }
    if (clipW > img.getWidth()) {
      clipW = img.getWidth();
    }
    // With BOTTOM|RIGHT at (176, 208) and a 20x10 area the clip starts at (156, 198).
    if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
      dstX -= clipW / 2;
    } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
      dstX -= clipW;
    }
    if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
      dstY -= clipH;
    } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
      dstY -= clipH / 2;
    }
    int clipStartX = dstX;
    int clipStartY = dstY;
    // Part of the area left of the buffer is cut off: dstX -5 with clipW 20 starts the clip at 0
    // with width 15.
    if (0 > dstX) {
      clipStartX = 0;
      clipW += dstX;
    }
    if (dstX + clipW >= bufferWidth) {
      clipW = bufferWidth - dstX;
    }
    if (0 > dstY) {
      clipStartY = 0;
      clipH += dstY;
    }
    if (dstY + clipH >= bufferHeight) {
      clipH = bufferHeight - dstY;
    }
    g.setClip(clipStartX, clipStartY, clipW, clipH);
    g.drawImage(img, dstX - imgX, dstY - imgY, 0);
    g.setClip(0, 0, bufferWidth, bufferHeight);
  }

  public void drawImageAt(Graphics g, Image img, int x, int y, int anchor) {
    if (img == null || g == null) {
      return;
    }
    g.drawImage(img, x, y, anchor);
  }

  /**
   * The table starts with a 24-bit image count, then two 24-bit values per image: the first is
   * stored as is, the second is a byte length summed into a running end offset. The image bytes
   * follow in one block. Lengths 100 and 50 give end offsets 100 and 150 and a 150-byte imageData.
   * readFully waits for the whole block, and errors are printed and swallowed.
   */
  private static void loadImageTable(String resourcePath) {
    try {
      int dataLen = 0;
      InputStream is = new Object().getClass().getResourceAsStream(resourcePath);
      int numImages = readInt24(is);
      images = new Image[numImages];
      chunkTable = new int[numImages][2];
      for (int i = 0; i < numImages; ++i) {
        chunkTable[i][0] = readInt24(is);
        dataLen += readInt24(is);
        chunkTable[i][1] = dataLen;
      }
      imageData = new byte[dataLen];
      new DataInputStream(is).readFully(imageData);
      is.close();
      // Images stay null here; loadImage decodes each one the first time it is needed.
      for (int i = 0; i < numImages; ++i) {
        images[i] = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the first name is checked for the data prefix. In data mode that one resource holds every
   * image, with the first six characters dropped so the path starts at the slash. Otherwise each
   * name has its own index. A null list still marks the list as set.
   */
  public static void initImageList(String[] paths) {
    imageListSet = true;
    imageNames = paths;
    if (imageNames != null) {
      if (imageNames[0].toLowerCase().indexOf("data://") >= 0) {
        imagesFromData = true;
        loadImageTable(imageNames[0].substring(6));
      } else {
        images = new Image[paths.length];
      }
    }
  }

  /**
   * Does nothing when the image is already decoded. The index must lie within images, or the array
   * access throws.
   */
  public static void loadImage(int index) throws Exception, Error {
    if (!imageListSet) {
      throw new Exception("Please set Image file list first.");
    }
    if (images[index] == null) {
      if (imagesFromData) {
        images[index] = Image.createImage(imageData, imageOffset(index), imageLength(index));
      } else {
        // The first six characters are dropped here as well, so each name needs a six-character
        // prefix before its resource path.
        images[index] = Image.createImage(imageNames[index].substring(6));
      }
    }
  }

  /**
   * serviceRepaints paints the loading screen synchronously before the slow work. Every decoded
   * image not listed is dropped, the garbage collector is asked to run, and then each listed image
   * not yet decoded is loaded. With keep indices {2, 5}, a decoded image 0 is freed and image 2 is
   * kept. loading is cleared even when a load fails.
   */
  public void reloadImages(int[] keepIndices) throws Exception, Error {
    loading = true;
    serviceRepaints();
    for (int i = 0; i < images.length; ++i) {
      boolean shouldNull = true;
      if (images[i] == null) {
        continue;
      }
      for (int j = 0; j < keepIndices.length; ++j) {
        if (i == keepIndices[j]) {
          shouldNull = false;
          break;
        }
      }
      if (shouldNull) {
        images[i] = null;
      }
    }
    System.gc();
    try {
      for (int i = 0; i < keepIndices.length; ++i) {
        if (images[keepIndices[i]] != null) {
          continue;
        }
        loadImage(keepIndices[i]);
      }
    } finally {
      loading = false;
    }
  }

  public static void unloadImage(int index) {
    images[index] = null;
  }

  public static void unloadAllImages() {
    for (int i = 0; i < images.length; ++i) {
      unloadImage(i);
    }
    System.gc();
  }

  /**
   * End offset of the previous image; with end offsets 100 and 150, image 1 starts at 100.
   */
  private static int imageOffset(int index) {
    if (index > 0) {
      return chunkTable[index - 1][1];
    }
    return 0;
  }

  /**
   * Difference of two end offsets: image 1 is 150 - 100 = 50 bytes, image 0 is 100.
   */
  private static int imageLength(int index) {
    if (index > 0) {
      return chunkTable[index][1] - chunkTable[index - 1][1];
    }
    return chunkTable[index][1];
  }

  // little-endian 24-bit value
  private static int readInt24(InputStream is) {
    int result = 0;
    try {
      // Bytes 0x10, 0x27, 0x00 give 0x2710, that is 10000.
      result = is.read() | is.read() << 8 | is.read() << 16;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Each piece before a separator is kept, and one character after its start is skipped. Text
   * after the last separator is not returned: "a,b," gives {"a", "b"}, "a,b" gives {"a"}, and
   * empty text gives an empty array.
   */
  public static String[] splitString(String text, String sep) {
    int idx = 0;
    Vector parts = new Vector();
    while ((idx = text.indexOf(sep)) >= 0 && text.length() > 0) {
      parts.addElement(text.substring(0, idx));
      text = text.substring(idx + 1, text.length());
    }
    String[] result = new String[parts.size()];
    for (int i = 0; i < parts.size(); ++i) {
      result[i] = (String) parts.elementAt(i);
    }
    return result;
  }

  /**
   * The store must already exist, as it is opened without creating. Returns the id of the new
   * record; the store is closed even if adding fails.
   */
  public static int appendRecord(String storeName, byte[] data, int offset, int length) throws Exception {
    int returnValue = 0;
    RecordStore rs = RecordStore.openRecordStore(storeName, false);
    try {
      returnValue = rs.addRecord(data, offset, length);
    } finally {
      rs.closeRecordStore();
    }
    rs = null;
    return returnValue;
  }

  /**
   * Overwrites an existing record in an existing store. Returns true whenever no exception is
   * thrown.
   */
  public static boolean writeRecord(String storeName, byte[] data, int offset, int length, int recordId) throws Exception {
    RecordStore rs = RecordStore.openRecordStore(storeName, false);
    try {
      rs.setRecord(recordId, data, offset, length);
    } finally {
      rs.closeRecordStore();
    }
    rs = null;
    return true;
  }

  /**
   * Any failure, such as a missing store or record id, gives an empty array instead of an
   * exception.
   */
  public static byte[] readRecord(String storeName, int recordId) throws Exception {
    byte[] bytes = null;
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(storeName, false);
      bytes = rs.getRecord(recordId);
      rs.closeRecordStore();
      rs = null;
    } catch (Exception e) {
      if (rs != null) {
        rs.closeRecordStore();
      }
      return new byte[0];
    }
    return bytes;
  }

  public static void createRecordStore(String storeName) throws Exception {
    RecordStore rs = RecordStore.openRecordStore(storeName, true);
    rs.closeRecordStore();
    rs = null;
  }

  /**
   * Opens without creating; any exception counts as a missing store.
   */
  public static boolean recordStoreExists(String storeName) throws Exception {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(storeName, false);
      rs.closeRecordStore();
    } catch (Exception e) {
      if (rs != null) {
        rs.closeRecordStore();
      }
      return false;
    }
    return true;
  }

  /**
   * Slot n is record id n + 1, since record ids start at 1. A missing store or record reads as an
   * empty array.
   */
  public static byte[] readSlot(String storeName, int slotIndex) {
    try {
      if (recordStoreExists(storeName)) {
        return readRecord(storeName, slotIndex + 1);
      }
    } catch (Exception e) {
    }
    return new byte[0];
  }

  /**
   * Records 1 to slotIndex + 1 are made to exist first, filled by one-byte placeholder records, so
   * the slot's id exists before it is written. In a new store, slot 2 appends placeholders with
   * ids 1, 2 and 3, and record 3 is then overwritten with data. This relies on appended records
   * getting the next ids in order.
   */
  public static void saveSlot(String storeName, int slotIndex, byte[] data) throws Exception {
    if (!recordStoreExists(storeName)) {
      createRecordStore(storeName);
      int i = 0;
      while (i < slotIndex + 1) {
        appendRecord(storeName, new byte[]{1}, 0, 1);
        ++i;
      }
    } else {
      for (int i = 0; i < slotIndex + 1; ++i) {
        if (0 == readRecord(storeName, i + 1).length) {
          appendRecord(storeName, new byte[]{1}, 0, 1);
        }
      }
    }
    // The record is appended only when it still reads empty; otherwise it is replaced in place.
    if (0 == readRecord(storeName, slotIndex + 1).length) {
      appendRecord(storeName, data, 0, data.length);
    } else {
      writeRecord(storeName, data, 0, data.length, slotIndex + 1);
    }
  }

  public static byte[] readResourceBytes(String resourcePath) throws IOException {
    InputStream is = new Object().getClass().getResourceAsStream(resourcePath);
    // The stream is read to its end, as available() may report less than the whole resource.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    // Reads 1024-byte chunks until read returns -1.
    for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
      bytes.write(buffer, 0, n);
    }
    is.close();
    return bytes.toByteArray();
  }
}
