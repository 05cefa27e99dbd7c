/*
 * Lets the user pick which group of subtile graphics to edit and which set within that group, and
 * sets up painting: brush, grid, zoom, palette, paint color and orientation. The left half keeps
 * the chosen category and set index in the static fields graphicsType and graphicsSet. Its Update
 * clamps the index to the chosen list and writes the subtile array, column count and fixed-size
 * state into WL2GraphicsEditor's static fields. It also builds a tooltip listing which levels and
 * regions use that set. Every listener writes a WL2GraphicsEditor static field, then calls Update
 * or repaint on WL2Editor.topPanel and/or bottomPanel. The outer Update re-reads that shared state
 * into both halves.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A two-column container. It owns a left control panel and a right control panel and passes Update
 * calls on to both.
 */
public class WL2GraphicsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * These values double as indexes into the edit type combo box item list. Update selects the
	 * item by graphicsType, and the combo listener stores the selected index back, so constant
	 * order and item order must stay the same.
	 */
	private static final int EDIT_TYPE_PRIMARY_SUBTILES = 0;
	private static final int EDIT_TYPE_SECONDARY_SUBTILES = 1;
	private static final int EDIT_TYPE_ANIMATED_SUBTILES = 2;
	private static final int EDIT_TYPE_WARIO_SUBTILES = 3;
	private static final int EDIT_TYPE_OBJECT_SUBTILES_1 = 4;
	private static final int EDIT_TYPE_OBJECT_SUBTILES_2 = 5;
	private static final int EDIT_TYPE_BOSS_SUBTILES = 6;
	private static final int EDIT_TYPE_CUTSCENE_SUBTILES = 7;
	private static final int EDIT_TYPE_TREASURE_SUBTILES = 8;
	private static final int EDIT_TYPE_MISC_SUBTILES = 9;
	private static final int EDIT_TYPE_FIXED_SIZE_SUBTILES = 10;

	/**
	 * Static, so every listener and both halves read the same selection. graphicsSet may be out of
	 * range after a listener writes it, until Update clamps it to the chosen list.
	 */
	static int graphicsType = EDIT_TYPE_PRIMARY_SUBTILES;
	static int graphicsSet = 0;

	WL2GraphicsPanelLeft panelLeft = new WL2GraphicsPanelLeft();
	WL2GraphicsPanelRight panelRight;

	public WL2GraphicsPanel()
	{
		// One row with two equal cells: the first added child goes left and the second goes right.
		super(new GridLayout(1, 2));

		add(panelLeft);

		panelRight = new WL2GraphicsPanelRight();
		add(panelRight);
	}

	/**
	 * Refreshes the left controls, then the right controls, from the current static editor state.
	 */
	public void Update()
	{
		panelLeft.Update();
		panelRight.Update();
	}

	/**
	 * The left grid has ten components. Import/export buttons come first, then four label/control
	 * pairs: type, set, brush size and display grid.
	 */
	private static class WL2GraphicsPanelLeft extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private JButton importButton;
		private JButton exportButton;
		private JComboBox editTypeComboBox;
		private JTextField graphicsSetTextField;
		private JTextField brushSizeTextField;
		private JCheckBox displayGridCheckBox;

		private JFileChooser importFileChooser;
		private JFileChooser exportFileChooser;

		/**
		 * Rebuilt from scratch on every Update and shown as the tooltip of the set text field.
		 */
		private String graphicsToolTip = "";

		public WL2GraphicsPanelLeft()
		{
			// Five rows by two columns holds exactly the ten components added below, filled row by
			// row.
			super(new GridLayout(5, 2));

			importButton = new JButton("import...");
			importButton.addActionListener(new importButtonListener(this));
			add(importButton);

			exportButton = new JButton("export...");
			exportButton.addActionListener(new exportButtonListener(this));
			add(exportButton);

			add(new JLabel("type: "));

			// Item order matches the EDIT_TYPE constants 0 to 10, so the selected index can be
			// used directly as graphicsType.
			editTypeComboBox = new JComboBox(new String[] { "primary subtiles", "secondary subtiles", "animated subtiles", "Wario subtiles", "object subtiles 1", "object subtiles 2", "boss subtiles", "cutscene/credits subtiles", "treasure subtiles", "misc subtiles", "fixed size subtiles (see readme.txt)" });
			editTypeComboBox.addActionListener(new editTypeComboBoxListener(this));
			add(editTypeComboBox);

			add(new JLabel("set: "));

			graphicsSetTextField = new JTextField();
			graphicsSetTextField.addActionListener(new graphicsSetTextFieldListener(this));
			add(graphicsSetTextField);

			add(new JLabel("brush size: "));

			brushSizeTextField = new JTextField();
			brushSizeTextField.addActionListener(new brushSizeTextFieldListener(this));
			add(brushSizeTextField);

			add(new JLabel("display grid: "));

			displayGridCheckBox = new JCheckBox();
			displayGridCheckBox.addActionListener(new displayGridCheckBoxListener(this));
			add(displayGridCheckBox);

			// Both choosers open in the working directory and offer only the png filter, because
			// the all-files filter is switched off.
			importFileChooser = new JFileChooser(System.getProperty("user.dir"));
			importFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("png files", "png"));
			importFileChooser.setAcceptAllFileFilterUsed(false);

			exportFileChooser = new JFileChooser(System.getProperty("user.dir"));
			exportFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("png files", "png"));
			exportFileChooser.setAcceptAllFileFilterUsed(false);
		}

		/**
		 * Publishes the current selection to WL2GraphicsEditor, then mirrors the clamped values
		 * back into the controls and rebuilds the usage tooltip. In each case graphicsSet is
		 * clamped to 0..size-1 of that type's list. For example, with 5 primary sets, 9 becomes 4
		 * and -2 becomes 0; the clamped value is what the set field then shows.
		 */
		public void Update()
		{
			WL2GraphicsEditor.canEdit = true;

			importButton.setEnabled(true);
			exportButton.setEnabled(true);

			// Cleared before the switch so that only the fixed-size case sets them again. Without
			// this, switching away from fixed size would leave the old fixed-size set active.
			WL2GraphicsEditor.isFixedSize = false;
			WL2GraphicsEditor.fixedSizeSubTileSet = null;

			switch (graphicsType)
			{
				case EDIT_TYPE_PRIMARY_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.primarySubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.primarySubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.primarySubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_SECONDARY_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.secondarySubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.secondarySubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.secondarySubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_ANIMATED_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1)
						graphicsSet = WL2AnimatedSubTileSet.animatedSubTileSet.size() - 1;

					// Animated subtiles are laid out four per row; every other type uses sixteen.
					WL2GraphicsEditor.columns = 4;
					WL2GraphicsEditor.subTiles = WL2AnimatedSubTileSet.animatedSubTileSet.get(graphicsSet).subTile;
					break;

				case EDIT_TYPE_WARIO_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.warioSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.warioSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.warioSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_OBJECT_SUBTILES_1:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.objectSubTileSet1.size() - 1)
						graphicsSet = WL2SubTileSet.objectSubTileSet1.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.objectSubTileSet1.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_OBJECT_SUBTILES_2:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.objectSubTileSet2.size() - 1)
						graphicsSet = WL2SubTileSet.objectSubTileSet2.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.objectSubTileSet2.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_BOSS_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.bossSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.bossSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.bossSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_CUTSCENE_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.cutsceneSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.cutsceneSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.cutsceneSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_TREASURE_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.treasureSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.treasureSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.treasureSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_MISC_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.miscSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.miscSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.miscSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;
					break;

				case EDIT_TYPE_FIXED_SIZE_SUBTILES:
					if (graphicsSet < 0)
						graphicsSet = 0;
					else if (graphicsSet > WL2SubTileSet.fixedSizeSubTileSet.size() - 1)
						graphicsSet = WL2SubTileSet.fixedSizeSubTileSet.size() - 1;

					WL2GraphicsEditor.subTiles = WL2SubTileSet.fixedSizeSubTileSet.get(graphicsSet).subTile;
					WL2GraphicsEditor.columns = 16;

					// The fixed-size case also passes on the set object itself, not only its
					// subtile array.
					WL2GraphicsEditor.isFixedSize = true;
					WL2GraphicsEditor.fixedSizeSubTileSet = WL2SubTileSet.fixedSizeSubTileSet.get(graphicsSet);
					break;
			}

			// Written after clamping, so the controls show the values actually in use rather than
			// what was typed.
			editTypeComboBox.setSelectedIndex(graphicsType);
			graphicsSetTextField.setText(Integer.toString(graphicsSet));
			brushSizeTextField.setText(Integer.toString(WL2GraphicsEditor.brushSize));
			displayGridCheckBox.setSelected(WL2GraphicsEditor.displayGrid);

			// Cleared by the types that have no usage lookup, which makes the tooltip empty at the
			// end.
			boolean validTileSet = true;
			// Each used level adds a line "chapter: name". When only some regions match, their
			// indexes are appended in parentheses, e.g. "chapter: name (0, 3)".
			graphicsToolTip = "<html>graphics used in:<br>";

			// Scans every loaded level. The test for each type compares object identity (==) with
			// the selected set, not contents.
			for (int l = 0; l < WL2Editor.level.length; l++)
			{
				WL2Level level = WL2Editor.level[l];

				switch (graphicsType)
				{
					case EDIT_TYPE_PRIMARY_SUBTILES:
						// A level whose main tile set uses this primary set is listed without
						// region numbers. Only otherwise are regions with an alternate tile set
						// checked.
						if ((level.tileSet.primarySubTileSet) == (WL2SubTileSet.primarySubTileSet.get(graphicsSet)))
						{
							graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + "<br>";
						}
						else
						{
							int count = 0;
							for (int r = 0; r < level.region.size(); r++)
							{
								if (level.region.get(r).hasAlternateTileSet)
								{
									if (level.region.get(r).alternateTileSet.primarySubTileSet == WL2SubTileSet.primarySubTileSet.get(graphicsSet))
									{
										// The first matching region opens the entry with the level
										// heading and "(". Later matches add ", r". The ")<br>"
										// after the loop closes the entry only if something
										// matched.
										if (count == 0)
											graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
										else
											graphicsToolTip += ", " + r;
										count++;
									}
								}
							}
							if (count > 0)
								graphicsToolTip += ")<br>";
						}
						break;

					case EDIT_TYPE_SECONDARY_SUBTILES:
						// Same logic as the primary case, applied to the secondary subtile set
						// slot of the main and alternate tile sets.
						if ((level.tileSet.secondarySubTileSet) == (WL2SubTileSet.secondarySubTileSet.get(graphicsSet)))
						{
							graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + "<br>";
						}
						else
						{
							int count = 0;
							for (int r = 0; r < level.region.size(); r++)
							{
								if (level.region.get(r).hasAlternateTileSet)
								{
									if (level.region.get(r).alternateTileSet.secondarySubTileSet == WL2SubTileSet.secondarySubTileSet.get(graphicsSet))
									{
										if (count == 0)
											graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
										else
											graphicsToolTip += ", " + r;
										count++;
									}
								}
							}
							if (count > 0)
								graphicsToolTip += ")<br>";
						}
						break;

					case EDIT_TYPE_ANIMATED_SUBTILES:
					{
						int count = 0;
						for (int r = 0; r < level.region.size(); r++)
						{
							// A region stores its animated set as an int index, so it is compared
							// with graphicsSet directly rather than by object.
							if (level.region.get(r).animatedSubTileSet == graphicsSet)
							{
								if (count == 0)
									graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
								else
									graphicsToolTip += ", " + r;
								count++;
							}
						}
						if (count > 0)
							graphicsToolTip += ")<br>";
					}
					break;

					case EDIT_TYPE_WARIO_SUBTILES:
						// No usage lookup exists for Wario subtiles, so the tooltip will be
						// cleared.
						validTileSet = false;
						break;

					case EDIT_TYPE_OBJECT_SUBTILES_1:
					{
						int count = 0;
						for (int r = 0; r < level.region.size(); r++)
						{
							// The region's objectSet int indexes WL2ObjectSet.objectSet, and that
							// entry's first subtile slot is compared with the selected set.
							if (WL2ObjectSet.objectSet[level.region.get(r).objectSet].subTileSet1 == WL2SubTileSet.objectSubTileSet1.get(graphicsSet))
							{
								if (count == 0)
									graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
								else
									graphicsToolTip += ", " + r;
								count++;
							}
						}
						if (count > 0)
							graphicsToolTip += ")<br>";
					}
					break;

					case EDIT_TYPE_OBJECT_SUBTILES_2:
					{
						int count = 0;
						for (int r = 0; r < level.region.size(); r++)
						{
							// Like object set 1, but checks the second subtile slot of the
							// region's object set.
							if (WL2ObjectSet.objectSet[level.region.get(r).objectSet].subTileSet2 == WL2SubTileSet.objectSubTileSet2.get(graphicsSet))
							{
								if (count == 0)
									graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
								else
									graphicsToolTip += ", " + r;
								count++;
							}
						}
						if (count > 0)
							graphicsToolTip += ")<br>";
					}
					break;

					case EDIT_TYPE_BOSS_SUBTILES:
					{
						int count = 0;
						for (int r = 0; r < level.region.size(); r++)
						{
							// A boss set counts as used if it sits in either subtile slot of the
							// region's object set.
							if (WL2ObjectSet.objectSet[level.region.get(r).objectSet].subTileSet2 == WL2SubTileSet.bossSubTileSet.get(graphicsSet) || WL2ObjectSet.objectSet[level.region.get(r).objectSet].subTileSet1 == WL2SubTileSet.bossSubTileSet.get(graphicsSet))
							{
								if (count == 0)
									graphicsToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
								else
									graphicsToolTip += ", " + r;
								count++;
							}
						}
						if (count > 0)
							graphicsToolTip += ")<br>";
					}
					break;

					case EDIT_TYPE_CUTSCENE_SUBTILES:
						validTileSet = false;
						break;

					case EDIT_TYPE_TREASURE_SUBTILES:
						validTileSet = false;
						break;

					case EDIT_TYPE_MISC_SUBTILES:
						validTileSet = false;
						break;

					case EDIT_TYPE_FIXED_SIZE_SUBTILES:
					default:
						validTileSet = false;
						break;
				}
			}

			// Closed before the validity check. For types without a lookup, the whole string is
			// replaced anyway.
			graphicsToolTip += "</html>";

			if (!validTileSet)
				graphicsToolTip = "";

			graphicsSetTextField.setToolTipText(graphicsToolTip);
		}

		private static class importButtonListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public importButtonListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			/**
			 * Nothing changes if the dialog is cancelled. After an approved import,
			 * WL2Editor.commit is called right after the image is loaded into the editor.
			 */
			public void actionPerformed(ActionEvent e)
			{
				if (panel.importFileChooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION)
				{
					WL2GraphicsEditor.importImage(panel.importFileChooser.getSelectedFile().getAbsolutePath());
					WL2Editor.commit();
				}
			}
		}

		private static class exportButtonListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public exportButtonListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				// Removes every ".png" in the chosen path and then appends one, so "tiles" and
				// "tiles.png" both export to "tiles.png".
				if (panel.exportFileChooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION)
					WL2GraphicsEditor.exportImage(panel.exportFileChooser.getSelectedFile().getAbsolutePath().replace(".png", "") + ".png");
			}
		}

		private static class editTypeComboBoxListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public editTypeComboBoxListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				// graphicsSet is left as it is. Switching to a shorter list relies on Update
				// clamping it.
				graphicsType = panel.editTypeComboBox.getSelectedIndex();

				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}

		private static class graphicsSetTextFieldListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public graphicsSetTextFieldListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				// Input that is not a number falls back to 0: "abc" selects set 0. Numbers that
				// parse but are out of range are clamped later in Update.
				int t = 0;

				try
				{
					t = Integer.parseInt(panel.graphicsSetTextField.getText());
				}
				catch (NumberFormatException ex)
				{
				}

				graphicsSet = t;

				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.Update();
				WL2Editor.bottomPanel.repaint();
			}
		}

		private static class brushSizeTextFieldListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public brushSizeTextFieldListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				int t = 0;

				try
				{
					// Text that is not a number gives 0, which the lower bound raises to 1.
					t = Integer.parseInt(panel.brushSizeTextField.getText());
				}
				catch (NumberFormatException ex)
				{
				}

				// Brush size is kept within 1..16; for example, "40" becomes 16 and "-3" becomes
				// 1.
				if (t < 1)
					t = 1;

				if (t > 16)
					t = 16;

				WL2GraphicsEditor.brushSize = t;

				// Only the top panel is refreshed; brush size needs no repaint of the bottom panel
				// here.
				WL2Editor.topPanel.Update();
			}
		}

		private static class displayGridCheckBoxListener implements ActionListener
		{
			private WL2GraphicsPanelLeft panel;

			public displayGridCheckBoxListener(WL2GraphicsPanelLeft panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				// The grid flag only affects drawing, so a repaint is enough and no Update is
				// needed.
				WL2GraphicsEditor.displayGrid = panel.displayGridCheckBox.isSelected();

				WL2Editor.bottomPanel.repaint();
			}
		}

	}

	/**
	 * A four-row column of sub-panels: zoom, palette preview, paint color and orientation. Each
	 * one is refreshed by this panel's Update.
	 */
	private static class WL2GraphicsPanelRight extends JPanel
	{
		private static final long serialVersionUID = 1L;

		WL2ZoomPanel zoomPanel;
		WL2PalettePreviewPanel palettePreviewPanel;
		WL2ColorChooserPanel colorChooserPanel;
		WL2OrientationPanel orientationPanel;

		public WL2GraphicsPanelRight()
		{
			super(new GridLayout(4, 1));
			// Only the width of 600 matters in practice here, since the four rows share the height
			// the parent layout gives.
			setPreferredSize(new Dimension(600, 10));

			zoomPanel = new WL2ZoomPanel();
			add(zoomPanel);

			palettePreviewPanel = new WL2PalettePreviewPanel();
			add(palettePreviewPanel);

			colorChooserPanel = new WL2ColorChooserPanel();
			add(colorChooserPanel);

			orientationPanel = new WL2OrientationPanel();
			add(orientationPanel);
		}

		public void Update()
		{
			zoomPanel.Update();
			palettePreviewPanel.Update();
			colorChooserPanel.Update();
			orientationPanel.Update();
		}

		private static class WL2ZoomPanel extends JPanel
		{
			private static final long serialVersionUID = 1L;

			/**
			 * A label row above a slider row.
			 */
			public WL2ZoomPanel()
			{
				super(new GridLayout(2, 1));
				add(new JLabel("Zoom", JLabel.CENTER));
				// Zoom runs from 1 to 20 and starts at 4. Snapping to the minor ticks of 1 keeps
				// it a whole step.
				zoomSlider = new JSlider(JSlider.HORIZONTAL, 1, 20, 4);
				zoomSlider.addChangeListener(new zoomSliderListener(this));
				add(zoomSlider);
				zoomSlider.setMinorTickSpacing(1);
				zoomSlider.setPaintTicks(true);
				zoomSlider.setSnapToTicks(true);
			}

			public void Update()
			{
				// Setting the value the slider already has fires no change event. A different
				// value runs zoomSliderListener, which refreshes the top and bottom panels.
				zoomSlider.setValue(WL2GraphicsEditor.zoom);
			}

			/**
			 * Public and declared after the constructor, but the constructor assigns it before
			 * anything reads it.
			 */
			public JSlider zoomSlider;

			private static class zoomSliderListener implements ChangeListener
			{
				private WL2ZoomPanel panel;

				public zoomSliderListener(WL2ZoomPanel panel)
				{
					this.panel = panel;
				}

				/**
				 * Fires on every value change, including each step while the thumb is dragged,
				 * because getValueIsAdjusting is not checked. Each step causes a full top and
				 * bottom refresh.
				 */
				public void stateChanged(ChangeEvent e)
				{
					WL2GraphicsEditor.zoom = panel.zoomSlider.getValue();

					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}

		}

		private static class WL2PalettePreviewPanel extends JPanel
		{
			private static final long serialVersionUID = 1L;

			/**
			 * One swatch button for each of the four palette color indexes 0 to 3.
			 */
			private JButton[] button;

			private JButton resetButton;
			private JButton copyButton;
			private JButton pasteButton;

			public WL2PalettePreviewPanel()
			{
				// Eight cells: the label, four swatches, then the reset, copy and paste buttons.
				super(new GridLayout(1, 8));

				add(new JLabel("preview:"));

				button = new JButton[4];
				for (int i = 0; i < 4; i++)
				{
					button[i] = new JButton();
					button[i].addActionListener(new buttonListener(i));
					add(button[i]);
				}

				resetButton = new JButton("R");
				resetButton.addActionListener(new resetButtonListener());
				resetButton.setToolTipText("Reset");
				add(resetButton);

				copyButton = new JButton("C");
				copyButton.addActionListener(new copyButtonListener());
				copyButton.setToolTipText("Copy");
				add(copyButton);

				pasteButton = new JButton("P");
				pasteButton.addActionListener(new pasteButtonListener());
				pasteButton.setToolTipText("Paste");
				add(pasteButton);

				setBorder(BorderFactory.createLineBorder(Color.black));
			}

			public void Update()
			{
				// Color(int) reads the stored int as 0xRRGGBB, so each swatch shows palette entry
				// i directly.
				for (int i = 0; i < 4; i++)
					button[i].setBackground(new Color(WL2GraphicsEditor.paletteSet.color[i]));
			}

			private static class buttonListener implements ActionListener
			{
				private int index;

				/**
				 * The palette index this swatch edits, fixed when the panel is built.
				 */
				public buttonListener(int i)
				{
					index = i;
				}

				public void actionPerformed(ActionEvent e)
				{
					Color clr = new Color(WL2GraphicsEditor.paletteSet.color[index]);

					// Opens with the current color preselected. A null result means the dialog was
					// cancelled, and the palette stays unchanged.
					Color c = JColorChooser.showDialog(WL2Editor.me, "Color Chooser", clr);

					if (c != null)
						WL2GraphicsEditor.paletteSet.color[index] = WL2Util.to16BitColor(c.getRGB());

					// Runs even after a cancel, which only redraws the current state.
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}

			private static class resetButtonListener implements ActionListener
			{
				public resetButtonListener()
				{
				}

				public void actionPerformed(ActionEvent e)
				{
					// Replaces the edited palette's colors with WL2PaletteSet.blackAndWhitePalette
					// using its set method.
					WL2GraphicsEditor.paletteSet.set(WL2PaletteSet.blackAndWhitePalette);

					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}

			private static class copyButtonListener implements ActionListener
			{
				public copyButtonListener()
				{
				}

				public void actionPerformed(ActionEvent e)
				{
					// Copies into the static WL2PaletteSet.copyColor, so a palette copied here can
					// be pasted after switching to another palette. Nothing on screen changes, so
					// no refresh is made.
					for (int i = 0; i < 4; i++)
						WL2PaletteSet.copyColor[i] = WL2GraphicsEditor.paletteSet.color[i];
				}
			}

			private static class pasteButtonListener implements ActionListener
			{
				public pasteButtonListener()
				{
				}

				public void actionPerformed(ActionEvent e)
				{
					// Overwrites all four entries with whatever copyColor holds at the time, then
					// refreshes so the swatches and the canvas show the pasted colors.
					for (int i = 0; i < 4; i++)
						WL2GraphicsEditor.paletteSet.color[i] = WL2PaletteSet.copyColor[i];

					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}
		}

		private static class WL2ColorChooserPanel extends JPanel
		{
			private static final long serialVersionUID = 1L;

			private JRadioButton[] colorRadioButton;

			public WL2ColorChooserPanel()
			{
				// Eight cells: the label, four radio buttons and three empty labels, so the row
				// lines up with the preview row above.
				super(new GridLayout(1, 8));

				add(new JLabel("paint color: "));

				// Only needed while building: the group keeps the four radio buttons mutually
				// exclusive without being stored.
				ButtonGroup colorRadioButtonGroup = new ButtonGroup();

				colorRadioButton = new JRadioButton[4];
				colorRadioButton[0] = new JRadioButton();
				// Starts with the first button selected, matching paint color 0.
				colorRadioButton[0].setSelected(true);
				colorRadioButton[1] = new JRadioButton();
				colorRadioButton[1].setSelected(false);
				colorRadioButton[2] = new JRadioButton();
				colorRadioButton[2].setSelected(false);
				colorRadioButton[3] = new JRadioButton();
				colorRadioButton[3].setSelected(false);

				for (int i = 0; i < colorRadioButton.length; i++)
				{
					colorRadioButton[i].addActionListener(new colorRadioButtonListener(this));
					colorRadioButton[i].setHorizontalAlignment(JRadioButton.CENTER);
					colorRadioButton[i].setVerticalAlignment(JRadioButton.CENTER);
					colorRadioButtonGroup.add(colorRadioButton[i]);
					add(colorRadioButton[i]);
				}

				add(new JLabel());
				add(new JLabel());
				add(new JLabel());
			}

			public void Update()
			{
				for (int i = 0; i < colorRadioButton.length; i++)
				{
					// buttons 1 and 2 stand for paint colors 2 and 1
					if (i == 0 || i == 3)
						colorRadioButton[i].setSelected(WL2GraphicsEditor.paintColor == i);
					else if (i == 1)
						colorRadioButton[i].setSelected(WL2GraphicsEditor.paintColor == 2);
					else if (i == 2)
						colorRadioButton[i].setSelected(WL2GraphicsEditor.paintColor == 1);

					colorRadioButton[i].setBackground(new Color(WL2GraphicsEditor.paletteSet.color[i]));
				}
			}

			private static class colorRadioButtonListener implements ActionListener
			{
				private WL2ColorChooserPanel panel;

				public colorRadioButtonListener(WL2ColorChooserPanel panel)
				{
					this.panel = panel;
				}

				public void actionPerformed(ActionEvent e)
				{
					// Starts at 0 and takes the first match, using the same swapped mapping as
					// Update. For example, clicking button 1: i=0 is not selected, i=1 tests
					// button 2 (not selected), i=2 tests button 1 (selected), so paintColor
					// becomes 2.
					WL2GraphicsEditor.paintColor = 0;

					for (int i = 0; i < panel.colorRadioButton.length; i++)
					{
						if (i == 0 || i == 3)
						{
							if (panel.colorRadioButton[i].isSelected())
							{
								// The cast to byte is needed because i is an int. Only values 0 to
								// 3 occur here.
								WL2GraphicsEditor.paintColor = (byte) i;
								break;
							}

						}
						else if (i == 1)
						{
							if (panel.colorRadioButton[2].isSelected())
							{
								WL2GraphicsEditor.paintColor = (byte) i;
								break;
							}
						}
						else if (i == 2)
						{
							if (panel.colorRadioButton[1].isSelected())
							{
								WL2GraphicsEditor.paintColor = (byte) i;
								break;
							}
						}
					}
				}
			}
		}

		private static class WL2OrientationPanel extends JPanel
		{
			private static final long serialVersionUID = 1L;

			private JRadioButton[] previewModeRadioButton;

			public WL2OrientationPanel()
			{
				// Three cells: the label and the 8x8 and 8x16 choices.
				super(new GridLayout(1, 3));

				add(new JLabel("orientation: "));

				ButtonGroup previewModeRadioButtonGroup = new ButtonGroup();

				previewModeRadioButton = new JRadioButton[2];
				previewModeRadioButton[0] = new JRadioButton("8x8");
				// 8x8 is selected first, matching objectOrientation false.
				previewModeRadioButton[0].setSelected(true);
				previewModeRadioButton[1] = new JRadioButton("8x16");
				previewModeRadioButton[1].setSelected(false);

				for (int i = 0; i < previewModeRadioButton.length; i++)
				{
					previewModeRadioButton[i].addActionListener(new previewModeListener(this));
					previewModeRadioButtonGroup.add(previewModeRadioButton[i]);
					add(previewModeRadioButton[i]);
				}
			}

			public void Update()
			{
				// objectOrientation false selects 8x8 and true selects 8x16, so exactly one button
				// ends up selected.
				previewModeRadioButton[0].setSelected(!WL2GraphicsEditor.objectOrientation);
				previewModeRadioButton[1].setSelected(WL2GraphicsEditor.objectOrientation);
			}

			private static class previewModeListener implements ActionListener
			{
				private WL2OrientationPanel panel;

				public previewModeListener(WL2OrientationPanel panel)
				{
					this.panel = panel;
				}

				public void actionPerformed(ActionEvent e)
				{
					// Defaults to the 8x8 orientation if neither button reports being selected.
					WL2GraphicsEditor.objectOrientation = false;

					if (panel.previewModeRadioButton[0].isSelected())
						WL2GraphicsEditor.objectOrientation = false;
					else if (panel.previewModeRadioButton[1].isSelected())
						WL2GraphicsEditor.objectOrientation = true;

					// Orientation changes how subtiles are laid out, so the top panel is updated
					// and the bottom panel is both updated and repainted.
					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}
		}
	}
}
