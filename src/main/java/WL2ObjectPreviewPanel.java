/*
 * Provides a titled panel of radio buttons that choose the subtile preview orientation and, when
 * built with palettes true, a preview palette from 0 to 3. Each button's listener scans its group
 * for the selected button and writes that button's index into WL2Editor.subtileOrientation or
 * WL2Editor.tilePreviewPalette. It then calls WL2Editor.topPanel.Update. Update goes the other way
 * and sets the orientation buttons from WL2Editor.subtileOrientation.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class WL2ObjectPreviewPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	
	private JRadioButton[] previewModeRadioButton;
	/**
	 * Stays null when the panel is built without palettes. Only the palette listener reads it, and
	 * those listeners are attached only when the array exists.
	 */
	private JRadioButton[] previewPaletteRadioButton;
    
    public WL2ObjectPreviewPanel(boolean palettes)
    {
        // With palettes, the 2 by 5 grid fills in add order: the label, 8x8, 8x16 and two blank
        // labels on the first row, then the palette label and four palette buttons. Without them,
        // the 1 by 3 grid holds the label and two buttons.
        if (palettes)
            this.setLayout(new GridLayout(2,5));
        else
            this.setLayout(new GridLayout(1,3));
        
        this.add(new JLabel("orientation: "));
        
        ButtonGroup bg = new ButtonGroup();
        
        this.previewModeRadioButton = new JRadioButton[2];
        
        this.previewModeRadioButton[0] = new JRadioButton("8x8");
        this.previewModeRadioButton[0].setSelected(false);
        
        this.previewModeRadioButton[1] = new JRadioButton("8x16");
        // 8x16 is selected by default until Update or a click changes it.
        this.previewModeRadioButton[1].setSelected(true);
        
        for (int i = 0; i < this.previewModeRadioButton.length; i++)
        {
            // Each button gets its own listener holding this panel, so the listener can scan the
            // whole button array rather than just the clicked button.
            this.previewModeRadioButton[i].addActionListener(new previewModeListener(this));
            
            bg.add(this.previewModeRadioButton[i]);
            
            this.add(this.previewModeRadioButton[i]);
        }
        
        if (palettes)
        {
            this.add(new JLabel(""));
            this.add(new JLabel(""));
            this.add(new JLabel("Palette: "));
            
            // A separate group keeps a palette choice from clearing the orientation choice.
            bg = new ButtonGroup();
            
            this.previewPaletteRadioButton = new JRadioButton[4];
            
            this.previewPaletteRadioButton[0] = new JRadioButton("0");
            this.previewPaletteRadioButton[0].setSelected(true);
            
            this.previewPaletteRadioButton[1] = new JRadioButton("1");
            this.previewPaletteRadioButton[1].setSelected(false);
            
            this.previewPaletteRadioButton[2] = new JRadioButton("2");
            this.previewPaletteRadioButton[2].setSelected(false);
            
            this.previewPaletteRadioButton[3] = new JRadioButton("3");
            this.previewPaletteRadioButton[3].setSelected(false);
            
            for (int i = 0; i < this.previewPaletteRadioButton.length; i++)
            {
                this.previewPaletteRadioButton[i].addActionListener(new previewPaletteListener(this));
                
                bg.add(this.previewPaletteRadioButton[i]);
                
                this.add(this.previewPaletteRadioButton[i]);
            }
        }
        
        TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "preview");
        tb.setTitleJustification(TitledBorder.LEFT);
        this.setBorder(tb);
    }
    
    public void Update()
    {
        // The listener stores the button index, while this compares against ORIENTATION_8x8 and
        // ORIENTATION_8x16. Those constants must therefore be 0 and 1 for the two to agree.
        this.previewModeRadioButton[0].setSelected(WL2Editor.subtileOrientation == WL2Editor.ORIENTATION_8x8);
        this.previewModeRadioButton[1].setSelected(WL2Editor.subtileOrientation == WL2Editor.ORIENTATION_8x16);
    }
    
    private static class previewModeListener implements ActionListener
    {
        private WL2ObjectPreviewPanel panel;
        
        public previewModeListener(WL2ObjectPreviewPanel panel)
        {
            this.panel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Reset to 0 first, so a scan that finds nothing selected still leaves a defined
            // value; the first selected index wins.
            WL2Editor.subtileOrientation = 0;
            
            for (int i = 0; i < this.panel.previewModeRadioButton.length; i++)
            {
                if (this.panel.previewModeRadioButton[i].isSelected())
                {
                    WL2Editor.subtileOrientation = i;
                    break;
                }
            }
            
            WL2Editor.topPanel.Update();
        }
    }

    private static class previewPaletteListener implements ActionListener
    {
        private WL2ObjectPreviewPanel panel;
        
        public previewPaletteListener(WL2ObjectPreviewPanel panel)
        {
            this.panel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Same scan as for orientation, giving a palette number from 0 to 3 equal to the
            // button index.
            WL2Editor.tilePreviewPalette = 0;
            
            for (int i = 0; i < this.panel.previewPaletteRadioButton.length; i++)
            {
                if (this.panel.previewPaletteRadioButton[i].isSelected())
                {
                    WL2Editor.tilePreviewPalette = i;
                    break;
                }
            }
            
            // Lets the rest of the editor redraw with the new palette.
            WL2Editor.topPanel.Update();
        }
    }
}
