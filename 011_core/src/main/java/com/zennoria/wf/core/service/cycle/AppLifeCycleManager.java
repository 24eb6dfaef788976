/*
 * Runs init on each injected IAppLifeCycle in list order and destroy in reverse; the list starts
 * empty, so without injection both calls do nothing.
 */
package com.zennoria.wf.core.service.cycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用生命周期管理器:启动时按配置顺序调用各组件的init,关闭时逆序调用destroy
 */
public class AppLifeCycleManager implements IAppLifeCycleManager {

	private List<IAppLifeCycle> appLifeCycles = new ArrayList<IAppLifeCycle>();

	@Override
	public void init() {
		for (IAppLifeCycle appLifeCycle : appLifeCycles) {
			// An exception here stops the loop, so later components are not started.
			appLifeCycle.init();
		}
	}

	@Override
	public void destroy() {
		for (int i = appLifeCycles.size() - 1; i >= 0; i--) {
			appLifeCycles.get(i).destroy();
		}
	}

	public void setAppLifeCycles(List<IAppLifeCycle> appLifeCycles) {
		this.appLifeCycles = appLifeCycles;
	}
}
