/*
 * Sends one message through isiPassCheck.isiSend, copies the reply into session data, and parses
 * replies with a C09 prefix into extra session variables. doAction builds the outgoing text from
 * the Code and Message settings and the caller number, and sends it with the ServerSide setting as
 * GUBN. It then stores the reply's GUBN and MSG and splits MSG into caret- and pipe-separated
 * fields. Every exception ends in one catch that logs the stack trace.
 */
package Element.Network;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;
import com.isiClient.isiPassCheck;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class ENAEMSSocket extends ActionElementBase implements ElementInterface{
	
	
	public final String getElementName() {return "ENAEMSSocket";}
	public final String getDisplayFolderName() {return "Network";}
	public final String getDescription() {return "AEMS TCP/IP";}
	
	public final Setting[] getSettings() throws ElementException {
		Setting[] settings = null;
		
		settings = new Setting[3];
		settings[0] = new Setting("ServerSide", "ServerSide", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[1] = new Setting("Code", "Code", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[2] = new Setting("Message", "Message", "", false, true, true, Setting.SETTING_TYPE_STRING);
		
		return settings;
	}
	
	/**
	 * Returns no element data; results leave this element only through session variables.
	 */
	public final ElementData[] getElementData() throws ElementException {
		return null;
	}
	@Override
	public void doAction(String arg0, ActionElementData actionData) throws AudiumException {
		PropertyRead pr = null;
		LogWriter lw = null;
		String callkey;
		String ani;
		StringWriter sw = null;
		PrintWriter pw = null;
		String LogInfo;
		String svcCode;
		isiPassCheck m_objPassCheck;
		Hashtable m_objRecvTable;
		Hashtable m_objSendTable;
		ActionElementConfig config = actionData.getActionElementConfig();
		m_objRecvTable = new Hashtable();
		m_objSendTable = new Hashtable();
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		String stAppName = "APP="+actionData.getApplicationName()+", ELEMENT="+actionData.getCurrentElement();
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		svcCode = (svcCode== null)?"":svcCode;
		LogInfo = actionData.getApplicationName()+"["+svcCode+"], "+actionData.getCurrentElement();
		
		callkey = (String)actionData.getSessionData("m_strCallkey");
		callkey = (callkey == null)?"":callkey;
		ani = (String)actionData.getSessionData("m_strAnyNum");
		ani = (ani == null)?"":ani;
		try{
			m_objPassCheck = new isiPassCheck(callkey, ani, stAppName);
			String stGubn = config.getSettingValue("ServerSide", actionData);
			String code = config.getSettingValue("Code", actionData);
			String stMsg = config.getSettingValue("Message", actionData);
			
			stMsg 		= (stMsg == null)? "": stMsg;	
			String sendMsg = "";
			// Only code C10, matched without regard to case, appends the Message setting. Example:
			// code C09 and caller N give C09^N^N, while code C10 with message M gives C10^N^N^M.
			if(code.equalsIgnoreCase("C10")){
				sendMsg = code+"^"+ani+"^"+ani+"^"+stMsg;;
			}else {
				sendMsg = code+"^"+ani+"^"+ani;
			}
			lw.write("1","0",callkey,LogInfo,ani,"AEMS SEND MSG GUBN["+stGubn+"] MSG["+sendMsg+"]");
			m_objSendTable.put("GUBN", stGubn);
			m_objSendTable.put("MSG", sendMsg);
			m_objRecvTable = m_objPassCheck.isiSend(m_objSendTable);
			// When the reply lacks GUBN or MSG, or is empty, stGubn and stMsg keep the values that
			// were sent, so the parsing below then works on the configured Message text. Session
			// GUBN and MSG are written only for a non-empty reply.
			if(m_objRecvTable != null && !m_objRecvTable.isEmpty()){
				if(m_objRecvTable.containsKey("GUBN")) { stGubn = (String)m_objRecvTable.get("GUBN"); }
				actionData.setSessionData("GUBN", stGubn);
				if(m_objRecvTable.containsKey("MSG")) { stMsg = (String)m_objRecvTable.get("MSG"); }
				actionData.setSessionData("MSG", stMsg);
				
			}else{
				lw.write("1", "3", callkey,LogInfo,ani, "[Phonepad RECEIVE] Phonepad result is empty");
			}
			
			//////////////////////////////////////////////////
			//RECV 처리
			//////////////////////////////////////////////////
			if(!stMsg.isEmpty()){
				if(stMsg.startsWith("C09")){//HUB서버 6자리 인증번호 클리어 결과 / HUB 서버 04,06 서비스 연결 넘버 전달
					// split takes a regular expression, so ^ and | are escaped to split on the
					// literal characters. The fourth field's first two characters pick the type.
					// substring throws, reaching the outer catch, if that field is shorter than
					// two characters.
					String[] tempArr = stMsg.split("\\^");
					if(tempArr.length> 3){
						String type = tempArr[3].substring(0, 2);
						actionData.setSessionData("TYPE", type);
						if(type.equals("01")){//펀드 계좌
							// Example: C09^a^b^01|X gives the field 01|X, so TYPE is 01 and
							// accountNum is X.
							String[] tempArr2 = tempArr[3].split("\\|");
							if(tempArr2.length >=2){
								actionData.setSessionData("accountNum", tempArr2[1]);
								lw.write("1", "0", callkey,LogInfo,ani, "TYPE["+type+"]"+"accountNum["+tempArr2[1]+"]");
							}
						}else if (type.equals("04")){//콜백번호 고객 콜센터
							String[] tempArr2 = tempArr[3].split("\\|");
							// Type 04 needs at least three pipe-separated parts and stores the
							// second and third.
							if(tempArr2.length >=3){
								actionData.setSessionData("RpsEntrcMnNo", tempArr2[1]);
								actionData.setSessionData("RpsPlno", tempArr2[2]);
								lw.write("1", "0", callkey,LogInfo,ani, "TYPE["+type+"]"+"RpsEntrcMnNo["+tempArr2[1]+"]"+" RpsPlno["+tempArr2[2]+"]");
							}
						}else if(type.equals("06")){//As is 이관 비밀번호;
							String[] tempArr2 = tempArr[3].split("\\|");
							if(tempArr2.length >=2){
								actionData.setSessionData("asisPwd", tempArr2[1]);
								lw.write("1", "0", callkey,LogInfo,ani, "TYPE["+type+"]"+"asisPwd[****]");
								// The password is masked in stMsg only after session MSG was
								// already set, so only the final log line shows ****.
								// String.replace swaps every occurrence of a pipe followed by that
								// value.
								stMsg = stMsg.replace("|"+tempArr2[1], "|****");
							}
						}
					}
				}else if(stMsg.startsWith("C07")){//고객 정보 전달
					//미사용 (공동계좌 사용고객의 경우)
				}
			}	
			// Logs the reply, masked for type 06. A reply with a C07 prefix is logged without any
			// parsing.
			lw.write("1","0",callkey,LogInfo,ani,"[Phonepad RECEIVE][GUBN : "+stGubn+"][MSG : "+stMsg+"]");
		}catch(Exception e){
			e.printStackTrace(pw);
			lw.write("1", "3", callkey,LogInfo,ani, sw.toString());
		}
	}	
}
