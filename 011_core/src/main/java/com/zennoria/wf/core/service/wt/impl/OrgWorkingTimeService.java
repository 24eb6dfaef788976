/*
 * Reads and writes an organization's weekly working-time rows through OrgWorkingTimeDao, treating
 * each row as seven day triples of a workday flag plus a start and an end time. The shared DAYS
 * table maps a Calendar weekday to the three property names, and BeanWrapper reads or sets them by
 * name, so no per-day code is needed. Writes pass through formatTimes, which normalizes times to
 * zero-padded HH:mm. The current-time lookup depends on that, because it compares times as
 * strings.
 */
package com.zennoria.wf.core.service.wt.impl;

import com.zennoria.wf.common.WFException;
import com.zennoria.wf.core.model.wt.OrgWorkingTime;
import com.zennoria.wf.core.model.wt.common.WTException;
import com.zennoria.wf.core.service.wt.IOrgWorkingTimeService;
import com.zennoria.wf.core.service.wt.dao.OrgWorkingTimeDao;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 机构工作时间服务
 * <p>
 * 工作日标志: "1"工作日, "0"非工作日; 上下班时间: HH:mm(24小时制, 如"08:30"), 保存前按此格式规整。
 * addWorkingTime的weekdays取OrgWorkingTime中工作日标志的字段名常量(OrgWorkingTime.WEEKMON … WEEKSUN)。
 * 各操作把失败包装为WTException("WT", 601~607), 并保留原异常为cause。
 * </p>
 */
public class OrgWorkingTimeService implements IOrgWorkingTimeService {

	public static final String WORKDAY = "1";
	public static final String NOT_WORKDAY = "0";
	public static final String TIME_PATTERN = "HH:mm";
	public static final String SYS_NAME = "WT";

	/** 各天的工作日标志、上班时间、下班时间字段, 按Calendar.DAY_OF_WEEK排列(周日为1) */
	private static final String[][] DAYS = {
			{ OrgWorkingTime.WEEKSUN, OrgWorkingTime.SUNSTARTTIME, OrgWorkingTime.SUNENDTIME },
			{ OrgWorkingTime.WEEKMON, OrgWorkingTime.MONSTARTTIME, OrgWorkingTime.MONENDTIME },
			{ OrgWorkingTime.WEEKTUES, OrgWorkingTime.TUESSTARTTIME, OrgWorkingTime.TUESENDTIME },
			{ OrgWorkingTime.WEEKWED, OrgWorkingTime.WEDSTARTTIME, OrgWorkingTime.WEDENDTIME },
			{ OrgWorkingTime.WEEKTHURS, OrgWorkingTime.THURSSTARTTIME, OrgWorkingTime.THURSENDTIME },
			{ OrgWorkingTime.WEEKFRID, OrgWorkingTime.TRIDSTARTTIME, OrgWorkingTime.TRIDENDTIME },
			{ OrgWorkingTime.WEEKSAT, OrgWorkingTime.SATSTARTTIME, OrgWorkingTime.SATENDTIME } };

	private OrgWorkingTimeDao orgWorkingTimeDao;

	public void setOrgWorkingTimeDao(OrgWorkingTimeDao orgWorkingTimeDao) {
		this.orgWorkingTimeDao = orgWorkingTimeDao;
	}

