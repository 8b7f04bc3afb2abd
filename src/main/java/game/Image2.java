/*
 * Loads an image resource as a grid of px by py equal cells and draws either the whole image or
 * one cell at a point, shifting the point by the anchor bits first. The constructor loads at once,
 * so cell sizes are ready before any draw call.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2
{
	String name;
	int px = 1, py = 1;
	/**
	 * Size of one cell: the image size divided by the column and row counts.
	 */
	int _width, _height;
	int _width_2, _height_2;

	static final int SCREENWIDTH = 176;
	static final int SCREENHEIGHT = 220;

	Image	im = null;
	Image	im2 = null;

	public Image2( String pname, int ppx, int ppy)
	// Constructor
	{
		name = pname;
		px = ppx;
		py = ppy;
		Load();
	}

	void Load()
	{
		// If loading fails, the error is swallowed, so im stays null and the cell sizes stay zero.
		try {
			im = Image.createImage(name);
			_width = im.getWidth()/px;
			_height = im.getHeight()/py;
			_width_2 = _width / 2;
			_height_2 = _height / 2;

		} catch(Exception e){}
	}

	// Anchor bit 1 centers vertically, bit 2 centers horizontally
	public void draw(Graphics g, int x, int y, int anchor)
	{
	    	if( ( anchor & Graphics.BOTTOM) != 0)
			y -= _height;
		else
		if( ( anchor & Graphics.HCENTER) != 0)
			y -= _height_2;

		if( ( anchor & Graphics.RIGHT) != 0)
			x -= _width;
		else
		if( ( anchor & Graphics.VCENTER) != 0)
			x -= _width_2;

		g.drawImage ( im, x, y, Graphics.TOP | Graphics.LEFT );
	}

	void drawFrame(Graphics g, int x, int y, int frame, int anchor)
	{
		if( ( anchor & Graphics.BOTTOM) != 0)
			y -= _height;
		else
		if( ( anchor & Graphics.HCENTER) != 0)
			y -= _height_2;

		if( ( anchor & Graphics.RIGHT) != 0)
			x -= _width;
		else
		if( ( anchor & Graphics.VCENTER) != 0)
			x -= _width_2;

		// Clipping to the cell keeps the rest of the sheet hidden.
		g.setClip(x,y,_width,_height);

		int mx, my;

		// The column is frame mod px and the row is frame div px, and the sheet is shifted back so
		// that cell lands at x,y; px=4 and frame=6 give column 2, row 1.
		mx = frame%px;
		if(mx<0) mx = -mx;

		mx *= _width; mx=x-mx;
		my = (frame / px)*_height; my=y-my;

		g.drawImage(im, mx, my, 0);
	}

	void drawFrameB(Graphics g, int x, int y, int frame, int anchor)
	{
		if( ( anchor & Graphics.BOTTOM) != 0)
			y -= _height;
		else
		if( ( anchor & Graphics.HCENTER) != 0)
			y -= _height_2;

		if( ( anchor & Graphics.RIGHT) != 0)
			x -= _width;
		else
		if( ( anchor & Graphics.VCENTER) != 0)
			x -= _width_2;

		// Same steps as drawFrame but without setting a clip, so only the caller's existing clip
		// limits what shows.
		int mx, my;

		mx = frame%px;
		if(mx<0) mx = -mx;

		mx *= _width; mx=x-mx;
		my = (frame / px)*_height; my=y-my;

		g.drawImage(im, mx, my, 0);
	}
}
