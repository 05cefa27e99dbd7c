/*
 * Shows one of five editor views, and on Update swaps in a different one according to the shared
 * WL2Editor.levelEditType. All views are built once in the constructor and kept, so a switch only
 * removes one child and adds another. The level viewer scroll pane is shown first. setTileMatch,
 * setZoom and updateLevelImage always go to the level viewer, whichever view is showing.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WL2BottomPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;
	
	private WL2LevelViewer levelViewer;
	private JScrollPane levelViewerScrollPane;
	private WL2TileSetEditor tileSetEditor;
	private WL2LevelNameEditor levelNameEditor;
	private JScrollPane levelNameEditorScrollPane;
	
	private WL2GraphicsEditor graphicsEditor;
	private JScrollPane graphicsEditorScrollPane;
	
	private WL2CreditsEditor creditsEditor;
	private JScrollPane creditsEditorScrollPane;
	
	/**
	 * The one child now in the panel; Update compares its choice against it to decide whether to
	 * swap.
	 */
	private Component panelUsed;
	
	public WL2BottomPanel()
	{
		// A 1x1 grid makes the single child fill the whole panel.
		super(new GridLayout(1, 1));
		
		levelViewer = new WL2LevelViewer();
		levelViewerScrollPane = new JScrollPane(levelViewer);
		// Each scroll step moves 5 pixels.
		levelViewerScrollPane.getVerticalScrollBar().setUnitIncrement(5);
		tileSetEditor = new WL2TileSetEditor();
		levelNameEditor = new WL2LevelNameEditor();
		levelNameEditorScrollPane = new JScrollPane(levelNameEditor);
		levelNameEditorScrollPane.getVerticalScrollBar().setUnitIncrement(5);
		graphicsEditor = new WL2GraphicsEditor();
		graphicsEditorScrollPane = new JScrollPane(graphicsEditor);
		graphicsEditorScrollPane.getVerticalScrollBar().setUnitIncrement(5);
		creditsEditor = new WL2CreditsEditor();
		creditsEditorScrollPane = new JScrollPane(creditsEditor);
		creditsEditorScrollPane.getVerticalScrollBar().setUnitIncrement(5);
		
		panelUsed = levelViewerScrollPane;
		
		add(panelUsed);
		setVisible(true);
	}
	
	/**
	 * Picks the view from WL2Editor.levelEditType: the tile set, the level names (Misc.), the
	 * graphics, the credits, and for any other mode the level viewer. The tile set editor is the
	 * only one added without a scroll pane.
	 */
	public void Update()
	{
		Component componentToUse = null;

		if (WL2Editor.levelEditType == WL2Editor.EDIT_MODE_TILE_SET)
		{
			componentToUse = tileSetEditor;
			
			// The editor refreshes its own content before its UI is redrawn.
			tileSetEditor.Update();
			tileSetEditor.updateUI();
		}
		else if (WL2Editor.levelEditType == WL2Editor.EDIT_MODE_MISC)
		{
			componentToUse = levelNameEditorScrollPane;
			
			levelNameEditor.Update();
			levelNameEditor.updateUI();
			levelNameEditorScrollPane.updateUI();
		}
		else if (WL2Editor.levelEditType == WL2Editor.EDIT_MODE_GRAPHICS)
		{
			componentToUse = graphicsEditorScrollPane;
			
			graphicsEditor.Update();
			graphicsEditor.updateUI();
			graphicsEditorScrollPane.updateUI();
		}
		else if (WL2Editor.levelEditType == WL2Editor.EDIT_MODE_CREDITS)
		{
			componentToUse = creditsEditorScrollPane;
			
			creditsEditor.Update();
			creditsEditor.updateUI();
			creditsEditorScrollPane.updateUI();
		}
		else
		{
			componentToUse = levelViewerScrollPane;
			
			// The level viewer is not refreshed here; its image is redrawn only on a switch back
			// to it or through updateLevelImage.
			levelViewerScrollPane.updateUI();
		}
		
		// Nothing is swapped when the chosen view is already shown, so repeated Update calls only
		// refresh it.
		if (componentToUse != panelUsed)
		{
			if (componentToUse == levelViewerScrollPane)
			{
				// Returning to the level viewer redraws it with WL2Editor.currentLevel before it
				// is shown again.
				updateLevelImage(WL2Editor.currentLevel);
			}
			
			// The old view is removed before the new one is added, so the grid keeps exactly one
			// child.
			if (panelUsed != null) remove(panelUsed);
			if (componentToUse != null) add(componentToUse);
			
			panelUsed = componentToUse;
		}
	}
	
	public void setTileMatch(byte newTileMatch)
	{
		levelViewer.setTileMatch(newTileMatch);
	}
	
	public void setZoom(int zoom)
	{
		// With zoom 2 the preferred size becomes twice LEVEL_WIDTH by twice LEVEL_HEIGHT.
		levelViewer.setPreferredSize(new Dimension(WL2Editor.LEVEL_WIDTH * zoom, WL2Editor.LEVEL_HEIGHT * zoom));
		// The viewport lays the viewer out again only when the viewer itself is revalidated.
		levelViewer.revalidate();
		
		levelViewerScrollPane.updateUI();
	}
	
	public void updateLevelImage(WL2Level levelToUse)
	{
		levelViewer.updateLevelImage(levelToUse);
	}
}
