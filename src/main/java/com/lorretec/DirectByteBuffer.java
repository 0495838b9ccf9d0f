/*
 * Wraps a direct NIO ByteBuffer as an AbstractIoBuffer. The parent keeps the read and write
 * indexes, while the NIO buffer's own position and limit serve only as temporary windows for each
 * bulk copy or channel transfer and are reset afterwards. Stream I/O goes through a channel made
 * from the given stream. That channel is cached with the stream and rebuilt when the stream
 * changes or the channel closes. writeTo and readFrom retry zero-byte transfers a few times before
 * giving up, and array returns null, so callers go through getBuffer or the index methods.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class DirectByteBuffer extends AbstractIoBuffer implements BufferAccess {

  public static final Logger logger;

  static {
    logger = LoggerFactory.getLogger(DirectByteBuffer.class.getName());
  }

  public final ByteBuffer buffer;

  public DirectByteBuffer(int size) {
    super(READWRITE, false);
    buffer = ByteBuffer.allocateDirect(size);
    ((Buffer) buffer).position(0);
    ((Buffer) buffer).limit(buffer.capacity());
  }

  /**
   * Heap buffers are rejected. The read and write indexes start at the wrapped buffer's position
   * and limit, so its current content stays readable.
   */
  public DirectByteBuffer(ByteBuffer buffer, boolean immutable) {
    super(immutable ? IMMUTABLE : READWRITE, false);
    if (!buffer.isDirect()) {
      throw new IllegalArgumentException();
    }
    this.buffer = buffer;
    setReadIndex(buffer.position());
    setWriteIndex(buffer.limit());
  }

  @Override
  public byte[] array() {
    return null;
  }

  @Override
  public ByteBuffer getBuffer() {
    return this.buffer;
  }

  @Override
  public int size() {
    return buffer.capacity();
  }

  /**
   * Copies the source's readable bytes to this buffer at offset and returns how many were copied.
   * Array-backed sources use the byte-array overload, direct sources use ByteBuffer.put, and all
   * others go to the parent.
   */
  @Override
  public int setBytes(int offset, IoBuffer buf) {
    int length;
    if (isReadOnly()) {
      throw new IllegalStateException("READONLY");
    }
    byte[] array = buf.array();
    if (array != null) {
      // Array-backed sources are copied through setBytes.
      return setBytes(offset, array, buf.getIndex(), buf.length());
    }

    IoBuffer b2 = buf.buffer();
    if (b2 instanceof DirectByteBuffer) {
      ByteBuffer src = ((DirectByteBuffer) b2).buffer;
      ByteBuffer dst = this.buffer;

      // When source and destination are the same NIO buffer, a duplicate gives the source its own
      // position and limit, so moving one does not move the other.
      if (src == dst) {
        src = dst.duplicate();
      }

      // Whichever way this block exits, the finally block sets both buffers back to position 0 and
      // restores the source's full limit.
      try {
        ((Buffer) buffer).position(offset);
        length = buffer.remaining();

        // The length is trimmed to the room after offset; for example, offset 90 in a 100-byte
        // buffer leaves 10, so a 25-byte source copies 10.
        if (buf.length() <= length) {
          length = buf.length();
        }

        ((Buffer) src).position(buf.getIndex());
        ((Buffer) src).limit(buf.getIndex() + length);

        buffer.put(src);
        return length;

      } finally {
        ((Buffer) buffer).position(0);
        ((Buffer) src).limit(src.capacity());
        ((Buffer) src).position(0);
      }

    }
    return super.setBytes(offset, buf);
  }

  /**
   * These hold the last stream given to writeTo and the channel made from it, reused while the
   * same stream is passed and the channel stays open.
   */
  public OutputStream outputStream;
  public WritableByteChannel writeChannel;

  @Override
  public void writeTo(OutputStream out) {
    try {
      if (writeChannel == null || !writeChannel.isOpen() || out != outputStream) {
        writeChannel = Channels.newChannel(out);
        outputStream = out;
      }

      // Calls to writeTo are serialized on the NIO buffer, since each one moves its shared
      // position and limit.
      synchronized (this.buffer) {
        try {
          int length = 0;
          // consecutive writes that made no progress
          int first = 0;

          // Writes [readIndex, writeIndex) while hasContent() holds. Each written byte is skipped. The
          // loop stops at end of stream or on the third write in a row that makes no progress.
          while (hasContent() && writeChannel.isOpen()) {
            try {
              ((Buffer) buffer).position(readIndex);
              ((Buffer) buffer).limit(writeIndex);
              // The window is the readable range. For example, readIndex 10 and writeIndex 50
              // offer 40 bytes; if 30 are written, skip(30) moves readIndex to 40 and the next
              // pass offers the last 10.
              length = writeChannel.write(buffer);

              if (length < 0)
                break;

              if (length > 0) {
                skip(length);
                first = 0;
              } else if (first++ > 1) {
                break;
              }
            } catch (IOException e) {
              // A failed write drops the cached channel and stream, so the next call builds a new
              // channel.
              writeChannel = null;
              outputStream = null;
              throw e;
            }
          }
        } finally {
          if (writeChannel != null && !writeChannel.isOpen()) {
            writeChannel = null;
            outputStream = null;
          }
          ((Buffer) buffer).position(0);
          ((Buffer) buffer).limit(buffer.capacity());
        }
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, passes through rethrow unchanged, although writeTo declares
      // no IOException.
      throw rethrow(t);
    }
  }

  @Override
  public int setBytes(int offset, byte[] buffer, int readOffset, int length) {
    if (isReadOnly()) {
      throw new IllegalStateException("READONLY");
    }
    if (offset < 0) {
      throw new IllegalArgumentException("index<0: " + offset + "<0");
    }
    // The length is trimmed to the room from offset to capacity. For example, with size 100,
    // offset 95 and length 10, 5 bytes are copied; offset 120 gives -20 and an exception.
    if (offset + length > size()) {
      length = size() - offset;
      if (length < 0) {
        throw new IllegalArgumentException("index>capacity(): " + offset + ">" + size());
      }
    }

    try {
      ((Buffer) this.buffer).position(offset);

      int capacity = this.buffer.remaining();

      if (length > capacity) {
        length = capacity;
      }

      if (length > 0) {
        this.buffer.put(buffer, readOffset, length);
      }
    } finally {
      ((Buffer) this.buffer).position(0);
    }

    return length;

  }

  @Override
  public byte byteAt(int index) {
    return buffer.get(index);
  }

  @Override
  public void setByteAt(int index, byte b) {
    if (isReadOnly()) {
      throw new IllegalStateException("READONLY");
    }

    if (index < 0) {
      throw new IllegalArgumentException("index<0: " + index + "<0");
    }
    if (index > size()) {
      throw new IllegalArgumentException("index>capacity(): " + index + ">" + size());
    }

    buffer.put(index, b);

  }

  @Override
  public int getBytes(int offset, byte[] buffer, int readOffset, int length) {

    // Reads past capacity are trimmed. For example, with size 100, offset 98 and length 5, 2 bytes
    // are read; offset 100 gives 0 and returns -1, and offset 105 gives -5 and returns -1 below.
    if (offset + length > size()) {
      length = size() - offset;
      if (0 == length) {
        return -1;
      }
    }

    if (length < 0) {
      return -1;
    }

    try {
      ((Buffer) this.buffer).position(offset);
      this.buffer.get(buffer, readOffset, length);
    } finally {
      ((Buffer) this.buffer).position(0);
    }

    return length;

  }

  /**
   * These hold the stream last given to readFrom and the channel made from it, with the same reuse
   * rule as for writeTo.
   */
  public ReadableByteChannel readChannel;
  public InputStream in;

  @Override
  public int readFrom(InputStream in, int size) throws IOException {
    if (readChannel == null || !readChannel.isOpen() || in != this.in) {
      readChannel = Channels.newChannel(in);
      this.in = in;
    }
    // A negative or too-large size means filling all free space from writeIndex.
    if (size < 0 || size > space()) {
      size = space();
    }

    // consecutive reads that returned no bytes
    int first = 0;
    int toRead = size;
    int totalRead = 0;
    int index = writeIndex;
    int lastRead = 0;

    try {
      // Each pass reads into the window from index, sized to the bytes still wanted, and moves the
      // write index past whatever arrived.
      while (totalRead < size) {
        ((Buffer) buffer).position(index);
        ((Buffer) buffer).limit(index + toRead);

        lastRead = readChannel.read(buffer);

        // End of stream drops the channel and stops the loop.
        if (lastRead < 0) {
          readChannel = null;
          this.in = in;
          break;
        }

        if (lastRead > 0) {
          totalRead += lastRead;
          index += lastRead;
          toRead -= lastRead;
          setWriteIndex(index);
          first = 0;
        } else {
          // The third read in a row that returns no bytes ends the loop.
          if (first > 1) {
            break;
          }
          first++;
        }

        // The loop also stops once the stream reports no bytes available, even if size is not
        // reached.
        if (in.available() <= 0) {
          break;
        }
      }
    } catch (IOException e) {
      readChannel = null;
      this.in = in;
      throw e;
    } finally {
      if (readChannel != null && !readChannel.isOpen()) {
        readChannel = null;
        this.in = in;
      }

      ((Buffer) buffer).position(0);
      ((Buffer) buffer).limit(buffer.capacity());

    }
    // Returns the bytes read; it returns -1 only when nothing was read and the last read hit end
    // of stream. A size of 0 returns 0.
    return totalRead > 0 || lastRead >= 0 ? totalRead : -1;

  }

  // lets checked exceptions pass through methods that do not declare them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
