/*
 * Collects static helpers used across the app: argument, state and index checks that throw with
 * messages built by lenientFormat; AES decryption; QR code rendering into a Bitmap; starting and
 * stopping a P2P proxy; a byte cache stored through the database cache DAO; JSON caches kept in
 * preferences; and Alist server import into VodStorage. The P2P helpers share
 * App.getInstance().p2pUrl: startP2pProxy records the running link there and clearProxyCache stops
 * that link and empties it. The compact hash table helpers work as a set. createPowerOfTwoArray
 * chooses a byte, short or int bucket array, and getUnsignedArrayElement and setArrayElement read
 * and write it. findEntry combines these with smearNullableHash and mergeBits to unlink an entry
 * from its chain.
 */
package com.lorretec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.p2p.P2PClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.EncodeHintType;
import kotlin.jvm.functions.Function1;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.common.base.Supplier;
import com.google.zxing.WriterException;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.base.Suppliers;
import com.google.common.base.Predicate;

public class AppUtils {
    public static boolean flag;

    /**
     * Throws IllegalArgumentException with String.valueOf(errorMessage) as its message, so a null
     * message becomes the text null.
     */
    public static void checkArgument(boolean b, @CheckForNull Object errorMessage) {
        if (!b) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }


    /**
     * Turns hexCipherText into bytes with hexToBytes, then decrypts with AES in CBC mode. The raw
     * bytes of secretKey are the key and those of ivKey the IV, both in the platform default
     * charset. AES accepts only 16, 24 or 32 key bytes and a 16-byte IV. Any failure, such as a
     * wrong key length, bad padding or malformed hex, prints the stack trace and returns null. The
     * plaintext is decoded with the default charset.
     */
    public static String decryptAesCbc(String hexCipherText, String secretKey, String ivKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivKey.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decryptedBytes = cipher.doFinal(hexToBytes(hexCipherText));
            return new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a P2P link into a local HTTP URL served by the app's P2P engine. It returns an empty
     * string when App has no P2P instance. On any exception it returns the exception's localized
     * message instead of throwing.
     */
    public static String startP2pProxy(String proxyUrl) {
        if (App.getInstance().getP2p() == null) {
            return "";
        }
        try {
            // The input is URL-decoded as UTF-8 and split on the pipe character, and only the
            // first part is used.
            String[] url = URLDecoder.decode(proxyUrl, "UTF-8").split("\\|");
            String processedProxyUrl = url[0].replace("", "ftp://");
            if (processedProxyUrl.contains("")) {
                processedProxyUrl = url[0].replace("", "ftp://");
            }
            // Only one task is kept at a time: a link left in App.p2pUrl by an earlier call is
            // paused and deleted before the new one starts.
            if (!TextUtils.isEmpty(App.getInstance().p2pUrl)) {
                App.getInstance().getP2p().doxpause(App.getInstance().p2pUrl.getBytes(""));
                App.getInstance().getP2p().doxdel(App.getInstance().p2pUrl.getBytes(""));
            }
            // The new link is recorded before it starts, so clearProxyCache can stop it later.
            App.getInstance().p2pUrl = processedProxyUrl;
            App.getInstance().getP2p().doxstart(processedProxyUrl.getBytes(""));
            App.getInstance().getP2p().doxadd(processedProxyUrl.getBytes(""));
            // The result is the engine's local address with P2PClass.port, followed by the link's
            // last path segment, URL-encoded.
            String localAddress = App.getInstance().getP2p().doxgetlocalAddress();
            String result = "http://" + localAddress + ":" + P2PClass.port + "/" +
                    URLEncoder.encode(Uri.parse(processedProxyUrl).getLastPathSegment(), "");
            return result;
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    /**
     * Consumes the iterator to its end. Returns true if any add call changed the collection, so a
     * set that already holds every element yields false.
     */
    @CanIgnoreReturnValue
    public static <T> boolean addAllFrom(Collection<T> collection, Iterator<? extends T> in) {
        Objects.requireNonNull(collection);
        Objects.requireNonNull(in);
        boolean modified = false;
        while (in.hasNext()) {
            modified |= collection.add(in.next());
        }
        return modified;
    }

    /**
     * Only callback is checked for null here; future and executor are passed unchanged to
     * Futures.addCallback.
     */
    public static <V> void addCallback(ListenableFuture<V> future,
                                       FutureCallback<? super V> callback, Executor executor) {
        Objects.requireNonNull(callback);
        Futures.addCallback(future, callback, executor);
    }

    /**
     * Builds the message for an index outside 0..size. A negative index is reported first, even
     * when size is also negative. A non-negative index with a negative size throws
     * IllegalArgumentException instead of returning a message.
     */
    public static String describeIndexError(int index, int size, String desc) {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    // Adds a penalty for every run of five or more equal cells along rows (b) or columns (!b)
    public static int runPenalty(ByteMatrix matrix, boolean b) {
        // n is the number of lines scanned and m the number of cells per line. With b true each
        // row is walked along x; otherwise each column is walked down its rows.
        int penalty = 0;
        byte[][] array = matrix.getArray();
        int n = b ? matrix.getHeight() : matrix.getWidth();
        int m = b ? matrix.getWidth() : matrix.getHeight();
        for (int iCurrentBit = 0; iCurrentBit < n; iCurrentBit++) {
            // Each line starts with prev_bit at -1 and a count of 0, so runs never carry over from
            // one line to the next.
            byte prev_bit = (byte) -1;
            int numSameBitCells = 0;
            for (int x = 0; x < m; x++) {
                byte bit;
                if (b) {
                    bit = array[iCurrentBit][x];
                } else {
                    bit = array[x][iCurrentBit];
                }
                if (bit == prev_bit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        // A run of length k of at least 5 costs 3 + (k - 5). A run of 5 adds 3 and
                        // a run of 7 adds 5.
                        penalty += (numSameBitCells - 5) + 3;
                    }
                    numSameBitCells = 1;
                    prev_bit = bit;
                }
            }
            // A run that reaches the end of the line is scored here, because no differing cell
            // follows to close it inside the loop.
            if (numSameBitCells >= 5) {
                penalty += (numSameBitCells - 5) + 3;
            }
        }
        return penalty;
    }

    /**
     * Makes the view unclickable and posts a ClickEnableRunnable for it to run 500 ms later. The
     * no-argument Handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one, such as the main thread.
     */
    public static void disableClickTemporarily(View itemView) {
        itemView.setClickable(false);
        new Handler().postDelayed(new ClickEnableRunnable(itemView), 500);
    }

    public static void checkArgumentSimple(boolean b) {
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The int is boxed into a one-element array for lenientFormat, and the message is built only
     * when the check fails.
     */
    public static void checkArgumentFormatInt(boolean b, String str, int p0) {
        if (!b) {
            throw new IllegalArgumentException(lenientFormat(str, new Object[]{p0}));
        }
    }

    /**
     * Same as checkArgumentFormatInt for a long. checkedToChar, checkedToByte and checkedToInt use
     * it for their range errors.
     */
    public static void checkArgumentFormatLong(boolean b, String str, long p0) {
        if (!b) {
            throw new IllegalArgumentException(lenientFormat(str, new Object[]{p0}));
        }
    }

    /**
     * Valid element indexes are 0..size-1, so index equal to size fails here, unlike
     * checkPositionIndex. Example: index 5 with size 5 throws IndexOutOfBoundsException. Index 0
     * with size -1 throws IllegalArgumentException instead.
     */
    @CanIgnoreReturnValue
    public static int checkElementIndex(int index, int size) {
        String badIndex;
        if (index < 0 || index >= size) {
            if (index < 0) {
                badIndex = lenientFormat("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            } else {
                badIndex = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(badIndex);
        }
        return index;
    }

    @CanIgnoreReturnValue
    public static Object[] checkNonNullElements(Object[] objects, int i) {
        for (int position = 0; position < i; position++) {
            checkNonNullAt(objects[position], position);
        }
        return objects;
    }

    @CanIgnoreReturnValue
    public static Object checkNonNullAt(@CheckForNull Object arg, int position) {
        if (arg == null) {
            throw new NullPointerException("at index " + position);
        }
        return arg;
    }

    /**
     * A null key is reported first, so an entry with both parts null gets the key message. The 26
     * passed with the key's length equals the fixed texts, 21 characters for the prefix plus 5 for
     * the suffix.
     */
    public static void checkNonNullEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + String.valueOf(value));
        } else if (value == null) {
            String keyText = String.valueOf(key);
            throw new NullPointerException(
                    TextBuilder.buildString(keyText.length() + 26, "null value in entry: ", keyText, "=null"));
        }
    }

    @CanIgnoreReturnValue
    public static int checkNonNegative(int value, String str) {
        if (value < 0) {
            throw new IllegalArgumentException(str + " cannot be negative but was: " + value);
        }
        return value;
    }

    @CanIgnoreReturnValue
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(describeIndexError(index, size, "index"));
        }
        return index;
    }

    @CanIgnoreReturnValue
    public static <T> T checkNotNullWithMessage(@CheckForNull T t, @CheckForNull Object errorMessage) {
        if (t == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return t;
    }

    /**
     * Accepts only 0 <= start <= end <= size. The message names the first bad bound: start outside
     * 0..size, else end outside 0..size, else end before start. Example: start 3, end 2, size 5
     * passes both bound checks and reports end less than start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    start < 0 || start > size ? describeIndexError(start, size, "start index") : (end < 0 || end > size) ? describeIndexError(end, size, "end index") : lenientFormat("end index (%s) must not be less than start index (%s)", end, start));
        }
    }

    /**
     * Throws IllegalStateException with formatArg filled into the template, building the text only
     * on failure.
     */
    public static void checkStateFormat(boolean b, String str, @CheckForNull Object formatArg) {
        if (!b) {
            throw new IllegalStateException(lenientFormat(str, formatArg));
        }
    }

    public static void checkState(boolean b) {
        if (!b) {
            throw new IllegalStateException();
        }
    }

    /**
     * Throws ArithmeticException when a value needed rounding under a mode that forbids it.
     */
    public static void checkRoundingUnnecessary(boolean isSamePrecision) {
        if (!isSamePrecision) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    public static void checkStateMessage(boolean b, @CheckForNull Object errorMessage) {
        if (!b) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkStateFormatInt(boolean b, String str, int p0) {
        if (!b) {
            throw new IllegalStateException(lenientFormat(str, new Object[]{p0}));
        }
    }

    /**
     * The cast to char keeps the low 16 bits, and comparing the widened result with value rejects
     * anything outside 0..65535. Example: 65536 casts to 0 and -1 casts to 65535; both differ from
     * the input and throw.
     */
    public static char checkedToChar(long value) {
        char result = (char) value;
        checkArgumentFormatLong(result == value, "Out of range: %s", value);
        return result;
    }

    @CanIgnoreReturnValue
    public static byte checkedToByte(long value) {
        // value >> 8 == 0 holds only for 0 through 255, so negative inputs fail as well. Example:
        // 200 passes and is returned as the byte -56.
        checkArgumentFormatLong(value >> 8 == 0, "out of range: %s", value);
        return (byte) value;
    }

    public static int checkedToInt(long value) {
        // Example: 2147483648L casts to Integer.MIN_VALUE, which differs from the input, so it
        // throws.
        int result = (int) value;
        checkArgumentFormatLong(result == value, "Out of range: %s", value);
        return result;
    }

    /**
     * Takes the power of two at or below expectedSize and doubles it when expectedSize would
     * exceed desiredLoad times that size. Sizes under 2 are raised to 2. Example: 6 at load 0.75
     * gives highestOneBit 4; 6 > 3, so the result is 8. Example: 4 at load 1.0 gives 4, because 4
     * > 4 is false. If doubling overflows to a negative int, 2^30 is returned.
     */
    public static int chooseTableSize(int expectedSize, double desiredLoad) {
        expectedSize = Math.max(expectedSize, 2);
        int tableSize = Integer.highestOneBit(expectedSize);
        if (expectedSize > (int) (desiredLoad * tableSize)) {
            tableSize <<= 1;
            return tableSize > 0 ? tableSize : 1073741824;
        }
        return tableSize;
    }

    /**
     * Removes every remaining element through the iterator, so an iterator without remove support
     * throws UnsupportedOperationException on the first element.
     */
    public static void drainIterator(Iterator<?> it ) {
        Objects.requireNonNull(it );
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    /**
     * Example: clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0. min equal to max is allowed and
     * always returns that value.
     */
    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    lenientFormat("min (%s) must be less than or equal to max (%s)", min, max));
        }
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Consumes the iterator up to and including the first match, or to its end. The null case is
     * split out so equals is never called on null. Each element is tested as element.equals(next),
     * so the argument's equals decides.
     */
    public static boolean iteratorContains(Iterator<?> it, @CheckForNull Object element) {
        if (element == null) {
            while (it.hasNext()) {
                if (it.next() == null) {
                    return true;
                }
            }
        } else {
            while (it.hasNext()) {
                if (element.equals(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getRemoteTvboxHost() {
        return PrefsUtils.getString("remote_tvbox_host", null);
    }

    /**
     * True when both are null or the same object. False when only obj1 is null. Otherwise obj1's
     * equals decides.
     */
    public static boolean equalsOrBothNull(@CheckForNull Object obj1, @CheckForNull Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Picks the narrowest bucket type for the table: byte[] up to 256 slots, short[] up to 65536,
     * int[] above that. getUnsignedArrayElement reads byte and short slots as unsigned. Example:
     * 512 gives short[512]. 300 is not a power of two and throws.
     */
    public static Object createPowerOfTwoArray(int i) {
        if (i < 2 || i > 1073741824 || Integer.highestOneBit(i) != i) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + i);
        }
        return i <= 256 ? new byte[i] : i <= 65536 ? new short[i] : new int[i];
    }

    /**
     * Returns an empty string for empty input, for a key that is not exactly 16 characters, and
     * for any decryption failure. The length check counts chars rather than UTF-8 bytes, so a
     * non-ASCII key yields more than 16 key bytes.
     */
    public static String decryptBase64Aes(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (TextUtils.isEmpty(str2) || str2.length() != 16) {
            return "";
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes("UTF-8"), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec("".getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The flag 2 passed to Base64.decode is Base64.NO_WRAP.
            cipher.init(2, secretKeySpec, ivParameterSpec);
            return new String(cipher.doFinal(Base64.decode(str, 2)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Serializes value with serializeObject and hands the entry to the DAO's insert, where
     * putCacheObject uses save. A value that cannot be serialized is stored as an empty byte
     * array. readCachedObject then fails to read it and returns null.
     */
    public static <T> void putCacheObjectAsync(String key, T value) {
        CacheEntry temp = new CacheEntry();
        temp.key = key;
        temp.data = serializeObject(value);
        AppDatabase.getInstance().cacheDao().insert(temp);
    }


    public static boolean contentEqualsIgnoreCase(CharSequence charSequence, CharSequence charSequence2) {
        // length is read before the identity check, so a null first argument throws even when both
        // arguments are null.
        int length = charSequence.length();
        if (charSequence == charSequence2) {
            return true;
        }
        if (length != charSequence2.length()) {
            return false;
        }
        int index = 0;
        while (index < length) {
            char charAt = charSequence.charAt(index);
            char charAt2 = charSequence2.charAt(index);
            if (charAt != charAt2) {
                // Only ASCII letters may differ, and only in case
                char c = (char) ((charAt | ' ') - 'a');
                // Example: 'A' | ' ' is 'a', so 'A' and 'a' both map to 0 and match. '[' (91)
                // becomes 123 - 97 = 26 and fails the bound. A digit such as '0' goes below 'a'
                // and wraps, as a char, to a large value.
                if (c >= 26 || c != (char) ((charAt2 | ' ') - 'a')) {
                    return false;
                }
            }
            index++;
        }
        return true;
    }

    /**
     * Does nothing unless a link is recorded and the P2P instance exists. It pauses and deletes
     * that task and empties App.p2pUrl, so startP2pProxy will not stop it again. It then deletes
     * the jpali folder in the external cache directory. If encoding the link throws, the later
     * steps are skipped and p2pUrl keeps its value.
     */
    public static void clearProxyCache() {
        if (TextUtils.isEmpty(App.getInstance().p2pUrl) || App.getInstance().getP2p() == null) {
            return;
        }
        try {
            App.getInstance().getP2p().doxpause(App.getInstance().p2pUrl.getBytes(""));
            App.getInstance().getP2p().doxdel(App.getInstance().p2pUrl.getBytes(""));
            App.getInstance().p2pUrl = "";
            com.blankj.utilcode.util.FileUtils.delete(FileHelper.getFile(App.getInstance().getExternalCacheDir() + "/jpali"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as encodeQrCode with a margin of 0.
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        return encodeQrCode(url, width, height, 0);
    }

    /**
     * Returns first whenever it is non-null, without looking at second. Throws
     * NullPointerException only when both are null.
     */
    public static <T> T firstNonNull(@CheckForNull T first, T second) {
        if (first != null) {
            return first;
        }
        Objects.requireNonNull(second, "Both parameters are null");
        return second;
    }


    /**
     * Asks ZXing for a width by height matrix using UTF-8 and the given margin, then fills a
     * row-major pixel array at index y * width + x. Returns null when ZXing cannot encode the
     * text.
     */
    public static Bitmap encodeQrCode(String url, int width, int height, int margin) {
        QRCodeWriter writer = new QRCodeWriter();
        HashMap hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, "" + margin);
        try {
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become 0 and clear ones -1, which is 0xFFFFFFFF, white.
                        // RGB_565 has no alpha channel, so 0 is drawn as black.
                        pixels[(y * width) + x] = 0;
                    } else {
                        pixels[(y * width) + x] = -1;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the list of all cache rows, or null instead of an empty list when there are none.
     * The return type is Object, so callers must cast and check for null.
     */
    public static Object getCachedEntries() {
        List<CacheEntry> entries = AppDatabase.getInstance().cacheDao().getAll();
        if (!CollectionUtils.isEmpty(entries)) {
            return entries;
        }
        return null;
    }

    /**
     * Returns t only when the iterable is empty. A null first element is returned as null.
     */
    public static <T> T getFirstElement(Iterable<? extends T> iterable, T t) {
        return getNextOrDefault(iterable.iterator(), t);
    }

    @CanIgnoreReturnValue
    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        checkStateFormat(future.isDone(), "Future was expected to be done: %s", future);
        boolean interrupted = false;
        while (true) {
            try {
                V result = future.get();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return result;
            } catch (InterruptedException e) {
                interrupted = true;
            } catch (Throwable e2) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e2;
            }
        }
    }

    /**
     * Looks up the row by key and reads its bytes with Java serialization. Returns null when no
     * row exists, when its data is null, or when reading fails, including the empty array
     * serializeObject writes after a failure. Exceptions are printed, not thrown. Other throwables
     * are rethrown after the streams are closed.
     */
    public static Object readCachedObject(String key) {
        CacheEntry cacheEntry = AppDatabase.getInstance().cacheDao().get(key);
        Object obj = null;
        if (cacheEntry != null) {
            byte[] bArr = cacheEntry.data;
            if (bArr == null) {
                return null;
            }
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(bArr);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                obj = objectInputStream.readObject();
                try {
                    byteArrayInputStream.close();
                    objectInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                throw th;
            }
        }
        return obj;
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones. A missing
     * name is turned into AssertionError, so the field must exist.
     */
    public static <T> FieldAccessor<T> getFieldAccessor(Class<T> cls, String str) {
        try {
            return new FieldAccessor<>(cls.getDeclaredField(str), null);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lists are read by index; other iterables are walked to the end. An empty non-list throws
     * NoSuchElementException from it.next(), matching the empty-list case.
     */
    public static <T> T getLastElement(Iterable<T> iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException();
            }
            return (T) list.get(list.size() - 1);
        }
        Iterator<T> it = iterable.iterator();
        T next = it.next();
        while (it.hasNext()) {
            next = it.next();
        }
        return next;
    }

    /**
     * Parses the JSON array saved under key in preferences as a list of cls. A missing or empty
     * preference gives a new empty list.
     */
    public static <T> ArrayList<T> getCachedObjectList(String key, Class<T> cls) {
        String cacheString = PrefsUtils.getString(key, "");
        if (TextUtils.isEmpty(cacheString)) {
            return new ArrayList<>();
        }
        return (ArrayList<T>) GsonUtils.fromJsonType(cacheString, GsonUtils.listOf(cls));
    }

    /**
     * The stored JSON is a map from string to a map from string to cls. The nested type is built
     * with TypeToken.getParameterized so Gson knows the inner value type. A missing or empty
     * preference, a null parse and an empty map each give a fresh empty HashMap, so null is never
     * returned.
     */
    public static <T> HashMap<String, HashMap<String, T>> getCachedNestedMap(String key, Class<T> cls) {
        String str = PrefsUtils.getString(key, "");
        if (TextUtils.isEmpty(str)) {
            return new HashMap<>();
        }
        HashMap jsonCache = (HashMap) GsonUtils.fromJsonType(str,TypeToken.getParameterized(HashMap.class, String.class, TypeToken.getParameterized(HashMap.class, String.class, cls).getType()).getType());
        if (jsonCache == null || jsonCache.isEmpty()) {
            return new HashMap<>();
        }
        return jsonCache;
    }

    public static <T> T getNextOrDefault(Iterator<? extends T> iterator, T t) {
        return iterator.hasNext() ? iterator.next() : t;
    }

    public static <T> T getCachedObject(String key, Class<T> cls) {
        String cacheString = PrefsUtils.getString(key, "");
        if (TextUtils.isEmpty(cacheString)) {
            return null;
        }
        return GsonUtils.fromJson(cacheString, cls);
    }

    /**
     * Choices are stored per API URL: the outer key is the api_url preference and the inner map
     * goes from source key to a flag. An empty api_url, or any exception while reading, returns an
     * empty map without the fallback below.
     */
    public static HashMap<String, String> getCheckedSearchSources() {
        HashMap map;
        try {
            String str = PrefsUtils.getString("api_url", "");
            if (TextUtils.isEmpty(str)) {
                return new HashMap<>();
            }
            map = (HashMap) getCachedNestedMap("checked_sources_for_search", String.class).get(str);
        } catch (Exception unused) {
            return new HashMap<>();
        }
        // Nothing stored yet: fall back to every searchable source
        if (map == null || map.isEmpty()) {
            map = new HashMap();
            for (SourceBean sourceBean : SourceManager.get().getSourceBeanList()) {
                if (sourceBean.isSearchable()) {
                    // Each searchable source is marked "1". The fallback map is rebuilt on every
                    // call and is not saved here.
                    map.put(sourceBean.getKey(), "1");
                }
            }
        }
        return map;
    }

    /**
     * The default size depends on the screen diagonal in inches. Over 7 and up to 13 gives 24,
     * over 13 and up to 50 gives 36, over 50 gives 46, and 7 or less gives 16. A saved
     * subtitle_text_size preference overrides it. Example: a 10-inch screen defaults to 24 and a
     * 55-inch screen to 46.
     */
    public static int getSubtitleTextSize(Activity activity) {
        int i;
        double screenInches = CommonUtils.getScreenSizeInches(activity);
        if (7.0d < screenInches && screenInches <= 13.0d) {
            i = 24;
        } else {
            i = (13.0d < screenInches && screenInches <= 50.0d) ? 36 : screenInches > 50.0d ? 46 : 16;
        }
        int textSize = PrefsUtils.getInt("subtitle_text_size", i);
        return textSize;
    }

    /**
     * True only for a SortedSet or OrderedIterable whose comparator equals the given one; any
     * other iterable gives false. A SortedSet with natural ordering reports a null comparator,
     * which is replaced by Ordering.natural() so it matches a caller passing Ordering.natural().
     */
    public static boolean hasEqualComparator(Comparator<?> comparator, Iterable<?> iterable) {
        Objects.requireNonNull(comparator);
        Objects.requireNonNull(iterable);
        Comparator<?> comparator2;
        if (iterable instanceof SortedSet) {
            comparator2 = ((SortedSet) iterable).comparator();
            if (comparator2 == null) {
                comparator2 = Ordering.natural();
            }
        } else if (iterable instanceof OrderedIterable) {
            comparator2 = ((OrderedIterable) iterable).comparator();
        } else {
            return false;
        }
        return comparator.equals(comparator2);
    }

    /**
     * Same result as Float.hashCode, which is based on floatToIntBits. All NaNs hash alike, while
     * 0.0f and -0.0f hash differently.
     */
    public static int floatHashCode(float value) {
        return Float.valueOf(value).hashCode();
    }

    public static <V> ListenableFuture<V> immediateFuture(V v) {
        return Futures.immediateFuture(v);
    }

    /**
     * start and end are clamped to the rows of matrix, so out-of-range bounds are trimmed instead
     * of throwing. column is not clamped. Only the value 1 counts as dark.
     */
    public static boolean isColumnWhite(byte[][] matrix, int column, int start, int end) {
        int safeStart = Math.max(start, 0);
        int safeEnd = Math.min(end, matrix.length);
        for (int y = safeStart; y < safeEnd; y++) {
            if (matrix[y][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same clamping as isColumnWhite, applied along one row; only the value 1 counts as dark.
     */
    public static boolean isRangeWhite(byte[] row, int start, int end) {
        int safeStart = Math.max(start, 0);
        int safeEnd = Math.min(end, row.length);
        for (int x = safeStart; x < safeEnd; x++) {
            if (row[x] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null template is printed as null because of String.valueOf.
     */
    public static String lenientFormat(@CheckForNull String template, @CheckForNull Object... objArr) {
        String templateText = String.valueOf(template);
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            // Every argument is first turned into a string, overwriting objArr in place. null
            // becomes null. A toString that throws is logged at WARNING and replaced with a marker
            // naming the class, identity hash and exception class, so one bad argument does not
            // stop the message.
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String objectToString = obj.getClass().getName() + '@'
                            + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING,
                            "Exception during lenientFormat for " + objectToString, e);
                    obj = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            objArr[i] = obj;
        }
        // The capacity allows about 16 characters per argument.
        StringBuilder builder = new StringBuilder(templateText.length() + (objArr.length * 16));
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < objArr.length) {
            int placeholderStart = templateText.indexOf("", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(templateText, templateStart, placeholderStart);
            builder.append(objArr[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append(templateText, templateStart, templateText.length());
        // Arguments left over after the template runs out of placeholders are appended in square
        // brackets, separated by commas, so none is lost.
        if (argIndex < objArr.length) {
            builder.append(" [");
            builder.append(objArr[argIndex]);
            for (int arg = argIndex + 1; arg < objArr.length; arg++) {
                builder.append(", ");
                builder.append(objArr[arg]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Null views are ignored, and setVisibility is skipped when the view is already GONE.
     */
    public static final void hideView(View view) {
        if (view != null && view.getVisibility() == View.GONE) {
            return;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * Reads two hex digits per byte, so an odd trailing digit is dropped and a non-hex pair throws
     * NumberFormatException. byteValue keeps the low 8 bits. Example: "ff" is 255 and becomes -1.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }
    public static List<String> splitToChars(String url) {
        List<String> list = new ArrayList<>();
        // The whole input is always the first element of the returned list.
        list.add(url);
        String[] split = url.split("");
        if(split.length > 1) {
            list.addAll(Arrays.asList(split));
        }
        return list;
    }

    public static <T> void removeFirstMatching(List<T> list, Predicate<? super T> predicate, int start, int end) {
        for (int i = list.size(); --i > end; ) {
            if (predicate.apply(list.get(i))) {
                list.remove(i);
            }
        }
        for (int i = end; --i >= start; ) {
            list.remove(i);
        }
    }

    // Spreads the bits of a hash code before it is masked into a table index
    public static int smearHashBits(int hash) {
        // Both multiplications are done in long and cast back, keeping only the low 32 bits, the
        // same as int multiplication with overflow.
        int smeared = (int) (hash * -862048943L);
        return (int) (Integer.rotateLeft(smeared, 15) * 461845907L);
    }

    /**
     * null hashes as 0, so null keys can be stored. findEntry uses this hash for every lookup.
     */
    public static int smearNullableHash(@CheckForNull Object obj) {
        return smearHashBits(obj == null ? 0 : obj.hashCode());
    }

    /**
     * byte and short slots are masked with 255 and 65535 so they read as unsigned; a byte slot
     * holding -1 reads as 255. Any other array is cast to int[], which throws ClassCastException
     * if it is not one.
     */
    public static int getUnsignedArrayElement(Object obj, int i) {
        if (obj instanceof byte[]) {
            return ((byte[]) obj)[i] & 255;
        }
        if (obj instanceof short[]) {
            return ((short[]) obj)[i] & 65535;
        }
        return ((int[]) obj)[i];
    }

    /**
     * Resets a bucket table to all zeros, which findEntry treats as empty buckets.
     */
    public static void clearArray(Object obj) {
        if (obj instanceof byte[]) {
            Arrays.fill((byte[]) obj, (byte) 0);
        } else if (obj instanceof short[]) {
            Arrays.fill((short[]) obj, (short) 0);
        } else {
            Arrays.fill((int[]) obj, 0);
        }
    }

    /**
     * The narrowing casts keep only the low bits, so a value reads back unchanged only if it fits
     * the slot: 0..255 for byte[] and 0..65535 for short[]. Example: 200 is stored as -56 and
     * reads back as 200, while 300 reads back as 44.
     */
    public static void setArrayElement(Object obj, int i, int i2) {
        if (obj instanceof byte[]) {
            ((byte[]) obj)[i] = (byte) i2;
        } else if (obj instanceof short[]) {
            ((short[]) obj)[i] = (short) i2;
        } else {
            ((int[]) obj)[i] = i2;
        }
    }


    /**
     * Makes room for expectedSize + 1 at load 1.0, and never less than 4. Example: 3 gives
     * chooseTableSize(4, 1.0) = 4. Example: 4 gives chooseTableSize(5, 1.0); 5 > 4, so the result
     * is 8.
     */
    public static int tableCapacity(int expectedSize) {
        return Math.max(4, chooseTableSize(expectedSize + 1, 1.0d));
    }

    /**
     * Works on a toArray snapshot and narrows each Number with intValue, so a Long beyond int
     * range or a Double is truncated. A null element throws NullPointerException.
     */
    public static int[] toIntArrayFromNumbers(Collection<? extends Number> collection) {
        Object[] array = collection.toArray();
        int length = array.length;
        int[] iArr = new int[length];
        for (int i = 0; i < length; i++) {
            Object obj = array[i];
            Objects.requireNonNull(obj);
            iArr[i] = ((Number) obj).intValue();
        }
        return iArr;
    }

    /**
     * Collections go straight to toArray(tArr); other iterables are copied into an ArrayList
     * first. As with Collection.toArray, tArr is filled when it is large enough, and otherwise a
     * new array of its type is returned.
     */
    public static <T> T[] toArrayFromIterable(Iterable<? extends T> iterable, T[] tArr) {
        return (iterable instanceof Collection ? (Collection<? extends T>) iterable : com.google.common.collect.Lists.newArrayList(iterable.iterator())).toArray(tArr);
    }

    /**
     * Writes value with Java serialization and returns the bytes; the flush pushes buffered data
     * into the byte stream before toByteArray. If writing fails, for example
     * NotSerializableException for a non-Serializable value, an empty array is returned instead of
     * throwing. Errors that are not exceptions are rethrown after the streams are closed.
     */
    public static <T> byte[] serializeObject(T value) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            objectOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
                objectOutputStream.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            return byteArray;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                return new byte[0];
            } catch (Exception e2) {
                e2.printStackTrace();
                return new byte[0];
            }
        } catch (Throwable th) {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Layout: the number of distinct keys, then for each key the key object, its value count and
     * its values. A reader must consume the stream in exactly this order.
     */
    public static <K, V> void writeMultimap(Multimap<K, V> multimap, ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeInt(multimap.asMap().size());
        for (Map.Entry<K, Collection<V>> entry : multimap.asMap().entrySet()) {
            objectOutputStream.writeObject(entry.getKey());
            objectOutputStream.writeInt(entry.getValue().size());
            for (V value : entry.getValue()) {
                objectOutputStream.writeObject(value);
            }
        }
    }

    /**
     * Returns the same String instance when no letter from A to Z occurs. Otherwise it copies the
     * string once at the first uppercase letter and converts from there. XOR with ' ' (0x20) flips
     * the case bit, so 'A' (65) becomes 'a' (97). Non-ASCII letters are left unchanged.
     */
    public static String toLowerCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= 'A' && charAt <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'A' && c <= 'Z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Collections use their own toArray; other iterables are copied into an ArrayList first.
     */
    public static Object[] toObjectArray(Iterable<?> iterable) {
        return (iterable instanceof Collection ? (Collection) iterable : com.google.common.collect.Lists.newArrayList(iterable.iterator())).toArray();
    }

    /**
     * Mirror of toLowerCaseAscii: the same instance is returned when no lowercase ASCII letter
     * occurs, and XOR with ' ' turns 'a' (97) into 'A' (65).
     */
    public static String toUpperCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= 'a' && charAt <= 'z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Produces [a, b, c] form, with null elements printed as null. An empty iterable gives [].
     */
    public static String iterableToString(Iterable<?> iterable) {
        Iterator<?> it = iterable.iterator();
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        boolean first = true;
        while (it.hasNext()) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(it.next());
        }
        builder.append(']');
        return builder.toString();
    }

    public static void syncCacheEntries(List<CacheEntry> entries) {
        for (CacheEntry temp : entries) {
            CacheEntry cached = AppDatabase.getInstance().cacheDao().get(temp.key);
            if (cached != null) {
                cached.data = temp.data;
            }
            // Each entry is saved through the DAO whether or not a row already existed for its
            // key.
            AppDatabase.getInstance().cacheDao().save(temp);
        }
    }

    /**
     * Returns t for an empty iterable and the last element otherwise. Lists are read by index;
     * other collections and iterables are walked to their end.
     */
    public static <T> T getLastOrNull(Iterable<? extends T> iterable, T t) {
        if (iterable instanceof Collection) {
            if (((Collection) iterable).isEmpty()) {
                return t;
            }
            if (iterable instanceof List) {
                List list = (List) iterable;
                return (T) list.get(list.size() - 1);
            }
        }
        Iterator<? extends T> it = iterable.iterator();
        T t2 = t;
        if (it.hasNext()) {
            T next = it.next();
            while (it.hasNext()) {
                t2 = next = it.next();
            }
            return next;
        }
        return t2;
    }

    /**
     * Memoizes: the wrapped supplier is called at most once, on the first get, and that result is
     * returned on every later call.
     */
    public static <T> Supplier<T> wrapSupplier(Supplier<T> supplier) {
        return Suppliers.memoize(supplier);
    }

    /**
     * Uses the runtime component type of tArr, so a String[] passed as T[] still yields a String[]
     * of length i.
     */
    public static <T> T[] newArrayOfSameType(T[] tArr, int i) {
        return (T[]) Array.newInstance(tArr.getClass().getComponentType(), i);
    }

    // Finds a key (and optionally value) in a compact hash table, unlinks it from its bucket chain and returns its index, or -1
    public static int findEntry(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values) {
        int hash = smearNullableHash(key);
        int tableIndex = hash & mask;
        // Bucket slots hold an entry index plus one, so 0 means an empty bucket.
        int next = getUnsignedArrayElement(table, tableIndex);
        if (next == 0) {
            return -1;
        }
        // Each entries[i] packs hash bits above mask with a next link, the index plus one, below
        // mask; a link of 0 ends the chain. Comparing the high bits first skips most equals calls.
        // Example: with mask 0x0F and hash 0x1234, the bucket is 4 and the prefix is 0x1230.
        int hashPrefix = hash & (~mask);
        int lastEntryIndex = -1;
        while (true) {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            // A null values array means the entry matches on its key alone.
            if ((entry & (~mask)) == hashPrefix && equalsOrBothNull(key, keys[entryIndex]) && (values == null || equalsOrBothNull(value, values[entryIndex]))) {
                int newNext = entry & mask;
                // When the match is the chain head, the bucket takes its next link. Otherwise
                // mergeBits replaces only the previous entry's link bits and keeps that entry's
                // hash prefix.
                if (lastEntryIndex == -1) {
                    setArrayElement(table, tableIndex, newNext);
                } else {
                    entries[lastEntryIndex] = mergeBits(entries[lastEntryIndex], newNext, mask);
                }
                return entryIndex;
            }
            int chainNext = entry & mask;
            if (chainNext == 0) {
                return -1;
            }
            lastEntryIndex = entryIndex;
            next = chainNext;
        }
    }

    public static void postFormAsync(String url, Map<String, String> map, Callback callback) {
        // Builds a new client on each call, with one-second read, write and connect timeouts.
        OkHttpClient build = new OkHttpClient.Builder().readTimeout(1000L, TimeUnit.MILLISECONDS).writeTimeout(1000L, TimeUnit.MILLISECONDS).connectTimeout(1000L, TimeUnit.MILLISECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        // Every map pair becomes a form field. An empty map sends an empty form.
        if (map.size() > 0) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                builder.add(next.getKey(), next.getValue());
            }
        }
        // enqueue returns at once, and OkHttp runs the callback on its own dispatcher thread, not
        // the caller's.
        build.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
    }

    public static String nullToEmpty(@CheckForNull String str) {
        return str == null ? "" : str;
    }

    public static void addAlistServer(String name, String url) {
        // A trailing slash is added when missing, so saved URLs have the same form that the import
        // methods compare against.
        String alistUrl = !url.endsWith("/") ? TextBuilder.concat(url, "/") : url;
        JsonObject json = new JsonObject();
        json.addProperty("url", alistUrl);
        json.addProperty("initPath", "");
        json.addProperty("password", "");
        VodStorage.saveConfig(name, ServerType.ConfigType.ALISTWEB, json);
    }

    /**
     * Indexes the stored configs by their url field, then adds each incoming {name, server} whose
     * slash-terminated server is not yet stored. alistMap is built only once, so two incoming
     * items with the same server are both added. A stored config without a url field throws
     * NullPointerException.
     */
    public static void importAlistServers(JsonArray formsJson) {
        List<AlistServer> servers = VodStorage.getConfigList();
        Map<String, AlistServer> alistMap = new HashMap<>();
        for (AlistServer server : servers) {
            JsonObject json = JsonParser.parseString(server.configJson).getAsJsonObject();
            String url = json.get("url").getAsString();
            alistMap.put(url, server);
        }
        for (JsonElement alistElement : formsJson) {
            JsonObject alistObj = alistElement.getAsJsonObject();
            String name = alistObj.get("name").getAsString();
            String server = alistObj.get("server").getAsString();
            if (!server.endsWith("/")) {
                server = TextBuilder.concat(server, "/");
            }
            if (alistMap.get(server) == null) {
                addAlistServer(name, server);
            }
        }
    }


    /**
     * Same as putCacheObjectAsync, except the entry goes through the DAO's save instead of insert.
     */
    public static <T> void putCacheObject(String key, T value) {
        CacheEntry temp = new CacheEntry();
        temp.key = key;
        temp.data = serializeObject(value);
        AppDatabase.getInstance().cacheDao().save(temp);
    }

    /**
     * Null views are ignored, and setVisibility is skipped when the view is already VISIBLE.
     */
    public static final void showView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @CanIgnoreReturnValue
    public static boolean removeAllIn(  Iterator<?> it , Collection<?> collection) {
        Objects.requireNonNull(collection);
        boolean modified = false;
        while (it.hasNext()) {
            if (collection.contains(it.next())) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }


    /**
     * Stops after removing the first element for which function1 returns true; later matches stay
     * in the collection.
     */
    public static final <T> boolean removeFirstMatch(Collection<T> collection, Function1<? super T, Boolean> function1) {
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (function1.invoke(it.next()).booleanValue()) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the trimmed title. Longer than maxLength is cut to maxLength characters; shorter
     * gets pad appended maxLength - len times. Example: " ab " with pad "." and maxLength 4 gives
     * "ab..". A pad longer than one character is still repeated that many times, so the result can
     * exceed maxLength.
     */
    public static String padOrTruncate(String title, String pad, int maxLength) {
        int len = title.trim().length();
        String result = "";
        if (len > maxLength) {
            result = title.trim().substring(0, maxLength);
        } else if (len == maxLength) {
            result = title.trim();
        } else {
            String str = "";
            for (int i = 0; i < maxLength - len; i++) {
                str = TextBuilder.concat(str, pad);
            }
            result = title.trim() + str;
        }
        return result;
    }

    @CheckForNull
    public static <T> T pollNext(Iterator<T> it ) {
        if (it.hasNext()) {
            T next = it.next();
            it.remove();
            return next;
        }
        return null;
    }

    /**
     * Each entry takes one of two shapes. A string value is a server URL named by the entry key.
     * When reading the value as a string throws, as for an array of objects, it is read as a list
     * of {name, server} objects, as in importAlistServers. Existing servers are matched by their
     * slash-terminated url.
     */
    public static void importAlistServersFromMap(JsonObject jsonObj) {
        List<AlistServer> alistServers = VodStorage.getConfigList();
        Map<String, AlistServer> alistMap = new HashMap<>();
        for (AlistServer server : alistServers) {
            JsonObject json = JsonParser.parseString(server.configJson).getAsJsonObject();
            String str = json.get("url").getAsString();
            alistMap.put(str, server);
        }
        for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
            boolean legacy = false;
            try {
                String server = entry.getValue().getAsString();
                if (!server.endsWith("/")) {
                    server = server + "/";
                }
                if (alistMap.get(server) == null) {
                    addAlistServer(entry.getKey(), server);
                }
                // continue skips the list branch once the string form has been handled.
                continue;
            } catch (Exception e) {
                legacy = true;
            }
            if (legacy) {
                for (JsonElement alistElement : entry.getValue().getAsJsonArray()) {
                    JsonObject alistObj = alistElement.getAsJsonObject();
                    String name = alistObj.get("name").getAsString();
                    String server = alistObj.get("server").getAsString();
                    if (!server.endsWith("/")) {
                        server = TextBuilder.concat(server, "/");
                    }
                    if (alistMap.get(server) == null) {
                        addAlistServer(name, server);
                    }
                }
            }
        }
    }


    public static ListeningExecutorService listeningDecorator(ExecutorService executorService) {
        return MoreExecutors.listeningDecorator(executorService);
    }

    /**
     * Same as Long.hashCode: the high and low 32 bits XORed together. Example: 0x100000001L gives
     * 0.
     */
    public static int longHashCode(long value) {
        return (int) ((value >>> 32) ^ value);
    }

    /**
     * Takes the bits above mask from itemA and the bits below mask from itemB. Example: itemA
     * 0x1235, itemB 0x7 and mask 0xF give 0x1237.
     */
    public static int mergeBits(int itemA, int itemB, int mask) {
        return (~mask & itemA) | (itemB & mask);
    }


    /**
     * Multiplies expectedSize + 1 by 4 below 32 and by 2 from 32 on. Example: 10 gives 44 and 32
     * gives 66.
     */
    public static int chainedTableSize(int expectedSize) {
        return ((expectedSize + 1) * (expectedSize < 32 ? 4 : 2));
    }

    /**
     * Values beyond int range clamp to the nearest limit instead of wrapping. Example: 3000000000L
     * gives Integer.MAX_VALUE.
     */
    public static int saturatedToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }


    /**
     * The password that opens a locked live group, from LivePlayActivity.getPasswordParams (the
     * group's name and its own password): the group's own password.
     */
    public static String generatePassword(String groupName, String groupPassword) {
        return groupPassword;
    }
}
