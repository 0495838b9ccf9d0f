/*
 * Guesses a text charset from byte chunks. handleData first checks the opening chunk for a byte
 * order mark. It then scans each byte to move state forward and passes the whole chunk either to
 * the escape prober or, after any high byte, to all three high-byte probers, setting done and
 * charset once one is certain. resolveHighByteCharset reads what handleData leaves behind, so it
 * runs after the data, and it is the only place the listener hears a result.
 */
package com.lorretec;
import org.mozilla.universalchardet.CharsetListener;
import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.prober.Big5Prober;
import org.mozilla.universalchardet.prober.CharsetProber;
import org.mozilla.universalchardet.prober.EscCharsetProber;
import org.mozilla.universalchardet.prober.GB18030Prober;

/**
 * Works out a charset from byte chunks given to handleData. It checks for a byte order mark first,
 * then routes the bytes either to an escape-sequence prober or to three high-byte probers.
 * resolveHighByteCharset settles the result and reports a found charset to the listener.
 */
public class CharsetDetector {
  public boolean done;
  public boolean sawHighBit;
  public byte lastByte;

  public boolean firstChunk;

  /**
   * Only moves forward: PURE_ASCII becomes ESC_ASCII on ESC or '~{', and either state becomes
   * HIGHBYTE on a high byte; nothing sets it back.
   */
  public InputState state;
  public String charset;
  public CharsetProber activeProber = null;
  public CharsetProber[] probers = new CharsetProber[3];
  public final CharsetListener listener;

  public CharsetDetector(CharsetListener listener) {
    this.listener = listener;
    for(int i = 0; i < probers.length; i++) {
      probers[i] = null;
    }
    done = false;
    firstChunk = true;
    charset = null;
    sawHighBit = false;
    state = InputState.PURE_ASCII;
    lastByte = 0;
    if(activeProber != null) {
      activeProber.reset();
    }
    for(int i = 0; i < probers.length; i++) {
      if(probers[i] != null) {
        probers[i].reset();
      }
    }
  }

  public enum InputState {
    PURE_ASCII,
    ESC_ASCII,
    HIGHBYTE
  }

  /**
   * Returns silently unless sawHighBit, which any non-empty chunk sets, is true. A charset already
   * set, for example from a byte order mark, is kept and reported. Otherwise it picks the prober
   * with the strictly highest confidence, with the earliest winning ties, and accepts it only
   * above 0.20: confidences 0.10, 0.35, 0.35 choose probers[1].
   */
  public void resolveHighByteCharset() {
    if(!sawHighBit) {
      return;
    } else if(charset != null) {
      done = true;
    } else if(state == InputState.HIGHBYTE) {
      float max = 0.0f;
      int maxProber = 0;
      for(int i = 0; i < probers.length; i++) {
        float proberConfidence = probers[i].getConfidence();
        if(proberConfidence > max) {
          max = proberConfidence;
          maxProber = i;
        }
      }
      if(max > 0.20f) {
        charset = probers[maxProber].getCharSetName();
      }
    }
    if(charset != null && listener != null) {
      listener.report(charset);
    }
  }

  /**
   * Does nothing once done; bufOffset through bufOffset + bufLen must lie inside buf.
   */
  public void handleData(byte buf[], int bufOffset, int bufLen) {
    if(done) {
      return;
    }

    if(bufLen > 0) {
      sawHighBit = true;
    }

    if(firstChunk) {
      firstChunk = false;
      // A first chunk of three bytes or fewer skips the mark check for good, since firstChunk is
      // already cleared.
      if(bufLen > 3) {
        // Byte order mark detection
        int b1 = buf[bufOffset] & 0xFF, b2 = buf[bufOffset + 1] & 0xFF,
        b3 = buf[bufOffset + 2] & 0xFF, b4 = buf[bufOffset + 3] & 0xFF;

        // The four-byte FF FE 00 00 test runs before the two-byte FF FE test, and FE FF 00 00 is
        // split off inside the FE FF branch, so the longer marks win.
        if(b1 == 0x00 && b2 == 0x00 && b3 == 0xFE && b4 == 0xFF) {
            charset = Constants.CHARSET_UTF_32BE;
        } else if(b1 == 0xFF && b2 == 0xFE && b3 == 0x00 && b4 == 0x00) {
            charset = Constants.CHARSET_UTF_32LE;
        } else if(b1 == 0xEF && b2 == 0xBB && b3 == 0xBF) {
            charset = Constants.CHARSET_UTF_8;
        } else if(b1 == 0xFE && b2 == 0xFF) {
            if(b3 == 0 && b4 == 0) {
                charset = Constants.CHARSET_X_ISO_10646_UCS_4_3412;
            } else {
                charset = Constants.CHARSET_UTF_16BE;
            }
        } else if(b1 == 0xFF && b2 == 0xFE) {
            charset = Constants.CHARSET_UTF_16LE;
        } else if(b1 == 0 && b2 == 0 && b3 == 0xFF && b4 == 0xFE) {
            charset = Constants.CHARSET_X_ISO_10646_UCS_4_2143;
        }
        // A recognised mark ends detection without passing this chunk to any prober.
        if(charset != null) {
          done = true;
          return;
        }
      }
    }

    int maxPos = bufOffset + bufLen;
    for(int i = bufOffset; i < maxPos; i++) {
      int cByte = buf[i] & 0xFF;
      // 0xA0 does not count as a high byte and goes through the ASCII branch.
      if((cByte & 0x80) != 0 && cByte != 0xA0) {
        if(state != InputState.HIGHBYTE) {
          state = InputState.HIGHBYTE;
          if(activeProber != null) {
            activeProber = null;
          }
          if(probers[0] == null) {
            probers[0] = new Big5Prober();
          }
          if(probers[1] == null) {
            probers[1] = new EncodingProber();
          }
          if(probers[2] == null) {
            probers[2] = new GB18030Prober();
          }
        }
      } else {
        if(state == InputState.PURE_ASCII) {
          // lastByte carries over between chunks, so a '~' that ends one chunk and a '{' that
          // starts the next still switch to escape mode.
          if(cByte == 0x1B || (cByte == 0x7B && lastByte == 0x7E)) {
            state = InputState.ESC_ASCII;
          }
        }
        lastByte = buf[i];
      }
    }

    if(state == InputState.ESC_ASCII) {
      if(activeProber == null) {
        activeProber = new EscCharsetProber();
      }
      if(activeProber.handleData(buf, bufOffset, bufLen) == CharsetProber.ProbingState.FOUND_IT) {
        done = true;
        charset = activeProber.getCharSetName();
      }
    } else if(state == InputState.HIGHBYTE) {
      // The first prober to return FOUND_IT wins, and the probers after it do not see this chunk.
      for(int i = 0; i < probers.length; i++) {
        if(probers[i].handleData(buf, bufOffset, bufLen) == CharsetProber.ProbingState.FOUND_IT) {
          done = true;
          charset = probers[i].getCharSetName();
          return;
        }
      }
    }
  }
}
