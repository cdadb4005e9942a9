/*
 * Checks CardGame's static rules on literal hands built from ids by c. Hands are placed at seat 0,
 * cards are raised with flagged, and selectMeld(0) is called the way Clock.table calls it.
 * turnState, currentSeat, the hand sizes and the piles are then read. The hint test drives
 * Big2Game.showNextCombo directly. theDeal checks each seat for 13 distinct cards in ascending
 * order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

/** The rules the table rests on: kinds, what beats what, the first lead, the deal. */
public class CardGameTest {
    /** A card by rank (3..13, 14 ace, 15 two) and suit (0 lowest .. 3 highest). */
    static LevelCode c(int rank, int suit) {
        // Example: c(15, 3) is (15 - 3) * 4 + 3 = 51, and c(3, 0) is 0, the card that theDeal
        // expects to lead.
        return new LevelCode((rank - 3) * 4 + suit);
    }

    static LevelCode[] cards(LevelCode... cards) {
        return cards;
    }

    @Test
    public void combinationKinds() {
        assertEquals(1, CardGame.classify(cards(c(9, 2))));
        assertEquals(2, CardGame.classify(cards(c(9, 2), c(9, 0))));
        // Two different ranks form no kind, and classify returns 0 as for other invalid groups.
        assertEquals(0, CardGame.classify(cards(c(9, 2), c(10, 2))));
        assertEquals(3, CardGame.classify(cards(c(15, 0), c(15, 1), c(15, 3))));
        // Four of a kind on its own is no kind; it needs a fifth card, as in the case returning 7.
        assertEquals(0, CardGame.classify(cards(c(5, 0), c(5, 1), c(5, 2), c(5, 3))));
        assertEquals(4, CardGame.classify(cards(c(10, 0), c(11, 1), c(12, 0), c(13, 2), c(14, 3))));
        // A run may wrap from ace and two on to three, four and five.
        assertEquals(4, CardGame.classify(cards(c(14, 0), c(15, 1), c(3, 0), c(4, 2), c(5, 3))));
        assertEquals("a run from J through 2 is no straight", 0,
                CardGame.classify(cards(c(11, 0), c(12, 1), c(13, 0), c(14, 2), c(15, 3))));
        assertEquals(5, CardGame.classify(cards(c(3, 1), c(7, 1), c(9, 1), c(12, 1), c(15, 1))));
        assertEquals(6, CardGame.classify(cards(c(4, 0), c(4, 1), c(8, 0), c(8, 2), c(8, 3))));
        assertEquals(7, CardGame.classify(cards(c(3, 0), c(8, 1), c(8, 0), c(8, 2), c(8, 3))));
        assertEquals(8, CardGame.classify(cards(c(5, 2), c(6, 2), c(7, 2), c(8, 2), c(9, 2))));
    }

    @Test
    public void whatBeatsWhat() {
        // 1 means the first group wins and -1 that it loses; within one rank the higher suit wins.
        assertEquals(1, CardGame.compareGroups(cards(c(15, 0)), cards(c(14, 3))));
        assertEquals(1, CardGame.compareGroups(cards(c(9, 3)), cards(c(9, 2))));
        assertEquals(-1, CardGame.compareGroups(cards(c(9, 1)), cards(c(9, 2))));
        assertEquals(1, CardGame.compareGroups(cards(c(6, 0), c(6, 3)), cards(c(6, 2), c(6, 1))));
        assertEquals("a single against a pair", 0, CardGame.compareGroups(cards(c(15, 3)), cards(c(4, 0), c(4, 1))));
        LevelCode[] straight = cards(c(10, 0), c(11, 1), c(12, 0), c(13, 2), c(14, 3));
        LevelCode[] flush = cards(c(3, 1), c(7, 1), c(9, 1), c(12, 1), c(13, 1));
        LevelCode[] house = cards(c(4, 0), c(4, 1), c(8, 0), c(8, 2), c(8, 3));
        LevelCode[] lowHouse = cards(c(7, 0), c(7, 1), c(7, 2), c(13, 2), c(13, 3));
        LevelCode[] four = cards(c(3, 0), c(5, 1), c(5, 0), c(5, 2), c(5, 3));
        assertEquals(1, CardGame.compareGroups(flush, straight));
        assertEquals(-1, CardGame.compareGroups(house, four));
        assertEquals("the triple decides a full house", 1, CardGame.compareGroups(house, lowHouse));
    }

