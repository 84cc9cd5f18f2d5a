package Element;

import com.audium.server.Runner;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** Runs flow lines through the VXML Server stand-in as the start command does; returns what it printed. */
public final class Flow {
	private Flow() {
	}

	public static String run(String... lines) throws Exception {
		Properties flow = new Properties();
		flow.load(new StringReader(String.join("\n", lines)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Runner.run(flow, new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}
}
