package drivers;

import unnamed.GameMidlet;

/**
 * Implementations must return true without charging again for a level that was already paid.
 */
public interface Billing
{
	/**
	 * Try to charge MIDlet for a given level.
	 * @param midlet The MIDlet to charge.
	 * @param credits The number of credits to charge.
	 * @param level The level requested (used to determine if a payment already took
	 * place).
	 * @return Returns <code>true</code> if the level is paid off already, otherwise
	 * returns <code>false</code> to indicate that the payment did not go through.
	 */
	public boolean pay(GameMidlet midlet, int credits, int level);
}
