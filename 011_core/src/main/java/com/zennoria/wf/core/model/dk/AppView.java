/*
 * Application view; its constructor leaves viewType set to APPVIEW.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKDefine;

public class AppView extends FormView {
	public AppView(){
        super();
        viewType = DKDefine.APPVIEW;
	}
}
