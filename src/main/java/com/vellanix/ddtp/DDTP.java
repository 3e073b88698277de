/*
 * Keeps named values, which are strings or nested Vectors, in a Properties map and converts the
 * map to and from a framed byte stream. store builds the body in memory, deflating it on request,
 * and then writes a 4-byte big-endian length whose top bit is the compression flag. load reverses
 * this: it reads the length, reads the body, inflates it when flagged and parses the records back
 * into the map. Each record is an escaped name, a start mark, a type byte, and then either escaped
 * string bytes or nested elements, closed by an end mark. The typed setters store numbers and
 * booleans as strings, and names wrapped in dollar signs hold call metadata.
 */
package com.vellanix.ddtp;

import com.vellanix.util.AppException;
import com.vellanix.util.BufferInputStream;
import com.vellanix.util.BufferOutputStream;
import com.vellanix.util.BufferUtil;
import com.vellanix.util.Global;
import com.vellanix.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Container of named parameters, serialized as a length-prefixed, optionally
 * compressed byte stream.
 */
public class DDTP {
	/**
	 * The marks and type bytes share values: string and end mark are both 0, and vector and start
	 * mark are both 1. The byte after a start mark is always read as a type, so the overlap never
	 * becomes ambiguous.
	 */
	private static final byte ESCAPE_SYMBOL = 92;
	private static final byte STA_MARK_SYMBOL = 1;
	private static final byte END_MARK_SYMBOL = 0;
	private static final byte STRING_SYMBOL = 0;
	private static final byte VECTOR_SYMBOL = 1;

	/**
	 * Encoded form of each special byte: the escape byte followed by that byte.
	 */
	private static final String ENCODED_STA_MARK_SYMBOL = "" + (char) ESCAPE_SYMBOL + (char) STA_MARK_SYMBOL;
	private static final String ENCODED_END_MARK_SYMBOL = "" + (char) ESCAPE_SYMBOL + (char) END_MARK_SYMBOL;
	private static final String ENCODED_ESCAPE_SYMBOL = "" + (char) ESCAPE_SYMBOL + (char) ESCAPE_SYMBOL;

	private static final String DECODED_STA_MARK_SYMBOL = String.valueOf((char) STA_MARK_SYMBOL);
	private static final String DECODED_END_MARK_SYMBOL = String.valueOf((char) END_MARK_SYMBOL);
	private static final String DECODED_ESCAPE_SYMBOL = String.valueOf((char) ESCAPE_SYMBOL);
	/**
	 * 2^24 bytes. load checks both the declared body length and the inflated length against this
	 * cap.
	 */
	public static int MAX_DDTP_SIZE = 16777216;

	/** Hashtable containing the current parameters of this object. */
	private Properties mprtParameter;

	public DDTP() {
		this.mprtParameter = new Properties();
	}

	public DDTP(InputStream input) throws IOException {
		this.mprtParameter = new Properties();
		this.load(input);
	}

	public static String encode(String str) {
		// The escape byte must be doubled first; otherwise the escapes added for the marks on the
		// next two lines would be doubled as well.
		str = StringUtil.replaceAll(str, DECODED_ESCAPE_SYMBOL, ENCODED_ESCAPE_SYMBOL);
		str = StringUtil.replaceAll(str, DECODED_STA_MARK_SYMBOL, ENCODED_STA_MARK_SYMBOL);
		str = StringUtil.replaceAll(str, DECODED_END_MARK_SYMBOL, ENCODED_END_MARK_SYMBOL);
		return str;
	}

	public static String decode(String str) {
		// Undoes the three substitutions made by encode.
		str = StringUtil.replaceAll(str, ENCODED_ESCAPE_SYMBOL, DECODED_ESCAPE_SYMBOL);
		str = StringUtil.replaceAll(str, ENCODED_STA_MARK_SYMBOL, DECODED_STA_MARK_SYMBOL);
		str = StringUtil.replaceAll(str, ENCODED_END_MARK_SYMBOL, DECODED_END_MARK_SYMBOL);
		return str;
	}

