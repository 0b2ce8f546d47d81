/*
 * Loads sprite data from a binary stream and draws a cell as a set of image parts. load must run
 * first. It fills rects (image index, source x, source y, width, height), cells (four values per
 * part: rectangle index, flip flags, x and y offsets), optional four-byte boxes with mirrored
 * copies, and animation sequences. draw walks one cell's parts and looks up each rectangle. It
 * combines the requested whole-sprite flip with the part's own flags and draws the region from the
 * caller's image array, indexed by the rectangle's image index.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Класс для хранения и отрисовки спрайта (изображения).
public final class SpriteSheet {                    
	int currentStep;
	int holdCount;
	private short[][] cells;
	/**
	 * Five shorts per rectangle; a rectangle's data starts at index * 5.
	 */
	private short[] rects;
	int currentSequence;
	/**
	 * Per sequence, alternating short and byte values as read by load; sequenceLengths holds the
	 * number of pairs.
	 */
	short[][] sequences;
	byte[] sequenceLengths;
	boolean looped;

	/**
	 * Four-byte boxes per cell, read when flipType asks for them. The mirrored copies have
	 * elements 0 and 2 swapped and negated.
	 */
	private byte[][] mirroredA;
	private byte[][] mirroredB;
	private byte[][] rawA;
	private byte[][] rawB;

	/**
	 * Stream layout is a flipType byte and one ignored byte, then the rectangle count and
	 * rectangles, then the cell count with optional boxes and parts per cell, then the sequence
	 * count and sequences. Any exception is printed and ends the load early, leaving the fields
	 * not yet reached unassigned.
	 */
	public final void load(DataInputStream dis) {
	    try {
	        byte flipType = dis.readByte();
	        dis.readByte();
	        // Image index and source x and y are read as unsigned 16-bit values into shorts. Width
	        // and height are single unsigned bytes, so a part is at most 255 by 255.
	        int availableRects = dis.readUnsignedShort();
	        rects = new short[availableRects * 5];
	        for (int i = 0; i < availableRects; i++) {
	            rects[i * 5] = (short)dis.readUnsignedShort();
	            rects[i * 5 + 1] = (short)dis.readUnsignedShort();
	            rects[i * 5 + 2] = (short)dis.readUnsignedShort();
	            rects[i * 5 + 3] = (short)(dis.readUnsignedByte() & 0xff);
	            rects[i * 5 + 4] = (short)(dis.readUnsignedByte() & 0xff);
	        }
	        int availableCells = dis.readUnsignedShort();
	        cells = new short[availableCells][];
	        // flipType 1 allocates box set A, 2 set B and 3 both; any other value reads no boxes.
	        switch (flipType) {
	            case 1: {
	                rawA = new byte[availableCells][];
	                mirroredA = new byte[availableCells][];
	                break;
	            }
	            case 2: {
	                rawB = new byte[availableCells][];
	                mirroredB = new byte[availableCells][];
	                break;
	            }
	            case 3: {
	                rawA = new byte[availableCells][];
	                rawB = new byte[availableCells][];
	                mirroredA = new byte[availableCells][];
	                mirroredB = new byte[availableCells][];
	            }
	        }
	        for (int i = 0; i < availableCells; i++) {
	            switch (flipType) {
	                case 1: {
	                    rawA[i] = new byte[4];
	                    mirroredA[i] = new byte[4];
	                    dis.read(rawA[i], 0, 4);
	                    // Mirrors are built once the last cell's box has been read, covering all
	                    // cells at once. Example: a raw box {-5, 0, 10, 20} becomes {-10, 0, 5,
	                    // 20}.
	                    if (i == availableCells - 1) {
	                        for (int j = 0; j < rawA.length; j++) {
	                            mirroredA[j][0] =(byte) -rawA[j][2];
	                            mirroredA[j][2] =(byte) -rawA[j][0];
	                            mirroredA[j][1] = rawA[j][1];
	                            mirroredA[j][3] = rawA[j][3];
	                        }
	                    }
	                    break;
	                }
	                case 2: {
	                    rawB[i] = new byte[4];
	                    mirroredB[i] = new byte[4];
	                    dis.read(rawB[i], 0, 4);
	                    if (i == availableCells - 1) {
	                        for (int j = 0; j < rawB.length; j++) {
	                            mirroredB[j][0] =(byte) -rawB[j][2];
	                            mirroredB[j][2] =(byte) -rawB[j][0];
	                            mirroredB[j][1] = rawB[j][1];
	                            mirroredB[j][3] = rawB[j][3];
	                        }
	                    }
	                    break;
	                }
	                case 3: {
	                    rawA[i] = new byte[4];
	                    mirroredA[i] = new byte[4];
	                    dis.read(rawA[i], 0, 4);
	                    rawB[i] = new byte[4];
	                    mirroredB[i] = new byte[4];
	                    dis.read(rawB[i], 0, 4);
	                    if (i == availableCells - 1) {
	                        for (int j = 0; j < rawA.length; j++) {
	                            mirroredA[j][0] =(byte) -rawA[j][2];
	                            mirroredA[j][2] =(byte) -rawA[j][0];
	                            mirroredA[j][1] = rawA[j][1];
	                            mirroredA[j][3] = rawA[j][3];
	                            mirroredB[j][0] =(byte) -rawB[j][2];
	                            mirroredB[j][2] =(byte) -rawB[j][0];
	                            mirroredB[j][1] = rawB[j][1];
	                            mirroredB[j][3] = rawB[j][3];
	                        }
	                    }
	                }
	            }
	            // Each part is a signed 16-bit rectangle index followed by three signed bytes
	            // (flip flags, x offset, y offset), stored as four shorts. partCount is one
	            // unsigned byte, so a cell has at most 255 parts.
	            int partCount = dis.readUnsignedByte();
	            cells[i] = new short[partCount << 2];
	            for (int j = 0; j < (partCount << 2); j++) {
	                if (j % 4 == 0) {
	                    cells[i][j] = dis.readShort();
	                } else {
	                    cells[i][j] = dis.readByte();
	                }
	            }
	        }
	        int availableSequences = dis.readUnsignedShort();
	        sequenceLengths = new byte[availableSequences];
	        sequences = new short[availableSequences][];
	        for (int i = 0; i < availableSequences; i++) {
	            // Each sequence entry is a signed short followed by a signed byte.
	            int sequenceLength = dis.readUnsignedByte();
	            sequenceLengths[i] =(byte)sequenceLength;
	            sequences[i] = new short[sequenceLength << 1];
	            for (int j = 0; j < (sequenceLength << 1); j++) {
	                if (j % 2 == 0) {
	                    sequences[i][j] = dis.readShort();
	                } else {
	                    sequences[i][j] = dis.readByte();
	                }
	            }
	        }
	        dis.close();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}

	/**
	 * cellIndex must be a loaded cell. Parts are drawn in stored order, so later parts cover
	 * earlier ones.
	 */
	public final void draw(Graphics g, Image[] imageSet, int posX, int posY, int cellIndex, boolean flipHorizontally, boolean flipVertically) {
	    int cellPartIndex = 0;
	    short[] cell = cells[cellIndex];
	    int partsCount = cell.length;
	    while (cellPartIndex < partsCount) {
	        // The rectangle index is masked to 0 to 65535 and multiplied by 5 to reach the
	        // rectangle's first short in rects.
	        int rectIndex = (cell[cellPartIndex] & 0xffff) * 5;
	        int flipCode = cell[cellPartIndex + 1] & 0xff;
	        int srcX, srcY, w, h;
	        short imageIndex = rects[rectIndex];
	        srcX = rects[rectIndex + 1];
	        srcY = rects[rectIndex + 2];
	        w = rects[rectIndex + 3];
	        h = rects[rectIndex + 4];

	        // Combine the requested flip with the part's own flip flags.
	        boolean mirrorHorizontally = flipHorizontally ^((flipCode & 1) != 0);
	        boolean mirrorVertically = flipVertically ^((flipCode & 2) != 0);
	        // Under a whole-sprite flip the part's offset is negated. Example: posX 100, offset 10
	        // and width 20 place the part at 110 to 129 unflipped. Flipped, x = 100 - 10 - 20 =
	        // 70, covering 70 to 89, the mirror image about posX.
	        int x = flipHorizontally ? posX - cell[cellPartIndex + 2] : posX + cell[cellPartIndex + 2];
	        int y = flipVertically ? posY - cell[cellPartIndex + 3] : posY + cell[cellPartIndex + 3];

	        // Under the whole-sprite flip, shift the part by its width or height so its box mirrors
	        // about the position. A part's own flip mirrors it in place.
	        x -= flipHorizontally ? w : 0;
	        y -= flipVertically ? h : 0;

	        // 0: no mirror, 1: horizontal, 2: vertical, 3: both.
	        int transform = 0;
	        // Only the flags after the XOR count: a part already flagged horizontal and drawn with
	        // flipHorizontally true ends up unmirrored.
	        if (!mirrorHorizontally && !mirrorVertically) {
	            transform = 0;
	        } else if (mirrorHorizontally &&!mirrorVertically) {
	            transform = 1;
	        } else if (!mirrorHorizontally && mirrorVertically) {
	            transform = 2;
	        } else {
	            transform = 3;
	        }

	        Image image = imageSet[imageIndex];
	        int anchor = 0;
	        int refPixelX = 0;
	        int refPixelY = 0;
	        
	        // Offset of the anchor point inside the part.
	        switch (anchor) {
                    case 3:
                        refPixelX = w >> 1;
                        refPixelY = h >> 1;
                        break;
                    case 6:
                        refPixelY = h >> 1;
                        break;
                    case 10:
                        refPixelX = w;
                        refPixelY = h >> 1;
                        break;
                    case 17:
                        refPixelX = w >> 1;
                        break;
                    case 24:
                        refPixelX = w;
                        break;
                    case 33:
                        refPixelX = w >> 1;
                        refPixelY = h;
                        break;
                    case 36:
                        refPixelY = h;
                        break;
                    case 40:
                        refPixelX = w;
                        refPixelY = h;
                        break;
                    default:
                        break;
                }
	        
                int refX = -refPixelX;
                int refY = -refPixelY;

	        // Clips to the part's box, so that drawImage, which places the whole image, shows only
	        // the w by h source rectangle.
	        g.setClip(x + refX, y + refY, w, h);
	        
	        if (transform == 0) {
                    // Positions the image so its pixel (srcX, srcY) lands at (x, y); for example,
                    // srcX 40 and x 110 draw the image from x 70. The clip is then reset to the
                    // full screen, not to any clip the caller had set.
                    g.drawImage(image,(x - srcX) + refX,(y - srcY) + refY, 0);
                    g.setClip(0, 0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                } else {
                    // The vertical mirror is Sprite's TRANS_MIRROR_ROT180 and the horizontal one TRANS_MIRROR.
                    if (transform == 2) {
                        transform = Sprite.TRANS_MIRROR_ROT180;
                    } else if (transform == 1) {
                        transform = Sprite.TRANS_MIRROR;
                    }

                    // Transform 3 is passed unchanged; that value is Sprite.TRANS_ROT180, which
                    // mirrors both ways.
                    try {
                        // drawRegion copies only the source rectangle with the transform applied
                        // and places its top left corner at (x, y).
                        g.drawRegion(image, srcX, srcY, w, h, transform, x, y, 0);
                        g.setClip(0, 0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    } catch (Exception e) {
                    }
                }
	        
	        // Moves to the next part's four values.
	        cellPartIndex += 4;
	    }
	}
}
