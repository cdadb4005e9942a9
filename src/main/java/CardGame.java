/*
 * Runs a four-seat card game in which seats put down cards from their hands until a hand is empty.
 * deal() gives every card index 0 to 51 to the seats in 13-card hands, and Seat.play() then plays
 * one turn at a time. A play is a single, a pair, a triple or a five-card combination, and it has
 * to beat the last non-empty pile on the table. Automatic seats pick their cards through
 * chooseMove(), which scores hands with classifyGroups() and evaluate(). All legality checks go
 * through classify() and compareMelds(), which sort and reorder the arrays they are given. reset()
 * has to run before deal(), and the constructor runs it.
 */
import java.util.Random;
import java.util.Vector;

public class CardGame {
	public static short state = 1;
	public static long lastPassTime = 0L;
	public static short meldState = 0;
	/**
	 * One flag per card index 0 to 51; deal() uses these flags so each index is handed out exactly
	 * once.
	 */
	public static boolean[] cardDealt = new boolean[52];

	/**
	 * Seat index and kind of the latest five-card play, or -1 for both. Seat.play() sets it and
	 * clears it when the turn comes back round to that seat.
	 */
	public static short[] meldInfo = { -1, -1 };
	/**
	 * When this is 0 or more, deal() gives the first turn to this seat; at -1 the seat that
	 * received card index 0 starts.
	 */
	public short humanSeat = -1;
	public static boolean ready = false;
	public static int counter = 0;
	public static boolean canMeld = false;
	/**
	 * Seat and value of the highest evaluate() score seen by chooseMove() since the last reset().
	 */
	public static short bestSeat = -1;
	public static int bestScore = -1;
	/**
	 * A seat equal to lastTaker that finds no free lead still plays one random card instead of
	 * passing.
	 */
	public static short lastTaker = -1;
	/**
	 * Created by the first reset(); later resets clear these seats in place.
	 */
	public Seat[] seats = new Seat[4];

	public static short phaseCounter = 0;
	public static short unusedCounter = 0;
	/**
	 * Seat whose turn it is. play() advances it, and evaluateTurn() reads it rather than the
	 * seat's own index.
	 */
	public short currentSeat = -1;
	public static boolean needsRefresh = true;
	public static short firstSeat = -1;
	public static boolean roundOver = true;
	public static boolean optionFlag = true;
	public static boolean holdFlag = false;
	public short turnState = 1;

	public static int auxCount = 0;
	public static int spareCount = 0;

	/**
	 * Card count per seat, refreshed after every play; set to 13 when the seats are first created.
	 */
	public static short[] handSizes = new short[4];
	public static short[] scores = new short[4];
	/**
	 * True until the opening play; while it is set, a free lead has to include the card with world
	 * 3 and stage 0.
	 */
	public static boolean firstTurn = true;
	/**
	 * Set once any seat is down to one card and cleared only by reset(); it switches chooseMove()
	 * to its end-game rules.
	 */
	public static boolean oneCardLeft = false;
	/**
	 * The last cards each seat put down. An empty pile marks a pass or no play yet, and a seat
	 * leads freely when the other three piles are empty.
	 */
	public static Vector[] tablePiles = new Vector[4];
	public static LevelCode[] lastPlayed = null;
	public static boolean passed = false;

	public static int tick = 0;
	public static boolean resetPending = false;

	public static Random random = new Random();

	/**
	 * Builds the four seats and the shared state through reset().
	 */
	public CardGame(int seed) {
		reset();
	}

	/**
	 * Returns every seat and shared flag to the state before a deal. Seats are built only on the
	 * first call; later calls keep the Seat objects and empty their hands. Seat 0 is made
	 * inactive, so its play() uses the cards flagged in its hand instead of calling chooseMove().
	 */
	public void reset() {
		resetPending = false;
		ready = false;
		meldInfo[0] = -1;
		meldInfo[1] = -1;
		for (short s1 = 0; s1 < 4; s1++) {
			tablePiles[s1] = new Vector();
			tablePiles[s1].removeAllElements();

			if (this.seats[s1] != null) {
				this.seats[s1].moved = false;
				this.seats[s1].playState = -1;
				this.seats[s1].finished = false;
				this.seats[s1].oneLeft = false;
				this.seats[s1].mark = 0;
				this.seats[s1].cards.removeAllElements();
			} else {
				this.seats[s1] = new Seat(s1);
				handSizes[s1] = 13;
			}
		}
		this.seats[0].active = false;
		bestSeat = -1;
		bestScore = -1;
		needsRefresh = true;
		oneCardLeft = false;
		this.passed = false;
		firstTurn = true;
		currentSeat = 0;
	}

