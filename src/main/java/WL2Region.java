/**
 * Holds one region's settings: left, right, bottom and top bounds, scroll type, the object set and
 * palette indices the palette editor reads, animation settings, a start byte and an optional
 * alternate tile set. One constructor copies every field from a WL2FileRegion and resolves its
 * alternate tile set index in WL2TileSet.alternateTileSet. The other copies another WL2Region,
 * sharing the same alternate tile set object. Both setters assign alternateTileSet only when
 * hasAlternateTileSet is true, so otherwise that field keeps its earlier value.
 */
public class WL2Region {
   // Data members
   public int left;
   public int right;
   public int bottom;
   public int top;
   public int scrollType;
   public int objectSet;
   public int palette;
   public int animationSpeed;
   public int animatedSubTileSet;
   public boolean hasAlternateTileSet = false;
   public WL2TileSet alternateTileSet;
   public int startByte;
   
   // Constructor
   public WL2Region(WL2FileRegion other) {
      setFileRegion(other);
   }
   
   // Constructor
   public WL2Region(WL2Region other) {
      setRegion(other);
   }

   // Set file region
   public void setFileRegion(WL2FileRegion other) {
      startByte = other.startByte;
      bottom = other.bottom;
      top = other.top;
      left = other.left;
      right = other.right;
      scrollType = other.scrollType;
      objectSet = other.objectSet;
      palette = other.palette;
      animationSpeed = other.animationSpeed;
      animatedSubTileSet = other.animatedSubTileSet;
      hasAlternateTileSet = other.hasAlternateTileSet;
      if (hasAlternateTileSet) {
         alternateTileSet = WL2TileSet.alternateTileSet.get(other.alternateTileSetIndex);
      }
   }
   
   // Set region
   public void setRegion(WL2Region other) {
      startByte = other.startByte;
      bottom = other.bottom;
      top = other.top;
      left = other.left;
      right = other.right;
      scrollType = other.scrollType;
      objectSet = other.objectSet;
      palette = other.palette;
      animationSpeed = other.animationSpeed;
      animatedSubTileSet = other.animatedSubTileSet;
      hasAlternateTileSet = other.hasAlternateTileSet;
      if (hasAlternateTileSet) {
         alternateTileSet = other.alternateTileSet;
      }
   }
}
