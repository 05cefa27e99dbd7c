/*
 * Reads a Game Boy Color ROM chosen by the user into one shared byte buffer, decodes it through
 * the WL2 classes into 51 levels plus shared tile, object, palette and credit data, and hosts the
 * top and bottom editing panels in a split window. Almost all state is static, so the panels and
 * data classes read and change the current level, region, sector, view flags and edit mode
 * directly. Saving and each undo snapshot re-encode every decoded structure back into a byte
 * array, and undo or redo decodes a snapshot again. Setup order matters: the instance reference is
 * set first, the file is loaded before the menus because they take level names, and the panels
 * come last.
 */
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileNameExtensionFilter;

//This class creates the main window for the application program.
public class WL2Editor extends JFrame{

	private static final long serialVersionUID = 1L;

	/* public variables */
	public static final int LEVEL_DRAW_TYPE_COLOR = 0;
	public static final int LEVEL_DRAW_TYPE_TILE_ID = 1;
	public static final int LEVEL_DRAW_TYPE_TILE_TYPE = 2;
	
	/**
	 * Edit mode values stored in levelEditType and resourcesEditType; updateViewMenu compares
	 * levelEditType against them to choose which view options stay enabled.
	 */
	public static final int EDIT_MODE_TILES = 0;
	public static final int EDIT_MODE_OBJECTS = 1;
	public static final int EDIT_MODE_REGIONS = 2;
	public static final int EDIT_MODE_WARPS = 3;
	public static final int EDIT_MODE_MISC = 4;
	public static final int EDIT_MODE_TILE_SET = 5;
	public static final int EDIT_MODE_GRAPHICS = 6;
	public static final int EDIT_MODE_PALETTE_SETS = 7;
	public static final int EDIT_MODE_OBJECT_SETS = 8;
	public static final int EDIT_MODE_CREDITS = 9;
	
	public static final int SCROLL_TYPE_DEFAULT = 0x00;
	public static final int SCROLL_TYPE_NO_LOCK = 0x20;
	public static final int SCROLL_TYPE_LOCK_X = 0x10;
	public static final int SCROLL_TYPE_LOCK_X_AND_Y = 0x30;
	public static final int SCROLL_TYPE_BOSS = 0x01;
	public static final int SCROLL_TYPE_TRAIN = 0x02;
	public static final int SCROLL_TYPE_TRAIN_INSIDE = 0x04;
	public static final int SCROLL_TYPE_TRAIN_ROOF = 0x03;
	public static final int SCROLL_TYPE_TRAIN_ROOF_UNDERGROUND = 0x05;
	
	public static final int ORIENTATION_8x8 = 0x00;
	public static final int ORIENTATION_8x16 = 0x01;

	/**
	 * Zoom values double from one step to the next and are passed as they stand to
	 * bottomPanel.setZoom by LevelZoomListener.
	 */
	public static final int ZOOM_LEVEL_HALF = 8;
	public static final int ZOOM_LEVEL_ONE = 16;
	public static final int ZOOM_LEVEL_TWO = 32;
	public static final int ZOOM_LEVEL_FOUR = 64;
	
	public static final int LEVEL_WIDTH = 160;
	public static final int LEVEL_HEIGHT = 48;

	public static final int SECTOR_WIDTH = 10;
	public static final int SECTOR_HEIGHT = 3;
	
	/**
	 * Number of levels decoded and listed; the Level menu groups them five to a chapter menu, so
	 * 51 levels need 11 chapter menus.
	 */
	public static final int LEVEL_TOTAL = 51;

	/* private variables */
	private static final int FILE_HIT_CANCEL = 0;
	/**
	 * Result codes of openFile and openFileDialog; the constructor goes on only on FILE_GOOD_FILE,
	 * and open() disposes the window on FILE_BAD_FILE.
	 */
	private static final int FILE_GOOD_FILE = 1;
	private static final int FILE_BAD_FILE = 2;
	private static final String editorTitle = "Wario Land 2 Editor v1.4.2";
	private static JMenuBar menuBar;

	private static JMenu fileMenu;
	private static JMenuItem openMenuItem;
	private static JMenuItem saveMenuItem;
	private static JMenuItem saveAsMenuItem;
	
	private static JMenu editMenu;
	private static JMenuItem undoMenuItem;
	private static JMenuItem redoMenuItem;
	