	public void load(InputStream input) throws IOException {
		// read 4 byte to get the length, which may arrive in more than one chunk
		int iByteRead = 0;
		int iRead;
		byte[] btSize = new byte[4];
		// The loop stops once 4 bytes have arrived, or when read returns 0 or -1.
		while (iByteRead < 4 && (iRead = input.read(btSize, iByteRead, 4 - iByteRead)) > 0) {
			iByteRead += iRead;
		}
		if (iByteRead != 4){
			throw new IOException("No data to read");
		}
		
		// check flag compress on most significant bit
		boolean bCompress = false;
		// The top bit is cleared before the length is assembled. This keeps the flag out of iSize
		// and leaves iSize non-negative.
		if (((btSize[0] & 0x80) >>> 7) == 1) {
			btSize[0] = (byte) (btSize[0] & 0x7F);
			bCompress = true;
		}

		// convert array contain byte length to int
		int iSize = 0;
		// Big-endian assembly. For example, the bytes 80 00 01 2C mean compressed with iSize 300.
		iSize = iSize | (btSize[0] & 0xFF);
		iSize = iSize << 8;
		iSize = iSize | (btSize[1] & 0xFF);
		iSize = iSize << 8;
		iSize = iSize | (btSize[2] & 0xFF);
		iSize = iSize << 8;
		iSize = iSize | (btSize[3] & 0xFF);

		// The cap is checked before allocating, so a large declared length cannot force a huge
		// buffer.
		if (iSize > MAX_DDTP_SIZE) {
			throw new IOException("DDTP size (" + iSize + ") too large. Maximum size is " + MAX_DDTP_SIZE);
		}

		// read the whole data
		int iCount = 0;
		iByteRead = 0;
		byte[] btBuff = new byte[iSize];
		// A negative read means the stream ended early. An iSize of 0 exits on the first pass,
		// because a zero-length read returns 0.
		while(true){
			iRead = input.read(btBuff, iByteRead, iSize - iByteRead);
			if (iRead < 0){
				throw new IOException("No data to read");
			}
			iByteRead += iRead;
			if (iByteRead == iSize){
				break;
			}
			
			// only reads that bring nothing are counted
			if (iCount > 1000){
				throw new IOException("No data to read");
			}
			if (iRead == 0){
				iCount++;
			}
		}

		// if compressed, uncompress first
		if (bCompress) {
			// Inflates in 8192-byte chunks into a growing buffer.
			BufferInputStream bis = new BufferInputStream(btBuff);
			InflaterInputStream isTemp = new InflaterInputStream(bis);

			BufferOutputStream bos = new BufferOutputStream();
			btBuff = new byte[8192];
			int iByteUncompress = 0;
			while ((iByteUncompress = isTemp.read(btBuff)) >= 0) {
				// Checked before each write, so the inflated total never exceeds MAX_DDTP_SIZE.
				if (iByteUncompress > MAX_DDTP_SIZE - bos.miLength) {
					isTemp.close();
					throw new IOException("DDTP uncompressed size too large. Maximum size is " + MAX_DDTP_SIZE);
				}
				bos.write(btBuff, 0, iByteUncompress);
			}

			btBuff = bos.getBuffer();
			// From here on, iSize is the inflated length, so parsing is bounded by the real data.
			iSize = bos.miLength;
			isTemp.close();
		}

		// declare indexing number to find matching symbol
		int iStartIndex = 0;
		int iIndex = 0;
		while (iIndex < iSize) {
			// find start symbol
			iStartIndex = iIndex;
			// The name is every byte from the record start up to the start mark, searched from
			// iIndex with the escape byte passed to BufferUtil.indexOf.
			iIndex = BufferUtil.indexOf(btBuff, iIndex, STA_MARK_SYMBOL, ESCAPE_SYMBOL);
			if (iIndex < 0) {
				throw new IOException("Start mark symbol expected");
			}

			// convert the parameter name to string
			String strParameterName = decode(new String(btBuff, iStartIndex, iIndex - iStartIndex, Global.ENCODE));
			// go the the next byte
			iIndex++;

			Object objValue = null;
			// if start symbol + 1 is marked a vector symbol, call another function to
			// handle vector
			if (btBuff[iIndex] == VECTOR_SYMBOL) {
				Vector vctValue = new Vector();
				objValue = vctValue;
				iStartIndex = iIndex + 1;
				iIndex = loadValue(btBuff, iStartIndex, vctValue);
				vctValue.trimToSize();
			} else if (btBuff[iIndex] == STRING_SYMBOL) {
				iStartIndex = iIndex + 1;
				iIndex = BufferUtil.indexOf(btBuff, iStartIndex, END_MARK_SYMBOL, ESCAPE_SYMBOL);
				if (iIndex < 0) {
					throw new IOException("End mark symbol expected");
				}
				String strValue = new String(btBuff, iStartIndex, iIndex - iStartIndex, Global.ENCODE);
				strValue = decode(strValue);
				objValue = strValue;
			} else {
				throw new IOException("Data type not supported");
			}

			if (btBuff[iIndex] != END_MARK_SYMBOL) {
				throw new IOException("End mark symbol expected");
			}

			// Steps past the end mark, so the next record's name starts here.
			iIndex++;

			// put the parameter to hashtable
			this.mprtParameter.put(strParameterName, objValue);
		}
	}

