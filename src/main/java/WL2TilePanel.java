/*
 * Builds a two-part Swing panel for picking the tile to paint with. The left side shows the type
 * name of the current paint tile, a brush size field and a tile match check box. The right side
 * draws the 128 tiles of the current tile set in columns of 8-tile rows, and clicking or dragging
 * there changes the paint tile. State is shared through static fields of WL2Editor: paintTile,
 * paintTileSize, viewTileMatch, currentLevel, bottomPanel and topPanel. Update calls pass down to
 * the child panels, but only the type label actually changes.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WL2TilePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so building another WL2TilePanel replaces the split pane held here.
	 */
	private static JSplitPane horizontalSplitPane;
	
	private WL2TileInfoPanel tileInfoPanel;
	private WL2TileSelectPanel tileSelectPanel;
	
	public WL2TilePanel() {
		super(new GridLayout(1,1));
		
		tileInfoPanel = new WL2TileInfoPanel();
		tileSelectPanel = new WL2TileSelectPanel();
		
		//Create a split pane with the two panels in it.
		horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
		                                     tileInfoPanel, tileSelectPanel);
		horizontalSplitPane.setOneTouchExpandable(true);
		// Starts the info side 150 pixels wide; one-touch arrows let the user collapse either
		// side.
		horizontalSplitPane.setDividerLocation(150);
		
		//Add the split pane to this panel.
		add(horizontalSplitPane);
	}
	
	public void Update() {
		tileInfoPanel.Update();
		tileSelectPanel.Update();
	}
	
	private static class WL2TileInfoPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		
		WL2TileInfoPanelTop panelTop;
		WL2TileInfoPanelBottom panelBottom;
		
		public WL2TileInfoPanel() {
			super(new GridLayout(2,1));
			
			panelTop = new WL2TileInfoPanelTop();
			add(panelTop);
			
			panelBottom = new WL2TileInfoPanelBottom();
			add(panelBottom);
		}
		
		/**
		 * Only the type label is refreshed; the brush size field and check box are not re-read
		 * from WL2Editor here.
		 */
		public void Update() {
			panelTop.Update();
		}
		
		private static class WL2TileInfoPanelTop extends JPanel {
			private static final long serialVersionUID = 1L;
			
			private JLabel typeValue;
			
			public WL2TileInfoPanelTop() {
				super(new GridLayout(1, 1));
				
				typeValue = new JLabel("", JLabel.CENTER);
				add(typeValue);
				
				// Runs during construction, so WL2Editor.currentLevel must already be set or this
				// throws a NullPointerException.
				Update();
			}
			
			public void Update() {
				// Maps the paint tile to its type index through the level's tile type set, then
				// shows that type's name.
				typeValue.setText(WL2TileType.tileType[WL2Editor.currentLevel.tileTypeSet.tileType[WL2Editor.paintTile]].name);
			}
		}
		
		private static class WL2TileInfoPanelBottom extends JPanel {
			private static final long serialVersionUID = 1L;
			
			private JTextField brushSizeValue;
			private JCheckBox tileMatchCheckBox;
			
			public WL2TileInfoPanelBottom() {
				super(new GridLayout(2, 2));
				
				add(new JLabel("brush size: "));
				
				brushSizeValue = new JTextField(Integer.toString(WL2Editor.paintTileSize));
				brushSizeValue.addActionListener(new brushSizeValueListener(brushSizeValue));
				add(brushSizeValue);
				
				add(new JLabel("tile match: "));
				
				tileMatchCheckBox = new JCheckBox("", WL2Editor.viewTileMatch);
				tileMatchCheckBox.addActionListener(new tileMatchCheckBoxListener(tileMatchCheckBox));
				add(tileMatchCheckBox);
			}
			
			//WL2TileInfoPanelBottom Listener
			private class brushSizeValueListener implements ActionListener {
				private JTextField textField;
				public brushSizeValueListener(JTextField textField) {
					this.textField = textField;
				}
				
				public void actionPerformed(ActionEvent e) {
					try {
						// Text that isn't a whole number leaves the previous brush size in place.
						WL2Editor.paintTileSize = Integer.parseInt(textField.getText());
					} catch (NumberFormatException exception) {
					}
					// Clamps the size to 1..32, so "0" becomes 1 and "40" becomes 32, and the
					// field is then rewritten with the clamped value.
					if (WL2Editor.paintTileSize <= 0) {
						WL2Editor.paintTileSize = 1;
					}
					if (WL2Editor.paintTileSize > 32) {
						WL2Editor.paintTileSize = 32;
					}
					
					textField.setText(Integer.toString(WL2Editor.paintTileSize));
					
					//force hit this textbox to lose and regain focus removing the highlight for editing.
					textField.setFocusable(false);
					textField.setFocusable(true);
				}
			}
			
			
			//WL2TileInfoPanelBottom Listener
			private class tileMatchCheckBoxListener implements ActionListener {
				private JCheckBox checkBox;
				public tileMatchCheckBoxListener(JCheckBox checkBox) {
					this.checkBox = checkBox;
				}
				
				public void actionPerformed(ActionEvent e) {
					WL2Editor.viewTileMatch = checkBox.isSelected();
					// The picker hands its tile on only while the box is ticked, so the view gets
					// the current paint tile here.
					if (WL2Editor.viewTileMatch) {
						WL2Editor.bottomPanel.setTileMatch(WL2Editor.paintTile);
					}
					WL2Editor.bottomPanel.repaint();
				}
				
			}
		}
	}
	
	private static class WL2TileSelectPanel extends JPanel implements MouseListener, MouseMotionListener {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Each 16-pixel tile is drawn 32 pixels square.
		 */
		private final int SCALE = 2;
		
		/**
		 * Rows per column from the last paint; drawSelectedBox and mouseDraw use it so boxes and
		 * clicks match the drawn layout.
		 */
		private int maxRows = 1;
		
		public WL2TileSelectPanel() {
			super();
			
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		
		public void Update() {
			
		}
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			
	        // Fits as many 32-pixel rows as the height allows, at least one; a height of 300 gives
	        // 9 rows.
	        maxRows = Math.max(1, this.getBounds().height / 32);
			
			// Draw the tiles in the tile palette
			WL2Level level = WL2Editor.currentLevel;
			WL2TileSet currentTileSet = WL2Editor.currentTileSet;
			WL2Region currentRegion = WL2Editor.currentRegion;
			WL2ObjectSet currentObjectSet = WL2ObjectSet.objectSet[currentRegion.objectSet];
			WL2AnimatedSubTileSet currentAnimatedSubTileSet = WL2AnimatedSubTileSet.animatedSubTileSet.get(currentRegion.animatedSubTileSet);
			WL2SubTileSet currentTemporarySubTileSet = level.temporarySubTileSet;
			
			int n = 0;
			int column = 0;
	        // i is the row and n the tile index; when i reaches maxRows it wraps to the next
	        // column, which starts 0x81 * SCALE = 258 pixels further right. With 9 rows, column 0
	        // holds tiles 0-71 and column 1 holds 72-127. Since 128 is a multiple of 8, the loop
	        // ends exactly on the last tile.
	        for (int i = 0; n < 0x80; i++)
	        {
	        	if (i >= maxRows) {
	        		i = 0;

	        		column++;
	        	}
	        	
	            for (int j = 0; j < 8; j++) {
	                currentTileSet.drawTile(g, (column * 0x81 * SCALE) + (j * 16 * SCALE), i * 16 * SCALE, SCALE, n, WL2PaletteSet.paletteSet.get(currentRegion.palette), currentObjectSet, currentAnimatedSubTileSet, currentTemporarySubTileSet);
	                n++;
	            }
	        }
	        
			g.setColor(Color.red);
	        drawSelectedBox(g, WL2Editor.paintTile);
	        
			// if there is a background draw it with a blue box
			int type = level.tileTypeSet.tileType[WL2Editor.paintTile];
			// A negative value from getBackground means the type has no background tile, so no
			// blue box is drawn.
			if (WL2TileType.getBackground(type) >= 0) {
				g.setColor(Color.blue);
				drawSelectedBox(g, WL2TileType.getBackground(type));
			}
			
		}
		
		private void drawSelectedBox(Graphics g, int tile) {
			// Inverts the drawing layout: with 9 rows, tile 75 is in column 1 at row 0, position
			// 3, giving x = 258 + 96 = 354 and y = 0.
			int x = ((tile / (maxRows * 8)) * 0x81 * SCALE) + ((tile % 8) * 0x10 * SCALE);
			int y = ((tile % (maxRows * 8)) / 8) * 0x10 * SCALE;
			int width = 0x10 * SCALE - 1;
			int height = 0x10 * SCALE - 1;
			
			g.drawRect(x, y, width, height);
			// The second rectangle, inset by one pixel, makes the outline two pixels thick within
			// the 32-pixel tile.
			g.drawRect(x + 1, y + 1, width - 2, height - 2);
		}
		
	    public void mouseClicked(MouseEvent e)       { mouseDraw(e); }
	    public void mouseEntered(MouseEvent e)       { }
	    public void mouseExited(MouseEvent e)        { }
	    public void mousePressed(MouseEvent e)       { }
	    public void mouseReleased(MouseEvent e)      { }

	    public void mouseDragged(MouseEvent e)       { mouseDraw(e); }
	    public void mouseMoved(MouseEvent e)         { }

	    public void mouseDraw(MouseEvent e) {
	        // tile coordinates under the mouse
	        int x = (int)(e.getPoint().getX() * 254 / 256) / 32; //the 254/256 is a kludge to reverse the translation to pixel coordinates
	        int y = (int)e.getPoint().getY() / 32;

	        if (SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e)) {
	        	// Combines the column, the position in the row and the row; with 9 rows, x = 9 and
	        	// y = 2 give 72 + 1 + 16 = 89.
	        	int tile = (x / 8) * (maxRows * 8) + (x % 8) + (y * 8);
	            // Rejects clicks below the last row or past tile 127, and does nothing when the
	            // clicked tile is already the paint tile.
	            if (tile < 0x80 && y < maxRows && WL2Editor.paintTile != (byte)tile) {
	                WL2Editor.paintTile = (byte)tile;
	                
	                // While tile match is on, the bottom view is given the new tile and repainted.
	                if (WL2Editor.viewTileMatch) {
	                	WL2Editor.bottomPanel.setTileMatch(WL2Editor.paintTile);
	                	WL2Editor.bottomPanel.repaint();
	                }
	                
	                WL2Editor.topPanel.Update();
	            }
	        }
	    }
	}
}
