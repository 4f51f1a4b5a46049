package com.pelralia.droid.net;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This decoder splits the received {@link InputStream} by the value
 * of the length field in the frame.
 */
public class LengthFieldFrameDecoder{

    /**
     * The byte order of the length field.
     */
    private final ByteOrder byteOrder;
    /**
     * The maximum length of the frame.
     */
    private final int maxFrameLength;
    
    private final int lengthFieldOffset;
    
    private final int lengthFieldLength;
    
    private final int lengthFieldEndOffset;
    
    private final int lengthAdjustment;
    
    private final int prefixLength;
    /**
     * The length of suffix field.
     * [0,sufficLength)
     */
    private final int suffixLength;
    /**
     * The offset of the check field within the suffix.
     */
    private final int checkFieldOffset;
    /**
     * The length of the check field.
     */
    private final int checkFieldLength;
    
    /** Internal buffer holding the decoded frame. */
    private final ByteBuffer buffer;
    
    private int contentLength;
    
    private long frameLength;
    
    private boolean decoded;
    
    /**
     * Creates a new decoder.
     * And the header length is same as lengthFieldEndOffset.
     * There is (suffixLength == checkFieldOffset == checkFieldLength == 0).
     *
     * @param order        the {@link ByteOrder} of the length field
     * @param maxFrameLength     the maximum length of the frame.
     * @param lengthFieldOffset  the offset of the length field
     * @param lengthFieldLength  the length of the length field
     * @param lengthAdjustment   the compensation value to add to the value of the length field
     */
    public LengthFieldFrameDecoder(
            ByteOrder order, int maxFrameLength, int lengthFieldOffset,
            int lengthFieldLength, int lengthAdjustment) {
        this(order,maxFrameLength,lengthFieldOffset,lengthFieldLength,lengthAdjustment,
                lengthFieldOffset+lengthFieldLength,0,0,0);
    }

    /**
     * Creates a new decoder.
     *
     * @param byteOrder          the {@link ByteOrder} of the length field
     * @param maxFrameLength     the maximum length of the frame.
     * @param lengthFieldOffset  the offset of the length field
     * @param lengthFieldLength  the length of the length field
     * @param lengthAdjustment   the compensation value to add to the value of the length field
     * @param prefixLength       EndOffset(lengthFieldOffset+lengthFieldLength) of length field + other prefix fields = headerLength.
     * @param suffixLength       the length of suffix fields
     * @param checkFieldOffset   the offset of the check field
     * @param checkFieldLength   the length of the check field
     */
    public LengthFieldFrameDecoder(
            ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment,
            int prefixLength, int suffixLength, int checkFieldOffset, int checkFieldLength) {

        if (byteOrder == null) {
            throw new NullPointerException("byteOrder");
        }

        if (maxFrameLength <= 0) {
            throw new IllegalArgumentException(
                    "maxFrameLength must be a positive integer: " + maxFrameLength);
        }

        if (lengthFieldOffset < 0) {
            throw new IllegalArgumentException(
                    "lengthFieldOffset must be a non-negative integer: " +
                            lengthFieldOffset);
        }

        if(prefixLength < 0){
            throw new IllegalArgumentException(
                    "prefixLength must be a non-negative integer: "+prefixLength);
        }

        if(suffixLength < 0){
            throw new IllegalArgumentException(
                    "suffixLength must be a non-negative integer: "+suffixLength);
        }

        if(checkFieldOffset < 0){
            throw new IllegalArgumentException(
                    "checkFieldOffset must be a non-negative integer: "+checkFieldOffset);
        }

        if(checkFieldLength < 0){
            throw new IllegalArgumentException(
                    "checkFieldLength must be a non-negative integer: "+checkFieldLength);
        }

        if (lengthFieldOffset > prefixLength - lengthFieldLength) {
            throw new IllegalArgumentException(
                    "prefixLength ("
                            + prefixLength
                            + ") must be equal to or greater than "
                            + "lengthFieldOffset (" + lengthFieldOffset + ") + "
                            + "lengthFieldLength (" + lengthFieldLength + ").");
        }

        if (checkFieldOffset > suffixLength - checkFieldLength) {
            throw new IllegalArgumentException(
                    "suffixLength ("
                            + suffixLength
                            + ") must be equal to or greater than "
                            + "checkFieldOffset (" + checkFieldOffset + ") + "
                            + "checkFieldLength (" + checkFieldLength + ").");
        }

        if(maxFrameLength < prefixLength+suffixLength){
            throw new IllegalArgumentException(
                    "maxFrameLength (" + maxFrameLength + ") "+"must be equal to or greater than "
                            + "prefixLength (" + prefixLength + ") + "
                            + "suffixLength (" + suffixLength + ").");
        }
        
        this.byteOrder = byteOrder;
        this.maxFrameLength = maxFrameLength;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        this.lengthAdjustment = lengthAdjustment;
        this.lengthFieldEndOffset = lengthFieldOffset+lengthFieldLength;
        this.prefixLength = prefixLength;
        this.suffixLength = suffixLength;
        this.checkFieldOffset = checkFieldOffset;
        this.checkFieldLength = checkFieldLength;
        
        buffer = ByteBuffer.allocate(this.maxFrameLength);
        buffer.order(this.byteOrder);
    }
    
