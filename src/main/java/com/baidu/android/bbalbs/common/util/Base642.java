/*
 * Converts between bytes and a 64-symbol text form. decode strips trailing whitespace and padding
 * (byte 61), maps each remaining symbol code to a 6-bit value, packs four values into three bytes,
 * and flushes a final partial group; it returns null on any unknown symbol. encode does the
 * reverse through ALPHABET, inserting byte 10 after every 76 symbols and padding the tail with 61.
 */
package com.baidu.android.bbalbs.common.util;

import java.io.UnsupportedEncodingException;

public final class Base642
{
  /**
   * Indexed by a 6-bit value from 0 to 63 to give the output symbol code; decodeLength inverts it
   * with arithmetic ranges instead of a lookup.
   */
  private static final byte[] ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

  public static byte[] decode(byte[] paramArrayOfByte)
  {
    return decodeLength(paramArrayOfByte, paramArrayOfByte.length);
  }

  public static byte[] decodeLength(byte[] paramArrayOfByte, int paramInt)
  {
    // Upper bound on the output size: every 4 symbols give 3 bytes, so an input shorter than 4
    // yields an empty array.
    int i = paramInt / 4 * 3;
    if (i == 0)
      return new byte[0];
    byte[] arrayOfByte1 = new byte[i];
    int padding = 0;
    // skip trailing whitespace and count the '=' padding characters
    while (true)
    {
      // Walks back from the end, dropping bytes 10, 13, 32 and 9 and counting 61s until another
      // byte appears; paramInt then marks where the data symbols end.
      byte last = paramArrayOfByte[paramInt - 1];
      if ((last != 10) && (last != 13) && (last != 32) && (last != 9))
      {
        if (last != 61)
          break;
        padding++;
      }
      paramInt--;
    }
    int bits = 0;
    int count = 0;
    int n = 0;
    for (int m = 0; m < paramInt; m++)
    {
      int c = paramArrayOfByte[m];
      if ((c == 10) || (c == 13) || (c == 32) || (c == 9))
        continue;
      // Codes 65–90 map to 0–25, 97–122 to 26–51, 48–57 to 52–61, 43 to 62 and 47 to 63.
      if ((c >= 65) && (c <= 90))
        c -= 65;
      else if ((c >= 97) && (c <= 122))
        c -= 71;
      else if ((c >= 48) && (c <= 57))
        c += 4;
      else if (c == 43)
        c = 62;
      else if (c == 47)
        c = 63;
      else
        return null;
      // Bits accumulate past 24, but the masks below read only the low 24, which hold the latest
      // four values.
      bits = bits << 6 | (byte)c;
      if (count % 4 == 3)
      {
        arrayOfByte1[n++] = (byte)((0xFF0000 & bits) >> 16);
        arrayOfByte1[n++] = (byte)((0xFF00 & bits) >> 8);
        arrayOfByte1[n++] = (byte)(bits & 0xFF);
      }
      count++;
    }
    // flush the bits of the last, padded group
    if (padding > 0)
    {
      // A group cut short by padding lacks 6 bits per 61, and the shift aligns it. Two 61s leave
      // 12 bits, shifted by 12 into the top byte, so one byte is written; one 61 leaves 18 bits,
      // shifted by 6, so two bytes are written.
      int shifted = bits << padding * 6;
      arrayOfByte1[n++] = (byte)((0xFF0000 & shifted) >> 16);
      if (padding == 1)
        arrayOfByte1[n++] = (byte)((0xFF00 & shifted) >> 8);
    }
    // Trims the buffer to the bytes actually written.
    byte[] arrayOfByte2 = new byte[n];
    System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, n);
    return arrayOfByte2;
  }

  public static String encode(byte[] paramArrayOfByte, String paramString)
    throws UnsupportedEncodingException
  {
    int i = paramArrayOfByte.length * 4 / 3;
    // About 4/3 of the input, plus one slot per line break and a few for the tail.
    byte[] arrayOfByte = new byte[i + (i / 76 + 3)];
    // Length covered by whole 3-byte groups; with 5 input bytes j is 3, leaving 2 bytes for the
    // switch.
    int j = paramArrayOfByte.length - paramArrayOfByte.length % 3;
    int lineBreaks = 0;
    int k = 0;
    for (int m = 0; m < j; m += 3)
    {
      arrayOfByte[k++] = (byte)ALPHABET[((paramArrayOfByte[m] & 0xFF) >> 2)];
      arrayOfByte[k++] = (byte)ALPHABET[(((paramArrayOfByte[m] & 0x3) << 4) + ((paramArrayOfByte[(m + 1)] & 0xFF) >> 4))];
      arrayOfByte[k++] = (byte)ALPHABET[(((paramArrayOfByte[(m + 1)] & 0xF) << 2) + ((paramArrayOfByte[(m + 2)] & 0xFF) >> 6))];
      arrayOfByte[k++] = (byte)ALPHABET[(paramArrayOfByte[(m + 2)] & 0x3F)];
      // break the output into lines of 76 characters
      if (((k - lineBreaks) % 76 == 0) && (k != 0))
      {
        arrayOfByte[k] = 10;
        lineBreaks++;
        k++;
      }
    }
    // One leftover byte yields two symbols and two 61s; two leftover bytes yield three symbols and
    // one 61. So 5 input bytes become 8 symbols.
    switch (paramArrayOfByte.length % 3)
    {
    case 1:
      arrayOfByte[k++] = (byte)ALPHABET[((paramArrayOfByte[j] & 0xFF) >> 2)];
      arrayOfByte[k++] = (byte)ALPHABET[((paramArrayOfByte[j] & 0x3) << 4)];
      arrayOfByte[k++] = 61;
      arrayOfByte[k++] = 61;
      break;
    case 2:
      arrayOfByte[k++] = (byte)ALPHABET[((paramArrayOfByte[j] & 0xFF) >> 2)];
      arrayOfByte[k++] = (byte)ALPHABET[(((paramArrayOfByte[j] & 0x3) << 4) + ((paramArrayOfByte[(j + 1)] & 0xFF) >> 4))];
      arrayOfByte[k++] = (byte)ALPHABET[((paramArrayOfByte[(j + 1)] & 0xF) << 2)];
      arrayOfByte[k++] = 61;
      break;
    default:
      break;
    }
    // Built with the named charset, which throws UnsupportedEncodingException if it is not
    // supported.
    return new String(arrayOfByte, 0, k, paramString);
  }
}
