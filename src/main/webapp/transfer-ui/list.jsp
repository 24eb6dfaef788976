<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>我的转授权</title></head>
<body>
<h1>我的转授权</h1>
<s:if test="!result.ok"><p><s:property value="result.message"/></p></s:if>
<form action="${pageContext.request.contextPath}/transfer_showListPage.action" method="post">
	开始日期从 <input type="text" name="startDate" value="<s:property value="startDate"/>"/>
	到 <input type="text" name="endDate" value="<s:property value="endDate"/>"/> (yyyy-MM-dd)
	<input type="submit" value="查询"/>
</form>
<p><a href="${pageContext.request.contextPath}/transfer_showReservePage.action">预约转授权</a></p>
<table border="1">
	<tr><th>接收柜员</th><th>监交柜员</th><th>开始</th><th>结束</th><th>申请时间</th><th>状态</th><th>备注</th><th>操作</th></tr>
	<s:iterator value="transferPowerInfos">
	<tr>
		<td><s:property value="revicePeopleNo"/> <s:property value="revicePeopleName"/></td>
		<td><s:property value="supervisePeopleNo"/> <s:property value="supervisePeopleName"/></td>
		<td><s:property value="startDate"/> <s:property value="startTime"/></td>
		<td><s:property value="endDate"/> <s:property value="endTime"/></td>
		<td><s:property value="applyDate"/> <s:property value="applyTime"/></td>
		<td><s:property value="statusChineseDescription"/></td>
		<td><s:property value="memo"/></td>
		<td>
			<s:if test="status == 0">
			<form action="${pageContext.request.contextPath}/transfer_cancel.action" method="post">
				<input type="hidden" name="transferPowerInfo.id" value="<s:property value="id"/>"/>
				<input type="submit" value="撤销"/>
			</form>
			</s:if>
			<s:if test="status == 1">
			<form action="${pageContext.request.contextPath}/transfer_takeBack.action" method="post">
				<input type="hidden" name="transferPowerInfo.id" value="<s:property value="id"/>"/>
				<input type="submit" value="提前收回"/>
			</form>
			</s:if>
		</td>
	</tr>
	</s:iterator>
</table>
</body>
</html>