	private static JMenu viewMenu;
	private static JCheckBoxMenuItem viewObjectsCheckBox;
	private static JCheckBoxMenuItem viewRegionsCheckBox;
	private static JCheckBoxMenuItem viewSectorsCheckBox;
	private static JCheckBoxMenuItem viewScrollBoundsCheckBox;
	private static JCheckBoxMenuItem viewWarpsCheckBox;
	private static JCheckBoxMenuItem viewBackgroundCheckBox;
	private static JCheckBoxMenuItem viewSwitchCheckBox;
	private static JRadioButtonMenuItem levelDrawTypeRadioButton[];
	private static JRadioButtonMenuItem levelZoomRadioButton[];

	private static JMenu levelMenu;
	private static JMenu chapterMenu[];
	private static JMenuItem levelMenuItem[];
	
	private static WL2UndoRedoManager undoRedoManager;
	/**
	 * Set by commit, undo and redo, cleared by a successful open or save; setTitle shows it as a
	 * leading "*", and handleClosing asks to save only while it is true.
	 */
	private static boolean hasUnsavedChanges = false;
	/**
	 * True only while saveFile runs; other code can read it through isSavingFile().
	 */
	private static boolean isSavingFile = false;

	
	/* public static variables */
	public static JSplitPane verticalSplitPane;
	public static WL2BottomPanel bottomPanel;
	public static WL2TopPanel topPanel;
	//instead of keeping a file open in memory, the file's data is kept
	public static byte fileData[] = new byte[0x200000];
	/**
	 * Rebuilt from the buffer on every open, undo and redo, so references to old WL2Level objects
	 * go stale after those calls.
	 */
	public static WL2Level level[];

	/**
	 * The current selection shared with the panels; setCurrentLevel resets region and sector to
	 * the level's first entries, and undo and redo then restore saved indexes.
	 */
	public static WL2Level currentLevel = null;
	public static WL2Region currentRegion = null;
	public static WL2Sector currentSector = null;
	public static WL2TileSet currentTileSet = null;
	public static boolean viewObjects = true;
	public static boolean viewRegions = true;
	public static boolean viewSectors = false;
	public static boolean viewScrollBounds = false;
	public static boolean viewWarps = false;
	public static boolean viewTileMatch = false;
	public static boolean viewBackground = false;
	public static boolean viewSwitch = false;
	
	public static int levelDrawType = LEVEL_DRAW_TYPE_COLOR;
	public static int levelEditType = EDIT_MODE_TILES;
	public static int resourcesEditType = EDIT_MODE_TILES;
	public static int levelZoom = ZOOM_LEVEL_ONE;
	public static int subtileOrientation = ORIENTATION_8x16;
	public static int tilePreviewPalette = 0;
	public static byte paintTile = 0;
	public static byte paintObject = 0;
	public static int paintTileSize = 1;
	/**
	 * scrollTypeName[i] labels scrollTypeIndex[i]; both hold nine entries in the same order, so
	 * index 4 pairs "boss" with 0x01 and index 2 pairs "lock x" with 0x10.
	 */
	public static String scrollTypeName[] = {
		"default", "no lock", "lock x", "lock x and y", //normal scroll types
		"boss", "train", "train inside", "train roof", "train roof (underground)" //special scroll types
	};
	public static int scrollTypeIndex[] = {
		SCROLL_TYPE_DEFAULT, SCROLL_TYPE_NO_LOCK, SCROLL_TYPE_LOCK_X, SCROLL_TYPE_LOCK_X_AND_Y,
		SCROLL_TYPE_BOSS, SCROLL_TYPE_TRAIN, SCROLL_TYPE_TRAIN_INSIDE, SCROLL_TYPE_TRAIN_ROOF, SCROLL_TYPE_TRAIN_ROOF_UNDERGROUND
	};
	
	/**
	 * Lets static methods such as setTitle, undo and commit reach the single window; it must be
	 * set before any file is loaded because loading ends in setTitle.
	 */
	public static WL2Editor me;
	private JFileChooser openFileChooser; //file chooser for choosing .gbc files to open
	private JFileChooser saveAsFileChooser; //file chooser for saving as .gbc files
	private String currentFileName = "temp.gbc";

	public WL2Editor(){
		
		// Assigned first because openFileDialog below runs loadRomData, whose setCurrentLevel call
		// ends in the static setTitle that uses me.
		me = this;
		setTitle(editorTitle); //Set the title bar of the application
		// Only in effect until DO_NOTHING_ON_CLOSE replaces it further down, once the closing
		// handler is installed.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create the file choosers
		openFileChooser = new JFileChooser(System.getProperty("user.dir"));
		openFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("gameboy color roms (.gbc)", "gbc"));
	    // With the accept-all filter removed, the dialogs list only files with the gbc extension.
	    openFileChooser.setAcceptAllFileFilterUsed(false);
	    
