-- The stand-in database (H2 in Oracle mode) the DB_URL of configuration.properties names:
-- run at every connect, so it only creates what is missing. Only the tables and columns the
-- elements read or write, then the stand-ins for the Oracle objects they call.

-- HoliDay: a row for today in ARS_CLOSED_DAY means a holiday, in ARS_DEAL_TIME a trading day; either comes before the INI (yyyyMMdd strings).
CREATE TABLE IF NOT EXISTS ARS_CLOSED_DAY (H_DAY VARCHAR2(8));
CREATE TABLE IF NOT EXISTS ARS_DEAL_TIME (REGDATE VARCHAR2(8));

-- EDHolidayCheck / EUGetCallData: SELECT * and read the 7th column (R0C6) HOLI_YN;
-- columns 3 to 6 are never read and only hold HOLI_YN in its place.
CREATE TABLE IF NOT EXISTS TB_HOLIDAY_INFO (
	GROUP_ID VARCHAR2(20),
	DUTY_DATE DATE,
	HOLI_NM VARCHAR2(100),
	START_TIME VARCHAR2(6),
	END_TIME VARCHAR2(6),
	MENT_ID VARCHAR2(20),
	HOLI_YN VARCHAR2(1)
);

-- EDisAdministrator: administrators' numbers are the CODEs of class K0001.
CREATE TABLE IF NOT EXISTS TB_CODE_DTL (CD_CLASS VARCHAR2(10), CODE VARCHAR2(20));

-- ENDataBase CallBack: the call-back reservation.
CREATE SCHEMA IF NOT EXISTS MIRAEAPP;
CREATE SEQUENCE IF NOT EXISTS MIRAEAPP.CT02N202_SEQ;
CREATE TABLE IF NOT EXISTS MIRAEAPP.CT02N202 (
	CALLBACK_UID NUMBER(19) DEFAULT NEXT VALUE FOR MIRAEAPP.CT02N202_SEQ DEFAULT ON NULL,
	RSV_D VARCHAR2(8),
	RSV_T VARCHAR2(6),
	CS_TEL_NO VARCHAR2(20),
	CS_RESERVE_NO VARCHAR2(20),
	CS_NM VARCHAR2(100),
	CALLKEY VARCHAR2(100),
	KEY_NO VARCHAR2(20),
	ACD_GRP_NO VARCHAR2(10),
	CS_NO VARCHAR2(20),
	VIEW_TYPE VARCHAR2(2)
);

-- ENOracleDB.main's test query: a customer's service grade name.
CREATE TABLE IF NOT EXISTS XSZT002C (CD_SECT_ID VARCHAR2(10), HRANK_CD VARCHAR2(10), COM_CD VARCHAR2(10), COM_CD_NM VARCHAR2(100));
CREATE TABLE IF NOT EXISTS XIHT316M (CUST_NO VARCHAR2(20), SVC_CUST_GRAD_CD VARCHAR2(10));

-- Stand-in for the Oracle function seq_num that the call-back INSERT names without brackets: H2 reads
-- a bare name as a constant, so seq_num is NULL and CALLBACK_UID takes its sequence's next value instead.
CREATE CONSTANT IF NOT EXISTS SEQ_NUM VALUE CAST(NULL AS NUMBER);

-- Stand-ins for the stored procedures (Java in stubs/src/main/java/com/isiClient/db/MrappProcedures.java):
-- each call's parameters become one row of the table named after the procedure.
CREATE SCHEMA IF NOT EXISTS MRAPP;
CREATE TABLE IF NOT EXISTS MRAPP.XTHSTP003H_CALL (
	SVC_CODE VARCHAR2(10),
	CALL_DATE VARCHAR2(8),
	CALL_TIME VARCHAR2(20),
	ANI VARCHAR2(20),
	CUST_NO VARCHAR2(20),
	CUST_GRP_NO VARCHAR2(20),
	ACCOUNT_NO VARCHAR2(20),
	TR_CODE VARCHAR2(10),
	ERR_CODE VARCHAR2(10),
	ERR_MSG VARCHAR2(400),
	CALLKEY VARCHAR2(100),
	BP_ERR_CODE VARCHAR2(10)
);
CREATE FORCE ALIAS IF NOT EXISTS MRAPP.XTHSTP003H FOR 'com.isiClient.db.MrappProcedures.xthstp003h';
CREATE TABLE IF NOT EXISTS MRAPP.XTCNSP007M_CALL (
	SVC_CODE VARCHAR2(10),
	IN_NUMBER VARCHAR2(20),
	PHONE_NUM VARCHAR2(20),
	ANI VARCHAR2(20),
	CUST_NO VARCHAR2(20),
	CUST_GRP_NO VARCHAR2(20),
	CUST_NM VARCHAR2(100),
	ACCOUNT_NO VARCHAR2(20)
);
CREATE FORCE ALIAS IF NOT EXISTS MRAPP.XTCNSP007M FOR 'com.isiClient.db.MrappProcedures.xtcnsp007m';
