<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>流程任务数</title></head>
<body>
<h3><s:property value="proDefCountInfo.processDisplayName"/> (<s:property value="processDefinitionKey"/>)</h3>
<s:if test="proDefCountInfo == null"><p>该流程不在监控之列。</p></s:if>
<s:else>
<table border="1">
	<tr><th>节点</th><th>待领取</th><th>已锁定</th></tr>
	<s:iterator value="proDefCountInfo.bpmTaskNodeList">
		<tr>
			<td><s:property value="taskDisplayName"/> (<s:property value="taskName"/>)</td>
			<td>
				<s:url var="freeUrl" action="unlockedTtaskNodeInsList"><s:param name="processDefinitionKey" value="processDefinitionKey"/><s:param name="taskName" value="taskName"/></s:url>
				<s:a href="%{freeUrl}"><s:property value="unAssignedTasks"/></s:a>
			</td>
			<td>
				<s:url var="lockedUrl" action="lockedTtaskNodeInsList"><s:param name="processDefinitionKey" value="processDefinitionKey"/><s:param name="taskName" value="taskName"/></s:url>
				<s:a href="%{lockedUrl}"><s:property value="isLockedCount"/></s:a>
			</td>
		</tr>
	</s:iterator>
</table>
</s:else>
<p><s:a action="processMonitorInitPage">返回流程监控</s:a></p>
</body>
</html>
