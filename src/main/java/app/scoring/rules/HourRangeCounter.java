package app.scoring.rules;

import b.b.k.Helpers;

import app.search.Board;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import app.search.PlayerState;
import search.board.SearchContext;
import app.search.strategy.Strategy;

public class HourRangeCounter extends Strategy {
	public HourRangeCounter(Game game, SearchContext context) {
		super(game, context);
	}

	/**
	 * The progress term is the primary key and the count breaks ties, but only while the count stays
	 * below 16; a count of 16 or more spills into the progress term.
	 */
	@Override
	public Move choose() {
		return selectBest(new LongEvaluator() {
			@Override public long evaluate(Board board) {
				long S=0;
				S=S*1+Helpers.progress(board.current());
				S=S*16+countActiveHours(board);
				return S;
			}
		});
	}

	// counts occupied points that lie inside the opponent's range
	public int countActiveHours(Board board) {
		PlayerState current=board.current();
		PlayerState other=board.opponent();
		int[]range=Helpers.remainingStretch(other);
		int t=0;
		// Only points 0 to 23 that the side to move occupies are counted. A null range gives 0.
		for (int i=0; i<24; i++) if (current.counts[i]>0) {
			boolean b=false;
			if (range!=null&&i>=range[0]&&i<=range[1]) b=true;
			if (b) t+=1;
		}
		return t;
	}
}
