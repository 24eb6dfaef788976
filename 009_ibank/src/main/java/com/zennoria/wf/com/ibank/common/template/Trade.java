/*
 * Template node describing one trade: identity strings, integer flags, and four child nodes for
 * params, host return mapping, files and fields. Parameter lookups check the trade's own Params
 * first and fall back to the parent node cast to TradeTemplate, so a trade-level entry overrides a
 * template one of the same name. clone copies by cloning each child node, while deepCopy rebuilds
 * a new Trade from getter values with newly built children.
 */
package com.zennoria.wf.com.ibank.common.template;

import com.zennoria.wf.com.ibank.common.IBankDefine;

/**
 * 交易模板定义
 */
public class Trade extends Node implements Cloneable{
	
	@Override
	public Trade clone() throws CloneNotSupportedException {
		Trade cloneObj = (Trade)super.clone();
		// Each child is copied through its own clone, so the copy shares none of the four child
		// nodes with the original; all four must be non-null here or a NullPointerException is
		// thrown.
		cloneObj.setParams(this.params.clone());
		cloneObj.setHostReturn(this.hostReturn.clone());
		cloneObj.setFileList(this.fileList.clone());
		cloneObj.setFieldList(this.fieldList.clone());
		return cloneObj;
	}
	
	/**
	 * Any exception is caught and gives null: a null params list, a null parent, or a parent that
	 * is not a TradeTemplate. A failure therefore looks the same as a name found nowhere.
	 */
	public Param getParamByName(String name){
		try {
			Param param = this.params.getParamByName(name);
			if(param == null){
				TradeTemplate tradeTemplate = (TradeTemplate)this.parent;
				return  tradeTemplate.getParamByName(name);
			}else{
				return  param;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same fallback as getParamByName, but any exception gives an empty string; when only the
	 * template is searched, its empty-string miss passes through unchanged.
	 */
	public String getParamValueByName(String name){
		try {
			Param param = this.params.getParamByName(name);
			if(param == null){
				TradeTemplate tradeTemplate = (TradeTemplate)this.parent;
				return  tradeTemplate.getParamValueByName(name);
			}else{
				return param.getValue();
			}
		} catch (Exception e) {
			return "";
		}
	}

	private String id = "";//id
	private String name = "";//交易名称
	private String code = "";//交易代码
	private String crc = "";//交易码
	private String type = "";//消息类型
	/**
	 * The three int flags default to the numeric values of IBankDefine enum constants, and random
	 * defaults to 50.
	 */
	private int insert = IBankDefine.Insert.UNINSERT.getValue();//机构编号插入标志
	private int trace = IBankDefine.TradeTrace.TRACE_RECORD.getValue();//交易跟踪标志
	private int debug = IBankDefine.TradeDebug.DEBUG_NOMAL.getValue();//交易开关控制
	private int random = 50;//通讯流水号随机码
	/**
	 * The four child nodes start null; clone needs all of them set, whereas deepCopy accepts null
	 * ones.
	 */
	private Params params = null;//入参参数定义
	private HostReturn hostReturn = null;//返回码映射
	private FileList fileList = null;//文件定义
	private FieldList fieldList = null;//字段定义
	
	
	public Trade() {
		super();
	}

	public Trade(Node parent) {
		super(parent);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCrc() {
		return crc;
	}
	public void setCrc(String crc) {
		this.crc = crc;
	}
	@Override
	public String getDesc() {
		return desc;
	}
	@Override
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getInsert() {
		return insert;
	}
	public void setInsert(int insert) {
		this.insert = insert;
	}
	public int getTrace() {
		return trace;
	}
	public void setTrace(int trace) {
		this.trace = trace;
	}
	public int getDebug() {
		return debug;
	}
	public void setDebug(int debug) {
		this.debug = debug;
	}
	public Params getParams() {
		return params;
	}
	public void setParams(Params params) {
		this.params = params;
	}
	public HostReturn getHostReturn() {
		return hostReturn;
	}
	public void setHostReturn(HostReturn hostReturn) {
		this.hostReturn = hostReturn;
	}
	public FileList getFileList() {
		return fileList;
	}
	public void setFileList(FileList fileList) {
		this.fileList = fileList;
	}
	public FieldList getFieldList() {
		return fieldList;
	}
	public void setFieldList(FieldList fieldList) {
		this.fieldList = fieldList;
	}
	public int getRandom() {
		return random;
	}
	public void setRandom(int random) {
		this.random = random;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the scalar fields only; the four child nodes stay null until their setters are called.
	 */
	public Trade(String id, String name, String code, String crc, String type,
			int insert, int trace, int debug, int random) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.crc = crc;
		this.type = type;
		this.insert = insert;
		this.trace = trace;
		this.debug = debug;
		this.random = random;
	}
	
	/**
	 * Builds the copy through constructors instead of clone, so no CloneNotSupportedException is
	 * declared. Params, FileList and FieldList are always created and stay empty when the source's
	 * are null; hostReturn is copied only when present. Each Param, File and Field is rebuilt from
	 * its getter values. The result is not handed the old trade's parent, and desc is not copied.
	 */
	public static Trade deepCopy(Trade tradeOld) {
		String id = tradeOld.getId();
		String name = tradeOld.getName();
		String code = tradeOld.getCode();
		String crc = tradeOld.getCrc();
		String type = tradeOld.getType();
		int insert = tradeOld.getInsert();
		int trace = tradeOld.getTrace();
		int debug = tradeOld.getDebug();
		int random = tradeOld.getRandom();
		
		Trade result = new Trade(id, name, code, crc, type, insert, trace, debug, random);
		
		Params params = new Params();
		result.setParams(params);
		if(tradeOld.getParams()!=null){
			for(Param p : tradeOld.getParams().getParams()){
				Param paramNew = new Param(p.getName(), p.getValue(), p.getDesc());
				params.getParams().add(paramNew);
			}
		}
		HostReturn hostReturn = tradeOld.getHostReturn();
		if(hostReturn != null){
			HostReturn newHostReturn = new HostReturn(hostReturn.getRet(), hostReturn.getSeqno(), hostReturn.getCode(), hostReturn.getMsg());
			result.setHostReturn(newHostReturn);
		}
		FileList fileList = new FileList();
		result.setFileList(fileList);
		if(tradeOld.getFileList()!=null){
			for(File f : tradeOld.getFileList().getFiles()){
				File newFile = new File(f.getTag(), f.getValid(), f.getName());
				fileList.getFiles().add(newFile);
			}
		}
		
		FieldList fieldList = new FieldList();
		result.setFieldList(fieldList);
		if(tradeOld.getFieldList()!=null){
			for(Field f : tradeOld.getFieldList().getFields()){
				Field newField = new Field(
						f.getName(), f.getKey(), f.getColumn(), f.getColumnType(), 
						f.getType(), f.getLen(), f.getValue(),f.getIsfix(),
						f.getMemo(), f.getDirect());
				fieldList.getFields().add(newField);
			}
		}
		return result;
	}
}