    private int readFully(InputStream in,boolean failOnEof,byte[] data,int offset,int needed) throws IOException{
        int totalRead = 0;
        
        while(totalRead < needed){
            int read = in.read(data, offset+totalRead, needed-totalRead);
            if(read < 0){
                if(failOnEof){
                    throw new IOException("End of stream");
                }else{
                    //stream ended, return what has arrived so far
                    break;
                }
            }
            totalRead += read;
        }
        return totalRead;
    }
    
    //TODO:do we need to use the long type?!
    private long readLength(ByteBuffer buffer){
        
        long length = 0;
        switch (lengthFieldLength) {
        case 1:
            length = buffer.get()&0xFF;
            break;
        case 2:
            length = buffer.getShort()&0xFFFF;
            break;
        case 3:
            if(byteOrder == ByteOrder.BIG_ENDIAN){
                length = ((buffer.get()&0xFF) << 16
                         | (buffer.getShort()&0xFFFF));
            }else{
                length = (buffer.getShort()&0xFFFF);
                length = (buffer.get()&0xFF) << 16 | length;
            }
            break;
        case 4:
            length = buffer.getInt()&0xffffffffL;
            break;
        case 8:
            length = buffer.getLong();
            break;
        default:
            throw new IllegalArgumentException(
                    "unsupported lengthFieldLength: " + lengthFieldLength + " (expected: 1, 2, 3, 4, or 8)");
        }
        
        return length;
    }
    
    private void copyBytes(byte[] dest,int offset,int start,int length){
        
        if(!decoded){
            throw new IllegalStateException("Decoder has not decoded successfully yet");
        }
        
        if(length+offset > dest.length){
            throw new IllegalArgumentException(
                    "There is no enough remaining capacity for requirement, require="+length);
        }
        
        buffer.rewind();
        buffer.position(start);
        
        buffer.get(dest, offset, length);
    }

    /**
     * @param dest dest bytes array to copy length field
     * @param offset the offset at which the copy starts copying the bytes
     * @return the number of bytes copied
     */
    public int copyLengthField(byte[] dest,int offset){
        
        int needed = lengthFieldOffset;
        //no need to check dest length, because it will be checked again in copyBytes().
        copyBytes(dest, offset, 0, needed);
        
        return needed;
    }
    
    public void decode(InputStream in) throws IOException{
        decode(in, true);
    }
    
    /**
     * The client should take responsibility to close the InputStream.
     * 
     * @param in
     * @param failOnEof whether to throw an IOException when the stream ends before the frame is complete
     * @throws IOException 
     *  
     */
    synchronized public void decode(InputStream in,boolean failOnEof) throws IOException{
        
        decoded = false;
        
        buffer.clear();
        byte[] tmp = new byte[maxFrameLength];
        
        int remaining = readFully(in, failOnEof, tmp, 0, lengthFieldOffset);
        buffer.put(tmp,0,remaining);
        int needed = lengthFieldOffset;
        remaining = readFully(in,failOnEof,tmp,0,needed);
        
        buffer.mark();
        buffer.put(tmp,0,remaining);
        buffer.reset();
        
        long length = readLength(buffer) + lengthAdjustment;
        if(length < 0 || length > (long) maxFrameLength - prefixLength - suffixLength){
            throw new IOException(
                    "Invalid frame length. contentLength="+length+", maxLength="+maxFrameLength);
        }
        contentLength = (int) length;
        
        needed = prefixLength-lengthFieldEndOffset;
        remaining = readFully(in,failOnEof,tmp,0,needed);
        buffer.put(tmp,0,remaining);
        
        needed = contentLength;
        remaining = readFully(in, failOnEof, tmp, 0, needed);
        buffer.put(tmp, 0, remaining);
        
        needed = suffixLength;
        remaining = readFully(in, failOnEof, tmp, 0,needed);
        buffer.put(tmp,0,remaining);
        
        buffer.flip();
        
        frameLength = prefixLength + contentLength + suffixLength;
        
        /**
         * Must be placed inside the synchronized,couples with (if(!decoded)...)
         */
        decoded = true;
    }
    
    public void decode(byte[] data){
        decode(data,0,data.length);
    }
    
    synchronized public void decode(byte[] data,int offset,int length){
        
        if(length > maxFrameLength){
            throw new IllegalArgumentException(
                    "The frame is too long. frameLength="+length+", maxLength="+maxFrameLength);
        }
        
        decoded = false;
        
        buffer.clear();
        buffer.put(data,offset,length);
        buffer.rewind();
        
        buffer.position(lengthFieldOffset);
        contentLength = (int) readLength(buffer) + lengthAdjustment;
        
        frameLength = prefixLength + contentLength + suffixLength;
        buffer.limit((int)frameLength);
        
        decoded = true;
    }
    
    public int copyPayload(byte[] dest,int offset){
        
        int needed = contentLength;
        int start = prefixLength;
        copyBytes(dest, offset, start, needed);
        
        return needed;
    }
    
}
