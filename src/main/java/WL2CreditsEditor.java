/*
 * Renders an editor for one credits entry into a shared off-screen image 48 by 24 tiles of 8
 * pixels, then paints it enlarged by scale. Columns 0 to 15 hold a palette of every big-letter
 * glyph plus 128 small glyphs; from column 17 the lines of the credit chosen by
 * WL2CreditsPanel.creditsIndex are laid out. Update rebuilds the box lists and redraws the image,
 * so it must run before any painting or mouse handling uses the boxes. Mouse handlers map the
 * pointer to a tile cell and find the first box under it. Either button on the palette selects a
 * glyph; a left click writes the selected glyph into a credit line; a right click picks a line's
 * glyph back into the selection. Edits set WL2CreditsPanel.hasChangedCredits, refresh the top and
 * bottom panels, and are committed when the button is released.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class WL2CreditsEditor extends JPanel implements MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Pixel multiplier for each image pixel, recomputed in Update as levelZoom/8 but never below
	 * 2; levelZoom 32 gives 4, levelZoom 8 gives 2.
	 */
	private static int scale = 2;
	/**
	 * Loaded lazily in Update from cutscene set 17; every box draw dereferences it, so boxes must
	 * not be drawn before Update has run once.
	 */
	private static WL2SubTileSet subTileSet;
	private static BufferedImage image;
	private static WL2PaletteSet paletteSmall;
	private static WL2PaletteSet paletteBig;

	/**
	 * Box under the pointer, outlined in green; reset in Update because the right-side boxes are
	 * rebuilt there.
	 */
	private WL2CreditsEditorBox hoverBox = null;
	/**
	 * Palette selections, outlined in red; they persist across Updates because the palette boxes
	 * are built only once.
	 */
	private WL2CreditsEditorBox_BigLetterLeft selectedBoxBig = null;
	private WL2CreditsEditorBox_SmallLetterLeft selectedBoxSmall = null;

	/**
	 * Every current box in hit-test order: big palette, small palette, then credit lines;
	 * mouseDraw acts on the first box that contains the pointer cell.
	 */
	private ArrayList<WL2CreditsEditorBox> editorBox;
	private ArrayList<WL2CreditsEditorBox_BigLetterLeft> editorBox_BigLeft;
	private ArrayList<WL2CreditsEditorBox_SmallLetterLeft> editorBox_SmallLeft;
	private ArrayList<WL2CreditsEditorBox_BigLetterRight> editorBox_BigRight;
	private ArrayList<WL2CreditsEditorBox_SmallLetterRight> editorBox_SmallRight;
	/**
	 * Keeps the palette boxes as the same objects across Updates, so the selections stay members
	 * of the lists that mouseDraw tests with contains.
	 */
	private boolean initializedLeftBoxes = false;

	/**
	 * Last tile cell under the pointer, compared in mouseDraw so a repaint happens only when the
	 * pointer enters a new cell.
	 */
	private int mouseX = 0;
	private int mouseY = 0;
	/**
	 * Set on every press whatever the button, but only read while dragging with the middle button.
	 */
	private Point middleMouseDragOrigin;

	public WL2CreditsEditor()
	{
		// Image and palettes are static, so the panel constructed last determines what every
		// instance draws into.
		image = new BufferedImage(48*8, 24*8, BufferedImage.TYPE_INT_ARGB);
		paletteSmall = new WL2PaletteSet(0xFF686868, 0xFF00F8C8, 0xFFB0B0B0, 0xFF000000);
		paletteBig = new WL2PaletteSet(0xFF000000, 0xFF00F8C8, 0xFF00A888, 0xFF005040);

		editorBox			= new ArrayList<WL2CreditsEditorBox>();
		editorBox_BigLeft	= new ArrayList<WL2CreditsEditorBox_BigLetterLeft>();
		editorBox_SmallLeft	= new ArrayList<WL2CreditsEditorBox_SmallLetterLeft>();
		editorBox_BigRight	= new ArrayList<WL2CreditsEditorBox_BigLetterRight>();
		editorBox_SmallRight= new ArrayList<WL2CreditsEditorBox_SmallLetterRight>();

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void Update()
	{
		if(subTileSet == null)
			subTileSet = WL2SubTileSet.cutsceneSubTileSet.get(17);

		scale = Math.max(2, WL2Editor.levelZoom/8);
		// The 32-pixel margin leaves room beyond the scaled image for the scroll pane.
		setPreferredSize(new Dimension(image.getWidth()*scale + 32, image.getHeight()*scale + 32));

		Graphics g = image.getGraphics();

		g.setColor(Color.gray);
		g.fillRect(0, 0, 48*8*scale, 24*8*scale);

		/* Create boxes */
		editorBox.clear();
		// Right-side boxes are rebuilt on every call because the chosen credit or its lines may
		// have changed.
		editorBox_BigRight.clear();
		editorBox_SmallRight.clear();
		if(!initializedLeftBoxes)
		{
			editorBox_BigLeft.clear();
			editorBox_SmallLeft.clear();

			/* Big letters */
			int currentX = 0;
			int currentY = 0;
			// Big glyphs are packed left to right with a one-tile gap, wrapping to a row 3 tiles
			// lower once currentX + width + 1 reaches 16; with width-2 glyphs they land at x 0, 3,
			// 6, 9, 12, and the next wraps because 15 + 3 = 18.
			for(int i = 0; i < WL2Credit.bigLetter.length; i++)
			{
				WL2Credit.WL2CreditBigLetter letter = WL2Credit.bigLetter[i];
				if((currentX + letter.width + 1) >= 16)
				{
					currentX = 0;
					currentY += 3;
				}

				WL2CreditsEditorBox_BigLetterLeft editorBox_BigLetter = new WL2CreditsEditorBox_BigLetterLeft(currentX, currentY, letter.width, letter.height, i);
				editorBox_BigLeft.add(editorBox_BigLetter);
				editorBox.add(editorBox_BigLetter);

				currentX += letter.width + 1;
			}

			/* Small letters */
			currentY += 5;
			int i = 256;
			for(int y = currentY; y < currentY + 8; y++)
			{
				for(int x = 0; x < 16; x++)
				{
					// The stored index is i-256, so it runs from 0; the 256 offset into the
					// sub-tile set is added back when drawing.
					WL2CreditsEditorBox_SmallLetterLeft editorBox_SmallLetter = new WL2CreditsEditorBox_SmallLetterLeft(x, y, 1, 1, i-256);
					editorBox_SmallLeft.add(editorBox_SmallLetter);
					editorBox.add(editorBox_SmallLetter);
					i++;
				}
			}

			// Default selection is the first glyph of each kind; get(0) requires at least one big
			// letter.
			selectedBoxBig = editorBox_BigLeft.get(0);
			selectedBoxSmall = editorBox_SmallLeft.get(0);
			initializedLeftBoxes = true;
		}
		else
		{
			for(int k = 0; k < editorBox_BigLeft.size(); k++)
				editorBox.add(editorBox_BigLeft.get(k));

			for(int k = 0; k < editorBox_SmallLeft.size(); k++)
				editorBox.add(editorBox_SmallLeft.get(k));
		}

		// Each line starts at column 17, right of the divider; a line with a big letter takes 3
		// rows and drops its small letters 1 row, a line without one takes 2 rows.
		int currentY = 0;
		WL2Credit credit = WL2Credit.credit.get(WL2CreditsPanel.creditsIndex);
		for(int lineIndex = 0; lineIndex < credit.line.size(); lineIndex++)
		{
			WL2Credit.WL2CreditLine line = credit.line.get(lineIndex);
			int currentX = 17;
			if(line.bigLetter != null)
			{
				WL2CreditsEditorBox_BigLetterRight editorBox_BigLetter = new WL2CreditsEditorBox_BigLetterRight(currentX, currentY, line.bigLetter.width, line.bigLetter.height, line);
				editorBox_BigRight.add(editorBox_BigLetter);
				editorBox.add(editorBox_BigLetter);
				currentX += line.bigLetter.width;
			}

			if(line.smallLetter != null)
			{
				for(int x = 0; x < line.smallLetter.length; x++)
				{
					// Each small letter box remembers its position x in line.smallLetter so edits
					// write back to that slot.
					WL2CreditsEditorBox_SmallLetterRight editorBox_SmallLetter = new WL2CreditsEditorBox_SmallLetterRight(currentX, (line.bigLetter == null) ? currentY : currentY + 1, 1, 1, line, x);
					editorBox_SmallRight.add(editorBox_SmallLetter);
					editorBox.add(editorBox_SmallLetter);
					currentX++;
				}
			}

			if(line.bigLetter == null)
				currentY += 2;
			else
				currentY += 3;
		}

		/* Draw boxes */
		for(int i = 0; i < editorBox.size(); i++)
			editorBox.get(i).draw();

		hoverBox = null;
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.drawImage(image, 0, 0, 48*8*scale, 24*8*scale, null);

		g.setColor(Color.black);
		// Black divider at tile column 16, between the palette and the credit lines.
		g.drawLine(16*8*scale, 0, 16*8*scale, 24*8*scale - 1);

		g.setColor(Color.red);
		if(selectedBoxBig != null)
			drawRectThick(g, selectedBoxBig.x*scale*8, selectedBoxBig.y*scale*8, selectedBoxBig.width*scale*8, selectedBoxBig.height*scale*8);

		if(selectedBoxSmall != null)
			drawRectThick(g, selectedBoxSmall.x*scale*8, selectedBoxSmall.y*scale*8, selectedBoxSmall.width*scale*8, selectedBoxSmall.height*scale*8);

		g.setColor(Color.green);

		if(hoverBox != null)
			drawRectThick(g, hoverBox.x*scale*8, hoverBox.y*scale*8, hoverBox.width*scale*8, hoverBox.height*scale*8);
	}

	/**
	 * Draws a second outline inset by one pixel, giving a two-pixel border.
	 */
	private void drawRectThick(Graphics g, int x, int y, int width, int height)
	{
		g.drawRect(x, y, width, height);
		g.drawRect(x+1, y+1, width-2, height-2);
	}

	public void mouseClicked(MouseEvent e)
	{
		mouseDraw(e);
	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{
		WL2Editor.updateLevelTitle(WL2Editor.currentLevel);
		WL2Editor.setTitle(WL2Editor.currentLevel);
	}

	public void mousePressed(MouseEvent e)
	{
		// The press also runs mouseDraw, so pressing alone selects or writes a glyph before any
		// drag.
		middleMouseDragOrigin = new Point(e.getPoint());
		mouseDraw(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		// A drag can change many cells through mouseDraw; only this release calls commit.
		WL2Editor.updateLevelTitle(WL2Editor.currentLevel);
		WL2Editor.setTitle(WL2Editor.currentLevel);
		WL2Editor.commit(); // Only commit changes if button has been released
	}

	public void mouseDragged(MouseEvent e)
	{
		mouseDraw(e);
		if(SwingUtilities.isMiddleMouseButton(e) && middleMouseDragOrigin != null)
		{
			JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
			if(viewport != null)
			{
				// The offset from the press point moves the view the opposite way; pressing at x
				// 100 and dragging to 80 gives deltaX 20, shifting the view 20 pixels right.
				int deltaX = middleMouseDragOrigin.x - e.getX();
				int deltaY = middleMouseDragOrigin.y - e.getY();

				Rectangle view = viewport.getViewRect();
				view.x += deltaX;
				view.y += deltaY;

				scrollRectToVisible(view);
			}
		}
	}

	public void mouseMoved(MouseEvent e)
	{
		mouseDraw(e);
	}

	public void mouseDraw(MouseEvent e)
	{
		// Pixel to tile cell: with scale 2 each cell is 16 pixels, so x 50 falls in column 3.
		int mouseX = (int) e.getPoint().getX() / (8*scale);
		int mouseY = (int) e.getPoint().getY() / (8*scale);

		if(mouseX != this.mouseX || mouseY != this.mouseY)
		{
			this.mouseX = mouseX;
			this.mouseY = mouseY;
			repaint();
		}

		// The hover box is recomputed on each event; the loop returns after handling the first box
		// that contains the cell.
		hoverBox = null;
		for(int i = 0; i < editorBox.size(); i++)
		{
			WL2CreditsEditorBox box = editorBox.get(i);
			if(box.pointInside(mouseX, mouseY))
			{
				hoverBox = box;

				// Either button on a palette box changes the selection; the typed lists tell which
				// casts are valid.
				if(SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e))
				{
					if(editorBox_BigLeft.contains(box))
					{
						selectedBoxBig = (WL2CreditsEditorBox_BigLetterLeft)box;
						repaint();
					}
					else if(editorBox_SmallLeft.contains(box))
					{
						selectedBoxSmall = (WL2CreditsEditorBox_SmallLetterLeft)box;
						repaint();
					}
				}

				if(SwingUtilities.isLeftMouseButton(e))
				{
					// The glyph is assigned only when it differs, so hovering with the button held
					// over an identical glyph does not mark the credits changed or refresh the
					// panels.
					if(editorBox_BigRight.contains(box) && selectedBoxBig != null)
					{
						WL2CreditsEditorBox_BigLetterRight editorBox_BigLetterRight = (WL2CreditsEditorBox_BigLetterRight)box;
						if(editorBox_BigLetterRight.line.bigLetter != WL2Credit.bigLetter[selectedBoxBig.index])
						{
							editorBox_BigLetterRight.line.bigLetter = WL2Credit.bigLetter[selectedBoxBig.index];
							WL2CreditsPanel.hasChangedCredits = true;
							WL2Editor.topPanel.Update();
							WL2Editor.bottomPanel.Update();
							WL2Editor.bottomPanel.repaint();
						}
					}
					else if(editorBox_SmallRight.contains(box))
					{
						WL2CreditsEditorBox_SmallLetterRight editorBox_SmallLetterRight = (WL2CreditsEditorBox_SmallLetterRight)box;
						// Small letters are stored as palette indices 0 to 127, so the selected
						// palette index is written directly.
						if(editorBox_SmallLetterRight.line.smallLetter[editorBox_SmallLetterRight.index] != selectedBoxSmall.index)
						{
							editorBox_SmallLetterRight.line.smallLetter[editorBox_SmallLetterRight.index] = selectedBoxSmall.index;
							WL2CreditsPanel.hasChangedCredits = true;
							WL2Editor.topPanel.Update();
							WL2Editor.bottomPanel.Update();
							WL2Editor.bottomPanel.repaint();
						}
					}
				}

				if(SwingUtilities.isRightMouseButton(e))
				{
					if(editorBox_BigRight.contains(box))
					{
						// Finds the palette box whose glyph is the same object as the line's big
						// letter and returns after the first match; nothing changes if none
						// matches.
						for(int k = 0; k < editorBox_BigLeft.size(); k++)
						{
							if(WL2Credit.bigLetter[editorBox_BigLeft.get(k).index] == ((WL2CreditsEditorBox_BigLetterRight)box).line.bigLetter)
							{
								selectedBoxBig = editorBox_BigLeft.get(k);
								repaint();
								return;
							}
						}
					}
					else if(editorBox_SmallRight.contains(box))
					{
						WL2CreditsEditorBox_SmallLetterRight editorBox_SmallLetterRight = (WL2CreditsEditorBox_SmallLetterRight)box;
						for(int k = 0; k < editorBox_SmallLeft.size(); k++)
						{
							// Small letters are matched by index value rather than by object.
							if(editorBox_SmallLeft.get(k).index == editorBox_SmallLetterRight.line.smallLetter[editorBox_SmallLetterRight.index])
							{
								selectedBoxSmall = editorBox_SmallLeft.get(k);
								repaint();
								return;
							}
						}
					}
				}

				return;
			}
		}
	}

	/**
	 * Rectangle in tile units; pointInside is half-open, so x 17 with width 2 covers columns 17
	 * and 18 only.
	 */
	private abstract class WL2CreditsEditorBox
	{
		public int x;
		public int y;
		public int width;
		public int height;

		public void initializeSize(int x, int y, int width, int height)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public abstract void draw();
		public boolean pointInside(int x, int y)
		{
			return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
		}
	}

	private class WL2CreditsEditorBox_BigLetterLeft extends WL2CreditsEditorBox
	{
		public int index;

		public WL2CreditsEditorBox_BigLetterLeft(int x, int y, int width, int height, int index)
		{
			initializeSize(x, y, width, height);
			this.index = index;
		}

		/**
		 * Tiles are read column by column because iy is the inner loop; for a 2 by 2 glyph tile[0]
		 * is at (0,0), tile[1] at (0,1), tile[2] at (1,0).
		 */
		public void draw()
		{
			int i = 0;
			for(int ix = 0; ix < width; ix++)
				for(int iy = 0; iy < height; iy++)
					subTileSet.subTile[WL2Credit.bigLetter[index].tile[i++]].draw(image.getGraphics(), (x+ix)*8, (y+iy)*8, 1, paletteBig, 0);
		}
	}

	private class WL2CreditsEditorBox_SmallLetterLeft extends WL2CreditsEditorBox
	{
		public int index;

		public WL2CreditsEditorBox_SmallLetterLeft(int x, int y, int width, int height, int index)
		{
			initializeSize(x, y, width, height);
			this.index = index;
		}

		public void draw()
		{
			// Small glyphs are single tiles taken from sub-tile 256 + index.
			subTileSet.subTile[256+index].draw(image.getGraphics(), x*8, y*8, 1, paletteSmall, 0);
		}
	}

	/**
	 * Holds the line rather than a glyph, so draw always shows the line's current big letter.
	 */
	private class WL2CreditsEditorBox_BigLetterRight extends WL2CreditsEditorBox
	{
		public WL2Credit.WL2CreditLine line;

		public WL2CreditsEditorBox_BigLetterRight(int x, int y, int width, int height, WL2Credit.WL2CreditLine line)
		{
			initializeSize(x, y, width, height);
			this.line = line;
		}

		public void draw()
		{
			int i = 0;
			for(int ix = 0; ix < width; ix++)
				for(int iy = 0; iy < height; iy++)
					subTileSet.subTile[line.bigLetter.tile[i++]].draw(image.getGraphics(), (x+ix)*8, (y+iy)*8, 1, paletteBig, 0);
		}
	}

	/**
	 * Holds its line and a slot in that line's smallLetter array, the slot that left-click edits
	 * overwrite.
	 */
	private class WL2CreditsEditorBox_SmallLetterRight extends WL2CreditsEditorBox
	{
		public WL2Credit.WL2CreditLine line;
		public int index;

		public WL2CreditsEditorBox_SmallLetterRight(int x, int y, int width, int height, WL2Credit.WL2CreditLine line, int index)
		{
			initializeSize(x, y, width, height);
			this.line = line;
			this.index = index;
		}

		public void draw()
		{
			subTileSet.subTile[256 + line.smallLetter[index]].draw(image.getGraphics(), x*8, y*8, 1, paletteSmall, 0);
		}
	}
}