	/**
	 * Parses the elements of one vector, starting just after its type byte. Each element must
	 * begin with a start mark and a type byte. For example, the bytes 1 0 'a' 0 0 add "a" and
	 * return the index of the final 0.
	 */
	private int loadValue(byte[] input, int index, Vector vctValue) throws IOException {
		int iIndex = index;
		int iStartIndex;
		while (true) {
			if (input[iIndex] == END_MARK_SYMBOL) {
				break;
			} else if (input[iIndex] == STA_MARK_SYMBOL) {
				// if start symbol is marked a vector sign, call another function
				// to handle vector
				if (input[iIndex + 1] == VECTOR_SYMBOL) {
					Vector vctChildValue = new Vector();
					// The recursive call stops on the child's end mark, which is checked and
					// consumed here.
					iIndex = loadValue(input, iIndex + 2, vctChildValue);
					vctChildValue.trimToSize();
					if (input[iIndex] != END_MARK_SYMBOL) {
						throw new IOException("End mark symbol expected");
					}
					iIndex++;
					vctValue.addElement(vctChildValue);
				} else if (input[iIndex + 1] == STRING_SYMBOL) {
					iStartIndex = iIndex + 2;
					iIndex = BufferUtil.indexOf(input, iStartIndex, END_MARK_SYMBOL, ESCAPE_SYMBOL);
					if (iIndex < 0) {
						throw new IOException("End mark symbol expected");
					}

					String strValue = new String(input, iStartIndex, iIndex - iStartIndex, Global.ENCODE);
					strValue = decode(strValue);
					vctValue.addElement(strValue);

					// Consumes the string's end mark.
					iIndex++;
				} else {
					throw new IOException("Data type not supported");
				}
			} else {
				throw new IOException("Start mark symbol expected");
			}
		}

		return iIndex;
	}

	public synchronized void store(OutputStream output) throws IOException {
		// Compression is on by default.
		this.store(output, true);
	}

	public synchronized void store(OutputStream output, boolean bCompress) throws IOException {
		// The body is buffered so that its length is known before the header is written.
		BufferOutputStream bos = new BufferOutputStream();

		// compress the content if requested
		OutputStream osTemp;
		if (bCompress) {
			osTemp = new DeflaterOutputStream(bos);
			storeContent(osTemp);
			// Closing the deflater flushes the last compressed bytes into bos before miLength is
			// read.
			osTemp.close();
		} else {
			storeContent(bos);
		}

		int iSize = bos.miLength;
		byte[] btSize = new byte[4];

		// convert output buffer size to byte array
		btSize[0] = (byte) (iSize >>> 24);
		// most significant bit is reserved for the compress flag
		if (((btSize[0] & 0x80) >>> 7) == 1) {
			throw new IOException("Message too long");
		}

		if (bCompress) {
			btSize[0] = (byte) (btSize[0] | 0x80);
		}

		// Each shift moves the next byte into the top position. For example, 300 gives the bytes
		// 00 00 01 2C.
		iSize = iSize << 8;
		btSize[1] = (byte) (iSize >>> 24);
		iSize = iSize << 8;
		btSize[2] = (byte) (iSize >>> 24);
		iSize = iSize << 8;
		btSize[3] = (byte) (iSize >>> 24);

		// write data size
		output.write(btSize);
		output.write(bos.getBuffer(), 0, bos.miLength);
	}

