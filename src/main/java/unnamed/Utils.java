package unnamed;

import java.util.Vector;

public class Utils {

	public Utils() {
		// Creating any Utils instance reseeds the shared static seed from the clock.
		seed = (int)System.currentTimeMillis();
	}

	/** Random number seed. */
	public static int seed;

	/** Return a pseudo-random number. */
	public static int nextRandom() {
		// For example, starting from seed 0 the sequence is 1, 172, 29413.
		seed = (seed * 171) % 30269 + 1;
		return seed & 0x7fffffff;
	}

	/**
	 * Splits a string at each occurrence of the splitter character.
	 */
	public static String [] split(String s, char splitter) {
		// Empty fields are kept, so "a||b|" gives "a", "", "b", "".
		Vector<String> v = new Vector<String>();
		int pos = 0;
		int cut = s.indexOf(splitter);
		while (cut >= 0) {
			v.addElement(s.substring(pos, cut));
			pos = cut + 1;
			cut = s.indexOf(splitter, pos);
		}
		v.addElement(s.substring(pos, s.length()));
		String [] r = new String[v.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = v.elementAt(i);
		}
		return r;
	}

}
