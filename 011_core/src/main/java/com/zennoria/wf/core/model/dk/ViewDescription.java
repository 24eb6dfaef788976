/*
 * Pairs a view name with a BaseView, so any subclass can be stored and told apart by getViewType.
 */
package com.zennoria.wf.core.model.dk;

public class ViewDescription {
	private String viewName;
	private BaseView view;
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public BaseView getView() {
		return view;
	}
	public void setView(BaseView view) {
		this.view = view;
	}

}
