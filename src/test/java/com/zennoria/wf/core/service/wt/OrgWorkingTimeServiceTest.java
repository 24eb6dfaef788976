/*
 * Exercises the organisation working-time service inside the running application: adding a record
 * with chosen working weekdays, looking it up by organisation or by auto id, modifying it and
 * clearing it. The service is fetched once in @BeforeClass and shared by every test. Each test
 * uses its own organisation sid, so records left by one test do not disturb another.
 * findWorkingTimeByOrganizationSid returns a record only when today is a marked day and now lies
 * inside today's window, while findOneWorkingTimeByOrganizationSid returns the organisation's
 * record either way.
 */
package com.zennoria.wf.core.service.wt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoria.wf.core.model.wt.OrgWorkingTime;
import com.zennoria.wf.test.WebAppTestSupport;

/** 机构工作时间:经真实映射存取,查找此刻所在的工作时间,删除 */
public class OrgWorkingTimeServiceTest extends WebAppTestSupport {

	/**
	 * The seven day flags, Monday to Sunday, for addWorkingTime; a day passed here is stored as
	 * "1" and an omitted one as "0", as the assertions show. LoginDesktopTest also uses it.
	 */
	public static final String[] ALL_DAYS = { OrgWorkingTime.WEEKMON, OrgWorkingTime.WEEKTUES, OrgWorkingTime.WEEKWED,
			OrgWorkingTime.WEEKTHURS, OrgWorkingTime.WEEKFRID, OrgWorkingTime.WEEKSAT, OrgWorkingTime.WEEKSUN };

	private static IOrgWorkingTimeService service;

	@BeforeClass
	public static void start() {
		startApp();
		service = (IOrgWorkingTimeService) bean("orgWorkingTimeService");
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/** 每天同样的上下班时间 */
	public static OrgWorkingTime workingTime(String organizationSid, String start, String end) {
		// Puts the same start and end strings on all seven days, unnormalised; "0:00" is stored as
		// "00:00".
		OrgWorkingTime workingTime = new OrgWorkingTime();
		workingTime.setOrganizationSid(organizationSid);
		workingTime.setMonStartTime(start); workingTime.setMonEndTime(end);
		workingTime.setTuesStartTime(start); workingTime.setTuesEndTime(end);
		workingTime.setWedStartTime(start); workingTime.setWedEndTime(end);
		workingTime.setThursStartTime(start); workingTime.setThursEndTime(end);
		workingTime.setTridStartTime(start); workingTime.setTridEndTime(end);
		workingTime.setSatStartTime(start); workingTime.setSatEndTime(end);
		workingTime.setSunStartTime(start); workingTime.setSunEndTime(end);
		return workingTime;
	}

	@Test
	public void aWorkingTimeHoldingNowIsFound() throws Exception {
		// With every day marked, this window covers almost the whole day, so the lookup by current
		// time finds the record.
		OrgWorkingTime added = workingTime("WTORG_IN", "0:00", "23:59");
		// addWorkingTime sets the generated autoId on the object passed in, and the following
		// assertions rely on that.
		assertEquals("添加成功！", service.addWorkingTime(added, ALL_DAYS));

		OrgWorkingTime found = service.findWorkingTimeByOrganizationSid("WTORG_IN");
		assertEquals(added.getAutoId(), found.getAutoId());
		assertEquals(added.getAutoId(), service.findOneWorkingTimeByOrganizationSid("WTORG_IN").getAutoId());
		OrgWorkingTime stored = service.findWorkingTimeByAutoId(added.getAutoId());
		assertEquals("1", stored.getWeekSun());
		// The hour of "0:00" comes back padded to two digits, so times are normalised on save.
		assertEquals("00:00", stored.getSatStartTime());
	}

	@Test
	public void aWorkingTimeNotHoldingNowIsNotFoundButStillOneOfTheOrganisation() throws Exception {
		// 今天不是工作日
		service.addWorkingTime(workingTime("WTORG_OFF", "00:00", "23:59"), new String[0]);
		// No day is marked, so today is no working day and the lookup by now gives null, though
		// the times span the day; the record itself still exists with Monday flagged "0".
		assertNull(service.findWorkingTimeByOrganizationSid("WTORG_OFF"));
		assertEquals("0", service.findOneWorkingTimeByOrganizationSid("WTORG_OFF").getWeekMon());

		// 今天的上下班时间不含此刻
		service.addWorkingTime(workingTime("WTORG_OUT", "23:59", "00:00"), ALL_DAYS);
		// A start of 23:59 with an end of 00:00 gives a window that does not hold the current
		// time, so only the organisation lookup finds the record.
		assertNull(service.findWorkingTimeByOrganizationSid("WTORG_OUT"));
		assertNotNull(service.findOneWorkingTimeByOrganizationSid("WTORG_OUT"));
	}

	@Test
	public void anOrganisationWithoutWorkingTimeHasNone() throws Exception {
		assertNull(service.findOneWorkingTimeByOrganizationSid("WTORG_NONE"));
		assertNull(service.findWorkingTimeByOrganizationSid("WTORG_NONE"));
	}

	@Test
	public void aBadTimeIsNotStored() throws Exception {
		try {
			// An hour of 25 makes addWorkingTime throw ParseException, and the check below shows
			// nothing was stored.
			service.addWorkingTime(workingTime("WTORG_BAD", "25:00", "23:59"), ALL_DAYS);
			fail("25:00");
		} catch (ParseException expected) {
		}
		assertNull(service.findOneWorkingTimeByOrganizationSid("WTORG_BAD"));
	}

	@Test
	public void modifyAndClearWorkingTimes() throws Exception {
		OrgWorkingTime first = workingTime("WTORG_A", "08:00", "18:00");
		service.addWorkingTime(first, ALL_DAYS);
		service.addWorkingTime(workingTime("WTORG_B", "08:00", "18:00"), ALL_DAYS);
		service.addWorkingTime(workingTime("WTORG_C", "08:00", "18:00"), ALL_DAYS);

		// The record is reloaded by autoId, so the change is applied to the stored state.
		OrgWorkingTime modified = service.findWorkingTimeByAutoId(first.getAutoId());
		modified.setMonEndTime("9:30");
		assertEquals("修改成功！", service.modSigWorkingTime(modified));
		// "9:30" is read back as "09:30", so modSigWorkingTime normalises times like
		// addWorkingTime does.
		assertEquals("09:30", service.findWorkingTimeByAutoId(first.getAutoId()).getMonEndTime());

		// Clearing by organisation removes A and B; C is then found and removed by its autoId
		// instead.
		assertEquals("删除成功！", service.clearWorkingTime(new String[] { "WTORG_A", "WTORG_B" }));
		assertNull(service.findOneWorkingTimeByOrganizationSid("WTORG_A"));
		assertNull(service.findOneWorkingTimeByOrganizationSid("WTORG_B"));
		OrgWorkingTime kept = service.findOneWorkingTimeByOrganizationSid("WTORG_C");
		assertEquals("删除成功！", service.clearSigWorkingTime(kept.getAutoId()));
		assertNull(service.findWorkingTimeByAutoId(kept.getAutoId()));
	}
}
