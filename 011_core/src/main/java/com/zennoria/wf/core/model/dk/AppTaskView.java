/*
 * Task view with viewType APPTASKVIEW; its two getters return its own fields, false and true, not
 * values set through BaseView.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKDefine;

public class AppTaskView extends AppView {
	public AppTaskView(){
        super();
        viewType = DKDefine.APPTASKVIEW;
	}
	private boolean allowBack=false;
	
	private boolean usePageTimeOut=true;

	@Override
	public boolean isAllowBack() {
		return allowBack;
	}
	
	@Override
	public boolean isUsePageTimeOut() {
		return usePageTimeOut;
	}
}
