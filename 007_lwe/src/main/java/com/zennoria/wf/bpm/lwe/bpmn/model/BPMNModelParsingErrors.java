/*
 * Holder for the nested ErrorMessage type only; the private constructor prevents instances of the
 * outer class. Each ErrorMessage is immutable and prints as line and column in brackets before the
 * text, for example [3,15] followed by the message.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model;

/**
 * 解析BPMN文件时收集的错误信息
 */
public class BPMNModelParsingErrors {

	/**
	 * 一条解析错误或警告:说明及其在文件中的行、列(未知时为-1)
	 */
	public static class ErrorMessage {
		private final String message;
		private final int line;
		private final int column;

		public ErrorMessage(String message, int line, int column) {
			this.message = message;
			this.line = line;
			this.column = column;
		}

		public String getMessage() {
			return message;
		}

		public int getLine() {
			return line;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "[" + line + "," + column + "] " + message;
		}
	}

	private BPMNModelParsingErrors() {
	}
}
