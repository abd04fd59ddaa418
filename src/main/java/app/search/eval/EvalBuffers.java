package app.search.eval;

/**
 * Feature buffers and networks of the network evaluation. No network weights ship with the game,
 * so both networks throw when asked to evaluate.
 */
public class EvalBuffers {

	/** Maps a feature vector to five outcome probabilities. */
	public interface Network {
		void evaluate(float[] in, float[] out);
	}

	private static final Network NO_WEIGHTS = new Network() {
		@Override
		public void evaluate(float[] in, float[] out) {
			throw new UnsupportedOperationException("no network weights");
		}
	};

	public float[] features = new float[256];
	public float[] longFeatures = new float[256];
	public int[] position = new int[26];
	public int[] mirroredPosition = new int[26];
	public Network network = NO_WEIGHTS;
	public Network longNetwork = NO_WEIGHTS;

	/**
	 * Eight slots per point 1 to 24: four for positive (white) counts, four for negative (black)
	 * ones, each as thresholds 1, 2, 3 and (n - 3) / 2 above three.
	 */
	public int encodePoints(int[] pos, float[] f, int idx) {
		for (int i = 1; i <= 24; i++) {
			encodeCount(Math.max(pos[i], 0), f, idx + (i - 1) * 8);
			encodeCount(Math.max(-pos[i], 0), f, idx + (i - 1) * 8 + 4);
		}
		return idx + 192;
	}

	/** The bar count pos[25] in four slots. */
	public int encodeBar(int[] pos, float[] f, int idx) {
		encodeCount(Math.max(pos[25], 0), f, idx);
		return idx + 4;
	}

	/** The positive checkers in each quarter of the points 1 to 24, as a share of fifteen. */
	public int encodeCounts(int[] pos, float[] f, int idx) {
		for (int i = 1; i <= 24; i++) {
			if (pos[i] > 0) {
				f[idx + (i - 1) / 6] += pos[i] / 15.0f;
			}
		}
		return idx + 4;
	}

	private static void encodeCount(int n, float[] f, int idx) {
		f[idx] = n >= 1 ? 1.0f : 0.0f;
		f[idx + 1] = n >= 2 ? 1.0f : 0.0f;
		f[idx + 2] = n >= 3 ? 1.0f : 0.0f;
		f[idx + 3] = n > 3 ? (n - 3.0f) / 2.0f : 0.0f;
	}
}
