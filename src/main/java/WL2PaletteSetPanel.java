/*
 * Builds a three-column palette editor: the left column holds options, and the other two columns
 * are swapped between tile palette editors, an object palette editor with a preview, and a misc
 * palette editor. The chosen edit type, the chosen set number and a refresh flag are static fields
 * shared by the outer panel and every listener. Listeners change those fields or the palette
 * colours and then call WL2Editor.topPanel.Update. Update here clamps the set number, follows
 * region changes, swaps the edit columns, refreshes the options and, when flagged, reloads the
 * colour buttons from the selected palette set.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WL2PaletteSetPanel extends JPanel {
   // Data members
   private static final long serialVersionUID = 1L;
   /**
    * Edit type values match the item order of the type combo box (tiles, objects, misc), since its
    * listener stores getSelectedIndex directly into paletteSetType.
    */
   private static final int EDIT_TYPE_TILES = 0;
   private static final int EDIT_TYPE_OBJECTS = 1;
   private static final int EDIT_TYPE_MISC = 2;
   /**
    * Misc indices match the order of miscStrings and are the values getMiscPaletteSet switches on.
    */
   private static final int MISC_WARIO = 0;
   private static final int MISC_TEMPORARY_COINS = 1;
   private WL2PaletteOptionsPanel panelOptions;
   private WL2PaletteEditPanel panelEditTiles1;
   private WL2PaletteEditPanel panelEditTiles2;
   private WL2PaletteEditPanel panelEditObjects;
   private WL2PaletteObjectPreviewPanel panelPreview;
   private WL2PaletteEditPanel panelEditMisc;
   private WL2BlankPanel panelBlank;
   /**
    * Last region seen by Update; it starts null, so a first Update with a non-null current region
    * treats it as new and loads that region's set number.
    */
   private WL2Region previousRegion = null;
   /**
    * Type and set from the last Update, compared against the static values to detect changes made
    * by listeners since then.
    */
   private int paletteSetTypePrevious = EDIT_TYPE_TILES;
   private int paletteSetPrevious = 0;
   /**
    * Shared with every nested listener. The set index means a palette set list index in tiles
    * mode, an object set array index in objects mode, or a misc index in misc mode.
    */
   static int paletteSetType = EDIT_TYPE_TILES;
   static int paletteSet = 0;
   static boolean updatePalettes = false;
   static String miscStrings[] = {"Wario", "spawned coins"};
   
   // Constructor
   public WL2PaletteSetPanel() {
      // One row of three equal columns: options, then two swappable edit columns.
      super(new GridLayout(1,3,5,0));
      
      // Create option panel
      panelOptions = new WL2PaletteOptionsPanel();
      add(panelOptions);
      
      // Set up edit panels
      panelEditTiles1 = new WL2PaletteEditPanel(0,4,EDIT_TYPE_TILES,4);
      add(panelEditTiles1);
      // Tile mode splits palettes 0–3 and 4–7 across two columns; the third argument 0 is the
      // first button shown, so all four colour buttons appear.
      panelEditTiles2 = new WL2PaletteEditPanel(4,8,EDIT_TYPE_TILES,4);
      add(panelEditTiles2);
      
      // Object and misc panels pass 1 as the first shown button, so colour 0 of each palette is a
      // blank label. These panels start detached and are added only when Update switches type, and
      // the misc panel has just palette 0.
      panelEditObjects = new WL2PaletteEditPanel(0,4,EDIT_TYPE_OBJECTS,4);
      panelPreview = new WL2PaletteObjectPreviewPanel();
      panelEditMisc = new WL2PaletteEditPanel(0,1,EDIT_TYPE_OBJECTS,4);
      panelBlank = new WL2BlankPanel();
   }
   
   // Update
   public void Update() {
      // Clamp the set index into the valid range for the current type, e.g. a typed 99 with 10
      // palette sets becomes 9 and -3 becomes 0.
      switch (paletteSetType) {
         case EDIT_TYPE_TILES :
            if (paletteSet < 0) {
               paletteSet = 0;
            }
            else if (paletteSet > WL2PaletteSet.paletteSet.size() - 1) {
               paletteSet = WL2PaletteSet.paletteSet.size() - 1;
            }
            break;
         case EDIT_TYPE_OBJECTS :
            if (paletteSet < 0) {
               paletteSet = 0;
            }
            else if (paletteSet > WL2ObjectSet.objectSet.length - 1) {
               paletteSet = WL2ObjectSet.objectSet.length - 1;
            }
            break;
         case EDIT_TYPE_MISC :
            if (paletteSet < 0) {
               paletteSet = 0;
            }
            else if (paletteSet > miscStrings.length - 1) {
               paletteSet = miscStrings.length - 1;
            }
            break;
      }
      
      // On a move to another region, take the set number from that region for the type shown so
      // far; misc mode keeps its index.
      if (WL2Editor.currentRegion != previousRegion) {
         previousRegion = WL2Editor.currentRegion;
         switch (paletteSetTypePrevious) {
            case EDIT_TYPE_TILES :
               paletteSet = WL2Editor.currentRegion.palette;
               break;
            case EDIT_TYPE_OBJECTS :
               paletteSet = WL2Editor.currentRegion.objectSet;
               break;
         }
         updatePalettes = true;
      }
      
      // Add/remove edit panels if necessary
      if (paletteSetType != paletteSetTypePrevious) {
         
         // Remove the two columns of the old type, then add the two of the new type, so the grid
         // again holds the options plus two edit columns. Switching into tiles or objects also
         // resets the set number to the current region's value.
         switch (paletteSetTypePrevious) {
            case EDIT_TYPE_TILES :
               remove(panelEditTiles1);
               remove(panelEditTiles2);
               break;
            case EDIT_TYPE_OBJECTS :
               remove(panelEditObjects);
               remove(panelPreview);
               break;
            case EDIT_TYPE_MISC :
               remove(panelEditMisc);
               remove(panelBlank);
               break;
         }
         switch (paletteSetType) {
            case EDIT_TYPE_TILES :
               add(panelEditTiles1);
               add(panelEditTiles2);
               paletteSet = WL2Editor.currentRegion.palette;
               break;
            case EDIT_TYPE_OBJECTS :
               add(panelEditObjects);
               add(panelPreview);
               paletteSet = WL2Editor.currentRegion.objectSet;
               break;
            case EDIT_TYPE_MISC :
               add(panelEditMisc);
               add(panelBlank);
               break;
         }
         // Refresh the component after swapping children so the new columns show.
         updateUI();
         paletteSetTypePrevious = paletteSetType;
         updatePalettes = true;
      }
      // Any set change, whether from clamping, a region change or a listener, forces the colour
      // buttons to reload.
      if (paletteSet != paletteSetPrevious) {
         paletteSetPrevious = paletteSet;
         updatePalettes = true;
      }
      // The options column is refreshed on every call so its text field, combo box and tooltip
      // follow the current set.
      panelOptions.Update();
      // Only the columns of the current type are reloaded, and the flag is cleared afterwards so
      // later calls without changes skip this work.
      if (updatePalettes) {
         switch (paletteSetType) {
            case EDIT_TYPE_TILES :
               panelEditTiles1.Update(WL2PaletteSet.paletteSet.get(paletteSet));
               panelEditTiles2.Update(WL2PaletteSet.paletteSet.get(paletteSet));
               break;
            case EDIT_TYPE_OBJECTS :
               panelEditObjects.Update(WL2ObjectSet.objectSet[paletteSet].paletteSet);
               panelPreview.Update();
               break;
            case EDIT_TYPE_MISC :
               panelEditMisc.Update(getMiscPaletteSet());
               break;
         }
         updatePalettes = false;
      }
   }
   
   // Get proper palette set for misc mode
   public static WL2PaletteSet getMiscPaletteSet() {
      // Maps misc index 0 and 1 to the two misc palette sets held by WL2PaletteSet. Any other
      // index returns null, which the clamp to miscStrings in Update keeps from being selected.
      switch (paletteSet) {
         case MISC_WARIO :
            return WL2PaletteSet.warioPaletteSet;
         case MISC_TEMPORARY_COINS :
            return WL2PaletteSet.temporaryCoinsPaletteSet;
      }
      return null;
   }
   
   ///////////////////////
   // PRIVATE SUBCLASSS //
   ///////////////////////
   
   // Option panel
   private static class WL2PaletteOptionsPanel extends JPanel {
      // Data members
      private static final long serialVersionUID = 1L;
      private JComboBox editTypeComboBox;
      private JTextField paletteSetTextField;
      private JComboBox paletteSetComboBox;
      private JLabel paletteTypeLabel;
      private JLabel paletteSetLabel;
      private JLabel paddingLabel1;
      private JLabel paddingLabel2;
      private String paletteToolTip = "";
      
      // Constructor
      public WL2PaletteOptionsPanel() {
         // Three rows of label and control pairs: the type row, a set row whose control is either
         // the text field or the misc combo box, and a row of padding labels.
         super(new GridLayout(3,2));

         // Top label
         paletteTypeLabel = new JLabel("palette type: ");

         // Palette set label
         paletteSetLabel = new JLabel("set: ");

         // Padding labels
         paddingLabel1 = new JLabel();
         paddingLabel2 = new JLabel();

         // Edit type combo box
         editTypeComboBox = new JComboBox<String>(new String[]{"tiles", "objects", "misc"});
         editTypeComboBox.addActionListener(new editTypeComboBoxListener(this));
         
         // Palette set text field
         paletteSetTextField = new JTextField();
         paletteSetTextField.addActionListener(new paletteSetTextFieldListener(this));
         
         // Palette set combo box
         paletteSetComboBox = new JComboBox<String>(miscStrings);
         // The misc combo box lists miscStrings and starts detached; the type listener swaps it in
         // for the text field.
         paletteSetComboBox.addActionListener(new paletteSetComboBoxListener(this));
         
         // Initialize
         add(paletteTypeLabel);
         add(editTypeComboBox);
         add(paletteSetLabel);
         add(paletteSetTextField);
         add(paddingLabel1);
         add(paddingLabel2);
      }
      
      // Update
      public void Update() {
         // Tiles and objects show the set number and build an HTML tooltip listing where it is
         // used; misc only selects the matching combo entry.
         switch (paletteSetType) {
            case EDIT_TYPE_TILES :
               paletteSetTextField.setText(Integer.toString(paletteSet));
               paletteToolTip = "<html>palette set used in:<br>";
               int count;
               // For each level, the indices of regions using this palette are gathered into one
               // parenthesised entry, e.g. regions 0 and 3 give "chapter: name (0, 3)<br>"; levels
               // with no match add nothing.
               for (int l = 0; l < WL2Editor.level.length; l++) {
                  WL2Level level = WL2Editor.level[l];
                  count = 0;
                  for (int r = 0; r < level.region.size(); r++) {
                     if (level.region.get(r).palette == paletteSet) {
                        if (count == 0) {
                           paletteToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
                        }
                        else {
                           paletteToolTip += ", " + r;
                        }
                        count++;
                     }
                  }
                  if (count > 0) {
                     paletteToolTip += ")<br>";
                  }
               }
               break;
            case EDIT_TYPE_OBJECTS :
               paletteSetTextField.setText(Integer.toString(paletteSet));
               paletteToolTip = "<html>object set used in:<br>";
               // Same scan as for tiles, matching on each region's object set instead of its
               // palette.
               for (int l = 0; l < WL2Editor.level.length; l++) {
                  WL2Level level = WL2Editor.level[l];
                  count = 0;
                  for (int r = 0; r < level.region.size(); r++) {
                     if (level.region.get(r).objectSet == paletteSet) {
                        if (count == 0) {
                           paletteToolTip += level.chapterName.trim() + ": " + level.name.trim() + " (" + r;
                        }
                        else {
                           paletteToolTip += ", " + r;
                        }
                        count++;
                     }
                  }
                  if (count > 0) {
                     paletteToolTip += ")<br>";
                  }
               }
               break;
            case EDIT_TYPE_MISC :
               paletteSetComboBox.setSelectedIndex(paletteSet);
               break;
         }
         // The closing tag is appended before the tooltip is placed on the text field.
         paletteToolTip += "</html>";
         paletteSetTextField.setToolTipText(paletteToolTip);
      }
      
      //////////////
      // LISTENER //
      //////////////
      
      private static class editTypeComboBoxListener implements ActionListener {
         // Data members
         private WL2PaletteOptionsPanel panel;
         
         // Constructor
         public editTypeComboBoxListener(WL2PaletteOptionsPanel panel) {
            this.panel = panel;
         }
         
         // Action performed
         @Override
         public void actionPerformed(ActionEvent e) {
            // Keep the old type locally so the layout swap can tell which way the change goes.
            int paletteSetTypePrevious = paletteSetType;
            paletteSetType = panel.editTypeComboBox.getSelectedIndex();
            // Leaving misc: drop the padding and combo box, then re-add the text field followed by
            // the padding so the padding stays in the last row. Moving between tiles and objects
            // keeps the text field and changes nothing here.
            if (paletteSetType != paletteSetTypePrevious && ((paletteSetType == EDIT_TYPE_TILES || paletteSetType == EDIT_TYPE_OBJECTS) && paletteSetTypePrevious == EDIT_TYPE_MISC)) {
               panel.remove(panel.paddingLabel1);
               panel.remove(panel.paddingLabel2);
               panel.remove(panel.paletteSetComboBox);
               panel.add(panel.paletteSetTextField);
               panel.add(panel.paddingLabel1);
               panel.add(panel.paddingLabel2);
            }
            // Entering misc: the mirror swap, putting the combo box where the text field was.
            if (paletteSetType != paletteSetTypePrevious && (paletteSetType == EDIT_TYPE_MISC && (paletteSetTypePrevious == EDIT_TYPE_TILES || paletteSetTypePrevious == EDIT_TYPE_OBJECTS))) {
               panel.remove(panel.paddingLabel1);
               panel.remove(panel.paddingLabel2);
               panel.remove(panel.paletteSetTextField);
               panel.add(panel.paletteSetComboBox);
               panel.add(panel.paddingLabel1);
               panel.add(panel.paddingLabel2);
            }
            WL2Editor.topPanel.Update();
         }
      }
      
      private static class paletteSetTextFieldListener implements ActionListener {
         // Data members
         private WL2PaletteOptionsPanel panel;
         
         // Constructor
         public paletteSetTextFieldListener(WL2PaletteOptionsPanel panel) {
            this.panel = panel;
         }
         
         // Action performed
         @Override
         public void actionPerformed(ActionEvent e) {
            // Text that is not an integer leaves value at 0, so it selects set 0; the range is
            // enforced by the clamp in the outer Update.
            int value = 0;
            try {
               value = Integer.parseInt(panel.paletteSetTextField.getText());
            } catch (NumberFormatException e1) {}
            paletteSet = value;
            WL2Editor.topPanel.Update();
         }
      }
      
      private static class paletteSetComboBoxListener implements ActionListener {
         // Data members
         private WL2PaletteOptionsPanel panel;
         
         // Constructor
         public paletteSetComboBoxListener(WL2PaletteOptionsPanel panel) {
            this.panel = panel;
         }
         
         // Action performed
         @Override
         public void actionPerformed(ActionEvent e) {
            // The combo index is used directly as the misc index.
            paletteSet = panel.paletteSetComboBox.getSelectedIndex();
            WL2Editor.topPanel.Update();
         }
      }
   }
   
   // Edit panel
   private static class WL2PaletteEditPanel extends JPanel {
      // Data members
      private static final long serialVersionUID = 1L;
      WL2PaletteEditField field[];
      
      // Constructor
      public WL2PaletteEditPanel(int startId, int endId, int buttonStart, int buttonEnd) {
         // Four rows are fixed, so a panel with fewer fields leaves blank rows, as the misc panel
         // does with one.
         super(new GridLayout(4,1,0,10));
         
         // One field per palette id from startId up to, but not including, endId; e.g. 4 and 8
         // give fields for palettes 4 to 7.
         field = new WL2PaletteEditField[endId-startId];
         int id = startId;
         int index = 0;
         while (id < endId) {
            field[index] = new WL2PaletteEditField(id, buttonStart, buttonEnd);
            add(field[index]);
            id++;
            index++;
         }
      }
      
      // Update
      public void Update(WL2PaletteSet palette) {
         for (int i = 0; i < field.length; i++) {
            field[i].Update(palette);
         }
      }
      
      ///////////////////////
      // PRIVATE SUBCLASSS //
      ///////////////////////
      
      // Individual edit field class
      private static class WL2PaletteEditField extends JPanel {
         // Data members
         private static final long serialVersionUID = 1L;
         private int id;
         private JButton button[];
         private JButton copyButton;
         private JButton pasteButton;
         
         // Constructor
         public WL2PaletteEditField(int id, int buttonStart, int buttonEnd) {
            // Seven cells: label, four colour slots, copy and paste.
            super(new GridLayout(1,7));
            
            this.id = id;
            
            // Label
            add(new JLabel("palette " + id + ":"));
            
            // Buttons
            button = new JButton[4];
            // All four buttons are created and given listeners, but only indices in [buttonStart,
            // buttonEnd) are placed; the rest become empty labels so the columns stay aligned.
            for (int i = 0; i < button.length; i++) {
               button[i] = new JButton();
               button[i].addActionListener(new buttonListener(id, i));
               if (i >= buttonStart && i < buttonEnd) {
                  add(button[i]);
               }
               else {
                  add(new JLabel(""));
               }
            }
            
            // Copy button
            copyButton = new JButton("C");
            copyButton.addActionListener(new copyButtonListener(id));
            copyButton.setToolTipText("Copy");
            add(copyButton);
            
            // Paste button
            pasteButton = new JButton("P");
            pasteButton.addActionListener(new pasteButtonListener(id));
            pasteButton.setToolTipText("Paste");
            add(pasteButton);
            
            // Border
            setBorder(BorderFactory.createLineBorder(Color.black));
         }
         
         // Update
         public void Update(WL2PaletteSet palette) {
            for (int i = 0; i < button.length; i++) {
               // Colour i of palette id sits at id*4+i in the set's flat array, e.g. palette 2
               // colour 3 is index 11.
               button[i].setBackground(new Color(palette.color[id * 4 + i]));
            }
         }
         
         //////////////
         // LISTENER //
         //////////////
         
         private static class copyButtonListener implements ActionListener {
            // Data members
            private int id;
            
            // Constructor
            public copyButtonListener(int id) {
               this.id = id;
            }
            
            // Action performed
            @Override
            public void actionPerformed(ActionEvent e) {
               // Copies the four colours of this palette into the shared array
               // WL2PaletteSet.copyColor, read from whichever set the current type selects.
               switch (paletteSetType) {
                  case EDIT_TYPE_TILES :
                     for (int i = 0; i < 4; i++) {
                        WL2PaletteSet.copyColor[i] = WL2PaletteSet.paletteSet.get(paletteSet).color[id * 4 + i];
                     }
                     break;
                  case EDIT_TYPE_OBJECTS :
                     for (int i = 0; i < 4; i++) {
                        WL2PaletteSet.copyColor[i] = WL2ObjectSet.objectSet[paletteSet].paletteSet.color[id * 4 + i];
                     }
                     break;
                  case EDIT_TYPE_MISC :
                     // Misc sets are read from the start of the array, ignoring id; the misc panel
                     // only has palette 0, where id*4 is 0 anyway.
                     for (int i = 0; i < 4; i++) {
                        WL2PaletteSet.copyColor[i] = getMiscPaletteSet().color[i];
                     }
                     break;
               }
            }
         }
         
         private static class pasteButtonListener implements ActionListener {
            // Data members
            private int id;
            
            // Constructor
            public pasteButtonListener(int id) {
               this.id = id;
            }
            
            // Action performed
            @Override
            public void actionPerformed(ActionEvent e) {
               // Tiles paste all four colours; objects and misc paste only colours 1 to 3,
               // matching the buttons those panels show, so colour 0 keeps its value.
               switch (paletteSetType) {
                  case EDIT_TYPE_TILES :
                     for (int i = 0; i < 4; i++) {
                        WL2PaletteSet.paletteSet.get(paletteSet).color[id * 4 + i] = WL2PaletteSet.copyColor[i];
                     }
                     break;
                  case EDIT_TYPE_OBJECTS :
                     for (int i = 1; i < 4; i++) {
                        WL2ObjectSet.objectSet[paletteSet].paletteSet.color[id * 4 + i] = WL2PaletteSet.copyColor[i];
                     }
                     break;
                  case EDIT_TYPE_MISC :
                     for (int i = 1; i < 4; i++) {
                        getMiscPaletteSet().color[i] = WL2PaletteSet.copyColor[i];
                     }
                     break;
               }
               // After pasting, reload the buttons, redraw the current level image and commit the
               // change.
               WL2PaletteSetPanel.updatePalettes = true;
               WL2Editor.topPanel.Update();
               WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
               WL2Editor.bottomPanel.repaint();
               WL2Editor.commit();
            }
         }
         
         private static class buttonListener implements ActionListener {
            // Data members
            private int id;
            private int index;
            
            // Constructor
            public buttonListener(int id, int index) {
               this.id = id;
               this.index = index;
            }
            
            // Action performed
            @Override
            public void actionPerformed(ActionEvent e) {
               // Each mode opens the colour chooser on the current colour and stores the pick
               // after WL2Util.to16BitColor. A cancelled dialog returns null and leaves the colour
               // alone, though the refresh and commit still run.
               switch (paletteSetType) {
                  case EDIT_TYPE_TILES :
                     Color color = new Color(WL2PaletteSet.paletteSet.get(paletteSet).color[id * 4 + index]);
                     Color newColor = JColorChooser.showDialog(WL2Editor.me, "Color Chooser", color);
                     if (newColor != null) {
                        WL2PaletteSet.paletteSet.get(paletteSet).color[id * 4 + index] = WL2Util.to16BitColor(newColor.getRGB());
                     }
                     WL2PaletteSetPanel.updatePalettes = true;
                     WL2Editor.topPanel.Update();
                     WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
                     WL2Editor.bottomPanel.repaint();
                     break;
                  case EDIT_TYPE_OBJECTS :
                     color = new Color(WL2ObjectSet.objectSet[paletteSet].paletteSet.color[id * 4 + index]);
                     newColor = JColorChooser.showDialog(WL2Editor.me, "Color Chooser", color);
                     if (newColor != null) {
                        WL2ObjectSet.objectSet[paletteSet].paletteSet.color[id * 4 + index] = WL2Util.to16BitColor(newColor.getRGB());
                     }
                     WL2PaletteSetPanel.updatePalettes = true;
                     WL2Editor.topPanel.Update();
                     WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
                     WL2Editor.bottomPanel.repaint();
                     break;
                  // Misc edits refresh only the palette panels, not the level image.
                  case EDIT_TYPE_MISC :
                     color = new Color(getMiscPaletteSet().color[index]);
                     newColor = JColorChooser.showDialog(WL2Editor.me, "Color Chooser", color);
                     if (newColor != null) {
                        getMiscPaletteSet().color[index] = WL2Util.to16BitColor(newColor.getRGB());
                     }
                     WL2PaletteSetPanel.updatePalettes = true;
                     WL2Editor.topPanel.Update();
                     break;
               }
               WL2Editor.commit();
            }
         }
      }
   }
   
   private static class WL2PaletteObjectPreviewPanel extends JPanel {
      // Data members
      private static final long serialVersionUID = 1L;
      private WL2ObjectPreviewPanel panelPreviewMode = new WL2ObjectPreviewPanel(true);
      private WL2ObjectDrawPanel panelDraw;
      
      // Constructor
      public WL2PaletteObjectPreviewPanel() {
         // Top half holds the preview-mode panel; the bottom half draws the selected object set.
         super(new GridLayout(2,1));
         
         add(panelPreviewMode);
         panelDraw = new WL2ObjectDrawPanel();
         add(panelDraw);
      }
      
      // Update
      public void Update() {
         // Only the preview-mode panel is refreshed here; the draw panel repaints through Swing's
         // paint cycle.
         panelPreviewMode.Update();
      }
      
      ///////////////////////
      // PRIVATE SUBCLASSS //
      ///////////////////////
      
      // Object preview draw panel
      private static class WL2ObjectDrawPanel extends JPanel {
         // Data members
         private static final long serialVersionUID = 1L;
         private final int SCALE = 2;
         
         // Constructor
         public WL2ObjectDrawPanel() {
            
         }
         
         // Paint component
         @Override
         public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Draws the sub-tiles of the selected object set at twice size from the top-left
            // corner, using that object set's own palettes and the editor's sub-tile orientation.
            // paletteSet must be a valid object set index, which the clamp in objects mode keeps.
            WL2ObjectSet.objectSet[paletteSet].drawSubTiles(g, SCALE, 0, 0, WL2ObjectSet.objectSet[paletteSet].paletteSet, WL2Editor.subtileOrientation);
         }
      }
   }
   
   private static class WL2BlankPanel extends JPanel {
      private static final long serialVersionUID = 1L;
      
      public WL2BlankPanel() {
         // Empty filler that takes the second edit column in misc mode so the grid keeps three
         // columns.
         super(new GridLayout(2,1));
      }
      
   }
}