	/**
	 * Picks the cards an automatic seat plays, or returns null to pass; lead is the play to beat,
	 * or null for a free lead. Every group that classifyGroups() finds is a candidate, and
	 * unplayable ones are dropped. Each remaining candidate is costed by how much hand strength it
	 * breaks up. The mode, the one-card-left state and the hand size then decide whether the
	 * lowest or the highest cost wins. Exceptions during the search are printed, and the best
	 * choice found so far is returned.
	 */
	public LevelCode[] chooseMove(Vector lead, Vector hand, short seat, int difficulty)
			throws Exception {
		int forceLead = 0;
		int preferHigh = 0;

		LevelCode[] leadArr = null;
		if (lead != null) {
			leadArr = new LevelCode[lead.size()];
			for (short s1 = 0; s1 < lead.size(); s1++) {
				leadArr[s1] = (LevelCode) lead.elementAt(s1);
			}
		}

		Vector[] groups = classifyGroups(hand, seat);

		// Holds every group of kinds 1 to 8, so count never passes its size.
		int groupCount = 0;
		for (int type = 1; type < 9; type++)
			groupCount += groups[type].size();
		LevelCode[][] candidates = new LevelCode[groupCount][];

		short count = 0;

		// Baseline strength of the full hand; each candidate's cost is measured against it.
		int score = evaluate(groups, hand);

		int bestValue = -1;
		int mode = 0;

		int bestIndex = -1;

		int forced = 0;
		short nextSeat = (short) ((currentSeat + 1) % 4);

		// Tracks the strongest hand seen across all seats in the shared bestSeat and bestScore.
		if (score > bestScore) {
			bestSeat = seat;
			bestScore = score;
		}

		// Mode 1 is picked for a strong hand (at least 2500 per card, counting one extra card) or
		// by chance. With difficulty 2 the bar is 50, so the randomInt(100) results 51 to 99 (49
		// of 100) choose mode 1. A higher difficulty makes mode 1 less likely to come by chance.
		if ((score / (hand.size() + 1) >= 2500)
				|| (randomInt(100) > (difficulty * 10 + 30))) {
			mode = 1;
		}
		try {
			if (lead == null) {
				// Clearing firstTurn here means that only the opening free lead is forced to
				// include the card with world 3 and stage 0.
				if (firstTurn) {
					firstTurn = false;
					forced = 1;
				} else {
					forced = 0;
				}

			}

			for (int type = 1; type < 9; type++) {
				for (int idx = 0; idx < groups[type].size(); idx++) {
					// Each group is written into the next slot, but count advances only when the
					// group is kept. A rejected group is overwritten by the next one, so
					// candidates[0..count) holds only playable groups.
					candidates[count] = (LevelCode[]) groups[type].elementAt(idx);

					if ((forced == 0) || (containsCard(candidates[count], 3, 0))) {
						if (leadArr != null) {
							// Only an exact result of 1 from compareMelds() counts as beating the
							// lead; a length mismatch or an unrelated kind gives 0.
							if (compareMelds(candidates[count], leadArr) == 1) {
								count++;
							}
						} else if (lead == null) {
							count++;
						}
					}
				}
			}

			if (count > 0) {
				// Hand sizes only shrink, so once oneLeft is set the hand holds at most one card,
				// and the first kept candidate is that card.
				if (this.seats[seat].oneLeft) {
					return candidates[0];
				}

				// bestValue starts at 99999 when the loop below looks for the lowest cost and at
				// -1 when it looks for the highest. On a reply, a hand of more than 10 cards that
				// would drop below 10 by playing candidates[0] starts by looking for the highest
				// cost.
				if (!oneCardLeft) {
					if (lead == null) {
						switch (mode) {
						case 0:
							bestValue = 99999;
							break;
						case 1:
							bestValue = -1;
							break;
						}

					} else {
						switch (mode) {
						case 0:
						case 1:
							if ((hand.size() > 10)
									&& (hand.size() - candidates[0].length < 10)) {
								bestValue = -1;
							} else {
								bestValue = 99999;
							}
							break;
						}

					}

				} else if (lead == null) {
					// Once some seat has one card left, a free lead looks for the highest cost. So
					// does a reply when the next seat is down to one card. Any other reply looks
					// for the lowest.
					bestValue = -1;
				} else if (this.seats[nextSeat].oneLeft) {
					bestValue = -1;
				} else {
					bestValue = 99999;
				}

				// sizes[1] is never filled, so the do-while below settles only on kinds 2 to 8
				// that have groups and always ends. Kind 1 is chosen only when all of those kinds
				// are empty.
				short[] sizes = new short[9];

				short emptyGroups = 0;

				for (short s4 = 2; s4 < 9; s4++) {
					sizes[s4] = (short) groups[s4].size();
					if (sizes[s4] == 0)
						emptyGroups++;
				}
				int targetGroup;
				if (emptyGroups == 7) {
					targetGroup = 1;
				} else {
					do
						targetGroup = randomInt(8) + 1;
					while (sizes[targetGroup] == 0);
				}

				// Each candidate is removed from a copy of the hand, and the rest is regrouped and
				// scored.
				for (int i12 = 0; i12 < count; i12++) {
					Vector remaining = new Vector();
					for (int k = 0; k < hand.size(); k++) {
						remaining.addElement(hand.elementAt(k));
					}

					for (int k = 0; k < candidates[i12].length; k++) {
						remaining.removeElement(candidates[i12][k]);
					}

					// Both evaluate() calls add up the full hand's factors, so that term cancels
					// out. The value is what the candidate breaks up: the factors of its lost
					// singles plus the weights of lost groups. For example, losing a single of
					// factor 5, one triple and one pair gives 5 + 300 + 10 = 315.
					int value = score - evaluate(classifyGroups(remaining, seat), hand);
					if (!oneCardLeft) {
						if (lead == null) {
							switch (mode) {
							case 0:
								// Mode 0 free lead: the cheapest candidate of the target kind, or
								// of any kind when the lead is forced.
								if ((value < bestValue)
										&& ((classify(candidates[i12]) == targetGroup) || (forced != 0))) {
									bestValue = value;
									bestIndex = i12;
								}
								break;
							case 1:
								// Mode 1 free lead: the costliest candidate that costs less than
								// 4000; there is no cap when the lead is forced.
								if ((value > bestValue)
										&& ((value < 4000) || (forced != 0)
												|| forceLead != 0)) {
									bestValue = value;
									bestIndex = i12;
								}
								break;
							}

						} else {
							switch (mode) {
							case 0:
								// Mode 0 reply: a hand of more than 10 cards that would drop below
								// 10 takes the costliest play, and any other hand takes the
								// cheapest; both must cost less than 4000.
								if ((hand.size() > 10)
										&& (hand.size() - candidates[i12].length < 10)
										&& (preferHigh == 0)) {
									if ((value > bestValue)
											&& ((value < 4000) || (forced != 0))) {
										bestValue = value;
										bestIndex = i12;
									}
								} else if ((value < bestValue)
										&& ((value < 4000) || (forced != 0))) {
									bestValue = value;
									bestIndex = i12;
								}
								break;
							case 1:
								// Mode 1 reply: the same hand-size split as mode 0, but with no
								// 4000 cap.
								if (((hand.size() > 10)
										&& (hand.size() - candidates[i12].length < 10))
										|| (forceLead != 0)) {
									if (value > bestValue) {
										bestValue = value;
										bestIndex = i12;
									}

								} else if (value < bestValue) {
									bestValue = value;
									bestIndex = i12;
								}

								break;
							}

						}

					} else if (lead == null) {
						if (preferHigh == 0) {
							if (value > bestValue) {
								bestValue = value;
								bestIndex = i12;
							}
						} else if (value < bestValue) {
							bestValue = value;
							bestIndex = i12;
						}

					} else if (this.seats[nextSeat].oneLeft) {
						if (preferHigh == 0) {
							if (value > bestValue) {
								bestValue = value;
								bestIndex = i12;
							}
						} else if (value < bestValue) {
							bestValue = value;
							bestIndex = i12;
						}

					} else if (value < bestValue) {
						bestValue = value;
						bestIndex = i12;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bestIndex stays -1 when nothing was kept or no cost got past the filters, and the method
		// then returns null.
		if (bestIndex >= 0) {
			return candidates[bestIndex];
		}

		return null;
	}

	// Groups candidate plays by kind: 1 single, 2 pair, 3 triple, 4-8 five-card combinations.
	Vector[] classifyGroups(Vector hand, short seat) {
		Vector[] groups = new Vector[9];

		for (int i = 0; i < groups.length; i++) {
			groups[i] = new Vector();
		}

		// Only neighbouring positions are tried, so equal cards form pairs and triples only when
		// they sit together, as they do in a hand sorted by resetFlags().
		for (int i = 0; i < hand.size() - 1; i++) {
			LevelCode[] pair = {
					(LevelCode) hand.elementAt(i), (LevelCode) hand.elementAt(i + 1) };

			if (classify(pair) == 2) {
				groups[2].addElement(pair);
			}
		}
		for (int i = 0; i < hand.size() - 2; i++) {
			LevelCode[] triple = { (LevelCode) hand.elementAt(i),
					(LevelCode) hand.elementAt(i + 1), (LevelCode) hand.elementAt(i + 2) };

			if (classify(triple) == 3) {
				groups[3].addElement(triple);
			}
		}

		LevelCode[] five = new LevelCode[5];

		// Five-card groups: i<j<k<m<n walk every increasing choice of five positions. Each loop
		// bound leaves room for the cards still to pick. A loop stops once all four pattern flags
		// are 0, which prunes choices that can no longer match.
		for (int i = 0; i < hand.size() - 4; i++) {
			five[0] = (LevelCode) hand.elementAt(i);

			int sameSuit1 = 1;
			int run1 = 1;
			int same1 = 1;
			int differ1 = 1;
			int sameCount1 = 1;
			int mismatch1 = 0;
			int elseCount1 = 1;
			int differCount1 = 0;

			for (int j = i + 1; (j < hand.size() - 3)
					&& ((sameSuit1 != 0) || (run1 != 0) || (same1 != 0) || (differ1 != 0)); j++) {
				// These copies let each deeper iteration start from this prefix's flags and
				// counters, so changes made for one j do not leak into the next j.
				int sameSuit1c = sameSuit1;
				int run1c = run1;
				int same1c = same1;
				int differ1c = differ1;
				int sameCount1c = sameCount1;
				int mismatch1c = mismatch1;
				int elseCount1c = elseCount1;
				int differCount1c = differCount1;

				five[1] = (LevelCode) hand.elementAt(j);

				if ((sameSuit1c != 0)
						&& (five[0].getStage() != five[1].getStage())) {
					sameSuit1c = 0;
				}
				// A run needs (next - previous + 13) % 13 to equal 1; for example 5 then 6 gives
				// 14 % 13 = 1.
				if ((run1c != 0)
						&& ((five[1].getDisplayWorld() - five[0]
								.getDisplayWorld() + 13) % 13 != 1)) {
					run1c = 0;
				}
				if ((same1c != 0)
						&& (five[0].getDisplayWorld() != five[1].getDisplayWorld())) {
					same1c = 0;
				} else {
					sameCount1c++;
				}
				if ((differ1c != 0)
						&& (five[0].getDisplayWorld() != five[1].getDisplayWorld())) {
					differCount1c++;
				} else {
					elseCount1c++;
				}

				for (int k = j + 1; (k < hand.size() - 2)
						&& ((sameSuit1c != 0) || (run1c != 0) || (same1c != 0) || (differ1c != 0)); k++) {
					int sameSuit2 = sameSuit1c;
					int run2 = run1c;
					int same2 = same1c;
					int differ2 = differ1c;
					int sameCount2 = sameCount1c;
					int mismatch2 = mismatch1c;
					int elseCount2 = elseCount1c;
					int differCount2 = differCount1c;

					five[2] = (LevelCode) hand.elementAt(k);

					if ((sameSuit2 != 0)
							&& (five[1].getStage() != five[2].getStage())) {
						sameSuit2 = 0;
					}
					if ((run2 != 0)
							&& ((five[2].getDisplayWorld() - five[1]
									.getDisplayWorld() + 13) % 13 != 1)) {
						run2 = 0;
					}

					if ((same2 != 0)
							&& (five[1].getDisplayWorld() != five[2].getDisplayWorld())) {
						mismatch2++;
					} else {
						sameCount2++;
					}
					if ((differ2 != 0)
							&& (five[2].getDisplayWorld() != five[1].getDisplayWorld())) {
						differ2 = 0;
					} else if (five[2].getDisplayWorld() == five[0].getDisplayWorld()) {
						elseCount2++;
					} else {
						differCount2++;
					}

					for (int m = k + 1; (m < hand.size() - 1)
							&& ((sameSuit2 != 0) || (run2 != 0) || (same2 != 0) || (differ2 != 0)); m++) {
						int sameSuit3 = sameSuit2;
						int run3 = run2;
						int same3 = same2;
						int differ3 = differ2;
						int sameCount3 = sameCount2;
						int mismatch3 = mismatch2;
						int elseCount3 = elseCount2;
						int differCount3 = differCount2;

						five[3] = (LevelCode) hand.elementAt(m);
						if ((sameSuit3 != 0)
								&& (five[2].getStage() != five[3]
										.getStage())) {
							sameSuit3 = 0;
						}
						// At the fourth card a run may also continue with display world 14 when
						// the first card is 3. At the fifth card 15 is allowed in the same case,
						// and a run whose first card is 11 is dropped.
						if ((run3 != 0)
								&& ((five[3].getDisplayWorld() - five[2]
										.getDisplayWorld() + 13) % 13 != 1)
								&& ((five[3].getDisplayWorld() != 14) || (five[0]
										.getDisplayWorld() != 3))) {
							run3 = 0;
						}

						if ((same3 != 0) && (sameCount3 == 3)
								&& (five[3].getDisplayWorld() != five[0]
										.getDisplayWorld())) {
							mismatch3++;
						} else if ((same3 != 0) && (sameCount3 == 2)
								&& (five[3].getDisplayWorld() == five[2]
										.getDisplayWorld())) {
							mismatch3++;
						} else {
							same3 = 0;
						}

						if ((differ3 != 0)
								&& (five[3].getDisplayWorld() != five[1]
										.getDisplayWorld())) {
							differ3 = 0;
						} else if (five[3].getDisplayWorld() == five[0].getDisplayWorld()) {
							elseCount3++;
						} else {
							differCount3++;
						}

						for (int n = m + 1; (n < hand.size())
								&& ((sameSuit3 != 0) || (run3 != 0) || (same3 != 0) || (differ3 != 0)); n++) {
							int sameSuit4 = sameSuit3;
							int run4 = run3;
							int same4 = same3;
							int differ4 = differ3;
							int sameCount4 = sameCount3;
							int differCount4 = differCount3;
							int mismatch4 = mismatch3;
							int elseCount4 = elseCount3;

							five[4] = (LevelCode) hand.elementAt(n);
							if ((sameSuit4 != 0)
									&& (five[3].getStage() != five[4]
											.getStage())) {
								sameSuit4 = 0;
							}

							if ((run4 != 0)
									&& (five[0].getDisplayWorld() == 11)) {
								run4 = 0;
							}
							if ((run4 != 0)
									&& ((five[4].getDisplayWorld() - five[3]
											.getDisplayWorld() + 13) % 13 != 1)
									&& ((five[4].getDisplayWorld() != 15) || (five[0]
											.getDisplayWorld() != 3))) {
								run4 = 0;
							}

							if ((same4 != 0)
									&& (five[4].getDisplayWorld() != five[3]
											.getDisplayWorld())) {
								same4 = 0;
							} else {
								mismatch4++;
							}

							if ((differ4 != 0) && (elseCount4 == 1)
									&& (five[4].getDisplayWorld() == five[1]
											.getDisplayWorld())) {
								differCount4++;
							} else if (elseCount4 == 4) {
								differCount4 = 1;
							} else {
								differ4 = 0;
							}

							// A fresh array is needed because five is reused for every choice.
							LevelCode[] lgs1 = { five[0], five[1], five[2],
									five[3], five[4] };

							int kind;

							// Same stage plus run makes kind 8, which is checked before 7, 6, 5
							// and 4; kind 0 is not stored.
							if ((sameSuit4 != 0) && (run4 != 0)) {
								kind = 8;
							} else if ((differ4 != 0)
									&& ((elseCount4 == 1) && (differCount4 == 4) || ((elseCount4 == 4) && (differCount4 == 1)))) {
								kind = 7;
							} else if ((same4 != 0)
									&& (((sameCount4 == 3) && (mismatch4 == 2)) || (sameCount4 == 2 && mismatch4 == 3))) {
								kind = 6;
							} else if (sameSuit4 != 0) {
								kind = 5;
							} else if (run4 != 0) {
								kind = 4;
							} else {
								kind = 0;
							}

							if (kind == 4) {
								groups[4].addElement(lgs1);
							} else if (kind == 5) {
								groups[5].addElement(lgs1);
							} else if (kind == 8) {
								groups[8].addElement(lgs1);
							} else if (kind == 6) {
								groups[6].addElement(lgs1);
							} else if (kind == 7) {
								groups[7].addElement(lgs1);
							}
						}
					}
				}
			}
		}

		// Every card becomes a single; the membership scans have empty bodies and leave groups[1]
		// as it was.
		for (int i = 0; i < hand.size(); i++) {
			LevelCode[] single = { (LevelCode) hand.elementAt(i) };
			int k;
			for (int j = 0; j < groups[4].size(); j++) {
				for (k = 0; k < ((LevelCode[]) groups[4].elementAt(j)).length; k++) {
					if (single[0].equals(((LevelCode[]) groups[4].elementAt(j))[k])) {
					}
				}
			}

			for (int j = 0; j < groups[5].size(); j++) {
				for (k = 0; k < ((LevelCode[]) groups[5].elementAt(j)).length; k++) {
					if (single[0].equals(((LevelCode[]) groups[5].elementAt(j))[k])) {
					}
				}
			}

			for (int j = 0; j < groups[8].size(); j++) {
				for (k = 0; k < ((LevelCode[]) groups[8].elementAt(j)).length; k++) {
					if (single[0].equals(((LevelCode[]) groups[8].elementAt(j))[k])) {
					}
				}
			}

			for (int j = 0; j < groups[6].size(); j++) {
				for (k = 0; k < ((LevelCode[]) groups[6].elementAt(j)).length; k++) {
					if (single[0].equals(((LevelCode[]) groups[6].elementAt(j))[k])) {
					}
				}
			}

			for (int j = 0; j < groups[7].size(); j++) {
				for (k = 0; k < ((LevelCode[]) groups[7].elementAt(j)).length; k++) {
					if (single[0].equals(((LevelCode[]) groups[7].elementAt(j))[k])) {
					}
				}
			}

			groups[1].addElement(single);
		}

		return groups;
	}

	// Weighted strength of a hand from its card values and available combinations.
	private int evaluate(Vector[] groups, Vector hand) {
		int total = 0;

		for (int i = 0; i < hand.size(); i++) {
			// groups[1] holds one single per card, so each card's factor is counted twice when the
			// groups come from this same hand.
			total += ((LevelCode) hand.elementAt(i)).factor;
		}

		for (int i = 0; i < groups[1].size(); i++) {
			total += ((LevelCode[]) groups[1].elementAt(i))[0].factor;
		}

		// Example: two pairs and one triple add 2 × 10 + 300 = 320 on top of the factors.
		return total + 10 * groups[2].size() + 300 * groups[3].size()
				+ 20 * groups[4].size() + 30 * groups[5].size() + 600
				* groups[6].size() + 800 * groups[7].size() + 700 * groups[8].size();
	}

	/**
	 * Turns negative draws into their positive value and reduces the result modulo bound.
	 */
	private static int randomInt(int bound) {
		int nextInt = random.nextInt();
		if (nextInt < 0) {
			nextInt *= -1;
		}
		return nextInt % bound;
	}

	/**
	 * Hands out each card index 0 to 51 once, each to a random seat that still holds fewer than 13
	 * cards, so every seat ends with 13. The hands have to be empty first, which reset() ensures.
	 * The seat that gets index 0 starts with firstTurn set. If humanSeat is set, that seat starts
	 * instead and no opening card is forced. Each hand is then sorted by resetFlags().
	 */
	public void deal() {
		short[] handCounts = { 0, 0, 0, 0 };

		for (short s1 = 0; s1 < 52; s1++)
			cardDealt[s1] = false;
		for (short s1 = 0; s1 < 52; s1++) {
			short s2 = 0;

			// Redraws until an index that has not been dealt comes up, rejecting any negative
			// draw.
			do
				s2 = (short) randomInt(52);
			while ((s2 < 0) || (cardDealt[s2]));

			cardDealt[s2] = true;
			short s3 = 0;

			do
				s3 = (short) randomInt(4);
			while (handCounts[s3] > 12);

			this.seats[s3].cards.addElement(new LevelCode(s2));
			if (s2 == 0) {
				firstTurn = true;
				currentSeat = s3;
				firstSeat = s3;
			}
			handCounts[s3]++;
		}

		if (this.humanSeat >= 0) {
			firstTurn = false;
			firstSeat = this.humanSeat;
			currentSeat = this.humanSeat;
		}
		for (short s1 = 0; s1 < 4; s1++) {
			this.seats[s1].resetFlags();
		}
		ready = true;
	}

	/**
	 * Returns the seat's own hand Vector, not a copy, so changing it changes the seat.
	 */
	public Vector getHand(int seat) {
		return this.seats[seat].cards;
	}

	/**
	 * Plays one turn for the seat through Seat.play().
	 */
	public LevelCode[] selectMeld(int seat) {
		return this.seats[seat].play();
	}

	public void setHumanSeat(short seat) {
		this.humanSeat = seat;
	}

	/**
	 * rankScore is passed to chooseMove() as the difficulty.
	 */
	public void setSeatScore(int seat, int score) {
		this.seats[seat].rankScore = score;
	}

	private static boolean containsCard(LevelCode[] cards, int world, int stage) {
		boolean found = false;

		for (int i = 0; i < cards.length; i++) {
			if ((cards[i].world == world) && (cards[i].stage == stage)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Sorts the hand, then regroups it by stage 0 to 3 while keeping the sorted order inside each
	 * stage. sortCards() returns the same Vector it was given, so the caller's hand is emptied and
	 * refilled. A card with any other stage is left out.
	 */
	Vector sortBySuit(Vector hand) {
		Vector[] bySuit = new Vector[4];

		for (short s1 = 0; s1 < hand.size(); s1++) {
			((LevelCode) hand.elementAt(s1)).flagged = false;
			((LevelCode) hand.elementAt(s1)).done = false;
		}

		Vector sorted = sortCards(hand);

		for (short s1 = 0; s1 < bySuit.length; s1++)
			bySuit[s1] = new Vector();
		for (short s1 = 0; s1 < sorted.size(); s1++) {
			if (((LevelCode) sorted.elementAt(s1)).getStage() == 0)
				bySuit[0].addElement(sorted.elementAt(s1));
			else if (((LevelCode) sorted.elementAt(s1)).getStage() == 1)
				bySuit[1].addElement(sorted.elementAt(s1));
			else if (((LevelCode) sorted.elementAt(s1)).getStage() == 2)
				bySuit[2].addElement(sorted.elementAt(s1));
			else if (((LevelCode) sorted.elementAt(s1)).getStage() == 3)
				bySuit[3].addElement(sorted.elementAt(s1));
		}
		sorted.removeAllElements();
		for (short s1 = 0; s1 < 4; s1++) {
			for (short s2 = 0; s2 < bySuit[s1].size(); s2++)
				sorted.addElement(bySuit[s1].elementAt(s2));
		}
		return sorted;
	}

	/**
	 * Sorts the Vector in place with LevelCode.compareTo() and returns that same Vector.
	 */
	static Vector sortCards(Vector hand) {
		LevelCode[] cards = new LevelCode[hand.size()];
		for (int i = 0; i < hand.size(); i++) {
			cards[i] = (LevelCode) hand.elementAt(i);
		}

		LevelCode[] sortedCards = sortCopy(cards);
		hand.removeAllElements();
		for (int i = 0; i < sortedCards.length; i++) {
			hand.addElement(sortedCards[i]);
		}

		return hand;
	}

	/**
	 * Sorts the given array in place and returns it; the copy only serves as a second buffer for
	 * the merge. Callers such as classify() therefore reorder the array they pass in.
	 */
	private static LevelCode[] sortCopy(LevelCode[] cards) {
		if (cards == null) {
			return cards;
		}
		LevelCode[] copy = new LevelCode[cards.length];

		for (int i = 0; i < cards.length; i++) {
			copy[i] = cards[i];
		}

		mergeSort(copy, cards, 0, cards.length);
		return cards;
	}

	/**
	 * Sorts dst[from, to) using src as a second buffer with the same contents. Each recursion
	 * swaps the two roles, so the sorted halves land in src and are merged back into dst. Ranges
	 * shorter than 7 use insertion sort.
	 */
	private static void mergeSort(LevelCode[] src, LevelCode[] dst, int from, int to) {
		int length = to - from;

		if (length < 7) {
			for (int i4 = from; i4 < to; i4++) {
				for (int i5 = i4; (i5 > from)
						&& (dst[(i5 - 1)].compareTo(dst[i5]) > 0); i5--) {
					swap(dst, i5, i5 - 1);
				}
			}

			return;
		}

		// + binds tighter than >>, so this is (from + to) / 2; for example 0 and 10 give 5.
		int mid = from + to >> 1;
		mergeSort(dst, src, from, mid);
		mergeSort(dst, src, mid, to);

		// When the halves are already in order across the middle, they are copied over without
		// merging.
		if (src[(mid - 1)].compareTo(src[mid]) <= 0) {
			System.arraycopy(src, from, dst, from, length);
			return;
		}

		int leftIdx = from;

		int rightIdx = mid;

		for (int outIdx = from; outIdx < to; outIdx++) {
			// Takes from the right only when that card is strictly smaller, so equal cards keep
			// their order.
			if ((rightIdx < to)
					&& ((leftIdx >= mid) || (src[leftIdx].compareTo(src[rightIdx]) > 0))) {
				dst[outIdx] = src[(rightIdx++)];
			} else
				dst[outIdx] = src[(leftIdx++)];
		}
	}

	private static void swap(Object[] items, int first, int second) {
		Object temp = items[first];
		items[first] = items[second];
		items[second] = temp;
	}

	/**
	 * Checks cards[from..to] with both ends inclusive: kind 1 needs equal worlds and kind 2 equal
	 * stages; any other kind gives false.
	 */
	private static boolean isGroup(LevelCode[] cards, int from, int to, int kind) {
		boolean result = true;

		if (kind == 1) {
			for (int i4 = from; i4 <= to; i4++) {
				if (cards[from].getWorld() != cards[i4].getWorld()) {
					return false;
				}
			}
		} else if (kind == 2) {
			for (int i4 = from; i4 <= to; i4++) {
				if ((cards == null) || (cards.length < i4)
						|| (cards[from].getStage() != cards[i4]
								.getStage())) {
					return false;
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	private static short classifyVector(Vector hand) {
		LevelCode[] cards = new LevelCode[hand.size()];

		for (short s1 = 0; s1 < hand.size(); s1++) {
			cards[s1] = ((LevelCode) hand.elementAt(s1));
		}
		return classify(cards);
	}

	/**
	 * Returns 1 for a single, 2 for a pair, 3 for a triple and 4 to 8 for five cards. Anything
	 * else gives 0, including four cards or any exception. It sorts cards in place. For kinds 6
	 * and 7 it also rotates them so the larger block of equal worlds comes first, and
	 * compareMelds() relies on these positions.
	 */
	static short classify(LevelCode[] cards) {
		int type = 0;
		try {
			LevelCode[] sorted = sortCopy(cards);

			switch (sorted.length) {
			case 1:
				type = 1;
				break;
			case 2:
				if (isGroup(sorted, 0, 1, 1)) {
					type = 2;
				}
				break;
			case 3:
				if (isGroup(sorted, 0, 2, 1)) {
					type = 3;
				}
				break;
			case 5:
				// straightOk is set when worlds rise by exactly one across the sorted cards. It is
				// also set when they do so after every card is shifted by advance(-1) and
				// re-sorted, and each card is then shifted back. sortCopy() returns the same
				// array, so reordered and sorted are one array.
				int straightOk = 1;

				boolean sameSuit = isGroup(sorted, 0, 4, 2);

				for (int i4 = 0; i4 <= 3; i4++) {
					if (sorted[(i4 + 1)].getWorld()
							- sorted[i4].getWorld() != 1) {
						straightOk = 0;
					}
				}

				for (int i4 = 0; i4 < 5; i4++) {
					sorted[i4].advance(-1);
				}

				LevelCode[] reordered = sortCopy(sorted);

				int straightLow = 1;

				for (int i5 = 0; i5 <= 3; i5++) {
					if (reordered[(i5 + 1)].getWorld()
							- reordered[i5].getWorld() != 1) {
						straightLow = 0;
					}
				}

				if (straightLow != 0) {
					straightOk = 1;
				}
				for (int i5 = 0; i5 < 5; i5++) {
					reordered[i5].advance(1);
				}

				if (straightLow == 0) {
					reordered = sortCopy(reordered);
				}

				// A run whose lowest world is 11 does not count.
				if (reordered[0].getWorld() == 11) {
					straightOk = 0;
				}

				if ((straightOk != 0) && sameSuit) {
					type = 8;
				} else if (isGroup(reordered, 0, 3, 1)) {
					type = 7;
				} else {
					// Four equal worlds at the top: the odd card is moved to the end so the four
					// come first.
					if (isGroup(reordered, 1, 4, 1)) {
						type = 7;
						LevelCode first = reordered[0];
						for (int i5 = 0; i5 < 4; i5++) {
							reordered[i5] = reordered[(i5 + 1)];
						}
						reordered[4] = first;
						break;
					}
					if ((isGroup(reordered, 0, 2, 1))
							&& (isGroup(reordered, 3, 4, 1))) {
						type = 6;
						break;
					}
					// A pair below a triple is moved to the end so the triple comes first; for
					// example worlds 4 4 9 9 9 become 9 9 9 4 4.
					if ((isGroup(reordered, 0, 1, 1))
							&& (isGroup(reordered, 2, 4, 1))) {
						type = 6;
						LevelCode first = reordered[0];
						LevelCode second = reordered[1];
						for (int i5 = 0; i5 < 3; i5++) {
							reordered[i5] = reordered[(i5 + 2)];
						}
						reordered[3] = first;
						reordered[4] = second;
						break;
					}
					if (sameSuit) {
						type = 5;
						break;
					}
					if (straightOk != 0) {
						type = 4;
					}
				}
				break;
			}
		} catch (Exception e) {
			type = 0;
		}

		return (short) type;
	}

	/**
	 * Returns 1 when melds beats other, and always 1 when other is null. A length mismatch or a
	 * kind of 0 gives 0. Between different five-card kinds the higher kind wins, so kind 5 against
	 * kind 4 returns 1. For the same kind, compareTo() decides on one card. For pairs, triples and
	 * kinds 4 and 8 that is the last card; for kind 6 it is a card of the triple, and for kind 7
	 * one of the four. This relies on the order classify() has just put both arrays in. Kind 5
	 * compares from the last card downwards while the worlds tie.
	 */
	private static int compareMelds(LevelCode[] melds, LevelCode[] other) {
		if (other == null) {
			return 1;
		}
		if (melds.length != other.length) {
			return 0;
		}
		short type1 = classify(melds);

		short type2 = classify(other);

		if ((type1 == 0) || (type2 == 0)) {
			return 0;
		}
		if (type1 > type2) {
			if (type2 >= 4) {
				return 1;
			}
			return 0;
		}
		if (type2 > type1) {
			if (type1 >= 4) {
				return -1;
			}
			return 0;
		}
		int result = 0;
		switch (type1) {
		case 1:
			result = melds[0].compareTo(other[0]);
			break;
		case 2:
			result = melds[1].compareTo(other[1]);
			break;
		case 3:
			result = melds[2].compareTo(other[2]);
			break;
		case 4:
			result = melds[4].compareTo(other[4]);
			break;
		case 8:
			result = melds[4].compareTo(other[4]);
			break;
		case 5:
			result = melds[4].compareTo(other[4]);
			if (melds[4].getWorld() == other[4].getWorld()) {
				result = melds[3].compareTo(other[3]);
				if (melds[3].getWorld() == other[3].getWorld()) {
					result = melds[2].compareTo(other[2]);
					if (melds[2].getWorld() == other[2].getWorld()) {
						result = melds[1].compareTo(other[1]);
						if (melds[1].getWorld() == other[1].getWorld()) {
							result = melds[0].compareTo(other[0]);
							if (melds[0].getWorld() == other[0].getWorld()) {
								result = melds[4].compareTo(other[4]);
							}
						}
					}
				}
			}
			break;
		case 6:
			result = melds[2].compareTo(other[2]);
			break;
		case 7:
			result = melds[3].compareTo(other[3]);
			break;
		}
		return result;
	}

	/**
	 * Non-private entry points to the private helpers, used by Seat.
	 */
	static int nextRandom(int bound) {
		return randomInt(bound);
	}

	static short classifyCards(Vector hand) {
		return classifyVector(hand);
	}

	static int compareGroups(LevelCode[] melds, LevelCode[] other) {
		return compareMelds(melds, other);
	}

	static boolean containsCardOf(LevelCode[] cards, int world, int stage) {
		return containsCard(cards, world, stage);
	}

	/**
	 * Hand and turn flags for one seat. An active seat is played by chooseMove(); an inactive seat
	 * plays the cards flagged in its hand.
	 */
	private class Seat {
		public Vector cards;
		public short seatIndex;
		public short playState;
		public short pointCount;
		public short mark;
		public boolean moved;
		public boolean active;
		public boolean finished;
		public boolean oneLeft;
		public short roundScore;
		public int rankScore;

		Seat(int index) {
			this.cards = null;

			this.seatIndex = -1;
			this.playState = -1;
			this.pointCount = -1;
			this.mark = 0;
			this.moved = false;
			this.finished = false;
			this.oneLeft = false;
			this.roundScore = 0;
			this.rankScore = 0;

			this.seatIndex = (short) index;
			this.cards = new Vector();

			this.pointCount = 0;
			this.moved = false;
			this.finished = false;
			// Every seat starts active; reset() then turns seat 0 off.
			this.active = true;
			this.roundScore = 0;
		}

		public LevelCode cardAt(int index) {
			return (LevelCode) this.cards.elementAt(index);
		}

		/**
		 * Clears flagged and done on every card and puts the hand in sorted order, keeping the
		 * same Vector.
		 */
		public void resetFlags() {
			for (short s = 0; s < this.cards.size(); s++) {
				cardAt(s).flagged = false;
				cardAt(s).done = false;
			}
			this.cards = CardGame.sortCards(this.cards);
		}

		/**
		 * Plays this seat's turn and returns the cards put down. It returns null or an empty array
		 * for a pass. It then updates the seat's pile, its hand, the hand sizes, the one-card
		 * flags, meldInfo and currentSeat.
		 */
		public LevelCode[] play() {
			LevelCode[] lgs = null;

			if (this.active) {
				// Walks backwards (3 comes after 0) to the nearest seat whose pile is not empty.
				// Reaching its own index means the other three piles are empty, and this seat
				// leads freely.
				int prev = this.seatIndex;
				do
					prev = prev - 1 < 0 ? 3 : prev - 1;
				while ((tablePiles[prev].isEmpty()) && (prev != this.seatIndex));
				try {
					if (prev == this.seatIndex) {
						lgs = chooseMove(null, this.cards, this.seatIndex,
								this.rankScore);
						if ((lgs == null) && (lastTaker == this.seatIndex))
							lgs = new LevelCode[] { (LevelCode) this.cards
									.elementAt(CardGame.nextRandom(this.cards
											.size())) };
					} else {
						lgs = chooseMove(tablePiles[prev], this.cards,
								this.seatIndex, this.rankScore);
					}
				} catch (Exception e) {
					if ((prev == this.seatIndex) && (lgs == null)
							&& (lastTaker == this.seatIndex))
						lgs = new LevelCode[] { (LevelCode) this.cards
								.elementAt(CardGame.nextRandom(this.cards
										.size())) };
				}
				this.playState = 0;
				if (lgs != null) {
					// The seat's own pile is replaced by this play; a pass leaves it empty, and
					// the backward search then skips it.
					tablePiles[this.seatIndex].removeAllElements();
					for (short s = 0; s < lgs.length; s++) {
						tablePiles[this.seatIndex].addElement(lgs[s]);
					}
					for (short s = 0; s < lgs.length; s++) {
						this.cards.removeElement(lgs[s]);
					}
				} else {
					tablePiles[this.seatIndex].removeAllElements();
				}
				if (CardGame.firstTurn) {
					CardGame.firstTurn = false;
				}
				CardGame.handSizes[this.seatIndex] = (short) this.cards
						.size();
				// Only the first drop to one card sets the flags; oneCardLeft stays set for the
				// rest of the deal.
				if ((CardGame.handSizes[this.seatIndex] == 1)
						&& (this.oneLeft == false)) {
					this.oneLeft = true;
					CardGame.oneCardLeft = true;
				}
				CardGame.needsRefresh = true;
				this.moved = true;
				// A finished seat leaves currentSeat where it is; otherwise the turn passes to the
				// next index.
				if (this.cards.size() == 0) {
					this.finished = true;
				} else {
					currentSeat = (short) ((this.seatIndex + 1) % 4);
					// A five-card play is recorded with its kind. The record is cleared below once
					// the turn reaches the seat that made it.
					if ((!tablePiles[this.seatIndex].isEmpty())
							&& (tablePiles[this.seatIndex].size() == 5)) {
						CardGame.meldInfo[0] = this.seatIndex;
						CardGame.meldInfo[1] = CardGame
								.classifyCards(tablePiles[this.seatIndex]);
						CardGame.meldState = 0;
					}
					if (CardGame.meldInfo[0] == currentSeat) {
						CardGame.meldInfo[0] = -1;
						CardGame.meldInfo[1] = -1;
						CardGame.meldState = 0;
					}

					CardGame.this.seats[currentSeat].moved = false;
				}
				CardGame.state = 1;
				return lgs;
			}

			// Inactive seat: the flagged cards become the pile, and evaluateTurn() decides whether
			// they make an allowed play.
			tablePiles[this.seatIndex].removeAllElements();

			for (short s = 0; s < this.cards.size(); s++) {

				if (cardAt(s).flagged) {
					tablePiles[this.seatIndex].addElement(this.cards.elementAt(s));
				}
			}

			turnState = evaluateTurn();

			// A positive turnState accepts the selection; an empty selection accepted as a pass
			// gives an empty array.
			if (turnState > 0) {
				lgs = new LevelCode[tablePiles[this.seatIndex].size()];
				for (short s = 0; s < tablePiles[this.seatIndex].size(); s++)
					lgs[s] = ((LevelCode) tablePiles[this.seatIndex]
							.elementAt(s));
				if ((!tablePiles[this.seatIndex].isEmpty())
						&& (tablePiles[this.seatIndex].size() == 5)) {
					CardGame.meldInfo[0] = this.seatIndex;
					CardGame.meldInfo[1] = CardGame
							.classifyCards(tablePiles[this.seatIndex]);
					CardGame.meldState = 0;
				}

				// Remove the flagged cards one at a time, then finish the turn.
				while (true) {
					short s;
					// removeElementAt() shifts the later cards down, so the scan restarts from 0
					// after each removal. When a scan finds no flagged card, s equals the size and
					// the turn is finished.
					for (s = 0; s < this.cards.size(); s++) {
						if (cardAt(s).flagged) {
							this.cards.removeElementAt(s);
							break;
						}
					}
					if (s >= this.cards.size()) {
						if (CardGame.firstTurn) {
							CardGame.firstTurn = false;
						}
						this.playState = 0;
						CardGame.needsRefresh = true;
						this.moved = true;
						if (this.cards.size() == 0) {
							this.finished = true;
							break;
						}
						currentSeat = (short) ((this.seatIndex + 1) % 4);
						if (CardGame.meldInfo[0] == currentSeat) {
							CardGame.meldInfo[0] = -1;
							CardGame.meldInfo[1] = -1;
							CardGame.meldState = 0;
						}
						CardGame.this.seats[currentSeat].moved = false;
						break;
					}
				}
			} else {
				// A rejected selection is taken back off the table and unflagged, and the time is
				// stored in lastPassTime.
				tablePiles[this.seatIndex].removeAllElements();

				for (short s = 0; s < this.cards.size(); s++) {
					if (cardAt(s).flagged) {
						cardAt(s).flagged = false;
					}
				}

				lastPassTime = System.currentTimeMillis();
			}
			CardGame.handSizes[this.seatIndex] = (short) this.cards.size();
			// Unlike the active path, this sets the flags again on every call while one card
			// remains.
			if (CardGame.handSizes[this.seatIndex] == 1) {
				this.oneLeft = true;
				CardGame.oneCardLeft = true;
			}
			CardGame.state = 1;
			return lgs;
		}

		/**
		 * Scores the selection in currentSeat's pile: above 0 allows the play, and 0 or below
		 * rejects it. An empty selection returns 1 when any pile holds cards and -2 when the table
		 * is empty. Against a previous play it returns compareGroups(). On a free lead it returns
		 * the kind from classify(), or 0 on the opening turn when the card with world 3 and stage
		 * 0 is missing.
		 */
		public short evaluateTurn() {
			int found = 1;

			int prevSeat = currentSeat;
			do
				prevSeat = prevSeat - 1 < 0 ? 3 : prevSeat - 1;
			while ((tablePiles[prevSeat].isEmpty())
					&& (prevSeat != currentSeat));
			if (prevSeat == currentSeat) {
			}
			if (tablePiles[currentSeat].isEmpty()) {
				for (short s = 0; s < tablePiles.length; s++) {
					if (!tablePiles[s].isEmpty()) {
						return (short) found;
					}
				}
				return -2;
			}

			short s;

			if (prevSeat != currentSeat) {
				LevelCode[] current = new LevelCode[tablePiles[currentSeat]
						.size()];
				LevelCode[] previous = new LevelCode[tablePiles[prevSeat]
						.size()];
				for (short s1 = 0; s1 < tablePiles[currentSeat].size(); s1++) {
					current[s1] = (LevelCode) tablePiles[currentSeat].elementAt(s1);
				}

				for (short s1 = 0; s1 < tablePiles[prevSeat].size(); s1++) {
					previous[s1] = (LevelCode) tablePiles[prevSeat].elementAt(s1);
				}

				s = (short) compareGroups(current, previous);
			} else {
				LevelCode[] current = new LevelCode[tablePiles[currentSeat]
						.size()];

				for (short s1 = 0; s1 < tablePiles[currentSeat].size(); s1++) {
					current[s1] = (LevelCode) tablePiles[currentSeat].elementAt(s1);
				}

				if (CardGame.firstTurn) {
					if (!containsCardOf(current, 3, 0)) {
						s = 0;
					} else
						s = classify(current);
				} else {
					s = classify(current);
				}
			}

			return s;
		}
	}
}
