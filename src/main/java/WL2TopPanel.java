import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is responsible for keeping track of the top (tab) panel of the editor window.
 *
 */
public class WL2TopPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Must equal the number of cases in the constructor's switch; case i builds the tab at index
	 * i, and Update() relies on that same order.
	 */
	private static final int TAB_TOTAL = 10;
	
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	public static JScrollPane tabbedPaneScrollPane;
	
	private WL2TilePanel tilePanel;
	private WL2ObjectPanel objectPanel;
	private WL2MiscPanel miscPanel;
	private WL2RegionPanel regionPanel;
	private WL2WarpPanel warpPanel;
	
	private WL2TileSetPanel tileSetPanel;
	private WL2GraphicsPanel graphicsPanel;
	private WL2PaletteSetPanel paletteSetPanel;
	private WL2ObjectSetPanel objectSetPanel;
	
	private WL2CreditsPanel creditsPanel;

	
	/**
	 * This is the constructor for the class.
	 */
	public WL2TopPanel()
	{
		//call default JPanel constructor
		super(new GridLayout(1, 1));
		
		//init tab panels
		tabbedPaneScrollPane = new JScrollPane(tabbedPane);
		// A 1x1 preferred size keeps the panel's preferred size from growing with the tabs'
		// content, so the surrounding layout decides how large it is.
		tabbedPane.setPreferredSize(new Dimension(1, 1));
		// The listener is registered before any tab exists, so the selection made when the first
		// tab is added already runs it; each panel field is therefore assigned before its add
		// call.
		tabbedPane.addChangeListener(new tabbedPaneListener());
		
		//set up tabs
		final Color white = Color.white;
		// Color(int) ignores the top byte, so this is an opaque 0xcccccc; white, light gray and
		// dark gray group the map, graphics and misc. tabs.
		final Color lightGray = new Color(0xffcccccc);
		final Color darkGray = new Color(0xffa0a0a0);
		// Each pass adds exactly one tab, so the index given to setBackgroundAt is the position
		// the tab was just added at.
		for(int i = 0; i < TAB_TOTAL; i ++)
		{
			switch(i)
			{
				//map tabs
				case 0:
					tilePanel = new WL2TilePanel();
					tabbedPane.add("Tiles", tilePanel);
					tabbedPane.setBackgroundAt(0, white);
					break;
				case 1:
					objectPanel = new WL2ObjectPanel();
					tabbedPane.add("Objects", objectPanel);
					tabbedPane.setBackgroundAt(1, white);
					break;
				case 2:
					regionPanel = new WL2RegionPanel();
					tabbedPane.add("Regions", regionPanel);
					tabbedPane.setBackgroundAt(2, white);
					break;
				case 3:
					warpPanel = new WL2WarpPanel();
					tabbedPane.add("Warps", warpPanel);
					tabbedPane.setBackgroundAt(3, white);
					break;
				case 4:
					miscPanel = new WL2MiscPanel();
					tabbedPane.add("Misc.", miscPanel);
					tabbedPane.setBackgroundAt(4, white);
					break;
					
				//graphics tabs
				case 5:
					tileSetPanel = new WL2TileSetPanel();
					tabbedPane.add("Tile Set", tileSetPanel);
					tabbedPane.setBackgroundAt(5, lightGray);
					break;
				case 6:
					graphicsPanel = new WL2GraphicsPanel();
					tabbedPane.add("Graphics", graphicsPanel);
					tabbedPane.setBackgroundAt(6, lightGray);
					break;
				case 7:
					paletteSetPanel = new WL2PaletteSetPanel();
					tabbedPane.add("Palette Sets", paletteSetPanel);
					tabbedPane.setBackgroundAt(7, lightGray);
					break;
				case 8:
					objectSetPanel = new WL2ObjectSetPanel();
					tabbedPane.add("Object Sets", objectSetPanel);
					tabbedPane.setBackgroundAt(8, lightGray);
					break;
					
				//misc. tabs
				case 9:
					creditsPanel = new WL2CreditsPanel();
					tabbedPane.add("Credits", creditsPanel);
					tabbedPane.setBackgroundAt(9, darkGray);
					break;
			}
		}
		
		//add and turn visible
		add(tabbedPaneScrollPane);
		setVisible(true);
	}
	
	/**
	 * This function updates the current visible panel.
	 */
	public void Update()
	{
		//decide which panel to update (same order as the tabs)
		switch(WL2Editor.levelEditType)
		{
			// levelEditType holds the selected tab index; a value outside 0-9 updates no panel,
			// but the view menu is still refreshed.
			case WL2Editor.EDIT_MODE_TILES:
				tilePanel.Update();
				tilePanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_OBJECTS:
				objectPanel.Update();
				objectPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_REGIONS:
				regionPanel.Update();
				regionPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_WARPS:
				warpPanel.Update();
				warpPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_MISC:
				miscPanel.Update();
				miscPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_TILE_SET:
				tileSetPanel.Update();
				tileSetPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_GRAPHICS:
				graphicsPanel.Update();
				graphicsPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_PALETTE_SETS:
				paletteSetPanel.Update();
				paletteSetPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_OBJECT_SETS:
				objectSetPanel.Update();
				objectSetPanel.repaint();
				break;
			case WL2Editor.EDIT_MODE_CREDITS:
				creditsPanel.Update();
				creditsPanel.repaint();
		}
		
		//update view menu
		WL2Editor.updateViewMenu();
	}
	
	/**
	 * This class describes a tab panel change listener.
	 *
	 */
	private class tabbedPaneListener implements ChangeListener
	{
		/**
		 * This function is called when a change occurs to the tab panel.
		 * @param e - the ChangeEvent.
		 */
		public void stateChanged(ChangeEvent e)
		{
			//update level edit type
			WL2Editor.levelEditType = tabbedPane.getSelectedIndex();
			// levelEditType has to be set first because Update() picks the panel from it.
			Update();
			
			//update vertical split pane (if it exists)
			if(WL2Editor.verticalSplitPane != null)
				WL2Editor.verticalSplitPane.updateUI();
			
			//update bottom panel
			WL2Editor.bottomPanel.Update();
		}
	}
}
