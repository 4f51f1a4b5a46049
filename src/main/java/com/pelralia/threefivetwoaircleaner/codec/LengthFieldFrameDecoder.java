/*
 * Reads one frame at a time from an InputStream. A frame is a fixed prefix holding a 1, 2, 3, 4 or
 * 8 byte length field, then that many content bytes adjusted by lengthAdjustment, then a fixed
 * suffix. readFrame fills one reused ByteBuffer in stream order: bytes before the length field,
 * the field itself, the rest of the prefix, the content and the suffix. It then flips the buffer.
 * The ready flag is cleared when a read starts and set only when it completes, and it gates
 * getFrameBytes, which copies the whole frame out of that buffer.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *this decoder is use to decode the stream input with a fixed length field at a specified location.
 *such as :
 *|prefix(fixed length)|length content|fixed length suffix(could be empty)|
 */
public class LengthFieldFrameDecoder {

	/**
	 * Set as the buffer's order, so it decides how the 2, 3, 4 and 8 byte length fields are read.
	 */
	private final ByteOrder byteOrder;
    private final int maxFrameLength;
    private final int lengthFieldOffset;
    private final int lengthFieldLength;
    /**
     * Index just past the length field. prefixLength minus this value is the number of prefix
     * bytes that follow the field.
     */
    private final int lengthFieldEndOffset;
    private final int lengthAdjustment;

    private final int prefixLength;
    private final int suffixLength;
    /**
     * Content length of the last frame read: the length field value plus lengthAdjustment.
     */
    private int frameLength;

    /**
     * Holds the whole current frame. Its capacity, maxFrameLength, caps prefix, content and suffix
     * together.
     */
    private final ByteBuffer buffer;

    private boolean ready;

