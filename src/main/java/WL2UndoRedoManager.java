import java.util.Stack;

/**
 * This class handles storing map undo/redo data.
 *
 */
public class WL2UndoRedoManager
{
	/**
	 * The undo stack holds at most this many snapshots; its bottom one is the baseline that undo
	 * never pops, which leaves ten undo steps.
	 */
	private static final int MAX_UNDO_SIZE = 11;
	
	private Stack<WL2UndoRedoData> undoStack = new Stack<WL2UndoRedoData>();
	private Stack<WL2UndoRedoData> redoStack = new Stack<WL2UndoRedoData>();

	
	/**
	 * This class describes an undo/redo data object, which describes a map section
	 * (either the before or after section) when the map was edited.
	 *
	 */
	public class WL2UndoRedoData
	{
		public byte[] data;			//this byte array contains the map section data
		public int regionIndex;		//current region index when created
		public int sectorIndex;		//index of current sector in its level when created

		
		/**
		 * This is the constructor for the class.
		 * @param data - byte array that contains map section data.
		 * @param regionIndex - the region index when created.
		 * @param sectorIndex - the index of the current sector in the current level.
		 */
		public WL2UndoRedoData(byte[] data, int regionIndex, int sectorIndex)
		{
			//make local, hard copy of data array
			this.data = new byte[data.length];
			// Copying element by element keeps later edits to the caller's array from changing
			// this snapshot.
			for(int i = 0; i < data.length; i ++)
				this.data[i] = data[i];
			
			//set indices
			this.regionIndex = regionIndex;
			this.sectorIndex = sectorIndex;
		}
	}
	
	/**
	 * This function undoes the last map editing change.
	 * @return - the next undo/redo data object, or null.
	 */
	public WL2UndoRedoData undo()
	{
		//see if we can undo
		if(canUndo() == true)
		{
			//get object off top of undo stack
			WL2UndoRedoData topObj1 = undoStack.pop();
			
			//copy newly top object on undo stack, but do not pop it
			WL2UndoRedoData topObj2 = undoStack.pop();
			// Pushed back because the new top is the state now shown. Example: undo on [A,B,C]
			// returns B, leaving undo [A,B] and redo [C].
			undoStack.push(topObj2);
			
			//push first object to redo stack and return second object
			redoStack.push(topObj1);
			return topObj2;
		}
		
		//unable to undo
		return null;
	}
	
	/**
	 * This function redoes the last map editing change.
	 * @return - the next undo/redo data object, or null.
	 */
	public WL2UndoRedoData redo()
	{
		//see if we can redo
		if(canRedo() == true)
		{
			//get object off top of redo stack
			WL2UndoRedoData topObj = redoStack.pop();
			
			//push to undo stack
			undoStack.push(topObj);
			
			//return object
			return topObj;
		}
		
		//unable to redo
		return null;
	}
	
	/**
	 * This function commits current map changes as a new undo/redo slice.
	 * @param after - the after undo/redo data object.
	 * @return boolean indicating whether or not commit took place.
	 */
	public boolean commit(WL2UndoRedoData after)
	{
		// The first commit only stores the baseline and returns false; a later commit identical to
		// the top snapshot changes nothing and also returns false.
		boolean hasCommitted = false;
		
		//get previous before data from stack
		if(undoStack.size() >= 1)
		{
			//compare top of stack data with new data -> if different, push to undo stack
			if(dataMatches(undoStack.peek().data, after.data) == false)
			{
				//push to undo stack -> clear redo stack -> trim undo stack if necessary
				undoStack.push(after);
				// Redo history is dropped only when a real change is pushed.
				redoStack.clear();
				// Pops the newest MAX_UNDO_SIZE entries into tempStack (reversed), discards the
				// older rest, then pushes them back in their original order. With 12 entries the
				// oldest one is dropped.
				if(undoStack.size() >= MAX_UNDO_SIZE)
				{
					Stack<WL2UndoRedoData> tempStack = new Stack<WL2UndoRedoData>();
					for(int i = 0; i < MAX_UNDO_SIZE; i ++)
						tempStack.push(undoStack.pop());
					undoStack.clear();
					for(int i = 0; i < MAX_UNDO_SIZE; i ++)
						undoStack.push(tempStack.pop());
				}
				hasCommitted = true;
			}
		}
		else
		{
			//push data directly to undo stack
			undoStack.push(after);
		}
		
		return hasCommitted;
	}
	
	/**
	 * This function generates a new undo/redo data object for the current region and sector.
	 * @param mapData - the byte array that contains the map section data.
	 * @return the new WL2UndoRedoData object.
	 */
	public WL2UndoRedoData createData(byte[] mapData)
	{
		//get index of current sector in level
		int currentSectorIndex = 0;
		// Sectors are matched by reference; if the current sector is not in the level, index 0 is
		// stored.
		for(int i = 0; i < WL2Editor.currentLevel.sector.length; i ++)
		{
			if(WL2Editor.currentLevel.sector[i] == WL2Editor.currentSector)
			{
				currentSectorIndex = i;
				break;
			}
		}
		
		return new WL2UndoRedoData(mapData, WL2Editor.currentLevel.region.indexOf(WL2Editor.currentRegion), currentSectorIndex);
	}
	
	/**
	 * This function returns a boolean indicating whether or not an undo may occur.
	 * @return boolean indicating whether or not an undo may occur.
	 */
	public boolean canUndo()
	{
		//undo stack must have at least two slices
		return (undoStack.size() > 1);
	}
	
	/**
	 * This function returns a boolean indicating whether or not a redo may occur.
	 * @return boolean indicating whether or not a redo may occur.
	 */
	public boolean canRedo()
	{
		return (redoStack.size() > 0);
	}
	
	/**
	 * This function compares two byte arrays for equality.
	 * @param data1 - the first data array.
	 * @param data2 - the second data array.
	 * @return boolean indicating whether or not the arrays match.
	 */
	private static boolean dataMatches(byte[] data1, byte[] data2)
	{
		//see if array lengths are equal
		if(data1.length != data2.length)
			return false;
		
		//compare each byte
		for(int i = 0; i < data1.length; i ++)
		{
			if(data1[i] != data2[i])
				return false;
		}
		
		return true;
	}
}
