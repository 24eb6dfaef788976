<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>流程监控</title></head>
<body>
<h3>流程监控</h3>
<p>各节点的任务数为缓存中的数(定时刷新),进入流程查看当前数。</p>
<table border="1">
	<tr><th>流程</th><th>节点</th><th>待领取</th><th>已锁定</th></tr>
	<s:iterator value="processDefList" var="def">
		<s:iterator value="#def.bpmTaskNodeList">
			<tr>
				<td>
					<s:url var="countUrl" action="queryCountInfoByProDefKey"><s:param name="processDefinitionKey" value="#def.key"/></s:url>
					<s:a href="%{countUrl}"><s:property value="#def.processDisplayName"/></s:a> (<s:property value="#def.key"/>)
				</td>
				<td><s:property value="taskDisplayName"/> (<s:property value="taskName"/>)</td>
				<td><s:property value="unAssignedTasks"/></td>
				<td><s:property value="isLockedCount"/></td>
			</tr>
		</s:iterator>
	</s:iterator>
</table>
</body>
</html>
