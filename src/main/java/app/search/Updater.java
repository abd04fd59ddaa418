package app.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Dice statistics of one colour. Written as text as
 * skippedTurns,doublesInHome,debut,homeReached (1 or 0), a bar, and the dice in roll order;
 * the per-face counts are rebuilt from the dice.
 */
public class Updater {
	/** Die pairs in roll order. */
	public List<Integer> diceRolls = new ArrayList<>();
	/** How often each face came up, counted per die. */
	public int[] hitCounts = new int[6];
	/** How often each double was rolled. */
	public int[] doubleCounts = new int[6];
	public int skippedTurns;
	public int doublesInHome;
	/** Rolls before the first roll with every checker home. */
	public int debut;
	public boolean homeReached;

	public void update(int d1, int d2, boolean inHome) {
		count(d1, d2);
		if (d1 == d2 && inHome) {
			doublesInHome++;
		}
		if (inHome) {
			homeReached = true;
		} else if (!homeReached) {
			debut++;
		}
	}

	private void count(int d1, int d2) {
		diceRolls.add(d1);
		diceRolls.add(d2);
		hitCounts[d1 - 1]++;
		hitCounts[d2 - 1]++;
		if (d1 == d2) {
			doubleCounts[d1 - 1]++;
		}
	}

	/** Pips rolled; a double counts four times. */
	public int diceScore() {
		int score = 0;
		for (int i = 0; i + 1 < diceRolls.size(); i += 2) {
			int d1 = diceRolls.get(i), d2 = diceRolls.get(i + 1);
			score += d1 == d2 ? d1 * 4 : d1 + d2;
		}
		return score;
	}

	public int debutMoves() {
		return debut;
	}

	public float averageDie() {
		if (diceRolls.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (int die : diceRolls) {
			sum += die;
		}
		return (float) sum / diceRolls.size();
	}

	public int doubleCount() {
		int count = 0;
		for (int n : doubleCounts) {
			count += n;
		}
		return count;
	}

	private int rolls() {
		return diceRolls.size() / 2;
	}

	public float doubleFrequency() {
		return rolls() == 0 ? 0 : (float) doubleCount() / rolls();
	}

	public float averageDoubleValue() {
		int sum = 0;
		for (int i = 0; i < 6; i++) {
			sum += doubleCounts[i] * (i + 1);
		}
		return doubleCount() == 0 ? 0 : (float) sum / doubleCount();
	}

	public float hitRate(int i) {
		return diceRolls.isEmpty() ? 0 : (float) hitCounts[i] / diceRolls.size();
	}

	public float doubleRate(int i) {
		return rolls() == 0 ? 0 : (float) doubleCounts[i] / rolls();
	}

	/** Empty text gives empty statistics. */
	public static Updater parse(String text) {
		Updater updater = new Updater();
		if (text == null || text.isEmpty()) {
			return updater;
		}
		String[] parts = text.split("\\|", -1);
		String[] head = parts[0].split(",");
		if (parts.length != 2 || head.length != 4) {
			throw new IllegalArgumentException("Bad dice statistics: " + text);
		}
		updater.skippedTurns = Integer.parseInt(head[0]);
		updater.doublesInHome = Integer.parseInt(head[1]);
		updater.debut = Integer.parseInt(head[2]);
		updater.homeReached = "1".equals(head[3]);
		String[] dice = parts[1].isEmpty() ? new String[0] : parts[1].split(",");
		for (int i = 0; i + 1 < dice.length; i += 2) {
			updater.count(Integer.parseInt(dice[i]), Integer.parseInt(dice[i + 1]));
		}
		return updater;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		text.append(skippedTurns).append(',').append(doublesInHome).append(',').append(debut).append(',').append(homeReached ? 1 : 0).append('|');
		for (int i = 0; i < diceRolls.size(); i++) {
			if (i > 0) {
				text.append(',');
			}
			text.append(diceRolls.get(i));
		}
		return text.toString();
	}
}
