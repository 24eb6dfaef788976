/*
 * Defines module-management constants: an entry-point type with its string form, module states
 * with integer codes from -1 up to 2, and the fixed sid_root string.
 */
package com.zennoria.wf.core.model.mm.common;

public class MMDefine {
	
	public enum ENTRYPOINT_TYPE{
		URL("url");
		
		private String value;
		
		private ENTRYPOINT_TYPE(String value){
			this.value = value;
		}
		
		public String getValue(){
			return this.value;
		}
	}
	
	public enum ModuleState{
		DELETE(-1),
		STOP(0),//禁用
		NORMAL(1),//起用
		DEBUG(2);//开发状态
		
		private int value;
		private ModuleState(int v){
			this.value = v;
		}
		public int getValue(){
			return this.value;
		}
	}
	
	public static final String sid_root = "00000000000000000000000000000000";
}
