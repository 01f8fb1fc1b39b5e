/*
 * Writes one of 21 fixed property names to a Gson JsonWriter, chosen by index. The names are
 * rebuilt once, when the class loads, by the static block calling decodeString with keys taken
 * from encodedData and seed; write then only looks them up, so an index outside 0 to 20 throws
 * ArrayIndexOutOfBoundsException.
 */
package app.ui;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

public final class JsonNameWriter implements NameWriter {
  private static final byte[] encodedData = { 58, 126, -106, -90, 8, -14, 20, 19, 9, -12, 20, 0, 8, -9, 18, -9, -7, 3, -1, 12, -1, 20, -12, 12, 7, 0, 12, 43, -44, 18, 9, 20, -12, 12, 7, 0, 12, -7, 16, -14, 16, -6, 4, 22, 4, -2, 3, 11, 23, -28, 24, -14, 4, 7, 0, 14, 16, 8, -1, 6, 20, -9, 8, -1, 6, 20, 33, -22, 16, 6, 14, -10, 18, 9, -14, 10, 2, 18, -7, 13, 18, 3, 3, -5, 4, 20, -8, 4, 16, 1, 13, 10, 18, -7, 13, 28, -34, 13, 16, 2, -8, 2, 6, 12, 3, -6, 4, 22, 4, 18, 3, 3, -5, 4, 20, -8, 18, -7 };
  
  /**
   * Mixed into several keys by bitwise OR during static initialization, so changing it changes the
   * rebuilt names.
   */
  private static int seed = 2;
  
  /**
   * Every slot from 0 to 20 is assigned exactly once by the static initializer below.
   */
  private static final String[] names = new String[21];
  
  static {
    names[6] = decodeString((short)112, (byte)encodedData[43], (byte)encodedData[24]);
    byte[] data = encodedData;
    names[3] = decodeString((short)109, (byte)data[24], (byte)data[17]);
    names[4] = decodeString((byte)(seed | 0x64), (byte)encodedData[4], (byte)encodedData[4]);
    names[18] = decodeString((short)100, (byte)25, (byte)-encodedData[83]);
    data = encodedData;
    names[5] = decodeString((byte)(seed | 0x5D), (byte)data[75], (byte)data[11]);
    data = encodedData;
    names[0] = decodeString((short)85, (byte)data[75], (byte)data[17]);
    data = encodedData;
    names[16] = decodeString((byte)(seed | 0x4C), (byte)data[55], (byte)data[17]);
    data = encodedData;
    names[1] = decodeString((byte)(seed | 0x45), (byte)data[50], (byte)data[89]);
    data = encodedData;
    names[10] = decodeString((byte)(seed | 0x3C), (byte)data[59], (byte)data[24]);
    data = encodedData;
    names[7] = decodeString((byte)(seed | 0x39), (byte)data[4], (byte)-data[83]);
    data = encodedData;
    names[17] = decodeString((byte)(seed | 0x34), (byte)data[4], (byte)data[42]);
    data = encodedData;
    names[8] = decodeString((short)48, (byte)data[11], (byte)data[24]);
    names[2] = decodeString((short)45, (byte)(seed | 0x35), (byte)encodedData[42]);
    data = encodedData;
    names[20] = decodeString((byte)(seed | 0x25), (byte)data[19], (byte)data[24]);
    names[14] = decodeString((short)36, (byte)encodedData[4], (byte)seed);
    data = encodedData;
    names[12] = decodeString((byte)data[95], (byte)data[59], (byte)data[24]);
    data = encodedData;
    byte b0 = (byte)(data[50] + 1), b1 = (byte)(b0 & 0x77);
    names[19] = decodeString(b0, b1, (byte)data[8]);
    data = encodedData;
    names[15] = decodeString((byte)data[50], (byte)data[19], (byte)data[89]);
    names[11] = decodeString((byte)(seed | 0xD), (byte)encodedData[55], (byte)seed);
    data = encodedData;
    names[9] = decodeString((byte)data[24], (byte)data[4], (byte)data[17]);
    data = encodedData;
    b0 = (byte)data[11];
    b1 = (byte)data[4];
    names[13] = decodeString(b0, b1, (byte)b1);
  }
  
  /**
   * Rebuilds a string byte by byte: length is 11 minus lengthKey, the first byte is 122 minus
   * charKey, and each later byte is the previous one minus encodedData[index] plus 5, with index
   * starting at 116 minus indexKey and advancing by one.
   */
  private static String decodeString(short indexKey, byte charKey, int lengthKey) {
    int length = 11 - lengthKey;
    byte[] data = encodedData;
    int index = 116 - indexKey;
    int value = 122 - charKey;
    byte[] result = new byte[length];
    int last = length - 1;
    int pos;
    if (data == null) {
      value = last - value + 5;
      index++;
      pos = 0;
    } else {
      pos = 0;
    }
    while (true) {
      result[pos] = (byte)value;
      int next = pos + 1;
      // Stops after the last byte; the hibyte constructor maps each byte to the char with the same
      // low eight bits and a zero high byte, using no charset.
      if (pos == last)
        return new String(result, 0); 
      value = value - data[index] + 5;
      index++;
      pos = next;
    } 
  }
  
  @Override
  public final void write(JsonWriter writer, int index) throws IOException {
    // Emits only the property name; the caller must write the matching value next, as JsonWriter
    // requires.
    writer.name(names[index]);
  }
}
