/*
 * Keeps one 8x8 tile of 2-bit pixel values and renders it as an image. The constructor fills the
 * image with an opaque grayscale preview. Each draw call then recolours it from a palette set and
 * paints it scaled, optionally mirrored. The draw call replaces the preview, so the image keeps
 * the colours of the most recent palette.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class WL2SubTile {

    /**
     * Staging buffer of 64 ARGB values in row-major order (index = row * 8 + column), copied into
     * image after each recolour.
     */
    private int[] imageColor = new int[64];
    public byte[] data;
    public BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
    /**
     * Shared tile whose pixels are all 0, so its preview is opaque black.
     */
    public static WL2SubTile defaultSubTile;

    static {
        byte[] defaultData = new byte[64];
        for (int i = 0; i < 64; i++) {
            defaultData[i] = 0;
        }
        defaultSubTile = new WL2SubTile(defaultData);
    }

    public WL2SubTile(byte[] dataset) {
        data = dataset;
        int color;
        // Opaque grayscale preview built from the raw 2-bit pixel values
        for (int i = 0; i < 64; i++) {
            color = data[i] * 64;
            // Alpha 255 is shifted up, then the same channel value fills red, green and blue;
            // pixel 2 gives 128, so 0xFF808080.
            imageColor[i] = (255 << 8) + color;
            imageColor[i] = (imageColor[i] << 8) + color;
            imageColor[i] = (imageColor[i] << 8) + color;
        }
        int count = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                image.setRGB(j, i, imageColor[count++]);
            }
        }
    }

    public void draw(Graphics g, int x, int y, int scale, WL2PaletteSet palette, int paletteId) {
        draw(g, x, y, scale, palette, paletteId, false, false);
    }

    public void draw(Graphics g, int x, int y, int scale, WL2PaletteSet palette, int paletteId, boolean flipX, boolean flipY) {
        // Recolours imageColor before copying it into image, overwriting the grayscale preview.
        UpdateColors(palette, paletteId);
        int count = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                image.setRGB(j, i, imageColor[count]);
                count++;
            }
        }
        if (flipX) {
            if (flipY) {
                // A negative width and height, with the origin moved to the far corner, mirror the
                // image; with scale 2 it spans from x+16 back to x.
                g.drawImage(image, x + 8 * scale, y + 8 * scale, -8 * scale, -8 * scale, null);
            } else {
                g.drawImage(image, x + 8 * scale, y, -8 * scale, 8 * scale, null);
            }
        } else {
            if (flipY) {
                g.drawImage(image, x, y + 8 * scale, 8 * scale, -8 * scale, null);
            } else {
                g.drawImage(image, x, y, 8 * scale, 8 * scale, null);
            }
        }
    }

    public void UpdateColors(WL2PaletteSet set, int paletteId) {
        int pixel;
        for (int i = 0; i < 64; i++) {
            pixel = data[i];
            // Pixel values 1 and 2 map to swapped palette entries
            if (pixel == 1) {
                pixel = 2;
            } else if (pixel == 2) {
                pixel = 1;
            }
            // Each palette is a block of four colours; paletteId 3 with pixel 1 (swapped to 2)
            // reads index 14.
            imageColor[i] = set.color[paletteId * 4 + pixel];
        }
    }

}
