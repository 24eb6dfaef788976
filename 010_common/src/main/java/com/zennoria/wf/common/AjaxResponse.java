package com.zennoria.wf.common;

import java.io.Serializable;

import net.sf.json.JSONObject;

/**
 * Serialized by json-lib through its getters, so the getter names become the JSON keys "status"
 * and "ajaxData".
 */
public class AjaxResponse implements Serializable{

	/**
	 * Keep this value fixed; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 8138193833343078519L;
	/**
	 * Process status
	 */
	private String status;
	/**
	 * ajax data
	 */
	private String ajaxData;

	/**
	 * constructor
	 */
	public AjaxResponse() {
	}

	/**
	 * @param status - Process status
	 */
	public AjaxResponse(String status) {
		this.status = status;
	}

	/**
	 * @param status - Process status
	 * @param ajaxData - ajax data
	 */
	public AjaxResponse(String status, String ajaxData) {
		this.status = status;
		this.ajaxData = ajaxData;
	}

	/**
	 * @return Get the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status Set status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return Get the ajaxData
	 */
	public String getAjaxData() {
		return ajaxData;
	}

	/**
	 * @param ajaxData Set ajaxData
	 */
	public void setAjaxData(String ajaxData) {
		this.ajaxData = ajaxData;
	}

	/**
	 * Convert it to JSON string
	 * @return JSON representation of this response
	 */
	public String toJSON() {
		return JSONObject.fromObject(this).toString();
	}
}