	/**
	 * 今天是工作日且此刻(精确到分)在今天的上下班时间之间(含两端)的第一条工作时间, 没有时返回null
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrgWorkingTime findWorkingTimeByOrganizationSid(String organizationSid) throws WTException {
		try {
			Date now = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes DAYS; a Wednesday
			// gives 4 and picks the WEEKWED row.
			String[] today = DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			// Minute precision: at 17:30:59 the time is "17:30" and still matches an end of
			// "17:30".
			String time = new SimpleDateFormat(TIME_PATTERN).format(now);
			// Rows are tried in the named query's order and the first match wins.
			for (OrgWorkingTime workingTime : findByOrganizationSid(organizationSid)) {
				BeanWrapper bean = new BeanWrapperImpl(workingTime);
				String start = (String) bean.getPropertyValue(today[1]);
				String end = (String) bean.getPropertyValue(today[2]);
				// Plain string comparison orders times correctly only because both sides are
				// zero-padded HH:mm, e.g. "08:30" <= "09:05" <= "17:30"; a day with a missing
				// start or end never matches.
				if (WORKDAY.equals(bean.getPropertyValue(today[0])) && start != null && end != null
						&& time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
					return workingTime;
				}
			}
			return null;
		} catch (Exception e) {
			// Any failure, including a DAO error or a stored value that is not a String, surfaces
			// as code 601.
			throw wtException(601, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrgWorkingTime findWorkingTimeByAutoId(Long autoId) throws WTException {
		try {
			return (OrgWorkingTime) orgWorkingTimeDao.loadObject(OrgWorkingTime.class, autoId);
		} catch (Exception e) {
			throw wtException(602, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrgWorkingTime findOneWorkingTimeByOrganizationSid(String organizationSid) throws WTException {
		try {
			List<OrgWorkingTime> workingTimes = findByOrganizationSid(organizationSid);
			// An organization with no rows gives null rather than an error.
			return workingTimes.isEmpty() ? null : workingTimes.get(0);
		} catch (Exception e) {
			throw wtException(603, e);
		}
	}

	/**
	 * weekdays中的天设为工作日, 其余设为非工作日; 上下班时间不是HH:mm时抛出ParseException
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public String addWorkingTime(OrgWorkingTime orgWorkingTime, String[] weekdays) throws WTException, ParseException {
		// A null weekdays array marks all seven days non-working.
		List<String> workdays = Arrays.asList(weekdays == null ? new String[0] : weekdays);
		BeanWrapper bean = new BeanWrapperImpl(orgWorkingTime);
		List<String> flags = new ArrayList<String>();
		for (String[] day : DAYS) {
			flags.add(day[0]);
			// The flags are set on the caller's object before the check below, so a rejected call
			// still leaves them changed.
			bean.setPropertyValue(day[0], workdays.contains(day[0]) ? WORKDAY : NOT_WORKDAY);
		}
		// Catches any entry that is not one of the seven flag constants; duplicates pass, since
		// contains is tested once per flag.
		if (!flags.containsAll(workdays)) {
			throw wtException(604, new IllegalArgumentException("未知的星期: " + workdays));
		}
		// Outside the try, so a bad time reaches the caller as the declared ParseException rather
		// than as WTException 604, and nothing is created.
		formatTimes(bean);
		try {
			orgWorkingTimeDao.create(orgWorkingTime);
		} catch (Exception e) {
			throw wtException(604, e);
		}
		return "添加成功！";
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public String modSigWorkingTime(OrgWorkingTime workingTime) throws WTException {
		try {
			// Here formatting is inside the try, so a bad time becomes WTException 605 and the
			// update is not run.
			formatTimes(new BeanWrapperImpl(workingTime));
			orgWorkingTimeDao.update(workingTime);
		} catch (Exception e) {
			throw wtException(605, e);
		}
		return "修改成功！";
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public String clearSigWorkingTime(Long autoId) throws WTException {
		try {
			orgWorkingTimeDao.execNameQueryAndNamedParam("orgWorkingTimeDao.deleteByAutoId", "autoId", autoId);
		} catch (Exception e) {
			throw wtException(606, e);
		}
		return "删除成功！";
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public String clearWorkingTime(String[] organizationSids) throws WTException {
		// Null or empty input runs no query and still reports success.
		if (organizationSids == null || organizationSids.length == 0) {
			return "删除成功！";
		}
		try {
			orgWorkingTimeDao.execNameQueryAndNamedParam("orgWorkingTimeDao.deleteByOrganizationSids",
					"organizationSids", organizationSids);
		} catch (Exception e) {
			throw wtException(607, e);
		}
		return "删除成功！";
	}

	@SuppressWarnings("unchecked")
	private List<OrgWorkingTime> findByOrganizationSid(String organizationSid) throws WFException {
		// Shared by the two organization lookups; each caller wraps its WFException with its own
		// code.
		return orgWorkingTimeDao.findByNamedQueryAndNamedParam("orgWorkingTimeDao.findByOrganizationSid",
				"organizationSid", organizationSid);
	}

	/** 把各天的上下班时间规整为HH:mm; 空白的置为null */
	private static void formatTimes(BeanWrapper bean) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
		// Non-lenient, so "25:00" or "08:61" is rejected instead of rolling over into another
		// hour.
		format.setLenient(false);
		for (String[] day : DAYS) {
			for (int i = 1; i < day.length; i++) {
				String text = (String) bean.getPropertyValue(day[i]);
				// A blank value is stored as null, which the current-time lookup treats as no
				// working hours that day.
				if (text == null || text.trim().length() == 0) {
					bean.setPropertyValue(day[i], null);
					continue;
				}
				ParsePosition position = new ParsePosition(0);
				Date time = format.parse(text.trim(), position);
				// parse stops at the first character it cannot use, so "8:30am" yields a time at
				// index 4 of 6 and is rejected here.
				if (time == null || position.getIndex() != text.trim().length()) {
					// The error index stays -1 when parsing stopped early without failing, hence
					// the floor of 0.
					throw new ParseException("时间应为HH:mm: " + text, Math.max(position.getErrorIndex(), 0));
				}
				// Re-formatting pads the hour, turning "8:30" into "08:30" so the string
				// comparison keeps working.
				bean.setPropertyValue(day[i], format.format(time));
			}
		}
	}

	private static WTException wtException(int errInfoCode, Exception e) {
		WTException ex = new WTException(SYS_NAME, errInfoCode, errInfoCode, e);
		ex.initCause(e);
		return ex;
	}
}