	private void storeContent(OutputStream output) throws IOException {
		// enumerate through parameter names
		Object[] objParameterName = this.mprtParameter.keySet().toArray();
		int iParameterCount = objParameterName.length;
		int iParameterIndex;
		for (iParameterIndex = 0; iParameterIndex < iParameterCount; iParameterIndex++) {
			String strParameterName = objParameterName[iParameterIndex].toString();
			// write parameter name
			output.write(encode(strParameterName).getBytes(Global.ENCODE));

			// get the value
			Object objValue = this.mprtParameter.get(objParameterName[iParameterIndex]);
			// write the value
			storeValue(output, objValue);
		}
	}

	/**
	 * Vectors are written recursively with their own start, type and end bytes. Any other value is
	 * written through toString, so it comes back from load as a String, and a null element comes
	 * back as an empty string.
	 */
	private void storeValue(OutputStream output, Object objValue) throws IOException {
		if (objValue instanceof Vector) {
			Vector vctValue = (Vector) objValue;
			// put a vector sign after start mark symbol
			output.write(STA_MARK_SYMBOL);
			output.write(VECTOR_SYMBOL);
			int iCount = vctValue.size(), iIndex;
			for (iIndex = 0; iIndex < iCount; iIndex++) {
				storeValue(output, vctValue.elementAt(iIndex));
			}
			output.write(END_MARK_SYMBOL);
		} else {
			// write start mark symbol
			output.write(STA_MARK_SYMBOL);
			// write string sign
			output.write(STRING_SYMBOL);
			// write value
			if (objValue != null) {
				output.write(encode(objValue.toString()).getBytes(Global.ENCODE));
			}
			// write end mark symbol
			output.write(END_MARK_SYMBOL);
		}
	}

	public void removeValue(String paramName) {
		this.mprtParameter.remove(paramName);
	}

	public void clear() {
		this.mprtParameter.clear();
	}

	public Object getObject(String paramName) {
		return this.mprtParameter.get(paramName);
	}

	/**
	 * Properties rejects null values, so passing null only removes the entry.
	 */
	public void setObject(String paramName, Object obj) {
		this.mprtParameter.remove(paramName);
		if (obj != null) {
			this.mprtParameter.put(paramName, obj);
		}
	}

	/**
	 * A Vector value comes back as its toString text.
	 */
	public String getString(String paramName) {
		Object obj = this.getObject(paramName);
		if (obj == null) {
			return null;
		} else {
			return obj.toString();
		}
	}

	public void setString(String paramName, String strValue) {
		this.mprtParameter.remove(paramName);
		if (strValue != null) {
			this.mprtParameter.put(paramName, strValue);
		}
	}

	/**
	 * get Vector paramName<br>
	 * 
	 * @param paramName parameter name
	 * @return vector
	 */
	public Vector getVector(String paramName) {
		// A value that is not a Vector is treated as missing.
		Object obj = this.getObject(paramName);
		if ((obj == null) || !(obj instanceof Vector)) {
			return null;
		}

		return (Vector) obj;
	}

	public void setVector(String paramName, Vector vctValue) {
		this.mprtParameter.remove(paramName);
		if (vctValue != null) {
			this.mprtParameter.put(paramName, vctValue);
		}
	}

	public String getRequestID() {
		return StringUtil.nvl(this.getString("$RequestID$"), "");
	}

	public void setRequestID(String strRequestID) {
		this.setString("$RequestID$", strRequestID);
	}

	public String getResponseID() {
		return StringUtil.nvl(this.getString("$ResponseID$"), "");
	}

	public void setResponseID(String strResponseID) {
		this.setString("$ResponseID$", strResponseID);
	}

	public Object getReturn() {
		return this.getObject("$Return$");
	}

	public void setReturn(Object objValue) {
		this.setObject("$Return$", objValue);
	}

