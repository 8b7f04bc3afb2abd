/*
 * Draws text and numbers with one of two bitmap fonts and holds the translated strings for the
 * chosen language. The constructor picks a language code, loads both font images and derives the
 * glyph cell from a 13 by 7 grid. It then reads that language's lines through loadTrad and
 * precomputes a pixel width for each line. The print overloads resolve anchors or string indices
 * and end in the String print, which clips to one cell per glyph and shifts the font image so the
 * wanted glyph lands inside that cell.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut
{
	/**
	 * sTrad and iTradSize are sized to this, so one language section must not hold more lines.
	 */
	static final int MAXNOFTRADS = 178;

	int SCREENWIDTH, SCREENHEIGHT;

	Image _font1 = null;
	Image _font2 = null;
	
	int iNofTrads;
	int iIndex;
	public String[] sTrad;
	int[] iTradSize;

	int iCharSizeX;
	int iCharSizeY;
	int iSpaceSize = 0;

	static final String sGfx = "/gfx/";
	/**
	 * Static, so the last instance constructed sets the language for all of them.
	 */
	static String sLanguage = null;
	
	String sName;

	public MultiOutPut(int w, int h, int lang)
	{
		iNofTrads=0;

		SCREENWIDTH = w;
		SCREENHEIGHT = h;
		
		sTrad = new String[MAXNOFTRADS];
		iTradSize = new int[MAXNOFTRADS];

		// Lang - 0 = FR, 1:DE, 2: GB, 3: ES, 4: IT..
		if(lang==0) sLanguage = "fr";
		else if(lang==1) sLanguage = "de";
		else if(lang==2) sLanguage = "en";
		else if(lang==3) sLanguage = "es";
		else if(lang==4) sLanguage = "it";
		else if(lang==5) sLanguage = "pt";
		else sLanguage = "en"; // Default

		// Load fonts
		try {
			_font1 = Image.createImage(sGfx + "Font_01.png");
			_font2 = Image.createImage(sGfx + "Font_02.png");
		} catch(IOException e) { }

		// The font image is a grid of 13 glyphs across and 7 down, and a space advances half a
		// glyph width.
		iCharSizeX = _font1.getWidth()/13;
		iCharSizeY = _font1.getHeight()/7;

		iSpaceSize = iCharSizeX/2;

 		loadTrad();
		
		// Width of each line, used by the anchored print: a space adds iSpaceSize, lowercase
		// letters alternate 8 and 7 starting with 8, uppercase adds 9 and anything else adds 8.
		// "Ab c" gives 9 + 8 + iSpaceSize + 7.
		for(int i=0; i<iNofTrads; i++)
		{
			iTradSize[i] = 0;
			int j=0;
			for(int f=0; f<sTrad[i].length(); f++)
			{
				if(sTrad[i].charAt(f)==' ') { iTradSize[i]+=iSpaceSize; }
				else if(sTrad[i].charAt(f)>='a' && sTrad[i].charAt(f)<='z')
				{
					if(j%2==0) iTradSize[i]+=8; else iTradSize[i]+=7;
					j++;
				}
				else if(sTrad[i].charAt(f)>='A' && sTrad[i].charAt(f)<='Z')
					iTradSize[i] += 9;
				else iTradSize[i]+=8;
			}
		}

		System.gc();
	}

	void cheatPrint(Graphics g, int px, int py, String text, int kind)
	{
		print(g, px, py, text, kind);
	}

	boolean loadTrad()
	{
		int l = sLanguage.length(), j;
		byte[] b = new byte[1];
		byte[] c = sLanguage.getBytes();
		
		iNofTrads=0;
		boolean wrong = false;
		InputStream in = this.getClass().getResourceAsStream("/level/trad.txt");

		try
		{
			// Search header of level
			while(!wrong)
			{
				// Scans byte by byte for '[' and compares the bytes after it to the language code.
				// A mismatch ends the compare and clears wrong, so the scan goes on; a full match
				// leaves wrong true and ends the search. Either way, the rest of the header up to
				// ']' is skipped.
				in.read(b);
				if(b[0] == '[')
				{
					wrong = true;
					for(j=0; j<l; j++)
					{
						in.read(b);
						if(b[0]!=c[j]) { j=l; wrong = false; }
					}
					while(b[0]!=']') { in.read(b); }
				}
			}

			String sLine = "";
			// These two reads skip the line break after the header.
			in.read(b); in.read(b); // Jump 1st and 2nd;

			// Read the lines of this language up to the next header
			while(b[0] != '[')
			{
				in.read(b);
				// A byte 13 (carriage return) ends a line. The next read drops the line feed, and
				// the one after it fetches the first byte of the following line, which is appended
				// below unless it is the '[' of the next header.
				if(b[0] == 13)
				{
					in.read(b); in.read(b); // Jump 3rd and 4th
					sTrad[iNofTrads] = sLine;
					sLine = "";
					iNofTrads++;
				}

				if(b[0] != '[')
				{
					// Each byte is taken as a character code from 0 to 255.
					sLine += (char)(b[0] & 0xFF);
				}
			}
		}
		catch(IOException e) { System.out.println("ERROR: chargement trad.txt"); return false; }
		finally { try { in.close(); } catch(IOException e) { } }

	return true; }

	// Anchor bit 1 centers vertically, bit 2 centers horizontally
	public void print(Graphics g, int x, int y, int nb, int pos, int kind)
	{
		int x1 = x, y1 = y;

		// Later checks override earlier ones, so VCENTER replaces a RIGHT shift on x and HCENTER
		// replaces a BOTTOM shift on y.
		if((pos&Graphics.RIGHT)!=0) x1 = x - iTradSize[nb];
		if((pos&Graphics.BOTTOM)!=0) y1 = y - iCharSizeY;
		if((pos&Graphics.VCENTER)!=0) x1 = x - (iTradSize[nb]>>1);
		if((pos&Graphics.HCENTER)!=0) y1 = y - (iCharSizeY>>1);

		print(g, x1, y1, nb, kind);
	}

	public void print(Graphics g, int x, int y, int nb, int kind)
	{
		print(g, x, y, sTrad[nb], kind);
	}

	void print(Graphics g, int x, int y, String text, int kind)
	{
		int l = text.length();
        int c2, c1, kx, ky, s;

		for(int i = 0; i < l; i++)
		{
			c1 = text.charAt(i);

            if(c1==' ') s=1;
            else s=0;

			// Maps each character to a cell index: a..z to 0..25, A..Z to 26..51 (c1 - 39), 0..9
			// to 52..61 (c1 + 4), and the listed symbols to the char whose code is the index, from
			// '>' at 62 to 'X' at 88. c2 is the pixel advance, 8 unless a glyph is narrowed or
			// widened.
			if(c1>='a' && c1<='z')
			{
                c2 = 8; c1-=97;
				if(c1+97=='i' || c1+97=='l') c2 = 5;
                else if(c1+97=='j') c2 = 7;
                else if(c1+97=='m') c2 = 10;
				else if(c1+97=='w') c2 = 10;
			}
			else if(c1>='A' && c1<='Z')
			{
                c2 = 10; c1-=39;
				if(c1+39=='M') c2 = 12;
				else if(c1+39=='Q') c2 = 12;
				else if(c1+39=='I') c2 = 7;
				else if(c1+39=='W') c2 = 12;
				else if(c1+39=='P') c2 = 7;
			}
			else if(c1>='0' && c1<='9')
			{
                c2 = 8; c1+=4;
				if(c1-4=='2') c2 = 9;
                else if(c1-4=='4') c2 = 9;
                else if(c1-4=='7') c2 = 9;
			}
			else
			{
                c2 = 8;
			    if(c1=='!') c1 = '>';
				else if(c1=='?') c1 = '?';
				else if(c1==',') c1 = '@';
				else if(c1=='.') c1 = 'A';
				else if(c1==':') c1 = 'B';
				else if(c1==34/*"""*/) c1 = 'C';
				else if(c1=='\'') c1 = 'D';
				else if(c1=='^') c1 = 'E';
				else if(c1=='+') c1 = 'F';
				else if(c1=='-') c1 = 'G';
				else if(c1=='&') c1 = 'H';
				else if(c1=='(') c1 = 'I';
				else if(c1==')') c1 = 'J';
				else if(c1=='<') c1 = 'K';
				else if(c1=='#') c1 = 'L';
				else if(c1=='*') c1 = 'M';
				else if(c1=='@') c1 = 'N';
				else if(c1=='/') c1 = 'O';
				else if(c1==167) c1 = 'P'; // §
				else if(c1=='`') c1 = 'Q';
				else if(c1=='$') c1 = 'R';
				else if(c1==8364) c1 = 'S'; //Euro
				else if(c1=='%') c1 = 'T';
				else if(c1=='_') c1 = 'U';
				else if(c1=='[') c1 = 'V';
				else if(c1==']') c1 = 'W';
				else if(c1=='=') c1 = 'X';
			}

			// The cell comes from the index: 'A' is 26, so column 0, row 2; 'b' is 1, so column 1,
			// row 0.
			kx = ((c1%13)*iCharSizeX);
			ky = ((c1/13)*iCharSizeY);

			if(s==0)
			{
				// Clip region based on char position & char size
				g.setClip(x, y, iCharSizeX, iCharSizeY);
	
				// Draw char at right invisible position
				if(kind==0) g.drawImage(_font1, x-kx, y-ky, 0);
				else if(kind==1) g.drawImage(_font2, x-kx, y-ky, 0);

				// Advances by the glyph's own width, not by the cell width.
				x += c2;
			} else
				x += iSpaceSize;
		}
	}

	public void printChar(Graphics g, int x, int y, char cha, int kind)
	{
        print(g, x, y, ""+cha, kind);
	}

	public void printValue(Graphics g, int x, int y, int nb, int pos, int kind)
	{
		int x1 = x, y1 = y;
		int t = nb, c = iCharSizeX;

		// Estimated width is one cell plus 10 px for each extra digit, so 123 gives iCharSizeX +
		// 20.
		while(t>9) { t = t / 10; c += 10; }

		if((pos&Graphics.RIGHT)!=0) x1 = x - c;
		if((pos&Graphics.BOTTOM)!=0) y1 = y - iCharSizeY;
		if((pos&Graphics.VCENTER)!=0) x1 = x - (c>>1);
		if((pos&Graphics.HCENTER)!=0) y1 = y - (iCharSizeY>>1);

		cheatPrint(g, x1, y1, ""+nb, kind);
	}

	public void printValue(Graphics g, int x, int y, int nb, int kind)
	{
		print(g, x, y, ""+nb, kind);
	}
}
