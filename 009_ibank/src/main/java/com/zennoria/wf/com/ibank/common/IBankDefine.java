/*
 * Gathers shared constants as nested enums, each binding its constants to a fixed code that is set
 * in the constructor and read through getValue(). Because the code comes from the constructor and
 * not from declaration order, getValue() stays the same if constants are reordered, while
 * ordinal() would change.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankDefine {
	/**
	 * 【数据同步方向】
	 */
	public enum Direction {
		UP(0), DOWN(1), UP_DOWN(2);
		
		private int value;	
			
		private Direction(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}
	
	/**
	 * 【上下流方向】
	 */
	public enum DataFlowDirection {
		/**
		 * ITallyFlowListService.writeTallyFlowList takes this type to tell an up flow from a down
		 * flow when writing a flow record.
		 */
		UP_FLOW(0), DOWN_FLOW(1);
		
		private int value;	
			
		private DataFlowDirection(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}

	/**
	 * 【采用哪种方式 模板或临时表】
	 */
	public enum MapsTemplate {
		/**
		 * IBankTemplateFactory takes this selector when choosing a trade template or looking up a
		 * trade by code.
		 */
		CLIENT(0), SERVER(1);
		
		private int value;	
			
		private MapsTemplate(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}

	/**
	 * 【交易状态】
	 */
	public enum TradeState {
		/**
		 * The codes are bytes rather than ints, so getValue() returns a byte here, and all four
		 * fit in one byte.
		 */
		INIT((byte)0), TALLY_SUCCESS((byte)1), TALLY_FAIL((byte)2), TALLYUNDO_SUCCESS((byte)3);
		
		private byte value;	
			
		private TradeState(byte value){
			this.value = value;
		}
		
	
		public byte getValue(){
			return value;
		}
		
	}

	
	/**
	 * 【交易是否打印】
	 */
	public enum TradeDebug {
		DEBUG_NOMAL(0), DEBUG_TEST(1);
		
		private int value;	
			
		private TradeDebug(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}		
		
	}

	
	/**
	 * 【交易是否记录表】
	 */
	public enum TradeTrace {
		TRACE_NORECORD(0), TRACE_RECORD(1);
		
		private int value;	
			
		private TradeTrace(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}

	
	/**
	 * 【交易是否记插入表】
	 */
	public enum Insert {
		UNINSERT(0), INSERTTALLY(1), INSERTTALLYUNDO(2);
		
		private int value;	
			
		private Insert(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}
	
	/**
	 * 【交易是否写死】
	 */
	public enum IsFix {
		/**
		 * FIX is declared first but carries 1, and UNFIX carries 0, so ordinal() and getValue()
		 * disagree here and only getValue() gives the stored code.
		 */
		FIX(1), UNFIX(0);
		
		private int value;	
			
		private IsFix(int value){
			this.value = value;
		}
		
	
		public int getValue(){
			return value;
		}
		
	}

	
	/**
	 * 【服务交易路由】
	 */
	public enum TradeService {
		/**
		 * getValue() returns these strings exactly as written, so the upper-case and lower-case
		 * keys stay distinct values.
		 */
		IBANKASSEMBLE("IBANKASSEMBLE_SERVICE"), COMMUNICATION("COMMUNICATION_SERVICE"), TALLYFLOWLIST("TALLYFLOWLIST_SERVICE"), 
		IBANKEXTERN("ibankextern_service"), CLTSEQNO("cltseqno_service"), IBANKPROCESS("ibankprocess_service"),
		IBANKTRADECODEGETTER("IBANKTRADECODEGETTER"), IBANKXMLTRADECODEGETTER("IBANKXMLTRADECODEGETTER"), IBANKSERVER("IBANKSERVER");
		
		private String value;	
			
		private TradeService(String value){
			this.value = value;
		}
		
	
		public String getValue(){
			return value;
		}
		
	}

	
	/**
	 * 【数据库模板HQL模板 标识COLUMNS】
	 */
	public enum ColumnVerify {
		CLTSEQNO("CltSeqNo"), CLTSEQNOUNDO("CltSeqNoUndo");
		
		private String value;	
			
		private ColumnVerify(String value){
			this.value = value;
		}
			
		public String getValue(){
			return value;
		}
		
	}

	/**
	 * 【交易 可疑Trade最大重试次数、初始化次数】
	 */
	public enum RetryTimes {
		RETRY_INIT(1), RETRY_MAXTIMES(3);
		
		private int value;	
			
		private RetryTimes(int value){
			this.value = value;
		}
			
		public int getValue(){
			return value;
		}
		
	}

}
