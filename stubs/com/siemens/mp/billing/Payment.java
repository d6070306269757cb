// Stand-in for the Siemens billing API's Payment (a billing service, not rebuilt here): the
// operator check passes and every purchase is refused, so nothing is ever paid.
package com.siemens.mp.billing;

import javax.microedition.midlet.MIDlet;

public class Payment {
	public Payment(MIDlet midlet) {
	}

	public void checkOperator() {
	}

	public boolean buyCredit(int credits) {
		return false;
	}
}
