<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 模块树的一个节点(值栈顶的模块):名称和操作,再逐个列出未删除的下级模块(已删除的连同其下级不列) --%>
<s:property value="showname"/>
<a href="<s:url action="moduleManager_getModuleDetail" namespace="/"><s:param name="miSid" value="sid"/></s:url>">详情</a>
<a href="<s:url action="moduleManager_InitAdd" namespace="/"><s:param name="miSid" value="sid"/></s:url>">新增下级</a>
<a href="<s:url action="moduleManager_initUpdate" namespace="/"><s:param name="miSid" value="sid"/></s:url>">修改</a>
<s:if test="parentModuleInfo != null"><a href="<s:url action="moduleManager_doDelete" namespace="/"><s:param name="reIds" value="sid"/></s:url>">删除</a></s:if>
<s:if test="moduleInfos != null && moduleInfos.size > 0">
<ul>
<s:iterator value="moduleInfos"><s:if test="state != -1">
	<li><s:include value="/mm-ui/moduleNode.jsp"/></li>
</s:if></s:iterator>
</ul>
</s:if>
