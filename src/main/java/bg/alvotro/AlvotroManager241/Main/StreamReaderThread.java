/*
 * Copies an input stream into an in-memory buffer on its own thread until the end of the stream.
 * getOutput returns only what has been read so far, so callers join the thread first to get the
 * full text.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

class StreamReaderThread extends Thread {
    private InputStream input;
    private StringWriter output;

    public StreamReaderThread(InputStream input) {
        output = new StringWriter();
        this.input = input;
    }

    @Override
    public final void run() {
        try {
            int c;
            // Each byte read is written as one char with no charset decoding, so the output has
            // exactly one character per input byte.
            while ((c = input.read()) != -1) {
                output.write(c);
            }
        } catch (IOException ex) {
            // unexpected exception
        }
    }

    public final String getOutput() {
        return output.toString();
    }

}
