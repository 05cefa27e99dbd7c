/*
 * Edits the region selected in WL2Editor.currentRegion through a split panel. The left side holds
 * region options and bounds, and the right side holds animation and object-set fields plus tile
 * previews. Each Update method copies the current region's values into its fields, and
 * WL2RegionPanel.Update runs all of them. Each listener parses and clamps its field, writes the
 * result back to the shared region, often echoes the clamped value into the field, and usually
 * refreshes topPanel and bottomPanel before calling WL2Editor.commit. Every panel reads the static
 * editor state, so currentRegion and currentLevel must be set before any Update or paint.
 */
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class WL2RegionPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JSplitPane horizontalSplitPane;
	private WL2RegionPanelLeft panelLeft = new WL2RegionPanelLeft();
	private WL2RegionPanelRight panelRight = new WL2RegionPanelRight();
	
	public WL2RegionPanel() {
		super(new GridLayout(1, 1));
		horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelLeft, panelRight);
		horizontalSplitPane.setOneTouchExpandable(true);
		// The left half starts 500 pixels wide, and the one-touch arrows can collapse either side.
		horizontalSplitPane.setDividerLocation(500);
		add(horizontalSplitPane);
	}
	
	/**
	 * Refreshes the left fields first, then the right ones. Call it after currentRegion changes,
	 * because no field updates itself.
	 */
	public void Update() {
		panelLeft.Update();
		panelRight.Update();
	}
	
	/**
	 * Puts the options grid and the bounds grid side by side, each taking half the width.
	 */
	private static class WL2RegionPanelLeft extends JPanel {
		private static final long serialVersionUID = 1L;
		WL2RegionPanelOptions panelOptions;
		WL2RegionPanelSize panelSize;
		
		public WL2RegionPanelLeft() {
			super(new GridLayout(1, 2));
			panelOptions = new WL2RegionPanelOptions();
			add(panelOptions);
			panelSize = new WL2RegionPanelSize();
			add(panelSize);
		}
		
		public void Update() {
			panelOptions.Update();
			panelSize.Update();
		}
		
		private static class WL2RegionPanelOptions extends JPanel {
			private static final long serialVersionUID = 1L;
			private JTextField regionTextField;
			private JButton duplicateButton;
			private JButton deleteButton;
			private JTextField paletteTextField;
			private JComboBox scrollTypeComboBox;
			private JCheckBox alternateTileSetCheckBox;
			private JTextField alternateTileSetTextField;
			
			public WL2RegionPanelOptions() {
				// The grid fills row by row: label and region field, duplicate and delete buttons,
				// palette, scroll type, then the checkbox beside its text field.
				super(new GridLayout(5, 2));
				add(new JLabel("region: "));
				regionTextField = new JTextField();
				regionTextField.addActionListener(new regionTextFieldListener(this));
				add(regionTextField);
				duplicateButton = new JButton("duplicate");
				duplicateButton.addActionListener(new duplicateButtonListener());
				add(duplicateButton);
				deleteButton = new JButton("delete");
				deleteButton.addActionListener(new deleteButtonListener());
				add(deleteButton);
				add(new JLabel("palette set: "));
				paletteTextField = new JTextField();
				paletteTextField.addActionListener(new paletteTextFieldListener(this));
				add(paletteTextField);
				add(new JLabel("scroll type: "));
				scrollTypeComboBox = new JComboBox(WL2Editor.scrollTypeName);
				scrollTypeComboBox.addActionListener(new scrollTypeComboBoxListener(this));
				add(scrollTypeComboBox);
				alternateTileSetCheckBox = new JCheckBox("use alternate tile set:");
				alternateTileSetCheckBox.addActionListener(new alternateTileSetCheckBoxListener(this));
				add(alternateTileSetCheckBox);
				alternateTileSetTextField = new JTextField();
				alternateTileSetTextField.addActionListener(new alternateTileSetTextFieldListener(this));
				add(alternateTileSetTextField);
			}
			
			public void Update() {
				// Shows the region's position in the level's region list. indexOf gives -1 if the
				// current region is not in that list.
				regionTextField.setText(Integer.toString(WL2Editor.currentLevel.region.indexOf(WL2Editor.currentRegion)));
				paletteTextField.setText(Integer.toString(WL2Editor.currentRegion.palette));
				// scrollTypeIndex runs parallel to the scrollTypeName entries in the combo box.
				// The last index whose stored value matches is selected, and with no match the
				// selection stays as it was.
				for(int i = 0; i < WL2Editor.scrollTypeIndex.length; i++) {
					if(WL2Editor.currentRegion.scrollType == WL2Editor.scrollTypeIndex[i]) {
						scrollTypeComboBox.setSelectedIndex(i);
					}
				}
				alternateTileSetCheckBox.setSelected(WL2Editor.currentRegion.hasAlternateTileSet);
				if(WL2Editor.currentRegion.hasAlternateTileSet) {
					// The reset is not committed here.
					useListedAlternateTileSet();
					alternateTileSetTextField.setEnabled(true);
					alternateTileSetTextField.setEditable(true);
					// After useListedAlternateTileSet the region's set is in the shared list, so
					// the index shown is at least 0.
					alternateTileSetTextField.setText(Integer.toString(WL2TileSet.alternateTileSet.indexOf(WL2Editor.currentRegion.alternateTileSet)));
				}
				else {
					// With the option off, the field is cleared and locked so no tile-set index
					// can be typed.
					alternateTileSetTextField.setText("");
					alternateTileSetTextField.setEnabled(false);
					alternateTileSetTextField.setEditable(false);
				}
			}
			
			/**
			 * Gives the current region the first entry of the shared alternate tile set list when
			 * its set is unset or missing from that list, which must not be empty.
			 */
			private void useListedAlternateTileSet() {
				if(WL2TileSet.alternateTileSet.indexOf(WL2Editor.currentRegion.alternateTileSet) == -1) {
					WL2Editor.currentRegion.alternateTileSet = WL2TileSet.alternateTileSet.get(0);
				}
			}
			
			private static class regionTextFieldListener implements ActionListener {
				private WL2RegionPanelOptions panel;
				public regionTextFieldListener(WL2RegionPanelOptions panel) {
					this.panel = panel;
				}
				public void actionPerformed(ActionEvent event) {
					// Text that fails to parse, including an empty field, leaves i at 0. For
					// example, "x" selects region 0, and 7 in a level with 3 regions becomes 2.
					// The region list must not be empty, or get(-1) throws.
					int i = 0;
					try {
						i = Integer.parseInt(panel.regionTextField.getText());
					}
					catch(NumberFormatException e) {}
					if(i < 0) {
						i = 0;
					}
					else if(i > WL2Editor.currentLevel.region.size() - 1) {
						i = WL2Editor.currentLevel.region.size() - 1;
					}
					panel.regionTextField.setText(Integer.toString(i));
					// Only the selection changes here, so, unlike the other listeners, this one
					// calls no commit or updateLevelImage.
					WL2Editor.currentRegion = WL2Editor.currentLevel.region.get(i);
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}
			
			private static class duplicateButtonListener implements ActionListener {
				public duplicateButtonListener() {}
				public void actionPerformed(ActionEvent event) {
					// The copy goes to the end of the region list and becomes current, so the
					// following Update shows its new last index.
					WL2Region region = new WL2Region(WL2Editor.currentRegion);
					WL2Editor.currentLevel.region.add(region);
					WL2Editor.currentRegion = region;
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
			
			private static class deleteButtonListener implements ActionListener {
				public deleteButtonListener() {}
				public void actionPerformed(ActionEvent event) {
					// Removal is left to the level. This listener only commits afterwards.
					WL2Editor.currentLevel.deleteRegion(WL2Editor.currentRegion);
					WL2Editor.commit();
				}
			}
			
			private static class paletteTextFieldListener implements ActionListener {
				private WL2RegionPanelOptions panel;
				public paletteTextFieldListener(WL2RegionPanelOptions panel) {
					this.panel = panel;
				}
				public void actionPerformed(ActionEvent event) {
					// Same parse-and-clamp rule as the region field, bounded by the shared palette
					// set list. For example, -3 becomes 0, and 20 with 8 palette sets becomes 7.
					int i = 0;
					try {
						i = Integer.parseInt(panel.paletteTextField.getText());
					}
					catch(NumberFormatException e) {}
					if(i < 0) {
						i = 0;
					}
					else if(i > WL2PaletteSet.paletteSet.size() - 1) {
						i = WL2PaletteSet.paletteSet.size() - 1;
					}
					panel.paletteTextField.setText(Integer.toString(i));
					WL2Editor.currentRegion.palette = i;
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
			
			private static class scrollTypeComboBoxListener implements ActionListener {
				private WL2RegionPanelOptions panel;
				public scrollTypeComboBoxListener(WL2RegionPanelOptions panel) {
					this.panel = panel;
				}
				public void actionPerformed(ActionEvent event) {
					// Maps the combo position back to the stored scroll-type value through the
					// parallel scrollTypeIndex array.
					WL2Editor.currentRegion.scrollType = WL2Editor.scrollTypeIndex[panel.scrollTypeComboBox.getSelectedIndex()];
					WL2Editor.commit();
				}
			}
			
			private static class alternateTileSetCheckBoxListener implements ActionListener {
				private WL2RegionPanelOptions panel;
				public alternateTileSetCheckBoxListener(WL2RegionPanelOptions panel) {
					this.panel = panel;
				}
				public void actionPerformed(ActionEvent event) {
					// The flag is stored before anything else, so the branch below and the
					// following Update both see the new state.
					WL2Editor.currentRegion.hasAlternateTileSet = panel.alternateTileSetCheckBox.isSelected();
					// Done before currentTileSet takes the region's set.
					panel.useListedAlternateTileSet();
					if(WL2Editor.currentRegion.hasAlternateTileSet) {
						WL2Editor.currentTileSet = WL2Editor.currentRegion.alternateTileSet;
					}
					else {
						// With the option off, editing falls back to the level's own tile set.
						WL2Editor.currentTileSet = WL2Editor.currentLevel.tileSet;
					}
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
			
			private static class alternateTileSetTextFieldListener implements ActionListener {
				private WL2RegionPanelOptions panel;
				public alternateTileSetTextFieldListener(WL2RegionPanelOptions panel) {
					this.panel = panel;
				}
				public void actionPerformed(ActionEvent event) {
					// Bounded by the shared alternate tile set list. For example, 5 with 3 sets
					// becomes 2, and unreadable text becomes 0.
					int i = 0;
					try {
						i = Integer.parseInt(panel.alternateTileSetTextField.getText());
					}
					catch(NumberFormatException e) {}
					if(i < 0) {
						i = 0;
					}
					else if(i >= WL2TileSet.alternateTileSet.size()) {
						i = WL2TileSet.alternateTileSet.size() - 1;
					}
					panel.alternateTileSetTextField.setText(Integer.toString(i));
					WL2Editor.currentRegion.alternateTileSet = WL2TileSet.alternateTileSet.get(i);
					// Both the region and the editor's current tile set take the chosen set, so
					// tile editing and the level image use it at once.
					WL2Editor.currentTileSet = WL2TileSet.alternateTileSet.get(i);
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
		}
		
		private static class WL2RegionPanelSize extends JPanel {
			private static final long serialVersionUID = 1L;
			private JTextField bottomLeftXTextField;
			private JTextField bottomLeftYTextField;
			private JTextField widthTextField;
			private JTextField heightTextField;
			
			public WL2RegionPanelSize() {
				super(new GridLayout(4, 2));
				add(new JLabel("bottom left x: "));
				// Each field shows paintTileSize as text until Update replaces it with the
				// region's bounds.
				bottomLeftXTextField = new JTextField(Integer.toString(WL2Editor.paintTileSize));
				bottomLeftXTextField.addActionListener(new changeRegionSizeListener(this));
				add(bottomLeftXTextField);
				add(new JLabel("bottom left y: "));
				bottomLeftYTextField = new JTextField(Integer.toString(WL2Editor.paintTileSize));
				bottomLeftYTextField.addActionListener(new changeRegionSizeListener(this));
				add(bottomLeftYTextField);
				add(new JLabel("width: "));
				widthTextField = new JTextField(Integer.toString(WL2Editor.paintTileSize));
				widthTextField.addActionListener(new changeRegionSizeListener(this));
				add(widthTextField);
				add(new JLabel("height: "));
				heightTextField = new JTextField(Integer.toString(WL2Editor.paintTileSize));
				heightTextField.addActionListener(new changeRegionSizeListener(this));
				add(heightTextField);
			}
			
			public void Update() {
				bottomLeftXTextField.setText(Integer.toString(WL2Editor.currentRegion.left));
				// displayed y is measured from the top edge of the 3-row level grid
				bottomLeftYTextField.setText(Integer.toString(WL2Editor.SECTOR_HEIGHT - WL2Editor.currentRegion.top));
				// Width and height are derived from the stored edges. For example, left 2 and
				// right 5 show width 3, and top 3 with bottom 1 shows height 2.
				widthTextField.setText(Integer.toString(WL2Editor.currentRegion.right - WL2Editor.currentRegion.left));
				heightTextField.setText(Integer.toString(WL2Editor.currentRegion.top - WL2Editor.currentRegion.bottom));
			}
			
			private static class changeRegionSizeListener implements ActionListener {
				private WL2RegionPanelSize panel;
				public changeRegionSizeListener(WL2RegionPanelSize panel) {
					this.panel = panel;
				}
				/**
				 * All four fields share this listener, so Enter in any one of them re-reads all
				 * four.
				 */
				public void actionPerformed(ActionEvent event) {
					try {
						// Parsing stops at the first unreadable field. Edges set before it keep
						// their new values, and the rest keep their old ones.
						WL2Editor.currentRegion.left = Integer.parseInt(panel.bottomLeftXTextField.getText());
						// The displayed y is converted back to the stored top edge by subtracting
						// from SECTOR_HEIGHT.
						WL2Editor.currentRegion.top = WL2Editor.SECTOR_HEIGHT - Integer.parseInt(panel.bottomLeftYTextField.getText());
						WL2Editor.currentRegion.right = WL2Editor.currentRegion.left + Integer.parseInt(panel.widthTextField.getText());
						WL2Editor.currentRegion.bottom = WL2Editor.currentRegion.top - Integer.parseInt(panel.heightTextField.getText());
					}
					catch(NumberFormatException e) {}
					// The grid is 10 columns by 3 rows. left and bottom are clamped first because
					// top and right are then fixed up relative to them.
					if(WL2Editor.currentRegion.left < 0) {
						WL2Editor.currentRegion.left = 0;
					}
					else if(WL2Editor.currentRegion.left > 9) {
						WL2Editor.currentRegion.left = 9;
					}
					if(WL2Editor.currentRegion.bottom < 0) {
						WL2Editor.currentRegion.bottom = 0;
					}
					else if(WL2Editor.currentRegion.bottom > 2) {
						WL2Editor.currentRegion.bottom = 2;
					}
					// top and right are forced at least one cell past bottom and left and capped
					// at the sector size. For example, bottom 2 with top 1 becomes top 3, and left
					// 9 with right 4 becomes right 10 or SECTOR_WIDTH, whichever the cap allows.
					if(WL2Editor.currentRegion.top <= WL2Editor.currentRegion.bottom) {
						WL2Editor.currentRegion.top = WL2Editor.currentRegion.bottom + 1;
					}
					else if(WL2Editor.currentRegion.top > WL2Editor.SECTOR_HEIGHT) {
						WL2Editor.currentRegion.top = WL2Editor.SECTOR_HEIGHT;
					}
					if(WL2Editor.currentRegion.right <= WL2Editor.currentRegion.left) {
						WL2Editor.currentRegion.right = WL2Editor.currentRegion.left + 1;
					}
					else if(WL2Editor.currentRegion.right > WL2Editor.SECTOR_WIDTH) {
						WL2Editor.currentRegion.right = WL2Editor.SECTOR_WIDTH;
					}
					// The bounds feed the level image, so it is rebuilt before the repaint and the
					// commit.
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
		}
	}

	
	/**
	 * Stacks the animation and object-set controls above the tile preview, each taking half the
	 * height.
	 */
	private static class WL2RegionPanelRight extends JPanel {
		private static final long serialVersionUID = 1L;
		private WL2RegionPanelTopRight panelTopRight = new WL2RegionPanelTopRight();
		private WL2RegionPanelTilePreview panelTilePreview;
		
		public WL2RegionPanelRight() {
			super(new GridLayout(2, 1));
			add(panelTopRight);
			panelTilePreview = new WL2RegionPanelTilePreview();
			add(panelTilePreview);
		}
		
		public void Update() {
			// The tile preview reads currentRegion every time it paints, so only the top-right
			// half needs refreshing here.
			panelTopRight.Update();
		}
		
		private static class WL2RegionPanelTopRight extends JPanel {
			private static final long serialVersionUID = 1L;
			private WL2RegionPanelObjectAndAnimation panelObjectAndAnimation = new WL2RegionPanelObjectAndAnimation();
			private WL2ObjectPreviewPanel panelPreviewMode;
			
			public WL2RegionPanelTopRight() {
				super(new GridLayout(1, 2));
				add(panelObjectAndAnimation);
				panelPreviewMode = new WL2ObjectPreviewPanel(false);
				add(panelPreviewMode);
			}
			
			public void Update() {
				panelObjectAndAnimation.Update();
				panelPreviewMode.Update();
			}
			
			private static class WL2RegionPanelObjectAndAnimation extends JPanel {
				private static final long serialVersionUID = 1L;
				private JTextField animatedSubTileSetTextField;
				private JTextField animationSpeedTextField;
				private JTextField objectSetTextField;
				
				public WL2RegionPanelObjectAndAnimation() {
					super(new GridLayout(3, 2));
					add(new JLabel("animated subtiles: "));
					animatedSubTileSetTextField = new JTextField();
					animatedSubTileSetTextField.addActionListener(new animatedSubTileSetTextFieldListener(this));
					add(animatedSubTileSetTextField);
					add(new JLabel("animation speed: "));
					animationSpeedTextField = new JTextField();
					animationSpeedTextField.addActionListener(new animationSpeedTextFieldListener(this));
					add(animationSpeedTextField);
					add(new JLabel("object set: "));
					objectSetTextField = new JTextField();
					objectSetTextField.addActionListener(new objectSetTextFieldListener(this));
					add(objectSetTextField);
				}
				
				public void Update() {
					// Shows the three region indices exactly as stored, with no clamping.
					animatedSubTileSetTextField.setText(Integer.toString(WL2Editor.currentRegion.animatedSubTileSet));
					animationSpeedTextField.setText(Integer.toString(WL2Editor.currentRegion.animationSpeed));
					objectSetTextField.setText(Integer.toString(WL2Editor.currentRegion.objectSet));
				}
				
				private static class animatedSubTileSetTextFieldListener implements ActionListener {
					private WL2RegionPanelObjectAndAnimation panel;
					public animatedSubTileSetTextFieldListener(WL2RegionPanelObjectAndAnimation panel) {
						this.panel = panel;
					}
					public void actionPerformed(ActionEvent event) {
						// Clamped to the shared animated subtile set list. For example, 9 with 4
						// sets becomes 3.
						int i = 0;
						try {
							i = Integer.parseInt(panel.animatedSubTileSetTextField.getText());
						}
						catch(NumberFormatException e) {}
						if(i < 0) {
							i = 0;
						}
						else if(i > WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1) {
							i = WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1;
						}
						panel.animatedSubTileSetTextField.setText(Integer.toString(i));
						WL2Editor.currentRegion.animatedSubTileSet = i;
						WL2Editor.topPanel.Update();
						WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
						WL2Editor.bottomPanel.repaint();
						WL2Editor.commit();
					}
				}
				
				private static class animationSpeedTextFieldListener implements ActionListener {
					private WL2RegionPanelObjectAndAnimation panel;
					public animationSpeedTextFieldListener(WL2RegionPanelObjectAndAnimation panel) {
						this.panel = panel;
					}
					public void actionPerformed(ActionEvent event) {
						// Speed is kept between 1 and 127. For example, 0 or unreadable text
						// becomes 1, and 300 becomes 127. Only the commit follows, because the
						// level image is not redrawn.
						int i = 0;
						try {
							i = Integer.parseInt(panel.animationSpeedTextField.getText());
						}
						catch(NumberFormatException e) {}
						if(i < 1) {
							i = 1;
						}
						else if(i > 127) {
							i = 127;
						}
						panel.animationSpeedTextField.setText(Integer.toString(i));
						WL2Editor.currentRegion.animationSpeed = i;
						WL2Editor.commit();
					}
				}
				
				private static class objectSetTextFieldListener implements ActionListener {
					private WL2RegionPanelObjectAndAnimation panel;
					public objectSetTextFieldListener(WL2RegionPanelObjectAndAnimation panel) {
						this.panel = panel;
					}
					public void actionPerformed(ActionEvent event) {
						// Clamped against the length of the objectSet array. For example, -1
						// becomes 0.
						int i = 0;
						try {
							i = Integer.parseInt(panel.objectSetTextField.getText());
						}
						catch(NumberFormatException e) {}
						if(i < 0) {
							i = 0;
						}
						else if(i > WL2ObjectSet.objectSet.length - 1) {
							i = WL2ObjectSet.objectSet.length - 1;
						}
						panel.objectSetTextField.setText(Integer.toString(i));
						WL2Editor.currentRegion.objectSet = i;
						WL2Editor.topPanel.Update();
						WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
						WL2Editor.bottomPanel.repaint();
						WL2Editor.commit();
					}
				}
			}
		}
		
		private static class WL2RegionPanelTilePreview extends JPanel {
			private static final long serialVersionUID = 1L;
			/**
			 * Each 8-pixel subtile is drawn at twice its size, so 16 pixels on screen.
			 */
			private final int SCALE = 2;
			
			public WL2RegionPanelTilePreview() {}
			
			public void paintComponent(Graphics graphics) {
				// Draws the first four subtiles of the region's animated set in a 32 by 32 block,
				// all with the black-and-white palette. The set must hold at least four subtiles.
				super.paintComponent(graphics);
				int i = 0;
				WL2AnimatedSubTileSet set = WL2AnimatedSubTileSet.animatedSubTileSet.get(WL2Editor.currentRegion.animatedSubTileSet);
				if(WL2Editor.subtileOrientation == WL2Editor.ORIENTATION_8x8) {
					// In 8x8 orientation the block fills row by row: subtile 1 sits at x 16, y 0.
					for(int row = 0; row < 2; row++) {
						for(int col = 0; col < 2; col++) {
							set.subTile[i].draw(graphics, col*8*SCALE, row*8*SCALE, SCALE, WL2PaletteSet.blackAndWhitePalette, 0);
							i++;
						}
					}
				}
				else if(WL2Editor.subtileOrientation == WL2Editor.ORIENTATION_8x16) {
					// In 8x16 orientation x and y swap, so the block fills column by column:
					// subtile 1 sits at x 0, y 16, forming one tall 8x16 tile per column.
					for(int row = 0; row < 2; row++) {
						for(int col = 0; col < 2; col++) {
							set.subTile[i].draw(graphics, row*8*SCALE, col*8*SCALE, SCALE, WL2PaletteSet.blackAndWhitePalette, 0);
							i++;
						}
					}
				}
				// The object set's subtiles start at y 32, just below the 32-pixel animated block.
				// They are drawn whatever the orientation, while the animated block is drawn only
				// for the two orientations checked above.
				WL2ObjectSet.objectSet[WL2Editor.currentRegion.objectSet].drawSubTiles(graphics, SCALE, 0, 32, WL2PaletteSet.blackAndWhitePalette, WL2Editor.subtileOrientation);
			}
		}
	}
}
