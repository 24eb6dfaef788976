/*
 * Reads a parameter XML file through XmlParamManager, with its factories wired by hand instead of
 * through Spring. The test writes Test.param.xml into a temporary folder, with one value encrypted
 * by DESSecurity. It maps the file's "security" attribute value to a DESSecurity and each "type"
 * attribute value to the same DefaultAdapter, then points the manager at the folder and calls
 * init. Lookups by group and name must return typed and decrypted values, and a missing name must
 * return null.
 */
package com.zennoria.wf.pam.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zennoria.wf.pam.common.IParamAdapter;
import com.zennoria.wf.pam.common.ISecurity;
import com.zennoria.wf.pam.factory.ParamAdapterFactory;
import com.zennoria.wf.pam.factory.SecurityFactory;
import com.zennoria.wf.pam.impl.adapter.DefaultAdapter;
import com.zennoria.wf.pam.impl.security.DESSecurity;

public class XmlParamManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTypedAndDecryptedParams() throws Exception {
		// Encrypted with a DESSecurity instance; a separate instance registered under "1" must
		// decrypt it when the file is read.
		String secret = new DESSecurity().encrypt("密码pwd");
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder.getRoot(), "Test.param.xml")), "UTF-8");
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<params>\n"
				+ "\t<param group=\"WFDB\" name=\"port\" type=\"Integer\">1521</param>\n"
				+ "\t<param group=\"WF_CORE_PARAM\" name=\"isFirstStart\" type=\"Boolean\">true</param>\n"
				+ "\t<param group=\"WFDB\" name=\"password\" type=\"String\" security=\"1\">" + secret + "</param>\n"
				+ "</params>\n");
		out.close();

		// The key "1" matches security="1" on the password param, which selects this DESSecurity
		// for it.
		Map<String, ISecurity> securities = new HashMap<String, ISecurity>();
		securities.put("1", new DESSecurity());
		SecurityFactory securityFactory = new SecurityFactory();
		securityFactory.setSecurities(securities);
		DefaultAdapter adapter = new DefaultAdapter();
		adapter.setSecurityFactory(securityFactory);
		Map<String, IParamAdapter> adapters = new HashMap<String, IParamAdapter>();
		// One DefaultAdapter handles every type attribute used in the file; it is keyed by the
		// type text, which it turns into Integer 1521, Boolean.TRUE and a String.
		adapters.put("Integer", adapter);
		adapters.put("String", adapter);
		adapters.put("Boolean", adapter);
		ParamAdapterFactory adapterFactory = new ParamAdapterFactory();
		adapterFactory.setParamAdapters(adapters);

		XmlParamManager manager = new XmlParamManager();
		manager.setParamAdapterFactory(adapterFactory);
		// The config path is the folder itself; init must come after both setters, because it
		// reads the files from that path using the adapter factory.
		manager.setConfigPath(folder.getRoot().getAbsolutePath());
		manager.init();

		assertEquals(Integer.valueOf(1521), manager.getParamByName("WFDB", "port").getParamValue());
		assertEquals(Boolean.TRUE, manager.getParamByName("WF_CORE_PARAM", "isFirstStart").getParamValue());
		assertEquals("密码pwd", manager.getParamByName("WFDB", "password").getParamValue());
		// Two of the three params belong to group WFDB; "user" is not in the file, so its lookup
		// gives null.
		assertEquals(2, manager.getAllParamsByGroup("WFDB").size());
		assertNull(manager.getParamByName("WFDB", "user"));
	}
}
