package Element.Decision;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 콜백 사용 여부 체크 <br> 

<예약어>
String callkey : 콜키를 사용하는 변수.
String ani : 전화번호를 사용하는 변수.
String YES : Y를 대체하는 예약어
String NO : N을 대체하는 예약어
Properties prop : 서버 설정과 관련한 프로퍼티 파일을 처리하기 위한 클래스.

 @return Y | N  <br>
*/
public class EDCallBack extends DecisionElementBase implements
		ElementInterface {
	
	private static final String YES = "Y";
	private static final String NO = "N";
	
	public final String getElementName() {
		return "EDCallBack";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	public final String getDescription() {
		return "Call Back Configuration";
	}

	public final Setting[] getSettings() throws ElementException {
		Setting[] settings = new Setting[1];

		settings[0] = new Setting("svcCode", "svcCode", "sinario service code",
                true, true, true, Setting.SETTING_TYPE_STRING);

		return null;
	}

	//분기 값을 지정한다.
	public ExitState[] getExitStates() throws ElementException {

		ExitState[] exitstates = new ExitState[2];

		exitstates[0] = new ExitState(YES, YES, YES);
		exitstates[1] = new ExitState(NO, NO, NO);

		return exitstates;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] data = new ElementData[1];

		// 반환 값
		data[0] = new ElementData("result", "");
		
		return null;
	}

	/**
	 * Exits Y when callbacks are allowed and N otherwise. Any exception also exits N, including an
	 * unreadable servers.properties or control file.
	 */
	public String doDecision(String strDecisionName,
			DecisionElementData decisionData) throws AudiumException {
		// PropertyRead 클래스
		PropertyRead pr = null;
		//로그 출력을 위한 클래스
		LogWriter lw = null;
		String callkey = null;					//콜키
		String ani = null;						//ANI
		StringWriter sw;
		PrintWriter pw;
		String svcCode;					//SVC_CODE
		String LogInfo;					//LOG 출력 내용
		
		pr = new PropertyRead();
		lw = new LogWriter();
		
		//예외처리 및 로깅을 위한 클래스 선언
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		decisionData.getDecisionElementConfig();
		
		//svc code 구해오기
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if (svcCode == null) {
			svcCode = "";
		}
		//파라미터 명과 값을 출력 하기 위한 변수 내용
		//AP명 뿐만 아니라 Call Key, ANI를 출력하기 위한 내용
		LogInfo = decisionData.getApplicationName() + "[" + svcCode + "]" + ", "
				+ decisionData.getCurrentElement();
		
		try {
			
			// SESSION값에서 콜키 구하기. 없으면 빈 값.
			callkey = (String) decisionData.getSessionData("m_strCallkey");
			if (callkey == null) {
				callkey = "";
			}
			
			// SESSION값에서 ANI 구하기. 없으면 빈 값.
			ani = (String) decisionData.getSessionData("m_strAnyNum");
			if (ani == null) {
				ani = "";
			}
			
			boolean result = true;			
			
			result = checkCallBackYN(lw, callkey, ani, LogInfo);
			
			if(!result)
			{
				return NO;
			}
			return YES;

		} catch (Exception e) {
			e.printStackTrace(pw);

			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());

			return NO;
		}
	}
	
	//해당 스크립트의 콜백이 사용가능한지 체크하기 위한 메소드
	private boolean checkCallBackYN(LogWriter lw, String callkey, String ani, String LogInfo) throws Exception
	{
		//서버 설정 파일
		Properties prop = new Properties();
		// This config path is fixed. Its CallBack_INI entry gives the path of the callback control
		// file read below.
		try (FileInputStream serverStream = new FileInputStream(new File("C:\\isiArsLib\\conf\\servers.properties"))) {
			prop.load(serverStream);
		}
		//콜백에 대한 컨트롤 파일 경로값 읽어오기
		String strPropFilePath = prop.getProperty("CallBack_INI");

		//콜백에 대한 컨트롤 파일임.
		Properties CallBackProperties = new Properties();
		// If CallBack_INI is absent, the path is null and opening it throws. doDecision turns that
		// into N.
		FileInputStream inputStream = null;
		
		//콜백 컨트롤 파일을 연다.
		inputStream = new FileInputStream(strPropFilePath);

		if (null != inputStream)
		{
			//콜백에 대한 설정값을 로드한다.
			CallBackProperties.load(inputStream);
			//콜백에 대한 설정값을 가져온다.
			String CallBackYN = CallBackProperties.getProperty("CallBackYN");
			
			inputStream.close();
			
			//값이 없으면 true
			if(CallBackYN == null || CallBackYN.isEmpty())
			{
		    	// A control file without a CallBackYN value behaves the same as Y.
		    	lw.write("2", "0", callkey, LogInfo, ani,"## 콜백 설정 되어 있지 않음 !! ##");
		    	return true;
			}
			
		    lw.write("2", "0", callkey, LogInfo, ani,"콜백 설정 ["+CallBackYN+"]");
			// Only Y, in either case, keeps callbacks on. Any other value, such as N or "yes",
			// returns false.
			if(CallBackYN.equalsIgnoreCase("Y"))
			{
				//콜백 사용
	    	} else 
	    	{
	    		return false;
	    	}
	    	
		}
		
		return true;
	
	}
}
