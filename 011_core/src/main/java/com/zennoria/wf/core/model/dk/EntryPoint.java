package com.zennoria.wf.core.model.dk;

/**
 * 入口点
 * <p>
 * Only the element type of IResource.getEntryPointList; nothing implements IResource or reads a
 * member of this class.
 */
public class EntryPoint {

}
