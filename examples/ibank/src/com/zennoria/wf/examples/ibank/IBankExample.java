/*
 * Sends trades to two locally started BankHostStandIn servers and then prints the tally flow
 * table. It builds an H2 in-memory database from the program's table script, starts both servers
 * and loads the Spring beans. It then sends a batch payment, a reversal that refers to that
 * payment's cltSeqNo, and a second batch payment to the other server, and shows the IBankException
 * raised for an unknown trade id. The finally block closes the context and stops both servers even
 * when a trade fails.
 */
package com.zennoria.wf.examples.ibank;

import com.zennoria.wf.am.security.util.SqlExecUtil;
import com.zennoria.wf.com.ibank.common.IBank;
import com.zennoria.wf.com.ibank.common.IBankException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.stubs.bankhost.BankHostStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例(在项目根目录运行)：起银行主机替身(端口取系统属性wf.bankhost.port，默认10000)和一个总是答失败的替身，
 * 用程序的建表脚本建H2内存库，按ibank-beans.xml组装CBank，执行批量代发、它的冲正、一笔主机答失败的批量代发，
 * 打印每个填好的TradeSet和记账流水表。
 */
public class IBankExample {

	static final String TEMPLATE = "examples/ibank/ibank-client.xml";

	public static void main(String[] args) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// later connections to the same URL still find the tables.
		new SqlExecUtil("org.h2.Driver", "jdbc:h2:mem:ibank;MODE=LEGACY;DB_CLOSE_DELAY=-1", "sa", "",
				new File("src/main/webapp/WEB-INF/db/oracle/wf_create_table.sql")).execute();
		BankHostStandIn host = new BankHostStandIn(TEMPLATE, Integer.getInteger("wf.bankhost.port", 10000), null);
		// Built with port 0 and "E101". Its actual port is read back through getPort when the
		// third trade is sent.
		BankHostStandIn failingHost = new BankHostStandIn(TEMPLATE, 0, "E101");
		host.start();
		failingHost.start();
		FileSystemXmlApplicationContext ctx = new FileSystemXmlApplicationContext(
				"examples/ibank/ibank-example-db.xml", "examples/ibank/ibank-beans.xml");
		try {
			IBank bank = ctx.getBean("ibank", IBank.class);
			// execTrade takes the port as a string.
			String port = String.valueOf(host.getPort());

			TradeSet pay = batchPay(1001L);
			print(bank.execTrade(pay, "127.0.0.1", port));

			TradeSet undo = new TradeSet("batchPayUndo", 1001L);
			// Reads cltSeqNo from the payment after execTrade has run, so the reversal refers to
			// the number that trade was given.
			undo.put("oriCltSeqNo", pay.get("cltSeqNo"));
			print(bank.execTrade(undo, "127.0.0.1", port));

			print(bank.execTrade(batchPay(1002L), "127.0.0.1", String.valueOf(failingHost.getPort())));

			// The unknown trade id is caught so the run continues and only the message is printed.
			try {
				bank.execTrade(new TradeSet("noSuchTrade", 1003L), "127.0.0.1", port);
			} catch (IBankException e) {
				System.out.println("noSuchTrade: " + e.getMessage());
			}

			System.out.println("IBANK_TALLYFLOWLIST:");
			for (Map<String, Object> row : new JdbcTemplate(ctx.getBean("dataSource", javax.sql.DataSource.class))
					.queryForList("SELECT * FROM IBANK_TALLYFLOWLIST ORDER BY TALLYID")) {
				System.out.println("  " + row);
			}
		} finally {
			// The context is closed before the servers are stopped.
			ctx.close();
			host.stop();
			failingHost.stop();
		}
	}

	/** 付款账户向两个收款人付款；明细按DETAILLIST的INDEX(itemCount)存放 */
	static TradeSet batchPay(Long businessId) {
		TradeSet tradeSet = new TradeSet("batchPay", businessId);
		tradeSet.put("payAcct", "6222000011112222");
		List<Map> items = new ArrayList<Map>();
		items.add(item("6222000033334444", "张三", 12000));
		items.add(item("6222000055556666", "李四", 3050));
		// The key itemCount is used twice: in the up params it holds the count 2, and in the up
		// list params it holds the list of item maps.
		tradeSet.put("itemCount", items.size());
		tradeSet.getUpListParams().put("itemCount", items);
		return tradeSet;
	}

	static Map<String, Object> item(String rcvAcct, String rcvName, long amount) {
		// LinkedHashMap keeps the order rcvAcct, rcvName, amount when the item is printed or read
		// in order.
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("rcvAcct", rcvAcct);
		item.put("rcvName", rcvName);
		item.put("amount", amount);
		return item;
	}

	static void print(TradeSet tradeSet) {
		// Prints the outcome fields first, then the three parameter maps, each on its own line.
		System.out.println(tradeSet.getTradeId() + " businessId=" + tradeSet.getBusinessId()
				+ " tradeResult=" + tradeSet.isTradeResult() + " hostCode=" + tradeSet.getHostCode()
				+ " hostMsg=" + tradeSet.getHostMsg() + " hostSeqNo=" + tradeSet.getHostSeqNo());
		System.out.println("  upParams=" + tradeSet.getUpParams());
		System.out.println("  downParams=" + tradeSet.getDownParams());
		System.out.println("  downListParams=" + tradeSet.getDownListParams());
	}
}