		saveAsFileChooser = new JFileChooser(System.getProperty("user.dir"));
		saveAsFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("gameboy color roms (.gbc)", "gbc"));
		saveAsFileChooser.setAcceptAllFileFilterUsed(false);
		
		//Ask user for the .gbc, read it in and do setup, or exit the application
		if (openFileDialog() != FILE_GOOD_FILE){
			// Reached on cancel as well as on an unreadable file; the constructor returns before
			// any menu or panel is built.
			dispose(); //exit the application
			return;
		}
		
		/////////////////////////////////////////////////////
		//This code generates the menu positioned at the top
		/////////////////////////////////////////////////////
		menuBar = new JMenuBar();
		
		//File Menu
		fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		{
			openMenuItem = new JMenuItem("Open...");
			openMenuItem.addActionListener(new openMenuItemListener());
			fileMenu.add(openMenuItem);

			saveMenuItem = new JMenuItem("Save");
			saveMenuItem.addActionListener(new saveMenuItemListener());
			fileMenu.add(saveMenuItem);
			
			saveAsMenuItem = new JMenuItem("Save as...");
			saveAsMenuItem.addActionListener(new saveAsMenuItemListener());
			fileMenu.add(saveAsMenuItem);
		}
		
		//Edit Menu
		editMenu = new JMenu("Edit");
		menuBar.add(editMenu);
		{
			undoMenuItem = new JMenuItem("Undo");
			undoMenuItem.addActionListener(new undoMenuItemListener());
			editMenu.add(undoMenuItem);
			
			redoMenuItem = new JMenuItem("Redo");
			redoMenuItem.addActionListener(new redoMenuItemListener());
			editMenu.add(redoMenuItem);
		}
		
		//View Menu
		viewMenu = new JMenu("View");
		menuBar.add(viewMenu);
		{
			//Menu items related to View
			viewObjectsCheckBox = new JCheckBoxMenuItem("Objects");
			viewObjectsCheckBox.addActionListener(new viewObjectsCheckBoxListener());
			viewObjectsCheckBox.setSelected(viewObjects);
			viewMenu.add(viewObjectsCheckBox);
			
			viewRegionsCheckBox = new JCheckBoxMenuItem("Regions");
			viewRegionsCheckBox.addActionListener(new viewRegionsCheckBoxListener());
			viewRegionsCheckBox.setSelected(viewRegions);
			viewMenu.add(viewRegionsCheckBox);
			
			viewSectorsCheckBox = new JCheckBoxMenuItem("Sectors");
			viewSectorsCheckBox.addActionListener(new viewSectorsCheckBoxListener());
			viewSectorsCheckBox.setSelected(viewSectors);
			viewMenu.add(viewSectorsCheckBox);

			viewWarpsCheckBox = new JCheckBoxMenuItem("Warps");
			viewWarpsCheckBox.addActionListener(new viewWarpsCheckBoxListener());
			viewWarpsCheckBox.setSelected(viewWarps);
			viewMenu.add(viewWarpsCheckBox);
		}
		viewMenu.addSeparator();
		{
			viewBackgroundCheckBox = new JCheckBoxMenuItem("Background");
			viewBackgroundCheckBox.addActionListener(new viewBackgroundCheckBoxListener());
			viewBackgroundCheckBox.setSelected(viewBackground);
			viewMenu.add(viewBackgroundCheckBox);
			
			viewSwitchCheckBox = new JCheckBoxMenuItem("Switch");
			viewSwitchCheckBox.addActionListener(new viewSwitchCheckBoxListener());
			viewSwitchCheckBox.setSelected(viewSwitch);
			viewMenu.add(viewSwitchCheckBox);
		}
		viewMenu.addSeparator();
		{
			ButtonGroup btnGroup = new ButtonGroup();
			levelDrawTypeRadioButton = new JRadioButtonMenuItem[3];
			levelDrawTypeRadioButton[0] = new JRadioButtonMenuItem("Color");
			levelDrawTypeRadioButton[0].setSelected(true);
			levelDrawTypeRadioButton[1] = new JRadioButtonMenuItem("Tile ID");
			levelDrawTypeRadioButton[1].setSelected(false);
			levelDrawTypeRadioButton[2] = new JRadioButtonMenuItem("Tile Type");
			levelDrawTypeRadioButton[2].setSelected(false);
			
			for (int i = 0; i < levelDrawTypeRadioButton.length; i++){
				levelDrawTypeRadioButton[i].addActionListener(new LevelDrawTypeListener());
				btnGroup.add(levelDrawTypeRadioButton[i]);
				viewMenu.add(levelDrawTypeRadioButton[i]);
			}
		}
		{
			viewMenu.addSeparator();
			ButtonGroup btnGroup = new ButtonGroup();
			levelZoomRadioButton = new JRadioButtonMenuItem[4];
			levelZoomRadioButton[0] = new JRadioButtonMenuItem("1/2x zoom");
			levelZoomRadioButton[0].setSelected(false);
			levelZoomRadioButton[1] = new JRadioButtonMenuItem("1x zoom");
			levelZoomRadioButton[1].setSelected(true);
			levelZoomRadioButton[2] = new JRadioButtonMenuItem("2x zoom");
			levelZoomRadioButton[2].setSelected(false);
			levelZoomRadioButton[3] = new JRadioButtonMenuItem("4x zoom");
			levelZoomRadioButton[3].setSelected(false);
			
			for (int i = 0; i < levelZoomRadioButton.length; i++){
				levelZoomRadioButton[i].addActionListener(new LevelZoomListener());
				btnGroup.add(levelZoomRadioButton[i]);
				viewMenu.add(levelZoomRadioButton[i]);
			}
		}

		//Level Menu
		levelMenu = new JMenu("Level");
		{
			//one chapter menu per 5 levels, the last one holding the remaining level
			chapterMenu = new JMenu[11];
			// Each chapter menu takes its title from the first level of its group, level[i * 5],
			// which is why updateLevelTitle only renames a chapter for indexes divisible by 5.
			for (int i = 0; i < chapterMenu.length; i++){
				chapterMenu[i] = new JMenu(level[i * 5].chapterName.trim());
				levelMenu.add(chapterMenu[i]);
			}

			levelMenuItem = new JMenuItem[LEVEL_TOTAL];
			for (int i = 0; i < LEVEL_TOTAL; i++){
				levelMenuItem[i] = new JMenuItem(level[i].name.trim());
				levelMenuItem[i].addActionListener(new levelMenuItemListener());
				// The action command carries the level index as decimal text, for example "12",
				// which levelMenuItemListener matches back to level[12]; level 12 sits in
				// chapterMenu[2] because 12 / 5 is 2.
				levelMenuItem[i].setActionCommand(i + "");
				chapterMenu[i / 5].add(levelMenuItem[i]);
			}
		}
		menuBar.add(levelMenu);

		setJMenuBar(menuBar);
		updateUndoRedoMenu(); //since i call this before i have a menubar defined, i have to call it here
		/////////////////////////////////////////////////////
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher(){
			// Handles Ctrl shortcuts for key presses anywhere in the application: Ctrl+O opens,
			// Ctrl+S saves, Ctrl+Shift+S saves as, Ctrl+Z undoes and Ctrl+Y redoes.
			public boolean dispatchKeyEvent(KeyEvent e){
				if (e.getID() == KeyEvent.KEY_PRESSED &&
						e.isControlDown()){
					if (e.getKeyCode() == KeyEvent.VK_O){
						open();
					}
					if (e.getKeyCode() == KeyEvent.VK_S){
						if (e.isShiftDown()){
							saveAs();
						} else {
							save();
						}
					}
					if (e.getKeyCode() == KeyEvent.VK_Y){
						redo();
					}
					if (e.getKeyCode() == KeyEvent.VK_Z){
						undo();
					}
				}
				// Returning false lets the key event continue to the focused component as usual.
				return false;
			}
		});
		
		// Closing the window now goes through handleClosing, which can keep the window open when
		// the user cancels or a save fails.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				handleClosing();
			}
		});
		
		//Set BottomPanel and TopPanel
		bottomPanel = new WL2BottomPanel();
		topPanel = new WL2TopPanel();
		// The panels are created only after a file is loaded, since they work on the static level
		// data set up by loading.
		verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, bottomPanel);
		verticalSplitPane.setOneTouchExpandable(true);
		verticalSplitPane.setDividerLocation(180);
		add(verticalSplitPane);
		
		//Final window final touches
		setPreferredSize(new Dimension(600, 600));
		pack();
		// After showing, setCurrentLevel runs again for the level chosen during loading, because
		// the call inside loadRomData skipped the panel updates while the panels were still null.
		setVisible(true);
		
		//Set the current level in the first level in memory
		setCurrentLevel(currentLevel);
	}

	/**
	 * Re-encodes all decoded data into the shared buffer, writes the whole buffer to the path and
	 * clears the unsaved marker in the title; returns false and shows a message if writing fails.
	 */
	private boolean saveFile(String path){
		try {
			// Raised for the whole save so other code can tell, through isSavingFile(), that the
			// buffer is being rewritten.
			isSavingFile = true;
			
			//save level data back to the level region in the file
			saveRomData(fileData);
			
			//Write fileData to the file, and then close, also when the write fails.
			try (FileOutputStream out = new FileOutputStream(path)) {
				out.write(fileData);
			}

			// Cleared only after the write succeeds, so a failed write keeps the "*" marker and
			// the close prompt.
			hasUnsavedChanges = false;
			setTitle(currentLevel);
			
			isSavingFile = false;
			return true;
		} catch (IOException e){
			// The flag is lowered on the failure path too before the message is shown.
			isSavingFile = false;
			JOptionPane.showMessageDialog(this, "Error saving file. Make sure that the file is not read-only.");
			return false;
		}
	}
	
	/**
	 * Fills the shared buffer from the file, decodes it, re-encodes it at once and starts a fresh
	 * undo history whose only entry is that re-encoded state; any exception gives FILE_BAD_FILE.
	 */
	private int openFile(String path){
		//Initialize variables need for the file
		try {
			//Hold in the data in the file in memory
			FileInputStream in = new FileInputStream(path);
			// The buffer keeps its fixed size; the file's bytes are written into it from index 0.
			in.read(fileData);
			in.close();
			
			//initialize data that i need from the file
			loadRomData(fileData);

			//save right after opening, so that fileData matches the formatting of the loaded levels
			saveRomData(fileData);
			
			//clear the undo/redo history, and cache the current save state
			undoRedoManager = new WL2UndoRedoManager();
			// The first commit is the baseline that undo returns to, so the history is reset only
			// after the buffer has been re-encoded.
			undoRedoManager.commit(undoRedoManager.createData(fileData));
			
			// The re-encoding just done does not count as a user change, so the title shows no
			// "*".
			hasUnsavedChanges = false;
			setTitle(currentLevel);
			return FILE_GOOD_FILE;
		} catch (Exception e) {
			// Any failure while reading or decoding lands here; callers react to FILE_BAD_FILE by
			// disposing the window.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error reading file. Program will now close.");
			return FILE_BAD_FILE;
		}
	}
	
	/**
	 * Writes every decoded structure back into the given array; it is used both for the shared
	 * buffer on save and for undo snapshots on commit.
	 */
	private void saveRomData(byte[] data){
		//empty the region 0x3C000 - 0x40000 before writing the data back
		for (int i = 0x3C000; i < 0x40000; i++){
			data[i] = 0x00;
		}
		
		// The free space managers clear their areas of the array before any writer runs, so data
		// written below is not wiped afterwards.
		WL2Level.levelFreeSpaceManager.clearSpace(data);
		WL2Level.tileFreeSpaceManager.clearSpace(data);
		
		//have to save animated sub tile sets before sub tile sets
		WL2AnimatedSubTileSet.save(data);

		WL2SubTileSet.save(data);
		WL2MetaTileSet.save(data);
		WL2ObjectSet.save(data);
		WL2PaletteSet.save(data);
		WL2TileColorSet.save(data);
		WL2TileTypeSet.save(data);
		WL2Credit.save(data);
		
		// The alternate tile sets are saved in two passes with all levels saved between them; keep
		// this order when adding new writers.
		WL2TileSet.saveAlternateTileSetsPass1(data);
		
		// Each level writes itself into the array in index order, 0 to 50.
		for (int i = 0; i < LEVEL_TOTAL; i++){
			level[i].save(data);
		}
		
		WL2TileSet.saveAlternateTileSetsPass2(data);
	}
	
	/**
	 * Decodes the given array into the static data classes and a new level array, then reselects
	 * the level that was current before the call, or level 0 when none was.
	 */
	private void loadRomData(byte[] fileData){
		// The static buffer becomes the given array itself, so after undo or redo the editor works
		// on the snapshot's array.
		WL2Editor.fileData = fileData;
		WL2AnimatedSubTileSet.initialize(fileData);
		WL2SubTileSet.initialize(fileData);
		WL2Credit.initialize(fileData);
		// Marks the credits as changed so the credits panel reloads them from the new data.
		WL2CreditsPanel.hasChangedCredits = true;
		WL2MetaTileSet.initialize(fileData);
		WL2Object.initialize(fileData);
		WL2ObjectSet.initialize(fileData);
		WL2PaletteSet.initialize(fileData);
		WL2TileColorSet.initialize(fileData);
		WL2TileType.initialize(fileData);
		WL2TileTypeSet.initialize(fileData);
		WL2TileSet.initializeAlternateTileSets(fileData);

		// The index is read before the level array is rebuilt, so undo, redo and reopen stay on
		// the same level, while the first load starts at level 0.
		int levelIndex = 0;
		if (currentLevel != null){
			levelIndex = currentLevel.levelIndex;
		}
		
		level = new WL2Level[LEVEL_TOTAL];
		for (int i = 0; i < LEVEL_TOTAL; i++){
			level[i] = new WL2Level(fileData, i);
		}

		// During the first load the menu does not exist yet; later loads push the possibly changed
		// names into the existing menu items.
		if (levelMenu != null){
			for (int i = 0; i < LEVEL_TOTAL; i++){
				updateLevelTitle(level[i]);
			}
		}

		// Runs after every level is built, because building the levels is what sets up their tile
		// sets.
		WL2TileSet.deleteAlternateTileSetRepeats();
		
		// Ends by selecting the level, which also resets region and sector to index 0 and
		// refreshes the title.
		setCurrentLevel(level[levelIndex]);
	}
	
	/**
	 * With unsaved changes the choice is Yes, save and close only if the save succeeds; No, close
	 * without saving; anything else, keep the window open.
	 */
	private void handleClosing(){
		if (hasUnsavedChanges){
			switch(showClosingDialog()){
				case JOptionPane.YES_OPTION:
					if (save()){
						me.dispose();
					}
					break;
				case JOptionPane.NO_OPTION:
					me.dispose();
					break;
				// Cancel returns 2 and closing the dialog returns -1; neither matches a case, so
				// the window stays open.
				default:
					//do nothing
			}
		} else {
			dispose();
		}
	}
	
	/**
	 * Returns the index of the pressed button, 0, 1 or 2, which lines up with YES_OPTION,
	 * NO_OPTION and CANCEL_OPTION, or -1 if the dialog is closed.
	 */
	private int showClosingDialog(){
		String[] options = {"Yes", "No", "Cancel"};
		return JOptionPane.showOptionDialog(this,
                "Do you want to save before exiting?",
                editorTitle,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
	}

	//Shows the file browser for which file the user wants to save as.
	private void saveFileDialog(){
		if (saveAsFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
			// Every ".gbc" and ".GBC" in the path is removed before one ".gbc" is appended, so
			// "C:/roms/game.GBC" becomes "C:/roms/game.gbc" and a bare "game" becomes "game.gbc".
			currentFileName = saveAsFileChooser.getSelectedFile().getAbsolutePath().replace(".gbc", "").replace(".GBC", "") + ".gbc";
			saveFile(currentFileName);
		}
	}

	//Shows the file browser for which file the user wants to open.
	//returns: FILE_HIT_CANCEL, FILE_GOOD_FILE, FILE_BAD_FILE
	private int openFileDialog(){
		if (openFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
			// Kept as the target for later plain saves through save().
			currentFileName = openFileChooser.getSelectedFile().getAbsolutePath();
			return openFile(currentFileName);
		}
		return FILE_HIT_CANCEL;
	}

	private void open(){
		// Cancel keeps the data already loaded, while a file that fails to load closes the window.
		if (me.openFileDialog() == FILE_BAD_FILE){
			dispose();
		}
	}
	
	private boolean save(){
		// A name that already ends in .gbc, in any case, is written back as it is; any other name
		// gets .gbc appended. currentFileName is always set by a successful open before this can
		// run, so the "temp.gbc" default is never the save target.
		return saveFile(currentFileName.toLowerCase().endsWith(".gbc") ? currentFileName : currentFileName + ".gbc");
	}
	
	private void saveAs(){
		me.saveFileDialog();		
	}

	/**
	 * Requires a level with at least one region, since region 0 and sector 0 become the current
	 * ones; the panels are refreshed only once both exist.
	 */
	public void setCurrentLevel(WL2Level newLevel){
		WL2Editor.currentLevel = newLevel;
		WL2Editor.currentRegion = WL2Editor.currentLevel.region.get(0);
		WL2Editor.currentSector = WL2Editor.currentLevel.sector[0];
		WL2Editor.currentTileSet = WL2Editor.currentLevel.tileSet;
		// False while the constructor is still loading the file, since the panels are created
		// later.
		if (bottomPanel != null && topPanel != null){
			bottomPanel.updateLevelImage(WL2Editor.currentLevel);
			topPanel.Update();
			topPanel.repaint();
			bottomPanel.Update();
			bottomPanel.repaint();
		}
		updateLevelTitle(newLevel);
		setTitle(newLevel);
	}
	
	public static void updateLevelTitle(WL2Level level){
		level.updateName();
		if (levelMenu != null){
			WL2Editor.levelMenuItem[level.levelIndex].setText(level.name);
			// Only the first level of each group of five names its chapter menu; for example level
			// 35 renames chapterMenu[7].
			if (level.levelIndex % 5 == 0){
				WL2Editor.chapterMenu[level.levelIndex / 5].setText(level.chapterName);
			}
		}
	}
	
	/**
	 * For example, with unsaved changes the title reads "*" + editorTitle + " - " + chapter name +
	 * ": " + level name.
	 */
	public static void setTitle(WL2Level level){
		me.setTitle((hasUnsavedChanges ? "*" : "") + editorTitle + " - " + level.chapterName + ": " + level.name);
	}
	
	/**
	 * Enables every view item first and then disables by levelEditType, so no item stays disabled
	 * from the previous mode.
	 */
	public static void updateViewMenu(){
		updateUndoRedoMenu();
		
		viewObjectsCheckBox.setEnabled(true);
		viewRegionsCheckBox.setEnabled(true);
		viewSectorsCheckBox.setEnabled(true);
		viewWarpsCheckBox.setEnabled(true);
		viewBackgroundCheckBox.setEnabled(true);
		viewSwitchCheckBox.setEnabled(true);
		levelDrawTypeRadioButton[0].setEnabled(true);
		levelDrawTypeRadioButton[1].setEnabled(true);
		levelDrawTypeRadioButton[2].setEnabled(true);
		levelZoomRadioButton[0].setEnabled(true);
		levelZoomRadioButton[1].setEnabled(true);
		levelZoomRadioButton[2].setEnabled(true);
		levelZoomRadioButton[3].setEnabled(true);
		
		// In objects, regions or warps mode, only the overlay for that mode is disabled and all
		// other items stay enabled.
		viewObjectsCheckBox.setEnabled(levelEditType != EDIT_MODE_OBJECTS);
		viewRegionsCheckBox.setEnabled(levelEditType != EDIT_MODE_REGIONS);
		viewWarpsCheckBox.setEnabled(levelEditType != EDIT_MODE_WARPS);
		
		// In tile set, misc, graphics and credits modes, all view toggles, all draw types and the
		// 1/2x zoom are disabled; palette set and object set modes keep everything enabled.
		if (levelEditType == EDIT_MODE_TILE_SET ||
			levelEditType == EDIT_MODE_MISC ||
			levelEditType == EDIT_MODE_GRAPHICS ||
			levelEditType == EDIT_MODE_CREDITS){
			viewObjectsCheckBox.setEnabled(false);
			viewRegionsCheckBox.setEnabled(false);
			viewSectorsCheckBox.setEnabled(false);
			viewWarpsCheckBox.setEnabled(false);
			viewBackgroundCheckBox.setEnabled(false);
			viewSwitchCheckBox.setEnabled(false);
			levelDrawTypeRadioButton[0].setEnabled(false);
			levelDrawTypeRadioButton[1].setEnabled(false);
			levelDrawTypeRadioButton[2].setEnabled(false);
			levelZoomRadioButton[0].setEnabled(false);
			// Graphics mode also disables the 1x, 2x and 4x zoom items, leaving no zoom option
			// enabled.
			if (levelEditType == EDIT_MODE_GRAPHICS){
				levelZoomRadioButton[1].setEnabled(false);
				levelZoomRadioButton[2].setEnabled(false);
				levelZoomRadioButton[3].setEnabled(false);
			}
		}
	}
	
	public static boolean isSavingFile(){
		return isSavingFile;
	}
	
	/**
	 * Decodes the previous snapshot in full through loadRomData, which stays on the current level,
	 * then restores the region and sector recorded in the snapshot; nothing happens when there is
	 * nothing to undo.
	 */
	public static void undo(){
		WL2UndoRedoManager.WL2UndoRedoData undo = undoRedoManager.undo();
		if (undo != null){
			me.loadRomData(undo.data);
			
			// Set after loadRomData because its setCurrentLevel call resets region and sector to
			// index 0.
			currentRegion = currentLevel.region.get(undo.regionIndex);
			currentSector = currentLevel.sector[undo.sectorIndex];
			// An undone state differs from the file on disk, so the title gets the "*" marker.
			hasUnsavedChanges = true;
			setTitle(currentLevel);
		}
	}
	
	/**
	 * Mirrors undo, taking the next snapshot instead of the previous one.
	 */
	public static void redo(){
		WL2UndoRedoManager.WL2UndoRedoData redo = undoRedoManager.redo();
		if (redo != null){
			me.loadRomData(redo.data);
			
			currentRegion = currentLevel.region.get(redo.regionIndex);
			currentSector = currentLevel.sector[redo.sectorIndex];
			hasUnsavedChanges = true;
			setTitle(currentLevel);
		}
	}
	
	/**
	 * Takes a snapshot of the current state for the undo history; called after an edit so that
	 * undo can return to it later.
	 */
	public static void commit(){
		WL2UndoRedoManager.WL2UndoRedoData data = undoRedoManager.createData(fileData);

		//need to save things so the undo manager, so when the filedata gets changed the undo manager still has valid data.
		me.saveRomData(data.data);
		
		// Only when the manager accepts the snapshot are the menu items, the unsaved flag and the
		// title updated.
		if (undoRedoManager.commit(data)){
			updateUndoRedoMenu();
			hasUnsavedChanges = true;
			setTitle(currentLevel);
		}
	}
	/**
	 * Must not run before the constructor builds the Edit menu, since it uses both menu items.
	 */
	private static void updateUndoRedoMenu(){
		undoMenuItem.setEnabled(undoRedoManager.canUndo());
		redoMenuItem.setEnabled(undoRedoManager.canRedo());
	}
	
	/////////////////////////////////////////////////////
	/* this code handles the file menu events */
	/////////////////////////////////////////////////////
	private class openMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			open();
		}
	}
	
	private class saveMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			save();
		}
	}
	
	private class saveAsMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			saveAs();
		}
	}
	
	private class undoMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			undo();
		}
	}
	
	private class redoMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			redo();
		}
	}
	
	/////////////////////////////////////////////////////
	/* this code handles the view menu events */
	/////////////////////////////////////////////////////
	private class viewObjectsCheckBoxListener implements ActionListener{
		/**
		 * Each overlay toggle copies its check box into the shared flag and repaints; the
		 * background and switch toggles below also rebuild the level image.
		 */
		public void actionPerformed(ActionEvent e){
			viewObjects = viewObjectsCheckBox.isSelected();
			bottomPanel.repaint();
		}
	}

	private class viewRegionsCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewRegions = viewRegionsCheckBox.isSelected();
			bottomPanel.repaint();
		}
	}

	private class viewSectorsCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewSectors = viewSectorsCheckBox.isSelected();
			bottomPanel.repaint();
		}
	}
	
	private class viewWarpsCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewWarps = viewWarpsCheckBox.isSelected();
			bottomPanel.repaint();
		}
	}

	private class viewScrollBoundsCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewScrollBounds = viewScrollBoundsCheckBox.isSelected();
			bottomPanel.repaint();
		}
	}
	
	private class viewBackgroundCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewBackground = viewBackgroundCheckBox.isSelected();
			bottomPanel.updateLevelImage(currentLevel);
			bottomPanel.repaint();
		}
	}

	private class viewSwitchCheckBoxListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			viewSwitch = viewSwitchCheckBox.isSelected();
			bottomPanel.updateLevelImage(currentLevel);
			bottomPanel.repaint();
		}
	}

	private class LevelDrawTypeListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// The position of the selected radio button is used as the draw type, so 0, 1 and 2
			// give color, tile ID and tile type; with none selected it stays at color.
			levelDrawType = LEVEL_DRAW_TYPE_COLOR;
			for (int i = 0; i < levelDrawTypeRadioButton.length; i++){
				if (levelDrawTypeRadioButton[i].isSelected()){
					levelDrawType = i;
					break;
				}
			}
			bottomPanel.updateLevelImage(currentLevel);
			bottomPanel.repaint();
		}
	}	
	
	private class LevelZoomListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Falls back to 1x zoom if no button is selected; selecting "2x zoom" at index 2 gives
			// ZOOM_LEVEL_TWO, 32.
			levelZoom = ZOOM_LEVEL_ONE;
			int i = 0;
			while (i < levelZoomRadioButton.length){
				if (levelZoomRadioButton[i].isSelected()){
					switch(i){
						case 0: //1/2x zoom
							levelZoom = ZOOM_LEVEL_HALF;
							break;
						case 1: //1x zoom
							levelZoom = ZOOM_LEVEL_ONE;
							break;
						case 2: //2x zoom
							levelZoom = ZOOM_LEVEL_TWO;
							break;
						case 3: //4x zoom
							levelZoom = ZOOM_LEVEL_FOUR;
							break;
					}
					break;
				}
				i++;
			}
			bottomPanel.setZoom(levelZoom);
			bottomPanel.Update();
			bottomPanel.repaint();
		}
	}

	/////////////////////////////////////////////////////
	/* this code handles the level menu events */
	/////////////////////////////////////////////////////
	private class levelMenuItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// The command is compared against "0" to "50"; a command that matches none leaves the
			// current level unchanged.
			String text = e.getActionCommand();
			for (int i = 0; i < WL2Editor.LEVEL_TOTAL; i++){
				if (text.equals(i + "")){
					setCurrentLevel(level[i]);
					break;
				}
			}
		}
	}
	
	//Starts up the Wario Land II Editor application.
	public static void main(String args[]){
		// All setup, including the prompt for the file to open, runs inside the constructor.
		new WL2Editor();
	}
}
