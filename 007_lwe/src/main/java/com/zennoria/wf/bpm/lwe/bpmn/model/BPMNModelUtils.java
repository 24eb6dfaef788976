/*
 * Two static helpers used around decoding: parseDocument builds a namespace-aware DOM from a file
 * path or an XML string, recording parser messages into an optional list, and getDefaultProcess
 * picks the process to run from decoded Definitions. Namespace awareness is what lets
 * BPMNModelCodec match elements by local name whatever prefix the file uses.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure.Definitions;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * BPMN文件的读取工具
 */
public class BPMNModelUtils {

	private BPMNModelUtils() {
	}

	/**
	 * 按命名空间解析BPMN的XML(不允许DOCTYPE,不读外部实体)
	 * 
	 * @param source
	 *            isFile为true时为文件的绝对路径,否则为XML文本本身
	 * @param errorMessages
	 *            收集解析中的警告和错误
	 * @throws BPMException
	 *             文件不存在或不是合法的XML
	 */
	public static Document parseDocument(String source, boolean isFile,
			final List<BPMNModelParsingErrors.ErrorMessage> errorMessages) throws BPMException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// A DOCTYPE in the input raises a fatal error, which ends the parse and comes back as
			// a BPMException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Warnings and errors are only recorded and parsing goes on; a fatal error is recorded
			// and then rethrown so the parse stops.
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					add(errorMessages, e);
				}

				public void error(SAXParseException e) {
					add(errorMessages, e);
				}

				public void fatalError(SAXParseException e) throws SAXParseException {
					add(errorMessages, e);
					throw e;
				}
			});
			if (isFile) {
				return builder.parse(new File(source));
			}
			return builder.parse(new InputSource(new StringReader(source)));
		} catch (Exception e) {
			throw new BPMException("解析流程定义失败" + (isFile ? ":" + source : "") + "," + e.getMessage(), e);
		}
	}

	private static void add(List<BPMNModelParsingErrors.ErrorMessage> errorMessages, SAXParseException e) {
		// The list is optional; with null, messages are dropped but fatal errors still abort the
		// parse.
		if (errorMessages != null) {
			errorMessages.add(new BPMNModelParsingErrors.ErrorMessage(e.getMessage(), e.getLineNumber(),
					e.getColumnNumber()));
		}
	}

	/**
	 * 取定义中的默认流程:第一个可执行的process,都不可执行时取第一个
	 * 
	 * @throws BPMException
	 *             定义中没有process
	 */
	public static BPMNProcess getDefaultProcess(Definitions definitions) throws BPMException {
		List<BPMNProcess> processes = definitions.getProcesses();
		if (processes.isEmpty()) {
			throw new BPMException("流程定义中没有流程(process)");
		}
		// Example: processes A(false), B(true), C(true) give B; A(false), C(false) give A.
		for (BPMNProcess process : processes) {
			if (process.isExecutable()) {
				return process;
			}
		}
		return processes.get(0);
	}
}
