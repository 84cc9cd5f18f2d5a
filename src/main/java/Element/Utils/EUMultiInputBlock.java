/*
 * Action element that gathers up to fifteen key/value pairs from its settings into a Hashtable
 * kept in session data under the key given by the name setting. doAction fetches the table, or
 * starts a new one, optionally clears it when init_yn is true, then handles each pair whose key
 * setting is present in order from 1 to 15. Each pair is put into the table and the table is
 * written back to the session, while a text record of the pairs is built for one log line. Any
 * exception is caught and its stack trace is logged, so nothing propagates. getSettings must keep
 * the exact setting names that doAction reads.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class EUMultiInputBlock extends ActionElementBase implements ElementInterface {

	public final String getElementName() {
		return "EUMultiInputBlock";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "";
	}

	public final Setting[] getSettings() throws ElementException {

		// Thirty-two slots: init_yn, name, then fifteen key/value pairs at indexes 2 and 3, 4 and
		// 5, up to 30 and 31; doAction reads every pair by these names, so renaming one here cuts
		// off its block there.
		Setting[] settings = new Setting[32];

		settings[0] 	= new Setting("init_yn", 
				"init_yn", 
				"the object init or not before setting",
				true, 
				true, 
				false, 
		        new String[] {"true", "false"});
		

		// Defaults to false, so unless set otherwise a run keeps entries left by earlier runs
		// under the same name.
		settings[0].setDefaultValue("false");
		
		settings[1]	= new Setting("name", 
				"name", 
				"", 
				true, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		// param1_key differs from every later key and value setting only in its first boolean
		// flag, which is true here and false for all the others.
		settings[2]	= new Setting("param1_key", 
				"param1_key", 
				"", 
				true, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[3]	= new Setting("param1_value", 
				"param1_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[4]	= new Setting("param2_key", 
				"param2_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[5]	= new Setting("param2_value", 
				"param2_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[6]	= new Setting("param3_key", 
				"param3_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[7]	= new Setting("param3_value", 
				"param3_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[8]	= new Setting("param4_key", 
				"param4_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[9]	= new Setting("param4_value", 
				"param4_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[10]	= new Setting("param5_key", 
				"param5_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[11]	= new Setting("param5_value", 
				"param5_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[12]	= new Setting("param6_key", 
				"param6_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[13]	= new Setting("param6_value", 
				"param6_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[14]	= new Setting("param7_key", 
				"param7_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[15]	= new Setting("param7_value", 
				"param7_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[16]	= new Setting("param8_key", 
				"param8_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[17]	= new Setting("param8_value", 
				"param8_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[18]	= new Setting("param9_key", 
				"param9_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[19]	= new Setting("param9_value", 
				"param9_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[20]	= new Setting("param10_key", 
				"param10_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[21]	= new Setting("param10_value", 
				"param10_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[22]	= new Setting("param11_key", 
				"param11_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[23]	= new Setting("param11_value", 
				"param11_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[24]	= new Setting("param12_key", 
				"param12_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[25]	= new Setting("param12_value", 
				"param12_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[26]	= new Setting("param13_key", 
				"param13_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[27]	= new Setting("param13_value", 
				"param13_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[28]	= new Setting("param14_key", 
				"param14_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[29]	= new Setting("param14_value", 
				"param14_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[30]	= new Setting("param15_key", 
				"param15_key", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);
		
		settings[31]	= new Setting("param15_value", 
				"param15_value", 
				"", 
				false, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);

		return settings;
	}

	public final ElementData[] getElementData() throws ElementException {

		// Declares one element data entry named value; doAction itself writes its output to
		// session data, not to element data.
		ElementData[] elemDatas = new ElementData[1];

		elemDatas[0] = new ElementData(
				"value",
				"The result of performing the operation with the parameters.");

		return elemDatas;
	}

	public final void doAction(String stName, ActionElementData data)
			throws ElementException, AudiumException {

		LogWriter 			lw 		= 	null;
		
		StringWriter sw;
		PrintWriter pw;
		
		// 로그처리 파트
		String LogInfo;
		String svcCode;
		ActionElementConfig aec 		= data.getActionElementConfig();
		sw 						= new StringWriter();
		pw 						= new PrintWriter(sw);
		lw 						= new LogWriter();
		// Initialized before the try so the catch block can log with whatever call key and ANI
		// were read before a failure.
		String stCallKey		= "";
		String stAni			= "";
		
		//로그처리 부분

		svcCode = (String) data.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		LogInfo = data.getApplicationName() + "[" + svcCode + "], " + data.getCurrentElement();
		
		String applicationName	=	data.getApplicationName();

		try
  	  	{
			// 콜키 셋팅
			stCallKey 	= (String) data.getSessionData("m_strCallkey");
			if (stCallKey == null) stCallKey = "";
			// ANI 셋팅
			stAni 		= (String) data.getSessionData("m_strAnyNum");
			if (stAni == null) stAni = "";
			
			String name 			= "";
			Hashtable objHt			= null;
			
			// Without a name setting there is no session key to store under, so the element
			// returns at once, touching no session data and logging nothing.
			if(!aec.containsSetting("name")) {
				return;
			}
			
			name					= aec.getSettingValue("name", data);
			
			// Fetching under the configured name means repeated runs with the same name build up
			// one table; a non-Hashtable value stored under that name throws ClassCastException
			// and ends in the catch block.
			objHt					= (Hashtable)data.getSessionData(name);
			// A fresh table reaches the session only when at least one paramN_key setting is
			// present, because setSessionData is called only inside those blocks.
			if(objHt == null) {
				objHt 					= new Hashtable();
			}
			
			// With init_yn true, old entries are removed before this run's pairs are added, so the
			// table ends holding only them; any other value keeps earlier entries and overwrites
			// only matching keys.
			if(aec.containsSetting("init_yn")) {
				String init_yn 			= aec.getSettingValue("init_yn",	data);
				if(init_yn.equals("true")) {
					objHt.clear();
				}
			}

			// 가변적인 설정값들을 각각 처리
			StringBuffer sb					= new StringBuffer();
			// Each block runs only when its key setting is present; a missing value reads as null
			// and is stored as an empty string, since Hashtable rejects null values. Example:
			// param1_key a with value x and param3_key a with value y run in order, so a ends as y
			// and the log reads param1 [key:a, value:x]param3 [key:a, value:y].
			if(aec.containsSetting("param1_key")) {
				String param1 				= aec.getSettingValue("param1_key",	data);
				String param2				= aec.getSettingValue("param1_value", data);

				if(param2 == null) param2 = "";
				
				sb.append("param1 [key:" + param1 + ", value:" + param2 + "]");
				
				objHt.put(param1, param2);
				// Writing the table back after every put means the session holds it as soon as any
				// pair is stored, including a table created in this run.
				data.setSessionData(name, objHt);
			}
			
			// Same steps as the param1 block; blocks run in ascending order, so when two keys are
			// equal the higher-numbered pair wins.
			if(aec.containsSetting("param2_key")) {
				String param1 				= aec.getSettingValue("param2_key",	data);
				String param2				= aec.getSettingValue("param2_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param2 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			
			if(aec.containsSetting("param3_key")) {
				String param1 				= aec.getSettingValue("param3_key",	data);
				String param2				= aec.getSettingValue("param3_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param3 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			
			if(aec.containsSetting("param4_key")) {
				String param1 				= aec.getSettingValue("param4_key",	data);
				String param2				= aec.getSettingValue("param4_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param4 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param5_key")) {
				String param1 				= aec.getSettingValue("param5_key",	data);
				String param2				= aec.getSettingValue("param5_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param5 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param6_key")) {
				String param1 				= aec.getSettingValue("param6_key",	data);
				String param2				= aec.getSettingValue("param6_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param6 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param7_key")) {
				String param1 				= aec.getSettingValue("param7_key",	data);
				String param2				= aec.getSettingValue("param7_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param7 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param8_key")) {
				String param1 				= aec.getSettingValue("param8_key",	data);
				String param2				= aec.getSettingValue("param8_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param8 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param9_key")) {
				String param1 				= aec.getSettingValue("param9_key",	data);
				String param2				= aec.getSettingValue("param9_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param9 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param10_key")) {
				String param1 				= aec.getSettingValue("param10_key",	data);
				String param2				= aec.getSettingValue("param10_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param10 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param11_key")) {
				String param1 				= aec.getSettingValue("param11_key",	data);
				String param2				= aec.getSettingValue("param11_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param11 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param12_key")) {
				String param1 				= aec.getSettingValue("param12_key",	data);
				String param2				= aec.getSettingValue("param12_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param12 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param13_key")) {
				String param1 				= aec.getSettingValue("param13_key",	data);
				String param2				= aec.getSettingValue("param13_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param13 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			if(aec.containsSetting("param14_key")) {
				String param1 				= aec.getSettingValue("param14_key",	data);
				String param2				= aec.getSettingValue("param14_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param14 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			// Fifteenth and last pair; getSettings defines no more, so another pair needs both a
			// new key/value setting pair there and another block here.
			if(aec.containsSetting("param15_key")) {
				String param1 				= aec.getSettingValue("param15_key",	data);
				String param2				= aec.getSettingValue("param15_value", data);
				if(param2 == null) param2 = "";
				
				sb.append("param15 [key:" + param1 + ", value:" + param2 + "]");

				objHt.put(param1, param2);
				data.setSessionData(name, objHt);
			}
			// The log line is written only when at least one pair was stored and the application
			// name does not start with MDA000.
			if(!sb.toString().isEmpty()) {
				if(!applicationName.startsWith("MDA000")){
					lw.write("2", "0", stCallKey, LogInfo, stAni, sb.toString());
				}
			}
			
  	  	}  
  	  	catch (Exception ex) 
  	  	{
  	  		// Any exception, such as the NullPointerException Hashtable.put throws for a null key,
  	  		// is printed into the StringWriter and logged as one entry; pairs put before the
  	  		// failure stay in the table.
  	  		ex.printStackTrace(pw); 
  	  		lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());				
  	  	}		
		 
		return;
	}
}
