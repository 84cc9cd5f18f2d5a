/* Stand-in for the Oracle stored procedures MRAPP.XTHSTP003H and MRAPP.XTCNSP007M: H2 aliases (conf/schema.sql) that store each call's parameters as one row. */
package com.isiClient.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MrappProcedures {

	/** MRAPP.XTHSTP003H, the ARS error record: one row in MRAPP.XTHSTP003H_CALL. */
	public static void xthstp003h(Connection conn, String svcCode, String callDate, String callTime, String ani,
			String custNo, String custGrpNo, String accountNo, String trCode, String errCode, String errMsg,
			String callkey, String bpErrCode) throws SQLException {
		insert(conn, "MRAPP.XTHSTP003H_CALL", svcCode, callDate, callTime, ani, custNo, custGrpNo, accountNo, trCode,
				errCode, errMsg, callkey, bpErrCode);
	}

	/** MRAPP.XTCNSP007M, the caller handed on to a counsellor: one row in MRAPP.XTCNSP007M_CALL. */
	public static void xtcnsp007m(Connection conn, String svcCode, String inNumber, String phoneNum, String ani,
			String custNo, String custGrpNo, String custNm, String accountNo) throws SQLException {
		insert(conn, "MRAPP.XTCNSP007M_CALL", svcCode, inNumber, phoneNum, ani, custNo, custGrpNo, custNm, accountNo);
	}

	private static void insert(Connection conn, String table, String... values) throws SQLException {
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" VALUES (");
		for (int i = 0; i < values.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		try (PreparedStatement ps = conn.prepareStatement(sql.append(")").toString())) {
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
