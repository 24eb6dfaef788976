/*
 * Two nested holders of string constants with private constructors: response states for replies
 * and result names for action outcomes.
 */
package com.zennoria.wf.am.transfer.action;

public final class ActionDefine {
	
	private ActionDefine(){};
	
	public final class ResponseState{
		
		private ResponseState(){};
		
		public static final String NORMAL = "normal";
		public static final String EXCEPTION = "exception";
	}
	
	public final class ActionResult{
		
		private ActionResult(){};
		
		public static final String INIT = "init";
		public static final String TASK = "task";
		public static final String TASKLIST = "taskList";
		public static final String COMMITTASKSUCCESS = "commitTaskSuccess";
		public static final String NOTASK = "noTask";
		public static final String EXCEPTION = "exception";
	}
}
