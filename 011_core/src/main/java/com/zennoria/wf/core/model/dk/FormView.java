/*
 * Form view; its constructor replaces the base viewType with FORMVIEW.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKDefine;

public class FormView extends BaseView {

	/**
	 * 构造函数 自动填写viewType为formView
	 */
	public FormView() {
		super();
		viewType = DKDefine.FORMVIEW;
	}
}
