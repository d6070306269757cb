package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** Represents a set of graphics. */
public class TileSet {

	/** Tiles in the set. */
	public Image [] tiles;

	/** Width of a single tile. */
	public int tileWidth;

	/** Height of a single tile. */
	public int tileHeight;

	/**
	 * All tiles are cut when the set is built.
	 */
	public TileSet(MIDlet game, String pngFile, String monoFile, int tw, int th) {
		tileWidth = tw;
		tileHeight = th;
		Image sprite = loadBestImage(game, pngFile, monoFile);
		splitTiles(sprite);
	}

	/**
	 * Loads an image file. Color displays try the PNG image first,
	 * others the monochrome one; the other one is used if loading fails.
	 * @param game Game midlet
	 * @param pngName PNG file
	 * @param monoName Monochrome PNG file
	 * @return Image
	 */
	public static Image loadBestImage(MIDlet game, String pngName, String monoName) {
		// Displays with more than two colours try the PNG first.
		if (Display.getDisplay(game).numColors() > 2) {
			Image ret = loadImage(pngName);
			if (ret == null) {
				ret = loadImage(monoName);
			}
			return ret;
		} else {
			Image ret = loadImage(monoName);
			if (ret == null) {
				ret = loadImage(pngName);
			}
			return ret;
		}
	}

	/**
	 * Loads an image through the device driver.
	 * @param fileName File name.
	 * @return Image instance.
	 */
	public final static Image loadImage(String fileName) {
		return Platform.getDriver().loadImage(fileName);
	}

	/**
	 * Splits the source image to tiles.
	 * @param source
	 */
	public void splitTiles(Image source) {
		// Partial tiles at the right and bottom edges are dropped. For example, a 100x40 image
		// with 16x16 tiles gives 6 * 2 = 12 tiles.
		int numTiles = source.getWidth() / tileWidth * (source.getHeight() / tileHeight);
		tiles = new Image[numTiles];
		for (int i = 0; i < numTiles; i++) {
			tiles[i] = getTile(i, source);
		}
	}


	/**
	 * Returns a field in the field set.
	 * @param index Field index (0, 1, 2, ...)
	 * @param srcImage Original image where field is got
	 * @return Field image
	 */
	public Image getTile(int index, Image srcImage) {
		int w = srcImage.getWidth() / tileWidth;
		int h = srcImage.getHeight() / tileHeight;
		// Tiles are numbered row by row from the top left.
		int col = index % w;
		int row = (index / w) % h;
		return cropTile(col, row, srcImage);
	}

	/**
	 * Returns a single tile from an image strip. Tiles are identified by
	 * their (column, row) position on the tilesheet.
	 * @param col Column (zero-based)
	 * @param row Row (zero-based)
	 * @param srcImage Original image where field is got
	 * @return Field image
	 */
	public Image cropTile(int col, int row, Image srcImage) {
		Image field = Image.createImage(tileWidth, tileHeight);
		Graphics g = field.getGraphics();
		// The black fill shows wherever the source leaves pixels transparent.
		g.setColor(0x000000);
		g.fillRect(0, 0, tileWidth, tileHeight);
		// The negative offset moves the wanted tile to the origin; the rest is clipped to the tile
		// size.
		g.drawImage(srcImage, -col * tileWidth, -row * tileHeight,
			Graphics.TOP | Graphics.LEFT);
		return field;
	}


	/**
	 * Returns a set of sprite fields.
	 * @param index Field index
	 * @param count Number of consecutive fields
	 * @return Fields.
	 */
	public Image[] getTiles(int index, int count) {
		// index + count must not exceed tiles.length. The returned array shares the same Image
		// objects.
		Image [] ret = new Image[count];
		int i0 = 0;
		for (int i = index; i < index + count; i++)
			ret[i0++] = tiles[i];
		return ret;
	}

}