    /** Seat 0 holds the given hand, seat 1 one card, and it is seat 0's turn on the first lead. */
    static CardGame table(LevelCode... hand) {
        CardGame game = new CardGame(0);
        for (int i = 0; i < hand.length; i++)
            game.getHand(0).addElement(hand[i]);
        game.getHand(1).addElement(c(10, 0));
        // firstTurn is static, so each table sets it afresh; aPlayMustBeatThePileBefore clears it
        // again.
        CardGame.firstTurn = true;
        return game;
    }

    static LevelCode[] play(CardGame game, LevelCode... raised) {
        for (int i = 0; i < raised.length; i++)
            raised[i].flagged = true;
        return game.selectMeld(0);
    }

    @Test
    public void firstLeadNeedsTheThreeOfDiamonds() {
        LevelCode three = c(3, 0), four = c(4, 0), five = c(5, 1);
        CardGame game = table(three, four, five);
        // Without the three of the lowest suit (id 0), the first lead is refused with turnState 0
        // and the hand left untouched.
        assertNull(play(game, four));
        assertEquals(0, game.turnState);
        assertEquals(3, game.getHand(0).size());
        assertNull("a pass when leading", play(game));
        assertEquals(-2, game.turnState);
        assertEquals(1, play(game, three).length);
        // The accepted lead passes the turn to seat 1.
        assertEquals(1, game.currentSeat);
        assertEquals(2, game.getHand(0).size());
    }

    @Test
    public void aPlayMustBeatThePileBefore() {
        LevelCode low = c(6, 0), high = c(12, 3);
        CardGame game = table(low, high, c(13, 1));
        CardGame.firstTurn = false;
        // A nine on seat 3's pile is the play to beat; the six is refused with -1, and a pass
        // returns an empty array rather than null.
        CardGame.tablePiles[3].addElement(c(9, 2));
        assertNull(play(game, low));
        assertEquals(-1, game.turnState);
        assertEquals(0, play(game).length);
        assertEquals("a pass hands the turn on", 1, game.currentSeat);
        game.currentSeat = 0;
        // The queen of the highest suit beats the nine and lands on seat 0's pile.
        assertEquals(1, play(game, high).length);
        assertTrue(CardGame.tablePiles[0].contains(high));
    }

    /** Hint key 1 keeps cycling through the singles after a play has shrunk the hand. */
    @Test
    public void hintCyclesAfterTheHandShrinks() {
        Big2Game game = new Big2Game();
        game.cardGame = new CardGame(0);
        LevelCode[] hand = cards(c(3, 0), c(7, 1), c(9, 2));
        for (int i = 0; i < hand.length; i++)
            game.cardGame.getHand(0).addElement(hand[i]);
        game.refreshSequences();
        // Each showNextCombo(1) raises the next single; after the first card is removed, the cycle
        // must still find one and land back on position 0.
        assertTrue(game.showNextCombo(1) && game.playable[0]);
        assertTrue(game.showNextCombo(1) && game.playable[1]);
        game.cardGame.getHand(0).removeElement(hand[0]);
        game.refreshSequences();
        assertTrue(game.showNextCombo(1));
        assertTrue(game.playable[0] && !game.playable[1]);
    }

    @Test
    public void theDeal() {
        CardGame game = new CardGame(0);
        game.deal();
        boolean[] seen = new boolean[52];
        for (int seat = 0; seat < 4; seat++) {
            Vector hand = game.getHand(seat);
            assertEquals(13, hand.size());
            for (int i = 0; i < 13; i++) {
                LevelCode card = (LevelCode) hand.elementAt(i);
                // seen marks every id, so a card dealt twice fails.
                assertTrue(!seen[card.id]);
                seen[card.id] = true;
                if (i > 0)
                    assertTrue("sorted", ((LevelCode) hand.elementAt(i - 1)).compareTo(card) < 0);
                // Id 0 is c(3, 0), and its holder must be currentSeat.
                if (card.id == 0)
                    assertEquals("the three of diamonds leads", seat, game.currentSeat);
            }
        }
        assertTrue(CardGame.firstTurn);
    }
}
