/*
 * Builds a 2023-byte public table at class load by copying a string's ISO-8859-1 bytes, then
 * derives the shared state value from seed.
 */
package app.core;

public final class ByteTable {

    private static int seed = 1;
    private static int state = 0;

    public static final byte[] data;

    static {
        try {
            byte[] b = new byte[2023];
            byte[] src = ("").getBytes("ISO-8859-1");
            System.arraycopy(src, 0, b, 0, 2023);
            data = b;

            int i = seed + 53;
            // With seed 1, i is 54, so state becomes 54 modulo 128, which is 54.
            state = i % 128;
            int parity = i % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw rethrow(...) to satisfy
        // definite-assignment and flow checks.
        throw (T) thrown;
    }
}
