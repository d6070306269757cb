// Stand-in for the Nokia UI API's DirectGraphics (the vendor's device API is not served).
package com.nokia.mid.ui;

public interface DirectGraphics {
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
