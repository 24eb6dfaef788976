package com.zennoria.wf.stubs.bankhost;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.common.template.TradeTemplate;
import com.zennoria.wf.com.ibank.templatefactory.XMLParser;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN, not a bank: the bank host that 009_ibank's CBank talks to over TCP can't be had here,
 * so this small server takes its place. It listens only on 127.0.0.1, on the port given to it
 * (main: system property wf.bankhost.port, default 10000; 0 = any free port), and understands the
 * fixed-length byte messages the CLIENT template describes (the same file the client loads, read
 * with the library's XMLParser). One trade per connection:
 * <ol>
 * <li>Request: the first UP field of the template's first trade is the trade code (its LEN bytes
 * are read first) and names the TRADE by its CODE attribute. Then the trade's UP and UP_DOWN
 * FIELDs follow in template order, each LEN bytes, then for each DETAILLIST as many rows as its
 * INDEX field says, each row its UP and UP_DOWN DETAILs. Bytes are decoded with the trade's
 * msgencode.</li>
 * <li>Reply: the DOWN and UP_DOWN FIELDs in template order, each padded to LEN bytes (string:
 * spaces on the right, long: zeros on the left), then the detail rows (DOWN and UP_DOWN DETAILs).
 * hostRet and hostCode: the template's hostsuccessret, or the failure code this host was given;
 * hostMsg: 交易成功 / 交易失败; hostSeqNo: yyyyMMdd and this host's 8-digit count of trades;
 * UP_DOWN fields: echoed from the request; a field with KEY "sum:name": the sum of the detail
 * field "name" over all rows; any other field: blank.</li>
 * <li>The host closes the connection after the reply (the client reads to the end of the
 * stream). An unknown trade code gets no reply.</li>
 * </ol>
 */
public class BankHostStandIn {

	private final TradeTemplate template;
	private final int wantedPort;
	private final String failRet;
	private final AtomicLong served = new AtomicLong();
	private ServerSocket serverSocket;

