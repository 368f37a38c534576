/*
 * Holds one binary packet in a little-endian ByteBuffer over a byte array, together with header
 * fields (command id, mode, sequence, version, status) and keys. Subclasses read fields with the
 * protected readers, which all advance the same buffer position, so reads must follow the wire
 * order. finish() turns what was written into bytes, padding them and passing them to
 * DesCipher.encrypt unless mode is UNECRYPT. decrypt() works the other way on rawData. status
 * starts at 1, becomes 0 after a successful decrypt and 3 after a cipher failure.
 */
package com.taldelor.api360.net;

import com.taldelor.api360.net.types.PacketType;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.DesCipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketBuffer implements Packet {  	
    private PacketBuffer parent;
    private boolean encrypted;
    private long timestamp;
    private byte[] key;
    protected byte[] secret;
    private int status;
    private int version;
    private int type;
    private int sequence;
    private int commandId;
    private ByteBuffer byteBuffer;
    /**
     * Backing array of byteBuffer until decrypt() swaps the buffer and nulls this field.
     */
    private byte[] rawData;
    /**
     * One slot shared by setAttachment, setParams and setTicket; whichever is called last wins.
     */
    private Object attachment;
    private PacketType mode;
    
    public PacketBuffer(){
    	this.encrypted = false;
    	this.timestamp = 0;
    	this.status = 1;
    }
    
    public PacketBuffer(int commandId , int version , PacketType mode, boolean encrypted , byte[] secret){
    	this.encrypted = false;
    	this.timestamp = 0;
    	this.status = 1;
    	
    	this.type = version;
    	this.encrypted = encrypted;
    	this.commandId = commandId;
    	this.mode = mode;
    	this.secret = secret;

    	// The 10240-byte array caps what can be written; a put past it throws
    	// BufferOverflowException.
    	this.rawData = new byte[10240];
    	this.byteBuffer = ByteBuffer.wrap(rawData);
    	// wrap() defaults to big-endian, so the order is set here to keep multi-byte values
    	// little-endian.
    	byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    	this.byteBuffer.clear();
    }
    
    public PacketBuffer(int commandId , PacketType mode, boolean encrypted , byte[] secret){
    	this.encrypted = false;
    	this.timestamp = 0;
    	this.status = 1;
    	
    	this.encrypted = encrypted;
    	this.commandId = commandId;
    	this.mode = mode;
    	this.secret = secret;

    	this.rawData = new byte[10240];
    	this.byteBuffer = ByteBuffer.wrap(rawData);
    	byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    	this.byteBuffer.clear();
    }
        
    public final int getType(){
    	return type;
    }
    
    public final boolean getEncrypted(){
    	return encrypted;
    }
    
    public final void setAttachment(Object attachment){
    	this.attachment = attachment;
    }
    
    public final void setParams(java.util.HashMap params){
    	setAttachment(params);
    }
    
    public final void setTicket(Object ticket){
    	setAttachment(ticket);
    }
    
    public final Object getAttachment(){
    	return attachment;
    }
    
    public final long getTimestamp(){
    	return timestamp;
    }
    
    public final int getCommandId(){
    	return commandId;
    }
    
    public final int getVersion(){
    	return version;
    } 
    
    public final PacketType getMode(){
    	return mode;
    } 
    
    public final ByteBuffer getByteBuffer() {
		return byteBuffer;
	}

	public final int getSequence() {
		return sequence;
	}
	
	public final int getStatus() {
		return status;
	}
    
	public final void setStatus(int status){
		this.status = status;
	}
	
    /**
     * Non-final default that returns null; getHeaderLength likewise returns 0.
     */
    public String getPath(){
    	return null;
    }
    
	public final PacketBuffer getParent() {
		return parent;
	}
 
    /**
     * Shallow Object.clone, then a fresh zero-filled array of the same length and a new
     * little-endian buffer at position 0. The copy keeps every header field and shares key,
     * secret, parent and attachment, but holds none of the buffered bytes. Returns null if clone
     * throws.
     */
    public final PacketBuffer copy() {
    	
        PacketBuffer buffer = null;
        try{
        	buffer = (PacketBuffer)super.clone();
        	buffer.rawData = new byte[rawData.length];
        	buffer.byteBuffer = ByteBuffer.wrap(buffer.rawData);
        	buffer.byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return buffer;
    }
	
	@Override
	public Object clone() {
	   return copy();
	}
	
	public final void setParent(PacketBuffer value) {
		parent = value;
	}
	
	public final byte[] getSecret(){
		return secret;
	}
	
	public byte[] getKey(){
		return key;
	}
	
	public void setKey(byte[] value){
		key = value;
	}
	
	public final void setSequence(int sequence) {
	    this.sequence = sequence;
	}
	
    public final void setVersion(int value){
    	version = value;
    }
    
    public final void setTimestamp(long long1) {
        timestamp = long1;
    }
    
    
    /**
     * Rebinds the packet to a received array without copying it, so changes to abyte0 show through
     * the buffer; reads start at 0 with the whole array as limit.
     */
    public final void init(PacketType packetmode, int sequence, int version, byte abyte0[]) {
        mode = packetmode;
        this.sequence = sequence;
        this.version = version;
        rawData = abyte0;
        byteBuffer = ByteBuffer.wrap(rawData);
    	byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    	this.byteBuffer.clear();
    }
        
    @Override
    protected void finalize()  throws Throwable{
    	super.finalize();
    }
  
    public byte[] finish()  {
    	
    	if(mode == PacketType.UNECRYPT){

    		// Plain mode copies bytes 0..position, then clear() resets the buffer so the packet
    		// can be written again.
    		byte[] finishData = new byte[byteBuffer.position()];
    		byteBuffer.flip();
    		byteBuffer.get(finishData);
    		
    		byteBuffer.clear();
    		
    		return finishData;
    	}else{
    		
    		byte data[] = null;
    		
    		try{
    			// Pads with zero bytes to a multiple of 8, and an aligned length still gets a full
    			// block: position 13 gives 3 bytes (16 total), position 16 gives 8 (24 total).
    			int paddingNum = 8 - byteBuffer.position() % 8;
    	        byte a[] = new byte[paddingNum];
    	        byteBuffer.put(a);
    	        
    	        byte[] finishData = new byte[byteBuffer.position()];;
        		byteBuffer.flip();
        		byteBuffer.get(finishData);
    	        
        		byteBuffer.clear();
    	        
 
    	        // Enciphers with key (set through setKey), not secret, and passes the pad count
    	        // along with the data.
    	        data = DesCipher.encrypt(key, finishData, 0, paddingNum);
    	        
    		}catch(Exception e){
    			// Failure sets status 3, drains the buffer and throws a RuntimeException with no
    			// message or cause, so only the printed stack trace shows the reason.
    			status = 3;
    			e.printStackTrace();

    			byte[] finishData = new byte[byteBuffer.position()];
    			byteBuffer.flip();
    			byteBuffer.get(finishData);
        		byteBuffer.clear();
        		
        		throw new RuntimeException();
    		}
    		
    		return data;
    	}
    }
    
    /**
     * Reads i bytes from the current position and throws BufferUnderflowException if fewer remain.
     */
    protected final byte[] readBytes(int i)   {
        byte buf[] = new byte[i];
        byteBuffer.get(buf);
        
        return buf;
    }
    
    protected final long readLong(){
    	return byteBuffer.getLong();
    }
    
    protected final String readFixedString(int i){
    	byte buf[] = new byte[16];
        byteBuffer.get(buf);
        
        return CharsetUtils.decode(buf);
    }
    
    protected final int readByte(){
    	int answer = 0;
    	    	    	
    	// Masked to 0..255, so the byte 0xFF reads as 255, not -1.
    	answer = byteBuffer.get() & 255;
    	
    	return answer;
    }

    protected final int readShort(){
    	int answer = 0;
    	
    	// Masked to 0..65535 and read little-endian: bytes 0x34 0x12 give 0x1234.
    	answer = byteBuffer.getShort() & 65535;
    	    	
    	return answer;
    }
    
    protected final long readInt(){
    	long answer = 0L;
    	
    	// There is no mask here, so the signed int is widened as is and 0xFFFFFFFF reads as -1,
    	// unlike readByte and readShort.
    	answer = byteBuffer.getInt();

    	return answer;
    }
    
    protected final String readString(){
    	// One unsigned length byte comes first, so a string holds at most 255 bytes before
    	// decoding.
    	int len = readByte();

    	byte[] buf = new byte[len];
    	byteBuffer.get(buf);
    	
    	String answer = CharsetUtils.decode(buf);
    	
    	return answer;
    }
    
    protected final String readShortString(){
    	// Same layout with a two-byte little-endian length, so up to 65535 bytes.
    	int len = readShort();
    	byte[] buf = new byte[len];
    	byteBuffer.get(buf);
    	
    	String answer = CharsetUtils.decode(buf);

    	return answer;
    }
    
    public Packet decrypt(){
    	
    	// The whole rawData is deciphered with key into a new little-endian buffer at position 0.
    	// If the cipher throws, the old buffer stays in place and status becomes 3. rawData is
    	// nulled in both cases.
    	if(mode != PacketType.UNECRYPT){
			try {
				byteBuffer = ByteBuffer.wrap(DesCipher.decrypt(key, rawData));
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    		status = 0;
			} catch (Exception e) {
				e.printStackTrace();
				status = 3;
			}
			
			rawData = null;
    	}
    	
    	return this;
    }

	public int getHeaderLength() {
		return 0;
	}
}
