/*
 * Reads up to five keys from one section of an INI file and copies each result into a session
 * variable whose name comes from the element's settings. getSettings declares the file path, the
 * section and five key/value/defaultValue triplets. doAction builds one IniFileProcess, then for
 * each configured triplet calls getINIInfo and stores the returned text under the name given in
 * that triplet's value setting. getINIInfo falls back to the triplet's default when the lookup
 * yields nothing or throws. Call, service and caller identifiers read from session data are passed
 * along only for LogWriter entries.
 */
package Element.File;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class EFINIReader extends ActionElementBase implements ElementInterface{
	
	public final String getElementName() {return "EFINIReader";}
	public final String getDisplayFolderName() {return "Files";}
	public final String getDescription() {return "Read ini and save to session value";}
	
	/**
	 * Settings are positional triplets for k from 0 to 4: index 2+3k holds the key to look up,
	 * 3+3k the session variable name that receives the result, and 4+3k the fallback. Only the
	 * first four entries pass true as the fourth constructor argument; all later ones pass false.
	 */
	public final Setting[] getSettings() throws ElementException {
		Setting[] settings = new Setting[17];
		settings[0] = new Setting("iniPath", "iniPath", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[1] = new Setting("secName", "secName", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[2] = new Setting("param1_key", "param1_key", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[3] = new Setting("param1_value", "param1_value", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[4] = new Setting("param1_defaultValue", "param1_defaultValue", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[5] = new Setting("param2_key", "param2_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[6] = new Setting("param2_value", "param2_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[7] = new Setting("param2_defaultValue", "param2_defaultValue", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[8] = new Setting("param3_key", "param3_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[9] = new Setting("param3_value", "param3_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[10] = new Setting("param3_defaultValue", "param3_defaultValue", "", false, true, true,Setting.SETTING_TYPE_STRING);
		settings[11] = new Setting("param4_key", "param4_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[12] = new Setting("param4_value", "param4_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[13] = new Setting("param4_defaultValue", "param4_defaultValue", "", false, true, true,Setting.SETTING_TYPE_STRING);
		settings[14] = new Setting("param5_key", "param5_key", "", false, true,true,Setting.SETTING_TYPE_STRING);
		settings[15] = new Setting("param5_value", "param5_value", "", false, true,true,  Setting.SETTING_TYPE_STRING);
		settings[16] = new Setting("param5_defaultValue", "param5_defaultValue", "", false, true, true,Setting.SETTING_TYPE_STRING);
		return settings;
	}
	
	/**
	 * Declares one element data entry named value, but doAction never writes to it; results go to
	 * session data under the names from the paramN_value settings.
	 */
	public final ElementData[] getElementData() throws ElementException {
		ElementData[] data = new ElementData[1];
		data[0] = new ElementData("value", "The result of performing the operation with the parameters.");
		return data;
	}
	
	@Override
	public final void doAction(String stName, ActionElementData objActionData) throws ElementException, AudiumException {
		LogWriter lw = null;
		PropertyRead pr = null;
		StringWriter sw	= null;
		PrintWriter pw = null;
		String callkey = "";
		String ani = "";
		String LogInfo;
		String svcCode;
		ActionElementConfig config = objActionData.getActionElementConfig();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		lw = new LogWriter();
		pr = new PropertyRead();
		
		// Missing session values become empty strings so the log prefix never contains null. For
		// application Main, service S1 and element ReadIni, LogInfo reads Main[S1], ReadIni.
		svcCode = (String)objActionData.getSessionData("m_strSvcCode");
		svcCode = (svcCode== null)?"":svcCode;
		LogInfo = objActionData.getApplicationName()+"["+svcCode+"], "+objActionData.getCurrentElement();
		
		callkey = (String)objActionData.getSessionData("m_strCallkey");
		callkey = (callkey == null)?"":callkey;
		ani = (String)objActionData.getSessionData("m_strAnyNum");
		ani = (ani == null)?"":ani;
		try{
			String iniPath = "";
			iniPath = config.getSettingValue("iniPath", objActionData);
			lw.write("1","0",callkey,LogInfo,ani,"iniPath :"+iniPath+"]");
			
			// The same IniFileProcess serves every triplet. If constructing it throws, no triplet
			// runs and the catch blocks below log the trace.
			IniFileProcess ini = new IniFileProcess(iniPath);
			String SectionName = "";
			String param1, param2, param3, value;
			// Without a secName setting the section name stays empty and every lookup passes that
			// same empty section.
			if(config.containsSetting("secName")){
				SectionName = config.getSettingValue("secName",objActionData);
				lw.write("2", "0", callkey, LogInfo, ani, "secName :"+SectionName+"]");
			}
			
			// Each block checks only its key setting; the value and default settings are read
			// without a containsSetting check. Example: param1_key Port, param1_value m_port and
			// param1_defaultValue 8080 store the file's Port entry in session variable m_port, or
			// 8080 when that entry is missing or empty.
			if(config.containsSetting("param1_key")){
				param1			= config.getSettingValue("param1_key", objActionData);
				param2			= config.getSettingValue("param1_value", objActionData);
				param3			= config.getSettingValue("param1_defaultValue", objActionData);
				
				value = getINIInfo(ini, SectionName, param1, param2, param3, lw, sw, pw, callkey, ani, LogInfo);
				objActionData.setSessionData(param2, value);
			}
			
			if(config.containsSetting("param2_key")){
				param1			= config.getSettingValue("param2_key", objActionData);
				param2			= config.getSettingValue("param2_value", objActionData);
				param3			= config.getSettingValue("param2_defaultValue", objActionData);
				
				value = getINIInfo(ini, SectionName, param1, param2, param3, lw, sw, pw, callkey, ani, LogInfo);
				objActionData.setSessionData(param2, value);
			}				
			
			if(config.containsSetting("param3_key")){
				param1			= config.getSettingValue("param3_key", objActionData);
				param2			= config.getSettingValue("param3_value", objActionData);
				param3			= config.getSettingValue("param3_defaultValue", objActionData);
				
				value = getINIInfo(ini, SectionName, param1, param2, param3, lw, sw, pw, callkey, ani, LogInfo);
				objActionData.setSessionData(param2, value);
			}
			
			if(config.containsSetting("param4_key")){
				param1			= config.getSettingValue("param4_key", objActionData);
				param2			= config.getSettingValue("param4_value", objActionData);
				param3			= config.getSettingValue("param4_defaultValue", objActionData);
				value = getINIInfo(ini, SectionName, param1, param2, param3, lw, sw, pw, callkey, ani, LogInfo);
				objActionData.setSessionData(param2, value);
			}
			
			if(config.containsSetting("param5_key")){
				param1			= config.getSettingValue("param5_key", objActionData);
				param2			= config.getSettingValue("param5_value", objActionData);
				param3			= config.getSettingValue("param5_defaultValue", objActionData);
				// Only the fifth triplet turns a null session variable name into an empty string
				// before storing.
				param2 			= (param2 == null)?"":param2;
				value = getINIInfo(ini, SectionName, param1, param2, param3, lw, sw, pw, callkey, ani, LogInfo);
				objActionData.setSessionData(param2, value);
			}
		}catch(FileNotFoundException e){
			// sw is shared with every getINIInfo call of this action, so the logged text also
			// holds any traces printed there earlier.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}catch(IOException e){
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}catch(Exception e){
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
	}
	
	/**
	 * Returns the section's value for key param1, or param3 when the lookup gives null or an empty
	 * string, with a null param3 turned into an empty string. param2 appears only in the log line.
	 * Because exceptions are caught here, one failing lookup does not stop the remaining triplets
	 * in doAction.
	 */
	public String getINIInfo(IniFileProcess ini,String SectionName,String param1,String param2,String param3,LogWriter lw,StringWriter sw,PrintWriter pw,String callkey,String ani,String LogInfo){
		String value = "";
		try{
			lw.write("2", "0", callkey, LogInfo, ani, "GetINIInfo [key:"+param1+", value:"+param2+", default:"+param3+"]");
			lw.write("2", "0", callkey, LogInfo, ani, "GetINIInfo [key:"+param1+", value:"+param2+", default:"+param3+"]");
			value = ini.GetProfileString(SectionName, param1);
			if(value == null || value.isEmpty()){
				param3 = (param3== null)? "":param3;
				value = param3;
			}
		}catch(Exception e){
			// On an exception the unconverted param3 is returned, without the null-to-empty step
			// applied above.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			value = param3;
		}
		return value;
	}
}
