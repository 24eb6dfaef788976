/*
 * Defines the short codes stored in operation logs: managed object kinds 0 to 3 and action kinds
 * -1 to 9, each read through getValue.
 */
package com.zennoria.wf.poam.common;

public class POAMDefine {

	public enum LogManageObjectType {
		PEOPLE((short) 0),
		ORG((short) 1),
		ROLE((short) 2),
		ORGTYPE((short) 3);
		
		private short value;
		LogManageObjectType(short value){
			this.value = value;
		}
		public short getValue(){
			return value;
		}
	}

	public enum LogManageType {
		/**
		 * LOGIN uses -1, so codes differ from ordinal(); MODIFY, for example, has ordinal 3 but
		 * value 2, and getValue is the one to store.
		 */
		LOGIN((short) -1),
		ADD((short) 0),
		DELETE((short) 1),
		MODIFY((short) 2),
		CHANGEPWD((short) 3),
		RESETPWD((short) 4),
		LOGOUT((short) 5),
		EXPORT((short) 6),		
		APPROVE((short) 7),		
		STARTUSING((short) 8),		
		DISUSE((short) 9);
		
		private short value;
		LogManageType(short value){
			this.value = value;
		}
		public short getValue(){
			return value;
		}
	}

}
