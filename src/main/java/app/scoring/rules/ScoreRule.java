/*
 * Scores positions for the side to move from the same scan and destination counts as the detailed
 * rule, without the 8 to 15 terms and with other weights. choose must set range to the opponent's
 * remaining stretch and bounds to the mover's home span before selectBest calls computeScore,
 * since inRange and the s term read them.
 */
package app.scoring.rules;

import b.b.k.Helpers;

import app.model.Color;
import app.search.Board;
import app.engine.search.CellCounts;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import app.search.MoveGenerator;
import app.search.PlayerState;
import search.board.SearchContext;
import app.search.strategy.Strategy;

public class ScoreRule extends Strategy {
	public ScoreRule(Game game, SearchContext context) {
		super(game, context);
	}

	@Override
	public Move choose() {
		PlayerState current=state.board.current();
		range=Helpers.remainingStretch(state.board.opponent());
		bounds=Helpers.homeRange(current);
		return selectBest(new LongEvaluator() {
			@Override public long evaluate(Board board) {
				return computeScore(board);
			}
		});
	}

	public long computeScore(Board board) {
		PlayerState current=board.current();
		PlayerState other=board.opponent();
		// With rev false, a runs from 0 upward while b runs from 23 down; rev swaps them.
		boolean rev=!current.forward;
		int edge=current.counts[0];
		if (!rev) edge=current.counts[23];

		int t=0;
		int s=0;
		int firstHome=-1;
		int lastHome=-1;
		int rangeStart=-1;
		int lastRange=-1;
		int maxRangeDist=1;
		for (int i=23; i>=0; i--) {
			int k=23-i;
			int a=k;
			int b=i;
			if (rev) {
				b=k;
				a=i;
			}
			int ac=current.counts[a];
			int bc=current.counts[b];
			if (bc>0) {
				if (firstHome==-1) firstHome=i;
				if (inRange(b)) {
					lastHome=i;
					lastRange=lastHome;
				} else {
					lastHome=i;
				}
			}
			if (ac>0) {
				boolean b2=inRange(a);
				if (b2) {
					t+=1;
					if (rangeStart==-1) {
						rangeStart=i;
					} else {
						int dist=Math.abs(i-rangeStart)+1;
						maxRangeDist=Math.max(dist, maxRangeDist);
					}
				} else {
					rangeStart=-1;
				}
				if (!b2) {
					// Each point adds at most 3, so a stack of 5 inside bounds but outside range
					// adds 3.
					if (a>=bounds[0]&&a<=bounds[1]) {
						s+=Math.min(3, ac);
					}
				}
			} else {
				rangeStart=-1;
			}
		}
		int range=firstHome-lastHome;
		// A spread of 20 gives 7-20-18 = -31; spreads up to 18 give 6.
		range=range>18?7-range-18:6;

		board.switchTurn();
		int[] emptyCells=new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		CellCounts exclude=new CellCounts();
		PlayerState g=board.current();
		PlayerState G=board.opponent();
		Color j=board.turn();
		// emptyCells is all zero, so only the original mover's checkers stop a destination from
		// entering exclude.
		for (int i=0; i<24; i++) {
			int gc=g.counts[i];
			if (gc!=0) {
				for (int z=1; z<=6; z++) {
					int p=MoveGenerator.destinationPoint(j, i, z);
					if (p>=0&&p<=23) {
						if (G.counts[p]==0&&emptyCells[p]==0) {
							exclude.add(z, p, gc);
						}
					}
				}
			}
		}
		board.switchTurn();
		// In the sum, range at most 6 adds 96, under one 128 step of ps; t stays below one 16 step
		// of range only while under 16.
		int ps=findCandidates(board, true, exclude, true).sumUpTo(24)+6*24-exclude.sumUpTo(24);

		// weighted sum of the features
		return 0+1*t+16*range+128*ps+32768*s;
	}

	/**
	 * Parameter b is not read; with b2 false each point weighs 1 instead of its checker count.
	 */
	public static CellCounts findCandidates(Board board, boolean b, CellCounts exclude, boolean b2) {
		CellCounts cc=new CellCounts();
		PlayerState current=board.current();
		PlayerState other=board.opponent();
		Color color=board.turn();
		for (int p=0; p<24; p++) {
			int x=b2?current.counts[p]:1;
			if (x!=0) {
				for (int d=1; d<=6; d++) {
					int t=MoveGenerator.destinationPoint(color, p, d);
					if (t>=0&&t<=23) {
						if (other.counts[t]==0&&exclude.counts[t]==0) {
							cc.add(d, t, x);
						}
					}
				}
			}
		}
		return cc;
	}

	public boolean inRange(int x) {
		return range!=null&&x>=range[0]&&x<=range[1];
	}

	public int[] range;
	public int[] bounds;
}
