/*
 * Lays out the object editing pane as a horizontal split. The left side is a clickable 8 by 2 grid
 * of object slots above a label naming the chosen slot. The right side holds orientation radio
 * buttons above a subtile preview of the current region's object set. Clicking or dragging in the
 * grid writes the slot number into WL2Editor.paintObject and calls WL2Editor.topPanel.Update.
 * Update here passes refreshes down to the name label and the orientation buttons.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class WL2ObjectPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JSplitPane horizontalSplitPane;

    private WL2ObjectPanelLeft panelLeft = new WL2ObjectPanelLeft();
    private WL2ObjectPanelRight panelRight = new WL2ObjectPanelRight();
    
    public WL2ObjectPanel()
    {
        // A 1 by 1 grid makes the single split pane fill the whole panel.
        super(new GridLayout(1,1));
        
        //Create a split pane with the two panels in it.
        horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelLeft, panelRight);
        horizontalSplitPane.setOneTouchExpandable(true);
        // The divider starts 500 px from the left edge; the one-touch arrows let the user collapse
        // either side.
        horizontalSplitPane.setDividerLocation(500);
 
        //Add the horizontalSplitPane to this panel.
        add(horizontalSplitPane);
    }
    
    /**
     * Refreshes only the name label on the left and the orientation buttons on the right, and both
     * read their state from WL2Editor.
     */
    public void Update()
    {
        this.panelLeft.Update();
        this.panelRight.Update();
    }
    
    //**************************************************************
    // LEFT
    
    private static class WL2ObjectPanelLeft extends JPanel
    {
		private static final long serialVersionUID = 1L;

		private WL2ObjectPanelSelect objectPanelSelect = new WL2ObjectPanelSelect();
        private WL2ObjectPanelName objectPanelName = new WL2ObjectPanelName();
        
        public WL2ObjectPanelLeft()
        {
            super(new GridLayout(2,1));
            
            this.add(objectPanelSelect);
            this.add(objectPanelName);
        }
        
        public void Update()
        {
            this.objectPanelName.Update();
        }
        
        private static class WL2ObjectPanelSelect extends JPanel implements MouseListener, MouseMotionListener
    {
		private static final long serialVersionUID = 1L;

		/**
		 * Each slot is drawn as a 32 by 32 pixel cell, and mouse positions are divided by the same
		 * value to find a cell.
		 */
		private final int SCALE = 32;
        
        public WL2ObjectPanelSelect()
        {
            this.addMouseListener(this);
            this.addMouseMotionListener(this);
        }
        
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            // i runs row by row over WL2ObjectSet.image 0 to 15, so cell (x, y) shows image x +
            // y*8, the same number mouseDraw stores for that cell.
            int i = 0;
            for (int y = 0; y < 2; y++)
            {
                for (int x = 0; x < 8; x++)
                {
                    g.drawImage(WL2ObjectSet.image[i++], x*SCALE, y*SCALE, SCALE, SCALE, null);
                }
            }
            
            // BorderLine
            g.setColor(Color.white);
            // Cell 0 gets a white box with an X across it; the name panel labels slot 0 as
            // nothing.
            g.drawRect(0, 0, SCALE-1, SCALE-1);
            g.drawLine(0, 0, SCALE-1, SCALE-1);
            g.drawLine(0, SCALE-1, SCALE-1, 0);
            
            // Selected
            g.setColor(Color.red);
            // Column is paintObject % 8 and row is paintObject / 8, so slot 10 is outlined at (64,
            // 32). The second, inset rectangle makes the red outline two pixels thick.
            g.drawRect(WL2Editor.paintObject%8*SCALE,   WL2Editor.paintObject/8*SCALE,   SCALE-1, SCALE-1);
            g.drawRect(WL2Editor.paintObject%8*SCALE+1, WL2Editor.paintObject/8*SCALE+1, SCALE-3, SCALE-3);
        }

        /**
         * Clicks and drags both go through mouseDraw, so dragging across the grid keeps changing
         * the selection.
         */
        @Override
        public void mouseClicked(MouseEvent event)
        {
            mouseDraw(event);
        }

        @Override
        public void mouseEntered(MouseEvent event) {}

        @Override
        public void mouseExited(MouseEvent event) {}

        @Override
        public void mousePressed(MouseEvent event) {}

        @Override
        public void mouseReleased(MouseEvent event) {}

        @Override
        public void mouseDragged(MouseEvent event)
        {
            mouseDraw(event);
        }

        @Override
        public void mouseMoved(MouseEvent event) {}
        
        public void mouseDraw(MouseEvent e)
        {
            // The cast applies before the division, and Java integer division truncates toward
            // zero. A drag point up to 31 px left of or above the panel therefore still gives cell
            // 0 on that axis.
            int x = (int) e.getPoint().getX() / SCALE,
                y = (int) e.getPoint().getY() / SCALE;
            
            boolean xInRange = x >= 0 && x < 8,
                    yInRange = y >= 0 && y < 2,
                    clickTypeRecognized = SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e);
            
            if (xInRange && yInRange && clickTypeRecognized)
            {
                // Slot number in row-major order, 0 to 15 here; for example x = 3, y = 1 gives 11.
                byte localObj = (byte) (x + y*8);
                
                // slots 6 and 7 cannot be selected
                if (localObj < 6 || localObj > 7)
                {
                    WL2Editor.paintObject = localObj;
                    
                    // topPanel.Update carries the new selection to the other views, including the
                    // name label.
                    WL2Editor.topPanel.Update();
                }
            }
        }
    }
        
        private static class WL2ObjectPanelName extends JPanel
    {
		private static final long serialVersionUID = 1L;

		private JLabel nameLabel = new JLabel();
        
        public WL2ObjectPanelName()
        {
            this.add(this.nameLabel);
        }
        
        public void Update()
        {
            // Slots 8 to 15 are the eight entries of the current region's object set. paintObject
            // - 8 picks the entry, and that entry's value indexes WL2Object.object to get the
            // name; slot 10, for example, reads entry 2.
            if (WL2Editor.paintObject >= 8)
            {
                this.nameLabel.setText(WL2Object.object[WL2ObjectSet.objectSet[WL2Editor.currentRegion.objectSet].object[WL2Editor.paintObject-8]].name);
            }
            else
            {
                // Slots 0 to 5 have fixed names. Slots 6 and 7, which mouseDraw never stores, fall
                // through to unused.
                if (WL2Editor.paintObject == 0)
                {
                    this.nameLabel.setText("nothing");
                }
                else if (WL2Editor.paintObject == 1)
                {
                    this.nameLabel.setText("enter standing left");
                }
                else if (WL2Editor.paintObject == 2)
                {
                    this.nameLabel.setText("enter swimming right");
                }
                else if (WL2Editor.paintObject == 3)
                {
                    this.nameLabel.setText("enter swimming left");
                }
                else if (WL2Editor.paintObject == 4)
                {
                    this.nameLabel.setText("enter sleeping");
                }
                else if (WL2Editor.paintObject == 5)
                {
                    this.nameLabel.setText("enter falling");
                }
                else
                {
                    this.nameLabel.setText("unused");
                }
            }
        }
    }
    }
    
    //**************************************************************
    // RIGHT
    
    private static class WL2ObjectPanelRight extends JPanel
    {
		private static final long serialVersionUID = 1L;
		
		/**
		 * false leaves out the palette buttons, so this panel shows only the orientation label and
		 * its two buttons.
		 */
		private WL2ObjectPreviewPanel panelPreviewMode = new WL2ObjectPreviewPanel(false);
		private WL2TilePreview panelTilePreview;
        
        public WL2ObjectPanelRight()
        {
            super(new GridLayout(2,1));
            
            this.add(panelPreviewMode);
            
            panelTilePreview = new WL2TilePreview();
            this.add(panelTilePreview);
        }
        
        public void Update()
        {
            this.panelPreviewMode.Update();
        }
        
        private static class WL2TilePreview extends JPanel
    {
		private static final long serialVersionUID = 1L;

		public WL2TilePreview()
        {
            
        }
        
        private final int SCALE = 2;
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            // Draws at scale 2 from the top-left corner with the black and white palette, in
            // whatever subtile orientation the preview buttons last chose.
            WL2ObjectSet.objectSet[WL2Editor.currentRegion.objectSet].drawSubTiles(g, SCALE, 0, 0, WL2PaletteSet.blackAndWhitePalette, WL2Editor.subtileOrientation);
        }
    }
    }
}
