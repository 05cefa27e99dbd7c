/*
 * Shows a combo box listing every credit, each entry labeled by joining its lines' names with
 * spaces, and selecting an entry sets the static creditsIndex and refreshes the top and bottom
 * panels. The static hasChangedCredits works as a dirty flag: Update refills the list only while
 * it is set and clears it afterwards. While it is set, the listener ignores the action events
 * fired by removeAllItems, addItem and setSelectedIndex, so a refill cannot overwrite
 * creditsIndex.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WL2CreditsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts true so the first Update fills the combo box.
	 */
	public static boolean hasChangedCredits = true;
	public static int creditsIndex = 0;

	/**
	 * Stops a nested Update, triggered while the list is being refilled, from rebuilding it a
	 * second time.
	 */
	private static boolean recursionLock = false;

	private WL2CreditOptionsPanel creditOptionsPanel;

	public WL2CreditsPanel()
	{
		super(new GridLayout(1,1));

		creditOptionsPanel = new WL2CreditOptionsPanel();

		add(creditOptionsPanel);
	}

	public void Update()
	{
		creditOptionsPanel.Update();
	}

	private static class WL2CreditOptionsPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private JComboBox creditIndexComboBox;

		public WL2CreditOptionsPanel()
		{
			super(new GridLayout(1,4));

			add(new JLabel("credit index:"));
			creditIndexComboBox = new JComboBox();
			creditIndexComboBox.addActionListener(new creditIndexComboBoxListener(this));
			add(creditIndexComboBox);
			add(new JLabel());
			add(new JLabel());
		}

		public void Update()
		{
			if(WL2CreditsPanel.hasChangedCredits)
			{
				if(!WL2CreditsPanel.recursionLock)
				{
					WL2CreditsPanel.recursionLock = true;
					creditIndexComboBox.removeAllItems();
					for(int i = 0; i < WL2Credit.credit.size(); i++)
					{
						WL2Credit credit = WL2Credit.credit.get(i);
						String text = new String();
						for(int creditLine = 0; creditLine < credit.line.size(); creditLine++)
						{
							text += credit.line.get(creditLine).getName();
							text += ' ';
						}
						creditIndexComboBox.addItem(text);
					}
					WL2CreditsPanel.recursionLock = false;
				}

				// Restores the current choice after the refill; creditsIndex must be below the
				// number of credits.
				creditIndexComboBox.setSelectedIndex(creditsIndex);

				WL2CreditsPanel.hasChangedCredits = false;
			}
		}

		private static class creditIndexComboBoxListener implements ActionListener
		{
			private WL2CreditOptionsPanel panel;

			public creditIndexComboBoxListener(WL2CreditOptionsPanel panel)
			{
				this.panel = panel;
			}

			public void actionPerformed(ActionEvent e)
			{
				if(!hasChangedCredits)
				{
					creditsIndex = panel.creditIndexComboBox.getSelectedIndex();

					WL2Editor.topPanel.Update();
					WL2Editor.bottomPanel.Update();
					WL2Editor.bottomPanel.repaint();
				}
			}
		}
	}
}
