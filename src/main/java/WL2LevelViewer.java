/*
 * Draws a level and turns mouse strokes on it into edits. Tiles go into a cached image at 16
 * pixels a tile. updateLevelImage marks that image stale and paintComponent rebuilds it, while
 * mouseDraw redraws single painted tiles into it straight away. paintComponent scales the image to
 * levelZoom pixels a tile and draws objects, regions, sectors, warps and tile-match outlines over
 * it, all read from WL2Editor's static state. Press and drag both run mouseDraw, which edits by
 * WL2Editor.levelEditType and sets a changed flag; the release commits only if that flag is set,
 * so one stroke is at most one commit.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

/**
 * Shows the current level in the lower half of the window and edits its tiles, objects, regions
 * and warps with the mouse, by the open tab. The tiles are kept in a cached image at 1x (16 pixels
 * a tile); objects, regions, sectors, warps and the tile match are drawn over it when painting.
 * All drawing happens on the Swing event thread: sub tiles share their images while drawing.
 */
public class WL2LevelViewer extends JPanel implements MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pixels a tile in the cached image; levelZoom plays the same part on screen, so the image is
	 * scaled by levelZoom / 16 when drawn.
	 */
	private static final int TILE = 16;
	/**
	 * WIDTH and HEIGHT count tiles, not pixels; a tile's index in level.tile and level.object is y
	 * * WIDTH + x.
	 */
	private static final int WIDTH = WL2Editor.LEVEL_WIDTH;
	private static final int HEIGHT = WL2Editor.LEVEL_HEIGHT;
	private static final Font TILE_ID_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

	/**
	 * Kept between paints: drawLevelImage redraws every tile of it, and mouseDraw redraws just the
	 * tiles it paints.
	 */
	private BufferedImage levelImage = new BufferedImage(WIDTH * TILE, HEIGHT * TILE, BufferedImage.TYPE_INT_ARGB);
	/**
	 * The level the next rebuild draws; the overlays in paintComponent read WL2Editor.currentLevel
	 * instead.
	 */
	private WL2Level imageLevel;
	private volatile boolean imageChanged = false;
	/**
	 * Tile value outlined when viewTileMatch is on; a right click in the tiles tab also sets it.
	 */
	private byte tileMatch = 0;
	/**
	 * Set by mouseDraw when a stroke alters the level, and cleared when mouseReleased commits.
	 */
	private boolean changed = false;
	/**
	 * Panel coordinates of the last press, the fixed grab point for middle-button scrolling.
	 */
	private Point middleMouseDragOrigin;

	public WL2LevelViewer()
	{
		// levelZoom is the on-screen size of one tile in pixels, so the scroll range follows the
		// zoom.
		setPreferredSize(new Dimension(WIDTH * WL2Editor.levelZoom, HEIGHT * WL2Editor.levelZoom));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setTileMatch(byte newTileMatch)
	{
		tileMatch = newTileMatch;
	}

	/**
	 * Marks the cached image of the whole level for a rebuild, which the next paint does.
	 */
	public void updateLevelImage(WL2Level level)
	{
		imageLevel = level;
		// The rebuild waits for paintComponent, so several updates before one paint cost a single
		// redraw.
		imageChanged = true;
		repaint();
	}

	private void drawLevelImage()
	{
		// Cleared first, so later paints reuse the image until updateLevelImage flags it again.
		imageChanged = false;
		Graphics g = levelImage.getGraphics();
		for (int y = 0; y < HEIGHT; y++)
		{
			for (int x = 0; x < WIDTH; x++)
			{
				drawLevelTile(g, imageLevel, x, y);
			}
		}
		g.dispose();
	}

	/**
	 * Draws one tile with the region it lies in (the first region for a tile outside every region).
	 */
	private void drawLevelTile(Graphics g, WL2Level level, int x, int y)
	{
		// n is both the tile's graphics index and its index into the level's tile type table.
		int n = level.tile[y * WIDTH + x];
		int type = level.tileTypeSet.tileType[n];
		int px = x * TILE;
		int py = y * TILE;

		if (WL2Editor.levelDrawType == WL2Editor.LEVEL_DRAW_TYPE_TILE_TYPE)
		{
			// Tile-type view: a flat square in the type's colour, with no graphics and no id
			// label.
			g.setColor(new Color(WL2TileType.tileType[type].color));
			g.fillRect(px, py, TILE, TILE);
		}
		else
		{
			// Tiles outside every region still draw, with the first region's tile set and
			// palettes, so level.region must hold at least one region.
			WL2Region region = level.getRegion(x, y);
			if (region == null)
			{
				region = level.region.get(0);
			}
			WL2TileSet tileSet = region.hasAlternateTileSet ? region.alternateTileSet : level.tileSet;
			int drawn = n;
			// With the background layer on, a tile whose type names a background tile
			// (getBackground not negative) shows that tile; the level data keeps n.
			if (WL2Editor.viewBackground && WL2TileType.getBackground(type) >= 0)
			{
				drawn = WL2TileType.getBackground(type);
			}
			tileSet.drawTile(g, px, py, 1, drawn, WL2PaletteSet.paletteSet.get(region.palette), WL2ObjectSet.objectSet[region.objectSet], WL2AnimatedSubTileSet.animatedSubTileSet.get(region.animatedSubTileSet), level.temporarySubTileSet);
			if (WL2Editor.levelDrawType == WL2Editor.LEVEL_DRAW_TYPE_TILE_ID)
			{
				// Black at alpha 0xA0 dims the graphics so the white hex id stays readable, e.g.
				// "1A" for tile 26.
				g.setColor(new Color(0xA0000000, true));
				g.fillRect(px, py, TILE, TILE);
				g.setColor(Color.white);
				g.setFont(TILE_ID_FONT);
				g.drawString(Integer.toHexString(n).toUpperCase(), px + 2, py + 11);
			}
		}

		// The switch mark is drawn in every draw type, over the colour or the graphics.
		if (WL2Editor.viewSwitch && type == WL2TileType.SWITCH)
		{
			g.setColor(Color.magenta);
			g.drawRect(px, py, TILE - 1, TILE - 1);
			g.drawLine(px, py, px + TILE - 1, py + TILE - 1);
			g.drawLine(px, py + TILE - 1, px + TILE - 1, py);
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Rebuilds only when flagged; tiles painted with the mouse are already in the image.
		if (imageChanged)
		{
			drawLevelImage();
		}
		WL2Level level = WL2Editor.currentLevel;
		int zoom = WL2Editor.levelZoom;
		// Drawn even with no current level, showing whatever the image last held.
		g.drawImage(levelImage, 0, 0, WIDTH * zoom, HEIGHT * zoom, null);
		if (level == null)
		{
			return;
		}
		int mode = WL2Editor.levelEditType;

		// Objects, regions and warps show whenever their tab is open, even with their view option
		// off; sectors and tile match show only with their options on.
		if (WL2Editor.viewObjects || mode == WL2Editor.EDIT_MODE_OBJECTS)
		{
			for (int i = 0; i < level.object.length; i++)
			{
				if (level.object[i] != 0)
				{
					// The object value picks one of the 16 images, drawn one tile large on its
					// tile.
					g.drawImage(WL2ObjectSet.image[level.object[i]], (i % WIDTH) * zoom, (i / WIDTH) * zoom, zoom, zoom, null);
				}
			}
		}

		if (WL2Editor.viewRegions || mode == WL2Editor.EDIT_MODE_REGIONS)
		{
			for (int i = 0; i < level.region.size(); i++)
			{
				WL2Region r = level.region.get(i);
				g.setColor(r == WL2Editor.currentRegion ? Color.red : Color.yellow);
				// Region edges count 16-tile sectors. bottom is the smaller y, so it is the upper
				// edge on screen and top - bottom is the height. The selected region gets a
				// 3-pixel red outline.
				drawThickRect(g, r.left * 16 * zoom, r.bottom * 16 * zoom, (r.right - r.left) * 16 * zoom, (r.top - r.bottom) * 16 * zoom, r == WL2Editor.currentRegion ? 3 : 1);
			}
		}

		if (WL2Editor.viewSectors)
		{
			g.setColor(Color.white);
			for (int i = 0; i < level.sector.length; i++)
			{
				// Each sector is 16 x 16 tiles, laid out SECTOR_WIDTH to a row.
				drawThickRect(g, (i % WL2Editor.SECTOR_WIDTH) * 16 * zoom, (i / WL2Editor.SECTOR_WIDTH) * 16 * zoom, 16 * zoom, 16 * zoom, 1);
			}
			if (WL2Editor.currentSector != null)
			{
				int c = WL2Editor.currentSector.index;
				g.setColor(Color.cyan);
				drawThickRect(g, (c % WL2Editor.SECTOR_WIDTH) * 16 * zoom, (c / WL2Editor.SECTOR_WIDTH) * 16 * zoom, 16 * zoom, 16 * zoom, 3);
			}
		}

		if (WL2Editor.viewWarps || mode == WL2Editor.EDIT_MODE_WARPS)
		{
			for (int i = 0; i < level.sector.length; i++)
			{
				WL2Sector s = level.sector[i];
				if (!s.hasWarp)
				{
					continue;
				}
				g.setColor(s == WL2Editor.currentSector ? Color.red : Color.green);
				// warpX and warpY count tiles, unlike region and sector edges.
				drawThickRect(g, s.warpX * zoom, s.warpY * zoom, zoom, zoom, 2);
				WL2Sector d = s.destinationSector;
				if (d != null)
				{
					int dx, dy;
					// The link ends on the destination's warp tile, or on the top-left tile of its
					// sector when it has none. A half-tile box marks that end, and a line joins
					// the two tile centres.
					if (d.hasWarp)
					{
						dx = d.warpX * zoom;
						dy = d.warpY * zoom;
					}
					else
					{
						dx = (d.index % WL2Editor.SECTOR_WIDTH) * 16 * zoom;
						dy = (d.index / WL2Editor.SECTOR_WIDTH) * 16 * zoom;
					}
					drawThickRect(g, dx + zoom / 4, dy + zoom / 4, zoom / 2, zoom / 2, 1);
					g.drawLine(s.warpX * zoom + zoom / 2, s.warpY * zoom + zoom / 2, dx + zoom / 2, dy + zoom / 2);
				}
			}
		}

		if (WL2Editor.viewTileMatch)
		{
			g.setColor(Color.orange);
			for (int i = 0; i < level.tile.length; i++)
			{
				// Compares raw bytes with tileMatch; the outline sits one pixel inside the tile's
				// square.
				if (level.tile[i] == tileMatch)
				{
					g.drawRect((i % WIDTH) * zoom, (i / WIDTH) * zoom, zoom - 1, zoom - 1);
				}
			}
		}
	}

	// an outline size pixels thick just inside the width x height box at (x, y)
	private static void drawThickRect(Graphics g, int x, int y, int width, int height, int size)
	{
		WL2TileSetEditor.drawRectThick(g, x, y, width - 1, height - 1, size);
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}

	public void mousePressed(MouseEvent e)
	{
		// Recorded for every button, though only middle-button drags read it.
		middleMouseDragOrigin = new Point(e.getPoint());
		mouseDraw(e);
	}

	/**
	 * A stroke that changed the level is committed once, when it ends.
	 */
	public void mouseReleased(MouseEvent e)
	{
		// A stroke that changed nothing, or ran wholly outside the level, leaves changed false and
		// makes no commit.
		if (changed)
		{
			changed = false;
			WL2Editor.topPanel.Update();
			WL2Editor.commit();
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		mouseDraw(e);

		//Scroll the viewport as the middle mouse button is used to drag
		if (SwingUtilities.isMiddleMouseButton(e) && middleMouseDragOrigin != null)
		{
			JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
			if (viewport != null)
			{
				Rectangle view = viewport.getViewRect();
				// The origin is in panel coordinates, which move with the content, so shifting the
				// view by origin minus pointer keeps the grabbed point under the pointer: dragging
				// 30 pixels left scrolls the view 30 pixels right.
				view.x += middleMouseDragOrigin.x - e.getX();
				view.y += middleMouseDragOrigin.y - e.getY();
				scrollRectToVisible(view);
			}
		}
	}

	private void mouseDraw(MouseEvent e)
	{
		WL2Level level = WL2Editor.currentLevel;
		// Pixels become tiles by integer division: at a zoom of 16, x = 2533 gives tile 158.
		int x = e.getX() / WL2Editor.levelZoom;
		int y = e.getY() / WL2Editor.levelZoom;
		boolean left = SwingUtilities.isLeftMouseButton(e);
		boolean right = SwingUtilities.isRightMouseButton(e);
		// Negative pixels are checked on their own because division rounds toward zero, so x = -5
		// would give tile 0. Only the left and right buttons edit; a middle drag only scrolls.
		if (e.getX() < 0 || e.getY() < 0 || x >= WIDTH || y >= HEIGHT || (!left && !right))
		{
			return;
		}
		int i = y * WIDTH + x;

		switch (WL2Editor.levelEditType)
		{
			case WL2Editor.EDIT_MODE_TILES:
				if (left)
				{
					Graphics g = levelImage.getGraphics();
					// The brush is a paintTileSize square with its top-left on the clicked tile,
					// clipped at the right and bottom edges. With WIDTH 160, size 3 at x 158
					// covers only 158 and 159 and never wraps into the next row.
					for (int ty = y; ty < y + WL2Editor.paintTileSize && ty < HEIGHT; ty++)
					{
						for (int tx = x; tx < x + WL2Editor.paintTileSize && tx < WIDTH; tx++)
						{
							// Only tiles that differ are written, redrawn into the cached image
							// and counted as a change, so painting a tile with its own value makes
							// no commit.
							if (level.tile[ty * WIDTH + tx] != WL2Editor.paintTile)
							{
								level.tile[ty * WIDTH + tx] = WL2Editor.paintTile;
								drawLevelTile(g, level, tx, ty);
								changed = true;
							}
						}
					}
					g.dispose();
				}
				else
				{
					// The right button picks: the tile becomes both the paint tile and the
					// tile-match value.
					WL2Editor.paintTile = level.tile[i];
					tileMatch = level.tile[i];
					WL2Editor.topPanel.Update();
				}
				break;
			case WL2Editor.EDIT_MODE_OBJECTS:
				if (left)
				{
					if (level.object[i] != WL2Editor.paintObject)
					{
						level.object[i] = WL2Editor.paintObject;
						changed = true;
					}
				}
				else if (level.object[i] != 6 && level.object[i] != 7)
				{
					// Reached only for values other than 6 and 7; those leave paintObject as it
					// was.
					WL2Editor.paintObject = level.object[i];
					WL2Editor.topPanel.Update();
				}
				break;
			case WL2Editor.EDIT_MODE_REGIONS:
			case WL2Editor.EDIT_MODE_PALETTE_SETS:
			case WL2Editor.EDIT_MODE_OBJECT_SETS:
				// The region under the pointer is selected in all three tabs; outside every region
				// the selection stays.
				WL2Region region = level.getRegion(x, y);
				if (region != null && region != WL2Editor.currentRegion)
				{
					WL2Editor.currentRegion = region;
					WL2Editor.topPanel.Update();
				}
				break;
			case WL2Editor.EDIT_MODE_WARPS:
				WL2Sector sector = level.getSector(x, y);
				// Sector mode only selects; target mode below points the current sector at the
				// clicked one.
				if (WL2WarpPanel.warpEditType == WL2WarpPanel.WARP_EDIT_TYPE_SECTORS)
				{
					if (sector != WL2Editor.currentSector)
					{
						WL2Editor.currentSector = sector;
						WL2Editor.topPanel.Update();
					}
				}
				else
				{
					WL2Region target = level.getRegion(x, y);
					WL2Sector current = WL2Editor.currentSector;
					// Skipped outside every region. Also skipped when the current sector already
					// leads to this sector and region and the clicked sector already has its warp
					// on this tile, so dragging over one tile commits at most once.
					if (target != null && (current.destinationSector != sector || current.destinationRegion != target || sector.warpX != x || sector.warpY != y || !sector.hasWarp))
					{
						current.destinationSector = sector;
						current.setDestinationRegion(target);
						level.addWarpTile(x, y);
						changed = true;
					}
				}
				break;
		}
		// Repaints after every handled press and drag, whether anything was edited or not.
		repaint();
	}
}
