package com.zennoria.wf.bpm.lwe.task.extend;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.Map;

/**
 * 
 * <p>
 * <b>待办任务查询定制化入口</b>
 * </p>
 * 外部定制化实现需要实现此接口<br/>
 * 通过配置方式放入引擎中
 * 
 * 
 */
public interface ICustomAssignmentHander {

	/**
	 * 
	 * <p>
	 * <b>获取用户的待办任务</b>
	 * </p>
	 * 定制查询待办任务hql<br/>
	 * 注意事项：1.最终返回的hql需要是hibernate可执行的hql,select * 必须为select fields都是
	 * com.zennoria.wf.bpm.lwe.task.extend.ExtTaskImpl表字段<br/>
	 * 2.不要进行order操作<br/>
	 * 返回空时引擎会通过默认方式进行查询
	 * 
	 * @param user
	 * @param map
	 */
	String getQueryTaskHql(IBPMUser user, Map<String, Object> map);

	/**
	 * <p>
	 * <b>获取用户自由任务信息</b>
	 * 
	 * </p>
	 * 定制统计自由任务信息HQL
	 * <p>
	 * 返回hql为查询count(anything）要与第一个hql一致
	 * </p>
	 * 
	 * @param user
	 * @param map
	 */
	String getCountFreeTaskHql(IBPMUser user, Map<String, Object> map);

}