	/**
	 * @param clientTemplatePath 客户端模板文件
	 * @param port 监听端口(0为任一空闲端口)
	 * @param failRet 为空时交易成功；否则每笔交易都以此返回码失败
	 */
	public BankHostStandIn(String clientTemplatePath, int port, String failRet) throws Exception {
		this.template = new XMLParser(clientTemplatePath).getTradeTemplate();
		this.wantedPort = port;
		this.failRet = failRet == null || failRet.trim().length() == 0 ? null : failRet.trim();
	}

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket(wantedPort, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "bank-host-stand-in-" + serverSocket.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
		}
	}

	/** 交易笔数 */
	public long getServed() {
		return served.get();
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					socket.setSoTimeout(10000);
					answer(socket);
				} catch (Exception e) {
					System.err.println("bank host stand-in: " + e);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// 关闭监听时accept结束
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Trade first = template.getTrades().get(0);
		Field codeField = upFields(first.getFieldList().getFields()).get(0);
		String code = MsgEncodeUtil.covertBytesToString(first, read(in, codeField.getLen())).trim();
		Trade trade = null;
		for (Trade t : template.getTrades()) {
			if (t.getCode().equals(code)) {
				trade = t;
			}
		}
		if (trade == null) {
			System.err.println("bank host stand-in: unknown trade code " + code);
			return;
		}
		// 读请求
		Map<String, String> request = new HashMap<String, String>();
		request.put(codeField.getName(), code);
		List<Field> ups = upFields(trade.getFieldList().getFields());
		for (Field field : ups.subList(1, ups.size())) {
			request.put(field.getName(), MsgEncodeUtil.covertBytesToString(trade, read(in, field.getLen())).trim());
		}
		Map<DetailList, List<Map<String, String>>> rows = new HashMap<DetailList, List<Map<String, String>>>();
		for (DetailList detailList : trade.getFieldList().getDetailLists()) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			int count = Integer.parseInt(request.get(detailList.getIndex()));
			for (int i = 0; i < count; i++) {
				Map<String, String> row = new HashMap<String, String>();
				for (Field field : upFields(detailList.getMethodfields())) {
					row.put(field.getName(), MsgEncodeUtil.covertBytesToString(trade, read(in, field.getLen())).trim());
				}
				list.add(row);
			}
			rows.put(detailList, list);
		}
		// 应答
		long seq = served.incrementAndGet();
		String ret = failRet == null ? trade.getParamValueByName("hostsuccessret") : failRet;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		for (Field field : trade.getFieldList().getFields()) {
			if (isDown(field)) {
				String value;
				if (field.getName().equalsIgnoreCase("hostRet") || field.getName().equalsIgnoreCase("hostCode")) {
					value = ret;
				} else if (field.getName().equalsIgnoreCase("hostMsg")) {
					value = failRet == null ? "交易成功" : "交易失败";
				} else if (field.getName().equalsIgnoreCase("hostSeqNo")) {
					value = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", seq);
				} else if (field.getKey().startsWith("sum:")) {
					long sum = 0;
					for (List<Map<String, String>> list : rows.values()) {
						for (Map<String, String> row : list) {
							String v = row.get(field.getKey().substring(4));
							sum += v == null || v.length() == 0 ? 0 : Long.parseLong(v);
						}
					}
					value = String.valueOf(sum);
				} else if (field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue()) {
					value = request.get(field.getName());
				} else {
					value = "";
				}
				reply.write(pad(trade, field, value));
			}
		}
		for (DetailList detailList : trade.getFieldList().getDetailLists()) {
			for (Map<String, String> row : rows.get(detailList)) {
				for (Field field : detailList.getMethodfields()) {
					if (isDown(field)) {
						String value = field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue() ? row.get(field.getName()) : "";
						reply.write(pad(trade, field, value));
					}
				}
			}
		}
		OutputStream out = socket.getOutputStream();
		out.write(reply.toByteArray());
		out.flush();
	}

	private static byte[] read(DataInputStream in, int len) throws IOException {
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}

	private static List<Field> upFields(List<Field> fields) {
		List<Field> ups = new ArrayList<Field>();
		for (Field field : fields) {
			if (field.getDirect() == IBankDefine.Direction.UP.getValue() || field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue()) {
				ups.add(field);
			}
		}
		return ups;
	}

	private static boolean isDown(Field field) {
		return field.getDirect() == IBankDefine.Direction.DOWN.getValue() || field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue();
	}

	/** 补齐到LEN字节：long左补0，string右补空格；过长时截断 */
	private static byte[] pad(Trade trade, Field field, String value) {
		boolean isLong = "LONG".equalsIgnoreCase(field.getType());
		String v = value == null ? "" : value;
		while (MsgEncodeUtil.convertStringToBytes(trade, v).length > field.getLen()) {
			v = isLong ? v.substring(1) : v.substring(0, v.length() - 1);
		}
		StringBuilder sb = new StringBuilder(v);
		for (int n = MsgEncodeUtil.convertStringToBytes(trade, v).length; n < field.getLen(); n++) {
			if (isLong) {
				sb.insert(0, '0');
			} else {
				sb.append(' ');
			}
		}
		return MsgEncodeUtil.convertStringToBytes(trade, sb.toString());
	}

	/**
	 * 单独运行：-Dwf.bankhost.port(默认10000) -Dwf.bankhost.template(默认examples/ibank/ibank-client.xml)
	 * -Dwf.bankhost.failret(默认空，即交易成功)，直到进程结束。
	 */
	public static void main(String[] args) throws Exception {
		BankHostStandIn host = new BankHostStandIn(
				System.getProperty("wf.bankhost.template", "examples/ibank/ibank-client.xml"),
				Integer.getInteger("wf.bankhost.port", 10000), System.getProperty("wf.bankhost.failret"));
		host.start();
		System.out.println("bank host stand-in listening on 127.0.0.1:" + host.getPort());
		Thread.currentThread().join();
	}
}