    public LengthFieldFrameDecoder(
    		ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
            int lengthAdjustment) {
        // Short form: the prefix ends right after the length field, and there is no suffix or
        // check field.
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength,
        		lengthAdjustment, lengthFieldOffset + lengthFieldLength, 0, 0, 0);
    }
    
    /**
     * fully constructor
     * @param lengthFieldLength the length of len field (1, 2, 3, 4 or 8) bytes
     * @param prefixLength the length of frame before len field
     * @param suffixLength the length of frame after the content
     * @param checkFieldOffset only validated, not stored
     * @param checkFieldLength only validated, not stored
     */
    public LengthFieldFrameDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
                                   int lengthFieldLength, int lengthAdjustment, int prefixLength, int suffixLength,
                                   int checkFieldOffset, int checkFieldLength) {

        if (byteOrder == null) {
            throw new NullPointerException("byteOrder");
        }

        if (maxFrameLength <= 0) {
            throw new IllegalArgumentException(
                    "maxFrameLength must be a positive integer: " +
                            maxFrameLength);
        }

        if (lengthFieldOffset < 0) {
            throw new IllegalArgumentException(
                    "lengthFieldOffset must be a non-negative integer: " +
                            lengthFieldOffset);
        }

        if (prefixLength < 0) {
            throw new IllegalArgumentException(
                    "prefixLength must be a non-negative integer: " +
                            prefixLength);
        }

        if (suffixLength < 0) {
            throw new IllegalArgumentException(
                    "suffixLength must be a non-negative integer: " +
                            suffixLength);
        }


        if (checkFieldOffset < 0) {
            throw new IllegalArgumentException(
                    "checkFieldOffset must be a non-negative integer: " +
                            checkFieldOffset);
        }


        if (checkFieldLength < 0) {
            throw new IllegalArgumentException(
                    "checkFieldLength must be a non-negative integer: " +
                            checkFieldLength);

        }
        // Keeps the length field inside the prefix. For example, offset 2 with a 2-byte field
        // needs a prefix of at least 4.
        if (lengthFieldOffset > prefixLength - lengthFieldLength) {
            throw new IllegalArgumentException(
                    "prefixLength (" + prefixLength + ") must be equal to or greater than " +
                            "lengthFieldOffset (" + lengthFieldOffset + ") +" + " " +
                            "lengthFieldLength (" + lengthFieldLength + ").");
        }

        // The check field is only bounds-checked against the suffix; its values are not kept.
        if (checkFieldOffset > suffixLength - checkFieldLength) {
            throw new IllegalArgumentException(
                    "suffixLength (" + suffixLength + ") must be equal to or greater than " +
                            "checkFieldOffset (" + checkFieldOffset + ") +" + " " +
                            "checkFieldLength (" + checkFieldLength + ").");
        }

        // This rule keeps the content limit used in readFrame, maxFrameLength - prefixLength -
        // suffixLength, from being negative.
        if (maxFrameLength < prefixLength + suffixLength) {
            throw new IllegalArgumentException(
                    "maxFrameLength (" + maxFrameLength + ") must be equal to or greater than " +
                            "prefixLength (" + prefixLength + ") +" + " " +
                            "suffixLength (" + suffixLength + ").");
        }

        this.byteOrder = byteOrder;
        this.maxFrameLength = maxFrameLength;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        this.lengthAdjustment = lengthAdjustment;
        lengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
        this.prefixLength = prefixLength;
        this.suffixLength = suffixLength;

        buffer = ByteBuffer.allocate(this.maxFrameLength);
        buffer.order(this.byteOrder);
    }

    public void readFrame(InputStream in) throws IOException {
        readFrame(in, true);
    }

    /**
     * real content starts here
     * @param in the stream to read one frame from
     * @param fully whether the end of the stream throws an IOException
     * @throws IOException
     */
    public synchronized void readFrame(InputStream in, boolean fully) throws	IOException {
        // Discard the frame that is being read.
        ready = false;
        // Clearing resets position and limit, so the new frame overwrites the old one from index
        // 0.
        buffer.clear();
        // One array fits every segment. Each prefix part is at most prefixLength, and the content
        // is at most maxFrameLength - prefixLength - suffixLength.
        byte[] temp = new byte[maxFrameLength];

        // do not read more than what you need for the possible prefix

        int readCount = readFully(in, fully, temp, 0, lengthFieldOffset);
        buffer.put(temp, 0, readCount);
        readCount = readFully(in, fully, temp, 0, lengthFieldLength);
        // The mark sits at the start of the length field. reset returns there after the put, so
        // readLengthField reads exactly those bytes and leaves the position just past them, where
        // the rest of the prefix is appended.
        buffer.mark();
        buffer.put(temp, 0, readCount);
        buffer.reset();

        // Read the length field.
        ByteBuffer lengthBuf = buffer;
        ByteUtils.toHexString(lengthBuf.array());
        long frameLengthLong = readLengthField(lengthBuf);
        // Rejects a negative field (possible only for the signed 8-byte read), a negative adjusted
        // length, or content that cannot fit beside prefix and suffix. With maxFrameLength 64,
        // prefix 4 and suffix 2, a field of 10 with adjustment -2 gives 8 content bytes and
        // passes. A field of 60 with adjustment 0 exceeds 58 and throws.
        if (frameLengthLong < 0 || frameLengthLong + lengthAdjustment < 0
                || frameLengthLong + lengthAdjustment > maxFrameLength - prefixLength - suffixLength) {
            throw new IOException("Invalid frame length: " + frameLengthLong);
        }

        frameLength = (int) frameLengthLong + lengthAdjustment;

        // Reads the prefix bytes that follow the length field; this is zero when the field ends
        // the prefix.
        readCount = readFully(in, fully, temp, 0, prefixLength - lengthFieldEndOffset);
        buffer.put(temp, 0, readCount);

        // Read the frame content.
        readCount = readFully(in, fully, temp, 0, frameLength);
        buffer.put(temp, 0, readCount);

        readCount = readFully(in, fully, temp, 0, suffixLength);
        buffer.put(temp, 0, readCount);
        
        // Flip sets the limit to the number of bytes written, so getFrameBytes returns exactly
        // this frame.
        buffer.flip();
        ready = true;
    }

    private int readFully(final InputStream in, boolean fully, byte[] temp, int offset, int rem) throws IOException {

        int readCount = 0;
        int readResult;
        // InputStream.read may return fewer bytes than asked, so this loops until rem bytes
        // arrive. With rem 0 it returns 0 without reading.
        while (readCount < rem) {
            // read directly into the buffer
            readResult = in.read(temp, offset + readCount, rem - readCount);// should read all the bytes
            // At end of stream it throws when fully is set. Otherwise it stops and returns the
            // partial count, which the caller puts into the buffer as is.
            if (readResult < 0) {
                if (fully) {
                    throw new IOException("End of stream");
                }
                break;
            } else {
                readCount += readResult;
            }
        }
        return readCount;
    }

    /**
     * put all the length field into a int value
     */
    private long readLengthField(ByteBuffer buf) {
        long frameLength;
        switch (lengthFieldLength) {
            case 1:
                frameLength = (buf.get() & 0xff);
                break;
            case 2:
                frameLength = buf.getShort() & 0xffff;
                break;
            case 3:
            	if (byteOrder == ByteOrder.BIG_ENDIAN) {
                	// Three bytes are read as one byte plus one short. Big-endian 01 02 03 gives
                	// 0x01 << 16 | 0x0203 = 0x010203. Little-endian reads the low short first and
                	// takes the third byte as the top.
                	frameLength = (buf.get() & 0xff) << 16 | (buf.getShort() & 0xffff);
                } else {
                	frameLength = (buf.getShort() & 0xffff) | ((buf.get() & 0xff) << 16);
                }
            	break;
            case 4:
                // Masked to unsigned, so 0xFFFFFFFF is a large positive length, which the size
                // check in readFrame then refuses.
                frameLength = buf.getInt() & 0xffffffffL;
                break;
            case 8:
                frameLength = buf.getLong();
                break;
            default:
                // lengthFieldLength is not range-checked in the constructor, so an unsupported
                // size first fails here, during readFrame.
                throw new IllegalArgumentException(
                        "unsupported lengthFieldLength: " + lengthFieldLength + " (expected: 1, 2, 3, 4, or 8)");
        }
        return frameLength;
    }

    private void copyFromBuffer(byte [] data, int offset, int pos, int length) {
        // Works only after a readFrame has completed. The rewind and position then move to pos
        // within the flipped frame before length bytes are copied.
        if (ready) {
            if (length + offset <= data.length) {
                buffer.rewind();
                buffer.position(pos);
                buffer.get(data, offset, length);
            } else {
                throw new IllegalArgumentException("There is no enough remaining capacity for requirement, require="+length);
            }
        } else {
            throw new IllegalStateException("Decoder has not decoded successfully yet");
        }
    }

    /**
     * return the whole decoded frame
     * ( prefix and suffix included )
     */
	public byte[] getFrameBytes() {
		// After flip the limit equals the frame's full byte count, prefix and suffix included.
		byte[] msg = new byte[buffer.limit()];
		copyFromBuffer(msg, 0, 0, msg.length);
		return msg;
	}

}
