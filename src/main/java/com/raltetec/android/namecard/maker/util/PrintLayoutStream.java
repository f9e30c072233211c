/*
 * The first 33 bytes, the PNG signature (8) and the IHDR chunk (25), are copied as they are. After
 * that, each chunk's 8-byte header is gathered and inspected. Other chunks are copied whole. A
 * pHYs chunk is dropped and replaced by one built from the two pixel counts, and an IDAT arriving
 * first gets a new pHYs written just before it. After either case the rest of the stream is copied
 * without parsing. scaleDimensions is separate and scales a width and height by language-dependent
 * factors.
 */
package com.raltetec.android.namecard.maker.util;

import com.raltetec.android.namecard.maker.model.IntPair;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.zip.CRC32;

// Copies a PNG stream and puts a pHYs chunk with the given resolution into it.
public final class PrintLayoutStream extends FilterOutputStream {
    private final int pixelsPerUnitX;
    private final int pixelsPerUnitY;
    /**
     * Two meanings: before passThrough it counts bytes still to copy verbatim, after passThrough
     * it counts bytes still to drop.
     */
    private int remainingSkip = 8 + 25;

    private boolean passThrough = false;

    private final ByteBuffer chunkBuffer = ByteBuffer.allocate(8);

    private final byte[] chunkHeader = new byte[8];

    public PrintLayoutStream(OutputStream out, int pixelsPerUnitX, int pixelsPerUnitY) {
        super(out);

        this.pixelsPerUnitX = pixelsPerUnitX;
        this.pixelsPerUnitY = pixelsPerUnitY;
    }

    public static IntPair scaleDimensions(String language, int width, int height) {
        float scaleX;
        float scaleY;
        if (language == null) {
            language = Locale.ENGLISH.getLanguage();
        }
        if (Locale.JAPANESE.getLanguage().equals(language)) {
            // Landscape input uses the first factor on x; square or portrait input swaps the pair.
            // Example, English, 100 by 50: 11.235955 × 100 rounds to 1124 and 19.607843 × 50
            // rounds to 980.
            if (width > height) {
                scaleX = 10.989011f;
                scaleY = 18.181818f;
            } else {
                scaleX = 18.181818f;
                scaleY = 10.989011f;
            }
        } else {
            if (width > height) {
                scaleX = 11.235955f;
                scaleY = 19.607843f;
            } else {
                scaleX = 19.607843f;
                scaleY = 11.235955f;
            }
        }
        return new IntPair(Math.round(scaleX * width), Math.round(scaleY * height));
    }

    private boolean processChunkByte(byte b) throws IOException {
        chunkBuffer.put(b);
        // Returns true only on the byte that completes a header; write() relies on this to know
        // where the chunk's data begins.
        if (chunkBuffer.position() >= 8) {
            ((Buffer) chunkBuffer).flip();

            int type = chunkBuffer.getInt(4);
            switch (type) {
                case 0x70485973: // pHYs
                    // Replace the existing chunk: skip its data and CRC.
                    remainingSkip = chunkBuffer.getInt(0) + 4;
                    out.write(buildPhysChunk());

                    passThrough = true;
                    break;
                case 0x49444154: // IDAT
                    // No pHYs so far: insert one before the image data.
                    chunkBuffer.get(chunkHeader);
                    out.write(buildPhysChunk());
                    out.write(chunkHeader);

                    passThrough = true;
                    break;
                default:
                    // Sets how many data and CRC bytes write() copies verbatim before the next
                    // header.
                    remainingSkip = chunkBuffer.getInt(0) + 4;
                    chunkBuffer.get(chunkHeader);
                    out.write(chunkHeader);
                    break;
            }
            ((Buffer) chunkBuffer).clear();
            return true;
        }
        return false;
    }

    private byte[] buildPhysChunk() {
        byte[] pHYs = new byte[4 + 4 + 9 + 4];
        pHYs[3] = 9; // length
        pHYs[4] = 0x70;
        pHYs[5] = 0x48;
        pHYs[6] = 0x59;
        pHYs[7] = 0x73;
        pHYs[8] = (byte) (pixelsPerUnitX >> 24);
        pHYs[9] = (byte) (pixelsPerUnitX >> 16);
        pHYs[10] = (byte) (pixelsPerUnitX >> 8);
        pHYs[11] = (byte) pixelsPerUnitX;
        pHYs[12] = (byte) (pixelsPerUnitY >> 24);
        pHYs[13] = (byte) (pixelsPerUnitY >> 16);
        pHYs[14] = (byte) (pixelsPerUnitY >> 8);
        pHYs[15] = (byte) pixelsPerUnitY;
        pHYs[16] = 0x01; // unit

        // The CRC covers type and data, 13 bytes from offset 4, as the PNG format requires. Like
        // the pixel counts it is stored big-endian, and with unit 1 PNG reads those counts as
        // pixels per metre.
        CRC32 crc = new CRC32();
        crc.update(pHYs, 4, 4 + 9);
        int crcValue = (int) crc.getValue();
        pHYs[17] = (byte) (crcValue >> 24);
        pHYs[18] = (byte) (crcValue >> 16);
        pHYs[19] = (byte) (crcValue >> 8);
        pHYs[20] = (byte) crcValue;
        return pHYs;
    }

    @Override
    public final void write(int oneByte) throws IOException {
        // After a replaced pHYs the old chunk's leftover bytes are dropped first. After an
        // inserted one remainingSkip is zero, so everything is copied.
        if (passThrough) {
            if (remainingSkip <= 0) {
                out.write(oneByte);
            } else {
                --remainingSkip;
            }
        } else if (remainingSkip > 0) {
            out.write(oneByte);
            --remainingSkip;
        } else {
            processChunkByte((byte) oneByte);
        }
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        // Alternates between copying the current chunk's verbatim span and feeding header bytes,
        // until a pHYs or IDAT header switches to passThrough.
        while (!passThrough) {
            if (remainingSkip > 0) {
                if (remainingSkip >= count) {
                    out.write(buffer, offset, count);
                    remainingSkip -= count;
                    return;
                } else {
                    out.write(buffer, offset, remainingSkip);
                    offset += remainingSkip;
                    count -= remainingSkip;
                    remainingSkip = 0;
                }
            }
            final int until = offset + count;
            while (offset < until) {
                if (processChunkByte(buffer[offset])) {
                    break;
                }
                ++offset;
            }
            // Steps past the byte that completed the header. If the header is still incomplete,
            // offset already equals until, so this returns too.
            if (++offset >= until) {
                return;
            }
            count = until - offset;
        }

        if (remainingSkip <= 0) {
            out.write(buffer, offset, count);
        } else if (remainingSkip < count) {
            out.write(buffer, offset + remainingSkip, count - remainingSkip);
            remainingSkip = 0;
        } else {
            remainingSkip -= count;
        }
    }
}
