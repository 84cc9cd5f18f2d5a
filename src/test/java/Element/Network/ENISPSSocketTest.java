package Element.Network;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import isps.IspsServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.BeforeClass;
import org.junit.Test;

/** ENISPSSocket and ENISPSSocketV2 against the ISPS stand-in on loopback (ISPS_PORT and 9986). */
public class ENISPSSocketTest {
	private static final String STEPS = "[1] ENISPSSocket (Element.Network.ENISPSSocket)\n%s"
			+ "[2] ENISPSSocketV2 (Element.Network.ENISPSSocketV2)\n%s";

	@BeforeClass
	public static void startIsps() {
		IspsServer.start();
	}

	@Test
	public void replyFieldsSplitOn0x02IntoTheTable() throws Exception {
		String out = Flow.run("app=ARS_MAIN", "session.m_strCallkey=CKISPS",
				"1.element=Element.Network.ENISPSSocket", "1.message=Q01\u0002홍길동\u0002",
				"2.element=Element.Network.ENISPSSocketV2", "2.message=Q02");
		assertEquals(String.format(STEPS, "session.g_objISPSRecv={RET=0, 3=, 2=홍길동, 1=Q01, 0=0}\n",
				"session.g_objISPSRecv={RET=0, 1=Q02, 0=0}\n"), out);
	}

	@Test
	public void noMessageIsRetMinus1() throws Exception {
		assertEquals("[1] ENISPSSocket (Element.Network.ENISPSSocket)\nsession.g_objISPSRecv={RET=-1}\n",
				Flow.run("app=ARS_MAIN", "1.element=Element.Network.ENISPSSocket"));
	}

	@Test
	public void addressBAnswersWhenNothingListensOnA() throws Exception {
		assertEquals(String.format(STEPS, "session.g_objISPSRecv={RET=0, 1=Q01, 0=0}\n",
				"session.g_objISPSRecv={RET=0, 1=Q02, 0=0}\n"), runWithAddresses("127.0.0.2", "127.0.0.1"));
	}

	@Test
	public void neitherAddressAnsweringIsRetMinus2() throws Exception {
		assertEquals(String.format(STEPS, "session.g_objISPSRecv={RET=-2}\n", "session.g_objISPSRecv={RET=-2}\n"),
				runWithAddresses("127.0.0.2", "127.0.0.3"));
	}

	/** Runs both elements with a configuration whose ISPS_IP_A and _B are the given addresses. */
	private String runWithAddresses(String ipA, String ipB) throws Exception {
		String config = "C:\\isiArsLib\\conf\\configuration.properties";
		String text = new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8);
		try (AutoCloseable c = Flow.replace(config, text.replaceAll("ISPS_IP_A=.*", "ISPS_IP_A=" + ipA).replaceAll("ISPS_IP_B=.*", "ISPS_IP_B=" + ipB))) {
			return Flow.run("session.m_strCallkey=CKFAILOVER", "1.element=Element.Network.ENISPSSocket", "1.message=Q01",
					"2.element=Element.Network.ENISPSSocketV2", "2.message=Q02");
		}
	}
}
