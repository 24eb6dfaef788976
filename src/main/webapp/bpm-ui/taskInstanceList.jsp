<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>任务实例</title></head>
<body>
<%-- pageFlag: F为待领取(本人机构可领取的)任务,可锁定给自己;L为已锁定任务,可强制解锁 --%>
<s:if test='pageFlag == "L"'>
	<s:set var="listAction" value='"lockedTtaskNodeInsList"'/><s:set var="formAction" value='"unLockTaskInstance"'/>
	<s:set var="title" value='"已锁定的任务"'/><s:set var="button" value='"解锁"'/>
</s:if>
<s:else>
	<s:set var="listAction" value='"unlockedTtaskNodeInsList"'/><s:set var="formAction" value='"lockTaskInstance"'/>
	<s:set var="title" value='"待领取的任务"'/><s:set var="button" value='"锁定"'/>
</s:else>
<h3><s:property value="processDefinitionKey"/> / <s:property value="taskName"/>: <s:property value="#title"/>(共<s:property value="total"/>条)</h3>
<form action="<%=request.getContextPath()%>/<s:property value="#formAction"/>.action" method="post">
	<input type="hidden" name="processDefinitionKey" value="<s:property value="processDefinitionKey"/>"/>
	<input type="hidden" name="taskName" value="<s:property value="taskName"/>"/>
	<table border="1">
		<tr><th></th><th>任务ID</th><th>业务主键</th><s:if test='pageFlag == "L"'><th>锁定人</th><th>姓名</th></s:if></tr>
		<s:iterator value="taskInstanceList">
			<tr>
				<td><input type="checkbox" name="taskInsIds" value="<s:property value="id"/>"/></td>
				<td><s:property value="id"/></td>
				<td><s:property value="businessKey"/></td>
				<s:if test='pageFlag == "L"'><td><s:property value="peopleCode"/></td><td><s:property value="peopleName"/></td></s:if>
			</tr>
		</s:iterator>
	</table>
	<p><input type="submit" value="<s:property value="#button"/>"/></p>
</form>
<p>第<s:property value="curPage"/>/<s:property value="totalPage"/>页
	<s:url var="lastUrl" action="%{#listAction}"><s:param name="processDefinitionKey" value="processDefinitionKey"/><s:param name="taskName" value="taskName"/><s:param name="curPage" value="lastPage"/><s:param name="pageSize" value="pageSize"/></s:url>
	<s:url var="nextUrl" action="%{#listAction}"><s:param name="processDefinitionKey" value="processDefinitionKey"/><s:param name="taskName" value="taskName"/><s:param name="curPage" value="nextPage"/><s:param name="pageSize" value="pageSize"/></s:url>
	<s:a href="%{lastUrl}">上一页</s:a> <s:a href="%{nextUrl}">下一页</s:a></p>
<s:url var="countUrl" action="queryCountInfoByProDefKey"><s:param name="processDefinitionKey" value="processDefinitionKey"/></s:url>
<p><s:a href="%{countUrl}">返回</s:a></p>
</body>
</html>
