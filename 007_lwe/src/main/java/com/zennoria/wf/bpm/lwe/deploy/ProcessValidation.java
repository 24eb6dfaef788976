/*
 * Checks a BPMN process for variables used in sequence-flow conditions that the process does not
 * declare. The path-based entry loads the file, parses and decodes it into Definitions, wraps the
 * default process and hands it to the wrapper-based check. That check splits each condition on
 * logical operators and then on the first comparison symbol found, collects the names on both
 * sides, and looks each one up in the wrapper's declared variable types. A missing file or a
 * BPMException gives FAIL, undeclared names give WARN, otherwise SUCCESS.
 */
package com.zennoria.wf.bpm.lwe.deploy;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelCodec;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelParsingErrors;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelUtils;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure.Definitions;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SequenceFlowWrapper;
import com.zennoria.wf.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 流程校验
 * 
 * 
 */
public class ProcessValidation {

	// 比较符集合
	private static final String symbols[] = { ">=", "==", "<=", ">", "<" };
	// 逻辑运算符集合
	private static final String[] andOrs = { " and ", " or ", " AND ", " OR ",
			" && ", " || " };
	// 表达式转换分隔符
	private final static String spliter = "#";

	/**
	 * 根据Process流程的存放地址校验流程的合理之处
	 * 
	 * @param filePath
	 *            Process流程的存放地址
	 * @return 验证结果
	 */
	public static ValidateResult checkProcess(String filePath) {

		// SUCCESS is the default, but on the success path the result comes from
		// checkProcess(ProcessWrapper) instead.
		ValidateResult.Result result = ValidateResult.Result.SUCCESS;
		StringBuffer errMsg = new StringBuffer();
		try {
			// A null file leads to the FAIL branch below with a message that names the path.
			File processFile = FileUtil.getFileByPath(filePath);
			if (processFile != null) {
				// 根据文件加载Process流程
				List<BPMNModelParsingErrors.ErrorMessage> errorMessages = new ArrayList<BPMNModelParsingErrors.ErrorMessage>();
				Document doc = BPMNModelUtils.parseDocument(
						processFile.getAbsolutePath(), true, errorMessages);
				Definitions bpmnModel = new Definitions();
				BPMNModelCodec bpmnCodec = new BPMNModelCodec();
				// The parsed DOM root is decoded into the empty Definitions model, from which the
				// default process is taken next.
				bpmnCodec.decode(doc.getDocumentElement(), bpmnModel);

				BPMNProcess process = BPMNModelUtils.getDefaultProcess(bpmnModel);
				ProcessWrapper processWrapper = new ProcessWrapper(process);
				// 验证流程的合理性
				return checkProcess(processWrapper);
			} else {
				errMsg = errMsg.append("根据路径[").append(filePath)
						.append("]找不到流程定义文件");
				result = ValidateResult.Result.FAIL;
				return new ValidateResult(result, errMsg.toString());
			}
		} catch (BPMException e) {
			// Only BPMException is turned into a FAIL result; any other exception propagates to
			// the caller.
			errMsg = errMsg.append(e.getMessage());
			result = ValidateResult.Result.FAIL;
			return new ValidateResult(result, errMsg.toString());
		}
	}

	/**
	 * <B>说明：</B> <br/>
	 * 校验流程的合理性(可扩展验证流程中其它方面的问题)
	 * 
	 * @param processWrapper
	 *            流程的内存存储结构
	 * @return 验证结果
	 */
	public static ValidateResult checkProcess(ProcessWrapper processWrapper) {
		// 验证流程变量的合理性
		return checkProcessVariable(processWrapper);
	}

