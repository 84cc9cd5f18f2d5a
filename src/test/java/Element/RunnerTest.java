package Element;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RunnerTest {
	@Test
	public void printsExitAndDataOfEachStep() throws Exception {
		String out = Flow.run("session.m_strCallkey=CK1",
				"1.element=Element.Decision.EDBizCodeValidCheck", "1.bizNumber=1234567891",
				"2.element=Element.Utils.EUSubAccount", "2.name=sub", "2.accountNum=12345678901");
		assertEquals("[1] EDBizCodeValidCheck (Element.Decision.EDBizCodeValidCheck)\nexit=valid\n"
				+ "[2] sub (Element.Utils.EUSubAccount)\n"
				+ "session.EUSubAccount_1=123\nsession.EUSubAccount_2=45\nsession.EUSubAccount_3=678901\n", out);
	}
}
