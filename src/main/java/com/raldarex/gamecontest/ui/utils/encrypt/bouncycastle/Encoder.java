/*
 * Declares methods that encode a byte range, or decode a byte range or a string, writing results
 * to a stream and returning an int.
 */
package com.raldarex.gamecontest.ui.utils.encrypt.bouncycastle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Translate binary methods.
 */
public interface Encoder
{
    public int encode(byte [] data, int off, int length, OutputStream out)
            throws IOException;
    public int decode(byte[] data, int off, int length, OutputStream out)
            throws IOException;
    public int decode(String data, OutputStream out)
            throws IOException;
}