	/**
	 * <B>说明：</B> <br/>
	 * 验证流程变量的合理性
	 * 
	 * @param processWrapper
	 *            流程的内存存储结构
	 * @return 验证结果
	 */
	private static ValidateResult checkProcessVariable(
			ProcessWrapper processWrapper) {
		// Undeclared variables produce a WARN result, not FAIL, because the collected names are
		// only guesses.
		StringBuffer errMsg = new StringBuffer();
		// 获取流程图所有连线信息
		List<SequenceFlowWrapper> sequences = processWrapper
				.getSequenceFlowWrappers();
		// 可能配置的流程变量集合:根据逻辑分析流程中可能配置到的流程变量
		List<String> variablesComputed = new ArrayList<String>();
		// 循环获取线信息
		for (SequenceFlowWrapper sequenceFlowWrapper : sequences) {
			// 获取表达式:(利润比例比例<=85||性别=='男') 或 审批结果==\"通过\"
			String expression = sequenceFlowWrapper.getConditionExpression();
			// Flows with no condition are skipped; any other condition is taken to be wrapped like
			// "${...}" and loses its first two and last characters, so a condition shorter than
			// three characters throws StringIndexOutOfBoundsException.
			if (expression == null || expression.equals("")) {
				continue;
			}
			// 去掉首部两个字符和尾部一个字符(如"${"与"}")
			expression = expression.substring(2, expression.length() - 1);
			// 把逻辑运算符替换成我们的分割符
			for (String andOr : andOrs) {
				// Operators only match with a space on each side, so "${a>=1 || b=='x'}" becomes
				// "a>=1#b=='x'" but "a>1&&b<2" stays one piece.
				expression = expression.replace(andOr, spliter);
			}
			// 获取单个子表达式,如获取"零售部门利润同比增减>85", "部门=\"零售部\""
			String[] sigleExpressions = expression.split(spliter);
			// 循环获取子表达式
			for (String sigleExpression : sigleExpressions) {
				// 去掉头部括号"("
				if (sigleExpression.startsWith("(")) {
					// Only one leading and one trailing parenthesis are removed, so "((a>1" still
					// keeps one "(".
					sigleExpression = sigleExpression.substring(1);
				}
				// 去掉尾部括号")"
				if (sigleExpression.endsWith(")")) {
					sigleExpression = sigleExpression.substring(0,
							sigleExpression.length() - 1);
				}
				// 循环以各个比较符分割
				for (String symbol : symbols) {
					// Symbols are tried in array order and the loop stops at the first one
					// contained, so ">=" wins over ">" and "<=" over "<": "a>=1" splits into "a"
					// and "1". A subexpression that does not split into exactly two parts, such as
					// "a>1>2", adds nothing.
					if (sigleExpression.contains(symbol)) {
						// 把单个表达式分割成两部分(以第一个比较符分割)
						String[] strs = sigleExpression.split(symbol);
						// 如果分割正常，则把流程变量添加到集合
						if (strs.length == 2) {
							// 添加流程变量
							String strLeft = strs[0].trim();
							// Names are deduplicated but keep first-seen order, which is the order
							// they appear in the warning.
							if (!variablesComputed.contains(strLeft)) {
								variablesComputed.add(strLeft);
							}
							// 获取表达式的右值
							String strRight = strs[1].trim();
							// 获取值type第一个字符
							String firtChar = strRight.length() > 0 ? strRight
									.substring(0, 1) : "";
							// 如果不是字符串,数字，则添加到配置集合
							if (!firtChar.equals("'") && !firtChar.equals("\"")
									&& !"0123456789".contains(firtChar)
									&& !variablesComputed.contains(strRight)) {
								// A right side that starts with a quote or digit is treated as a
								// literal; an empty right side is skipped too, because
								// "0123456789".contains("") is true. So "a>b" records both a and
								// b.
								variablesComputed.add(strRight);
							}
						}
						break;
					}
				}
			}
		}

		// 获取流程中配置的变量
		Map<String, String> variablesConfiged = processWrapper
				.getVariableTypes();
		// 循环表达式里分析出来可能配置的变量
		for (String var : variablesComputed) {
			// 如果配置列表中不存在，则追加到抛错信息
			if (!variablesConfiged.containsKey(var)) {
				// The first missing name follows the prefix message and later ones are
				// comma-joined; with x and y missing, the message ends ":x,y".
				if (errMsg.length() == 0) {
					errMsg.append("您配置的流程变量中可能忽略了如下几个:");
					errMsg.append(var);
				} else {
					errMsg.append(",").append(var);
				}
			}
		}

		// An empty message means every collected name was found among the declared variable types.
		if (errMsg.length() == 0) {
			return new ValidateResult(ValidateResult.Result.SUCCESS, "");
		} else {
			return new ValidateResult(ValidateResult.Result.WARN,
					errMsg.toString());
		}
	}

}
