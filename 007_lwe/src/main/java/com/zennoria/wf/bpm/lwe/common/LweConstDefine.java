/*
 * Groups the string constants used by the lightweight engine into nested classes: a process
 * variable key, assignment handler and multi-instance keys, organization scope values, lock
 * suffixes and database type names. The nested classes are inner rather than static, which Java
 * allows here because every member is a compile-time constant reached through the class name.
 */
package com.zennoria.wf.bpm.lwe.common;

public class LweConstDefine {

	public class ProcessVariableKey {

		/**
		 * 流程部署对应的单位ID
		 */
		public static final String ORGID = "ORGID";
	}

	public class ExtConfigKey {
		public static final String OrganizationAssignmentHandler = "ORG";
		public static final String MutexAssignmentHandler = "MUTEX";
		public static final String HisAssignmentHander = "HIS";
		public static final String CustomAssignmentHander = "CUSTOM";
		
		public static final String MultiTaskInstance = "MULTI";
	}

	public class ExtConfigValue {
		public static final String Self = "SELF";
		public static final String Parent = "PARENT";
		public static final String DirectParent = "DPARENT";
		public static final String Child = "CHILD";
		public static final String DirectChild = "DCHILD";
	}
	
	public class SPIConst{
		public static final String TASK_NODE_LOCK_SUFFIX = "_SPI_LOCK";
	}
	/**
	 * These are two distinct suffixes, so a lock name and a finish name built from the same base
	 * never collide.
	 */
	public class MTIConst{
		public static final String TASK_NODE_LOCK_SUFFIX = "_MTI_LOCK";
		public static final String TASK_NODE_FINISH_SUFFIX = "_MTI_FINISH";
	}
	
	public class DBType {
		public static final String SQLServer = "SQLServer";
		public static final String DB2 = "DB2";
		public static final String Sybase = "Sybase";
		public static final String Oracle = "Oracle";
		public static final String H2 = "H2";
	}
}
