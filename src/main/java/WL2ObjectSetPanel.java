/*
 * Edits object sets: the left side has a row of eight object images for picking an object, a combo
 * box for that object's type, and text fields for the set number and its subtile and Wario
 * graphics indices. The right side holds a preview panel and a scaled subtile preview. All nested
 * panels share the static objectSet and selectedObject fields. Input handlers write those fields
 * or the WL2ObjectSet data, then call WL2Editor.topPanel.Update() to refresh. Update() passes down
 * the panel tree and reads WL2Editor.currentRegion, so a region must be current before it runs.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WL2ObjectSetPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JSplitPane horizontalSplitPane;
	private WL2ObjectPanelLeft panelLeft;
	private WL2ObjectPanelRight panelRight;
	
	/**
	 * Index into WL2ObjectSet.objectSet shared by every nested panel; it is static so the static
	 * nested classes can read it, and it is changed by a region switch in Update or by the object
	 * set text field.
	 */
	static int objectSet = 0;
	/**
	 * Range 0 to 7, one per selector cell, and used as the index into the set's object array.
	 */
	static int selectedObject = 0;//current selected object
	/**
	 * Remembered so that objectSet is reset from the region only when the region actually changes,
	 * which lets a set typed into the object set field survive later refreshes while the same
	 * region stays current.
	 */
	private WL2Region previousRegion = null;
	
	public WL2ObjectSetPanel() {
		super(new GridLayout(1, 1));

		panelLeft = new WL2ObjectPanelLeft();
		panelRight = new WL2ObjectPanelRight();
		
		horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelLeft, panelRight);
		horizontalSplitPane.setOneTouchExpandable(true);
		// Gives the left panel 500 pixels at start; the one-touch arrows can still collapse either
		// side.
		horizontalSplitPane.setDividerLocation(500);

		add(horizontalSplitPane);
	}
	public void Update() {
		// follow the object set of the current region when the region changes
		if (WL2Editor.currentRegion != previousRegion) {
			WL2ObjectSetPanel.objectSet = WL2Editor.currentRegion.objectSet;
			previousRegion = WL2Editor.currentRegion;
		}

		// update panels
		panelLeft.Update();
		panelRight.Update();
	}
	
	//panel containing the object area panels on the left
	private static class WL2ObjectPanelLeft extends JPanel {
		private static final long serialVersionUID = 1L;
		
		WL2ObjectPanelLeftTop leftTopPanel;
		WL2ObjectPanelLeftBottom leftBottomPanel;
		
		public WL2ObjectPanelLeft() {
			super(new GridLayout(2, 1));
			
			leftTopPanel = new WL2ObjectPanelLeftTop();
			add(leftTopPanel);
			
			leftBottomPanel = new WL2ObjectPanelLeftBottom();
			add(leftBottomPanel);
		}
		public void Update() {
			// update panels
			leftTopPanel.Update();
			leftBottomPanel.Update();
		}
		
		//top left panel: object selection and object type
		private static class WL2ObjectPanelLeftTop extends JPanel {
			private static final long serialVersionUID = 1L;
			private WL2ObjectPanelSelect objectSelectPanel;
			private WL2ObjectPanelType objectTypePanel;


			public WL2ObjectPanelLeftTop() {
				super(new GridLayout(2, 1));

				objectSelectPanel = new WL2ObjectPanelSelect();
				add(objectSelectPanel);
				objectTypePanel = new WL2ObjectPanelType();
				add(objectTypePanel);
			}

			/**
			 * Only the type panel needs refreshing here, since the select panel reads
			 * selectedObject directly whenever it is painted.
			 */
			public void Update() {
				// update panels
				objectTypePanel.Update();
			}
			
			// panel for selecting an object
			private static class WL2ObjectPanelSelect extends JPanel implements MouseListener, MouseMotionListener {

				private static final long serialVersionUID = 1L;
				/**
				 * Each selector cell is 32 by 32 pixels, and mouseDraw uses the same value to turn
				 * pixels into cells.
				 */
				private final int SCALE = 32;

				public WL2ObjectPanelSelect() {
					addMouseListener(this);
					addMouseMotionListener(this);
				}
				public void paintComponent(Graphics g) {
					super.paintComponent(g);

					// Cell x shows image 8 + x, so images 8 through 15 fill cells 0 through 7.
					int a = 8;// first image in WL2ObjectSet.image[] to draw
					// draw the 8 object images
					for (int x = 0; x < 8; x++) {
						g.drawImage(WL2ObjectSet.image[a++], x * SCALE, 0, SCALE, SCALE, null);
					}
					// draw red selected object rectangle
					g.setColor(Color.red);
					// The two nested rectangles form a frame two pixels thick; for selectedObject
					// 3 the outer one starts at x 96 and is 31 pixels wide, and the inner one
					// starts at 97 and is 29 wide.
					g.drawRect(WL2ObjectSetPanel.selectedObject * SCALE, 0,SCALE - 1, SCALE - 1);
					g.drawRect(WL2ObjectSetPanel.selectedObject * SCALE+ 1, 1, SCALE - 3, SCALE - 3);
				}

				@Override
				public void mouseClicked(MouseEvent evt) {
					// Click, press and drag all go to mouseDraw, so the selection follows the
					// pointer while a button is held.
					mouseDraw(evt);
				}
				@Override
				public void mouseEntered(MouseEvent evt) {
				}
				@Override
				public void mouseExited(MouseEvent evt) {
				}
				@Override
				public void mousePressed(MouseEvent evt) {
					mouseDraw(evt);
				}
				@Override
				public void mouseReleased(MouseEvent evt) {
				}

				@Override
				public void mouseDragged(MouseEvent evt) {
					mouseDraw(evt);
				}
				@Override
				public void mouseMoved(MouseEvent evt) {
				}

				public void mouseDraw(MouseEvent evt) {
					// The cast applies before the integer division, which truncates toward zero; x
					// 70 gives cell 2, and a drag up to 31 pixels left of or above the panel still
					// gives cell 0.
					int cellX = (int) evt.getPoint().getX() / SCALE;
					int cellY = (int) evt.getPoint().getY() / SCALE;
					if (cellX >= 0 && cellX < 8 && cellY == 0) {
						// left or right mouse button selects the object
						if (SwingUtilities.isLeftMouseButton(evt)|| SwingUtilities.isRightMouseButton(evt)) {
							byte mouseObject = (byte) cellX;
							if (mouseObject < 8) {
								// set selected object
								WL2ObjectSetPanel.selectedObject = mouseObject;
								// Refreshes the whole top panel so that the combo box shows the
								// type of the newly selected object.
								WL2Editor.topPanel.Update();
							}
						}
					}
				}
			}
			
			//panel for setting selected objects type
			private static class WL2ObjectPanelType extends JPanel {
				private static final long serialVersionUID = 1L;
				
				private JComboBox objectTypeComboBox;
				public WL2ObjectPanelType() {
					// Names follow the order of WL2Object.object, so a combo index is the same
					// number as the object type stored in the set.
					String [] objectNames = new String [WL2Object.object.length];
					for (int x = 0; x < objectNames.length; x++) {
						objectNames[x] = WL2Object.object[x].name;
					}
					objectTypeComboBox = new JComboBox(objectNames);
					objectTypeComboBox.addActionListener(new objectTypeComboBoxListener(this));
					add(objectTypeComboBox);
				}

				public void Update() {
					objectTypeComboBox.setSelectedIndex(WL2ObjectSet.objectSet[objectSet].object[WL2ObjectSetPanel.selectedObject]);
					// Set numbers of 0x80 and above show their types but cannot be edited.
					objectTypeComboBox.setEnabled(WL2ObjectSetPanel.objectSet < 0x80);
				}

				private static class objectTypeComboBoxListener implements ActionListener {
					private WL2ObjectPanelType panel;

					public objectTypeComboBoxListener(WL2ObjectPanelType panel) {
						this.panel = panel;
					}
					@Override
					public void actionPerformed(ActionEvent evt) {
						// Stores the chosen type in the selected slot of the current set, then
						// commits the change to the editor.
						WL2ObjectSet.objectSet[objectSet].object[WL2ObjectSetPanel.selectedObject] = panel.objectTypeComboBox.getSelectedIndex();
						WL2Editor.commit();
					}
				}
			}
		}

		//bottom left panel: object set and subtile settings
		private static class WL2ObjectPanelLeftBottom extends JPanel {
			private static final long serialVersionUID = 1L;

			private JTextField objectSetTextField;
			private JTextField subtiles1TextField;
			private JTextField subtiles2TextField;
			private JTextField warioSubtilesTextField;

			public WL2ObjectPanelLeftBottom() {
				// Four label and field pairs, each laid out on one row of two cells.
				super(new GridLayout(4,2));

				add(new JLabel("object set: "));
				objectSetTextField = new JTextField();
				// JTextField fires its action listeners when Enter is pressed, so edits apply only
				// on Enter.
				objectSetTextField.addActionListener(new objectSetTextFieldListener(this));
				add(objectSetTextField);

				add(new JLabel("subtiles 1: "));
				subtiles1TextField = new JTextField();
				subtiles1TextField.addActionListener(new subtileTextFieldListener(this));
				add(subtiles1TextField);

				add(new JLabel("subtiles 2: "));
				subtiles2TextField = new JTextField();
				subtiles2TextField.addActionListener(new subtileTextFieldListener(this));
				add(subtiles2TextField);

				add(new JLabel("Wario subtiles: "));
				warioSubtilesTextField = new JTextField();
				warioSubtilesTextField.addActionListener(new subtileTextFieldListener(this));
				add(warioSubtilesTextField);
			}
			public void Update() {
				objectSetTextField.setText(Integer.toString(WL2ObjectSetPanel.objectSet));

				// Subtile sets are shown as their position in the shared objectSubTileSet1 list,
				// not as the set object itself.
				subtiles1TextField.setText(Integer.toString(WL2SubTileSet.objectSubTileSet1.indexOf(
						WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].subTileSet1)));
				subtiles1TextField.setEnabled(WL2ObjectSetPanel.objectSet < 0x80);

				subtiles2TextField.setText(Integer.toString(WL2SubTileSet.objectSubTileSet2.indexOf(
						WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].subTileSet2)));
				subtiles2TextField.setEnabled(WL2ObjectSetPanel.objectSet < 0x80);

				warioSubtilesTextField.setText(Integer.toString(WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].warioGraphicsIndex));
				warioSubtilesTextField.setEnabled(WL2ObjectSetPanel.objectSet < 0x80);

				// tooltip listing the levels and regions that use this object set
				String tip = "<html>object set used in:<br>";
				for (int x = 0; x < WL2Editor.level.length; x++) {
					WL2Level level = WL2Editor.level[x];
					int count = 0;
					for (int y = 0; y < level.region.size(); y++) {
						if (level.region.get(y).objectSet == WL2ObjectSetPanel.objectSet) {
							// The first match writes the names and opens the bracket, later
							// matches only append ", y", and the bracket is closed after the
							// region loop when anything matched.
							if (count == 0) {
								tip += level.chapterName.trim() + ": " + level.name.trim() + " (" + y;
							} else {
								tip += ", " + y;
							}
							count++;
						}
					}
					if (count > 0) {
						tip += ")<br>";
					}
				}
				tip += "</html>";
				objectSetTextField.setToolTipText(tip);
			}

			// sets object set
			private static class objectSetTextFieldListener implements ActionListener {
				private WL2ObjectPanelLeftBottom panel;

				public objectSetTextFieldListener(WL2ObjectPanelLeftBottom panel) {
					this.panel = panel;
				}
				
				@Override
				public void actionPerformed(ActionEvent evt) {
					// get the object set, using 0 if the text is not a number
					int i = 0;
					try {
						i = Integer.parseInt(panel.objectSetTextField.getText());
					} catch (NumberFormatException e) {
					}
					if (i < 0) {
						i = 0;
					}
					if (i >= WL2ObjectSet.objectSet.length) {
						i = WL2ObjectSet.objectSet.length - 1;
					}

					// set result and update
					WL2ObjectSetPanel.objectSet = i;
					// Only changes which set is shown and edited, with no change to set data, so
					// no commit happens here.
					WL2Editor.topPanel.Update();
				}
			}

			// sets subtile set for objects
			private static class subtileTextFieldListener implements ActionListener {
				/**
				 * One class serves all three fields: Enter in any of them reads and writes all
				 * three values, so pending text in the other two fields is applied too.
				 */
				private WL2ObjectPanelLeftBottom panel;

				public subtileTextFieldListener(WL2ObjectPanelLeftBottom panel) {
					this.panel = panel;
				}
				
				@Override
				public void actionPerformed(ActionEvent evt) {
					// get the subtile indices, using 0 where the text is not a number
					int subTileSet1Index = 0;
					int subTileSet2Index = 0;
					int warioGraphicsIndex = 0;
					try {
						subTileSet1Index = Integer.parseInt(panel.subtiles1TextField.getText());
					} catch (NumberFormatException e) {
					}
					try {
						subTileSet2Index = Integer.parseInt(panel.subtiles2TextField.getText());
					} catch (NumberFormatException e) {
					}
					try {
						warioGraphicsIndex = Integer.parseInt(panel.warioSubtilesTextField.getText());
					} catch (NumberFormatException e) {
					}
					if (subTileSet1Index < 0) {
						subTileSet1Index = 0;
					}
					if (subTileSet2Index < 0) {
						subTileSet2Index = 0;
					}
					if (warioGraphicsIndex < 0) {
						warioGraphicsIndex = 0;
					}
					if (subTileSet1Index >= WL2SubTileSet.objectSubTileSet1.size()) {
						subTileSet1Index = WL2SubTileSet.objectSubTileSet1.size() - 1;
					}
					if (subTileSet2Index >= WL2SubTileSet.objectSubTileSet2.size()) {
						subTileSet2Index = WL2SubTileSet.objectSubTileSet2.size() - 1;
					}
					// Clamped to size - 3; with 10 Wario subtile sets the largest accepted index
					// is 7.
					if (warioGraphicsIndex >= WL2SubTileSet.warioSubTileSet.size() - 2) {
						warioGraphicsIndex = WL2SubTileSet.warioSubTileSet.size() - 3;
					}

					// The subtile set objects are looked up from the clamped list positions and
					// stored in the set.
					WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].subTileSet1 = WL2SubTileSet.objectSubTileSet1.get(subTileSet1Index);
					WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].subTileSet2 = WL2SubTileSet.objectSubTileSet2.get(subTileSet2Index);
					WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].warioGraphicsIndex = warioGraphicsIndex;
					WL2Editor.topPanel.Update();
					// The level image is rebuilt before the repaint, so the new subtiles show in
					// the level view, and the change is then committed.
					WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
					WL2Editor.bottomPanel.repaint();
					WL2Editor.commit();
				}
			}
		}
	}

	//panel containing the object area panels on the right
	private static class WL2ObjectPanelRight extends JPanel {
		private static final long serialVersionUID = 1L;
		private WL2ObjectPreviewPanel panelPreviewMode;
		private WL2PanelTilePreview panelTilePreview;

		public WL2ObjectPanelRight() {
			super(new GridLayout(2, 1));

			panelPreviewMode = new WL2ObjectPreviewPanel(false);
			add(panelPreviewMode);

			panelTilePreview = new WL2PanelTilePreview();
			add(panelTilePreview);

		}
		/**
		 * The tile preview needs no update call, because it reads the static fields each time it
		 * is painted.
		 */
		public void Update() {
			// update panels
			panelPreviewMode.Update();
		}

		// panel for scaled subtile preview drawn in the black and white palette
		private static class WL2PanelTilePreview extends JPanel {
			private static final long serialVersionUID = 1L;
			private final int SCALE = 2;

			public WL2PanelTilePreview() {
			}
			public void paintComponent(Graphics g) {
				super.paintComponent(g);

				// draw object subtiles with the black and white palette
				WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].drawSubTiles(g, SCALE, 0, 0, WL2PaletteSet.blackAndWhitePalette, WL2Editor.subtileOrientation);

				// draw wario subtiles
				if (WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].warioGraphicsIndex > 0 && WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].warioGraphicsIndex + 1 < WL2SubTileSet.warioSubTileSet.size()) {
					WL2SubTileSet.warioSubTileSet.get(WL2ObjectSet.objectSet[WL2ObjectSetPanel.objectSet].warioGraphicsIndex + 1).draw(g, SCALE, 18 * 16, 0, WL2PaletteSet.blackAndWhitePalette, WL2Editor.ORIENTATION_8x16);
				}
			}
		}
	}
}