	/**
	 * The presence of the description decides whether an exception is returned. Context and info
	 * may still be null.
	 */
	public AppException getException() {
		String strDescription = this.getString("$Error.Description$");
		if (strDescription == null) {
			return null;
		} else {
			String strContext = this.getString("$Error.Context$");
			String strInfo = this.getString("$Error.Info$");
			return new AppException(strDescription, strContext, strInfo);
		}
	}

	/**
	 * A null field removes its entry. A null reason therefore makes getException return null
	 * afterwards.
	 */
	public void setException(AppException e) {
		this.setString("$Error.Description$", e.getReason());
		this.setString("$Error.Context$", e.getContext());
		this.setString("$Error.Info$", e.getInfo());
	}

	public String getFunctionName() {
		return StringUtil.nvl(this.getString("$Function$"), "");
	}

	public void setFunctionName(String strFunctionName) {
		this.setString("$Function$", strFunctionName);
	}

	public String getClassName() {
		return StringUtil.nvl(this.getString("$Class$"), "");
	}

	public void setClassName(String strClass) {
		this.setString("$Class$", strClass);
	}

	/**
	 * Stored as its decimal string, so getString and getDouble both read it back.
	 */
	public void setDouble(String paramName, double dblValue) {
		this.mprtParameter.put(paramName, String.valueOf(dblValue));
	}

	public void setInt(String paramName, int iValue) {
		this.mprtParameter.put(paramName, String.valueOf(iValue));
	}

	public void setLong(String paramName, long lngValue) {
		this.mprtParameter.put(paramName, String.valueOf(lngValue));
	}

	public void setBoolean(String paramName, boolean blnValue) {
		this.mprtParameter.put(paramName, String.valueOf(blnValue));
	}

	/**
	 * When requireExist is set, a missing value raises an error instead of returning null.
	 */
	public String getString(String paramName, boolean requireExist) throws Exception {
		String strValue = getString(paramName);
		if (strValue == null && requireExist) {
			throw new Exception("Parameter: " + paramName + " not found");
		}
		return strValue;
	}

	public double getDouble(String paramName) throws Exception {
		return getDouble(paramName, true);
	}

	public double getDouble(String paramName, boolean requireExist) throws Exception {
		String strValue = getString(paramName, requireExist);
		// A missing value gives 0 when requireExist is false. Text that cannot be parsed throws
		// NumberFormatException.
		return strValue == null ? 0 : Double.parseDouble(strValue);
	}

	public boolean getBoolean(String paramName) throws Exception {
		return getBoolean(paramName, true);
	}

	/**
	 * Only the exact text "true" yields true. Any other text, or a missing value when requireExist
	 * is false, yields false.
	 */
	public boolean getBoolean(String paramName, boolean requireExist) throws Exception {
		String strValue = getString(paramName, requireExist);
		if ("true".equals(strValue)) {
			return true;
		} else {
			return false;
		}
	}

	public long getLong(String paramName) throws Exception {
		return getLong(paramName, true);
	}

	/**
	 * As in getDouble, a missing optional value gives 0.
	 */
	public long getLong(String paramName, boolean requireExist) throws Exception {
		String strValue = getString(paramName, requireExist);
		return strValue == null ? 0 : Long.parseLong(strValue);
	}

	/**
	 * One-argument form: the parameter is required.
	 */
	public int getInt(String paramName) throws Exception {
		return getInt(paramName, true);
	}

	public int getInt(String paramName, boolean requireExist) throws Exception {
		String strValue = getString(paramName, requireExist);
		return strValue == null ? 0 : Integer.parseInt(strValue);
	}

	/**
	 * Copies the array elements in order into a new Vector. An empty array stores an empty Vector
	 * rather than removing the entry.
	 */
	public void setVector(String paramName, Object[] objValue) {
		Vector vctValue = new Vector();
		for (int iIndex = 0; iIndex < objValue.length; iIndex++) {
			vctValue.addElement(objValue[iIndex]);
		}
		setVector(paramName, vctValue);
	}

	/**
	 * A value that is not a Vector counts as missing here too.
	 */
	public Vector getVector(String paramName, boolean requireExist) throws Exception {
		Vector vtTemp = getVector(paramName);
		if ((vtTemp == null) && requireExist) {
			throw new Exception("Parameter: " + paramName + " not found");
		}
		return vtTemp;
	}
}
