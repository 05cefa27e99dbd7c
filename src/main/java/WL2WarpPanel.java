/*
 * Builds the Swing panel that edits the warp data of WL2Editor.currentSector: its target region,
 * and whether each of five settings (palette, scroll type, object set, animation speed, animated
 * subtiles) keeps the target region's value or is overridden. The left sub-panel of radio buttons
 * sets the shared static warpEditType and asks WL2Editor.topPanel to refresh. The right options
 * panel copies the sector into its controls in Update, and its listeners write user edits back to
 * the sector. Each listener clamps the entered value, shows the clamped number in the field and
 * calls WL2Editor.commit. Nothing here watches currentSector or warpEditType for changes, so
 * Update must be called again whenever either one changes.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/* WL2WarpPanel displays the warp edit type panel and the warp options panel in
 * horizontal layout. These panels handle the WL2WarpEditTypePanel buttons and
 * the warp options panel options, respectively.
 */
public class WL2WarpPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * These values double as indices into the radio-button array, so the sectors button must stay
	 * at index 0 and the targets button at index 1.
	 */
	public final static int WARP_EDIT_TYPE_SECTORS = 0;
	public final static int WARP_EDIT_TYPE_TARGETS = 1;

	/**
	 * Static and shared by every instance; WL2WarpOptionsPanel.Update reads it to decide whether
	 * the controls are enabled, and warpEditTypeListener is the only code here that writes it.
	 */
	public static int warpEditType = WARP_EDIT_TYPE_SECTORS;

	/**
	 * Static, so each new WL2WarpPanel replaces the pane held by any earlier instance.
	 */
	private static JSplitPane horizontalSplitPane;
	private WL2WarpEditTypePanel warpEditTypePanel;
	private WL2WarpOptionsPanel warpOptionsPanel;

	public WL2WarpPanel(){
		super(new GridLayout(1,2));

		// create warp edit type panel
		warpEditTypePanel = new WL2WarpEditTypePanel();

		// create warp options panel
		warpOptionsPanel = new WL2WarpOptionsPanel();

		// create split pane with warp edit type panel and warp options panel and add to WL2WarpPanel
		horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, warpEditTypePanel, warpOptionsPanel);
		horizontalSplitPane.setOneTouchExpandable(true);
		// Starts the left radio-button panel 150 pixels wide; setOneTouchExpandable lets the user
		// collapse either side.
		horizontalSplitPane.setDividerLocation(150);
		add(horizontalSplitPane);
	}

	/**
	 * Refreshes only the options panel; the radio buttons are not re-synced from warpEditType.
	 */
	public void Update(){
		warpOptionsPanel.Update();
	}

	// WL2WarpEditTypePanel displays buttons to select the type of warp data to edit
	private static class WL2WarpEditTypePanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The order of the buttons in this array gives the warpEditType value: the selected
		 * button's index becomes the edit type.
		 */
		private JRadioButton warpEditTypeRadioButton[];

		public WL2WarpEditTypePanel(){
			super(new GridLayout(2,1));

			// The ButtonGroup keeps exactly one of the two buttons selected, so the listener's
			// scan always finds one.
			ButtonGroup group = new ButtonGroup();
			warpEditTypeRadioButton = new JRadioButton[2];

			warpEditTypeRadioButton[0] = new JRadioButton("edit warp sectors");
			warpEditTypeRadioButton[0].setSelected(true);
			warpEditTypeRadioButton[1] = new JRadioButton("edit warp targets");
			warpEditTypeRadioButton[1].setSelected(false);

			for (int i = 0; i < warpEditTypeRadioButton.length; i++){
				warpEditTypeRadioButton[i].addActionListener(new warpEditTypeListener());
				group.add(warpEditTypeRadioButton[i]);
				add(warpEditTypeRadioButton[i]);
			}
		}

		// warpEditTypeRadioButton[] action listeners
		private class warpEditTypeListener implements ActionListener
		{
			/**
			 * Shared by both buttons. It ignores the event source and reads the whole group
			 * instead. Example: clicking "edit warp targets" selects index 1, so warpEditType
			 * becomes 1 (WARP_EDIT_TYPE_TARGETS).
			 */
			public void actionPerformed(ActionEvent e){
				// Default, in case no button reports being selected.
				warpEditType = WARP_EDIT_TYPE_SECTORS;

				for (int i = 0; i < warpEditTypeRadioButton.length; i++){
					if (warpEditTypeRadioButton[i].isSelected()){
						warpEditType = i;
						break;
					}
				}

				// The top-level refresh lets panels that read warpEditType, including this one's
				// options panel through WL2WarpPanel.Update, pick up the change.
				WL2Editor.topPanel.Update();
			}
		}
	}

	// WL2WarpOptionsPanel displays options for editing a warp sector or a warp destination
	private static class WL2WarpOptionsPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private JLabel targetRegionLabel;
		private JTextField targetRegionTextField;
		private JLabel paletteLabel;
		private JCheckBox paletteCheckBox;
		private JTextField paletteTextField;
		private JLabel scrollTypeLabel;
		private JCheckBox scrollTypeCheckBox;
		private JComboBox<String> scrollTypeComboBox;
		private JLabel objectSetLabel;
		private JCheckBox objectSetCheckBox;
		private JTextField objectSetTextField;
		private JLabel animationSpeedLabel;
		private JCheckBox animationSpeedCheckBox;
		private JTextField animationSpeedTextField;
		private JLabel animatedSubTileSetLabel;
		private JCheckBox animatedSubTileSetCheckBox;
		private JTextField animatedSubTileSetTextField;

		public WL2WarpOptionsPanel(){
			// Six rows of three cells: label, checkbox, input. Cells fill left to right, so each
			// row must be added in this order.
			super(new GridLayout(6,3));

			targetRegionLabel = new JLabel("target region: ");
			add(targetRegionLabel);
			// Empty placeholder for the checkbox column, because the target region has no "same as
			// target region" option.
			add(new JLabel(""));
			targetRegionTextField = new JTextField();
			targetRegionTextField.addActionListener(new targetRegionTextFieldListener(this));
			add(targetRegionTextField);

			paletteLabel = new JLabel("change palette to: ");
			add(paletteLabel);
			paletteCheckBox = new JCheckBox("same as target region");
			paletteCheckBox.addActionListener(new checkBoxListener(this));
			add(paletteCheckBox);
			paletteTextField = new JTextField();
			paletteTextField.addActionListener(new paletteTextFieldListener(this));
			add(paletteTextField);

			scrollTypeLabel = new JLabel("change scroll type to: ");
			add(scrollTypeLabel);
			scrollTypeCheckBox = new JCheckBox("same as target region");
			scrollTypeCheckBox.addActionListener(new checkBoxListener(this));
			add(scrollTypeCheckBox);
			// Combo box entries come from WL2Editor.scrollTypeName; their positions correspond to
			// the stored codes in WL2Editor.scrollTypeIndex.
			scrollTypeComboBox = new JComboBox<String>(WL2Editor.scrollTypeName);
			scrollTypeComboBox.addActionListener(new scrollTypeComboBoxListener(this));
			add(scrollTypeComboBox);

			objectSetLabel = new JLabel("change object set to: ");
			add(objectSetLabel);
			objectSetCheckBox = new JCheckBox("same as target region");
			objectSetCheckBox.addActionListener(new checkBoxListener(this));
			add(objectSetCheckBox);
			objectSetTextField = new JTextField();
			objectSetTextField.addActionListener(new objectSetTextFieldListener(this));
			add(objectSetTextField);

			animationSpeedLabel = new JLabel("change animation speed to: ");
			add(animationSpeedLabel);
			animationSpeedCheckBox = new JCheckBox("same as target region");
			animationSpeedCheckBox.addActionListener(new checkBoxListener(this));
			add(animationSpeedCheckBox);
			animationSpeedTextField = new JTextField();
			animationSpeedTextField.addActionListener(new animationSpeedTextFieldListener(this));
			add(animationSpeedTextField);

			animatedSubTileSetLabel = new JLabel("change animated subtiles to: ");
			add(animatedSubTileSetLabel);
			animatedSubTileSetCheckBox = new JCheckBox("same as target region");
			animatedSubTileSetCheckBox.addActionListener(new checkBoxListener(this));
			add(animatedSubTileSetCheckBox);
			animatedSubTileSetTextField = new JTextField();
			animatedSubTileSetTextField.addActionListener(new animatedSubTileSetTextFieldListener(this));
			add(animatedSubTileSetTextField);
		}

		/**
		 * Copies the current sector into the controls, then sets which of them are enabled. The
		 * fields are live only when the sector has a destination region and the sectors edit type
		 * is chosen. Example: a sector with a destination region under WARP_EDIT_TYPE_TARGETS
		 * shows its values, but every control is disabled and the target region field is emptied.
		 */
		public void Update(){
			boolean enable = false;

			// With no destination region there is no target value to fall back on, so the inputs
			// are reset and enable stays false. targetRegionTextField is cleared later, in the
			// disabled branch.
			if (WL2Editor.currentSector.destinationRegion == null) {
				paletteTextField.setText("");
				scrollTypeComboBox.setSelectedIndex(0);
				objectSetTextField.setText("");
				animationSpeedTextField.setText("");
				animatedSubTileSetTextField.setText("");
			}
			else {
				// The target region is shown by its position in the level's region list, which is
				// the same index the target region listener accepts.
				targetRegionTextField.setText(Integer.toString(WL2Editor.currentLevel.region.indexOf(WL2Editor.currentSector.destinationRegion)));

				// Each field shows the sector's own value when it is overridden and the
				// destination region's value otherwise. This lets a user see the value that will
				// apply either way.
				if (WL2Editor.currentSector.changePalette)
					paletteTextField.setText(Integer.toString(WL2Editor.currentSector.palette));
				else
					paletteTextField.setText(Integer.toString(WL2Editor.currentSector.destinationRegion.palette));

				if (WL2Editor.currentSector.changeScrollType) {
					// Maps the stored scroll type code to its combo index. If no code matches, the
					// previous selection stays; if several match, the last one wins. Each
					// setSelectedIndex call can fire scrollTypeComboBoxListener.
					for (int i = 0; i < WL2Editor.scrollTypeIndex.length; i++)
						if (WL2Editor.currentSector.scrollType == WL2Editor.scrollTypeIndex[i])
							scrollTypeComboBox.setSelectedIndex(i);
				}
				else {
					for (int i = 0; i < WL2Editor.scrollTypeIndex.length; i++)
						if (WL2Editor.currentSector.destinationRegion.scrollType == WL2Editor.scrollTypeIndex[i])
							scrollTypeComboBox.setSelectedIndex(i);
				}

				if (WL2Editor.currentSector.changeObjectSet)
					objectSetTextField.setText(Integer.toString(WL2Editor.currentSector.objectSet));
				else
					objectSetTextField.setText(Integer.toString(WL2Editor.currentSector.destinationRegion.objectSet));

				if (WL2Editor.currentSector.changeAnimationSpeed)
					animationSpeedTextField.setText(Integer.toString(WL2Editor.currentSector.animationSpeed));
				else
					animationSpeedTextField.setText(Integer.toString(WL2Editor.currentSector.destinationRegion.animationSpeed));

				if (WL2Editor.currentSector.changeAnimatedSubTileSet)
					animatedSubTileSetTextField.setText(Integer.toString(WL2Editor.currentSector.animatedSubTileSet));
				else
					animatedSubTileSetTextField.setText(Integer.toString(WL2Editor.currentSector.destinationRegion.animatedSubTileSet));

				if (WL2WarpPanel.warpEditType == WL2WarpPanel.WARP_EDIT_TYPE_SECTORS)
					enable = true;
			}

			// A checkbox is ticked when its change flag is false ("same as target region"). The
			// matching input is editable only while the override is on.
			if (enable){
				targetRegionLabel.setEnabled(true);
				targetRegionTextField.setEnabled(true);
				targetRegionTextField.setEditable(true);

				paletteLabel.setEnabled(true);
				paletteCheckBox.setSelected(!WL2Editor.currentSector.changePalette);
				paletteCheckBox.setEnabled(true);
				paletteTextField.setEnabled(WL2Editor.currentSector.changePalette);
				paletteTextField.setEditable(WL2Editor.currentSector.changePalette);

				scrollTypeLabel.setEnabled(true);
				scrollTypeCheckBox.setSelected(!WL2Editor.currentSector.changeScrollType);
				scrollTypeCheckBox.setEnabled(true);
				scrollTypeComboBox.setEnabled(WL2Editor.currentSector.changeScrollType);

				objectSetLabel.setEnabled(true);
				objectSetCheckBox.setSelected(!WL2Editor.currentSector.changeObjectSet);
				objectSetCheckBox.setEnabled(true);
				objectSetTextField.setEnabled(WL2Editor.currentSector.changeObjectSet);
				objectSetTextField.setEditable(WL2Editor.currentSector.changeObjectSet);

				animationSpeedLabel.setEnabled(true);
				animationSpeedCheckBox.setSelected(!WL2Editor.currentSector.changeAnimationSpeed);
				animationSpeedCheckBox.setEnabled(true);
				animationSpeedTextField.setEnabled(WL2Editor.currentSector.changeAnimationSpeed);
				animationSpeedTextField.setEditable(WL2Editor.currentSector.changeAnimationSpeed);

				animatedSubTileSetLabel.setEnabled(true);
				animatedSubTileSetCheckBox.setSelected(!WL2Editor.currentSector.changeAnimatedSubTileSet);
				animatedSubTileSetCheckBox.setEnabled(true);
				animatedSubTileSetTextField.setEnabled(WL2Editor.currentSector.changeAnimatedSubTileSet);
				animatedSubTileSetTextField.setEditable(WL2Editor.currentSector.changeAnimatedSubTileSet);
			}
			else {
				targetRegionLabel.setEnabled(false);
				targetRegionTextField.setEditable(false);
				targetRegionTextField.setEnabled(false);
				targetRegionTextField.setText("");

				paletteLabel.setEnabled(false);
				paletteCheckBox.setEnabled(false);
				paletteTextField.setEnabled(false);
				paletteTextField.setEditable(false);

				scrollTypeLabel.setEnabled(false);
				scrollTypeCheckBox.setEnabled(false);
				scrollTypeComboBox.setEnabled(false);

				objectSetLabel.setEnabled(false);
				objectSetCheckBox.setEnabled(false);
				objectSetTextField.setEnabled(false);
				objectSetTextField.setEditable(false);

				animationSpeedLabel.setEnabled(false);
				animationSpeedCheckBox.setEnabled(false);
				animationSpeedTextField.setEnabled(false);
				animationSpeedTextField.setEditable(false);

				animatedSubTileSetLabel.setEnabled(false);
				animatedSubTileSetCheckBox.setEnabled(false);
				animatedSubTileSetTextField.setEnabled(false);
				animatedSubTileSetTextField.setEditable(false);
			}
		}

		// targetRegionTextField action listener
		private static class targetRegionTextFieldListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public targetRegionTextFieldListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			/**
			 * An empty or non-numeric entry falls back to 0. The result is clamped to a valid
			 * region index. Example: with 4 regions, typing "9" gives 3 and "-2" gives 0.
			 */
			public void actionPerformed(ActionEvent e){
				int i = 0;

				try { i = Integer.parseInt(panel.targetRegionTextField.getText()); }
				catch (NumberFormatException f) {}

				if (i < 0) i = 0; else if (i > WL2Editor.currentLevel.region.size()-1) i = WL2Editor.currentLevel.region.size()-1;
				panel.targetRegionTextField.setText(Integer.toString(i));

				// Also makes the target the current region so the editor shows it. The top panel
				// is refreshed and the bottom panel repainted before the change is committed.
				WL2Editor.currentSector.destinationRegion = WL2Editor.currentLevel.region.get(i);
				WL2Editor.currentRegion = WL2Editor.currentSector.destinationRegion;
				WL2Editor.topPanel.Update();
				WL2Editor.bottomPanel.repaint();
				WL2Editor.commit();
			}
		}

		// checkbox listener
		private static class checkBoxListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public checkBoxListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			/**
			 * One instance per checkbox, but each run rewrites all five change flags from the
			 * current checkbox states. Which checkbox fired does not matter.
			 */
			public void actionPerformed(ActionEvent e){
				WL2Editor.currentSector.changePalette = !panel.paletteCheckBox.isSelected();
				WL2Editor.currentSector.changeScrollType = !panel.scrollTypeCheckBox.isSelected();
				WL2Editor.currentSector.changeObjectSet = !panel.objectSetCheckBox.isSelected();
				WL2Editor.currentSector.changeAnimationSpeed = !panel.animationSpeedCheckBox.isSelected();
				WL2Editor.currentSector.changeAnimatedSubTileSet = !panel.animatedSubTileSetCheckBox.isSelected();
				// The refresh runs Update, which enables or disables the matching inputs and shows
				// either the override or the target region's value.
				WL2Editor.topPanel.Update();
				WL2Editor.commit();
			}
		}

		// paletteTextField action listener
		private static class paletteTextFieldListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public paletteTextFieldListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e){
				// Ignored while the palette follows the target region, so Enter in the disabled
				// field changes nothing.
				if (WL2Editor.currentSector.changePalette){
					int i = 0;

					try { i = Integer.parseInt(panel.paletteTextField.getText()); }
					catch (NumberFormatException f) {}

					// Palette is clamped to 0..69. Example: "75" is stored as 69; "abc" fails to
					// parse and is stored as 0.
					if (i < 0) i = 0; else if (i > 69) i = 69;

					WL2Editor.currentSector.palette = i;
					panel.paletteTextField.setText(Integer.toString(i));
					WL2Editor.commit();
				}
			}
		}

		// scrollTypeComboBox action listener
		private static class scrollTypeComboBoxListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public scrollTypeComboBoxListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e){
				if (WL2Editor.currentSector.changeScrollType && WL2Editor.currentSector.destinationRegion != null){
					// This also runs when Update selects an index itself, because JComboBox fires
					// an action event when its selection changes. The guard stops it from writing
					// while the target region's value is only being shown, or while Update resets
					// the box for a sector with no destination region.
					WL2Editor.currentSector.scrollType = WL2Editor.scrollTypeIndex[panel.scrollTypeComboBox.getSelectedIndex()];
					WL2Editor.commit();
				}
			}
		}

		// objectSetTextField action listener
		private static class objectSetTextFieldListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public objectSetTextFieldListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e){
				if (WL2Editor.currentSector.changeObjectSet){
					int i = 0;

					try { i = Integer.parseInt(panel.objectSetTextField.getText()); }
					catch (NumberFormatException f) {}

					// Clamped to a valid index into WL2ObjectSet.objectSet. Example: with 10 sets,
					// "12" becomes 9.
					if (i < 0) i = 0; else if (i > WL2ObjectSet.objectSet.length-1) i = WL2ObjectSet.objectSet.length-1;

					WL2Editor.currentSector.objectSet = i;
					panel.objectSetTextField.setText(Integer.toString(i));
					WL2Editor.commit();
				}
			}
		}

		// animationSpeedTextField action listener
		private static class animationSpeedTextFieldListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public animationSpeedTextFieldListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e){
				if (WL2Editor.currentSector.changeAnimationSpeed){
					int i = 0;

					try { i = Integer.parseInt(panel.animationSpeedTextField.getText()); }
					catch (NumberFormatException f) {}

					// Animation speed is clamped to 1..127, so an unparsable entry (0) is stored
					// as 1, not 0.
					if (i < 1) i = 1; else if (i > 127) i = 127;

					WL2Editor.currentSector.animationSpeed = i;
					panel.animationSpeedTextField.setText(Integer.toString(i));
					WL2Editor.commit();
				}
			}
		}

		// animatedSubTileSetTextField action listener
		private static class animatedSubTileSetTextFieldListener implements ActionListener
		{
			private WL2WarpOptionsPanel panel;

			public animatedSubTileSetTextFieldListener(WL2WarpOptionsPanel panel){
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e){
				if (WL2Editor.currentSector.changeAnimatedSubTileSet){
					int i = 0;

					try { i = Integer.parseInt(panel.animatedSubTileSetTextField.getText()); }
					catch (NumberFormatException f) {}

					// Clamped to a valid index into the WL2AnimatedSubTileSet.animatedSubTileSet
					// list. Example: with 5 sets, "7" is stored as 4.
					if (i < 0) i = 0; else if (i > WL2AnimatedSubTileSet.animatedSubTileSet.size()-1) i = WL2AnimatedSubTileSet.animatedSubTileSet.size()-1;

					WL2Editor.currentSector.animatedSubTileSet = i;
					// Writing the clamped number back shows the user the value that was actually
					// stored.
					panel.animatedSubTileSetTextField.setText(Integer.toString(i));
					WL2Editor.commit();
				}
			}
		}
	}
}
