/*
 * Writes a count-driven list of two-column rows from a Hashtable into a tab-separated EUC-KR text
 * file, choosing the path by type through PropertyRead. The constructor only stores call
 * identifiers for LogWriter entries. writeFile does the writing and uses setReplace to clean each
 * row.
 */
package Element.File;

import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class StockCode{
	private PropertyRead pr = new PropertyRead();
	private LogWriter lw	= new LogWriter();
	private StringWriter sw		= new StringWriter();
	private PrintWriter pw	= new PrintWriter(sw);
	private String callkey;
	private String LogInfo;
	private String ani;
	
	public StockCode(String callkey, String LogInfo, String ani) {
		this.callkey = callkey;
		this.LogInfo = LogInfo;
		this.ani = ani;
	}

	/**
	 * type 1, 2 and 3 pick their own property names, and any other value uses ETNCodeName_INI.
	 * isContinue true appends to the file, false truncates it. Example: CNT 2 with R0C0 A1 and
	 * R0C1 X/Y writes a ver line with today's yyyyMMdd date, then A1, a tab and XY. With CNT 0 or
	 * no CNT, the file is still opened but nothing is written.
	 */
	public void writeFile(String type, Hashtable recv, boolean isContinue) {
		BufferedWriter bw = null;
		File file = null;
		String fileName;
		if(type.equals("1")){
			fileName = pr.getValue("StockName_INI");
		}else if(type.equals("2")){
			fileName = pr.getValue("ELWCodeName_INI");
		}else if(type.equals("3")){
			fileName = pr.getValue("ETFCodeName_INI");
		}else{
			fileName = pr.getValue("ETNCodeName_INI");
		}

		try{
			file = new File(fileName);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, isContinue), "euc-kr"));
			
			if(recv.get("CNT") != null){
				Date date = new Date();
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			    String dateString = sdf.format(date);
				int cnt = Integer.parseInt((String)recv.get("CNT"));
				for(int i=0; i<cnt; i++){
					if(i == 0){
						String msg = "ver\t"+dateString;
						bw.write(msg);
						bw.newLine();
						bw.flush();
					}
					// A missing cell appears as the text null, because string concatenation
					// converts null that way.
					String msg = (String)recv.get("R"+String.valueOf(i)+"C0")+"\t"+(String)recv.get("R"+String.valueOf(i)+"C1");
					msg = setReplace(msg);
					bw.write(msg);
					bw.newLine();
					bw.flush();
				}
			}
		}catch(Exception e){
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}finally{//stream 해제
			try{
				if(bw != null){
					bw.close();
				}
			}catch(IOException e2){
				e2.printStackTrace(pw);
				lw.write("1", "3", callkey,LogInfo,ani, sw.toString());
			}
		}
	}
	
	/**
	 * replaceAll takes a regular expression, but none of these three characters is special in one,
	 * so each is removed literally.
	 */
	private String setReplace(String msg){
		msg = msg.replaceAll("/", "");
		msg = msg.replaceAll("%", "");
		msg = msg.replaceAll("=", "");
		return msg;
	}
}
