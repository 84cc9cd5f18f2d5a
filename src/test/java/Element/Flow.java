package Element;

import com.audium.server.Runner;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/** Runs flow lines through the VXML Server stand-in as the start command does; returns what it printed. */
public final class Flow {
	private Flow() {
	}

	/** The application is ARS_MAIN unless a line names another. */
	public static String run(String... lines) throws Exception {
		Properties flow = new Properties();
		// app=ARS_MAIN comes first, and Properties.load keeps the last value for a key, so a later
		// app= line wins.
		flow.load(new StringReader("app=ARS_MAIN\n" + String.join("\n", lines)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written as UTF-8 with autoflush so Korean output comes back intact.
		Runner.run(flow, new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Runs the flow lines and returns the exit state of its first decision. */
	public static String exit(String... lines) throws Exception {
		String out = run(lines);
		// Skips the five characters of "exit=" in the first match only; later steps are ignored.
		int start = out.indexOf("exit=") + 5;
		return out.substring(start, out.indexOf('\n', start));
	}

	/** What the code, such as an element's own main, prints on the console. */
	public static String printed(Runnable code) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			code.run();
		} finally {
			// Restored in finally, so code that throws cannot leave the console captured.
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Today's log, where LogWriter writes. */
	public static String log() throws IOException {
		// The file is named after the day the test reads it, log/yyyyMMdd.log.
		return Files.readString(Paths.get("log", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"), StandardCharsets.UTF_8);
	}

	/** Gives a conf file other content for one test; closing puts the original back. */
	public static AutoCloseable replace(String file, String content) throws IOException {
		Path path = Paths.get(file);
		// The whole original is read before anything is written, so closing restores it byte for
		// byte. A file that does not exist throws here, before any write.
		byte[] original = Files.readAllBytes(path);
		Files.write(path, content.getBytes(StandardCharsets.UTF_8));
		return () -> Files.write(path, original);
	}
}
