/*
 * Builds a Swing tile set editor: on the left, a scrollable canvas shows the 256 subtiles, the 128
 * metatiles and the current palette; on the right, an enlarged view of the selected metatile sits
 * above controls for its type and for the flags of each quadrant. State shared by every panel and
 * listener lives in public static fields such as level, tileSet, palette, tile and subTile. Update
 * resyncs these from WL2Editor's current level and region, then has the draw panel recompute its
 * layout and rebuild its images before anything repaints. Mouse handlers and listeners write edits
 * straight into the tile set, palette or level arrays, refresh WL2Editor.bottomPanel, and then
 * call WL2Editor.commit.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Top-level editor panel: a split pane with the draw canvas on the left and the properties panel
 * on the right.
 */
public class WL2TileSetEditor extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private JSplitPane horizontalSplitPane;

	private WL2PanelDraw drawPanel;
	private JScrollPane drawPanelScrollPane;

	private WL2PanelProperties propertiesPanel;
	
	/**
	 * Because these fields are static, the static nested panels and listeners read them directly,
	 * without holding a reference to the editor.
	 */
	public static WL2Level level;
	/**
	 * tileSetPrevious holds the tile set seen by the last Update and is compared by reference to
	 * detect a switch.
	 */
	public static WL2TileSet tileSet, tileSetPrevious = null;
	/**
	 * When true, tileSet is taken from WL2TileSet.alternateTileSet at alternateTileSetIndex rather
	 * than from the level, and the tile type combo box is disabled.
	 */
	public static boolean editingAlternateTileSets = false;
	public static int alternateTileSetIndex = 0;
	/**
	 * Compared by reference with WL2Editor.currentRegion; it starts null, so the first Update with
	 * a non-null region loads that region's palette, object set and alternate tile set settings.
	 */
	private WL2Region prevRegion = null;
	public static int palette = 0;
	public static int animatedSubTileSet = 0;
	public static int objectSet = 0;
	/**
	 * tile is the selected metatile index, 0 to 127 on an 8-column grid; subTile is the selected
	 * quadrant, 0 to 3 in NW, NE, SW, SE order.
	 */
	public static int tile = 0;
	public static int subTile = 0;
	/**
	 * When true, updateTilesImage gives each subtile the palette group of a metatile quadrant that
	 * uses it, so the subtile sheet is drawn in color; otherwise every subtile is drawn black and
	 * white.
	 */
	public static boolean autoColorSubTiles = true;
	
	// For panning the view
	private static Point middleMouseDragOrigin;
	
	public WL2TileSetEditor()
	{
		// A 1 by 1 grid makes the split pane fill the whole panel.
		super (new GridLayout (1, 1));
		
		drawPanel = new WL2PanelDraw();
		drawPanelScrollPane = new JScrollPane (drawPanel);
		// Each scroll-arrow step moves the view by 5 pixels.
		drawPanelScrollPane.getVerticalScrollBar().setUnitIncrement (5);
		
		propertiesPanel = new WL2PanelProperties();
		
		horizontalSplitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, drawPanelScrollPane, propertiesPanel);
		horizontalSplitPane.setOneTouchExpandable (true);
		horizontalSplitPane.setDividerLocation (800);

		add (horizontalSplitPane);
	}
	
	/**
	 * Resyncs the shared static state with WL2Editor, refreshes the top panel only when the region
	 * or tile set changed, then rebuilds the draw panel and the properties panel on every call.
	 */
	public void Update()
	{
		boolean tileChanged = false;

		// level is refreshed on every call, even when the region has not changed.
		level = WL2Editor.currentLevel;

		// If the level's region changed, refresh
		if (WL2Editor.currentRegion != prevRegion)
		{
			prevRegion = WL2Editor.currentRegion;
			palette = prevRegion.palette;
			animatedSubTileSet = prevRegion.animatedSubTileSet;
			objectSet = prevRegion.objectSet;
			
			// Check if this region has an alternate tile set
			if (prevRegion.hasAlternateTileSet)
			{
				editingAlternateTileSets = true;
				// The index is the alternate tile set's position in WL2TileSet.alternateTileSet,
				// and it is used on the next step to fetch that set.
				alternateTileSetIndex = WL2TileSet.alternateTileSet.indexOf (prevRegion.alternateTileSet);
			}
			else
			{
				editingAlternateTileSets = false;
				alternateTileSetIndex = 0;
			}
			
			// A new region forces the top panel refresh even if the resolved tile set turns out to
			// be the same object.
			tileChanged = true;
		}

		// Reference the correct tile set and determine if it has changed. This follows the region
		// check, which sets the alternate flag and index for a new region.
		if (editingAlternateTileSets)
		{
			tileSet = WL2TileSet.alternateTileSet.get(alternateTileSetIndex);
		}
		else
			tileSet = WL2Editor.currentLevel.tileSet;

		// Reference comparison: switching to another tile set object counts as a change, while
		// edits inside the same set do not.
		if (tileSet != tileSetPrevious)
		{
			tileSetPrevious = tileSet;
			tileChanged = true;
		}

		// If a tile was changed apply this change to all panels
		if (tileChanged)
			WL2Editor.topPanel.Update();

		// drawPanel.Update must run before repaint because it sets the positions and scales that
		// paintComponent and mouseDraw rely on.
		drawPanel.Update();
		// Refreshes the scroll pane after the draw panel's preferred size may have changed.
		drawPanelScrollPane.updateUI();
		propertiesPanel.Update();
	}
	
	/**
	 * Draws size nested rectangles, each one pixel further in on every side; with size 2 it draws
	 * (x, y, w, h) and then (x+1, y+1, w-2, h-2), giving a 2-pixel border.
	 */
	static void drawRectThick (Graphics g, int x, int y, int width, int height, int size)
	{
		for (int s = 0; s < size; s++)
			g.drawRect (x + s, y + s, width - s * 2, height - s * 2);
	}
	
	/**
	 * Draws a two-pixel-thick L in one corner whose arms reach halfway along the width and height.
	 * Corners 0 to 3 run NW, NE, SW, SE, matching the quadrant order of metaTile and tileColor
	 * entries; any other value draws nothing.
	 */
	private static void drawRectCorner (Graphics g, int x, int y, int width, int height, int corner)
	{
		switch (corner)
		{
		case 0: // NW
			g.drawLine (x, y, x + width / 2, y);
			g.drawLine (x, y, x, y + height / 2);

			g.drawLine (x + 1, y + 1, x + width / 2, y + 1);
			g.drawLine (x + 1, y + 1, x + 1, y + height / 2);
			break;
		case 1: // NE
			g.drawLine (x + width, y, x + width / 2, y);
			g.drawLine (x + width, y, x + width, y + height / 2);

			g.drawLine (x + width - 1, y + 1, x + width / 2, y + 1);
			g.drawLine (x + width - 1, y + 1, x + width - 1, y + height / 2);
			break;
		case 2: // SW
			g.drawLine (x, y + height, x + width / 2, y + height);
			g.drawLine (x, y + height, x, y + height / 2);

			g.drawLine (x + 1, y + height - 1, x + width / 2, y + height - 1);
			g.drawLine (x + 1, y + height - 1, x + 1, y + height / 2);
			break;
		case 3: // SE
			g.drawLine (x + width, y + height, x + width / 2, y + height);
			g.drawLine (x + width, y + height, x + width, y + height / 2);

			g.drawLine (x + width - 1, y + height - 1, x + width / 2, y + height - 1);
			g.drawLine (x + width - 1, y + height - 1, x + width - 1, y + height / 2);
			break;
		}
	}
	
	// This is the panel that shows the tile set
	private static class WL2PanelDraw extends JPanel implements MouseListener, MouseMotionListener
	{
		private static final long serialVersionUID = 1L;
		
		// Display subtiles
		private int subTilesX;
		/**
		 * subTilesX and subTilesY give the panel-pixel origin of the subtile sheet. The Mouse
		 * fields hold the hovered grid cell, or -1 when the pointer is outside the area, and the
		 * tile fields below follow the same pattern.
		 */
		private int subTilesY;
		private int subTileColumns;
		private int subTileRows;
		private int subTileScale;
		private int subTileMouseX;
		private int subTileMouseY;
		/**
		 * 128 by 128 pixels at 1x: a 16 by 16 grid of 8-pixel subtiles, where cell (w, h) holds
		 * subtile h*16+w.
		 */
		private BufferedImage subTilesImage;
		
		// Display tiles
		private int tilesX;
		private int tilesY;
		private int tileColumns;
		private int tileRows;
		private int tileScale;
		private int tileMouseX;
		private int tileMouseY;
		/**
		 * 128 by 256 pixels at 1x: 8 columns by 16 rows of 16-pixel metatiles, one cell for each
		 * of the 128 tiles.
		 */
		private BufferedImage tilesImage;
		
		// Display palettes
		private int palettesX;
		private int palettesY;
		private int paletteScale;
		private int paletteGroupMouse;
		private int paletteMouse;
		/**
		 * 6 by 16 pixels: each even row is one of 8 palette groups, with columns 0 and 1 left
		 * empty as the group's pick area and columns 2 to 5 holding its four colors; the odd rows
		 * stay empty as spacing.
		 */
		private BufferedImage palettesImage;

		// Stores the color of each sub-tile
		private int[] subTileColor = new int[256];
		
		/**
		 * Images are built at 1x and scaled only when painted; the -1 mouse values mean nothing is
		 * hovered.
		 */
		public WL2PanelDraw()
		{
			level = WL2Editor.currentLevel;
			tileSet = WL2Editor.currentTileSet;
			
			subTileColumns = 16;
			subTileRows = 16;
			subTileMouseX = -1;
			subTileMouseY = -1;
			subTilesImage = new BufferedImage (8 * subTileColumns, 8 * subTileRows, BufferedImage.TYPE_INT_ARGB);
			
			tileColumns = 8;
			tileRows = 16;
			tileMouseX = -1;
			tileMouseY = -1;
			tilesImage = new BufferedImage (16 * tileColumns, 16 * tileRows, BufferedImage.TYPE_INT_ARGB);

			paletteGroupMouse = -1;
			paletteMouse = -1;
			palettesImage = new BufferedImage (6, 16, BufferedImage.TYPE_INT_ARGB);

			addMouseListener (this);
			addMouseMotionListener (this);
		}
		
		/**
		 * Lays the three areas out left to right from levelZoom. With a zoom of 32: subTileScale
		 * is 4, so the sheet is 512 wide and tilesX is 16+512+16=544; tileScale is 2, so palettesX
		 * is 544+256+32=832; paletteScale is 32, so the preferred size is 1056 by 560.
		 */
		public void Update()
		{
			subTilesX = 16;
			subTilesY = 16;
			subTileScale = Math.max (2, WL2Editor.levelZoom / 8);

			tilesX = subTilesX + subTilesImage.getWidth() * subTileScale + 16;
			tilesY = 16;
			tileScale = Math.max (1, WL2Editor.levelZoom / 16);
			
			palettesX = tilesX + tilesImage.getWidth() * tileScale + 32;
			palettesY = 16;
			paletteScale = Math.max (16, WL2Editor.levelZoom);

			setPreferredSize (new Dimension (palettesX + palettesImage.getWidth() * paletteScale + 32, palettesY + palettesImage.getHeight() * paletteScale + 32));

			// updateTilesImage must come first because it fills subTileColor, which
			// updateSubtilesImage reads.
			updateTilesImage();
			updateSubtilesImage();
			updatePalettesImage();
		}
		
		/**
		 * Paints frames, labels and the scaled images, then the overlays: the hover box, the
		 * selected tile in red, its background in blue, the tiles whose background it is in green,
		 * and the four quadrants of the selected tile in both the subtile sheet and the palette
		 * area.
		 */
		public void paintComponent (Graphics g)
		{
			super.paintComponent (g);
			
			g.setColor (Color.black);
				
			// Draw areas
			g.drawRect (subTilesX - 2, subTilesY - 2, subTilesImage.getWidth() * subTileScale + 4, subTilesImage.getHeight() * subTileScale + 4);
			g.drawRect (tilesX - 2, tilesY - 2, tilesImage.getWidth() * tileScale + 4, tilesImage.getHeight() * tileScale + 4);
			g.drawRect (palettesX - 2, palettesY - 2, palettesImage.getWidth() * paletteScale + 4, palettesImage.getHeight() * paletteScale + 4);

			g.drawString ("subtiles", subTilesX + 4, subTilesY + subTilesImage.getHeight() * subTileScale + 16);
			g.drawString ("metatiles", tilesX + 4, tilesY + tilesImage.getHeight() * tileScale + 16);
			g.drawString ("palettes", palettesX + 4, palettesY + palettesImage.getHeight() * paletteScale + 16);
			
			// Draw subtile set
			g.drawImage (subTilesImage, subTilesX, subTilesY, subTilesImage.getWidth() * subTileScale, subTilesImage.getHeight() * subTileScale, null);

			if (subTileMouseX >= 0 && subTileMouseY >= 0)
			{
				// Draw currently shown mouse location
				g.setColor (Color.green);
				g.drawRect (subTilesX + subTileMouseX * 8 * subTileScale, subTilesY + subTileMouseY * 8 * subTileScale, 8 * subTileScale - 1, 8 * subTileScale - 1);
			}

			// Draw tile set
			g.drawImage (tilesImage, tilesX, tilesY, tilesImage.getWidth() * tileScale, tilesImage.getHeight() * tileScale, null);
			
			if (tileMouseX >= 0 && tileMouseY >= 0)
			{
				// Draw currently shown mouse location
				g.setColor (Color.green);
				g.drawRect (tilesX + tileMouseX * 16 * tileScale, tilesY + tileMouseY * 16 * tileScale, 16 * tileScale - 1, 16 * tileScale - 1);
			}
			
			// Draw selected tile
			g.setColor (Color.red);
			// The cell comes from the index: tile 19 maps to column 19%8=3 and row 19/8=2.
			drawRectThick (g, tilesX + (tile % tileColumns) * 16 * tileScale, tilesY + (tile / tileColumns) * 16 * tileScale, 16 * tileScale - 1, 16 * tileScale - 1, 2);
			
			// Draw selected tile's background
			int background = WL2TileType.getBackground (level.tileTypeSet.tileType[tile]);
			// A background of 0 gets no blue frame.
			if (background > 0)
			{
				g.setColor (Color.blue);
				drawRectThick (g, tilesX + (background % tileColumns) * 16 * tileScale, tilesY + (background / tileColumns) * 16 * tileScale, 16 * tileScale - 1, 16 * tileScale - 1, 2);
			}
			
			// Draw tiles that have the selected tile as their background
			for (int t = 0; t < 128; t++)
			{
				// Scans all 128 tile types and frames in green every tile whose background is the
				// selected tile.
				if (WL2TileType.getBackground (level.tileTypeSet.tileType[t]) == tile)
				{
					g.setColor (Color.green);
					drawRectThick (g, tilesX + (t % tileColumns) * 16 * tileScale, tilesY + (t / tileColumns) * 16 * tileScale, 16 * tileScale - 1, 16 * tileScale - 1, 2);
				}
			}
			
			// Draw subtile locations within the selected tile
			for (int t = 0; t < 2; t++)
			{
				// Two passes: all blue borders first, then the red corners, so a corner is not
				// overdrawn when two quadrants point at the same subtile.
				for (int s = 0; s < 4; s++)
				{
					// m is the subtile used by quadrant s; for example, m=37 sits at column
					// 37%16=5 and row 37/16=2 of the sheet.
					int m = tileSet.metaTileSet.metaTile[tile][s];
					int x = subTilesX + (m % subTileColumns) * 8 * subTileScale;
					int y = subTilesY + (m / subTileColumns) * 8 * subTileScale;
					int w = 8 * subTileScale - 1;
					int h = 8 * subTileScale - 1;

					if (t == 0)
					{
						// Draw the border first
						g.setColor (Color.blue);
						g.drawRect (x, y, w, h);
					}
					else
					{
						// Draw the corner
						g.setColor (Color.red);
						drawRectCorner (g, x, y, w, h, s);
					}
				}
			}

			// Draw palettes
			g.drawImage (palettesImage, palettesX, palettesY, palettesImage.getWidth() * paletteScale, palettesImage.getHeight() * paletteScale, null);
			
			// Draw selected palette group for each sub-tile
			for (int t = 0; t < 2; t++)
			{
				for (int s = 0; s < 4; s++)
				{
					// m is the palette group of quadrant s; y uses m*2 because groups sit on every
					// other row of palettesImage.
					int m = tileSet.tileColorSet.tileColor[tile][s];
					int x = palettesX;
					int y = palettesY + m * paletteScale * 2;
					int w = paletteScale - 1;
					int h = paletteScale - 1;

					if (t == 0)
					{
						// Draw the border first
						g.setColor (Color.blue);
						g.drawRect (x, y, w, h);
					}
					else
					{
						// Draw the corner
						g.setColor (Color.red);
						drawRectCorner (g, x, y, w, h, s);
					}
				}
			}
			
			// Draw mouse selection
			if (paletteGroupMouse >= 0)
			{
				// Hovering a color cell frames that cell in blue at column 2+paletteMouse;
				// hovering the pick area frames the whole group row in green.
				if (paletteMouse >= 0)
				{
					g.setColor (Color.blue);
					g.drawRect (palettesX + (2 + paletteMouse) * paletteScale, palettesY + paletteGroupMouse * 2 * paletteScale, paletteScale - 1, paletteScale - 1);
				}
				else
				{
					g.setColor (Color.green);
					g.drawRect (palettesX, palettesY + paletteGroupMouse * 2 * paletteScale, palettesImage.getWidth() * paletteScale, paletteScale);
				}
			}
		}
		
		/**
		 * Copies the current palette's 32 colors into the even rows in order, so the cell at group
		 * g and color k holds color[g*4+k]; mouseDraw uses the same index.
		 */
		private void updatePalettesImage()
		{
			int c = 0;
			for (int h = 0; h < 16; h += 2)
			{
				for (int w = 2; w < palettesImage.getWidth(); w++)
				{
					palettesImage.setRGB (w, h, WL2PaletteSet.paletteSet.get (palette).color[c]);
					c++;
				}
			}
		}
		
		/**
		 * Redraws all 256 subtiles at 1x. Subtile t goes to pixel (8*(t%16), 8*(t/16)); a
		 * subTileColor of -1 selects the black-and-white palette with group 0, and any other value
		 * selects that group of the current palette.
		 */
		private void updateSubtilesImage()
		{
			WL2ObjectSet objSet = WL2ObjectSet.objectSet[objectSet];
			WL2AnimatedSubTileSet animSubTileSet = WL2AnimatedSubTileSet.animatedSubTileSet.get (animatedSubTileSet);
			
			WL2SubTileSet temporarySubTileSet = WL2Editor.currentLevel.temporarySubTileSet;
			
			// Draw EVERY subtile
			int t = 0;
			for (int h = 0; h < subTileRows; h++)
			{
				for (int w = 0; w < subTileColumns; w++)
				{
					if (subTileColor[t] == -1)
						tileSet.getSubTile (t, objSet, animSubTileSet, temporarySubTileSet).draw (subTilesImage.getGraphics(), 8 * w, 8 * h, 1, WL2PaletteSet.blackAndWhitePalette, 0);
					else
						tileSet.getSubTile (t, objSet, animSubTileSet, temporarySubTileSet).draw (subTilesImage.getGraphics(), 8 * w, 8 * h, 1, (subTileColor[t] == -1 ? WL2PaletteSet.blackAndWhitePalette : WL2PaletteSet.paletteSet.get (palette)), subTileColor[t]);
					t++;
				}
			}
		}
		
		/**
		 * Clears subTileColor to -1, then draws all 128 tiles with the current palette. With
		 * autoColorSubTiles set, each quadrant writes its palette group to its subtile, so a
		 * subtile shared by several tiles keeps the group from the highest-numbered tile that uses
		 * it.
		 */
		private void updateTilesImage()
		{
			WL2ObjectSet objSet = WL2ObjectSet.objectSet[objectSet];
			WL2AnimatedSubTileSet animSubTileSet = WL2AnimatedSubTileSet.animatedSubTileSet.get (animatedSubTileSet);
			
			WL2SubTileSet temporarySubTileSet = WL2Editor.currentLevel.temporarySubTileSet;
			
			// Reset sub-tile colors (all will be black and white by default)
			for (int c = 0; c < subTileColor.length; c++)
				subTileColor[c] = -1;
			
			// Draw EVERY tile
			int t = 0;
			for (int h = 0; h < tileRows; h++)
			{
				for (int w = 0; w < tileColumns; w++)
				{
					// Draw the tile
					tileSet.drawTile (tilesImage.getGraphics(), w * 16, h * 16, 1, t, WL2PaletteSet.paletteSet.get (palette), objSet, animSubTileSet, temporarySubTileSet);
					
					if (autoColorSubTiles)
					{
						// Give each sub-tile used by this tile the tile's palette group
						for (int c = 0; c < 4; c++)
							subTileColor[tileSet.metaTileSet.metaTile[t][c]] = tileSet.tileColorSet.tileColor[t][c];
					}
					t++;
				}
			}
		}
		
		public void mouseClicked (MouseEvent m)
		{
			// Clicks, presses, drags and moves all go through mouseDraw, so hover and edits are
			// handled in one place.
			mouseDraw (m);
		}

		public void mouseEntered (MouseEvent m) {}
		public void mouseExited (MouseEvent m) {}

		public void mousePressed (MouseEvent m)
		{
			// Update panning var
			middleMouseDragOrigin = new Point (m.getPoint());
			
			// A press both selects and edits, so a single press is enough to change a tile,
			// subtile or palette group.
			mouseDraw (m);
		}

		public void mouseReleased (MouseEvent m)
		{
			// Commits once the button is released, after any edits made by dragging.
			WL2Editor.commit();
		}
		
		public void mouseDragged (MouseEvent m)
		{
			mouseDraw (m);

			// Move view if middle button is being dragged
			if (SwingUtilities.isMiddleMouseButton (m) && middleMouseDragOrigin != null)
			{
				// Get the viewport of this panel
				JViewport view = (JViewport)(SwingUtilities.getAncestorOfClass (JViewport.class, this));		

				// getAncestorOfClass returns null when the panel is not inside a viewport, and
				// panning is skipped in that case.
				if (view != null)
				{
					// Calculate the difference from the middleMouseDragOrigin to the current point
					int moveX = middleMouseDragOrigin.x - m.getX();
					// The deltas are positive when the mouse moved left or up, which shifts the
					// view right or down.
					int moveY = middleMouseDragOrigin.y - m.getY();
					
					Rectangle viewRect = view.getViewRect();
					viewRect.x += moveX;
					viewRect.y += moveY;
					// Scrolls the enclosing viewport so the shifted rectangle becomes visible.
					scrollRectToVisible (viewRect);
				}
			}
		}
		
		public void mouseMoved (MouseEvent m)
		{
			mouseDraw (m);
		}

		/**
		 * Hit-tests the three areas with strict bounds, so the exact edge pixel counts as outside.
		 * It updates the hover cells, applies edits when the left or right button is held, then
		 * either refreshes the bottom panel or repaints.
		 */
		public void mouseDraw (MouseEvent m)
		{
			int mouseX = (int)m.getPoint().getX();
			int mouseY = (int)m.getPoint().getY();
			boolean repaintNeeded = false;
			boolean bottomPanelUpdateNeeded = false;
			int oldTileMouseX = tileMouseX;
			int oldTileMouseY = tileMouseY;
			int oldSubTileMouseX = subTileMouseX;
			int oldSubTileMouseY = subTileMouseY;
			int oldPaletteGroupMouse = paletteGroupMouse;
			int oldPaletteMouse = paletteMouse;
			
			// Get the mouse position within the metatiles panel
			if (mouseX > tilesX && mouseY > tilesY && mouseX < tilesX + tilesImage.getWidth() * tileScale && mouseY < tilesY + tilesImage.getHeight() * tileScale)
			{
				// The cell comes from the pixel offset: with tileScale 2, an offset of 70 gives
				// 70/32=2.
				tileMouseX = (mouseX - tilesX) / (16 * tileScale);
				tileMouseY = (mouseY - tilesY) / (16 * tileScale);
				
				if (SwingUtilities.isLeftMouseButton (m) || SwingUtilities.isRightMouseButton (m))
				{
					// Row-major index on the 8-column grid.
					int newTile = (tileMouseY * tileColumns + tileMouseX);
					if (newTile != tile)
					{
						bottomPanelUpdateNeeded = true;
						repaintNeeded = true;
						tile = newTile;
					}
				}
			}
			else
			{
				tileMouseX = -1;
				tileMouseY = -1;
			}
			
			// Get the mouse position within the subtiles panel
			if (mouseX > subTilesX && mouseY > subTilesY && mouseX < subTilesX + subTilesImage.getWidth() * subTileScale && mouseY < subTilesY + subTilesImage.getHeight() * subTileScale)
			{
				subTileMouseX = (mouseX - subTilesX) / (8 * subTileScale);
				subTileMouseY = (mouseY - subTilesY) / (8 * subTileScale);
				
				if (SwingUtilities.isLeftMouseButton (m) || SwingUtilities.isRightMouseButton (m))
				{
					int newSubtile = (subTileMouseY * subTileColumns + subTileMouseX);
					if (newSubtile != tileSet.metaTileSet.metaTile[tile][subTile])
					{
						bottomPanelUpdateNeeded = true;
						repaintNeeded = true;
						// Writes straight into the selected tile's selected quadrant; while
						// dragging, every subtile cell passed over is written in turn, and the
						// commit waits for mouseReleased.
						tileSet.metaTileSet.metaTile[tile][subTile] = newSubtile;
					}
				}
			}
			else
			{
				subTileMouseX = -1;
				subTileMouseY = -1;
			}
			
			// Get the mouse position within the palettes panel
			paletteGroupMouse = -1;
			paletteMouse = -1;
			if (mouseX > palettesX && mouseY > palettesY && mouseX < palettesX + palettesImage.getWidth() * paletteScale && mouseY < palettesY + palettesImage.getHeight() * paletteScale)
			{
				// mouse is the palette image row under the pointer; odd rows are spacing and
				// select nothing.
				int mouse = (mouseY - palettesY) / paletteScale;
				
				// 0, 2, 4, 6, ...
				if (mouse % 2 == 0)
				{
					paletteGroupMouse = mouse / 2;
					// Columns 0 and 1 form the group's pick area, and from column 2 on
					// paletteMouse is the color 0 to 3; for example, with paletteScale 16 an
					// offset of 50 gives 50/16-2=1.
					if (mouseX >= (palettesX + paletteScale * 2))
						paletteMouse = (mouseX - palettesX) / paletteScale - 2;

					if (SwingUtilities.isLeftMouseButton (m) || SwingUtilities.isRightMouseButton (m))
					{
						if (paletteMouse >= 0)
						{
							// The color chooser is modal and returns null when cancelled, in which
							// case nothing changes.
							Color newColor = JColorChooser.showDialog (WL2Editor.me, "Color Chooser", new Color (WL2PaletteSet.paletteSet.get (palette).color[paletteGroupMouse * 4 + paletteMouse]));
							if (newColor != null)
							{
								// The chosen color is converted with WL2Util.to16BitColor before
								// it is stored.
								WL2PaletteSet.paletteSet.get (palette).color[paletteGroupMouse * 4 + paletteMouse] = WL2Util.to16BitColor (newColor.getRGB());
								bottomPanelUpdateNeeded = true;
								
								repaintNeeded = true;
								
								WL2Editor.commit();
							}
						}
						else
						{
							// This local palette holds the clicked group index and hides the
							// static palette field.
							int palette = paletteGroupMouse;
							
							// check if the selected palette group needs to be updated
							if (palette != tileSet.tileColorSet.tileColor[tile][subTile])
							{
								bottomPanelUpdateNeeded = true;
								repaintNeeded = true;
								
								tileSet.tileColorSet.tileColor[tile][subTile] = palette;
							}
						}
					}
				}
			}

			// Any change in hover position calls for a repaint, even when no data was edited.
			if (tileMouseX != oldTileMouseX || tileMouseY != oldTileMouseY || subTileMouseX != oldSubTileMouseX || subTileMouseY != oldSubTileMouseY || paletteGroupMouse != oldPaletteGroupMouse || paletteMouse != oldPaletteMouse)
				repaintNeeded = true;

			// A bottom panel refresh takes the place of a local repaint.
			if (bottomPanelUpdateNeeded)
			{
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
			else if (repaintNeeded)
				repaint();
		}
	}

	/**
	 * Properties side: a two-row grid with the enlarged tile view on top and the tile controls
	 * below.
	 */
	public static class WL2PanelProperties extends JPanel
	{
		private static final long serialVersionUID = 1L;
		
		WL2PanelPropertiesTop panelTop = new WL2PanelPropertiesTop();
		WL2PanelPropertiesBottom panelBottom;
		
		public WL2PanelProperties()
		{
			super (new GridLayout (2, 1));
			
			// Add the top panel as the first item
			this.add (panelTop);
			
			// Add the properties panel as the second item
			panelBottom = new WL2PanelPropertiesBottom();
			this.add (panelBottom);
		}
		
		/**
		 * Forwards the refresh to both halves.
		 */
		public void Update()
		{
			panelTop.Update();
			panelBottom.Update();
		}
		
		private static class WL2PanelPropertiesTop extends JPanel implements MouseListener, MouseMotionListener
		{
			private static final long serialVersionUID = 1L;
			
			/**
			 * A scale of 8 makes the preview 128 by 128 pixels.
			 */
			private int tileScale = 8;
			/**
			 * The preview rectangle is recomputed on each paint, and mouseDraw hit-tests against
			 * the values left by the last paint.
			 */
			int tileX, tileY, tileWidth, tileHeight;
			
			public WL2PanelPropertiesTop()
			{
				addMouseListener (this);
				addMouseMotionListener (this);
			}
			
			public void Update()
			{
				
			}
			
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				
				WL2ObjectSet objSet = WL2ObjectSet.objectSet[objectSet];
				WL2AnimatedSubTileSet animSubTileSet = WL2AnimatedSubTileSet.animatedSubTileSet.get (animatedSubTileSet);
				WL2SubTileSet temporarySubTileSet = WL2Editor.currentLevel.temporarySubTileSet;
				
				// Centers the preview: a panel 300 pixels wide gives tileX = 150-64 = 86.
				tileX = this.getBounds().width / 2 - 16 * tileScale / 2;
				tileY = this.getBounds().height / 2 - 16 * tileScale / 2;
				tileWidth = 16 * tileScale;
				tileHeight = 16 * tileScale;
				
				tileSet.drawTile (g, tileX, tileY, tileScale, tile, WL2PaletteSet.paletteSet.get (palette), objSet, animSubTileSet, temporarySubTileSet);
				
				// Draw quadrant lines
				g.setColor (Color.blue);
				// Splits the preview into its four quadrants, drawn one pixel left of and above
				// the exact center.
				g.drawLine (tileX + tileWidth / 2 - 1, tileY, tileX + tileWidth / 2 - 1, tileY + tileHeight - 1);
				g.drawLine (tileX, tileY + tileHeight / 2 - 1, tileX + tileWidth - 1, tileY + tileHeight / 2 - 1);
				
				// Draw selected subtile
				g.setColor (Color.red);
				// Quadrants 0 to 3 are NW, NE, SW and SE, the same order as drawRectCorner and the
				// metaTile entries.
				switch (subTile)
				{
				case 0:
					drawRectThick (g, tileX, tileY, tileWidth / 2 - 1, tileHeight / 2 - 1, 3);
					break;
				case 1:
					drawRectThick (g, tileX + tileWidth / 2, tileY, tileWidth / 2 - 1, tileHeight / 2 - 1, 3);
					break;
				case 2:
					drawRectThick (g, tileX, tileY + tileHeight / 2, tileWidth / 2 - 1, tileHeight / 2 - 1, 3);
					break;
				case 3:
					drawRectThick (g, tileX + tileWidth / 2, tileY + tileHeight / 2, tileWidth / 2 - 1, tileHeight / 2 - 1, 3);
					break;
				}
			}

			public void mouseClicked (MouseEvent m)
			{
				mouseDraw (m);
			}

			public void mouseEntered (MouseEvent m) {}
			public void mouseExited (MouseEvent m) {}

			public void mousePressed (MouseEvent m)
			{
				mouseDraw (m);
			}

			public void mouseReleased (MouseEvent m) {}
			
			public void mouseDragged (MouseEvent m)
			{
				mouseDraw (m);
			}
			
			public void mouseMoved (MouseEvent m)
			{
				mouseDraw (m);
			}

			/**
			 * Selects a quadrant only while the left or right button is held; points exactly on
			 * the center line go to the left or top quadrant.
			 */
			public void mouseDraw (MouseEvent m)
			{
				int mouseX = (int)m.getPoint().getX();
				int mouseY = (int)m.getPoint().getY();
				
				// Get the mouse position within the tile area
				if (mouseX > tileX && mouseY > tileY && mouseX < tileX + tileWidth && mouseY < tileY + tileHeight)
				{
					if (SwingUtilities.isLeftMouseButton (m) || SwingUtilities.isRightMouseButton (m))
					{
						int newSubtile = 0;
						
						// Get the sub-tile
						if (mouseX <= tileX + tileWidth / 2 && mouseY <= tileY + tileHeight / 2)
							newSubtile = 0;
						else if (mouseX > tileX + tileWidth / 2 && mouseY <= tileY + tileHeight / 2)
							newSubtile = 1;
						else if (mouseX <= tileX + tileWidth / 2 && mouseY > tileY + tileHeight / 2)
							newSubtile = 2;
						else if (mouseX > tileX + tileWidth / 2 && mouseY > tileY + tileHeight / 2)
							newSubtile = 3;
						
						// Update the bottom panel if needed
						if (newSubtile != subTile)
						{
							// The new quadrant is stored before the bottom panel refreshes, so the
							// refresh reads the updated subTile.
							subTile = newSubtile;
							
							WL2Editor.bottomPanel.Update();
							repaint();
						}
					}
				}
			}
		}
		
		private static class WL2PanelPropertiesBottom extends JPanel
		{
			private static final long serialVersionUID = 1L;
			
			private JLabel idLabel = new JLabel ("");
			private JComboBox tileTypeComboBox;
			private JCheckBox flipXCheckBox;
			private JCheckBox flipYCheckBox;
			private JCheckBox foregroundCheckBox;
			
			public WL2PanelPropertiesBottom()
			{
				// Five rows: the ID label, the tile type combo box and three flag check boxes.
				super (new GridLayout (5, 1));
				
				idLabel.setHorizontalAlignment (SwingConstants.CENTER);
				add (idLabel);
				
				// Names are listed in WL2TileType.tileType order, so a combo box index equals a
				// tile type index.
				String [] tileTypeNames = new String [WL2TileType.tileType.length];
				for (int t = 0; t < tileTypeNames.length; t++)
					tileTypeNames[t] = WL2TileType.tileType[t].name;
				
				tileTypeComboBox = new JComboBox (tileTypeNames);
				tileTypeComboBox.addActionListener (new tileTypeComboBoxListener (this));
				add (tileTypeComboBox);

				flipXCheckBox = new JCheckBox ("flip X");
				flipXCheckBox.addActionListener (new checkBoxListener (this));
				flipXCheckBox.setHorizontalAlignment (SwingConstants.CENTER);
				add (flipXCheckBox);
				
				flipYCheckBox = new JCheckBox ("flip Y");
				flipYCheckBox.addActionListener (new checkBoxListener (this));
				flipYCheckBox.setHorizontalAlignment (SwingConstants.CENTER);
				add (flipYCheckBox);

				foregroundCheckBox = new JCheckBox ("foreground");
				foregroundCheckBox.addActionListener (new checkBoxListener (this));
				foregroundCheckBox.setHorizontalAlignment (SwingConstants.CENTER);
				add (foregroundCheckBox);
			}
			
			/**
			 * Copies the selected tile's data into the controls: the type of the tile and the
			 * flags of the selected quadrant.
			 */
			public void Update()
			{
				idLabel.setText ("Tile ID: " + tile);

				// Select the correct tile-type and then disable to combo box if it is read only
				tileTypeComboBox.setSelectedIndex (level.tileTypeSet.tileType[tile]);
				// Tile types are read from level.tileTypeSet rather than from tileSet, and the
				// combo box is disabled while an alternate tile set is shown.
				tileTypeComboBox.setEnabled (!editingAlternateTileSets);
				
				flipXCheckBox.setSelected (tileSet.tileColorSet.flipX[tile][subTile]);
				flipYCheckBox.setSelected (tileSet.tileColorSet.flipY[tile][subTile]);

				foregroundCheckBox.setSelected (tileSet.tileColorSet.foreground[tile][subTile]);
			}

			private static class tileTypeComboBoxListener implements ActionListener
			{
				private WL2PanelPropertiesBottom panel;

				public tileTypeComboBoxListener (WL2PanelPropertiesBottom panel)
				{
					this.panel = panel;
				}

				public void actionPerformed (ActionEvent e)
				{
					// The combo index equals the tile type index, since the items are listed in
					// WL2TileType.tileType order. setSelectedIndex in Update fires this too; that
					// selection matches the stored type and is skipped.
					if (level.tileTypeSet.tileType[tile] == panel.tileTypeComboBox.getSelectedIndex())
						return;
					// Stores the new type, refreshes the bottom panel and commits.
					level.tileTypeSet.tileType[tile] = panel.tileTypeComboBox.getSelectedIndex();
					WL2Editor.bottomPanel.Update();
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}

			private static class checkBoxListener implements ActionListener
			{
				private WL2PanelPropertiesBottom panel;

				public checkBoxListener (WL2PanelPropertiesBottom panel)
				{
					this.panel = panel;
				}

				/**
				 * One handler serves all three check boxes: it writes every flag of the selected
				 * quadrant from the current box states, whichever box fired.
				 */
				public void actionPerformed (ActionEvent e)
				{
					tileSet.tileColorSet.flipX[tile][subTile] = panel.flipXCheckBox.isSelected();
					tileSet.tileColorSet.flipY[tile][subTile] = panel.flipYCheckBox.isSelected();
					tileSet.tileColorSet.foreground[tile][subTile] = panel.foregroundCheckBox.isSelected();
					WL2Editor.bottomPanel.Update();
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
		}
	}
}
