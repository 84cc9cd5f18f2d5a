/*
 * Audium action element that adds or subtracts one from the integer in its value setting, chosen
 * by its method setting, and publishes the result as the element data named value. getSettings and
 * getElementData describe the element to the builder. doAction runs once per visit: it reads the
 * call key, ANI and service code from session data for log lines, computes the result and writes a
 * before/after log line. Any exception in the calculation is caught and its stack trace is logged
 * through LogWriter, so it never leaves doAction.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.Dependency;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EUIntegerManager extends ActionElementBase implements ElementInterface {

	public PropertyRead		pr	=	null;

	public final String getElementName() {
		return "EUIntegerManager";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "Manage the Integer value";
	}

	public final Setting[] getSettings() throws ElementException {

		Setting[] settings = new Setting[2];

		settings[0] = new Setting("method", 
				"method",
				"The method to be performed on the Param",
				true, 
				true, 
				false, 
		        new String[] {"+", "-"});
		settings[0].setDefaultValue("+");

		settings[1] = new Setting("value", 
				"value", 
				"", 
				true, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		// Both dependencies point at method, one for each allowed choice, so value stays linked to
		// method whichever of the two is picked.
		Dependency param_count_1 = new Dependency(settings[0].getRealName(), "+", 1);
		Dependency param_count_2 = new Dependency(settings[0].getRealName(), "-", 1);

		Dependency[] depends = {param_count_1, param_count_2};
		settings[1].setDependencies(depends);
		
		return settings;
	}

	public final ElementData[] getElementData() throws ElementException {

		ElementData[] elemDatas = new ElementData[1];

		elemDatas[0] = new ElementData(
				"value",
				"The result of performing the operation with the parameters.");

		return elemDatas;
	}

	public final void doAction(String stNextTransition, ActionElementData data)
			throws ElementException, AudiumException {
		LogWriter 		lw 	= 	null;
		String 			callkey			= "";
		String			ani				= "";
		StringWriter sw;
		PrintWriter pw;
		// 로그처리 파트
		String LogInfo;
		String svcCode;

		int temp 						= 0;
		String result					= "";
		ActionElementConfig aec 		= data.getActionElementConfig();
		sw 						= new StringWriter();
		pw 						= new PrintWriter(sw);
		lw 						= new LogWriter();
		
		//로그처리 부분

		svcCode = (String) data.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		// Prefix for every log line of this call: with application App1, service code S01 and
		// element Inc1 it reads App1[S01], Inc1, and a missing service code leaves the brackets
		// empty.
		LogInfo = data.getApplicationName() + "[" + svcCode + "], " + data.getCurrentElement();
		
		String applicationName	=	data.getApplicationName();
		String currentElement	=	data.getCurrentElement();

		try
  	  	{
			// 콜키 셋팅
			callkey 	= (String) data.getSessionData("m_strCallkey");
			if (callkey == null) callkey = "";
			// ANI 셋팅
			ani 		= (String) data.getSessionData("m_strAnyNum");
			if (ani == null) ani = "";
			
			
			String method 					= aec.getSettingValue("method",	data);
			String value					= aec.getSettingValue("value", data);
			
			// A value that is null or not a decimal integer makes Integer.valueOf throw
			// NumberFormatException; the catch block then logs the stack trace and the value
			// element data stays unset.
			temp = Integer.valueOf(value);
			
			// Any method other than + subtracts, so value 7 with method - gives 6; int arithmetic
			// wraps, so Integer.MAX_VALUE plus one becomes Integer.MIN_VALUE.
			if(method.equals("+")) {
				temp = temp + 1;
			}
			else {
				temp = temp - 1;
			}
			
			result = String.valueOf(temp);
			
			// Applications whose name starts with MDA000, and elements whose name contains
			// market_time or J11OI714, skip the before/after log line but still get the result
			// below.
			if(!applicationName.startsWith("MDA000")){
				if(!currentElement.contains("market_time") && !currentElement.contains("J11OI714")){
					lw.write("2", "0", callkey, LogInfo, ani, "before value[" + value + "] after value[" + result + "]");
				}
			}

			data.setElementData("value", result);
			
  	  	}  
  	  	catch (Exception ex) 
  	  	{
  	  		ex.printStackTrace(pw); 
  	  		lw.write("1", "3", callkey, LogInfo, ani, sw.toString());				
  	  	}		
		 
		return;
	}
}
