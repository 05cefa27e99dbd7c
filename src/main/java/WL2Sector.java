/**
 * Holds a sector's index and a copy of the scroll type, object set, palette, animation speed and
 * animated subtile set taken from a file region. setDestinationRegion compares a destination
 * region against these values and sets one change flag for each value that differs. warpsTheSame
 * then checks whether two sectors warp alike.
 */
public class WL2Sector {
	public int index;
	public WL2Region destinationRegion = null;
	public WL2Sector destinationSector = null;
	public int warpX, warpY;
	public boolean hasWarp = false;
	public int scrollType = 0, objectSet = 0, palette = 0, animationSpeed = 0, animatedSubTileSet = 0;
	public boolean changeScrollType = false, changeObjectSet = false, changePalette = false, changeAnimationSpeed = false, changeAnimatedSubTileSet = false;
	
	public WL2Sector(int index, WL2FileRegion region) {
		this.index = index;
		// With a null region, every value stays at 0.
		if(region != null) {
			scrollType = region.scrollType;
			objectSet = region.objectSet;
			palette = region.palette;
			animationSpeed = region.animationSpeed;
			animatedSubTileSet = region.animatedSubTileSet;
		}
	}
	
	/**
	 * destinationRegion must not be null, because its fields are read at once.
	 */
	public void setDestinationRegion(WL2Region destinationRegion) {
		this.destinationRegion = destinationRegion;
		// Flags from an earlier destination are cleared first, so only differences from this
		// region remain set.
		changeScrollType = changeObjectSet = changePalette = changeAnimationSpeed = changeAnimatedSubTileSet = false;
		if(destinationRegion.scrollType != scrollType) {
			changeScrollType = true;
		}
		if(destinationRegion.objectSet != objectSet) {
			changeObjectSet = true;
		}
		if(destinationRegion.palette != palette) {
			changePalette = true;
		}
		if(destinationRegion.animationSpeed != animationSpeed) {
			changeAnimationSpeed = true;
		}
		if(destinationRegion.animatedSubTileSet != animatedSubTileSet) {
			changeAnimatedSubTileSet = true;
		}
	}
	
	/**
	 * Destinations are compared by reference, and each value is compared only when its flag is
	 * set. For example, palettes 3 and 5 still match when both sectors have changePalette false.
	 * warpX, warpY and hasWarp are not compared.
	 */
	public boolean warpsTheSame(WL2Sector s) {
		if(destinationRegion != s.destinationRegion || destinationSector != s.destinationSector) {
			return false;
		}
		if(changeScrollType != s.changeScrollType) {
			return false;
		}
		else if(changeScrollType) {
			if(scrollType != s.scrollType) {
				return false;
			}
		}
		if(changeObjectSet != s.changeObjectSet) {
			return false;
		}
		else if(changeObjectSet) {
			if(objectSet != s.objectSet) {
				return false;
			}
		}
		if(changePalette != s.changePalette) {
			return false;
		}
		else if(changePalette) {
			if(palette != s.palette) {
				return false;
			}
		}
		if(changeAnimationSpeed != s.changeAnimationSpeed) {
			return false;
		}
		else if(changeAnimationSpeed) {
			if(animationSpeed != s.animationSpeed) {
				return false;
			}
		}
		if(changeAnimatedSubTileSet != s.changeAnimatedSubTileSet) {
			return false;
		}
		else if(changeAnimatedSubTileSet) {
			if(animatedSubTileSet != s.animatedSubTileSet) {
				return false;
			}
		}
		return true;
	}
}
