/*
 * Holds the thread-state enum that the scheduler code shares; each constant carries an int code
 * (ACTION 0, PAUSE 1, STOP 2), which getThreadValue returns.
 */
package com.zennoria.wf.as.common;

import java.io.Serializable;

public class AsConstDef {
    /**
     * 节点:状态
     */
    public enum ThreadState implements Serializable {
        /** 活动状态  */
        ACTION(0),
        /** <p>暂停状态 — 可复活,非终结状态</p>
         *  <p>主要分两类: 异常暂停 和 长时间无任务暂停</p>
         */
        PAUSE(1), 
        /** 停止状态  */
        STOP(2);        

        private int threadValue;
        
        private ThreadState(int threadValue) {
        	this.threadValue = threadValue;
        }

		public int getThreadValue() {
			return threadValue;
		}
    }
    
}
