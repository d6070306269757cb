// Stand-in for the Nokia UI API's FullCanvas (the vendor's device API is not served): a Canvas in
// full-screen mode that shows no commands of its own.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
