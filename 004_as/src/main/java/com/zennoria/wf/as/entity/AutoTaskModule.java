/*
 * Stores one automatic task module's settings (description, thread count, auto-start flag,
 * optional start and end Date, interval in milliseconds, repeat count). Alongside them it keeps an
 * insertion-ordered map of business display names, the module's ThreadBean list and a volatile
 * active flag. Apart from accessors, setThreadState is the only behaviour: it walks the list and
 * sets the state of the thread whose id matches.
 */
package com.zennoria.wf.as.entity;

import com.zennoria.wf.as.common.AsConstDef;
import com.zennoria.wf.pam.db.BaseParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动模块：AUTOTASK分组中的一个参数经AutoParamAdapter转换后的形态。
 * 参数名即自动类型，扩展字段给出描述、线程数、是否自动启动、起止时间、运行间隔、重复次数和业务显示信息。
 * 由ResAllocor持有，经RMI控制台整体传出，因此可序列化。
 */
public class AutoTaskModule extends BaseParam implements Serializable {

	private static final long serialVersionUID = -2950183412671450376L;

	/** 模块描述 */
	private String desc;
	/** 线程数量 */
	private int threadCount;
	/** 是否在任务逻辑装载后自动启动 */
	private boolean autoStart;
	/** 启动时间，为空表示立即启动 */
	private Date startTime;
	/** 停止时间，为空表示不限 */
	private Date endTime;
	/** 运行间隔（毫秒） */
	private int interval;
	/** 运行次数，0表示一直运行 */
	private int repeatCount;
	/** 业务显示信息：业务数据属性名 -> 显示名，保持配置顺序；未配置时为空 */
	private Map<String, String> busInfoConfigs = new LinkedHashMap<String, String>();
	/** 本模块的线程 */
	private List<ThreadBean> threadBeans = new ArrayList<ThreadBean>();
	/** 任务逻辑是否已装载（装载后才可启动线程） */
	private volatile boolean active;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public Map<String, String> getBusInfoConfigs() {
		return busInfoConfigs;
	}

	/**
	 * @param busInfoConfigs 为null时按未配置处理（空map）
	 */
	public void setBusInfoConfigs(Map<String, String> busInfoConfigs) {
		// Keeps the caller's map itself, not a copy, so later changes to that map show here; null
		// becomes a fresh LinkedHashMap so getBusInfoConfigs keeps returning a map.
		this.busInfoConfigs = busInfoConfigs == null ? new LinkedHashMap<String, String>() : busInfoConfigs;
	}

	public List<ThreadBean> getThreadBeans() {
		return threadBeans;
	}

	public void setThreadBeans(List<ThreadBean> threadBeans) {
		this.threadBeans = threadBeans;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		// active is volatile, so a value written here by one thread is seen by threads that then
		// call isActive, without extra locking.
		this.active = active;
	}

	/**
	 * 设置本模块中某线程的状态，按线程ID的数值查找；本模块没有该线程时不做任何事
	 * @param threadId 线程ID
	 * @param threadState 新状态
	 */
	public void setThreadState(Integer threadId, AsConstDef.ThreadState threadState) {
		if (threadId == null || threadBeans == null) {
			return;
		}
		for (ThreadBean threadBean : threadBeans) {
			// Unboxing threadId makes this a numeric comparison; comparing two Integer objects
			// with == would test identity and can miss equal ids above 127.
			if (threadBean.getId() == threadId.intValue()) {
				threadBean.setState(threadState);
				// Returns at the first match, so if two ThreadBeans share an id only the earlier
				// one in list order changes.
				return;
			}
		}
	}
}
