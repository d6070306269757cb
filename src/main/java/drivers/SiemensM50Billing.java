/*
 * Charges for a level through the Siemens payment API only once, saving a record keyed by the
 * level number so that later calls find it and return true without charging.
 */
package drivers;

import com.siemens.mp.billing.Payment;

import unnamed.GameMidlet;

public class SiemensM50Billing implements Billing
{
	public boolean pay(GameMidlet midlet, int credits, int level)
	{
		String billingCode = "" + level;
		
		if (midlet.loadRecord(billingCode, null) != null)
		{
			// Already paid:
			return true;
		}
		else
		{
			Payment billing = new Payment(midlet);
			try
			{
				// A SecurityException here reports failure before any credit is bought.
				billing.checkOperator();
			}
			catch (SecurityException ex)
			{
				return false;
			}
			try
			{
				if (!billing.buyCredit(credits))
					return false;
				midlet.saveRecord(billingCode, "paid");
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		return true;
	}
}
