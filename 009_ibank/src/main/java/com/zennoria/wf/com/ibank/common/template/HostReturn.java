/*
 * Holds a host reply's return code, sequence number, error code and message, starting from the
 * template's values.
 */
package com.zennoria.wf.com.ibank.common.template;

/**
 * 主机返回(HOSTRETURN)：返回码、主机流水号、错误码、返回信息。模板中的属性只是初值，
 * 下行报文中名为hostRet/hostSeqNo/hostCode/hostMsg的字段会覆盖它们。
 */
public class HostReturn extends Node implements Cloneable {

	/**
	 * All four fields start as "", so a reply that was never set never reads as null.
	 */
	private String ret = "";
	private String seqno = "";
	private String code = "";
	private String msg = "";

	public HostReturn() {
		super();
	}

	public HostReturn(Node parent) {
		super(parent);
	}

	/**
	 * This constructor leaves parent null.
	 */
	public HostReturn(String ret, String seqno, String code, String msg) {
		this.ret = ret;
		this.seqno = seqno;
		this.code = code;
		this.msg = msg;
	}

	@Override
	public HostReturn clone() throws CloneNotSupportedException {
		// A shallow copy: the strings can be reassigned on the copy without touching the template,
		// and the parent reference is shared.
		return (HostReturn) super.clone();
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
