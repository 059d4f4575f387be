/*
 * Finds the state a week-mode relay must have now from today's switching times. Each entry is a
 * {time, "ON" or "OFF"} pair with the time as HH:mm:ss; the latest entry not after the current
 * time wins, and on equal times the later entry in the array wins.
 */
package bg.alvotro.AlvotroManager241.Main;

class StateLookup {

	/**
	 * Returns 1 for ON and 0 for OFF, or -1 when no entry lies at or before `now` (entries with a
	 * null time are skipped).
	 */
	final int lookupState(String[][] entries, String now) {
		String bestTime = null;
		int result = -1;
		for (String[] entry : entries) {
			if (entry[0] != null && entry[0].compareTo(now) <= 0
					&& (bestTime == null || entry[0].compareTo(bestTime) >= 0)) {
				bestTime = entry[0];
				result = "ON".equals(entry[1]) ? 1 : 0;
			}
		}
		return result;
	}
}
