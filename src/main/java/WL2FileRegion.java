/**
 * Decodes a region record from the nine bytes starting at startByte and keeps that offset. Byte 0
 * packs sectorX in the low nibble and sectorY in the high; byte 1 holds bottom high and top low;
 * byte 2 holds left high and right low. Bytes 3 to 5 and 7 are read unsigned. animationSpeed is
 * 128 minus byte 6 read signed, so 0x10 gives 112 and 0xFF gives 129. Byte 8 is stored signed in
 * alternateTileSetIndex.
 */
public class WL2FileRegion
{
	public int sectorX;
	public int sectorY;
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
	public int alternateTileSetIndex = 0;
	public boolean alternateTileSetPointsToLevelTileSet = false;
	
	public int startByte;
	
	public WL2FileRegion(byte[] data, int startByte)
	{
		this.startByte = startByte;
		sectorX = data[startByte+0] & 0x0F;
		sectorY = (data[startByte+0] & 0xF0) >> 4;

		bottom = (data[startByte+1] & 0xF0) >> 4;
		top = data[startByte+1] & 0x0F;

		left = (data[startByte+2] & 0xF0) >> 4;
		right = data[startByte+2] & 0x0F;

		scrollType = WL2Util.byteToUnsignedInt(data[startByte+3]);
		objectSet = WL2Util.byteToUnsignedInt(data[startByte+4]);
		palette = WL2Util.byteToUnsignedInt(data[startByte+5]);

		animationSpeed = 128 - data[startByte+6];

		animatedSubTileSet = WL2Util.byteToUnsignedInt(data[startByte+7]);
		
		alternateTileSetIndex = data[startByte+8];
	}
}
