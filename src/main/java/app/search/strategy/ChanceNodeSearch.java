/*
 * Picks a move by scoring each candidate with a network evaluation built over shared EvalBuffers,
 * then choosing at random among the top scores. The constructor reads the board's point values
 * once to set mirrored. That flag decides whether the evaluator fills the long feature vector for
 * longNetwork or the short one for network. choose builds the evaluator, asks the search context
 * for moves and scores each one.
 */
package app.search.strategy;

import app.search.Board;
import app.search.FloatEvaluator;
import app.search.Game;
import app.search.IntArrayHolder;
import app.search.Move;
import search.board.SearchContext;
import app.search.eval.EvalBuffers;
import app.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the move whose resulting position scores best under the network
 * evaluation held in {@link EvalBuffers}. Ties are broken at random.
 * When {@link #mirrored} is set, the long feature encoding and network are used.
 */
public class ChanceNodeSearch extends Strategy {

	/**
	 * Scratch arrays and networks reused by every evaluation; evaluate overwrites position,
	 * mirroredPosition and the feature arrays on each call.
	 */
	public EvalBuffers table;
	public boolean mirrored = false;
	
	public ChanceNodeSearch(Game game, SearchContext state, EvalBuffers table) {
		super(game, state);
		this.table = table;
		// set when no positive point follows a negative one
		IntArrayHolder points = state.board.points();
		// negativeSeen becomes true at the first negative value. Any later positive value clears
		// isZeroSum and ends the loop.
		boolean isZeroSum = true;
		boolean negativeSeen = false;
		for(int i = 0;i < points.values.length && isZeroSum;i++) {
			if(!negativeSeen && points.values[i] < 0)
				negativeSeen = true;
			if(negativeSeen && points.values[i] > 0) 
				isZeroSum = false;
		}
		// Example: values 2, -3, 0, -1 never show a positive after -3, so mirrored is true; values
		// 2, -3, 4 make it false.
		mirrored = isZeroSum;
	}

	@Override
	public Move choose() {
		FloatEvaluator eval = new FloatEvaluator() {

			@Override
			public float evaluate(Board board) {
				IntArrayHolder pointers = board.points();
				EvalBuffers buffers = table;
				if (mirrored) {
					float[] res = new float[5];
					float[] features = buffers.longFeatures;
					// The array is cleared first because the later steps write only some slots,
					// and values from the previous board would otherwise remain.
					for (int i = 0; i < features.length; i++)
						features[i] = 0;

					for (int i = 0; i < 26; i++) {
						buffers.position[i] = pointers.values[i];
						// The board is reversed and negated here, so a value of 3 at i = 0 becomes
						// -3 at index 25.
						buffers.mirroredPosition[25 - i] = -pointers.values[i];
					}

					int index = buffers.encodePoints(buffers.position, features, 0);
					// Counts the checkers missing from the 26 slots: 13 white checkers on the
					// board leave whiteRemain at 2.
					int whiteRemain = 15;
					int blackRemain = 15;
					int[] pos = buffers.position;
					for (int i = 0; i < 26; i++) {
						if (pos[i] > 0)
							whiteRemain -= pos[i];
						if (pos[i] < 0)
							blackRemain += pos[i];
					}
					// each side gets a block of 15 slots
					for (int i = 0; i < whiteRemain; i++) {
						features[index + i] = 1.0f;
					}
					index += 15;
					for (int i = 0; i < blackRemain; i++) {
						features[index + i] = 1.0f;
					}

					// index was advanced by 15 only once above, so the extra 15 skips past black's
					// block.
					index = buffers.encodeBar(buffers.position, features, index + 15);
					index = buffers.encodeBar(buffers.mirroredPosition, features, index);
					buffers.longNetwork.evaluate(buffers.longFeatures, res);
					
					// Gives res[0] to res[2] weights 1, 2, 3 and res[3], res[4] weights -2, -3,
					// and subtracts one minus their sum. For res {0.5, 0, 0, 0.2, 0} this is 0.5 -
					// 0.3 - 0.4 = -0.2.
					return (float) (((double) 0.0f + (res[0] + 2.0f * res[1] + 3.0f * res[2] - (1.0f - (res[0] + res[1] + res[2] + res[3] + res[4])) - 2.0f * res[3] - 3.0f * res[4])));
				} else {
					float[] res = new float[5];
					float[] features = buffers.features;
					for (int i = 0; i < features.length; i++)
						features[i] = 0;

					for (int i = 0; i < 26; i++) {
						buffers.position[i] = pointers.values[i];
						buffers.mirroredPosition[25 - i] = -pointers.values[i];
					}

					int index = buffers.encodePoints(buffers.position, features, 0);
					int whiteRemain = 15;
					int blackRemain = 15;
					int[] pos = buffers.position;
					for (int i = 0; i < 26; i++) {
						if (pos[i] > 0)
							whiteRemain -= pos[i];
						if (pos[i] < 0)
							blackRemain += pos[i];
					}
					// The remaining count is spread over three slots of width 5: 12 gives 1, 1,
					// 0.4; 7 gives 1, 0.4, 0; 3 gives 0.6, 0, 0.
					if (whiteRemain > 10) {
						features[index++] = 1.0f;
						features[index++] = 1.0f;
						features[index++] = (whiteRemain - 10.0f) / 5.0f;
					} else if (whiteRemain > 5) {
						features[index++] = 1.0f;
						features[index++] = (whiteRemain - 5.0f) / 5.0f;
						features[index++] = 0.0f;
					} else {
						features[index++] = whiteRemain / 5.0f;
						features[index++] = 0.0f;
						features[index++] = 0.0f;
					}
					if (blackRemain > 10) {
						features[index++] = 1.0f;
						features[index++] = 1.0f;
						features[index++] = (blackRemain - 10.0f) / 5.0f;
					} else if (blackRemain > 5) {
						features[index++] = 1.0f;
						features[index++] = (blackRemain - 5.0f) / 5.0f;
						features[index++] = 0.0f;
					} else {
						features[index++] = blackRemain / 5.0f;
						features[index++] = 0.0f;
						features[index++] = 0.0f;
					}
					// Offsets 0 to 3 encode pos[25] and offsets 4 to 7 encode -pos[0], with steps
					// at 1, 2 and 3 and the excess halved, so 5 gives 1, 1, 1, 1.0.
					if (pos[25] >= 1) {
						features[index + 0] = 1.0f;
						if (pos[25] >= 2) {
							features[index + 1] = 1.0f;
							if (pos[25] >= 3) {
								features[index + 2] = 1.0f;
								if (pos[25] > 3)
									features[index + 3] = (pos[25] - 3.0f) / 2.0f;
							}
						}
					}
					if (-pos[0] >= 1) {
						features[index + 4] = 1.0f;
						if (-pos[0] >= 2) {
							features[index + 5] = 1.0f;
							if (-pos[0] >= 3) {
								features[index + 6] = 1.0f;
								if (-pos[0] > 3)
									features[index + 7] = (-pos[0] - 3.0f) / 2.0f;
							}
						}
					}
					index += 8;

					index = buffers.encodeCounts(buffers.position, features, index);
					index = buffers.encodeCounts(buffers.mirroredPosition, features, index);
					buffers.network.evaluate(buffers.features, res);

					return (float) (((double) 0.0f + (res[0] + 2.0f * res[1] + 3.0f * res[2] - (1.0f - (res[0] + res[1] + res[2] + res[3] + res[4])) - 2.0f * res[3] - 3.0f * res[4])));
				}
			}

		};
		SearchContext context = state;
		Board board = context.board;
		List<Move> moves = context.findMoves(searcher);
		Move selected;
		if(moves.size() == 0)
			selected = Move.noMove(board.turn());
		else {
			List<Move> bestMoves = new ArrayList<Move>();
			// Long.MIN_VALUE as a float is about -9.2e18, so the first scored move replaces it.
			float bestScore = Long.MIN_VALUE;
			for(Move m: moves) {
				float score = scoreMove(m, state.copy(), searcher.copy(),eval);
				if(score == bestScore) 
					bestMoves.add(m);
				else if(score > bestScore) {
					bestMoves.clear();
					bestMoves.add(m);
					bestScore = score;
				}
			}
			selected = bestMoves.get(RandomUtil.nextInt(bestMoves.size()));
		}
		return selected;
	}

	
	
}
