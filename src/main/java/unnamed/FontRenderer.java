/*
 * Draws text from a glyph sheet. mapChars turns a string into glyph indices by their position in
 * the character set, and drawText blits those tiles left to right with two pixels of spacing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer 
{
	private Image image;
	private int charWidth;
	private int charHeight;
	
	private char[] charSet;

	public FontRenderer(Image image, String wordsLib, int columns, int rows)
	{
		this.image = image;
		charSet = wordsLib.toCharArray();
		// The sheet is a grid of glyphs. For example, a 160x40 image with 16 columns and 2 rows
		// gives 10x20 glyphs.
		charWidth = image.getWidth() / columns;
		charHeight = image.getHeight() / rows;
		
	}
	/**
	 * Searches the set linearly for each character; a character missing from the set maps to -1
	 * and is printed.
	 */
	public final int[] mapChars(String text)
	{
		int v[] = new int[text.length()];
		char[] chars = text.toCharArray();
		
		for(int i = 0; i < v.length; ++i)
		{
			v[i] = -1;
			
			for(int j = 0; j < charSet.length; ++j)
			{
				if(chars[i] == charSet[j])
				{
					v[i] = j;
					break;
				} 
			}
			if(v[i] == -1)
			{
				System.out.println("find woreds error! words =" + chars[i]);
			}
		}
		
		return v;
	}
	public final int getLineHeight()
	{
		return charHeight + 2;
	}
	/**
	 * Matches drawText's advance; for example, 3 glyphs 10 pixels wide give 36.
	 */
	public final int getTextWidth(int[] v)
	{
		return v.length * (charWidth + 2);
	}
	/**
	 * Returns the x just after the last glyph.
	 */
	public final int drawText(Graphics g, int[] v, int x, int y)
	{
		
		if(v != null)
		{
			for(int i = 0; i < v.length; ++i)
			{
				
				GameUtil.drawTiles(g, image, x, y, charWidth, charHeight,
						0, v[i], 0);
				x += charWidth + 2;
			}
		}
		
		return x;
	}
}
