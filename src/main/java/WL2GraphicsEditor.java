/*
 * Shows a sheet of 8x8 sub-tiles as a zoomed pixel canvas. The left button paints, the right
 * button picks a colour, and a middle-button drag scrolls the enclosing viewport. Update renders
 * every sub-tile at 1:1 into an offscreen image, and paintComponent scales that image by zoom and
 * overlays a grid, the brush outline and status text. mouseDraw writes palette indices straight
 * into sub-tile data and redraws only the touched sub-tile, so Update must run again after
 * subTiles, columns or paletteSet change. State is held in static fields shared with other panels,
 * and importImage/exportImage move a sheet and its four colours through a PNG.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class WL2GraphicsEditor extends JPanel implements MouseListener,MouseMotionListener
{
	private static final long serialVersionUID = 1L;

        /**
         * Screen pixels per sheet pixel; every mouse position is divided by it to get sheet
         * coordinates.
         */
        public static int zoom=4;
        
        public static WL2SubTile[] subTiles;
        public static boolean canEdit=false;
        public static boolean objectOrientation=false;
        public static boolean displayGrid=true;
        /**
         * Cursor position in sheet pixels, i.e. screen coordinates already divided by zoom.
         */
        private static int mouseX=0,mouseY=0;
        /**
         * Fixed 128x256 buffer at 1:1 scale, room for 16 columns by 32 rows of sub-tiles.
         */
        private static BufferedImage bimg;
        /**
         * Derived in Update from subTiles.length and columns; importImage and exportImage rely on
         * its last value.
         */
        private static int rows=0;
        public static int columns=16;
        public static byte paintColor=0;
        public static int brushSize=1;
        public static WL2PaletteSet paletteSet;
        public static boolean isFixedSize=false;
        public static WL2SubTileSet fixedSizeSubTileSet=null;
        private static Point middleMouseDragOrigin;
        
	public WL2GraphicsEditor() 
	{
		bimg=new BufferedImage(128,256,BufferedImage.TYPE_INT_ARGB);
                paletteSet=new WL2PaletteSet(WL2PaletteSet.blackAndWhitePalette);
		addMouseListener(this);
                addMouseMotionListener(this);
	}
	
        public void Update()
        {   
            //Blank out image
            for(int x=0;x<bimg.getWidth();x++)
            for(int y=0;y<bimg.getHeight();y++)
            {
                // Zero is fully transparent in ARGB, so cells with no sub-tile show the panel
                // background.
                bimg.setRGB(x,y,0);
            }
            if(subTiles!=null)
            {
                    // Ceiling division: 33 sub-tiles in 16 columns gives 2 full rows plus 1
                    // partial row, so rows is 3.
                    rows=subTiles.length/columns;
                    if(subTiles.length%columns!=0)
                        rows+=1;
                    for(int x=0;x<columns;x++)
                    for(int y=0;y<rows;y++)
                    {
                        WL2SubTile s=getSubTile(x,y);
                        if(s!=null)
                            s.draw(bimg.getGraphics(),x*8,y*8,1,paletteSet,0);
                    }
                    // The extra 32 pixels leave space below the sheet for the "Uneditable" label,
                    // drawn at 8*rows*zoom+16.
                    setPreferredSize(new Dimension(8*columns*zoom+32,8*rows*zoom+32));
            }
            else
            {
                setPreferredSize(new Dimension(32,32));
            }
        }
	@Override
	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
                
                if(subTiles!=null)
                {
                    // The whole buffer is scaled, not just the used rows; cleared cells stay
                    // transparent.
                    g.drawImage(bimg,0,0,bimg.getWidth()*zoom,bimg.getHeight()*zoom,null);
                    if(displayGrid)
                    {
                        g.setColor(Color.green);
                        // Lines are drawn only at indices 0 to columns-1 and 0 to rows-1, so the
                        // right and bottom edges get no closing line.
                        for(int i=0;i<columns;i++)
                            g.drawLine(i*8*zoom,0,i*8*zoom,rows*8*zoom-1);
                        for(int i=0;i<rows;i++)
                            g.drawLine(0,i*8*zoom,columns*8*zoom-1,i*8*zoom);
                    }
                    if(mouseX<columns*8&&mouseY<rows*8)
                    {
                        //Draw brush area
                        int w=zoom*brushSize-1;
                        int h=zoom*brushSize-1;
                        g.setColor(Color.red);
                        g.drawLine(mouseX*zoom,mouseY*zoom+h,mouseX*zoom+w,mouseY*zoom+h);
                        g.setColor(Color.green);
                        g.drawLine(mouseX*zoom+w,mouseY*zoom+h,mouseX*zoom+w,mouseY*zoom);
                        g.setColor(Color.blue);
                        g.drawLine(mouseX*zoom+w,mouseY*zoom,mouseX*zoom,mouseY*zoom);
                        g.setColor(Color.yellow);
                        g.drawLine(mouseX*zoom,mouseY*zoom,mouseX*zoom,mouseY*zoom+h);
                    }
                    if(!canEdit)
                    {
                        g.setColor(Color.red);
                        g.drawString("Uneditable",16,8*rows*zoom+16);
                    }
                    if(isFixedSize)
                    {
                        // fixedSizeSubTileSet must be set whenever isFixedSize is true.
                        int compressedSize=fixedSizeSubTileSet.GetCompressedSize();
                        int maxSize=fixedSizeSubTileSet.fixedEndByteAddress-fixedSizeSubTileSet.startByte;
                        // The comparison is strict, so a size exactly equal to the limit is shown
                        // in red.
                        if(compressedSize<maxSize)
                            g.setColor(Color.black);
                        else
                            g.setColor(Color.red);
                        // Drawn just right of the scaled buffer, at the cursor's height, so the
                        // label follows the mouse vertically.
                        g.drawString("Compressed size: "+compressedSize+"/"+maxSize,bimg.getWidth()*zoom,mouseY*zoom);
                    }
                }
	}
        
        public static void importImage(String filename)
        {
            if(canEdit)
            {
            File file=new File(filename);
            try
            {
                BufferedImage image=ImageIO.read(file);
                if(image==null)
                    throw new IOException();
                // The PNG holds the sheet plus one extra 8-pixel strip on top for the palette;
                // with 16 columns and 4 rows it must be 128x40.
                if(image.getWidth()!=8*columns||image.getHeight()!=8*(rows+1))
                {
                    JOptionPane.showMessageDialog(WL2Editor.me,"Expected dimensions "+8*columns+"x"+8*(rows+1)+", but got dimensions "+image.getWidth()+"x"+image.getHeight());
                }
                else
                {
                    for(int p=0;p<4;p++)
                    {
                        // Each colour is sampled at the top-left pixel of the p-th 8x8 block in
                        // the top strip. Alpha is forced opaque so the colours can equal the
                        // opaque pixels read below.
                        paletteSet.color[p]=image.getRGB(p*8,0);
                        paletteSet.color[p]|=0xFF000000;
                    }
                    BufferedImage subImage=image.getSubimage(0,8,8*columns,8*rows);
                    for(int x=0;x<columns;x++)
                    for(int y=0;y<rows;y++)
                    for(int px=0;px<8;px++)
                    for(int py=0;py<8;py++)
                    {
                        int c=subImage.getRGB(x*8+px,y*8+py);
                        // A pixel matching none of the four colours becomes index 0.
                        byte p=0;
                        for(byte i=0;i<4;i++)
                        {
                            if(c==paletteSet.color[i])
                            {
                                p=i;
                                break;
                            }
                        }
                        //swap 1 and 2
                        if(p==1)
                            p=2;
                        else if(p==2)
                            p=1;
                        // getSubTile applies the object-orientation layout, so pixels land in the
                        // sub-tile shown at that cell.
                        WL2SubTile subTile=getSubTile(x,y);
                        if(subTile!=null)
                            subTile.data[py*8+px]=p;
                    }
                    //Convert all palette colors to 16-bit
                    for(int p=0;p<4;p++)
                    {
                        // Conversion happens only after every pixel has been matched, because
                        // matching compares against the colours exactly as read from the file.
                        paletteSet.color[p]=WL2Util.to16BitColor(paletteSet.color[p]);
                    }
                    WL2Editor.topPanel.Update();
                    WL2Editor.bottomPanel.Update();
                    WL2Editor.bottomPanel.repaint();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(WL2Editor.me,"Error importing image");
            }
            }
        }
        
        public static void exportImage(String filename)
        {
            File file=new File(filename);
            try
            {
                // Uses the same layout as import: palette strip in the top 8 rows, sheet below
                // starting at y=8. Unlike import, no canEdit check applies.
                BufferedImage image=new BufferedImage(8*columns,8*(rows+1),BufferedImage.TYPE_INT_ARGB);
                // Copies the rendered buffer, so the sheet is exported as drawn through
                // paletteSet, and Update must have run for bimg to be current.
                image.setRGB(0,8,8*columns,8*rows,bimg.getRGB(0,0,8*columns,8*rows,null,0,8*columns),0,8*columns);
                
                for(int p=0;p<4;p++)
                for(int px=0;px<8;px++)
                for(int py=0;py<8;py++)
                {
                    // Fills block p, starting at x=8p, with a solid colour; importImage reads the
                    // top-left pixel back.
                    image.setRGB(p*8+px,py,paletteSet.color[p]);
                }
                // ImageIO.write returns false when no PNG writer is available; that falls into the
                // same error dialog.
                if(!ImageIO.write(image,"png",file))
                    throw new IOException();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(WL2Editor.me,"Error exporting image");
            }
        }
    
        /**
         * Normally row-major. In object orientation, each pair of display rows interleaves two
         * sub-tiles per column: with 16 columns, x=3 and y=5 give 2*32+6+1 = 71. An even row that
         * is the last full row falls back to row-major. Indices past the array return null.
         */
        public static WL2SubTile getSubTile(int x,int y)
        {
            if(!objectOrientation||(y%2==0&&(y+1)==(subTiles.length/columns)))
            {
                int i=y*columns+x;
                if(i<subTiles.length)
                    return subTiles[i];
            }
            else
            {
                int i=(y/2)*columns*2+(x*2)+(y%2==0?0:1);
                if(i<subTiles.length)
                    return subTiles[i];
            }
            return null;
        }

       //<editor-fold defaultstate="collapsed" desc="Event Listeners">
        @Override
        public void mouseReleased(MouseEvent e) 
        {
            // Each button release calls WL2Editor.commit, once per press, drag and release stroke.
            WL2Editor.commit();
        }
        @Override
        public void mousePressed(MouseEvent e)
        {
            // Recorded for every button and used only by the middle-button scroll in mouseDragged.
            middleMouseDragOrigin=new Point(e.getPoint());
            mouseDraw(e);
        }
        @Override
        public void mouseEntered(MouseEvent e) 
        {

        }
        @Override
        public void mouseExited(MouseEvent e) 
        {
 
        }
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // A click follows its press, so the brush is applied again at the same position.
            mouseDraw(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) 
        {
                mouseDraw(e);
                
                //Scroll any viewport in our parents as middle mouse button is used to drag
                if(SwingUtilities.isMiddleMouseButton(e)&&middleMouseDragOrigin!=null)
                {
                    JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
                    if(viewport!=null)
                    {
                        // Dragging left or up gives positive deltas, which move the view right or
                        // down so the content follows the cursor.
                        int deltaX = middleMouseDragOrigin.x - e.getX();
                        int deltaY = middleMouseDragOrigin.y - e.getY();

                        Rectangle view = viewport.getViewRect();
                        view.x += deltaX;
                        view.y += deltaY;

                        // Asking this panel to show the shifted rectangle makes the enclosing
                        // viewport scroll to it.
                        scrollRectToVisible(view);
                    }
                }
        }

        @Override
        public void mouseMoved(MouseEvent e) 
        {
            mouseDraw(e);
        }
            
            
        
        public void mouseDraw(MouseEvent e)
        {
            boolean altered=false;
            if(subTiles!=null)
            {
                // Integer division: at zoom 4, screen point (37,10) is sheet pixel (9,2).
                int x=(int)e.getPoint().getX()/zoom;
                int y=(int)e.getPoint().getY()/zoom;
                // Any cursor movement counts as a change so the brush outline is repainted.
                if(x!=mouseX||y!=mouseY)
                {
                    mouseX=x;
                    mouseY=y;
                    altered=true;
                }
                if(SwingUtilities.isLeftMouseButton(e))
                {
                    if(canEdit)
                    {
                        // Paints a square from the cursor extending right and down. Each loop
                        // stops at the first coordinate outside the sheet, so brush 2 at x=127
                        // with 16 columns paints only x=127.
                        for(int px=mouseX;px<mouseX+brushSize&&px>=0&&px<(columns*8);px++)
                        for(int py=mouseY;py<mouseY+brushSize&&py>=0&&py<(rows*8);py++)
                        {
                            WL2SubTile subTile=getSubTile(px/8,py/8);
                            if(subTile!=null)
                            {
                                // Sub-tile data is 64 row-major indices, 8 per row.
                                subTile.data[(py%8)*8+(px%8)]=paintColor;
                                // Redrawing the one sub-tile keeps bimg in sync without a full
                                // Update.
                                subTile.draw(bimg.getGraphics(),(px/8)*8,(py/8)*8,1,paletteSet,0);
                                altered=true;
                            }
                        }
                    }
                    else
                    {
                        // Shown on every left-button event, including each drag step, while
                        // canEdit is false.
                        JOptionPane.showMessageDialog(WL2Editor.me,"These graphics cannot be edited.");
                    }
                }
                else if(SwingUtilities.isRightMouseButton(e))
                {
                    // Like the brush, the pick is limited to the sheet, so a point left of it or
                    // past its right edge picks nothing.
                    WL2SubTile subTile=(mouseX>=0&&mouseX<(columns*8)&&mouseY>=0&&mouseY<(rows*8))?getSubTile(mouseX/8,mouseY/8):null;
                    if(subTile!=null)
                    {
                        paintColor=subTile.data[(mouseY%8)*8+(mouseX%8)];
                    }
                    // Refreshes topPanel even when nothing was picked.
                    WL2Editor.topPanel.Update();
                }
                
            }
            // Repaints bottomPanel only when the cursor moved or pixels were painted.
            if(altered)
                WL2Editor.bottomPanel.repaint();
        }
       //</editor-fold>
}
