<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head><title>预约转授权</title></head>
<body>
<h1>预约转授权</h1>
<s:if test="!result.ok"><p><s:property value="result.message"/></p></s:if>
<p>申请单号: <s:property value="applicationFormNo"/></p>
<form action="${pageContext.request.contextPath}/transfer_reserve.action" method="post">
	<p>开始: <input type="text" name="transferPowerInfo.startDate"/> (yyyy-MM-dd)
		<input type="text" name="transferPowerInfo.startTime"/> (HH:mm:ss)</p>
	<p>结束: <input type="text" name="transferPowerInfo.endDate"/> (yyyy-MM-dd)
		<input type="text" name="transferPowerInfo.endTime"/> (HH:mm:ss)</p>
	<p>接收柜员:
		<select name="transferPowerInfo.revicePeopleNo">
		<s:iterator value="rtpPeopleInfos">
			<option value="<s:property value="peopleCode"/>"><s:property value="peopleCode"/> <s:property value="peopleName"/></option>
		</s:iterator>
		</select>
		密码 <input type="password" name="transferPowerInfo.revicePeoplePwd"/></p>
	<s:if test="enableSupervisePeople">
	<p>监交柜员:
		<select name="transferPowerInfo.supervisePeopleNo">
		<s:iterator value="sameOrgPeopleInfos">
			<option value="<s:property value="peopleCode"/>"><s:property value="peopleCode"/> <s:property value="peopleName"/></option>
		</s:iterator>
		</select>
		密码 <input type="password" name="transferPowerInfo.supervisePeoplePwd"/></p>
	</s:if>
	<p><input type="submit" value="预约"/></p>
</form>
<p>同机构人员:
<s:iterator value="sameOrgPeopleInfos"><s:property value="peopleCode"/> <s:property value="peopleName"/>; </s:iterator>
</p>
<p><a href="${pageContext.request.contextPath}/transfer_showListPage.action">我的转授权</a></p>
</body>
</html>
