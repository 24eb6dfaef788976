/*
 * Task-list view: once the superclass constructors finish, viewType ends as APPTASKLISTVIEW.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKDefine;

public class AppTaskListView extends AppTaskView {
	public AppTaskListView(){
        super();
        viewType = DKDefine.APPTASKLISTVIEW;
	}
}
