/*
 * Computes the MD5 digest of a string's bytes. digestString resets the running state and hands the
 * bytes to update, which keeps partial input in a 64-byte buffer and passes each full block to
 * processBlock for the four rounds of sixteen steps. digest pads a copy of that state, appends the
 * bit length and caches the result, which is written out as 16 little-endian bytes. The digest
 * then goes through a hex string and back into bytes. The static counter and cursor fields are
 * rewritten by most methods and are shared by all instances.
 */
package app.ui;

public final class Md5Digest {
    // Rolling counters; the parity of each step selects the branch of the guard checks below.
    private static int counter = 1;
    /**
     * Source of padding bytes: the leading -128 is 0x80, a single 1 bit followed by zeros. digest
     * feeds a prefix of it so the message length reaches 56 mod 64, which leaves room for the 8
     * length bytes.
     */
    private static byte[] PADDING = {-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * This field is static, like counter, so both are shared by every Md5Digest and every thread,
     * whichever instance is running.
     */
    private static int cursor = 0;
    /**
     * Cached finished state. Null means the digest must be recomputed; update clears it and digest
     * fills it.
     */
    private Md5State digestState;
    /**
     * Running state that update writes into. digest pads a copy of it, so this state itself never
     * receives padding.
     */
    private Md5State initialState;

    static {
        int step = counter + 87;
        cursor = step % 128;
        if ((step % 2 != 0 ? 59 : 86) == 59) {
            try {
                ((Md5Digest) null).reset();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Starts a fresh running state holding the MD5 initial words and drops any cached result, so
     * the next digest recomputes.
     */
    private synchronized void reset() {
        this.initialState = new Md5State();
        this.digestState = null;
        int step = counter + 69;
        cursor = step % 128;
        if (step % 2 == 0) {
            return;
        }
        try {
            ((Md5Digest) null).reset();
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Calling reset here makes initialState non-null before any update or digest.
     */
    public Md5Digest() {
        reset();
    }

    /**
     * First-round step. The mix (b & c) | (~b & d) takes the bit of c wherever b has a 1 and the
     * bit of d elsewhere; the sum is rotated left by shiftValue and b is added.
     */
    private static int stepF(int hashState0, int hashState1, int hashState2, int hashState3, int bufferWord, int shiftValue, int additiveConstant) {
        int step = counter + 75;
        cursor = step % 128;
        int add = add(hashState0, (hashState1 & hashState2) | (~hashState1 & hashState3), bufferWord, additiveConstant);
        // The rotate is (x << s) | (x >>> (32 - s)); for example x = 1 and s = 7 gives 128.
        // Masking b with 4294967295L reads it as unsigned, and the cast back to int keeps the low
        // 32 bits, so the sum wraps the same way int addition does.
        int r = (int) (((long) (add << shiftValue | (add >>> (32 - shiftValue)))) + (((long) hashState1) & 4294967295L));
        int guard = cursor + 67;
        counter = guard % 128;
        if (guard % 2 == 0) {
            int trap = 15 / 0;
        }
        return r;
    }

    /**
     * Second-round step. The mix (b & d) | (c & ~d) takes b's bits where d is set and c's bits
     * elsewhere; the rotate and the add of b match stepF.
     */
    private static int stepG(int hashState0, int hashState1, int hashState2, int hashState3, int bufferWord, int shiftValue, int additiveConstant) {
        int step = counter + 7;
        cursor = step % 128;
        int add = add(hashState0, (hashState1 & hashState3) | (hashState2 & ~hashState3), bufferWord, additiveConstant);
        int r = (int) (((long) (add << shiftValue | (add >>> (32 - shiftValue)))) + (((long) hashState1) & 4294967295L));
        int guard = counter + 33;
        cursor = guard % 128;
        return r;
    }

    /**
     * Third-round step, using the parity mix b ^ c ^ d.
     */
    private static int stepH(int hashState0, int hashState1, int hashState2, int hashState3, int bufferWord, int shiftValue, int additiveConstant) {
        int step = counter + 61;
        cursor = step % 128;
        int add = add(hashState0, (hashState1 ^ hashState2) ^ hashState3, bufferWord, additiveConstant);
        int r = (int) (((long) ((add << shiftValue) | (add >>> (32 - shiftValue)))) + (((long) hashState1) & 4294967295L));
        int guard = counter + 83;
        cursor = guard % 128;
        if (guard % 2 != 0) {
            int trap = 48 / 0;
        }
        return r;
    }

    /**
     * Fourth-round step, using the mix c ^ (b | ~d).
     */
    private static int stepI(int hashState0, int hashState1, int hashState2, int hashState3, int bufferWord, int shiftValue, int additiveConstant) {
        int step = cursor + 33;
        counter = step % 128;
        int add = add(hashState0, (~hashState3 | hashState1) ^ hashState2, bufferWord, additiveConstant);
        int r = (int) (((long) ((add << shiftValue) | (add >>> (32 - shiftValue)))) + (((long) hashState1) & 4294967295L));
        int guard = cursor + 7;
        counter = guard % 128;
        if (guard % 2 != 0) {
            return r;
        }
        try {
            ((Md5Digest) null).reset();
            return r;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Runs the four MD5 rounds over one 64-byte block starting at offset.
    private static void processBlock(Md5State md5State, byte[] block, int offset) {
        int step = counter + 41;
        cursor = step % 128;
        // The rounds work on local copies of the four chaining words, and their results are added
        // back only after all 64 steps.
        int a = md5State.hashState[0];
        int b = md5State.hashState[1];
        int c = md5State.hashState[2];
        int d = md5State.hashState[3];
        int[] words = new int[16];
        int index = 0;
        // Reads the block as 16 little-endian words: bytes 01 02 03 04 become 0x04030201. block
        // must hold at least offset + 64 bytes.
        for (int pos = 0; pos < 64; pos += 4) {
            int loopStep = counter + 53;
            cursor = loopStep % 128;
            words[index] = (block[pos + offset] & 255) | ((block[(pos + 1) + offset] & 255) << 8) | ((block[(pos + 2) + offset] & 255) << 16) | ((block[(pos + 3) + offset] & 255) << 24);
            index++;
        }
        // Each step updates one of a, d, c, b in that rotating order, using the latest values of
        // the other three. In this round the shifts cycle 7, 12, 17, 22 and the words are taken in
        // order.
        int stepF = stepF(a, b, c, d, words[0], 7, -680876936);
        int stepF2 = stepF(d, stepF, b, c, words[1], 12, -389564586);
        int stepF3 = stepF(c, stepF2, stepF, b, words[2], 17, 606105819);
        int stepF4 = stepF(b, stepF3, stepF2, stepF, words[3], 22, -1044525330);
        int stepF5 = stepF(stepF, stepF4, stepF3, stepF2, words[4], 7, -176418897);
        int stepF6 = stepF(stepF2, stepF5, stepF4, stepF3, words[5], 12, 1200080426);
        int stepF7 = stepF(stepF3, stepF6, stepF5, stepF4, words[6], 17, -1473231341);
        int stepF8 = stepF(stepF4, stepF7, stepF6, stepF5, words[7], 22, -45705983);
        int stepF9 = stepF(stepF5, stepF8, stepF7, stepF6, words[8], 7, 1770035416);
        int stepF10 = stepF(stepF6, stepF9, stepF8, stepF7, words[9], 12, -1958414417);
        int stepF11 = stepF(stepF7, stepF10, stepF9, stepF8, words[10], 17, -42063);
        int stepF12 = stepF(stepF8, stepF11, stepF10, stepF9, words[11], 22, -1990404162);
        int stepF13 = stepF(stepF9, stepF12, stepF11, stepF10, words[12], 7, 1804603682);
        int stepF14 = stepF(stepF10, stepF13, stepF12, stepF11, words[13], 12, -40341101);
        int stepF15 = stepF(stepF11, stepF14, stepF13, stepF12, words[14], 17, -1502002290);
        int stepF16 = stepF(stepF12, stepF15, stepF14, stepF13, words[15], 22, 1236535329);
        // In round two the shifts are 5, 9, 14, 20, and step i reads word (1 + 5i) mod 16: 1, 6,
        // 11, 0 and so on.
        int stepG = stepG(stepF13, stepF16, stepF15, stepF14, words[1], 5, -165796510);
        int stepG2 = stepG(stepF14, stepG, stepF16, stepF15, words[6], 9, -1069501632);
        int stepG3 = stepG(stepF15, stepG2, stepG, stepF16, words[11], 14, 643717713);
        int stepG4 = stepG(stepF16, stepG3, stepG2, stepG, words[0], 20, -373897302);
        int stepG5 = stepG(stepG, stepG4, stepG3, stepG2, words[5], 5, -701558691);
        int stepG6 = stepG(stepG2, stepG5, stepG4, stepG3, words[10], 9, 38016083);
        int stepG7 = stepG(stepG3, stepG6, stepG5, stepG4, words[15], 14, -660478335);
        int stepG8 = stepG(stepG4, stepG7, stepG6, stepG5, words[4], 20, -405537848);
        int stepG9 = stepG(stepG5, stepG8, stepG7, stepG6, words[9], 5, 568446438);
        int stepG10 = stepG(stepG6, stepG9, stepG8, stepG7, words[14], 9, -1019803690);
        int stepG11 = stepG(stepG7, stepG10, stepG9, stepG8, words[3], 14, -187363961);
        int stepG12 = stepG(stepG8, stepG11, stepG10, stepG9, words[8], 20, 1163531501);
        int stepG13 = stepG(stepG9, stepG12, stepG11, stepG10, words[13], 5, -1444681467);
        int stepG14 = stepG(stepG10, stepG13, stepG12, stepG11, words[2], 9, -51403784);
        int stepG15 = stepG(stepG11, stepG14, stepG13, stepG12, words[7], 14, 1735328473);
        int stepG16 = stepG(stepG12, stepG15, stepG14, stepG13, words[12], 20, -1926607734);
        // In round three the shifts are 4, 11, 16, 23, and step i reads word (5 + 3i) mod 16: 5,
        // 8, 11, 14 and so on.
        int stepH = stepH(stepG13, stepG16, stepG15, stepG14, words[5], 4, -378558);
        int stepH2 = stepH(stepG14, stepH, stepG16, stepG15, words[8], 11, -2022574463);
        int stepH3 = stepH(stepG15, stepH2, stepH, stepG16, words[11], 16, 1839030562);
        int stepH4 = stepH(stepG16, stepH3, stepH2, stepH, words[14], 23, -35309556);
        int stepH5 = stepH(stepH, stepH4, stepH3, stepH2, words[1], 4, -1530992060);
        int stepH6 = stepH(stepH2, stepH5, stepH4, stepH3, words[4], 11, 1272893353);
        int stepH7 = stepH(stepH3, stepH6, stepH5, stepH4, words[7], 16, -155497632);
        int stepH8 = stepH(stepH4, stepH7, stepH6, stepH5, words[10], 23, -1094730640);
        int stepH9 = stepH(stepH5, stepH8, stepH7, stepH6, words[13], 4, 681279174);
        int stepH10 = stepH(stepH6, stepH9, stepH8, stepH7, words[0], 11, -358537222);
        int stepH11 = stepH(stepH7, stepH10, stepH9, stepH8, words[3], 16, -722521979);
        int stepH12 = stepH(stepH8, stepH11, stepH10, stepH9, words[6], 23, 76029189);
        int stepH13 = stepH(stepH9, stepH12, stepH11, stepH10, words[9], 4, -640364487);
        int stepH14 = stepH(stepH10, stepH13, stepH12, stepH11, words[12], 11, -421815835);
        int stepH15 = stepH(stepH11, stepH14, stepH13, stepH12, words[15], 16, 530742520);
        int stepH16 = stepH(stepH12, stepH15, stepH14, stepH13, words[2], 23, -995338651);
        // In round four the shifts are 6, 10, 15, 21, and step i reads word 7i mod 16: 0, 7, 14, 5
        // and so on.
        int stepI = stepI(stepH13, stepH16, stepH15, stepH14, words[0], 6, -198630844);
        int stepI2 = stepI(stepH14, stepI, stepH16, stepH15, words[7], 10, 1126891415);
        int stepI3 = stepI(stepH15, stepI2, stepI, stepH16, words[14], 15, -1416354905);
        int stepI4 = stepI(stepH16, stepI3, stepI2, stepI, words[5], 21, -57434055);
        int stepI5 = stepI(stepI, stepI4, stepI3, stepI2, words[12], 6, 1700485571);
        int stepI6 = stepI(stepI2, stepI5, stepI4, stepI3, words[3], 10, -1894986606);
        int stepI7 = stepI(stepI3, stepI6, stepI5, stepI4, words[10], 15, -1051523);
        int stepI8 = stepI(stepI4, stepI7, stepI6, stepI5, words[1], 21, -2054922799);
        int stepI9 = stepI(stepI5, stepI8, stepI7, stepI6, words[8], 6, 1873313359);
        int stepI10 = stepI(stepI6, stepI9, stepI8, stepI7, words[15], 10, -30611744);
        int stepI11 = stepI(stepI7, stepI10, stepI9, stepI8, words[6], 15, -1560198380);
        int stepI12 = stepI(stepI8, stepI11, stepI10, stepI9, words[13], 21, 1309151649);
        int stepI13 = stepI(stepI9, stepI12, stepI11, stepI10, words[4], 6, -145523070);
        int stepI14 = stepI(stepI10, stepI13, stepI12, stepI11, words[11], 10, -1120210379);
        int stepI15 = stepI(stepI11, stepI14, stepI13, stepI12, words[2], 15, 718787259);
        int stepI16 = stepI(stepI12, stepI15, stepI14, stepI13, words[9], 21, -343485551);
        // The last four steps produce the new a (stepI13), d (stepI14), c (stepI15) and b
        // (stepI16). That is why the slots 0 to 3 receive them in this order.
        md5State.hashState[0] = md5State.hashState[0] + stepI13;
        md5State.hashState[1] = md5State.hashState[1] + stepI16;
        md5State.hashState[2] = md5State.hashState[2] + stepI15;
        md5State.hashState[3] = md5State.hashState[3] + stepI14;
    }

    /**
     * Appends length bytes of input. It tops up the buffer and hashes it once it is full, then
     * hashes whole blocks directly from input, and keeps any tail in the buffer for the next call.
     */
    private void update(Md5State md5State, byte[] input, int length) {
        int start = 0;
        this.digestState = null;
        // A count larger than the array is clamped to the array length.
        if (length > input.length) {
            length = input.length;
        }
        // index is the number of bytes already buffered, bit count / 8 mod 64. For example, 100
        // bytes so far is 800 bits, and 800 >>> 3 = 100, 100 & 63 = 36.
        int index = (md5State.bitCount[0] >>> 3) & 63;
        md5State.bitCount[0] = md5State.bitCount[0] + (length << 3);
        // bitCount holds a 64-bit bit count as a low word and a high word. A low word smaller than
        // the amount just added means it wrapped, so one is carried into the high word.
        if (md5State.bitCount[0] < length << 3) {
            int step = cursor + 31;
            counter = step % 128;
            md5State.bitCount[1] = md5State.bitCount[1] + 1;
        }
        // length >>> 29 is the part of length * 8 that does not fit in 32 bits.
        md5State.bitCount[1] = md5State.bitCount[1] + (length >>> 29);
        // partLength is the room left in the buffer; with index 36 it is 28.
        int partLength = 64 - index;
        if (!(length < partLength)) {
            int step = cursor + 7;
            counter = step % 128;
            int pos = 0;
            while (pos < partLength) {
                md5State.buffer[pos + index] = input[pos];
                pos++;
            }
            processBlock(md5State, md5State.buffer, 0);
            start = partLength;
            index = 0;
            // A whole block fits while start + 63 < length. With partLength 28 and length 200,
            // blocks run at 28 and 92; at start 156, 156 + 63 = 219 stops the loop and 44 bytes
            // remain.
            while (start + 63 < length) {
                processBlock(md5State, input, start);
                start += 64;
                int loopStep = counter + 117;
                cursor = loopStep % 128;
            }
        } else {
            int step = counter + 29;
            cursor = step % 128;
        }
        // Leftover bytes go after those already buffered; index is 0 if a block was just
        // processed.
        if (start < length) {
            for (int pos = start; pos < length; pos++) {
                md5State.buffer[index + (pos - start)] = input[pos];
            }
        }
    }

    // Little-endian encoding of the first length / 4 ints.
    private static byte[] intsToBytes(int[] values, int length) {
        // length must be a multiple of 4 and at most 4 * values.length; the callers pass 8 for
        // bitCount and 16 for hashState.
        byte[] bytes = new byte[length];
        int pos = 0;
        int index = 0;
        while (pos < length) {
            int step = counter + 99;
            cursor = step % 128;
            // The (byte) cast keeps the low 8 bits, so each shift pulls out the next byte, least
            // significant first.
            bytes[pos] = (byte) values[index];
            bytes[pos + 1] = (byte) (values[index] >>> 8);
            bytes[pos + 2] = (byte) (values[index] >>> 16);
            bytes[pos + 3] = (byte) (values[index] >>> 24);
            index++;
            pos += 4;
            int loopStep = counter + 51;
            cursor = loopStep % 128;
        }
        int step = counter + 117;
        cursor = step % 128;
        return bytes;
    }

    /**
     * Works on a copy of initialState and caches the result in digestState, so repeated calls
     * reuse it until update or reset clears it.
     */
    private synchronized byte[] digest() {
        int step = counter + 79;
        cursor = step % 128;
        if (this.digestState == null) {
            Md5State md5State = new Md5State(this.initialState);
            // The length bytes are taken before padding, because the update calls below also add
            // to bitCount.
            byte[] lengthBytes = intsToBytes(md5State.bitCount, 8);
            int index = (md5State.bitCount[0] >>> 3) & 63;
            int padLength;
            // With index 60, the pad is 120 - 60 = 60 bytes, which brings the count to 120, that
            // is 64 + 56.
            if (index >= 56) {
                padLength = 120 - index;
            } else {
                int guard = cursor + 41;
                counter = guard % 128;
                padLength = guard % 2 != 0 ? 56 - index : index * 9;
            }
            update(md5State, PADDING, padLength);
            // The 8 length bytes complete the last block, so update hashes it and the buffer ends
            // up empty.
            update(md5State, lengthBytes, 8);
            this.digestState = md5State;
        }
        // The output is a, b, c, d in that order, each written as 4 little-endian bytes.
        return intsToBytes(this.digestState.hashState, 16);
    }

    // MD5 of the string's platform-charset bytes, passed through its hex form.
    public final byte[] digestString(String inputString) {
        // Calling reset first means only this string is hashed. getBytes uses the platform default
        // charset, so non-ASCII text can give different bytes, and so a different digest, on
        // differently configured JVMs.
        reset();
        update(this.initialState, inputString.getBytes(), inputString.getBytes().length);
        byte[] digest = digest();
        StringBuilder sb = new StringBuilder(digest.length << 1);
        int i = 0;
        while (!(i >= digest.length)) {
            // Bytes below 16 get a leading zero so each byte is exactly two hex digits (0x0a
            // becomes 0a). hexToBytes depends on this when it reads the string in pairs.
            if (!((digest[i] & 255) >= 16)) {
                sb.append("0");
                int step = cursor + 111;
                counter = step % 128;
            }
            sb.append(Long.toString((long) (digest[i] & 255), 16));
            i++;
        }
        byte[] hexToBytes = hexToBytes(sb.toString());
        int step = cursor + 59;
        counter = step % 128;
        return hexToBytes;
    }

    /**
     * Turns each pair of hex digits, high nibble first, into one byte of a length / 2 array.
     */
    private static byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bytes = new byte[length / 2];
        int i = 0;
        while (i < length) {
            int step = counter + 123;
            cursor = step % 128;
            if (step % 2 != 0) {
                bytes[i - 2] = (byte) ((Character.digit(str.charAt(i), 60) / 2) >>> Character.digit(str.charAt(i >>> 1), 116));
                i += 80;
                continue;
            }
            // For example, "3f" gives digit 3 shifted left 4, which is 48, plus 15, so 63.
            bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            i += 2;
        }
        int step = cursor + 111;
        counter = step % 128;
        return bytes;
    }

    private static int add(int state, int mixed, int word, int constant) {
        int step = cursor + 125;
        counter = step % 128;
        // Adds the four operands as unsigned 32-bit values in long arithmetic and then truncates
        // to int, which gives the same result as wrapping int addition; for example 0xFFFFFFFF + 1
        // gives 0.
        int r = (int) (((long) ((((long) state) & 4294967295L) + (((long) mixed) & 4294967295L))) + (((long) word) & 4294967295L));
        int r2 = (int) (((long) r) + (((long) constant) & 4294967295L));
        int guard = counter + 47;
        cursor = guard % 128;
        if (guard % 2 == 0) {
            return r2;
        }
        try {
            Object[] none = null;
            int length = none.length;
            return r2;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * One running computation: the partial-block buffer, the bit count split into low and high
     * ints, and the four chaining words. As a non-static inner class, each instance belongs to an
     * Md5Digest.
     */
    final class Md5State {
        /**
         * These shadow the outer counter and cursor, so the updates inside Md5State change only
         * this pair.
         */
        private static int counter = 1;
        private static int cursor = 0;
        byte[] buffer = new byte[64];
        int[] bitCount = new int[2];
        int[] hashState;

        /**
         * A fresh state has a zero count and the four standard MD5 initial words.
         */
        public Md5State() {
            this.bitCount[0] = 0;
            this.bitCount[1] = 0;
            this.hashState = new int[4];
            this.hashState[0] = 1732584193;
            this.hashState[1] = -271733879;
            this.hashState[2] = -1732584194;
            this.hashState[3] = 271733878;
        }

        /**
         * Copy constructor used by digest, so padding is applied to a snapshot. It writes into its
         * own arrays, created by this(), rather than sharing the source's arrays.
         */
        public Md5State(Md5State md5State) {
            this();
            int i = 0;
            while (!(i >= this.buffer.length)) {
                int step = cursor + 23;
                counter = step % 128;
                if (step % 2 == 0) {
                    this.buffer[i] = md5State.buffer[i];
                    i += 52;
                    continue;
                }
                this.buffer[i] = md5State.buffer[i];
                i++;
            }
            for (int j = 0; !(j >= this.hashState.length); j++) {
                int step = cursor + 23;
                counter = step % 128;
                this.hashState[j] = md5State.hashState[j];
            }
            int k = 0;
            while (true) {
                if (!(k < this.bitCount.length)) {
                    break;
                }
                // Copying bitCount means the length that digest encodes equals the number of bytes
                // fed so far.
                this.bitCount[k] = md5State.bitCount[k];
                k++;
            }
            int guard = counter + 5;
            cursor = guard % 128;
            if (guard % 2 != 0) {
                try {
                    Object[] none = null;
                    int length = none.length;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }
}
