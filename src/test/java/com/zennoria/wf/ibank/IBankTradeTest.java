/*
 * Runs the bank host client, assembled from an example Spring file as a child of the application
 * context, against two BankHostStandIn servers: one that succeeds and one that answers with code
 * E101. It checks the returned trade sets and the IBANK_TALLYFLOWLIST rows. The servers and the
 * child context start once in @BeforeClass and stop in reverse order. Each test uses its own
 * business ids, so tally rows never collide. The last test also loads templates directly and runs
 * trades from several threads.
 */
package com.zennoria.wf.ibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import com.zennoria.wf.com.ibank.common.IBank;
import com.zennoria.wf.com.ibank.common.IBankDefine.MapsTemplate;
import com.zennoria.wf.com.ibank.common.IBankException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.templatefactory.CTemplateFactory;
import com.zennoria.wf.stubs.bankhost.BankHostStandIn;
import com.zennoria.wf.test.WebAppTestSupport;

/**
 * 银行主机客户端(009_ibank)：CBank经示例的组装(examples/ibank/ibank-beans.xml，数据库为程序的)
 * 与银行主机替身交易，模板加载，记账流水。
 */
public class IBankTradeTest extends WebAppTestSupport {

	/**
	 * The same file is given to both servers and to the template factory test.
	 */
	static final String TEMPLATE = "examples/ibank/ibank-client.xml";

