// Stand-in for the Siemens UI API's Image (the vendor's device API is not served): loads the
// resource as a plain MIDP image, which is never scaled here.
package com.siemens.mp.ui;

import java.io.IOException;

public class Image {
	public static javax.microedition.lcdui.Image createImageWithoutScaling(String name) throws IOException {
		return javax.microedition.lcdui.Image.createImage(name);
	}
}
