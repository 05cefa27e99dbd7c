/*
 * Shows per-level options in a 2×4 grid: a music drop-down and a coin count, with blank labels
 * filling the other cells. Update copies currentLevel's music index and coin count into the
 * controls. Choosing a music entry stores the chosen position back into the level and commits.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WL2MiscPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private WL2LevelOptionsPanel levelSettingsPanel;

	public WL2MiscPanel()
	{
		super(new GridLayout(1, 1));

		levelSettingsPanel = new WL2LevelOptionsPanel();
		add(levelSettingsPanel);

	}

	public void Update() {
		levelSettingsPanel.Update();
	}

	private static class WL2LevelOptionsPanel extends JPanel {

		private static final long serialVersionUID = 1L;
		private JComboBox musicComboBox;
		private JLabel coinCountLabel;

		public WL2LevelOptionsPanel()
		{
			super(new GridLayout(2, 4));

			add(new JLabel("music: "));
			// Combo entries follow the order of WL2Music.music, so a list position doubles as the
			// value stored in musicIndex.
			String[] musicList = new String[WL2Music.music.size()];
			for (int i = 0; i < musicList.length; i++)
			{
				musicList[i] = WL2Music.music.get(i).name;
			}
			musicComboBox = new JComboBox(musicList);
			musicComboBox.addActionListener(new musicComboBoxListener(this));
			add(musicComboBox);

			add(new JLabel());
			add(new JLabel());

			add(new JLabel("coin count: "));
			coinCountLabel = new JLabel("");
			add(coinCountLabel);

			add(new JLabel());
			add(new JLabel());
		}

		public void Update() {
			musicComboBox.setSelectedIndex(WL2Editor.currentLevel.musicIndex);
			coinCountLabel.setText(Integer.toString(WL2Editor.currentLevel.getCoinCount()));
		}

		private static class musicComboBoxListener implements ActionListener {

			private WL2LevelOptionsPanel panel;

			public musicComboBoxListener(WL2LevelOptionsPanel panel)
			{
				this.panel = panel;
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Stored as a byte; the list's 55 positions, 0 to 54, fit.
				WL2Editor.currentLevel.musicIndex = (byte) panel.musicComboBox.getSelectedIndex();
				WL2Editor.commit();
			}

		}
	}



}
