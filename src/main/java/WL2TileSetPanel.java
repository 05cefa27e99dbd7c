/*
 * Shows and edits the parts of the tile set being edited, in three columns. The first column holds
 * the alternate tile set choice and the primary and secondary sub-tile sets. The second holds tile
 * types, metatiles and tile colors, and the third holds preview-only settings. Each column's
 * Update copies static state from WL2TileSetEditor and WL2Editor into its widgets. It also
 * rebuilds HTML tooltips that list which levels and region indices share the shown data. Each
 * field listener parses the typed number, clamps it to the matching list and writes it back to the
 * field and to the shared state. It then refreshes topPanel and bottomPanel, and listeners that
 * change tile set data also redraw the level image and call WL2Editor.commit.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class WL2TileSetPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private WL2TileSetsPanelProperties panelProperties;
	private WL2TileSetsPanelProperties2 panelProperties2;
	private WL2TileSetsPanelPreview panelPreview;

	public WL2TileSetPanel() {
		// One row of three equal columns, filled left to right in the order of the add calls
		// below.
		super(new GridLayout(1, 3));

		panelProperties = new WL2TileSetsPanelProperties();
		add(panelProperties);

		panelProperties2 = new WL2TileSetsPanelProperties2();
		add(panelProperties2);

		panelPreview = new WL2TileSetsPanelPreview();
		add(panelPreview);
	}

	/**
	 * Fields do not watch the shared state, so this must be called after that state changes or the
	 * columns keep showing old values.
	 */
	public void Update() {
		panelProperties.Update();
		panelProperties2.Update();
		panelPreview.Update();
	}

	/**
	 * First column: the alternate tile set selector and the sub-tile set indices of the tile set
	 * being edited.
	 */
	private static class WL2TileSetsPanelProperties extends JPanel {
		private static final long serialVersionUID = 1L;
		private JCheckBox editAlternateTileSetsCheckBox;
		private JTextField alternateTileSetsTextField;
		private JTextField primarySubTilesTextField;
		private JTextField secondarySubTilesTextField;
		/**
		 * Rebuilt from scratch on every Update, so they never carry entries over from an earlier
		 * call.
		 */
		private String alternateTileSetsToolTip, primarySubTilesToolTip, secondarySubTilesToolTip;

		public WL2TileSetsPanelProperties() {
			// Three rows of two cells, filled row by row: check box with the alternate field, then
			// label and field for primary, then label and field for secondary.
			super(new GridLayout(3, 2));

			alternateTileSetsToolTip = "";
			primarySubTilesToolTip = "";
			secondarySubTilesToolTip = "";

			editAlternateTileSetsCheckBox = new JCheckBox("edit alternate tile sets");
			// The listeners are static nested classes, so each is handed this panel to reach its
			// text fields.
			editAlternateTileSetsCheckBox.addActionListener(new editAlternateTileSetsCheckBoxListener(this));
			add(editAlternateTileSetsCheckBox);

			alternateTileSetsTextField = new JTextField();
			alternateTileSetsTextField.addActionListener(new alternateTileSetsTextFieldListener(this));
			add(alternateTileSetsTextField);

			primarySubTilesTextField = new JTextField();
			primarySubTilesTextField.addActionListener(new primarySubTilesTextFieldListener(this));
			add(new JLabel("primary subtiles: "));
			add(primarySubTilesTextField);

			secondarySubTilesTextField = new JTextField();
			secondarySubTilesTextField.addActionListener(new secondarySubTilesTextFieldListener(this));
			add(new JLabel("secondary subtiles: "));
			add(secondarySubTilesTextField);
		}
		public void Update() {
			editAlternateTileSetsCheckBox.setSelected(WL2TileSetEditor.editingAlternateTileSets);
			alternateTileSetsTextField.setText(Integer.toString(WL2TileSetEditor.alternateTileSetIndex));
			// The alternate index field is enabled and editable only while alternate tile sets are
			// being edited.
			alternateTileSetsTextField.setEnabled(WL2TileSetEditor.editingAlternateTileSets);
			alternateTileSetsTextField.setEditable(WL2TileSetEditor.editingAlternateTileSets);
			// indexOf compares with equals and returns -1 when the edited tile set's sub-tile set
			// is not in the list, so the field then shows -1.
			primarySubTilesTextField.setText(Integer.toString(WL2SubTileSet.primarySubTileSet.indexOf(WL2TileSetEditor.tileSet.primarySubTileSet)));
			secondarySubTilesTextField.setText(Integer.toString(WL2SubTileSet.secondarySubTileSet.indexOf(WL2TileSetEditor.tileSet.secondarySubTileSet)));

			//build tooltip strings
			alternateTileSetsToolTip = "<html>alternate tile set used in:<br>";
			primarySubTilesToolTip = "<html>primary subtiles used in:<br>";
			secondarySubTilesToolTip = "<html>secondary subtiles used in:<br>";
			// For every level, the three tooltips each get at most one line: either the whole
			// level, or the level followed by a list of region indices.
			for (int i = 0; i < WL2Editor.level.length; i++) {
				WL2Level l = WL2Editor.level[i];
				int alternateTileSetCount = 0;
				// The selected alternate tile set; regions are matched against it by reference,
				// not by content.
				WL2TileSet set = WL2TileSet.alternateTileSet.get(WL2TileSetEditor.alternateTileSetIndex);
				for (int j = 0; j < l.region.size(); j++) {
					// A region counts only if it has an alternate tile set and that alternate is
					// this exact object. The first match opens "chapter: name (j" and later
					// matches append ", j". For example, matches at regions 0 and 3 give "chapter:
					// name (0, 3)".
					if (l.region.get(j).hasAlternateTileSet && l.region.get(j).alternateTileSet == set) {
						if (alternateTileSetCount == 0) {
							alternateTileSetsToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
						} else {
							alternateTileSetsToolTip += ", " + j;
						}
						alternateTileSetCount++;
					}
				}
				// The closing ")<br>" is added only when at least one region matched, so levels
				// with no match add nothing.
				if (alternateTileSetCount > 0) {
					alternateTileSetsToolTip += ")<br>";
				}
				// If the level's own tile set uses the same primary sub-tile set object, the level
				// is listed by name with no region numbers. Only otherwise are its regions scanned
				// for alternates that use it.
				if (l.tileSet.primarySubTileSet == WL2TileSetEditor.tileSet.primarySubTileSet) {
					primarySubTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + "<br>";
				} else {
					int regionCount = 0;
					for (int j = 0; j < l.region.size(); j++) {
						if (l.region.get(j).hasAlternateTileSet && l.region.get(j).alternateTileSet.primarySubTileSet == WL2TileSetEditor.tileSet.primarySubTileSet) {
							if (regionCount == 0) {
								primarySubTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
							} else {
								primarySubTilesToolTip += ", " + j;
							}
							regionCount++;
						}
					}
					if (regionCount > 0) {
						primarySubTilesToolTip += ")<br>";
					}
				}
				// Same whole-level-or-regions rule as for the primary sub-tile set, applied to the
				// secondary one.
				if (l.tileSet.secondarySubTileSet == WL2TileSetEditor.tileSet.secondarySubTileSet) {
					secondarySubTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + "<br>";
				} else {
					int regionCount = 0;
					for (int j = 0; j < l.region.size(); j++) {
						if (l.region.get(j).hasAlternateTileSet && l.region.get(j).alternateTileSet.secondarySubTileSet == WL2TileSetEditor.tileSet.secondarySubTileSet) {
							if (regionCount == 0) {
								secondarySubTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
							} else {
								secondarySubTilesToolTip += ", " + j;
							}
							regionCount++;
						}
					}
					if (regionCount > 0) {
						secondarySubTilesToolTip += ")<br>";
					}
				}
			}
			alternateTileSetsToolTip += "</html>";
			primarySubTilesToolTip += "</html>";
			secondarySubTilesToolTip += "</html>";
			// The tooltip is built in full but then emptied when alternates are not being edited,
			// which matches the disabled field.
			if (!WL2TileSetEditor.editingAlternateTileSets) {
				alternateTileSetsToolTip = "";
			}
			alternateTileSetsTextField.setToolTipText(alternateTileSetsToolTip);
			primarySubTilesTextField.setToolTipText(primarySubTilesToolTip);
			secondarySubTilesTextField.setToolTipText(secondarySubTilesToolTip);
		}

		/**
		 * Toggles alternate tile set editing. It only writes the shared flag and refreshes the top
		 * and bottom panels. This column's own widgets are not touched here.
		 */
		private static class editAlternateTileSetsCheckBoxListener implements ActionListener {
			private WL2TileSetsPanelProperties panel;
			public editAlternateTileSetsCheckBoxListener(WL2TileSetsPanelProperties panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				WL2TileSetEditor.editingAlternateTileSets = panel.editAlternateTileSetsCheckBox.isSelected();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
				WL2Editor.topPanel.Update();
			}
		}

		private static class alternateTileSetsTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties panel;

			public alternateTileSetsTextFieldListener(WL2TileSetsPanelProperties panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				// Text that does not parse as an integer leaves i at 0.
				int i = 0;
				try {
					i = Integer.parseInt(panel.alternateTileSetsTextField.getText());
				} catch (NumberFormatException e2) {
				}
				// Clamps to 0 through size-1. For example, with 5 alternates, typing 9 gives 4,
				// typing -2 gives 0, and typing "x" gives 0. If the list is empty, the upper bound
				// is -1 and i ends at -1.
				if (i < 0) {
					i = 0;
				} else if (i > WL2TileSet.alternateTileSet.size() - 1) {
					i = WL2TileSet.alternateTileSet.size() - 1;
				}
				// Writing the clamped value back makes the field show the index that was actually
				// applied.
				panel.alternateTileSetsTextField.setText(Integer.toString(i));
				// Only the selection index changes, so this listener neither redraws the level
				// image nor calls commit.
				WL2TileSetEditor.alternateTileSetIndex = i;
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
				WL2Editor.topPanel.Update();
			}
		}

		private static class primarySubTilesTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties panel;

			public primarySubTilesTextFieldListener(WL2TileSetsPanelProperties panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.primarySubTilesTextField.getText());
				} catch (NumberFormatException e2) {
				}
				if (i < 0) {
					i = 0;
				} else if (i > WL2SubTileSet.primarySubTileSet.size() - 1) {
					i = WL2SubTileSet.primarySubTileSet.size() - 1;
				}
				panel.primarySubTilesTextField.setText(Integer.toString(i));
				// Replaces the sub-tile set reference on the tile set being edited. Every level or
				// region that holds this same tile set object sees the change.
				WL2TileSetEditor.tileSet.primarySubTileSet = WL2SubTileSet.primarySubTileSet.get(i);
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				// The level image is rebuilt because changed sub-tiles change how the current
				// level is drawn. commit is called last, after all refreshes.
				WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}

		private static class secondarySubTilesTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties panel;

			public secondarySubTilesTextFieldListener(WL2TileSetsPanelProperties panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.secondarySubTilesTextField.getText());
				} catch (NumberFormatException e2) {
				}
				if (i < 0) {
					i = 0;
				} else if (i > WL2SubTileSet.secondarySubTileSet.size() - 1) {
					i = WL2SubTileSet.secondarySubTileSet.size() - 1;
				}
				panel.secondarySubTilesTextField.setText(Integer.toString(i));
				// Same parse, clamp and apply steps as the primary listener, applied to the
				// secondary sub-tile set list.
				WL2TileSetEditor.tileSet.secondarySubTileSet = WL2SubTileSet.secondarySubTileSet.get(i);
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}
	}

	/**
	 * Second column: tile types, metatiles and tile colors, each chosen by its index in a shared
	 * list.
	 */
	private static class WL2TileSetsPanelProperties2 extends JPanel {
		private static final long serialVersionUID = 1L;
		private JTextField tileTypesTextField;
		private JTextField metaTilesTextField;
		private JTextField tileColorsTextField;
		private String tileTypesToolTip, metaTilesToolTip, tileColorsToolTip;

		public WL2TileSetsPanelProperties2() {
			// Three rows, each holding a label followed by its text field.
			super(new GridLayout(3, 2));

			tileTypesToolTip = "";
			metaTilesToolTip = "";
			tileColorsToolTip = "";

			add(new JLabel("tile types: "));
			tileTypesTextField = new JTextField();
			tileTypesTextField.addActionListener(new tileTypesTextFieldListener(this));
			add(tileTypesTextField);

			add(new JLabel("metatiles: "));
			metaTilesTextField = new JTextField();
			metaTilesTextField.addActionListener(new metaTilesTextFieldListener(this));
			add(metaTilesTextField);

			add(new JLabel("tile colors: "));
			tileColorsTextField = new JTextField();
			tileColorsTextField.addActionListener(new tileColorsTextFieldListener(this));
			add(tileColorsTextField);
		}
		public void Update() {
			// The tile type set is read from the current level, not from the edited tile set. For
			// that reason it is locked while alternate tile sets are being edited.
			tileTypesTextField.setText(Integer.toString(WL2TileTypeSet.tileTypeSet.indexOf(WL2Editor.currentLevel.tileTypeSet)));
			tileTypesTextField.setEnabled(!WL2TileSetEditor.editingAlternateTileSets);
			tileTypesTextField.setEditable(!WL2TileSetEditor.editingAlternateTileSets);
			metaTilesTextField.setText(Integer.toString(WL2MetaTileSet.metaTileSet.indexOf(WL2TileSetEditor.tileSet.metaTileSet)));
			tileColorsTextField.setText(Integer.toString(WL2TileColorSet.tileColorSet.indexOf(WL2TileSetEditor.tileSet.tileColorSet)));

			//build tooltip strings
			tileTypesToolTip = "<html>tile types used in:<br>";
			metaTilesToolTip = "<html>metatiles used in:<br>";
			tileColorsToolTip = "<html>tile colors used in:<br>";
			for (int i = 0; i < WL2Editor.level.length; i++) {
				WL2Level l = WL2Editor.level[i];
				// Tile types are compared only at level level, so their tooltip lists whole levels
				// and never region numbers.
				if (l.tileTypeSet == WL2Editor.currentLevel.tileTypeSet) {
					tileTypesToolTip += l.chapterName.trim() + ": " + l.name.trim() + "<br>";
				}
				// Metatiles and tile colors follow the same rule as the sub-tile sets. A level
				// whose own tile set matches is listed whole; otherwise its regions with matching
				// alternates are listed.
				if (l.tileSet.metaTileSet == WL2TileSetEditor.tileSet.metaTileSet) {
					metaTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + "<br>";
				} else {
					int regionCount = 0;
					for (int j = 0; j < l.region.size(); j++) {
						if (l.region.get(j).hasAlternateTileSet && l.region.get(j).alternateTileSet.metaTileSet == WL2TileSetEditor.tileSet.metaTileSet) {
							if (regionCount == 0) {
								metaTilesToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
							} else {
								metaTilesToolTip += ", " + j;
							}
							regionCount++;
						}
					}
					if (regionCount > 0) {
						metaTilesToolTip += ")<br>";
					}
				}
				if (l.tileSet.tileColorSet == WL2TileSetEditor.tileSet.tileColorSet) {
					tileColorsToolTip += l.chapterName.trim() + ": " + l.name.trim() + "<br>";
				} else {
					int regionCount = 0;
					for (int j = 0; j < l.region.size(); j++) {
						if (l.region.get(j).hasAlternateTileSet && l.region.get(j).alternateTileSet.tileColorSet == WL2TileSetEditor.tileSet.tileColorSet) {
							if (regionCount == 0) {
								tileColorsToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
							} else {
								tileColorsToolTip += ", " + j;
							}
							regionCount++;
						}
					}
					if (regionCount > 0) {
						tileColorsToolTip += ")<br>";
					}
				}
			}
			tileTypesToolTip += "</html>";
			metaTilesToolTip += "</html>";
			tileColorsToolTip += "</html>";
			// This is the reverse of the first column: the tile types tooltip is emptied while
			// alternates are being edited, matching the field being disabled then.
			if (WL2TileSetEditor.editingAlternateTileSets) {
				tileTypesToolTip = "";
			}
			tileTypesTextField.setToolTipText(tileTypesToolTip);
			metaTilesTextField.setToolTipText(metaTilesToolTip);
			tileColorsTextField.setToolTipText(tileColorsToolTip);
		}

		private static class tileTypesTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties2 panel;
			public tileTypesTextFieldListener(WL2TileSetsPanelProperties2 panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.tileTypesTextField.getText());
				} catch (NumberFormatException e2) {
				}
				if (i < 0) {
					i = 0;
				} else if (i > WL2TileTypeSet.tileTypeSet.size() - 1) {
					i = WL2TileTypeSet.tileTypeSet.size() - 1;
				}
				panel.tileTypesTextField.setText(Integer.toString(i));
				// This assigns to the current level rather than to the edited tile set, so only
				// that level's tile types change.
				WL2Editor.currentLevel.tileTypeSet = WL2TileTypeSet.tileTypeSet.get(i);
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}

		private static class metaTilesTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties2 panel;
			public metaTilesTextFieldListener(WL2TileSetsPanelProperties2 panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.metaTilesTextField.getText());
				} catch (NumberFormatException e2) {
				}
				if (i < 0) {
					i = 0;
				} else if (i > WL2MetaTileSet.metaTileSet.size() - 1) {
					i = WL2MetaTileSet.metaTileSet.size() - 1;
				}
				panel.metaTilesTextField.setText(Integer.toString(i));
				// Replaces the metatile set reference on the shared tile set object, then redraws
				// the level and commits, as the sub-tile listeners do.
				WL2TileSetEditor.tileSet.metaTileSet = WL2MetaTileSet.metaTileSet.get(i);
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}

		private static class tileColorsTextFieldListener implements ActionListener {
			private WL2TileSetsPanelProperties2 panel;
			public tileColorsTextFieldListener(WL2TileSetsPanelProperties2 panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.tileColorsTextField.getText());
				} catch (NumberFormatException e2) {
				}
				if (i < 0) {
					i = 0;
				} else if (i > WL2TileColorSet.tileColorSet.size() - 1) {
					i = WL2TileColorSet.tileColorSet.size() - 1;
				}
				panel.tileColorsTextField.setText(Integer.toString(i));
				// Replaces the tile color set reference on the shared tile set object. The steps
				// that follow match the metatile listener.
				WL2TileSetEditor.tileSet.tileColorSet = WL2TileColorSet.tileColorSet.get(i);
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}
	}

	/**
	 * Third column, titled "preview". Its values are plain integers kept in WL2TileSetEditor, and
	 * no tile set data is changed.
	 */
	private static class WL2TileSetsPanelPreview extends JPanel {
		private static final long serialVersionUID = 1L;
		private JTextField paletteTextField;
		private JTextField animatedSubTileSetTextField;
		private JTextField objectSetTextField;
		private JCheckBox autoColorSubTilesCheckBox;
		private String paletteToolTip;

		public WL2TileSetsPanelPreview() {
			// Four rows of label and widget pairs; the titled line border is applied after all
			// widgets are added.
			super(new GridLayout(4, 2));

			paletteToolTip = "";

			add(new JLabel("palette: "));
			paletteTextField = new JTextField();
			paletteTextField.addActionListener(new paletteTextFieldListener(this));
			add(paletteTextField);

			add(new JLabel("animated subtiles: "));
			animatedSubTileSetTextField = new JTextField();
			animatedSubTileSetTextField.addActionListener(new animatedSubTileSetTextFieldListener(this));
			add(animatedSubTileSetTextField);

			add(new JLabel("objects set: "));
			objectSetTextField = new JTextField();
			objectSetTextField.addActionListener(new objectSetTextFieldListener(this));
			add(objectSetTextField);

			add(new JLabel("auto-color subtiles: "));
			autoColorSubTilesCheckBox = new JCheckBox();
			autoColorSubTilesCheckBox.addActionListener(new autoColorSubTilesCheckBoxListener(this));
			add(autoColorSubTilesCheckBox);

			TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "preview");
			border.setTitleJustification(TitledBorder.LEFT);
			setBorder(border);
		}
		public void Update() {
			paletteTextField.setText(Integer.toString(WL2TileSetEditor.palette));
			animatedSubTileSetTextField.setText(Integer.toString(WL2TileSetEditor.animatedSubTileSet));
			objectSetTextField.setText(Integer.toString(WL2TileSetEditor.objectSet));
			autoColorSubTilesCheckBox.setSelected(WL2TileSetEditor.autoColorSubTiles);
			// Only the palette gets a tooltip here. It is rebuilt on each Update from the region
			// palette numbers.
			paletteToolTip = "<html>palette set used in:<br>";
			for (int i = 0; i < WL2Editor.level.length; i++) {
				WL2Level l = WL2Editor.level[i];
				int regionCount = 0;
				for (int j = 0; j < l.region.size(); j++) {
					// Palettes are compared as ints on each region, so matches are always listed
					// as region indices under their level, never as whole levels.
					if (l.region.get(j).palette == WL2TileSetEditor.palette) {
						if (regionCount == 0) {
							paletteToolTip += l.chapterName.trim() + ": " + l.name.trim() + " (" + j;
						} else {
							paletteToolTip += ", " + j;
						}
						regionCount++;
					}
				}
				if (regionCount > 0) {
					paletteToolTip += ")<br>";
				}
			}
			paletteToolTip += "</html>";
			paletteTextField.setToolTipText(paletteToolTip);
		}


		private static class paletteTextFieldListener implements ActionListener {
			private WL2TileSetsPanelPreview panel;
			public paletteTextFieldListener(WL2TileSetsPanelPreview panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.paletteTextField.getText());
				} catch (NumberFormatException e2) {
				}
				// Clamped to the size of WL2PaletteSet.paletteSet with the same parse-and-clamp
				// rule as the other fields.
				if (i < 0) {
					i = 0;
				} else if (i > WL2PaletteSet.paletteSet.size() - 1) {
					i = WL2PaletteSet.paletteSet.size() - 1;
				}
				panel.paletteTextField.setText(Integer.toString(i));
				// Only the preview palette index is stored. There is no level image rebuild and no
				// commit, because level data is unchanged.
				WL2TileSetEditor.palette = i;
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}

		private static class animatedSubTileSetTextFieldListener implements ActionListener {
			private WL2TileSetsPanelPreview panel;
			public animatedSubTileSetTextFieldListener(WL2TileSetsPanelPreview panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.animatedSubTileSetTextField.getText());
				} catch (NumberFormatException e2) {
				}
				// Bounds come from WL2AnimatedSubTileSet.animatedSubTileSet; unparseable text
				// gives 0.
				if (i < 0) {
					i = 0;
				} else if (i > WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1) {
					i = WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1;
				}
				panel.animatedSubTileSetTextField.setText(Integer.toString(i));
				// Stored as a plain index for the preview. The panels are refreshed, but nothing
				// is committed.
				WL2TileSetEditor.animatedSubTileSet = i;
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}


		private static class objectSetTextFieldListener implements ActionListener {
			private WL2TileSetsPanelPreview panel;
			public objectSetTextFieldListener(WL2TileSetsPanelPreview panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				try {
					i = Integer.parseInt(panel.objectSetTextField.getText());
				} catch (NumberFormatException e2) {
				}
				// objectSet is an array, so its length is used here instead of size().
				if (i < 0) {
					i = 0;
				} else if (i > WL2ObjectSet.objectSet.length - 1) {
					i = WL2ObjectSet.objectSet.length - 1;
				}
				panel.objectSetTextField.setText(Integer.toString(i));
				// Only the preview object set index changes; the refresh steps match the other
				// preview listeners.
				WL2TileSetEditor.objectSet = i;
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}

		private static class autoColorSubTilesCheckBoxListener implements ActionListener {
			private WL2TileSetsPanelPreview panel;
			public autoColorSubTilesCheckBoxListener(WL2TileSetsPanelPreview panel) {
				this.panel = panel;
			}
			public void actionPerformed(ActionEvent e) {
				// Copies the check box state to the shared flag, then refreshes the panels. There
				// is no image rebuild or commit, so this is treated as a preview option only.
				WL2TileSetEditor.autoColorSubTiles = panel.autoColorSubTilesCheckBox.isSelected();
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}

	}
}
