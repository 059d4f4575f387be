/*
 * Wraps the Windows reg command-line tool to query, add and delete registry values, each by
 * building a command string and running it with Runtime.exec. Query and add read the tool's
 * standard output through a StreamReaderThread and wait for both the process and the reader to end
 * before using that output. Any exception in either method makes it return null.
 */
package bg.alvotro.AlvotroManager241.Main;

public class RegistryUtil {
    public static final String queryValue(String key, String value) {
        try {
            String command = "reg query \"" + key + "\" /v " + value;
            Process process = Runtime.getRuntime().exec(command);

            StreamReaderThread inputStreamReaderThread = new StreamReaderThread(process.getInputStream());
            inputStreamReaderThread.start();

            process.waitFor();
            inputStreamReaderThread.join();


            String output = inputStreamReaderThread.getOutput();

            // Reports only presence: it returns the value name itself when the output mentions it
            // anywhere, not the stored data, and null otherwise.
            if (output.contains(value)) {
                return value;
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
    }

    public static final String addValue(String key, String name, String value) {

        String out;

        try {
            // /t reg_sz stores a string value and /f overwrites without prompting; the method
            // returns whatever text the tool printed.
            String command = "reg add \"" + key + "\" /v \"" + name + "\" /t reg_sz /d \"" + value + "\" /f";
            Process process = Runtime.getRuntime().exec(command);

            StreamReaderThread inputStreamReaderThread = new StreamReaderThread(process.getInputStream());
            inputStreamReaderThread.start();

            process.waitFor();
            inputStreamReaderThread.join(); // wait for read to finish
            out = inputStreamReaderThread.getOutput();

            return out;

        } catch (Exception e) {
            return null;
        }

    }

    public static final void deleteValue(String key, String name) {

        try {
            String command = "reg DELETE \"" + key + "\" /v \"" + name + "\" /f";
            // Does not wait for the process or read its output, and any exception is discarded, so
            // the caller cannot tell whether the delete succeeded.
            Runtime.getRuntime().exec(command);

        } catch (Exception e) {

        }

    }
}
