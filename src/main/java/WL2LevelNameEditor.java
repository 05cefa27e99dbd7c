/*
 * Draws and edits the level's name bytes as tiles on a 256×128-pixel image. The left 16×16 cells
 * are a picker of 256 subtiles, and eight text lines to the right render consecutive ranges of
 * currentLevel.nameByte. Update rebuilds the image and the zoom scale, and paintComponent scales
 * the image and outlines the selected and hovered cells. Every mouse event goes through mouseDraw:
 * the left button picks or writes a byte, and the right button picks one. Picker cell p and name
 * byte b differ by flipping bit 0x80, so cell 0 stands for byte 0x80, and releasing the mouse
 * refreshes the title and commits.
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

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class WL2LevelNameEditor extends JPanel implements MouseListener, MouseMotionListener{

	private static final long serialVersionUID = 1L;
	private int scale = 2;
	private WL2SubTileSet subTileSet;
	private TextLine[] textLine;
	private BufferedImage image;
	/**
	 * Holds the name byte value, not the picker cell; paintComponent flips bit 0x80 to find the
	 * cell to outline.
	 */
	private byte selectedSubTile = 0;
	/**
	 * mouseX and mouseY are in cell units of 8×scale pixels, not pixels.
	 */
	private int mouseX = 0;
	private int mouseY = 0;
	/**
	 * Static so the static TextLine class can draw with it; each new editor replaces it.
	 */
	private static WL2PaletteSet palette;
	private Point middleMouseDragOrigin;




	public WL2LevelNameEditor()
	{
		// 32×16 cells of 8 pixels each.
		image = new BufferedImage(32 * 8, 16 * 8, BufferedImage.TYPE_INT_ARGB);
		subTileSet = WL2SubTileSet.titleNameSubtiles;

		// Start bytes and lengths chain without gaps, 0x00+14=0x0E, 0x0E+10=0x18 and so on up to
		// 0x4C+10=0x56, so the lines cover name bytes 0x00 to 0x55 once each.
		textLine = new TextLine[8];
		textLine[0] = new TextLine(0x90, 0x00, 14, 0x00);
		textLine[1] = new TextLine(0xA0, 0x10, 10, 0x0E);
		textLine[2] = new TextLine(0xA0, 0x18, 10, 0x18);
		textLine[3] = new TextLine(0xA0, 0x20, 10, 0x22);
		textLine[4] = new TextLine(0x98, 0x30, 12, 0x2C);
		textLine[5] = new TextLine(0xA0, 0x40, 10, 0x38);
		textLine[6] = new TextLine(0xA0, 0x48, 10, 0x42);
		textLine[7] = new TextLine(0xA0, 0x50, 10, 0x4C);



		palette = new WL2PaletteSet(0xFF00C000, 0xFFF8D8A0, 0xFFF87820, 0xFF000000);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void Update() {
		// Scale is never below 2; for example, levelZoom 32 gives 4, and the 32 extra pixels leave
		// a margin for scrolling.
		scale = Math.max(2, WL2Editor.levelZoom / 8);
		setPreferredSize(new Dimension( (image.getWidth() * scale) + 32, (image.getHeight() * scale) + 32 ));

		// Picker cell (j, i) draws subTile[0x80 + i*16 + j], so the picker covers subtiles 0x80 to
		// 0x17F.
		int t = 0x80;
		for (int i = 0; i < 16; i++)
		{
			for (int j = 0; j < 16; j++)
			{
				subTileSet.subTile[t].draw(image.getGraphics(), j * 8, i * 8, 1, palette, 0);
				t++;
			}
		}

		// Lines start at x 0x90, which is column 18, so they lie right of the picker's 16 columns
		// and never overlap it.
		for (int i = 0; i < textLine.length; i++)
		{
			textLine[i].draw(image.getGraphics(), subTileSet);
		}

	}



	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.drawImage(image, 0, 0, 32 * 8 * scale, 16 * 8 * scale, null);

		g.setColor(Color.red);
		int j = WL2Util.byteToUnsignedInt(selectedSubTile);
		// For example, selected byte 0x05 becomes cell 0x85, which is column 5, row 8.
		if (j < 0x80)
			j += 0x80;
		else
			j -= 0x80;
		drawRectThick(g, (j % 16) * 8 * scale, (j / 16) * 8 * scale, 8 * scale - 1, 8 * scale - 1);

		// The hover outline appears only inside the image's 32×16 cells.
		if (mouseX < 32 && mouseY < 16)
		{
			g.setColor(Color.green);
			drawRectThick(g, mouseX * 8 * scale, mouseY * 8 * scale, 8 * scale - 1, 8 * scale - 1);
		}
	}

	/**
	 * One row of name bytes: its pixel position in the image, how many bytes it shows, and the
	 * index of its first byte in nameByte.
	 */
	private static class TextLine
	{
		int x;
		int y;
		int length;
		int startTile;

		public TextLine(int x, int y, int length, int startTile)
		{
			this.x = x;
			this.y = y;
			this.length = length;
			this.startTile = startTile;
		}

		private void draw(Graphics g, WL2SubTileSet subTileSet)
		{
			int t = startTile;
			for (int i = 0; i < length; i++)
			{
				// For example, byte 0x41 gives j 0xC1 and draws subTile[0x141], the same subtile
				// shown in picker cell 0xC1.
				int j = WL2Util.byteToUnsignedInt(WL2Editor.currentLevel.nameByte[t]);
				if (j < 0x80)
					j += 0x80;
				else
					j -= 0x80;
				subTileSet.subTile[0x80 + j].draw(g, x + i*8, y, 1, palette, 0);
				t++;
			}
		}

	}

	/**
	 * Two nested rectangles give a 2-pixel outline.
	 */
	private void drawRectThick(Graphics g, int x, int y, int w, int h)
	{
		g.drawRect(x, y, w, h);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		mouseDraw(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the panel refreshes the title but does not commit; only mouseReleased commits.
		WL2Editor.updateLevelTitle(WL2Editor.currentLevel);
		WL2Editor.setTitle(WL2Editor.currentLevel);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The press point stays fixed for the whole drag, and middle-button scrolling measures
		// from it.
		middleMouseDragOrigin = new Point(e.getPoint());
		mouseDraw(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		WL2Editor.updateLevelTitle(WL2Editor.currentLevel);
		WL2Editor.setTitle(WL2Editor.currentLevel);
		WL2Editor.commit();
	}

	@Override
	public void mouseDragged(MouseEvent e) {

		mouseDraw(e);

		if (SwingUtilities.isMiddleMouseButton(e) && middleMouseDragOrigin != null) {
			JViewport view = (JViewport)  SwingUtilities.getAncestorOfClass(JViewport.class, this);
			if (view != null) {
				// Moves the visible rectangle by the distance from the press point to the pointer.
				int dragDeltaX = middleMouseDragOrigin.x - e.getX();
				int dragDeltaY = middleMouseDragOrigin.y - e.getY();
				Rectangle rect = view.getViewRect();
				rect.x += dragDeltaX;
				rect.y += dragDeltaY;
				scrollRectToVisible(rect);
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseDraw(e);
	}

	public void mouseDraw(MouseEvent e)
	{

		// For example, at scale 2 a pixel x of 50 gives 50/16 = cell 3.
		int tileX = (int)e.getPoint().getX() / (8 * scale);
		int tileY = (int)e.getPoint().getY() / (8 * scale);


		if (tileX != mouseX || tileY != mouseY)
		{
			mouseX = tileX;
			mouseY = tileY;
			repaint();
		}

		if (SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e))
		{
			int j = mouseY * 16 + mouseX;
			// Only the 16×16 picker selects; clicks in columns 16 to 31 select nothing here.
			if (j < 0x100 && mouseX < 16 && mouseY < 16)
			{
				if (j < 0x80)
					j += 0x80;
				else
					j -= 0x80;
				selectedSubTile = (byte)j;
				repaint();
			}
		}



		for (int i = 0; i < textLine.length; i++)
		{
			int mousePosX = (int)e.getPoint().getX();
			int mousePosY = (int)e.getPoint().getY();
			// The row matches when the pointer lies within the line's scaled 8-pixel band.
			if (mousePosY >= (textLine[i].y * scale) && mousePosY < (textLine[i].y * scale) + (8 * scale))
			{
				// floorDiv keeps a point left of the line negative, so it misses the first byte.
				int x = Math.floorDiv(mousePosX - (textLine[i].x * scale), 8 * scale);
				if (x >= 0 && x < textLine[i].length)
				{
					int t = textLine[i].startTile + x;
					if (SwingUtilities.isLeftMouseButton(e))
					{
						// After the write, only this line is redrawn into the image.
						WL2Editor.currentLevel.nameByte[t] = selectedSubTile;
						textLine[i].draw(image.getGraphics(), subTileSet);
						repaint();
					}
					if (SwingUtilities.isRightMouseButton(e))
					{
						selectedSubTile = WL2Editor.currentLevel.nameByte[t];
						repaint();
					}
				}
			}
		}

	}


}
