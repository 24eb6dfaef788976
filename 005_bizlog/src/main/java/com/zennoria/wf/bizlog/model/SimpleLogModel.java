/*
 * Log model that adds only a serialization version to BaseLogModel.
 */
package com.zennoria.wf.bizlog.model;

import java.io.Serializable;

public class SimpleLogModel extends BaseLogModel  implements Serializable{

	private static final long serialVersionUID = 1613080023628922419L;
}