	static FileSystemXmlApplicationContext ibankCtx;
	static BankHostStandIn host;
	static BankHostStandIn failingHost;
	static IBank bank;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		// The application context is the parent, so beans in the example file can refer to beans
		// of the running application.
		ibankCtx = new FileSystemXmlApplicationContext(new String[] { "examples/ibank/ibank-beans.xml" }, ctx);
		bank = (IBank) ibankCtx.getBean("ibank");
		// Port 0 lets the OS pick a free port, later read with getPort. The failing server is
		// built with "E101", and the tests get that code back as the host code.
		host = new BankHostStandIn(TEMPLATE, 0, null);
		host.start();
		failingHost = new BankHostStandIn(TEMPLATE, 0, "E101");
		failingHost.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.stop();
		failingHost.stop();
		ibankCtx.close();
		stopApp();
	}

	/**
	 * Header fields go in directly, and the items go under the up-list key "itemCount", with the
	 * itemCount field set to the list size. For example, batchPay(101, 12000, 3050) gives two
	 * items with accounts 6222000012000 and 622200003050.
	 */
	static TradeSet batchPay(long businessId, long... amounts) {
		TradeSet tradeSet = new TradeSet("batchPay", businessId);
		tradeSet.put("payAcct", "6222000011112222");
		List<Map> items = new ArrayList<Map>();
		for (long amount : amounts) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("rcvAcct", "62220000" + amount);
			item.put("rcvName", "张三");
			item.put("amount", amount);
			items.add(item);
		}
		tradeSet.put("itemCount", items.size());
		tradeSet.getUpListParams().put("itemCount", items);
		return tradeSet;
	}

	/**
	 * Tests read the trade set they passed in after this call, so execTrade fills that object.
	 */
	static TradeSet exec(TradeSet tradeSet, BankHostStandIn to) throws IBankException {
		return bank.execTrade(tradeSet, "127.0.0.1", String.valueOf(to.getPort()));
	}

	/**
	 * queryForMap needs exactly one row, so each business id must produce a single tally row.
	 */
	static Map<String, Object> tally(long businessId) {
		return jdbc.queryForMap("SELECT * FROM IBANK_TALLYFLOWLIST WHERE BUSINESSID=?", businessId);
	}

	@Test
	public void batchPayAndItsReversalFillTheTradeSetAndTheTally() throws Exception {
		TradeSet pay = exec(batchPay(101, 12000, 3050), host);
		assertTrue(pay.isTradeResult());
		assertEquals("0000", pay.getHostCode());
		assertEquals("交易成功", pay.getHostMsg());
		assertEquals(16, pay.getHostSeqNo().length());
		// 12000 + 3050 = 15050, returned as a string, and the returned items come back under the
		// same list key.
		assertEquals("15050", pay.getDownParams().get("totalAmount"));
		assertEquals("2", pay.getDownParams().get("itemCount"));
		List<Map> rows = pay.getDownListParams().get("itemCount");
		assertEquals(2, rows.size());
		assertEquals("张三", rows.get(0).get("rcvName"));
		assertEquals("3050", rows.get(1).get("amount"));

		Map<String, Object> record = tally(101);
		// The states seen in these tests are 0 when written before sending, 1 on success, 2 when
		// the host fails, and 3 after reversal.
		assertEquals(1, ((Number) record.get("TRADESTATE")).intValue());
		assertEquals(pay.get("cltSeqNo"), record.get("CLTSEQNO"));
		assertEquals(15050L, ((Number) record.get("AMOUNT")).longValue());
		assertEquals(pay.getHostSeqNo(), record.get("HOSTSEQNO"));

		// The reversal names the original client serial and uses the same business id, so it
		// updates that tally row and sets CLTSEQNOUNDO.
		TradeSet undo = new TradeSet("batchPayUndo", 101L);
		undo.put("oriCltSeqNo", pay.get("cltSeqNo"));
		exec(undo, host);
		assertTrue(undo.isTradeResult());
		assertEquals(pay.get("cltSeqNo"), undo.getDownParams().get("oriCltSeqNo"));
		record = tally(101);
		assertEquals(3, ((Number) record.get("TRADESTATE")).intValue());
		assertEquals(undo.get("cltSeqNo"), record.get("CLTSEQNOUNDO"));
	}

	@Test
	public void hostFailureCodeMarksTheTallyFailedAndBlocksTheReversal() throws Exception {
		TradeSet pay = exec(batchPay(102, 500), failingHost);
		assertEquals(false, pay.isTradeResult());
		assertEquals("E101", pay.getHostCode());
		assertEquals("交易失败", pay.getHostMsg());
		assertEquals(2, ((Number) tally(102).get("TRADESTATE")).intValue());

		TradeSet undo = new TradeSet("batchPayUndo", 102L);
		undo.put("oriCltSeqNo", pay.get("cltSeqNo"));
		// The reversal is refused even against the healthy host: the cause's message says the
		// original was not tallied successfully.
		try {
			exec(undo, host);
			fail();
		} catch (IBankException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("未记账成功，不能冲正"));
		}
	}

	@Test
	public void tallyIsWrittenInitBeforeTheSend() throws Exception {
		// Opening and closing a socket on port 0 gives a port with nothing listening, so the send
		// cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try {
			bank.execTrade(batchPay(103, 100), "127.0.0.1", String.valueOf(closed.getLocalPort()));
			fail();
		} catch (IBankException e) {
			assertEquals("tradecomm service error ", e.getMessage());
		}
		// The row exists with state 0 and the payer account but no host code, which shows it was
		// written before the send.
		Map<String, Object> record = tally(103);
		assertEquals(0, ((Number) record.get("TRADESTATE")).intValue());
		assertEquals("6222000011112222", record.get("PAYACCT"));
		assertNull(record.get("HOSTCODE"));
	}

	@Test
	public void unknownTradeIdIsReported() {
		try {
			exec(new TradeSet("noSuchTrade", 104L), host);
			fail();
		} catch (IBankException e) {
			assertEquals("get trade template by trade id not found: noSuchTrade", e.getMessage());
		}
	}

	@Test
	public void templatesAreLoadedAndHandedOutAsDeepClones() throws Exception {
		// The same file is loaded for both sides, and the server side holds two trades.
		CTemplateFactory factory = new CTemplateFactory();
		factory.setTemplateFileUrlClient(TEMPLATE);
		factory.setTemplateFileUrlServer(TEMPLATE);
		factory.init();
		assertEquals(2, factory.getTradeTemplate(MapsTemplate.SERVER).getTrades().size());
		Trade one = factory.getTradeByTemplate(MapsTemplate.CLIENT, "batchPay");
		Trade two = factory.getTradeByTemplate(MapsTemplate.CLIENT, "batchPay");
		assertEquals("GBK", one.getParamValueByName("msgencode"));
		// Two requests for the same trade return different field objects.
		assertNotSame(one.getFieldList().getFields().get(2), two.getFieldList().getFields().get(2));
		// These changes to one copy do not reach a later one: three still has an empty payAcct, no
		// detail fields and three method fields.
		one.getFieldList().getFieldByName("payAcct").setValue("changed");
		one.getFieldList().getDetailLists().get(0).getFields().add(one.getFieldList().getFields().get(0));
		one.getFieldList().getDetailLists().get(0).getMethodfields().clear();
		Trade three = factory.getTradeByTemplate(MapsTemplate.CLIENT, "batchPay");
		assertEquals("", three.getFieldList().getFieldByName("payAcct").getValue());
		assertEquals(0, three.getFieldList().getDetailLists().get(0).getFields().size());
		assertEquals(3, three.getFieldList().getDetailLists().get(0).getMethodfields().size());

		// 找不到的模板文件只告警；未加载的一边取不到交易
		CTemplateFactory clientOnly = new CTemplateFactory();
		clientOnly.setTemplateFileUrlClient(TEMPLATE);
		clientOnly.setTemplateFileUrlServer("no/such/template.xml");
		clientOnly.init();
		// During init, a missing server file does not fail; the server side simply has no trades.
		assertNull(clientOnly.getTradeByTemplate(MapsTemplate.SERVER, "batchPay"));

		// 并发的交易各用各的字段
		final List<TradeSet> done = Collections.synchronizedList(new ArrayList<TradeSet>());
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 1; i <= 4; i++) {
			// Thread i sends amounts i*100 and i under business id 110+i, so its total is i*101;
			// for i=3, 300 + 3 = 303.
			final TradeSet tradeSet = batchPay(110 + i, i * 100, i);
			threads.add(new Thread(new Runnable() {
				public void run() {
					try {
						done.add(exec(tradeSet, host));
					} catch (IBankException e) {
						// A failed thread adds nothing, so the size check below catches it.
						throw new RuntimeException(e);
					}
				}
			}));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			// All threads are joined before checking, so every result is in.
			thread.join();
		}
		assertEquals(4, done.size());
		for (TradeSet tradeSet : done) {
			// i is recovered from each result's own business id, so a total mixed up with another
			// thread's fields would not match.
			long i = tradeSet.getBusinessId() - 110;
			assertEquals(String.valueOf(i * 101), tradeSet.getDownParams().get("totalAmount"));
		}
	}
}
