/*
 * Builds an AutoTaskModule from a stored parameter record by reading each setting from the
 * record's extension fields. Missing or malformed required fields (desc, ThreadCount) raise
 * ParamException with distinct codes, while optional fields fall back to null, false or 0. Both
 * time fields are parsed with one per-instance SimpleDateFormat using the pattern yyyy-MM-dd
 * HH:mm:ss, and the pipe-separated BusInfo text becomes an ordered key/value map.
 */
package com.zennoria.wf.as.extend;

import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.pam.common.IParamAdapter;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoParamAdapter implements IParamAdapter {
	private final String descInXml = "desc";
	private final String threadCountInXml = "ThreadCount";
	private final String autoStartInXml = "AutoStart";
	private final String startTimeInXml = "StartTime";
	private final String endTimeInXml = "EndTime";
	private final String intervalInXml = "Interval";
	private final String repeatCountInXml = "RepeatCount";
	private final String busInfoInXml = "BusInfo";
	
	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into a
	 * later date instead of raising ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private WFLogger logger = WFLogger.getLogger(AutoParamAdapter.class);
	@Override
	public BaseParam getStoreParamByShowParam(BaseParam showParam) throws ParamException {
		return null;
	}

	@Override
	public BaseParam getShowParamByStoreParam(BaseParam storeParam) throws ParamException {
		AutoTaskModule atm = new AutoTaskModule();
		atm.setParamName(storeParam.getParamName());
		atm.setParamValue(storeParam.getParamValue());
		
		
		Object desc = storeParam.getExtField(descInXml);
		// Only an exact empty String counts as missing, so a value of only spaces passes and
		// becomes the description.
		if(desc == null || desc.equals("")) {
			throw new ParamException("PAM",341 ,341,
					new Exception("配置文件有误，未配置模块描述"));
		}
		atm.setDesc(desc.toString());
		
		Object threadCount = storeParam.getExtField(threadCountInXml);
		if(threadCount == null || threadCount.equals("")) {
			throw new ParamException("PAM",342, 342,
					new Exception("配置文件有误，未配置线程数量"));
		}
		try {
			// Integer.valueOf does not trim, so " 4" fails with code 343; zero and negative counts
			// are accepted.
			atm.setThreadCount(Integer.valueOf(threadCount.toString()));
		}catch(NumberFormatException e) {
			throw new ParamException("PAM",343,343,
					new Exception("线程数量参数配置不合法"+e.getMessage()));
		}
		
		// Only a case-insensitive "true" gives true, and any other text, including an empty
		// string, gives false.
		atm.setAutoStart(storeParam.getExtField(autoStartInXml) == null?false:Boolean.valueOf(storeParam.getExtField(autoStartInXml)+""));
		
		Object startTime = storeParam.getExtField(startTimeInXml);
		if(startTime == null || startTime.equals("")) {
			atm.setStartTime(null);
		}else {
			try {
				// parse reads only a leading match, so text after the seconds is ignored, but a
				// value without the time part fails with code 344.
				Date date = sdf.parse(startTime.toString());
				atm.setStartTime(date);
			}catch(ParseException e) {
				throw new ParamException("PAM",344,344,
						new Exception("启动时间参数不合法"+e.getMessage()));
			}
		}
		
		Object endTime = storeParam.getExtField(endTimeInXml);
		if(endTime == null || endTime.equals("")) {
			atm.setEndTime(null);
		}else {
			try {
				Date date = sdf.parse(endTime.toString());
				atm.setEndTime(date);
			}catch(ParseException e) {
				throw new ParamException("PAM",345,345,
						new Exception("停止时间参数不合法"+e.getMessage()));
			}
		}
		
		Object interval = storeParam.getExtField(intervalInXml);
		// A missing or empty value defaults to 0 here.
		if(interval == null || interval.equals("")) {
			atm.setInterval(0);
		}else {
			try {
				// Unlike RepeatCount, a negative interval is accepted here.
				atm.setInterval(Integer.valueOf(interval.toString()));
			}catch(NumberFormatException e) {
				throw new ParamException("PAM",346,346,
						new Exception("运行间隔参数配置不合法"+e.getMessage()));
			}
		}
		
		Object repeatCount = storeParam.getExtField(repeatCountInXml);
		if(repeatCount == null || repeatCount.equals("")) {
			atm.setRepeatCount(0);
		}else {
			try {
				int rep = Integer.valueOf(repeatCount.toString());
				// The ParamException is not a NumberFormatException, so it passes the catch below
				// unchanged: "-1" gives code 347 and "x" gives 348.
				if(rep < 0) {
					throw new ParamException("PAM",347,347,
								new Exception("重复次数不能配置为负数"));
				}
				atm.setRepeatCount(rep);
			}catch(NumberFormatException e) {
				throw new ParamException("PAM",348,348,
						new Exception("重复次数参数配置不合法"+e.getMessage()));
			}
		}
		
		// 显示信息格式：key=value|key=value
		Object busInfo = storeParam.getExtField(busInfoInXml);
		if(busInfo == null || busInfo.equals("")) {
			// busInfoConfigs is left unset in this case.
			logger.warn("该自动模块未配置显示信息:"+atm.getParamName());
		}else {
			// split takes a regex, so the pipe is bracketed to make it literal. For
			// "name=A|id=7|bad|x=1=2|k=", only name and id are kept, because the other entries do
			// not split into exactly two parts (a trailing "=" leaves one part).
			String[] busInfos = String.valueOf(busInfo).split("[|]");
			// LinkedHashMap keeps entries in configured order; a repeated key keeps its first
			// position but takes the later value.
			Map<String,String> map = new LinkedHashMap<String,String>();
			for(String fieldConfig : busInfos) {
				String[] keyValue = fieldConfig.split("=");
				if(keyValue.length == 2) {
					map.put(keyValue[0], keyValue[1]);
				}
			}
			atm.setBusInfoConfigs(map);
		}
		
		
		return atm;
	}

	
}
